/*
 * Holds the owner's uFace and uName for a pet review; the accessors keep the lowercase letter
 * after get and set, as in getuName.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import com.velvivan.xiaogouzaijia.object.BaseResponse;

public class CommentToPetInfoUser extends BaseResponse{

    String uFace;

    String uName;

    public String getuFace() {
        return uFace;
    }

    public void setuFace(String uFace) {
        this.uFace = uFace;
    }

    public String getuName() {
        return uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }
}
