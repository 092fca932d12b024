/*
 * Shows the user's own posts in two swipeable tabs, one DynamicFragment per title, under a yellow
 * indicator bar. initView builds the fragments with an fmType argument equal to their index. It
 * then hands the titles and fragments to HomeFragmentPageAdapter through IndicatorViewPager. A
 * page change calls setType on the fragment at the new position. A result from request 1 marked
 * isCallbackRefresh asks the visible tab to refresh.
 */
package com.velvivan.xiaogouzaijia.ui.personal;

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
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.HomeFragmentPageAdapter;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class UserDynamicAct extends AppActivity implements View.OnClickListener, IndicatorViewPager.OnIndicatorPageChangeListener {

    private ViewPager viewPager;

    /**
     * Tab titles; their count sets how many fragments are built, so fragmentList index i matches
     * title i.
     */
    String[] arrayStr = null;

    List<AppFragment> fragmentList = new ArrayList<>();


    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.dynamic_vp_pager);
        Indicator indicator = (Indicator) findViewById(R.id.v_indicator);
        // The sliding bar is 2 dp, converted to pixels for the screen density.
        indicator.setScrollBar(new ColorBar(this, getResources().getColor(R.color.yellow),
                DisplayUtil.dip2px(this, 2)));
        int selectColor = getResources().getColor(R.color.yellow);
        int noSelectColor = getResources().getColor(R.color.dark_gray);
        // The selected and unselected sizes are both 16, so only the colour changes between tabs.
        float selectSize = 16;
        float noSelectSize = 16;
        indicator.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(selectColor, noSelectColor).setSize(selectSize, noSelectSize));
        // A limit of 2 keeps both tab fragments alive while switching.
        viewPager.setOffscreenPageLimit(2);

        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        arrayStr = new String[]{
                getString(R.string.my_essay),
                getString(R.string.my_recommend)};
        for (int i = 0; i < arrayStr.length; i++) {
            DynamicFragment fragment = new DynamicFragment();
            Bundle bundle = new Bundle();
            // fmType is the tab index: 0 for the essay tab and 1 for the recommend tab, in
            // arrayStr order.
            bundle.putInt("fmType", i);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        // Each tab item gets a quarter of getWidth(); for example, a width of 1080 gives 270.
        int width = getWidth() / 4;
        indicatorViewPager.setAdapter(new HomeFragmentPageAdapter(UserDynamicAct.this, getSupportFragmentManager(), width, arrayStr, fragmentList));
        indicatorViewPager.setOnIndicatorPageChangeListener(this);
    }


    @Override
    public void onIndicatorPageChange(int position, int currentItemPosition) {
        ((DynamicFragment) fragmentList.get(position)).setType(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A refresh needs request code 1, RESULT_OK and an isCallbackRefresh extra of true, and it
        // applies only to the tab currently shown.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (null != data && data.getBooleanExtra("isCallbackRefresh", false)) {
                fragmentList.get(viewPager.getCurrentItem()).setRefreshBundle(null);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            backKeyCallBack();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.act_user_dynamic;
    }

    @Override
    public void onErrorListener() {

    }
}
