/*
 * Shows recommended foster families in pages of 15, with pull-to-refresh, load-more, a floating
 * label that follows the top visible row, and a share menu. loadData is the single entry point. A
 * refresh resets to page 1 and replaces the list; a load-more requests the next page and appends
 * to it. The response callbacks update the shared page counters, the list and the adapter.
 * Scrolling pauses image loading during flings, and tapping a row opens that family's detail
 * screen.
 */
package com.velvivan.xiaogouzaijia.ui.family;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.RecommendFamily;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UmengApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.family.adapter.RecommendFamilydapter;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.PopCallBack;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.TitlePopWindow;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.util.List;

/***************************************************************
 * Title: 推荐家庭
 *****************************************************************/

public class RecommendFamilyAct extends AppActivity implements AdapterView.OnItemClickListener, XRefreshPullView.OnRefreshListener, AbsListView.OnScrollListener {
    /**
     * Next page to request; it only advances after a successful response whose hasMore flag is
     * set.
     */
    int page = 0;
    /**
     * Page most recently requested; load-more is refused while it equals page.
     */
    int currentPage = 0;
    private LinearLayout llLabel;
    private TextView labelname;
    private XRefreshPullView mXRefreshPullView;
    private ListView listView;
    /**
     * Server's last hasMore flag; it gates load-more and is handed to setComplete after every
     * response.
     */
    boolean hasMore = true;
    List<RecommendFamily>list;
    RecommendFamilydapter mRecommendFamilydapter;

    @Override
    public int getContentView() {
        return R.layout.act_officialchannel;
    }

