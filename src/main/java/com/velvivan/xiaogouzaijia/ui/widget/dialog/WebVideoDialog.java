/*
 * All setup happens in the constructor: the WebView settings, a full-width 16:9 window and the
 * choice between loading a URL and loading HTML text, so loading starts before show; only dismiss
 * is overridden.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Plays an article's web video in a WebView dialog. The content is either the video page's URL
 * or its embed HTML. The page is dropped when the dialog closes, which stops playback.
 */
public class WebVideoDialog extends Dialog {

    private final WebView webView;

    public WebVideoDialog(Context context, String content) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Lets the video start without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // A WebViewClient keeps navigation inside this WebView instead of handing links to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Example: 1080 px wide gives 1080 * 9 / 16 = 607 px high.
        setContentView(webView, new ViewGroup.LayoutParams(width, width * 9 / 16));
        Window window = getWindow();
        if (window != null)
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        String text = content == null ? "" : content.trim();
        if (text.startsWith("http://") || text.startsWith("https://"))
            webView.loadUrl(text);
        else
            webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
    }

    @Override
    public void dismiss() {
        webView.loadUrl("about:blank");
        super.dismiss();
    }
}
