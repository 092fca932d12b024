/*
 * Edits one value in a dialog whose field, title, hint and validation depend on a type constant:
 * free text, nickname, phone, WeChat, QQ or price. initView configures the field for the type,
 * attaches a watcher for prices, and only then writes the starting value, so that value passes
 * through the watcher. On submit, onClick checks the text by the same type; on failure it shows
 * the current hint through ActManager and keeps the dialog open, otherwise it gives the text to
 * the ResultListener and dismisses.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.ActManager;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner.ResultListener;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

public class InputDialog extends Dialog implements View.OnClickListener {
    private EditText etInput;
    public ResultListener listener;
    /**
     * One of the CHANGE constants below; the one-argument constructor leaves it 0, which is
     * CHANGETEXT.
     */
    int TYPE = 0;
    /**
     * The message shown when submitting fails; initView sets a default for most types, and onClick
     * may replace it.
     */
    String hint = "";
    boolean isPass = true;
    Context context;
    String value,title;
    public static final int CHANGETEXT = 0;
    public static final int CHANGENAME = 1;
    public static final int CHANGEPHONE = 2;
    public static final int CHANGEWECHAT = 3;
    public static final int CHANGEQQ = 4;
    public static final int CHANGEPRICE = 5;

    private TextView tvTitle;

    public InputDialog(Context context) {
        super(context, R.style.spinner_dialog);
        this.context = context;
    }


    public InputDialog(Context context,String value,int type) {
        super(context, R.style.spinner_dialog);
        this.context = context;
        this.TYPE = type;
        this.value = value;
    }

    /**
     * Only CHANGETEXT reads title, for both the heading and its empty-field hint.
     */
    public InputDialog(Context context, String title ,String value, int type) {
        super(context, R.style.spinner_dialog);
        this.context = context;
        this.TYPE = type;
        this.value = value;
        this.title = title;
    }

    Button mSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        etInput = (EditText) findViewById(R.id.et_input_text);
        mSubmit = (Button)findViewById(R.id.btn_submit);
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.input_layout);
        tvTitle = (TextView)findViewById(R.id.hint_title);
        switch (TYPE) {
            case CHANGETEXT:
                etInput.setMaxEms(2000);
                tvTitle.setText(title);
                hint = title + context.getString(R.string.un_null);
                etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                etInput.setGravity(Gravity.TOP);
                etInput.setSingleLine(false);

                etInput.setHorizontallyScrolling(false);
                break;
            case CHANGENAME:
                etInput.setMaxEms(9);
                tvTitle.setText(R.string.new_nickname_hint);
                etInput.setInputType(InputType.TYPE_CLASS_TEXT);
                hint = getContext().getString(R.string.toast_no_check_nickname);
                break;
            case CHANGEPHONE:
                tvTitle.setText(R.string.please_input_phone_code);
                etInput.setMaxEms(11);
                etInput.setInputType(InputType.TYPE_CLASS_PHONE);
                if (etInput.getText().toString().length() < 11) {
                    hint = context.getString(R.string.aboutuser_input_phone_hint_number11);
                    isPass = false;
                }else {
                    etInput.setInputType(InputType.TYPE_CLASS_PHONE);
                    hint = getContext().getString(R.string.toast_no_phone);
                    isPass = false;
                }

                break;

            case CHANGEQQ:
                tvTitle.setText(R.string.please_qq);
                etInput.setMaxEms(15);
                etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                hint = getContext().getString(R.string.apply_toast_qqNullCheck);
                break;

            case CHANGEWECHAT:
                tvTitle.setText(R.string.please_weichat);
                etInput.setMaxEms(15);
                etInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case CHANGEPRICE:
                tvTitle.setText(R.string.modify_order_price);
                hint = context.getString(R.string.price_un_0);
                etInput.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_DECIMAL);
                etInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Empty text disables submit and returns early, before Double.valueOf,
                        // which cannot parse an empty string.
                        if (StringUtil.isEmpty(s.toString())){
                            if (mSubmit.isEnabled() ){
                                isPayEnbled(false);
                            }
                            return;
                        }
                        // A leading point gets a "0" put before it. setText calls this watcher
                        // again with the new text, which then parses and sets the button state.
                        if (s.toString().indexOf(".") == 0) {
                            if (mSubmit.isEnabled() ){
                                isPayEnbled(false);
                            }
                            etInput.setText("0" + s);
                            etInput.setSelection(etInput.getText().length());
                            return;
                        }
                        // Values of 100000 or more disable submit and show a toast, and the block
                        // below then shortens them; values from 0 up to below that enable submit.
                        if (Double.valueOf(s.toString()) >= 100000) {
                            if (mSubmit.isEnabled() ){
                                isPayEnbled(false);
                            }
                            Toast.makeText(getContext(), R.string.price_max, Toast.LENGTH_SHORT).show();
                        }else if (Double.valueOf(s.toString()) < 0){
                            if (mSubmit.isEnabled()) {
                                isPayEnbled(false);
                            }
                        }else{
                            isPayEnbled(true);
                        }
                        // 最多保留两位小数
                        if (s.toString().contains(".")) {
                            // Digits after the point beyond two are cut off: "3.456" gives 5 - 1 -
                            // 1 = 3 > 2, so the text becomes substring(0, 4) = "3.45", and setText
                            // runs this watcher again on the result.
                            if ((s.length() - 1 - s.toString().indexOf(".")) > 2) {
                                s = s.toString().substring(0, s.toString().indexOf(".") + 3);
                                etInput.setText(s);
                                etInput.setSelection(s.length());
                            }
                        }
                        // An oversized value loses one integer digit: "123456.7" drops the
                        // character just before the point and becomes "12345.7", and "100000" is
                        // cut to its first five characters, "10000".
                        if (Double.valueOf(s.toString()) >= 100000){
                            if(s.toString().contains(".")){
                                s = (s.toString().substring(0, s.toString().indexOf(".") - 1)) + s.toString().substring(s.toString().indexOf("."));
                            }else{
                                s = s.toString().substring(0, 5);
                            }
                            etInput.setText(s);
                            etInput.setSelection(s.length());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                break;
        }

        // Written after the watcher is attached, so a starting price is checked at once, and a
        // null or empty value goes through the empty branch and disables submit.
        etInput.setText(value);
        mSubmit.setOnClickListener(this);
    }

    /**
     * A disabled button gets no clicks, so onClick is not reached for prices the watcher rejected;
     * the grey or yellow colour mirrors that state.
     */
    private void isPayEnbled(boolean enbled) {
        if (enbled) {
            mSubmit.setTextColor(getContext().getResources().getColor(R.color.yellow));
        }else {
            mSubmit.setTextColor(getContext().getResources().getColor(R.color.middle_gray));
        }
        mSubmit.setEnabled(enbled);
    }

    /**
     * 设置输入结果回调
     *
     * @param listener
     */
    public void setOnResultListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 确认
            case R.id.btn_submit:
                String text = etInput.getText().toString();
                // Each type sets isPass from the current text alone, so an earlier result never
                // carries over.
                switch (TYPE) {
                    case CHANGETEXT:
                        if (TextUtils.isEmpty(text)) {
                            isPass = false;
                        }else {
                            isPass = true;
                        }
                        break;
                    case CHANGENAME:
                        if (TextUtils.isEmpty(text)) {
                            hint = getContext().getString(R.string.toast_no_check_nickname);
                            isPass = false;
                        }else {
                            isPass = true;
                        }
                        break;
                    case CHANGEPHONE:
                        if (TextUtils.isEmpty(text)) {
                            hint = getContext().getString(R.string.toast_no_phone);
                            isPass = false;
                        }
                        // This runs even when the empty check above failed, and empty text also
                        // has length 0 < 11, so its hint ends up as the eleven-digit message.
                        if (text.length() < 11) {
                            hint = context.getString(R.string.aboutuser_input_phone_hint_number11);
                            isPass = false;
                        }else {
                            isPass = true;
                        }
                        break;
                    case CHANGEQQ:
                        if (TextUtils.isEmpty(text)) {
                            hint = context.getString(R.string.qq_null);
                            isPass = false;
                        }else {
                            isPass = true;
                        }
                        break;
                    case CHANGEWECHAT:
                        if (TextUtils.isEmpty(text)) {
                            hint = getContext().getString(R.string.weichat_null);
                            isPass = false;
                        } else if (text.length() < 6) {
                            hint = context.getString(R.string.aboutuser_input_phone_hint_wechat6);
                            isPass = false;
                        } else if (!StringUtil.isEnglishLetters(String.valueOf(text.charAt(0))) || StringUtil.isContainCN(text)) {
                            isPass = false;
                            hint = context.getString(R.string.aboutuser_input_phone_hint_wechat_invain);
                        }else {
                            isPass = true;
                        }
                        break;
                    case CHANGEPRICE:
                        // Empty text and any zero value are refused. Other input has already
                        // been bounded by the watcher.
                        if(TextUtils.isEmpty(text) || Double.valueOf(text) == 0){
                            isPass = false;
                            hint = context.getString(R.string.price_input_error);
                        }else{
                            isPass = true;
                        }
                        break;
                    default:
                        // Type values outside the six constants skip validation altogether.
                        isPass = true;
                        break;
                }

                if (!isPass){
                    ActManager.getScreenManager().toast(hint);
                    return;
                }
                // No null check is made, so setOnResultListener has to be called before submit can
                // be tapped.
                listener.onResultValue(text);
                dismiss();
                break;

            default:
                break;
        }
    }
}
