/*
 * Lists the user's wallet trade records for a date range and a direction filter (all, income or
 * expense), with pull-to-refresh, paged loading and totals of money in and out. initView wires the
 * views and fires the first request through initData. Every later reload goes through the same
 * method: refresh, load more, the retry button, tab changes and date picks. The shared flags
 * isRefresh and isLoadMore tell initData and its callback whether to restart at page one or append
 * the next page. The two date labels are also the request's filter, so their text must split into
 * year, month and day.
 */
package com.velvivan.xiaogouzaijia.ui.wallet;

import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.wallet.TradeRecordsInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.order.adapter.TextIndicatorAdapter;
import com.velvivan.xiaogouzaijia.ui.wallet.adapter.TradeRecordsAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.pickerview.TimePickerView;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.DateUtil;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TradeListAct extends AppActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        XRefreshPullView.OnRefreshListener, Indicator.OnItemSelectedListener {

    private XRefreshPullView mXRefreshPullView;
    private TradeRecordsAdapter adapter;
    private ListView mListView;

    private ImageView mivBackTop;
    /**
     * Set by onRefresh and onLoadMore and never reset afterwards, so a retry from the error page
     * repeats the last kind of load.
     */
    boolean isRefresh;
    boolean isLoadMore;
    /**
     * Last page appended so far; a load-more asks for page + 1 and only increments this after
     * success, so a failed load-more retries the same page.
     */
    int page = 1;
    int pageSize = 15;
    /**
     * Copied from the server's reply on each successful load; onLoadMore checks it before asking
     * for another page.
     */
    boolean hasMore = true;
    /**
     * Makes the full loading page appear only for the very first request; later loads rely on the
     * pull view's own indicator.
     */
    boolean isFirst = true;
    private TextView tvTimeStart;
    private TextView tvTimeEnd;
    private TextView tvMoneyIn;
    private TextView tvMoneyOut;//共出多少

    private TimePickerView pvTime;
    /**
     * Accumulated records handed to the adapter; appended on load-more, cleared on a successful
     * refresh or when the server reports no data.
     */
    private List<TradeRecordsInfo> list = new ArrayList<>();

    // 0--全部（默认）,1--收入,-1--支出
    int orderType = 0;

    @Override
    public int getContentView() {
        return R.layout.act_tradelist;
    }

    @Override
    public void initView() {
        initActionBar();
        initPage();
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);

        if (mXRefreshPullView != null) {
            mXRefreshPullView.setOnRefreshListener(this);
        }
        mListView = (ListView) findViewById(R.id.lv_list);
        // The adapter starts with no data; initData fills it through updateView.
        adapter = new TradeRecordsAdapter(TradeListAct.this, null);
        mListView.setAdapter(adapter);
        // initHeadView must run before initData because the request reads the text of both date
        // labels.
        initHeadView();
        initData();
        bindListener();
    }

    private void initHeadView() {
        tvTimeStart = (TextView) findViewById(R.id.trade_order_title_tv_time_start);
        tvTimeStart.setOnClickListener(this);
        // The default start is three months before today; Calendar.add clamps the day when the
        // target month is shorter, so a day 31 becomes that month's last day.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.MONTH, -3);
        int year = c.get(Calendar.YEAR);
        // Calendar months are zero-based, so adding 1 gives the one-based month, written without
        // leading zeros like the "yyyy-M-d" end label.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        String time = year + "-" + month + "-" + day;
        tvTimeStart.setText(time);
        tvTimeEnd = (TextView) findViewById(R.id.trade_order_title_tv_time_end);
        tvTimeEnd.setText(DateUtil.getStringDate("yyyy-M-d"));
        tvTimeEnd.setOnClickListener(this);
        tvMoneyIn = (TextView) findViewById(R.id.trade_order_title_tv_money_in);
        tvMoneyIn.setOnClickListener(this);
        tvMoneyOut = (TextView) findViewById(R.id.trade_order_title_tv_money_out);
        tvMoneyOut.setOnClickListener(this);
        tvMoneyOut.setOnClickListener(this);

        Indicator indicator = (Indicator) findViewById(R.id.v_indicator);
        indicator.setScrollBar(new ColorBar(this, getResources().getColor(R.color.yellow),
                DisplayUtil.dip2px(this, 2)));
        int colorSelect = getResources().getColor(R.color.yellow);
        int colorUnSelect = getResources().getColor(R.color.dark_gray);
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(colorSelect, colorUnSelect).setSize(
                12, 12));
        indicator.setOnItemSelectListener(this);
        // Tab order is all, money in, money out; onItemSelected maps positions 0, 1 and 2 onto
        // orderType 0, 1 and -1.
        indicator.setAdapter(new TextIndicatorAdapter(this, getResources().getString(R.string.all),
                getResources().getString(R.string.money_in), getResources().getString(R.string.money_out)));
    }

    private void bindListener() {
        mivBackTop = (ImageView) findViewById(R.id.iv_backTop);
        mivBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.setSelection(0);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button appears once the first visible row index exceeds 2, that
                // is from the fourth row on, and hides otherwise; the isShown check avoids setting
                // visibility again on every scroll event.
                if (firstVisibleItem > 2) {
                    if (!mivBackTop.isShown()) {
                        mivBackTop.setVisibility(View.VISIBLE);
                    }
                } else {
                    mivBackTop.setVisibility(View.GONE);
                }
            }
        });
        mListView.setOnItemClickListener(this);
    }


    //初始化数据
    private void initData() {
        // Example: with page 3, a refresh resets page to 1 and requests 1; a load-more requests 4,
        // and page becomes 4 only in onParesSuccess; with neither flag set, page itself is
        // requested.
        int start_index = page;
        if (isRefresh) {
            page = 1;
            start_index = page;
        }
        if (isLoadMore) {
            start_index = page + 1;
        }
        if (isFirst) {
            showLoadingPage();
            isFirst = false;
        }
        // The dates sent are the labels' text, so the filter is exactly what the user sees; the
        // third argument is passed as null.
        HttpRequest.getInstance().getUserTradeRecords(orderType, tvTimeStart.getText().toString(),
                tvTimeEnd.getText().toString(),
                null, start_index, pageSize, new ParseRequestCallBack(this) {

                    @Override
                    public void onParesSuccess(RequestBaseParse parse) {
                        listViewLoaded();
                        hasMore = parse.hasMore();
                        if (isLoadMore) {
                            page++;
                        }
                        // A refresh clears old records only once new ones arrive, so a failed
                        // refresh leaves the previous list on screen.
                        if (isRefresh) {
                            list.clear();
                        }
                        List<TradeRecordsInfo> records = JsonParse.getInstance().parseTradeRecordsInfo(
                                parse.getResults());
                        list.addAll(records);
                        adapter.updateView(list);
                        // The reply's params carry the income and expense totals, which overwrite
                        // the labels on every successful page.
                        tvMoneyIn.setText(parse.getParams().getIncome());
                        tvMoneyOut.setText(parse.getParams().getExpand());
                        // Every callback path calls setComplete so the pull view ends its loading
                        // state; success passes the fresh hasMore, failures pass the last known
                        // value.
                        mXRefreshPullView.setComplete(hasMore);
                        showDataPage();
                    }

                    @Override
                    public void onParesFailure(String errString) {
                        mXRefreshPullView.setComplete(hasMore);
                        showErrorPage(errString);

                    }

                    @Override
                    public void onNetWorkFailure(String errString) {
                        mXRefreshPullView.setComplete(hasMore);
                        toastNetWorkError();
                        showErrorPage();
                    }

                    @Override
                    public void onFailureNoData(String msg) {
                        mXRefreshPullView.setComplete(hasMore);
                        // With no data the list is emptied and placeholder totals are shown, so
                        // records from a previous filter do not stay visible.
                        list.clear();
                        adapter.updateView(list);
                        tvMoneyIn.setText("-.--");
                        tvMoneyOut.setText("-.--");
                        showEmptyPage(getString(R.string.wallet_there_is_no_record));
                    }
                });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TradeListAct.this.finish();
            }
        });
        setBarCenterText(getString(R.string.trade_order));
    }

    /**
     * 空页面的按钮点击监听
     */
    @Override
    public void onErrorListener() {

        // Retries with the flags left by the last refresh or load-more, so it repeats that kind of
        // request.
        initData();
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void onLoadMore() {
        // When hasMore is false no request is made, but setComplete still runs to end the pull
        // view's loading state.
        if (hasMore) {
            isRefresh = false;
            isLoadMore = true;
            initData();
        } else {
            mXRefreshPullView.setComplete(hasMore);
            toast(R.string.no_more_data);
        }
    }

    @Override
    public void onRefresh() {
        // Clearing isLoadMore matters because initData tests both flags, and a leftover load-more
        // flag would move the request to page + 1.
        isRefresh = true;
        isLoadMore = false;
        initData();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Produces zero-padded text, unlike the initial "yyyy-M-d" labels; the parsing in onClick
        // uses split and parseInt, which accept both forms.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trade_order_title_tv_time_end:

                // The start label must hold a date because it becomes the lower bound of the
                // end-date picker's range.
                if (StringUtil.isEmpty(tvTimeStart.getText().toString())) {
                    toast(getString(R.string.wallet_please_select_a_time));
                } else {
                    String endTime = tvTimeStart.getText().toString();
                    // Splitting on "-" yields year, month and day; a month of "3" or "03" parses
                    // to 3 and goes into Calendar as 2.
                    String sTime[] = endTime.split("-");

                    Calendar startDate = Calendar.getInstance();
                    // endDate stays at the current moment, so no end date after today can be
                    // picked; the picker opens on the start date.
                    Calendar endDate = Calendar.getInstance();
                    int year = Integer.parseInt(sTime[0]);
                    int mouth = Integer.parseInt(sTime[1]);
                    int day = Integer.parseInt(sTime[2]);

                    // Calendar months are zero-based, the shown text is one-based
                    startDate.set(year, mouth - 1, day);

                    pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            String time = getTime(date);
                            // The callback's view is cast to TextView and compared with the
                            // formatted date; a changed value is written back and onRefresh
                            // restarts the list at page one under the new range.
                            TextView tv = (TextView) v;
                            if (!time.equals(tv.getText().toString())) {// 帅选条件发生变化，重新拉取数据
                                tv.setText(getTime(date));
                                onRefresh();
                            }
                        }
                    }).setType(new boolean[]{true, true, true, false, false, false})
                            .setLabel("年", "月", "日", "", "", "")
                            .isCenterLabel(false)
                            .setDividerColor(Color.DKGRAY)
                            .setContentSize(21)
                            .setDate(startDate)
                            .setRangDate(startDate, endDate)
                            .setBackgroundId(0xFFFFFF)
                            .setDecorView(null)
                            .build();
                    pvTime.show(v);
                }
                break;

            case R.id.trade_order_title_tv_time_start:
                // The start picker's range runs from a fixed earliest date up to the currently
                // shown end date, so the start cannot pass the end.
                String startTime = tvTimeEnd.getText().toString();
                String sTime[] = startTime.split("-");

                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                int yearEndTime = Integer.parseInt(sTime[0]);
                int mouthEndTime = Integer.parseInt(sTime[1]);
                int dayEndTime = Integer.parseInt(sTime[2]);

                // Calendar months are zero-based, the shown text is one-based
                endDate.set(yearEndTime, mouthEndTime - 1, dayEndTime);
                // Fixed lower bound for any start date; month argument 0 is the first month
                // because Calendar is zero-based, and the picker opens here.
                startDate.set(2014, 0, 1);

                pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        String time = getTime(date);
                        TextView tv = (TextView) v;
                        if (!time.equals(tv.getText().toString())) {// 帅选条件发生变化，重新拉取数据
                            tv.setText(getTime(date));
                            onRefresh();
                        }
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setLabel("年", "月", "日", "", "", "")
                        .isCenterLabel(false)
                        .setDividerColor(Color.DKGRAY)
                        .setContentSize(21)
                        .setDate(startDate)
                        .setRangDate(startDate, endDate)
                        .setBackgroundId(0xFFFFFF)
                        .setDecorView(null)
                        .build();
                pvTime.show(v);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemSelected(View selectItemView, int select, int preSelect) {
        // Indicator positions 0, 1 and 2 become orderType 0, 1 and -1; any other position is
        // ignored.
        switch (select) {
            case 0:

                setShowIndex(0);
                break;
            case 1:

                setShowIndex(1);
                break;
            case 2:

                setShowIndex(-1);
                break;
            default:
                break;
        }
    }

    private void setShowIndex(int type) {
        // Reselecting the current tab does nothing; a change stores the new type before
        // startRefreshing, so any request made afterwards sends it.
        if (orderType != type) {
            orderType = type;
            mXRefreshPullView.startRefreshing();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting the header count turns the list position into an adapter index; this class
        // adds no headers, so it is zero here.
        position = position - mListView.getHeaderViewsCount();
        TradeRecordsInfo info = adapter.getItem(position);
        // Opens the detail screen for the tapped record's trade id.
        ActNavigator.getInstance().goToTradeDetailAct(this, info.getTradeId());
    }
}
