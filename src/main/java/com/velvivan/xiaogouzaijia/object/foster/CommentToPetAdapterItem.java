/*
 * Holds one pet's rating row: the pet's face, name, pbname and petId, an overall grade that starts
 * at 5.0, written content, attached photos and a tag list. As in the family version, taginfos is
 * split on first request into a cached good list (grade 4 or 5) and bad list (grade 1 to 3), but
 * here each entry is a fresh TagInfo copied from the source. The isAll flag is only stored and
 * returned.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import android.text.TextUtils;

import com.velvivan.xiaogouzaijia.object.BaseResponse;
import com.velvivan.xiaogouzaijia.object.story.StoryPhoto;

import java.util.ArrayList;
import java.util.List;

public class CommentToPetAdapterItem extends BaseResponse{

    String face;

    String name;

    String pbname;

    /**
     * 是否都评论
     */
    boolean isAll;

    /**
     * Starts at 5.0F, so an item that is never given a grade reports full marks rather than 0.
     */
    float grade = 5.0F;

    /**
     * Builds a new TagInfo for every source tag, copying only grade, selected, tagInfo and id, and
     * keeps the copy if its grade is 4 or 5. Toggling selection on an entry here leaves the object
     * in taginfos unchanged. The list is built once, so a later setTaginfos is not seen unless
     * setGoodTagInfos(null) is called first.
     */
    public List<TagInfo> getGoodTagInfos() {
        if(goodTagInfos==null){
            goodTagInfos = new ArrayList<>();
            if(taginfos!=null&&taginfos.size()>0) {
                for (TagInfo temp : taginfos) {
                    TagInfo tagTemp = new TagInfo();
                    tagTemp.setGrade(temp.getGrade());
                    tagTemp.setSelected(temp.getSelected());
                    tagTemp.setTagInfo(temp.getTagInfo());
                    tagTemp.setId(temp.getId());
                    if (temp.getGrade() ==4||temp.getGrade() ==5) {
                        goodTagInfos.add(tagTemp);
                    }
                }
            }
        }
        return goodTagInfos;
    }

    public void setGoodTagInfos(List<TagInfo> goodTagInfos) {
        this.goodTagInfos = goodTagInfos;
    }

    public List<TagInfo> getBadTagInfos() {
        if(badTagInfos==null){
            badTagInfos = new ArrayList<>();
            if(taginfos!=null&&taginfos.size()>0) {
                for (TagInfo temp : taginfos) {
                    TagInfo tagTemp = new TagInfo();
                    tagTemp.setGrade(temp.getGrade());
                    tagTemp.setSelected(temp.getSelected());
                    tagTemp.setTagInfo(temp.getTagInfo());
                    tagTemp.setId(temp.getId());
                    if (tagTemp.getGrade()==1||tagTemp.getGrade()==2||tagTemp.getGrade()==3) {
                        badTagInfos.add(tagTemp);
                    }

                }
            }
        }
        return badTagInfos;
    }

    public void setBadTagInfos(List<TagInfo> badTagInfos) {
        this.badTagInfos = badTagInfos;
    }

    List<TagInfo> goodTagInfos;

    List<TagInfo> badTagInfos;

    String petId;

    public float getGrade() {
        return grade;
    }

    public void setGrade(float grade) {
        this.grade = grade;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    List<TagInfo> taginfos;

    /**
     * Unlike getComImages, returns null when no list has been set.
     */
    public List<TagInfo> getTaginfos() {
        return taginfos;
    }

    public void setTaginfos(List<TagInfo> taginfos) {
        this.taginfos = taginfos;
    }

    List<StoryPhoto> comImages;

    String content;

    public List<StoryPhoto> getComImages() {
        if(comImages==null){
            comImages = new ArrayList<>();
        }
        return comImages;
    }

    public void setComImages(List<StoryPhoto> comImages) {
        this.comImages = comImages;
    }

    public String getContent() {
        // Maps both null and an empty string to "", so this getter never returns null.
        return TextUtils.isEmpty(content)?"":content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPetId() {
        return petId;
    }

    public void setPetId(String petId) {
        this.petId = petId;
    }

    public String getPbname() {
        return pbname;
    }

    public void setPbname(String pbname) {
        this.pbname = pbname;
    }
}
