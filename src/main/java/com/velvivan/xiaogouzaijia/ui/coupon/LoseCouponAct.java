/*
 * Shows two pages of coupons under a tab indicator; each page is an OutdatedFragment whose "type"
 * argument selects the list it requests. initView builds the fragments in tab order and gives each
 * tab half the screen width. It then binds the same fragment list to both the indicator's adapter
 * and the ViewPager. Back, from the bar or the key, closes the screen without setting a result.
 */
package com.velvivan.xiaogouzaijia.ui.coupon;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.ui.coupon.adapter.CouponFmAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.HomeFragmentPageAdapter;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class LoseCouponAct extends AppActivity implements IndicatorViewPager.OnIndicatorPageChangeListener {
    private ViewPager viewPager;
    private List<AppFragment> fragmentList;

	@Override
	public void initView() {
        initActionBar();
        Indicator indicator = (Indicator) findViewById(R.id.v_indicator);
        // The sliding bar under the selected tab is yellow and 2dp tall, converted to pixels for
        // this display.
        indicator.setScrollBar(new ColorBar(this, getResources().getColor(R.color.yellow), DisplayUtil.dip2px(this,2)));
        int selectColor = getResources().getColor(R.color.yellow);
        int unSelectColor = getResources().getColor(R.color.dark_gray);
        // Tab text is yellow when selected and dark gray otherwise, at size 16 in both states.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSize(16, 16));
        viewPager = (ViewPager) findViewById(R.id.viewPager_pager);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator, viewPager);

        // Tab titles are matched to fragmentList by index, so this array's order must follow it:
        // the type 2 page first, the type 4 page second.
        String[] couponstateArray = getResources().getStringArray(R.array.coupon_couponstate);
        fragmentList = new ArrayList<>();

        OutdatedFragment fmCouponed = new OutdatedFragment();
        Bundle bundleCoupon = new Bundle();
        bundleCoupon.putInt("type", 2);
        fmCouponed.setArguments(bundleCoupon);
        fragmentList.add(fmCouponed);
        
        OutdatedFragment fmLose = new OutdatedFragment();
        Bundle bundleLose = new Bundle();
        bundleLose.putInt("type", 4);
        fmLose.setArguments(bundleLose);
        fragmentList.add(fmLose);
        
        // Divided by two to match the two pages added above.
        int tabWidth = getWidth() / 2;
        HomeFragmentPageAdapter fmAdapter = new HomeFragmentPageAdapter(this, getSupportFragmentManager(), tabWidth, couponstateArray, fragmentList);
        indicatorViewPager.setAdapter(fmAdapter);
        indicatorViewPager.setOnIndicatorPageChangeListener(this);
        // The ViewPager gets its own CouponFmAdapter over the same fragmentList, set after the
        // indicator adapter so both use one page order.
        viewPager.setAdapter(new CouponFmAdapter(getSupportFragmentManager(), fragmentList));
        // A limit of 2 covers both pages, so swiping between them does not destroy the other
        // fragment.
        viewPager.setOffscreenPageLimit(2);
	}

	@Override
	public int getContentView() {
		return R.layout.act_couponlose;
	}

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.coupon_lostCoupon));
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
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onIndicatorPageChange(int preItem, int currentItem) {

    }

    @Override
    public void onErrorListener() {

    }
}
