/*
 * Read-only bean for a personal page: nickname, face, follow, fan and news counts, several order
 * counts, balance, coupons, points, ids, and two Tips blocks. The outer class is not Serializable,
 * but its nested Tips is.
 */
package com.velvivan.xiaogouzaijia.object.user;

import java.io.Serializable;

public class PersonFragmentMode {
    String nickName;
    int attentionCount;
    int fansCount;
    int newsCount;
    String face;
    /**
     * Both Tips fields are null when no tip was filled in, so callers must check before use.
     */
    Tips userTips;
    Tips familyTips;
    int userOrderCount;
    int rateOrderCount;
    String cityDesc;
    int familyOrderCount;
    /**
     * balance is a String, not a number, so it has to be parsed before any arithmetic.
     */
    String balance;
    int couponCount;
    int integral;
    int sflag;
    /**
     * getUtype and getuType both return this field and give the same value.
     */
    int uType;
    int ffId;
    String regionId;
    String ffRegionId;

    public int getUtype() {
        return uType;
    }

    public String getNickName() {
        return nickName;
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

    public String getFace() {
        return face;
    }

    public Tips getUserTips() {
        return userTips;
    }

    public Tips getFamilyTips() {
        return familyTips;
    }

    public int getUserOrderCount() {
        return userOrderCount;
    }

    public int getRateOrderCount() {
        return rateOrderCount;
    }

    public String getCityDesc() {
        return cityDesc;
    }

    public int getFamilyOrderCount() {
        return familyOrderCount;
    }

    public String getBalance() {
        return balance;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public int getIntegral() {
        return integral;
    }

    public int getSflag() {
        return sflag;
    }

    public int getuType() {
        return uType;
    }

    public int getFfId() {
        return ffId;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getFfRegionId() {
        return ffRegionId;
    }

    /**
     * A tip block of the personal page: title, description and the page it opens.
     */
    public static class Tips implements Serializable {
        String title;
        String desc;
        String skipUrl;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getSkipUrl() {
            return skipUrl;
        }
    }
}
