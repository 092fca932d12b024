package com.velvivan.xiaogouzaijia.object.discussvote;

public class DiscussVoteItem {
    float joinCount;
    String name;
    boolean selected;
    String id;

    public float getJoinCount() {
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
