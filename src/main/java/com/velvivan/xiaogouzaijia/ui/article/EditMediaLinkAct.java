/*
 * Lets the user paste a video page link, rewrites it by string matching into an embeddable player
 * URL, and plays that URL in a WebView. It then returns the result to EditArticleAct as a type 4
 * ChildBites paragraph whose content is the player URL. The parse button calls parseMedia, which
 * sets isParseing to 1, records parsedText and loadedUrl, and starts the load; the WebViewClient's
 * onPageFinished then builds or updates mParagraph and sets state 2. Save accepts only state 2,
 * and only while the box text equals parsedText. Delete follows the same local-or-server rule as
 * the plain link screen.
 */
package com.velvivan.xiaogouzaijia.ui.article;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.article.ChildBites;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.edittextview.ClearEditText;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

public class EditMediaLinkAct extends AppActivity implements OnClickListener {

    /**
     * loadImage shows an animated drawable in place of the WebView while a page loads. background
     * is that drawable, cast from loadImage's drawable, so the layout must give loadImage an
     * AnimationDrawable.
     */
    WebView mWebView;
    ImageView loadImage;
    AnimationDrawable background;
    private ClearEditText clearEditText;
    private ChildBites mParagraph;
    private View lyLinkMedia;
    private ImageView mUrlImage;
    private TextView mUrlTitle;
    /**
     * Echoed back to EditArticleAct in the result; both stay -1 when the intent lacks them.
     */
    int position = -1;
    int titleId = -1;
    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.article_title_editlink));
        addLeftOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        // Only the dialog's left button deletes; the right one just closes the dialog.
        addRightOnClickListener(R.drawable.icon_editsort_title_delete, new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMultiHintDialog(EditMediaLinkAct.this, getString(R.string.article_dialog_deletechildbite), new HintDialog.onHihtClick() {
                    @Override
                    public void onLeftClick() {
                        deleteParagraphBites();
                    }

                    @Override
                    public void onRightClick() {

                    }
                });
            }
        });
        addRightOnClickListener(R.drawable.icon_editarticle_title_save, new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (StringUtil.isEmpty(clearEditText.getText().toString())) {
                    toast(getString(R.string.article_toast_videourlcantnull));
                    return;
                }
                // The text box is checked, and the paragraph's content is the player URL parsed
                // from it.
                if(isParseing==1) {
                    toast(getString(R.string.article_toast_videourlparseing));
                    return;
                }
                if(isParseing==0 || !clearEditText.getText().toString().equals(parsedText)) {
                    toast(getString(R.string.article_toast_savebeforeparse));
                    return;
                }
                // A paragraph exists whenever state 2 has been reached, because onPageFinished
                // creates one before setting that state.
                if (mParagraph!=null) {
                    // titleId is set at save, so it covers both a restored paragraph and a new
                    // one.
                    mParagraph.setTitleId(titleId);
                    intent.putExtra("childParagraph", mParagraph);
                    intent.putExtra("position", position);
                    setResult(EditArticleAct.RESULT_LINK, intent);
                    backKeyCallBack();
                } else {
                    toast(getString(R.string.article_toast_savebeforeparse));
                }
            }
        });
    }

    /**
     * Without a bites id the paragraph is only local, so the result goes back at once with
     * position and titleId. Otherwise a loading page is shown, and the server delete must succeed
     * before the screen closes; each failure only shows its message.
     */
    private void deleteParagraphBites() {
        if(mParagraph == null || StringUtil.isEmpty(mParagraph.getBitesId())) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("titleId", titleId);
            setResult(EditArticleAct.RESULT_DELETE_BITES, intent);
            backKeyCallBack();
        } else {
            showLoadingPage();
            HttpRequest.getInstance().deleteParagraphBites(mParagraph.getBitesId(), new ParseRequestCallBack(this) {
                @Override
                public void onParesSuccess(RequestBaseParse requestBaseParse) {
                    toast(requestBaseParse.getRespDesc());
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    setResult(EditArticleAct.RESULT_DELETE_BITES, intent);
                    backKeyCallBack();
                }

                @Override
                public void onFailureNoData(String message) {
                    toast(message);
                }

                @Override
                public void onNetWorkFailure(String message) {
                    toast(message);
                }

                @Override
                public void onParesFailure(String message) {
                    toast(message);
                }
            });
        }
    }

    /**
     * Only a paragraph with content is restored. The stored content is the player URL, so it goes
     * into the box and parsedText as is and is loaded directly. isParseing stays 0 until
     * onPageFinished sets 2, so save asks for a parse while the page is still loading.
     */
    private void setView() {
        if (mParagraph != null && !StringUtil.isEmpty(mParagraph.getContent())) {
            clearEditText.setText(mParagraph.getContent());
            parsedText = mParagraph.getContent();
            loadedUrl = mParagraph.getContent();
            startProgress();
            showWaitingProgress();
            mWebView.loadUrl(mParagraph.getContent());
        }

    }

    @Override
    protected void getIntentData() {
        mParagraph = (ChildBites) getIntent().getSerializableExtra("childParagraph");
        position = getIntent().getIntExtra("position", position);
        titleId = getIntent().getIntExtra("titleId", -1);
    }

    @Override
    public void initView() {
        initActionBar();
        // The shared layout's link card is removed entirely, and the video card stays hidden until
        // a page finishes.
        findViewById(R.id.ly_linkUrl).setVisibility(View.GONE);
        lyLinkMedia = findViewById(R.id.ly_linkMedia);
        lyLinkMedia.setVisibility(View.INVISIBLE);
        mWebView = (WebView) findViewById(R.id.wv_webView);
        findViewById(R.id.btn_parse).setOnClickListener(this);
        loadImage = (ImageView) findViewById(R.id.page_iv_load);
        clearEditText = (ClearEditText) findViewById(R.id.et_url);
        WebSettings webSettings = mWebView.getSettings();

        // JavaScript is enabled for the loaded player pages; the single-column layout with
        // overview mode fits them to the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new webViewClient());
        // Read before setView, which may call startProgress and so needs the drawable already in
        // place.
        background = (AnimationDrawable) loadImage.getDrawable();
        getIntentData();
        setView();
    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            mWebView.loadUrl(url);
            return true;
        }

        // 网站开始加载就调用到此函数
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start hides the WebView behind the loading animation.
            startProgress();
        }

        // 在网页加载结束后调用此函数
        @Override
        public void onPageFinished(WebView view, String url) {
            // Every page that finishes, including later navigation inside the player, sets the
            // content to the requested player URL and marks the paragraph as type 4.
            lyLinkMedia.setVisibility(View.VISIBLE);
            if (mParagraph == null) {
                mParagraph = new ChildBites();
            }
            mParagraph.setContent(loadedUrl);
            mParagraph.setType(4);
            isParseing = 2;
            // closeProgress ends the waiting dialog opened by onClick or setView, and sotpProgress
            // swaps the WebView back in.
            closeProgress();
            sotpProgress();
        }
    }
    /**
     * Posting start() to the ImageView's queue runs it after the visibility change has been
     * handled.
     */
    private void startProgress() {
        mWebView.setVisibility(View.GONE);
        loadImage.setVisibility(View.VISIBLE);
        loadImage.post(new Runnable() {
            @Override
            public void run() {
                background.start();
            }
        });
    }
    /**
     * Reverses startProgress, again stopping the animation from a posted task.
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
    public void onDestroy() {
        super.onDestroy();
        // destroy releases the WebView's resources when the screen goes away.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_parse:
                showWaitingProgress(getString(R.string.article_progress_waitparseing));
                if (!StringUtil.isEmpty(clearEditText.getText().toString())) {
                    if (clearEditText.getText().toString().contains("http://")
                            | clearEditText.getText().toString().contains("https://")) {
                        parseMedia(clearEditText.getText().toString());
                    } else {
                        toast(getString(R.string.article_toast_parsefail));
                        closeProgress();
                        isParseing = 0;
                        lyLinkMedia.setVisibility(View.INVISIBLE);
                    }
                } else {
                    toast(getString(R.string.article_toast_linkurlcantnull));
                    closeProgress();
                    isParseing = 0;
                    lyLinkMedia.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    int isParseing = 0;//0 是空，1 解析中，2 解析成功
    /**
     * parsedText is the link as typed once a pattern has matched, and loadedUrl is the player URL
     * that onPageFinished writes into the paragraph content.
     */
    private String parsedText;
    private String loadedUrl;
    // Turns a video page link into an embeddable player URL and loads it
    private void parseMedia(String url) {
        // State 1 is set before matching and stays until onPageFinished or the no-match branch
        // resets it.
        isParseing = 1;
        String mediaUrl = "";
        int SCR_WIDTH = DisplayUtil.dip2px(EditMediaLinkAct.this,100);
        SCR_WIDTH = getResources().getDisplayMetrics().widthPixels;
        int SRC_HEIGHT = DisplayUtil.dip2px(EditMediaLinkAct.this,80);

        // Branches are tried in order, so a link with both v.youku.com and id_ takes this first
        // branch even if it also has vid=. Here the id is the text between id_ and .html minus its
        // last four characters: ABCDEFGH followed by .html gives ABCD. The link must contain .html
        // after id_ for these indices to hold.
        if (url.contains("v.youku.com") && url.contains("id_")) {
            int startIndex = url.indexOf("id_") + "id_".length();
            int endIndex = url.indexOf(".html");
            mediaUrl = "http://player.youku.com/embed/" + url.substring(startIndex, endIndex - 4);
        } else if (url.contains(".youku.com") && url.contains("vid=")){
            int startIndex = url.indexOf("vid=") + "vid=".length();
            int endIndex = url.length();
            mediaUrl = "http://player.youku.com/embed/" + url.substring(startIndex, endIndex);
        } else if (url.contains(".youku.com/embed/")) {
            int startIndex = url.indexOf("embed/") + "embed/".length();
            int endIndex = url.length();
            mediaUrl = "http://player.youku.com/embed/" + url.substring(startIndex, endIndex);
        } else if (url.contains("v.qq.com") && url.contains("vid=")) {
            int startIndex = url.indexOf("vid=") + "vid=".length();
            int endIndex = url.length();
            mediaUrl = url.substring(startIndex, endIndex);
            mediaUrl = "http://v.qq.com/iframe/player.html?vid=" + mediaUrl + "&tiny=0&auto=0";
        } else {
            toast(getString(R.string.article_toast_parsefail));
            isParseing = 0;
            lyLinkMedia.setVisibility(View.INVISIBLE);
            closeProgress();
            return;
        }
        // The WebView load is asynchronous; the paragraph is built only when onPageFinished fires.
        if (!StringUtil.isEmpty(mediaUrl)) {
            parsedText = url;
            loadedUrl = mediaUrl;
            mWebView.loadUrl(mediaUrl);
        }
    }

    @Override
    public int getContentView() {
        // Same layout as EditLinkAct; initView hides the link card.
        return R.layout.act_article_editlink;
    }

    @Override
    public void onErrorListener() {

    }
}
