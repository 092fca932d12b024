/*
 * Base bus event carrying a sender tag and a receiver tag; the setters return this so the two tags
 * can be chained.
 */
package com.velvivan.xiaogouzaijia.bus;

public class BaseBusEvent {

    String fromTag;

    String toTag;

    public String getFromTag() {
        return fromTag;
    }

    public BaseBusEvent setFromTag(String fromTag) {
        this.fromTag = fromTag;
        return this;
    }

    public String getToTag() {
        return toTag;
    }

    public BaseBusEvent setToTag(String toTag) {
        this.toTag = toTag;
        return this ;
    }
}
