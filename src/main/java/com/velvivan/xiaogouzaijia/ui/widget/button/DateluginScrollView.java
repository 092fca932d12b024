/*
 * A horizontal strip of square date buttons inside a custom horizontal scroll view, paired with a
 * ScrollIndicator whose left and right arrows appear only when there is more content to that side.
 * setButtonDate stores the list and rebuilds every button. A tap notifies the listener and then
 * calls buttonSelected, which restyles the old and new buttons and scrolls the chosen one toward
 * the screen center. Arrow visibility is rechecked on every compute-scroll callback and after each
 * rebuild or selection. Arrow taps scroll by the width of one button, measured in onLayout.
 */
package com.velvivan.xiaogouzaijia.ui.widget.button;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.ui.other.widget.MyHorizontalScrollView;
import com.velvivan.xiaogouzaijia.ui.other.widget.ScrollIndicator;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.List;

/**
 * 横向滚动的button
 */
public class DateluginScrollView extends RelativeLayout {

    private Context context;
    private MyHorizontalScrollView scrollview;
    private LinearLayout layout;
    private ScrollIndicator indicator;
    private DisplayMetrics outMetrics;
    List<String> dates;
    ItemClickListener onItemClickListener;
    /**
     * Index of the highlighted button, or -1 when none is highlighted; buttonSelected compares
     * against it to skip repeat selections and to find the button to restyle.
     */
    private int currentSelectedButton = -1;
    /**
     * Scroll step for the arrow buttons, in pixels; 90 is used only until onLayout measures a real
     * button.
     */
    private int singleButtonWidth = 90;

    public interface ItemClickListener {
        void onItemClickListener(View view, int position);
    }

