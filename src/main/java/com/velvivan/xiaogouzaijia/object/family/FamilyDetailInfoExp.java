/*
 * Serializable holder for an int exYears and a String pbBreed, each read and written through plain
 * accessors with no checks.
 */
package com.velvivan.xiaogouzaijia.object.family;

import java.io.Serializable;

/**
 * 品种职业人
 */

public class FamilyDetailInfoExp implements Serializable {

    /**
     * Defaults to 0 until set, and no range is enforced, so negative values pass through
     * unchanged.
     */
    int exYears;
    String pbBreed;

    public int getExYears() {
        return exYears;
    }

    public void setExYears(int exYears) {
        this.exYears = exYears;
    }

    public String getPbBreed() {
        return pbBreed;
    }

    public void setPbBreed(String pbBreed) {
        this.pbBreed = pbBreed;
    }
}
