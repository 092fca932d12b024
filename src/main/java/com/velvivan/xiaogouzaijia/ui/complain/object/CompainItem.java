/*
 * Holds one entry of a complaint: the filer's id, name and identity string, the entry's text, the
 * id and code of the complaint it belongs to, a creation date kept as a plain string, attached
 * Album images and an int flag. Every field is package-private and has a plain getter and setter
 * that store and return values as given, with no validation or conversion.
 */
package com.velvivan.xiaogouzaijia.ui.complain.object;

import com.velvivan.xiaogouzaijia.object.image.Album;

import java.util.List;

public class CompainItem {
    /**
     * Kept apart from complainId below; the two ints have their own accessors, and nothing here
     * ties one to the other.
     */
    int complaingId;
    int grievantId;
    String grievantName;
    String grievantIdentity;
    String content;
    int complainId;
    String complainCode;
    String createDate;
    /**
     * Null until setAlbumsList is called; the setter keeps the caller's list reference, so later
     * changes to that list show through the getter.
     */
    List<Album> albumsList;
    /**
     * Defaults to 0 until set; nothing in this class gives its values a meaning.
     */
    int optFlag;

    public int getOptFlag() {
        return optFlag;
    }

    public void setOptFlag(int optFlag) {
        this.optFlag = optFlag;
    }

    public List<Album> getAlbumsList() {
        return albumsList;
    }

    public void setAlbumsList(List<Album> albumsList) {
        this.albumsList = albumsList;
    }

    public String getComplainCode() {
        return complainCode;
    }

    public void setComplainCode(String complainCode) {
        this.complainCode = complainCode;
    }

    public int getComplainId() {
        return complainId;
    }

    public void setComplainId(int complainId) {
        this.complainId = complainId;
    }

    public int getComplaingId() {
        return complaingId;
    }

    public void setComplaingId(int complaingId) {
        this.complaingId = complaingId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getGrievantId() {
        return grievantId;
    }

    public void setGrievantId(int grievantId) {
        this.grievantId = grievantId;
    }

    public String getGrievantIdentity() {
        return grievantIdentity;
    }

    public void setGrievantIdentity(String grievantIdentity) {
        this.grievantIdentity = grievantIdentity;
    }

    public String getGrievantName() {
        return grievantName;
    }

    public void setGrievantName(String grievantName) {
        this.grievantName = grievantName;
    }
}
