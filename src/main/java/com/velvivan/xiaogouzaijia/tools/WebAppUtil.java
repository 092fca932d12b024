/*
 * Opens a link in the app's URL screen. Each entry point wraps the URL in a WebShare, with a
 * default share title and description from string resources, and passes it to
 * ActNavigator.gotoUrlAct. One takes the URL directly and the other reads it from the activity's
 * intent extra under WEBAPP. An empty URL opens nothing.
 */
package com.velvivan.xiaogouzaijia.tools;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

/**
 * 第三方分享数据
 */
public class WebAppUtil {


    /**
     * Intent extra key that getGoUrl(AppActivity) reads the URL from.
     */
    public final static String WEBAPP = "WebApp";

    private WebAppUtil() {
    }

    /**
     * Loaded on the first getInstance call, so the single instance is created lazily and only
     * once.
     */
    private static class Holder {

        public final static WebAppUtil instance = new WebAppUtil();
    }

    /**
     * 获取单例
     *
     * @return
     */

    public static WebAppUtil getInstance() {
        return Holder.instance;
    }


    /**
     * 打开分享链接页面
     *
     * @param context
     * @param url
     */
    public void getGoUrl(AppActivity context, String url) {
        if (!StringUtil.isEmpty(url)) {

            WebShare shareWeb = new WebShare();
            shareWeb.setUrl(url);
            shareWeb.setDefaultTitle(context.getResources().getString(R.string.share_link_title));
            shareWeb.setDefaultDescription(context.getResources().getString(R.string.share_link_description));
            ActNavigator.getInstance().gotoUrlAct(context, shareWeb);

        }
    }

    /**
     * 打开Intent中携带的分享链接页面
     * @param context
     */

    public void getGoUrl(AppActivity context) {
        String url = context.getIntent().getStringExtra(WEBAPP);
        if (!StringUtil.isEmpty(url)) {
            WebShare shareWeb = new WebShare();
            shareWeb.setUrl(url);
            shareWeb.setDefaultTitle(context.getResources().getString(R.string.share_link_title));
            shareWeb.setDefaultDescription(context.getResources().getString(R.string.share_link_description));
            ActNavigator.getInstance().gotoUrlAct(context, shareWeb);
        }

    }

}
