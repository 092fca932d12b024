/*
 * Read-only trade detail with a title, codes, money, pay mode, times, counterpart name, withdraw
 * account and flags, plus a list of TIXianDetail rows.
 */
package com.velvivan.xiaogouzaijia.object.wallet;

import java.util.List;

public class TradeDetailInfo {
    String title;
    String orderCode;
    String code;
    double money;
    String createTime;
    String paymode;
    int dc;
    String tarUserName;
    String submitTime;
    String finishTime;
    /**
     * detail is null when it is not filled, so check it before iterating.
     */
    List<TIXianDetail> detail;
    /**
     * withdrawFlags is the only field here with a setter, so it is the only one that can change on
     * an existing object.
     */
    int withdrawFlags;
    String withdrawAccount;
    String payno;
    int articleId;
    int type;

    public String getTitle() {
        return title;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getCode() {
        return code;
    }

    public double getMoney() {
        return money;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPaymode() {
        return paymode;
    }

    public int getDc() {
        return dc;
    }

    public String getTarUserName() {
        return tarUserName;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public List<TIXianDetail> getDetail() {
        return detail;
    }

    public int getWithdrawFlags() {
        return withdrawFlags;
    }

    public String getWithdrawAccount() {
        return withdrawAccount;
    }

    public String getPayno() {
        return payno;
    }

    public int getArticleId() {
        return articleId;
    }

    public int getType() {
        return type;
    }

    public void setWithdrawFlags(int withdrawFlags) {
        this.withdrawFlags = withdrawFlags;
    }
}
