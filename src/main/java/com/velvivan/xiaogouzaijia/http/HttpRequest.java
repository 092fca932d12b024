package com.velvivan.xiaogouzaijia.http;
import android.os.Build;
import android.text.TextUtils;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.object.article.Article;
import com.velvivan.xiaogouzaijia.object.article.ArticlePublish;
import com.velvivan.xiaogouzaijia.object.article.ChildBites;
import com.velvivan.xiaogouzaijia.object.personal.Bookmark;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpRequest {
    /**
     * Parameter key names kept as constants. The request methods below write the same keys as
     * literals.
     */
    protected final String USER_ID = "userId";
    protected final String SESSION = "session";
    protected final String LOGIN_USER_ID = "loginUserId";
    protected final String OP = "op";

    public static HttpRequest mInstance = null;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * These values are sent as the "op" parameter by operateArticle.
     */
    public static final int OP_ADD = 1;
    public static final int OP_CHANGE = 2;
    public static final int OP_DELETE = 3;

    private OkHttpClient mOkHttpClient;

    /**
     * Lazily creates the single shared instance, so every request method below goes through the
     * same OkHttpClient field.
     */
    public static HttpRequest getInstance() {
        if (mInstance == null) {
            synchronized (HttpRequest.class) {
                if (mInstance == null) {
                    mInstance = new HttpRequest();
                }
            }
        }
        return mInstance;
    }

    private HttpRequest() {
        mOkHttpClient = new OkHttpClient();
        mOkHttpClient.newBuilder()
                .connectTimeout(8, TimeUnit.SECONDS)
                .readTimeout(8, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();
    }

    /**
     * A default client is created only when the field is null. Otherwise the existing shared
     * client is returned.
     */
    public OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
            mOkHttpClient.newBuilder()
                    .connectTimeout(8, TimeUnit.SECONDS)
                    .readTimeout(8, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(false)
                    .build();
        }
        return mOkHttpClient;
    }

    /**
     * Returns the same shared client as getOkHttpClient().
     */
    public OkHttpClient getOkHttpClient(int timeout) {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        mOkHttpClient.newBuilder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();

        return mOkHttpClient;
    }

    public boolean isLogin() {
        return UserManage.getInstance().isLogin();
    }

    public String getUserId() {
        return UserManage.getInstance().getUserId();
    }

    public UserInfo getUserInfo() {
        return UserManage.getInstance().getUserInfo();
    }

    public String getSession() {
        return UserManage.getInstance().getSession();
    }


    public int getFfId() {
        return UserManage.getInstance().getFfId();
    }

    /**
     * Built once when the instance is created, so its trailing timestamp is fixed at that moment.
     * The request builders below rebuild the same format on every call instead.
     */
    private String userAgent = "Velvivan/" + VelviVanApplication.versionName + "/" + "Android" + "/" + Build.VERSION.RELEASE + "/" + Build.MODEL
            + "/" + VelviVanApplication.uid + "/" + System.currentTimeMillis();
    private String authorization, key;

    /**
     * Keeps the first four characters of a region id and replaces the rest with "00", so "440305"
     * becomes "440300" and a 7-character id is cut to 6. Null, empty or shorter ids are returned
     * unchanged.
     */
    private String transformRegionId(String regionId) {
        if (!StringUtil.isEmpty(regionId) && regionId.length() >= 6) {
            regionId = regionId.substring(0, 4) + "00";
        }
        return regionId;
    }

    private Request postRequest(String url, PostRequestParams params) {
        // The session trace header is only attached when a non-empty trace is present. The
        // User-Agent ends with the current time in milliseconds, so it differs on each request.
        if (!TextUtils.isEmpty(RequestCallBack.localsessiontrace)) {
            return new Request.Builder()
                    .addHeader("User-Agent", "Velvivan/" + VelviVanApplication.versionName + "/" + "Android" + "/" + Build.VERSION.RELEASE + "/" + Build.MODEL
                            + "/" + VelviVanApplication.uid + "/" + System.currentTimeMillis())
                    .addHeader("velvivan_session_trace", RequestCallBack.localsessiontrace)
                    .url(url).post(params.getBody()).build();
        } else {
            return new Request.Builder()
                    .addHeader("User-Agent", "Velvivan/" + VelviVanApplication.versionName + "/" + "Android" + "/" + Build.VERSION.RELEASE + "/" + Build.MODEL
                            + "/" + VelviVanApplication.uid + "/" + System.currentTimeMillis())
                    .url(url).post(params.getBody()).build();
        }
    }

    /**
     * Both overloads attach the caller's authorization and user agent values exactly as passed.
     * The body comes from either a raw RequestBody or PostRequestParams.
     */
    private Request postRequest(String url, RequestBody body, String authorization, String userAgent) {
        if (!TextUtils.isEmpty(RequestCallBack.localsessiontrace)) {
            return new Request.Builder().addHeader("User-Agent", userAgent).addHeader("authorization", authorization).addHeader("velvivan_session_trace", RequestCallBack.localsessiontrace).url(url).post(body).build();
        } else {
            return new Request.Builder().addHeader("User-Agent", userAgent).addHeader("authorization", authorization).url(url).post(body).build();
        }
    }

    private Request postRequest(String url, PostRequestParams params, String authorization, String userAgent) {
        if (!TextUtils.isEmpty(RequestCallBack.localsessiontrace)) {
            return new Request.Builder().addHeader("User-Agent", userAgent).addHeader("authorization", authorization).addHeader("velvivan_session_trace", RequestCallBack.localsessiontrace).url(url).post(params.getBody()).build();
        } else {
            return new Request.Builder().addHeader("User-Agent", userAgent).addHeader("authorization", authorization).url(url).post(params.getBody()).build();
        }
    }

    /**
     * This is a GET request with the same User-Agent format as the POST variant. The session trace
     * header is added only when it is non-empty.
     */
    private Request getRequest(String url) {
        if (!TextUtils.isEmpty(RequestCallBack.localsessiontrace)) {
            return new Request.Builder().addHeader("velvivan_session_trace", RequestCallBack.localsessiontrace).url(url).addHeader("User-Agent", "Velvivan/" + VelviVanApplication.versionName + "/" + "Android" + "/" + Build.VERSION.RELEASE + "/" + Build.MODEL
                    + "/" + VelviVanApplication.uid + "/" + System.currentTimeMillis()).get().build();
        } else {
            return new Request.Builder().url(url).
                    addHeader("User-Agent", "Velvivan/" + VelviVanApplication.versionName + "/" + "Android" + "/" + Build.VERSION.RELEASE + "/" + Build.MODEL
                            + "/" + VelviVanApplication.uid + "/" + System.currentTimeMillis()).
                    get().build();
        }
    }

    private Request getRequest(String url, String authorization, String userAgent) {
        if (!TextUtils.isEmpty(RequestCallBack.localsessiontrace)) {
            return new Request.Builder().url(url)
                    .addHeader("User-Agent", userAgent).addHeader("authorization", authorization)
                    .addHeader("velvivan_session_trace", RequestCallBack.localsessiontrace).get().build();
        } else {
            return new Request.Builder().url(url)
                    .addHeader("User-Agent", userAgent).addHeader("authorization", authorization)
                    .get().build();
        }
    }

    public void getSensitiveWord(String type, ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getServerUrl() + "sys/getSensitiveWord";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("type", type);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);
    }


    /**
     * Only userId is sent here, with no session.
     */
    public void getlistByCommunityOperations(ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getlistByCommunityOperations";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);
    }



    /**
     * The body is empty, and the raw okhttp3 Callback receives the response without
     * ParseRequestCallBack handling.
     */
    public void getSysTimes(okhttp3.Callback callback) {
        String url = HttpURL.getInstance().getServerUrl() + "sys/systemTime";
        PostRequestParams params = new PostRequestParams();
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callback);
    }

    /**
     * codeType is appended to the query string as passed, so the caller must supply a value that
     * is already valid in a URL.
     */
    public void getCode(String string, ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getPartUrl() + "api/code/getCode?codeType=" + string;
        getOkHttpClient().newCall(getRequest(url)).enqueue(back);
    }

    public void getInsuranceOpen(String regionId, ParseRequestCallBack back) {
        // Endpoints under the unencrypted server URL pair PostRequestParams(false) with
        // addBodyParameter. Endpoints under getServerUrl use the default constructor with
        // addEncodeBodyParameter.
        String url = HttpURL.getInstance().getUnEncryptServerUrl() + "api/system/getOrderSetting4";
        PostRequestParams params = new PostRequestParams(false);
        params.addBodyParameter("regionId", transformRegionId(regionId));
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);
    }

    public void getFosterPrice(String regionId, ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getUnEncryptServerUrl() + "api/system/getOrderSetting3";
        PostRequestParams params = new PostRequestParams(false);
        params.addBodyParameter("regionId", transformRegionId(regionId));
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);
    }

    public void getOrderCharge(String regionId, ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getUnEncryptServerUrl() + "api/system/getOrderSetting2";
        PostRequestParams params = new PostRequestParams(false);
        params.addBodyParameter("regionId", transformRegionId(regionId));
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);
    }

    public void getSaleOff(String regionId, ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getUnEncryptServerUrl() + "api/system/getOrderSetting1";
        PostRequestParams params = new PostRequestParams(false);
        params.addBodyParameter("regionId", transformRegionId(regionId));
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);
    }

    public void getGoodsByRegionId(String regionId, ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getUnEncryptServerUrl() + "api/order/getGoodsByRegionId";
        PostRequestParams params = new PostRequestParams(false);
        // goodsType is always "petFosterSafest" here. Only the region varies between calls.
        params.addBodyParameter("goodsType", "petFosterSafest");
        params.addBodyParameter("regionId", transformRegionId(regionId));
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);
    }

    public void operateArticle(Article article, int op, ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/operateDairy";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("title", article.getTitle());
        params.addEncodeBodyParameter("content", article.getContent());
        params.addEncodeBodyParameter("flags", 2);
        // dairyId is sent only for OP_CHANGE with a non-zero id. OP_ADD and OP_DELETE requests
        // never carry it.
        if (op == OP_CHANGE) {
            if (article.getDairyId() != 0) {
                params.addEncodeBodyParameter("dairyId", article.getDairyId());
            }
        }
        // The single cover is wrapped in a one-element list and sent as a JSON array string under
        // "photos". No cover means no "photos" field.
        if (article.getCover() != null) {
            List<Object> list = new ArrayList<>();
            list.add(article.getCover());
            params.addEncodeBodyParameter("photos", JSONUtil.getInstance().toJsonString(list));
        }
        // area, province and city are each sent only when non-empty. Omitted fields are left out
        // of the body entirely.
        if (!TextUtils.isEmpty(article.getArea())) {
            params.addEncodeBodyParameter("area", article.getArea());
        }
        if (!TextUtils.isEmpty(article.getProvince())) {
            params.addEncodeBodyParameter("province", article.getProvince());
        }
        if (!TextUtils.isEmpty(article.getCity())) {
            params.addEncodeBodyParameter("city", article.getCity());
        }

        params.addEncodeBodyParameter("isPublic", article.getIsPublic());
        // op carries one of OP_ADD, OP_CHANGE or OP_DELETE from this class.
        params.addEncodeBodyParameter("op", op);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);

    }


    public void getBookmarkListAll(ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getBookmarkList";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("page", 1);
        // page 1 with a page size of Integer.MAX_VALUE asks for the whole bookmark list in a
        // single page.
        params.addEncodeBodyParameter("pageSize", Integer.MAX_VALUE);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);

    }


    public void getBookmarkList(int page, ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getBookmarkList";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("page", page);
        // The page size is fixed at 15, so callers page through by incrementing page.
        params.addEncodeBodyParameter("pageSize", 15);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);
    }

    public void addBookmark(final AppActivity act, Bookmark bookmark, String SuccessToast) {
        // Not logged in: the user is shown a toast and no request is made.
        if (!isLogin()) {
            act.toast("您还没有登录，请先登录后在操作");
            return;
        }
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/addBookmark";
        PostRequestParams params = new PostRequestParams();
        if (bookmark != null && !StringUtil.isEmpty(bookmark.getContent())) {
            // content is cut to its first 256 characters. A null bookmark or empty content sends
            // no content field.
            if (bookmark.getContent().length() > 256) {
                params.addEncodeBodyParameter("content", bookmark.getContent().substring(0, 256));
            } else {
                params.addEncodeBodyParameter("content", bookmark.getContent());
            }
        }
        if (!StringUtil.isEmpty(bookmark.getIcon())) {
            params.addEncodeBodyParameter("icon", bookmark.getIcon());
        }
        if (!StringUtil.isEmpty(bookmark.getTitle())) {
            // title is limited to 128 characters.
            if (bookmark.getTitle().length() > 128) {
                params.addEncodeBodyParameter("title", bookmark.getTitle().substring(0, 128));
            } else {
                params.addEncodeBodyParameter("title", bookmark.getTitle());
            }
        }else if(!StringUtil.isEmpty(bookmark.getIcon())){
            params.addEncodeBodyParameter("title", act.getString(R.string.dynamic_only_image));
        }

        if (!StringUtil.isEmpty(bookmark.getSubhead())) {
            params.addEncodeBodyParameter("subhead", bookmark.getSubhead());
        }
        if (!StringUtil.isEmpty(bookmark.getUrl())) {
            // url is limited to 256 characters, the same as content.
            if (bookmark.getUrl().length() > 256) {
                params.addEncodeBodyParameter("url", bookmark.getUrl().substring(0, 256));
            } else {
                params.addEncodeBodyParameter("url", bookmark.getUrl());
            }

        }
        if (!StringUtil.isEmpty(bookmark.getAuthorFace())) {
            params.addEncodeBodyParameter("authorFace", bookmark.getAuthorFace());
        }
        if (!StringUtil.isEmpty(bookmark.getAuthorId())) {
            params.addEncodeBodyParameter("authorId", bookmark.getAuthorId());
        }
        if (!StringUtil.isEmpty(bookmark.getAuthorName())) {
            params.addEncodeBodyParameter("authorName", bookmark.getAuthorName());
        }

        // userId and session are added last, after all optional fields, and are always sent.
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());

        // Every failure path shows the message it receives. Success shows the caller's
        // SuccessToast, and nothing is passed back to the caller.
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(new ParseRequestCallBack(act) {
            @Override
            public void onNetWorkFailure(String message) {
                act.toast(message);
            }

            @Override
            public void onFailureNoData(String message) {
                act.toast(message);
            }

            @Override
            public void onParesFailure(String message) {
                act.toast(message);
            }

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                act.toast(SuccessToast);
            }
        });
    }
    /**
     * Uses the standard collect-succeeded string as the success toast.
     */
    public void addBookmark(AppActivity activity, Bookmark bookmark){
        addBookmark(activity,bookmark,activity.getString(R.string.collect_succeed));
    }


    public void deleteBookmark(int bookmarkId, ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/deleteBookmark";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("bookmarkId", bookmarkId);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);
    }


    public void saveLongArticle(ArticlePublish articlePublish, ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/saveLongArticle";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("articleId", articlePublish.getArticleId());
        params.addEncodeBodyParameter("articleJson", articlePublish.getArticleJson());
        params.addEncodeBodyParameter("isPublish", articlePublish.getIsPublish());
        params.addEncodeBodyParameter("isPublic", articlePublish.getIsPublic());
        // channelId and storyId of 0 are treated as absent and not sent. articleId, isPublish and
        // isPublic are always sent.
        if (articlePublish.getChannelId() != 0) {
            params.addEncodeBodyParameter("channelId", articlePublish.getChannelId());
        }
        if (articlePublish.getStoryId() != 0) {
            params.addEncodeBodyParameter("storyId", articlePublish.getStoryId());
        }

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);
    }

    public void saveParagraphBites(int articleId, String bitesJson, ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/saveParagraphBites";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("articleId", articleId);
        params.addEncodeBodyParameter("bitesJson", bitesJson);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);
    }

    /**
     * 编辑段落
     *
     * @param childBites
     * @param back
     */
    public void updateParagraph(ChildBites childBites, ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/updateParagraph";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        // icon and title are only sent when non-empty. paragraphId is always sent.
        if (!StringUtil.isEmpty(childBites.getIcon())) {
            params.addEncodeBodyParameter("icon", childBites.getIcon());
        }
        if (!StringUtil.isEmpty(childBites.getTitle())) {
            params.addEncodeBodyParameter("title", childBites.getTitle());
        }
        params.addEncodeBodyParameter("paragraphId", childBites.getParagraphId());
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);
    }


    /**
     * 编辑段落方法
     *
     * @param bitesId
     * @param content
     * @param back
     */
    public void updateParagraphBites(String bitesId, String content, ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/updateParagraphBites";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("bitesId", bitesId);
        params.addEncodeBodyParameter("content", content);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);
    }

    /**
     * 删除段落
     *
     * @param paragraphId
     * @param back
     */
    public void deleteParagraph(int paragraphId, ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/deleteParagraph";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("paragraphId", paragraphId);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);
    }

    /**
     * 删除段落方法
     *
     * @param bitesId
     * @param back
     */
    public void deleteParagraphBites(String bitesId, ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/deleteParagraphBites";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("bitesId", bitesId);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);
    }

    /**
     * 收藏一个频道
     *
     * @param channelId 频道ID
     * @param isCollect
     * @param back
     */
    public void collectChannel(int channelId, int isCollect, ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/collectChannel";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("channelId", channelId);
        // isCollect is passed through as given, so the same call handles both collecting and its
        // reverse depending on the value.
        params.addEncodeBodyParameter("isCollect", isCollect);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);
    }

}
