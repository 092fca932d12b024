/*
 * Shows a form for entering pickup and drop-off details: a name, a phone number, a tappable street
 * field, extra detail text and a choice from a radio group. initView binds the widgets and makes
 * this activity the street field's click handler. The action bar's left button simply closes the
 * screen.
 */
package com.velvivan.xiaogouzaijia.ui.order;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;

public class AddAddressActivity extends AppActivity implements View.OnClickListener {

    private EditText addressEtName;
    private EditText addressEtPhone;
    private TextView addressTvStreet;
    private EditText addressEtMore;

    private RadioGroup rgSex;

    @Override
    public void onErrorListener() {

    }

    @Override
    public void initView() {
        initActionBar();
        addressEtName = (EditText) findViewById(R.id.address_et_name);
        addressEtPhone = (EditText) findViewById(R.id.address_et_phone);
        addressTvStreet = (TextView) findViewById(R.id.address_tv_street);
        // The street field is a TextView, so it takes no typed input and instead reports taps to
        // this activity's onClick.
        addressTvStreet.setOnClickListener(this);
        addressEtMore = (EditText) findViewById(R.id.address_et_more);
        rgSex = (RadioGroup) findViewById(R.id.rg_sex);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText("填写接送信息");
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public int getContentView() {
        return R.layout.act_add_address;
    }
}
