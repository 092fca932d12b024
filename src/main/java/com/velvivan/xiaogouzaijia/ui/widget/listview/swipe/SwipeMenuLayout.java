/*
 * A list row holding the adapter's content view at child index 0 and a horizontal LinearLayout of
 * menu buttons. offset runs from 0 to the menu width; onLayout shifts the content left by offset
 * and puts the menu just past its right edge, so both slide together. The offset changes through
 * swipe during a drag or through Scroller animations that computeScroll applies each frame. The
 * menu counts as open only when offset reaches the full menu width, and buttons respond only then.
 */
package com.velvivan.xiaogouzaijia.ui.widget.listview.swipe;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * A row of SwipeMenuListView: the adapter's row with the menu buttons laid out just right of
 * it. The swipe offset moves both left to reveal the menu.
 */
class SwipeMenuLayout extends ViewGroup {

    private View contentView;
    private final LinearLayout menuView;
    private final SwipeMenu menu;
    private final Scroller scroller;
    /**
     * Pixels the row is slid left; 0 is closed.
     */
    private int offset;
    /**
     * Adapter position of the row, set on every bind and reported on button clicks.
     */
    private int position;
    /**
     * Receives button taps.
     */
    private OnMenuClick onMenuClick;

    interface OnMenuClick {
        void onMenuClick(SwipeMenuLayout layout, int index);
    }

    SwipeMenuLayout(View contentView, SwipeMenu menu, OnMenuClick onMenuClick) {
        super(contentView.getContext());
        this.menu = menu;
        this.onMenuClick = onMenuClick;
        scroller = new Scroller(getContext());
        menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        // Buttons are built once per layout; index is the item's index in the menu.
        for (int i = 0; i < menu.getMenuItems().size(); i++)
            menuView.addView(createItemView(menu.getMenuItem(i), i));
        setContentView(contentView);
        addView(menuView);
        // AbsListView params let the list accept this layout as a row.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private View createItemView(SwipeMenuItem item, final int index) {
        LinearLayout parent = new LinearLayout(getContext());
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setGravity(Gravity.CENTER);
        parent.setBackgroundDrawable(item.getBackground());
        // Width from the item, full row height.
        parent.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        if (item.getIcon() != null) {
            ImageView iv = new ImageView(getContext());
            iv.setImageDrawable(item.getIcon());
            parent.addView(iv);
        }
        if (item.getTitle() != null) {
            TextView tv = new TextView(getContext());
            tv.setText(item.getTitle());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            tv.setTextColor(item.getTitleColor());
            parent.addView(tv);
        }
        parent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the menu is closed, partly open or animating.
                if (onMenuClick != null && isOpen())
                    onMenuClick.onMenuClick(SwipeMenuLayout.this, index);
            }
        });
        return parent;
    }

    void setContentView(View view) {
        // Re-setting the same view does nothing; a view can have only one parent, so it is first
        // detached, and index 0 draws it beneath the menu.
        if (contentView == view)
            return;
        if (contentView != null)
            removeView(contentView);
        contentView = view;
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
        addView(view, 0);
    }

    View getContentView() {
        return contentView;
    }

    SwipeMenu getMenu() {
        return menu;
    }

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    /**
     * Measured width, 0 before the first measure, so swipes clamp to 0 until then.
     */
    int getMenuWidth() {
        return menuView.getMeasuredWidth();
    }

    boolean isOpen() {
        // offset > 0 keeps a menu with no buttons, width 0, from counting as open.
        return offset > 0 && offset >= getMenuWidth();
    }

    void swipe(int dx) {
        // Positive dx slides further open.
        setOffset(offset + dx);
    }

    private void setOffset(int value) {
        // Clamps to 0..menu width: with a 240 px menu, 300 becomes 240 and -10 becomes 0.
        offset = Math.max(0, Math.min(getMenuWidth(), value));
        requestLayout();
    }

    int getOffset() {
        return offset;
    }

    void smoothOpen() {
        // Animates from the current offset to the full menu width over 250 ms.
        scroller.startScroll(offset, 0, getMenuWidth() - offset, 0, 250);
        postInvalidateOnAnimation();
    }

    void smoothClose() {
        // Animates to 0 over 250 ms.
        scroller.startScroll(offset, 0, -offset, 0, 250);
        postInvalidateOnAnimation();
    }

    void closeNow() {
        // Used when a row is recycled, so an animation still running cannot reopen the menu on the
        // new row.
        scroller.forceFinished(true);
        setOffset(0);
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's x as the offset until the animation ends.
        if (scroller.computeScrollOffset()) {
            setOffset(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row takes the content's height; the menu is measured at its natural width and that
        // exact height so buttons fill the row.
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Without a width limit the row is as wide as its content.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
            width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        // Width 1080, menu 240 and offset 240 put the content at -240..840 and the menu at
        // 840..1080.
        contentView.layout(-offset, 0, -offset + contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        menuView.layout(width - offset, 0, width - offset + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Defaults match the row params set in the constructor.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
}
