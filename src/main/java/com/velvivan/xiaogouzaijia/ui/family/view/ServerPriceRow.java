/*
 * Builds the shared check box, price entry and unit row in code, for ApplyFamilyServerView and
 * EditFamilyServerView to fill. Both constructors run init before returning, so the three views
 * exist by the time a subclass constructor sets their text or check state.
 */
package com.velvivan.xiaogouzaijia.ui.family.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Service price row: a check box with the service name, the price entry and its unit.
 */
class ServerPriceRow extends LinearLayout {

    /**
     * Package-private so the subclasses in this package can set and read them directly.
     */
    CheckBox cbName;
    EditText etPrice;
    TextView tvUnit;

    public ServerPriceRow(Context context) {
        super(context);
        init(context);
    }

    public ServerPriceRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Twelve dp on the sides and half that above and below, for example 24 px and 12 px at
        // density 2.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        cbName = new CheckBox(context);
        cbName.setTextColor(Color.parseColor("#333333"));
        addView(cbName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        etPrice = new EditText(context);
        // Number input takes whole numbers only, and the text is right-aligned and at least four
        // ems wide.
        etPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
        etPrice.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        etPrice.setMinEms(4);
        addView(etPrice, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvUnit = new TextView(context);
        tvUnit.setTextColor(Color.parseColor("#8b8b8b"));
        addView(tvUnit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
