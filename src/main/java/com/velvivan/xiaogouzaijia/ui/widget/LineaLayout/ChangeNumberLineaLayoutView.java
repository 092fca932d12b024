/*
 * A quantity stepper made of a minus button, an editable number field and a plus button, inflated
 * from item_change_number. The plus and minus clicks change an internal counter and write it into
 * the field. A text watcher on the field shows the minus button with one background when the value
 * is zero and another when it is not. getData returns whatever text the field holds, so typed
 * input and setContent bypass the counter.
 */
package com.velvivan.xiaogouzaijia.ui.widget.LineaLayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;

public class ChangeNumberLineaLayoutView extends LinearLayout {

    private TextView tvDis;
    private EditText etContent;
    private TextView tvAdd;

    /**
     * The buttons step from this counter, which starts at 1. Typing or setContent does not update
     * it, so clicks continue from the last clicked value: with count 3, if the user types 10,
     * pressing plus shows 4.
     */
    private int count = 1;

    Context context;

    public ChangeNumberLineaLayoutView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_change_number, this, true);
        this.context = context;
        initView();
    }

    public ChangeNumberLineaLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_change_number, this, true);
        this.context = context;
        initView();
    }

    public ChangeNumberLineaLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_change_number, this, true);
        this.context = context;
        initView();
    }

    public void setContent(String str) {
        etContent.setText(str);
    }


    public void initView() {

        tvDis = (TextView) findViewById(R.id.tv_dis);
        etContent = (EditText) findViewById(R.id.et_content);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        // Show the disabled minus button when the amount is zero
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty text, or text that does not parse as an int (for example "-" or a value
                // beyond int range), leaves the current background unchanged.
                if (!TextUtils.isEmpty(s.toString())) {
                    int value;
                    try {
                        value = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if(value==0){
                        tvDis.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_reduce_ban_300));
                    }else{
                        tvDis.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_reduce_300));
                    }
                }
            }
        });

        tvAdd.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                count++;
                etContent.setText(count + "");
            }
        });

        tvDis.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {

                // The counter stops at zero: pressing minus at 0 rewrites "0", and the watcher
                // keeps the zero-state background.
                if (count > 0) {
                    count--;
                }
                etContent.setText(count + "");
            }
        });
    }


    /**
     * Returns the raw field text, which may be empty or non-numeric, so callers must parse it
     * themselves.
     */
    public String getData() {
        return etContent.getText().toString();
    }

}
