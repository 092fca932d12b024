/*
 * Base fragment that wires a pull-to-refresh container and manages two loading and error displays:
 * a page-level overlay found in the layout, and a footer added to a ListView. initView runs the
 * subclass's initHloderView first, then looks up the refresh and overlay views, then calls the
 * subclass's bindLisrener. The page overlay is driven by startLoading, Loaded, LoadFail and
 * ParseFail. The footer is driven by the listView methods, which do nothing until
 * addListViewLoadError has created it. Both displays share one animation field.
 */
package com.velvivan.xiaogouzaijia.ui.homepage;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.ui.widget.view.HomePullToRefreshView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

public abstract class BasePullRefreshFragment extends AppFragment
        implements AdapterView.OnItemClickListener,HomePullToRefreshView.OnHeaderRefreshListener,HomePullToRefreshView.OnFooterRefreshListener{

    /**
     * Null when the layout has no refresh_view; refresh listeners are only set when it exists.
     */
    protected HomePullToRefreshView mPullToRefreshView;

    /**
     * Page-level overlay views; the display methods check only mlyError, so the layout must hold
     * all four of these views together or none of them.
     */
    protected View mlyError;
    protected TextView mtvError;
    private ImageView mivError;
    /**
     * Shared by the page overlay and the list footer; whichever loading method ran last owns it.
     */
    private AnimationDrawable mImageAnim;
    protected TextView mbtnError;

    /**
     * List-footer views, set only by addListViewLoadError.
     */
    private LinearLayout mChildrlError;
    private ImageView mChildivErrorLoad;
    private TextView mChildtvErrorText;
    private Button mChildbtnErrorLoad;

    @Override
    public void initView() {
        initHloderView();
        initRefreshAndError();
        bindLisrener();

    }

    @Override
    public void setRefreshBundle(Bundle bundle, boolean isfrash) {

    }

    public abstract void initHloderView();
    public abstract void bindLisrener();
    private void initRefreshAndError(){
        mPullToRefreshView = (HomePullToRefreshView) findViewById(R.id.refresh_view);
        if (mPullToRefreshView != null)
        {
            // The fragment itself receives header and footer refresh callbacks, so concrete
            // subclasses supply those handlers.
            mPullToRefreshView.setOnHeaderRefreshListener(this);
            mPullToRefreshView.setOnFooterRefreshListener(this);
            mPullToRefreshView.setPullRefreshEnable(true);                  //允许下拉刷新
            mPullToRefreshView.setPullLoadEnable(true);                     //允许上拉加载更多
        }

        mlyError = findViewById(R.id.page_ly_load);
        mtvError = (TextView) findViewById(R.id.page_tv_text);
        mivError= (ImageView) findViewById(R.id.page_iv_load);
        mbtnError= (TextView) findViewById(R.id.page_btn_load);
    }

    protected void startLoading() {
        if(mlyError!=null){
            mlyError.setVisibility(View.VISIBLE);
            mtvError.setText("正在疯狂加载中...");
            mbtnError.setVisibility(View.GONE);

            mivError.setBackgroundResource(R.drawable.ani_load);
            mImageAnim = (AnimationDrawable) mivError.getBackground();
            // Started in a post so the animation begins after the view is attached; the runnable
            // reads mImageAnim when it runs, so a later loading call before then changes which
            // drawable starts.
            mivError.post(new Runnable() {

                @Override
                public void run() {
                    mImageAnim.start();
                }
            });
        }
    }

    protected void Loaded(){
        if(mlyError!=null&&mtvError!=null){
            mlyError.setVisibility(View.GONE);
            mtvError.setText(R.string.home_text_loadfinish);
        }
    }

    protected void LoadFail(View.OnClickListener onclick){
        String s = getAppString(R.string.home_text_loadfail);
        LoadFail( s, onclick);
    }

    protected void LoadFail(String message,View.OnClickListener onclick){
        if(mlyError!=null){
            mivError.setBackgroundResource(R.drawable.icon_null_information);
            mlyError.setVisibility(View.VISIBLE);
            mtvError.setText(message);
            mbtnError.setVisibility(View.VISIBLE);
            // The whole overlay, not the button, receives the retry click.
            mlyError.setOnClickListener(onclick);
        }
    }

    /**
     * Shows a message with the button hidden and sets no new click listener.
     */
    protected void ParseFail(String s){
        if(mlyError!=null){
            mivError.setBackgroundResource(R.drawable.icon_null_information);
            mlyError.setVisibility(View.VISIBLE);
            mtvError.setText(s);
            mbtnError.setVisibility(View.GONE);
        }
    }

    @Override
    public void addListViewLoadError(ListView listView) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.listview_error, null);
        mChildrlError = (LinearLayout) view.findViewById(R.id.lve_rl);
        mChildrlError.setVisibility(View.VISIBLE);
        mChildivErrorLoad = (ImageView) view.findViewById(R.id.lve_iv_load);
        mChildivErrorLoad.setVisibility(View.VISIBLE);
        mChildtvErrorText = (TextView) view.findViewById(R.id.lve_tv_text);
        mChildbtnErrorLoad = (Button) view.findViewById(R.id.lve_btn_load);
        // Added as a non-selectable footer with no data object; the listView methods below act
        // only after this call.
        listView.addFooterView(view, null, false);
    }

    @Override
    public void listViewLoaded(){
        if(mChildrlError!=null){

            ViewGroup.LayoutParams params = mChildrlError.getLayoutParams();
            // Collapses the footer to zero height rather than removing it, so the loading and
            // failure methods can expand it again.
            params.height=0;
            mChildrlError.setLayoutParams(params);
        }
    }

    public void startListViewLoading(){
        if(mChildrlError!=null){

            ViewGroup.LayoutParams params = mChildrlError.getLayoutParams();
            // Expands the footer back to 300dp converted to pixels.
            params.height=DisplayUtil.dip2px(getActivity(), 300);
            mChildrlError.setLayoutParams(params);

            mChildtvErrorText.setText(R.string.home_text_isloading);
            mChildbtnErrorLoad.setVisibility(View.GONE);
            mChildivErrorLoad.setBackgroundResource(R.drawable.ani_load);
            mChildivErrorLoad.setVisibility(View.VISIBLE);
            mImageAnim = (AnimationDrawable) mChildivErrorLoad.getBackground();
            mChildivErrorLoad.post(new Runnable() {

                @Override
                public void run() {
                    mImageAnim.start();
                }
            });
        }
    }

    @Override
    public View listViewLoadFail(String message,View.OnClickListener onclick){
        if(mChildrlError!=null){
            ViewGroup.LayoutParams params = mChildrlError.getLayoutParams();
            params.height=DisplayUtil.dip2px(getActivity(),300);
            mChildrlError.setLayoutParams(params);
            mChildivErrorLoad.setBackgroundResource(R.drawable.icon_null_information);
            // INVISIBLE hides the image but keeps its space; the button carries the retry click
            // here.
            mChildivErrorLoad.setVisibility(View.INVISIBLE);
            mChildtvErrorText.setText(message);
            mChildbtnErrorLoad.setVisibility(View.VISIBLE);
            mChildbtnErrorLoad.setOnClickListener(onclick);
        }
        // Returns null when no footer has been added.
        return mChildrlError;
    }

    @Override
    public void listViewLoadFailNull(String message){
        if(mChildrlError!=null){
            ViewGroup.LayoutParams params = mChildrlError.getLayoutParams();
            params.height=DisplayUtil.dip2px(getActivity(),300);
            mChildrlError.setLayoutParams(params);
            mChildivErrorLoad.setBackgroundResource(R.drawable.icon_null_information);
            mChildivErrorLoad.setVisibility(View.INVISIBLE);
            // Concatenation shows a null message as the text null instead of throwing.
            mChildtvErrorText.setText(""+message);
            mChildbtnErrorLoad.setVisibility(View.GONE);
        }
    }
}
