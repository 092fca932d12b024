package com.velvivan.xiaogouzaijia.thirdparty.umeng;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.utils.CheckUtils;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sharing and third-party login. Sharing goes through Android's own share sheet (to one
 * platform's app when one is named); third-party login asks the share SDK for the platform's user
 * and hands it on as handler message 1, or 2 when it did not happen.
 */
public class UmengApi {

    /** Login handler message: the platform's user, as a UserInfo (loginType, uid, nickName, face). */
    public static final int OAUTH_DONE = 1;
    /** Login handler message: the third-party login did not happen. */
    public static final int OAUTH_CANCEL = 2;

    /** Told the outcome of a share: 1 handed to the share sheet or the platform's app, 0 not shared. */
    public interface ShareCall {
        void onCallBack(int state);
    }

    private static final UmengApi instance = new UmengApi();
    private ShareCall call;

    private UmengApi() {
    }

    public static UmengApi getInstance() {
        return instance;
    }

    /** Nothing to set up: without the share SDK there are no platform keys to register. */
    public void init() {
    }

    public void setCall(ShareCall call) {
        this.call = call;
    }

    public UMShareAPI getShareInstance(Activity activity) {
        return UMShareAPI.get(activity);
    }

    public static String packageOf(SHARE_MEDIA media) {
        if (media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            return "com.tencent.mm";
        } else if (media == SHARE_MEDIA.QQ) {
            return "com.tencent.mobileqq";
        } else if (media == SHARE_MEDIA.SINA) {
            return "com.sina.weibo";
        }
        return null;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        String pkg = packageOf(media);
        return pkg != null && CheckUtils.iSInstalledThridApp(pkg);
    }

    private static Intent shareIntent(WebShare share) {
        StringBuilder text = new StringBuilder(share.getTitle() == null ? "" : share.getTitle());
        String description = !StringUtil.isEmpty(share.getDescription()) ? share.getDescription() : share.getDefaultDescription();
        if (description != null) {
            text.append('\n').append(description);
        }
        if (share.getUrl() != null) {
            // A link given within the site (the invite page) goes out as its full address.
            text.append('\n').append(share.getUrl().contains("://") ? "" : HttpURL.getInstance().getPartUrl())
                    .append(share.getUrl());
        }
        return new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, share.getTitle())
                .putExtra(Intent.EXTRA_TEXT, text.toString());
    }

    /**
     * Opens the system share sheet with the title, description and link, then tells the ShareCall
     * (callers set it just after this call, so it is told on the main thread's next turn).
     */
    public void share(Activity activity, WebShare share) {
        activity.startActivity(Intent.createChooser(shareIntent(share), share.getTitle()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (call != null) {
                    call.onCallBack(1);
                }
            }
        });
    }

    /** Shares straight to the platform's app when it is installed, then tells the ShareCall. */
    public void shareDirect(Activity activity, WebShare share, SHARE_MEDIA media) {
        int state = 0;
        if (isInstall(activity, media)) {
            try {
                activity.startActivity(shareIntent(share).setPackage(packageOf(media)));
                state = 1;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (call != null) {
            call.onCallBack(state);
        }
    }

    /** Signs in with the platform and hands its user to the handler (OAUTH_DONE), or OAUTH_CANCEL. */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA media, final Handler handler) {
        getShareInstance(activity).getPlatformInfo(activity, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Map<String, String> user = new HashMap<>();
                user.put("loginType", media == SHARE_MEDIA.QQ ? "qq" : media == SHARE_MEDIA.SINA ? "sina" : "wechat");
                user.put("uid", data.get("uid"));
                user.put("nickName", data.get("name"));
                user.put("face", data.get("iconurl"));
                user.put("accessToken", data.get("accessToken"));
                JSONUtil json = JSONUtil.getInstance();
                handler.obtainMessage(OAUTH_DONE, json.fromJson(json.toJsonString(user), UserInfo.class)).sendToTarget();
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                handler.sendEmptyMessage(OAUTH_CANCEL);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                handler.sendEmptyMessage(OAUTH_CANCEL);
            }
        });
    }

    /** No platform is ever authorized through this build, so there is nothing to revoke. */
    public void deleteOauth(Activity activity, SHARE_MEDIA media) {
    }
}
