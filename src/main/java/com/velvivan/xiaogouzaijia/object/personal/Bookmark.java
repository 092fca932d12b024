/*
 * A mutable bookmark record with title, subhead, content, icon, url, the author's face, id and
 * name, and a shareId. Every field has a setter, so the record can be built one field at a time.
 * Strings read null and ints 0 until they are set.
 */
package com.velvivan.xiaogouzaijia.object.personal;

public class Bookmark {
    String title;
    String content;
    String icon;
    String subhead;
    /**
     * Stored as a plain string; nothing here checks or parses it.
     */
    String url;
    String authorFace;
    /**
     * Defaults to 0, so a bookmark built without setAuthorId carries 0 as its author id.
     */
    int authorId;
    String authorName;
    int shareId;

    public String getIcon() {
        return icon;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getSubhead() {
        return subhead;
    }

    public String getUrl() {
        return url;
    }

    public String getAuthorFace() {
        return authorFace;
    }

    public int getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public void setAuthorFace(String authorFace) {
        this.authorFace = authorFace;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
