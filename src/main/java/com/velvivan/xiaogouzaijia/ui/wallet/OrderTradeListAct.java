/*
 * Lists the trade records of one order, whose code arrives in the "orderCode" extra, in a
 * pull-to-refresh list with paged loading. Refresh and the error page reload page 1 and replace
 * the rows, while load-more appends the next page. The fields page, currentPage and hasMore keep
 * these two paths in step. Tapping a row opens the trade detail for its trade id.
 */
package com.velvivan.xiaogouzaijia.ui.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.wallet.TradeRecordsInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.wallet.adapter.TradeRecordsAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单交易记录
 */
public class OrderTradeListAct extends AppActivity implements AdapterView.OnItemClickListener, XRefreshPullView.OnRefreshListener {

    private ListView listView;

    private TextView tvOrderCode;

    private TradeRecordsAdapter adapter;
    List<TradeRecordsInfo> tradeRecordList = new ArrayList<>();
    boolean hasMore = false;
    /**
     * page is the next page to ask for once hasMore is true, and currentPage is the page last
     * requested. The two are equal while a load-more is in flight or after the last page, which
     * stops duplicate requests.
     */
    int page = 0;
    int currentPage = 0;
    XRefreshPullView mXRefreshPullView;
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.wallet_order_transaction_details));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
    }

    @Override
    public void onErrorListener() {
        showLoadingPage();
        loadData(false);
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    String orderCode;
    @Override
    protected void getIntentData() {
        orderCode = getIntent().getStringExtra("orderCode");
    }

    @Override
    public void initView() {
        initActionBar();
        initPage();
        // orderCode must be read before loadData, which sends it with every request.
        getIntentData();

         tvOrderCode = (TextView) findViewById(R.id.order_trade_tv_ordercode);
         listView = (ListView) findViewById(R.id.order_trade_lv_tradelist);
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        mXRefreshPullView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        adapter = new TradeRecordsAdapter(this, tradeRecordList);
        listView.setAdapter(adapter);

        if(!StringUtil.isEmpty(orderCode)){
            tvOrderCode.setText(orderCode);
        }
        loadData(false);
    }

    @Override
    public void onRefresh() {
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        // With no more pages the list only ends its loading state and shows a toast; no request is
        // sent.
        if(hasMore) {
            loadData(true);
        }else {
            mXRefreshPullView.setComplete(hasMore);
            toast(getString(R.string.no_more_data));
        }
    }
    private void xListViewConfiguration(boolean isLoadMore) {
        mXRefreshPullView.setComplete(hasMore);
    }
    /**
     * Trace: a refresh sets both counters to 1, and if the reply says hasMore, page becomes 2. The
     * next load-more sees currentPage 1 != page 2, sets currentPage to 2 and requests page 2. A
     * second load-more before that reply sees 2 == 2 and returns without a request.
     */
    private void loadData(final boolean isLoadMore) {
        if(isLoadMore) {
            if(currentPage == page) {
                xListViewConfiguration(isLoadMore);
                showDataPage();
                return;
            }
            currentPage = page;
        }else {
            currentPage = page = 1;
        }
        HttpRequest.getInstance().getUserOrderTradeRecords(currentPage, orderCode, new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                List<TradeRecordsInfo> list = JsonParse.getInstance().parseTradeRecordsInfo(requestBaseParse.getResults());
                hasMore = requestBaseParse.hasMore();
                if (hasMore) {
                    page++;
                }
                // Load-more appends the rows; refresh replaces them, but only when the parsed list
                // is non-null.
                if (isLoadMore) {
                    if (list != null) {
                        tradeRecordList.addAll(list);
                    }
                } else {
                    if (list != null) {
                        tradeRecordList.clear();
                        tradeRecordList.addAll(list);
                    }
                }
                adapter.notifyDataSetChanged();
                xListViewConfiguration(isLoadMore);
                showDataPage();
            }

            @Override
            public void onFailureNoData(String s) {
                // An empty first page shows the empty page with a message; an empty later page
                // keeps the loaded rows.
                if (!isLoadMore) {
                    showEmptyPage(getString(R.string.wallet_no_related_transaction_records));
                }
                xListViewConfiguration(isLoadMore);
            }

            @Override
            public void onNetWorkFailure(String s) {
                toastNetWorkError();
                showErrorPage();
                if (isLoadMore) {
                    // Rolling currentPage back to page - 1 lets the next load-more ask for the
                    // same page again: page 2 failing leaves currentPage at 1, and the next try
                    // sets it back to 2.
                    currentPage = page - 1;
                }
                xListViewConfiguration(isLoadMore);
            }

            @Override
            public void onParesFailure(String s) {
                toast(s);
                if (isLoadMore) {
                    currentPage = page - 1;
                }
                xListViewConfiguration(isLoadMore);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts the header views so the tapped position indexes the adapter's list.
        position = position - listView.getHeaderViewsCount();
        TradeRecordsInfo info = adapter.getItem(position);
        ActNavigator.getInstance().goToTradeDetailAct(this, info.getTradeId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 10 from any opened screen closes this list too.
        if (resultCode == 10) {
             backKeyCallBack();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.act_order_tradelist;
    }
}
