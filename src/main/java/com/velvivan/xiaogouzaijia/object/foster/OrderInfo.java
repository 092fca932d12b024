/*
 * Holds three order statistics for display. All are kept as strings and never converted to
 * numbers, so any formatting in a value stays as it is. It does not extend BaseResponse.
 */
package com.velvivan.xiaogouzaijia.object.foster;

public class OrderInfo {
    String reversionRate; //回复率
    String orderAcceptRate; //接单率
    String meanTimeOfConf; //平均确认时间

    public String getMeanTimeOfConf() {
        return meanTimeOfConf;
    }

    public void setMeanTimeOfConf(String meanTimeOfConf) {
        this.meanTimeOfConf = meanTimeOfConf;
    }

    public String getOrderAcceptRate() {
        return orderAcceptRate;
    }

    public void setOrderAcceptRate(String orderAcceptRate) {
        this.orderAcceptRate = orderAcceptRate;
    }

    public String getReversionRate() {
        return reversionRate;
    }

    public void setReversionRate(String reversionRate) {
        this.reversionRate = reversionRate;
    }
}
