/*
 * Shows a centered dialog where the user enters a new price, checks it against a floor, and then
 * hands the text to a ResultListener. A TextWatcher rewrites the field on every change: it cuts
 * input to two decimals, drops a leading zero and caps the amount at 100000.00. When the field is
 * empty, it shows the minimum as a hint. The OK button rejects values below half of originalPrice
 * and values below 1, so the larger of the two is the effective floor; the close icon dismisses,
 * and tapping the input row refocuses the field and raises the keyboard.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner.ResultListener;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

public class ChangPriceDialog extends AppDialog {
    private ResultListener listener;
    private EditText etPrice;
    /**
     * Reference price; half of it is the lowest value the hints show and the OK check accepts.
     */
    double originalPrice;
    /**
     * Starting value, written into the field at the end of initView.
     */
    double changPrice;
    LinearLayout llPrice;
    private TextView tvHint;


    public ChangPriceDialog(Context context, double originalPrice, double changPrice) {
        super(context, R.style.spinner_dialog);
        this.originalPrice = originalPrice;
        this.changPrice = changPrice;
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_chang_price;
    }

    @Override
    public void initView() {
        showLocation(Gravity.CENTER);
        etPrice = ((EditText) findViewById(R.id.et_price));
        tvHint = ((TextView) findViewById(R.id.tv_hint));
        ((ImageView) findViewById(R.id.iv_close)).setOnClickListener(this);
        ((TextView) findViewById(R.id.btn_ok)).setOnClickListener(this);
        llPrice = (LinearLayout) findViewById(R.id.ll_input_price);
        llPrice.setOnClickListener(this);
        etPrice.requestFocus();
        // Numeric keyboard with a decimal point; the watcher below enforces the two-decimal,
        // leading-zero and maximum rules that the input type does not.
        etPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        // Each setText inside this watcher fires onTextChanged again with the rewritten text, so
        // each rule must produce text it would leave unchanged on the second pass, or the calls
        // would not stop.
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //小数点后最多保留两位
                if (s.toString().contains(".")) {
                    // Counts the digits after the point: for "12.345", length 6 minus 1 minus
                    // index 2 gives 3, so the text is cut to "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        // s is reassigned so the zero and maximum checks below run on the cut text
                        // rather than the raw input.
                        s = s.toString().substring(0,
                                s.toString().indexOf(".") + 3);
                        etPrice.setText(s);
                        etPrice.setSelection(s.length());
                    }
                }
                //将第一个输入的0覆盖掉
                if (s.toString().length() == 2) {
                    if (!s.toString().contains(".") && "0".equals(s.toString().charAt(0) + "")) {
                        etPrice.setText(s.toString().substring(1, s.toString().length()));
                        etPrice.setSelection(etPrice.getText().length());
                    }
                } else if (s.toString().length() >= 3) {
                    // Longer text drops the leading zero unless the second character is the point:
                    // "012" becomes "12", while "0.50" is left alone.
                    if ("0".equals(s.toString().charAt(0) + "") && !".".equals(s.toString().charAt(1) + "")) {
                        etPrice.setText(s.toString().substring(1, s.toString().length()));
                        etPrice.setSelection(etPrice.getText().length());
                    }
                }
                //限制最大金额，未输入时显示最低价格提示
                if (!TextUtils.isEmpty(s) && !".".equals(s.toString())) {
                    // Anything from 100000.01 up, e.g. "123456", is replaced by "100000.00".
                    if (Double.valueOf(s.toString()) >= 100000.01) {
                        etPrice.setText("100000.00");
                        etPrice.setSelection(etPrice.getText().length());
                    }
                } else {
                    // When the field is empty, the floor is shown as a hint; e.g. originalPrice 10
                    // gives the hint "≥5.0", and at 2 or less a fixed floor of 1.00 is shown
                    // instead.
                    if (originalPrice > 2) {
                        etPrice.setHint("≥" + (originalPrice * 0.5));
                        tvHint.setText("输入价格不得小于" + (originalPrice) + "元*50%");
                    } else {
                        etPrice.setHint("≥1.00");
                        tvHint.setText("输入价格不得小于1元");
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Moves the caret to the end if the field already holds text; the starting price is not
        // written until the last line of this method.
        if (!StringUtil.isEmpty(etPrice.getText().toString())) {
            Selection.setSelection(etPrice.getText(), etPrice.getText().toString().length());
        }
        // Sets the initial hint line: half of originalPrice when that is at least 1, otherwise the
        // fixed floor of 1.
        if (originalPrice * 0.5 >= 1) {
            tvHint.setText("最低不能少于" + originalPrice + "元*50%");
        } else {
            tvHint.setText("最低不能少于1元");
        }
        // The starting price is set after the watcher is attached, so it goes through the same
        // decimal, zero and maximum rules as typed input.
        etPrice.setText(StringUtil.roundTwotoString(changPrice));
    }


    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping anywhere on the input row focuses the field, puts the caret at the end and
            // asks the input method service to show the soft keyboard.
            case R.id.ll_input_price:
                etPrice.requestFocus();
                if (!StringUtil.isEmpty(etPrice.getText().toString())) {
                    Selection.setSelection(etPrice.getText(), etPrice.getText().toString().length());
                }
                InputMethodManager inputManager = (InputMethodManager) etPrice.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etPrice, 0);
                break;

            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_ok:
                // Empty text and a bare point are rejected before parsing, since
                // Double.parseDouble would throw on either.
                if (StringUtil.isEmpty(etPrice.getText().toString()) || ".".equals(etPrice.getText().toString())) {
                    toast(getString(R.string.input_chang_price));
                    return;
                }
                // Floor check: with originalPrice 10 the floor is 5, so "4.50" is refused with a
                // toast that shows the floor formatted by StringUtil.roundTwotoString.
                double price = originalPrice * 0.5;
                if (Double.parseDouble(etPrice.getText().toString()) < price) {
                    toast("最低不能少于" + StringUtil.roundTwotoString(price) + "元");
                    return;
                }
                // A second floor of 1 covers small originals: with originalPrice 1 the half-price
                // floor is 0.5, so "0.80" passes the check above but is refused here.
                if (Double.parseDouble(etPrice.getText().toString()) < 1) {
                    toast(R.string.price_is_0);
                    return;
                }
                // The listener gets the trimmed text, not a parsed number, and only after both
                // checks pass; this branch does not dismiss the dialog.
                if (listener != null) {
                    listener.onResultValue(etPrice.getText().toString().trim());
                }
                break;
        }
    }

}
