/*
 * A serializable title and description pair; this class only reads them through getters and has no
 * setters.
 */
package com.velvivan.xiaogouzaijia.ui.apply.Obj;

import java.io.Serializable;

public class FamilyJionInfoText implements Serializable {
    String title;
    String des;

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }
}
