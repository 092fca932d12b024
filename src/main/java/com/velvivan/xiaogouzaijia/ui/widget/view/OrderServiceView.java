/*
 * A row widget for ordering one extra service: it shows the service's name, icon and unit price,
 * and keeps a count that the add and subtract buttons and the typed count all change. The subtotal
 * is price times count, shown with two decimals. Each change calls back the AllListener so the
 * owner can recompute its totals. The ServerType constructor fills the row and wires the handlers
 * through setView, while the AttributeSet constructor only finds the child views. setOnAllListener
 * has to be called before the user touches the row, because every handler calls the listener
 * without a null check.
 */
package com.velvivan.xiaogouzaijia.ui.widget.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.initallserver.ServerType;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.utils.Arith;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

public class OrderServiceView extends LinearLayout {

    public ImageView ivLogo;
    public EditText etCount;
    public TextView tvName;
    public TextView btnAdd;
    public TextView btnSubtract;
    public TextView tvAmount;
    public TextView tvPrice;


    /**
     * Set and read only through its accessors, while fsId is copied from the ServerType in
     * setView.
     */
    String ptId;
    String fsId;
    double price = 0;
    int count = 0;
    double amount = 0;
    int drawable;

    ServerType info;
    Context context;

    private AllListener listener;

    public OrderServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_order_service, this, true);
        initView();
    }

    /**
     * The context must be an Activity, because setView casts it when it loads the icon.
     */
    public OrderServiceView(Context context, ServerType info) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_order_service, this, true);
        this.info = info;
        this.context = context;
        initView();
        setView();
    }

    public void setOnAllListener(AllListener listener) {
        this.listener = listener;
    }

    private void initView() {
        ivLogo = (ImageView) this.findViewById(R.id.order_otherService_iv_logo);
        etCount = (EditText) this.findViewById(R.id.order_otherService_et_count);
        btnAdd = (TextView) this.findViewById(R.id.order_otherService_btn_add);
        btnSubtract = (TextView) this.findViewById(R.id.order_otherService_btn_subtract);
        tvAmount = (TextView) this.findViewById(R.id.order_otherService_tv_amount);
        tvName = (TextView) this.findViewById(R.id.order_otherService_tv_name);
        tvPrice = (TextView) this.findViewById(R.id.order_otherService_tv_price);
    }

    /**
     * Needs info to be set; calling it on a view built from XML, where info is null, throws.
     */
    public void setView() {

        setPrice(info.getPrice());
        setFsId(info.getFsId());
        tvName.setText(getName());
        ImageUtil.getInstance().getImage((Activity)context, info.getIcon(), ivLogo);
        tvPrice.setText(StringUtil.roundTwotoString(getPrice()) + "元/次");

        btnAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                count += 1;
                setCount(count);
                // Setting the text also fires the TextWatcher below, which parses the same number
                // back into count and calls the listener a second time.
                etCount.setText(getCount() + "");
                tvAmount.setText(StringUtil.roundTwotoString(getAmount()) + "元");
                listener.onClick();
            }
        });
        btnSubtract.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the button at 0, so a click on 0 changes nothing and does not notify the
                // listener.
                if (count > 0) {
                    count -= 1;
                    setCount(count);
                    etCount.setText(getCount() + "");
                    tvAmount.setText(StringUtil.roundTwotoString(getAmount()) + "元");
                    listener.onClick();
                }
            }
        });
        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each keystroke sets the count straight from the field, so typing "12" sets count
                // to 1 and then to 12, notifying the listener both times.
                if (!TextUtils.isEmpty(s.toString())) {
                    // Text that is no int (letters, or digits beyond int range) counts as 0, as a
                    // cleared field does.
                    int mm;
                    try {
                        mm = Integer.valueOf(s.toString());
                    } catch (NumberFormatException e) {
                        mm = 0;
                    }
                    setCount(mm);
                    tvAmount.setText(StringUtil.roundTwotoString(getAmount()) + "元");
                    listener.onClick();
                } else {
                    // A cleared field counts as zero but leaves the shown amount as it was.
                    setCount(0);
                    listener.onClick();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setLineHide() {
    }

    public String getName() {
        return info.getContent();
    }

    public String getPtId() {
        return ptId;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public String getFsId() {
        return fsId;
    }

    public void setFsId(String fsId) {
        this.fsId = fsId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Computed on each call, not stored: with a price of 12.5 and a count of 3, Arith.mul gives
     * 37.5.
     */
    public double getAmount() {
        return Arith.mul(getPrice(), getCount());
    }


    /**
     * Fired after each count change so the owner can read getCount or getAmount again.
     */
    public interface AllListener {
        void onClick();
    }
}
