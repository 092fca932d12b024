/*
 * Shows the signed-in user's coupons in a pull-to-refresh list fetched 15 at a time, with a footer
 * row and empty-state pages that both lead to the lost-coupon screen. initView wires the views and
 * starts a first load. onRefresh, onLoadMore and certain activity results all go through loadData,
 * which tracks paging in currentPage, page and hasMore and merges results into the list shared
 * with the adapter. The action bar's right button opens the scanner screen and first asks for the
 * camera permission when the camera is not usable.
 */
package com.velvivan.xiaogouzaijia.ui.coupon;

import android.Manifest;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.coupon.Coupon;
import com.velvivan.xiaogouzaijia.runtimepermissions.PermissionsManager;
import com.velvivan.xiaogouzaijia.runtimepermissions.PermissionsResultAction;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.PermissionManage;
import com.velvivan.xiaogouzaijia.ui.coupon.adapter.CouponListAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 */
public class CouponAct extends AppActivity implements XRefreshPullView.OnRefreshListener{


    private XRefreshPullView mXRefreshPullView;
    private ListView listView;
    private CouponListAdapter adapter;
    /**
     * Backing list handed to the adapter in initView; loadData appends to or replaces its contents
     * and then passes it to the adapter with updateData.
     */
    private List<Coupon> list = new ArrayList<Coupon>();

    /**
     * hasMore mirrors the server's last answer and is forced false on a missing login, a network
     * failure or no data. currentPage is the page of the request in flight or last sent, and page
     * is the next page to ask for. The two are equal while a request is pending, which is how a
     * repeated load-more is detected.
     */
    boolean hasMore = true;
    int currentPage = 0;
    int page = 0;

    private View mivBackTop;

    /**
     * The clickable row inside the list footer; it stays collapsed to zero height and GONE until a
     * load reports a non-zero total count.
     */
    private LinearLayout loseCouponView;

