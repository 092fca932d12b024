/*
 * Read-only detail row with int flags and Strings for a fee, a pay mode, a transaction id and the
 * create, submit and finish times. It is the element type of TradeDetailInfo.detail. The times
 * stay as text, so ordering them requires parsing.
 */
package com.velvivan.xiaogouzaijia.object.wallet;

public class TIXianDetail {
    int flags;
    String refundFee;
    String payMode2Str;
    String createTime;
    String finishTime;
    String transactionId;
    String submitTime;

    public int getFlags() {
        return flags;
    }

    public String getRefundFee() {
        return refundFee;
    }

    public String getPayMode2Str() {
        return payMode2Str;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getSubmitTime() {
        return submitTime;
    }
}