    @Override
    public void initView() {
        initActionBar();
        initPage();
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        mXRefreshPullView.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.lv_list);
        labelname = (TextView) findViewById(R.id.label);
        llLabel = (LinearLayout) findViewById(R.id.ll_label);
        // mutate gives this view its own background drawable, so the alpha of 200 out of 255 does
        // not leak to other users of the same resource.
        llLabel.getBackground().mutate().setAlpha(200);
        listView.setOnItemClickListener(this);
        mXRefreshPullView.setOnAbsListViewScrollListener(this);
        // The loading page covers the screen until the first response arrives; onErrorListener
        // retries by calling the same refresh.
        showLoadingPage();
        loadData(false);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText("推荐家庭");
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        ImageView bar_iv_right = (ImageView) findViewById(R.id.bar_iv_right);
        bar_iv_right.setImageResource(R.drawable.icon_introdution_button_share);
        bar_iv_right.setVisibility(View.VISIBLE);
        bar_iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showMenu(v);
            }
        });
    }

    TitlePopWindow menu;
    private void showMenu(View view) {
        // The popup and its share callback are built on first use and reused afterwards.
        if (menu == null) {
            menu = new TitlePopWindow(this,TitlePopWindow.TitleType.RECOMMENDFAMILY);
            menu.setPopCallBack(new PopCallBack(RecommendFamilyAct.this) {
                @Override
                public void onShare() {
                    WebShare share=new WebShare();
                    share.setTitle("最值得推荐的宠物寄养家庭");
                    share.setDescription("宠友出门，不再担心，世界之大，和小狗在家一起做最有爱的事情～");
                    share.setDrawableId(R.drawable.ic_launcher);
                    share.setUrl(HttpURL.getInstance().getShareRecommendFamilyUrl());
                    UmengApi.getInstance().share(getActivity(),share);
                }
            });
        }
        menu.setIsCollect(true);
        menu.showAsDropDown(view);
    }

    @Override
    protected void backKeyCallBack() {
        finish();
    }

    @Override
    public void onErrorListener() {
        loadData(false);
    }

    private void loadData(final boolean loadMore) {
        if (loadMore) {
            // Example: after a refresh returns hasMore, page is 2 and currentPage is 1, so a
            // load-more requests page 2. If that response reports no more data, page stays 2 and
            // equals currentPage, so further load-more calls only end the footer.
            if (currentPage == page || !hasMore) {
                mXRefreshPullView.setComplete(hasMore);
                return;
            }
            currentPage = page;
        } else {
            // A refresh resets both counters to 1, regardless of how far paging had gone.
            currentPage = page = 1;
        }
        HttpRequest.getInstance().getRecommendFamily(currentPage , 15, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse data) {
                hasMore = data.hasMore();
                List<RecommendFamily> list = JSONUtil.getInstance().JsonToJavaS(data.getResults(), RecommendFamily.class);
                // page moves ahead only when the server reports more data, so the last page is
                // never requested twice.
                if (hasMore) {
                    page++;
                }
                // An empty result leaves the current list, adapter and label untouched.
                if (list != null && list.size() > 0) {
                    if (loadMore) {
                        // A page is appended only if a list already exists; the adapter receives
                        // the combined list through setList below.
                        if (RecommendFamilyAct.this.list != null) {
                            RecommendFamilyAct.this.list.addAll(list);
                        }
                    } else {
                        if (RecommendFamilyAct.this.list != null) {
                            RecommendFamilyAct.this.list.clear();
                            // The freshly parsed page becomes the backing list, and the adapter is
                            // pointed at it below.
                            RecommendFamilyAct.this.list = list;
                        } else {
                            RecommendFamilyAct.this.list = list;
                        }
                    }
                    showDataPage();
                    if(mRecommendFamilydapter==null){
                        mRecommendFamilydapter=new RecommendFamilydapter(RecommendFamilyAct.this,RecommendFamilyAct.this.list);
                        listView.setAdapter(mRecommendFamilydapter);
                    }else{
                        mRecommendFamilydapter.setList(RecommendFamilyAct.this.list);
                    }
                    // The floating label starts with the first item's label name; onScroll updates
                    // it afterwards.
                    labelname.setText(RecommendFamilyAct.this.list.get(0).getLabelName());
                }

                mXRefreshPullView.setComplete(hasMore);
            }

            @Override
            public void onParesFailure(String message) {
                // Rolls currentPage back so the same page can be asked for again; e.g. a failed
                // request for page 3 leaves currentPage 2, which differs from page 3, so the next
                // load-more retries page 3.
                if (loadMore) currentPage = page - 1;
                mXRefreshPullView.setComplete(hasMore);
                showErrorPage(message);
            }

            @Override
            public void onFailureNoData(String message) {
                // A no-data answer swaps the list for the empty page and stops the refresh or
                // load-more animation.
                mXRefreshPullView.setComplete(hasMore);
                showEmptyPage(message);
            }

            @Override
            public void onNetWorkFailure(String content) {
                if (loadMore) currentPage = page - 1;
                mXRefreshPullView.setComplete(hasMore);
                toastNetWorkError();
                showErrorPage();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position counts list header views, so they are subtracted to index the data;
        // e.g. with one header, position 3 maps to item 2.
        int i = position - listView.getHeaderViewsCount();
        ActNavigator.getInstance().goToFamilyDetailAct(this, list.get(i).getFfId() + "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 6 from a screen opened here is passed on to this screen's own caller.
        if (resultCode == 6) {
           setResult(6);
        }
    }

    @Override
    public void onRefresh() {
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        loadData(true);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image requests pause while the list flings and resume once it is idle or being dragged,
        // so decoding does not compete with fast scrolling.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                ImageUtil.getInstance().resumeRequests(this);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                ImageUtil.getInstance().pauseRequests(this);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                ImageUtil.getInstance().resumeRequests(this);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The label shows the label name of the topmost visible row, using firstVisibleItem
        // directly as the index into the list.
        if (labelname != null && firstVisibleItem >= 0 && list != null && list.size() > 0) {
            labelname.setVisibility(View.VISIBLE);
            labelname.setText(list.get(firstVisibleItem).getLabelName());
        }
    }
}
