package com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner;

import java.io.Serializable;

/**
 * One choice handed back by the picker dialogs: the shown text as key and its code as value. The
 * region picker also fills the province and city names.
 */
public class RadioItem implements Serializable {

    private String key;
    private int value;
    private String proviceName;
    private String cityName;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getProviceName() {
        return proviceName;
    }

    public void setProviceName(String proviceName) {
        this.proviceName = proviceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
