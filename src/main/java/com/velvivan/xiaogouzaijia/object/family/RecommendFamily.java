/*
 * Holds one recommended entry: a label name, the int ffId, image and user face URLs, a user name,
 * ffRegionId, ffName, content and an int user id. Unlike most types here it does not implement
 * Serializable, so Java serialization of it throws NotSerializableException.
 */
package com.velvivan.xiaogouzaijia.object.family;

public class RecommendFamily {
    String labelName;
    int ffId;
    String image;
    String userFace;
    String userName;
    String ffRegionId;
    String ffName;
    String content;
    int userId;

    public String getLabelName() {
        return labelName;
    }

    public int getFfId() {
        return ffId;
    }

    public String getImage() {
        return image;
    }

    public String getUserFace() {
        return userFace;
    }

    public String getUserName() {
        return userName;
    }

    public String getFfRegionId() {
        return ffRegionId;
    }

    public String getFfName() {
        return ffName;
    }

    public String getContent() {
        return content;
    }

    public int getUserId() {
        return userId;
    }
}
