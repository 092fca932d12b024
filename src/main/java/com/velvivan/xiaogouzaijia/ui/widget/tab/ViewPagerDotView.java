/*
 * Combines an AutoScrollViewPager from the v_dotviewpage layout with a row of page dots and a
 * numeric "current / total" indicator made of two text views. Each setViewPage overload fixes the
 * dot size at 6dp, calls initViewPage and sets the dot row's bottom margin. initViewPage clears
 * the old dots and registers this view as the pager's page listener. For more than one page it
 * also sets the pager height and adds one dot per page, with only the first enabled.
 * onPageSelected then rewrites the numbers and moves the enabled flag to the selected dot, reading
 * the count that initViewPage stored, so initViewPage must run first.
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

public class ViewPagerDotView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    Context context;
    AutoScrollViewPager viewPager;
    int count;
    LinearLayout dotView;
    private TextView tv1;
    private TextView tv2;
    private View numInd;

    public ViewPagerDotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public ViewPagerDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ViewPagerDotView(Context context) {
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
     * Takes a View visibility constant, e.g. View.VISIBLE or View.GONE.
     */
    public void setDotVisible(int visible){
        dotView.setVisibility(visible);
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.v_dotviewpage, this, true);
        viewPager = (AutoScrollViewPager) findViewById(R.id.vp_pager);
        dotView = (LinearLayout) findViewById(R.id.vp_dot_cursor);
        numInd = findViewById(R.id.num_ind);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
    }
    /**
     * Switches to the numeric indicator by showing it and taking the dot row out of layout.
     */
    public void setNumInd(){
        numInd.setVisibility(View.VISIBLE);
        dotView.setVisibility(View.GONE);
    }



    public AutoScrollViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Requires a FrameLayout parent for the dot row. bottom is in pixels, and the change is
     * skipped when the row has no layout params.
     */
    public void setBottomMargin(int bottom) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dotView.getLayoutParams();
        if (lp != null) {
            lp.bottomMargin = bottom;
            dotView.setLayoutParams(lp);
        }
    }

    /**
     * Converts bottom from dp to pixels, while the redId overloads take bottom as pixels.
     */
    public void setViewPage(int height, int count, int bottom) {
        initViewPage(height, count, 0, DisplayUtil.dip2px(context, 6));
        setBottomMargin(DisplayUtil.dip2px(context, bottom));
    }


    /**
     * Uses the default drawable, 6dp dots and a 10dp bottom margin.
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
     * The margin is set before the dots are built; the two steps touch different views, so their
     * order does not change the result.
     */
    public void setViewPage(int height, int count, int redId[], int bottom) {
        setBottomMargin(bottom);
        initViewPage(height, count, redId, DisplayUtil.dip2px(context, 6));
    }

    /**
     * redId 0 selects point_background for every dot. Each call registers this view as a listener
     * again, even when no dots are built.
     */
    public void initViewPage(int height, int pageSize, int redId, int dotSize) {
        dotView.removeAllViews();
        count = pageSize;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            // With one page or none, the pager keeps its previous height and no dots are added, so
            // the row stays empty; its visibility is never changed here.
            if (pageSize > 1) {
                // The pager's parent must be a FrameLayout; the height goes into its existing
                // params.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
                lp.height = height;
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
                        // The first dot starts enabled to match the pager starting on page 0; the
                        // drawable decides how the two states look.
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
    }

    /**
     * Dot i takes redId[i] while the array reaches that index, then falls back to
     * point_background: three entries and five pages give three custom dots and two default ones.
     */
    public void initViewPage(int height, int pageSize, int redId[], int dotSize) {
        dotView.removeAllViews();
        count = pageSize;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            if (pageSize > 1) {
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
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Skips everything when count is one or less. For count 5 and arg0 0, the labels read "1" and
     * "5" and dot 0 is the only enabled one; disabling every dot first clears the previous one.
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
