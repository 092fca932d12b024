/*
 * Carries the points added for an evaluation as an int count and a description string. It
 * implements Serializable, so an instance can be written and read whole by Java object
 * serialization.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import java.io.Serializable;

public class EvaluateIntegral implements Serializable{

    int addIntegralCount;
    String addIntegralDesc;

    public int getAddIntegralCount() {
        return addIntegralCount;
    }

    public void setAddIntegralCount(int addIntegralCount) {
        this.addIntegralCount = addIntegralCount;
    }

    public String getAddIntegralDesc() {
        return addIntegralDesc;
    }

    public void setAddIntegralDesc(String addIntegralDesc) {
        this.addIntegralDesc = addIntegralDesc;
    }
}
