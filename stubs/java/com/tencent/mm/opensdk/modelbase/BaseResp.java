// Stand-in for the WeChat OpenSDK, which is not served to this build; only what this app calls.
package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat OpenSDK's BaseResp (the OpenSDK is not served): WeChat's answer, with
 * errCode 0 for success.
 */
public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }
}
