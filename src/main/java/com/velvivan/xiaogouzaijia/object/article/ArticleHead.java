/*
 * Describes an article's header: author id, nickname, face and identity, title, cover, content,
 * story title, date and modify time, praise and comment counts, and int flags for the collect,
 * public, publish, reward, praised and gag states. Only the public, reward, praised and collect
 * flags have setters, so they are the only fields code can change after the object is built. The
 * rest are read-only here.
 */
package com.velvivan.xiaogouzaijia.object.article;

import com.velvivan.xiaogouzaijia.ui.homepage.obj.FocusChannel;

import java.io.Serializable;
import java.util.List;

public class ArticleHead implements Serializable {
    int userId;
    int isCollect;
    String nickName;
    String title;
    String face;
    String content;
    String cover;
    int isPublic;
    int isPublish;
    int storyId;
    int isReward;
    String identity;
    /**
     * Each ChildBites entry in paragraphList can hold its own nested child list.
     */
    List<ChildBites> paragraphList;
    int isGag;
    /**
     * Java serialization of an ArticleHead also writes the elements of this list.
     */
    List<FocusChannel> channelList;
    String dateTime;
    String storyTitle;
    String modifyTime;
    int isPraised;
    /**
     * The counts default to 0 when no value is supplied. setIsPraised does not adjust praiseCount,
     * so the flag and the count change independently.
     */
    int praiseCount;
    int commentCount;

    public int getUserId() {
        return userId;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTitle() {
        return title;
    }

    public String getFace() {
        return face;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public int getIsPublish() {
        return isPublish;
    }

    public int getStoryId() {
        return storyId;
    }

    public int getIsReward() {
        return isReward;
    }

    public String getIdentity() {
        return identity;
    }

    public List<ChildBites> getParagraphList() {
        return paragraphList;
    }

    public int getIsGag() {
        return isGag;
    }

    public List<FocusChannel> getChannelList() {
        return channelList;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getStoryTitle() {
        return storyTitle;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public int getIsPraised() {
        return isPraised;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public void setIsReward(int isReward) {
        this.isReward = isReward;
    }

    public void setIsPraised(int isPraised) {
        this.isPraised = isPraised;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }
}
