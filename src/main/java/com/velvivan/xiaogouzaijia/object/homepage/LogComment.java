/*
 * A serializable, read-only record of one comment: author details, text, a time string, an int
 * level, a comment id and a nested list of ArticleComment replies with its own count. Only getters
 * exist, so values come from same-package code or reflection. Java serialization also writes the
 * reply list, and its elements must be serializable for that to succeed.
 */
package com.velvivan.xiaogouzaijia.object.homepage;

import com.velvivan.xiaogouzaijia.ui.article.object.ArticleComment;

import java.io.Serializable;
import java.util.List;

public class LogComment implements Serializable {
    String uface;
    String identity;
    int userId;
    String uname;
    String dateTime;
    String content;
    int level;
    List<ArticleComment> replyList;
    /**
     * This count is a separate field, not derived from replyList, so it need not equal
     * replyList.size(); it reads 0 when never assigned.
     */
    int replyCount;
    int commentId;
    String replyUname;

    public String getUface() {
        return uface;
    }

    public String getIdentity() {
        return identity;
    }

    public int getUserId() {
        return userId;
    }

    public String getUname() {
        return uname;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getContent() {
        return content;
    }

    public int getLevel() {
        return level;
    }

    public List<ArticleComment> getReplyList() {
        return replyList;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public int getCommentId() {
        return commentId;
    }

    public String getReplyUname() {
        return replyUname;
    }
}
