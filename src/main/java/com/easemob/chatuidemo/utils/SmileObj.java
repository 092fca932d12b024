package com.easemob.chatuidemo.utils;

/**
 * One smiley: cht is the text written into a message (e.g. "[微笑]"), chs the name of the drawable
 * that shows it.
 */
public class SmileObj {

    private String cht;
    private String chs;

    public SmileObj() {
    }

    public SmileObj(String cht, String chs) {
        this.cht = cht;
        this.chs = chs;
    }

    public String getCht() {
        return cht;
    }

    public void setCht(String cht) {
        this.cht = cht;
    }

    public String getChs() {
        return chs;
    }

    public void setChs(String chs) {
        this.chs = chs;
    }
}
