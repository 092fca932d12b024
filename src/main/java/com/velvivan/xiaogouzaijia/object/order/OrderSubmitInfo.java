/*
 * There is no setter and no constructor, so these private fields stay null or 0 unless reflection
 * fills them. The order and pet lists arrive as strings, the price as a double and demandId as an
 * int, while the family id, times and remark stay strings.
 */
package com.velvivan.xiaogouzaijia.object.order;

/**
 * The fields of one order submission (appOrder/operateOrder, op 1).
 */
public class OrderSubmitInfo {
    private String ordergList;
    private String familyId;
    private String startTime;
    private String endTime;
    private String petList;
    private double price;
    private int demandId;
    private String remark;

    public String getOrdergList() {
        return ordergList;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPetList() {
        return petList;
    }

    public double getPrice() {
        return price;
    }

    public int getDemandId() {
        return demandId;
    }

    public String getRemark() {
        return remark;
    }
}
