/*
 * Serializable holder for one filter group: sort, title, showStyle, multiSel, rowMax, colMax, an
 * expanded flag and a list of FamilyFilterOption entries. FamilyFilters keeps one of these in
 * fosHols and a list of them in filters. Its merge methods match option keys against labels and
 * write values into these options through setValue.
 */
package com.velvivan.xiaogouzaijia.object.foster.Filter;

import java.io.Serializable;
import java.util.List;

public class FamilyFilterViewItem implements Serializable {
    int sort;
    String title;
    String showStyle;
    /**
     * Starts false on every new instance and changes only through setExpend; nothing here derives
     * it from the options or the row and column limits.
     */
    boolean isExpend = false;

    public boolean isExpend() {
        return isExpend;
    }

    public void setExpend(boolean expend) {
        isExpend = expend;
    }

    public int getMultiSel() {
        return multiSel;
    }

    public void setMultiSel(int multiSel) {
        this.multiSel = multiSel;
    }

    int multiSel;
    int rowMax;
    int colMax;

    public String getShowStyle() {
        return showStyle;
    }

    public void setShowStyle(String showStyle) {
        this.showStyle = showStyle;
    }

    /**
     * getOptions returns this list itself, or null until it is set, so the merge methods in
     * FamilyFilters reach these exact option objects.
     */
    List<FamilyFilterOption> options;

    public int getRowMax() {
        return rowMax;
    }

    public void setRowMax(int rowMax) {
        this.rowMax = rowMax;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getColMax() {
        return colMax;
    }

    public void setColMax(int colMax) {
        this.colMax = colMax;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<FamilyFilterOption> getOptions() {
        return options;
    }

    public void setOptions(List<FamilyFilterOption> options) {
        this.options = options;
    }
}
