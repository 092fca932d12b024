/*
 * Serializable share payload holding a plain url and a mini-program part. isMpSahreInfoNull treats
 * the mini-program part as unusable when it is null or any of its defaultcontentUrl, path or
 * userName fields is empty.
 */
package com.velvivan.xiaogouzaijia.ui.other;

import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    /**
     * 一个是url，一个是mp
     */

    String url;

    MpSahreInfo mp;

    /**
     * 小程序的分享内容是否为空
     */
    public boolean isMpSahreInfoNull() {
        return mp == null || StringUtil.isEmpty(mp.getDefaultcontentUrl()) ||
                StringUtil.isEmpty(mp.getPath()) || StringUtil.isEmpty(mp.getUserName());
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public MpSahreInfo getMp() {
        return mp;
    }

    public void setMp(MpSahreInfo mp) {
        this.mp = mp;
    }
}
