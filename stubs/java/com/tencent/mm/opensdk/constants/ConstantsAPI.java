// Stand-in for the WeChat OpenSDK, which is not served to this build; only what this app calls.
package com.tencent.mm.opensdk.constants;

/**
 * Stand-in for the WeChat OpenSDK's ConstantsAPI (the OpenSDK is not served): request/response
 * type codes.
 */
public final class ConstantsAPI {
    public static final int COMMAND_GETMESSAGE_FROM_WX = 3;
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
