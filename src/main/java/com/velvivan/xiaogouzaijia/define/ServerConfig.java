/*
 * Holds mutable static addresses and flags for a captcha and device-id service; changeConfig
 * switches them between a hosted setup and a private deployment.
 */
package com.velvivan.xiaogouzaijia.define;

public class ServerConfig {
	public static String UA_JS = "";
	public static String CAP_JS = "";
	public static String CONST_ID_SERVER = "";
	public static String CONST_ID_JS = "";
	public static String APPID = "YOUR_APP_ID";
	public static String API_SERVER = "";
	public static String TPC = "aaaa_1_1";
    public static int PERCENT_WIDTH = 80;
	public static boolean IS_PRIVATE= false;
	/**
	 * isOnline true 线上服务，false 私有部署环境
	 */
	public static void changeConfig(boolean isOnline) {
		// The private branch builds every script and server address by appending a path to
		// API_SERVER, so API_SERVER has to be set first; IS_PRIVATE records which branch ran.
		if (isOnline == false) {
			APPID = "";
			API_SERVER = "IP:port";
			UA_JS =  API_SERVER + "/dx-captcha/libs/greenseer.js";
			CAP_JS = API_SERVER + "/dx-captcha/index.js";
			CONST_ID_SERVER = API_SERVER + "/udid/m1";
			CONST_ID_JS =  API_SERVER + "/dx-captcha/libs/const-id.js";
			IS_PRIVATE = true;
		} else {
			APPID = "";
			API_SERVER = "https://cap.dingxiang-inc.com";
			UA_JS = "https://cdn.dingxiang-inc.com/ctu-group/ctu-greenseer/greenseer.js";
			CAP_JS = "https://cdn.dingxiang-inc.com/ctu-group/captcha-ui/index.js";
			CONST_ID_SERVER = "https://constid.dingxiang-inc.com/udid/m1";
			CONST_ID_JS = "https://cdn.dingxiang-inc.com/ctu-group/constid-js/index.js";
			IS_PRIVATE = false;
		}
	}
}
