/*
 * One cached string value stored under a name, with the time it was stored. Only the value has a
 * getter; the other fields are written through setters.
 */
package com.velvivan.xiaogouzaijia.cache;

import com.velvivan.xiaogouzaijia.sqltools.BaseModel;

public class CacheObj extends BaseModel {
    long cacheTime;
    String cacheValue;
    String name;

    public String getCacheValue() {
        return cacheValue;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setCacheValue(String cacheValue) {
        this.cacheValue = cacheValue;
    }

    public void setName(String name) {
        this.name = name;
    }
}
