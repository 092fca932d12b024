/*
 * Holds start-up configuration in one BaseModel: environment and facility types, services, pet
 * breeds and types, security questions, channel types and paragraph icons. Services and breeds
 * appear twice, once as a raw String (servList, petBreedList) and once as a keyed map of lists
 * (servListMap, petBreedListMap). No code here converts one form into the other, so each map stays
 * null until its setter is called. Every getter returns the stored reference and every setter
 * stores its argument as given, so a list handed out can be changed by the caller.
 */
package com.velvivan.xiaogouzaijia.object.init;

import com.litesuits.orm.db.annotation.Ignore;
import com.velvivan.xiaogouzaijia.object.initallserver.EnvFacType;
import com.velvivan.xiaogouzaijia.object.initallserver.ServerType;
import com.velvivan.xiaogouzaijia.object.pet.PetBreedInfo;
import com.velvivan.xiaogouzaijia.sqltools.BaseModel;
import com.velvivan.xiaogouzaijia.utils.JsonIgnore;

import java.util.List;
import java.util.Map;

public class Init extends BaseModel {

    List<EnvFacType> envList;
    List<EnvFacType> facList;

    String servList;
    @JsonIgnore
    @Ignore
    Map<String, List<ServerType>> servListMap;

    String petBreedList;
    @JsonIgnore
    Map<String, List<PetBreedInfo>> petBreedListMap;

    List<PetType> petTypeList;
    /**
     * A plain int that defaults to 0; no code here limits it to particular values.
     */
    int fosterAllowOverlap;
    List<Question> securityQuestions;

    List<ChannelType> channelTypeList;

    List<ParagraphIcon> paragraphIconList;

    public List<EnvFacType> getEnvList() {
        return envList;
    }

    public void setEnvList(List<EnvFacType> envList) {
        this.envList = envList;
    }

    public List<EnvFacType> getFacList() {
        return facList;
    }

    public void setFacList(List<EnvFacType> facList) {
        this.facList = facList;
    }

    public String getServList() {
        return servList;
    }

    public void setServList(String servList) {
        this.servList = servList;
    }

    public Map<String, List<ServerType>> getServListMap() {
        return servListMap;
    }

    public void setServListMap(Map<String, List<ServerType>> servMap) {
        this.servListMap = servMap;
    }

    public String getPetBreedList() {
        return petBreedList;
    }

    public void setPetBreedList(String petBreedList) {
        this.petBreedList = petBreedList;
    }

    public Map<String, List<PetBreedInfo>> getPetBreedListMap() {
        return petBreedListMap;
    }

    public void setPetBreedListMap(Map<String, List<PetBreedInfo>> petBreedListMap) {
        this.petBreedListMap = petBreedListMap;
    }

    public List<PetType> getPetTypeList() {
        return petTypeList;
    }

    public void setPetTypeList(List<PetType> petTypeList) {
        this.petTypeList = petTypeList;
    }

    public int getFosterAllowOverlap() {
        return fosterAllowOverlap;
    }

    public void setFosterAllowOverlap(int fosterAllowOverlap) {
        this.fosterAllowOverlap = fosterAllowOverlap;
    }

    public List<Question> getSecurityQuestions() {
        return securityQuestions;
    }

    public void setSecurityQuestions(List<Question> securityQuestions) {
        this.securityQuestions = securityQuestions;
    }

    public List<ChannelType> getChannelTypeList() {
        return channelTypeList;
    }

    public void setChannelTypeList(List<ChannelType> channelTypeList) {
        this.channelTypeList = channelTypeList;
    }


    public List<ParagraphIcon> getParagraphIconList() {
        return paragraphIconList;
    }

    public void setParagraphIconList(List<ParagraphIcon> paragraphIconList) {
        this.paragraphIconList = paragraphIconList;
    }

    @Override
    public String toString() {
        // Prints both the string and map forms of services and breeds, so the output grows with
        // every list.
        return "Init{" +
                "envList=" + envList +
                ", facList=" + facList +
                ", servList='" + servList + '\'' +
                ", servListMap=" + servListMap +
                ", petBreedList='" + petBreedList + '\'' +
                ", petBreedListMap=" + petBreedListMap +
                ", petTypeList=" + petTypeList +
                ", fosterAllowOverlap=" + fosterAllowOverlap +
                ", securityQuestions=" + securityQuestions +
                ", channelTypeList=" + channelTypeList +
                ", paragraphIconList=" + paragraphIconList +
                '}';
    }
}
