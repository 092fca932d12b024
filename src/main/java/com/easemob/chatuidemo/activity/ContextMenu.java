/*
 * A small menu screen with save and cancel buttons that reports the choice back to the screen that
 * started it for a result.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.velvivan.xiaogouzaijia.R;

/**
 * 长按图片或视频时弹出的菜单。选择保存时返回结果码 RESULT_SAVE。
 */
public class ContextMenu extends Activity implements View.OnClickListener {

    public static final int RESULT_SAVE = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.context_menu_save);
        findViewById(R.id.context_menu_save).setOnClickListener(this);
        findViewById(R.id.context_menu_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.context_menu_save) {
            // Hands back the launching intent, so the caller gets its own extras with RESULT_SAVE;
            // cancel sets nothing and the caller sees RESULT_CANCELED.
            setResult(RESULT_SAVE, getIntent());
        }
        finish();
    }
}
