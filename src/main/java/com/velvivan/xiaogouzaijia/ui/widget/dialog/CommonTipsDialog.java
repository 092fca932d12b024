/*
 * Builds a centered tip dialog with a title, a message and either one button or a left/right pair,
 * configured through chained setters. The setters only store values in fields. onCreate inflates
 * the layout and initView copies those fields into the views once, so each setter must be called
 * before the dialog is first shown for its value to appear. A button click calls the matching
 * listener and then dismisses the dialog.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;

public class CommonTipsDialog extends Dialog implements View.OnClickListener {
    //单按钮
    public static final int TYPE_SINGLE = 0;
    //双按钮
    public static final int TYPE_DOUBLE = 1;

    /**
     * Either TYPE_SINGLE or TYPE_DOUBLE; any other value hides nothing and leaves the layout's own
     * visibility.
     */
    private int type;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvLeft;
    private TextView mTvRight;
    private TextView mTvSingle;

    private String title;
    private String content;
    private String left;
    private String right;
    private String single;

    /**
     * Optional styled message; when it is non-empty it is shown in place of content.
     */
    private CharSequence charSequence;

    private onSingleClickListener onSingleClickListener;
    private onDoubleClickListener onDoubleClickListener;


    public CommonTipsDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        // Transparent window background, so only what the layout itself draws is visible around
        // the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Touches outside the dialog do not close it, so it ends through a button or through the
        // back key, which keeps the Dialog default.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_common_tips);
        initView();
    }

    public void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_tips_title);
        mTvContent = (TextView) findViewById(R.id.tv_tips_content);
        mTvLeft = (TextView) findViewById(R.id.tv_tips_left);
        mTvRight = (TextView) findViewById(R.id.tv_tips_right);
        mTvSingle = (TextView) findViewById(R.id.tv_tips_single);

        // TYPE_SINGLE hides the pair and shows the single button; TYPE_DOUBLE only hides the
        // single button and relies on the layout for the pair's visibility.
        switch (type) {
            case TYPE_SINGLE:
                mTvLeft.setVisibility(View.GONE);
                mTvRight.setVisibility(View.GONE);
                mTvSingle.setVisibility(View.VISIBLE);
                break;
            case TYPE_DOUBLE:
                mTvSingle.setVisibility(View.GONE);
                break;
        }
        mTvTitle.setText(title);
        // A styled message takes the place of plain content. It is left-aligned and given
        // LinkMovementMethod so that clickable spans in it respond to taps.
        if (!TextUtils.isEmpty(charSequence)) {
            mTvContent.setGravity(Gravity.LEFT);
            mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
            mTvContent.setText(charSequence);
        } else {
            mTvContent.setText(content);
        }
        mTvLeft.setText(left);
        mTvRight.setText(right);
        mTvSingle.setText(single);
        // All three buttons are wired whatever the type; the type only decides which of them are
        // visible.
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mTvSingle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each listener runs before dismiss, while the dialog is still showing; the left and right
        // buttons use onDoubleClickListener and the single button uses onSingleClickListener.
        switch (v.getId()) {
            case R.id.tv_tips_left:
                onDoubleClickListener.onLeft();
                dismiss();
                break;
            case R.id.tv_tips_right:
                onDoubleClickListener.onRight();
                dismiss();
                break;
            case R.id.tv_tips_single:
                onSingleClickListener.onSingle();
                dismiss();
                break;
        }
    }

    /**
     * Overloads Dialog.setTitle with a String parameter. It only stores the text for the layout's
     * title view, which initView fills, and returns this for chaining.
     */
    public CommonTipsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonTipsDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * When non-empty, this takes precedence over setContent.
     */
    public CommonTipsDialog setCharSequence(CharSequence charSequence) {
        this.charSequence = charSequence;
        return this;
    }

    public CommonTipsDialog setLeftText(String left) {
        this.left = left;
        return this;
    }

    public CommonTipsDialog setRightText(String right) {
        this.right = right;
        return this;
    }

    public CommonTipsDialog setSingleText(String single) {
        this.single = single;
        return this;
    }

    public CommonTipsDialog setOnDoubleClickListener(CommonTipsDialog.onDoubleClickListener onDoubleClickListener) {
        this.onDoubleClickListener = onDoubleClickListener;
        return this;
    }

    public CommonTipsDialog setOnSingleClickListener(CommonTipsDialog.onSingleClickListener onSingleClickListener) {
        this.onSingleClickListener = onSingleClickListener;
        return this;
    }

    /**
     * Callback for the TYPE_SINGLE button.
     */
    public interface onSingleClickListener {
        void onSingle();
    }

    /**
     * Callbacks for the TYPE_DOUBLE pair.
     */
    public interface onDoubleClickListener {
        void onLeft();

        void onRight();
    }
}
