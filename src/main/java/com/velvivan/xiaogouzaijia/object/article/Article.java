/*
 * Holds an article's title, content, diary id, cover, area, province, city and an isPublic value
 * as read-only data. The class has no setters, so its fields are filled only from inside the
 * package or by reflection.
 */
package com.velvivan.xiaogouzaijia.object.article;

public class Article {
    String title;
    String content;
    int dairyId;
    String cover;
    String area;
    String province;
    String city;
    String isPublic;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getDairyId() {
        return dairyId;
    }

    public String getCover() {
        return cover;
    }

    public String getArea() {
        return area;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getIsPublic() {
        return isPublic;
    }
}
