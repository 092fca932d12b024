/*
 * Keeps the logged-in user's state and app settings in the private preferences file
 * "velvivan_xiaogouzaijia", with tag lists in a second file "velvivan_data" and shared init data
 * handed to DBUtil. Callers reach the one instance through getInstance. init must run before any
 * other method, because every getter and setter uses the sp and edit fields it sets. Most setters
 * put a value through the one shared Editor and commit at once. saveLogin stores userId and
 * session, and the user record is then found under "user_" plus that id, so getUserInfo, getFfId,
 * getFace and the update methods all rely on an earlier saveLogin.
 */
package com.velvivan.xiaogouzaijia.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.velvivan.xiaogouzaijia.app.ActManager;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.family.ApplyFosterFamilyInfo;
import com.velvivan.xiaogouzaijia.object.foster.FosterFamilyDetailInfo;
import com.velvivan.xiaogouzaijia.object.foster.TagInfo;
import com.velvivan.xiaogouzaijia.object.init.ChannelType;
import com.velvivan.xiaogouzaijia.object.init.Init;
import com.velvivan.xiaogouzaijia.object.init.ParagraphIcon;
import com.velvivan.xiaogouzaijia.object.init.Question;
import com.velvivan.xiaogouzaijia.object.initallserver.EnvFacType;
import com.velvivan.xiaogouzaijia.object.initallserver.ServerType;
import com.velvivan.xiaogouzaijia.object.other.SafeCode;
import com.velvivan.xiaogouzaijia.object.pet.PetBreedInfo;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.sqltools.DBUtil;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UMengChannel;
import com.velvivan.xiaogouzaijia.utils.DateUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.NetworkCheck;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用户登录后的个人信息
 */
public class UserManage implements Serializable {

    /**
     * The main preferences file, set by init; it is null until init runs, so any accessor called
     * earlier throws NullPointerException.
     */
    private SharedPreferences sp;

    /**
     * One Editor shared by most setters; a value put on it stays pending until the next commit
     * made through it, whichever method makes that call.
     */
    private SharedPreferences.Editor edit;

    private Context mContext;
    /**
     * 初始化基本信息
     */
    public static Init initConfiguration;

    /**
     * Private, so the only instance is the one held by UserManageHolder.
     */
    private UserManage() {
    }


    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily,
     * and JVM class initialization makes that creation happen once even across threads.
     */
    private static class UserManageHolder {

        public final static UserManage instance = new UserManage();
    }

    public static UserManage getInstance() {
        return UserManageHolder.instance;
    }

    /**
     * 初始化用户信息，SharePreferences
     *
     * @param context
     */
    public void init(Context context) {
        // Kept for getVelviVanData, which opens the second preferences file on demand.
        this.mContext = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        sp = context.getSharedPreferences("velvivan_xiaogouzaijia", Context.MODE_PRIVATE);
        // The Editor is taken once here and reused by the setters; only the tag setters for the
        // second file make their own.
        edit = sp.edit();
    }

    public FamPosition getFamPosition() {
        // The empty default means no position was saved, and that case returns null instead of
        // parsing.
        String postionStr = sp.getString("FamPosition", "");
        if (!StringUtil.isEmpty(postionStr)) {
            return JSONUtil.getInstance().fromJson(postionStr, FamPosition.class);
        } else {
            return null;
        }
    }

    public void setFamPosition(FamPosition position) {
        // The position is committed before the safe code is rebuilt, and the position's city, not
        // its region name, is passed as the region for that code.
        edit.putString("FamPosition", JSONUtil.getInstance().toJsonString(position));
        edit.commit();
        // If setSafeCode returns null (no current activity, or a failure), the stored safe code is
        // left as it was, because nothing is committed in those cases.
        setSafeCode(position.getCity());
    }

    /**
     * 获取安全码
     *
     * @return
     */
    public String getSafeCode() {
        // Returns the JSON written by setSafeCode(String), or an empty string if none has been
        // built yet.
        return sp.getString("safeCode", "");
    }

    /**
     * 存储安全码
     *
     * @return
     */
    public String setSafeCode() {
        // Uses the saved FamPosition's region name; with no position or an empty name, null is
        // passed and the built code gets an empty region.
        FamPosition position = getFamPosition();
        if (position != null && !StringUtil.isEmpty(position.getRegionName())) {
            return setSafeCode(position.getRegionName());
        }
        return setSafeCode(null);
    }

