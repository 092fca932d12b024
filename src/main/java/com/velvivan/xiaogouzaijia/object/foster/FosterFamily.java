/*
 * Describes one listed family. It carries display text and image URLs, ffId as a string, a double
 * scale, an enable code with an unable reason, and a list of FosterLabel. Setters cover image,
 * title, des, scale, skipUrl, ffName, canClose, code and position, so an entry can be built in
 * code from those alone. The other fields keep their defaults unless reflection or same-package
 * code fills them. code and position have setters but no getters, so their values are reachable
 * only from this package.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import java.io.Serializable;
import java.util.List;

public class FosterFamily implements Serializable {
    String image;
    String title;
    String des;
    String skipUrl;
    String ffId;
    double scale;
    int canClose;
    String grade;
    /**
     * An int, so a fractional deposit cannot be stored here.
     */
    int depositBalance;
    String starLevel;
    String fosHol;
    List<FosterLabel> famLabels;
    String fosHolIcon;
    int enable;
    String unableReason;
    /**
     * Kept as text rather than a number, so parse it before any arithmetic.
     */
    String price;
    String addr;
    String ffName;
    String distance;
    String portrait;
    String cover;
    String uface;
    String code;
    int position;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public String getFfId() {
        return ffId;
    }

    public double getScale() {
        return scale;
    }

    public int getCanClose() {
        return canClose;
    }

    public String getGrade() {
        return grade;
    }

    public int getDepositBalance() {
        return depositBalance;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public String getFosHol() {
        return fosHol;
    }

    public List<FosterLabel> getFamLabels() {
        return famLabels;
    }

    public String getFosHolIcon() {
        return fosHolIcon;
    }

    public int getEnable() {
        return enable;
    }

    public String getUnableReason() {
        return unableReason;
    }

    public String getPrice() {
        return price;
    }

    public String getAddr() {
        return addr;
    }

    public String getFfName() {
        return ffName;
    }

    public String getDistance() {
        return distance;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getCover() {
        return cover;
    }

    public String getUface() {
        return uface;
    }

    public void setCanClose(int canClose) {
        this.canClose = canClose;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public void setFfName(String ffName) {
        this.ffName = ffName;
    }
}
