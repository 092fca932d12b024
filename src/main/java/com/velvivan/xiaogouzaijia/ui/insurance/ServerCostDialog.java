/*
 * Centered dialog that states a service charge, formatting it by charge type and restyling the
 * amount inside the formatted sentence with a yellow text appearance. The type and the raw charge
 * string come from the constructor and are read in initView; iv_close dismisses the dialog.
 */
package com.velvivan.xiaogouzaijia.ui.insurance;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.AppDialog;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

public class ServerCostDialog extends AppDialog {
    String chargeType;
    String charge;

    public ServerCostDialog(Context context, String chargeType, String charge) {
        super(context);
        this.chargeType = chargeType;
        this.charge = charge;

    }

    @Override
    public void initView() {
        showLocation(Gravity.CENTER);
        findViewById(R.id.iv_close).setOnClickListener(this);
        TextView tvCost = (TextView) findViewById(R.id.tv_cost);
        // Type "1" needs a parseable charge. A whole value drops its fraction, so "5.0" or "5"
        // shows 5%, while "2.5" stays 2.5%.
        if (!StringUtil.isEmpty(chargeType) && chargeType.equals("1") && isNumber(charge)) {
            String cost = (double) Double.valueOf(charge) % 1 == 0 ? String.valueOf(Double.valueOf(charge).intValue())
                    : String.valueOf(Double.valueOf(charge));
            tvCost.setText(getString(R.string.server_price_content, cost + "%"));
            // The span starts at index 13 and covers cost plus its one suffix character, so cost
            // "5" gives [13, 15); setSpan throws if the formatted sentence is shorter than that
            // end.
            SpannableString nextLine = new SpannableString(tvCost.getText().toString());
            nextLine.setSpan(new TextAppearanceSpan(getContext(),
                    R.style.font_style_text_yellow), 13, cost.length() + 13 + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCost.setText(nextLine);
        } else if (!StringUtil.isEmpty(chargeType) && chargeType.equals("2")
                && !StringUtil.isEmpty(charge)) {
            // Type "2" uses the charge string as given and only checks that it is non-empty, then
            // highlights it the same way; other types leave tv_cost unchanged.
            tvCost.setText(getString(R.string.server_price_content, charge + "元"));
            SpannableString nextLine = new SpannableString(tvCost.getText().toString());
            nextLine.setSpan(new TextAppearanceSpan(getContext(),
                    R.style.font_style_text_yellow), 13, charge.length() + 13 + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCost.setText(nextLine);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    /**
     * True for any text Double.valueOf accepts, such as "3" or "1e2", and false for null or
     * unparseable text, which stops the type "1" branch from throwing when it parses.
     */
    private boolean isNumber(String s) {
        if (s == null) {
            return false;
        }
        try {
            Double.valueOf(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_servercost;
    }
}
