package com.velvivan.xiaogouzaijia.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.velvivan.xiaogouzaijia.app.ActManager;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.bus.PersonEvent;
import com.velvivan.xiaogouzaijia.object.home.PostStroy;
import com.velvivan.xiaogouzaijia.object.story.PublishDairyInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class HttpRequest {


    private String authorization;

    private String userAgent = "Velvivan/" + VelviVanApplication.versionName + "/Android/" + Build.VERSION.RELEASE + "/" + Build.MODEL + "/" + VelviVanApplication.uid + "/" + System.currentTimeMillis();





    /**
     * 获取评论列表
     *
     * @param dairyId       日志id
     * @param articleId     长文章id
     * @param pageIndex     当前页
     * @param pageSize      请求数量
     * @param responseHandler 处理回调
     */
    public void getCommentList(int dairyId, int articleId, int pageIndex, int pageSize, ParseRequestCallBack responseHandler) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getCommentList";
        PostRequestParams params = new PostRequestParams();
        if (dairyId > 0) {
            params.addEncodeBodyParameter("dairyId", dairyId);
        }
        if (articleId > 0) {
            params.addEncodeBodyParameter("longArticleId", articleId);
        }
        params.addEncodeBodyParameter("page", pageIndex + "");
        params.addEncodeBodyParameter("pageSize", pageSize);

        if (isLogin()) {
            params.addEncodeBodyParameter("session", getSession());
            params.addEncodeBodyParameter("userId", getUserId());
        }

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(responseHandler);

    }

    public void getArticleCommentList(int articleId, int pageIndex, int pageSize, ParseRequestCallBack responseHandler) {
        getCommentList(0, articleId, pageIndex, pageSize, responseHandler);
    }

    public void getHomeLogCommentList(int storyId, int pageIndex, int pageSize, ParseRequestCallBack responseHandler) {
        getCommentList(storyId, 0, pageIndex, pageSize, responseHandler);
    }

    //删除故事评论
    public void getHomeDeleteComment(int commentId, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/deleteComment";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("commentId", commentId + "");

        getUserIdAddSession(callBack.getRequestAct(), params);

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     * 获取首页故事详情
     *
     * @param storyId
     * @param callBack
     */
    public void getHomeStoryDetail(int storyId, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getStroyInfo";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("storyId", storyId + "");

        if (isLogin()) {
            params.addEncodeBodyParameter("session", getSession());
            params.addEncodeBodyParameter("userId", getUserId());
        }
        getOkHttpClient(8).newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     * 获取故事列表
     *
     * @param callback
     */
    public void getHomeStoryList(int ffId, int pageIndex, int pageSize, int storyForType, int picTopicId, ParseRequestCallBack callback) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getStroyList";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("ffId", ffId + "");
        params.addEncodeBodyParameter("page", pageIndex + "");
        params.addEncodeBodyParameter("pageSize", pageSize);
        params.addEncodeBodyParameter("petId", picTopicId + "");
        params.addEncodeBodyParameter("storyFor", storyForType + "");

        if (isLogin()) {
            params.addEncodeBodyParameter("session", getSession());
            params.addEncodeBodyParameter("userId", getUserId());
        }

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callback);
    }

    /**
     * 点赞
     *
     * @param isPrise
     * @param storyId
     * @param callBack
     */
    public void getHomeStoryToPraise(boolean isPrise, int storyId, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/praise";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("isPraised", isPrise + "");
        params.addEncodeBodyParameter("storyId", storyId + "");

        getUserIdAddSession(callBack.getRequestAct(), params);

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     * 获取故事评论列表
     *
     * @param storyId
     * @param pageIndex
     * @param pageSize
     * @param callBack
     */
    public void getHomeStoryCommentList(int storyId, int pageIndex, int pageSize, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getCommentList";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("storyId", storyId + "");
        params.addEncodeBodyParameter("page", pageIndex + "");
        params.addEncodeBodyParameter("pageSize", pageSize);

        if (isLogin()) {
            params.addEncodeBodyParameter("session", getSession());
            params.addEncodeBodyParameter("userId", getUserId());
        }
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    //发表评论
    public void getHomeStoryToComment(int storyId, int replyUserId, String content, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/comment";
        PostRequestParams params = new PostRequestParams();
        if (replyUserId > 0) {
            params.addEncodeBodyParameter("replyUserId", replyUserId + "");
        }
        params.addEncodeBodyParameter("storyId", storyId + "");
        params.addEncodeBodyParameter("content", content);

        if (isLogin()) {
            params.addEncodeBodyParameter("session", getSession());
            params.addEncodeBodyParameter("userId", getUserId());
        }

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }


    private void getUserIdAddSession(Context context, PostRequestParams params) {
        if (!isLogin()) {
            ActManager.getScreenManager().toast("账号未登录，或在其它平台登录，请新登录账号！");
            UserManage.getInstance().setLoginOut();
            ActNavigator.getInstance().goToLoginAct(context);
            return;
        }
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
    }

    /**
     * @param state
     * @param callBack
     */
    public void getCouponList(int pageIndex, int pageSize, int state, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getPartUrl() + "api/coupon/getUserCoupon";
        PostRequestParams params = new PostRequestParams();

        params.addBodyParameter("pageIndex", String.valueOf(pageIndex));
        params.addBodyParameter("pageSize", pageSize);

        String phone = getUserInfo().getPhone();
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("state", String.valueOf(state));
        String original = phone + "-velvivan";
        String encoding = Base64.encodeToString(original.getBytes(), Base64.DEFAULT);
        StringBuilder builder = new StringBuilder(encoding);
        builder.insert(original.length(), StringUtil.randomString(1));
        params.addBodyParameter("secret", builder.toString());

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void getBoundCoupon(String couponCode, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getPartUrl() + "api/coupon/boundCoupon";
        PostRequestParams params = new PostRequestParams();

        params.addBodyParameter("code", couponCode);
        String phone = getUserInfo().getPhone();
        params.addBodyParameter("phone", phone);
        String original = phone + "-" + couponCode;
        String encoding = Base64.encodeToString(original.getBytes(), Base64.DEFAULT);
        StringBuilder builder = new StringBuilder(encoding);
        builder.insert(original.length(), StringUtil.randomString(1));
        params.addBodyParameter("secret", builder.toString());

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }


    /**
     * 获取点赞列表
     *
     * @param storyId   故事id
     * @param dairyId   日志id
     * @param pageIndex 当前页
     * @param pageSize  请求数量
     */
    public void getHomePraiseList(int storyId, int dairyId, int pageIndex, int pageSize, ParseRequestCallBack responseHandler) {

        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getPraiseList";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("page", pageIndex + "");
        params.addEncodeBodyParameter("pageSize", pageSize);
        if (storyId > 0) {
            params.addEncodeBodyParameter("storyId", storyId + "");
        }
        if (dairyId > 0) {
            params.addEncodeBodyParameter("dairyId", dairyId + "");
        }

        if (isLogin()) {
            params.addEncodeBodyParameter("session", getSession());
            params.addEncodeBodyParameter("userId", getUserId());
        }

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(responseHandler);

    }


    public void getOtherUserInfo(String otherUserId, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appUser/getUserInfo?";
        PostRequestParams params = new PostRequestParams();
        if (!StringUtil.isEmpty(otherUserId)) {
            params.addEncodeBodyParameter("userId", otherUserId);
        }

        if (isLogin()) {
            params.addEncodeBodyParameter("loginUserId", String.valueOf(getUserId()));
        }

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     * 发日志
     *
     * @param logInfo
     * @param callBack
     */
    public void postStory(PublishDairyInfo logInfo, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/operateDairy";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("flags", 0);


        if (!TextUtils.isEmpty(logInfo.getAddress())) {
            params.addEncodeBodyParameter("address", logInfo.getAddress());
            addBodyLatLng(params, logInfo.getWd(), logInfo.getJd());
        }

        if (!TextUtils.isEmpty(logInfo.getContent())) {
            params.addEncodeBodyParameter("content", logInfo.getContent());
        }

        if (logInfo.getStoryId() != -1) {
            params.addEncodeBodyParameter("storyId", logInfo.getStoryId() + "");
        }

        if (!TextUtils.isEmpty(logInfo.getArea())) {
            params.addEncodeBodyParameter("area", logInfo.getArea());
        }

        if (!TextUtils.isEmpty(logInfo.getProvince())) {
            params.addEncodeBodyParameter("province", logInfo.getProvince());
        }

        if (!TextUtils.isEmpty(logInfo.getCity())) {
            params.addEncodeBodyParameter("city", logInfo.getCity());
        }

        if (logInfo.getDairyId() != -1) {
            params.addEncodeBodyParameter("dairyId", logInfo.getDairyId() + "");
        }

        if (logInfo.getIsPublic() != -1) {
            params.addEncodeBodyParameter("isPublic", logInfo.getIsPublic() + "");
        }

        if (logInfo.getType() != -1) {
            params.addEncodeBodyParameter("orderType", logInfo.getType() + "");
        }

        if (logInfo.getPhotos() != null && logInfo.getPhotos().size() > 0) {
            params.addEncodeBodyParameter("photos", JSONUtil.getInstance().toJsonString(logInfo.getPhotos()));
        }

        if (!StringUtil.isEmpty(logInfo.getMediaJson())) {
            params.addEncodeBodyParameter("mediaJson", logInfo.getMediaJson());
        }

        if (logInfo.getTopicJson().size() > 0) {
            params.addEncodeBodyParameter("topicJson", JSONUtil.getInstance().toJsonString(logInfo.getTopicJson()));
        }

        if (logInfo.getChannelJson().size() > 0) {
            params.addEncodeBodyParameter("channelJson", JSONUtil.getInstance().toJsonString(logInfo.getChannelJson()));
        }

        params.addEncodeBodyParameter("op", 1);
        if (isLogin()) {
            params.addEncodeBodyParameter("session", getSession());
            params.addEncodeBodyParameter("userId", getUserId());
        }

        getOkHttpClient(10).newCall(postRequest(url, params)).enqueue(callBack);

    }

    /**
     * 更新状态
     *
     * @param logId
     * @param isPublic
     * @param callBack
     */
    public void UpdateLog(int logId, int isPublic, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/operateDairy";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("dairyId", logId + "");
        params.addEncodeBodyParameter("isPublic", isPublic + "");
        params.addEncodeBodyParameter("op", 2);
        params.addEncodeBodyParameter("flags", "1");
        if (isLogin()) {
            params.addEncodeBodyParameter("session", getSession());
            params.addEncodeBodyParameter("userId", getUserId());
        }

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void getIMUsersInfo(String userId, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appUser/getUsersInfo?";
        PostRequestParams params = new PostRequestParams();
        if (isLogin()) {
            params.addEncodeBodyParameter("loginUserId", String.valueOf(getUserId()));
            params.addEncodeBodyParameter("session", getSession());
        }
        params.addEncodeBodyParameter("userIds", userId);

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }


    public void deleteDairy(int dairyId, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/operateDairy";
        PostRequestParams params = new PostRequestParams();
        if (isLogin()) {
            params.addEncodeBodyParameter("userId", getUserId());
            params.addEncodeBodyParameter("session", getSession());
        }
        params.addEncodeBodyParameter("dairyId", dairyId);
        params.addEncodeBodyParameter("op", 3);
        params.addEncodeBodyParameter("flags", 0);


        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
        EventBus.getDefault().post(new PersonEvent());

    }

    public void getFosterPet(String ffId, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appPet/getFamilyFosteringPetList";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("ffId", String.valueOf(ffId));

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);

    }

    public void getFamilyPet(String userId, ParseRequestCallBack callBack) {

        String url = HttpURL.getInstance().getServerUrl() + "appPet/getPetList";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", userId);
        if (isLogin()) {
            params.addEncodeBodyParameter("loginUserId", getUserId());
            params.addEncodeBodyParameter("session", getSession());
        }
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void getPetAndExperience(int ffId, ParseRequestCallBack callBack) {
        getPetAndExperience(String.valueOf(ffId), callBack);
    }

    /**
     * 获取宠物和经历信息
     *
     * @param ffId
     * @param callBack
     */
    public void getPetAndExperience(String ffId, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appPet/getPetAndExperience";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", ffId);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     * 获取可用优惠卷列表
     *
     * @param orderId
     * @param callBack
     */
    public void getUseCouponList(int orderId, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getPartUrl() + "api/coupon/getOrderCoupon";
        PostRequestParams params = new PostRequestParams();

        String phone = getUserInfo().getPhone();
        params.addBodyParameter("phone", phone);
        String original = phone + "-velvivan";
        String encoding = Base64.encodeToString(original.getBytes(), Base64.DEFAULT);
        StringBuilder builder = new StringBuilder(encoding);
        builder.insert(original.length(), StringUtil.randomString(1));
        params.addBodyParameter("secret", builder.toString());
        params.addBodyParameter("srcId", orderId + "");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     * 获取狗狗动态
     *
     * @param callBack
     */
    public void getLinkStoryList(ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getLinkStoryList";
        PostRequestParams params = new PostRequestParams();

        if (getFfId() != 0) {
            params.addEncodeBodyParameter("ffId", getFfId());
        }
        if (isLogin()) {
            params.addEncodeBodyParameter("userId", getUserId());
            params.addEncodeBodyParameter("session", getSession());
        }
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    // 我的发布
    public void getStoryList(int page, int pageSize, String userId, ParseRequestCallBack callBack){
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getDairyList";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("dairyFor", "1");
        params.addEncodeBodyParameter("page", page);
        params.addEncodeBodyParameter("pageSize", pageSize);
        if (isLogin()) {
            params.addEncodeBodyParameter("loginUserId", getUserId());
        }
        params.addEncodeBodyParameter("userId", userId);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    //获取自身或其他人的动态
    public void getDynamicStoryList(int pageIndex, int pageSize, String userId, ParseRequestCallBack callBack) {
        getDynamicStoryList(-1, pageIndex, pageSize, userId, callBack);
    }

    //获取自身或其他人的动态（按类型区分）
    public void getDynamicStoryList(int flags, int pageIndex, int pageSize, String userId, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getDairyList";
        PostRequestParams params = new PostRequestParams();
        if (flags > -1) {
            params.addEncodeBodyParameter("flags", flags);
        }
        params.addEncodeBodyParameter("page", pageIndex + "");
        params.addEncodeBodyParameter("pageSize", pageSize);
        if (isLogin()) {
            params.addEncodeBodyParameter("loginUserId", getUserId());
        }

        params.addEncodeBodyParameter("userId", userId);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     *  获取用户信息
     * @param userId
     * @param callBack
     */

    public void getUserInfo(String userId, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appUser/getUserInfo?";
        PostRequestParams params = new PostRequestParams();

        if (isLogin()) {
            params.addEncodeBodyParameter("loginUserId", getUserId());
            params.addEncodeBodyParameter("session", getSession());
        }
        params.addEncodeBodyParameter("userId", userId);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     * 操作故事 加封面
     *
     * @param stroy
     * @param callBack
     */
    public void operateStory(PostStroy stroy, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/operateStory";
        PostRequestParams params = new PostRequestParams();
        if (isLogin()) {
            params.addEncodeBodyParameter("userId", getUserId());
            params.addEncodeBodyParameter("session", getSession());
        }
        params.addEncodeBodyParameter("photo", "" + stroy.getPhoto());
        params.addEncodeBodyParameter("storyId", "" + stroy.getStoryId());

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    //设置关注状态
    public void setAttention(int isAttention, int attentionUserId, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appUser/attention";
        PostRequestParams params = new PostRequestParams();
        if (isLogin()) {
            params.addEncodeBodyParameter("loginUserId", getUserId());
            params.addEncodeBodyParameter("session", getSession());
        }
        params.addEncodeBodyParameter("isAttention", isAttention + "");
        params.addEncodeBodyParameter("userId", attentionUserId + "");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
        EventBus.getDefault().post(new PersonEvent());
    }


    //获取日程
    public void getInterviewSchedule(final String time, final int schedTp, ParseRequestCallBack callback) {
        String reqMsg = "/family/app/interview/schedule";

        StringBuilder sb = new StringBuilder();
        sb.append(HttpURL.getInstance().getServerIp(true))
                .append(reqMsg)
                .append("?interviewDate=")
                .append(time)
                .append("&type=")
                .append(schedTp)
                .append("&session=")
                .append(getSession());

        String url = sb.toString();
        AESEncoding(reqMsg);
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(callback);
    }



    /**
     * 我的关注
     *
     * @param page
     * @param pageSize
     * @param attentionState
     * @param callBack
     */

    public void getAttentionList(int attentionUserId, int page, int pageSize, int attentionState, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appUser/getAttentionList";
        PostRequestParams params = new PostRequestParams();
        if (isLogin()){
            params.addEncodeBodyParameter("loginUserId", getUserId());
            params.addEncodeBodyParameter("session", getSession());
        }
        params.addEncodeBodyParameter("page", "" + page);
        if (attentionUserId > 0){
            params.addEncodeBodyParameter("userId",  attentionUserId + "");
        }
        params.addEncodeBodyParameter("pageSize", pageSize);
        params.addEncodeBodyParameter("attentionState", attentionState + "");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

}
