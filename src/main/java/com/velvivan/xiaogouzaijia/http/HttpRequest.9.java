package com.velvivan.xiaogouzaijia.http;
import android.os.Build;
import android.text.TextUtils;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.object.discussvote.SendDiscuss;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.im.ChatListBean;
import com.velvivan.xiaogouzaijia.object.im.CheckWord;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.utils.AESCliper;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.MD5Helper;
import com.velvivan.xiaogouzaijia.utils.StringUtil;
import java.net.URLEncoder;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpRequest {

    private String authorization;
    private String key;
    private String userAgent = "Velvivan/" + VelviVanApplication.versionName + "/Android/" + Build.VERSION.RELEASE
            + "/" + Build.MODEL + "/" + VelviVanApplication.uid + "/" +
            System.currentTimeMillis();

    public void getDiscussVoteInfo(String voteId, final ParseRequestCallBack parseRequestCallBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getDiscussVoteInfo";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("voteId", TextUtils.isEmpty(voteId) ? "" : voteId.trim());
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(parseRequestCallBack);
    }

    public void discussVoteInfoChoise(String voteId, String voteItemId, final ParseRequestCallBack parseRequestCallBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/discussVoteInfoChoise";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("session", getSession());
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("voteId", voteId);
        postRequestParams.addEncodeBodyParameter("voteItemId", voteItemId);
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(parseRequestCallBack);
    }

    public void getDiscussVoteList(int page, final ParseRequestCallBack parseRequestCallBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getDiscussVoteList";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("session", getSession());
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("page", page);
        postRequestParams.addEncodeBodyParameter("pageSize", 15);
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(parseRequestCallBack);
    }

    public void sendDiscuss(SendDiscuss sendDiscuss, final ParseRequestCallBack parseRequestCallBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/operateDairy";
        PostRequestParams params = new PostRequestParams();
        if (!StringUtil.isEmpty(sendDiscuss.getContent())) {
            params.addEncodeBodyParameter("content", sendDiscuss.getContent());
        }
        params.addEncodeBodyParameter("anonymous ", sendDiscuss.getAnonymous());
        if (!StringUtil.isEmpty(sendDiscuss.getVoteId())) {
            params.addEncodeBodyParameter("voteId", sendDiscuss.getVoteId());
        }
        if (!StringUtil.isEmpty(sendDiscuss.getVoteItemId())) {
            params.addEncodeBodyParameter("voteItemId", sendDiscuss.getVoteItemId());
        }

        params.addEncodeBodyParameter("flags", 4);
        if (sendDiscuss.getPhotos() != null && sendDiscuss.getPhotos().size() > 0) {
            params.addEncodeBodyParameter("photos", JSONUtil.getInstance().toJsonString(sendDiscuss.getPhotos()));
        }
        params.addEncodeBodyParameter("op", 1);
        if (isLogin()) {
            params.addEncodeBodyParameter("session", getSession());
            params.addEncodeBodyParameter("userId", getUserId());
        }
        getOkHttpClient(10).newCall(postRequest(url, params)).enqueue(parseRequestCallBack);
    }

    public void getDiscussList(int page, String voteId, String voteItemId, final ParseRequestCallBack parseRequestCallBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getDairyList";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("dairyFor", 7);
        params.addEncodeBodyParameter("page", page);
        params.addEncodeBodyParameter("pageSize", 20);
        params.addEncodeBodyParameter("voteId", voteId);
        if (!StringUtil.isEmpty(voteItemId)) {
            params.addEncodeBodyParameter("voteItemId", voteItemId);
        }
        if (isLogin()) {
            params.addEncodeBodyParameter("loginUserId", getUserId());
        }
        params.addEncodeBodyParameter("userId", getUserId());
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(parseRequestCallBack);
    }

    public void getlistByCommunityHomepage(int page, int pageSize, String userId, int flag, final ParseRequestCallBack parseRequestCallBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getlistByCommunityHomepage";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("userId", userId);
        postRequestParams.addEncodeBodyParameter("page", page + "");
        postRequestParams.addEncodeBodyParameter("pageSize", pageSize + "");
        postRequestParams.addEncodeBodyParameter("flag", flag + "");
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(parseRequestCallBack);
    }

    public void getActvityList(int page, int pageSize, final ParseRequestCallBack parseRequestCallBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appActivity/findAllActivity";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("page", page + "");
        params.addEncodeBodyParameter("pageSize", pageSize + "");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(parseRequestCallBack);
    }

    public void getRecommentActvityList(int page, int pageSize, final ParseRequestCallBack parseRequestCallBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appActivity/findAllRecommendActivity";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("page", page + "");
        params.addEncodeBodyParameter("pageSize", pageSize + "");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(parseRequestCallBack);
    }

    public void getRecommendFamily(int page, int pageSize, final ParseRequestCallBack parseRequestCallBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appFamily/getFamilyRecommendList";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("page", page + "");
        params.addEncodeBodyParameter("pageSize", pageSize + "");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(parseRequestCallBack);
    }

    public void getDairyTrack(int sidx, int type, String targetUserId, final ParseRequestCallBack parseRequestCallBack) {
        String url = HttpURL.getInstance().getServerUrl() + "social/article/v1/track";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("sidx", sidx);
        params.addEncodeBodyParameter("type", type);
        params.addEncodeBodyParameter("targetUserId", targetUserId);
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(parseRequestCallBack);
    }

    public void getDairyTopic(int sidx, String targetUserId, final ParseRequestCallBack parseRequestCallBack) {
        String url = HttpURL.getInstance().getServerUrl() + "social/article/v1/discuss";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("sidx", sidx);
        params.addEncodeBodyParameter("targetUserId", targetUserId);
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(parseRequestCallBack);
    }

    public void getArticleList(int sidx, String targetUserId, final ParseRequestCallBack parseRequestCallBack) {
        String url = HttpURL.getInstance().getServerUrl() + "social/article/v1/list";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("sidx", sidx);
        params.addEncodeBodyParameter("targetUserId", targetUserId);
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(parseRequestCallBack);
    }

    public void getHOmePageHeaderList(final ParseRequestCallBack parseRequestCallBack) {
        String url = HttpURL.getInstance().getServerIp(true) + "/front/home?session=" + getSession();
        AESEncoding("/front/home");
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }


    public void sendToServer(String content, String sendTime, String toUserId, String type,
                             final ParseRequestCallBack parseRequestCallBack) {
        String url = HttpURL.getInstance().getChatIp() + "/im/chat/msgnew";
        PostRequestParams postRequestParams = new PostRequestParams();
        CheckWord checkWord = new CheckWord();
        checkWord.setContent(content);
        checkWord.setToUserId(toUserId);
        checkWord.setSendTime(sendTime);
        checkWord.setType(type);
        checkWord.setUserId(getUserId());
        AESEncoding("/im/chat/msgnew");
        postRequestParams.addAESEncodeBodyParameter(key, "content", JSONUtil.getInstance().toJsonString(checkWord));
        getOkHttpClient().newCall(postRequest(url, postRequestParams, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getChatList(String fromUserId, String toUserId, String sendTime, final ParseRequestCallBack parseRequestCallBack) {
        ChatListBean chatListBean = new ChatListBean();
        chatListBean.setFromUserId(fromUserId);
        chatListBean.setToUserId(toUserId);
        chatListBean.setSendTime(sendTime);
        AESEncoding("/im/chat/msg/list");
        String content = AESencodingGet(JSONUtil.getInstance().toJsonString(chatListBean), key);
        String url = HttpURL.getInstance().getChatIp() + "/im/chat/msg/list?content=" + content;
        try {
            url = HttpURL.getInstance().getChatIp() + "/im/chat/msg/list?content=" + URLEncoder.encode(content, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    /**
     * Builds a fresh user agent, authorization and AES key for the given request path.
     */
    private void AESEncoding(String s) {
        long currTimeStamp = System.currentTimeMillis();
        userAgent = "Velvivan/" + VelviVanApplication.versionName + "/Android/" + Build.VERSION.RELEASE
                + "/" + Build.MODEL + "/" + VelviVanApplication.uid + "/";
        userAgent = userAgent + currTimeStamp;
        String authorizationCode = MD5Helper.md5Encode(VelviVanApplication.versionName + currTimeStamp + s + VelviVanApplication.uid);
        authorization = authorizationCode + Long.toHexString(currTimeStamp);
        int num = Integer.valueOf(userAgent.substring(userAgent.length() - 1));
        key = authorization.substring(0 + num, 16 + num);
    }

    public void getApplyFamilyFirst(final ParseRequestCallBack parseRequestCallBack) {
        AESEncoding("/family/app/pre");
        String url = HttpURL.getInstance().getServerIp(true) + "/family/app/pre?session=" + getSession();
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void applyFamily(String json, final ParseRequestCallBack parseRequestCallBack) {
        String url = HttpURL.getInstance().getServerIp(true) + "/family/app/submit";
        AESEncoding("/family/app/submit");
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), AESENcodingPost(json, key));
        getOkHttpClient().newCall(postRequest(url, body, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void applyPreviewFamily(String postData, final ParseRequestCallBack parseRequestCallBack) {
        String url = HttpURL.getInstance().getServerIp(true) + "/family/app/submit/preview";
        AESEncoding("/family/app/submit/preview");
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), AESENcodingPost(postData, key));
        getOkHttpClient().newCall(postRequest(url, body, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getFamilyInfoDetail(int ffId, final ParseRequestCallBack parseRequestCallBack) {
        double wd = 0;
        double jd = 0;
        FamPosition famPosition = UserManage.getInstance().getFamPosition();
        if (famPosition != null) {
            wd = UserManage.getInstance().getFamPosition().getLatitude();
            jd = UserManage.getInstance().getFamPosition().getLongitude();
        }
        String url = HttpURL.getInstance().getServerIp(true) + "/family/info/detail?ffId=" + ffId + "&jd=" + jd + "&wd=" + wd + "&session=" + getSession();
        AESEncoding("/family/info/detail");
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }


    private String AESENcodingPost(String json, String key) {
        String data = "";
        try {
            data = URLEncoder.encode(AESCliper.aesEncryptString(json, key), "UTF-8");
        } catch (Exception e) {

        }
        return data;
    }

    private String AESencodingGet(String json, String key) {
        String data = "";
        try {
            data = AESCliper.aesEncryptString(json, key);
        } catch (Exception e) {

        }
        return data;
    }

    public void getHomeRecommend(int currentPage, final ParseRequestCallBack parseRequestCallBack) {
        AESEncoding("/from/home/recommend");
        String url = HttpURL.getInstance().getServerIp(true) + "/from/home/recommend?session=" + getSession() + "&pageNum=" + currentPage + "&pageSize=15";
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getFamilyInfoList(String label, double jd, double wd, String regionCode, int page, final ParseRequestCallBack parseRequestCallBack) {
        AESEncoding("/family/info/list");
        String url = HttpURL.getInstance().getServerIp(true) + "/family/info/list?session=" + getSession() + "&label=" + label + "&lat=" + jd + "&lon=" + wd + "&page=" + page + "&regionCode=" + regionCode;
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getFamilyListSearch(String queryJson, int page, int recommendFamily, final ParseRequestCallBack parseRequestCallBack) {
        AESEncoding("/family/list/search");
        try {
            queryJson = URLEncoder.encode(queryJson, "UTF-8");
        } catch (Exception e) {
        }
        String url = HttpURL.getInstance().getServerIp(true) + "/family/list/search?session=" + getSession() + "&userId=" + getUserId() + "&queryJson=" + queryJson + "&pageNum=" + page + "&pageSize=15&recommendFamily=" + recommendFamily;
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getFamilyInfoPersonal(String ffId, final ParseRequestCallBack parseRequestCallBack) {
        AESEncoding("/family/info/personal");
        String url = HttpURL.getInstance().getServerIp(true) + "/family/info/personal?session=" + getSession() + "&ffId=" + ffId;
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getFamilyAppSecondpage(final ParseRequestCallBack parseRequestCallBack) {
        AESEncoding("/family/app/secondpage");
        String url = HttpURL.getInstance().getServerIp(true) + "/family/app/secondpage?session=" + getSession();
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getFamilyInfoComments(String ffid, int page, String tagKey, final ParseRequestCallBack parseRequestCallBack) {
        AESEncoding("/family/comment/list");
        String url = HttpURL.getInstance().getServerIp(true) + "/family/comment/list?session=" + getSession() + "&ffId=" + ffid + "&pageSize=15&pageNum=" + page + "&tagKey=" + tagKey;
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getEditFamilyInfo(String ffid, double jd, double wd, final ParseRequestCallBack parseRequestCallBack) {
        AESEncoding("/family/modification/pre");
        String url = HttpURL.getInstance().getServerIp(true) + "/family/modification/pre?session=" + getSession() + "&ffId=" + ffid + "&jd=" + jd + "&wd=" + wd;
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getPetCommentsInfo(String ffid, String orderId, final ParseRequestCallBack parseRequestCallBack) {
        AESEncoding("/foster/order/pet/comments/info");
        String url = HttpURL.getInstance().getServerIp(true) + "/foster/order/pet/comments/info?session=" + getSession() + "&ffId=" + ffid + "&orderId=" + orderId;
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getFamilyCommentsInfo(String ffid, String orderId, final ParseRequestCallBack parseRequestCallBack) {
        AESEncoding("/foster/order/user/comments/info");
        String url = HttpURL.getInstance().getServerIp(true) + "/foster/order/user/comments/info?session=" + getSession() + "&ffId=" + ffid + "&orderId=" + orderId;
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getFilterFamilyList(String queryString, final ParseRequestCallBack parseRequestCallBack) {
        AESEncoding("/family/info/list/filter");
        String url = HttpURL.getInstance().getServerIp(true) + "/family/info/list/filter" + queryString;
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getVideoCountdown(final ParseRequestCallBack parseRequestCallBack) {
        AESEncoding("/family/modification/getVideoCountdown");
        String url = HttpURL.getInstance().getServerIp(true) + "/family/modification/getVideoCountdown?session=" + getSession() + "&ffId=" + getFfId();
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getFamInterviewInfo(final ParseRequestCallBack parseRequestCallBack) {
        AESEncoding("/family/modification/getFamInterviewInfo");
        String url = HttpURL.getInstance().getServerIp(true) + "/family/modification/getFamInterviewInfo?session=" + getSession() + "&ffId=" + getFfId();
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getFamilySettingSupply(final ParseRequestCallBack parseRequestCallBack) {
        AESEncoding("/family/app/setting/supply/items");
        String url = HttpURL.getInstance().getServerIp(true) + "/family/app/setting/supply/items?session=" + getSession();
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void batchComments(String postData, final ParseRequestCallBack parseRequestCallBack) {
        String url = HttpURL.getInstance().getServerIp(true) + "/foster/order/batchComments";
        AESEncoding("/foster/order/batchComments");
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), AESENcodingPost(postData, key));
        getOkHttpClient().newCall(postRequest(url, body, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void userComments(String postData, final ParseRequestCallBack parseRequestCallBack) {
        String url = HttpURL.getInstance().getServerIp(true) + "/user/comments";
        AESEncoding("/user/comments");
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), AESENcodingPost(postData, key));
        getOkHttpClient().newCall(postRequest(url, body, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getFamilyModificationGetServInfo(String ffId, final ParseRequestCallBack parseRequestCallBack) {
        AESEncoding("/family/modification/getServInfo");
        String url = HttpURL.getInstance().getServerIp(true) + "/family/modification/getServInfo?session=" + getSession() + "&ffId=" + ffId;
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getFamilyModificationReapplyServ(String ffId, final ParseRequestCallBack parseRequestCallBack) {
        AESEncoding("/family/modification/reapplyServ");
        String url = HttpURL.getInstance().getServerIp(true) + "/family/modification/reapplyServ?session=" + getSession() + "&ffId=" + ffId;
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void updateFamilyServer(String postData, final ParseRequestCallBack parseRequestCallBack) {
        String url = HttpURL.getInstance().getServerIp(true) + "/family/modification/updateFamilyServer";
        AESEncoding("/family/modification/updateFamilyServer");
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), AESENcodingPost(postData, key));
        getOkHttpClient().newCall(postRequest(url, body, authorization, userAgent)).enqueue(parseRequestCallBack);
    }
}
