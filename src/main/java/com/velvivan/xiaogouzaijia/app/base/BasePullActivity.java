/*
 * Subclass of BaseActivity that returns 0 as its content view and does nothing in initView.
 */
package com.velvivan.xiaogouzaijia.app.base;

import com.easemob.chatuidemo.activity.BaseActivity;

public class BasePullActivity extends BaseActivity {

    @Override
    public int getContentView() {
        return 0;
    }

    @Override
    public void initView() {

    }
}
