/*
 * Shows a list of coupons the user can pick for an order and returns the choice to the calling
 * screen through the activity result. initView builds the list with a header row and then calls
 * getData, which uses a coupon list passed in the intent or, when none was passed, fetches the
 * list over HTTP in loadData. Picking a coupon returns it with result 25, tapping the header
 * returns 26, and going back with an empty list returns 27. The isNull flag is shared between the
 * loading paths and backKeyCallBack, so it must be set before the user can leave.
 */
package com.velvivan.xiaogouzaijia.ui.coupon;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.coupon.Coupon;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.coupon.adapter.CouponListAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class UseCouponAct extends AppActivity
        implements OnItemClickListener , OnRefreshListener {
    private ListView                listView;
    private CouponListAdapter       adapter;
    /**
     * The reference is replaced in getData with the intent's list, which may be null until
     * loadData creates a new one.
     */
    private List<Coupon>            list    = new ArrayList<Coupon>();
    private int                     orderId;

    /**
     * True only after a load found no coupons, which makes backKeyCallBack report result 27.
     */
    boolean                         isNull  = false;
    /**
     * Row index to show as selected, read from the intent; -1 means none, and the adapter then
     * builds no selection map.
     */
    private int mSelected;
    XRefreshPullView mXRefreshPullView;

    @Override
    public void initView() {
        initActionBar();
        mXRefreshPullView = (XRefreshPullView)findViewById(R.id.xRefresh_View);
        mXRefreshPullView.setOnRefreshListener(this);
        mXRefreshPullView.setPullLoadEnable(false);
        listView = (ListView) findViewById(R.id.couopn_lv_xlist);
        // The header is added as not selectable, so list positions are offset by one and
        // onItemClick must subtract the header count.
        listView.addHeaderView(getNotUseCouponView(), null, false);

        adapter = new CouponListAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        showLoadingPage();
        getData();
    }

    private View getNotUseCouponView() {
        LayoutInflater lif = LayoutInflater.from(this);
        LinearLayout view = (LinearLayout) lif.inflate(R.layout.item_coupon_textlayout , null);

        view.findViewById(R.id.tv_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns result 26 with no intent data.
                setResult(26);
                backKeyCallBack();
            }
        });
        return view;
    }

    @SuppressWarnings("unchecked")
    private void getData() {
        // orderId is read here but only used by loadData, so getData must run before any refresh.
        orderId = getIntent().getIntExtra("orderId", 0);
        mSelected = getIntent().getIntExtra("selected", -1);
        // The adapter still holds the empty list from initView until updateData hands it this one.
        list = (List<Coupon>) getIntent().getSerializableExtra("couponList");
        // A null extra triggers a network load, but an empty list shows the hint at once and makes
        // no request.
        if (list != null) {
            if (list.size() > 0) {
                adapter.updateData(list ,mSelected);
                isNull=false;
                showDataPage();
            } else {
                showHihtHeardView(100 + 20, getString(R.string.coupon_text_uselesscoupon));
                isNull=true;
            }
        } else {
            loadData();
        }
    }

    private void loadData() {
        HttpRequest.getInstance().getUseCouponList(orderId, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                hideHihtHeardView();
                List<Coupon> coupons = JsonParse.getInstance().parseCouponList(requestBaseParse.getResults());
                if (coupons != null && coupons.size() > 0) {
                    // no coupon list was passed in the intent
                    if (list == null) {
                        list = new ArrayList<Coupon>();
                    }
                    list.clear();
                    list.addAll(coupons);
                    isNull = false;
                    adapter.updateData(list, mSelected);
                    showDataPage();
                } else {
                    showEmptyPage(getString(R.string.coupon_text_uselesscoupon));
                    isNull = true;
                }
            }

            @Override
            public void onParesFailure(String error_msg) {
                // Parse failures and no-data responses show the same empty page as an empty
                // result, but leave isNull unchanged; only network failure shows the error page.
                showEmptyPage(getString(R.string.coupon_text_uselesscoupon));
            }

            @Override
            public void onNetWorkFailure(String error_msg) {
                showErrorPage();
            }

            @Override
            public void onFailureNoData(String error_msg) {
                showEmptyPage(getString(R.string.coupon_text_uselesscoupon));
            }
        });
    }

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
                        // With one header, tapping position 1 gives index 0, the first coupon, and
                        // a tap on the header gives -1 and is ignored.
                        int index = position - listView.getHeaderViewsCount();
                        if(index<0)return;
                        Coupon useCoupon = adapter.getItem(index);
                        Intent intent = new Intent();
                        intent.putExtra("GetCoupon", useCoupon);
                        intent.putExtra("selected", index);
                        setResult(25, intent);
                        // The selected index is also sent back as "selected", so the caller can
                        // pass it in again and the same row is highlighted next time.
                        adapter.updateData(list,index);
                        finish();
                    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.coupon_selectCoupon));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backKeyCallBack();
            }
        });
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        // The result is set only when the list was empty; otherwise the result already set, if
        // any, stays.
        if(isNull){
            setResult(27);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, and values 2 and 6 both reload from the server.
        switch (resultCode) {
            case 2:
                loadData();
                break;
            case 6:
                loadData();
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadData();
        // The pull view is marked complete right away, without waiting for the request to finish.
        rListConfiguration();
    }

    @Override
    public void onLoadMore() {
        // Load-more is disabled in initView, so this only clears the pull state.
        rListConfiguration();
    }

    //下拉刷新成功后
    private void rListConfiguration() {
        mXRefreshPullView.setComplete(false);
    }

    @Override
    public int getContentView() {
        return R.layout.act_usercoupon;
    }

    @Override
    public void onErrorListener() {
    }

}
