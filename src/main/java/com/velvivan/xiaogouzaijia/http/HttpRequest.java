/*
 * Builds and enqueues every HTTP call the app makes, using three request shapes. Most methods fill
 * a PostRequestParams form and post it with postRequest(url, params) to getServerUrl, getPartUrl
 * or getUnEncryptServerUrl. Those form methods take session, userId and ffId from UserManage at
 * call time. A second group calls AESEncoding first and then sends a GET, or an AES-encrypted JSON
 * body, to getServerIp(true), getChatIp or getLocalIp. That group reads the authorization, key and
 * userAgent fields that AESEncoding has just written, so the call must come before the URL is
 * sent. One method posts a raw XML body to an absolute external URL with no app headers.
 */
package com.velvivan.xiaogouzaijia.http;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import com.amap.api.maps2d.model.LatLng;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.ActManager;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.bus.PersonEvent;
import com.velvivan.xiaogouzaijia.object.article.Article;
import com.velvivan.xiaogouzaijia.object.article.ArticlePublish;
import com.velvivan.xiaogouzaijia.object.article.ChildBites;
import com.velvivan.xiaogouzaijia.object.article.UserDynamic;
import com.velvivan.xiaogouzaijia.object.coupon.Coupon;
import com.velvivan.xiaogouzaijia.object.demand.DemandPublishInfo;
import com.velvivan.xiaogouzaijia.object.demand.DemandScreenInfo;
import com.velvivan.xiaogouzaijia.object.discussvote.SendDiscuss;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.family.ApplyFamilyInfo;
import com.velvivan.xiaogouzaijia.object.family.ApplyFosterFamilyInfo;
import com.velvivan.xiaogouzaijia.object.family.ChangDateTime;
import com.velvivan.xiaogouzaijia.object.family.ExperienceInfo;
import com.velvivan.xiaogouzaijia.object.family.FamilySettingInfo;
import com.velvivan.xiaogouzaijia.object.home.PostStroy;
import com.velvivan.xiaogouzaijia.object.im.ChatListBean;
import com.velvivan.xiaogouzaijia.object.im.CheckWord;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.object.initallserver.ServerType;
import com.velvivan.xiaogouzaijia.object.order.CommentFamilyInfo;
import com.velvivan.xiaogouzaijia.object.order.OrderSubmitInfo;
import com.velvivan.xiaogouzaijia.object.other.TypeInfo;
import com.velvivan.xiaogouzaijia.object.personal.Bookmark;
import com.velvivan.xiaogouzaijia.object.personal.SetEnv;
import com.velvivan.xiaogouzaijia.object.personal.SetFac;
import com.velvivan.xiaogouzaijia.object.personal.SetServer;
import com.velvivan.xiaogouzaijia.object.pet.ImmunityInfo;
import com.velvivan.xiaogouzaijia.object.pet.PetInfo;
import com.velvivan.xiaogouzaijia.object.story.PublishDairyInfo;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.thirdparty.map.MapUtil;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.utils.AESCliper;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.MD5Helper;
import com.velvivan.xiaogouzaijia.utils.StringUtil;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.greenrobot.eventbus.EventBus;

/**
 * Each method posts one form to a path under HttpURL's server URL and returns at once. The reply
 * reaches the given callback through OkHttp's enqueue, not on the calling thread. Most calls
 * identify the user with userId and session. Order submission uses loginUserId instead, and the
 * SMS, register and login calls send neither.
 *
 * Each method builds one request and hands it to OkHttp's enqueue, so it returns at once and the
 * result arrives only through callBack.
 *
 * Builds and enqueues the app's HTTP calls. Every method returns at once; results arrive only
 * through the callback passed in, on OkHttp's thread. Endpoints are relative to HttpURL's server
 * URL except the WeChat prepay call.
 *
 * Each method builds one POST to a path under the server URL, fills its form body and enqueues it
 * on the shared OkHttp client. Most add the stored session and userId; the ones that check
 * isLogin() or take them as arguments say so.
 *
 * Each endpoint method follows the same steps: build the URL, call AESEncoding with the endpoint
 * path, then send. Every call is asynchronous, and results arrive only through the callback.
 */
public class HttpRequest {
    /**
     * Form key names held as instance constants; the request methods below write the same keys as
     * inline string literals.
     */
    protected final String USER_ID = "userId";
    protected final String SESSION = "session";
    protected final String LOGIN_USER_ID = "loginUserId";
    protected final String OP = "op";

    /**
     * Holds the single instance that getInstance creates lazily; it stays null until the first
     * getInstance call.
     */
    public static HttpRequest mInstance = null;
    /**
     * Media type for JSON bodies. The encrypted-body methods further down build their own
     * "application/json" type with MediaType.parse rather than reading this field.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * These values are sent as the "op" parameter by operateArticle and the diary calls to appSocial/operateDairy.
     */
    public static final int OP_ADD = 1;
    public static final int OP_CHANGE = 2;
    public static final int OP_DELETE = 3;

    /**
     * The shared client. Every enqueue in this class goes through it, or through a client derived
     * from it by getOkHttpClient(int).
     */
    private OkHttpClient mOkHttpClient;

    /**
     * Lazily creates the singleton. The outer null check skips the lock once the instance exists,
     * so later calls do no locking.
     */
    public static HttpRequest getInstance() {
        if (mInstance == null) {
            // The second null check inside the lock stops a thread that waited on the lock from
            // building a second HttpRequest after another thread already did.
            synchronized (HttpRequest.class) {
                if (mInstance == null) {
                    mInstance = new HttpRequest();
                }
            }
        }
        return mInstance;
    }

    /**
     * Configures 8-second connect and read timeouts, and turns off retryOnConnectionFailure. A
     * failed connection therefore reaches the callback's failure path at once instead of being
     * retried on another route.
     */
    private HttpRequest() {
        mOkHttpClient = new OkHttpClient();
        // newBuilder copies the plain client's defaults and build() returns a new client. The
        // plain client from the line above is then dropped.
        mOkHttpClient = mOkHttpClient.newBuilder()
                .connectTimeout(8, TimeUnit.SECONDS)
                .readTimeout(8, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();
    }

    /**
     * Returns the shared client. The null branch rebuilds it with the same 8-second, no-retry
     * settings as the constructor, so callers always get those settings.
     */
    public OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
            mOkHttpClient = mOkHttpClient.newBuilder()
                    .connectTimeout(8, TimeUnit.SECONDS)
                    .readTimeout(8, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(false)
                    .build();
        }
        return mOkHttpClient;
    }

    /**
     * Returns a client derived from the shared client, with the given timeouts applied.
     */
    public OkHttpClient getOkHttpClient(int timeout) {
        // If the shared client were null, this fallback creates a plain client without the
        // 8-second settings. The builder below applies the requested timeouts anyway, so the
        // returned client is not affected.
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        // Each call returns a new client object. OkHttp's newBuilder shares the connection pool
        // and dispatcher with the shared client, so only the timeouts and the retry flag differ.
        // For example, getOkHttpClient(3) is used by launchImage and getOkHttpClient(10) by
        // postStory.
        return mOkHttpClient.newBuilder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();
    }

    /**
     * The login state is read from UserManage at each call, not cached. A request built right
     * after logout therefore sees the logged-out state.
     */
    public boolean isLogin() {
        return UserManage.getInstance().isLogin();
    }

    /**
     * Every form method calls this when it builds its body, so the userId sent is whatever
     * UserManage holds at that moment.
     */
    public String getUserId() {
        return UserManage.getInstance().getUserId();
    }

    public UserInfo getUserInfo() {
        return UserManage.getInstance().getUserInfo();
    }

    /**
     * The session token added to form bodies and appended to the query of the authorized GET URLs.
     */
    public String getSession() {
        return UserManage.getInstance().getSession();
    }


    /**
     * Returns the family id as an int. Form methods add it as a number; the encrypted GET URLs
     * concatenate it into the query.
     */
    public int getFfId() {
        return UserManage.getInstance().getFfId();
    }

    /**
     * Starts as an agent string stamped with construction time. AESEncoding overwrites it with a
     * fresh timestamp before each authorized request, and postRequest and getRequest send that
     * newer value.
     */
    private String userAgent = "Velvivan/" + VelviVanApplication.versionName + "/" + "Android" + "/" + Build.VERSION.RELEASE + "/" + Build.MODEL
            + "/" + VelviVanApplication.uid + "/" + System.currentTimeMillis();
    /**
     * Both fields stay null until the first AESEncoding call. After that they hold the values from
     * the most recent call, and the authorized request methods read them right after calling
     * AESEncoding.
     */
    private String authorization, key;

    /**
     * Turns a district-level region id into its city-level id by keeping the first four characters
     * and appending "00". For example, "310115" becomes "310100", and an 8-character id such as
     * "12345678" becomes "123400". Ids shorter than 6 characters, and null or empty ones, are
     * returned unchanged.
     */
    private String transformRegionId(String regionId) {
        if (!StringUtil.isEmpty(regionId) && regionId.length() >= 6) {
            regionId = regionId.substring(0, 4) + "00";
        }
        return regionId;
    }

    /**
     * Builds an unauthenticated form POST. The User-Agent is rebuilt here with the current
     * millisecond time rather than read from the userAgent field.
     */
    private Request postRequest(String url, PostRequestParams params) {
        // The session-trace header is added only when RequestCallBack.localsessiontrace holds
        // text. Otherwise the request goes out without that header.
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
     * Authorized POST for a prebuilt RequestBody. It is used by the encrypted JSON submit calls,
     * which pass the authorization and userAgent that AESEncoding has just set.
     */
    private Request postRequest(String url, RequestBody body, String authorization, String userAgent) {
        if (!TextUtils.isEmpty(RequestCallBack.localsessiontrace)) {
            return new Request.Builder().addHeader("User-Agent", userAgent).addHeader("authorization", authorization).addHeader("velvivan_session_trace", RequestCallBack.localsessiontrace).url(url).post(body).build();
        } else {
            return new Request.Builder().addHeader("User-Agent", userAgent).addHeader("authorization", authorization).url(url).post(body).build();
        }
    }

    /**
     * Authorized POST for a form. Only sendToServer uses it, with the AES-encoded content field.
     */
    private Request postRequest(String url, PostRequestParams params, String authorization, String userAgent) {
        if (!TextUtils.isEmpty(RequestCallBack.localsessiontrace)) {
            return new Request.Builder().addHeader("User-Agent", userAgent).addHeader("authorization", authorization).addHeader("velvivan_session_trace", RequestCallBack.localsessiontrace).url(url).post(params.getBody()).build();
        } else {
            return new Request.Builder().addHeader("User-Agent", userAgent).addHeader("authorization", authorization).url(url).post(params.getBody()).build();
        }
    }

    /**
     * Unauthenticated GET that carries the timestamped User-Agent. It is used by getCode and
     * launchImage.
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

    /**
     * Authorized GET. Callers pass the authorization and userAgent fields, so AESEncoding must
     * have run for the same path just before.
     */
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

    /**
     * Posts the word-list type to sys/getSensitiveWord without any user identity.
     */
    public void getSensitiveWord(String type, ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getServerUrl() + "sys/getSensitiveWord";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("type", type);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);
    }


    /**
     * Sends only userId, with no session, so the server can answer for users who are not logged
     * in.
     */
    public void getlistByCommunityOperations(ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getlistByCommunityOperations";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);
    }



