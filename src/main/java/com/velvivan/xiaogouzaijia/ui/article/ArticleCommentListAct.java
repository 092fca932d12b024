/*
 * Shows the paged list of Tip records for one article id and lets the user send a tip. initView
 * reads the launching intent, sets up the bar and list, then calls initData, which requests a page
 * via getArticleCommentReply. The refresh and load-more callbacks set the isRefresh and isLoadMore
 * flags that initData and its success callback both read to pick the page number and whether to
 * replace or append to the list. Returning screens can close this one or ask it to refresh through
 * onActivityResult.
 */
package com.velvivan.xiaogouzaijia.ui.article;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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

public class ArticleCommentListAct extends AppActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
                                                              XRefreshPullView.OnRefreshListener{

	private int dairyId;
	private int userId;
	private String url;
	private String name;
	private boolean isAddV;

	private ImageView mRightView;
	private XRefreshPullView mXRefreshPullView;
	private View llgiveTip;
	private TextView tvTip;
	private ListView mlv;
	private TipAdapter adapter;
	/**
	 * Last page loaded; load-more asks for page + 1 and only advances this field on success.
	 */
	int page = 1;
	int pageSize = 15;
	boolean hasMore = true;
	boolean isRefresh;
	boolean isLoadMore;
	/**
	 * Keeps the full-screen loading page to the first request; set false after the first success.
	 */
	boolean isFirst = true;
	private List<Tip> list = new ArrayList<Tip>();


	@Override
	protected void getIntentData() {

		// Defaults to 0 when the extra is absent; the value is sent as the article id in every
		// page request.
		dairyId = getIntent().getIntExtra("id", 0);
		userId = getIntent().getIntExtra("userId", 0);
		url = getIntent().getStringExtra("url");
		name = getIntent().getStringExtra("name");
		isAddV = getIntent().getBooleanExtra("isAddV", false);
	}
	
	@Override
	public int getContentView() {
		return R.layout.act_givetip_list;
	}

	@Override
	public void initView(){
		getIntentData();
		initActionBar();
		initPage();
		
		mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
		if(mXRefreshPullView != null){
			mXRefreshPullView.setOnRefreshListener(this);
		}
		llgiveTip = findViewById(R.id.ll_dashang);
		findViewById(R.id.v_left).setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		findViewById(R.id.v_right).setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		tvTip = (TextView) findViewById(R.id.tv_tip);
		mlv = (ListView) findViewById(R.id.lv_list);
		adapter = new TipAdapter(this);
		mlv.setAdapter(adapter);
		mlv.setOnItemClickListener(this);
		initData();
	}

	private void initData(){
		// A local copy lets load-more ask for the next page without moving this.page until the
		// reply succeeds. Example: page = 2 with isLoadMore requests 3; on failure page stays 2,
		// so a retry asks for 3 again.
		int page = this.page;
		// A refresh always restarts from page 1, both in the field and the request.
		if (isRefresh) {
			this.page = 1;
			page = this.page;
		}
		if (isLoadMore) {
			page += 1;
		}
		if (isFirst) {
			showLoadingPage();
		}
		HttpRequest.getInstance().getArticleCommentReply(page, pageSize, dairyId, new ParseRequestCallBack(this){

			@Override
			public void onParesSuccess(RequestBaseParse baseParse){

				isFirst = false;
				hasMore = baseParse.hasMore();
				tvTip.setText(getResources().getString(R.string.total_give_tip, baseParse.getTotalCount()));
				// Mirrors the local page + 1 from the request so the field now names the page just
				// shown.
				if (isLoadMore) {
					ArticleCommentListAct.this.page++;
				}
				// Clearing here rather than before the request keeps old rows on screen if a
				// refresh fails.
				if (isRefresh) {
					list.clear();
				}
				List<Tip> tmpList = JSONUtil.getInstance().JsonToJavaS(baseParse.getResults(),Tip.class);
				if(tmpList != null){
					list.addAll(tmpList);
				}
				// Each callback ends the pull gesture; hasMore keeps its last value on failure.
				mXRefreshPullView.setComplete(hasMore);
				adapter.updateView(list);
				showDataPage();
			}

			@Override
			public void onParesFailure(String code){
				mXRefreshPullView.setComplete(hasMore);
				tvTip.setText(getResources().getString(R.string.total_give_tip, 0));
				showErrorPage(code);
			}

			@Override
			public void onNetWorkFailure(String message){
				mXRefreshPullView.setComplete(hasMore);
				toastNetWorkError();
				showErrorPage();
				tvTip.setText(getResources().getString(R.string.total_give_tip, 0));
			}
			@Override
			public void onFailureNoData(String code){
				mXRefreshPullView.setComplete(hasMore);
				tvTip.setText(getResources().getString(R.string.total_give_tip, 0));
				showEmptyPage(getString(R.string.article_text_nopeoplereward));
			}
		});	
	}


	@Override
	protected void initActionBar(){
		super.initActionBar();
		addLeftOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				finish();
			}
		});
		setBarCenterText(getString(R.string.article_title_rewardlist));
		mRightView = setBarRightMessage(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				ActNavigator.getInstance().goToChatListAct(ArticleCommentListAct.this,false);
			}
		});
	}

	@Override
	public void onErrorListener(){
		// Retries with whatever isRefresh and isLoadMore flags the failed request used.
		initData();
	}
	@Override
	protected void backKeyCallBack(){
		super.backKeyCallBack();
		finish();
	}

	@Override
	public void onLoadMore(){
		// With no more pages no request is made, but the pull gesture still has to be ended.
		if (hasMore) {
			isRefresh = false;
			isLoadMore = true;
			initData();
		}else{
			mXRefreshPullView.setComplete(hasMore);
			toast(R.string.no_more_data);
		}
	
	}
	
	@Override
	public void onRefresh(){
		isRefresh = true;
		isLoadMore = false;
		initData();
	}

	@Override
	public void onClick(View view){
		view.getId();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		// The position indexes the adapter's data, which is the list passed in updateView.
		ActNavigator.getInstance().goToLinkUserInfoAct(this, adapter.getItem(position).getUserId(),ArticleCommentListAct.class.getName());
	}

	public void OnClickGiveTip(View view){
		// Users who are not logged in get no dialog.
		if (isLogin()) {
			toGiveTipDialog(name, url, isAddV, new ResultListener() {
				
				@Override
				public void onResultValue(String value){
					// The dialog's value is passed on to the reward screen with the author and
					// article ids.
					ActNavigator.getInstance().goToRewardAct(ArticleCommentListAct.this, userId,dairyId, value);
				}
			});
		}
		
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// This pair of codes passes result 21 back to the caller and closes this screen too.
		if(requestCode == 1 && resultCode  == 21){
			setResult(21);
			backKeyCallBack();
			return;
		}
		// Any other return can ask for a reload through the isCallbackRefresh extra; a null Intent
		// is ignored.
		if (data != null) {
			if (data.getBooleanExtra("isCallbackRefresh", false)) {
				onRefresh();
			}
		}
	}

}
