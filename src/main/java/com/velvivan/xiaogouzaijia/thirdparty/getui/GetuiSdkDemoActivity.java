/*
 * Debug screen for Getui push state and received payloads. Its static text views and
 * VelviVanApplication.demoActivity are set in initView and cleared in onDestroy. The application's
 * handler writes to these views only while they are set.
 */
package com.velvivan.xiaogouzaijia.thirdparty.getui;

import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;

/**
 * 个推调试页面：显示个推状态（tView）与收到的透传消息记录（tLogView）。
 * VelviVanApplication 的个推 Handler 在本页面打开时向这两个控件写入内容。
 */
public class GetuiSdkDemoActivity extends AppActivity {

    /**
     * Static so the application's handler can reach them without a reference to this activity;
     * null whenever the screen is not open.
     */
    public static TextView tView;
    public static TextView tLogView;

    @Override
    public int getContentView() {
        return R.layout.act_getui_demo;
    }

    @Override
    public void initView() {
        initActionBar();
        setBarCenterText(getString(R.string.screens_getui_title));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        tView = (TextView) findViewById(R.id.getui_tv_state);
        tLogView = (TextView) findViewById(R.id.getui_tv_log);
        // Shows the payload log collected before the screen opened.
        tLogView.setText(VelviVanApplication.payloadData);
        VelviVanApplication.demoActivity = this;
    }

    @Override
    protected void onDestroy() {
        // Clearing these before destroy stops later writes to dead views and stops the static
        // fields from holding the finished activity.
        VelviVanApplication.demoActivity = null;
        tView = null;
        tLogView = null;
        super.onDestroy();
    }

    @Override
    protected void backKeyCallBack() {
        finish();
    }

    @Override
    public void onErrorListener() {

    }
}
