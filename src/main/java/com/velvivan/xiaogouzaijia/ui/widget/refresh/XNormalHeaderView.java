/*
 * Pull-down header for an XRefreshView, built from the x__normal_header layout and driven by the
 * IHeaderCallBack state methods. The normal state shows the pull hint, the last-update text and
 * the rotate image. Ready and refreshing swap these for the progress image and start its frame
 * animation, and finish stops the animation and shows the completion text. setRefreshTime writes a
 * relative last-refresh text computed from a millisecond timestamp. hide and show change the
 * visibility of the whole view.
 */
package com.velvivan.xiaogouzaijia.ui.widget.refresh;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.utils.Utils;
import com.velvivan.xiaogouzaijia.R;

import java.util.Calendar;

public class XNormalHeaderView extends LinearLayout implements IHeaderCallBack {

    /**
     * Refers to this view itself, because inflating into a root attaches the layout and returns
     * the root.
     */
    private View header;
    private ImageView mRotateView;
    private TextView mTitleTextView;
    private TextView mLastUpdateTextView;
    private ImageView mProgressBar;
    private AnimationDrawable ad;

    public XNormalHeaderView(Context context) {
        super(context);
        initView();
    }

    public XNormalHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public XNormalHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        header = LayoutInflater.from(getContext()).inflate(R.layout.x__normal_header, this);
        mRotateView = (ImageView) header.findViewById(R.id.header_rotate_view);
        mTitleTextView = (TextView) header.findViewById(R.id.header_title);
        mLastUpdateTextView = (TextView) header.findViewById(R.id.header_last_update);
        mProgressBar = (ImageView) header.findViewById(R.id.header_progressbar);
        // The progress image in x__normal_header must carry an AnimationDrawable, or this cast
        // fails when the view is created.
        ad = (AnimationDrawable) mProgressBar.getDrawable();
    }


    public void satrtLoading() {
        // Posting defers the start to the UI thread queue instead of running it inside the caller.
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
    public void onStateNormal() {
        // Stops the animation when returning to the idle state so it does not keep running while
        // hidden.
        stopLoading();
        mTitleTextView.setText(getResources().getString(R.string.ptr_pull_down));
        mLastUpdateTextView.setVisibility(VISIBLE);
        mRotateView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
    }

    @Override
    public void onStateReady() {
        // Begins animating at ready as well as at refreshing, so the spinner already moves when
        // the refresh starts.
        satrtLoading();
        mTitleTextView.setText(getResources().getString(R.string.ptr_pull_down_to_refresh));
        mLastUpdateTextView.setVisibility(GONE);
        mRotateView.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);

    }

    @Override
    public void onStateRefreshing() {
        satrtLoading();
        mTitleTextView.setText(getResources().getString(R.string.ptr_refreshing));
        mLastUpdateTextView.setVisibility(GONE);
        mRotateView.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onStateFinish(boolean success) {
        // success is not consulted; success and failure show the same text.
        stopLoading();
        mTitleTextView.setText(getResources().getString(R.string.ptr_refresh_complete));
        mLastUpdateTextView.setVisibility(GONE);
        mRotateView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY, int deltaY) {

    }

    @Override
    public void setRefreshTime(long time) {
        // Milliseconds between now and the given time; a future time gives a negative value and
        // falls into just now.
        long delta = Calendar.getInstance().getTimeInMillis() - time;
        // Truncating division: 3599999 ms becomes 59 minutes, so it is still shown in minutes.
        int Mintues = (int) (delta / 1000 / 60);
        String updateAt;
        Resources res = getContext().getResources();

        // Cascade example: 30 minutes gives the minutes text with 30; 150 minutes gives the hours
        // text with 150/60 = 2; 2880 minutes gives the days text with 2880/60/24 = 2.
        if (Mintues < 1) {
            updateAt = res.getString(R.string.xrefreshview_refresh_justnow);
        } else if (Mintues < 60) {
            updateAt = com.andview.refreshview.utils.Utils.format(res.getString(R.string.xrefreshview_refresh_minutes_ago), Mintues);
        } else if (Mintues < 24 * 60) {
            updateAt = com.andview.refreshview.utils.Utils.format(res.getString(R.string.xrefreshview_refresh_hours_ago), Mintues / 60);
        } else {
            updateAt = com.andview.refreshview.utils.Utils.format(res.getString(R.string.xrefreshview_refresh_days_ago), Mintues / 60 / 24);
        }
        mLastUpdateTextView.setText(updateAt);
    }

    @Override
    public void hide() {
        // Applies to this whole view.
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public int getHeaderHeight() {
        // Reports the measured height, which is 0 until layout has measured the view.
        return header.getMeasuredHeight();
    }
}
