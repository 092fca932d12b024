/*
 * Serializable bundle of what a page shares: link, share type, title, description and icon, the
 * fallback title, description and icon, an image resource id, a share id and a flag for the page's
 * right bar. Callers fill it through the setters, and the sharing code reads the link and texts
 * back through the getters.
 */
package com.velvivan.xiaogouzaijia.sqltools;

import com.velvivan.xiaogouzaijia.ui.other.MpSahreInfo;

import java.io.Serializable;

public class WebShare implements Serializable {
    /**
     * When this has no "://", UmengApi.shareIntent puts the site's part URL in front of it, so a
     * path within the site goes out as a full address; when null, no link line is added.
     */
    String url;
    int type;
    int drawableId;
    String description;
    String icon;
    String title;
    String defaultTitle;
    /**
     * UmengApi.shareIntent uses this when StringUtil.isEmpty reports the description empty; if
     * this is null too, the shared text gets no description line.
     */
    String defaultDescription;
    /**
     * Starts true, so an object built without calling setHasRightBar(false) keeps the right bar.
     */
    boolean hasRightBar = true;
    String defaultIcon;
    int webViewShareType;
    MpSahreInfo mpShareInfo;
    int shareId;

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHasRightBar() {
        return hasRightBar;
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }

    public String getDefaultDescription() {
        return defaultDescription;
    }

    public String getIcon() {
        return icon;
    }

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDefaultTitle(String defaultTitle) {
        this.defaultTitle = defaultTitle;
    }

    public void setDefaultDescription(String defaultDescription) {
        this.defaultDescription = defaultDescription;
    }

    public void setWebViewShareType(int webViewShareType) {
        this.webViewShareType = webViewShareType;
    }

    public void setMpShareInfo(MpSahreInfo mpShareInfo) {
        this.mpShareInfo = mpShareInfo;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    public void setHasRightBar(boolean hasRightBar) {
        this.hasRightBar = hasRightBar;
    }
}
