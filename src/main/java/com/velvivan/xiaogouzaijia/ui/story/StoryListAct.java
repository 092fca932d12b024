/*
 * Shows a paged list of one user's stories, where the user comes from the "userId" intent extra,
 * with two fixed headers above the rows: a title header showing the first story's author and a
 * hint header for empty or error messages. initView reads the extra, registers a broadcast
 * receiver, builds the action bar and list, and starts the first load. Pull-to-refresh, load-more,
 * the broadcast and activity results all go through loadData. Its callback merges each response
 * into the shared list field, which the adapter shows. Row taps on comment, praise, follow,
 * address or content send requests or open screens, and successful requests patch the tapped item
 * in place.
 */
package com.velvivan.xiaogouzaijia.ui.story;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildStoryOnChickView;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.HomeNewStoryAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.InputFaceDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.LogCommentDialog;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 故事列表
 */
public class StoryListAct extends AppActivity implements AdapterView.OnItemClickListener, XRefreshPullView.OnRefreshListener {

	/**
	 * Broadcast action that makes MyReceiver reload every loaded page and scroll back to the top.
	 */
	public static final String STATICACTION = "com.velvivan.story";

    private MyReceiver receiver;
	private LinearLayout heardView ;
	private TextView tvName ;
	private ImageView ivBg ;
	private FaceImageView ivLogo;
	/**
	 * Backing list shared with the adapter through setData: load-more appends to it, a refresh
	 * replaces its contents, and failures clear it.
	 */
	List<HomeLog> list = new ArrayList<HomeLog>();
	private ListView listView;
	private HomeNewStoryAdapter adapter;

	XRefreshPullView mXRefreshPullView; 
	private  View mivBackTop ;
	 
	/**
	 * Set from each successful response and passed to setComplete on every outcome, so the pull
	 * view knows whether another page can be loaded.
	 */
	boolean hasMore = true ;
	public  boolean callBackRefresh = false;

	/**
	 * Number of pages loaded so far. A plain refresh resets it to 1 before its request, and it
	 * goes up only after a load-more succeeds.
	 */
	int currentPage = 1 ;

	int totalPagerSize = 0 ;

	/**
	 * Rows per page; loadData(boolean) sets it back to 20 before each request.
	 */
	int pageSize = 20 ;
	
