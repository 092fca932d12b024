/*
 * A serializable article comment or reply: who wrote it, whom it answers, and its text. Equality
 * and hashing use only replyId, so two objects with different content but the same replyId count
 * as one in lists and hash sets. commentId can be set but has no getter and plays no part in
 * equality.
 */
package com.velvivan.xiaogouzaijia.ui.article.object;

import java.io.Serializable;

public class ArticleComment implements Serializable {
    int userId;
    int replyUserId;
    int replyId;
    String nickName;
    int commentId;
    String content;
    String replyNickName;

    public int getUserId() {
        return userId;
    }

    public int getReplyUserId() {
        return replyUserId;
    }

    public int getReplyId() {
        return replyId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getReplyNickName() {
        return replyNickName;
    }

    public String getContent() {
        return content;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setReplyNickName(String replyNickName) {
        this.replyNickName = replyNickName;
    }

    public void setReplyUserId(int replyUserId) {
        this.replyUserId = replyUserId;
    }

    /**
     * A reply is identified by its replyId, so a reply posted here matches the same reply in a
     * page fetched later (removeAll, remove).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null and accepts subclasses.
        if (!(o instanceof ArticleComment)) {
            return false;
        }
        return replyId == ((ArticleComment) o).replyId;
    }

    @Override
    public int hashCode() {
        // Returns replyId itself, which keeps hashCode consistent with equals: equal objects share
        // a replyId and so share a hash.
        return replyId;
    }
}