    public String setSafeCode(String regionName) {
        // Device and screen details are read from the foreground activity, so with no activity
        // open the method returns null and writes nothing.
        AppActivity act = ActManager.getScreenManager()
                .currentActivity();
        if (act == null) {
            return null;
        }
        try {
            SafeCode safe = new SafeCode();
            // The device id comes from the current activity's telephony service. Any exception
            // thrown while reading it leaves the id null.
            TelephonyManager telephonyManager = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = null;
            try {
                imei = telephonyManager.getDeviceId();
            } catch (Exception e) {
            }
            Log.e("IMEI:              ", String.valueOf(imei));
            // A null or empty region is stored as an empty string rather than null.
            if (StringUtil.isEmpty(regionName)) {
                regionName = "";
            }
            String hardWardType = Build.FINGERPRINT;
            String appVersion = act.getVersion();
            String osVersion = android.os.Build.VERSION.RELEASE;
            // Built as width*height of the current activity, for example 1080*1920.
            String Screen = act.getWidth() + "*" + act.getHeight();
            String chanel = UMengChannel.getAppMetaData(act, "UMENG_CHANNEL");
            int apnType = NetworkCheck.getAPNType(act);
            String apn;
            // Maps NetworkCheck's type to a label; any value other than CMNET, CMWAP or WIFI gets
            // the same no-network label as NO_NETWORK.
            switch (apnType) {
                case NetworkCheck.NO_NETWORK:
                    apn = "没有网络";
                    break;
                case NetworkCheck.CMNET:
                    apn = "net";
                    break;
                case NetworkCheck.CMWAP:
                    apn = "wap";
                    break;
                case NetworkCheck.WIFI:
                    apn = "wifi";
                    break;
                default:
                    apn = "没有网络";
                    break;
            }
            safe.setIsAPP(1);
            safe.setRegionName(regionName);
            safe.setScreen(Screen);
            safe.setNetwork(apn);
            safe.setOsVersion(osVersion);
            safe.setUdid(imei);
            safe.setHardwareType(hardWardType);
            safe.setClientVersion(appVersion);
            safe.setChanel(chanel);
            // The JSON is both committed under "safeCode" and returned, so the caller gets the
            // same string that getSafeCode will read later.
            String json = JSONUtil.getInstance().toJsonString(safe);
            edit.putString("safeCode", json);
            edit.commit();
            return json;
        } catch (Exception e) {
        }
        // Any exception in the outer block ends here with a null result.
        return null;
    }

    public void saveFamilyDetail(FosterFamilyDetailInfo familyDetail) {
        // Written with JSONUtil but read back with JsonParse in getFamilyDetail, so both must use
        // the same field names.
        edit.putString("familyDetail", JSONUtil.getInstance().toJsonString(familyDetail));
        edit.commit();
    }


    public FosterFamilyDetailInfo getFamilyDetail() {
        FosterFamilyDetailInfo fosterFamilyDetailInfo = null;
        // A missing entry returns null; a stored string is passed to JsonParse as it is.
        String jsonString = sp.getString("familyDetail", "");
        if (!StringUtil.isEmpty(jsonString)) {
            fosterFamilyDetailInfo = JsonParse.getInstance().parseFosterFamilyDetailInfo(jsonString);
        }
        return fosterFamilyDetailInfo;

    }
    //-----------------------------------------------提前请求更新配置---------------------------------------------------------------------------------
    /**
     * 保存更新时间
     */
    public void saveInitUpadateTime(long time) {
        // Time of the last init-config refresh; getInitUpadateTime returns 0 when it was never
        // saved.
        edit.putLong("upTime", time);
        edit.commit();
    }

    /**
     * 获取更新时间
     */
    public long getInitUpadateTime() {
        return sp.getLong("upTime", 0);
    }
    //-----------------------------------------------提前请求更新配置---------------------------------------------------------------------------------


    public final String PHONE = "phone";
    /**
     * Login-type values for saveLoginType; PHONE is also the default that getLoginType returns.
     */
    public final String QQ = "qq";
    public final String SINA = "sina";
    public final String WECHAT = "wechat";
    /**
     * Preference keys for the guide flags read by isFirstGuide and the long-essay guide methods.
     */
    private final String GUIDE = "Guide";
    private final String LONGESSAY = "LongEssay";

