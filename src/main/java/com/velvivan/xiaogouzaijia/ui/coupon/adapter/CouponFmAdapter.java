/*
 * Supplies a ViewPager with pages from a fixed list of fragments, held by reference.
 */
package com.velvivan.xiaogouzaijia.ui.coupon.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per coupon state fragment, in list order.
 */
public class CouponFmAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;

    public CouponFmAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        // FragmentPagerAdapter keeps the fragments it creates in the FragmentManager and calls
        // getItem only for positions it has not created yet.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }
}
