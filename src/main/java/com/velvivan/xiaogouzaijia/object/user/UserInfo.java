/*
 * Serializable account record of a user: ids, login and session data, profile text, binding flags,
 * counts, security questions and a wallet. Some fields have only getters, so code outside the
 * package can read them but not change them. Others have getters and setters. qq, wechat and
 * alipay have setters and no getters, so outside the package they can be written but not read.
 */
package com.velvivan.xiaogouzaijia.object.user;

import com.velvivan.xiaogouzaijia.object.init.Question;
import com.velvivan.xiaogouzaijia.object.wallet.WalletInfo;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {
    String loginType;
    /**
     * imPassword and imAccount have getters but no setters.
     */
    String imPassword;
    String imAccount;
    /**
     * userId is an int, and uid is a separate String with only a getter, so setUserId changes
     * userId alone.
     */
    int userId;
    String face;
    String nickName;
    int sex;
    String birthday;
    String qq;
    String wechat;
    String address;
    int ffId;
    String alipay;
    int attentionCount;
    int hasSecurityCode;
    /**
     * The list is stored by reference by its setter, and Java serialization of the whole object
     * needs each Question and the WalletInfo below to be Serializable.
     */
    List<Question> securityQuestions;
    String regionName;
    String constellation;
    String career;
    int petCount;
    String phone;
    int type;
    /**
     * session and accessToken are separate fields: setSession changes only session, and
     * accessToken has no setter.
     */
    String session;
    String identity;
    /**
     * regionId is a String here, while UserAction keeps its regionId as an int.
     */
    String regionId;
    String forbidReason;
    /**
     * blocked and forbidReason have getters only, while sflag has both a getter and a setter.
     */
    int blocked;
    int sflag;
    String password;
    int integral;
    String faceBig;
    String inviteUserUrl;
    String verifyCode;
    String uid;
    /**
     * The three binding flags are ints with getters and setters, and this class enforces no range
     * on them.
     */
    int hasWechatId;
    int hasQQId;
    int hasWeiboId;
    /**
     * attentionCount has a setter, but fansCount, newsCount and unfinishIntegralCount have getters
     * only.
     */
    int fansCount;
    int newsCount;
    int unfinishIntegralCount;
    /**
     * userWallet has no setter and stays null unless it is filled by reflection or by package
     * code.
     */
    WalletInfo userWallet;
    String accessToken;

    public String getLoginType() {
        return loginType;
    }

    public String getImPassword() {
        return imPassword;
    }

    public String getImAccount() {
        return imAccount;
    }

    public int getUserId() {
        return userId;
    }

    public int getFfId() {
        return ffId;
    }

    public String getPhone() {
        return phone;
    }

    public String getFace() {
        return face;
    }

    public int getType() {
        return type;
    }

    public String getSession() {
        return session;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIdentity() {
        return identity;
    }

    public String getRegionId() {
        return regionId;
    }

    public List<Question> getSecurityQuestions() {
        return securityQuestions;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCareer() {
        return career;
    }

    public int getSex() {
        return sex;
    }

    public String getForbidReason() {
        return forbidReason;
    }

    public int getHasSecurityCode() {
        return hasSecurityCode;
    }

    public int getBlocked() {
        return blocked;
    }

    public int getSflag() {
        return sflag;
    }

    public String getPassword() {
        return password;
    }

    public int getIntegral() {
        return integral;
    }

    public int getPetCount() {
        return petCount;
    }

    public String getFaceBig() {
        return faceBig;
    }

    public String getInviteUserUrl() {
        return inviteUserUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getAddress() {
        return address;
    }

    public int getHasWechatId() {
        return hasWechatId;
    }

    public int getHasQQId() {
        return hasQQId;
    }

    public int getHasWeiboId() {
        return hasWeiboId;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getNewsCount() {
        return newsCount;
    }

    public int getUnfinishIntegralCount() {
        return unfinishIntegralCount;
    }

    public WalletInfo getUserWallet() {
        return userWallet;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * qq, wechat and alipay have no getters, so within this class the values set here are never
     * read.
     */
    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFfId(int ffId) {
        this.ffId = ffId;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public void setHasSecurityCode(int hasSecurityCode) {
        this.hasSecurityCode = hasSecurityCode;
    }

    public void setSecurityQuestions(List<Question> securityQuestions) {
        this.securityQuestions = securityQuestions;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public void setPetCount(int petCount) {
        this.petCount = petCount;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setHasQQId(int hasQQId) {
        this.hasQQId = hasQQId;
    }

    public void setHasWechatId(int hasWechatId) {
        this.hasWechatId = hasWechatId;
    }

    public void setHasWeiboId(int hasWeiboId) {
        this.hasWeiboId = hasWeiboId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setFaceBig(String faceBig) {
        this.faceBig = faceBig;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSflag(int sflag) {
        this.sflag = sflag;
    }
}
