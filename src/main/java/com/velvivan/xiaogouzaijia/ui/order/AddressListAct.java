/*
 * Lists records fetched from the server in a pull-to-refresh swipe list and leads to screens that
 * add entries. loadData drives the screen and is called on creation, on every resume, on
 * pull-to-refresh, from the error page's retry and when a child screen returns result code 2. Each
 * outcome of that request ends the refresh indicator, and a successful fetch replaces both the
 * list and its adapter. A tap on a row below the loaded data opens the add-address screen, and the
 * title bar's add icon opens the add-pet screen.
 */
package com.velvivan.xiaogouzaijia.ui.order;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.pet.PetListInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.order.adapter.AddressListAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.listview.swipe.SwipeMenuListView;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;

import java.util.ArrayList;
import java.util.List;

public class AddressListAct extends AppActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        XRefreshPullView.OnRefreshListener {

    XRefreshPullView mXRefreshPullView;
    private SwipeMenuListView mListView;
    private AddressListAdapter mAdapter;
    private List<PetListInfo> mPetList = new ArrayList<>();
    /**
     * Set from the "fromclass" intent extra in getIntentData.
     */
    String fromclass;

    @Override
    public int getContentView() {
        return R.layout.act_address_list;
    }

    @Override
    public void onErrorListener() {
        loadData();
    }

    @Override
    public void initView() {
        initPage();
        initActionBar();
        getIntentData();
        mListView = (SwipeMenuListView) findViewById(R.id.mypet_lv_list);
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        mXRefreshPullView.setOnRefreshListener(this);
        // Pull-up loading is switched off, so pull-down refresh is the only gesture that calls
        // back here, and onRefresh reloads the whole list.
        mXRefreshPullView.setPullLoadEnable(false);
        mListView.setSelector(R.color.transparent);
        mListView.setOnItemClickListener(this);
        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });
        // The loading page is shown only here. Later reloads from onResume or refresh keep the
        // current page until a callback switches to the data page or the error page.
        showLoadingPage();
        loadData();
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData() {
        // Every branch ends with setComplete(false), so a refresh spinner stops whether the
        // request succeeded, returned no data or failed. A no-data reply keeps the rows already
        // shown. A network failure shows a toast and then the error page, whose retry comes back
        // here through onErrorListener.
        HttpRequest.getInstance().getPetList(new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                showDataPage();
                // mPetList is replaced by whatever the parser returns, with null treated as empty.
                // The adapter is rebuilt every time, so an empty result clears the previous rows.
                mPetList = JsonParse.getInstance().parsePetList(parse.getResults());
                if (mPetList == null) {
                    mPetList = new ArrayList<>();
                }
                mAdapter = new AddressListAdapter(AddressListAct.this, mPetList);
                mListView.setAdapter(mAdapter);
                mXRefreshPullView.setComplete(false);
            }

            @Override
            public void onFailureNoData(String errMsg) {
                showDataPage();
                mXRefreshPullView.setComplete(false);
            }

            @Override
            public void onNetWorkFailure(String tip) {
                toastNetWorkError();
                showErrorPage();
                mXRefreshPullView.setComplete(false);
            }

            @Override
            public void onParesFailure(String errMsg) {
                showErrorPage(errMsg);
                mXRefreshPullView.setComplete(false);
            }
        });
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        fromclass = getIntent().getStringExtra("fromclass");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText("接送信息");
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backKeyCallBack();
            }
        });
        // The add icon passes this activity's class name as the caller to the add-pet screen.
        addRightOnClickListener(R.drawable.icon_petlist_title_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActNavigator.getInstance().goToAddMyPetAct(AddressListAct.this, AddressListAct.class.getName());
            }
        });
    }

    @Override
    protected void backKeyCallBack() {
        this.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted before comparing with the data size, so only a row past the
        // loaded records opens the add-address screen. For example, with 3 records and no headers,
        // position 3 opens it and positions 0 to 2 do nothing.
        if (position - mListView.getHeaderViewsCount() >= mPetList.size()) {
            ActNavigator.getInstance().goToAddAddressAct(this);
        }
    }

    /**
     * On success the row is removed locally and the adapter is updated without a reload. position
     * must therefore be an index into mPetList, not a list-view position that counts headers.
     */
    private void deletePet(int petId, final int position) {
        showWaitingProgress();
        HttpRequest.getInstance().deleteOperatePet(petId, new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                closeProgress();
                toast(getString(R.string.delete_success));
                mPetList.remove(position);
                mAdapter.updateView(mPetList);
            }

            @Override
            public void onFailureNoData(String errMsg) {

            }

            @Override
            public void onNetWorkFailure(String tip) {
                toastNetWorkError();
            }

            @Override
            public void onParesFailure(String errMsg) {
                toast(errMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 is acted on: it is passed to this screen's caller as result 5 and the
        // list is reloaded. Other codes are ignored.
        if (resultCode == 2) {
            setResult(5);
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        loadData();
    }
}
