/*
 * Read-only trade record holding an int id, a double amount, a remark and a creation time String.
 */
package com.velvivan.xiaogouzaijia.object.wallet;

public class TradeRecordsInfo {
    int tradeId;
    double money;
    String remark;
    String createTime;

    public int getTradeId() {
        return tradeId;
    }

    public double getMoney() {
        return money;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreateTime() {
        return createTime;
    }
}
