/*
 * Shows one "n - total" page label that moves along a horizontal track as a ViewPager changes
 * page. setViewPager stores the pager, track width and text color, registers the page listener and
 * then builds one label per page in setView. The labels are stacked in a FrameLayout, and all of
 * them are hidden except the first. On each page selection the listener calls setTabTextColor,
 * which hides every label and shows only the selected one, shifted right by margin times its
 * index. setView fills in pageSize and margin, which the listener and setTabTextColor read, so
 * setViewPager must run before any page change is handled.
 */
package com.velvivan.xiaogouzaijia.ui.widget.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

public class TabViewPagerIndicator extends FrameLayout {
    ViewPager viewPager;
    Context context;
    private FrameLayout tabIndicatorFramlayout;
    private int offset = 0;// 动画图片偏移量
    private int currIndex = 0;// 当前页卡编号
    private int bmpW;// 动画图片宽度
    private ImageView cursor;// 动画图片
    private int one;// 单个水平动画位移
    int width = 0;
    int textColor = 0;
    private int margin;
    int pageSize = 0;

    /**
     * Registered on the pager by setViewPager; only selection events are acted on.
     */
    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        public void onPageSelected(int arg0) {
            int position = arg0 % pageSize;
            // The page index is wrapped by the number of labels that setView built.
            setTabTextColor(position);
            // Keeps the raw pager position, not the wrapped one passed to setTabTextColor.
            currIndex = arg0;
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    };
    int tabTextSize = 11;

    public TabViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public TabViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TabViewPagerIndicator(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * width is the track width in pixels and is used to space the labels; size must be positive
     * because setView divides by it.
     */
    public void setViewPager(ViewPager viewPager, int size, int width, int textColor) {
        this.textColor = textColor;
        this.viewPager = viewPager;
        this.width = width;
        if (this.viewPager != null) {
            this.viewPager.addOnPageChangeListener(listener);
        }
        setView(size);
    }

    public void setTabTextSize(int tabTextSize) {
        this.tabTextSize = tabTextSize;
    }

    /**
     * Hides every label and reapplies the text size, then shows only label arg0 with its left
     * margin set to margin * arg0. arg0 must be below pageSize. The text color is not touched
     * here.
     */
    public void setTabTextColor(int arg0) {
        for (int i = 0; i < pageSize; i++) {
            LinearLayout tabItem = (LinearLayout) tabIndicatorFramlayout.getChildAt(i);
            TextView titleTextView = (TextView) tabItem.getChildAt(0);
            titleTextView.setTextSize(tabTextSize);
            tabItem.setVisibility(View.INVISIBLE);
        }

        LinearLayout linearLayout = (LinearLayout) tabIndicatorFramlayout.getChildAt(arg0);
        // addView converts the LinearLayout params built in setView into FrameLayout params, so
        // this cast matches what the container actually holds.
        FrameLayout.LayoutParams mlp = (FrameLayout.LayoutParams) linearLayout
                .getLayoutParams();
        mlp.setMargins(margin * arg0, 0, 0, 0);
        linearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs from every constructor; dark_gray is only the default color until setViewPager replaces
     * it.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.tab_v_indicator, this, true);
        textColor = this.getResources().getColor(R.color.dark_gray);
        tabIndicatorFramlayout = (FrameLayout) findViewById(R.id.tab_indicator_framlayout);
    }

    private void setView(int size) {
        pageSize = size;
        tabIndicatorFramlayout.removeAllViews();
        // Spreads the label start positions over the width minus one 50dp label, so the last label
        // ends inside the track. Example: width 1080 px, 50dp = 150 px and size 3 give margin 310,
        // so labels start at 0, 310 and 620, and the last one ends at 770.
        margin = (width - DisplayUtil.dip2px(context, 50)) / size;
        for (int i = 0; i < size; i++) {
            // Each label starts hidden; only the selected one is ever made visible.
            View v = LayoutInflater.from(context).inflate(R.layout.tab_v_item, null, false);
            v.setVisibility(View.INVISIBLE);
            TextView title = (TextView) v.findViewById(R.id.tv_title);
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            title.setTextSize(tabTextSize);
            title.setText(getTabTextString(i, size));

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    DisplayUtil.dip2px(context, 50),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(i * margin, 0, 0, 0);
            v.setLayoutParams(lp);
            if (i == 0) {
                title.setTextColor(textColor);
            } else {
                title.setTextColor(textColor);
            }
            // Copied into a final local so each click handler keeps its own page index.
            final int current = i;
            title.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(current);
                    }
                }
            });
            tabIndicatorFramlayout.addView(v);
        }
        // Selecting the page that is already current raises no selection callback, so the first
        // label is shown directly below instead of relying on the listener.
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
        LinearLayout linearLayout = (LinearLayout) tabIndicatorFramlayout.getChildAt(0);
        linearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the label text with a one-based index, e.g. i 0 and size 3 give "1 - 3".
     */
    private String getTabTextString(int i, int size) {
        return (i + 1) + " - " + size;
    }
}
