/*
 * A centered dialog with a title, a body and either two buttons or one, chosen by type. The
 * chainable setters only store values, which initView copies into the views when the dialog is
 * first created, so they must be called before show. The body uses a supplied CharSequence as-is;
 * otherwise the content string has the fixed phrase marked with a span that opens a web page. Each
 * button tap calls its listener and then dismisses.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 加群二维码弹框
 */
public class AddQRCodeDialog extends Dialog implements View.OnClickListener {

    private String title;
    private String content;
    private CharSequence charSequence;
    private String left;
    private String right;
    private String single;
    private onDoubleClickListener onDoubleClickListener;
    private onSingleClickListener onSingleClickListener;
    //两个按钮
    public final static int TYPE_DOUBLE = 1;
    //单个按钮
    public final static int TYPE_SINGLE = 0;
    /**
     * TYPE_SINGLE hides the left and right buttons. TYPE_DOUBLE hides the single one. Any other
     * value leaves all three as the layout defines them.
     */
    private int type;//dialog类型

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvLeft;
    private TextView mTvRight;
    private TextView mTvSingle;

    public AddQRCodeDialog(Context mContext, int type) {
        super(mContext);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fully transparent window background, so only the shape drawn by the layout is visible.
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_add_qr_code);
        initView();
    }

    public void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_tips_title);
        mTvContent = (TextView) findViewById(R.id.tv_tips_content);

        mTvLeft = (TextView) findViewById(R.id.tv_tips_left);
        mTvRight = (TextView) findViewById(R.id.tv_tips_right);
        mTvSingle = (TextView) findViewById(R.id.tv_tips_single);

        //控制按钮的数量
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
        // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the
        // content string. Link movement lets spans inside a supplied CharSequence receive taps.
        if(!TextUtils.isEmpty(charSequence)){
            mTvContent.setGravity(Gravity.LEFT);
            mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
            mTvContent.setText(charSequence);
        }else {
            mTvContent.setGravity(Gravity.LEFT);
            // A transparent highlight stops the tapped span from flashing a background color.
            mTvContent.setHighlightColor(Color.TRANSPARENT);
            mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
            // content must be non-null on this path, because SpannableString dereferences its
            // source. So either setCharSequence or setContent has to be called before show.
            SpannableString sp = new SpannableString(content);
            String regex = "立即下载";
            Pattern pa = Pattern.compile(regex);
            Matcher ma = pa.matcher(sp);
            // Matches are found left to right, and the span is set over each match's [start, end)
            // range. EXCLUSIVE_EXCLUSIVE keeps it from widening at either end.
            while(ma.find()) {
                int start = ma.start();
                int delta = ma.end();
                sp.setSpan(span, start, delta, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTvContent.setText(sp);
        }

        mTvLeft.setText(left);
        mTvRight.setText(right);
        mTvSingle.setText(single);

        // All three buttons get listeners even when hidden; gone views cannot be tapped, so only
        // the visible ones fire.
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mTvSingle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener matching the dialog type must be set, because it is called without a null
        // check. The dismiss comes after the callback, so the callback runs while the dialog is
        // still showing.
        switch (v.getId()) {
            case R.id.tv_tips_left:
                onDoubleClickListener.onLeft();
                this.dismiss();
                break;
            case R.id.tv_tips_right:
                onDoubleClickListener.onRight();
                this.dismiss();
                break;
            case R.id.tv_tips_single:
                onSingleClickListener.onSingle();
                this.dismiss();
                break;
        }
    }

    /**
     * Values are read only in initView, which runs once when the dialog is created; calling a
     * setter after that does not update the views.
     */
    public AddQRCodeDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public AddQRCodeDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public AddQRCodeDialog setCharSequence(CharSequence charSequence) {
        this.charSequence = charSequence;
        return this;
    }

    public AddQRCodeDialog setLeftText(String left) {
        this.left = left;
        return this;
    }

    public AddQRCodeDialog setRightText(String right) {
        this.right = right;
        return this;
    }

    public AddQRCodeDialog setSingleText(String single) {
        this.single = single;
        return this;
    }

    public AddQRCodeDialog setOnDoubleClickListener(onDoubleClickListener listener) {
        onDoubleClickListener = listener;
        return this;
    }

    public AddQRCodeDialog setOnSingleClickListener(onSingleClickListener listener) {
        onSingleClickListener = listener;
        return this;
    }

    public interface onDoubleClickListener {
        void onLeft();

        void onRight();
    }

    public interface onSingleClickListener {
        void onSingle();
    }

    /**
     * An instance field, built when the dialog is constructed, so it exists before initView
     * attaches it. A tap builds a WebShare with a fixed title, description and URL and opens it
     * through ActNavigator.
     */
    ClickableSpan span = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            WebShare webShare = new WebShare();
            webShare.setDescription("萌宠乐园");
            webShare.setTitle("萌宠乐园");
            webShare.setUrl("https://www.petpark.example");
            ActNavigator.getInstance().goToWebViewAct(getContext(), webShare);
        }
    };
}
