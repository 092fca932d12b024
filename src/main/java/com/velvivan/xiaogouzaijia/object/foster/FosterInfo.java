/*
 * Carries the data for a foster-family listing screen: an optional banner, the family entries and
 * the filter choices offered above them. It extends BaseResponse. Every member is a plain field
 * with a getter and setter, and the lists are returned exactly as stored, so a list that was never
 * set comes back as null.
 */
package com.velvivan.xiaogouzaijia.object.foster;

import com.velvivan.xiaogouzaijia.object.BaseResponse;
import com.velvivan.xiaogouzaijia.object.foster.Filter.FamilyFilterPet;
import com.velvivan.xiaogouzaijia.object.foster.Filter.FamilyFilterViewItem;
import com.velvivan.xiaogouzaijia.object.foster.Filter.FilterKeyValue;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Banner;

import java.util.List;

public class FosterInfo extends BaseResponse {

    Banner banner;
    /**
     * Entries use the FosterFamily type, not FosterFamilyInfo.
     */
    List<FosterFamily> familys;

    List<FamilyFilterPet>pets;//品种启用
    /**
     * A single filter item, unlike the list-valued filter fields around it.
     */
    FamilyFilterViewItem fosHols;//日期启用
    List<FamilyFilterPet> petTypes;//宠物类型
    List<FamilyFilterViewItem> filters;//项目分类
    List<FilterKeyValue>labels;//标签包括特点、收费等

    /**
     * Plain int; nothing here checks that it is 0 or 1.
     */
    int recommendFamily;// 1 显示广告位 0 不显示广告位

    public int getRecommendFamily() {
        return recommendFamily;
    }

    public void setRecommendFamily(int recommendFamily) {
        this.recommendFamily = recommendFamily;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public List<FosterFamily> getFamilys() {
        return familys;
    }

    public void setFamilys(List<FosterFamily> familys) {
        this.familys = familys;
    }

    public List<FamilyFilterPet> getPets() {
        return pets;
    }

    public void setPets(List<FamilyFilterPet> pets) {
        this.pets = pets;
    }

    public FamilyFilterViewItem getFosHols() {
        return fosHols;
    }

    public void setFosHols(FamilyFilterViewItem fosHols) {
        this.fosHols = fosHols;
    }

    public List<FamilyFilterPet> getPetTypes() {
        return petTypes;
    }

    public void setPetTypes(List<FamilyFilterPet> petTypes) {
        this.petTypes = petTypes;
    }

    public List<FamilyFilterViewItem> getFilters() {
        return filters;
    }

    public void setFilters(List<FamilyFilterViewItem> filters) {
        this.filters = filters;
    }

    public List<FilterKeyValue> getLabels() {
        return labels;
    }

    public void setLabels(List<FilterKeyValue> labels) {
        this.labels = labels;
    }
}
