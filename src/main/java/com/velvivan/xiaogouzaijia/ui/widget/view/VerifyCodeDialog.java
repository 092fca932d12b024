/*
 * A dialog for entering a four-character verification code sent to a phone. A hidden-cursor
 * EditText takes the input, and its afterTextChanged copies each character into one of four
 * TextViews, leaving the boxes past the input's length blank. The right button passes the current
 * text to OnMyClickListener, then dismisses the dialog and clears it; the left button only
 * dismisses and clears. setPhone has to come before the dialog is first shown, because onCreate
 * builds the prompt from phone at that point. setOnMyClickListener has to come before the right
 * button is tapped.
 */
package com.velvivan.xiaogouzaijia.ui.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;

public class VerifyCodeDialog extends Dialog {

    /**
     * Sets the size of the box array; initView fills exactly four ids, so a larger value would
     * leave nulls that the loops would hit.
     */
    private static int MAX = 4;

    private TextView[] textViews;
    private TextView contentText;
    private TextView leftText;
    private TextView rightText;
    private EditText editText;
    private String inputContent;

    private InputCompleteListener inputCompleteListener;
    private OnMyClickListener onMyClickListener;

    private String phone;

    public VerifyCodeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置背景色
        // Only the two buttons can close the dialog, not a tap outside it.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_input_verity_code);
        initView();
    }

    protected void initView() {
        textViews = new TextView[MAX];
        textViews[0] = (TextView) findViewById(R.id.tv_0);
        textViews[1] = (TextView) findViewById(R.id.tv_1);
        textViews[2] = (TextView) findViewById(R.id.tv_2);
        textViews[3] = (TextView) findViewById(R.id.tv_3);
        contentText = (TextView) findViewById(R.id.tv_tips_content);
        leftText = (TextView) findViewById(R.id.tv_tips_left);
        rightText = (TextView) findViewById(R.id.tv_tips_right);
        editText = (EditText) findViewById(R.id.edit_text_view);
        // phone is read once, here; if setPhone was not called, string concatenation puts "null"
        // into the prompt.
        contentText.setText("请输入手机号" + phone + "收到的验证码");
        // The cursor is hidden because the four boxes show the input, not the EditText itself.
        editText.setCursorVisible(false);

        setEditTextListener();


        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerifyCodeDialog.this.dismiss();
                // Clearing after dismiss makes a reopened dialog start blank; setText("") also
                // runs the watcher, which resets inputContent to "".
                for (int i = 0; i < MAX; i++) {
                    textViews[i].setText("");
                }
                editText.setText("");
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // inputContent is null if the text has never changed since the dialog was created.
                onMyClickListener.onRight(inputContent);
                VerifyCodeDialog.this.dismiss();
                for (int i = 0; i < MAX; i++) {
                    textViews[i].setText("");
                }
                editText.setText("");
            }
        });


    }


    private void setEditTextListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // For "37" the boxes read "3", "7", "", ""; characters past the fourth stay in
                // inputContent but are not shown.
                inputContent = editText.getText().toString();
                for (int i = 0; i < MAX; i++) {
                    if (i < inputContent.length()) {
                        textViews[i].setText(String.valueOf(inputContent.charAt(i)));
                    } else {
                        textViews[i].setText("");
                    }
                }

            }
        });

    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public VerifyCodeDialog setOnMyClickListener(OnMyClickListener onMyClickListener) {
        this.onMyClickListener = onMyClickListener;
        return this;
    }

    /**
     * Returns the same text the right button sends, or null before any input.
     */
    public String getEditContent() {
        return inputContent;
    }

    /**
     * Returns this so the call can be chained with setOnMyClickListener.
     */
    public VerifyCodeDialog setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public interface OnMyClickListener{
        void onRight(String code);
    }

    public interface InputCompleteListener {
        void inputComplete(String code);

        void invalidContent(String code);

    }
}