    /**
     * 保存用户信息
     *
     * @param userInfo
     */
    public void insertUserInfo(UserInfo userInfo) {
        // Each user is kept under its own key, "user_" plus the id, so id 123 becomes "user_123"
        // and several users' records can sit in the file side by side.
        int userId = userInfo.getUserId();
        String jsonString = JSONUtil.getInstance().toJsonString(userInfo);
        edit.putString("user_" + userId, jsonString);
        edit.commit();
    }

    public void updateUserValue(int userId, String keyString, Object object) {

        // Because queryUserInfo returns a blank UserInfo when nothing is stored, an update for an
        // unknown id creates a new record that holds only the one changed field.
        UserInfo info = queryUserInfo(userId);
        if (info != null) {

            // Both "face" and "faceBig" set the face field; "face" then matches none of the later
            // keys in the chain.
            if (keyString.equals("face")) {
                info.setFace(String.valueOf(object));
            }
            if (keyString.equals("faceBig")) {
                info.setFace(String.valueOf(object));
            } else if (keyString.equals("nickName")) {
                info.setNickName(String.valueOf(object));
            } else if (keyString.equals("sex")) {
                // Integer fields go through String.valueOf and parseInt, so a non-numeric value
                // such as "abc" throws NumberFormatException before anything is saved.
                info.setSex(Integer.parseInt(String.valueOf(object)));
            } else if (keyString.equals("birthday")) {
                info.setBirthday(String.valueOf(object));
            } else if (keyString.equals("qq")) {
                info.setQq(String.valueOf(object));
            } else if (keyString.equals("wechat")) {
                info.setWechat(String.valueOf(object));
            } else if (keyString.equals("address")) {
                info.setAddress(String.valueOf(object));
            } else if (keyString.equals("ffId")) {
                info.setFfId(Integer.parseInt(String.valueOf(object)));
            } else if (keyString.equals("alipay")) {
                info.setAlipay(String.valueOf(object));
            } else if (keyString.equals("attentionCount")) {
                info.setAttentionCount(Integer.parseInt(String.valueOf(object)));
            } else if (keyString.equals("hasSecurityCode")) {
                info.setHasSecurityCode(Integer.parseInt(String.valueOf(object)));
            } else if (keyString.equals("securityQuestions")) {
                // The list is stored as given, with no check on its element type.
                info.setSecurityQuestions((List) object);
            } else if (keyString.equals("regionName")) {
                info.setRegionName(String.valueOf(object));
            } else if (keyString.equals("regionId")) {
                info.setRegionId(String.valueOf(object));
            } else if (keyString.equals("constellation")) {
                info.setConstellation(String.valueOf(object));
            } else if (keyString.equals("career")) {
                info.setCareer(String.valueOf(object));
            } else if (keyString.equals("petCount")) {
                info.setPetCount(Integer.parseInt(String.valueOf(object)));
            } else if (keyString.equals("phone")) {
                info.setPhone(String.valueOf(object));
            }
            // The whole record is rewritten even when keyString matches no branch, in which case
            // its content is unchanged.
            String jsonString = JSONUtil.getInstance().toJsonString(info);
            edit.putString("user_" + userId, jsonString);
            edit.commit();

        }

    }

    /**
     * 存储查询的用户信息
     *
     * @param userId
     * @return
     */

    public UserInfo queryUserInfo(int userId) {
        // Returns a new empty UserInfo, never null, both when the key is missing and when
        // JsonParse gives null, so a null check cannot tell a stored user from a blank one.
        String jsonString = sp.getString("user_" + userId, "");
        if (!StringUtil.isEmpty(jsonString)) {
            UserInfo users = JsonParse.getInstance().parseUserInfo(jsonString);
            if (users != null) {
                return users;
            } else {
                return new UserInfo();
            }
        } else {
            return new UserInfo();
        }
    }

    /**
     * 保存密码
     *
     * @param password
     */

    public void savePassword(String password) {
        // The password passes through StringUtil.encrypt before it is stored, and it is committed
        // in the same call chain.
        edit.putString("password", StringUtil.encrypt(password)).commit();
    }

    /**
     * 获取密码
     *
     * @return
     */

    public String getPassword() {
        // With nothing stored, the empty default is itself passed to decrypt.
        return StringUtil.decrypt(sp.getString("password", StringUtil.EMPTY));
    }

    /**
     * 判断是否已经登录过
     *
     * @return
     */

    public boolean isLogin() {
        // False until saveLogin or setLoginState(true) has committed.
        return sp.getBoolean("loginState", false);
    }

