/*
 * Bundles descriptive values about the running client with the isAPP integer: device id, region,
 * hardware, client and OS version, screen, chanel and network. Each value has a getter and a
 * setter. Nothing here fills the fields in, so every string starts as null and isAPP as 0 until a
 * caller sets it.
 */
package com.velvivan.xiaogouzaijia.object.other;

public class SafeCode {
	
	/**
	 * isAPP is an int rather than a boolean, so any integer can be stored; no range is checked.
	 */
	int isAPP;
	String udid;
	
	String regionName;
	
	String hardwareType;
	String clientVersion;
	String osVersion;
	String screen;
	String chanel;
	String network;
	public int getIsAPP() {
		return isAPP;
	}
	public void setIsAPP(int isAPP) {
		this.isAPP = isAPP;
	}
	public String getUdid() {
		return udid;
	}
	public void setUdid(String udid) {
		this.udid = udid;
	}
	public String getRegionName() {
		return regionName;
	}
	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}
	public String getHardwareType() {
		return hardwareType;
	}
	public void setHardwareType(String hardwareType) {
		this.hardwareType = hardwareType;
	}
	public String getClientVersion() {
		return clientVersion;
	}
	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}
	public String getOsVersion() {
		return osVersion;
	}
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
	public String getScreen() {
		return screen;
	}
	public void setScreen(String screen) {
		this.screen = screen;
	}
	public String getChanel() {
		return chanel;
	}
	public void setChanel(String chanel) {
		this.chanel = chanel;
	}
	public String getNetwork() {
		return network;
	}
	public void setNetwork(String network) {
		this.network = network;
	}
	
	
	
}
