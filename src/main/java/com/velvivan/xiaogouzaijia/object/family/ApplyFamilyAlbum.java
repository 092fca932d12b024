/*
 * Holds one album image entry as a BaseResponse: the original, scale and tagInfo strings, each
 * with a direct getter and setter.
 */
package com.velvivan.xiaogouzaijia.object.family;

import com.velvivan.xiaogouzaijia.object.BaseResponse;

public class ApplyFamilyAlbum extends BaseResponse {
    /**
     * None of the three strings is parsed or checked here; each keeps whatever text it was given.
     */
    String original;
    String scale;// 图片宽高
    String tagInfo;//标签

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }


    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(String tagInfo) {
        this.tagInfo = tagInfo;
    }
}