    @Override
    public int getContentView() {
        return R.layout.act_coupon;
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    public void initView() {
        initPage();
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        listView = (ListView) findViewById(R.id.lv_list);
        mXRefreshPullView.setOnRefreshListener(this);
        // The footer is added before setAdapter because older ListView versions reject
        // addFooterView once an adapter is set.
        listView.addFooterView(initLoseCouponView());
        initActionBar();
        adapter = new CouponListAdapter(this, list);
        listView.setAdapter(adapter);

        mivBackTop = findViewById(R.id.iv_back_top);
        mivBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.setSelection(0);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // The first argument is the index of the first visible row: from index 3 onward
                // the back-to-top button appears, and nearer the top it hides. The isShown check
                // skips repeated visibility updates during a continuous scroll.
                if (i > 2){
                    if (!mivBackTop.isShown()){
                        mivBackTop.setVisibility(View.VISIBLE);
                    }
                }else {
                    mivBackTop.setVisibility(View.GONE);
                }
            }
        });

        showDataPage();
        loadData(false);


    }

    /**
     * Inflates the footer layout and returns its root, which becomes the list footer, while
     * keeping the inner clickable row in loseCouponView. The row starts collapsed at height 0 and
     * GONE, which showLoseCouponView and hideLoseCouponView toggle together. A click on it opens
     * the lost-coupon screen.
     */
    private LinearLayout initLoseCouponView(){
        LinearLayout headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_coupon_lose, null);
        loseCouponView = (LinearLayout) headView.findViewById(R.id.coupon_ly_lose);
        // The cast assumes the row's parent in the layout is a LinearLayout; any other parent type
        // would throw ClassCastException here and in the show and hide methods.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loseCouponView.getLayoutParams();
        layoutParams.height = 0;
        loseCouponView.setLayoutParams(layoutParams);
        loseCouponView.setVisibility(View.GONE);
        loseCouponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActNavigator.getInstance().goToLoseCoupon(CouponAct.this);
            }
        });
        return headView;
    }


    public void showLoseCouponView(){
        // Restores wrap-content height as well as visibility, because a GONE row with height 0
        // would still take no space if only one of the two were reset.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loseCouponView.getLayoutParams();
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        loseCouponView.setLayoutParams(layoutParams);
        loseCouponView.setVisibility(View.VISIBLE);
    }
    public void hideLoseCouponView(){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loseCouponView.getLayoutParams();
        layoutParams.height = 0;
        loseCouponView.setLayoutParams(layoutParams);
        loseCouponView.setVisibility(View.GONE);
    }

    /**
     * 加载优惠券数据
     */
    private void loadData(final boolean loadMore){
        // Paging trace: a refresh sets currentPage and page to 1 and asks for page 1, and success
        // sets page to 2. A load-more then sees currentPage 1 ≠ page 2, sets currentPage to 2 and
        // asks for it; a second load-more during that request sees 2 == 2 and is dropped. Success
        // sets page to 3, while a failure resets currentPage to 1 so the next attempt asks for
        // page 2 again.
        if (loadMore){
            if (currentPage==page||!hasMore){
                showDataPage();
                mXRefreshPullView.setComplete(hasMore);
                return;
            }else {
                currentPage = page;
            }
        }else {
            currentPage = 1;
            page = 1;
        }

        // No request is made unless the user info carries a phone number; instead the empty page
        // offers the lost-coupon screen, and paging is closed with hasMore false.
        if (getUserInstance().getUserInfo()==null||
                StringUtil.isEmpty(getUserInstance().getUserInfo().getPhone())){
            showErrorPage(getString(R.string.empty_tips),getString(R.string.copon_text_checkcopon),
                    R.drawable.pic_demand_empty,YELLOW,new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActNavigator.getInstance().goToLoseCoupon(CouponAct.this);
                        }
                    });
            hasMore = false;
            mXRefreshPullView.setComplete(hasMore);
            return;
        }


        // Asks for page currentPage with 15 items per page; the third argument is always passed as
        // 1.
        HttpRequest.getInstance().getCouponList(currentPage, 15, 1,
                new ParseRequestCallBack(this) {
                    @Override
                    public void onParesSuccess(RequestBaseParse requestBaseResult) {
                        List<Coupon> dataList = JsonParse.getInstance().parseCouponList(requestBaseResult.getResults());
                        hasMore = requestBaseResult.hasMore();
                        // Advancing page only on success separates currentPage and page again,
                        // which re-enables load-more.
                        page = currentPage + 1;
                        if (loadMore){
                            if (dataList!=null&&dataList.size()>0){
                                list.addAll(dataList);
                            }
                        }else {
                            if (dataList!=null&&dataList.size()>0){
                                list.clear();
                                list.addAll(dataList);
                            }
                        }
                        // Emptiness is judged by the server's total count rather than by the list
                        // size, so the footer row appears only when the count is non-zero.
                        if (requestBaseResult.getTotalCount()==0){
                            hideLoseCouponView();
                            showErrorPage(getString(R.string.empty_tips),getString(R.string.copon_text_checkcopon),
                                    R.drawable.pic_complaint_overdue,YELLOW,new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ActNavigator.getInstance().goToLoseCoupon(CouponAct.this);
                                }
                            });
                        }else {
                            showDataPage();
                            showLoseCouponView();
                        }

                        adapter.updateData(list);
                        mXRefreshPullView.setComplete(hasMore);
                    }

                    @Override
                    public void onParesFailure(String error) {
                        // Rolls a failed load-more back so that currentPage no longer equals page
                        // and the same page can be asked for again; hasMore is left as it was so
                        // the user can retry.
                        if (loadMore) currentPage = page - 1;
                        toast(error);
                        hideLoseCouponView();
                        mXRefreshPullView.setComplete(hasMore);
                    }

                    @Override
                    public void onNetWorkFailure(String msg) {
                        // Network and no-data failures both close paging; only a later successful
                        // response can set hasMore back to true.
                        hasMore = false;
                        mXRefreshPullView.setComplete(hasMore);
                        hideLoseCouponView();
                        showErrorPage();
                    }

                    @Override
                    public void onFailureNoData(String msg) {
                        hasMore = false;
                        mXRefreshPullView.setComplete(hasMore);
                        hideLoseCouponView();
                        showErrorPage(getString(R.string.empty_tips),getString(R.string.copon_text_checkcopon),
                                R.drawable.pic_demand_empty,YELLOW,new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ActNavigator.getInstance().goToLoseCoupon(CouponAct.this);
                                    }
                                });
                    }
                });
    }






    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.coupon_coupon));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backKeyCallBack();
            }
        });

        // Opens the scanner screen and passes this class's name; if the camera is not usable it
        // asks for CAMERA first and goes on only if it is granted, doing nothing on denial.
        addRightOnClickListener(R.drawable.icon_main_code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionManage.getInstance().isCameraCanUse()) {
                    ActNavigator.getInstance().goToErWeiMaAct(CouponAct.this, CouponAct.class.getName());
                }else {
                    String[] needPermissions = { Manifest.permission.CAMERA };
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(CouponAct.this, needPermissions, new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            ActNavigator.getInstance().goToErWeiMaAct(CouponAct.this, CouponAct.class.getName());
                        }

                        @Override
                        public void onDenied(String permission) {

                        }
                    });
                }
            }
        });
    }

    @Override
    protected void backKeyCallBack() {
        // Closes the activity after the base class has handled the back action; the left action
        // bar button calls this too.
        super.backKeyCallBack();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode: 2 reloads from page 1, 24 also reloads and
        // scrolls back to the top, and any other code is ignored.
        switch (resultCode){
            case 2:
                loadData(false);
                break;
            case 24:
                loadData(false);
                listView.smoothScrollToPosition(0);
                break;
            default:
                break;
        }

    }


    @Override
    public void onRefresh() {
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        // Checked here as well as inside loadData so the user gets a no-more-data toast;
        // setComplete still reports the finished load to the pull view.
        if (!hasMore){
            toast(getString(R.string.no_more_data));
            mXRefreshPullView.setComplete(hasMore);
            return;
        }else {
            loadData(true);
        }
    }
}
