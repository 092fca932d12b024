/*
 * Activity that shows a paged list of Integral records from HttpRequest.getHisIntergal in a
 * ListView, with an inflated header view and pull-to-refresh. onHeaderRefresh and onFooterRefresh
 * set the isRefresh and isLoadMore flags and then call initData. Those flags choose which page
 * initData requests. In the success callback they also decide whether the list is cleared or
 * appended to, and whether page advances. Every callback ends both refresh indicators and switches
 * to the data, error or empty page.
 */
package com;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.intergal.Integral;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.integral.adapter.IntegralAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.view.HomePullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class templateAct extends AppActivity implements HomePullToRefreshView.OnHeaderRefreshListener,
        HomePullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener,
        android.view.View.OnClickListener
{

    private IntegralAdapter adapter;

    private View head;

    private HomePullToRefreshView mPullToRefreshView;

    private ListView mlv;

    private int totalIntergal;

    /**
     * Last page loaded successfully, starting at 1. onFooterRefresh multiplies it by pageSize to
     * judge whether more records remain.
     */
    int page = 1;

    int pageSize = 15;

    /**
     * Total record count reported by the last successful response. It stays 0 until then, so a
     * footer pull before any success shows no more data.
     */
    int totalCount = 0;

    boolean isLoadMore;

    boolean isRefresh;

    /**
     * Stays true until the first success, so retries after an early failure show the loading page
     * again.
     */
    boolean isFirst = true;

    private List<Integral> list = new ArrayList<>();

    @Override
    public void initView()
    {
        initActionBar();

        initPage();
        mPullToRefreshView = (HomePullToRefreshView)findViewById(R.id.refresh_view);
        if (mPullToRefreshView != null)
        {
            mPullToRefreshView.setOnHeaderRefreshListener(this);
            mPullToRefreshView.setOnFooterRefreshListener(this);
            mPullToRefreshView.setPullRefreshEnable(true);
            mPullToRefreshView.setPullLoadEnable(true);
        }

        head = LayoutInflater.from(this).inflate(R.layout.act_integral_head, null);
        head.findViewById(R.id.ll_integral_merchandise).setOnClickListener(this);
        head.findViewById(R.id.ll_integral_record).setOnClickListener(this);

        mlv = (ListView)findViewById(R.id.lv);
        // The header is added before setAdapter, which older Android versions require for header
        // views. Passing false makes it unselectable.
        mlv.addHeaderView(head, null, false);
        adapter = new IntegralAdapter(this);
        mlv.setAdapter(adapter);
        // On this first call both flags are false, so page 1 is requested and the results are
        // appended to the empty list.
        initData();

    }


    private void initData()
    {
        // the page field only advances once a load-more request succeeds
        int requestPage = page;
        if (isRefresh)
        {
            // page is reset at once, before any response. A later load-more therefore counts from
            // page 1 even if this refresh fails.
            page = 1;
            requestPage = 1;
        }
        if (isLoadMore)
        {
            // Example: with page 2 this requests page 3. page becomes 3 only in onParesSuccess, so
            // a failed request leaves page unchanged and a retry asks for page 3 again.
            requestPage = page + 1;
        }
        
        if (isFirst)
        {
            showLoadingPage();
        }
        HttpRequest.getInstance().getHisIntergal(requestPage, pageSize, new ParseRequestCallBack(this)
        {

            @Override
            public void onParesSuccess(RequestBaseParse parseObj)
            {
                isFirst = false;
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();

                // onFooterRefresh compares this total against page * pageSize.
                totalCount = parseObj.getTotalCount();
                if (isLoadMore)
                {
                    page++;
                }
                if (isRefresh)
                {
                    // A refresh clears the list only after a response arrives, so the old rows
                    // stay visible while the request runs.
                    list.clear();
                }
                list.addAll(JsonParse.getInstance().parseIntegralList(parseObj.getResults()));

                adapter.updateView(list);
                showDataPage();
            }

            @Override
            public void onParesFailure(String message)
            {
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
                showErrorPage(message);
            }

            @Override
            public void onNetWorkFailure(String errorMsg)
            {
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
                showErrorPage();
            }

            @Override
            public void onFailureNoData(String message)
            {
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
                // A response with no data replaces the content with the empty page, even during a
                // load-more.
                showEmptyPage(getString(R.string.no_more_data));
            }
        });
    }


    @Override
    protected void initActionBar()
    {
        super.initActionBar();
        addLeftOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        setBarCenterText(getString(R.string.my_integral));
    }


    @Override
    public void onErrorListener()
    {
        // Retries with whatever flags the failed request used, so a failed refresh or load-more is
        // repeated as the same kind of request.
        initData();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

    }


    @Override
    protected void backKeyCallBack()
    {
        super.backKeyCallBack();
        finish();
    }


    @Override
    public void onFooterRefresh(HomePullToRefreshView view)
    {
        // Example: with totalCount 40, page 2 and pageSize 15, 40 > 30, so page 3 is loaded. With
        // totalCount 30 nothing is requested, and the footer indicator must be ended here.
        if (totalCount > page * pageSize)
        {
            isRefresh = false;
            isLoadMore = true;
            initData();
        }
        else
        {
            view.onFooterRefreshComplete();
            toast(R.string.no_more_data);
        }
    }


    @Override
    public void onHeaderRefresh(HomePullToRefreshView view)
    {
        // isLoadMore is cleared so a refresh never also advances page in the success callback.
        isRefresh = true;
        isLoadMore = false;
        initData();
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

        }
    }


    @Override
    public int getContentView()
    {
        return R.layout.act_integral;
    }
}
