// Stand-in for the WeChat OpenSDK, which is not served to this build; only what this app calls.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * Stand-in for the WeChat OpenSDK's WXAPIFactory (the OpenSDK is not served). WeChat is never
 * installed here: registerApp, isWXAppInstalled and sendReq answer false, and a payment callback
 * (handleIntent) always reports the payment as not made (ERR_COMM). Only a test may change that
 * answer, through testHookNextPayResult; the app never calls it.
 */
public class WXAPIFactory {
    private static Integer nextPayErrCode;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                PayResp resp = new PayResp();
                synchronized (WXAPIFactory.class) {
                    resp.errCode = nextPayErrCode != null ? nextPayErrCode : BaseResp.ErrCode.ERR_COMM;
                    nextPayErrCode = null;
                }
                resp.errStr = resp.errCode == BaseResp.ErrCode.ERR_OK ? null : "WeChat is not installed";
                handler.onResp(resp);
                return true;
            }
        };
    }

    /**
     * Test hook: the next handleIntent reports this errCode (0 = paid) instead of ERR_COMM.
     */
    public static synchronized void testHookNextPayResult(int errCode) {
        nextPayErrCode = errCode;
    }
}
