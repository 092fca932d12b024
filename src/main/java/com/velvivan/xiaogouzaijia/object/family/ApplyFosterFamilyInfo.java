/*
 * Holds a foster family application: id card number and picture, true name, qq, wechat, interview
 * date and time, name, userId and session strings, and checked and selected booleans. There are
 * only getters, so fields are filled from inside the package or by reflection, and unset booleans
 * read as false.
 */
package com.velvivan.xiaogouzaijia.object.family;

public class ApplyFosterFamilyInfo {
    String idcard;
    String idcardPic;
    String trueName;
    String qq;
    String wechat;
    String interviewDate;
    String interviewTime;
    String name;
    boolean checked;
    boolean selected;
    String userId;
    String session;

    public String getIdcard() {
        return idcard;
    }

    public String getIdcardPic() {
        return idcardPic;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getQq() {
        return qq;
    }

    public String getWechat() {
        return wechat;
    }

    public String getInterviewDate() {
        return interviewDate;
    }

    public String getInterviewTime() {
        return interviewTime;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getUserId() {
        return userId;
    }

    public String getSession() {
        return session;
    }
}
