/*
 * Holds a Banner, an ffId, an isOverTime int and a time string as a BaseResponse, each read and
 * written directly.
 */
package com.velvivan.xiaogouzaijia.object.family;

import com.velvivan.xiaogouzaijia.object.BaseResponse;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Banner;

public class ApplyFamilyVideoCountDown extends BaseResponse {


    Banner banner;
    int ffId;
    /**
     * isOverTime is an int rather than a boolean, so the values it can carry are not limited here,
     * and it reads 0 until set.
     */
    int isOverTime;
    /**
     * time stays an unparsed string.
     */
    String time;

    public int getFfId() {
        return ffId;
    }

    public void setFfId(int ffId) {
        this.ffId = ffId;
    }

    public int getIsOverTime() {
        return isOverTime;
    }

    public void setIsOverTime(int isOverTime) {
        this.isOverTime = isOverTime;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
