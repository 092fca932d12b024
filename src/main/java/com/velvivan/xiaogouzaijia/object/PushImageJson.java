package com.velvivan.xiaogouzaijia.object;

public class PushImageJson {
    String url;
    String scale;

    public PushImageJson(String url, String scale) {
        this.url = url;
        this.scale = scale;
    }
}
