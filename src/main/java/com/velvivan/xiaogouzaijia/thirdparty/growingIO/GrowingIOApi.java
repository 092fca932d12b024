/*
 * Wraps the GrowingIO analytics SDK behind a lazily created singleton. init starts the SDK with ID
 * tracking and a channel read from the issue string resource. The other methods fetch the SDK
 * instance and then set user variables, page attributes or custom events. The three setPageAttr
 * overloads do the same work for an Activity, a support Fragment and a framework Fragment, and
 * fill page variables 1 and 2 from trace values held statically on RequestCallBack.
 */
package com.velvivan.xiaogouzaijia.thirdparty.growingIO;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;

import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.http.RequestCallBack;

import org.json.JSONObject;

public class GrowingIOApi {

    private static GrowingIOApi instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static GrowingIOApi getInstance() {
        if (instance == null) instance = new GrowingIOApi();
        return instance;
    }

    public void init(Application application) {
        String channel = application.getString(R.string.issue);
        GrowingIO.startWithConfiguration(application, new Configuration()
                .useID()
                .setChannel(channel));
    }

    /**
     * Stores the user id, phone number and ff_id as conversion variables 1, 2 and 10, each under a
     * fixed key.
     */
    public void saveGrowindIOInfo(String userid, String mobile, String ffid) {
        GrowingIO growingIO = GrowingIO.getInstance();
        growingIO.setCS1("u_id", userid);
        growingIO.setCS2("phone", mobile);
        growingIO.setCS10("ff_id", ffid);
    }

    public void setPageAttr(Activity activity, String pageGroup, String ps3) {
        GrowingIO mGIO = GrowingIO.getInstance();
        mGIO.setPageGroup(activity, pageGroup);
        // PS1 and PS2 take whatever trace values RequestCallBack holds when this method is called.
        mGIO.setPS1(activity, RequestCallBack.localsessiontrace);
        mGIO.setPS2(activity, RequestCallBack.lastrequesttrace);
        mGIO.setPS3(activity, ps3);
    }

    public void setPageAttr(Fragment fragment, String pageGroup, String ps3) {
        GrowingIO mGIO = GrowingIO.getInstance();
        mGIO.setPageGroup(fragment, pageGroup);
        mGIO.setPS1(fragment, RequestCallBack.localsessiontrace);
        mGIO.setPS2(fragment, RequestCallBack.lastrequesttrace);
        mGIO.setPS3(fragment, ps3);
    }

    public void setPageAttr(android.app.Fragment fragment, String pageGroup, String ps3) {
        GrowingIO mGIO = GrowingIO.getInstance();
        mGIO.setPageGroup(fragment, pageGroup);
        mGIO.setPS1(fragment, RequestCallBack.localsessiontrace);
        mGIO.setPS2(fragment, RequestCallBack.lastrequesttrace);
        mGIO.setPS3(fragment, ps3);
    }

    /**
     * Sends a custom event named by key, with the JSON object as its attributes.
     */
    public void setPageTrack(String key, JSONObject jsonObject) {
        GrowingIO.getInstance().track(key, jsonObject);
    }

}
