/*
 * Lets the user paste a video page link, rewrites it into an embeddable player address for a few
 * recognised hosts, and previews that player in a WebView. onClick checks that the text carries an
 * http or https scheme before calling parseMedia. parseMedia extracts the video id and loads the
 * player URL. When a page finishes loading, the WebViewClient builds mChildBites (type 4, content
 * set to the player URL) and sets the state to 2. getItemData applies the same 0/1/2 state rules
 * as the plain link tab. The WebView is reloaded whenever the fragment is hidden and destroyed in
 * onDestroy.
 */
package com.velvivan.xiaogouzaijia.ui.article;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.object.article.ChildBites;
import com.velvivan.xiaogouzaijia.ui.widget.edittextview.ClearEditText;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

public class MediaLinkFragment extends AppFragment {

    private View lyLinkMedia;
    private View lyLinkUrl;

    private View tvAlert;
    WebView mWebView;
    ImageView loadImage;
    AnimationDrawable background;
    /**
     * 0 means nothing usable, 1 means a player address was built and is loading, and 2 means a
     * page has finished loading.
     */
    int isParseing = 0;
    /**
     * parsedText keeps the link as typed and loadedUrl the player address built from it. Both are
     * set in parseMedia only when a host pattern matches, just before loading.
     */
    String parsedText, loadedUrl;
    ChildBites mChildBites;
    private ClearEditText clearEditText;

    private TextView tvVideoName;

    @Override
    public void initView() {
        lyLinkMedia = findViewById(R.id.ly_linkMedia);
        tvAlert = findViewById(R.id.tv_alert);
        lyLinkUrl = findViewById(R.id.ly_linkUrl);
        lyLinkMedia.setVisibility(View.GONE);
        lyLinkUrl.setVisibility(View.GONE);

        mWebView = (WebView) findViewById(R.id.wv_webView);
        findViewById(R.id.btn_parse).setOnClickListener(this);
        loadImage = (ImageView) findViewById(R.id.page_iv_load);
        clearEditText = (ClearEditText) findViewById(R.id.et_url);
        tvVideoName = (TextView) findViewById(R.id.tv_videoName);

        WebSettings webSettings = mWebView.getSettings();

        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Single-column layout with overview mode zooms the page out to the view's width, so the
        // embedded player fits the preview area.
        webSettings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new webViewClient());
        // The cast requires the layout's loading image to be an AnimationDrawable; any other
        // drawable throws ClassCastException here.
        background = (AnimationDrawable) loadImage.getDrawable();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Same gating as the plain link tab, with its own toast text. State 2 is reached only through
     * onPageFinished.
     */
    public ChildBites getItemData() {
        if (isParseing == 1) {
            toast(getAppString(R.string.article_toast_linkurlparseing));
            return null;
        }else if (isParseing == 0 || !clearEditText.getText().toString().equals(parsedText)){
            toast(getAppString(R.string.article_toast_savebeforeparse));
            return null;
        }else {
            if (mChildBites != null) {
                return mChildBites;
            }else {
                toast(getAppString(R.string.article_toast_savebeforeparse));
                return null;
            }
        }
    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(
                WebView view, String url) {//覆盖网址的链接，仍然使用当前的webview
            // Keeps followed links inside this WebView instead of handing them to another app.
            mWebView.loadUrl(url);
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Every page start hides the WebView and shows the loading animation until
            // onPageFinished reverses it.
            startProgress();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Every finished load, including redirects and followed links, replaces mChildBites
            // with the player URL built from the parsed link.
            mChildBites = new ChildBites();
            mChildBites.setContent(loadedUrl);
            mChildBites.setType(4);
            isParseing = 2;
            // lyLinkMedia starts as GONE and is shown only once a page has loaded.
            lyLinkMedia.setVisibility(View.VISIBLE);
            sotpProgress();
            closeProgress();
        }
    }

    private void startProgress() {
        mWebView.setVisibility(View.GONE);
        loadImage.setVisibility(View.VISIBLE);
        // Posting to the view's queue makes the animation start after the visibility change has
        // been applied on the UI thread.
        loadImage.post(new Runnable() {
            @Override
            public void run() {
                background.start();
            }
        });
    }

    /**
     * Reverse of startProgress: shows the WebView again and stops the animation the same posted
     * way.
     */
    private void sotpProgress() {
        mWebView.setVisibility(View.VISIBLE);
        loadImage.setVisibility(View.GONE);
        loadImage.post(new Runnable() {
            @Override
            public void run() {
                background.stop();
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.act_article_linkfm;
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads the current page whenever the fragment is hidden; showing it again does nothing
        // here.
        if (hidden) {
            if (null != mWebView) {
                mWebView.reload();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Loading is stopped before destroy. The field is then nulled, so a later onHiddenChanged
        // skips the reload.
        if (null != mWebView) {
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_parse:
                if (StringUtil.isEmpty(clearEditText.getText().toString())) {
                    toast(getAppString(R.string.article_toast_linkurlcantnull));
                    isParseing = 0;
                    // INVISIBLE keeps the media area's layout space, unlike the GONE used in
                    // initView.
                    lyLinkMedia.setVisibility(View.INVISIBLE);
                    closeProgress();
                } else {
                    // Every failure path below calls closeProgress itself, while the success path
                    // leaves it to onPageFinished.
                    showLoadingPage();
                    boolean isOk = clearEditText.getText().toString().contains("http://")| clearEditText.getText().toString().contains("https://");
                    if (isOk) {
                        parseMedia(clearEditText.getText().toString());
                    }else {
                        toast(getAppString(R.string.article_toast_parsefail));
                        lyLinkMedia.setVisibility(View.INVISIBLE);
                        isParseing = 0;
                        closeProgress();
                    }
                }
                break;
        }
    }



    private void parseMedia(String url) {
        // Set before matching so that getItemData refuses to save while the player loads. An
        // unrecognised link resets it to 0 below.
        isParseing = 1;
        int w = DisplayUtil.dip2px(getActivity(), 100.0F);
        int wi = getWidth();
        int h = DisplayUtil.dip2px(getActivity(), 80.0F);
        String mediaUrl = "";
        if(url.contains("v.youku.com") && url.contains("id_")){
            int start = url.indexOf("id_") + 3;
            int end = url.indexOf(".html", start);
            // without ".html" the id runs to the end of the link
            if (end < 0) {
                end = url.length();
            }
            String vid = url.substring(start, end);
            mediaUrl = "http://player.youku.com/embed/" + vid;
        } else if(url.contains(".youku.com") && url.contains("vid=")) {
            String vid = url.substring(url.indexOf("vid=") + 4, url.length());
            mediaUrl = "http://player.youku.com/embed/" + vid;
        } else if(url.contains(".youku.com/embed/")) {
            String vid = url.substring(url.indexOf("embed/") + 6, url.length());
            mediaUrl = "http://player.youku.com/embed/" + vid;
        } else if(url.contains("v.qq.com") && url.contains("vid=")) {
            String vid = url.substring(url.indexOf("vid=") + 4, url.length());
            mediaUrl = "http://v.qq.com/iframe/player.html?vid=" + vid + "&tiny=0&auto=0";
        }else {
            toast(getAppString(R.string.invalid_url));
            isParseing = 0;
            lyLinkMedia.setVisibility(View.INVISIBLE);
            closeProgress();
            return;
        }

        // Every branch that reaches this point has already built a non-empty player address.
        if (!StringUtil.isEmpty(mediaUrl)) {
            parsedText = url;
            loadedUrl = mediaUrl;
            mWebView.loadUrl(mediaUrl);
        }
    }


}
