/*
 * Wraps a single icon URL string that is read through one getter.
 */
package com.velvivan.xiaogouzaijia.object.family;

import java.io.Serializable;

public class FamilyServiceAcceptanceIcon implements Serializable {
    String url;

    public String getUrl() {
        return url;
    }
}
