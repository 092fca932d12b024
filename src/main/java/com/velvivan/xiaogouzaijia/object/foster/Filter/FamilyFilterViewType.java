/*
 * Declares two constants, FAMILY_FILTER_LIST and FAMILY_FILTER_ICON, with no data.
 */
package com.velvivan.xiaogouzaijia.object.foster.Filter;

public enum FamilyFilterViewType {
    FAMILY_FILTER_LIST, FAMILY_FILTER_ICON
}
