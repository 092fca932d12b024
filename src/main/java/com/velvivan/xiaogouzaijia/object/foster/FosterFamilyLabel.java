/*
 * Pairs a label name with a select flag, both read-only through getters.
 */
package com.velvivan.xiaogouzaijia.object.foster;

public class FosterFamilyLabel {
    boolean select;
    String labelName;

    public boolean isSelect() {
        return select;
    }

    public String getLabelName() {
        return labelName;
    }
}
