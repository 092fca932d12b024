package com.velvivan.xiaogouzaijia.ui.erweima;

import java.io.Serializable;

/**
 * What the QR code screen shows: the title, the owner's logo, name and address, and the share
 * link the code encodes.
 */
public class QRCode implements Serializable {

    private String title;
    private String logo;
    private String name;
    private String address;
    private String shareUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
