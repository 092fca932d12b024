/*
 * Shows a foster family's street and street number, taken from the "addressInfo" intent extra, and
 * opens the address-editing screen from the change button. getIntentData must fill position and
 * fromClass before setView and the click handler read them. If the editing screen returns result
 * code 9 with extras, this screen passes that intent up as its own result and closes, so the
 * edited address reaches its caller.
 */
package com.velvivan.xiaogouzaijia.ui.foster;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;

/**
 * 地理位置
 *
 */

public class EditAddressAct extends AppActivity {

    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvChange;

    /**
     * Null when the "addressInfo" extra is absent; setView then leaves both text views as the
     * layout defines them.
     */
    private FamPosition position;

    /**
     * Caller tag from the "fromClass" extra, handed on unchanged to the address-setting screen.
     */
    String fromClass;

    @Override
    public int getContentView() {
        return R.layout.act_server_address;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView() {
        getIntentData();

        initActionBar();

        initPage();
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvChange = (TextView) findViewById(R.id.tv_change);

        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to the user's stored family position when the intent gave none or its
                // street is empty, e.g. a position with street "" sends
                // getUserInstance().getFamPosition() instead.
                ActNavigator.getInstance().goToSetFamilyAddress(EditAddressAct.this,
                        position == null || TextUtils.isEmpty(position.getStreet()) ? getUserInstance().getFamPosition() : position
                        , fromClass);
            }
        });
        // Runs after the findViewById calls above because it writes into tvTitle and tvDesc.
        setView();
    }



    private void setView() {
        if (position != null) {
            tvTitle.setText(position.getStreet());
            tvDesc.setText(position.getStreetNum());
        }
    }

    @Override
    protected void getIntentData() {
        fromClass = getIntent().getStringExtra("fromClass");
        position = (FamPosition) getIntent().getSerializableExtra("addressInfo");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        hideBarLine();
        setBarCenterText("地理位置");
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 9 with non-null extras is forwarded, keeping code 9; any other code, or 9
        // without extras, leaves this screen open.
        if (resultCode == 9){
            if(data.getExtras() == null){
                return;
            }else{
                setResult(9,data);
                finish();
            }
        }

    }

    @Override
    public void onErrorListener() {

    }
}
