/*
 * Builds one child view per adapter item and places them in wrapping rows. setAdapter registers a
 * data-set observer, so any change or invalidation in the adapter clears every child and rebuilds
 * them through drawLayout. onMeasure walks the visible children to find the widest row and the
 * total height of all rows. onLayout walks them again in the same order and starts a new row when
 * the next tag would pass the right padding edge. Children marked GONE take no space in either
 * pass.
 */
package com.velvivan.xiaogouzaijia.ui.widget.tagview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Flow layout of tags from an adapter: tags run left to right and wrap to the next line when a
 * line is full. A tap on a tag goes to the TagItemClickListener with its position.
 */
public class TagCloudLayout extends ViewGroup {

    private ListAdapter adapter;
    private TagItemClickListener itemClickListener;
    /**
     * Both gaps are 10 dp turned into pixels once in the constructor, so each is 20 px at density
     * 2. lineSpacing separates rows and tagSpacing separates tags in a row.
     */
    private final int lineSpacing;
    private final int tagSpacing;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            drawLayout();
        }

        @Override
        public void onInvalidated() {
            drawLayout();
        }
    };

    public TagCloudLayout(Context context) {
        this(context, null);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        lineSpacing = (int) (10 * density);
        tagSpacing = (int) (10 * density);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Unregistering from the old adapter first keeps its later changes from rebuilding this
        // layout.
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null)
            adapter.registerDataSetObserver(observer);
        drawLayout();
    }

    public void setItemClickListener(TagItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void drawLayout() {
        // Views are never recycled: getView always gets a null convertView, so each rebuild asks
        // the adapter for fresh views.
        removeAllViews();
        if (adapter == null)
            return;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click listener reports the position it was built
            // for.
            final int position = i;
            View view = adapter.getView(i, null, this);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.itemClick(v, position);
                }
            });
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width gives no wrap limit, so all tags fall on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, totalHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The lineWidth > 0 test lets a tag wider than maxWidth sit alone on a row instead of
            // wrapping before it. Example: with maxWidth 300, tagSpacing 20, a row at 250 and a
            // next tag of 60, 250 + 20 + 60 = 330 > 300, so that row's height plus lineSpacing is
            // added and the tag opens a new row.
            if (lineWidth > 0 && lineWidth + tagSpacing + w > maxWidth) {
                totalHeight += lineHeight + lineSpacing;
                widest = Math.max(widest, lineWidth);
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (lineWidth > 0 ? tagSpacing : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        // The last row is never closed inside the loop, so its height and width are counted here;
        // with no visible children both stay 0.
        totalHeight += lineHeight;
        widest = Math.max(widest, lineWidth);
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x starts at the left padding, so the first tag of each row is placed even if it
            // overflows.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + lineSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + tagSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    public interface TagItemClickListener {
        void itemClick(View view, int position);
    }
}