    /**
     * 设置登录状态
     *
     * @param b
     */

    public void setLoginState(boolean b) {
        this.edit.putBoolean("loginState", b);
        edit.commit();
    }



    public String getUserId() {
        // Stored as text by saveLogin; returns "-1" when no id has ever been stored.
        return sp.getString("userId", "-1");
    }

    public String getSession() {
        return sp.getString("session", StringUtil.EMPTY);
    }


    public int getUId() {
        int result = -1;
        try {
            // Parses the same "userId" text, so "123" gives 123; a missing key yields an empty
            // string, which fails to parse and leaves the result at -1.
            result = Integer.valueOf(sp.getString("userId", StringUtil.EMPTY));
        } catch (Exception e) {

        }
        return result;
    }


    /**
     * 保存帐号
     *
     * @param account
     */

    public void saveAccountNumber(String account) {
        // Like the password, the account is stored encrypted and decrypted when read.
        edit.putString("accountNumber", StringUtil.encrypt(account));
        edit.commit();
    }

    /**
     * 获取保存的帐号
     *
     * @return
     */

    public String getAccountNumber() {
        return StringUtil.decrypt(sp.getString("accountNumber", StringUtil.EMPTY));
    }

    public String getFamilyId() {
        // getUserInfo looks up the record for the current getUId; with no stored record this is a
        // blank UserInfo, and its ffId is returned as text.
        UserInfo info = getUserInfo();
        if (info != null) {
            return info.getFfId() + "";
        }
        return "0";
    }

    public int getFfId() {
        int result = 0;
        UserInfo info = getUserInfo();
        if (info != null) {
            result = info.getFfId();
        }
        return result;
    }

    /**
     * True only when the stored record has a non-empty phone.
     */
    public boolean isBindPhone() {
        UserInfo info = getUserInfo();
        if (info != null) {
            return !TextUtils.isEmpty(info.getPhone());
        }
        return false;
    }

    public String getFace() {
        UserInfo info = getUserInfo();
        if (info != null) {
            return info.getFace();
        }
        return "";
    }

    public int getType() {
        UserInfo info = getUserInfo();
        if (info != null) {
            return info.getType();
        }
        return 0;
    }


    /**
     * 退出
     */

    public void setLoginOut() {
        // Clears the stored login flag first, then passes the rest of the sign-out to the
        // application object.
        setLoginState(false);
        VelviVanApplication.getInstance().logout();
    }

    /**
     * 保存用户信息
     */

    public void saveUserInfo(UserInfo userInfo) {
        insertUserInfo(userInfo);
    }


    /**
     * 存储登陆方式
     *
     * @param type
     */

    public void saveLoginType(String type) {
        edit.putString("loginType", type);
        edit.commit();
    }

    /**
     * 判断是否是第三方登陆的
     *
     * @return
     */

    public boolean isThirdParty() {
        // With no type saved, the default is PHONE, so this returns false until a non-phone type
        // is stored.
        return !getLoginType().equals(PHONE);
    }


    public String getLoginType() {
        return sp.getString("loginType", PHONE);
    }

    /**
     * 存储登录后返回的相关信息
     *
     * @param userInfo
     */

    public void saveLogin(UserInfo userInfo) {
        // setLoginState commits before the four puts below. Those puts are committed after them.
        setLoginState(true);
        // The id is stored as text, which getUId parses back to an int and getUserInfo turns into
        // the "user_" key.
        edit.putString("userId", String.valueOf(userInfo.getUserId()));
        // String.valueOf turns a null session or IM value into the text "null" instead of leaving
        // the key unset.
        edit.putString("session", String.valueOf(userInfo.getSession()));
        edit.putString("imAccount", String.valueOf(userInfo.getImAccount()));
        edit.putString("imPassword", String.valueOf(userInfo.getImPassword()));
        edit.commit();
    }

    public String getImAccount() {
        return sp.getString("imAccount", StringUtil.EMPTY);
    }

    public String getImPassword() {
        return sp.getString("imPassword", StringUtil.EMPTY);
    }

    /**
     * 获取用户信息
     *
     * @return
     */

    public UserInfo getUserInfo() {
        // Ties the record to the logged-in id; with no id stored, getUId is -1 and the lookup is
        // for "user_-1".
        return queryUserInfo(getUId());
    }

    /**
     * 修改用户信息
     *
     * @param PropertyName  属性名称
     * @param PropertyValue 值
     */

