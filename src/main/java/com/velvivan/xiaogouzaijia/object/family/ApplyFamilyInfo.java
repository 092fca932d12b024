package com.velvivan.xiaogouzaijia.object.family;

import com.velvivan.xiaogouzaijia.object.initallserver.EnvFacType;
import com.velvivan.xiaogouzaijia.object.initallserver.ServerType;
import com.velvivan.xiaogouzaijia.object.other.LocationInfo;
import com.velvivan.xiaogouzaijia.sqltools.BaseModel;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.util.List;

/**
 * Collects a family application as a BaseModel. Name, content, qq, wechat, id card, interview and
 * photo fields are plain values, while the location and the facility, environment, experience,
 * photo, server and other lists are kept as JSON text. Typed setters serialize through JSONUtil
 * into the matching string field, and typed getters rebuild a list from that string on every call,
 * using JSONUtil for EnvFacType and ServerType lists and JsonParse for experience and photo lists.
 * The raw string accessors work on the same fields, so both routes share one string per list.
 */
public class ApplyFamilyInfo extends BaseModel {

    private int userId;
    private String name;//家庭名
    private String content;//简介
    private String qq;//qq
    private String wechat;//wechat
    private String idcard;//idcard
    private String idcardPic;//idcardPic
    private String trueName;//trueName
    private String interviewDate;
    private String interviewTime;
    private int idType;
    private String photo;
    private int agreementCheck;//1同意协议0不同意

    private String locationInfoSring;//json字符串，坐标详细信息
    private String facListSring;//json字符串，基本设施
    private String envListString;//json字符串，家庭环境
    private String expListString;//json字符串，照顾经验
    private String photoListString;//json字符串，相册
    private String serverListString;//json字符串，服务情况
    private String otherListString;//json字符串，其它

    /**
     * locationInfo is set only through setFamPosition; no method rebuilds it from
     * locationInfoSring, so after setFamPositionSring alone getFamPosition still returns the
     * earlier object, or null if none was set.
     */
    private LocationInfo locationInfo;

    /**
     * These two accessors are the raw JSON side of the location and touch locationInfoSring only.
     */
    public String getFamPositionSring() {
        return locationInfoSring;
    }

    public void setFamPositionSring(String locationInfoSring) {
        this.locationInfoSring = locationInfoSring;
    }


    public LocationInfo getFamPosition() {
        return locationInfo;
    }

