/*
 * Carries per-pet evaluations for an order, plus one separate owner entry, with the family id,
 * order id and session. getComments creates and stores an empty list when none exists, so callers
 * can append entries directly to the returned list.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import java.util.ArrayList;
import java.util.List;

public class SubEvaluatePetModel {

    List<CommentToPetAdapterItem> comments;
    /**
     * Kept outside the comments list, so it is never created by getComments.
     */
    CommentToPetAdapterItem commentsOwner;

    String ffId;
    String orderId;
    String session;

    public List<CommentToPetAdapterItem> getComments() {

        // The new list is assigned to the field, so later calls and additions all see the same
        // instance.
        if(null==comments){
            comments=new ArrayList<>();
        }

        return comments;

    }

    public void setComments(List<CommentToPetAdapterItem> comments) {
        this.comments = comments;
    }

    public CommentToPetAdapterItem getCommentsOwner() {
        return commentsOwner;
    }

    public void setCommentsOwner(CommentToPetAdapterItem commentsOwner) {
        this.commentsOwner = commentsOwner;
    }

    public String getFfId() {
        return ffId;
    }

    public void setFfId(String ffId) {
        this.ffId = ffId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
