/*
 * Wraps an image URL in original and derives size variants from it, as Album does, except for a
 * URL that has no suffix yet. getThumbnail, getSmall, getBig and getTiny pass their suffix to
 * getImageType, while isGif and isAlimmdn only read original.
 */
package com.velvivan.xiaogouzaijia.object.image;

import android.support.annotation.Nullable;

import com.velvivan.xiaogouzaijia.object.BaseResponse;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

public class BaseImage extends BaseResponse {

    String scale;
    String original;

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getThumbnail(){
        return getImageType("@!thumbnail");
    }

    public String getSmall(){
        return getImageType("@!small");
    }

    public boolean isGif(){
        boolean gif = false;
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

    public String getTiny(){
        return getImageType("@!tiny");
    }

    @Nullable
    private String getImageType(String size) {
        String result;
        if (isAlimmdn()) {
            // Searches for "@!" rather than a bare '@'. If it is absent, the size is appended, so
            // ".../a.jpg" with "@!big" becomes ".../a.jpg@!big". If it is present,
            // ".../a.jpg@!tiny" becomes ".../a.jpg@!big". Other hosts, and null, pass through
            // unchanged.
            if (original.contains("@!")) {
                int index = original.lastIndexOf("@!");
                result = original.substring(0, index) + size;
            } else {
                result = original + size;
            }
        } else {
            result = original;
        }
        return result;
    }
}
