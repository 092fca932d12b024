/*
 * Base of the chat screens; onErrorListener is left empty for them.
 */
package com.easemob.chatuidemo.activity;

import com.velvivan.xiaogouzaijia.app.AppActivity;

/**
 * 聊天模块页面基类：子类只需提供布局与初始化
 */
public abstract class BaseActivity extends AppActivity {

    @Override
    public void onErrorListener() {

    }
}
