/*
 * Shows one points task passed in the integralMission extra: a WebView loads a task page while
 * text views show the task's type, status, reward and progress. getData must run first because it
 * sets the url and bar title that initActionBar and isLoad read; setView then reads the same task.
 * The WebView client switches between the loading and data pages as pages start and finish, and it
 * blocks navigation from within the page.
 */
package com.velvivan.xiaogouzaijia.ui.integral;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.intergal.IntegralMission;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

public class IntegralMissionDetailAct extends AppActivity {
    private WebView webView;
    private Intent inten;
    private IntegralMission item;
    private String url;
    private String title;

    @Override
    public int getContentView() {
        return R.layout.act_integral_mission_detail;
    }

    @Override
    public void initView() {
        getData();
        initActionBar();
        initPage();
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        isLoad();
        webView.setWebViewClient(new webViewClient());
        setView();
    }

    private void setView() {
        TextView imdTvTitle = (TextView) findViewById(R.id.imd_tv_title);
        TextView imdTvDescribe = (TextView) findViewById(R.id.imd_tv_describe);
        TextView imdTvType = (TextView) findViewById(R.id.imd_tv_type);
        TextView imdTvPriceValue = (TextView) findViewById(R.id.imd_tv_price_value);
        TextView imdTvProgressValue = (TextView) findViewById(R.id.imd_tv_state);
        imdTvTitle.setText(item.getActionDesc());
        // For daily tasks, a count above 0 and below the limit means in progress and shows
        // integral × count; for example, reward 5 with count 2 of limit 3 shows 10. Reaching the
        // limit shows done, with sign tasks showing the current and next reward; anything else
        // shows not started.
        if (item.getType() > 1) {//每日任务
            imdTvType.setText(getString(R.string.task_type,getString(R.string.everyday_task)));
            if (item.getCount() > 0 && item.getCount() < item.getLimitIntegral()) {//正在进行中的任务
                imdTvDescribe.setText(getString(R.string.imd_describeing, item.getIntegral() * item.getCount() + ""));
            } else if (item.getCount() >= item.getLimitIntegral()) {
                if (!"sign".equals(item.getAction())) {
                    imdTvDescribe.setText(getString(R.string.imd_describeed));
                } else {
                    imdTvDescribe.setText(getString(R.string.imd_describeed_open, item.getIntegral() + "", item.getNextIntegral() + ""));
                }
            } else {
                imdTvDescribe.setText(getString(R.string.imd_describe));
            }
        } else {//基础任务
            imdTvType.setText(getString(R.string.task_type,getString(R.string.basic_task)));
            // Basic tasks check finish first; failing that, any count above 0 shows the single
            // reward as in progress.
            if (item.getFinish() > 0) {//是否完成任务
                imdTvDescribe.setText(getString(R.string.imd_jichu_describeed));
            } else if(item.getCount()>0) {
                imdTvDescribe.setText(getString(R.string.imd_describeing, item.getIntegral() + ""));
            }else{
                imdTvDescribe.setText(getString(R.string.imd_describe));
            }
        }
        imdTvPriceValue.setText("+" + item.getIntegral());
        // The limit is cast to int for display, which drops any fraction.
        imdTvProgressValue.setText(getString(R.string.task_progress, item.getCount() + "/" + ((int) item.getLimitIntegral())));
    }

    private void getData() {
        inten = getIntent();
        item = (IntegralMission) inten.getSerializableExtra("integralMission");
        if (item != null) {
            // A descUrl containing http takes priority over the url extra from the list screen;
            // the title is set only when a task was passed in.
            url = !StringUtil.isEmpty(item.getDescUrl()) && item.getDescUrl().contains("http") ? item.getDescUrl() : inten.getStringExtra("url");
            title = this.getString(R.string.task_detail);
        }
    }

    private void isLoad() {
        // With no url the empty page is shown and the WebView loads nothing.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            showEmptyPage();
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(title);
        addLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
    }

    /**
     * Back calls finish directly without calling the parent handler.
     */
    @Override
    protected void backKeyCallBack() {
        finish();
    }

    private class webViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showLoadingPage();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            showDataPage();
        }

        /**
         * Returning true cancels every navigation the page requests, so links inside the task page
         * never load.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }
    }

    /**
     * Retrying from the error page does nothing on this screen.
     */
    @Override
    public void onErrorListener() {
    }

}
