/*
 * Serializable house settings for a family: room, hall and balcony counts; house type and area as
 * strings; int flags with an sf prefix; and three suitable-pet-count strings. The count fields
 * store "11" internally, and their accessors translate it. Each setter turns "10+" into "11", each
 * getter turns "11" back into "10+", and any other value, including null, passes through
 * unchanged. ffId and session are package-private, as in FamOther.
 */
package com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner;

import java.io.Serializable;

public class FamSetting implements Serializable {
    private int houseRoomNum;  //房间数
    private int houseHallNum;  //厅数量
    private int houseBalconyNum;//阳台数量
    /**
     * Because a setter given "11" stores the same value as one given "10+", both inputs read back
     * as "10+" and cannot be told apart from outside the class.
     */
    private String suitDogNum;  //适合养狗几条, "11" 对外显示为 "10+"
    private String suitCatNum;  //适合养猫几只, "11" 对外显示为 "10+"
    private String suitMiniPetNum;//适合养小宠几只, "11" 对外显示为 "10+"


    /**
     * An independent int. Setting it does not clear the sf flags below, and setting those does not
     * clear it.
     */
    private int sfNone;//无特殊条件


    /**
     * Both are free-form strings with no format check; null is allowed.
     */
    private String houseType;//房屋类型
    private String houseSpace;//房屋面积
    /**
     * Each sf flag is a plain int that defaults to 0 when never set. No value range is enforced.
     */
    private int sfAc; // Aircond 有空调
    private int sfElevator;  //Elevator 有电梯
    private int sfClosedBalcony;  //Closed balcony 有封闭阳台
    private int sfSeaside;  //Near seaside靠海
    private int sfGarden;  //Garden花园/Yard院子
    private int sfEasyTraffic;//Easy transportation交通便利

    /**
     * Package-private with no access modifier, so same-package code can use them without the
     * accessors.
     */
    int ffId;
    String session;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public int getFfId() {
        return ffId;
    }

    public void setFfId(int ffId) {
        this.ffId = ffId;
    }

    public int getHouseRoomNum() {
        return houseRoomNum;
    }

    public void setHouseRoomNum(int houseRoomNum) {
        this.houseRoomNum = houseRoomNum;
    }

    public int getHouseHallNum() {
        return houseHallNum;
    }

    public void setHouseHallNum(int houseHallNum) {
        this.houseHallNum = houseHallNum;
    }

    public int getHouseBalconyNum() {
        return houseBalconyNum;
    }

    public void setHouseBalconyNum(int houseBalconyNum) {
        this.houseBalconyNum = houseBalconyNum;
    }

    /**
     * Uses "11".equals(field), so a null field returns null instead of throwing. Examples: a
     * stored "11" returns "10+" and a stored "3" returns "3".
     */
    public String getSuitDogNum() {
        if ("11".equals(suitDogNum)) {
            return "10+";
        } else {
            return suitDogNum;
        }
    }

    /**
     * Maps "10+" to "11" and stores any other value as given, so set("10+") followed by get()
     * returns "10+" while the field holds "11".
     */
    public void setSuitDogNum(String suitDogNum) {
        if ("10+".equals(suitDogNum)) {
            this.suitDogNum = "11";
        } else {
            this.suitDogNum = suitDogNum;
        }
    }

    /**
     * Same "11" to "10+" read mapping as getSuitDogNum.
     */
    public String getSuitCatNum() {
        if ("11".equals(suitCatNum)) {
            return "10+";
        } else {
            return suitCatNum;
        }
    }

    /**
     * Same "10+" to "11" write mapping as setSuitDogNum.
     */
    public void setSuitCatNum(String suitCatNum) {
        if ("10+".equals(suitCatNum)) {
            this.suitCatNum = "11";
        } else {
            this.suitCatNum = suitCatNum;
        }
    }

    /**
     * Same read mapping as the dog and cat counts.
     */
    public String getSuitMiniPetNum() {
        if ("11".equals(suitMiniPetNum)) {
            return "10+";
        } else {
            return suitMiniPetNum;
        }
    }

    /**
     * Same write mapping as the dog and cat counts.
     */
    public void setSuitMiniPetNum(String suitMiniPetNum) {
        if ("10+".equals(suitMiniPetNum)) {
            this.suitMiniPetNum = "11";
        } else {
            this.suitMiniPetNum = suitMiniPetNum;
        }
    }

    public int getSfNone() {
        return sfNone;
    }

    public void setSfNone(int sfNone) {
        this.sfNone = sfNone;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getHouseSpace() {
        return houseSpace;
    }

    public void setHouseSpace(String houseSpace) {
        this.houseSpace = houseSpace;
    }

    public int getSfAc() {
        return sfAc;
    }

    public void setSfAc(int sfAc) {
        this.sfAc = sfAc;
    }

    public int getSfElevator() {
        return sfElevator;
    }

    public void setSfElevator(int sfElevator) {
        this.sfElevator = sfElevator;
    }

    public int getSfClosedBalcony() {
        return sfClosedBalcony;
    }

    public void setSfClosedBalcony(int sfClosedBalcony) {
        this.sfClosedBalcony = sfClosedBalcony;
    }

    public int getSfSeaside() {
        return sfSeaside;
    }

    public void setSfSeaside(int sfSeaside) {
        this.sfSeaside = sfSeaside;
    }

    public int getSfGarden() {
        return sfGarden;
    }

    public void setSfGarden(int sfGarden) {
        this.sfGarden = sfGarden;
    }

    public int getSfEasyTraffic() {
        return sfEasyTraffic;
    }

    public void setSfEasyTraffic(int sfEasyTraffic) {
        this.sfEasyTraffic = sfEasyTraffic;
    }
}
