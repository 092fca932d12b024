/*
 * Builds a read-only row of name and price in code, with no layout file. ServerLabels gives the
 * service name from the service and pet type and the unit from the service type.
 */
package com.velvivan.xiaogouzaijia.ui.family.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamServPrice;

/**
 * Read-only service price row on the family detail page: service name on the left, price and
 * unit on the right.
 */
public class FamilyDetailServerView extends LinearLayout {

    private TextView tvName;
    private TextView tvPrice;

    public FamilyDetailServerView(Context context) {
        super(context);
        init(context);
    }

    public FamilyDetailServerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FamilyDetailServerView(Context context, FamServPrice price) {
        super(context);
        init(context);
        tvName.setText(ServerLabels.label(price.getServType(), price.getPetType()));
        // The unit starts with 元, so substring(1) keeps only the slash part behind the ¥ price. A
        // price of 50 with service type 1 shows ¥50/天, and with type 2 or 3 it shows ¥50/次.
        tvPrice.setText("¥" + price.getServPrice() + ServerLabels.unit(price.getServType()).substring(1));
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Eight dp of vertical padding, scaled by density, for example 16 px at density 2.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        tvName = new TextView(context);
        tvName.setTextColor(Color.parseColor("#5d5d5d"));
        // Width 0 with weight 1 lets the name fill whatever space the price leaves, which keeps
        // the price at the right edge.
        addView(tvName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvPrice = new TextView(context);
        tvPrice.setTextColor(Color.parseColor("#ff9c00"));
        addView(tvPrice, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
