/*
 * Holds filter state: date strings, sort strings, fosMin and fosMax ints, coordinates, a region
 * code, label and pet lists, and FamilyFilterViewItem groups (one in fosHols, a list in filters).
 * The two merge methods sync values between labels and those groups' options by matching keys. The
 * int type picks the direction: 1 copies label values into options, 2 copies option values into
 * labels, and any other value changes nothing. Each merge does nothing until labels and its groups
 * are set.
 */
package com.velvivan.xiaogouzaijia.object.foster.Filter;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class FamilyFilters implements Serializable{
    String dateStart;
    String dateEnd;
    String areaSort;
    String recommendSort;
    String sort;
    List<FilterKeyValue> labels;

    public List<FilterKeyValue> getLabels() {
        return labels;
    }

    public void setLabels(List<FilterKeyValue> labels) {
        this.labels = labels;
    }

    public String getAreaSort() {
        return areaSort;
    }

    public void setAreaSort(String areaSort) {
        this.areaSort = areaSort;
    }

    public String getRecommendSort() {
        return recommendSort;
    }

    public void setRecommendSort(String recommendSort) {
        this.recommendSort = recommendSort;
    }

    public String getSort() {
        // Turns a null sort into "", so callers of this getter never get null; the other String
        // getters can return null.
        if(sort == null) return "";
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public List<FamilyFilterPet> getPets() {
        return pets;
    }

    public void setPets(List<FamilyFilterPet> pets) {
        this.pets = pets;
    }

    List<FamilyFilterPet> pets;
    FamilyFilterViewItem fosHols;
    List<FamilyFilterPet> petTypes;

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

    List<FamilyFilterViewItem> filters;

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    /**
     * Defaults to -1, and the accessors fold 200 into -1. For example, setFosMax(200) followed by
     * getFosMax() gives -1, while setFosMax(150) gives 150.
     */
    int fosMax = -1;

    /**
     * Repeats the 200-to--1 fold and writes it back to the field, because same-package code can
     * assign fosMax directly and skip the setter.
     */
    public int getFosMax() {
        if (fosMax == 200) fosMax = -1;
        return fosMax;
    }

    public void setFosMax(int fosMax) {
        this.fosMax = fosMax;
        if (this.fosMax == 200) this.fosMax = -1;
    }

    public int getFosMin() {
        return fosMin;
    }

    public void setFosMin(int fosMin) {
        this.fosMin = fosMin;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public int getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(int regionCode) {
        this.regionCode = regionCode;
    }

    /**
     * fosMin has no such folding, so 200 stays 200 here.
     */
    int fosMin;
    double lat;
    double lon;
    int regionCode;

    /**
     * Visits every label against every option of every group, so all matching pairs are applied in
     * loop order. With type 1 and two labels keyed "a" with values "x" then "z", the option ends
     * as "z". With type 2 and two groups each holding key "a", the label takes the later group's
     * value.
     */
    public void mergeLablesAndFilters(int type) {
        if (labels != null && filters != null) {
            for (int i = 0; i < labels.size(); i++) {
                for (int j = 0; j < filters.size(); j++) {
                    // Groups with null options are skipped, but a null element in filters itself
                    // is not checked and throws on getOptions().
                    if (filters.get(j).getOptions() != null) {
                        for (int k = 0; k < filters.get(j).getOptions().size(); k++) {
                            // TextUtils.equals treats two null keys as equal, so a null-keyed
                            // label matches a null-keyed option.
                            if (TextUtils.equals(labels.get(i).getKey(), filters.get(j).getOptions().get(k).getKey())) {
                                if (type == 1) filters.get(j).getOptions().get(k).setValue(labels.get(i).getValue());
                                else if (type == 2) labels.get(i).setValue(filters.get(j).getOptions().get(k).getValue());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same key matching as mergeLablesAndFilters, but only against fosHols' options. If two
     * options share a label's key, type 2 leaves the label with the later option's value.
     */
    public void mergeLablesAndFos(int type) {
        if (labels != null && fosHols != null && fosHols.getOptions() != null) {
            for (int i = 0; i < labels.size(); i++) {
                for (int j = 0; j < fosHols.getOptions().size(); j++) {
                    if (TextUtils.equals(labels.get(i).getKey(), fosHols.getOptions().get(j).getKey())) {
                        if (type == 1) fosHols.getOptions().get(j).setValue(labels.get(i).getValue());
                        else if (type == 2) labels.get(i).setValue(fosHols.getOptions().get(j).getValue());
                    }
                }
            }
        }
    }
}
