/*
 * Describes one income entry with type, creation time, icon URL and amount, all stored as strings.
 * The amount therefore arrives as text and must be parsed before any arithmetic.
 */
package com.velvivan.xiaogouzaijia.object.family;

import java.io.Serializable;

public class FamilyIncome implements Serializable {
    String type;
    String createTime;
    String iconUrl;
    String money;

    public String getType() {
        return type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMoney() {
        return money;
    }
}
