/*
 * Shows a paged list of income records plus a formatted total for a date range chosen in a list
 * header, requested for the id from getUserInstance().getFfId(). initView sets up the
 * pull-to-refresh view, the list and its header, then calls initData, which asks HttpRequest for
 * one page using the header's start and end texts. The isRefresh and isLoadMore flags decide which
 * page is requested and how the shared list and page counter change when the response succeeds.
 * Picking a new date in either header picker rewrites that text and triggers onRefresh, so the
 * date texts must stay as numeric year-month-day strings joined by "-".
 */
package com.velvivan.xiaogouzaijia.ui.family;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.FamilyIncome;
import com.velvivan.xiaogouzaijia.object.family.FamilyServiceIncome;
import com.velvivan.xiaogouzaijia.ui.family.adapter.FamilyIncomeAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.pickerview.TimePickerView;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.DateUtil;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.ScreenUtils;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FamilyIncomeListAct extends AppActivity implements
        OnItemClickListener, OnClickListener, XRefreshPullView.OnRefreshListener {
    /**
     * Holds the most recently parsed response; each successful load replaces it.
     */
    FamilyServiceIncome familyServiceIncome;

    private XRefreshPullView mXRefreshPullView;
    private ListView mListView;
    private FamilyIncomeAdapter adapter;
    private View headerView;
    private View statusView;
    /**
     * Last page loaded successfully; initData derives the requested page from it rather than
     * changing it before the request.
     */
    int page = 1;
    int pageSize = 15;
    /**
     * Comes from the server's isLastPage flag; onLoadMore checks it before requesting another
     * page.
     */
    boolean hasMore = true;
    /**
     * Set only by onRefresh and onLoadMore and never reset after a request, so an error retry
     * through onErrorListener repeats the same mode; both are false on the first load.
     */
    boolean isLoadMore;
    boolean isRefresh;
    /**
     * Makes only the first initData call show the full loading page.
     */
    boolean isFirst = true;
    /**
     * Accumulates every loaded page and is the list handed to the adapter through updateView.
     */
    private List<FamilyIncome> list = new ArrayList<FamilyIncome>();
    private TextView tvTimeStart;
    private TextView tvTimeEnd;
    private TextView tvMoneyIn;
    private TimePickerView pvTime;

    @Override
    public int getContentView() {
        return R.layout.act_familyincomelist;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        setStatusBar();
        initActionBar();
        initPage();
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        if (mXRefreshPullView != null) {
            mXRefreshPullView.setOnRefreshListener(this);
        }

        mListView = (ListView) findViewById(R.id.lv_list);
        // The adapter starts with no data; it receives rows only from the success and no-data
        // callbacks.
        adapter = new FamilyIncomeAdapter(this, null);
        headerView = LayoutInflater.from(this).inflate(R.layout.family_income_head, null);
        // Must run before initData, because initData reads the header's date texts for its
        // request.
        initHeadView();
        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(headerView);
        mListView.setAdapter(adapter);

        initData();
        bindListener();
    }

    private void initHeadView() {
        tvTimeStart = (TextView) headerView.findViewById(R.id.trade_order_title_tv_time_start);
        tvTimeStart.setOnClickListener(this);

        Calendar cd = Calendar.getInstance();// 获取当前日期
        cd.setTime(new Date());
        cd.add(Calendar.MONTH, 0);

        // 本月1号
        String month = cd.get(Calendar.YEAR) + "-" + (cd.get(Calendar.MONTH) + 1) + "-1";
        // Calendar.MONTH is zero-based, hence the +1; in March the text becomes year-3-1, with no
        // zero padding, matching the end date's "yyyy-M-d" format.
        tvTimeStart.setText(month);

        // 今天
        tvTimeEnd = (TextView) headerView.findViewById(R.id.trade_order_title_tv_time_end);
        // Both header texts are later split on "-" and parsed as integers in onClick, so this
        // format must keep three numeric parts.
        tvTimeEnd.setText(DateUtil.getStringDate("yyyy-M-d"));
        tvTimeEnd.setOnClickListener(this);

        tvMoneyIn = (TextView) headerView.findViewById(R.id.trade_order_title_tv_money_in);
        tvMoneyIn.setOnClickListener(this);
    }

    private void bindListener() {
        mListView.setOnItemClickListener(this);
    }


    private void initData() {
        // Example: after two pages have loaded, page is 2, so load more requests page 3, refresh
        // requests page 1, and a plain call or retry requests page 2 again.
        int reqPage = page;
        if (isRefresh) {
            reqPage = 1;
        }
        if (isLoadMore) {
            // page itself is advanced only after a successful load
            reqPage = page + 1;
        }
        if (isFirst) {
            showLoadingPage();
            // Flips to false, so later loads skip the loading page.
            isFirst = !isFirst;
        }

        HttpRequest.getInstance().getFamilyIncomeList(
                getUserInstance().getFfId() + "",
                tvTimeStart.getText().toString(),
                tvTimeEnd.getText().toString(), reqPage,
                pageSize,
                new ParseRequestCallBack(this) {
                    @Override
                    public void onParesSuccess(RequestBaseParse baseInfo) {
                        listViewLoaded();
                        familyServiceIncome = JSONUtil.getInstance().JsonToJava(baseInfo.getResult(), FamilyServiceIncome.class);
                        hasMore = !familyServiceIncome.isLastPage();
                        // page advances only here, so a failed load-more leaves it unchanged and
                        // the next attempt asks for the same page.
                        if (isLoadMore) {
                            page += 1;
                        }
                        if (isRefresh) {
                            // A refresh clears the old rows before the new first page is added, so
                            // it replaces the list rather than appending to it.
                            list.clear();
                            page = 1;
                        }
                        List<FamilyIncome> resultList = familyServiceIncome.getIncomes();
                        // A null income list leaves the current rows and adapter untouched.
                        if (resultList != null) {
                            list.addAll(resultList);
                            adapter.updateView(list);
                        }
                        String sMoney = "" + StringUtil.formatRoundTwotoString(familyServiceIncome.getAmount());
                        // Amounts of 1 or more get thousands separators, e.g. 12345.6 becomes
                        // "12,345.60"; smaller amounts skip the "#,###.00" pattern, which would
                        // print 0.5 as ".50" without a leading zero.
                        if (familyServiceIncome.getAmount() >= 1) {
                            DecimalFormat df = new DecimalFormat("#,###.00");
                            double money = Double.parseDouble(sMoney);
                            sMoney = getResources().getString(R.string.china_money) + df.format(money);
                        } else {
                            sMoney = getResources().getString(R.string.china_money) + sMoney;
                        }
                        SpannableStringBuilder ssb = new SpannableStringBuilder(sMoney);

                        // From the "." to the end, the text is drawn at 21sp, so only the decimal
                        // part gets this size.
                        if (!TextUtils.isEmpty(sMoney) && sMoney.contains(".")) {
                            ssb.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(FamilyIncomeListAct.this, 21)), sMoney.toString()
                                            .indexOf("."), sMoney.toString().length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        tvMoneyIn.setText(ssb);
                        // Ends the pull or load indicator and tells the view whether more pages
                        // remain.
                        mXRefreshPullView.setComplete(hasMore);
                        showDataPage();
                    }


                    @Override
                    public void onParesFailure(String msg) {
                        // Every failure path also calls setComplete so the indicator stops; the
                        // rows already loaded are kept.
                        mXRefreshPullView.setComplete(hasMore);
                        showErrorPage(msg);
                    }

                    @Override
                    public void onNetWorkFailure(String msg) {
                        mXRefreshPullView.setComplete(hasMore);
                        toastNetWorkError();
                        showErrorPage();
                    }

                    @Override
                    public void onFailureNoData(String msg) {
                        mXRefreshPullView.setComplete(hasMore);
                        // An empty load-more page keeps the rows already shown; otherwise the list
                        // is emptied, page is reset to 1, and the total shows "-.--" beside the
                        // empty page.
                        if (isLoadMore) {
                            return;
                        }
                        list.clear();
                        page = 1;
                        adapter.updateView(list);
                        tvMoneyIn.setText("-.--");
                        showEmptyPage(R.drawable.pic_noincome, "您还没有收益哦~快去接单吧");
                    }
                });
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        addLeftOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setBarCenterText("收益记录");
        setBarBackgroundResource(R.color.golden_yellow);
        // The status-bar spacer is sized to the system status bar height and given the bar color.
        // Its parent must give it LinearLayout params, or the cast throws ClassCastException.
        statusView = findViewById(R.id.bar_status_view);
        LayoutParams statusViewOl = (LayoutParams) statusView
                .getLayoutParams();
        statusViewOl.height = ScreenUtils.getStatusBarHeight(this);
        setBarBackgroundResource(R.color.golden_yellow);
        statusView.setBackgroundResource(R.color.golden_yellow);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onErrorListener() {
        // Retries with whatever isRefresh and isLoadMore were last set, so a failed load-more is
        // retried as load-more.
        initData();
    }


    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }


    @Override
    public void onLoadMore() {
        // With no more pages, only the indicator is stopped and a toast shown; no request is sent.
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
        // Clearing isLoadMore matters, because a stale true value would make initData request
        // page+1 instead of page 1.
        isRefresh = true;
        isLoadMore = false;
        initData();
    }

    private String getTime(Date date) {
        // Picked dates are zero-padded, e.g. 2014-01-05, unlike the initial "yyyy-M-d" texts; the
        // split-on-"-" parsing in onClick handles both forms.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trade_order_title_tv_time_start:
                // The start picker's upper bound is the current end date, or now when the end text
                // is empty, so the start cannot be set after the end.
                Calendar end = Calendar.getInstance();
                if(!TextUtils.isEmpty(tvTimeEnd.getText())) {
                    String[] dateEnd = tvTimeEnd.getText().toString().split("-");
                    end.set(Integer.parseInt(dateEnd[0]), Integer.parseInt(dateEnd[1]) - 1, Integer.parseInt(dateEnd[2]));
                }
                //起始时间
                Calendar startDate = Calendar.getInstance();
                // Start dates cannot be earlier than 1 January 2014; month 0 is January.
                startDate.set(2014, 0, 1);
                //初始显示时间
                Calendar date = Calendar.getInstance();
                if(!TextUtils.isEmpty(tvTimeStart.getText())) {
                    String[] dateStart = tvTimeStart.getText().toString().split("-");
                    date.set(Integer.parseInt(dateStart[0]), Integer.parseInt(dateStart[1]) - 1, Integer.parseInt(dateStart[2]));
                }
                pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // v is the TextView passed to show(v); the text is replaced and the list
                        // refreshed only when the picked date differs from the current text.
                        if (!getTime(date).equals(((TextView) v).getText().toString())) {
                            ((TextView) v).setText(getTime(date));
                            onRefresh();
                        }
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setLabel("年", "月", "日", "", "", "")
                        .isCenterLabel(false)
                        .setDividerColor(Color.DKGRAY)
                        .setContentSize(21)
                        .setDate(date)
                        .setRangDate(startDate, end)
                        .setBackgroundId(0xFFFFFF)
                        .setDecorView(null)
                        .build();
                // Passing the clicked view here is what lets the select callback know which header
                // text to update.
                pvTime.show(v);
                break;
            case R.id.trade_order_title_tv_time_end:
                // The end picker needs a start date, because the start is its lower bound.
                if (StringUtil.isEmpty(tvTimeStart.getText().toString())) {
                    toast(getString(R.string.wallet_please_select_a_time));
                } else {
                    String[] dateStart = tvTimeStart.getText().toString().split("-");

                    Calendar specificCalendar = Calendar.getInstance();
                    specificCalendar.set(Integer.parseInt(dateStart[0]),
                            Integer.parseInt(dateStart[1])-1, Integer.parseInt(dateStart[2]));//月从0开始计算

                    // The current end date, or now, becomes the picker's initially shown date.
                    end = Calendar.getInstance();
                    if(!TextUtils.isEmpty(tvTimeEnd.getText())) {
                        String[] dateEnd = tvTimeEnd.getText().toString().split("-");
                        end.set(Integer.parseInt(dateEnd[0]), Integer.parseInt(dateEnd[1]) - 1, Integer.parseInt(dateEnd[2]));
                    }
                    //结束时间
                    Calendar selectedDate = Calendar.getInstance();

                    pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            if (!getTime(date).equals(((TextView) v).getText().toString())) {
                                ((TextView) v).setText(getTime(date));
                                onRefresh();
                            }
                        }
                    })
                            .setType(new boolean[]{true, true, true, false, false, false})
                            .setLabel("年", "月", "日", "", "", "")
                            .isCenterLabel(false)
                            .setDividerColor(Color.DKGRAY)
                            .setContentSize(21)
                            .setDate(end)//初始显示时间
                            .setRangDate(specificCalendar, selectedDate)//要限制的时间
                            .setBackgroundId(0xFFFFFF)
                            .setDecorView(null)
                            .build();
                    // As with the start picker, the clicked end-date view is passed so the
                    // callback updates that text and refreshes.
                    pvTime.show(v);
                }
                break;
            default:
                break;
        }
    }

}
