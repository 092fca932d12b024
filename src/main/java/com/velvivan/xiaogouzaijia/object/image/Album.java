/*
 * Describes one album picture or media item and derives size variants of its image URL.
 * getThumbnail, getSmall, getBig and getTiny each pass a suffix to getImageType. getImageType
 * rewrites original only when isAlimmdn finds the alimmdn.com host; any other URL, and a null one,
 * comes back unchanged. isGif reads the same original field, so every derived value depends on
 * setOriginal having been called.
 */
package com.velvivan.xiaogouzaijia.object.image;

import android.support.annotation.Nullable;

import com.velvivan.xiaogouzaijia.object.BaseResponse;
import com.velvivan.xiaogouzaijia.utils.JsonIgnore;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

public class Album extends BaseResponse {

    int dairyId;
    int id;
    /**
     * Stays 0 until setIsDefault is called.
     */
    int isDefault = 0;
    @JsonIgnore
    String path;
    //media
    boolean isMedia = false;
    String aId;
    String original;
    String tagInfo;
    String scale;

    public boolean isMedia() {
        return isMedia;
    }

    public void setMedia(boolean media) {
        isMedia = media;
    }

    public int getDairyId() {
        return dairyId;
    }

    public void setDairyId(int dairyId) {
        this.dairyId = dairyId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getaId() {
        return aId;
    }

    public void setaId(String aId) {
        this.aId = aId;
    }

    public String getThumbnail(){
        return getImageType("@!thumbnail");
    }

    public String getSmall(){
        return getImageType("@!small");
    }

    public boolean isGif(){
        boolean gif = false;
        // The length must exceed 4, so a bare ".gif" of exactly four characters is not a GIF;
        // "a.GIF" passes because its last four characters are lowercased before the comparison.
        if(!StringUtil.isEmpty(this.original) && this.original.length()>4){
            if(this.original.substring(this.original.length()-4,this.original.length()).toLowerCase().equals(".gif")){
                gif =  true;
            }
        }
        return gif;
    }

    public boolean isAlimmdn(){
        return !StringUtil.isEmpty(original) && original.contains("alimmdn.com");
    }

    public String getBig(){
        return getImageType("@!big");
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getTiny(){
        return getImageType("@!tiny");
    }

    /**
     * Returns null when original is null, because isAlimmdn is then false. For a matching URL it
     * cuts at the last '@' and appends size, so ".../a.jpg@!big" with "@!small" becomes
     * ".../a.jpg@!small". A matching URL that has no '@' is returned as is, with no suffix added,
     * which differs from BaseImage.
     */
    @Nullable
    private String getImageType(String size) {
        String result;
        if (isAlimmdn()) {
            if (original.contains("@")) {
                int index = original.lastIndexOf("@");
                result = original.substring(0, index) + size;
            } else {
                result = original;
            }
        } else {
            result = original;
        }
        return result;
    }

}
