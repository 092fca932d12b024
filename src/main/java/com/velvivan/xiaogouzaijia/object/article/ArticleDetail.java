/*
 * Carries an article's editable content: channel, visibility and publish flags, cover picture and
 * its scale, title, subtitle, story id and the ordered list of ArticleBodyDetail fragments.
 * Callers fill it through setters and read it back through getters. Java serialization of an
 * instance also writes each fragment, which works because ArticleBodyDetail is serializable too.
 */
package com.velvivan.xiaogouzaijia.object.article;

import java.io.Serializable;
import java.util.List;

public class ArticleDetail implements Serializable {
    int channelId;
    /**
     * isPublic and isPublish are int flags the caller sets, and each stays 0 until set.
     */
    int isPublic;
    int isPublish;
    String coverPic;
    String title;
    String subTitle;
    /**
     * The list keeps the order the caller gave and is null until setFragments is called.
     */
    List<ArticleBodyDetail> fragments;
    double coverPicScale;
    int storyId;
    /** The saved article's id, 0 for a new one: the save of an article keeps it. */
    int articleId;

    public int getChannelId() {
        return channelId;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public List<ArticleBodyDetail> getFragments() {
        return fragments;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getIsPublish() {
        return isPublish;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public void setIsPublish(int isPublish) {
        this.isPublish = isPublish;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setFragments(List<ArticleBodyDetail> fragments) {
        this.fragments = fragments;
    }

    public void setCoverPicScale(double coverPicScale) {
        this.coverPicScale = coverPicScale;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setStoryId(int storyId) {
        this.storyId = storyId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
