/*
 * Centered hint dialog that shows either a service-fee notice built from an OrderSetting or a
 * caller-supplied title and message, depending on which constructor was used. initView fills the
 * title and content views and shows or hides the ll_server block to match; tapping tv_ok dismisses
 * it.
 */
package com.velvivan.xiaogouzaijia.ui.insurance;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.other.OrderSetting;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.AppDialog;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

public class OrderHintDialog extends AppDialog {
    private TextView tvTitle;
    private TextView tvContent;
    String title;
    String content;
    /**
     * Non-null only when the OrderSetting constructor was used; initView checks this to choose the
     * fee layout over the plain title and content.
     */
    OrderSetting set;

    public OrderHintDialog(Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
    }

    public OrderHintDialog(Context context, OrderSetting set) {
        super(context);
        this.set = set;
    }

    @Override
    public void initView() {
        getWindow().setGravity(Gravity.CENTER);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        View llServer = findViewById(R.id.ll_server);
        if (set != null) {
            tvTitle.setText(R.string.server_price_title);
            llServer.setVisibility(View.VISIBLE);
            // Charge type "1" shows the charge as a percentage and "2" as an amount with the 元
            // suffix; an empty or other type leaves tv_content as the layout defines it.
            if (!StringUtil.isEmpty(set.getCharge_type()) && set.getCharge_type().equals("1")) {
                String cost = set.getCharge() % 1 == 0 ? String.valueOf(set.getCharge())
                        : String.valueOf(set.getCharge());
                tvContent.setText(getString(R.string.server_price_content, cost + "%"));
            } else if (!StringUtil.isEmpty(set.getCharge_type()) && set.getCharge_type().equals("2")) {
                tvContent.setText(getString(R.string.server_price_content, set.getCharge() + "元"));
            }
        } else {
            // String concatenation turns a null title or content into the text null instead of
            // throwing.
            tvTitle.setText("" + title);
            tvContent.setText("" + content);
            llServer.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                dismiss();
                break;
        }
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_hint_order;
    }
}