	private String userId;
	private ImageView mRightView;


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in initView.
		unregisterReceiver(receiver);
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
	public void initView() {
        // getData must run before initActionBar and initTitleHeardView, because both compare
        // userId with the logged-in user.
        initPage();
        showLoadingPage();

        IntentFilter filter = new IntentFilter();
		filter.addAction(STATICACTION);

		receiver = new MyReceiver();
		registerReceiver(receiver, filter);

		getData();
		initActionBar();
		
		mXRefreshPullView =  (XRefreshPullView) findViewById(R.id.xRefresh_View);
		listView = (ListView) findViewById(R.id.lv_list);
		mXRefreshPullView.setOnRefreshListener(this);

		// Both headers are added as not selectable, before setAdapter. They make the header count
		// 2, which is why onScroll adds 2 to the adapter index and onItemClick subtracts the
		// header count.
		listView.addHeaderView(initTitleHeardView(), null, false);
		listView.addHeaderView(initHihtHeardView(), null, false);

		adapter = new HomeNewStoryAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		mivBackTop = findViewById(R.id.iv_back_top) ;
		mivBackTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listView.setSelection(0);
			}
		});

		mXRefreshPullView.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// Image loading pauses during a fling and resumes once the list is idle or being
				// dragged, so fast scrolling doesn't start loads for rows that only flash past.
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					ImageUtil.getInstance().pauseRequests(getActivity());
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					ImageUtil.getInstance().resumeRequests(getActivity());
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					ImageUtil.getInstance().resumeRequests(getActivity());
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The back-to-top button appears only when the first visible position is past 2,
				// that is, past both headers and the first story row.
				if (firstVisibleItem > 2) {
					if (!mivBackTop.isShown()) {
						mivBackTop.setVisibility(View.VISIBLE);
					}
				} else {
					mivBackTop.setVisibility(View.GONE);
				}


				// The adapter's current index is a data index, so adding 2 gives its list
				// position. If the playing row has scrolled off above or below the screen,
				// playback stops and the adapter's play state is reset. For example, index 3 is
				// list position 5, so playback stops once firstVisibleItem reaches 6.
				if ((adapter.getCurrentIndex() + 2)< firstVisibleItem || adapter.getCurrentIndex() + 2 > listView.getLastVisiblePosition()) {
					if (adapter.isPlaying() && adapter.getmVideoView() != null) {
						adapter.getmVideoView().stopPlayback();
						adapter.setCurrentIndex(-1);
						adapter.setIsPaused(false);
						adapter.setIsPlaying(false);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});

		adapter.setChildOnChickView(new ChildStoryOnChickView() {

			@Override
			public void onChickTopic(int position, int who) {

			}

			@Override
			public void onChick(View v, final int position) {
				// The same HomeLog object is handed to the praise and comment handlers, so their
				// in-place updates show up through adapter.getItem(position).
				final HomeLog log = adapter.getItem(position);
				switch (v.getId()) {
		
				//评论
				case R.id.log_tv_comment:
					showCommentDialog((TextView) v, position, log);
					break;
				//点赞
				case R.id.log_tv_praise:
					ChickPraise((TextView) v, position, log);
					break;
				case R.id.tv_to_focus:
					onFocus(v,position);
					break;
				case R.id.log_tv_address:

					// A story with no chain URL opens a map at its latitude and longitude; one
					// with a chain URL opens a shareable web page with default title and
					// description texts.
					if(log!=null){
						if(StringUtil.isEmpty(log.getChainUrl())){

							FamPosition mFamPosition = new FamPosition();
							mFamPosition.setLatitude(log.getWd());
							mFamPosition.setLongitude(log.getJd());
							mFamPosition.setCity(log.getAddress());
							ActNavigator.getInstance().gotoMapForLocation(StoryListAct.this, mFamPosition, true);

						}

						else{

							WebShare webShare = new WebShare();
							webShare.setDescription(log.getContent());
							webShare.setIcon(log.getFace());
							webShare.setTitle(log.getChainTitle());
							webShare.setUrl(log.getChainUrl());
							webShare.setDefaultTitle(getString(R.string.share_link_title));
							webShare.setDefaultDescription(getString(R.string.share_link_description));

							ActNavigator.getInstance().goToWebViewShareAct(StoryListAct.this, webShare);
						}
					}

					break;
				case R.id.log_tv_centent:
					// A positive story id opens the story detail screen; otherwise the diary id
					// opens the log detail screen.
					if (log.getStoryId() > 0) {
						ActNavigator.getInstance().goToFosterStoryDetailAct(
								StoryListAct.this,
								StoryListAct.class.getName(),
								log.getStoryId(),
								log.getOrderType(),
								1);
					} else {
						ActNavigator.getInstance().goToLogDetail221Act(
								StoryListAct.this,
								StoryListAct.class.getName(),
								log.getUserId(),
								log.getDairyId(),
								log.getOrderType(),
								1
								);
					}
					break;
				}
			}

		});
		// First load: page 1 of pageSize rows.
		loadData(false);
	}

	
	private void onFocus(final View v, final int position){
		if(!getUserInstance().isLogin()){
			toast(R.string.you_unlogin);
			return;
		}
		// states 0 and 2 mean "not followed": follow (1), otherwise unfollow (0)
		final int attention = (adapter.getItem(position).getAttentionState() == 0 
				|| adapter.getItem(position).getAttentionState() == 2) ? 1 : 0;
		HttpRequest.getInstance().setAttention( attention, adapter.getItem(position).getUserId(),new ParseRequestCallBack(this) {

			@Override
			public void onParesSuccess(RequestBaseParse parse) {
				if(attention == 1){
					toast(R.string.focus_success);
				}else{
					toast(R.string.cancel_success);
				}
				try {

					// The server returns the new attention state. It is copied to every loaded row
					// by the same user, so the follow buttons of all of that author's rows agree.
					JSONObject mJSonObject = new JSONObject(parse.getRequestResult());
					int attentionState = mJSonObject.getInt("attentionState");
					final HomeLog log = adapter.getItem(position);
					if (adapter.getList() != null) {
						for (HomeLog filtrate : adapter.getList()) {
							if (filtrate.getUserId() == log.getUserId()) {
								filtrate.setAttentionState(attentionState);
							}
						}
					}
					adapter.notifyDataSetChanged();
					// Result code 5 is also what onActivityResult passes up after a reload.
					setResult(5);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onParesFailure(String result) {
				toast(result);
			}

			@Override
			public void onNetWorkFailure(String result) {
				toastNetWorkTimeOutError();
			}

			@Override
			public void onFailureNoData(String result) {

			}

		});
	
	}

	private void showCommentDialog(final TextView view, final int position, final HomeLog log){
		if(!getUserInstance().isLogin()){
			showHintLoginDialog(this);
			return;
		}
		// Unsent comment text is kept per diary id: dismissing the dialog saves the draft, and a
		// 300 ms delayed task puts it back into the edit text after the dialog shows.
		final InputFaceDialog lcd = new InputFaceDialog(this);
		lcd.setOnCommentEditText(new LogCommentDialog.CommentEditText()  {

			@Override
			public void OnCommentEditText(EditText editText) {
				lcd.dismiss();
				ChickComment(view, editText, position, log.getDairyId());
			}
		});
		lcd.setDismissSaveEditLinsener(new LogCommentDialog.DismissSaveEditLinsener() {

			@Override
			public boolean OnDismissSava(EditText editText) {
				getUserInstance().setHomeLogComment(""+log.getDairyId(), editText.getText().toString().trim());
				return false;
			}
		});
		lcd.show();
		listView.postDelayed(new Runnable() {

			@Override
			public void run() {
				lcd.putEditText(getUserInstance().getHomeLogComment(""+log.getDairyId()));
			}
		}, 300);
	}

	private void ChickComment(final TextView view, EditText et, 
			final int position, final int dairyId ){
		// Blank or whitespace-only text is rejected here, before any request or progress dialog.
		if(StringUtil.isEmpty(et.getText().toString().trim())){
			toast(R.string.evaluation_null);
			return;
		}
		showWaitingProgress();
		HttpRequest.getInstance().getHomeLogToComment(                        
				dairyId, -1, et.getText().toString().trim(), new ParseRequestCallBack(this) {

					@Override
					public void onParesSuccess(RequestBaseParse parse) {
						toast(R.string.evaluation_success);
						// On success the comment count is raised locally by one instead of
						// reloading the list, and the saved draft for this diary is cleared.
						adapter.getItem(position).setCommentCount(adapter.getItem(position).getCommentCount()+1);
						view.setText(""+adapter.getItem(position).getCommentCount());
						getUserInstance().setHomeLogComment(""+dairyId, "");                                       
					}

					@Override
					public void onParesFailure(String result) {
						toast(result);
					}

					@Override
					public void onNetWorkFailure(String result) {
						toastNetWorkTimeOutError();
					}

					@Override
					public void onFailureNoData(String result) {

					}


				});
	}


	private void ChickPraise(final TextView view, final int position, final HomeLog log){
		if(!getUserInstance().isLogin()){
			showHintLoginDialog(this);
			return;
		}
		showWaitingProgress();
		// A praise state of 0 or less means not yet praised, so the request likes the story;
		// otherwise it removes the like.
		final boolean isLike = log.getIsPraised() <= 0 ;
		HttpRequest.getInstance().getHomeLogToPraise(
				isLike,
				log.getDairyId(),
				new ParseRequestCallBack(this) {

					@Override
					public void onParesSuccess(RequestBaseParse parse) {
						// log is the object returned by adapter.getItem(position), so after this
						// flip log.getIsPraised() already reads the new state. A newly praised
						// story gains one and an unpraised one loses one; for example, 4 unpraised
						// becomes praised with 5.
						adapter.getItem(position).setIsPraised((log.getIsPraised() > 0) ? 0 : 1);
						adapter.getItem(position).setPraiseCount(
								(log.getIsPraised() > 0) ? adapter.getItem(position).getPraiseCount() + 1: adapter.getItem(position).getPraiseCount() - 1);

						if (adapter.getItem(position).getIsPraised() > 0) {
							Drawable p = getResources().getDrawable(R.drawable.icon_main_diary_like_pressed);
							p.setBounds(0, 0, p.getIntrinsicWidth(), p.getIntrinsicHeight());
							view.setCompoundDrawables(p, null, null, null);
						} else {
							Drawable p = getResources().getDrawable(R.drawable.icon_main_diary_like);
							p.setBounds(0, 0, p.getIntrinsicWidth(), p.getIntrinsicHeight());
							view.setCompoundDrawables(p, null, null, null);
						}
						view.setText(StringUtil.isEmpty(Integer.valueOf(adapter.getItem(position).getPraiseCount())) ? getString(R.string.click_praise) : "" + adapter.getItem(position).getPraiseCount());
						closeProgress();
					}

					@Override
					public void onParesFailure(String result) {
						toast(result);
					}

					@Override
					public void onNetWorkFailure(String result) {
						toastNetWorkTimeOutError();
					}

					@Override
					public void onFailureNoData(String result) {

					}

				});
	}

	private void getData() {
		Intent intent = getIntent();
		// Left null when the extra is missing, in which case loadData returns without a request.
		userId = intent.getStringExtra("userId");
	}

	private void updateView(){
		// Reloads all pages loaded so far in a single request, keeping the current scroll depth
		// filled.
		loadData(false, true);
	}

	/**
	 * 默认每页加载 pageSize 条
	 */
	private void loadData(boolean isLoadmore) {
		pageSize = 20;
		loadData(isLoadmore, false);
	}

	/**
	 * Returns null when parsing throws; the load callback checks for null before using the result.
	 */
	protected List<HomeLog> ParseHomeLogData( String result){
		try{
			return JsonParse.getInstance().parseHomeLogList(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Picks one of three requests. For example, with currentPage 3 and pageSize 20: load-more asks
	 * for page 4 with 20 rows, refresh-all asks for page 1 with 60 rows, and a plain refresh
	 * resets currentPage to 1 and asks for page 1 with 20 rows.
	 */
	private void loadData(final boolean loadMore, final boolean isRefreshAll) {

		if(userId ==null)
			return;
		int pageNo = 1 ;
		int pageSize = this.pageSize ;
		if(loadMore){
			pageNo = 1+currentPage ;
		}else if(isRefreshAll){
			pageNo = 1 ;
			pageSize = currentPage*this.pageSize ;
		}else {
			currentPage = 1 ;
		}
		
		HttpRequest.getInstance().getStoryList(
				pageNo, pageSize, userId,
				new ParseRequestCallBack(this) {
					@Override
					public void onParesSuccess(RequestBaseParse parse) {

						hasMore = parse.hasMore();
						if(loadMore){
							currentPage++ ;
						}
						// A success of any kind removes the empty or error hint left by an earlier
						// failure.
						hideHihtHeardView();
						List<HomeLog> tempList = ParseHomeLogData(parse.getResults());
						if (loadMore) {
							// An empty or unparsable page leaves the list untouched, so a refresh
							// that returns nothing still shows the earlier rows.
							if (tempList != null && tempList.size() > 0) {
								list.addAll(tempList);
							}
						} else {
							if(isRefreshAll){
								if (tempList != null && tempList.size() > 0) {
									list.clear();
									list.addAll(tempList);
								}
							}else{
								if (tempList != null && tempList.size() > 0) {
									list.clear();
									list.addAll(tempList);
								}
							}
						
						}
						mXRefreshPullView.setComplete(hasMore);
						// The title header takes its avatar and name from the first story, since
						// all rows belong to the one user.
						if (!list.isEmpty()) {
							showTitleHeardView(list.get(0));
						}
						adapter.setData(list);
						showDataPage();
						closeProgress();
					}

					@Override
					public void onParesFailure(String result) {
						mXRefreshPullView.setComplete(hasMore);
						toast(result);
						closeProgress();
					}

					// A network failure drops all rows, hides the title header and shows the
					// network error text in the hint header.
					@Override
					public void onNetWorkFailure(String result) {
						mXRefreshPullView.setComplete(hasMore);
						hideTitleHeardView();
						list.clear();
						adapter.setData(list);
						showHihtHeardView(45, getString(R.string.network_xlistview_header_error));
						closeProgress();
					}

					@Override
					public void onFailureNoData(String result) {
						mXRefreshPullView.setComplete(hasMore);
						hideTitleHeardView();
						list.clear();
						adapter.setData(list);
						// The empty message depends on whether the list belongs to the logged-in
						// user or to someone else.
						if (userId .equals(getUserInstance().getUserId())) {//你的
							showHihtHeardView(45, getString(R.string.you_story_null));
						} else {
							//个人详细
							showHihtHeardView(45, getString(R.string.she_story_null));
						}
					}

					@Override
					public boolean setClosePreogress() {
						return true;
					}
				});
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		// Only on one's own list does the bar get the "my story" title and a right button that
		// records an analytics event and opens the add menu.
		if(userId .equals(getUserInstance().getUserId())){
			setBarCenterText(getString(R.string.my_story));
			mRightView = addRightOnClickListener(R.drawable.type_select_btn_nor, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(StoryListAct.this,"event_addStory_inStory");
					showMoreWindowDefault(v);
				}
			});
		}else{
			setBarCenterText(getString(R.string.she_story));
		}
		addLeftOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});
	}
	
	@Override
	protected void backKeyCallBack() {
		// After the base handling, the activity finishes; the left bar button uses this same path.
		super.backKeyCallBack();
		finish();
	}

	private View initTitleHeardView() {
		heardView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_dairy_mydairy_heard, null);

		ivLogo = (FaceImageView) heardView.findViewById(R.id.mydairy_iv_logo);
		tvName = (TextView) heardView.findViewById(R.id.mydairy_tv_name);
		ivBg = (ImageView) heardView.findViewById(R.id.mydairy_iv_bg);
		
		if (userId .equals(getUserInstance().getUserId())) {//你的
			ivBg.setImageResource(R.drawable.background_story_hisstory_small);
		} else {
			//个人详细
			ivBg.setImageResource(R.drawable.background_story_hisstory_small);
		}
		return heardView;
	}

	private void hideTitleHeardView() {
		// Setting the title layout's height to 0 and hiding the header keep an empty list from
		// showing a blank header area.
		LinearLayout titleLayout = (LinearLayout) heardView
				.findViewById(R.id.title_layout);
		ViewGroup.LayoutParams params = titleLayout
				.getLayoutParams();
		params.height = 0;
		titleLayout.setLayoutParams(params);
		heardView.setVisibility(View.GONE);
	}

	private void showTitleHeardView(final HomeLog log) {
		heardView.setVisibility(View.VISIBLE);
		LinearLayout titleLayout = (LinearLayout) heardView.findViewById(R.id.title_layout);
		ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
		// Restores the height that hideTitleHeardView set to 0 before the header is filled in.
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		titleLayout.setLayoutParams(params);
		updateTitleHeaderView(log);
		if (!StringUtil.isEmpty(log.getIdentity())) {
			ivLogo.setVip(true);
		} else {
			ivLogo.setVip(false);
		}
		ivLogo.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				int uid = log.getUserId();
				// The avatar opens the own profile screen on one's own list, or otherwise that
				// story author's user info screen.
				if (userId.equals(getUserInstance().getUserId())) {
					ActNavigator.getInstance().goToPersonalDetailAct(StoryListAct.this,1);
				} else {
					ActNavigator.getInstance().goToLinkUserInfoAct(StoryListAct.this,uid, StoryListAct.this.getClass().getName());
				}
			}
		});
	}
	

	private void updateTitleHeaderView(HomeLog log) {
		ImageUtil.getInstance().getFaceCircleImage(this, log.getFace(), ivLogo);
		tvName.setText("" + log.getUname());
	}

	@Override
	public void onPause(){
		super.onPause();
		//(打开暂停小视频的开关)
		if ( adapter != null && adapter.getmVideoView() != null) {
			adapter.getmVideoView().stopPlayback();
			adapter.setCurrentIndex(-1);
			adapter.setIsPaused(false);
			adapter.setIsPlaying(false);
			adapter.notifyDataSetChanged();
		}
	}
	
	private int mCurrent ;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// Subtracting the header count turns the list position into a data index. Tapping the row
		// at the adapter's current index does nothing, and a negative index (a header) is ignored.
		if (adapter.getCurrentIndex() != position - listView.getHeaderViewsCount()) {
					mCurrent = position - listView.getHeaderViewsCount() ;
					if (mCurrent >= 0) {
						HomeLog log = adapter.getItem(mCurrent);
							if (log != null ) {
								ActNavigator.getInstance().goToLogDetail221Act(StoryListAct.this,StoryListAct.class.getName(),log.getUserId(),log.getDairyId(),log.getOrderType(), 1);
							}
					}
		}
			}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 7 or 2 triggers a plain reload and passes code 5 up. RESULT_OK with
		// isCallbackRefresh set reloads all loaded pages instead.
		if(resultCode==7 || resultCode==2){
			loadData(false);
			setResult(5);
		}else if (resultCode == RESULT_OK) {
			if(data!=null){
				if(data.getBooleanExtra("isCallbackRefresh", false)){
					updateView();
				}
			}
		}
	}

	@Override
	public int getContentView() {
		return R.layout.act_dairy_mydairy;
	}

    @Override
    public void onErrorListener() {

    }

    public   class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent data) {
			// Reloads every loaded page in one request rather than resetting to page 1, then
			// scrolls the list to the top.
			if(data.getAction().equals(StoryListAct.STATICACTION)){

				loadData(false,true);
				listView.smoothScrollToPosition(0);
			}
		}
	};
}
