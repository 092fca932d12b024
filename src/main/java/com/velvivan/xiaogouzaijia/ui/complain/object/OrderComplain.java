/*
 * Describes one complaint raised against an order. It holds the order's id and code, and the
 * complainant and respondent, each as an id, an identity string and a name. String fields hold the
 * type, expectation, status, service intervention and creation date, and the complaint also
 * carries its own id and code and a list of CompainItem entries. It is a flat data holder: each
 * getter returns the stored value and each setter overwrites it, so any meaning of the status or
 * type strings lives in the code that reads them.
 */
package com.velvivan.xiaogouzaijia.ui.complain.object;

import java.util.List;

public class OrderComplain {
    int complainantId;
    String complainantIdentity;
    String createDate;
    String type;
    String expectation;
    String status;
    /**
     * The complaint is identified both by this int and by the string complainCode below;
     * CompainItem carries fields with the same two names.
     */
    int complainId;
    String orderCode;
    int orderId;
    String complainantName;

    /**
     * The respondent is described by the same three kinds of field as the complainant above: a
     * numeric id, an identity string and a name.
     */
    int respondentId;
    String respondentIdentity;
    String respondentName;

    String serviceIntervention;

    String complainCode;
    /**
     * Holds the complaint's individual entries; it stays null until setComplaingList is called, so
     * callers reading it must allow for null.
     */
    List<CompainItem> complaingList;

    public String getServiceIntervention() {
        return serviceIntervention;
    }

    public void setServiceIntervention(String serviceIntervention) {
        this.serviceIntervention = serviceIntervention;
    }

    public String getComplainCode() {
        return complainCode;
    }

    public void setComplainCode(String complainCode) {
        this.complainCode = complainCode;
    }

    public int getComplainId() {
        return complainId;
    }

    public void setComplainId(int complainId) {
        this.complainId = complainId;
    }

    public int getComplainantId() {
        return complainantId;
    }

    public void setComplainantId(int complainantId) {
        this.complainantId = complainantId;
    }

    public String getComplainantIdentity() {
        return complainantIdentity;
    }

    public void setComplainantIdentity(String complainantIdentity) {
        this.complainantIdentity = complainantIdentity;
    }

    public String getComplainantName() {
        return complainantName;
    }

    public void setComplainantName(String complainantName) {
        this.complainantName = complainantName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getExpectation() {
        return expectation;
    }

    public void setExpectation(String expectation) {
        this.expectation = expectation;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getRespondentId() {
        return respondentId;
    }

    public void setRespondentId(int respondentId) {
        this.respondentId = respondentId;
    }

    public String getRespondentIdentity() {
        return respondentIdentity;
    }

    public void setRespondentIdentity(String respondentIdentity) {
        this.respondentIdentity = respondentIdentity;
    }

    public String getRespondentName() {
        return respondentName;
    }

    public void setRespondentName(String respondentName) {
        this.respondentName = respondentName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<CompainItem> getComplaingList() {
        return complaingList;
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list show
     * through getComplaingList.
     */
    public void setComplaingList(List<CompainItem> complaingList) {
        this.complaingList = complaingList;
    }
}
