package com.velvivan.xiaogouzaijia.http;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.object.pet.ImmunityInfo;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

public class HttpRequest {

    private String userAgent = "Velvivan/" + VelviVanApplication.versionName + "/"
            + "Android" + "/" + Build.VERSION.RELEASE + "/" + Build.MODEL + "/"
            + VelviVanApplication.uid
            + "/" + System.currentTimeMillis();
    private String authorization;

    public void getHisIntergal(int page, int pageSize, final ParseRequestCallBack callBack) {
        final String url = HttpURL.getInstance().getServerUrl() + "appIntegral/getHisIntegral";
        PostRequestParams params = new PostRequestParams();

        if (isLogin()) {
            params.addEncodeBodyParameter("userId", getUserId());
            params.addEncodeBodyParameter("session", getSession());
        }
        params.addEncodeBodyParameter("page", page + "");
        params.addEncodeBodyParameter("pageSize", pageSize);

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void getMediaUploadOSSToken(final ParseRequestCallBack callBack) {
        final String u = "/sys/media/token";
        final String url = HttpURL.getInstance().getServerIp(true) + u + "?session=" + getSession() + "&" +
                "userId=" + getUserId();

        AESEncoding(u);
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(callBack);
    }

    public void getMediaUploadToken(final ParseRequestCallBack callBack) {

        if ((HttpURL.SERVERIP.SERVER_IP_NAV == HttpURL.serverip)) {
            final String url = HttpURL.getInstance().getServerIp() + "/sys/baichuan/media/token?" + "session=" +
                    getSession();
            AESEncoding("/sys/baichuan/media/token");
            getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(callBack);
        } else {
            final String url = HttpURL.getInstance().getServerIp() + "/dog2/sys/getMediaUploadToken";
            PostRequestParams p = new PostRequestParams();
            p.addEncodeBodyParameter("userId", getUserId());
            p.addEncodeBodyParameter("session", getSession());
            getOkHttpClient().newCall(postRequest(url, p)).enqueue(callBack);
        }
    }

    public void getIntergalMissions(final ParseRequestCallBack callBack) {
        final String url = HttpURL.getInstance().getServerUrl() + "appIntegral/getMissions";
        PostRequestParams params = new PostRequestParams();
        if (isLogin()) {
            params.addEncodeBodyParameter("userId", getUserId());
            params.addEncodeBodyParameter("session", getSession());
        }

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void addIntegral(String action, final ParseRequestCallBack callBack) {
        final String url = HttpURL.getInstance().getServerUrl() + "appIntegral/addIntegral";
        PostRequestParams params = new PostRequestParams();

        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("action", action);
        params.addEncodeBodyParameter("session", getSession());

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void operatePetImmunity(int petId, ImmunityInfo info, final ParseRequestCallBack callBack) {
        final String url = HttpURL.getInstance().getServerUrl() + "appPet/operatePet?";
        PostRequestParams params = new PostRequestParams();

        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("op", 2);
        params.addEncodeBodyParameter("petId", petId + "");

        params.addEncodeBodyParameter("immunityDate", info.getImmunityDate() + "");
        params.addEncodeBodyParameter("immunityType", info.getImmunityType() + "");
        if (TextUtils.isEmpty(info.getImmunityString())) {
            params.addEncodeBodyParameter("immunityString", "  ");
        } else {
            params.addEncodeBodyParameter("immunityString", info.getImmunityString() + "");
        }

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void getCreditBoundCoupon(String code, final ParseRequestCallBack callBack) {
        final String url = HttpURL.getInstance().getPartUrl() + "api/coupon/creditBoundCoupon";
        PostRequestParams params = new PostRequestParams();
        params.addBodyParameter("code", code);
        String phoneNo = getUserInfo().getPhone();
        params.addBodyParameter("phone", phoneNo);
        String text = phoneNo + "-" + code;
        String secret = Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
        StringBuilder stringBuilder = new StringBuilder(secret);
        stringBuilder.insert(text.length(), StringUtil.randomString(1));
        params.addBodyParameter("secret", stringBuilder.toString());

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void replayCommet(int orderId, String replayContent, int orderCommId, int ffId, int petCommId,
                             String photosJson, final ParseRequestCallBack callBack) {
        final String url = HttpURL.getInstance().getServerUrl() + "appOrder/replyComment";

        PostRequestParams params = new PostRequestParams();

        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("replyContent", replayContent);
        params.addEncodeBodyParameter("orderId", orderId);
        if (orderCommId > 0) {
            params.addEncodeBodyParameter("orderCommId", "" + orderCommId);
        }
        if (ffId > 0) {
            params.addEncodeBodyParameter("ffId", "" + ffId);
        }
        if (petCommId > 0) {
            params.addEncodeBodyParameter("petCommId", "" + petCommId);
        }
        if (!StringUtil.isEmpty(photosJson))
            params.addEncodeBodyParameter("photosJson", photosJson);

        params.addEncodeBodyParameter("session", getSession());

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void deleteCommentReply(int reaplyId, final ParseRequestCallBack callBack) {
        final String url = HttpURL.getInstance().getServerUrl() + "appSocial/deleteCommentReply";

        PostRequestParams params = new PostRequestParams();

        params.addEncodeBodyParameter("userId", getUserId());

        params.addEncodeBodyParameter("replyId", reaplyId);
        params.addEncodeBodyParameter("session", getSession());

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void replayCommet(String replayContent, int articleId, int commentId, int replyUserId, final ParseRequestCallBack callBack) {
        final String url = HttpURL.getInstance().getServerUrl() + "appSocial/replyComment";

        PostRequestParams params = new PostRequestParams();

        params.addEncodeBodyParameter("userId", getUserId());

        params.addEncodeBodyParameter("content", replayContent);
        if (articleId > 0) {
            params.addEncodeBodyParameter("articleId", "" + articleId);
        }
        if (commentId > 0) {
            params.addEncodeBodyParameter("commentId", "" + commentId);
        }
        if (replyUserId > 0) {
            params.addEncodeBodyParameter("replyUserId", "" + replyUserId);
        }

        params.addEncodeBodyParameter("session", getSession());

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void launchImage(ParseRequestCallBack callBack) {
        final String url = HttpURL.getInstance().getServerUrl() + "sys/launchImage";
        getOkHttpClient(3).newCall(getRequest(url)).enqueue(callBack);
    }

    public void shareCallback(int tarId, int shareType, ParseRequestCallBack callBack) {
        final String url = HttpURL.getInstance().getServerUrl() + "sys/shareCallBack";

        PostRequestParams params = new PostRequestParams();

        params.addEncodeBodyParameter("tarId", "" + tarId);
        params.addEncodeBodyParameter("type", "" + shareType);
        params.addEncodeBodyParameter("userId", "" + getUserId());

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void thirdPartyBindPhone2(Activity context, UserInfo userInfo, String inviteCode, final ParseRequestCallBack callBack) {
        final String url = HttpURL.getInstance().getServerUrl() + "appUser/thirdPartyBindPhone2";

        PostRequestParams params = new PostRequestParams();
        //直接绑定的用户id，
        params.addEncodeBodyParameter("userId", userInfo.getUserId());
        params.addEncodeBodyParameter("session", userInfo.getSession());
        //验证码
        params.addEncodeBodyParameter("verifyCode", userInfo.getVerifyCode());
        //手机号
        params.addEncodeBodyParameter("phone", userInfo.getPhone());
        //登录密码
        params.addEncodeBodyParameter("password", userInfo.getPassword());
        //昵称
        params.addEncodeBodyParameter("nickName", userInfo.getNickName());

        Log.e("phone===", "" + userInfo.getPhone());
        Log.e("nickName===", userInfo.getNickName());
        Log.e("USER_ID===", "" + userInfo.getUserId());
        //登录平台，联系用户ID和session的平台，可选值
        params.addEncodeBodyParameter("platform", "Android");
        //客户端版本号
        params.addEncodeBodyParameter("version", VelviVanApplication.versionName);
        //安装渠道
        params.addEncodeBodyParameter("issue", context.getString(R.string.issue));

        if (!TextUtils.isEmpty(inviteCode)) {
            params.addEncodeBodyParameter("inviteCode", inviteCode);
        }

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void initRecommendTagLibrary(int type, final ParseRequestCallBack callBack) {
        final String url = HttpURL.getInstance().getServerUrl() + "sys/initRecommendTagLibrary";
        PostRequestParams params = new PostRequestParams();
        if (type > 0) {
            params.addEncodeBodyParameter("type", "" + type);
        }
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }


    public void getPetHotTags(String filter, int page, int pageSize, final ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appPet/getPetHotTags";

        PostRequestParams params = new PostRequestParams();

        if (!TextUtils.isEmpty(filter)) {
            params.addEncodeBodyParameter("filter", "" + filter);
        }
        params.addEncodeBodyParameter("page", "" + page);
        params.addEncodeBodyParameter("pageSize", pageSize);
        params.addEncodeBodyParameter("userId", "" + getUserId());
        params.addEncodeBodyParameter("session", getSession());

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void getFamilyHotTags(String filter, int page, int pageSize, final ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appFamily/getFamilyHotTags";

        PostRequestParams params = new PostRequestParams();

        if (!TextUtils.isEmpty(filter)) {
            params.addEncodeBodyParameter("filter", "" + filter);
        }
        params.addEncodeBodyParameter("page", "" + page);
        params.addEncodeBodyParameter("pageSize", pageSize);
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void sortAlbums(int ffId, String sortJson, final ParseRequestCallBack callBack) {
        final String url = HttpURL.getInstance().getServerUrl() + "appFamily/sortAlbums";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("ffId", "" + ffId);
        params.addEncodeBodyParameter("sortJson", "" + sortJson);
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }


    public void addTopic(String title, String type, int typeId, final ParseRequestCallBack callBack) {
        final String url = HttpURL.getInstance().getServerUrl() + "appSocial/addTopic";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("title", "" + title);
        params.addEncodeBodyParameter("type", "" + type);
        params.addEncodeBodyParameter("typeId", "" + typeId);

        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void getTopicList(String filter, int page, int pageSize, final ParseRequestCallBack callBack) {
        final String url = HttpURL.getInstance().getServerUrl() + "appSocial/getTopicList";

        PostRequestParams params = new PostRequestParams();

        if (!StringUtil.isEmpty(filter)) {
            params.addEncodeBodyParameter("filter", "" + filter);
        }
        params.addEncodeBodyParameter("page", "" + page);
        params.addEncodeBodyParameter("pageSize", pageSize);
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void getTopicInfo(String topicIdOrTitle, final ParseRequestCallBack callBack) {
        final String url = HttpURL.getInstance().getServerUrl() + "appSocial/getTopicInfo2";

        PostRequestParams params = new PostRequestParams();

        params.addEncodeBodyParameter("topicId", "" + topicIdOrTitle);
        params.addEncodeBodyParameter("userId", getUserId());

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void getRecommendUser(int maxCount, final ParseRequestCallBack callBack) {
        final String url = HttpURL.getInstance().getServerUrl() + "appUser/getRecommendUser";

        PostRequestParams params = new PostRequestParams();

        params.addEncodeBodyParameter("limit", "" + maxCount);
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());


        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void operateFamilyVideo(String media, String cover, final ParseRequestCallBack callBack) {
        final String url = HttpURL.getInstance().getServerUrl() + "appFamily/operateFamilyInfo?";
        PostRequestParams params = new PostRequestParams();

        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("ffId", getFfId());
        params.addEncodeBodyParameter("op", 2);
        if (!TextUtils.isEmpty(cover))
            params.addEncodeBodyParameter("cover", cover);
        if (!TextUtils.isEmpty(media))
            params.addEncodeBodyParameter("media", media);
        params.addEncodeBodyParameter("coverScale", "1.0");

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void deleteFamilyVideo(final ParseRequestCallBack callBack) {
        final String url = HttpURL.getInstance().getServerUrl() + "appFamily/operateFamilyInfo";
        PostRequestParams params = new PostRequestParams();

        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("ffId", getFfId());

        params.addEncodeBodyParameter("op", 2);
        params.addEncodeBodyParameter("cover", "remove");
        params.addEncodeBodyParameter("media", "remove");
        params.addEncodeBodyParameter("coverScale", "remove");

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void getMedalList(int page, int pageSize, int type, int userId, final ParseRequestCallBack callBack) {
        final String url = HttpURL.getInstance().getServerUrl() + "appUser/getMedalList";

        PostRequestParams params = new PostRequestParams();

        params.addEncodeBodyParameter("loginUserId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        if (userId > 0)
            params.addEncodeBodyParameter("userId", "" + userId);
        params.addEncodeBodyParameter("page", "" + page);
        params.addEncodeBodyParameter("pageSize", "" + pageSize);
        params.addEncodeBodyParameter("type", "" + type);

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void applyAttestationMedal(String imageJson, int medalId, ParseRequestCallBack callBack) {

        String url = HttpURL.getInstance().getServerUrl() + "appUser/applyAttestationMedal";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("imageJson", imageJson);
        params.addEncodeBodyParameter("medalId", medalId + "");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void collectDairy(int dairyId, int collectStatus, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/collectDairy";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("dairyId", dairyId + "");
        params.addEncodeBodyParameter("isCollect", collectStatus + "");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void getCollectDairyList(int page, int pageSize, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getCollectDairyList";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("page", page + "");
        params.addEncodeBodyParameter("pageSize", pageSize + "");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);

    }

    public void collectTopic(int topicId, int collectStatus, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/collectTopic";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("topicId", topicId + "");
        params.addEncodeBodyParameter("isCollect", collectStatus + "");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void getCollectTopicList(int page, int pageSize, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getCollectTopicList";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("page", page + "");
        params.addEncodeBodyParameter("pageSize", pageSize + "");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);

    }

    public void getPetPhoto(int orderId, int petId, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appPet/getPetPhoto";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("orderId", orderId + "");
        params.addEncodeBodyParameter("petId", petId + "");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);

    }

    public void recharge(String money, String order, int type, ParseRequestCallBack callBack) {
        rechargeBase(-1, money, order, type, callBack);
    }

    public void rechargeBase(int userId, String money, String order, int type, ParseRequestCallBack callBack) {
        rechargeBase(0, userId, money, order, type, callBack);
    }

    /**
     * 充值
     */
    public void rechargeBase(int articleId, int userId, String money, String order, int type, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appUser/recharge";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("loginUserId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        if (userId != -1)
            params.addEncodeBodyParameter("userId", "" + userId);
        if (articleId > 0)
            params.addEncodeBodyParameter("articleId", articleId + "");
        params.addEncodeBodyParameter("money", "" + money);
        if (!StringUtil.isEmpty(order))
            params.addEncodeBodyParameter("orderCode", "" + order);
        params.addEncodeBodyParameter("type", "" + type);

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }


}
