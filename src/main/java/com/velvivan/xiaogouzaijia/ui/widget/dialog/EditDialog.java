/*
 * Shows a centered dialog with a title, a phone-style text field and two buttons, and reports the
 * choice through onHihtClick. The right button refuses empty input with a toast and otherwise
 * passes the raw text on; the left button reports a click with no text. isDismiss decides whether
 * either button and the back key close the dialog, so when it is false the caller must dismiss.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;

public class EditDialog extends AppDialog {

    private TextView tvLeft, tvRiht;
    private TextView tvTitle;
    private EditText et;
    /**
     * Read on every click and back press, so setDismiss takes effect at once.
     */
    boolean isDismiss = true;
    private String title;
    String text;
    private onHihtClick listener;

    @Override
    public void onBackPressed() {
        // With isDismiss false, the back key is swallowed and the dialog stays open.
        if (isDismiss) {
            super.onBackPressed();
        }
    }

    public int getContentView() {
        return R.layout.dialog_edit_env;
    }

    public EditDialog(Context context, String title, boolean isDismiss) {
        super(context);
        this.isDismiss = isDismiss;
        this.title = title;
    }

    @Override
    public void initView() {
        getWindow().setGravity(Gravity.CENTER);
        tvLeft = (TextView) findViewById(R.id.hint_tv_left);
        tvRiht = (TextView) findViewById(R.id.hint_tv_right);
        tvTitle = (TextView) findViewById(R.id.hint_tv_title);
        et = (EditText) findViewById(R.id.et);
        // Phone input class, so the keyboard offers digits and dialing symbols.
        et.setInputType(InputType.TYPE_CLASS_PHONE);
        tvLeft.setOnClickListener(this);
        tvRiht.setOnClickListener(this);
        setView();
    }

    public void setTextDesc(String desc) {
        this.text = desc;
    }

    /**
     * Copies the title into its view; it runs from initView, so the title passed to the
     * constructor is what appears.
     */
    private void setView() {
        tvTitle.setText(title);
    }

    public void setDismiss(boolean isDismiss) {
        this.isDismiss = isDismiss;
    }

    public void setOnHihtClickListener(onHihtClick listener) {

        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hint_tv_left:
                if (listener != null) {
                    listener.onLeftClick();
                }
                if (isDismiss) {
                    dismiss();
                }
                break;

            case R.id.hint_tv_right:
                // Empty text never reaches the listener; non-empty text, including text of spaces
                // only, is passed as typed, without trimming.
                if (TextUtils.isEmpty(et.getText().toString())) {
                    toast("请输入内容");
                } else {
                    if (listener != null) {
                        listener.onRightClick(et.getText().toString());
                    }
                    if (isDismiss) {
                        dismiss();
                    }
                }
                break;
            default:
                break;

        }

    }

    /**
     * onLeftClick carries no input; onRightClick receives the field's text.
     */
    public interface onHihtClick {
        abstract void onLeftClick();

        abstract void onRightClick(String text);
    }
}
