/*
 * Carries what the family review screen needs: the ffId and orderId it belongs to, the ffName and
 * ffFace values, and three tag lists kept apart by the field that stores them. Unlike the family
 * adapter item, no getter here fills in a missing list, so each one returns null until it is set.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import com.velvivan.xiaogouzaijia.object.BaseResponse;

import java.util.List;

public class CommentToFamilyInfo extends BaseResponse{

    String ffId;

    String orderId;

    String ffFace;

    String ffName;

    /**
     * Each of these three lists is passed back as given; the class does not sort, copy or filter
     * them.
     */
    List<TagInfo> attTagInfos;
    List<TagInfo> conTagInfos;
    List<TagInfo> envTagInfos;

    public String getFfId() {
        return ffId;
    }

    public void setFfId(String ffId) {
        this.ffId = ffId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getFfFace() {
        return ffFace;
    }

    public void setFfFace(String ffFace) {
        this.ffFace = ffFace;
    }

    public String getFfName() {
        return ffName;
    }

    public void setFfName(String ffName) {
        this.ffName = ffName;
    }

    public List<TagInfo> getAttTagInfos() {
        return attTagInfos;
    }

    public void setAttTagInfos(List<TagInfo> attTagInfos) {
        this.attTagInfos = attTagInfos;
    }

    public List<TagInfo> getConTagInfos() {
        return conTagInfos;
    }

    public void setConTagInfos(List<TagInfo> conTagInfos) {
        this.conTagInfos = conTagInfos;
    }

    public List<TagInfo> getEnvTagInfos() {
        return envTagInfos;
    }

    public void setEnvTagInfos(List<TagInfo> envTagInfos) {
        this.envTagInfos = envTagInfos;
    }
}
