/*
 * Holds a discussion or vote topic: id, type, name, description, banner, label, join count, an
 * isJoin flag, the id of the joined item, and the list of DiscussVoteItem options.
 */
package com.velvivan.xiaogouzaijia.object.discussvote;

import java.util.List;

public class DiscussVoteInfo {
    int type;
    String joinItemId;
    /**
     * Items are marked through DiscussVoteItem.setSelected. Apart from joinItemId, this class
     * keeps no selection of its own.
     */
    List<DiscussVoteItem> items;
    String id;
    String name;
    String description;
    String banner;
    String label;
    int joinCount;
    int isJoin;

    public int getType() {
        return type;
    }

    public String getJoinItemId() {
        return joinItemId;
    }

    public List<DiscussVoteItem> getItems() {
        return items;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getBanner() {
        return banner;
    }

    public String getLabel() {
        return label;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public int getIsJoin() {
        return isJoin;
    }
}
