/*
 * Serializable pair of name and id strings, each read only through a getter.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.obj;

import java.io.Serializable;

public class FamilyChannel implements Serializable {
    String name;
    String id;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
