/*
 * Holds one rating row for reviewing a foster family: a title, an overall grade and the tags that
 * can be picked. The full tag list in taginfos is split on first request into a good list (grade 4
 * or 5) and a bad list (grade 1 to 3). Both getters cache their result, so each split reflects
 * taginfos as it was on that first call.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import com.velvivan.xiaogouzaijia.object.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class CommentToFamilyAdapterItem extends BaseResponse{

    String title;
    /**
     * 总体满意度 几颗星
     */

    float grade;

    List<TagInfo> taginfos;

    List<TagInfo> goodTagInfos;

    List<TagInfo> badTagInfos;

    /**
     * Entries are the same TagInfo objects held in taginfos, not copies, so changing one here
     * changes it there too. A tag graded 0 or 6 lands in neither this list nor the bad one.
     */
    public List<TagInfo> getGoodTagInfos() {
        if(goodTagInfos==null){
            goodTagInfos = new ArrayList<>();
            if(taginfos!=null&&taginfos.size()>0) {
                for (TagInfo temp : taginfos) {
                    if (temp.getGrade() ==4||temp.getGrade() ==5) {
                        goodTagInfos.add(temp);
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
                    if (temp.getGrade()==1||temp.getGrade()==2||temp.getGrade()==3) {
                        badTagInfos.add(temp);
                    }
                }
            }
        }
        return badTagInfos;
    }

    public void setBadTagInfos(List<TagInfo> badTagInfos) {
        this.badTagInfos = badTagInfos;
    }

    public float getGrade() {
        return grade;
    }

    public void setGrade(float grade) {
        this.grade = grade;
    }

    /**
     * Creates and keeps an empty list when none is set, so callers can add to the result directly.
     */
    public List<TagInfo> getTaginfos() {
        if(taginfos==null){
            taginfos = new ArrayList<>();
        }
        return taginfos;
    }

    public void setTaginfos(List<TagInfo> taginfos) {
        this.taginfos = taginfos;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
