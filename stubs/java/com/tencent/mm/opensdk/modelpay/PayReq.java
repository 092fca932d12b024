// Stand-in for the WeChat OpenSDK, which is not served to this build; only what this app calls.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat OpenSDK's PayReq (the OpenSDK is not served): a payment request signed
 * by the app's server.
 */
public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
