/*
 * Screen titled for choosing a coupon, with two tabs labelled for selectable and non-selectable
 * coupons. Both tabs are built from the same NewsFragment class, and no arguments are passed to
 * tell them apart. initView first sets up the action bar, title and back button, then creates the
 * pager adapter from the two tab entries and binds the tab strip to the pager.
 */
package com.velvivan.xiaogouzaijia.ui.coupon;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.ui.homepage.NewsFragment;

public class CouponListAct extends AppActivity {

    private SmartTabLayout viewpagertab;
    private ViewPager viewpager;

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    public int getContentView() {
        return R.layout.act_coupon_list;
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    public void initView() {
        initActionBar();
        setBarCenterText("选择优惠券");
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backKeyCallBack();
            }
        });
        viewpagertab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        viewpager = (ViewPager) findViewById(R.id.viewpager);


        final FragmentPagerItems pages = new FragmentPagerItems(this);
        pages.add(FragmentPagerItem.of("可选优惠券", NewsFragment.class));
        pages.add(FragmentPagerItem.of("不可选优惠券", NewsFragment.class));
        // Uses the support fragment manager so the pages live as child fragments of this activity
        // and are rebuilt from the FragmentPagerItems list.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);

        viewpager.setAdapter(adapter);
        // Bound after setAdapter because SmartTabLayout builds its tabs from the pager's adapter
        // when setViewPager is called.
        viewpagertab.setViewPager(viewpager);
    }

    @Override
    protected void initActionBar() {
        // Only defers to the base class; the title and the back handler are set in initView after
        // this call.
        super.initActionBar();
    }
}
