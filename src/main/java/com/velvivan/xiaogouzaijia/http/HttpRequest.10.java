package com.velvivan.xiaogouzaijia.http;

import android.os.Build;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Each endpoint method follows the same steps: build the URL, call AESEncoding with the endpoint
 * path, then send. Every call is asynchronous, and results arrive only through the callback.
 */
public class HttpRequest {
    private String key;
    /**
     * Built once, when the instance is created, so the trailing System.currentTimeMillis() is the
     * creation time, not the send time. Every request from this instance carries the same value,
     * shaped like "Velvivan/<versionName>/Android/<release>/<model>/<uid>/<millis>".
     */
    private String userAgent="Velvivan/"+ VelviVanApplication.versionName+
          "/Android/"+ Build.VERSION.RELEASE+"/"+
          Build.MODEL+"/"+ VelviVanApplication.uid+"/"+ System.currentTimeMillis();
    private String authorization;
    

    /**
     * POST pattern: the JSON is passed to AESENcodingPost together with key, and its result
     * becomes the body. The path string given to AESEncoding matches the path part of the URL.
     */
    public void updateFamilyReapplyServerSubmit(String json,ParseRequestCallBack callBack){
        String url=HttpURL.getInstance().getServerIp(true)+"/family/modification/reapplyServSubmit";
        String token="/family/modification/reapplyServSubmit";
        // AESEncoding(token) is called before key and authorization are read below. Moving it
        // after the body or the request build would make those reads see whatever an earlier call
        // left in the fields.
        AESEncoding(token);
        // Sent with the application/json media type, but the body is the output of
        // AESENcodingPost, not the raw json argument.
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        // enqueue returns at once. The callback runs later on an OkHttp worker thread, so UI work
        // there must be posted back to the main thread.
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);
    }

    public void updateFamilyModificationSaveNotice(String json,ParseRequestCallBack callBack){
        String url=HttpURL.getInstance().getServerIp(true)+"/family/modification/savenotice";
        String token="/family/modification/savenotice";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);

    }
    public void updateFamilyModificationSetting(String json,ParseRequestCallBack callBack){
        String url=HttpURL.getInstance().getServerIp(true)+"/family/modification/setting";
        String token="/family/modification/setting";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);

    }

    public void updateFamilyModificationSettingOther(String json,ParseRequestCallBack callBack){
        String url=HttpURL.getInstance().getServerIp(true)+"/family/modification/settingOther";
        String token="/family/modification/settingOther";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);

    }

    public void updateFamilyModificationSupply(String json,ParseRequestCallBack callBack){
        String url=HttpURL.getInstance().getServerIp(true)+"/family/modification/supply";
        String token="/family/modification/supply";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);

    }

    public void updateFamilyModificationFamDesc(String json,ParseRequestCallBack callBack){
        String url=HttpURL.getInstance().getServerIp(true)+"/family/modification/famDesc";
        String token="/family/modification/famDesc";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);

    }

    public void updateFamilyModificationUploadFamAlbums(String json,ParseRequestCallBack callBack){
        String url=HttpURL.getInstance().getServerIp(true)+"/family/modification/uploadFamAlbums";
        String token="/family/modification/uploadFamAlbums";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);

    }

    public void updateFamilyModificationUpdateFamilyAuth(String json,ParseRequestCallBack callBack){
        String url=HttpURL.getInstance().getServerIp(true)+"/family/modification/updateFamilyAuth";
        String token="/family/modification/updateFamilyAuth";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);

    }

    public void updateFamilyModificationSaveFamStrategy(String json,ParseRequestCallBack callBack){
        String url=HttpURL.getInstance().getServerIp(true)+"/family/modification/saveFamStrategy";
        String token="/family/modification/saveFamStrategy";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);

    }

    public void updateFamilyModificationUpdateFamOrderStatus(String json,ParseRequestCallBack callBack){
        String url=HttpURL.getInstance().getServerIp(true)+"/family/modification/updateFamOrderStatus";
        String token="/family/modification/updateFamOrderStatus";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);

    }

    public void updateFamilyModificationUpdateInterviewAndAddress(String json,ParseRequestCallBack callBack){
        String url=HttpURL.getInstance().getServerIp(true)+"/family/modification/interview";
        String token="/family/modification/interview";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);

    }

    public void updateFamilyModificationUpdateFamInterviewDate(String json,ParseRequestCallBack callBack){
        String url=HttpURL.getInstance().getServerIp(true)+"/family/modification/updateFamInterviewDate";
        String token="/family/modification/updateFamInterviewDate";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);

    }

    /**
     * GET pattern: parameters go in the query string and there is no body. AESEncoding still runs
     * first, and only the path (without the query) is passed as its token.
     */
    public void getFamilyFosterPet(String dateStart,String dateEnd,String ffId,ParseRequestCallBack callBack){
        String token="/family/foster/pet";
        AESEncoding(token);
        // Values are concatenated as given, with no encoding. Java turns a null String into the
        // text "null", so a null ffId is sent as "&ffId=null". Parameter order in the query does
        // not matter to the URL's meaning.
        String url=HttpURL.getInstance().getServerIp(true)+"/family/foster/pet?session="+getSession()+"&ffId="+ffId+"&dateEnd="+dateEnd+"&dateStart="+dateStart;
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    /**
     * lat and lon are appended through Java's double-to-string conversion. For example, 31.23
     * becomes "31.23", while 0.0001 becomes "1.0E-4". A keyword is sent unencoded, so a space or
     * '&' inside it changes the query.
     */
    public void searchFamilyInfo(int pageNum,String keyword,double lat,double lon,String regionCode,ParseRequestCallBack callBack){
        String token="/family/info/search";
        AESEncoding(token);
        String url=HttpURL.getInstance().getServerIp(true)+"/family/info/search?session="+getSession()+"&keyword="+keyword+"&page="+pageNum+"&lat="+lat+"&lon="+lon+"&regionCode="+regionCode;
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void getFosterOrderPre(String dateStart,String dateEnd,String ffId,ParseRequestCallBack callBack){
        String token="/foster/order/pre";
        AESEncoding(token);
        String url=HttpURL.getInstance().getServerIp(true)+"/foster/order/pre?session="+getSession()+"&ffId="+ffId+"&dateEnd="+dateEnd+"&dateStart="+dateStart;
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void getFamilyServiceQuery(String dateStart,String dateEnd,String ffId,ParseRequestCallBack callBack){
        String token="/family/service/query";
        AESEncoding(token);
        String url=HttpURL.getInstance().getServerIp(true)+"/family/service/query?session="+getSession()+"&ffId="+ffId+"&dateEnd="+dateEnd+"&dateStart="+dateStart;
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void getFosterOrderInfo(String dateStart,String dateEnd,String ffId,ParseRequestCallBack callBack){
        String token="/foster/order/info";
        AESEncoding(token);
        String url=HttpURL.getInstance().getServerIp(true)+"/foster/order/info?session="+getSession()+"&ffId="+ffId+"&dateEnd="+dateEnd+"&dateStart="+dateStart;
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void getFamilyModificationGetPetInfo(String ffId,ParseRequestCallBack callBack){
        String token="/family/modification/getPetInfo";
        AESEncoding(token);
        String url=HttpURL.getInstance().getServerIp(true)+"/family/modification/getPetInfo?session="+getSession()+"&ffId="+ffId;
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void orderSubmit(String json,ParseRequestCallBack callBack){
        String url=HttpURL.getInstance().getServerIp(true)+"/foster/order/submit";
        String token="/foster/order/submit";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);
    }

    public void userActionApp(String json,ParseRequestCallBack callBack){
        String url=HttpURL.getInstance().getServerIp(true)+"/user/action/app";
        String token="/user/action/app";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);
    }

    /**
     * Shares its name with the three-argument overload but calls /family/service/summary, not
     * /family/package/fee. Choosing the overload by argument count also chooses the endpoint.
     */
    public void getFamilyServicePackageFee(String fid,ParseRequestCallBack callBack){
        String  token="/family/service/summary";
        AESEncoding(token);
        String url=HttpURL.getInstance().getServerIp(true)+"/family/service/summary?session="+getSession()+"&fId="+fid+"&userId="+getUserId();
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    /**
     * Adds feeKey and calls /family/package/fee. The rest of the query matches the one-argument
     * version.
     */
    public void getFamilyServicePackageFee(String fid,String feeKey,ParseRequestCallBack callBack){
        String  token="/family/package/fee";
        AESEncoding(token);
        String url=HttpURL.getInstance().getServerIp(true)+"/family/package/fee?session="+getSession()+"&fId="+fid+"&userId="+getUserId()+"&feeKey="+feeKey;
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void getFamilyServiceDepositInfo(String fid,ParseRequestCallBack callBack){
        String token="/family/deposit/info";
        AESEncoding(token);
        String url=HttpURL.getInstance().getServerIp(true)+"/family/deposit/info?session="+getSession()+"&fId="+fid+"&userId="+getUserId();
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }
    
    /**
     * pageNum and pageSize are ints, so they appear as plain decimals. For example, page 2 with
     * size 20 gives "&pageNum=2&pageSize=20". The two dates are sent exactly as the caller formats
     * them.
     */
    public void getFamilyIncomeList(String fId,String beginDate,String endDate,int pageNum,
                                      int pageSize, ParseRequestCallBack callBack){
        String token="/family/income/list";
        AESEncoding(token);
        String url=HttpURL.getInstance().getServerIp(true)+"/family/income/list?session="+getSession()+"&fId="+fId+"&userId="+getUserId()+
                "&beginDate="+beginDate+"&endDate="+endDate+"&pageNum="+pageNum+"&pageSize="+pageSize;
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void postOrderCreate(String json,ParseRequestCallBack callBack){
        String url=HttpURL.getInstance().getServerIp(true)+"/order/create";
        String token="/order/create";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);
    }

    public void postOrderPay(String json,ParseRequestCallBack callBack){
        String url=HttpURL.getInstance().getServerIp(true)+"/order/pay";
        String token="/order/pay";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);
    }

    public void postOrderWalletpay(String json,ParseRequestCallBack callBack){
        String url=HttpURL.getInstance().getServerIp(true)+"/order/walletpay";
        String token="/order/walletpay";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);
    }

    public void getFamilyPackageDeposit(String fid,ParseRequestCallBack callBack){
        String token="/family/package/deposit";
        AESEncoding(token);
        String url=HttpURL.getInstance().getServerIp(true)+"/family/package/deposit?session="+getSession()+"&fId="+fid+"&userId="+getUserId();
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void postOrderDepositRefund(String json,ParseRequestCallBack callBack){
        String url=HttpURL.getInstance().getServerIp(true)+"/order/deposit/refund";
        String token="/order/deposit/refund";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);
    }

    /**
     * The URL path and the token passed to AESEncoding are different strings here.
     */
    public void postCheckDepositRefund(String json,ParseRequestCallBack callBack){
        String url=HttpURL.getInstance().getServerIp(true)+"/order/deposit/validate";
        String token="/deposit/validate";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);
    }

    public void getOrderDepositRefundCheck(ParseRequestCallBack callBack){
        String token= "/order/deposit/refundcheck";
        AESEncoding(token);
        String url=HttpURL.getInstance().getServerIp(true)+"/order/deposit/refundcheck?userId="+getUserId()+"&session="+getSession();
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    /**
     * Same endpoint as the overload below, without lat and lon. The server receives the query with
     * no location fields at all.
     */
    public void getSubjectBanners(String code,String regionCode,ParseRequestCallBack callBack){
        String token="/sys/banner/querySubject";
        AESEncoding(token);
        String url=HttpURL.getInstance().getServerIp(true)+"/sys/banner/querySubject?session="+getSession()+"&userId="+getUserId()+"&code="+code+"&regionCode="+regionCode;
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    /**
     * Adds lat and lon after regionCode. The same double-to-string rules as in searchFamilyInfo
     * apply.
     */
    public void getSubjectBanners(String code,String  regionCode,double lat,double lon,ParseRequestCallBack callBack){
        String token="/sys/banner/querySubject";
        AESEncoding(token);
        String url=HttpURL.getInstance().getServerIp(true)+"/sys/banner/querySubject?session="+getSession()+"&userId="
                +getUserId()+"&code="+code+"&regionCode="+regionCode+"&lat="+lat+"&lon="+lon;
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void getSummaryInfo(ParseRequestCallBack callBack){
        String token="/user/appUser/getSummaryInfo";
        AESEncoding(token);
        String url=HttpURL.getInstance().getServerIp(true)+"/user/appUser/getSummaryInfo?session="+getSession()+"&userId="+getUserId();
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    /**
     * The test* methods build their URLs from getLocalIp() instead of getServerIp(true). They
     * follow the same AESEncoding-then-send order.
     */
    public void testGetUserInfo(ParseRequestCallBack callBack){
        String token="/user/test/userInfo";
        AESEncoding(token);
        String url=HttpURL.getInstance().getLocalIp()+"/user/test/userInfo?session="+getSession();
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void testGetFamilyInfo(ParseRequestCallBack callBack){
        String token="/user/test/familyInfo";
        AESEncoding(token);
        // Only ffId is sent here; this query has no session parameter.
        String url=HttpURL.getInstance().getLocalIp()+"/user/test/familyInfo?ffId="+getFfId();
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void testInsertFamilyInfo(String json,ParseRequestCallBack callBack){
        String url=HttpURL.getInstance().getLocalIp()+"/user/test/insertInfo";
        String token="/user/test/insertInfo";
        AESEncoding(token);
        RequestBody requestBody  =RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);
    }

    public void testUpdateFamilyInfo(String json,ParseRequestCallBack callBack){
        String url=HttpURL.getInstance().getLocalIp()+"/user/test/updateInfo";
        String token="/user/test/updateInfo";
        AESEncoding(token);
        RequestBody requestBody  =RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);
    }

    /**
     * ffid is an int, so it is appended as a decimal number, not as text supplied by the caller.
     */
    public void testDeleteFamilyInfo(int  ffid,ParseRequestCallBack callBack){
        String url=HttpURL.getInstance().getLocalIp()+"/user/test/deleteInfo?ffId="+ffid;
        String token="/user/test/deleteInfo";
        AESEncoding(token);
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void testGetPetInfo(ParseRequestCallBack callBack){
        String url=HttpURL.getInstance().getLocalIp()+"/user/pet/test/getPetInfo?session="+getSession();
        String token="/user/pet/test/getPetInfo";
        AESEncoding(token);
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void testGetInsertFamilyInfo(ParseRequestCallBack callBack){
        String url=HttpURL.getInstance().getLocalIp()+"/user/test/getInsertFamilyInfo?ffId=111";
        String token="/user/test/getInsertFamilyInfo";
        AESEncoding(token);
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void testApplyFamily(ParseRequestCallBack callBack){
        String url=HttpURL.getInstance().getLocalIp()+"/apptest/family/apply?session="+getSession();
        String token="/apptest/family/apply";
        AESEncoding(token);
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    /**
     * The safe code is read from UserManage at call time and placed in the query string next to
     * the phone number. Both ids are sent as given.
     */
    public void switchUser(String curUserId,String userId,String phone, ParseRequestCallBack callBack){
        String url=HttpURL.getInstance().getServerIp(true)+"/user/appUser/switchUser?session="+getSession()+"&curUserId="+curUserId+"&userId="+userId+"&phone="+phone+"&safeCode="+ UserManage.getInstance().getSafeCode();
        String token="/user/appUser/switchUser";
        AESEncoding(token);
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    /**
     * Two phones are involved: targetPhone comes from the argument, while phone comes from
     * getUserInfo(). userInfo must not be null, or getPhone() throws before any request is built.
     */
    public void testUserLogin(UserInfo userInfo,ParseRequestCallBack callBack){
        String targetPhone=userInfo.getPhone();
        String phone=getUserInfo().getPhone();
        String safeCode="";
        String url=HttpURL.getInstance().getLocalIp()+"/apptest/user/login?phone="+phone+"&targetPhone="+targetPhone+"&safeCode="+safeCode;
        String token="/apptest/user/login";
        AESEncoding(token);
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    /**
     * Expe, Fac and Env are non-static inner classes. Creating one needs an enclosing HttpRequest,
     * as in request.new Expe(), and each holds a reference to that instance.
     */
    public class Expe{
        int pbId;
        int years;
        int sex;
    }

    public class Fac{
        String fac;
    }

    public class Env{
        String env;
    }
}
