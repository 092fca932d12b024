/*
 * Wraps one image URL string behind a single getter.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import java.io.Serializable;

public class MedalInfo implements Serializable {
    String image;

    public String getImage() {
        return image;
    }
}
