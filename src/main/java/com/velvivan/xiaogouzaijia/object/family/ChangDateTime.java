package com.velvivan.xiaogouzaijia.object.family;

/**
 * The contact QQ and interview date and time a family changes (appFamily/operateFamilyInfo, op 2).
 */
public class ChangDateTime {
    private String qq;
    private String interviewDate;
    private String interviewTime;

    public String getQq() {
        return qq;
    }

    public String getInterviewDate() {
        return interviewDate;
    }

    public String getInterviewTime() {
        return interviewTime;
    }
}
