/*
 * Model for one picked or uploaded photo. The local path and an int selected flag drive the picker
 * grid. Further fields carry upload progress, uploaded and compressed URLs, aspect ratio and post
 * state.
 */
package com.velvivan.xiaogouzaijia.ui.album.obj;

import com.velvivan.xiaogouzaijia.object.BaseResponse;

public class PhotoItem extends BaseResponse {

    public String imagePath;

    /**
     * 1 means selected and 0 not selected. The grid adapter and the picker's click handler both
     * compare against 1, so any other value reads as unselected.
     */
    public int selected;

    public PhotoItem() {
    }

    public PhotoItem(String imageUrl, int selected) {
        this.imagePath = imageUrl;
        this.selected = selected;
    }

    String tagInfo;// 动态内容json

    public int getPushProgress() {
        return pushProgress;
    }

    public void setPushProgress(int pushProgress) {
        this.pushProgress = pushProgress;
    }

    /**
     * Starts at -1, the no-post state, until setPushProgress changes it.
     */
    int pushProgress = -1;// 当前发布的动态，是否发布成功 0成功 1进行中 2失败 –1也没有动态

    private int imageProgress;

    public int getImageProgress() {
        return imageProgress;
    }

    public void setImageProgress(int imageProgress) {
        this.imageProgress = imageProgress;
    }

    int isDefault = 0;// 0非默认背景图 1默认图

    public String scale;// 宽高比例

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String upLoadUrl;// 记录已上传图片

    public String getUpLoadUrl() {
        return upLoadUrl;
    }

    public void setUpLoadUrl(String upLoadUrl) {
        this.upLoadUrl = upLoadUrl;
    }

    public String compressUrl;

    public String getCompressUrl() {
        return compressUrl;
    }

    public void setCompressUrl(String compressUrl) {
        this.compressUrl = compressUrl;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(String tagInfo) {
        this.tagInfo = tagInfo;
    }

    /**
     * Returns the int flag rather than a boolean; callers test it against 1.
     */
    public int isSelected() {
        return selected;
    }

    public void setSelected(int isSelected) {
        this.selected = isSelected;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

}
