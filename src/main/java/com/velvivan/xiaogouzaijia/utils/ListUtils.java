package com.velvivan.xiaogouzaijia.utils;

import com.velvivan.xiaogouzaijia.object.family.FamilyServiceAcceptanceIcon;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    private ListUtils() {
    }

    /**
     * Cuts the list into consecutive groups of size items; the last group holds the rest. Seven
     * items in groups of 3 give [3, 3, 1]. An empty or null list gives no groups.
     */
    public static <T> List<List<T>> splitList(List<T> list, int size) {
        List<List<T>> result = new ArrayList<List<T>>();
        if (list == null) {
            return result;
        }
        for (int i = 0; i < list.size(); i += size) {
            result.add(new ArrayList<T>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return result;
    }

    public static List<List<FamilyServiceAcceptanceIcon>> splitListFamilyServiceAcceptanceIcon(
            List<FamilyServiceAcceptanceIcon> list, int size) {
        return splitList(list, size);
    }
}
