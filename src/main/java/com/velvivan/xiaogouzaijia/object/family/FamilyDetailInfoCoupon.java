package com.velvivan.xiaogouzaijia.object.family;

/**
 * Holds one coupon's data: code, id, name, image, start and end strings, a collect count, a
 * receive limit and a receive string. It neither extends BaseResponse nor implements Serializable,
 * so Java serialization fails for an instance reached through a serializable field.
 */
public class FamilyDetailInfoCoupon {
    //优惠券
    String csActiEnd;
    /**
     * csActiStart and csActiEnd are unparsed strings; nothing here keeps the start before the end.
     */
    String csActiStart;
    String csCode;
    /**
     * csCollectNum and csRecLimit are independent ints, and nothing here stops the collect count
     * from passing the limit.
     */
    int csCollectNum;
    int csId;
    String csName;
    int csRecLimit;
    /**
     * csReceive is a string, unlike the two counters, so its values are not constrained here.
     */
    String csReceive;
    String csSpecImage;

    public String getCsActiEnd() {
        return csActiEnd;
    }

    public void setCsActiEnd(String csActiEnd) {
        this.csActiEnd = csActiEnd;
    }

    public String getCsActiStart() {
        return csActiStart;
    }

    public void setCsActiStart(String csActiStart) {
        this.csActiStart = csActiStart;
    }

    public String getCsCode() {
        return csCode;
    }

    public void setCsCode(String csCode) {
        this.csCode = csCode;
    }

    public int getCsCollectNum() {
        return csCollectNum;
    }

    public void setCsCollectNum(int csCollectNum) {
        this.csCollectNum = csCollectNum;
    }

    public int getCsId() {
        return csId;
    }

    public void setCsId(int csId) {
        this.csId = csId;
    }

    public String getCsName() {
        return csName;
    }

    public void setCsName(String csName) {
        this.csName = csName;
    }

    public int getCsRecLimit() {
        return csRecLimit;
    }

    public void setCsRecLimit(int csRecLimit) {
        this.csRecLimit = csRecLimit;
    }

    public String getCsReceive() {
        return csReceive;
    }

    public void setCsReceive(String csReceive) {
        this.csReceive = csReceive;
    }

    public String getCsSpecImage() {
        return csSpecImage;
    }

    public void setCsSpecImage(String csSpecImage) {
        this.csSpecImage = csSpecImage;
    }
}
