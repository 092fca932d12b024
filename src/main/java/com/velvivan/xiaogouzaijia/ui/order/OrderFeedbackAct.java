/*
 * Shows a waiting screen for an order, using the OrderInfo passed in the "info" extra to fill the
 * message text and to open that order's detail page. initView reads the extra before looking up
 * the views, and setView runs last so that orderInfo and all three text views are set when it
 * writes the text and attaches the phone and order click listeners.
 */
package com.velvivan.xiaogouzaijia.ui.order;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.order.OrderInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;

/**
 * 等待家庭确认页面
 */

public class OrderFeedbackAct extends AppActivity{

    private TextView tvContent,tvNumber,tvOrder;

    private OrderInfo orderInfo;

    /**
     * Runs the base back handling and then closes this page; the action bar's left button calls
     * the same method.
     */
    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void initView() {
        initPage();
        // Must run before setView, which reads orderInfo for both the message and the order link.
        this.getIntentData();
        this.initActionBar();
        tvContent= (TextView) findViewById(R.id.tv_content);
        tvNumber= (TextView) findViewById(R.id.tv_number);
        tvOrder= (TextView) findViewById(R.id.tv_order);
        setView();
    }

    @Override
    public int getContentView() {
        return R.layout.act_order_feed_back;
    }


    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Stays null when the extra is missing; setView and the order click handler both check for
        // null.
        orderInfo= (OrderInfo) getIntent().getSerializableExtra("info");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText("等待家庭确认");
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
    }

    private void setView(){
        if (null!=orderInfo){
            // With no orderInfo the text view keeps whatever text the layout gives it.
            tvContent.setText("请耐心等待"+orderInfo.getFfName()+"的确认");
        }

        tvNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resource string is parsed as the URI, so it needs the tel: form for
                // ACTION_DIAL to open the dialer with the number filled in; the call itself is not
                // placed.
                Intent in = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.text_dialog_callPhone)));
                startActivity(in);
            }
        });

        tvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null!=orderInfo){
                    // Opens the detail page in the "forUser" role, the same key OrderListAct
                    // passes as isforUserOrFamily.
                    ActNavigator.getInstance().goToOrderDetailAct(OrderFeedbackAct.this,"forUser",orderInfo.getOrderId());
                }
            }
        });
    }

    @Override
    public void onErrorListener() {

    }
}
