/*
 * Holds a read-only channel activity record: a status code, name, begin and end dates,
 * description, banner and url. The dates stay as strings, so any comparison between them needs
 * parsing by the caller.
 */
package com.velvivan.xiaogouzaijia.object.channel;

public class BeanActivity {
    int status;
    String name;
    String beginDate;
    String endDate;
    String description;
    String banner;
    String url;

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getDescription() {
        return description;
    }

    public String getBanner() {
        return banner;
    }

    public String getUrl() {
        return url;
    }
}
