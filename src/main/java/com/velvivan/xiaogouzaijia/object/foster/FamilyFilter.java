/*
 * Holds the criteria for a foster-family search (stay dates, price range, pet type, extra
 * services, position, sorting and paging) and renders them as a URL query string through toString.
 * Callers fill it through setters, and only setFosMax changes its input before storing it, so
 * every later read, the query string included, sees the remapped value. Both price bounds and all
 * other numbers are plain ints or doubles, so an unset field reads 0 rather than being left out of
 * the query.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import java.io.Serializable;

public class FamilyFilter implements Serializable {

	String dateEnd;//住宿结束日期
	
	String dateStart;//住宿开始日期
	
	String fosHol;//节假日住宿 0:是, 1:否
	
	int fosMax;//最高日单价
	
	/**
	 * fosMin and regionCode are the only fields given explicit defaults; both start at 0, and
	 * every other int field reads 0 anyway.
	 */
	int fosMin=0;//最低日单价
	
	String fosOth;//洗澡、美容 0:是, 1:否
	
	String fosPet;//宠物 dog 狗, cat 猫
	
	String label;//搜索标题
	
	double lat;//当前纬度
	
	double lon;//当前经度
	
	int near;//订单就近排序 0:是, 1:否
	
	int page;//搜寄养家庭分页,滑动即加载
	
	int regionCode=0;//城市编码 0:全部
	
	String session;//sessionId
	
	int sort;//价格排序 1:从高到底  0:从低到高
	
	String supp1;//供应类型 封笼0、散养1、户外2、无3
	
	String supp2;
	
	String supp3;

	public String getDateEnd() {
		return dateEnd;
	}

	public void setDateEnd(String dateEnd) {
		this.dateEnd = dateEnd;
	}

	public String getDateStart() {
		return dateStart;
	}

	public void setDateStart(String dateStart) {
		this.dateStart = dateStart;
	}

	public String getFosHol() {
		return fosHol;
	}

	public void setFosHol(String fosHol) {
		this.fosHol = fosHol;
	}

	public int getFosMax() {
		return fosMax;
	}

	// 200 stands for no upper price limit
	public void setFosMax(int fosMax) {
		// The mapping happens on write, so getFosMax and toString both report the mapped value:
		// setFosMax(200) stores 99999, while setFosMax(150) stores 150 unchanged.
		this.fosMax = fosMax==200?99999:fosMax;
	}

	public int getFosMin() {
		return fosMin;
	}

	public void setFosMin(int fosMin) {
		this.fosMin = fosMin;
	}

	public String getFosOth() {
		return fosOth;
	}

	public void setFosOth(String fosOth) {
		this.fosOth = fosOth;
	}

	public String getFosPet() {
		return fosPet;
	}

	public void setFosPet(String fosPet) {
		this.fosPet = fosPet;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public int getNear() {
		return near;
	}

	public void setNear(int near) {
		this.near = near;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getRegionCode() {
		return regionCode;
	}

	public void setRegionCode(int regionCode) {
		this.regionCode = regionCode;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getSupp1() {
		return supp1;
	}

	public void setSupp1(String supp1) {
		this.supp1 = supp1;
	}

	public String getSupp2() {
		return supp2;
	}

	public void setSupp2(String supp2) {
		this.supp2 = supp2;
	}

	public String getSupp3() {
		return supp3;
	}

	public void setSupp3(String supp3) {
		this.supp3 = supp3;
	}

	@Override
	public String toString() {
		// Builds the query by concatenating each key with its getter's value, in the order shown
		// and starting with ?; a null String field prints as the text null, and doubles print in
		// Java's default form, e.g. lat 31.2 gives lat=31.2.
		return "?dateEnd="+getDateEnd()+"&dateStart="+getDateStart()+"&fosHol="+getFosHol()
				+"&fosMax="+getFosMax()+"&fosMin="+getFosMin()+"&fosOth="+getFosOth()
				+"&fosPet="+getFosPet()+"&label="+getLabel()+"&lat="+getLat()+"&lon="+getLon()
				+"&near="+getNear()+"&page="+getPage()+"&regionCode="+getRegionCode()
				+"&session="+getSession()+"&sort="+getSort()+"&supp1="+getSupp1()+"&supp2="+getSupp2()
				+"&supp3="+getSupp3();
	}
	
	
}
