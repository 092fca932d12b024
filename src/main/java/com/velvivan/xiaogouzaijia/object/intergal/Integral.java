/*
 * A read-only record with two ints, a description and a creation time kept as a string; the ints
 * read 0 when unset.
 */
package com.velvivan.xiaogouzaijia.object.intergal;

public class Integral {
    int dc;
    int integral;
    String description;
    String createTime;

    public int getDc() {
        return dc;
    }

    public int getIntegral() {
        return integral;
    }

    public String getDescription() {
        return description;
    }

    public String getCreateTime() {
        return createTime;
    }
}
