/*
 * Draws a tab strip of equal-width titles over a ViewPager, with a cursor image that slides under
 * the selected title. setViewPager stores the titles and strip width, registers an internal
 * listener that calls setAnimation on each page selection, and builds the titles in setView.
 * setView also sizes the cursor and computes the step one. setAnimation animates the cursor from
 * currIndex to the new page, recolors the titles and then records the new index. Title clicks
 * change the pager page, or, after setOnTitleItemChick, go to the caller's callback instead.
 */
package com.velvivan.xiaogouzaijia.ui.widget.tab;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;

public class ViewPagerIndicator extends FrameLayout {
    ViewPager viewPager;
    Context context;
    private LinearLayout tab;
    private int offset = 0;// 动画图片偏移量
    private int currIndex = 0;// 当前页卡编号
    private int bmpW;// 动画图片宽度
    private ImageView cursor;// 动画图片
    private int one;// 单个水平动画位移
    String[] arrayStr = null;
    int width = 0;
    OnTitleItemChick titleItemChick;
    boolean canChick = true;
    /**
     * Registered only by setViewPager; moves the cursor and recolors the titles on each selection.
     */
    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        public void onPageSelected(int arg0) {
            setAnimation(arg0);
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    };
    int tabTextSize = 16;

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ViewPagerIndicator(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * arrayStr must be non-empty, since setView divides width by its length.
     */
    public void setViewPager(ViewPager viewPager, String arrayStr[], int width) {
        this.arrayStr = arrayStr;
        this.viewPager = viewPager;
        this.width = width;
        if (this.viewPager != null) {
            this.viewPager.addOnPageChangeListener(listener);
        }
        setView();
    }

    /**
     * Registers the caller's listener instead of the internal one, so the cursor and colors change
     * only if the caller calls setAnimation. setView runs first, so its setCurrentItem(0) reaches
     * no listener added here.
     */
    public void setViewPagerAndrListener(ViewPager viewPager, String arrayStr[], int width, ViewPager.OnPageChangeListener listener) {
        this.arrayStr = arrayStr;
        this.viewPager = viewPager;
        this.width = width;
        setView();
        if (this.viewPager != null) {
            this.viewPager.addOnPageChangeListener(listener);
        }
    }

    /**
     * From now on, title clicks go to titleItemChick and no longer switch pages.
     */
    public void setOnTitleItemChick(OnTitleItemChick titleItemChick) {
        canChick = false;
        this.titleItemChick = titleItemChick;
    }

    /**
     * Returns 0 when no pager is attached.
     */
    public int getCurrentItem() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        return 0;
    }

    public void setCurrentItem(int i) {
        if (viewPager != null) {
            viewPager.setCurrentItem(i);
        }
    }

    /**
     * The animation starts at the old cursor position, so currIndex must still hold the previous
     * page when it is built. Example: one 360 and a move from page 0 to page 2 slide the cursor
     * from x 0 to 720 in 300 ms.
     */
    public void setAnimation(int arg0) {
        Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
        setTabTextColor(arg0);
        currIndex = arg0;
        animation.setFillAfter(true);// true 图片停在动画结束位置
        animation.setDuration(300);
        cursor.startAnimation(animation);
    }

    public void setTabTextSize(int textSize) {
        this.tabTextSize = textSize;
    }

    /**
     * Paints every title dark_gray, then the selected one yellow; arg0 must be a valid title
     * index.
     */
    public void setTabTextColor(int arg0) {
        for (int i = 0; i < arrayStr.length; i++) {
            TextView titleTextView = (TextView) tab
                    .getChildAt(i);
            titleTextView.setTextColor(context.getResources().getColor(R.color.dark_gray));
        }
        TextView titleTextView = (TextView) tab
                .getChildAt(arg0);
        titleTextView.setTextColor(context.getResources().getColor(R.color.yellow));
    }

    /**
     * Only inflates the layout; the strip and cursor views are looked up later in setView.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.tab_indicator, this, true);
    }

    private void setView() {
        tab = (LinearLayout) findViewById(R.id.tab_indicator_layout);
        int size = arrayStr.length;
        for (int n = 0; n < arrayStr.length; n++) {
            TextView title = new TextView(context);
            title.setText(arrayStr[n]);
            // Each title gets width / size pixels, e.g. 1080 and 3 titles give 360.
            title.setLayoutParams(new LinearLayout.LayoutParams(width / size,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            title.setTextSize(tabTextSize);
            if (n == 0) {
                title.setTextColor(context.getResources().getColor(R.color.yellow));
            } else {
                title.setTextColor(context.getResources().getColor(R.color.dark_gray));
            }
            tab.addView(title);
            final int position = n;
            title.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // canChick stays true until a callback is set; after that, clicks go to the
                    // callback.
                    if(canChick){
                        if (viewPager != null) {
                            viewPager.setCurrentItem(position);
                        } }else{
                        titleItemChick.onItemChick(position);
                    }
                }
            });
        }
        // Leaves the pager on the first page to match the yellow first title.
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
        cursor = (ImageView) findViewById(R.id.tab_indicator_cursor);
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.selector_itrodution_tab_choose).getWidth();// 获取图片宽度
        ViewGroup.LayoutParams ll = cursor.getLayoutParams();
        ll.width = width / size;
        cursor.setLayoutParams(ll);
        // bmpW is set to one title's width, matching the cursor width set just above.
        bmpW = width / size;
        // Since bmpW equals width / size, offset is 0 and one becomes one title's width: 1080 px
        // over 3 titles gives one = 360.
        offset = width / size - bmpW;// 计算偏移量
        one = offset * 2 + bmpW;// 单个水平动画位移
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * Callback for title clicks once setOnTitleItemChick has been called; it receives the
     * zero-based title index.
     */
    public interface OnTitleItemChick {
        public void onItemChick(int i);
    }
}
