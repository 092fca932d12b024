package com.velvivan.xiaogouzaijia.http;
import com.velvivan.xiaogouzaijia.object.coupon.Coupon;
import com.velvivan.xiaogouzaijia.object.demand.DemandPublishInfo;
import com.velvivan.xiaogouzaijia.object.demand.DemandScreenInfo;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.math.BigDecimal;
import java.security.SecureRandom;

public class HttpRequest {

    /**
     * 收藏的话题列表
     *
     * @param timeStamp 时间戳，可为空
     * @param back      返回列表
     */
    public void getCollectChannelList(String timeStamp, ParseRequestCallBack back) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appSocial/getCollectChannelList";
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("userId", getUserId());
        post.addEncodeBodyParameter("session", getSession());
        if (!StringUtil.isEmpty(timeStamp)) {
            post.addEncodeBodyParameter("timeStamp", timeStamp);
        }
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }

    /**
     * 话题列表
     *
     * @param page           请求页
     * @param pageSize       请求
     * @param flags          文章类型 ; 0:不需要区分; (4:私家车 ; 8:话题; 12:私家车或话题)
     * @param recommendation 是否推荐
     * @param back           返回列表
     */
    public void getChannelList(int page, int pageSize, int flags, int recommendation, ParseRequestCallBack back) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appSocial/getChannelList";
        PostRequestParams post = new PostRequestParams();
        if(isLogin()) {
            post.addEncodeBodyParameter("userId", getUserId());
        }
        post.addEncodeBodyParameter("page", page);
        post.addEncodeBodyParameter("pageSize", pageSize);
        post.addEncodeBodyParameter("flags", flags);
        post.addEncodeBodyParameter("recommend", recommendation);
        post.addEncodeBodyParameter("showDiscussVote", 1);
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }

    /**
     * 获取话题详情
     *
     * @param channelId   channelId
     * @param back      返回列表
     */
    public void getChannelInfo(int channelId, ParseRequestCallBack back) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appSocial/getChannelInfo";
        PostRequestParams post = new PostRequestParams();
        if(isLogin()) {
            post.addEncodeBodyParameter("userId", getUserId());
        }
        post.addEncodeBodyParameter("channelId", channelId);
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }

    /**
     * 获取打赏用户列表
     *
     * @param page      请求页
     * @param pageSize  请求
     * @param articleId articleId
     * @param back      返回列表
     */
    public void getArticleRechargeList(int page, int pageSize, int articleId, ParseRequestCallBack back) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appSocial/getArticleRechargeList";
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("userId", getUserId());
        post.addEncodeBodyParameter("session", getSession());
        post.addEncodeBodyParameter("page", page);
        post.addEncodeBodyParameter("pageSize", pageSize);
        post.addEncodeBodyParameter("articleId", articleId);
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }

    /**
     * 文章评论回复(加载对应评论的回复)
     *
     * @param page      请求页
     * @param pageSize  请求
     * @param commentId 评论ID
     * @param back      返回列表
     */
    public void getArticleCommentReply(int page, int pageSize, int commentId, ParseRequestCallBack back) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appSocial/getArticleCommentReply";
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("page", page);
        post.addEncodeBodyParameter("pageSize", pageSize);
        post.addEncodeBodyParameter("commentId", commentId);
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }


    /**
     * @param page 请求页
     * @param back 返回列表
     */
    public void getUserNews(int page, int flags, ParseRequestCallBack back) {
        getUserNews(page, flags, 0, back);
    }

    /**
     * @param page 请求页
     * @param back 返回列表
     */
    public void getUserNews(int page, int flags, int targetUserId, ParseRequestCallBack back) {
        getUserNews(page, 15, flags, targetUserId, back);
    }

    /**
     * @param page     请求页
     * @param pageSize 请求页大小
     * @param back     返回列表
     */
    public void getUserNews(int page, int pageSize, int flags, int targetUserId, ParseRequestCallBack back) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appSocial/getUserNews";
        PostRequestParams post = new PostRequestParams();
        if (targetUserId > 0) {
            post.addEncodeBodyParameter("userId", targetUserId);
            post.addEncodeBodyParameter("loginUserId", getUserId());
        } else {
            post.addEncodeBodyParameter("userId", getUserId());
        }
        post.addEncodeBodyParameter("session", getSession());
        post.addEncodeBodyParameter("page", page);
        if (flags != -1) {
            post.addEncodeBodyParameter("flags", flags);
        }
        post.addEncodeBodyParameter("pageSize", pageSize);
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }

    /**
     * 获取长文头部，动态类型文章头部
     *
     * @param articleId articleId
     * @param targetId  目标用户id，不大于0时使用当前用户
     * @param back      ParseRequestCallBack
     */
    public void getLongArticleHead(int articleId, int targetId, ParseRequestCallBack back) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appSocial/getLongArticleHead";
        PostRequestParams post = new PostRequestParams();
        if (targetId > 0) {
            post.addEncodeBodyParameter("userId", targetId);
        } else {
            post.addEncodeBodyParameter("userId", getUserId());
        }
        post.addEncodeBodyParameter("articleId", articleId);
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }

    /**
     * 获取日记基本信息
     *
     * @param dairyId      dairyId
     * @param targetUserId target userId
     * @param back         ParseRequestCallBack
     */
    public void getDairyInfo(int dairyId, int targetUserId, ParseRequestCallBack back) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "social/article/v1/headinfo";
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("userId", getUserId());
        post.addEncodeBodyParameter("session", getSession());
        post.addEncodeBodyParameter("dairyId", dairyId);
        post.addEncodeBodyParameter("targetUserId", targetUserId);
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }

    /**
     * 获取长文Body， 动态类型文章Body
     *
     * @param articleId 文章Id
     * @param back      ParseRequestCallBack
     */
    public void getLongArticleBody(int articleId, ParseRequestCallBack back) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appSocial/getLongArticleBody";
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("articleId", articleId);
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }

    /**
     * 获取文章详情
     *
     * @param articleId 文章Id
     * @param back      ParseRequestCallBack
     */
    public void getArticleDetail(int articleId, ParseRequestCallBack back) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "social/article/v1/get";
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("articleId", articleId);
        post.addEncodeBodyParameter("userId", getUserId());
        post.addEncodeBodyParameter("session", getSession());
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }

    /**
     * @param articleJson body json
     * @param back        ParseRequestCallBack
     */
    public void saveArticle(String articleJson, ParseRequestCallBack back) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "social/article/v1/save";
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("articleJson", articleJson);
        post.addEncodeBodyParameter("session", getSession());
        post.addEncodeBodyParameter("userId", getUserId());
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }

    public void searchUser(int page, String key, ParseRequestCallBack back) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appUser/searchUser";
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("filter", key);
        post.addEncodeBodyParameter("page", page);
        post.addEncodeBodyParameter("pageSize", 15);
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }

    public void searchArticle(int page,String k, ParseRequestCallBack back) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appSocial/searchArticle";
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("filter", k);
        post.addEncodeBodyParameter("page", page);
        post.addEncodeBodyParameter("pageSize", 15);
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }

    /**
     * 获取推荐话题
     *
     * @param back ParseRequestCallBack
     */
    public void getRecommendChannelList(ParseRequestCallBack back) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appSocial/getRecommendChannel";
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("userId", getUserId());
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }

    /**
     * 家庭名校验
     *
     * @param name famliy's name
     * @param back ParseRequestCallBack
     */
    public void checkFamilyName(String name, ParseRequestCallBack back) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appFamily/checkFamilyName";
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("userId", getUserId());
        post.addEncodeBodyParameter("session", getSession());
        post.addEncodeBodyParameter("name", name);
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }

    /**
     * 身份证校验
     *
     * @param idcard idcard
     * @param back   ParseRequestCallBack
     */
    public void checkIdcard(String idcard, ParseRequestCallBack back) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appFamily/checkIdcard";
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("userId", getUserId());
        post.addEncodeBodyParameter("session", getSession());
        post.addEncodeBodyParameter("idcard", idcard);
        post.addEncodeBodyParameter("idtype", 1);
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }

    /**
     * 获取家庭入驻信息
     *
     * @param back ParseRequestCallBack
     */
    public void getApplyFamilyInfo(ParseRequestCallBack back) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appFamily/getApplyInfo";
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("userId", getUserId());
        post.addEncodeBodyParameter("session", getSession());
        post.addEncodeBodyParameter("ffId", getFfId());
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }

    /**
     * 添加用户需求
     *
     * @param demandPublishInfo demandPublishInfo
     * @param back              ParseRequestCallBack
     */
    public void addDemand(DemandPublishInfo demandPublishInfo, ParseRequestCallBack back) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appDemand/addDemand";
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("userId", getUserId());
        post.addEncodeBodyParameter("session", getSession());
        post.addEncodeBodyParameter("address", demandPublishInfo.getAddress());
        post.addEncodeBodyParameter("endTime", demandPublishInfo.getEndTime() + " 14:00:00");
        post.addEncodeBodyParameter("startTime", demandPublishInfo.getStartTime() + " 14:00:00");
        addBodyLatLng(post, demandPublishInfo.getWd(), demandPublishInfo.getJd());
        if (demandPublishInfo.getRegionId() > 0) {
            post.addEncodeBodyParameter("regionId", demandPublishInfo.getRegionId());
        }
        post.addEncodeBodyParameter("petJson", demandPublishInfo.getPetJson());
        post.addEncodeBodyParameter("title", demandPublishInfo.getTitle());
        post.addEncodeBodyParameter("remark", demandPublishInfo.getRemark());
        if (!StringUtil.isEmpty(demandPublishInfo.getAlbumsJson())) {
            post.addEncodeBodyParameter("albumsJson", demandPublishInfo.getAlbumsJson());
        }
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }


    /**
     * 响应需求
     *
     * @param demandId demandId
     * @param back     ParseRequestCallBack
     */
    public void respondDemand(int demandId, ParseRequestCallBack back) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appDemand/respondDemand";
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("userId", getUserId());
        post.addEncodeBodyParameter("session", getSession());
        post.addEncodeBodyParameter("ffId", getFfId());
        post.addEncodeBodyParameter("demandId", demandId);
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }

    /**
     * 在线的（审核通过的，无响应人的）需求
     *
     * @param page page
     * @param back ParseRequestCallBack
     */
    public void getValidDemandList(int page, ParseRequestCallBack back) {
        getMyDemandList(page, 1, back);
    }

    /**
     * 失效的需求
     *
     * @param page page
     * @param back ParseRequestCallBack
     */
    public void getLoseDemandList(int page, ParseRequestCallBack back) {
        getMyDemandList(page, 56, back);
    }

    /**
     * 查看我的需求
     *
     * @param page page
     * @param back ParseRequestCallBack
     */
    public void getMyDemandList(int page, int type, ParseRequestCallBack back) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appDemand/getUserDemandList";
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("userId", getUserId());
        post.addEncodeBodyParameter("session", getSession());
        post.addEncodeBodyParameter("type", type);
        post.addEncodeBodyParameter("page", page);
        post.addEncodeBodyParameter("pageSize", 15);
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }

    /**
     * 用户主动响应的需求
     *
     * @param page page
     * @param back ParseRequestCallBack
     */
    public void getUserRespondList(int page, ParseRequestCallBack back) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appDemand/getUserRespondList";
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("userId", getUserId());
        post.addEncodeBodyParameter("session", getSession());
        post.addEncodeBodyParameter("page", page);
        post.addEncodeBodyParameter("pageSize", 15);
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }

    /**
     * 搜索需求
     */
    public void searchDemand(int page, String filter, DemandScreenInfo demandScreenInfo, ParseRequestCallBack back) {
        getDemandList(page, filter, demandScreenInfo, back);
    }

    /**
     * 需求分页
     *
     * @param page              page
     * @param demandScreenInfo  demandScreenInfo
     * @param back              ParseRequestCallBack
     */
    public void getDemandList(int page, DemandScreenInfo demandScreenInfo, ParseRequestCallBack back) {
        getDemandList(page, null, demandScreenInfo, back);
    }

    /**
     * 需求分页
     *
     * @param page              page
     * @param filter            filter
     * @param demandScreenInfo  demandScreenInfo
     * @param back              ParseRequestCallBack
     */
    public void getDemandList(int page, String filter, DemandScreenInfo demandScreenInfo, ParseRequestCallBack back) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appDemand/getDemandList";
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("userId", getUserId());
        post.addEncodeBodyParameter("session", getSession());
        post.addEncodeBodyParameter("page", page);
        post.addEncodeBodyParameter("pageSize", 15);
        if (!StringUtil.isEmpty(filter)) {
            post.addEncodeBodyParameter("filter", filter);
        }
        if (demandScreenInfo != null) {
            //            经纬度和地区（都有才行）
            if (demandScreenInfo.getJd() != -1 && demandScreenInfo.getRegionId() != 0) {
                addBodyLatLng(post, demandScreenInfo.getWd(), demandScreenInfo.getJd());
                post.addEncodeBodyParameter("regionId", demandScreenInfo.getRegionId());
            }
            post.addEncodeBodyParameter("orderBy", demandScreenInfo.getOrderBy());
            if (!StringUtil.isEmpty(demandScreenInfo.getPtIds())) {
                post.addEncodeBodyParameter("ptIds", demandScreenInfo.getPtIds());
            }
        }
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }

    /**
     * 需求详情
     *
     * @param demandId demandId
     * @param back     ParseRequestCallBack
     */
    public void getDemandInfo(int demandId, ParseRequestCallBack back) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appDemand/getDemandInfo";
        PostRequestParams post = new PostRequestParams();
        if (UserManage.getInstance().getFamPosition() != null) {
            addBodyLatLng(post, UserManage.getInstance().getFamPosition().getLatitude(), UserManage.getInstance().getFamPosition().getLongitude());
        }
        post.addEncodeBodyParameter("userId", getUserId());
        post.addEncodeBodyParameter("demandId", demandId);
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }

    /**
     * 查询需求响应列表
     *
     * @param page     page
     * @param demandId demandId
     * @param back     ParseRequestCallBack
     */
    public void getDemandRespondList(int page, int demandId, ParseRequestCallBack back) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appDemand/getDemandRespondList";
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("demandId", demandId);
        post.addEncodeBodyParameter("page", page);
        post.addEncodeBodyParameter("pageSize", 15);
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }

    /**
     * 忽略用户需求
     *
     * @param demandId demandId
     * @param back     ParseRequestCallBack
     */
    public void ignoreRespondDemand(int demandId, ParseRequestCallBack back) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appDemand/ignoreRespondDemand";
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("demandId", demandId);
        post.addEncodeBodyParameter("userId", getUserId());
        post.addEncodeBodyParameter("session", getSession());
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }

    /**
     * 删除需求
     *
     * @param demandId demandId
     * @param back     ParseRequestCallBack
     */
    public void deleteDemand(int demandId, ParseRequestCallBack back) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appDemand/deleteDemand";
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("demandId", demandId);
        post.addEncodeBodyParameter("userId", getUserId());
        post.addEncodeBodyParameter("session", getSession());
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }

    /**
     * 用户主动关闭自己的需求
     *
     * @param demandId demandId
     * @param back     ParseRequestCallBack
     */
    public void closeUserDemand(int demandId, ParseRequestCallBack back) {
        closeDemand(demandId, 14, back);
    }

    /**
     * 响应人主动关闭需求
     *
     * @param demandId demandId
     * @param back     ParseRequestCallBack
     */
    public void closeRespondDemand(int demandId, ParseRequestCallBack back) {
        closeDemand(demandId, 10, back);
    }

    public void closeDemand(int demandId, int type, ParseRequestCallBack back) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appDemand/closeDemand";
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("demandId", demandId);
        post.addEncodeBodyParameter("flags", type);
        post.addEncodeBodyParameter("userId", getUserId());
        post.addEncodeBodyParameter("session", getSession());
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }

    public void getFamilyPhone(String ffId, ParseRequestCallBack parseRequestCallBack) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appFamily/getFamilyPhone";
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("userId", getUserId());
        post.addEncodeBodyParameter("session", getSession());
        post.addEncodeBodyParameter("ffId", ffId);
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(parseRequestCallBack);
    }

    /**
     * 订单详情
     *
     * @param orderId     orderId
     * @param orderCode   orderCode
     * @param parseRequestCallBack parseRequestCallBack
     */
    public void getOrderDetail(int orderId, String orderCode, String role, ParseRequestCallBack parseRequestCallBack) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appOrder/getOrderInfo";
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("loginUserId", getUserId());
        post.addEncodeBodyParameter("session", getSession());
        post.addEncodeBodyParameter("orderFor", role);
        if (orderId != 0) {
            post.addEncodeBodyParameter("orderId", orderId);
        }
        if (!StringUtil.isEmpty(orderCode)) {
            post.addEncodeBodyParameter("orderCode", orderCode);
        }
        getOkHttpClient(8)
                .newCall(postRequest(serviceUrl, post))
                .enqueue(parseRequestCallBack);
    }

    /**
     * 获取订单赞不同状态数量
     *
     * @param role                 role
     * @param parseRequestCallBack parseRequestCallBack
     */
    public void getOrderCount(String role, final ParseRequestCallBack parseRequestCallBack) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appOrder/orderCount";
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("userId", getUserId());
        post.addEncodeBodyParameter("session", getSession());
        post.addEncodeBodyParameter("ffId", getFfId());
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(parseRequestCallBack);
    }

    /**
     * 用户查询订单列表
     *
     * @param role      角色，用户为user,家庭为forFamily
     * @param page      page
     * @param otype     otype
     * @param back      ParseRequestCallBack
     */
    public void getUserOrderList(String role, int page, int otype, ParseRequestCallBack back) {
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appOrder/getOrderList";
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("loginUserId", getUserId());
        post.addEncodeBodyParameter("session", getSession());
        if ("forFamily".equals(role)) {
            post.addEncodeBodyParameter("ffId", getFfId());
        } else {
            post.addEncodeBodyParameter("userId", getUserId());
        }
        if (otype != -1) {
            post.addEncodeBodyParameter("otype", String.valueOf(otype));
        }
        post.addEncodeBodyParameter("pageSize", 15);
        post.addEncodeBodyParameter("page", String.valueOf(page));
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }

    /**
     * 订单状态校验
     *
     * @param payMode      payMode
     * @param orderId      orderId
     * @param payprice     payprice
     * @param couponObject couponObject
     * @param parseRequestCallBack parseRequestCallBack
     */
    public void payCheck(String payMode, int orderId, double payprice, Coupon couponObject, final ParseRequestCallBack parseRequestCallBack) {

        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appOrder/payCheck";
        PostRequestParams post = new PostRequestParams();

        post.addEncodeBodyParameter("userId", getUserId());
        post.addEncodeBodyParameter("session", getSession());
        post.addEncodeBodyParameter("orderId", orderId);
        post.addEncodeBodyParameter("payMode", payMode + "");
        if(couponObject != null) {
            if(couponObject.getId() > 0) {
                post.addEncodeBodyParameter("couponId", String.valueOf(couponObject.getId()));
            }
            post.addEncodeBodyParameter("price", StringUtil.md5("Req.Price:" + (new BigDecimal(payprice - couponObject.getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP))));
        } else {
            post.addEncodeBodyParameter("price", StringUtil.md5("Req.Price:" + (new BigDecimal(payprice).setScale(2, BigDecimal.ROUND_HALF_UP))));
        }
        String randomStr = StringUtil.getRandomString(new SecureRandom().nextInt(11) + 1);
        UserManage.getInstance().setRandomPayStr(randomStr);
        post.addEncodeBodyParameter("randomCode", randomStr);
        post.addEncodeBodyParameter("type", String.valueOf(1));
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(parseRequestCallBack);
    }
}
