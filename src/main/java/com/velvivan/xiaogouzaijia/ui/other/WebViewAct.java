/*
 * Shows a web page inside the app, taking its address or inline HTML from a WebShare passed in the
 * launching intent, and turns special links into native screens. initView reads the intent through
 * getData, builds the title bar, configures the WebView and its clients, and finally calls isLoad
 * to choose how the first content is loaded. The webShare object is shared state: page callbacks
 * fill in its title, description and URL as pages load, and the share and bookmark actions read it
 * later. parCustomUrl is the common dispatcher for app-scheme and special URLs, reached both from
 * the first load and from intercepted link clicks. A JavaScript bridge named local_obj exposes
 * callbacks, most of which act only when currentUrl, kept current by onPageStarted, passes
 * isAppUrl.
 */
package com.velvivan.xiaogouzaijia.ui.other;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.ActManager;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.personal.Bookmark;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.sqltools.SPUtils;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.map.MapApi;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UMengMobclickAgent;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UmengApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.TypeParseUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.foster.FamilyFilterAct;
import com.velvivan.xiaogouzaijia.ui.integral.CreditActivity;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.EditMoreDialog;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.PopCallBack;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.TitlePopWindow;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.MD5Helper;
import com.velvivan.xiaogouzaijia.utils.SDCardCheck;
import com.velvivan.xiaogouzaijia.utils.StringTranscodeUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Activity built on the AppActivity hooks it overrides: getContentView supplies the layout,
 * initView does the setup, and initActionBar and backKeyCallBack customise the title bar and back
 * handling.
 */
public class WebViewAct extends AppActivity {
    private WebView webView;
    /**
     * Pending multi-file callback from onShowFileChooser; it stays set until onActivityResult
     * answers it for REQUEST_SELECT_FILE, or until a newer request replaces it.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Address taken from webShare in getData; it stays null when the intent carries no WebShare
     * extra.
     */
    private String url;
    private ImageView mLeftView;
    private TextView mRightText;
    /**
     * Text "close" button that finishes the whole activity; onPageFinished shows it only while the
     * WebView has history to go back through.
     */
    private TextView mtvClose;
    /**
     * Intent-supplied share data, later updated by onPageFinished, showSource and gotoShare, and
     * read by the share and bookmark actions.
     */
    private WebShare webShare;
    private boolean isShowShare;
    private Intent intent;
    private String ImageUrl;
    /**
     * Single-file callback kept by the openFileChooser overloads and answered in onActivityResult
     * under FILECHOOSER_RESULTCODE.
     */
    private ValueCallback<Uri> mUploadMessage;
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * The two request codes let onActivityResult tell which of the two callback fields a returned
     * file belongs to.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    private ProgressBar bar ;
    /**
     * Written on the UI thread in onPageStarted and read by bridge methods that run on another
     * thread; volatile makes each new page address visible to those reads.
     */
    private volatile String currentUrl;

    @Override
    public void initView() {
        // getData must run first, because initActionBar and the settings below depend on webShare
        // and url being set.
        getData();
        initActionBar();
        webView = (WebView) findViewById(R.id.wv_webView);
        bar = (ProgressBar) findViewById(R.id.progressBar2);
        final WebSettings webSetting = webView.getSettings();
        // Stops pages loaded from file URLs from reaching other origins; the setter exists only
        // from API 16 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setBuiltInZoomControls(false);
        // Third-party cookies and mixed HTTP/HTTPS content are allowed only where these APIs
        // exist, on Lollipop and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Before KitKat, images start off and onPageFinished switches them back on, so a page's
        // text appears before its images load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSetting.setLoadsImagesAutomatically(true);
        } else {
            webSetting.setLoadsImagesAutomatically(false);
        }
        // Each load goes to the network instead of the cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setUseWideViewPort(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setDisplayZoomControls(false);
        webSetting.setSupportZoom(false);
        webSetting.setLoadWithOverviewMode(true);
        // Remote debugging of page content is turned on only when the app is built with
        // FLAG_DEBUGGABLE set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            webView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        // Page scripts reach JsInterface as window.local_obj; onPageFinished relies on this name
        // when it calls showSource.
        webView.addJavascriptInterface(new JsInterface(), "local_obj");
        Log.e("哈哈1", webSetting.getUserAgentString());
        // A fixed token is appended to the default user agent so servers and page scripts can see
        // it; the logs record the value before and after.
        webSetting.setUserAgentString(webSetting.getUserAgentString() + " Velvivan");
        Log.e("哈哈1", webSetting.getUserAgentString());

