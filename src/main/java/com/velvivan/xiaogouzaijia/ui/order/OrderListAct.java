/*
 * Shows the order list for one role, chosen by the "isforUserOrFamily" extra, with six status
 * tabs, a row of red-dot counts and a paged list with pull to refresh. Tab selection, pull to
 * refresh, error retry, result codes 21 and 2 from a child page and the local order-change
 * broadcast all reload the counts and the first page. Loading more calls loadData(true) instead.
 * The fields page, currentPage and hasMore are shared between each request and its callbacks to
 * decide which page to fetch next and when to stop. Tapping a row opens its detail page, and
 * leaving posts a PersonEvent on EventBus.
 */
package com.velvivan.xiaogouzaijia.ui.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hyphenate.chat.EMMessage;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.bus.PersonEvent;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.order.OrderCountInfo;
import com.velvivan.xiaogouzaijia.object.order.OrderListInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.order.adapter.OrderListAdapter;
import com.velvivan.xiaogouzaijia.ui.order.adapter.RedDotAdapter;
import com.velvivan.xiaogouzaijia.ui.order.adapter.TextIndicatorAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderListAct extends AppActivity implements Indicator.OnItemSelectedListener,XRefreshPullView.OnRefreshListener, AdapterView.OnItemClickListener{

    /** 订单列表*/
    private  ListView listView;
    /**
     * Taken from the server after each successful page and forced to false on every failure, which
     * stops further load-more requests until a reload.
     */
    boolean hasMore=true;
    /**
     * Next page to fetch: a reload sets it to 1, and each successful page with more data behind it
     * adds one.
     */
    int page=0;
    /**
     * Page last requested; when it already equals page, the load for that page is still pending or
     * there was no newer page, so loadData(true) skips a second request.
     */
    int currentPage=0;
    private RecyclerView mRecyclerView;
    /**
     * The same list instance is handed to OrderListAdapter; loads clear it or add to it in place.
     */
    List<OrderListInfo> mListOrder;
    private OrderListAdapter mOrderAdapter;
    private RedDotAdapter mRedDotAdapter;
    private XRefreshPullView mXRefreshPullView;
    /**
     * Selected tab index, 0 to 5, starting from the "otype" extra; loadData turns it into the
     * status code sent with the request.
     */
    int mCurrentItem ;
    /**
     * Compared with "forUser" or "forFamily" using equals on the constant, so a missing extra
     * gives null without an exception.
     */
    private String isforUserOrFamily;
    /**
     * A new receiver is made on each onResume and the current one is unregistered in onPause.
     */
    private OrderModifyBR receiver;


    /**
     * On an order-change broadcast it builds a title from the order-number label plus the
     * message's "orderSn" attribute, strips the txt:" prefix and every double quote from the body
     * text (txt:"abc" becomes abc), reloads counts and the list, then shows both lines in a
     * single-button dialog.
     */
    class OrderModifyBR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            EMMessage message = intent.getParcelableExtra("message");
            String content = getString(R.string.order_number_key) + message.getStringAttribute("orderSn", "");
            String body = message.getBody().toString().replace("txt:\"", "").replace("\"", "");
            String msgTitle = StringUtil.replaceStringNullN(content);
            String msgContent = StringUtil.replaceStringNullN(body);
            loadAllData();
            showSingleHintDialog(OrderListAct.this, msgTitle + "\n" + msgContent,getString(R.string.i_know));

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so broadcasts are handled only while
        // this page is in the foreground. The receiver is the app's own: other apps can't reach it.
        IntentFilter filter = new IntentFilter("com.xiaogouzaijia.order.modification");
        receiver = new OrderModifyBR();
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any exception here is only printed so onPause still completes.
        try {
            if (receiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * One count per tab, six zeros at start; setTabTextCount replaces entries and RedDotAdapter
     * draws them.
     */
    List<Integer> mCountList;
    /**
     * 设置tab未处理订单数
     */
    public void setTabTextCount(OrderCountInfo mInfo) {

        // The owner role writes indexes 2, 4 and 5, the family role writes 1, 2, 3 and 5, and
        // index 0 is never written after initView. Counts of zero or below are stored as 0, so a
        // count of -3 shows as 0.
        if ("forUser".equals(isforUserOrFamily)) {
            if (mInfo.getUserWaitPay() > 0) {
                mCountList.set(2,mInfo.getUserWaitPay());
            }else {
                mCountList.set(2,0);
            }

            if (mInfo.getUserWaitFinish() > 0) {
                mCountList.set(4,mInfo.getUserWaitFinish());
            }else {
                mCountList.set(4,0);
            }

            if (mInfo.getUserWaitComm() > 0) {
                mCountList.set(5,mInfo.getUserWaitComm());
            }else {
                mCountList.set(5,0);
            }

        }else {

            if (mInfo.getFamilyWaitConfirm() > 0) {
                mCountList.set(1,mInfo.getFamilyWaitConfirm());
            }else {
                mCountList.set(1,0);
            }

            if (mInfo.getFamilyWaitCancel() > 0) {
                mCountList.set(2,mInfo.getFamilyWaitCancel());
            }else {
                mCountList.set(2,0);
            }

            if (mInfo.getFamilyWaitStop() > 0) {
                mCountList.set(3,mInfo.getFamilyWaitStop());
            }else {
                mCountList.set(3,0);
            }

            if (mInfo.getFamilyWaitComm() > 0) {
                mCountList.set(5,mInfo.getFamilyWaitComm());
            }else {
                mCountList.set(5,0);
            }

        }
        mRedDotAdapter.updateView(mCountList);
    }

    @Override
    public void onRefresh() {
        loadAllData();
    }

    @Override
    public void onLoadMore() {
        if(hasMore){
            loadData(true);
        }else {
            toast("没有更多数据了！");
            // Ends the load-more indicator, since no request is made.
            mXRefreshPullView.setComplete(hasMore);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is used directly as the index into mListOrder, and the current role
        // is passed on.
        if(mListOrder != null && mListOrder.get(position) != null){
            ActNavigator.getInstance().goToOrderDetailAct(OrderListAct.this,isforUserOrFamily,
                    mListOrder.get(position).getOrderId());
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        if ("forFamily".equals(isforUserOrFamily)) {
            setBarCenterText(getString(R.string.foster_family_order));
        }else {
            setBarCenterText(getString(R.string.pet_owners_order));
        }
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
    }

    @Override
    public void onErrorListener() {
        // Retrying from the error page reloads both the counts and the first page.
        loadAllData();
    }

    private void loadAllData() {
        // Both requests run asynchronously, so their replies can arrive in either order.
        loadOrderCount();
        loadData(false);
    }

    @Override
    protected void backKeyCallBack() {
        // Posted on every exit through this method, including the result-code 18 path.
        EventBus.getDefault().post(new PersonEvent());
        super.backKeyCallBack();
        finish();
    }

    @Override
    protected void getIntentData() {
        // Defaults to the first tab when the extra is absent.
        mCurrentItem = getIntent().getIntExtra("otype",0);
        isforUserOrFamily = getIntent().getStringExtra("isforUserOrFamily");
    }

    @Override
    public void initView() {
        // The role must be read before initActionBar, which picks the title from it.
        this.getIntentData();
        this.initActionBar();
        initPage();
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        mXRefreshPullView.setOnRefreshListener(this);
        Indicator indicator = (Indicator) findViewById(R.id.v_indicator);
        indicator.setScrollBar(new ColorBar(this, getResources().getColor(R.color.yellow),
                DisplayUtil.dip2px(this,2)));
        //设置tab上字体的颜色渐变
        int selectTxtColor = getResources().getColor(R.color.yellow);
        int unSelectTxtColor = getResources().getColor(R.color.dark_gray);
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectTxtColor, unSelectTxtColor)
        .setSize(12, 12));

        indicator.setOnItemSelectListener(this);
        // loadData's switch and mCountList only cover tab indexes 0 to 5.
        indicator.setAdapter(new TextIndicatorAdapter(this, getResources().getStringArray(R.array.orderListType)));
        indicator.setCurrentItem(mCurrentItem);

        listView = (ListView) findViewById(R.id.lv_list);
        listView.setOnItemClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_reddot);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        mCountList = new ArrayList<Integer>();
        for (int i=0;i<6;i++){
            mCountList.add(0);
        }
        mRedDotAdapter = new RedDotAdapter(this,mCountList);
        mRecyclerView.setAdapter(mRedDotAdapter);

        mListOrder = new ArrayList<OrderListInfo>();
        mOrderAdapter = new OrderListAdapter(this,mListOrder);
        listView.setAdapter(mOrderAdapter);
        showLoadingPage();
        loadAllData();
    }

    @Override
    public int getContentView() {
        return R.layout.act_order_list;
    }

    @Override
    public void onItemSelected(View selectItemView, int select, int preSelect) {
        // Switching tabs always loads the first page of the new tab.
        mCurrentItem = select;
        showLoadingPage();
        loadData(false);
        loadOrderCount();
    }


    /**
     * 获取订单数量
     */
    private void loadOrderCount() {
        HttpRequest.getInstance().getOrderCount(isforUserOrFamily, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                OrderCountInfo countInfo = JsonParse.getInstance().parseOrderCountInfo(requestBaseParse.getRequestResult());
                setTabTextCount(countInfo);
            }

            @Override
            public void onNetWorkFailure(String s) {
                toastNetWorkError();
            }

            @Override
            public void onParesFailure(String s) {
                toast(s);
            }

            // With no count data, the red dots keep their previous values.
            @Override
            public void onFailureNoData(String s) {
            }
        });
    }





    /**
     *  获取订单列表
     * @param loadMore true 加载下一页，false 从第一页重新加载
     */

    private void loadData(final boolean loadMore) {
        if(loadMore){
            // Trace: a reload requests page 1, and a success with more data sets page to 2. The
            // next load-more finds currentPage 1 ≠ 2, requests page 2, and a second load-more
            // before that reply arrives finds currentPage 2 == page 2 and returns.
            if(currentPage==page||hasMore==false) {
                showDataPage();
                mXRefreshPullView.setComplete(hasMore);
                return;
            }
            currentPage = page;
        }else {
            // A reload always starts again from page 1.
            page=1;
            currentPage = page;
        }
        // 当前tab对应的订单状态，-1 为全部
        int otype = 0;
        // Index 0 sends -1, meaning all orders; tab 2, for example, sends 18. An index outside 0
        // to 5 leaves otype at 0.
        switch (mCurrentItem) {
            case 0:
                otype = -1;
                break;
            case 1:
                otype = 1;
                break;
            case 2:
                otype = 18;
                break;
            case 3:
                otype = 20;
                break;
            case 4:
                otype = 23;
                break;
            case 5:
                otype = 25;
                break;

        }

        HttpRequest.getInstance().getUserOrderList(isforUserOrFamily, currentPage, otype, new ParseRequestCallBack(this){

            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                List<OrderListInfo> list = JsonParse.getInstance().parseOrderList(requestBaseParse.getResults());
                // page only advances when the server reports more data, so the last page is never
                // requested twice.
                hasMore=requestBaseParse.hasMore();
                if(hasMore){
                    page++;
                }

                if(loadMore){
                    mListOrder.addAll(list);
                }else {
                    // A reload replaces the list, while load-more appends the new page.
                    mListOrder.clear();
                    mListOrder.addAll(list);
                }
                showDataPage();
                mOrderAdapter.updateView(mListOrder);
                xListViewConfiguration(loadMore);
            }

            @Override
            public void onFailureNoData(String s) {
                // The empty page is shown only for a reload or when nothing is listed yet; an
                // empty later page keeps the rows already loaded.
                if (!loadMore || mListOrder.isEmpty()) {
                    showEmptyPage("暂无相关订单哟~");
                }
                hasMore = false;
                xListViewConfiguration(loadMore);
            }

            @Override
            public void onNetWorkFailure(String s) {
                showErrorPage();
                hasMore = false;
                xListViewConfiguration(loadMore);
            }

            @Override
            public void onParesFailure(String s) {
                toast(s);
                hasMore = false;
                xListViewConfiguration(loadMore);
            }
        });

    }

    private void xListViewConfiguration(boolean loadMore){
        // Ends the refresh or load-more indicator using hasMore.
        mXRefreshPullView.setComplete(hasMore);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 21、2 刷新订单；18 回传结果并关闭页面
        if(resultCode==21||resultCode==2)
            loadAllData();
        else if(resultCode == 18){
            // Passes code 18 on to this page's caller, then leaves through backKeyCallBack.
            setResult(18);
            backKeyCallBack();
        }
    }
}
