/*
 * Summarises a discussion or vote topic for a list: id, name, label, description, banner, type,
 * and vote and discuss counts, all read-only. The id is a string, while the type and counts are
 * ints.
 */
package com.velvivan.xiaogouzaijia.object.discussvote;

public class DiscussVoteList {
    String id;
    String name;
    String label;
    String description;
    int type;
    int voteCount;
    int discussCount;
    String banner;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public int getDiscussCount() {
        return discussCount;
    }

    public String getBanner() {
        return banner;
    }
}
