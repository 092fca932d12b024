/*
 * A read-only record of one praise: face, identity, name and userId, with the praise time kept as
 * a string; unset fields read null or 0.
 */
package com.velvivan.xiaogouzaijia.object.homepage;

public class LogPraise {
    String face;
    String identity;
    String name;
    String praiseTime;
    int userId;

    public String getFace() {
        return face;
    }

    public String getIdentity() {
        return identity;
    }

    public String getName() {
        return name;
    }

    public String getPraiseTime() {
        return praiseTime;
    }

    public int getUserId() {
        return userId;
    }
}
