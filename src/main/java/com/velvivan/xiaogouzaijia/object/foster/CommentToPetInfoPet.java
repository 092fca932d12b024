/*
 * Describes one pet in a pet review by petId, pFace, pName and pbname. The accessor names keep the
 * field's lowercase first letter, as in getpFace and setpName, so callers must use that exact
 * spelling.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import com.velvivan.xiaogouzaijia.object.BaseResponse;

public class CommentToPetInfoPet extends BaseResponse{

    String petId;

    String pFace;

    String pName;

    String pbname;

    public String getpFace() {
        return pFace;
    }

    public void setpFace(String pFace) {
        this.pFace = pFace;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getPbname() {
        return pbname;
    }

    public void setPbname(String pbname) {
        this.pbname = pbname;
    }

    public String getPetId() {
        return petId;
    }

    public void setPetId(String petId) {
        this.petId = petId;
    }
}
