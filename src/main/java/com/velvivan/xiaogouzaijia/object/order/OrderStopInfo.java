/*
 * Holds the money amounts, a status type and the times of a stopped order, as plain fields with
 * one getter and one setter each. No method computes one amount from another, so backPrice,
 * penalty, payPrice and the rest stay whatever the caller last set. Unset doubles read 0.0, type
 * reads 0 and the strings read null. The time fields are kept as strings and are never parsed
 * here.
 */
package com.velvivan.xiaogouzaijia.object.order;

public class OrderStopInfo {
	/**
	 * The amounts are doubles, so sums a caller takes of them carry binary rounding: for example,
	 * 0.1 + 0.2 gives 0.30000000000000004.
	 */
	double backPrice;
	double price;
	double penalty;
    String drawbackType;
    
    String drawbackDesc;
    
	double duePrice;
	double totalPrice;
    double couponPrice;
    double payPrice;
    double notSettlementAmount;
	double settlementAmount;
	int type;
	/**
	 * createTime, endTime and stopTime are declared here. startTime and orderCode are declared at
	 * the bottom of the class, but they have accessors like the rest.
	 */
	String createTime;
	String endTime;
	String stopTime;
	public double getNotSettlementAmount() {
		return notSettlementAmount;
	}
	public void setNotSettlementAmount(double notSettlementAmount) {
		this.notSettlementAmount = notSettlementAmount;
	}
	public double getSettlementAmount() {
		return settlementAmount;
	}
	public void setSettlementAmount(double settlementAmount) {
		this.settlementAmount = settlementAmount;
	}
	public double getDuePrice() {
		return duePrice;
	}
	public void setDuePrice(double duePrice) {
		this.duePrice = duePrice;
	}
	public String getDrawbackDesc() {
		return drawbackDesc;
	}
	public void setDrawbackDesc(String drawbackDesc) {
		this.drawbackDesc = drawbackDesc;
	}
	public String getDrawbackType() {
		return drawbackType;
	}
	public void setDrawbackType(String drawbackType) {
		this.drawbackType = drawbackType;
	}
	public double getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
	public double getCouponPrice() {
		return couponPrice;
	}
	public void setCouponPrice(double couponPrice) {
		this.couponPrice = couponPrice;
	}
	public double getPenalty() {
		return penalty;
	}
	public void setPenalty(double penalty) {
		this.penalty = penalty;
	}
	public double getPayPrice() {
		return payPrice;
	}
	public void setPayPrice(double payPrice) {
		this.payPrice = payPrice;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public double getBackPrice() {
		return backPrice;
	}
	public void setBackPrice(double backPrice) {
		this.backPrice = backPrice;
	}

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getStopTime() {
		return stopTime;
	}
	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	/**
	 * Declared after the methods that read it, which Java allows for fields.
	 */
	String startTime;
	String orderCode;
}
