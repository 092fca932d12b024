/*
 * Mutable Serializable record for one story: ids, names and face strings, text, time strings,
 * counters, flags, and two nested lists (HomeLog entries in dairyList, StoryToPet entries in
 * petList). Every accessor reads or writes one field with no conversion or checks, so null lists
 * and zero ids pass straight through. It has every field of HomeStory except face, plus many more,
 * and nothing here converts between the two.
 */
package com.velvivan.xiaogouzaijia.object.homepage;

import com.velvivan.xiaogouzaijia.object.story.StoryToPet;

import java.io.Serializable;
import java.util.List;

public class FosterStoryDetail implements Serializable {
    /**
     * An int rather than a boolean like publishAble; nothing here limits it to set values, so
     * callers decide what each number means.
     */
    int isPraised;

    public int getStoryId() {
        return storyId;
    }

    public void setStoryId(int storyId) {
        this.storyId = storyId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    int storyId;
    String dateTime;
    String uname;
    int isPublic;
    String orderType;
    int commentCount;
    String content;
    String title;
    int ffId;
    String ffname;
    int orderId;
    /**
     * A String, unlike the int isPublic and isPraised flags, so callers compare text here rather
     * than numbers, and it may be null.
     */
    String isDelete;
    String uType;

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public int getIsPraised() {
        return isPraised;
    }

    public void setIsPraised(int isPraised) {
        this.isPraised = isPraised;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    String ffface;
    String uface;

    public String getUface() {
        return uface;
    }

    public void setUface(String uface) {
        this.uface = uface;
    }

    int userId;

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    int praiseCount;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getFfId() {
        return ffId;
    }

    public void setFfId(int ffId) {
        this.ffId = ffId;
    }

    public String getFfname() {
        return ffname;
    }

    public void setFfname(String ffname) {
        this.ffname = ffname;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getFfface() {
        return ffface;
    }

    public void setFfface(String ffface) {
        this.ffface = ffface;
    }

    public int getFuserId() {
        return fuserId;
    }

    public void setFuserId(int fuserId) {
        this.fuserId = fuserId;
    }

    /**
     * Separate from userId; the two ids are set and read independently, and nothing here keeps
     * them in step.
     */
    int fuserId;

    public List<HomeLog> getDairyList() {
        return dairyList;
    }

    public void setDairyList(List<HomeLog> dairyList) {
        this.dairyList = dairyList;
    }

    /**
     * getDairyList returns this list itself, or null if never set, so changes made through the
     * returned list show up in this object.
     */
    List<HomeLog> dairyList;

    public List<StoryToPet> getPetList() {
        return petList;
    }

    public void setPetList(List<StoryToPet> petList) {
        this.petList = petList;
    }

    /**
     * Like dairyList, it is returned as the stored reference, with no empty-list substitution for
     * null.
     */
    List<StoryToPet> petList;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * pid is a String, while storyId, orderId, ffId and userId are ints.
     */
    String pid;

    public String getPraisePerson() {
        return praisePerson;
    }

    public void setPraisePerson(String praisePerson) {
        this.praisePerson = praisePerson;
    }

    String praisePerson;

    public boolean isPublishAble() {
        return publishAble;
    }

    public void setPublishAble(boolean publishAble) {
        this.publishAble = publishAble;
    }

    boolean publishAble;
    /**
     * A String while commentCount, praiseCount and shareCount are ints, so it must be parsed
     * before any arithmetic.
     */
    String read_count;
    public String getRead_count() {
        return read_count;
    }

    public void setRead_count(String read_count) {
        this.read_count = read_count;
    }


    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    int shareCount;


    public String getuType() {
        return uType;
    }

    public void setuType(String uType) {
        this.uType = uType;
    }


    /**
     * Plain ints with no constraint here; HomeStory carries the same pair.
     */
    int sort;
    int flags;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }


    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * startTime, endTime and dateTime are all unparsed Strings, so any ordering between start and
     * end rests with the code that fills them.
     */
    String startTime;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    String  address;

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    String coverPhoto;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    String endTime;


}
