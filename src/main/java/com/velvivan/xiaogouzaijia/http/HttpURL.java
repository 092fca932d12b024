package com.velvivan.xiaogouzaijia.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Every backend address of the app. All of them derive from one setting, the system property
 * "xiaogouzaijia.server" (for example http://127.0.0.1:8089/), which points at the backend or at
 * its stand-in (stubs/server). Without the property the default is http://localhost:8089/.
 * <p>
 * Layout under that base: getServerUrl() is base + "dog2/" (forms with Base64 values),
 * getUnEncryptServerUrl() and getPartUrl() are the base itself (paths "api/..." with plain
 * values), and getServerIp(), getLocalIp() and getChatIp() are the base without its trailing
 * slash (paths starting with "/"). Web pages live under base + "pages/" and base + "share/".
 */
public class HttpURL {
    public static final String SERVER_PROPERTY = "xiaogouzaijia.server";
    public static final String DEFAULT_SERVER = "http://localhost:8089/";

    /**
     * The server choice the login screen offers in test builds. Every choice uses the same base
     * address; only the requests that branch on it differ.
     */
    public enum SERVERIP {
        SERVER_IP_PUBLIC, SERVER_IP_TEST, SERVER_IP_NAV
    }

    public static SERVERIP serverip = SERVERIP.SERVER_IP_PUBLIC;

    public static void setServerip(SERVERIP ip) {
        serverip = ip;
    }

    /**
     * Icon used for shares and bookmarks that have no picture of their own.
     */
    public static final String DEFAULT_ICON = base() + "files/default_icon.png";
    public static final String DEFAULT_URL_ICON = base() + "files/default_url_icon.png";

    private static HttpURL mInstance;

    public static HttpURL getInstance() {
        if (mInstance == null) {
            mInstance = new HttpURL();
        }
        return mInstance;
    }

    /**
     * Read on every call, so a test may set the property after the class is loaded.
     */
    private static String base() {
        String url = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        return url.endsWith("/") ? url : url + "/";
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public String getServerUrl() {
        return base() + "dog2/";
    }

    public String getUnEncryptServerUrl() {
        return base();
    }

    public String getPartUrl() {
        return base();
    }

    public String getServerIp() {
        return base().substring(0, base().length() - 1);
    }

    public String getServerIp(boolean newApi) {
        return getServerIp();
    }

    public String getLocalIp() {
        return getServerIp();
    }

    public String getChatIp() {
        return getServerIp();
    }

    /**
     * The points mall's key and secret belong to an outside service this build has none of.
     */
    public String getDuibaKey() {
        return "";
    }

    public String getDuibaSecret() {
        return "";
    }

    private String page(String name) {
        return base() + "pages/" + name + ".html";
    }

    /**
     * A shared page, named as TypeParseUtil.getBookmarkType knows it and with the id under the
     * query key ActNavigator.gotoUrlAct reads, so a shared, bookmarked or scanned link opens the
     * same screen again.
     */
    private String share(String page, String idKey) {
        return base() + "share/" + page + ".html?" + idKey + "=";
    }

    public String getShareDairyUrl() {
        return share("diary", "dairyId");
    }

    public String getShareLongEssayUrl() {
        return share("long_article", "id");
    }

    public String getShareChannelUrl() {
        return share("channel_detail", "id");
    }

    public String getShareFamilyUrl() {
        return share("family", "ffId");
    }

    public String getShareVoteUrl() {
        return share("vote", "voteId");
    }

    public String getShareUserUrl() {
        return share("user_info", "id");
    }

    public String getShareRequestUrl() {
        return share("demand", "demandId");
    }

    public String getShareFosterstoryUrl() {
        return share("story", "storyId");
    }

    public String getShareVoteListUrl() {
        return base() + "share/vote_list.html";
    }

    public String getShareAllActivityUrl() {
        return base() + "share/activity_list.html";
    }

    public String getShareRecommendFamilyUrl() {
        return base() + "share/foster_recommend_list.html";
    }

    public String getFosterAgreementUrl() {
        return page("fosterAgreement");
    }

    public String getHomeAgreementUrl() {
        return page("homeAgreement");
    }

    public String getAgreementUrl() {
        return page("agreement");
    }

    public String getProtectProtocol() {
        return page("protectProtocol");
    }

    public String getDrawbackUrl() {
        return page("drawback");
    }

    public String getHospitalUrl() {
        return page("hospital");
    }

    public String getPetDepositTerms() {
        return page("petDepositTerms");
    }

    public String getFamilyServiceFeeTerms() {
        return page("familyServiceFeeTerms");
    }

    public String getFamilyCreditRatingInstruction() {
        return page("familyCreditRating");
    }

    public String getNewFunctionUrl() {
        return page("newFunction");
    }

    public String getIntegralUrl() {
        return page("integral");
    }

    public String getApplyUrl() {
        return page("apply");
    }

    public String getAobutVelvivanUrl() {
        return page("about");
    }

    public String getAlipayCallback() {
        return getServerUrl() + "pay/alipayCallback";
    }

    public String getWechatCallback() {
        return getServerUrl() + "pay/wechatCallback";
    }

    public String getAlipayRechargeCallback() {
        return getServerUrl() + "pay/alipayRechargeCallback";
    }

    public String getWechatRechargeCallback() {
        return getServerUrl() + "pay/wechatRechargeCallback";
    }
}
