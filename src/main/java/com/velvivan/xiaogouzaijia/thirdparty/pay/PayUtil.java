package com.velvivan.xiaogouzaijia.thirdparty.pay;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velvivan.xiaogouzaijia.object.family.TenpayItem;

/**
 * Starts Alipay and WeChat payments and reports the outcome to the pay screen's handler:
 * message 0 paid, 1 not paid. WeChat payments go to the WeChat SDK; its answer arrives in
 * WXPayEntryActivity, which posts it to getPayHandler(). The Alipay SDK is not part of this
 * build, so an Alipay payment is reported as not paid straight away.
 */
public class PayUtil {

    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAIL = 1;
    /** Same app id as WXPayEntryActivity. */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    private static final PayUtil instance = new PayUtil();

    private Activity activity;
    private Handler payHandler;
    private IWXAPI wxApi;

    private PayUtil() {
    }

    public static PayUtil getInstance() {
        return instance;
    }

    /**
     * Called by each pay screen before paying: the screen and its result handler. The server's
     * payment notification addresses are part of the orders the server signs, so they are not
     * used here.
     */
    public void setConfiguration(Activity activity, Handler handler, String alipayNotifyUrl, String wechatNotifyUrl) {
        this.activity = activity;
        this.payHandler = handler;
        wxApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
        wxApi.registerApp(WX_APP_ID);
    }

    public Handler getPayHandler() {
        return payHandler;
    }

    /** Whether WeChat can take a payment; tells the user when WeChat is not installed. */
    public boolean payIsValid() {
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(activity, "未安装微信，无法使用微信支付", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void notPaid(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        payHandler.sendEmptyMessage(PAY_FAIL);
    }

    /** Alipay with a server-signed order string: not available in this build. */
    public void payAlipay(String orderInfo) {
        notPaid("支付宝支付不可用");
    }

    /** Alipay for an order code and amount: not available in this build. */
    public void payAlipay(String subject, String orderCode, double price) {
        notPaid("支付宝支付不可用");
    }

    /** WeChat with the server's complete prepay order. */
    public void payWeChat(TenpayItem item) {
        PayReq req = new PayReq();
        req.appId = item.getAppid();
        req.partnerId = item.getPartnerid();
        req.prepayId = item.getPrepayid();
        req.nonceStr = item.getNoncestr();
        req.timeStamp = item.getTimestamp();
        req.packageValue = item.getPackageValue();
        req.sign = item.getSign();
        send(req);
    }

    /** WeChat for a prepay id the server returned for this order. */
    public void payWeChat(String subject, String prepayId, double price) {
        PayReq req = new PayReq();
        req.appId = WX_APP_ID;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = String.valueOf(System.nanoTime());
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        send(req);
    }

    private void send(PayReq req) {
        if (!wxApi.sendReq(req)) {
            notPaid("微信支付启动失败");
        }
    }
}