        UMengMobclickAgent.getInstance().MobclickAgentJSInterface(this,webView);
        webView.setWebViewClient(new webViewClient());
        // Downloads are handed to whichever app handles ACTION_VIEW for the URL; if none does, the
        // error is logged and nothing else happens.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("WebViewAct", "onDownloadStart", e);
                }
            }
        });
        // Only images get a menu: type 0 (UNKNOWN_TYPE) returns false so the default handling
        // runs, links and text fields return true and consume the press with no menu, and image
        // types go on to the save dialog.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final String saveImgUrl ;
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (result == null)
                    return false;

                int type = result.getType();
                if (type == 0) {
                    return false;
                } else if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {// 处理长按图片的菜单项
                    saveImgUrl = result.getExtra();
                } else if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {// 超链接
                    return true;
                } else if (type == WebView.HitTestResult.EDIT_TEXT_TYPE) {
                    return true;
                } else {
                    return true;
                }
                // A one-item dialog; clicking its entry saves the image URL caught at press time
                // and then dismisses the dialog.
                String[] items = {getResources().getString(R.string.save)};
                final EditMoreDialog dialog = new EditMoreDialog(getActivity(), items);
                dialog.show();
                dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The toast appears as soon as getImageUrlToSd returns; an empty image URL
                        // skips both.
                        if (!TextUtils.isEmpty(saveImgUrl)) {
                            SDCardCheck.getInstances().getImageUrlToSd(true, saveImgUrl, null);
                            toast("文件保存成功哦～");
                        }
                        dialog.dismiss();
                    }
                });

                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again if it was hidden, so
                // each new navigation brings the bar back.
                if (newProgress == 100) {
                    bar.setVisibility(View.INVISIBLE);
                } else {

                    if (View.INVISIBLE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);

            }

            // These overloads carry no @Override; older WebView versions look them up by name.
            // This one accepts any file type, while the two below accept images only.
            @SuppressWarnings("all")
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            // Lollipop and later use this entry point instead of openFileChooser.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // An earlier callback still waiting is answered with null, which closes that
                // request before the new one is tracked.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
                // The intent comes from the page's own chooser parameters, such as its accepted
                // types.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;
                    toast("无法打开相册，系统不支持");
                    return false;
                }
                return true;
            }
        });
        // Loading comes last, after every client and listener is in place, so the first page goes
        // through them.
        isLoad();
    }
    /**
     * Accessor used by the popup refresh and by the bridge callbacks to reach the view.
     */
    public WebView getWebView(){
            return webView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session start and end follow the activity's resume and pause.
        UMengMobclickAgent.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengMobclickAgent.getInstance().onPause(this);
    }

    /**
     * isShowShare defaults to false, which makes the title popup use the plain menu instead of the
     * share menu.
     */
    private void getData() {
        intent = getIntent();
        webShare = (WebShare) intent.getSerializableExtra("webShare");
        isShowShare = getIntent().getBooleanExtra("isShowShare", false);
        if (webShare != null) {
            url = webShare.getUrl();
        }
    }

    /**
     * Picks the first content: type 6 renders webShare's description as HTML, URLs containing the
     * two markers get login data appended, and any other URL goes through parCustomUrl.
     */
    private void isLoad() {

        if (webShare != null) {
            if (webShare.getType() == 6) {
                // A null base URL means the inline HTML has no origin for resolving relative
                // links.
                webView.loadDataWithBaseURL(null, webShare.getDescription(), "text/html", "UTF-8", null);
            } else {
                if (!TextUtils.isEmpty(url)) {
                    // Without a login, the user is sent to the login screen and nothing loads.
                    // HashMap order is not fixed, so with session S and encoded id U the builder
                    // holds "&session=S&userId=U" or the reverse; substring(1) drops the first
                    // "&", and a new "&" is put back, so the result is url +
                    // "&session=S&userId=U".
                    if (url.contains("VIPStail")) {
                        if (getUserInstance().isLogin()) {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("session", getUserInstance().getSession());
                            params.put("userId", StringTranscodeUtil.Base64EncodeToString(getUserInstance().getUserId()));
                            StringBuilder postDataBuilder = new StringBuilder();
                            for (Map.Entry<String, String> entry : params.entrySet()) {
                                postDataBuilder.append("&" + entry.getKey());
                                postDataBuilder.append("=" + entry.getValue());
                            }
                            String data = "&" + postDataBuilder.substring(1, postDataBuilder.length());
                            webView.loadUrl(url + data);
                        } else {
                            ActNavigator.getInstance().goToLoginAct(this);
                        }
                    } else if (url.contains("Hallowmas")) {
                        if (getUserInstance().isLogin()) {
                            String data;
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("session", getUserInstance().getSession());
                            params.put("userId", StringTranscodeUtil.Base64EncodeToString(getUserInstance().getUserId()));
                            params.put("ffId", StringTranscodeUtil.Base64EncodeToString(getUserInstance().getUserInfo().getFfId() + ""));
                            // The loaded query is built directly as
                            // "?VIPStail:ffId=F&session=S&userId=U", where F and U are Base64 of
                            // the family id and user id.
                            data = "?VIPStail:ffId=" + StringTranscodeUtil.Base64EncodeToString(getUserInstance().getUserInfo().getFfId() + "") + "&session=" + getUserInstance().getSession() + "&userId=" + StringTranscodeUtil.Base64EncodeToString(getUserInstance().getUserId());

                            webView.loadUrl(url + data);
                        } else {
                            ActNavigator.getInstance().goToLoginAct(this);
                        }
                    }else {
                          parCustomUrl(url);
                    }
                }
            }

        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * Intercepts in-page navigation so that known link kinds open native screens instead of
     * loading in the WebView.
     */
    private class webViewClient extends WebViewClient{
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // With no hit-test result, returning false lets the WebView load the URL itself.
            if(view.getHitTestResult() == null)
                return false;
            if (!StringUtil.isEmpty(url)) {
                // getBookmarkType maps the URL to a number and each case opens one native screen;
                // returning true below stops the WebView from loading the URL, so only
                // parCustomUrl in the default case can still load it here.
                int bookmarkType = TypeParseUtil.getInstance().getBookmarkType(url);
                switch (bookmarkType){
                    case 1:
                        String familyId = TypeParseUtil.getInstance().getStringId("ffid", url);
                        ActNavigator.getInstance().goToFamilyDetailAct(WebViewAct.this, familyId);
                        break;
                    case 2:
                        int userId = TypeParseUtil.getInstance().getId("id", url);
                        ActNavigator.getInstance().goToLinkUserInfoAct(WebViewAct.this, userId, getClass().getName());
                        break;
                    case 3:
                        ActNavigator.getInstance().goToDemandDetailAct(WebViewAct.this, true, TypeParseUtil.getInstance().getId("demandid", url));
                        break;
                    case 4:
                        ActNavigator.getInstance().gotoArticleDetailAct(WebViewAct.this, TypeParseUtil.getInstance().getId("id", url));
                        break;
                    case 5:
                        int dairyid = TypeParseUtil.getInstance().getId("dairyid", url);
                        ActNavigator.getInstance().goToLogDetail221Act(WebViewAct.this, getClass().getName(), dairyid, 0);
                        break;
                    case 6:
                        int channelId = TypeParseUtil.getInstance().getId("id", url);
                        // Channel id 33 opens the home-stay detail screen; any other id opens the
                        // generic channel screen.
                        if(channelId==33){
                            ActNavigator.getInstance().goToHomeStayDetaillAct(WebViewAct.this, channelId);
                        }else {
                            ActNavigator.getInstance().goToChannelDetailAct(WebViewAct.this, channelId);
                        }
                        break;
                    case 9:
                        // Opens a new instance of this activity with a fresh WebShare that carries
                        // only the URL, so the link gets its own screen and title.
                        WebShare webShare = new WebShare();
                        webShare.setUrl(url);
                        ActNavigator.getInstance().goToWebViewAct(WebViewAct.this,webShare);
                        break;
                        case 8:
                        int storyId = TypeParseUtil.getInstance().getId("storyid", url);
                        ActNavigator.getInstance().goToFosterStoryDetailAct(WebViewAct.this, WebViewAct.this.getClass().getName(), storyId, 0);
                        break;
                        case 11:
                            String stringId = TypeParseUtil.getInstance().getStringId("voteid", url);
                            ActNavigator.getInstance().goToDiscussVoteInfoAct(WebViewAct.this, stringId + "", 0);//无状态
                            break;
                        case 12:
                            ActNavigator.getInstance().goToDiscussVoteListAct(WebViewAct.this);
                            break;
                        case 13:
                            ActNavigator.getInstance().goToRecommendFamilyAct(WebViewAct.this);
                            break;
                    case 14:
                        ActNavigator.getInstance().goToAllActivityAct(WebViewAct.this);
                        break;
                    case 15:
                        // The URL is passed as-is to the dialer, which pre-fills the number
                        // without calling.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);
                        break;
                    default:
                         parCustomUrl(url);
                        break;
                }

            }
            // An empty URL also returns true, so the WebView stays where it is.
            return true;
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded before any bridge call from the new page can arrive, so the isAppUrl checks
            // see the page now loading.
            currentUrl = url;
            if (StringUtil.isEmpty(webShare.getTitle())) {
                setBarCenterText(StringUtil.isEmpty(view.getTitle()) ? "" : view.getTitle());
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Once a non-empty title is stored, later pages no longer change it, so the bar and
            // the share title keep the first page's title.
            if (StringUtil.isEmpty(webShare.getTitle())) {
                WebViewAct.this.setBarCenterText(view.getTitle());
                webShare.setTitle(view.getTitle());
            }
            // The reflective read returns "" when it fails; the script on the next line then sends
            // the body text to showSource, which fills the description only if it is still empty.
            if (StringUtil.isEmpty(webShare.getDescription())) {
                webShare.setDescription(stringByEvaluatingJavaScriptFromString("msg_desc"));
                view.loadUrl("javascript:window.local_obj.showSource(document.body.innerText);");
            }

            // With history present, webShare's URL follows the current page so sharing and
            // bookmarking use it; on the first page the back icon is reset and close is hidden.
            if (webView.canGoBack()) {
                webShare.setUrl(url);
                mtvClose.setVisibility(View.VISIBLE);
            } else {
                mLeftView.setImageResource(R.drawable.icon_introdution_button_back);
                mtvClose.setVisibility(View.GONE);
            }
            // Undoes the pre-KitKat image deferral set in initView once the page is done.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
        }
    }
    @Override
    public void onErrorListener() {

    }

    @Override
    protected void initActionBar() {
        // The centre title is fixed at 192dp, converted to pixels, so long titles cannot push the
        // side buttons aside.
        super.initActionBar();
        hideBarLine();
        if (webShare != null && !StringUtil.isEmpty(webShare.getTitle())) {
            setBarCenterText(webShare.getTitle());
        } else {
            setBarCenterText("");
        }
        mCenterText.getLayoutParams().width = DisplayUtil.dip2px(this, 192);
        // The "more" menu appears only for a URL page (type other than 6) whose WebShare asks for
        // a right bar; isShowShare picks the popup variant that includes sharing.
        if(webShare != null && webShare.getType() !=6 && webShare.isHasRightBar()){
            setBarRightMore(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TitlePopWindow.TitleType titleType = isShowShare ? TitlePopWindow.TitleType.WEBVIEW_TO_SHARE : TitlePopWindow.TitleType.DEFAULT;
                    TitlePopWindow powWindow = new TitlePopWindow(WebViewAct.this, titleType);
                    powWindow.setPopCallBack(new PopCallBack(WebViewAct.this){
                        @Override
                        public void onShare() {
                            onWebShare();
                        }
                        @Override
                        public void onCollect() {
                            // Each field falls back to webShare's default value when the page left
                            // it empty; the URL is whatever onPageFinished last stored.
                            Bookmark bookmark = new Bookmark();
                            bookmark.setTitle( StringUtil.isEmpty(webShare.getTitle()) ? webShare.getDefaultTitle() : webShare.getTitle());
                            bookmark.setUrl(webShare.getUrl());
                            bookmark.setContent(StringUtil.isEmpty(webShare.getDescription()) ? webShare.getDefaultDescription() : webShare.getDescription());
                            bookmark.setIcon(StringUtil.isEmpty(webShare.getIcon()) ? webShare.getDefaultIcon() : webShare.getIcon());
                            HttpRequest.getInstance().addBookmark(WebViewAct.this,bookmark);
                        }

                        @Override
                        public void onRefresh() {
                            WebView webView = getWebView();
                            getWebView().reload();
                        }
                    });
                    powWindow.showAsDropDown(v, 0, 0);
                }
            });
        }
        // The arrow steps back through page history via backKeyCallBack, while the close button
        // leaves at once; close starts hidden until onPageFinished finds history.
        mLeftView = addLeftOnClickListener(null);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 backKeyCallBack();
            }
        });
        mtvClose = addLeftOnClickListener(getString(R.string.close), null);
        mtvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewAct.this.finish();
            }
        });
        mtvClose.setVisibility(View.GONE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is passed on as this activity's own result.
        setResult(resultCode,data);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            Uri result;

            // A cancelled pick or a missing intent is still answered, with null, so the page is
            // not left waiting; clearing the field afterwards stops a second answer.
            if (data == null || resultCode != RESULT_OK) {
                result = null;
            } else {
                result = data.getData();
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
        if (requestCode == REQUEST_SELECT_FILE) {
            if (uploadMessage == null)
                return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // parseResult turns the result code and intent into a Uri array, or null on
                // cancel.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                uploadMessage = null;
            }
        }
        // A result code of 2, from any request, reruns isLoad, which rebuilds the URL with the
        // current login state.
        if (2 == resultCode) {
            isLoad();
        }

    }
    /**
     * Routes special URLs: an encoded command after "VelviVan:", family pages, the foster list
     * page, and app routes after "velvivan:"; contains is case-sensitive, so those two markers
     * take different branches. Any other URL loads in this WebView.
     */
    private void parCustomUrl(String url) {
        if(url.contains("VelviVan:")){
            int leng = url.length();
            int index = url.indexOf("VelviVan:");
            String bookmarkUrl=url.substring(index+8,leng);
            try {
                // The payload is Base64, then URL-encoded, then JSON holding a "type" and a
                // "jsonData" string that is itself JSON; any failure in decoding, parsing or a
                // missing key drops into the catch and nothing happens.
                String decodedUrl= URLDecoder.decode(StringTranscodeUtil.Base64DecodeToString(bookmarkUrl),"UTF-8");
                JSONObject jsonObject=new JSONObject(decodedUrl);
                String type=jsonObject.get("type").toString();
                String jsonData=jsonObject.get("jsonData").toString();
                JSONObject jsData=new JSONObject(jsonData);
                if(type.equals("login")){
                    if (getUserInstance().isLogin()) {
                        String url1=jsData.get("url").toString();
                        // Login data is appended only to URLs whose host passes isAppUrl. With
                        // session S and id U the query reads "?VIPStail:" followed by pairs such
                        // as "session=S&userId=U", in HashMap order, with the leading "&" removed.
                        if (!isAppUrl(url1)) return;
                        UserInfo info =getUserInstance().getUserInfo();
                        Map<String, String> params = new HashMap<String, String>();
                        if(info!=null){
                            params.put("integral", StringTranscodeUtil.Base64EncodeToString(info.getIntegral()+""));
                            params.put("nickName", StringTranscodeUtil.Base64EncodeToString(info.getNickName()));
                        }
                        params.put("session", StringTranscodeUtil.Base64EncodeToString(getUserInstance().getSession()));
                        params.put("userId", StringTranscodeUtil.Base64EncodeToString(getUserInstance().getUserId()));
                        StringBuilder postDataBuilder = new StringBuilder();
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            postDataBuilder.append("&"+entry.getKey());
                            postDataBuilder.append("="+entry.getValue());
                        }
                        String data="?VIPStail:"+postDataBuilder.substring(1,postDataBuilder.length());
                        webView.loadUrl(url1+data);
                    }else {
                        ActNavigator.getInstance().goToLoginAct(this);
                    }
                }else if(type.equals("checkUserInfo")){
                    int userId = Integer.parseInt(jsData.get("userId").toString());
                    ActNavigator.getInstance().goToLinkUserInfoAct(this, userId, getClass().getName());
                }else if(type.equals("openFamily")){
                    String ffId=jsData.get("ffId").toString();
                    Log.e("ffId",""+ffId);
                    Log.e("url",url);
                    // An empty ffId opens the start of the family application instead of a family
                    // page.
                    if(!TextUtils.isEmpty(ffId)){
                        ActNavigator.getInstance().goToFamilyDetailAct(this, ffId);
                    }else{
                        ActNavigator.getInstance().goToApplyFamilyStartAct(this);
                    }
                }else if(type.equals("openPet")){
                    int petId=Integer.parseInt(jsData.get("petId").toString());
                    ActNavigator.getInstance().goToPetEvaluateDetailAct(this,this.getClass().getName(),petId);
                }else if(type.equals("share")){
                    // A new WebShare is shared, so the page's own webShare field is untouched;
                    // only non-empty fields are set, with defaults from the page title and a
                    // string resource.
                    WebShare webShare = new WebShare();
                    String tilte=jsData.get("title").toString();
                    if (!StringUtil.isEmpty(tilte)) {
                        webShare.setTitle(tilte);
                    }
                    String content=jsData.get("content").toString();
                    if (!StringUtil.isEmpty(content)) {
                        webShare.setDescription(content);
                    }
                    String imageUrl=jsData.get("imageUrl").toString();
                    if (!StringUtil.isEmpty(imageUrl)) {
                        webShare.setIcon(imageUrl);
                    }
                    String urlA=jsData.get("url").toString();
                    if (!StringUtil.isEmpty(urlA)) {

                        webShare.setUrl(urlA);
                    }
                    webShare.setDefaultTitle(webView.getTitle());
                    webShare.setDefaultDescription(getString(R.string.share_link_description));
                    UmengApi.getInstance().share(getActivity(), webShare);
                }else  if(type.equals("addStory")){
                    ActNavigator.getInstance().goToAddStoryAct(this, 0, null, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(url.contains("/family.html") ){
            // Everything after "ffId=" to the end is taken as the id, so "family.html?ffId=12"
            // gives "12", while "ffId=12&a=1" gives "12&a=1"; a missing key gives "".
            int index = url.indexOf("ffId=");
            int leng = url.length();
            String bookmarkUrl = index < 0 ? "" : url.substring(index+5,leng);

            if(!TextUtils.isEmpty(bookmarkUrl)){
                ActNavigator.getInstance().goToFamilyDetailAct(this, bookmarkUrl);
            }else{
                ActNavigator.getInstance().goToApplyFamilyStartAct(this);
            }
        }else if(url.contains("oster_family_list.html")){
            UMengMobclickAgent.getInstance().event_main_clickBtnFoster(getActivity());
            ActNavigator.getInstance().goToFosterListAct(getActivity(), UserManage.getInstance().getFamPosition());
            // The foster list replaces this screen instead of stacking on it.
            finish();
        }else if(url.contains("velvivan:")){
            // The first suffix that matches wins, and each fixed route maps to a constant pair of
            // arguments or a single screen.
            if(url.endsWith("//home")){
                ActManager.getScreenManager().popAllActivityToMain(0,0);
            }else if(url.endsWith("//community/choiceness")){
                ActManager.getScreenManager().popAllActivityToMain(1,0);
            }else if(url.endsWith("//community/discovery")){
                ActManager.getScreenManager().popAllActivityToMain(1,1);
            }else if(url.endsWith("//community/latest")){
                ActManager.getScreenManager().popAllActivityToMain(1,2);
            }else if(url.endsWith("//pushList")){
                ActManager.getScreenManager().popAllActivityToMain(2,0);
            }else if(url.endsWith("//messageList")){
                ActManager.getScreenManager().popAllActivityToMain(2,1);
            }else if(url.endsWith("//userCenter")){
                ActManager.getScreenManager().popAllActivityToMain(3,0);
            }else if(url.endsWith("//userInfo")){
                ActNavigator.getInstance().goToLinkUserInfoAct(this, Integer.parseInt(getUserInstance().getUserId()), getClass().getName());
            }else if(url.endsWith("//userOrderList")){
                ActNavigator.getInstance().goToOrderListAct(this, "forUser", 0);
            }else if(url.endsWith("//familyOrderList")){
                ActNavigator.getInstance().goToOrderListAct(this, "forFamily", 0);
            }else if(url.endsWith("//userWallet")){
                ActNavigator.getInstance().goToWalletAct(this);
            }else if(url.endsWith("//userBill")){
                ActNavigator.getInstance().goToTradeRecordsAct(this);
            }else if(url.endsWith("//userCoupon")){
                ActNavigator.getInstance().goToCouponAct(this);
            }else if(url.endsWith("//userCredits")){
                ActNavigator.getInstance().goToMyIntegralAct(this);
            }else if(url.endsWith("//pointsMall")){
                UMengMobclickAgent.getInstance().event_home_integral_mall(getActivity());
                //跳转到积分商城
                Intent intent=new Intent();
                intent.setClass(getActivity(),CreditActivity.class);
                intent.putExtra("navColor","#f6f6f6");
                intent.putExtra("titleColor","#88888d");
                intent.putExtra("url",getMerchandiseUrl());
                startActivity(intent);
            }else if(url.endsWith("//userPointsTask")){
                ActNavigator.getInstance().goToIntegralMissionAct(this);
            }else if(url.endsWith("//userDemand")){
                ActNavigator.getInstance().goToMyDemandAct(this);
            }else if(url.endsWith("//createDemand")){
                ActNavigator.getInstance().goToDemandPublishAct(this);
            }else if(url.endsWith("//userResponseDemand")){
                ActNavigator.getInstance().goToResponseDemandAct(this);
            }else if(url.endsWith("//demandList")){
                ActNavigator.getInstance().goToDemandListAct(this);
            }else if(url.endsWith("//userPet")){
                ActNavigator.getInstance().goToPetListAct(this);
            }else if(url.endsWith("//userMedal")){
                ActNavigator.getInstance().goToMedalAct(this, Integer.parseInt(UserManage.getInstance().getUserId()));
            }else if(url.endsWith("//createArticle")){
                ActNavigator.getInstance().goToAddStoryAct(this, 0, null, 1);
            }else if(url.endsWith("//createLongArticle")){
                ActNavigator.getInstance().EditArticleAct(this, 0);
            }else if(url.endsWith("//createVideo")){
                ActNavigator.getInstance().goToImageGridActvity(this, 65288);
            }else if(url.endsWith("//search")){
                ActNavigator.getInstance().goToFosterSearchAct(getActivity(), UserManage.getInstance().getFamPosition(),true);
            }else if(url.endsWith("//scanQrCode")){
                ActNavigator.getInstance().goToErWeiMaAct(this,getClass().getName());
            }else if(url.endsWith("//familySetting")){
                UserInfo userInfo = UserManage.getInstance().getUserInfo();
                // User types 0, 1 and 2 each lead to a different family screen, and type 1 splits
                // on sflag 1 or 2; any other type opens nothing.
                switch (userInfo.getType()) {
                    case 0:
                        ActNavigator.getInstance().goToApplyFamilyStartAct(getActivity());
                        break;
                    case 1:
                        if (userInfo.getSflag() == 1 || userInfo.getSflag() == 2) {
                            ActNavigator.getInstance().goToApplyFamilyFeedbackAct(getActivity());
                        } else {
                            ActNavigator.getInstance().goToApplyForFeedback(getActivity(),true);
                        }
                        break;
                    case 2:
                        MobclickAgent.onEvent(getActivity(), "2_3_0_event_home_setting_family");
                        ActNavigator.getInstance().goToSetFosterFamilyServer(getActivity());
                        break;
                }
            }else if(url.endsWith("fosterFamilyList")){
                UMengMobclickAgent.getInstance().event_main_clickBtnFoster(getActivity());
                ActNavigator.getInstance().goToFosterListAct(getActivity(), UserManage.getInstance().getFamPosition());
            }else if(url.endsWith("addPet")){
                ActNavigator.getInstance().goToAddMyPetAct(this,FamilyFilterAct.class.getName());
            }
            // The activity finishes after every "velvivan:" URL, even when no suffix matched.
            finish();
        }else{
            webView.loadUrl(url);
        }
    }
    /**
     * Runs script through WebView's private fields by reflection and returns the result as text; a
     * missing field or method throws, is logged, and the method returns "". A null result becomes
     * "null" through String.valueOf.
     */
    public String stringByEvaluatingJavaScriptFromString(String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Field providerField;
                // From API 16 the internals sit behind mProvider, so the chain goes provider, then
                // core, then frame; the older branch reads mWebViewCore straight from WebView.
                providerField = WebView.class.getDeclaredField("mProvider");
                providerField.setAccessible(true);
                if (webView == null) {
                    return "";
                }
                Object provider = providerField.get(webView);
                Field viewField = provider.getClass().getDeclaredField("mWebViewCore");
                viewField.setAccessible(true);
                Object webViewCore = viewField.get(provider);
                Field frameField = webViewCore.getClass().getDeclaredField("mBrowserFrame");
                frameField.setAccessible(true);
                Object mainFrame = frameField.get(webViewCore);
                Method method = mainFrame.getClass().getDeclaredMethod("stringByEvaluatingJavaScriptFromString", String.class);
                method.setAccessible(true);
                return String.valueOf(method.invoke(mainFrame, script));
            } catch (Exception e) {
                Log.e("!!!", "stringByEvaluatingJavaScriptFromString", e);
            }
        } else {
            try {
                Field cv = WebView.class.getDeclaredField("mWebViewCore");
                cv.setAccessible(true);
                Object webViewCore = cv.get(webView);

                Field cf = webViewCore.getClass().getDeclaredField("mBrowserFrame");
                cf.setAccessible(true);
                Object mainFrame = cf.get(webViewCore);

                Method sef = mainFrame.getClass().getMethod("stringByEvaluatingJavaScriptFromString", String.class);
                return String.valueOf(sef.invoke(mainFrame, script));
            } catch (Exception e) {
                Log.e("!!!", "stringByEvaluatingJavaScriptFromString", e);
            }
        }
        return "";
    }
    private String getMerchandiseUrl() {
        long l = System.currentTimeMillis();
        // The sign uses all five values in alphabetical key order: appKey, appSecret, credits,
        // timestamp, uid.
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", getUserInstance().getUserId() + "");
        map.put("credits", getUserInstance().getUserInfo().getIntegral() + "");
        map.put("appKey", HttpURL.getInstance().getDuibaKey());
        map.put("timestamp", l + "");
        map.put("appSecret", HttpURL.getInstance().getDuibaSecret());
        String[] ss = new String[map.size()];
        List<String> listKey = new ArrayList<String>(map.size());
        for (Map.Entry<String, String> mapping : map.entrySet()) {
            listKey.add(mapping.getKey());
        }
        Collections.sort(listKey, new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                return obj1.compareTo(obj2);
            }
        });
        // Arrays.toString gives "[a, b, c]", and removing brackets, spaces and commas joins the
        // values, so values "k", "s", "10", "99", "7" give "ks10997". Spaces or commas inside a
        // value are removed as well.
        for (int i = 0; i < listKey.size(); i++) {
            ss[i] = map.get(listKey.get(i));

        }
        // The same timestamp l goes into both the query and the sign, so the two match; the secret
        // is part of the sign but not of the query.
        return "http://www.duiba.com.cn/autoLogin/autologin?" + "&credits=" + getUserInstance().getUserInfo().getIntegral() + "&uid=" + getUserInstance().getUserId() + "&timestamp=" + l + "&appKey=" + HttpURL.getInstance().getDuibaKey() + "&sign=" + MD5Helper.Encrypt5(Arrays.toString(ss).replace("[", "").replace("]", "").replace(" ", "").replace(",", ""));
    }
    @Override
    protected void backKeyCallBack() {

        // Steps back through page history while there is any, and only then leaves the activity.
        if (webView.canGoBack()) {
            webView.copyBackForwardList();
            webView.goBack();
        } else {
            finish();
        }
    }
    protected void onWebShare() {
        // On KitKat and later the script runs asynchronously and the callback gets its value in
        // JSON form; older versions use the reflective call, which returns at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWebView().evaluateJavascript("jsShareCallBack()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    gotoShare(s);
                }
            });
        } else {
            gotoShare(stringByEvaluatingJavaScriptFromString("javascript:jsShareCallBack()"));
        }
    }
    /**
     * Methods exposed to page scripts as local_obj; they run on a WebView thread, not the UI
     * thread, so UI work is posted with runOnUiThread.
     */
    private class JsInterface {
        public JsInterface() {
        }

        @JavascriptInterface
        public void showSource(String msg) {
            // Fills the description only when none is set yet and the page sent some text.
            if (StringUtil.isEmpty(webShare.getDescription())
                    && !StringUtil.isEmpty(msg)) {
                String newMsg = StringUtil.replaceStringNullN(msg);
                webShare.setDescription(newMsg);
            }
        }

        @JavascriptInterface
        public void getShareInfo(String jsMessage) {
            gotoShare(jsMessage);
        }

        @JavascriptInterface
        public String getUserInfo(String jsMessage) {
            // User data and the session are returned only when the current page's host passes
            // isAppUrl; other pages get "".
            if (isAppUrl(currentUrl)) {
                UserInfo info = getUserInstance().getUserInfo();
                info.setSession(HttpRequest.getInstance().getSession());
                return JSONUtil.getInstance().toJsonString(info);
            } else
                return "";
        }

        @JavascriptInterface
        public void share(final int shareType) {
            if (isAppUrl(currentUrl)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The type the page picks is stored on webShare before the share dialog
                        // opens.
                        webShare.setWebViewShareType(shareType);
                        UmengApi.getInstance().share(getActivity(), webShare);
                    }
                });
            }
        }

        @JavascriptInterface
        public void getLocation() {
            if (isAppUrl(currentUrl)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success and failure both report to the page through jsLocationCallBack,
                        // each with the user's saved city added (default ""), so the page gets an
                        // answer in either case.
                        startLocation(new MapApi.OnLocationListenner() {
                            @Override
                            public void succeed(FamPosition GpsFamPosition) {
                                GpsFamPosition.setSelectCity(SPUtils.getInstance(WebViewAct.this,
                                        getUserInstance().getUserId()).getString(SPUtils.USERSELECTCITY,""));
                                getWebView().loadUrl("javascript:jsLocationCallBack(" + JSONUtil.getInstance().toJsonString(GpsFamPosition) + ")");
                            }

                            @Override
                            public void fail(FamPosition GpsFamPosition,String descripe) {
                                GpsFamPosition.setSelectCity(SPUtils.getInstance(WebViewAct.this,
                                        getUserInstance().getUserId()).getString(SPUtils.USERSELECTCITY,""));
                                getWebView().loadUrl("javascript:jsLocationCallBack(" + JSONUtil.getInstance().toJsonString(GpsFamPosition) + ")");
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
         // History is cleared before destroy, once the activity's own teardown in super is done.
         webView.clearHistory();
         webView.destroy();
    }

    private boolean isAppUrl(String url)
    {
        // A null or empty URL, or one with no host, fails the check.
        if(TextUtils.isEmpty(url))return false;
        String host = Uri.parse(url.trim()).getHost();
        if (TextUtils.isEmpty(host)) return false;
        // Lower-casing with Locale.US makes the comparison independent of the device locale.
        host = host.toLowerCase(Locale.US);
        String[] urls = new String[]{"velvivan.epet.com","gouhome.epet.com", "xgzj.epet.com", "xiaogouzaijia.epet.com",
                "wap.velvivan.epet.com", "xgzaijia.cn", "myviptail.com", "tailvip.com", "xgzaijia.com", "xiaomaozaijia.cn", "homeforpets.cn", "xiaomaozaijia.com", "xmzaijia.com", "xmzaijia.cn"};
        for (int i = 0; i < urls.length; i++) {
            // For a list entry E, hosts "E" and "m.E" match, but "fooE" does not, because the
            // suffix match needs the leading dot.
            if (host.equals(urls[i]) || host.endsWith("." + urls[i]))
                return true;
        }
        return false;
    }

    private void gotoShare(String shareInfo) {
        // Only a non-empty URL from the JSON replaces webShare's URL, and the mp thumbnail, if
        // any, becomes the icon; a parse failure is logged and the existing values are kept.
        if (!StringUtil.isEmpty(shareInfo)) {
            ShareInfo info = null;
            try {
                info = JSONUtil.getInstance().fromJson(shareInfo, ShareInfo.class);
            } catch (Exception e) {
                Log.e(getClass().getName(), "getShareInfo failed");
            }
            if (info != null) {
                if (!StringUtil.isEmpty(info.getUrl()))
                    webShare.setUrl(info.getUrl());
                if (info.getMp() != null) {
                    webShare.setMpShareInfo(info.getMp());
                    if (!StringUtil.isEmpty(info.getMp().getThumb())) {
                        webShare.setIcon(info.getMp().getThumb());
                    }
                }
            }
        }
        // The share dialog opens even when shareInfo is empty or fails to parse, using webShare as
        // it stands; it is posted to the UI thread because callers include bridge methods.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            UmengApi.getInstance().share(getActivity(), webShare);
            }
        });
    }
    @Override
    public int getContentView() {
        return R.layout.act_webview;

    }
}
