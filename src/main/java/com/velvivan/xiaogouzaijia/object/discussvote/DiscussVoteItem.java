/*
 * One vote option with an id, name and join count. selected is the only field with a setter, so it
 * is the only one that can change after the object is built.
 */
package com.velvivan.xiaogouzaijia.object.discussvote;

public class DiscussVoteItem {
    int joinCount;
    String name;
    boolean selected;
    String id;

    public int getJoinCount() {
        return joinCount;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getId() {
        return id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
