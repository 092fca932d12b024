/*
 * Opens the URL from the "url" extra in a JavaScript-enabled WebView, inside this activity's bar.
 * Optional navColor and titleColor extras tint the bar, and each page title replaces the bar text.
 * Back walks the WebView history before closing the screen.
 */
package com.velvivan.xiaogouzaijia.ui.integral;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

/**
 * 积分商城页面：在 WebView 中打开商城地址，标题栏颜色由调用方指定
 */
public class CreditActivity extends AppActivity {

    private WebView mWebView;

    @Override
    public int getContentView() {
        return R.layout.act_credit;
    }

    @Override
    public void initView() {
        String navColor = getIntent().getStringExtra("navColor");
        String titleColor = getIntent().getStringExtra("titleColor");
        String url = getIntent().getStringExtra("url");
        initActionBar();
        if (!StringUtil.isEmpty(navColor)) {
            // Color.parseColor accepts #RRGGBB or #AARRGGBB, and any other text throws; an empty
            // extra keeps the default colors.
            findViewById(R.id.bar_mainlayout).setBackgroundColor(Color.parseColor(navColor));
        }
        if (!StringUtil.isEmpty(titleColor)) {
            setBarCenterTextColor(Color.parseColor(titleColor));
        }
        setBarCenterText(getString(R.string.screens_credit_title));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        mWebView = (WebView) findViewById(R.id.credit_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView,
                // which builds the history that backKeyCallBack steps through.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // An empty title keeps the previous bar text, which is the string resource until
                // the first page reports a title.
                if (!StringUtil.isEmpty(title)) {
                    setBarCenterText(title);
                }
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    protected void backKeyCallBack() {
        // Back goes one page back while history exists and closes the screen only from the first
        // page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Destroyed before super.onDestroy so the WebView's resources go with the screen.
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onErrorListener() {

    }
}