    /**
     * Keeps the object and its JSON in step: the object is stored first, then JSONUtil serializes
     * that same reference into locationInfoSring. Later changes to the LocationInfo object show
     * through getFamPosition but not in the string until this setter runs again.
     */
    public void setFamPosition(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
        setFamPositionSring(JSONUtil.getInstance().toJsonString(locationInfo));
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getAgreementCheck() {
        return agreementCheck;
    }

    public void setAgreementCheck(int agreementCheck) {
        this.agreementCheck = agreementCheck;
    }

    public String getFacListSring() {
        return facListSring;
    }

    public void setFacListSring(String facListSring) {
        this.facListSring = facListSring;
    }

    public String getEnvListString() {
        return envListString;
    }

    public void setEnvListString(String envListString) {
        this.envListString = envListString;
    }

    public String getExpListString() {
        return expListString;
    }

    public void setExpListString(String expListString) {
        this.expListString = expListString;
    }

    public String getPhotoListString() {
        return photoListString;
    }

    public void setPhotoListString(String photoListString) {
        this.photoListString = photoListString;
    }

    public String getServerListString() {
        return serverListString;
    }

    public void setServerListString(String serverListString) {
        this.serverListString = serverListString;
    }

    public String getOtherListString() {
        return otherListString;
    }

    public void setOtherListString(String otherListString) {
        this.otherListString = otherListString;
    }


    /**
     * Parses facListSring afresh on every call, so edits to the returned list leave the stored
     * string unchanged until the list goes back through setFacList; getEnvList, getServerList and
     * getOtherList follow the same rule for their own strings.
     */
    public List<EnvFacType> getFacList() {
        return JSONUtil.getInstance().JsonToJavaS(facListSring, EnvFacType.class);
    }

    /**
     * Replaces facListSring with JSONUtil's output for the given list; whatever that output is for
     * a null or empty list is what getFacList will later parse.
     */
    public void setFacList(List<EnvFacType> facList) {
        this.facListSring = JSONUtil.getInstance().toJsonString(facList);
    }

    public List<EnvFacType> getEnvList() {
        return JSONUtil.getInstance().JsonToJavaS(envListString, EnvFacType.class);
    }

    public void setEnvList(List<EnvFacType> envList) {
        this.envListString = JSONUtil.getInstance().toJsonString(envList);
    }

    /**
     * Server and other lists share the ServerType element type but live in separate strings, so
     * writing one never changes the other.
     */
    public List<ServerType> getServerList() {
        return JSONUtil.getInstance().JsonToJavaS(serverListString, ServerType.class);
    }

    public void setServerList(List<ServerType> serverList) {
        this.serverListString = JSONUtil.getInstance().toJsonString(serverList);
    }

    public List<ServerType> getOtherList() {
        return JSONUtil.getInstance().JsonToJavaS(otherListString, ServerType.class);
    }

    public void setOtherList(List<ServerType> otherList) {
        this.otherListString = JSONUtil.getInstance().toJsonString(otherList);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getIdcardPic() {
        return idcardPic;
    }

    public void setIdcardPic(String idcardPic) {
        this.idcardPic = idcardPic;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getInterviewDate() {
        return interviewDate;
    }

    public void setInterviewDate(String interviewDate) {
        this.interviewDate = interviewDate;
    }

    public String getInterviewTime() {
        return interviewTime;
    }

    public void setInterviewTime(String interviewTime) {
        this.interviewTime = interviewTime;
    }

    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Reads expListString through JsonParse.parseExpList while setExpList writes it with JSONUtil,
     * so a round trip relies on both using the same JSON shape, and text stored through
     * setExpListString must also match what parseExpList expects.
     */
    public List<ExperienceInfo> getExpList() {
        return JsonParse.getInstance().parseExpList(expListString);
    }

    public void setExpList(List<ExperienceInfo> expList) {
        this.expListString = JSONUtil.getInstance().toJsonString(expList);
    }

    /**
     * Same split as the experience list: JSONUtil writes photoListString, JsonParse.parsePhotoList
     * reads it, and each call parses again.
     */
    public List<PhotoItem> getPhotoList() {
        return JsonParse.getInstance().parsePhotoList(photoListString);
    }

    public void setPhotoList(List<PhotoItem> photoList) {
        this.photoListString = JSONUtil.getInstance().toJsonString(photoList);
    }

    /**
     * Prints every stored field, with the location and each list shown as raw JSON; the
     * locationInfo object itself is left out.
     */
    @Override
    public String toString() {
        return "ApplyFamilyInfo{" +
                "userId=" + userId +
                ", name='" + name + '\'' +
                ", content='" + content + '\'' +
                ", qq='" + qq + '\'' +
                ", wechat='" + wechat + '\'' +
                ", idcard='" + idcard + '\'' +
                ", idcardPic='" + idcardPic + '\'' +
                ", trueName='" + trueName + '\'' +
                ", interviewDate='" + interviewDate + '\'' +
                ", interviewTime='" + interviewTime + '\'' +
                ", idType=" + idType +
                ", photo='" + photo + '\'' +
                ", locationInfoSring='" + locationInfoSring + '\'' +
                ", facListSring='" + facListSring + '\'' +
                ", envListString='" + envListString + '\'' +
                ", expListString='" + expListString + '\'' +
                ", photoListString='" + photoListString + '\'' +
                ", serverListString='" + serverListString + '\'' +
                ", otherListString='" + otherListString + '\'' +
                ", agreementCheck=" + agreementCheck +
                '}';
    }
}
