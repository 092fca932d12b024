/*
 * Wraps an AutoScrollViewPager from the v_dotviewrightpage layout together with a row of page dots
 * and a numeric "current / total" indicator. A caller picks one setViewPage overload, which fixes
 * the dot size at 6dp, calls initViewPage and sets the dot row's bottom margin. initViewPage sizes
 * the pager, registers this view as its page listener and builds one dot per page. When a page is
 * selected, onPageSelected updates the two number labels and enables only the matching dot. count
 * is written by initViewPage and read by onPageSelected, so initViewPage must run before page
 * changes are handled. setNumInd swaps the dot row for the numeric indicator.
 */
package com.velvivan.xiaogouzaijia.ui.widget.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.ui.widget.view.AutoScrollViewPager;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

public class ViewPagerDotRightView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    Context context;
    AutoScrollViewPager viewPager;
    int count;
    LinearLayout dotView;
    private View numInd;
    private TextView tv1;
    private TextView tv2;

    public ViewPagerDotRightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public ViewPagerDotRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ViewPagerDotRightView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LinearLayout getDotView() {
        return dotView;
    }

    public void setDotView(LinearLayout dotView) {
        this.dotView = dotView;
    }

    /**
     * visible takes a View visibility constant such as View.GONE.
     */
    public void setDotVisible(int visible) {
        dotView.setVisibility(visible);
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.v_dotviewrightpage, this, true);
        viewPager = (AutoScrollViewPager) findViewById(R.id.vp_pager);
        dotView = (LinearLayout) findViewById(R.id.vp_dot_cursor);
        numInd = findViewById(R.id.num_ind);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
    }
    /**
     * Shows the numeric indicator and removes the dot row from layout.
     */
    public void setNumInd(){
        numInd.setVisibility(View.VISIBLE);
        dotView.setVisibility(View.GONE);
    }

    public AutoScrollViewPager getViewPager() {
        return viewPager;
    }

    /**
     * The cast requires the dot row's parent in the layout to be a FrameLayout. bottom is in
     * pixels, and nothing changes if the row has no layout params yet.
     */
    public void setBottomMargin(int bottom) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dotView.getLayoutParams();
        if (lp != null) {
            lp.bottomMargin = bottom;
            dotView.setLayoutParams(lp);
        }
    }

    /**
     * bottom is in dp here and is converted to pixels; the redId overloads pass their bottom
     * through unconverted, as pixels.
     */
    public void setViewPage(int height, int count, int bottom) {
        initViewPage(height, count, 0, DisplayUtil.dip2px(context, 6));
        setBottomMargin(DisplayUtil.dip2px(context, bottom));
    }


    /**
     * Uses the default dot drawable and a 10dp bottom margin.
     */
    public void setViewPage(int height, int count) {
        initViewPage(height, count, 0, DisplayUtil.dip2px(context, 6));
        setBottomMargin(DisplayUtil.dip2px(context, 10));
    }

    public void setViewPage(int height, int count, int redId, int bottom) {
        initViewPage(height, count, redId, DisplayUtil.dip2px(context, 6));
        setBottomMargin(bottom);
    }

    /**
     * Lets each page get its own dot drawable from redId.
     */
    public void setViewPage(int height, int count, int redId[], int bottom) {
        setBottomMargin(bottom);
        initViewPage(height, count, redId, DisplayUtil.dip2px(context, 6));
    }

    /**
     * redId 0 selects the default point_background drawable. Each call clears the old dots and
     * adds this view as a page listener again.
     */
    public void initViewPage(int height, int pageSize, int redId, int dotSize) {
        dotView.removeAllViews();
        count = pageSize;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            // The pager's parent must be a FrameLayout; the height is written into its existing
            // params object.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
            lp.height = height;
            // Dots are built for one page or more, but the check at the end hides the row when
            // fewer than two dots exist, e.g. for pageSize 1.
            if (pageSize > 0) {
                tv1.setText("1");
                tv2.setText(pageSize + "");
                for (int i = 0; i < pageSize; i++) {
                    ImageView image = new ImageView(context);
                    if (redId == 0) {
                        image.setImageResource(R.drawable.point_background);
                    } else {
                        image.setImageResource(redId);
                    }
                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(dotSize, dotSize);
                    lp2.leftMargin = DisplayUtil.dip2px(context, 5);
                    image.setLayoutParams(lp2);
                    // Only the first dot starts enabled; onPageSelected moves the enabled flag,
                    // and the drawable decides how enabled and disabled dots look.
                    if (i == 0) {
                        image.setEnabled(true);
                    } else {
                        image.setEnabled(false);
                    }
                    dotView.addView(image);
                }
            }
        }
        // Also hides the row when the pager is missing, since no dots were added in that case.
        if(dotView.getChildCount()<2){
            dotView.setVisibility(View.GONE);
        }else{
            dotView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs at least two pages to build dots and, unlike the int version, leaves the row's
     * visibility unchanged. Dot i uses redId[i] while the array has that index and the default
     * drawable after that: redId of length 2 with pageSize 4 gives two custom dots, then two
     * default ones.
     */
    public void initViewPage(int height, int pageSize, int redId[], int dotSize) {
        dotView.removeAllViews();
        count = pageSize;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
            lp.height = height;
            if (pageSize > 1) {
                tv1.setText("1");
                tv2.setText(pageSize + "");
                for (int i = 0; i < pageSize; i++) {
                    ImageView image = new ImageView(context);
                    if ((redId.length - 1) >= i) {
                        image.setImageResource(redId[i]);
                    } else {
                        image.setImageResource(R.drawable.point_background);
                    }
                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(dotSize, dotSize);
                    lp2.leftMargin = DisplayUtil.dip2px(context, 5);
                    image.setLayoutParams(lp2);
                    if (i == 0) {
                        image.setEnabled(true);
                    } else {
                        image.setEnabled(false);
                    }
                    dotView.addView(image);
                }
            }
        }
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Does nothing for one page or fewer. Example: count 4 and arg0 2 set the labels to "3" and
     * "4" and enable only dot 2. Every dot is disabled first so that the previously current one is
     * cleared.
     */
    public void onPageSelected(int arg0) {
        if (dotView != null) {
            if (count > 1) {
                tv1.setText((arg0 + 1) + "");
                tv2.setText(count + "");
                for (int i = 0; i < count; i++) {
                    dotView.getChildAt(i).setEnabled(false);
                    if (arg0 == i) {
                        dotView.getChildAt(arg0).setEnabled(true);
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
