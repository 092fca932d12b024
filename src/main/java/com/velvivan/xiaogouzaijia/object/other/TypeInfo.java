package com.velvivan.xiaogouzaijia.object.other;

/**
 * A pet type of the foster family filter; the selected ones are sent as JSON (pet_type).
 */
public class TypeInfo {
    private int typeId;
    private String typeName;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }
}
