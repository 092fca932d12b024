/*
 * Shows a small result dialog with a title, a description and a price, built from strings given to
 * the constructor and written into the views of R.layout.dialog_integral when the dialog is
 * created. Inside onCreate the views are found first and filled second. A close icon dismisses the
 * dialog, and when autoDismiss is true, show also schedules its own dismissal.
 */
package com.velvivan.xiaogouzaijia.ui.integral.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;

public class IntegralDialog extends Dialog implements View.OnClickListener{
    private AppActivity activity;
    //  戳开时间 2秒
    private long dismissTime = 2000;
    //   是否自动消失
    private boolean autoDismiss = false;
    private ImageView ivClose;
    private TextView tvTitle,tvDescribe,tvPrice;

    private String titleText;
    private String contentText;
    private String priceText;

    private String btnRText;

    public IntegralDialog(AppActivity activity, String title, String content, String priceValue, boolean autoDismiss) {
        super(activity, R.style.spinner_dialog);
        this.titleText = title;
        this.contentText = content;
        this.priceText = priceValue;
        this.autoDismiss = autoDismiss;
        this.activity= activity;
    }
    /**
     * Same as the five-argument constructor, but the title is always the task_finish string
     * resource taken from the activity.
     */
    public IntegralDialog(AppActivity activity, String content, String priceValue, boolean autoDismiss) {
        super(activity, R.style.spinner_dialog);
        this.titleText = activity.getString(R.string.task_finish);
        this.contentText = content;
        this.priceText = priceValue;
        this.autoDismiss = autoDismiss;
        this.activity= activity;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_integral);
        // initView must run before setView, because setView writes into the TextView fields that
        // initView looks up.
        initView();
        setView();

    }

    @Override
    public void show() {
        // If super.show throws, the exception is printed and swallowed, and no timed dismissal is
        // posted, since that step comes after it.
        try {
            super.show();
            // When autoDismiss is set, dismissal is scheduled on each successful show, dismissTime
            // (2000 ms) later, on a Handler bound to the calling thread's looper.
            if (autoDismiss) new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        IntegralDialog.this.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, dismissTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initView()
    {
        ivClose= (ImageView) findViewById(R.id.dialog_integral_iv_close);
        tvTitle = (TextView) findViewById(R.id.dialog_integral_tv_title);
        tvDescribe = (TextView) findViewById(R.id.dialog_integral_tv_describe);
        tvPrice = (TextView) findViewById(R.id.dialog_integral_tv_price);

        ivClose.setOnClickListener(this);
    }
    /**
     * Concatenating with an empty string turns a null title or description into the text "null",
     * while the price is passed on as it is.
     */
    private void setView() {
        tvTitle.setText(""+titleText);
        tvDescribe.setText(""+contentText);
        tvPrice.setText(priceText);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener in initView, so the single case
        // covers every click it receives.
        switch (v.getId()) {
            case R.id.dialog_integral_iv_close:
                dismiss();
                break;
        }
    }
}