    /**
     * Posts an empty form. It takes a raw okhttp3.Callback, so the caller parses the server time
     * from the response itself.
     */
    public void getSysTimes(okhttp3.Callback callback) {
        String url = HttpURL.getInstance().getServerUrl() + "sys/systemTime";
        PostRequestParams params = new PostRequestParams();
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callback);
    }

    /**
     * GET with codeType placed straight into the query string. The value is not URL-encoded, so it
     * must already be safe to place in a URL.
     */
    public void getCode(String codeType, ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getPartUrl() + "api/code/getCode?codeType=" + codeType;
        getOkHttpClient().newCall(getRequest(url)).enqueue(back);
    }

    /**
     * The four order-setting lookups all follow this shape: PostRequestParams(false), plain
     * addBodyParameter and getUnEncryptServerUrl, with the region id first reduced to city level
     * by transformRegionId.
     */
    public void getInsuranceOpen(String regionId, ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getUnEncryptServerUrl() + "api/system/getOrderSetting4";
        PostRequestParams params = new PostRequestParams(false);
        params.addBodyParameter("regionId", transformRegionId(regionId));
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);
    }

    /**
     * Same request shape as getInsuranceOpen, aimed at getOrderSetting3.
     */
    public void getFosterPrice(String regionId, ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getUnEncryptServerUrl() + "api/system/getOrderSetting3";
        PostRequestParams params = new PostRequestParams(false);
        params.addBodyParameter("regionId", transformRegionId(regionId));
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);
    }

    /**
     * Same request shape as getInsuranceOpen, aimed at getOrderSetting2.
     */
    public void getOrderCharge(String regionId, ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getUnEncryptServerUrl() + "api/system/getOrderSetting2";
        PostRequestParams params = new PostRequestParams(false);
        params.addBodyParameter("regionId", transformRegionId(regionId));
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);
    }

    /**
     * Same request shape as getInsuranceOpen, aimed at getOrderSetting1.
     */
    public void getSaleOff(String regionId, ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getUnEncryptServerUrl() + "api/system/getOrderSetting1";
        PostRequestParams params = new PostRequestParams(false);
        params.addBodyParameter("regionId", transformRegionId(regionId));
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);
    }

    /**
     * Asks for goods of one fixed goodsType in the city-level region, using the same unencrypted
     * form shape as the order-setting calls.
     */
    public void getGoodsByRegionId(String regionId, ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getUnEncryptServerUrl() + "api/order/getGoodsByRegionId";
        PostRequestParams params = new PostRequestParams(false);
        params.addBodyParameter("goodsType", "petFosterSafest");
        params.addBodyParameter("regionId", transformRegionId(regionId));
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);
    }

    /**
     * Creates or edits a dairy entry with flags fixed at 2. The op argument is sent unchanged, so
     * callers pass OP_ADD, OP_CHANGE or OP_DELETE.
     */
    public void operateArticle(Article article, int op, ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/operateDairy";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("title", article.getTitle());
        params.addEncodeBodyParameter("content", article.getContent());
        params.addEncodeBodyParameter("flags", 2);
        // dairyId is attached only for an edit (OP_CHANGE) whose article has a non-zero id. An
        // add, or an edit of an article with id 0, is sent without it.
        if (op == OP_CHANGE) {
            if (article.getDairyId() != 0) {
                params.addEncodeBodyParameter("dairyId", article.getDairyId());
            }
        }
        // The single cover is wrapped in a one-element list before serializing, so photos is
        // always sent as a JSON array, never as a bare object.
        if (article.getCover() != null) {
            List<Object> list = new ArrayList<>();
            list.add(article.getCover());
            params.addEncodeBodyParameter("photos", JSONUtil.getInstance().toJsonString(list));
        }
        if (!TextUtils.isEmpty(article.getArea())) {
            params.addEncodeBodyParameter("area", article.getArea());
        }
        if (!TextUtils.isEmpty(article.getProvince())) {
            params.addEncodeBodyParameter("province", article.getProvince());
        }
        if (!TextUtils.isEmpty(article.getCity())) {
            params.addEncodeBodyParameter("city", article.getCity());
        }

        // isPublic and op are always sent. Area, province and city above are skipped when empty.
        params.addEncodeBodyParameter("isPublic", article.getIsPublic());
        params.addEncodeBodyParameter("op", op);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);

    }


    /**
     * Asks for page 1 with pageSize Integer.MAX_VALUE (2147483647), so the whole bookmark list
     * comes back in one reply.
     */
    public void getBookmarkListAll(ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getBookmarkList";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("page", 1);
        params.addEncodeBodyParameter("pageSize", Integer.MAX_VALUE);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);

    }


    /**
     * Pages through bookmarks 15 at a time. page is sent as given, so the caller decides where
     * numbering starts.
     */
    public void getBookmarkList(int page, ParseRequestCallBack back) {
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getBookmarkList";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("page", page);
        params.addEncodeBodyParameter("pageSize", 15);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);
    }

    /**
     * Returns without any request when the user is not logged in, after a toast on the given
     * activity. Otherwise it builds the form and enqueues its own callback, which toasts the
     * outcome.
     */
    public void addBookmark(final AppActivity act, Bookmark bookmark, String SuccessToast) {
        // The login check comes first, so no request is sent and no callback fires for a
        // logged-out user.
        if (!isLogin()) {
            act.toast("您还没有登录，请先登录后在操作");
            return;
        }
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/addBookmark";
        PostRequestParams params = new PostRequestParams();
        if (bookmark != null && !StringUtil.isEmpty(bookmark.getContent())) {
            // Content longer than 256 characters is cut to its first 256. For example, a
            // 300-character text is sent as characters 0 to 255.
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
            // Titles are capped at 128 characters the same way.
            if (bookmark.getTitle().length() > 128) {
                params.addEncodeBodyParameter("title", bookmark.getTitle().substring(0, 128));
            } else {
                params.addEncodeBodyParameter("title", bookmark.getTitle());
            }
        }else if(!StringUtil.isEmpty(bookmark.getIcon())){
            // When the title is empty but an icon exists, a string resource is sent as the title
            // so the bookmark still has one.
            params.addEncodeBodyParameter("title", act.getString(R.string.dynamic_only_image));
        }

        if (!StringUtil.isEmpty(bookmark.getSubhead())) {
            params.addEncodeBodyParameter("subhead", bookmark.getSubhead());
        }
        if (!StringUtil.isEmpty(bookmark.getUrl())) {
            // URLs are capped at 256 characters like the content.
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

        // userId and session come from UserManage, and the earlier isLogin check means they belong
        // to a logged-in user.
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());

        // Every failure path (network, no data, parse failure) shows the callback's message as a
        // toast. Success shows the caller-supplied text.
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
                // SuccessToast is captured from the enclosing method; Java allows this because the
                // parameter is never reassigned.
                act.toast(SuccessToast);
            }
        });
    }
    /**
     * Uses the collect_succeed string resource as the success toast.
     */
    public void addBookmark(AppActivity activity, Bookmark bookmark){
        addBookmark(activity,bookmark,activity.getString(R.string.collect_succeed));
    }


    public void deleteBookmark(int bookmarkId, ParseRequestCallBack back) {
        // Deletes one bookmark by id, with the session and userId of the stored user.
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/deleteBookmark";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("bookmarkId", bookmarkId);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);
    }


    public void saveLongArticle(ArticlePublish articlePublish, ParseRequestCallBack back) {
        // articleId, articleJson, isPublish and isPublic are always sent.
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/saveLongArticle";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("articleId", articlePublish.getArticleId());
        params.addEncodeBodyParameter("articleJson", articlePublish.getArticleJson());
        params.addEncodeBodyParameter("isPublish", articlePublish.getIsPublish());
        params.addEncodeBodyParameter("isPublic", articlePublish.getIsPublic());
        // A channelId or storyId of 0 is treated as "none" and left out of the form.
        if (articlePublish.getChannelId() != 0) {
            params.addEncodeBodyParameter("channelId", articlePublish.getChannelId());
        }
        if (articlePublish.getStoryId() != 0) {
            params.addEncodeBodyParameter("storyId", articlePublish.getStoryId());
        }

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);
    }

    public void saveParagraphBites(int articleId, String bitesJson, ParseRequestCallBack back) {
        // Saves a batch of paragraph bites for one article; bitesJson is passed through as
        // prepared by the caller.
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
        // icon and title are sent only when non-empty, so an empty value leaves the stored one
        // unchanged on the server side. paragraphId is always sent.
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/updateParagraph";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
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
        // Sends the new content for one bite, identified by a string id.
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
        // Identified by the numeric paragraphId, with the user's session and userId.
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
        // Unlike deleteParagraph, the bite is identified by a string id.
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
        // isCollect is sent as given, so the same call both collects and uncollects.
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/collectChannel";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("channelId", channelId);
        params.addEncodeBodyParameter("isCollect", isCollect);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(back);
    }


    /**
     * 收藏的话题列表
     *
     * @param timeStamp 时间戳，可为空
     * @param back      返回列表
     */
    public void getCollectChannelList(String timeStamp, ParseRequestCallBack back) {
        // Without a timeStamp the server gets no cursor field.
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
        // userId is added only for logged-in users and no session is sent. showDiscussVote is
        // always 1.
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
        // userId is optional here too, so the channel loads for guests.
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
        // Pages through the users who rewarded one article.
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
        // No identity is sent; the replies are fetched only by commentId with paging.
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
        // targetUserId 0 means the current user's own news.
        getUserNews(page, flags, 0, back);
    }

    /**
     * @param page 请求页
     * @param back 返回列表
     */
    public void getUserNews(int page, int flags, int targetUserId, ParseRequestCallBack back) {
        // Fixes pageSize at 15.
        getUserNews(page, 15, flags, targetUserId, back);
    }

    /**
     * @param page     请求页
     * @param pageSize 请求页大小
     * @param back     返回列表
     */
    public void getUserNews(int page, int pageSize, int flags, int targetUserId, ParseRequestCallBack back) {
        // With a positive targetUserId, userId carries that target and loginUserId the viewer.
        // Otherwise userId is the viewer. For example, targetUserId 42 gives userId=42 and
        // loginUserId set to the stored id.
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
        // flags -1 means no type filter, so the field is left out.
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
        // Only the chosen userId and articleId are sent; there is no session.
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
        // This call uses the newer social/article/v1 path and sends both the viewer's identity and
        // the targetUserId.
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
        // Only the article id is sent, so the body loads without any user identity.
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
        // Uses the social/article/v1 path with the viewer's session.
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
        // articleJson is posted as prepared by the caller, together with the session and userId.
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("articleJson", articleJson);
        post.addEncodeBodyParameter("session", getSession());
        post.addEncodeBodyParameter("userId", getUserId());
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }

    public void searchUser(int page, String key, ParseRequestCallBack back) {
        // Searches users by the filter text, 15 per page.
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appUser/searchUser";
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("filter", key);
        post.addEncodeBodyParameter("page", page);
        post.addEncodeBodyParameter("pageSize", 15);
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(back);
    }

    public void searchArticle(int page,String keyword, ParseRequestCallBack back) {
        // Searches articles by keyword, 15 per page.
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appSocial/searchArticle";
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("filter", keyword);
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
        // Sends userId only, with no session.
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
        // Asks the server whether a family name is acceptable before the application is submitted.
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
        // idtype is fixed at 1 for every check.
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
        // ffId comes from the stored user's family id.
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
        // Demand fields are read from the publish object and sent as they are.
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("userId", getUserId());
        post.addEncodeBodyParameter("session", getSession());
        post.addEncodeBodyParameter("address", demandPublishInfo.getAddress());
        // A fixed time is appended to the dates. A date string D is sent as D followed by "
        // 14:00:00", and both start and end use that same time.
        post.addEncodeBodyParameter("endTime", demandPublishInfo.getEndTime() + " 14:00:00");
        post.addEncodeBodyParameter("startTime", demandPublishInfo.getStartTime() + " 14:00:00");
        // The coordinates go through addBodyLatLng, so they are converted and sent only when both
        // are positive.
        addBodyLatLng(post, demandPublishInfo.getWd(), demandPublishInfo.getJd());
        // regionId is left out unless it is positive. Pictures are left out when albumsJson is
        // empty.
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
        // Responds as the stored family, so ffId comes from UserManage.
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
        // Asks getMyDemandList for fixed type code 1.
        getMyDemandList(page, 1, back);
    }

    /**
     * 失效的需求
     *
     * @param page page
     * @param back ParseRequestCallBack
     */
    public void getLoseDemandList(int page, ParseRequestCallBack back) {
        // Asks getMyDemandList for fixed type code 56.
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
        // type selects which of the user's demands are returned, 15 per page.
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
        // Lists demands the user responded to, 15 per page.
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
        // The same request as getDemandList; the filter becomes the search text.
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
        // A null filter means no text search.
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
        // Filter and screen info are optional. Without them the server gets only identity and
        // paging.
        PostRequestParams post = new PostRequestParams();
        post.addEncodeBodyParameter("userId", getUserId());
        post.addEncodeBodyParameter("session", getSession());
        post.addEncodeBodyParameter("page", page);
        post.addEncodeBodyParameter("pageSize", 15);
        // The filter text is sent only when non-empty.
        if (!StringUtil.isEmpty(filter)) {
            post.addEncodeBodyParameter("filter", filter);
        }
        if (demandScreenInfo != null) {
            //            经纬度和地区（都有才行）
            if (demandScreenInfo.getJd() != -1 && demandScreenInfo.getRegionId() != 0) {
                addBodyLatLng(post, demandScreenInfo.getWd(), demandScreenInfo.getJd());
                post.addEncodeBodyParameter("regionId", demandScreenInfo.getRegionId());
            }
            // orderBy is sent whenever screen info exists, even when no location or pet types are
            // set.
            post.addEncodeBodyParameter("orderBy", demandScreenInfo.getOrderBy());
            // ptIds is added only when the screen info has pet types.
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
        // The stored family position, when there is one, is sent through addBodyLatLng for
        // distance. No session is sent.
        PostRequestParams post = new PostRequestParams();
        // Without a stored position the request carries no coordinates.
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
        // Paged by demandId alone, with no identity.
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
        // Ignores a response to one demand, as the stored user.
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
        // Deletes one demand of the stored user.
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
        // Closes with fixed flag 14.
        closeDemand(demandId, 14, back);
    }

    /**
     * 响应人主动关闭需求
     *
     * @param demandId demandId
     * @param back     ParseRequestCallBack
     */
    public void closeRespondDemand(int demandId, ParseRequestCallBack back) {
        // Closes with fixed flag 10.
        closeDemand(demandId, 10, back);
    }

    public void closeDemand(int demandId, int type, ParseRequestCallBack back) {
        // The type argument goes out under the key "flags".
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
        // ffId is passed as a string and sent together with the viewer's session.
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
        // The caller's identity goes out as loginUserId, and role as orderFor.
        post.addEncodeBodyParameter("loginUserId", getUserId());
        post.addEncodeBodyParameter("session", getSession());
        post.addEncodeBodyParameter("orderFor", role);
        // Either identifier may be given. An orderId of 0 or an empty orderCode is left out, so
        // the server receives whichever one is set.
        if (orderId != 0) {
            post.addEncodeBodyParameter("orderId", orderId);
        }
        if (!StringUtil.isEmpty(orderCode)) {
            post.addEncodeBodyParameter("orderCode", orderCode);
        }
        // getOkHttpClient(8) builds a derived client with the same 8-second timeouts the shared
        // client already has.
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
        // Sends the stored userId, session and ffId.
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
        // The caller is always named in loginUserId. The owner field depends on role.
        post.addEncodeBodyParameter("loginUserId", getUserId());
        post.addEncodeBodyParameter("session", getSession());
        // For "forFamily" the list is looked up by the stored ffId; for any other role, by userId.
        if ("forFamily".equals(role)) {
            post.addEncodeBodyParameter("ffId", getFfId());
        } else {
            post.addEncodeBodyParameter("userId", getUserId());
        }
        // otype -1 means all order types.
        if (otype != -1) {
            post.addEncodeBodyParameter("otype", String.valueOf(otype));
        }
        post.addEncodeBodyParameter("pageSize", 15);
        // page is sent as a string while pageSize is sent as a number; both go through
        // addEncodeBodyParameter.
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

        // Checks an order before payment. The price goes out only as an MD5 digest of a fixed
        // prefix plus the amount.
        String serviceUrl = HttpURL.getInstance().getServerUrl() + "appOrder/payCheck";
        PostRequestParams post = new PostRequestParams();

        post.addEncodeBodyParameter("userId", getUserId());
        post.addEncodeBodyParameter("session", getSession());
        post.addEncodeBodyParameter("orderId", orderId);
        post.addEncodeBodyParameter("payMode", payMode + "");
        // With a coupon, its id is sent only when positive, and the hashed price is the pay price
        // minus the coupon price.
        if(couponObject != null) {
            if(couponObject.getId() > 0) {
                post.addEncodeBodyParameter("couponId", String.valueOf(couponObject.getId()));
            }
            // The difference is scaled to two decimals with HALF_UP before hashing. For example,
            // 100.0 minus 20.5 becomes "79.50", and the digest is md5 of "Req.Price:79.50". The
            // rounding works on the exact binary value of the double.
            post.addEncodeBodyParameter("price", StringUtil.md5("Req.Price:" + (new BigDecimal(payprice - couponObject.getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP))));
        } else {
            // With no coupon, the full pay price is scaled and hashed the same way.
            post.addEncodeBodyParameter("price", StringUtil.md5("Req.Price:" + (new BigDecimal(payprice).setScale(2, BigDecimal.ROUND_HALF_UP))));
        }
        // nextInt(11) + 1 gives a length from 1 to 11, so the random code is never empty.
        String randomStr = StringUtil.getRandomString(new SecureRandom().nextInt(11) + 1);
        // The code is stored in UserManage before sending, so it stays available after this method
        // returns.
        UserManage.getInstance().setRandomPayStr(randomStr);
        post.addEncodeBodyParameter("randomCode", randomStr);
        post.addEncodeBodyParameter("type", String.valueOf(1));
        getOkHttpClient()
                .newCall(postRequest(serviceUrl, post))
                .enqueue(parseRequestCallBack);
    }

    //发单
    public void setOrderSubmit(OrderSubmitInfo orderSubmitInfo, ParseRequestCallBack callback) {
        // Submits an order with op 1. The caller goes out as loginUserId.
        String url = HttpURL.getInstance().getServerUrl() + "appOrder/operateOrder";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("loginUserId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        postRequestParams.addEncodeBodyParameter("op", 1);
        // ordergList is sent only when the submit info has one.
        if (!TextUtils.isEmpty(orderSubmitInfo.getOrdergList())) {
            //发多单标记
            postRequestParams.addEncodeBodyParameter("ordergList", orderSubmitInfo.getOrdergList());
        }

        // The family, dates, pet list and price are sent only when a family id is set. Each date
        // gets " 14:00:00" appended, as in addDemand.
        if (!TextUtils.isEmpty(orderSubmitInfo.getFamilyId())) {
            //寄养家庭id
            postRequestParams.addEncodeBodyParameter("ffId", orderSubmitInfo.getFamilyId());
            //开始日期
            postRequestParams.addEncodeBodyParameter("startTime", orderSubmitInfo.getStartTime() + " 14:00:00");
            //结束日期
            postRequestParams.addEncodeBodyParameter("endTime", orderSubmitInfo.getEndTime() + " 14:00:00");
            //当前的寵物列表
            postRequestParams.addEncodeBodyParameter("petList", orderSubmitInfo.getPetList());
            //订单金额
            postRequestParams.addEncodeBodyParameter("price", orderSubmitInfo.getPrice());
        }

        // A demandId of 0 means the order is not tied to a demand.
        if (orderSubmitInfo.getDemandId() != 0) {
            //总单id
            postRequestParams.addEncodeBodyParameter("demandId", orderSubmitInfo.getDemandId());
        }
        //订单备注
        if (!TextUtils.isEmpty(orderSubmitInfo.getRemark())) {
            postRequestParams.addEncodeBodyParameter("remark", orderSubmitInfo.getRemark());
        }
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }


    /**
     * 预约服务
     */
    public void applyService(String address, ParseRequestCallBack callback) {
        // The address argument is sent as serviceJson for the stored family.
        String url = HttpURL.getInstance().getServerUrl() + "appFamily/applyService";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        postRequestParams.addEncodeBodyParameter("ffId", getFfId());
        postRequestParams.addEncodeBodyParameter("serviceJson", address);
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }

    /**
     * 预约时间提交
     */
    public void operateFamilyInfo(ChangDateTime changDateTime, ParseRequestCallBack callback) {
        // Uses op 2 on the family-info endpoint, sending only the contact and interview fields
        // that are non-empty.
        String url = HttpURL.getInstance().getServerUrl() + "appFamily/operateFamilyInfo";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        postRequestParams.addEncodeBodyParameter("ffId", getFfId());
        postRequestParams.addEncodeBodyParameter("op", 2);// 修改(编辑寄养家庭)
        if (!TextUtils.isEmpty(changDateTime.getQq())) {
            postRequestParams.addEncodeBodyParameter("qq", changDateTime.getQq());//qq
        }
        if (!TextUtils.isEmpty(changDateTime.getInterviewDate())) {
            postRequestParams.addEncodeBodyParameter("interviewDate", changDateTime.getInterviewDate());// 面试日期
        }
        if (!TextUtils.isEmpty(changDateTime.getInterviewTime())) {
            postRequestParams.addEncodeBodyParameter("interviewTime", changDateTime.getInterviewTime());// 面试时间
        }
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);

    }

    /**
     * 设置寄养家庭详细信息
     *
     * @param familySettingInfo
     * @param callback
     */
    public void operateFamilyInfo(FamilySettingInfo familySettingInfo, ParseRequestCallBack callback) {
        // Uses op 2 to save the family settings. Text fields are sent when set, and the list
        // fields are turned into JSON arrays of the ticked items.
        String url = HttpURL.getInstance().getServerUrl() + "appFamily/operateFamilyInfo";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        postRequestParams.addEncodeBodyParameter("ffId", getFfId());
        postRequestParams.addEncodeBodyParameter("op", 2);// 修改(编辑寄养家庭)
        // An empty description is sent as the literal "remove" instead of being left out.
        // enableRemark below works the same way.
        if (!TextUtils.isEmpty(familySettingInfo.getEnableDesc())) {
            postRequestParams.addEncodeBodyParameter("enableDesc", familySettingInfo.getEnableDesc());// 寄养描述，为空时传remove
        } else {
            postRequestParams.addEncodeBodyParameter("enableDesc", "remove");
        }
        if (!TextUtils.isEmpty(familySettingInfo.getEnableRemark())) {
            postRequestParams.addEncodeBodyParameter("enableRemark", familySettingInfo.getEnableRemark());// 备注例外情况说明
        } else {
            postRequestParams.addEncodeBodyParameter("enableRemark", "remove");
        }
        if (!TextUtils.isEmpty(familySettingInfo.getUnableReason())) {
            postRequestParams.addEncodeBodyParameter("unableReason", familySettingInfo.getUnableReason());// 暂不接单原因
        }
        if (!TextUtils.isEmpty(familySettingInfo.getAddress())) {
            postRequestParams.addEncodeBodyParameter("address", familySettingInfo.getAddress());// 家庭地址
        }
        if (!TextUtils.isEmpty(familySettingInfo.getRegionId())) {
            postRequestParams.addEncodeBodyParameter("regionId", familySettingInfo.getRegionId());// 区域id
        }
        // Coordinates are converted and sent only when both are positive.
        addBodyLatLng(postRequestParams, familySettingInfo.getWd(), familySettingInfo.getJd());
        if (!TextUtils.isEmpty(familySettingInfo.getAlipay())) {
            postRequestParams.addEncodeBodyParameter("alipay", familySettingInfo.getAlipay());// 支付宝
        }
        if (!TextUtils.isEmpty(familySettingInfo.getContent())) {
            postRequestParams.addEncodeBodyParameter("content", familySettingInfo.getContent());
        }


        // Only environment entries with getSet() == 1 become SetEnv objects. A null list sends no
        // envList field at all.
        if (familySettingInfo.getEnvList() != null) {
            List<SetEnv> userEnvList = new ArrayList<>();
            for (int i = 0; i < familySettingInfo.getEnvList().size(); i++) {
                if (familySettingInfo.getEnvList().get(i).getSet() == 1) {
                    SetEnv setEnv = new SetEnv();
                    setEnv.setEnv(familySettingInfo.getEnvList().get(i).getEnvId());
                    userEnvList.add(setEnv);
                }

            }
            postRequestParams.addEncodeBodyParameter("envList", JSONUtil.getInstance().toJsonString(userEnvList));
        }
        // Facilities follow the same rule: only entries with getSet() == 1, and no field when the
        // list is null.
        if (familySettingInfo.getFacList() != null) {
            List<SetFac> userFacList = new ArrayList<>();
            for (int i = 0; i < familySettingInfo.getFacList().size(); i++) {
                if (familySettingInfo.getFacList().get(i).getSet() == 1) {
                    SetFac setFac = new SetFac();
                    setFac.setFac(familySettingInfo.getFacList().get(i).getFacId());
                    userFacList.add(setFac);
                }

            }
            postRequestParams.addEncodeBodyParameter("facList", JSONUtil.getInstance().toJsonString(userFacList));
        }

        // The server map is flattened across all its keys into one serverList, keeping only types
        // with getSet() == 1.
        if (familySettingInfo.getServerList() != null) {
            List<SetServer> userPtServerList = new ArrayList<>();
            for (String key : familySettingInfo.getServerList().keySet()) {
                String service = "";
                for (int i = 0; i < familySettingInfo.getServerList().get(key).size(); i++) {
                    ServerType userServerType = familySettingInfo.getServerList().get(key).get(i);
                    if (userServerType.getSet() == 1) {
                        SetServer setServer = new SetServer();
                        // Types with servType "2" use their own service text. All others are
                        // labelled with the fixed text on the line below.
                        if ("2".equals(userServerType.getServType())) {
                            service = userServerType.getService();
                        } else {
                            service = "寄养";
                        }
                        setServer.setPtId("" + userServerType.getPtId());
                        setServer.setContent(service);
                        setServer.setPrice(userServerType.getPrice());
                        setServer.setFsType(userServerType.getFsType());
                        //判断是其它服务
                        if (key.equals("其他服务")) {
                            // Entries under the fixed other-services key always send userOnOff 1;
                            // other keys pass the type's own value.
                            setServer.setUserOnOff(1);
                        } else {
                            setServer.setUserOnOff(userServerType.getUserOnOff());
                        }
                        userPtServerList.add(setServer);
                    }
                }
            }
            postRequestParams.addEncodeBodyParameter("serverList", JSONUtil.getInstance().toJsonString(userPtServerList));
        }
        if (!TextUtils.isEmpty(familySettingInfo.getQq())) {
            //qq
            postRequestParams.addEncodeBodyParameter("qq", familySettingInfo.getQq());
        }

        // phoneDisable, qqDisable, wechatDisable and enable use -1 to mean "unchanged" and are
        // then left out.
        if (familySettingInfo.getPhoneDisable() != -1) {
            //关闭/开启手机
            postRequestParams.addEncodeBodyParameter("phoneDisable", String.valueOf(familySettingInfo.getPhoneDisable()));
        }
        if (familySettingInfo.getQqDisable() != -1) {
            //关闭/开启qq
            postRequestParams.addEncodeBodyParameter("qqDisable", String.valueOf(familySettingInfo.getQqDisable()));
        }
        if (!TextUtils.isEmpty(familySettingInfo.getWechat())) {
            //微信
            postRequestParams.addEncodeBodyParameter("wechat", familySettingInfo.getWechat());
        }
        if (familySettingInfo.getWechatDisable() != -1) {
            //关闭/开启微信
            postRequestParams.addEncodeBodyParameter("wechatDisable", String.valueOf(familySettingInfo.getWechatDisable()));
        }

        // The drawback description and type after this block are sent on every call, with no empty
        // check.
        if (familySettingInfo.getEnable() != -1) {
            //设置接单状态
            postRequestParams.addEncodeBodyParameter("enable", String.valueOf(familySettingInfo.getEnable()));
        }
        //退款描述
        postRequestParams.addEncodeBodyParameter("drawbackDesc", familySettingInfo.getDrawbackDesc());
        //退款类型
        postRequestParams.addEncodeBodyParameter("drawbackType", familySettingInfo.getDrawbackType());
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }


    //添加照顾经验
    public void addExperience(ExperienceInfo experienceInfo, ParseRequestCallBack callback) {
        // Adds an experience with op 1, the same value as OP_ADD. Numeric fields are turned into
        // strings by concatenating with "".
        String url = HttpURL.getInstance().getServerUrl() + "appFamily/operateExperience";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        postRequestParams.addEncodeBodyParameter("pbId", "" + experienceInfo.getPbId());
        postRequestParams.addEncodeBodyParameter("years", "" + experienceInfo.getYears());
        postRequestParams.addEncodeBodyParameter("sex", "" + experienceInfo.getSex());
        postRequestParams.addEncodeBodyParameter("op", 1);
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }

    // 修改照顾经验
    public void changExperience(ExperienceInfo experienceInfo, ParseRequestCallBack callback) {
        // Edits an experience with op 2, identified by experienceId.
        String url = HttpURL.getInstance().getServerUrl() + "appFamily/operateExperience";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        postRequestParams.addEncodeBodyParameter("experienceId", experienceInfo.getExperienceId());
        postRequestParams.addEncodeBodyParameter("pbId", "" + experienceInfo.getPbId());
        postRequestParams.addEncodeBodyParameter("years", String.valueOf(experienceInfo.getYears()));
        postRequestParams.addEncodeBodyParameter("sex", String.valueOf(experienceInfo.getSex()));
        postRequestParams.addEncodeBodyParameter("op", 2);
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }

    // 删除照顾经验
    public void deleteExperience(ExperienceInfo experienceInfo, ParseRequestCallBack callback) {
        // Deletes an experience with op 3. Only the id and identity are sent.
        String url = HttpURL.getInstance().getServerUrl() + "appFamily/operateExperience";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        postRequestParams.addEncodeBodyParameter("experienceId", experienceInfo.getExperienceId());
        postRequestParams.addEncodeBodyParameter("op", 3);
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }


    /**
     * 注册
     */
    public void register(Activity activity, UserInfo userInfo, String inviteCode, ParseRequestCallBack callback) {
        // Registration sends no session or userId.
        String url = HttpURL.getInstance().getServerUrl() + "appUser/register";
        PostRequestParams postRequestParams = new PostRequestParams();
        // The invite code, password and phone are sent only when non-empty. verifyCode and
        // nickName are always sent.
        if (!StringUtil.isEmpty(inviteCode)) {
            postRequestParams.addEncodeBodyParameter("inviteCode", inviteCode);
        }
        if (!StringUtil.isEmpty(userInfo.getPassword())) {
            postRequestParams.addEncodeBodyParameter("password", userInfo.getPassword());
        }
        if (!StringUtil.isEmpty(userInfo.getPhone())) {
            postRequestParams.addEncodeBodyParameter("phone", userInfo.getPhone());
        }
        postRequestParams.addEncodeBodyParameter("verifyCode", userInfo.getVerifyCode());
        postRequestParams.addEncodeBodyParameter("nickName", userInfo.getNickName());

        // The platform, app version and the issue string resource identify the client build.
        postRequestParams.addEncodeBodyParameter("platform", "Android");
        postRequestParams.addEncodeBodyParameter("version", VelviVanApplication.versionName);
        postRequestParams.addEncodeBodyParameter("issue", activity.getString(R.string.issue));
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }

    /**
     * 获取验证码
     */
    public void postVerifycode(String phone, ParseRequestCallBack callback) {
        // Sends only the phone number, with no user identity.
        String url = HttpURL.getInstance().getServerUrl() + "mobile/sendSmsVerify";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("phone", phone);
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }

    /**
     * 忘记安全码
     *
     * @param questionJson
     * @param securityCode
     * @param verifyCode
     * @param callBack
     */
    public void forgetSecurityCode(String questionJson, String securityCode, int verifyCode, ParseRequestCallBack callBack) {
        // verifyCode is an int here and goes out as that number.
        String url = HttpURL.getInstance().getServerUrl() + "appUser/forgetSecurityCode";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("questionJson", questionJson);
        postRequestParams.addEncodeBodyParameter("securityCode", securityCode);
        postRequestParams.addEncodeBodyParameter("verifyCode", verifyCode);
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callBack);
    }

    /**
     * 修改安全码
     *
     * @param oldSecurityCode
     * @param securityCode
     * @param callBack
     */
    public void updateSecurityCode(String oldSecurityCode, String securityCode, ParseRequestCallBack callBack) {
        // Sends the old and the new security code with the stored identity.
        String url = HttpURL.getInstance().getServerUrl() + "appUser/updateSecurityCode";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("oldSecurityCode", oldSecurityCode);
        postRequestParams.addEncodeBodyParameter("securityCode", securityCode);
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callBack);
    }

    /**
     * 重置安全问题
     *
     * @param questionJson
     * @param verifyCode
     * @param callBack
     */
    public void setSecurityQuestions(String questionJson, int verifyCode, ParseRequestCallBack callBack) {
        // Resets the security questions; it needs an SMS verifyCode.
        String url = HttpURL.getInstance().getServerUrl() + "appUser/setSecurityQuestions";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("questionJson", questionJson);
        postRequestParams.addEncodeBodyParameter("verifyCode", verifyCode);
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callBack);

    }

    /**
     * 校验输入的安全问题
     *
     * @param questionJson
     * @param callBack
     */
    public void setInputSecurityQuestions(String questionJson, ParseRequestCallBack callBack) {
        // Posts the same path and fields as checkSecurityQuestions.
        String url = HttpURL.getInstance().getServerUrl() + "appUser/checkSecurityQuestions";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("questionJson", questionJson);
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callBack);

    }

    /**
     * 设置安全码
     *
     * @param questionJson
     * @param securityCode
     * @param verifyCode
     * @param callBack
     */
    public void setSecurityCode(String questionJson, String securityCode, int verifyCode, ParseRequestCallBack callBack) {
        // Sets the questions and the code together in one request.
        String url = HttpURL.getInstance().getServerUrl() + "appUser/setSecurityCode";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("questionJson", questionJson);
        postRequestParams.addEncodeBodyParameter("securityCode", securityCode);
        postRequestParams.addEncodeBodyParameter("verifyCode", verifyCode);
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callBack);

    }


    /**
     * 确认安全问题
     *
     * @param questionJson
     * @param callBack
     */
    public void checkSecurityQuestions(String questionJson, ParseRequestCallBack callBack) {
        // Sends the answers as questionJson.
        String url = HttpURL.getInstance().getServerUrl() + "appUser/checkSecurityQuestions";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("questionJson", questionJson);
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callBack);
    }

    /**
     * 验证码的校验
     */
    public void checkVerifyCode(String phone, int verifyCode, ParseRequestCallBack callback) {
        // The int is turned into a string before sending, so a code typed with a leading zero
        // loses it. For example, 12345 is sent for "012345".
        checkVerifyCode(phone, String.valueOf(verifyCode), callback);
    }

    /**
     * 验证码的校验: the code goes as typed, so a leading zero stays.
     */
    public void checkVerifyCode(String phone, String verifyCode, ParseRequestCallBack callback) {
        // Only userId is added here, with no session, next to the phone and the code.
        String url = HttpURL.getInstance().getServerUrl() + "mobile/checkVerifyCode";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("phone", phone);
        postRequestParams.addEncodeBodyParameter("verifyCode", verifyCode);
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }

    /**
     * 注册-获取验证码
     *
     * @param phone
     * @param callback
     */
    public void postRegisterVerifycode(String phone, ParseRequestCallBack callback) {
        // Registration SMS; only the phone is sent.
        String url = HttpURL.getInstance().getServerUrl() + "mobile/sendRegSmsVerify";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("phone", phone);
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }

    /**
     * 注册-获取验证码 (调后端接口刷新验证码)
     *
     * @param phone
     * @param callback
     */
    public void postRegisterVerifycodeFresh(String phone, String token, ParseRequestCallBack callback) {
        // Asks again for a registration SMS, passing back the token the caller holds.
        String url = HttpURL.getInstance().getServerUrl() + "mobile/sendRegSmsVerify/fresh";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("phone", phone);
        postRequestParams.addEncodeBodyParameter("token", token);
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }

    /**
     * 忘记密码-获取验证码
     *
     * @param phone
     * @param callback
     */
    public void postForgetVerifycode(String phone, ParseRequestCallBack callback) {
        // Forgot-password SMS; only the phone is sent.
        String url = HttpURL.getInstance().getServerUrl() + "mobile/sendForgetSmsVerify";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("phone", phone);
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }

    //登录
    public void postLogin(UserInfo userInfo, ParseRequestCallBack callback) {
        // loginType must be non-null, because equals is called on it directly.
        String url = HttpURL.getInstance().getServerUrl() + "appUser/loginnew";
        PostRequestParams postRequestParams = new PostRequestParams();
        //uid作为第三方平台openId时，存入对应的字段
        String loginType = userInfo.getLoginType();
        // A third-party uid goes under the key for its platform. Any other login type sends no
        // third-party id.
        if (loginType.equals("qq")) {
            postRequestParams.addEncodeBodyParameter("qqId", userInfo.getUid());
        } else if (loginType.equals("wechat")) {
            postRequestParams.addEncodeBodyParameter("wechatId", userInfo.getUid());
        } else if (loginType.equals("sina")) {
            postRequestParams.addEncodeBodyParameter("weiboId", userInfo.getUid());
        }
        // Phone, password, nickName, face and accessToken are each sent only when non-empty.
        if (!StringUtil.isEmpty(userInfo.getPhone())) {
            postRequestParams.addEncodeBodyParameter("phone", userInfo.getPhone());
        }
        if (!StringUtil.isEmpty(userInfo.getPassword())) {
            postRequestParams.addEncodeBodyParameter("password", userInfo.getPassword());
        }
        if (!StringUtil.isEmpty(userInfo.getNickName())) {
            postRequestParams.addEncodeBodyParameter("nickName", userInfo.getNickName());
        }
        if (!StringUtil.isEmpty(userInfo.getFace())) {
            postRequestParams.addEncodeBodyParameter("face", userInfo.getFace());
        }
        if (!StringUtil.isEmpty(Integer.valueOf(userInfo.getSex()))) {
            postRequestParams.addEncodeBodyParameter("sex", "" + userInfo.getSex());
        }
        if (!StringUtil.isEmpty(userInfo.getAccessToken())) {
            postRequestParams.addEncodeBodyParameter("accessToken", userInfo.getAccessToken());
        }
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }

    /**
     * 登陆时发送验证码
     *
     * @param phone    手机号
     * @param callback
     */
    public void postSendLoginCode(String phone, ParseRequestCallBack callback) {
        // The path here starts with a slash, unlike most form paths in this class.
        String url = HttpURL.getInstance().getServerUrl() + "/appUser/sendLoginCode";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("phone", phone);
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }

    /**
     * 登陆时发送验证码的校验
     */
    public void postCheckLoginCode(String phone, String code, ParseRequestCallBack callback) {
        // Sends phone and code, with no session.
        String url = HttpURL.getInstance().getServerUrl() + "/appUser/checkLoginCode";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("phone", phone);
        postRequestParams.addEncodeBodyParameter("code", code);
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }

    //退出登录
    public void postLogout(ParseRequestCallBack callback) {
        // Sends the stored identity so the server can end that session.
        String url = HttpURL.getInstance().getServerUrl() + "appUser/logout";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }

    /**
     * 修改密码
     */
    public void postModifyPassword(String oldPassword, String password, ParseRequestCallBack callback) {
        // Sends the old and the new password with the stored identity.
        String url = HttpURL.getInstance().getServerUrl() + "appUser/modifyPassword";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("session", getSession());
        postRequestParams.addEncodeBodyParameter("oldPassword", oldPassword);
        postRequestParams.addEncodeBodyParameter("password", password);
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(callback);
    }

    /**
     * Experience entry serialized by JSONUtil into expeJson in applyFamily.
     */
    public class Expe {
        int pbId;
        int sex;
        int years;
    }

    /**
     * Facility entry serialized by JSONUtil into facJson in applyFamily.
     */
    public class Fac {
        String fac;
    }

    /**
     * Environment entry serialized by JSONUtil into envJson in applyFamily.
     */
    public class Env {
        String env;
    }

    /**
     * 修改支付密码
     *
     * @param oldPswod
     * @param newPswod
     * @param callBack
     */
    public void postModifyPayPassword(String oldPswod, String newPswod, ParseRequestCallBack callBack) {
        // Same endpoint and fields as updateSecurityCode.
        String api = "appUser/updateSecurityCode";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("oldSecurityCode", oldPswod);
        params.addEncodeBodyParameter("securityCode", newPswod);
        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    /**
     * 找回密码
     *
     * @param phone
     * @param verifyCode
     * @param newPsw
     * @param callBack
     */
    public void postFoundPassword(String phone, String verifyCode, String newPsw, ParseRequestCallBack callBack) {
        // Sends a session but no userId; the account is found by phone and verifyCode.
        String api = "appUser/foundPassword";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("phone", phone);
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("verifyCode", verifyCode);
        params.addEncodeBodyParameter("newPassword", newPsw);
        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    public void operateUserInfo(String key, String value, ParseRequestCallBack callBack) {
        // Wraps a single field in a map and sends it through the map overload.
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put(key, value);
        operateUserInfo(valueMap, callBack);
    }

    public void operateUserInfo(Map<String, String> valueMap, ParseRequestCallBack callBack) {
        // op 2 plus one form field per map entry. The order of the fields follows HashMap
        // iteration, which is unspecified.
        String api = "appUser/operate";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("op", 2);
        // Keys are cast to String, so the map must hold only string keys.
        Iterator keys = valueMap.keySet().iterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            params.addEncodeBodyParameter(key, valueMap.get(key));
        }
        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    public void getUserInfo(ParseRequestCallBack callBack) {
        // Both loginUserId and userId are the stored user, which asks for the user's own profile.
        String api = "appUser/getUserInfo";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("loginUserId", getUserId());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    public void getPetList(ParseRequestCallBack callBack) {
        // Lists the stored user's own pets.
        String api = "appPet/getPetList";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("loginUserId", getUserId());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    public void postOperatePet(int petId, String key, String value, ParseRequestCallBack callBack) {
        // Edits one field of one pet. The caller names the field key, and op is 2.
        String api = "appPet/operatePet";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("op", 2);
        params.addEncodeBodyParameter("petId", "" + petId);
        params.addEncodeBodyParameter(key, value);
        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    public void deleteOperatePet(int petId, ParseRequestCallBack callBack) {
        // Deletes a pet with op 3.
        String api = "appPet/operatePet";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("op", 3);
        params.addEncodeBodyParameter("petId", "" + petId);
        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    public void addPet(String userId, String session, PetInfo pet, ParseRequestCallBack callBack) {
        // Takes userId and session from the caller instead of from UserManage.
        String api = "appPet/operatePet";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("op", 1);
        params.addEncodeBodyParameter("userId", String.valueOf(userId));
        params.addEncodeBodyParameter("session", session);
        params.addEncodeBodyParameter("name", pet.getName());
        params.addEncodeBodyParameter("faceBig", pet.getFace());
        params.addEncodeBodyParameter("isCatFriendly", pet.getIsCatFriendly());
        params.addEncodeBodyParameter("isDogFriendly", pet.getIsDogFriendly());
        params.addEncodeBodyParameter("isNaughty", pet.getIsNaughty());
        params.addEncodeBodyParameter("isTimid", pet.getIsTimid());
        // The three immunity fields are sent only when an immunity date exists.
        if (!TextUtils.isEmpty(pet.getImmunityDate())) {
            params.addEncodeBodyParameter("immunityDate", pet.getImmunityDate());
            params.addEncodeBodyParameter("immunityString", pet.getImmunityString());
            params.addEncodeBodyParameter("immunityType", "" + pet.getImmunityType());
        }
        params.addEncodeBodyParameter("weight", "" + pet.getWeight());
        params.addEncodeBodyParameter("introduce", pet.getIntroduce());
        params.addEncodeBodyParameter("birthday", pet.getBirthday());
        params.addEncodeBodyParameter(PetInfo.PET_SEX, String.valueOf(pet.getSex()));
        params.addEncodeBodyParameter("sterilization", "" + pet.getSterilization());
        params.addEncodeBodyParameter("pbId", "" + pet.getPbId());
        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    public void getPetInfo(int petId, ParseRequestCallBack callBack) {
        // petId is sent with the viewer's loginUserId and session.
        String api = "appPet/getPetInfo";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("loginUserId", getUserId());
        params.addEncodeBodyParameter("petId", "" + petId);
        params.addEncodeBodyParameter("session", getSession());
        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    public void getPetInfoNew(String petId, ParseRequestCallBack callBack) {
        // Authorized GET. AESEncoding runs first with the bare path, and that path is what the
        // authorization is derived from.
        String api = "/user/pet/frontdetail";
        AESEncoding(api);
        // petId is placed into the query unencoded.
        String uri = HttpURL.getInstance().getServerIp(true) + api + "?petId=" + petId + "&session=" + getSession();
        getOkHttpClient().newCall(getRequest(uri, authorization, userAgent)).enqueue(callBack);
    }

    public void getPetStoryList(String petId, ParseRequestCallBack callBack) {
        // Same authorized GET pattern as getPetInfoNew, for the pet's story list.
        String api = "/user/pet/storylist";
        AESEncoding(api);
        String uri = HttpURL.getInstance().getServerIp(true) + api + "?petId=" + petId + "&session=" + getSession();
        getOkHttpClient().newCall(getRequest(uri, authorization, userAgent)).enqueue(callBack);
    }

    public void getPetComments(String petId, int pageNum, ParseRequestCallBack callBack) {
        // pageSize is fixed at 15 in the query and pageNum is the caller's page.
        String api = "/user/pet/comments";
        AESEncoding(api);
        String uri = HttpURL.getInstance().getServerIp(true) + api + "?petId=" + petId + "&session=" + getSession() + "&pageSize=15&pageNum=" + pageNum;
        getOkHttpClient().newCall(getRequest(uri, authorization, userAgent)).enqueue(callBack);
    }

    public void thirdPartyBindPhone(String phone, String verifyCode, ParseRequestCallBack callBack) {
        // Binds a phone to the stored third-party account, with an SMS code.
        String api = "appUser/thirdPartyBindPhone";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("phone", phone);
        params.addEncodeBodyParameter("verifyCode", verifyCode);
        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    public void applyFamily(ApplyFamilyInfo familyInfo, ParseRequestCallBack callBack) {
        // Family application as a form post. Identity comes from UserManage.
        String api = "appFamily/applyFamily";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        // Without a position, the address, coordinates and regionId are all left out.
        if (familyInfo.getFamPosition() != null) {
            if (!StringUtil.isEmpty(familyInfo.getFamPosition().getAddress())) {
                params.addEncodeBodyParameter("address", familyInfo.getFamPosition().getAddress());
            }
            addBodyLatLng(params, familyInfo.getFamPosition().getLatitude(), familyInfo.getFamPosition()
                    .getLongitude());
            if (!StringUtil.isEmpty(familyInfo.getFamPosition().getRegionCode())) {
                params.addEncodeBodyParameter("regionId", familyInfo.getFamPosition().getRegionCode());
            }
        }
        params.addEncodeBodyParameter("idcard", familyInfo.getIdcard());
        params.addEncodeBodyParameter("idcardPic", familyInfo.getIdcardPic());
        params.addEncodeBodyParameter("interviewDate", familyInfo.getInterviewDate());
        params.addEncodeBodyParameter("interviewTime", familyInfo.getInterviewTime());
        params.addEncodeBodyParameter("trueName", familyInfo.getTrueName());
        params.addEncodeBodyParameter("name", familyInfo.getName());

        params.addEncodeBodyParameter("qq", familyInfo.getQq());
        params.addEncodeBodyParameter("photo", familyInfo.getPhoto());
        params.addEncodeBodyParameter("idType", 1);

        params.addEncodeBodyParameter("content", familyInfo.getContent());


        // serverJson is always sent, as the JSON of whatever was switched on, even when that list
        // is empty.
        List<SetServer> serveList = new ArrayList<SetServer>();
        if (familyInfo.getServerList() != null) {
            for (int i = 0; i < familyInfo.getServerList().size(); i++) {
                // Foster services are switched on by getUserOnOff() == 1 and always use the fixed
                // service text.
                if (familyInfo.getServerList().get(i).getUserOnOff() == 1) {
                    SetServer setServer = new SetServer();
                    setServer.setPtId("" + familyInfo.getServerList().get(i).getPtId());
                    setServer.setContent("寄养");
                    setServer.setPrice(familyInfo.getServerList().get(i).getPrice());
                    setServer.setFsType(familyInfo.getServerList().get(i).getFsType());
                    serveList.add(setServer);
                }
            }
        }

        // Other services are added to the same list but keep their own service text.
        if (familyInfo.getOtherList() != null) {
            for (int i = 0; i < familyInfo.getOtherList().size(); i++) {
                if (familyInfo.getOtherList().get(i).getUserOnOff() == 1) {
                    SetServer setServer = new SetServer();
                    setServer.setPtId("" + familyInfo.getOtherList().get(i).getPtId());
                    setServer.setContent(familyInfo.getOtherList().get(i).getService());
                    setServer.setPrice(familyInfo.getOtherList().get(i).getPrice());
                    setServer.setFsType(familyInfo.getOtherList().get(i).getFsType());
                    serveList.add(setServer);
                }
            }
        }

        params.addEncodeBodyParameter("serverJson", JSONUtil.getInstance().toJsonString(serveList));

        // Only set environment items are included; a null list sends no envJson.
        if (familyInfo.getEnvList() != null) {
            List<Env> envs = new ArrayList<Env>();
            for (int i = 0; i < familyInfo.getEnvList().size(); i++) {
                if (familyInfo.getEnvList().get(i).getSet() == 1) {
                    Env env = new Env();
                    env.env = familyInfo.getEnvList().get(i).getEnvId();
                    envs.add(env);
                }
            }
            String json = JSONUtil.getInstance().toJsonString(envs);
            params.addEncodeBodyParameter("envJson", json);
        }

        // Only set facilities are included; a null list sends no facJson.
        if (familyInfo.getFacList() != null) {
            List<Fac> facs = new ArrayList<Fac>();
            for (int i = 0; i < familyInfo.getFacList().size(); i++) {
                if (familyInfo.getFacList().get(i).getSet() == 1) {
                    Fac fac = new Fac();
                    fac.fac = familyInfo.getFacList().get(i).getFacId();
                    facs.add(fac);
                }
            }
            String json = JSONUtil.getInstance().toJsonString(facs);
            params.addEncodeBodyParameter("facJson", json);

        }

        // Every experience entry is copied without filtering. The field is left out when the list
        // is null or empty.
        if (familyInfo.getExpList() != null && familyInfo.getExpList().size() > 0) {
            List<Expe> expes = new ArrayList<Expe>();
            for (int i = 0; i < familyInfo.getExpList().size(); i++) {
                Expe expe = new Expe();
                expe.pbId = familyInfo.getExpList().get(i).getPbId();
                expe.sex = familyInfo.getExpList().get(i).getSex();
                expe.years = familyInfo.getExpList().get(i).getYears();
                expes.add(expe);
            }
            String json = JSONUtil.getInstance().toJsonString(expes);
            params.addEncodeBodyParameter("expeJson", json);
        }

        // Each photo becomes an Album holding its uploaded URL and scale, with its tag info when
        // present.
        if (familyInfo.getPhotoList() != null && familyInfo.getPhotoList().size() > 0) {
            List<Album> albums = new ArrayList<Album>();
            for (int i = 0; i < familyInfo.getPhotoList().size(); i++) {
                Album album = new Album();
                album.setOriginal(familyInfo.getPhotoList().get(i).getUpLoadUrl());
                // The first photo is marked as the default (isDefault 1) and all the others 0.
                if (i == 0) {
                    album.setIsDefault(1);
                } else {
                    album.setIsDefault(0);
                }
                album.setScale(familyInfo.getPhotoList().get(i).getScale());
                if (!StringUtil.isEmpty(familyInfo.getPhotoList().get(i).getTagInfo())) {
                    album.setTagInfo(familyInfo.getPhotoList().get(i).getTagInfo());
                }
                albums.add(album);
            }
            String json = JSONUtil.getInstance().toJsonString(albums);
            params.addEncodeBodyParameter("albumsJson", json);
        }

        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    public void applyFamily(ApplyFosterFamilyInfo familyInfo, ParseRequestCallBack callBack) {
        // This overload reads userId and session from the info object instead of from UserManage.
        String api = "appFamily/applyFamily";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", familyInfo.getUserId());
        params.addEncodeBodyParameter("session", familyInfo.getSession());

        params.addEncodeBodyParameter("idcard", familyInfo.getIdcard());
        params.addEncodeBodyParameter("idcardPic", familyInfo.getIdcardPic());
        params.addEncodeBodyParameter("interviewDate", familyInfo.getInterviewDate());
        params.addEncodeBodyParameter("interviewTime", familyInfo.getInterviewTime());
        params.addEncodeBodyParameter("trueName", familyInfo.getTrueName());
        params.addEncodeBodyParameter("name", familyInfo.getName());

        // qq and wechat are sent only when qq is non-empty. wechat is then sent whatever its own
        // value.
        if (!TextUtils.isEmpty(familyInfo.getQq())) {
            params.addEncodeBodyParameter("qq", familyInfo.getQq());
            TextUtils.isEmpty(familyInfo.getWechat());
            params.addEncodeBodyParameter("wechat", familyInfo.getWechat());
        }

        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    /**
     * 列表搜索寄养
     */
    public void getFamilyList(int page, String regionId, String petTypeId, String ffType, String enableRemark, double longitude, double latitude, String sortFld, int sortMode, ParseRequestCallBack callBack) {
        // Fixes pageSize 15 and distance 0 (not sent), with no name, reIds or fIds.
        getFamilyList(page, 15, 0, regionId, petTypeId, null, null, ffType, null, enableRemark, longitude, latitude, sortFld, sortMode, callBack);
    }

    public void searchFamilyList(int page, String regionId, String name, double longitute, double latitude, ParseRequestCallBack callBack) {
        // Name search with pageSize 20 and sortMode 1, and no pet type or sort field.
        getFamilyList(page, 20, 0, regionId, null, null, null, null, name, null, longitute, latitude, null, 1, callBack);
    }

    /**
     * 获取寄养家庭 送养家庭 for 地图
     */
    public void getFosterFamilyMap(String regionId, String petTypeId, String ffType, String enableRemark, double longitude, double latitude, String sortFld, int sortMode, ParseRequestCallBack callBack) {
        // Page 1 with pageSize Integer.MAX_VALUE, so the map gets all matching families in one
        // reply.
        getFamilyList(1, Integer.MAX_VALUE, 0, regionId, petTypeId, null, null, ffType, null, enableRemark, longitude, latitude, sortFld, sortMode, callBack);
    }

    public void getFamilyList(int page, int pageSize, int distance, String regionId, String petTypeId, String reIds, String fIds, String ffType, String name, String enableRemark, double longitude, double latitude, String sortFld, int mod, ParseRequestCallBack callBack) {
        String api = "appFamily/getFamilyList";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        // userId is added only when non-empty; no session is sent.
        if (!TextUtils.isEmpty(getUserId())) {
            params.addEncodeBodyParameter("userId", getUserId());
        }
        params.addEncodeBodyParameter("page", page);
        params.addEncodeBodyParameter("pageSize", pageSize);
        // distance is sent only when positive.
        if (distance > 0) {
            params.addEncodeBodyParameter("distance", distance);
        }
        if (!StringUtil.isEmpty(regionId)) {
            params.addEncodeBodyParameter("regionId", regionId);
        }
        if (!StringUtil.isEmpty(petTypeId)) {
            params.addEncodeBodyParameter("ptIds", petTypeId);
        }
        if (!StringUtil.isEmpty(reIds)) {
            params.addEncodeBodyParameter("reIds", reIds);
        }
        if (!StringUtil.isEmpty(fIds)) {
            params.addEncodeBodyParameter("fIds", fIds);
        }
        // ffType goes out under the key "content".
        if (!StringUtil.isEmpty(ffType)) {
            params.addEncodeBodyParameter("content", ffType);
        }
        if (!StringUtil.isEmpty(enableRemark)) {
            params.addEncodeBodyParameter("enableRemark", enableRemark);
        }
        if (!StringUtil.isEmpty(name)) {
            params.addEncodeBodyParameter("name", name);
        }
        // addBodyLatLng takes latitude first; the caller's order of longitude then latitude is
        // swapped here to match.
        addBodyLatLng(params, latitude, longitude);
        if (!TextUtils.isEmpty(sortFld)) {
            params.addEncodeBodyParameter("sortFld", sortFld);
        }
        // sortMode is always sent, even without a sort field.
        params.addEncodeBodyParameter("sortMode", mod);

        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    public void getFamilyInfo(String ffId, ParseRequestCallBack callBack) {
        // Each field is added only when available, so guests can also load a family.
        String api = "appFamily/getFamilyInfo";
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        if (!StringUtil.isEmpty(ffId)) {
            params.addEncodeBodyParameter("ffId", ffId);
        }
        if (!StringUtil.isEmpty(getUserId())) {
            params.addEncodeBodyParameter("loginUserId", getUserId());
        }
        // The stored family position, when present, is sent as converted coordinates.
        if (UserManage.getInstance() != null && UserManage.getInstance().getFamPosition() != null) {
            addBodyLatLng(params, UserManage.getInstance().getFamPosition().getLatitude(), UserManage
                    .getInstance().getFamPosition().getLongitude());
        }
        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    /**
     * 获取寄养家庭评论列表
     *
     * @param ffId
     * @param page
     * @param contentFlag 为 -1 时改用 tagInfo 过滤
     * @param tagInfo
     * @param callBack
     */
    public void getFosterFamilyComment(String ffId, int page, int contentFlag, String tagInfo, ParseRequestCallBack callBack) {
        String api = "appFamily/getComments";
        // ffId is already a string and String.valueOf returns it as it is.
        String uri = HttpURL.getInstance().getServerUrl() + api;
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("ffId", String.valueOf(ffId));
        params.addEncodeBodyParameter("page", String.valueOf(page));
        params.addEncodeBodyParameter("pageSize", 15);
        // A contentFlag other than -1 wins. Only at -1 is a non-empty tagInfo used, so the two
        // filters are never sent together.
        if (contentFlag != -1) {
            params.addEncodeBodyParameter("contentFlag", "" + contentFlag);
        } else if (!StringUtil.isEmpty(tagInfo)) {
            params.addEncodeBodyParameter("tagInfo", "" + tagInfo);
        }
        getOkHttpClient().newCall(postRequest(uri, params)).enqueue(callBack);
    }

    /**
     * 类型传空
     */
    public void getScreenFosterFamilyListMap(int distance, double longitude, double latitude, ParseRequestCallBack callBack) {
        // Page 1 with size 1000, no pet types and an empty city code, so neither of those fields
        // is sent.
        getScreenFosterFamilyList(1, 1000, distance, null, "", longitude, latitude, callBack);
    }

    public void getScreenFosterFamilyList(int page, int size, int distance, List<TypeInfo> typeInfos,
                                          String cityCode, double longitude, double latitude, ParseRequestCallBack callBack) {
        // Posts to a different path style than the other family list calls, with snake_case field
        // names.
        String url = HttpURL.getInstance().getServerUrl() + "mobile/mobileFamily!familyList.do";
        PostRequestParams params = new PostRequestParams();
        // only the selected pet types are sent
        List<TypeInfo> list = new ArrayList<TypeInfo>();
        if (typeInfos != null) {
            for (TypeInfo info : typeInfos) {
                if (info.isSelected()) {
                    list.add(info);
                }
            }
        }
        params.addEncodeBodyParameter("page", String.valueOf(page));
        params.addEncodeBodyParameter("pageSize", size);
        // Coordinates are sent raw, with no conversion, and only when both are positive.
        if (longitude > 0 && latitude > 0) {
            params.addEncodeBodyParameter("location_longitude", String.valueOf(longitude));
            params.addEncodeBodyParameter("location_latitude", String.valueOf(latitude));
        }
        if (distance > 0) {
            params.addEncodeBodyParameter("distance", String.valueOf(distance));
        }
        // pet_type is sent only when at least one type is selected.
        if (list.size() > 0) {
            params.addEncodeBodyParameter("pet_type", JSONUtil.getInstance().toJsonString(list));
        }
        if (!TextUtils.isEmpty(cityCode)) {
            params.addEncodeBodyParameter("city_code", cityCode);
        }
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void initFamilySetting(int ffid, ParseRequestCallBack callBack) {
        // The family id passed in is turned into a string.
        String url = HttpURL.getInstance().getServerUrl() + "appFamily/initFamilySetting";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("ffId", "" + ffid);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void getFosterAlbum(String ffId, ParseRequestCallBack callBack) {
        // Without an ffId the form is empty.
        String url = HttpURL.getInstance().getServerUrl() + "appFamily/getAlbums";
        PostRequestParams params = new PostRequestParams();
        if (!TextUtils.isEmpty(ffId)) {
            params.addEncodeBodyParameter("ffId", ffId);
        }
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void addFosterAlbum(String bigUrl, String smallUrl, ParseRequestCallBack callBack) {
        // Adds a photo with op 1, sending the full-size URL as original and the small one as
        // scale.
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
        // Deletes one album photo with op 3.
        String url = HttpURL.getInstance().getServerUrl() + "appFamily/operateAlbum";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("ffId", getFfId());
        params.addEncodeBodyParameter("aId", id);
        params.addEncodeBodyParameter("op", 3);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void setFosterAlbumCover(String id, ParseRequestCallBack callBack) {
        // op 2 with isDefault "1" makes this photo the cover.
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
        // op 2 with tagInfo updates the photo's tags. A null json is sent as the text "null"
        // because of the "" + concatenation.
        String url = HttpURL.getInstance().getServerUrl() + "appFamily/operateAlbum";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("ffId", getFfId());
        params.addEncodeBodyParameter("aId", id);
        params.addEncodeBodyParameter("tagInfo", "" + json);
        params.addEncodeBodyParameter("op", 2);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }


    public void initAllServer(ParseRequestCallBack callBack) {
        // Empty form; it needs no identity.
        String url = HttpURL.getInstance().getServerUrl() + "sys/init";
        PostRequestParams params = new PostRequestParams();
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void initPetBreed(ParseRequestCallBack callBack) {
        // Empty form; it needs no identity.
        String url = HttpURL.getInstance().getServerUrl() + "sys/initPetBreed";
        PostRequestParams params = new PostRequestParams();
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void hasNewVersion(String version, RequestCallBack callBack) {
        // The type is fixed as "Android" next to the caller's version.
        String url = HttpURL.getInstance().getServerUrl() + "sys/checkVersion";
        PostRequestParams requestParams = new PostRequestParams();
        requestParams.addEncodeBodyParameter("version", version);
        requestParams.addEncodeBodyParameter("type", "Android");
        getOkHttpClient().newCall(postRequest(url, requestParams)).enqueue(callBack);
    }

    public void getHomepageData(String id, ParseRequestCallBack callBack) {
        // The id argument is sent under the key "type".
        String url = HttpURL.getInstance().getServerUrl() + "sys/initSubject";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("type", id);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void setOrderPetComment(String json, ParseRequestCallBack callBack) {
        // Posts the prepared pet comments JSON.
        PostRequestParams params = new PostRequestParams();
        String url = HttpURL.getInstance().getServerUrl() + "appPet/batchComment";
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("comments", json);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void setOrderComment(CommentFamilyInfo commentFamilyInfo, ParseRequestCallBack callBack) {
        // photosJson and tagInfoJson are sent only when non-empty. The grades are always sent.
        PostRequestParams params = new PostRequestParams();
        String url = HttpURL.getInstance().getServerUrl() + "appOrder/comment";
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        if (!StringUtil.isEmpty(commentFamilyInfo.getPhotosJson())) params.addEncodeBodyParameter("photosJson", commentFamilyInfo.getPhotosJson());
        params.addEncodeBodyParameter("orderId", String.valueOf(commentFamilyInfo.getOrderId()));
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

    public void sureOrder(String orderId, int step, ParseRequestCallBack callBack) {
        // op 2 with type set to the step, as loginUserId.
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
        // type "30" with op 2.
        String url = HttpURL.getInstance().getServerUrl() + "appOrder/operateOrder";
        PostRequestParams requestParams = new PostRequestParams();
        requestParams.addEncodeBodyParameter("loginUserId", getUserId());
        requestParams.addEncodeBodyParameter("session", getSession());
        requestParams.addEncodeBodyParameter("op", 2);
        requestParams.addEncodeBodyParameter("orderId", orderId);
        requestParams.addEncodeBodyParameter("type", "30");
        // With me true the reason goes out as refuseReason, otherwise as cancelReason.
        if (me) {
            requestParams.addEncodeBodyParameter("refuseReason", value);
        } else {
            requestParams.addEncodeBodyParameter("cancelReason", value);
        }
        getOkHttpClient().newCall(postRequest(url, requestParams)).enqueue(callBack);
    }


    public void setChangeOrderPrice(int orderId, String info, ParseRequestCallBack callBack) {
        // op 2 with a new price text.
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
     * Posts to an absolute external URL with a text/xml ISO8859-1 body. None of the User-Agent,
     * trace or authorization headers are added.
     */
    public void getWeChatPrepayId(Context context, String json, RequestCallBack callBack) {
        // String.format with no arguments returns the pattern as it is.
        String url = String
                .format("https://api.mch.weixin.qq.com/pay/unifiedorder");// url
        RequestBody body = FormBody.create(
                MediaType.parse("text/xml;charset=ISO8859-1"),
                json);
        Request request = new Request.Builder().url(url).post(body).build();
        getOkHttpClient().newCall(request).enqueue(callBack);
    }

    public void getHomeLogToPraise(boolean isPraised, int dairyId, ParseRequestCallBack callBack) {
        // isPraised is sent as "1" or "0", unlike getHomeStoryToPraise, which sends "true" or
        // "false".
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/praise";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("isPraised", "" + (isPraised ? 1 : 0));
        params.addEncodeBodyParameter("dairyId", "" + dairyId);
        // When logged out, the helper toasts, logs out and opens the login screen without adding
        // identity.
        getUserIdAddSession(callBack.getRequestAct(), params);
        // The second isLogin check stops the request from being sent in that case.
        if (!isLogin()) {
            return;
        }
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
        // The PersonEvent is posted right after enqueue, before any reply arrives.
        EventBus.getDefault().post(new PersonEvent());
    }

    public void getHomeLogList(int dairyFor, int page, int pageSize, ParseRequestCallBack callBack) {
        // Fills petId, topicId and userId with 0, so none of them is sent.
        getHomeLogList(dairyFor, page, pageSize, 0, 0, 0, callBack);
    }

    public void getHomeLogList(int dairyFor, int flags, int page, int pageSize, ParseRequestCallBack callBack) {
        // Goes to the 8-argument overload with no pet, topic or user.
        getHomeLogList(dairyFor, flags, page, pageSize, 0, 0, 0, callBack);
    }

    public void getHomeLogList(int dairyFor, int flags, int page, int pageSize, String tabIds, int channelId, ParseRequestCallBack callBack) {
        // Goes to the 10-argument overload; tabIds is sent only when non-null.
        getHomeLogList(dairyFor, flags, page, pageSize, 0, 0, 0, tabIds, channelId, callBack);
    }

    public void getTopicLogList(int topicId, int page, int pageSize, ParseRequestCallBack callBack) {
        // dairyFor 4, with the topic id in the topicId position.
        getHomeLogList(4, page, pageSize, 0, topicId, 0, callBack);
    }

    public void getDairyList(int page, UserDynamic userDynamic, ParseRequestCallBack callBack) {
        // Every -1 or 0 in userDynamic means the field is left out.
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getDairyList";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("page", page);
        params.addEncodeBodyParameter("pageSize", 15);
        if (isLogin()) {
            params.addEncodeBodyParameter("loginUserId", getUserId());
        }
        // dairyFor -1 is left out; flags is left out only when it is -1 or lower.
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
        // The check is > -1, so flags 0 is sent.
        if (userDynamic.getFlags() > -1) {
            params.addEncodeBodyParameter("flags", userDynamic.getFlags());
        }
        params.addEncodeBodyParameter("isPublic", userDynamic.getIsPublic());
        // A positive userId views that user. Otherwise the logged-in user's id is used, and guests
        // send no userId.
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

    public void getHomeLogList(int dairyFor, int page, int pageSize, int petId, int topicId, int userId, ParseRequestCallBack callBack) {
        // The same endpoint as getDairyList, built from separate arguments.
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
        if (userId > 0) {
            params.addEncodeBodyParameter("userId", "" + userId);
        } else {
            if (isLogin()) {
                params.addEncodeBodyParameter("userId", getUserId());
            }
        }
        // Logs the page and size on every call.
        Log.e("NewFragment", "page : " + page + " pageSize : " + pageSize);
        getOkHttpClient(8).newCall(postRequest(url, params))
                .enqueue(callBack);
    }

    public void getHomeLogList(int dairyFor, int flags, int page, int pageSize, int petId,
                               int topicId, int userId, ParseRequestCallBack callBack) {
        // Like the 7-argument overload, but also sends flags.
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

    public void getHomeLogList(int dairyFor, int flags, int page, int pageSize, int petId,
                               int topicId, int userId, String tabId, int channelId, ParseRequestCallBack callBack) {
        // Also sends channelId as a string on every call, including 0.
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getDairyList";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("dairyFor", "" + dairyFor);
        params.addEncodeBodyParameter("page", "" + page);
        params.addEncodeBodyParameter("flags", "" + flags);
        // A null tabId is left out.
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

    public void getChannelLogList(int page, int pageSize, int channelId, int isChoiceness, ParseRequestCallBack callBack) {
        // dairyFor 6. For logged-in users both loginUserId and userId are the stored user.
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
        // isChoiceness below 0 is left out.
        if (isChoiceness >= 0) {
            params.addEncodeBodyParameter("isChoiceness", isChoiceness);
        }
        getOkHttpClient(8).newCall(postRequest(url, params))
                .enqueue(callBack);
    }

    public void getPetLogList(int page, int pageSize, int petId, ParseRequestCallBack callBack) {
        // dairyFor "2"; petId is sent only when positive.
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
        // replyUserId is sent only when positive.
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/comment";
        PostRequestParams params = new PostRequestParams();
        if (replyUserId > 0) {
            params.addEncodeBodyParameter("replyUserId", "" + replyUserId);
        }
        params.addEncodeBodyParameter("dairyId", "" + dairyId);
        params.addEncodeBodyParameter("content", content);
        // Unlike getHomeLogToPraise, the request goes out even when the helper returned early; the
        // form then has no session or userId.
        getUserIdAddSession(callBack.getRequestAct(), params);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
        // The event is posted whatever the login state.
        EventBus.getDefault().post(new PersonEvent());
    }

    public void getHomeLogDetail(int dairyId, ParseRequestCallBack callBack) {
        // The session and userId are added only for logged-in users.
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getDairyInfo";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("dairyId", "" + dairyId);
        if (isLogin()) {
            params.addEncodeBodyParameter("session", getSession());
            params.addEncodeBodyParameter("userId", getUserId());
        }
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }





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
        // Comments for a dairy or a long article. An id of 0 or below is left out.
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getCommentList";
        PostRequestParams params = new PostRequestParams();
        // Only positive ids are added, so passing both keeps both and passing neither sends
        // neither.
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

    /**
     * dairyId 0, so only longArticleId is sent.
     */
    public void getArticleCommentList(int articleId, int pageIndex, int pageSize, ParseRequestCallBack responseHandler) {
        getCommentList(0, articleId, pageIndex, pageSize, responseHandler);
    }

    /**
     * The story id goes out as dairyId.
     */
    public void getHomeLogCommentList(int storyId, int pageIndex, int pageSize, ParseRequestCallBack responseHandler) {
        getCommentList(storyId, 0, pageIndex, pageSize, responseHandler);
    }

    //删除故事评论
    public void getHomeDeleteComment(int commentId, ParseRequestCallBack callBack) {
        // Deletes a comment. The identity comes from getUserIdAddSession.
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/deleteComment";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("commentId", commentId + "");

        // When logged out, the request is still sent, just without identity.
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
        // The session and userId are optional; it uses the 8-second derived client.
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
        // All ids are sent as strings, including zeros.
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getStroyList";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("ffId", ffId + "");
        params.addEncodeBodyParameter("page", pageIndex + "");
        params.addEncodeBodyParameter("pageSize", pageSize);
        // picTopicId is sent under the key petId.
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
        // isPrise is sent as "true" or "false".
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
        // Same endpoint as getCommentList, keyed by storyId.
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
        // Identity is added only when logged in, without the redirect that getUserIdAddSession
        // does.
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


    /**
     * Adds the session and userId, or, when logged out, toasts through ActManager, clears the
     * login through UserManage and opens the login screen.
     */
    private void getUserIdAddSession(Context context, PostRequestParams params) {
        // The early return leaves params without identity, and the caller decides whether to send
        // anyway.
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
        // Coupon form via getPartUrl with plain addBodyParameter.
        String url = HttpURL.getInstance().getPartUrl() + "api/coupon/getUserCoupon";
        PostRequestParams params = new PostRequestParams();

        params.addBodyParameter("pageIndex", String.valueOf(pageIndex));
        params.addBodyParameter("pageSize", pageSize);

        // getUserInfo() must be non-null, because getPhone is called on it directly.
        String phone = getUserInfo().getPhone();
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("state", String.valueOf(state));
        // secret is the Base64 of the phone plus a fixed suffix, with one random character
        // inserted.
        String original = phone + "-velvivan";
        String encoding = Base64.encodeToString(original.getBytes(), Base64.DEFAULT);
        StringBuilder builder = new StringBuilder(encoding);
        // The insert index is the length of the original text. For example, 20 characters of input
        // give a Base64 text of 28 characters plus the line break from Base64.DEFAULT, and one
        // random character goes in at index 20.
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
        // Here the text is phone, "-", couponCode, and the random character goes in at its length.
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

        // A storyId or dairyId of 0 or below is left out.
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
        // Looks up another user by id. loginUserId is added only when logged in.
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
        // Posts a new dairy with flags 0 and op OP_ADD.
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/operateDairy";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("flags", 0);


        // Coordinates are sent only together with an address, and addBodyLatLng adds them only
        // when both are positive.
        if (!TextUtils.isEmpty(logInfo.getAddress())) {
            params.addEncodeBodyParameter("address", logInfo.getAddress());
            addBodyLatLng(params, logInfo.getWd(), logInfo.getJd());
        }

        if (!TextUtils.isEmpty(logInfo.getContent())) {
            params.addEncodeBodyParameter("content", logInfo.getContent());
        }

        // storyId, dairyId, isPublic and the order type use -1 to mean "not sent".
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

        // getTopicJson and getChannelJson must be non-null, because size() is called on them
        // directly.
        if (logInfo.getTopicJson().size() > 0) {
            params.addEncodeBodyParameter("topicJson", JSONUtil.getInstance().toJsonString(logInfo.getTopicJson()));
        }

        if (logInfo.getChannelJson().size() > 0) {
            params.addEncodeBodyParameter("channelJson", JSONUtil.getInstance().toJsonString(logInfo.getChannelJson()));
        }

        // op is always OP_ADD, so this method only creates entries.
        params.addEncodeBodyParameter("op", OP_ADD);
        if (isLogin()) {
            params.addEncodeBodyParameter("session", getSession());
            params.addEncodeBodyParameter("userId", getUserId());
        }

        // Uses the derived client with 10-second timeouts.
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
        // OP_CHANGE with flags "1" only updates isPublic.
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/operateDairy";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("dairyId", logId + "");
        params.addEncodeBodyParameter("isPublic", isPublic + "");
        params.addEncodeBodyParameter("op", OP_CHANGE);
        params.addEncodeBodyParameter("flags", "1");
        if (isLogin()) {
            params.addEncodeBodyParameter("session", getSession());
            params.addEncodeBodyParameter("userId", getUserId());
        }

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void getIMUsersInfo(String userId, ParseRequestCallBack callBack) {
        // userId is sent as userIds, so a single string can carry the ids it contains.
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
        // OP_DELETE with flags 0.
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/operateDairy";
        PostRequestParams params = new PostRequestParams();
        if (isLogin()) {
            params.addEncodeBodyParameter("userId", getUserId());
            params.addEncodeBodyParameter("session", getSession());
        }
        params.addEncodeBodyParameter("dairyId", dairyId);
        params.addEncodeBodyParameter("op", OP_DELETE);
        params.addEncodeBodyParameter("flags", 0);


        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
        // Posted right after enqueue, before the reply.
        EventBus.getDefault().post(new PersonEvent());

    }

    public void getFosterPet(String ffId, ParseRequestCallBack callBack) {
        // ffId is already a string.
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
        // Turns the int into a string for the String overload.
        getPetAndExperience(String.valueOf(ffId), callBack);
    }

    /**
     * 获取宠物和经历信息
     *
     * @param ffId
     * @param callBack
     */
    public void getPetAndExperience(String ffId, ParseRequestCallBack callBack) {
        // ffId is sent under the key "userId".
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
        // Same phone-plus-suffix secret as getCouponList; srcId carries the order id.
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
        // ffId is sent only when non-zero.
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
        // dairyFor "1" for the given userId. The viewer is added when logged in.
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
        // flags -1 sends no flags field.
        getDynamicStoryList(-1, pageIndex, pageSize, userId, callBack);
    }

    //获取自身或其他人的动态（按类型区分）
    public void getDynamicStoryList(int flags, int pageIndex, int pageSize, String userId, ParseRequestCallBack callBack) {
        // flags 0 and above are sent.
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
        // userId is always sent; loginUserId and session only when logged in.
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
        // Sets the story's cover photo. A null photo is sent as "null" because of the
        // concatenation.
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
        // The target goes out as userId and the viewer as loginUserId.
        String url = HttpURL.getInstance().getServerUrl() + "appUser/attention";
        PostRequestParams params = new PostRequestParams();
        if (isLogin()) {
            params.addEncodeBodyParameter("loginUserId", getUserId());
            params.addEncodeBodyParameter("session", getSession());
        }
        params.addEncodeBodyParameter("isAttention", isAttention + "");
        params.addEncodeBodyParameter("userId", attentionUserId + "");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
        // Posted right after enqueue.
        EventBus.getDefault().post(new PersonEvent());
    }


    //获取日程
    public void getInterviewSchedule(final String time, final int schedTp, ParseRequestCallBack callback) {
        // Authorized GET. The URL is built first, and AESEncoding only needs the bare path, so the
        // order of these two steps does not matter.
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
        // Must run before getRequest reads authorization and userAgent.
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
        // attentionUserId 0 or below means the viewer's own list.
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

    public void getHisIntergal(int page, int pageSize, final ParseRequestCallBack callBack) {
        // The session and userId are added only when logged in.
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

    /**
     * Authorized GET whose query carries both the session and userId.
     */
    public void getMediaUploadOSSToken(final ParseRequestCallBack callBack) {
        final String path = "/sys/media/token";
        final String url = HttpURL.getInstance().getServerIp(true) + path + "?session=" + getSession() + "&" +
                "userId=" + getUserId();

        // Signed with the bare path, not the path plus query.
        AESEncoding(path);
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(callBack);
    }

    public void getMediaUploadToken(final ParseRequestCallBack callBack) {

        // The server choice picks between an authorized GET and a plain form post.
        if ((HttpURL.SERVERIP.SERVER_IP_NAV == HttpURL.serverip)) {
            final String url = HttpURL.getInstance().getServerIp() + "/sys/baichuan/media/token?" + "session=" +
                    getSession();
            AESEncoding("/sys/baichuan/media/token");
            getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(callBack);
        } else {
            // The other branch posts a form with the session and userId and no authorization
            // header.
            final String url = HttpURL.getInstance().getServerIp() + "/dog2/sys/getMediaUploadToken";
            PostRequestParams p = new PostRequestParams();
            p.addEncodeBodyParameter("userId", getUserId());
            p.addEncodeBodyParameter("session", getSession());
            getOkHttpClient().newCall(postRequest(url, p)).enqueue(callBack);
        }
    }

    public void getIntergalMissions(final ParseRequestCallBack callBack) {
        // Identity is added only when logged in.
        final String url = HttpURL.getInstance().getServerUrl() + "appIntegral/getMissions";
        PostRequestParams params = new PostRequestParams();
        if (isLogin()) {
            params.addEncodeBodyParameter("userId", getUserId());
            params.addEncodeBodyParameter("session", getSession());
        }

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void addIntegral(String action, final ParseRequestCallBack callBack) {
        // Always sends the session and userId with the action.
        final String url = HttpURL.getInstance().getServerUrl() + "appIntegral/addIntegral";
        PostRequestParams params = new PostRequestParams();

        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("action", action);
        params.addEncodeBodyParameter("session", getSession());

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void operatePetImmunity(int petId, ImmunityInfo info, final ParseRequestCallBack callBack) {
        // op 2 for the pet's immunity data.
        final String url = HttpURL.getInstance().getServerUrl() + "appPet/operatePet?";
        PostRequestParams params = new PostRequestParams();

        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("op", 2);
        params.addEncodeBodyParameter("petId", petId + "");

        params.addEncodeBodyParameter("immunityDate", info.getImmunityDate() + "");
        params.addEncodeBodyParameter("immunityType", info.getImmunityType() + "");
        // An empty immunity string is sent as two spaces instead of an empty value.
        if (TextUtils.isEmpty(info.getImmunityString())) {
            params.addEncodeBodyParameter("immunityString", "  ");
        } else {
            params.addEncodeBodyParameter("immunityString", info.getImmunityString() + "");
        }

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void getCreditBoundCoupon(String code, final ParseRequestCallBack callBack) {
        // Same phone, "-", code secret as getBoundCoupon.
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
        // orderCommId, ffId and petCommId are sent only when positive; photosJson only when
        // non-empty.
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
        // Deletes one reply of the stored user.
        final String url = HttpURL.getInstance().getServerUrl() + "appSocial/deleteCommentReply";

        PostRequestParams params = new PostRequestParams();

        params.addEncodeBodyParameter("userId", getUserId());

        params.addEncodeBodyParameter("replyId", reaplyId);
        params.addEncodeBodyParameter("session", getSession());

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void replayCommet(String replayContent, int articleId, int commentId, int replyUserId, final ParseRequestCallBack callBack) {
        // articleId, commentId and replyUserId are sent only when positive.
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
        // Unauthenticated GET with 3-second timeouts.
        final String url = HttpURL.getInstance().getServerUrl() + "sys/launchImage";
        getOkHttpClient(3).newCall(getRequest(url)).enqueue(callBack);
    }

    public void shareCallback(int tarId, int shareType, ParseRequestCallBack callBack) {
        // userId is sent as a string; it is "null" when UserManage has none.
        final String url = HttpURL.getInstance().getServerUrl() + "sys/shareCallBack";

        PostRequestParams params = new PostRequestParams();

        params.addEncodeBodyParameter("tarId", "" + tarId);
        params.addEncodeBodyParameter("type", "" + shareType);
        params.addEncodeBodyParameter("userId", "" + getUserId());

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void thirdPartyBindPhone2(Activity context, UserInfo userInfo, String inviteCode, final ParseRequestCallBack callBack) {
        // Identity comes from the userInfo argument, not from UserManage.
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

        // The invite code is sent only when non-empty.
        if (!TextUtils.isEmpty(inviteCode)) {
            params.addEncodeBodyParameter("inviteCode", inviteCode);
        }

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void initRecommendTagLibrary(int type, final ParseRequestCallBack callBack) {
        // type 0 or below is left out.
        final String url = HttpURL.getInstance().getServerUrl() + "sys/initRecommendTagLibrary";
        PostRequestParams params = new PostRequestParams();
        if (type > 0) {
            params.addEncodeBodyParameter("type", "" + type);
        }
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }


    public void getPetHotTags(String filter, int page, int pageSize, final ParseRequestCallBack callBack) {
        // The filter is sent only when non-empty.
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
        // Same shape as getPetHotTags, for family tags.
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
        // sortJson is sent as prepared by the caller.
        final String url = HttpURL.getInstance().getServerUrl() + "appFamily/sortAlbums";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("ffId", "" + ffId);
        params.addEncodeBodyParameter("sortJson", "" + sortJson);
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }


    public void addTopic(String title, String type, int typeId, final ParseRequestCallBack callBack) {
        // Creates a topic with the type and typeId.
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
        // The filter is sent only when non-empty.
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
        // The argument is sent as topicId whether it holds an id or a title.
        final String url = HttpURL.getInstance().getServerUrl() + "appSocial/getTopicInfo2";

        PostRequestParams params = new PostRequestParams();

        params.addEncodeBodyParameter("topicId", "" + topicIdOrTitle);
        params.addEncodeBodyParameter("userId", getUserId());

        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void getRecommendUser(int maxCount, final ParseRequestCallBack callBack) {
        // maxCount is sent as limit.
        final String url = HttpURL.getInstance().getServerUrl() + "appUser/getRecommendUser";

        PostRequestParams params = new PostRequestParams();

        params.addEncodeBodyParameter("limit", "" + maxCount);
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("session", getSession());


        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void operateFamilyVideo(String media, String cover, final ParseRequestCallBack callBack) {
        // op 2. cover and media are sent only when non-empty, and coverScale is fixed at "1.0".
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
        // Sends "remove" for cover, media and coverScale to clear all three.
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
        // userId is sent only when positive.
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

        // Sends the image JSON with the medal id.
        String url = HttpURL.getInstance().getServerUrl() + "appUser/applyAttestationMedal";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("imageJson", imageJson);
        params.addEncodeBodyParameter("medalId", medalId + "");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void collectDairy(int dairyId, int collectStatus, ParseRequestCallBack callBack) {
        // collectStatus is sent as isCollect.
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/collectDairy";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("dairyId", dairyId + "");
        params.addEncodeBodyParameter("isCollect", collectStatus + "");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void getCollectDairyList(int page, int pageSize, ParseRequestCallBack callBack) {
        // Pages through collected dairies.
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getCollectDairyList";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("page", page + "");
        params.addEncodeBodyParameter("pageSize", pageSize + "");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);

    }

    public void collectTopic(int topicId, int collectStatus, ParseRequestCallBack callBack) {
        // collectStatus is sent as isCollect.
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/collectTopic";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("topicId", topicId + "");
        params.addEncodeBodyParameter("isCollect", collectStatus + "");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void getCollectTopicList(int page, int pageSize, ParseRequestCallBack callBack) {
        // Pages through collected topics.
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getCollectTopicList";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("page", page + "");
        params.addEncodeBodyParameter("pageSize", pageSize + "");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);

    }

    public void getPetPhoto(int orderId, int petId, ParseRequestCallBack callBack) {
        // Sends both ids as strings.
        String url = HttpURL.getInstance().getServerUrl() + "appPet/getPetPhoto";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("orderId", orderId + "");
        params.addEncodeBodyParameter("petId", petId + "");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);

    }

    public void recharge(String money, String order, int type, ParseRequestCallBack callBack) {
        // userId -1, so no userId is sent.
        rechargeBase(-1, money, order, type, callBack);
    }

    public void rechargeBase(int userId, String money, String order, int type, ParseRequestCallBack callBack) {
        // articleId 0, so no articleId is sent.
        rechargeBase(0, userId, money, order, type, callBack);
    }

    /**
     * 充值
     */
    public void rechargeBase(int articleId, int userId, String money, String order, int type, ParseRequestCallBack callBack) {
        // Sends loginUserId, session, money and type; the other fields are conditional.
        String url = HttpURL.getInstance().getServerUrl() + "appUser/recharge";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("loginUserId", getUserId());
        params.addEncodeBodyParameter("session", getSession());
        // userId -1 and articleId 0 or below are left out, and so is an empty order.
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

    /**
     * 得到用户钱包
     * @param callBack
     */
    public void getUserWallet(ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        // Wallet of the stored user.
        String url = serverUrl + "appUser/getUserWallet";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     *   提现申请
     * @param money
     * @param callBack
     */
    public void rechargeAppWithdrawals(double money,String securityCode, ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        // money is turned into a string by concatenation, so 10.0 is sent as "10.0".
        String url = serverUrl + "appUser/appRechargeWithdrawals";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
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
        // Same fields as the recharge withdrawal, for income.
        String url = serverUrl + "appUser/appIncomeWithdrawals";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("money", money+"");
        params.addEncodeBodyParameter("securityCode", securityCode+"");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void getUserOrderTradeRecords(int page,String orderCode,ParseRequestCallBack callBack){
        // dc 0 and null dates mean no filter; pageSize is 20.
        getUserTradeRecords(0,null,null,orderCode,page,20,callBack);
    }

    /**
     *          得到用户流水
     * @param callBack
     */
    public void getUserTradeRecords(int dc,String startTime,String endTime,String orderCode,int page,int pageSize,ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        // dc 0 is left out, and so are empty time or orderCode values.
        String url = serverUrl + "appUser/getUserTradeRecords";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("page", page+"");
        params.addEncodeBodyParameter("pageSize", pageSize+"");
        if(dc!=0)
            params.addEncodeBodyParameter("dc", dc+"");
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
        // One trade record by its id.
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
        // price is sent as the double's string form.
        String url = serverUrl + "appOrder/walletPay";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        params.addEncodeBodyParameter("orderCode", orderCode+"");
        params.addEncodeBodyParameter("securityCode", securityCode);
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
        // The security code is sent with the rechargeCode.
        String url = serverUrl + "appUser/walletReward";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("session", getSession());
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
        // Sends the order id with the stored identity.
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
        // The stop reason is sent as given.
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
        // The security code is sent with the order id.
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
        // Stop info for one order.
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
        // familyId is sent under the key "type".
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
        // Cancels with the reason text.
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
        // Confirms one order.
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
        // Refuses with the reason text.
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
        // Identity comes from the arguments. key names the form field for the third-party id.
        String url = serverUrl + "appUser/bindThirdId";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("userId", userId);
        params.addEncodeBodyParameter("session", session);
        params.addEncodeBodyParameter(key, id+"");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }


    /**
     *       获取不接单的时间
     * @param callBack
     */
    public void NorReceiveOrder(int ffId, ParseRequestCallBack callBack){
        // Turns the int into a string.
        NorReceiveOrder(String.valueOf(ffId), callBack);
    }

    /**
     *       获取不接单的时间
     * @param callBack
     */
    public void NorReceiveOrder(String ffId, ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        // No identity is sent.
        String url = serverUrl + "appFamily/getRestCalendarList";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("ffId", ffId+"");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    /**
     *       设置不接单的时间
     * @param callBack
     */
    public void setNorReceiveOrder(int ffId,String restCalendarJson,ParseRequestCallBack callBack){
        // Turns the int into a string.
        setNorReceiveOrder(ffId+"",restCalendarJson,callBack);
    }

    public void setNorReceiveOrder(String ffId,String restCalendarJson,ParseRequestCallBack callBack){
        String serverUrl = HttpURL.getInstance().getServerUrl();
        // restCalendarJson is sent as prepared by the caller.
        String url = serverUrl + "appFamily/addRestCalendar";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("ffId", ffId);
        params.addEncodeBodyParameter("restCalendarJson", restCalendarJson+"");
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
        // trueName is sent only when non-empty.
        String url = serverUrl + "appUser/setAlipay";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("alipay", alipayAccount +"");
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
        String serverUrl = HttpURL.getInstance().getServerUrl();
        // Takes a RequestCallBack rather than a ParseRequestCallBack.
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
        // Sends only the identity.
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
        // userId is sent only when logged in.
        String url = serverUrl + "appSocial/getRecommendLongArticle";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("page", page);
        params.addEncodeBodyParameter("pageSize", pageSize);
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
        // No identity is sent.
        String url = serverUrl + "appSocial/getRecommendDairy";

        PostRequestParams params = new PostRequestParams();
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
        // userId is sent only when logged in.
        String url = serverUrl +"appSocial/getRecommendArticleByChannelType";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("page", page);
        if(typeId>0)
            params.addEncodeBodyParameter("typeId", typeId);
        params.addEncodeBodyParameter("pageSize", pageSize);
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
        // The session and userId are sent only when logged in.
        String url = serverUrl + "appOrder/getComplainInfo";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("complainId", complainId);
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
        // Both values must be above 0. Zero or negative coordinates (for example 0,0) add nothing,
        // so wd and jd are absent.
        if (latitude > 0 && longitude > 0) {
            LatLng latLng = new LatLng(latitude, longitude);
            // The point is converted through MapUtil's converter, and the converted latitude and
            // longitude are sent as wd and jd.
            LatLng baiduLatLng = MapUtil.getInstance().getBaiduConverter(latLng);
            params.addEncodeBodyParameter("wd", baiduLatLng.latitude + "");
            params.addEncodeBodyParameter("jd", baiduLatLng.longitude + "");
        }
    }


    public void getOrderComplainType(ParseRequestCallBack callBack){
        // Posts an empty form to a URL with the code type already in its query.
        String url = HttpURL.getInstance().getPartUrl() + "api/code/getCode?codeType=complainType";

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
        // albumsJson, content and expectation are sent only when non-empty; type and orderId are
        // always sent.
        String url = serverUrl + "appOrder/addComplain";

        PostRequestParams params = new PostRequestParams();
        if(!StringUtil.isEmpty(albumsJson))
            params.addEncodeBodyParameter("albumsJson", albumsJson);
        if(!StringUtil.isEmpty(content))
            params.addEncodeBodyParameter("content", content);
        if(!StringUtil.isEmpty(expectation))
            params.addEncodeBodyParameter("expectation", expectation);
        params.addEncodeBodyParameter("type", type);
        params.addEncodeBodyParameter("orderId", orderId);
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
        // The session and userId are sent only when logged in.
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
        // Same shape as cancelOrderComplain.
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
        // content is sent only when non-empty.
        String url = serverUrl + "appOrder/applyReconcile";

        PostRequestParams params = new PostRequestParams();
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
        // Same shape as cancelOrderComplain.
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
        // Same shape as cancelOrderComplain.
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
        // content and albumsJson are sent only when non-empty.
        String url = serverUrl + "appOrder/explainComplain";

        PostRequestParams params = new PostRequestParams();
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
        // pageSize is fixed at 15; userId is sent when logged in.
        String url = serverUrl + "appSocial/getRecommendDairyByPraiseEnough";

        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("page", page);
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
        String serverUrl = HttpURL.getInstance().getUnEncryptServerUrl();
        // Unencrypted form with the banner code.
        String url = serverUrl + "api/system/getBanner";

        PostRequestParams params = new PostRequestParams(false);
        params.addBodyParameter("code", code);
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(callBack);
    }

    public void getDiscussVoteInfo(String voteId, final ParseRequestCallBack parseRequestCallBack) {
        // A null or empty voteId is sent as ""; otherwise it is trimmed.
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getDiscussVoteInfo";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("voteId", TextUtils.isEmpty(voteId) ? "" : voteId.trim());
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(parseRequestCallBack);
    }

    public void discussVoteInfoChoise(String voteId, String voteItemId, final ParseRequestCallBack parseRequestCallBack) {
        // Sends the chosen item for the vote.
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/discussVoteInfoChoise";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("session", getSession());
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("voteId", voteId);
        postRequestParams.addEncodeBodyParameter("voteItemId", voteItemId);
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(parseRequestCallBack);
    }

    public void getDiscussVoteList(int page, final ParseRequestCallBack parseRequestCallBack) {
        // pageSize 15.
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getDiscussVoteList";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("session", getSession());
        postRequestParams.addEncodeBodyParameter("userId", getUserId());
        postRequestParams.addEncodeBodyParameter("page", page);
        postRequestParams.addEncodeBodyParameter("pageSize", 15);
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(parseRequestCallBack);
    }

    public void sendDiscuss(SendDiscuss sendDiscuss, final ParseRequestCallBack parseRequestCallBack) {
        // Posts a discussion through the dairy endpoint.
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/operateDairy";
        PostRequestParams params = new PostRequestParams();
        if (!StringUtil.isEmpty(sendDiscuss.getContent())) {
            params.addEncodeBodyParameter("content", sendDiscuss.getContent());
        }
        params.addEncodeBodyParameter("anonymous", sendDiscuss.getAnonymous());
        if (!StringUtil.isEmpty(sendDiscuss.getVoteId())) {
            params.addEncodeBodyParameter("voteId", sendDiscuss.getVoteId());
        }
        if (!StringUtil.isEmpty(sendDiscuss.getVoteItemId())) {
            params.addEncodeBodyParameter("voteItemId", sendDiscuss.getVoteItemId());
        }

        // flags 4 with op OP_ADD.
        params.addEncodeBodyParameter("flags", 4);
        if (sendDiscuss.getPhotos() != null && sendDiscuss.getPhotos().size() > 0) {
            params.addEncodeBodyParameter("photos", JSONUtil.getInstance().toJsonString(sendDiscuss.getPhotos()));
        }
        params.addEncodeBodyParameter("op", OP_ADD);
        if (isLogin()) {
            params.addEncodeBodyParameter("session", getSession());
            params.addEncodeBodyParameter("userId", getUserId());
        }
        // Uses 10-second timeouts.
        getOkHttpClient(10).newCall(postRequest(url, params)).enqueue(parseRequestCallBack);
    }

    public void getDiscussList(int page, String voteId, String voteItemId, final ParseRequestCallBack parseRequestCallBack) {
        // dairyFor 7, pageSize 20. userId is sent whatever the login state.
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
        // Every number is sent as a string.
        String url = HttpURL.getInstance().getServerUrl() + "appSocial/getlistByCommunityHomepage";
        PostRequestParams postRequestParams = new PostRequestParams();
        postRequestParams.addEncodeBodyParameter("userId", userId);
        postRequestParams.addEncodeBodyParameter("page", page + "");
        postRequestParams.addEncodeBodyParameter("pageSize", pageSize + "");
        postRequestParams.addEncodeBodyParameter("flag", flag + "");
        getOkHttpClient().newCall(postRequest(url, postRequestParams)).enqueue(parseRequestCallBack);
    }

    public void getActvityList(int page, int pageSize, final ParseRequestCallBack parseRequestCallBack) {
        // No identity is sent.
        String url = HttpURL.getInstance().getServerUrl() + "appActivity/findAllActivity";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("page", page + "");
        params.addEncodeBodyParameter("pageSize", pageSize + "");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(parseRequestCallBack);
    }

    public void getRecommentActvityList(int page, int pageSize, final ParseRequestCallBack parseRequestCallBack) {
        // No identity is sent.
        String url = HttpURL.getInstance().getServerUrl() + "appActivity/findAllRecommendActivity";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("page", page + "");
        params.addEncodeBodyParameter("pageSize", pageSize + "");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(parseRequestCallBack);
    }

    public void getRecommendFamily(int page, int pageSize, final ParseRequestCallBack parseRequestCallBack) {
        // No identity is sent.
        String url = HttpURL.getInstance().getServerUrl() + "appFamily/getFamilyRecommendList";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("page", page + "");
        params.addEncodeBodyParameter("pageSize", pageSize + "");
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(parseRequestCallBack);
    }

    public void getDairyTrack(int sidx, int type, String targetUserId, final ParseRequestCallBack parseRequestCallBack) {
        // Uses the social/article/v1 path with sidx as the cursor.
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
        // Same shape as getDairyTrack, without type.
        String url = HttpURL.getInstance().getServerUrl() + "social/article/v1/discuss";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("sidx", sidx);
        params.addEncodeBodyParameter("targetUserId", targetUserId);
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(parseRequestCallBack);
    }

    public void getArticleList(int sidx, String targetUserId, final ParseRequestCallBack parseRequestCallBack) {
        // Same shape as getDairyTopic.
        String url = HttpURL.getInstance().getServerUrl() + "social/article/v1/list";
        PostRequestParams params = new PostRequestParams();
        params.addEncodeBodyParameter("sidx", sidx);
        params.addEncodeBodyParameter("targetUserId", targetUserId);
        params.addEncodeBodyParameter("session", getSession());
        params.addEncodeBodyParameter("userId", getUserId());
        getOkHttpClient().newCall(postRequest(url, params)).enqueue(parseRequestCallBack);
    }

    public void getHOmePageHeaderList(final ParseRequestCallBack parseRequestCallBack) {
        // Authorized GET with the session.
        String url = HttpURL.getInstance().getServerIp(true) + "/front/home?session=" + getSession();
        AESEncoding("/front/home");
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }


    public void sendToServer(String content, String sendTime, String toUserId, String type,
                             final ParseRequestCallBack parseRequestCallBack) {
        // Chat message posted to getChatIp.
        String url = HttpURL.getInstance().getChatIp() + "/im/chat/msgnew";
        PostRequestParams postRequestParams = new PostRequestParams();
        CheckWord checkWord = new CheckWord();
        checkWord.setContent(content);
        checkWord.setToUserId(toUserId);
        checkWord.setSendTime(sendTime);
        checkWord.setType(type);
        checkWord.setUserId(getUserId());
        // Must come before the next line, which reads key.
        AESEncoding("/im/chat/msgnew");
        // The whole message object is serialized and encoded with the key from AESEncoding.
        postRequestParams.addAESEncodeBodyParameter(key, "content", JSONUtil.getInstance().toJsonString(checkWord));
        getOkHttpClient().newCall(postRequest(url, postRequestParams, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getChatList(String fromUserId, String toUserId, String sendTime, final ParseRequestCallBack parseRequestCallBack) {
        // Chat history by GET. The bean is encrypted into the content parameter.
        ChatListBean chatListBean = new ChatListBean();
        chatListBean.setFromUserId(fromUserId);
        chatListBean.setToUserId(toUserId);
        chatListBean.setSendTime(sendTime);
        AESEncoding("/im/chat/msg/list");
        // An encryption failure gives "" as the content.
        String content = AESencodingGet(JSONUtil.getInstance().toJsonString(chatListBean), key);
        String url = HttpURL.getInstance().getChatIp() + "/im/chat/msg/list?content=" + content;
        // The encoded URL replaces the raw one. If encoding fails, the earlier URL with unencoded
        // content is kept.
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
        // All three outputs come from one timestamp, so the User-Agent time, the hex suffix and
        // the key offset always match.
        long currTimeStamp = System.currentTimeMillis();
        userAgent = "Velvivan/" + VelviVanApplication.versionName + "/Android/" + Build.VERSION.RELEASE
                + "/" + Build.MODEL + "/" + VelviVanApplication.uid + "/";
        userAgent = userAgent + currTimeStamp;
        // The digest input is the app version, the timestamp, the path and the uid joined with no
        // separators.
        String authorizationCode = MD5Helper.md5Encode(VelviVanApplication.versionName + currTimeStamp + s + VelviVanApplication.uid);
        authorization = authorizationCode + Long.toHexString(currTimeStamp);
        // The last character of userAgent is the last decimal digit of the timestamp, from 0 to 9.
        int num = Integer.valueOf(userAgent.substring(userAgent.length() - 1));
        // For example, a timestamp ending in 7 takes characters 7 to 22 of authorization as the
        // 16-character key.
        key = authorization.substring(0 + num, 16 + num);
    }

    public void getApplyFamilyFirst(final ParseRequestCallBack parseRequestCallBack) {
        // Authorized GET with the session.
        AESEncoding("/family/app/pre");
        String url = HttpURL.getInstance().getServerIp(true) + "/family/app/pre?session=" + getSession();
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void applyFamily(String json, final ParseRequestCallBack parseRequestCallBack) {
        // Authorized POST. The JSON is encrypted with key and URL-encoded.
        String url = HttpURL.getInstance().getServerIp(true) + "/family/app/submit";
        AESEncoding("/family/app/submit");
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), AESENcodingPost(json, key));
        getOkHttpClient().newCall(postRequest(url, body, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void applyPreviewFamily(String postData, final ParseRequestCallBack parseRequestCallBack) {
        // Same as applyFamily(String), for the preview path.
        String url = HttpURL.getInstance().getServerIp(true) + "/family/app/submit/preview";
        AESEncoding("/family/app/submit/preview");
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), AESENcodingPost(postData, key));
        getOkHttpClient().newCall(postRequest(url, body, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getFamilyInfoDetail(int ffId, final ParseRequestCallBack parseRequestCallBack) {
        // Without a stored position both are 0 and are sent as "0.0".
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
        // Encrypts with key, then URL-encodes. On any exception it returns "".
        String data = "";
        try {
            data = URLEncoder.encode(AESCliper.aesEncryptString(json, key), "UTF-8");
        } catch (Exception e) {

        }
        return data;
    }

    private String AESencodingGet(String json, String key) {
        // Encrypts only, with no URL encoding. On any exception it returns "".
        String data = "";
        try {
            data = AESCliper.aesEncryptString(json, key);
        } catch (Exception e) {

        }
        return data;
    }

    public void getHomeRecommend(int currentPage, final ParseRequestCallBack parseRequestCallBack) {
        // pageSize is fixed at 15.
        AESEncoding("/from/home/recommend");
        String url = HttpURL.getInstance().getServerIp(true) + "/from/home/recommend?session=" + getSession() + "&pageNum=" + currentPage + "&pageSize=15";
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getFamilyInfoList(String label, double jd, double wd, String regionCode, int page, final ParseRequestCallBack parseRequestCallBack) {
        // wd goes out as lat and jd as lon.
        AESEncoding("/family/info/list");
        String url = HttpURL.getInstance().getServerIp(true) + "/family/info/list?session=" + getSession() + "&label=" + label + "&lat=" + wd + "&lon=" + jd + "&page=" + page + "&regionCode=" + regionCode;
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getFamilyListSearch(String queryJson, int page, int recommendFamily, final ParseRequestCallBack parseRequestCallBack) {
        AESEncoding("/family/list/search");
        // If encoding fails, the raw queryJson is placed into the URL.
        try {
            queryJson = URLEncoder.encode(queryJson, "UTF-8");
        } catch (Exception e) {
        }
        String url = HttpURL.getInstance().getServerIp(true) + "/family/list/search?session=" + getSession() + "&userId=" + getUserId() + "&queryJson=" + queryJson + "&pageNum=" + page + "&pageSize=15&recommendFamily=" + recommendFamily;
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getFamilyInfoPersonal(String ffId, final ParseRequestCallBack parseRequestCallBack) {
        // Authorized GET by ffId.
        AESEncoding("/family/info/personal");
        String url = HttpURL.getInstance().getServerIp(true) + "/family/info/personal?session=" + getSession() + "&ffId=" + ffId;
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getFamilyAppSecondpage(final ParseRequestCallBack parseRequestCallBack) {
        // Authorized GET with the session only.
        AESEncoding("/family/app/secondpage");
        String url = HttpURL.getInstance().getServerIp(true) + "/family/app/secondpage?session=" + getSession();
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getFamilyInfoComments(String ffid, int page, String tagKey, final ParseRequestCallBack parseRequestCallBack) {
        // tagKey is placed into the query unencoded.
        AESEncoding("/family/comment/list");
        String url = HttpURL.getInstance().getServerIp(true) + "/family/comment/list?session=" + getSession() + "&ffId=" + ffid + "&pageSize=15&pageNum=" + page + "&tagKey=" + tagKey;
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getEditFamilyInfo(String ffid, double jd, double wd, final ParseRequestCallBack parseRequestCallBack) {
        // ffId and the coordinates go into the query.
        AESEncoding("/family/modification/pre");
        String url = HttpURL.getInstance().getServerIp(true) + "/family/modification/pre?session=" + getSession() + "&ffId=" + ffid + "&jd=" + jd + "&wd=" + wd;
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getPetCommentsInfo(String ffid, String orderId, final ParseRequestCallBack parseRequestCallBack) {
        // Pet comments for one order.
        AESEncoding("/foster/order/pet/comments/info");
        String url = HttpURL.getInstance().getServerIp(true) + "/foster/order/pet/comments/info?session=" + getSession() + "&ffId=" + ffid + "&orderId=" + orderId;
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getFamilyCommentsInfo(String ffid, String orderId, final ParseRequestCallBack parseRequestCallBack) {
        // User comments for one order.
        AESEncoding("/foster/order/user/comments/info");
        String url = HttpURL.getInstance().getServerIp(true) + "/foster/order/user/comments/info?session=" + getSession() + "&ffId=" + ffid + "&orderId=" + orderId;
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getFilterFamilyList(String queryString, final ParseRequestCallBack parseRequestCallBack) {
        // queryString is appended directly, so it must begin with its own "?".
        AESEncoding("/family/info/list/filter");
        String url = HttpURL.getInstance().getServerIp(true) + "/family/info/list/filter" + queryString;
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getVideoCountdown(final ParseRequestCallBack parseRequestCallBack) {
        // Uses the stored ffId.
        AESEncoding("/family/modification/getVideoCountdown");
        String url = HttpURL.getInstance().getServerIp(true) + "/family/modification/getVideoCountdown?session=" + getSession() + "&ffId=" + getFfId();
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getFamInterviewInfo(final ParseRequestCallBack parseRequestCallBack) {
        // Uses the stored ffId.
        AESEncoding("/family/modification/getFamInterviewInfo");
        String url = HttpURL.getInstance().getServerIp(true) + "/family/modification/getFamInterviewInfo?session=" + getSession() + "&ffId=" + getFfId();
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getFamilySettingSupply(final ParseRequestCallBack parseRequestCallBack) {
        // Session only.
        AESEncoding("/family/app/setting/supply/items");
        String url = HttpURL.getInstance().getServerIp(true) + "/family/app/setting/supply/items?session=" + getSession();
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void batchComments(String postData, final ParseRequestCallBack parseRequestCallBack) {
        // Encrypted JSON POST.
        String url = HttpURL.getInstance().getServerIp(true) + "/foster/order/batchComments";
        AESEncoding("/foster/order/batchComments");
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), AESENcodingPost(postData, key));
        getOkHttpClient().newCall(postRequest(url, body, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void userComments(String postData, final ParseRequestCallBack parseRequestCallBack) {
        // Encrypted JSON POST.
        String url = HttpURL.getInstance().getServerIp(true) + "/user/comments";
        AESEncoding("/user/comments");
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), AESENcodingPost(postData, key));
        getOkHttpClient().newCall(postRequest(url, body, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getFamilyModificationGetServInfo(String ffId, final ParseRequestCallBack parseRequestCallBack) {
        // Authorized GET by ffId.
        AESEncoding("/family/modification/getServInfo");
        String url = HttpURL.getInstance().getServerIp(true) + "/family/modification/getServInfo?session=" + getSession() + "&ffId=" + ffId;
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void getFamilyModificationReapplyServ(String ffId, final ParseRequestCallBack parseRequestCallBack) {
        // Authorized GET by ffId.
        AESEncoding("/family/modification/reapplyServ");
        String url = HttpURL.getInstance().getServerIp(true) + "/family/modification/reapplyServ?session=" + getSession() + "&ffId=" + ffId;
        getOkHttpClient().newCall(getRequest(url, authorization, userAgent)).enqueue(parseRequestCallBack);
    }

    public void updateFamilyServer(String postData, final ParseRequestCallBack parseRequestCallBack) {
        // Encrypted JSON POST.
        String url = HttpURL.getInstance().getServerIp(true) + "/family/modification/updateFamilyServer";
        AESEncoding("/family/modification/updateFamilyServer");
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), AESENcodingPost(postData, key));
        getOkHttpClient().newCall(postRequest(url, body, authorization, userAgent)).enqueue(parseRequestCallBack);
    }
    

    public void updateFamilyReapplyServerSubmit(String json,ParseRequestCallBack callBack){
        // Each modification submit below uses the same steps: sign the path, encrypt the JSON with
        // key, POST with the auth headers.
        String url=HttpURL.getInstance().getServerIp(true)+"/family/modification/reapplyServSubmit";
        String token="/family/modification/reapplyServSubmit";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);
    }

    public void updateFamilyModificationSaveNotice(String json,ParseRequestCallBack callBack){
        // Same encrypted-submit steps.
        String url=HttpURL.getInstance().getServerIp(true)+"/family/modification/savenotice";
        String token="/family/modification/savenotice";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);

    }
    public void updateFamilyModificationSetting(String json,ParseRequestCallBack callBack){
        // Same encrypted-submit steps.
        String url=HttpURL.getInstance().getServerIp(true)+"/family/modification/setting";
        String token="/family/modification/setting";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);

    }

    public void updateFamilyModificationSettingOther(String json,ParseRequestCallBack callBack){
        // Same encrypted-submit steps.
        String url=HttpURL.getInstance().getServerIp(true)+"/family/modification/settingOther";
        String token="/family/modification/settingOther";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);

    }

    public void updateFamilyModificationSupply(String json,ParseRequestCallBack callBack){
        // Same encrypted-submit steps.
        String url=HttpURL.getInstance().getServerIp(true)+"/family/modification/supply";
        String token="/family/modification/supply";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);

    }

    public void updateFamilyModificationFamDesc(String json,ParseRequestCallBack callBack){
        // Same encrypted-submit steps.
        String url=HttpURL.getInstance().getServerIp(true)+"/family/modification/famDesc";
        String token="/family/modification/famDesc";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);

    }

    public void updateFamilyModificationUploadFamAlbums(String json,ParseRequestCallBack callBack){
        // Same encrypted-submit steps.
        String url=HttpURL.getInstance().getServerIp(true)+"/family/modification/uploadFamAlbums";
        String token="/family/modification/uploadFamAlbums";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);

    }

    public void updateFamilyModificationUpdateFamilyAuth(String json,ParseRequestCallBack callBack){
        // Same encrypted-submit steps.
        String url=HttpURL.getInstance().getServerIp(true)+"/family/modification/updateFamilyAuth";
        String token="/family/modification/updateFamilyAuth";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);

    }

    public void updateFamilyModificationSaveFamStrategy(String json,ParseRequestCallBack callBack){
        // Same encrypted-submit steps.
        String url=HttpURL.getInstance().getServerIp(true)+"/family/modification/saveFamStrategy";
        String token="/family/modification/saveFamStrategy";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);

    }

    public void updateFamilyModificationUpdateFamOrderStatus(String json,ParseRequestCallBack callBack){
        // Same encrypted-submit steps.
        String url=HttpURL.getInstance().getServerIp(true)+"/family/modification/updateFamOrderStatus";
        String token="/family/modification/updateFamOrderStatus";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);

    }

    public void updateFamilyModificationUpdateInterviewAndAddress(String json,ParseRequestCallBack callBack){
        // Same encrypted-submit steps.
        String url=HttpURL.getInstance().getServerIp(true)+"/family/modification/interview";
        String token="/family/modification/interview";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);

    }

    public void updateFamilyModificationUpdateFamInterviewDate(String json,ParseRequestCallBack callBack){
        // Same encrypted-submit steps.
        String url=HttpURL.getInstance().getServerIp(true)+"/family/modification/updateFamInterviewDate";
        String token="/family/modification/updateFamInterviewDate";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);

    }

    public void getFamilyFosterPet(String dateStart,String dateEnd,String ffId,ParseRequestCallBack callBack){
        // The dates and ffId go into the query unencoded.
        String token="/family/foster/pet";
        AESEncoding(token);
        String url=HttpURL.getInstance().getServerIp(true)+"/family/foster/pet?session="+getSession()+"&ffId="+ffId+"&dateEnd="+dateEnd+"&dateStart="+dateStart;
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    /**
     * lat and lon are appended through Java's double-to-string conversion. For example, 31.23
     * becomes "31.23", while 0.0001 becomes "1.0E-4". The keyword is URL-encoded before it is
     * appended.
     */
    public void searchFamilyInfo(int pageNum,String keyword,double lat,double lon,String regionCode,ParseRequestCallBack callBack){
        String token="/family/info/search";
        AESEncoding(token);
        // On failure the raw keyword is used.
        try {
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (Exception e) {
        }
        String url=HttpURL.getInstance().getServerIp(true)+"/family/info/search?session="+getSession()+"&keyword="+keyword+"&page="+pageNum+"&lat="+lat+"&lon="+lon+"&regionCode="+regionCode;
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void getFosterOrderPre(String dateStart,String dateEnd,String ffId,ParseRequestCallBack callBack){
        // Order preview for a date range.
        String token="/foster/order/pre";
        AESEncoding(token);
        String url=HttpURL.getInstance().getServerIp(true)+"/foster/order/pre?session="+getSession()+"&ffId="+ffId+"&dateEnd="+dateEnd+"&dateStart="+dateStart;
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void getFamilyServiceQuery(String dateStart,String dateEnd,String ffId,ParseRequestCallBack callBack){
        // Service query for a date range.
        String token="/family/service/query";
        AESEncoding(token);
        String url=HttpURL.getInstance().getServerIp(true)+"/family/service/query?session="+getSession()+"&ffId="+ffId+"&dateEnd="+dateEnd+"&dateStart="+dateStart;
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void getFosterOrderInfo(String dateStart,String dateEnd,String ffId,ParseRequestCallBack callBack){
        // Order info for a date range.
        String token="/foster/order/info";
        AESEncoding(token);
        String url=HttpURL.getInstance().getServerIp(true)+"/foster/order/info?session="+getSession()+"&ffId="+ffId+"&dateEnd="+dateEnd+"&dateStart="+dateStart;
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void getFamilyModificationGetPetInfo(String ffId,ParseRequestCallBack callBack){
        // Authorized GET by ffId.
        String token="/family/modification/getPetInfo";
        AESEncoding(token);
        String url=HttpURL.getInstance().getServerIp(true)+"/family/modification/getPetInfo?session="+getSession()+"&ffId="+ffId;
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void orderSubmit(String json,ParseRequestCallBack callBack){
        // Encrypted order submit.
        String url=HttpURL.getInstance().getServerIp(true)+"/foster/order/submit";
        String token="/foster/order/submit";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);
    }

    public void userActionApp(String json,ParseRequestCallBack callBack){
        // Encrypted action report.
        String url=HttpURL.getInstance().getServerIp(true)+"/user/action/app";
        String token="/user/action/app";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);
    }

    public void getFamilyServicePackageFee(String fid,ParseRequestCallBack callBack){
        // Uses fId together with userId.
        String  token="/family/service/summary";
        AESEncoding(token);
        String url=HttpURL.getInstance().getServerIp(true)+"/family/service/summary?session="+getSession()+"&fId="+fid+"&userId="+getUserId();
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void getFamilyServicePackageFee(String fid,String feeKey,ParseRequestCallBack callBack){
        // Adds feeKey.
        String  token="/family/package/fee";
        AESEncoding(token);
        String url=HttpURL.getInstance().getServerIp(true)+"/family/package/fee?session="+getSession()+"&fId="+fid+"&userId="+getUserId()+"&feeKey="+feeKey;
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void getFamilyServiceDepositInfo(String fid,ParseRequestCallBack callBack){
        // Uses fId together with userId.
        String token="/family/deposit/info";
        AESEncoding(token);
        String url=HttpURL.getInstance().getServerIp(true)+"/family/deposit/info?session="+getSession()+"&fId="+fid+"&userId="+getUserId();
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }
    
    public void getFamilyIncomeList(String fId,String beginDate,String endDate,int pageNum,
                                      int pageSize, ParseRequestCallBack callBack){
        // The dates and paging go into the query.
        String token="/family/income/list";
        AESEncoding(token);
        String url=HttpURL.getInstance().getServerIp(true)+"/family/income/list?session="+getSession()+"&fId="+fId+"&userId="+getUserId()+
                "&beginDate="+beginDate+"&endDate="+endDate+"&pageNum="+pageNum+"&pageSize="+pageSize;
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void postOrderCreate(String json,ParseRequestCallBack callBack){
        // Encrypted order create.
        String url=HttpURL.getInstance().getServerIp(true)+"/order/create";
        String token="/order/create";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);
    }

    public void postOrderPay(String json,ParseRequestCallBack callBack){
        // Encrypted pay.
        String url=HttpURL.getInstance().getServerIp(true)+"/order/pay";
        String token="/order/pay";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);
    }

    public void postOrderWalletpay(String json,ParseRequestCallBack callBack){
        // Encrypted wallet pay.
        String url=HttpURL.getInstance().getServerIp(true)+"/order/walletpay";
        String token="/order/walletpay";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);
    }

    public void getFamilyPackageDeposit(String fid,ParseRequestCallBack callBack){
        // Uses fId together with userId.
        String token="/family/package/deposit";
        AESEncoding(token);
        String url=HttpURL.getInstance().getServerIp(true)+"/family/package/deposit?session="+getSession()+"&fId="+fid+"&userId="+getUserId();
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void postOrderDepositRefund(String json,ParseRequestCallBack callBack){
        // Encrypted refund.
        String url=HttpURL.getInstance().getServerIp(true)+"/order/deposit/refund";
        String token="/order/deposit/refund";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);
    }

    public void postCheckDepositRefund(String json,ParseRequestCallBack callBack){
        // Encrypted deposit check.
        String url=HttpURL.getInstance().getServerIp(true)+"/order/deposit/validate";
        String token="/deposit/validate";
        AESEncoding(token);
        RequestBody requestBody  = RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);
    }

    public void getOrderDepositRefundCheck(ParseRequestCallBack callBack){
        // userId with the session.
        String token= "/order/deposit/refundcheck";
        AESEncoding(token);
        String url=HttpURL.getInstance().getServerIp(true)+"/order/deposit/refundcheck?userId="+getUserId()+"&session="+getSession();
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void getSubjectBanners(String code,String regionCode,ParseRequestCallBack callBack){
        // Code and region code.
        String token="/sys/banner/querySubject";
        AESEncoding(token);
        String url=HttpURL.getInstance().getServerIp(true)+"/sys/banner/querySubject?session="+getSession()+"&userId="+getUserId()+"&code="+code+"&regionCode="+regionCode;
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void getSubjectBanners(String code,String  regionCode,double lat,double lon,ParseRequestCallBack callBack){
        // Also sends lat and lon.
        String token="/sys/banner/querySubject";
        AESEncoding(token);
        String url=HttpURL.getInstance().getServerIp(true)+"/sys/banner/querySubject?session="+getSession()+"&userId="
                +getUserId()+"&code="+code+"&regionCode="+regionCode+"&lat="+lat+"&lon="+lon;
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void getSummaryInfo(ParseRequestCallBack callBack){
        // Session and userId.
        String token="/user/appUser/getSummaryInfo";
        AESEncoding(token);
        String url=HttpURL.getInstance().getServerIp(true)+"/user/appUser/getSummaryInfo?session="+getSession()+"&userId="+getUserId();
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void testGetUserInfo(ParseRequestCallBack callBack){
        // Authorized GET to getLocalIp.
        String token="/user/test/userInfo";
        AESEncoding(token);
        String url=HttpURL.getInstance().getLocalIp()+"/user/test/userInfo?session="+getSession();
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void testGetFamilyInfo(ParseRequestCallBack callBack){
        // Uses the stored ffId.
        String token="/user/test/familyInfo";
        AESEncoding(token);
        String url=HttpURL.getInstance().getLocalIp()+"/user/test/familyInfo?ffId="+getFfId();
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void testInsertFamilyInfo(String json,ParseRequestCallBack callBack){
        // Encrypted POST to getLocalIp.
        String url=HttpURL.getInstance().getLocalIp()+"/user/test/insertInfo";
        String token="/user/test/insertInfo";
        AESEncoding(token);
        RequestBody requestBody  =RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);
    }

    public void testUpdateFamilyInfo(String json,ParseRequestCallBack callBack){
        // Encrypted POST to getLocalIp.
        String url=HttpURL.getInstance().getLocalIp()+"/user/test/updateInfo";
        String token="/user/test/updateInfo";
        AESEncoding(token);
        RequestBody requestBody  =RequestBody.create(MediaType.parse("application/json"),AESENcodingPost(json,key));
        getOkHttpClient().newCall(postRequest(url,requestBody,authorization,userAgent)).enqueue(callBack);
    }

    public void testDeleteFamilyInfo(int  ffid,ParseRequestCallBack callBack){
        // ffid is in the query.
        String url=HttpURL.getInstance().getLocalIp()+"/user/test/deleteInfo?ffId="+ffid;
        String token="/user/test/deleteInfo";
        AESEncoding(token);
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void testGetPetInfo(ParseRequestCallBack callBack){
        // Session only.
        String url=HttpURL.getInstance().getLocalIp()+"/user/pet/test/getPetInfo?session="+getSession();
        String token="/user/pet/test/getPetInfo";
        AESEncoding(token);
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void testGetInsertFamilyInfo(ParseRequestCallBack callBack){
        // Fixed query.
        String url=HttpURL.getInstance().getLocalIp()+"/user/test/getInsertFamilyInfo?ffId=111";
        String token="/user/test/getInsertFamilyInfo";
        AESEncoding(token);
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void testApplyFamily(ParseRequestCallBack callBack){
        // Session only.
        String url=HttpURL.getInstance().getLocalIp()+"/apptest/family/apply?session="+getSession();
        String token="/apptest/family/apply";
        AESEncoding(token);
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void switchUser(String curUserId,String userId,String phone, ParseRequestCallBack callBack){
        // The safe code comes from UserManage.
        String url=HttpURL.getInstance().getServerIp(true)+"/user/appUser/switchUser?session="+getSession()+"&curUserId="+curUserId+"&userId="+userId+"&phone="+phone+"&safeCode="+ UserManage.getInstance().getSafeCode();
        String token="/user/appUser/switchUser";
        AESEncoding(token);
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

    public void testUserLogin(UserInfo userInfo,ParseRequestCallBack callBack){
        // targetPhone is taken from the argument and phone from the stored user.
        String targetPhone=userInfo.getPhone();
        String phone=getUserInfo().getPhone();
        String safeCode="";
        String url=HttpURL.getInstance().getLocalIp()+"/apptest/user/login?phone="+phone+"&targetPhone="+targetPhone+"&safeCode="+safeCode;
        String token="/apptest/user/login";
        AESEncoding(token);
        getOkHttpClient().newCall(getRequest(url,authorization,userAgent)).enqueue(callBack);
    }

}