    public DateluginScrollView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DateluginScrollView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        init();
    }

    public DateluginScrollView(Context context, ViewPager viewPager) {
        this(context, viewPager, null);
    }

    public DateluginScrollView(Context context, ViewPager viewPager, List<View> viewList) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // The context is cast to AppActivity on the next line, so these views must be created from
        // an AppActivity. The screen width read here sizes the buttons and is used to center the
        // selected one.
        outMetrics = new DisplayMetrics();
        ((AppActivity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        View layoutView = View.inflate(context, R.layout.activity_tab_scrollview_plugin, this);
        scrollview = (MyHorizontalScrollView) layoutView.findViewById(R.id.my_horizontal_scrollview);
        scrollview.setHorizontalScrollBarEnabled(false);
        // The scroll view reports each computeScroll step, so the arrows are updated continuously
        // during flings and smooth scrolls, not just when scrolling ends.
        scrollview.setOnComputeScrollListener(new MyHorizontalScrollView.OnComputeScrollListener() {
            @Override
            public void computeScroll(View v) {
                setIndicatorVisibility(v);
            }
        });


        layout = (LinearLayout) layoutView.findViewById(R.id.layout);
        int padding = DisplayUtil.dip2px(context,5);
        layout.setPadding(padding,padding,padding,padding);
        // 实例化指示条
        indicator = new ScrollIndicator(context);
        IndicatorArrowClickListener listener = new IndicatorArrowClickListener();
        indicator.setLeftArrowClickListener(listener);
        indicator.setRightArrowClickListener(listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 获取单个button的宽度
        if (null != layout) {
            // Only the first child is measured; initButtons gives every button the same width, so
            // it stands for all of them.
            View child = layout.getChildAt(0);
            if (null != child) {
                singleButtonWidth = child.getWidth();
            }
        }
    }

    public void setButtonDate(List<String> dates) {
        this.dates = dates;
        initButtons();
    }

    /**
     * 初始化buttons
     */
    private void initButtons() {
        if (dates == null) {
            return ;
        }
        // Reset before the old buttons are removed. Otherwise a previous selection of 0 would make
        // buttonSelected(0) return early and leave the new first button unstyled, and a larger old
        // index would point past the new list.
        currentSelectedButton = -1;
        layout.removeAllViews();
        for (int i = 0; i < dates.size(); i++) {
            final Button mbutton = new Button(context);
            mbutton.setText(""+dates.get(i));
            mbutton.setTextColor(context.getResources().getColor(R.color.dark_gray));
            mbutton.setTextSize(14.0f);
            // Square buttons one sixth of the screen width: on a 1080 px screen each is 180 px, so
            // about six fit across.
            int widthHeight = outMetrics.widthPixels/6;
            mbutton.setBackgroundResource(R.color.transparent);
            mbutton.setLayoutParams(new RelativeLayout.LayoutParams(widthHeight, widthHeight));
            int padding = DisplayUtil.dip2px(context,5);
            int padding2 = DisplayUtil.dip2px(context,2);
            mbutton.setPadding(padding,padding2,padding,padding2);
            final int position = i;
            mbutton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called directly, so setOnItemClickListener must be called
                    // before the first tap. It runs before the highlight moves.
                    onItemClickListener.onItemClickListener(mbutton, position);
                    buttonSelected(position);
                }
            });
            layout.addView(mbutton);
        }
        // A non-empty list always starts with its first button selected, which also scrolls it
        // into place.
        if (dates.size() > 0) {
            buttonSelected(0);
        }
        setIndicatorVisibility(scrollview);
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int size() {
        return dates == null ? 0 : dates.size();
    }

    /**
     * 按钮被选中
     *
     * @param index
     */
    public void buttonSelected(int index) {
        // index must lie within the current buttons, because getButtonInLayout returns null for
        // anything else. Reselecting the current index does nothing, so there is no restyle and no
        // scroll.
        if (currentSelectedButton == index) {
            return;
        }

        if (currentSelectedButton != -1) {
            getButtonInLayout(currentSelectedButton).setSelected(false);
            getButtonInLayout(currentSelectedButton).setBackgroundResource(R.color.transparent);
            getButtonInLayout(currentSelectedButton).setTextColor(context.getResources().getColor(R.color.dark_gray));
        }
        getButtonInLayout(index).setSelected(true);
        getButtonInLayout(index).setBackgroundResource(R.drawable.bg_circle_blue_full);
        getButtonInLayout(index).setTextColor(context.getResources().getColor(R.color.white));
        currentSelectedButton = index;
        autoScrollView(index);

    }

    /**
     * 滚动宽度
     *
     * @param index
     */
    private void autoScrollView(int index) {
        int offsetx = scrollview.getScrollX();
        // e-----------------------中心点坐标---------------------
        int w = getWidth();
        // 一个按钮的左边到父控件的左边距离
        int maxOffsetLeft = layout.getChildAt(index).getLeft();
        // 一个按钮的右边到父控件左边距离
        int maxOffsetRight = layout.getChildAt(index).getRight();
        // The left edge a button needs, on screen, to sit in the middle. It is taken from the full
        // screen width, not this view's width. With a 1080 px screen and 180 px buttons, center is
        // 450. A button whose left is 900 at scrollX 0 gets smoothScrollBy(450), which puts its
        // left edge at 450.
        int center = (outMetrics.widthPixels - layout.getChildAt(index).getWidth()) / 2;
        for (int i = 0; i < index; i++) {
            layout.getChildAt(i).getWidth();
        }
        scrollview.smoothScrollBy(maxOffsetLeft - offsetx - center, 0);
        setIndicatorVisibility(scrollview);
    }

    /**
     * 获取Button
     *
     * @param index
     * @return
     */
    private Button getButtonInLayout(int index) {
        if (layout.getChildAt(index) instanceof Button) {
            return (Button) layout.getChildAt(index);
        }
        return null;
    }

    /**
     * 显示指示条，根据ScrollView滑动距离显示
     *
     * @param v
     */
    private void setIndicatorVisibility(View v) {
        // The left arrow hides once the view is scrolled to within 1 px of the start. The right
        // arrow hides when less than 1 px of content lies beyond the right edge.
        Log.d("debug","setIndicatorVisibility  ==> v.getScrollX = "+v.getScrollX());
        // --设置左右箭头的显示与否--------------------------------------------------------------
        if (v.getScrollX() <= 1) {
            // 左侧箭头隐藏
            indicator.hideLeftArrow();
        } else {
            // 左侧箭头显示
            indicator.showLeftArrow();
        }

        // 比较rightBound与scrollviewWidth+scrollviewLeftBound，以判断右边箭头显示与否
        int rightBound = layout.getWidth();
        // Example: content 1200 px wide, view 1080 px, scrollX 120 gives 1200 - 120 - 1080 = 0, so
        // the right arrow is hidden.
        if (rightBound - v.getScrollX() - v.getWidth() < 1) {
            // 隐藏右箭头
            indicator.hideRightArrow();
        } else {
            indicator.showRightArrow();
        }

    }


    /**
     * 左右箭头的单击事件，实现scrollview的滚动效果
     */
    private class IndicatorArrowClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Both arrows share this listener and are told apart by view id; each tap moves one
            // button width.
            switch (v.getId()) {
                case R.id.imgview_arrow_left:// 滑到左边
                    scrollview.smoothScrollBy(-singleButtonWidth, 0);
                    break;
                case R.id.imgview_arrow_right:// 滑到右边
                    scrollview.smoothScrollBy(singleButtonWidth, 0);
                    break;
                default:
                    break;
            }
        }

    }

}
