/*
 * A centered dialog with a message and one or two buttons. The setText overloads store the texts,
 * pick two-button mode (showType 2) or right-only mode (showType 1, left layout hidden) and apply
 * them at once through setView. setView writes to views found in initView, so setText must follow
 * the dialog's creation, that is after show. Back presses and button taps dismiss only while
 * isDismiss is true.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;

public class BlackDialog extends AppDialog {


    private TextView tvLeft;
    private TextView tvRiht;
    private TextView tvContent;
    private String contentText;
    private String btnLText;
    private String btnRText;
    /**
     * 1 hides the left button's layout; any other value shows it. Each setText overload sets it.
     */
    int  showType= 2;
    public BlackDialog(Context context) {
        super(context);

    }

    @Override
    public int getContentView() {
        return R.layout.dialog_black;
    }
    private View layoutLeft;
    @Override
    public void initView() {
        getWindow().setGravity(Gravity.CENTER);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvRiht = (TextView) findViewById(R.id.tv_right);
        layoutLeft = findViewById(R.id.layout_left);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvLeft.setOnClickListener(this);
        tvRiht.setOnClickListener(this);


    }
    private void setView(){
        // Empty or null texts leave whatever the layout already shows. So the two-argument setText
        // keeps any left text set earlier.
        if (!TextUtils.isEmpty(contentText)){
            tvContent.setText(contentText);
        }
        if (!TextUtils.isEmpty(btnLText)){
            tvLeft.setText(btnLText);
        }
        if (!TextUtils.isEmpty(btnRText)){
            tvRiht.setText(btnRText);
        }
        layoutLeft.setVisibility(showType == 1 ? View.GONE : View.VISIBLE);

    }
    public void setText(String contentText,String btnLText,String btnRText){
        // Each setText turns dismissing back on, so setDismiss(false) only holds when it is called
        // after setText.
        isDismiss = true;
        this.contentText = contentText;
        this.btnLText = btnLText;
        this.btnRText = btnRText;
        showType = 2;
        setView();
    }
    public void setText(String contentText,String btnRText){
        isDismiss = true;
        this.contentText = contentText;
        this.btnRText = btnRText;
        showType = 1;
        setView();
    }

    boolean isDismiss = true;
    public void setDismiss(boolean isDismiss) {
        this.isDismiss = isDismiss;
    }

    public void setOnHihtClickListener(onHihtClick listener) {
        this.listener = listener;
    }

    private onHihtClick listener;

    @Override
    public void onBackPressed() {
        if (isDismiss)
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                if (listener!=null)
                    listener.onLeftClick();
                // When isDismiss is false a tap only notifies the listener, and closing the dialog
                // is left to the caller.
                if (isDismiss){

                this.dismiss();}
                break;
            case R.id.tv_right:
                if (listener!=null)
                    listener.onRightClick();
                if (isDismiss){
                this.dismiss(); }
                break;
        }
    }

    public interface onHihtClick {
        void onLeftClick();
        void onRightClick();
    }

}
