/*
 * Prompts for a redemption code, removing spaces as the user types or pastes, and hands the result
 * to a ResultListener. While the dialog is being created, initView wires both buttons to onClick
 * and attaches a watcher that rewrites the field without spaces. The confirm button refuses empty
 * input with a toast; otherwise it passes the text on and closes the dialog.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner.ResultListener;

public class InputCouponDialog extends Dialog implements View.OnClickListener {
    private EditText etInput;
    public ResultListener listener;
    /**
     * Stops the watcher from reacting to its own setText: the nested text change it causes sees
     * false and skips the rewrite, and afterTextChanged sets it back to true.
     */
    boolean textFlag = true;

    public InputCouponDialog(Context context) {
        super(context, R.style.spinner_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_coupon);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        etInput = (EditText) findViewById(R.id.inputCoupon_et_inputText);
        findViewById(R.id.inputCoupon_tv_right).setOnClickListener(this);
        findViewById(R.id.inputCoupon_tv_left).setOnClickListener(this);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textFlag) {
                    textFlag = false;
                    // Any non-empty change is written back with its spaces removed, so "AB 12 CD"
                    // becomes "AB12CD".
                    if (!TextUtils.isEmpty(etInput.getText().toString())) {
                        String editable = etInput.getText().toString().replace(" ", "");
                        etInput.setText("" + editable);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                textFlag = true;
                Editable editable = s;
                if (editable instanceof Spannable) {
                    // Moves the cursor to the end so typing keeps appending after the text is
                    // replaced.
                    Selection.setSelection(editable, editable.length());
                }
            }
        });
    }

    /**
     * 设置输入结果回调
     *
     * @param listener
     */
    public void setOnResultListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 确认
            case R.id.inputCoupon_tv_right:
                if (TextUtils.isEmpty(etInput.getText().toString())) {
                    Toast.makeText(getContext(), R.string.conversion_code_error, Toast.LENGTH_SHORT).show();
                } else {
                    // The listener is used without a null check, so setOnResultListener must be
                    // called before confirm can be tapped.
                    listener.onResultValue("" + etInput.getText().toString());
                    dismiss();
                }
                break;

            // 取消
            case R.id.inputCoupon_tv_left:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 粘贴兑换码（去除空格）
     * @param redPaperContent
     */
    public void pasteCode(String redPaperContent) {
        // etInput is assigned only in onCreate, so the dialog must have been created before this
        // is called; null or empty content leaves the field unchanged.
        if (!TextUtils.isEmpty(redPaperContent)) {
            String editable = redPaperContent.toString().replace(" ", "");
            etInput.setText("" + editable);
        }

    }
}
