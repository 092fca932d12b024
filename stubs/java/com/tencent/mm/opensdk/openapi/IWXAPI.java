// Stand-in for the WeChat OpenSDK, which is not served to this build; only what this app calls.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat OpenSDK's IWXAPI (the OpenSDK is not served); see WXAPIFactory.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
