/*
 * Represents one node in a nested structure of items. Each node has a type, title, subhead, sort
 * order, text, media fields (original, small, big, url, scale, gif), ids, and author face and
 * name. It also has an optional childList of further ChildBites, which turns the structure into a
 * tree. Getters and setters read and write the fields directly with no checks. Unset booleans read
 * as false, ints as 0 and strings as null. The whole tree serializes together because the element
 * type of childList is this class.
 */
package com.velvivan.xiaogouzaijia.object.article;

import java.io.Serializable;
import java.util.List;

public class ChildBites implements Serializable {
    int type;
    String title;
    String icon;
    String original;
    /**
     * scale is a String here, unlike the double scale in FamPhoto, so any numeric use of it needs
     * a parse by the caller.
     */
    String scale;
    /**
     * The class never applies sort itself. Ordering a list by it is up to the code that builds or
     * shows the list.
     */
    int sort;
    String content;
    boolean alimmdn;
    String small;
    boolean gif;
    String subhead;
    String url;
    /**
     * check is the only boolean with a setter, while alimmdn and gif are read-only.
     */
    boolean check;
    /**
     * Nothing here initialises childList, so it is null for a node with no children, and a
     * recursive walk must test for null before iterating.
     */
    List<ChildBites> childList;
    /**
     * bitesId is a String, while the other ids in this class are ints.
     */
    String bitesId;
    String createTime;
    int paragraphId;
    int articleId;
    int bookmarkId;
    int userId;
    String authorFace;
    String authorName;
    int titleId;
    String big;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getSort() {
        return sort;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getOriginal() {
        return original;
    }

    public String getScale() {
        return scale;
    }

    public boolean isAlimmdn() {
        return alimmdn;
    }

    public String getSmall() {
        return small;
    }

    public boolean isGif() {
        return gif;
    }

    public String getSubhead() {
        return subhead;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCheck() {
        return check;
    }

    public List<ChildBites> getChildList() {
        return childList;
    }

    public String getBitesId() {
        return bitesId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getParagraphId() {
        return paragraphId;
    }

    public int getArticleId() {
        return articleId;
    }

    public int getBookmarkId() {
        return bookmarkId;
    }

    public int getUserId() {
        return userId;
    }

    public String getAuthorFace() {
        return authorFace;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getBig() {
        return big;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBitesId(String bitesId) {
        this.bitesId = bitesId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setParagraphId(int paragraphId) {
        this.paragraphId = paragraphId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public void setBookmarkId(int bookmarkId) {
        this.bookmarkId = bookmarkId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAuthorFace(String authorFace) {
        this.authorFace = authorFace;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }
}
