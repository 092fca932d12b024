package com.velvivan.xiaogouzaijia.http;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import com.velvivan.xiaogouzaijia.bus.PersonEvent;
import com.velvivan.xiaogouzaijia.object.article.UserDynamic;
import com.velvivan.xiaogouzaijia.object.order.CommentFamilyInfo;
import com.velvivan.xiaogouzaijia.object.other.TypeInfo;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Builds and enqueues the app's HTTP calls. Every method returns at once; results arrive only
 * through the callback passed in, on OkHttp's thread. Endpoints are relative to HttpURL's server
 * URL except the WeChat prepay call.
 */
public class HttpRequest {

    /**
     * Posts the foster family search. Every filter is optional and is left out when unset, so the
     * server sees only what the user actually chose.
     */
    public void getScreenFosterFamilyList(int i, int size, int distance, List<TypeInfo> typeInfos,
                                          String cityCode, double longitude, double latitude, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "mobile/mobileFamily!familyList.do";
        PostRequestParams params = new PostRequestParams();
        // only the selected pet types are sent
        List<TypeInfo> list = new ArrayList<TypeInfo>();
        // A null typeInfos list just means no pet type filter.
        if (typeInfos != null) {
            for (TypeInfo info : typeInfos) {
                if (info.isSelected()) {
                    list.add(info);
                }
            }
        }
        params.addEncodeBodyParameter("page", String.valueOf(i));
        params.addEncodeBodyParameter("pageSize", size);
        // Both coordinates must be positive to be sent. Zero counts as "no fix", and negative
        // coordinates (southern or western hemisphere) are dropped too.
        if (longitude > 0 && latitude > 0) {
            params.addEncodeBodyParameter("location_longitude", String.valueOf(longitude));
            params.addEncodeBodyParameter("location_latitude", String.valueOf(latitude));
        }
        if (distance > 0) {
            params.addEncodeBodyParameter("distance", String.valueOf(distance));
        }
        // With nothing selected, pet_type is left out instead of sending an empty JSON array.
        if (list.size() > 0) {
            params.addEncodeBodyParameter("pet_type", JSONUtil.getInstance().toJsonString(list));
        }
        if (!TextUtils.isEmpty(cityCode)) {
            params.addEncodeBodyParameter("city_code", cityCode);
        }
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     * Takes an explicit family id. The album calls below use getFfId() instead.
     */
    public void initFamilySetting(int ffid, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appFamily/initFamilySetting";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("ffId", "" + ffid);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     * Sends no user or session. An empty or null ffId omits the field altogether.
     */
    public void getFosterAlbum(String ffId, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appFamily/getAlbums";
        PostRequestParams params = new PostRequestParams();
        if (!TextUtils.isEmpty(ffId)) {
            params.addEncodeBodyParameter("ffId", ffId);
        }
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     * The album calls share one endpoint and choose the action with op: 1 adds, 3 deletes, and 2
     * updates.
     */
    public void addFosterAlbum(String bigUrl, String smallUrl, ParseRequestCallBack callBack) {
        PostRequestParams params = new PostRequestParams();
        String url = HttpURL.getInstance().getServerUrl() + "appFamily/operateAlbum";
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("ffId", getFfId());
        params.addEncodeBodyParameter("op", 1);
        params.addEncodeBodyParameter("original", bigUrl);
        params.addEncodeBodyParameter("scale", smallUrl);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void deleteFosterAlbum(String id, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appFamily/operateAlbum";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("ffId", getFfId());
        params.addEncodeBodyParameter("aId", id);
        params.addEncodeBodyParameter("op", 3);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     * Same op 2 as setFosterAlbumTag. Only the isDefault field turns this into a cover change.
     */
    public void setFosterAlbumCover(String id, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appFamily/operateAlbum";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("ffId", getFfId());
        params.addEncodeBodyParameter("aId", id);
        params.addEncodeBodyParameter("op", 2);
        params.addEncodeBodyParameter("isDefault", "1");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void setFosterAlbumTag(String id, String json, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appFamily/operateAlbum";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("ffId", getFfId());
        params.addEncodeBodyParameter("aId", id);
        // Concatenating with "" turns a null json into the text "null" rather than leaving the
        // field out.
        params.addEncodeBodyParameter("tagInfo", "" + json);
        params.addEncodeBodyParameter("op", 2);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }


    public void initAllServer(ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "sys/init";
        PostRequestParams params = new PostRequestParams();
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void initPetBreed(ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "sys/initPetBreed";
        PostRequestParams params = new PostRequestParams();
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     * Uses the plain RequestCallBack, not the parsing one. The platform field is always "Android".
     */
    public void hasNewVersion(String version, RequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "sys/checkVersion";
        PostRequestParams requestParams = new PostRequestParams();
        requestParams.addEncodeBodyParameter("version", version);
        requestParams.addEncodeBodyParameter("type", "Android");
        getOkHttpClient().newCall(postRequest(url, requestParams)).enqueue(callBack);
    }

    public void getHomepageData(String id, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "sys/initSubject";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("type", id);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     * json goes through as the comments field unchanged; one request carries every pet's comment.
     */
    public void setOrderPetComment(String json, ParseRequestCallBack callBack) {
        PostRequestParams params = new PostRequestParams();
        String url = HttpURL.getInstance().getServerUrl() + "appPet/batchComment";
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("comments", json);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     * commentFamilyInfo is dereferenced immediately and must not be null. Photos and tags are
     * optional, but all five grades are always sent.
     */
    public void setOrderComment(CommentFamilyInfo commentFamilyInfo, ParseRequestCallBack callBack) {
        PostRequestParams params = new PostRequestParams();
        String url = HttpURL.getInstance().getServerUrl() + "appOrder/comment";
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        if (!StringUtil.isEmpty(commentFamilyInfo.getPhotosJson())) params.addEncodeBodyParameter("photosJson", commentFamilyInfo.getPhotosJson());
        params.addEncodeBodyParameter("orderId", String.valueOf(commentFamilyInfo.getOrderId()));
        // A null content becomes the text "null", as with the tag JSON above.
        params.addEncodeBodyParameter("content", ""+commentFamilyInfo.getContent());
        params.addEncodeBodyParameter("grade", String.valueOf(commentFamilyInfo.getGrade()));
        params.addEncodeBodyParameter("gradeComm", String.valueOf(commentFamilyInfo.getGradeComm()));
        params.addEncodeBodyParameter("gradeEnv", String.valueOf(commentFamilyInfo.getGradeEnv()));
        params.addEncodeBodyParameter("gradeManner", String.valueOf(commentFamilyInfo.getGradeManner()));
        params.addEncodeBodyParameter("gradeServe", String.valueOf(commentFamilyInfo.getGradeServe()));
        if (!TextUtils.isEmpty(commentFamilyInfo.getTagInfoJson())) {
            params.addEncodeBodyParameter("tagInfoJson", commentFamilyInfo.getTagInfoJson());
        }
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     * Order actions all use operateOrder with op 2. They identify the user as loginUserId, not
     * userId. type selects the step.
     */
    public void sureOrder(String orderId, int step, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appOrder/operateOrder";
        PostRequestParams requestParams = new PostRequestParams();
        requestParams.addEncodeBodyParameter("loginUserId", getUserId());
        requestParams.addEncodeBodyParameter("session", getSession());
        requestParams.addEncodeBodyParameter("op", 2);
        requestParams.addEncodeBodyParameter("orderId", orderId);
        requestParams.addEncodeBodyParameter("type", String.valueOf(step));
        getOkHttpClient().newCall(postRequest(url, requestParams)).enqueue(callBack);
    }

    public void cancelOrder(String orderId,boolean me,  String value, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appOrder/operateOrder";
        PostRequestParams requestParams = new PostRequestParams();
        requestParams.addEncodeBodyParameter("loginUserId", getUserId());
        requestParams.addEncodeBodyParameter("session", getSession());
        requestParams.addEncodeBodyParameter("op", 2);
        requestParams.addEncodeBodyParameter("orderId", orderId);
        // Cancelling is step type 30. The me flag only decides which reason field carries value.
        requestParams.addEncodeBodyParameter("type", "30");
        if (me) {
            requestParams.addEncodeBodyParameter("refuseReason", value);
        } else {
            requestParams.addEncodeBodyParameter("cancelReason", value);
        }
        getOkHttpClient().newCall(postRequest(url, requestParams)).enqueue(callBack);
    }


    /**
     * No type here; the price field alone carries the change.
     */
    public void setChangeOrderPrice(int orderId, String info, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appOrder/operateOrder";
        PostRequestParams requestParams = new PostRequestParams();
        requestParams.addEncodeBodyParameter("loginUserId", getUserId());
        requestParams.addEncodeBodyParameter("session", getSession());
        requestParams.addEncodeBodyParameter("op", 2);
        requestParams.addEncodeBodyParameter("orderId", String.valueOf(orderId));
        requestParams.addEncodeBodyParameter("price", info);
        getOkHttpClient().newCall(postRequest(url, requestParams)).enqueue(callBack);
    }

    /**
     * Goes straight to the WeChat Pay endpoint, bypassing HttpURL and postRequest. The body is
     * sent as-is with a text/xml ISO8859-1 content type, so it must already be in the format that
     * endpoint expects.
     */
    public void getWeChatPrepayId(Context context, String json, RequestCallBack callBack) {
        String url = String
                .format("https://api.mch.weixin.qq.com/pay/unifiedorder");// url
        RequestBody body = FormBody.create(
                MediaType.parse("text/xml;charset=ISO8859-1"),
                json);
        Request request = new Request.Builder().url(url).post(body).build();
        getOkHttpClient().newCall(request).enqueue(callBack);
    }

    /**
     * The praise flag is sent as 1 or 0.
     */
    public void getHomeLogToPraise(boolean isPraised, int dairyId, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/praise";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("isPraised", "" + (isPraised ? 1 : 0));
        params.addEncodeBodyParameter("dairyId", "" + dairyId);
        getUserIdAddSession(callBack.getRequestAct(), params);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
        // Posted as soon as the call is queued, before any response, so subscribers react even if
        // the server rejects the praise.
        EventBus.getDefault().post(new PersonEvent());
    }

    public void getHomeLogList(int dairyFor, int page, int pageSize, ParseRequestCallBack callBack) {
        getHomeLogList(dairyFor, page, pageSize, 0, 0, 0, callBack);
    }

    public void getHomeLogList(int dairyFor, int flags, int page, int pageSize, ParseRequestCallBack callBack) {
        getHomeLogList(dairyFor, flags, page, pageSize, 0, 0, 0, callBack);
    }

    /**
     * Passes zero petId, topicId and userId, so only tabIds and channelId narrow the list.
     */
    public void getHomeLogList(int dairyFor, int flags, int page, int pageSize, String tabIds, int channelId, ParseRequestCallBack callBack) {
        getHomeLogList(dairyFor, flags, page, pageSize, 0, 0, 0, tabIds, channelId, callBack);
    }

    /**
     * dairyFor 4 with the topic id. petId and userId are zero, so they fall back to the defaults
     * in the six-int overload.
     */
    public void getTopicLogList(int topicId, int page, int pageSize, ParseRequestCallBack callBack) {
        getHomeLogList(4, page, pageSize, 0, topicId, 0, callBack);
    }

    /**
     * All filters come from userDynamic, which must not be null. The page size is fixed at 15
     * here.
     */
    public void getDairyList(int page, UserDynamic userDynamic, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getDairyList";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("page", page);
        params.addEncodeBodyParameter("pageSize", 15);
        if (isLogin()) {
            params.addEncodeBodyParameter("loginUserId", getUserId());
        }
        // -1 marks dairyFor as unset. flags below uses the same rule, so a flags value of 0 is
        // still sent, while a topic, pet or channel id of 0 is left out.
        if (userDynamic.getDairyFor() != -1) {
            params.addEncodeBodyParameter("dairyFor", userDynamic.getDairyFor());
        }
        if (userDynamic.getTopicId() > 0) {
            params.addEncodeBodyParameter("topicId", userDynamic.getTopicId());
        }
        if (userDynamic.getPetId() > 0) {
            params.addEncodeBodyParameter("petId", userDynamic.getPetId());
        }
        if (userDynamic.getChannelId() > 0) {
            params.addEncodeBodyParameter("channelId", userDynamic.getChannelId());
        }
        if (userDynamic.getFlags() > -1) {
            params.addEncodeBodyParameter("flags", userDynamic.getFlags());
        }
        // isPublic is sent unconditionally, whatever the other filters are.
        params.addEncodeBodyParameter("isPublic", userDynamic.getIsPublic());
        if (userDynamic.getUserId() > 0) {
            params.addEncodeBodyParameter("userId", userDynamic.getUserId());
        } else {
            if (isLogin()) {
                params.addEncodeBodyParameter("userId", getUserId());
            }
        }
        getOkHttpClient(8).newCall(postRequest(url, params))
                .enqueue(callBack);
    }

    /**
     * Overload without flags. The short getHomeLogList and getTopicLogList forward here by passing
     * six ints, so adding or removing an int parameter in any overload silently reroutes those
     * callers to a different one.
     */
    public void getHomeLogList(int dairyFor, int page, int pageSize, int petId, int topicId, int userId, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getDairyList";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("dairyFor", "" + dairyFor);
        params.addEncodeBodyParameter("page", "" + page);
        if (isLogin()) {
            params.addEncodeBodyParameter("loginUserId", getUserId());
        }
        params.addEncodeBodyParameter("pageSize", pageSize);
        if (topicId > 0) {
            params.addEncodeBodyParameter("topicId", "" + topicId);
        }
        if (petId > 0) {
            params.addEncodeBodyParameter("petId", "" + petId);
        }
        // A positive userId asks for that user's diaries. Otherwise the logged-in user's own id is
        // sent, and an anonymous caller sends none.
        if (userId > 0) {
            params.addEncodeBodyParameter("userId", "" + userId);
        } else {
            if (isLogin()) {
                params.addEncodeBodyParameter("userId", getUserId());
            }
        }
        Log.e("NewFragment", "page : " + page + " pageSize : " + pageSize);
        getOkHttpClient(8).newCall(postRequest(url, params))
                .enqueue(callBack);
    }

    /**
     * Same request as the overload above, except that flags is always sent, even when it is zero.
     */
    public void getHomeLogList(int dairyFor, int flags, int page, int pageSize, int petId,
                               int topicId, int userId, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getDairyList";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("dairyFor", "" + dairyFor);
        params.addEncodeBodyParameter("page", "" + page);
        params.addEncodeBodyParameter("flags", "" + flags);
        if (isLogin()) {
            params.addEncodeBodyParameter("loginUserId", getUserId());
        }
        params.addEncodeBodyParameter("pageSize", pageSize);
        if (topicId > 0) {
            params.addEncodeBodyParameter("topicId", "" + topicId);
        }
        if (petId > 0) {
            params.addEncodeBodyParameter("petId", "" + petId);
        }
        if (userId > 0) {
            params.addEncodeBodyParameter("userId", "" + userId);
        } else {
            if (isLogin()) {
                params.addEncodeBodyParameter("userId", getUserId());
            }
        }
        Log.e("NewFragment", "page : " + page + " pageSize : " + pageSize);
        getOkHttpClient(8).newCall(postRequest(url, params))
                .enqueue(callBack);
    }

    /**
     * Widest overload. channelId is always sent, even zero. tabId is skipped only when null, so an
     * empty string is still sent.
     */
    public void getHomeLogList(int dairyFor, int flags, int page, int pageSize, int petId,
                               int topicId, int userId, String tabId, int channelId, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getDairyList";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("dairyFor", "" + dairyFor);
        params.addEncodeBodyParameter("page", "" + page);
        params.addEncodeBodyParameter("flags", "" + flags);
        params.addEncodeBodyParameter("channelId", "" + channelId);
        if (tabId != null) {
            params.addEncodeBodyParameter("tabId", "" + tabId);
        }
        if (isLogin()) {
            params.addEncodeBodyParameter("loginUserId", getUserId());
        }
        params.addEncodeBodyParameter("pageSize", pageSize);
        if (topicId > 0) {
            params.addEncodeBodyParameter("topicId", "" + topicId);
        }
        if (petId > 0) {
            params.addEncodeBodyParameter("petId", "" + petId);
        }
        if (userId > 0) {
            params.addEncodeBodyParameter("userId", "" + userId);
        } else {
            if (isLogin()) {
                params.addEncodeBodyParameter("userId", getUserId());
            }
        }
        Log.e("NewFragment", "page : " + page + " pageSize : " + pageSize);
        getOkHttpClient(8).newCall(postRequest(url, params))
                .enqueue(callBack);
    }

    /**
     * dairyFor 6 is the channel feed. The user id is sent only when logged in; this method has no
     * "other user" option.
     */
    public void getChannelLogList(int page, int pageSize, int channelId, int isChoiceness, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getDairyList";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("dairyFor", 6);
        params.addEncodeBodyParameter("page", page);
        if (isLogin()) {
            params.addEncodeBodyParameter("loginUserId", getUserId());
            params.addEncodeBodyParameter("userId", getUserId());
        }
        params.addEncodeBodyParameter("pageSize", pageSize);
        if (channelId > 0) {
            params.addEncodeBodyParameter("channelId", channelId);
        }
        // A negative isChoiceness leaves the filter off. Zero is a real value and is sent.
        if (isChoiceness >= 0) {
            params.addEncodeBodyParameter("isChoiceness", isChoiceness);
        }
        getOkHttpClient(8).newCall(postRequest(url, params))
                .enqueue(callBack);
    }

    /**
     * dairyFor 2 with an optional pet. Unlike the other feed calls, loginUserId is never sent
     * here.
     */
    public void getPetLogList(int page, int pageSize, int petId, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getDairyList";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("dairyFor", "2");
        params.addEncodeBodyParameter("page", "" + page);
        params.addEncodeBodyParameter("pageSize", pageSize);
        if (petId > 0) {
            params.addEncodeBodyParameter("petId", petId);
        }
        if (isLogin()) {
            params.addEncodeBodyParameter("userId", getUserId());
        }
        Log.e("NewFragment", "page : " + page + " pageSize : " + pageSize);
        getOkHttpClient(8).newCall(postRequest(url, params))
                .enqueue(callBack);
    }

    public void getHomeLogToComment(int dairyId, int replyUserId, String content, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/comment";
        PostRequestParams params = new PostRequestParams();
        // Zero or negative means a top-level comment rather than a reply.
        if (replyUserId > 0) {
            params.addEncodeBodyParameter("replyUserId", "" + replyUserId);
        }
        params.addEncodeBodyParameter("dairyId", "" + dairyId);
        params.addEncodeBodyParameter("content", content);
        getUserIdAddSession(callBack.getRequestAct(), params);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
        // Fired right after queuing, as in getHomeLogToPraise, without waiting for the reply.
        EventBus.getDefault().post(new PersonEvent());
    }

    public void getHomeLogDetail(int dairyId, ParseRequestCallBack callBack) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getDairyInfo";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("dairyId", "" + dairyId);
        // Anonymous callers get the detail without session or userId.
        if (isLogin()) {
            params.addEncodeBodyParameter("session", getSession());
            params.addEncodeBodyParameter("userId", getUserId());
        }
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }


}
