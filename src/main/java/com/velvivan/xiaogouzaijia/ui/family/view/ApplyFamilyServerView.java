package com.velvivan.xiaogouzaijia.ui.family.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamServPrice;

/**
 * One service price row of the family application: a check box with the service name, the price
 * entry and its unit. getApplyData gives the price when the row is checked, otherwise null.
 */
public class ApplyFamilyServerView extends ServerPriceRow {

    private FamServPrice price;

    public ApplyFamilyServerView(Context context) {
        super(context);
    }

    public ApplyFamilyServerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ApplyFamilyServerView(Context context, FamServPrice price) {
        super(context);
        this.price = price;
        cbName.setText(ServerLabels.label(price.getServType(), price.getPetType()));
        tvUnit.setText(ServerLabels.unit(price.getServType()));
        String value = price.getServPrice();
        if (!TextUtils.isEmpty(value)) {
            etPrice.setText(value);
            cbName.setChecked(true);
        }
    }

    public FamServPrice getApplyData() {
        if (price == null || !cbName.isChecked())
            return null;
        price.setServPrice(etPrice.getText().toString().trim());
        return price;
    }
}
