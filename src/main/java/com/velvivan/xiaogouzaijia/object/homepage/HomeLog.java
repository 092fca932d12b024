/*
 * Holds one home-feed entry. It carries author fields, location text, the doubles wd and jd, media
 * and photo lists, comments, channel data, counters and display text. The no-argument constructor
 * leaves everything at its defaults, and the copy constructor takes every field from another log.
 * Setters exist only for interaction state (praise, collect, attention, public, delete, comment
 * count) and a few content fields, so an entry already in a list can be updated in place. equals
 * and hashCode use only dairyId and id, so an updated entry still matches its earlier version in
 * lists and hash-based sets.
 */
package com.velvivan.xiaogouzaijia.object.homepage;

import com.velvivan.xiaogouzaijia.object.home.HomeLogStory;
import com.velvivan.xiaogouzaijia.object.home.HomeMedia;
import com.velvivan.xiaogouzaijia.object.im.OtherUserPlain;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Comment;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.FocusChannel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeLog implements Serializable {
    int flags;
    int dairyId;
    int discussId;
    int month;
    String isDelete;
    int userId;
    String dayTime;
    int isChoiceness;
    int isPublic;
    String coverPic;
    String joinCount;
    int storyId;
    String title;
    String subTitle;
    String content;
    String uaddress;
    int commentCount;
    String face;
    String nickname;
    List<Album> photos;
    List<OtherUserPlain> collectUserList;
    String province;
    String city;
    String area;
    /**
     * A single Media kept beside mediaList of HomeMedia. These are separate fields, and nothing
     * here keeps them in agreement.
     */
    Media media;
    int channelId;
    String channelTitle;
    int isPraised;
    int praiseCount;
    int isTop;
    String storyTitle;
    int isGag;
    String uname;
    String address;
    List<HomeMedia> mediaList;
    String recommendCover;
    /**
     * Declared as ArrayList rather than List, so setCommentList accepts only an ArrayList and
     * getCommentList returns one.
     */
    ArrayList<Comment> commentList;
    List<FocusChannel> channelList;
    int attentionState;
    int isCollect;
    int isPublish;
    int collectCount;
    int orderType;
    String chainUrl;
    double wd;
    double jd;
    String chainTitle;
    String id;
    String identity;
    double scale;
    String image;
    String bites;
    String tag;
    int uType;
    int uregionid;
    String collectTime;
    String stime;
    String dateTime;
    String publishTime;
    String voteItemId;
    double coverPicScale;
    /**
     * Nested HomeLogStory kept beside storyId and storyTitle. These are separate fields, and
     * nothing here keeps them in step.
     */
    HomeLogStory story;
    String skipUrl;
    String des;
    /**
     * The only public field. It also has a getter and setter, so it can be written directly as
     * well as through setType.
     */
    public int type;
    String groupName;

    /**
     * Leaves ints at 0, doubles at 0.0, and every String, list and nested object at null, so
     * getters such as getPhotos or getCommentList return null until those fields are filled.
     */
    public HomeLog() {
    }

    /**
     * Copies every field of other; a null other leaves all fields at their defaults.
     */
    public HomeLog(HomeLog other) {
        // Returning early makes new HomeLog(null) behave like new HomeLog(), instead of throwing
        // NullPointerException at the first read of other's fields.
        if (other == null) {
            return;
        }
        this.flags = other.flags;
        this.dairyId = other.dairyId;
        this.discussId = other.discussId;
        this.month = other.month;
        this.isDelete = other.isDelete;
        this.userId = other.userId;
        this.dayTime = other.dayTime;
        this.isChoiceness = other.isChoiceness;
        this.isPublic = other.isPublic;
        this.coverPic = other.coverPic;
        this.joinCount = other.joinCount;
        this.storyId = other.storyId;
        this.title = other.title;
        this.subTitle = other.subTitle;
        this.content = other.content;
        this.uaddress = other.uaddress;
        this.commentCount = other.commentCount;
        this.face = other.face;
        this.nickname = other.nickname;
        // Lists are assigned by reference, not copied. Adding to or removing from photos,
        // collectUserList, mediaList, commentList or channelList through either log changes what
        // both logs see.
        this.photos = other.photos;
        this.collectUserList = other.collectUserList;
        this.province = other.province;
        this.city = other.city;
        this.area = other.area;
        // media, like story below, is assigned by reference, so both logs point at the same nested
        // object.
        this.media = other.media;
        this.channelId = other.channelId;
        this.channelTitle = other.channelTitle;
        this.isPraised = other.isPraised;
        this.praiseCount = other.praiseCount;
        this.isTop = other.isTop;
        this.storyTitle = other.storyTitle;
        this.isGag = other.isGag;
        this.uname = other.uname;
        this.address = other.address;
        this.mediaList = other.mediaList;
        this.recommendCover = other.recommendCover;
        this.commentList = other.commentList;
        this.channelList = other.channelList;
        this.attentionState = other.attentionState;
        this.isCollect = other.isCollect;
        this.isPublish = other.isPublish;
        this.collectCount = other.collectCount;
        this.orderType = other.orderType;
        this.chainUrl = other.chainUrl;
        this.wd = other.wd;
        this.jd = other.jd;
        this.chainTitle = other.chainTitle;
        this.id = other.id;
        this.identity = other.identity;
        this.scale = other.scale;
        this.image = other.image;
        this.bites = other.bites;
        this.tag = other.tag;
        this.uType = other.uType;
        this.uregionid = other.uregionid;
        this.collectTime = other.collectTime;
        this.stime = other.stime;
        this.dateTime = other.dateTime;
        this.publishTime = other.publishTime;
        this.voteItemId = other.voteItemId;
        this.coverPicScale = other.coverPicScale;
        this.story = other.story;
        this.skipUrl = other.skipUrl;
        this.des = other.des;
        // type and groupName are copied too, so a copy keeps whatever setType or setGroupName
        // placed on the original.
        this.type = other.type;
        this.groupName = other.groupName;
    }

    public int getFlags() {
        return flags;
    }

    public int getDairyId() {
        return dairyId;
    }

    public int getDiscussId() {
        return discussId;
    }

    public int getMonth() {
        return month;
    }

    /**
     * Unlike isChoiceness, isPublic, isPraised, isTop, isGag, isCollect and isPublish, which are
     * ints, isDelete is a String, so compare it as text.
     */
    public String getIsDelete() {
        return isDelete;
    }

    public int getUserId() {
        return userId;
    }

    public String getDayTime() {
        return dayTime;
    }

    public int getIsChoiceness() {
        return isChoiceness;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public String getCoverPic() {
        return coverPic;
    }

    /**
     * joinCount is text, unlike commentCount and praiseCount, so parse it before any arithmetic.
     */
    public String getJoinCount() {
        return joinCount;
    }

    public int getStoryId() {
        return storyId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getContent() {
        return content;
    }

    public String getUaddress() {
        return uaddress;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getFace() {
        return face;
    }

    public String getNickname() {
        return nickname;
    }

    public List<Album> getPhotos() {
        return photos;
    }

    public List<OtherUserPlain> getCollectUserList() {
        return collectUserList;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public Media getMedia() {
        return media;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public int getIsPraised() {
        return isPraised;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getIsTop() {
        return isTop;
    }

    public String getStoryTitle() {
        return storyTitle;
    }

    public int getIsGag() {
        return isGag;
    }

    public String getUname() {
        return uname;
    }

    public String getAddress() {
        return address;
    }

    public List<HomeMedia> getMediaList() {
        return mediaList;
    }

    public String getRecommendCover() {
        return recommendCover;
    }

    /**
     * Returns the stored ArrayList itself, so adding a comment through it also changes any copy
     * that shares the list.
     */
    public ArrayList<Comment> getCommentList() {
        return commentList;
    }

    public List<FocusChannel> getChannelList() {
        return channelList;
    }

    public int getAttentionState() {
        return attentionState;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public int getIsPublish() {
        return isPublish;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getChainUrl() {
        return chainUrl;
    }

    public double getWd() {
        return wd;
    }

    public double getJd() {
        return jd;
    }

    public String getChainTitle() {
        return chainTitle;
    }

    public String getId() {
        return id;
    }

    public String getIdentity() {
        return identity;
    }

    public double getScale() {
        return scale;
    }

    public String getImage() {
        return image;
    }

    public String getBites() {
        return bites;
    }

    public String getTag() {
        return tag;
    }

    public int getuType() {
        return uType;
    }

    public int getUregionid() {
        return uregionid;
    }

    public String getCollectTime() {
        return collectTime;
    }

    public String getStime() {
        return stime;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getVoteItemId() {
        return voteItemId;
    }

    public double getCoverPicScale() {
        return coverPicScale;
    }

    public HomeLogStory getStory() {
        return story;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public String getDes() {
        return des;
    }

    public int getType() {
        return type;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Replaces only the list reference. Copies made earlier keep pointing at the old list, and
     * commentCount is left unchanged.
     */
    public void setCommentList(ArrayList<Comment> commentList) {
        this.commentList = commentList;
    }

    public void setAttentionState(int attentionState) {
        this.attentionState = attentionState;
    }

    public void setIsPraised(int isPraised) {
        this.isPraised = isPraised;
    }

    /**
     * Stores the count as given. Nothing here ties it to isPraised, so the flag and the count
     * change only when each setter is called.
     */
    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * As with praise, the count is stored independently of isCollect, and neither setter adjusts
     * the other.
     */
    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPhotos(List<Album> photos) {
        this.photos = photos;
    }

    /**
     * Stored apart from commentList, so setting the count does not resize the list and changing
     * the list does not recount.
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * dairyId feeds equals and hashCode. Changing it while the log is in a HashSet or is a HashMap
     * key leaves the log filed under its old hash, where contains and remove no longer find it.
     */
    public void setDairyId(int dairyId) {
        this.dairyId = dairyId;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Two logs are the same entry when dairyId and id match, so a list fetched again can be
     * matched against the one on screen (indexOf, remove).
     */
    @Override
    public boolean equals(Object o) {
        // The identity check comes first, so comparing an entry with itself skips the field
        // comparison.
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false. A subclass instance with
        // matching keys still compares equal.
        if (!(o instanceof HomeLog)) {
            return false;
        }
        HomeLog other = (HomeLog) o;
        // Fields such as praiseCount, isCollect and title are ignored, so a log whose counters
        // changed still equals its earlier version. When both ids are null, the logs match on
        // dairyId alone: dairyId 7 with null on both sides is equal, while null against "7" is
        // not.
        return dairyId == other.dairyId && (id == null ? other.id == null : id.equals(other.id));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal logs share a hash. For example, dairyId 2
        // with id "a" gives 31*2 + 97 = 159, and a null id adds 0. 31*dairyId may overflow int and
        // wrap, which still gives equal logs the same hash.
        return 31 * dairyId + (id == null ? 0 : id.hashCode());
    }
}
