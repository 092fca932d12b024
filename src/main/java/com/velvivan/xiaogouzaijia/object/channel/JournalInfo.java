/*
 * Holds a read-only journal entry: diary id, title, content, bites text, author name, face and
 * identity, praise and comment counts, and a list of Album photos. There are no setters, so values
 * come only from inside the package or by reflection.
 */
package com.velvivan.xiaogouzaijia.object.channel;

import com.velvivan.xiaogouzaijia.object.image.Album;

import java.util.List;

public class JournalInfo {
    int dairyId;
    /**
     * Nothing here creates photos, so it stays null until filled.
     */
    List<Album> photos;
    String title;
    String content;
    String bites;
    int praiseCount;
    int commentCount;
    String uname;
    String face;
    String identity;

    public int getDairyId() {
        return dairyId;
    }

    public List<Album> getPhotos() {
        return photos;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getBites() {
        return bites;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getUname() {
        return uname;
    }

    public String getFace() {
        return face;
    }

    public String getIdentity() {
        return identity;
    }
}
