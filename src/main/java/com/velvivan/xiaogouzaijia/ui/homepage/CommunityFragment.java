/*
 * Shows a community screen: three child fragments (pet group, find, news) in a ViewPager tied to a
 * tab indicator, under a top bar with search and scan buttons. initView builds everything through
 * initViewPager, and fragmentList is then shared by network-status forwarding, scroll-to-top and
 * activity-result forwarding, so those need initView to have run first. currentIndex comes from
 * the constructor or update and picks the tab to show. Moving to tab 1 is gated on login, and
 * every page change is recorded in UserManage.
 */
package com.velvivan.xiaogouzaijia.ui.homepage;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.umeng.analytics.MobclickAgent;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.runtimepermissions.PermissionsManager;
import com.velvivan.xiaogouzaijia.runtimepermissions.PermissionsResultAction;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.PermissionManage;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.HomeFragmentPageAdapter;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragment extends AppFragment {

    private Indicator indicator;
    private ViewPager mTabPager;
    private IndicatorViewPager indicatorViewPager;
    private HomeFragmentPageAdapter homePageAdapter;
    private List<AppFragment> fragmentList;
    private ImageView pet_search;
    private LinearLayout topBar;
    /**
     * Tab index to show, matching fragmentList order: 0 pet group, 1 find, 2 news.
     */
    int currentIndex = 0;

    public CommunityFragment() {
    }

    /**
     * The index is only stored here and is applied when initViewPager builds the pager.
     */
    public CommunityFragment(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public void update(int code) {
        super.update(code);

        // The code is stored even when the pager does not exist yet, so a later initViewPager
        // opens on it.
        currentIndex = code;

        // The pager moves only when it exists, the index differs and is not negative; with code -1
        // the value is stored but the page stays.
        if (mTabPager != null && currentIndex != mTabPager.getCurrentItem()) {
            if (currentIndex > -1) {
                mTabPager.setCurrentItem(currentIndex);
            }
        }
    }

    @Override
    public void initView() {
        initViewPager();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    public void refreshNetworkConnectionStatus(boolean isVisibility) {
        // Passes the network status to every child fragment so each can show or hide its own
        // state.
        for (Fragment f : fragmentList) {
            ((AppFragment) f).refreshNetworkConnectionStatus(isVisibility);
        }
    }


    /**
     * 初始化Viewpager
     */
    public void initViewPager() {
        mTabPager = (ViewPager) findViewById(R.id.home_pager);
        indicator = (Indicator) findViewById(R.id.v_indicator);
        pet_search = (ImageView) findViewById(R.id.pet_search);
        topBar = (LinearLayout)findViewById(R.id.community_top_bar);
        // The top bar keeps its other padding, and its top padding becomes the status bar height,
        // so its content starts below the status bar.
        int statusbarHeight = ScreenUtils.getStatusBarHeight(getActivity());
        topBar.setPadding(topBar.getPaddingLeft(),statusbarHeight,topBar.getPaddingRight(),topBar.getPaddingBottom());
        pet_search.setOnClickListener(this);
        findViewById(R.id.home_iv_scan).setOnClickListener(this);
        final String[] tabNames = {getAppString(R.string.pet_title), getAppString(R.string.find_title), getAppString(R.string.news_title)};
        // Returning false consumes nothing, so the pager still handles swipes.
        mTabPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Add order must match tabNames, since index 1 (FindFragment) is checked for login and the
        // guide dialog below.
        fragmentList = new ArrayList<>();
        fragmentList.add(new PetGroupFragment());
        fragmentList.add(new FindFragment());
        fragmentList.add(new NewsFragment());
        // Yellow sliding bar under the selected tab, 3dp converted to pixels.
        indicator.setScrollBar(new ColorBar(getActivity(), ContextCompat.getColor(getActivity(), R.color.yellow), DisplayUtil.dip2px(getActivity(), 3f)));
        int selectColor = ContextCompat.getColor(getActivity(), R.color.yellow);
        int unSelectColor = ContextCompat.getColor(getActivity(), R.color.dark_gray);

        // Selected and unselected tabs differ only in color; both sizes are 16, so the text never
        // resizes.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSize(16, 16));

        // With three pages, a limit of 3 keeps every child fragment in memory while paging.
        mTabPager.setOffscreenPageLimit(3);
        indicatorViewPager = new IndicatorViewPager(indicator, mTabPager);
        // Passes one sixth of getWidth(); a width of 1080 gives 180.
        homePageAdapter = new HomeFragmentPageAdapter(getActivity(), getChildFragmentManager(),getWidth() / 3 / 2, tabNames, fragmentList);
        indicatorViewPager
                .setAdapter(homePageAdapter);
        // Indicator and pager are both set so they start on the same tab.
        indicator.setCurrentItem(currentIndex);
        mTabPager.setCurrentItem(currentIndex);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            public void onIndicatorPageChange(int preItem, int currentItem) {
                UserManage.getInstance().setHomeCurrentIndex(currentItem);
                // Tab 1 needs a login: a guest moving to tab 1 from any tab is sent straight back to
                // tab 0 without animation. The index is stored in UserManage before this check.
                if (currentItem == 1 && !appActivity.isLogin()) {
                    currentIndex = 0;
                    indicatorViewPager.setCurrentItem(currentIndex, false);
                } else {
                    if (currentItem == 1) {
                        // A logged-in user reaching tab 1 has the FindFragment refresh bundle set
                        // to null.
                        fragmentList.get(currentItem).setRefreshBundle(null);
                    }
                }

                // Runs whenever currentItem is 1, including for a guest who was just sent back to
                // tab 0.
                if (currentItem == 1) {
                    showGuideDialog(getActivity(), 14);
                }
            }
        });
    }


    public void setlistViewToTop() {
        // The tab is read from the indicator, and each child type is cast separately because each
        // has its own setlistViewToTop.
        Fragment fragment = fragmentList.get(indicator.getCurrentItem());
        if(fragment instanceof PetGroupFragment){
            ((PetGroupFragment)fragment).setlistViewToTop();
        }else if(fragment instanceof FindFragment){
            ((FindFragment)fragment).setlistViewToTop();
        }else if(fragment instanceof NewsFragment){
            ((NewsFragment)fragment).setlistViewToTop();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_iv_scan:  //二维码扫描

                // If the camera is usable, the event is logged and the scanner opens at once;
                // otherwise CAMERA is requested, a grant runs the same two steps, and a denial
                // does nothing.
                if (PermissionManage.getInstance().isCameraCanUse()) {
                    {
                        MobclickAgent.onEvent(getActivity(), "event_clickQR_main");
                        // The host activity's class name goes to the scanner screen.
                        ActNavigator.getInstance().goToErWeiMaAct(getActivity(), getActivity().getClass().getName());
                    }
                } else {
                    String[] permissions = new String[]{
                            Manifest.permission.CAMERA
                    };
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(CommunityFragment.this, permissions, new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            MobclickAgent.onEvent(getActivity(), "event_clickQR_main");
                            ActNavigator.getInstance().goToErWeiMaAct(getActivity(), getActivity().getClass().getName());
                        }

                        @Override
                        public void onDenied(String permission) {
                        }
                    });
                }
                break;
            case R.id.pet_search:
                // Search opens with the family position from UserManage and a true flag.
                ActNavigator.getInstance().goToFosterSearchAct(getActivity(), UserManage.getInstance().getFamPosition(), true);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("position", mTabPager.getCurrentItem() + "");
        // The result goes only to the fragment on the page shown now.
        fragmentList.get(mTabPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getContentView() {
        return R.layout.frag_community;
    }

    /**
     * Does nothing; refresh bundles are handled by the child fragments.
     */
    @Override
    public void setRefreshBundle(Bundle bundle) {
    }

}
