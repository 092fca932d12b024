/*
 * A hint bar inflated from view_hint_black that shows a message with one or two text buttons and
 * forwards button clicks to an onHihtClick listener. Callers fill it through setBlackHintView and
 * register the listener with setOnHihtClickListener. The view handles both button clicks itself
 * and routes them by view id.
 */
package com.velvivan.xiaogouzaijia.ui.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;

public class BlackHintView extends LinearLayout implements View.OnClickListener {

    private TextView tvDesc;
    private TextView btnLeft;
    private TextView btnRight;
    Context           context;
    /**
     * May stay null, in which case button clicks do nothing.
     */
    onHihtClick       listener;

    public BlackHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this LinearLayout before initView looks up its children, so
        // the lookups find them.
        LayoutInflater.from(context).inflate(R.layout.view_hint_black, this, true);
        initView();
    }

    public BlackHintView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_hint_black, this, true);
        this.context = context;
        initView();
    }

    private void initView() {
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        btnLeft = (TextView) findViewById(R.id.btn_left);
        btnRight = (TextView) findViewById(R.id.btn_right);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
    }

    /**
     * An empty or null left label hides the left button with GONE, so it takes no space; the right
     * button's text is always set and its visibility is left alone.
     */
    public void setBlackHintView(String desc, String leftButton, String rightButton) {
        tvDesc.setText(desc);
        if(TextUtils.isEmpty(leftButton)){
            btnLeft.setVisibility(GONE);
        }else {
            btnLeft.setVisibility(VISIBLE);
            btnLeft.setText(leftButton);
        }
        btnRight.setText(rightButton);
    }

    public void setOnHihtClickListener(onHihtClick listener) {
        this.listener = listener;
    }


    /**
     * The left button calls onLeftClick and the right button calls onRightClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                if (listener != null) {
                    listener.onLeftClick();
                }
                break;
            case R.id.btn_right:
                if (listener != null) {
                    listener.onRightClick();
                }
                break;

        }
    }

    public interface onHihtClick {
        void onLeftClick();

        void onRightClick();
    }
}
