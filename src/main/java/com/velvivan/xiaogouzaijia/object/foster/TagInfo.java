/*
 * Describes one tag: its text and key, plus int id, ocId, grade, tagCount, selected, sortNo and
 * type. Setters cover text, selected, ocId, grade, id, sortNo and type, while tagKey and tagCount
 * can only be read. sortNo and type have setters but no getters, so their values are reachable
 * only from this package. selected is an int, not a boolean.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import java.io.Serializable;

public class TagInfo implements Serializable {
    String tagInfo;
    int selected;
    int ocId;
    int tagCount;
    int grade;
    String tagKey;
    int id;
    int sortNo;
    int type;

    public String getTagInfo() {
        return tagInfo;
    }

    public int getSelected() {
        return selected;
    }

    public int getOcId() {
        return ocId;
    }

    public int getTagCount() {
        return tagCount;
    }

    public int getGrade() {
        return grade;
    }

    public String getTagKey() {
        return tagKey;
    }

    public int getId() {
        return id;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public void setTagInfo(String tagInfo) {
        this.tagInfo = tagInfo;
    }

    public void setOcId(int ocId) {
        this.ocId = ocId;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
