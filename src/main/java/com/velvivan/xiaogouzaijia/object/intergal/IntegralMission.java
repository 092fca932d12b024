/*
 * Holds one integral mission record as plain fields, each with a getter and setter that store or
 * return the value unchanged. No method checks or derives anything, so an unset String reads as
 * null and an unset number as 0. The fields are package-private, so code in the same package can
 * also write them directly and bypass the setters. The class is Serializable, so instances can go
 * through Java serialization as a whole.
 */
package com.velvivan.xiaogouzaijia.object.intergal;

import java.io.Serializable;

public class IntegralMission implements Serializable {
    /**
     * The fixed serialVersionUID keeps serialized copies readable after fields are added or
     * removed. Changing it makes previously serialized instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1599596035120951173L;

    String action;
    String actionDesc;
    String descUrl;

    int count;
    int finish;
    int integral;
    int limitRule;
    String ruleId;
    int type;
    /**
     * limitIntegral is the only fractional value in the class: it is a double, while integral and
     * nextIntegral are int.
     */
    double limitIntegral;
    int nextIntegral;

    public int getNextIntegral() {
        return nextIntegral;
    }

    public void setNextIntegral(int nextIntegral) {
        this.nextIntegral = nextIntegral;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionDesc() {
        return actionDesc;
    }

    public void setActionDesc(String actionDesc) {
        this.actionDesc = actionDesc;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDescUrl() {
        return descUrl;
    }

    public void setDescUrl(String descUrl) {
        this.descUrl = descUrl;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getLimitRule() {
        return limitRule;
    }

    public void setLimitRule(int limitRule) {
        this.limitRule = limitRule;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getLimitIntegral() {
        return limitIntegral;
    }

    public void setLimitIntegral(double limitIntegral) {
        this.limitIntegral = limitIntegral;
    }
}