    public void setUserVaule(String PropertyName, Object PropertyValue) {
        // Runs updateUserValue on the current user's record; the accepted property names are the
        // keys matched there.
        updateUserValue(getUId(), PropertyName, PropertyValue);
    }

    /******************************************************************************************************************************************************/
    /****************************************************************以下是公共初始化信息的存储和读取******************************************************/
    /******************************************************************************************************************************************************/


    /**
     * 保存公共初始化信息
     */

    public void saveInit(Init init) {
        // Shared init data goes to the database through DBUtil, not to preferences.
        DBUtil.getInstance().saveInit(init);

    }

    /**
     * 获取接口类型
     */

    public List<EnvFacType> getEnvList() {
        // The argument 0 here and 1 in getFacList pick two lists from the same DBUtil query
        // method.
        return DBUtil.getInstance().findEnvFacTypeList(0);
    }

    /**
     * 获取商户类型地址
     */

    public List<EnvFacType> getFacList() {
        return DBUtil.getInstance().findEnvFacTypeList(1);
    }

    /**
     * 获取认证形象
     *
     * @return
     */

    public List<ParagraphIcon> getParagraphIconList() {
        return DBUtil.getInstance().getParagraphIconList();
    }

    /**
     * 获取安全问题
     *
     * @return
     */

    public List<Question> getSecurityQuestions() {
        return DBUtil.getInstance().getSecurityQuestions();
    }

    public List<ChannelType> getChannelTypesAddAll() {
        return DBUtil.getInstance().getChannelTypeList();
    }

    public int getFosterAllowOverlap() {
        return DBUtil.getInstance().getFosterAllowOverlap();
    }

    public Map<String, List<ServerType>> getServerMap() {
        return DBUtil.getInstance().getServerMap();
    }

    /**
     * 获取宠物品种
     */

    public Map<String, List<PetBreedInfo>> getPetBreedMap() {
        return DBUtil.getInstance().getPetBreedMap();
    }

