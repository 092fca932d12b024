/*
 * One record type shared by environment and facility entries, with separate id and label fields
 * for each kind plus common name, icon and pressed-icon fields. Fields belonging to the other kind
 * simply stay null. initType could tell the kinds apart, but no code here reads it to choose
 * fields. Every accessor stores or returns a field with no checks.
 */
package com.velvivan.xiaogouzaijia.object.initallserver;

import com.litesuits.orm.db.annotation.Column;
import com.velvivan.xiaogouzaijia.sqltools.BaseModel;

public class EnvFacType extends BaseModel {
    /**
     * Defaults to 0; no values are defined for it here.
     */
    int initType;

    String envId;
    String environment;

    String facId;
    String facility;

    String fId;
    String eId;

    String ffId;

    String name;
    String icon;
    String iconPressed;

    @Column("endbleSet")
    int set;

    public int getInitType() {
        return initType;
    }

    public void setInitType(int initType) {
        this.initType = initType;
    }

    public int getSet() {
        return set;
    }

    public void setSet(int set) {
        this.set = set;
    }

    public String getEnvId() {
        return envId;
    }

    public void setEnvId(String envId) {
        this.envId = envId;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getFacId() {
        return facId;
    }

    public void setFacId(String facId) {
        this.facId = facId;
    }

    public String getFacility() {
        return facility;
    }

    public void setFacility(String facility) {
        this.facility = facility;
    }

    public String getfId() {
        return fId;
    }

    public void setfId(String fId) {
        this.fId = fId;
    }

    public String geteId() {
        return eId;
    }

    public void seteId(String eId) {
        this.eId = eId;
    }

    public String getFfId() {
        return ffId;
    }

    public void setFfId(String ffId) {
        this.ffId = ffId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconPressed() {
        return iconPressed;
    }

    public void setIconPressed(String iconPressed) {
        this.iconPressed = iconPressed;
    }

    @Override
    public String toString() {
        // Includes every field of both kinds, so the unused kind's fields print as 'null'.
        return "EnvFacType{" +
                "initType=" + initType +
                ", envId='" + envId + '\'' +
                ", environment='" + environment + '\'' +
                ", facId='" + facId + '\'' +
                ", facility='" + facility + '\'' +
                ", fId='" + fId + '\'' +
                ", eId='" + eId + '\'' +
                ", ffId='" + ffId + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", iconPressed='" + iconPressed + '\'' +
                ", set=" + set +
                '}';
    }
}
