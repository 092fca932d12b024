/*
 * Footer for the load-more area of an XRefreshView, which reports load states through the
 * IFooterCallBack methods. Each state method sets the hint text, shows or hides the spinner image,
 * and starts or stops its frame animation. The inflated layout supplies the text view and an
 * ImageView whose drawable is cast to AnimationDrawable; satrtLoading and stopLoading drive that
 * drawable through posted runnables. The showing flag is applied by collapsing the view's height
 * rather than removing the view. callWhenNotAutoLoadMore uses this to hide the footer when the
 * list is too short to fill the screen.
 */
package com.velvivan.xiaogouzaijia.ui.widget.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.utils.Utils;
import com.velvivan.xiaogouzaijia.R;

public class XFooterView extends LinearLayout implements IFooterCallBack {

    /**
     * Refers to this view itself, because inflating into a non-null root attaches the layout and
     * returns that root.
     */
    private View header;
    private View mContentView;
    private TextView mTitleTextView;
    private ImageView mProgressBar;
    private AnimationDrawable ad;
    private boolean showing = true;

    public XFooterView(Context context) {
        super(context);
        initView();
    }

    public XFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public XFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        header = LayoutInflater.from(getContext()).inflate(R.layout.x_footer, this);
        mContentView = header.findViewById(R.id.footer_content);
        mTitleTextView = (TextView) header.findViewById(R.id.footer_tv_content);
        mProgressBar = (ImageView) header.findViewById(R.id.footer_progressbar);
        // Throws ClassCastException if the progress image in x_footer holds a drawable that is not
        // an AnimationDrawable.
        ad = (AnimationDrawable) mProgressBar.getDrawable();
    }


    public void satrtLoading() {
        // Runs the start later on the UI thread through the view's queue, not inside the state
        // callback that asked for it.
        mProgressBar.post(new Runnable() {
            @Override
            public void run() {
                ad.start();
            }
        });
    }


    public void stopLoading() {
        mProgressBar.post(new Runnable() {
            @Override
            public void run() {
                ad.stop();
            }
        });
    }

    @Override
    public void callWhenNotAutoLoadMore(XRefreshView xRefreshView) {
        // Takes index 1 as the content view, after the header. Only a RecyclerView there is
        // handled; any other content leaves the footer unchanged.
        View contentView = xRefreshView.getChildAt(1);
        if (contentView != null && contentView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) contentView;
            // The footer shows, and release-to-load is allowed, only when the items overflow the
            // screen. A short list gets a collapsed footer and no release loading.
            show(Utils.isRecyclerViewFullscreen(recyclerView));
            xRefreshView.enableReleaseToLoadMore(Utils.isRecyclerViewFullscreen(recyclerView));
        }
    }

    @Override
    public void onStateReady() {
        mProgressBar.setVisibility(View.GONE);
        mTitleTextView.setText(getResources().getString(R.string.xlistview_footer_hint_ready));
        stopLoading();

    }

    @Override
    public void onStateRefreshing() {
        mProgressBar.setVisibility(View.VISIBLE);
        mTitleTextView.setText(getResources().getString(R.string.ptr_loading));
        satrtLoading();
    }

    @Override
    public void onReleaseToLoadMore() {
        mProgressBar.setVisibility(View.GONE);
        // Same text and spinner state as onStateReady.
        mTitleTextView.setText(getResources().getString(R.string.xlistview_footer_hint_ready));
        stopLoading();
    }

    @Override
    public void onStateFinish(boolean hideFooter) {
        mProgressBar.setVisibility(View.GONE);
        stopLoading();
        // True shows the load-complete text; false shows the load-failed text. Either way the
        // spinner is hidden and stopped.
        if (hideFooter) {
            mTitleTextView.setText(getResources().getString(R.string.ptr_load_complete));
        } else {
            mTitleTextView.setText(getResources().getString(R.string.ptr_load_fail));
        }
    }

    @Override
    public void onStateComplete() {
        mProgressBar.setVisibility(View.GONE);
        stopLoading();
        mTitleTextView.setText(getResources().getString(R.string.ptr_load_complete));
    }

    @Override
    public void show(boolean show) {
        // Returns early when the state is unchanged, so no layout request is made.
        if (show == showing) return;
        showing = show;
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        // A height of 0 keeps the view in the hierarchy while it takes no space; WRAP_CONTENT
        // restores its natural height.
        lp.height = show ? LayoutParams.WRAP_CONTENT : 0;
        header.setLayoutParams(lp);
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public int getFooterHeight() {
        // Uses the measured height, so this reads 0 until the first measure pass.
        return getMeasuredHeight();
    }
}
