/*
 * Describes one package option by name, key and label type, with two doubles: a price and a show
 * price. Nothing here relates the two prices, and both default to 0.0 when unset.
 */
package com.velvivan.xiaogouzaijia.object.family;

import java.io.Serializable;

public class FamilyServiceSupFeePackages implements Serializable {
    String packageName;
    double packagePrice;
    double packageShowprice;
    String labelType;
    String packageKey;

    public String getPackageName() {
        return packageName;
    }

    public double getPackagePrice() {
        return packagePrice;
    }

    public double getPackageShowprice() {
        return packageShowprice;
    }

    public String getLabelType() {
        return labelType;
    }

    public String getPackageKey() {
        return packageKey;
    }
}
