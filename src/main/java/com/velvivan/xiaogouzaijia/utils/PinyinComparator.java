package com.velvivan.xiaogouzaijia.utils;

import com.velvivan.xiaogouzaijia.object.other.RegionInfo;

import java.util.Comparator;

/**
 * Orders regions by their sort letter A to Z, with "#" (names that do not start with a letter)
 * after all letters.
 */
public class PinyinComparator implements Comparator<RegionInfo> {

    @Override
    public int compare(RegionInfo o1, RegionInfo o2) {
        boolean other1 = "#".equals(o1.getSortLetters());
        boolean other2 = "#".equals(o2.getSortLetters());
        if (other1 || other2) {
            return other1 == other2 ? 0 : (other1 ? 1 : -1);
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
