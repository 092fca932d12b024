/*
 * Lets the user set prices for seven fixed service slots and saves the slots they fill in. setData
 * builds the slots and fills in prices already held in DBUtil's family info. setView then shows
 * one ApplyFamilyServerView per slot: the first five go in the foster layout and the rest in the
 * other-services layout. On save, checkValid reads each view's getApplyData and needs at least one
 * entry, each priced above zero. It writes the list as JSON to per-user SharedPreferences and to
 * DBUtil's family info, then finishes with result 52.
 */
package com.velvivan.xiaogouzaijia.ui.apply;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamServPrice;
import com.velvivan.xiaogouzaijia.sqltools.DBUtil;
import com.velvivan.xiaogouzaijia.sqltools.SPUtils;
import com.velvivan.xiaogouzaijia.ui.family.view.ApplyFamilyServerView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置寄养服务
 */

public class ApplyFamilyPriceAct extends AppActivity implements OnClickListener {
    /**
     * Slots are kept in a fixed order, with indexes 0 to 4 as foster slots and 5 onward as other
     * services, and setView depends on this order.
     */
    private List<FamServPrice> mList = new ArrayList<>();
    private LinearLayout lyFoster, lyOther;
    private TextView btnNext;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText("设置寄养服务");
        addLeftOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        // The returned view is kept so that checkValid can disable it while validating and enable
        // it again on any failure.
        btnNext = addRightOnClickListener("保存", new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValid();
            }
        });
        btnNext.setTextColor(ContextCompat.getColor(this, R.color.yellow));
    }

    /**
     * Leaving without saving still calls updateApplyFamily and returns result 52, which is the
     * same code a successful save returns.
     */
    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        DBUtil.getInstance().updateApplyFamily();
        this.setResult(52);
        this.finish();
    }

    @Override
    public void initView() {
        getIntentData();
        initActionBar();
        lyFoster = (LinearLayout) findViewById(R.id.applyfamily_ly_fosterserver);
        lyOther = (LinearLayout) findViewById(R.id.applyfamily_ly_otherserver);
        setData();

    }

    /**
     * The default slots are built only while mList is empty, so a second call keeps the current
     * slots and only applies stored prices again.
     */
    private void setData() {

        if (mList.size() == 0) {
            // Pet types 1 to 5 with service type 1 give the five foster slots, each with a blank
            // price.
            for (int i = 1; i < 6; i++) {
                FamServPrice price = new FamServPrice();
                price.setPetType(i);
                price.setServType(1);
                price.setServPrice("");
                mList.add(price);
            }
            // Service types 2 and 3 with pet type 0 give the two other-service slots, which makes
            // seven slots in all.
            for (int i = 2; i < 4; i++) {
                FamServPrice price = new FamServPrice();
                price.setPetType(0);
                price.setServType(i);
                price.setServPrice("");
                mList.add(price);
            }
        }
        // Each stored price replaces the slot with the same service and pet type, but only if it
        // is above zero. For example, a stored (pet 3, service 1, "50") replaces index 2, while a
        // stored "0" or "" leaves the blank slot.
        for (int i = 0; i < DBUtil.getInstance().getFamilyInfo().getFamServPrice().size(); i++) {
            FamServPrice oldPrice = DBUtil.getInstance().getFamilyInfo().getFamServPrice().get(i);
            for (int j = 0; j < mList.size(); j++) {
                if (mList.get(j).getServType() == oldPrice.getServType() &&
                        mList.get(j).getPetType() == oldPrice.getPetType()) {
                    if (!TextUtils.isEmpty(oldPrice.getServPrice()) && Double.parseDouble(oldPrice.getServPrice()) > 0) {
                        mList.set(j, oldPrice);
                    }
                }
            }
        }

        setView();
    }

    private void setView() {
        lyFoster.removeAllViews();
        lyOther.removeAllViews();
        // Indexes 0 to 4 must exist, which the default fill provides.
        for (int i = 0; i < 5; i++) {
            ApplyFamilyServerView view = new ApplyFamilyServerView(this, mList.get(i));
            lyFoster.addView(view);
        }
        for (int i = 5; i < mList.size(); i++) {
            ApplyFamilyServerView view = new ApplyFamilyServerView(this, mList.get(i));
            lyOther.addView(view);
        }
    }

    /**
     * Validation flag, set back to true at the start of each checkValid and cleared by any bad
     * price.
     */
    boolean isCom = true;

    @Override
    protected void checkValid() {
        // Disabled so that repeated taps cannot start a second save while this one runs.
        btnNext.setEnabled(false);
        isCom = true;
        ArrayList<FamServPrice> list = new ArrayList<>();
        for (int i = 0; i < lyFoster.getChildCount(); i++) {
            ApplyFamilyServerView view = (ApplyFamilyServerView) lyFoster.getChildAt(i);
            // Only views that return non-null data are collected, validated and saved.
            if (view.getApplyData() != null) {
                list.add(view.getApplyData());
            }
        }
        for (int i = 0; i < lyOther.getChildCount(); i++) {
            ApplyFamilyServerView view = (ApplyFamilyServerView) lyOther.getChildAt(i);
            if (view.getApplyData() != null) {
                list.add(view.getApplyData());
            }
        }

        // Nothing was selected, so the user is warned and the button is enabled again without
        // saving.
        if (list.size() == 0) {
            toast("至少勾选一项");
            btnNext.setEnabled(true);
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            FamServPrice price = list.get(i);
            // An empty string, a value that does not parse, or a value not above 0 fails here.
            if (TextUtils.isEmpty(price.getServPrice()) || "0".equals(price.getServPrice())) {
                isCom = false;
            } else {
                try {
                    if (Double.parseDouble(price.getServPrice()) <= 0) {
                        isCom = false;
                    }
                } catch (NumberFormatException e) {
                    isCom = false;
                }
            }
        }
        if (isCom) {
            // Stored under the current user's id, so each user keeps a separate copy; commit
            // writes before the activity finishes.
            SPUtils.getInstance(this, getUserInstance().getUserId()).edit().putString(SPUtils.FAMILYPRICE, JSONUtil.getInstance().toJsonString(list)).commit();
            DBUtil.getInstance().getFamilyInfo().setFamServPrice(list);
            this.setResult(52);
            this.finish();
        } else {
            btnNext.setEnabled(true);
            toast("开通的服务价格必须大于0");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 10 from a child screen makes this screen exit as well, through backKeyCallBack.
        if (resultCode == 10) {
            this.setResult(10);
            backKeyCallBack();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onErrorListener() {
    }

    @Override
    protected void getIntentData() {
    }

    @Override
    public int getContentView() {
        return R.layout.act_server_applyfamily_price;
    }
}