    /**
     * 根据Id获取宠物品系信息
     *
     * @param pbId
     * @return
     */
    public PetBreedInfo getPetBreed(int pbId) {
        // Scans every list in the map. If the same pbId appears more than once, the last one seen
        // is kept. Returns null when the map is null or empty or has no match.
        Map<String, List<PetBreedInfo>> petBreedMap = getPetBreedMap();
        PetBreedInfo info = null;
        if (petBreedMap != null && petBreedMap.size() > 0) {
            Iterator<String> iterator = petBreedMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                List<PetBreedInfo> petBreedInfos = petBreedMap.get(key);
                for (PetBreedInfo petBreedInfo : petBreedInfos) {
                    if (pbId == petBreedInfo.getPbId()) {
                        info = petBreedInfo;
                    }
                }
            }
        }
        return info;
    }

    /**
     * 根据Id获取宠物品系
     *
     * @param pbId
     * @param typeName
     * @return
     */

    public String getPetBreed(int pbId, String typeName) {
        Map<String, List<PetBreedInfo>> petBreedMap = getPetBreedMap();
        // This fallback text is returned when the map is empty or no entry has this pbId.
        String breed = "未知";
        if (petBreedMap != null && petBreedMap.size() > 0) {
            Iterator<String> iterator = petBreedMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                List<PetBreedInfo> petBreedInfos = petBreedMap.get(key);
                // Both branches run the same pbId scan, so a match under any key, whether or not
                // it equals typeName, sets breed, and the last match seen is kept.
                if (!TextUtils.isEmpty(typeName) && key.equals(typeName)) {
                    for (PetBreedInfo petBreedInfo : petBreedInfos) {
                        if (pbId == petBreedInfo.getPbId()) {
                            breed = petBreedInfo.getBreed();
                        }
                    }
                } else {
                    for (PetBreedInfo petBreedInfo : petBreedInfos) {
                        if (pbId == petBreedInfo.getPbId()) {
                            breed = petBreedInfo.getBreed();
                        }
                    }

                }


            }
        }
        return breed;
    }


    /******************************************************************************************************************************************************/
    /****************************************************************以下是初始化引导信息的存储和读取***************************************************/
    /******************************************************************************************************************************************************/

    /**
     * 设置是否第一次进入长文编辑
     *
     * @param isFirst
     */
    public void setFirstLongEssayGuide(boolean isFirst) {
        // Stored under the LONGESSAY key; isFirstLongEssayGuide reads it back with a default of
        // false.
        edit.putBoolean(LONGESSAY, isFirst);
        edit.commit();
    }


    /**
     * 判断是否是第一次进入长文编辑
     *
     * @return
     */
    public boolean isFirstLongEssayGuide() {
        return sp.getBoolean(LONGESSAY, false);
    }

    /**
     * 获取是否需要引导界面
     *
     * @return
     */
    public boolean isFirstGuide() {
        // Defaults to false when the GUIDE key has never been written.
        return sp.getBoolean(GUIDE, false);
    }

    /******************************************************************************************************************************************************/
    /****************************************************************以下是支付验证码的存储和读取******************************************************/
    /******************************************************************************************************************************************************/


    /**
     * 存储验证码
     *
     * @param pay
     */

    public void setRandomPayStr(String pay) {
        edit.putString("RandomPay", pay);
        edit.commit();
    }

    /**
     * 获取验证码
     *
     * @return
     */

    public String getRandomPayStr() {
        // A fixed suffix is added on read, so the result differs from what setRandomPayStr stored.
        return sp.getString("RandomPay", StringUtil.EMPTY) + "successCode";
    }

    /**
     * 存储最新版本号
     *
     * @param version
     */

    public void setVersionNum(String version) {
        edit.putString("VersionNum", version);
        edit.commit();
    }

    /**
     * 获取最新版本号
     *
     * @return
     */

    public String getVersionNum() {
        // Returns "0" when no version has been saved.
        return sp.getString("VersionNum", "0");
    }

    /**
     * 存储是否强制更新
     *
     * @param i
     */
    public void setVersionCompelUpdate(int i) {
        // Kept as an int under "compelUpdate".
        edit.putInt("compelUpdate", i);
        edit.commit();
    }

    /**
     * 获取选中的主页面
     *
     * @return
     */

    public int getHomeCurrentIndex() {
        // Index of the selected home page, 0 when never set.
        return sp.getInt("homeIndex", 0);
    }

    /**
     * 设置选中的主页面
     *
     * @param i
     */

    public void setHomeCurrentIndex(int i) {
        edit.putInt("homeIndex", i);
        edit.commit();
    }

    /**
     * 存儲评论
     *
     * @param log_id
     * @param msg
     */

    public void setHomeLogComment(String log_id, String msg) {
        // One key per log, so log_id "42" becomes "logComment42" and text saved for different logs
        // does not overwrite each other.
        String str = "logComment" + log_id;
        edit.putString(str, msg);
        edit.commit();
    }

    /**
     * 获取评论
     *
     * @param log_id
     * @return
     */

    public String getHomeLogComment(String log_id) {
        String str = "logComment" + log_id;
        return sp.getString(str, "");
    }

    /**
     * 存儲回复
     *
     * @param log_id
     * @param msg
     */

    public void setHomeLogReply(String log_id, String msg) {
        // Same scheme with the "logReply" prefix, for example "logReply42".
        String str = "logReply" + log_id;
        edit.putString(str, msg);
        edit.commit();
    }

    /**
     * 获取回复
     *
     * @param log_id
     * @return
     */

    public String getHomeLogReply(String log_id) {
        String str = "logReply" + log_id;
        return sp.getString(str, "");
    }

    /**
     * 获取城市Code
     *
     * @return
     */

    public String getAreaCode() {

        return sp.getString("areaCode", "");
    }

    /**
     * 存储城市Code
     *
     * @param position
     */

    public void saveAreaCode(String position) {

        // Appending "" turns a null argument into the text "null" instead of storing null.
        edit.putString("areaCode", position + "");
        edit.commit();
    }

    /**
     * 存储申请家庭信息
     *
     * @param applyFosterFamilyInfo
     */

    public void saveApplyFamilyInfo(ApplyFosterFamilyInfo applyFosterFamilyInfo) {

        // Each field becomes its own key in the main file, and all ten are committed together by
        // the single commit below.
        edit.putString("idcard", applyFosterFamilyInfo.getIdcard());
        edit.putString("idcardPic", applyFosterFamilyInfo.getIdcardPic());
        edit.putString("trueName", applyFosterFamilyInfo.getTrueName());
        edit.putString("qq", applyFosterFamilyInfo.getQq());
        edit.putString("wechat", applyFosterFamilyInfo.getWechat());
        edit.putString("interviewDate", applyFosterFamilyInfo.getInterviewDate());
        edit.putString("interviewTime", applyFosterFamilyInfo.getInterviewTime());
        edit.putString("name", applyFosterFamilyInfo.getName());
        edit.putBoolean("checked", applyFosterFamilyInfo.isChecked());
        edit.putBoolean("Selected", applyFosterFamilyInfo.isSelected());
        edit.commit();
    }

    /**
     * 获取im夜间模式
     */
    public boolean getIMNightMode() {
        return sp.getBoolean("nightMode", false);
    }

    /**
     * 存储im夜间模式
     */
    public void putIMNightMode(boolean is) {
        edit.putBoolean("nightMode", is);
        edit.commit();
    }

    /**
     * 获取是否显示签到
     *
     * @return
     */
    public boolean getToDayShowIntegral() {
        // The key is the user id text itself, for example "123", or "-1" with no stored id, so
        // each user has a separate last-shown time; when none is stored, 0 is passed to DateUtil.
        long date = sp.getLong(getUserId(), 0);
        return DateUtil.getToDayShowSign(date);
    }

    /**
     * 存储签到显示时间
     *
     * @param date
     */
    public void putToDayShowIntegral(long date) {
        // Uses the same per-user key as getToDayShowIntegral, so it should be called after
        // saveLogin has stored the id.
        edit.putLong(getUserId(), date);
        edit.commit();
    }


    /**
     * 第一次注册 显示引导
     *
     * @param b
     */
    public void setFirstFoster(boolean b) {
        edit.putBoolean("isFirstFoster", b);
        edit.commit();

    }

    /**
     * 第一次下单 显示引导
     *
     * @param b
     */
    public void setFirstOrder(boolean b) {
        edit.putBoolean("isFirstOrder", b);

        edit.commit();

    }

    public boolean isFirstOrder() {
        // Defaults to true until setFirstOrder stores false.
        return sp.getBoolean("isFirstOrder", true);

    }

    public boolean isFirstFoster() {

        // Defaults to true until setFirstFoster stores false.
        return sp.getBoolean("isFirstFoster", true);

    }


    /**
     * Tag lists live in a second file, "velvivan_data", separate from the main preferences.
     */
    private SharedPreferences getVelviVanData() {
        // Needs mContext from init; the file is opened on each call rather than cached.
        return mContext.getSharedPreferences("velvivan_data", Context.MODE_PRIVATE);

    }

    public void setAlbumTag(List<TagInfo> list) {

        // A local Editor for "velvivan_data", not the shared field.
        SharedPreferences.Editor edit = getVelviVanData().edit();
        // Stored as JSON under "albumTag"; getTagList("albumTag") reads it back.
        edit.putString("albumTag", JSONUtil.getInstance().toJsonString(list));
        edit.commit();
    }

    public List<TagInfo> getTagList(String key) {
        SharedPreferences velviVanData = getVelviVanData();
        // A missing key gives an empty string, which is still passed to parseTagList.
        String string = velviVanData.getString(key, "");
        return JsonParse.getInstance().parseTagList(string);
    }

    public void setFamilyTag(List<TagInfo> list) {
        // Same pattern as setAlbumTag, under the "familyTag" key.
        SharedPreferences.Editor edit = getVelviVanData().edit();
        edit.putString("familyTag", JSONUtil.getInstance().toJsonString(list));
        edit.commit();
    }

    public void setPetTag(List<TagInfo> list) {
        // Same pattern again, under the "petTag" key.
        SharedPreferences.Editor edit = getVelviVanData().edit();
        edit.putString("petTag", JSONUtil.getInstance().toJsonString(list));
        edit.commit();
    }

    /**
     * 存储wifi下是否可以播放视频
     *
     * @param b
     */

    public void setVideoPlay(boolean b) {
        edit.putBoolean("isOnline", b);
        edit.commit();
    }

    /**
     * 获取wifi状态下是否自动播放视频
     *
     * @return
     */

    public boolean getVideoPlay() {
        // Stored under "isOnline"; false until it is set.
        return sp.getBoolean("isOnline", false);
    }

    /**
     * 设置推荐开关
     *
     * @param b
     */
    public void setRecommend(boolean b) {
        edit.putBoolean("isShowRecommend", b);
        edit.commit();
    }

    /**
     * 获取推荐开关
     *
     * @return
     */

    public boolean getRecommend() {
        // Recommendations default to on.
        return sp.getBoolean("isShowRecommend", true);
    }


    /**
     * 保存强制升级开关
     *
     * @param b
     */
    public void setForceUpdate(boolean b) {
        edit.putBoolean("isShowForceUpdate", b);
        edit.commit();
    }

    /**
     * 保存强制升级备注说明
     *
     * @param des
     */
    public void setForceUpdateDes(String des) {
        edit.putString("ForceUpdateDes", des);
        edit.commit();
    }

    /**
     * 保存强制升级下载连接
     *
     * @param url
     */
    public void setForceUpdateUrl(String url) {
        edit.putString("ForceUpdateUrl", url);
        edit.commit();
    }

    /**
     * 获取强制升级开关
     *
     * @return
     */

    public boolean getForceUpdate() {
        // Each of the three force-update values is set and committed separately, with defaults of
        // false and empty strings.
        return sp.getBoolean("isShowForceUpdate", false);
    }

    /**
     * 获取强制升级说明
     *
     * @return
     */

    public String getForceUpdateDes() {
        return sp.getString("ForceUpdateDes", "");
    }

    /**
     * 获取强制升级下载连接
     *
     * @return
     */

    public String getForceUpdateUrl() {
        return sp.getString("ForceUpdateUrl", "");
    }

    /**
     * 存储是否是第一次使用趣拍
     *
     * @param b
     */

    public void setQuPaiIsFirst(boolean b) {
        edit.putBoolean("isFirst", b);
        edit.commit();
    }

    /**
     * 获取是否是第一次使用趣拍
     *
     * @return
     */

    public boolean getQupaiIsFirst() {

        // Defaults to true until setQuPaiIsFirst stores false.
        return sp.getBoolean("isFirst", true);
    }

    /**
     * 是否Mian引导
     *
     * @param Page
     * @return
     */

    public boolean isGuidePage(int Page) {
        // One flag per page number, so page 2 uses "isGuidePage2"; false when unset.
        return sp.getBoolean("isGuidePage" + Page, false);
    }

    /**
     * 设置是否Mian引导
     *
     * @param Page
     * @param isGuide
     */

    public void setGuidePage(int Page, boolean isGuide) {
        edit.putBoolean("isGuidePage" + Page, isGuide);
        edit.commit();
    }

    /**
     * 设置是否显示支付宝提现失败
     *
     * @param isShow
     */

    public void setShowBindAliFail(boolean isShow) {
        // The flag is rewritten only while its stored value is true; once it is false this method
        // cannot set it back, and only the first-name path of isShowAliFailView sets it to true.
        if (sp.getBoolean("isShowBindAliFail", false)) {
            edit.putBoolean("isShowBindAliFail", isShow).commit();
        }
    }

    /**
     * 判断是否显示支付宝提现失败
     *
     * @return
     */
    public boolean isShowAliFailView(String aliName) {
        // The first call with no stored name saves aliName, sets the flag true and returns true.
        // Later calls with the same name return the stored flag, and any other name returns false.
        // For example, after "a" is saved and setShowBindAliFail(false) is called, calls with "a"
        // and with "b" both return false.
        if (StringUtil.isEmpty(sp.getString("aliName", ""))) {
            edit.putString("aliName", aliName).putBoolean("isShowBindAliFail", true).commit();
            return true;
        } else {
            return aliName.equals(sp.getString("aliName", "")) ? sp.getBoolean("isShowBindAliFail", false) : false;
        }
    }

    /**
     * 获取 bugtagsButto当前状态
     *
     * @return
     */
    public boolean getBugTagsButtoState() {
        return sp.getBoolean("isBugtagOpen", false);
    }

    /**
     * 设置 bugtagsButto当前状态
     *
     * @param isOpen
     */
    public void setBugTagsButtoState(boolean isOpen) {
        edit.putBoolean("isBugtagOpen", isOpen);
        edit.commit();
    }

    /**
     * 默认弹出聊天未读信息提示
     */
    boolean isEMMessageShow = true;

    /**
     * The flag lives only in this instance, not in preferences, so it starts as true in each new
     * process.
     */
    public boolean getEMMessageShow() {
        return isEMMessageShow;
    }

    public void setEMMessageShow(boolean isShow) {
        isEMMessageShow = isShow;
    }

    public void setLongArticle(String json) {
        // The article JSON is stored as given and is not parsed here.
        edit.putString("articleJson", json);
        edit.commit();
    }

    public String getLongArticle() {
        return sp.getString("articleJson", "");
    }


}
