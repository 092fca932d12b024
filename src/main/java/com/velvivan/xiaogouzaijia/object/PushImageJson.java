package com.velvivan.xiaogouzaijia.object;

public class PushImageJson {
    String url;
    String scale;

    public PushImageJson(String url, String scale) {
        this.url = url;
        this.scale = scale;
    }

    // json-smart writes a bean by its getters.
    public String getUrl() {
        return url;
    }

    public String getScale() {
        return scale;
    }
}
