/*
 * Fragment whose overrides are all empty: it returns 0 as its content view id, and its view setup,
 * error and click handlers do nothing.
 */
package com.velvivan.xiaogouzaijia.ui.coupon;

import android.view.View;

import com.velvivan.xiaogouzaijia.app.AppFragment;

public class CouponFragment extends AppFragment {

    @Override
    public int getContentView() {
        return 0;
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View view) {

    }
}
