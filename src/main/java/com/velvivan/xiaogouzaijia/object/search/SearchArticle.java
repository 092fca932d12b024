/*
 * Read-only search hit whose display title falls back to the body text when no title is present.
 */
package com.velvivan.xiaogouzaijia.object.search;

public class SearchArticle {
    int flags;
    int userId;
    int dairyId;
    String title;
    String content;

    public int getFlags() {
        return flags;
    }

    public int getUserId() {
        return userId;
    }

    public int getDairyId() {
        return dairyId;
    }

    /** The long article's title, or the diary's text. */
    public String getTitle() {
        // Example: title "" with content "hi" returns "hi", and when both are null the result is
        // null.
        return title != null && !title.isEmpty() ? title : content;
    }
}
