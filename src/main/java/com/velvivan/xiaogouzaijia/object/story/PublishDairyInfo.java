/*
 * Mutable draft of a story or diary post, annotated for LiteOrm with userId as its key. It carries
 * text, visibility, video or photo media, topic and channel lists, linked-story JSON and a
 * location with coordinates. Callers fill it through the setters, and setMediaJson turns one video
 * into the JSON list String kept in mediaJson. Topics are held twice, as the topicJson list and
 * the topicJsons String, and nothing here keeps the two in step.
 */
package com.velvivan.xiaogouzaijia.object.story;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;
import com.velvivan.xiaogouzaijia.object.home.HomeMedia;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

public class PublishDairyInfo {
    /**
     * isVideo only marks the media kind, and setting it does not clear photos or the video fields.
     */
    boolean isVideo;
    // -1 means unset: HttpRequest.postStory leaves such ids out of the request.
    int storyId = -1;
    /**
     * type and dairyId also start at -1 rather than 0, so a value never set can be told apart from
     * a real 0.
     */
    int type = -1;
    /**
     * Starts as an empty list, not null, so it can be added to at once, but setTopicJson may still
     * replace it with null.
     */
    ArrayList<String> topicJson = new ArrayList<>();
    /**
     * BY_MYSELF means LiteOrm does not generate the key, so userId must be set before the object
     * is stored, and two drafts with the same userId share one key.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    int userId;
    String content;
    String linkStoryJson;
    String topicJsons;
    String draftPhotoJsons;
    String upLoadCoverUrl;
    String upLoadVideoUrl;
    int isPublic;
    String videoPath;
    String videoCoverPath;
    /**
     * Starts non-null like topicJson but has only a getter, so changing channels means mutating
     * the returned list.
     */
    List<String> channelJson = new ArrayList<>();
    /**
     * Unlike the two lists above, photos stays null until setPhotos is called.
     */
    List<StoryPhoto> photos;
    String province;
    String city;
    String area;
    String address;
    /**
     * jd and wd default to 0.0, so an unset location reads the same as the point 0,0.
     */
    double jd;
    double wd;
    int dairyId = -1;
    /**
     * Within this class only setMediaJson writes it, and there is no plain setter.
     */
    String mediaJson;

    public ArrayList<String> getTopicJson() {
        return topicJson;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public String getLinkStoryJson() {
        return linkStoryJson;
    }

    public String getContent() {
        return content;
    }

    public String getTopicJsons() {
        return topicJsons;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public String getUpLoadCoverUrl() {
        return upLoadCoverUrl;
    }

    public String getUpLoadVideoUrl() {
        return upLoadVideoUrl;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoCoverPath() {
        return videoCoverPath;
    }

    public String getDraftPhotoJsons() {
        return draftPhotoJsons;
    }

    public List<String> getChannelJson() {
        return channelJson;
    }

    public String getAddress() {
        return address;
    }

    public double getWd() {
        return wd;
    }

    public double getJd() {
        return jd;
    }

    public int getStoryId() {
        return storyId;
    }

    public String getArea() {
        return area;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public int getDairyId() {
        return dairyId;
    }

    public int getType() {
        return type;
    }

    public List<StoryPhoto> getPhotos() {
        return photos;
    }

    public String getMediaJson() {
        return mediaJson;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public void setStoryId(int storyId) {
        this.storyId = storyId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLinkStoryJson(String linkStoryJson) {
        this.linkStoryJson = linkStoryJson;
    }

    public void setTopicJsons(String topicJsons) {
        this.topicJsons = topicJsons;
    }

    public void setDraftPhotoJsons(String draftPhotoJsons) {
        this.draftPhotoJsons = draftPhotoJsons;
    }

    public void setUpLoadCoverUrl(String upLoadCoverUrl) {
        this.upLoadCoverUrl = upLoadCoverUrl;
    }

    public void setUpLoadVideoUrl(String upLoadVideoUrl) {
        this.upLoadVideoUrl = upLoadVideoUrl;
    }

    /**
     * Stores the given list itself, so passing null makes getTopicJson return null.
     */
    public void setTopicJson(ArrayList<String> topicJson) {
        this.topicJson = topicJson;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoCoverPath(String videoCoverPath) {
        this.videoCoverPath = videoCoverPath;
    }

    public void setPhotos(List<StoryPhoto> photos) {
        this.photos = photos;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setJd(double jd) {
        this.jd = jd;
    }

    public void setWd(double wd) {
        this.wd = wd;
    }

    /**
     * Stores one video as a one-element JSON list of {cover, coverScale, media}, the shape the
     * story's media list comes back in.
     */
    public void setMediaJson(String cover, String coverScale, String media) {
        // Example: ("c.jpg", "1.5", "v.mp4") builds one HomeMedia holding those three values and
        // wraps it in a list of one, and JSONUtil turns that list into the stored String.
        HomeMedia m = new HomeMedia();
        m.setCover(cover);
        m.setCoverScale(coverScale);
        m.setMedia(media);
        List<HomeMedia> list = new ArrayList<>();
        list.add(m);
        // Each call replaces any earlier mediaJson, so this path holds at most one video.
        this.mediaJson = JSONUtil.getInstance().toJsonString(list);
    }
}
