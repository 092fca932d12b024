/*
 * Wraps one title string behind a single getter; the type is serializable.
 */
package com.velvivan.xiaogouzaijia.object.home;

import java.io.Serializable;

public class Topic implements Serializable {
    String title;

    public String getTitle() {
        return title;
    }
}
