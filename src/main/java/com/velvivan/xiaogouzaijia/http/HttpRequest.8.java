package com.velvivan.xiaogouzaijia.http;

import com.amap.api.maps2d.model.LatLng;
import com.velvivan.xiaogouzaijia.thirdparty.map.MapUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

/**
 * Each method builds one POST to a path under the server URL, fills its form body and enqueues it
 * on the shared OkHttp client. Most add the stored session and userId; the ones that check
 * isLogin() or take them as arguments say so.
 */
public class HttpRequest {

    /**
     * 得到用户钱包
     * @param callBack
     */
    public void getUserWallet(ParseRequestCallBack callBack){
        // The base URL is read from HttpURL on every call, so a change there applies to the next
        // request without rebuilding anything.
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appUser/getUserWallet";

        // A fresh parameter set per call, so requests never share or leak fields.
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        // enqueue is asynchronous. The method returns at once, and the result or failure arrives
        // only through callBack.
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     *   提现申请
     * @param money
     * @param callBack
     */
    public void rechargeAppWithdrawals(double money,String securityCode, ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appUser/appRechargeWithdrawals";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        // money+"" goes through Double.toString. For example, 12.5 gives "12.5" and 100 gives
        // "100.0", but 10000000 gives "1.0E7", so large amounts reach the server in exponent form.
        params.addEncodeBodyParameter("money", money+"");
        params.addEncodeBodyParameter("securityCode", securityCode+"");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     *   提现申请
     * @param money
     * @param callBack
     */
    public void incomeAppWithdrawals(double money,String securityCode, ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appUser/appIncomeWithdrawals";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        // Same Double.toString conversion as the other withdrawal: whole amounts get a trailing
        // ".0", and values of ten million or more use exponent notation.
        params.addEncodeBodyParameter("money", money+"");
        params.addEncodeBodyParameter("securityCode", securityCode+"");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void getUserOrderTradeRecords(int page,String orderCode,ParseRequestCallBack callBack){
        // Order trade records always request page size 20 with dc 0 and null start and end times.
        // getUserTradeRecords therefore sends only page, pageSize, session, userId and orderCode.
        getUserTradeRecords(0,null,null,orderCode,page,20,callBack);
    }

    /**
     *          得到用户流水
     * @param callBack
     */
    public void getUserTradeRecords(int dc,String startTime,String endTime,String orderCode,int page,int pageSize,ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appUser/getUserTradeRecords";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("page", page+"");
        params.addEncodeBodyParameter("pageSize", pageSize+"");
        // dc is sent only when non-zero, so 0 means no dc field in the request.
        if(dc!=0)
            params.addEncodeBodyParameter("dc", dc+"");
        // Start time, end time and order code are each left out when null or empty, not sent as
        // empty strings.
        if(!StringUtil.isEmpty(startTime))
            params.addEncodeBodyParameter("startTime", startTime+"");
        if(!StringUtil.isEmpty(endTime))
            params.addEncodeBodyParameter("endTime", endTime+"");
        if(!StringUtil.isEmpty(orderCode))
            params.addEncodeBodyParameter("orderCode", orderCode+"");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     *   得到流水详情
     * @param tradeId
     * @param callBack
     */
    public void getUserTradeRecord(int tradeId,ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appUser/getUserTradeRecord";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("tradeId", tradeId+"");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     *    钱包支付
     * @param orderCode
     * @param callBack
     */
    public void walletPay(String orderCode, String securityCode,double price, ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appOrder/walletPay";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("orderCode", orderCode+"");
        params.addEncodeBodyParameter("securityCode", securityCode);
        // price is converted with Double.toString, so 30 is sent as "30.0", not "30".
        params.addEncodeBodyParameter("price", price+"");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     * 钱包充值
     * @param money
     * @param payPassword
     * @param rechargeCode
     * @param callBack
     */
    public void walletReward(double money, String payPassword, String rechargeCode,ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appUser/walletReward";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        // The payPassword argument is sent under the key "securityCode", the same key the other
        // payment and withdrawal calls use for the pay password.
        params.addEncodeBodyParameter("securityCode", payPassword);
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("rechargeCode", rechargeCode+"");
        params.addEncodeBodyParameter("money", money+"");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     *   确认终止订单
     * @param callBack
     */
    public void confirmStopOrder(int orderId, ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appOrder/confirmStopOrder";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("orderId", orderId+"");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     *   终止订单
     * @param callBack
     */
    public void stopOrder(int orderId, String stopReason,ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appOrder/stopOrder";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("orderId", orderId+"");
        params.addEncodeBodyParameter("stopReason", stopReason+"");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }


    /**
     * 寄养结束
     * @param orderId
     * @param callBack
     */
    public void finishOrder(int orderId, String securityCode, ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appOrder/finishOrder";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("orderId", orderId+"");
        params.addEncodeBodyParameter("securityCode", securityCode);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }
    /**
     *   终止详情
     * @param callBack
     */
    public void getStopInfo(int orderId, ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appOrder/getStopInfo";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("orderId", orderId+"");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     * 终止图标
     * @param familyId
     * @param callBack
     */
    public void getDrawbackContent(String familyId, ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appFamily/getDrawbackContent";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("type", familyId+"");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }
    /**
     *     取消订单
     * @param callBack
     */
    public void cancelOrder(int orderId, String cancelReason,ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl  + "appOrder/cancelOrder";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("orderId", orderId+"");
        params.addEncodeBodyParameter("cancelReason", cancelReason);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     *   确认订单接口
     * @param callBack
     */
    public void confirmOrder(int orderId,ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appOrder/confirmOrder";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("orderId", orderId+"");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     *   拒绝订单接口
     * @param orderId
     * @param callBack
     */
    public void refuseOrder(int orderId, String refuseReason,ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appOrder/refuseOrder";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("orderId", orderId+"");
        params.addEncodeBodyParameter("refuseReason", refuseReason);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     *    绑定第三方账号
     * @param key
     * @param id
     * @param callBack
     */
    public void bindThirdId(String key, String id, String userId, String session, ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appUser/bindThirdId";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", userId);
        params.addEncodeBodyParameter("session", session);
        // The parameter name is chosen by the caller through key, so each third-party account type
        // uses its own field. userId and session come from the arguments instead of
        // getUserId()/getSession(), so the stored login state is not read here.
        params.addEncodeBodyParameter(key, id+"");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }


    /**
     *       获取不接单的时间
     * @param callBack
     */
    public void NorReceiveOrder(int ffId, ParseRequestCallBack callBack){
        // The int overload only converts ffId with String.valueOf and delegates, so both forms hit
        // the same endpoint.
        NorReceiveOrder(String.valueOf(ffId), callBack);
    }

    /**
     *       获取不接单的时间
     * @param callBack
     */
    public void NorReceiveOrder(String ffId, ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appFamily/getRestCalendarList";

        PostRequestParams params = new PostRequestParams();
        // Only ffId is sent, with no session or userId, so this lookup does not depend on the
        // current login.
        params.addEncodeBodyParameter("ffId", ffId+"");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     *       设置不接单的时间
     * @param callBack
     */
    public void setNorReceiveOrder(int ffId,String restCalendarJson,ParseRequestCallBack callBack){
        // The int overload converts ffId with +"" and delegates to the String version.
        setNorReceiveOrder(ffId+"",restCalendarJson,callBack);
    }

    public void setNorReceiveOrder(String ffId,String restCalendarJson,ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appFamily/addRestCalendar";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("ffId", ffId);
        params.addEncodeBodyParameter("restCalendarJson", restCalendarJson+"");
        // Unlike the read call, saving the rest calendar sends userId and session along with ffId
        // and the JSON.
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     *   设置支付宝账号
     * @param callBack
     */
    public void setAlipayAccount(String alipayAccount,String trueName,ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appUser/setAlipay";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("alipay", alipayAccount +"");
        // trueName is sent only when non-empty, so the account can be set without it.
        if(!StringUtil.isEmpty(trueName))
            params.addEncodeBodyParameter("trueName", trueName +"");
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     *     检查支付密码是否正确
     * @param securityCode
     * @param callBack
     */
    public void checkSecurityCode(String securityCode,RequestCallBack callBack){
        // This call takes a plain RequestCallBack, not a ParseRequestCallBack like the rest of the
        // class.
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl +"appUser/checkSecurityCode";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("securityCode", securityCode);
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     *   取消申请
     * @param callBack
     */
    public void cancelAlipayApply(ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appUser/cancelSetAlipay";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**   得到推荐长文
     * @param page
     * @param pageSize
     * @param callBack
     */
    public void getRecommendLongEssay(int page, int pageSize, ParseRequestCallBack callBack) {
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appSocial/getRecommendLongArticle";

        PostRequestParams params = new PostRequestParams();
        // page and pageSize are passed as ints to the addEncodeBodyParameter overload, not
        // concatenated into strings as in the wallet calls.
        params.addEncodeBodyParameter("page", page);
        params.addEncodeBodyParameter("pageSize", pageSize);
        // userId is added only for a logged-in user and no session is sent. An anonymous call
        // sends just page and pageSize.
        if(isLogin())
        params.addEncodeBodyParameter("userId", getUserId());
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }
    /**   得到推荐日记
     * @param page
     * @param pageSize
     * @param callBack
     */
    public void getRecommendLog(int page, int pageSize, ParseRequestCallBack callBack) {
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appSocial/getRecommendDairy";

        PostRequestParams params = new PostRequestParams();
        // Only page and pageSize are sent, never userId or session.
        params.addEncodeBodyParameter("page", page);
        params.addEncodeBodyParameter("pageSize", pageSize);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     *    得到推荐文章
     * @param page
     * @param pageSize
     * @param typeId 大于 0 时才提交
     * @param callBack
     */
    public void getHomeArticle(int page, int pageSize,int typeId, ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl +"appSocial/getRecommendArticleByChannelType";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("page", page);
        // typeId is sent only when greater than 0, so 0 or a negative value means no typeId field
        // at all.
        if(typeId>0)
            params.addEncodeBodyParameter("typeId", typeId);
        params.addEncodeBodyParameter("pageSize", pageSize);
        // As with the long articles, only userId is attached on login, without session.
        if(isLogin())
            params.addEncodeBodyParameter("userId", getUserId());
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }


    /**    订单纠纷处理
     * @param complainId
     * @param callBack
     */
    public void getOrderComplainInfo(int complainId, ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appOrder/getComplainInfo";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("complainId", complainId);
        // userId and session are added only when logged in; otherwise the request carries only
        // complainId.
        if (isLogin()) {
            params.addEncodeBodyParameter("userId", getUserId());
            params.addEncodeBodyParameter("session", getSession());
        }
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }


    /**
     * 坐标转换后提交纬度(wd)和经度(jd)
     */
    private void addBodyLatLng(PostRequestParams params, double latitude, double longitude) {
        if (latitude > 0 && longitude > 0) {
            LatLng latLng = new LatLng(latitude, longitude);
            LatLng baiduLatLng = MapUtil.getInstance().getBaiduConverter(latLng);
            params.addEncodeBodyParameter("wd", baiduLatLng.latitude + "");
            params.addEncodeBodyParameter("jd", baiduLatLng.longitude + "");
        }
    }


    public void getOrderComplainType(ParseRequestCallBack callBack){
        String url = "http://203.0.113.10:8080/app/api/code/getCode?codeType=complainType";

        PostRequestParams params = new PostRequestParams();
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     * 申请服务单
     * @param albumsJson
     * @param content
     * @param expectation
     * @param type
     * @param orderId
     * @param callBack
     */
    public void addOrderComplain(String albumsJson,String content, String expectation,String type, int orderId, ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appOrder/addComplain";

        PostRequestParams params = new PostRequestParams();
        // albumsJson, content and expectation are dropped when null or empty. type and orderId are
        // always sent.
        if(!StringUtil.isEmpty(albumsJson))
            params.addEncodeBodyParameter("albumsJson", albumsJson);
        if(!StringUtil.isEmpty(content))
            params.addEncodeBodyParameter("content", content);
        if(!StringUtil.isEmpty(expectation))
            params.addEncodeBodyParameter("expectation", expectation);
        params.addEncodeBodyParameter("type", type);
        params.addEncodeBodyParameter("orderId", orderId);
        // Same login rule as the other complaint calls: both userId and session are added or
        // neither is.
        if (isLogin()) {
            params.addEncodeBodyParameter("userId", getUserId());
            params.addEncodeBodyParameter("session", getSession());
        }
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     *    撤回服务单
     * @param complainId
     * @param callBack
     */
    public void  cancelOrderComplain(int complainId, ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appOrder/repealComplain";

        PostRequestParams params = new PostRequestParams();
        if(!StringUtil.isEmpty(complainId))
        params.addEncodeBodyParameter("complainId", complainId);
        if (isLogin()) {
            params.addEncodeBodyParameter("userId", getUserId());
            params.addEncodeBodyParameter("session", getSession());
        }
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     *    申请介入
     * @param complainId
     * @param callBack
     */
    public void  applyInService(int complainId, ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appOrder/applyServiceReconcile";

        PostRequestParams params = new PostRequestParams();
        if(!StringUtil.isEmpty(complainId))
        params.addEncodeBodyParameter("complainId", complainId);
        if (isLogin()) {
            params.addEncodeBodyParameter("userId", getUserId());
            params.addEncodeBodyParameter("session", getSession());
        }
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     *    要求协商
     * @param complainId
     * @param content
     * @param callBack
     */
    public void  applyReconcile( int complainId,String content, ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appOrder/applyReconcile";

        PostRequestParams params = new PostRequestParams();
        // content is left out when null or empty.
        if(!StringUtil.isEmpty(content))
        params.addEncodeBodyParameter("content", content);
        if(!StringUtil.isEmpty(complainId))
        params.addEncodeBodyParameter("complainId", complainId);
        if (isLogin()) {
            params.addEncodeBodyParameter("userId", getUserId());
            params.addEncodeBodyParameter("session", getSession());
        }
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     *   撤回协商
     * @param complainId
     * @param callBack
     */
    public void  repealReconcile(int complainId, ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appOrder/repealReconcile";

        PostRequestParams params = new PostRequestParams();
        if(!StringUtil.isEmpty(complainId))
        params.addEncodeBodyParameter("complainId", complainId);
        if (isLogin()) {
            params.addEncodeBodyParameter("userId", getUserId());
            params.addEncodeBodyParameter("session", getSession());
        }
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     *    同意协商
     * @param complainId
     * @param callBack
     */
    public void  confirmReconcile( int complainId, ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appOrder/confirmReconcile";

        PostRequestParams params = new PostRequestParams();
        if(!StringUtil.isEmpty(complainId))
        params.addEncodeBodyParameter("complainId", complainId);
        if (isLogin()) {
            params.addEncodeBodyParameter("userId", getUserId());
            params.addEncodeBodyParameter("session", getSession());
        }
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     * 提交申诉
     * @param complainId
     * @param content
     * @param albumsJson
     * @param callBack
     */
    public void  explainComplain(int complainId, String content,String albumsJson, ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appOrder/explainComplain";

        PostRequestParams params = new PostRequestParams();
        // content and albumsJson are each left out when null or empty.
        if(!StringUtil.isEmpty(content))
            params.addEncodeBodyParameter("content", content);
        if(!StringUtil.isEmpty(albumsJson))
            params.addEncodeBodyParameter("albumsJson", albumsJson);
        if(!StringUtil.isEmpty(complainId))
        params.addEncodeBodyParameter("complainId", complainId);
        if (isLogin()) {
            params.addEncodeBodyParameter("userId", getUserId());
            params.addEncodeBodyParameter("session", getSession());
        }
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     * 得到点赞足够多的推荐日记
     * @param page
     * @param callBack
     */
    public void getRecommendDairyByPraiseEnough(int page, ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        String url = serverUrl + "appSocial/getRecommendDairyByPraiseEnough";

        PostRequestParams params = new PostRequestParams();
        // userId is added only for a logged-in user, without session.
        params.addEncodeBodyParameter("page", page);
        // Page size is fixed at 15 here; only the page number comes from the caller.
        params.addEncodeBodyParameter("pageSize", 15);
        if(isLogin()){
            params.addEncodeBodyParameter("userId", getUserId());
        }
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     * Banner Url
     * @param code
     * @param callBack
     */
    public void getBannerUrl(String code, ParseRequestCallBack callBack){
        // This call pairs the unencrypted base URL with PostRequestParams(false) and
        // addBodyParameter instead of addEncodeBodyParameter. Every other request here uses the
        // encoded variants, so if one of the three changes, the other two must change with it.
        String serverUrl = HttpURL.getInstance().getUnEncryptServerUrl();
        String url = serverUrl + "api/system/getBanner";

        PostRequestParams params = new PostRequestParams(false);
        params.addBodyParameter("code", code);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

}
