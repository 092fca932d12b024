/*
 * Shows one user's fans or followed users as a paged, pull-to-refresh list, with a follow toggle
 * on each row. initView reads the intent extras, builds the title bar and list, then loads page 1.
 * loadData keeps page, currentPage and hasMore in step across refresh and load-more calls, and
 * feeds merged results to FansListAdapter. Row button taps come back through the adapter's
 * ChildOnChickView into onFocus. onFocus posts the follow change, then patches that row's state
 * and the title count. Leaving the screen posts a LoginEvent if the list or a follow state changed
 * meanwhile.
 */
package com.velvivan.xiaogouzaijia.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.bus.LoginEvent;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.personal.Attention;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own list item, pull-refresh/load-more and scroll listener; the refresh view forwards
 * list scroll events here.
 */
public class FansListAct extends AppActivity implements AdapterView.OnItemClickListener,
	                                                   XRefreshPullView.OnRefreshListener, AbsListView.OnScrollListener {
	
	/**
	 * True when the "isfans" extra is set; it picks the request type, the title string and the
	 * empty-page text.
	 */
	private boolean misFans;
	private int userId;
	private FansListAdapter adapter;
	
	private ListView mlv;
	/**
	 * Set once a follow toggle succeeds or a returning screen asks for a refresh; backKeyCallBack
	 * reads it to decide whether to post a LoginEvent.
	 */
	private boolean isRefreshNewFragment = false;
	/**
	 * Number of items asked for per request.
	 */
	private int currentPageSize = 15;
	
	private XRefreshPullView mXRefreshPullView;
	private List<Attention> mList = new ArrayList<Attention>();
	
	boolean hasMore = true; //是否存在下一页
	/**
	 * Next page to request; it only advances after a response that reports more data.
	 */
	int page = 0;
	/**
	 * Page most recently requested; compared with page so one page is not fetched twice.
	 */
	int currentPage = 0;
	private int totalCount = 0;
	
	@Override
	public int getContentView() {
		return R.layout.act_fans_list;
	}

	@Override
	public void initView() {
		// Intent data must be read before initActionBar, because the title bar reads misFans and
		// userId.
		getIntentData();
		initPage();
		initActionBar();
		mlv = (ListView) findViewById(R.id.lv_list);
		
		mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
		mXRefreshPullView.setOnRefreshListener(this);
		mXRefreshPullView.setOnAbsListViewScrollListener(this);
				
		mlv.setOnItemClickListener(this);
		// The adapter must exist before loadData, since the success callback calls
		// adapter.updateView.
		adapter = new FansListAdapter(this);
		mlv.setAdapter(adapter);
		
		adapter.setChildOnChickView(new ChildOnChickView() {
			@Override
			public void onChick(View view, int position) {
				onFocus(view, position);
			}
		});
		
		showLoadingPage();
		loadData(false);
	}

	@Override
	protected void getIntentData() {
		misFans = getIntent().getBooleanExtra("isfans", false);
		userId = getIntent().getIntExtra("userId", 0);
	}

	private void loadData(final boolean isLoadMore) {
		// Sends type 2 when misFans is true and 1 otherwise.
		int type = misFans ? 2 : 1;
		if(isLoadMore){
			// Example: after page 1 returns with more data, page is 2 and currentPage is 1, so
			// this requests page 2. If a response says there is no more data, page stops
			// advancing, currentPage equals page, and later calls only close the footer.
			if(currentPage != page && hasMore){
				currentPage = page;
			}else{
				mXRefreshPullView.setComplete(hasMore);
				showDataPage();
				return;
			}
		}else{
			// A refresh always restarts from page 1, whatever was loaded before.
			page = 1;
			currentPage = 1;
		}
		HttpRequest.getInstance().getAttentionList(userId, currentPage, currentPageSize, type, new ParseRequestCallBack(this){
			@Override
			public void onParesSuccess(RequestBaseParse parse) {
				List<Attention> list = JsonParse.getInstance().parseAttentionList(parse.getResults());
				// hasMore and totalCount come from the response; totalCount is later used for the
				// title when viewing another user's list.
				hasMore = parse.hasMore();
				totalCount = parse.getTotalCount();
				
				setBarCenterText(misFans ? getString(R.string.title_fans, parse.getTotalCount()) : getString(R.string.title_focus, parse.getTotalCount()));
				if(hasMore){
					page++;
				}
				// Load-more appends to mList, while refresh replaces it. A null or empty page
				// leaves mList as it was in both cases.
				if(isLoadMore){
					if(list != null && list.size() > 0) {
						if(mList == null){
							mList = new ArrayList<>();
						}
						mList.addAll(list);
					}
				}else{
					if(list != null && list.size() > 0) {
						if(mList == null){
							mList = new ArrayList<>();
						}
						mList.clear();
						mList.addAll(list);
					}
				}
				showDataPage();
				adapter.updateView(mList);
				mXRefreshPullView.setComplete(hasMore);
			}
			
			@Override
			public void onParesFailure(String errStr) {
				if(isLoadMore){
					// Rolls back the failed page so the next load-more passes the currentPage !=
					// page check and asks for it again. Example: page 2 fails, currentPage drops
					// to 1 while page stays 2.
					currentPage--;
				}
				mXRefreshPullView.setComplete(hasMore);
				showErrorPage(errStr);
			}
			
			@Override
			public void onNetWorkFailure(String errStr) {
				if(isLoadMore){
					currentPage--;
				}
				mXRefreshPullView.setComplete(hasMore);
				showErrorPage();
			}

			@Override
			public void onFailureNoData(String errStr) {
				mXRefreshPullView.setComplete(hasMore);
				showEmptyPage(getString(misFans ?  R.string.fans_null :  R.string.focus_null));
			}
		});
	}
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		addLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});
		if(userId <= 0){
			setBarCenterText(misFans ? getString(R.string.title_fans) : getString(R.string.title_focus));
		}else{
			setBarCenterText(misFans ? getString(R.string.title_fans) : getString(R.string.title_focus));
		}
		
	}
	
	@Override
	public void onErrorListener() {
		showLoadingPage();
		loadData(false);
	}

	@Override
	protected void backKeyCallBack() {
		super.backKeyCallBack();
		// RESULT_OK is returned on every back press, not only after changes.
		setResult(Activity.RESULT_OK);
		
		if(isRefreshNewFragment){
			EventBus.getDefault().post(new LoginEvent().setFromTag("Login"));
		}
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Refreshes when a launched screen returns with request 1 and result 2, or when the result
		// carries isCallbackRefresh set to true.
		if(requestCode == 1 && resultCode == 2){
			onRefresh();
			isRefreshNewFragment = true;
		}
		if(data != null && data.getBooleanExtra("isCallbackRefresh", false)){
			onRefresh();
			isRefreshNewFragment = true;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	/**
	 * Toggles following for the row at position and needs a logged-in user; otherwise it closes
	 * the progress dialog and opens the login screen.
	 */
	private void onFocus(View view, final int position ){
		showWaitingProgress();
		if(!getUserInstance().isLogin()){
			closeProgress();
			ActNavigator.getInstance().goToLoginAct(FansListAct.this);
			return;
		}
		// States 0 and 2 ask the server to follow (1); any other state asks to unfollow (0).
		final int attention = (adapter.getItem(position).getAttentionState() == 0 || adapter.getItem(position).getAttentionState() == 2) ? 1 : 0;
		HttpRequest.getInstance().setAttention(attention, 
				adapter.getItem(position).getUserId(), new ParseRequestCallBack(this) {
			
			@Override
			public void onParesSuccess(RequestBaseParse parse) {
				closeProgress();
				isRefreshNewFragment = true;
				if(attention == 1){
					toast(getString(R.string.focus_success));
					// A userId of 0 or less means the list belongs to the logged-in user, so their
					// cached attention count moves by one to match.
					if(userId <= 0){
						int count = getUserInstance().getUserInfo().getAttentionCount() + 1;
						getUserInstance().setUserVaule("attentionCount", count);
					}
				}else{
					toast(getString(R.string.cancel_success));
					if(userId <= 0){
						int count = getUserInstance().getUserInfo().getAttentionCount() - 1;
						getUserInstance().setUserVaule("attentionCount", count);
					}
				}
				if(userId <= 0){
					setBarCenterText(misFans ? getString(R.string.title_fans, getUserInstance().getUserInfo().getFansCount()) :
										getString(R.string.title_focus, getUserInstance().getUserInfo().getAttentionCount()));
				}else{
					setBarCenterText(misFans ? getString(R.string.title_fans, totalCount) :
							getString(R.string.title_focus, totalCount));
				}

				
				// The row takes the attentionState returned by the server, not a locally flipped
				// one. If the JSON cannot be read, only a stack trace is printed and the row keeps
				// its old look.
				try {
					JSONObject jsonObj = new JSONObject(parse.getRequestResult());
					int state = jsonObj.getInt("attentionState");
					adapter.getItem(position).setAttentionState(state);
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onParesFailure(String errStr) {
				toast(errStr);
				closeProgress();
			}
			
			@Override
			public void onNetWorkFailure(String erroStr) {
				toastNetWorkTimeOutError();
				closeProgress();
			}
			
			@Override
			public void onFailureNoData(String errorCode) {
				
			}
		});
	}

	@Override
	public void onRefresh() {
		loadData(false);
	}

	@Override
	public void onLoadMore() {
		// Without more pages, no request is made; the user gets a toast and the footer is closed.
		if(hasMore){
			loadData(true);
		}else{
			toast(R.string.no_more_data);
			mXRefreshPullView.setComplete(hasMore);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		// Image loading is paused while the list flings and resumed when it is idle or dragged by
		// touch.
		switch (state) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				ImageUtil.getInstance().resumeRequests(this);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				ImageUtil.getInstance().resumeRequests(this);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				ImageUtil.getInstance().pauseRequests(this);
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			
	}

}
