/*
 * Edits a free-text remark of up to 3000 characters and returns it to the caller. The current text
 * arrives in the "content" extra and is placed into the field. A text watcher turns the Save
 * button gold when the field has text and grey when it is empty. Save returns the text under
 * "desc" with result code ORDERDES and closes the screen, and an empty field is refused with a
 * toast.
 */
package com.velvivan.xiaogouzaijia.ui.order;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.ui.widget.view.EditLimitView;

public class OrderDescribeAct extends AppActivity implements View.OnClickListener {

    /**
     * Result code that the caller checks to know a remark came back in the "desc" extra.
     */
    public static final int ORDERDES = 456;
    private EditLimitView etDetailAddress;
    private String content;
    private TextView rightTv;

    @Override
    public int getContentView() {
        return R.layout.act_order_desc;
    }

    @Override
    public void onErrorListener() {

    }


    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        content = intent.getStringExtra("content");
    }

    @Override
    public void initView() {
        // initActionBar must run before setText(content) below, because setting the text fires the
        // watcher, which uses rightTv assigned in initActionBar.
        initActionBar();
        getIntentData();
        findViewById(R.id.iv_clean).setOnClickListener(this);
        etDetailAddress = (EditLimitView) findViewById(R.id.address_et_detailAddress);
        etDetailAddress.setLimit(3000);
        etDetailAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               rightTv.setTextColor(ContextCompat.getColor(OrderDescribeAct.this, s.length() > 0 ?
                       R.color.golden_yellow : R.color.middle_gray));
            }
        });
        etDetailAddress.setText(content);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText("备注信息");
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backKeyCallBack();
            }
        });
        rightTv = addRightOnClickListener("保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(etDetailAddress.getText().toString())) {
                    Intent intent = new Intent();
                    intent.putExtra("desc", etDetailAddress.getText().toString());
                    setResult(ORDERDES, intent);
                    backKeyCallBack();
                } else {
                    toast("家庭描述不能为空");
                }
            }
        });
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing empties the field, and the watcher then turns Save grey, so a later save is
            // refused until new text is typed.
            case R.id.iv_clean:
                etDetailAddress.setText("");
                break;
        }
    }
}
