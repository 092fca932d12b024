package com.velvivan.xiaogouzaijia.thirdparty.umeng;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.utils.CheckUtils;

/**
 * Sharing and third-party login. The Umeng share SDK is not part of this build, so sharing goes
 * through Android's own share sheet (to one platform's app when one is named), and third-party
 * login always reports "cancelled" (handler message 2).
 */
public class UmengApi {

    /** Login handler message: the third-party login did not happen. */
    public static final int OAUTH_CANCEL = 2;

    /** Told the outcome of shareDirect: 1 handed to the platform's app, 0 not shared. */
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

    private static String packageOf(SHARE_MEDIA media) {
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
        if (share.getDescription() != null) {
            text.append('\n').append(share.getDescription());
        }
        if (share.getUrl() != null) {
            text.append('\n').append(share.getUrl());
        }
        return new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, share.getTitle())
                .putExtra(Intent.EXTRA_TEXT, text.toString());
    }

    /** Opens the system share sheet with the title, description and link. */
    public void share(Activity activity, WebShare share) {
        activity.startActivity(Intent.createChooser(shareIntent(share), share.getTitle()));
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

    /** Third-party login needs the share SDK; the caller is told it was cancelled. */
    public void doOauthVerify(Activity activity, SHARE_MEDIA media, Handler handler) {
        handler.sendEmptyMessage(OAUTH_CANCEL);
    }

    /** No platform is ever authorized through this build, so there is nothing to revoke. */
    public void deleteOauth(Activity activity, SHARE_MEDIA media) {
    }
}
