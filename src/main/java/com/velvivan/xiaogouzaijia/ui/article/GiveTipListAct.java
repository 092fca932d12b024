/*
 * Shows the paged list of tips given on one article, identified by the "id" extra, with
 * pull-to-refresh and load-more through XRefreshPullView. The isRefresh and isLoadMore flags tell
 * initData which page to request, and the success callback clears the list on refresh and advances
 * page only after a load-more succeeds. Tapping a row opens that tipper's profile. The give-tip
 * action opens a dialog and then the reward screen. onActivityResult refreshes the list and passes
 * a refresh flag back to this screen's own caller.
 */
package com.velvivan.xiaogouzaijia.ui.article;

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
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.article.adapter.TipAdapter;
import com.velvivan.xiaogouzaijia.ui.article.object.Tip;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner.ResultListener;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

public class GiveTipListAct extends AppActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        XRefreshPullView.OnRefreshListener {

    private ListView mlv;
    private TipAdapter adapter;
    /**
     * Last page loaded successfully, 15 rows per request.
     */
    int page = 1;
    int pageSize = 15;
    boolean hasMore = true;
    boolean isRefresh, isLoadMore;
    /**
     * The full loading page is shown only until the first successful response.
     */
    boolean isFirst = true;

    private List<Tip> list = new ArrayList<Tip>();
    private int dairyId;
    private int userId;
    private String face, name;
    private boolean isAddV, isReward;
    private TextView tvTip;
    private View llgiveTip;
    private XRefreshPullView mXRefreshPullView;

    @Override
    protected void getIntentData() {
        // The article id arrives under "id" and defaults to 0.
        dairyId = getIntent().getIntExtra("id", 0);
        userId = getIntent().getIntExtra("userId", 0);
        face = getIntent().getStringExtra("face");
        name = getIntent().getStringExtra("name");
        isAddV = getIntent().getBooleanExtra("isAddV", false);
        isReward = getIntent().getBooleanExtra("isReward", false);
    }

    @Override
    public void initView() {
        getIntentData();
        initActionBar();
        initPage();
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        if (mXRefreshPullView != null) {
            mXRefreshPullView.setOnRefreshListener(this);
        }
        llgiveTip = findViewById(R.id.ll_dashang);
        View v_left = findViewById(R.id.v_left);
        v_left.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        View v_right = findViewById(R.id.v_right);
        v_right.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        mlv = (ListView) findViewById(R.id.lv_list);
        adapter = new TipAdapter(this);
        mlv.setAdapter(adapter);
        mlv.setOnItemClickListener(this);
        initData();
    }

    private void initData() {
        // Request page choice. A refresh resets page to 1 before the call, even if the call then
        // fails. A load-more asks for page + 1 but leaves page unchanged until success, so after
        // page 2 a load-more requests 3, and a failure retried later asks for 3 again.
        int pageNum = page;
        if (isRefresh) {
            page = 1;
            pageNum = page;
        }
        if (isLoadMore) {
            pageNum = page + 1;
        }
        if (isFirst) {
            showLoadingPage();
        }
        HttpRequest.getInstance().getArticleRechargeList(pageNum, pageSize, dairyId, new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse paresResult) {
                isFirst = false;
                // The server's hasMore decides whether onLoadMore will request another page.
                hasMore = paresResult.hasMore();
                tvTip.setText(getResources().getString(R.string.total_give_tip, paresResult.getTotalCount()));
                if (isLoadMore) {
                    page = page + 1;
                }
                if (isRefresh) {
                    // On refresh the old rows are dropped only once the new first page has
                    // arrived, so a failed refresh keeps the old list.
                    list.clear();
                }
                List<Tip> articleList = JSONUtil.getInstance().JsonToJavaS(paresResult.getResults(), Tip.class);
                if (articleList != null) {
                    list.addAll(articleList);
                }
                adapter.updateView(list);
                // setComplete(hasMore) is called in every callback branch, and in onLoadMore when
                // no pages remain.
                mXRefreshPullView.setComplete(hasMore);
                showDataPage();
            }

            @Override
            public void onParesFailure(String error) {
                mXRefreshPullView.setComplete(hasMore);
                tvTip.setText(getResources().getString(R.string.total_give_tip, 0));
                showErrorPage(error);
            }

            @Override
            public void onNetWorkFailure(String hint) {
                mXRefreshPullView.setComplete(hasMore);
                toastNetWorkError();
                showErrorPage();
                tvTip.setText(getResources().getString(R.string.total_give_tip, 0));
            }

            @Override
            public void onFailureNoData(String error) {
                // No data ends paging. If a load-more finds nothing while rows exist, they stay
                // shown; otherwise the total is set to 0 and the empty page appears.
                hasMore = false;
                mXRefreshPullView.setComplete(hasMore);
                if (isLoadMore && !list.isEmpty()) {
                    return;
                }
                tvTip.setText(getResources().getString(R.string.total_give_tip, 0));
                showEmptyPage(getString(R.string.article_text_nopeoplereward));
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setBarCenterText(getString(R.string.article_title_rewardlist));
        setBarRightMessage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActNavigator.getInstance().goToChatListAct(GiveTipListAct.this, false);
            }
        });
    }

    @Override
    public void onErrorListener() {
        initData();
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the profile of the user who gave the tapped tip, passing this class name along.
        ActNavigator.getInstance().goToLinkUserInfoAct(this, adapter.getItem(position).getUserId(), GiveTipListAct.class.getName());
    }

    public void OnClickGiveTip(View v) {

        // With isReward set, only a toast appears. Otherwise a logged-in user gets the tip dialog,
        // and its note goes with userId and dairyId to the reward screen.
        if (isReward) {
            toast(getString(R.string.article_toast_dontreward));
        } else {
            if (isLogin()) {
                toGiveTipDialog(name, face, isReward, new ResultListener() {
                    @Override
                    public void onResultValue(String note) {
                        ActNavigator.getInstance().goToRewardAct(GiveTipListAct.this, userId, dairyId, note);
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled. Result 21, or RESULT_OK carrying isCallbackRefresh true,
        // reloads the first page and sets this screen's own result with the same flag, so the
        // caller can refresh too.
        if (requestCode == 1) {
            if (resultCode == 21) {
                onRefresh();
                setResult(RESULT_OK, new Intent().putExtra("isCallbackRefresh", true));
            } else if (resultCode == RESULT_OK) {
                if (data != null) {
                    boolean isCallbackRefresh = data.getBooleanExtra("isCallbackRefresh", false);
                    if (isCallbackRefresh) {
                        onRefresh();
                        setResult(RESULT_OK, new Intent().putExtra("isCallbackRefresh", true));
                    }
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        // When no pages remain, the pull view is completed and a toast shown, and no request is
        // made.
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
        // Clearing isLoadMore keeps a pending load-more flag from making the success callback
        // advance page during a refresh.
        isRefresh = true;
        isLoadMore = false;
        initData();
    }

    @Override
    public int getContentView() {
        return R.layout.act_givetip_list;
    }
}
