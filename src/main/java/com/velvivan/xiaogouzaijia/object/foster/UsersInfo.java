/*
 * Holds a user's face URL, nickname, int sex code, birthday text, constellation and career, all
 * read-only through getters. The birthday stays a string and is never parsed here.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import java.io.Serializable;

public class UsersInfo implements Serializable {
    String uFace;
    String uNickname;
    int uSex;
    String uBirthday;
    String constellation;
    String career;

    public String getuFace() {
        return uFace;
    }

    public String getuNickname() {
        return uNickname;
    }

    public int getuSex() {
        return uSex;
    }

    public String getuBirthday() {
        return uBirthday;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getCareer() {
        return career;
    }
}
