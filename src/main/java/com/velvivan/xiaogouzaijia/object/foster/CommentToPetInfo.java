/*
 * Carries what the pet review screen needs for one order: the ffId and orderId, the owner as a
 * CommentToPetInfoUser, one tag list for the owner and one for pets, and the CommentToPetInfoPet
 * entries. The pet tag list is held once at this level, not once per pet. All getters return the
 * stored values as given, and each is null until set.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import com.velvivan.xiaogouzaijia.object.BaseResponse;

import java.util.List;

public class CommentToPetInfo extends BaseResponse{

    String ffId;

    String orderId;

    CommentToPetInfoUser user;

    List<TagInfo> ownerTagInfos;

    List<TagInfo> petTaginfos;

    List<CommentToPetInfoPet> pets;

    public CommentToPetInfoUser getUser() {
        return user;
    }

    public void setUser(CommentToPetInfoUser user) {
        this.user = user;
    }

    public String getFfId() {
        return ffId;
    }

    public void setFfId(String ffId) {
        this.ffId = ffId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<TagInfo> getOwnerTagInfos() {
        return ownerTagInfos;
    }

    public void setOwnerTagInfos(List<TagInfo> ownerTagInfos) {
        this.ownerTagInfos = ownerTagInfos;
    }

    public List<TagInfo> getPetTaginfos() {
        return petTaginfos;
    }

    public void setPetTaginfos(List<TagInfo> petTaginfos) {
        this.petTaginfos = petTaginfos;
    }

    public List<CommentToPetInfoPet> getPets() {
        return pets;
    }

    public void setPets(List<CommentToPetInfoPet> pets) {
        this.pets = pets;
    }
}
