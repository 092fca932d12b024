/*
 * Shows a channel's story list in pages from the server, with pull-down refresh, pull-up load-more
 * and per-row actions (video, map or link, detail, comment, like, follow). Data moves from
 * loadData through HttpRequest.getChannelLogList into ParseData, which fills mlist and hands it to
 * the adapter. The flags isFirst, isRefresh, isLoadMore and isRefreshAll pick the page to request
 * and whether results replace or extend mlist; every success path clears them again. The channel
 * id is read from the host ChannelDetailAct captured in onAttach, so loading needs that activity
 * attached first.
 */
package com.velvivan.xiaogouzaijia.ui.channel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.cache.CacheCheck;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.homepage.BasePullRefreshFragment;
import com.velvivan.xiaogouzaijia.ui.homepage.FocusFragment;
import com.velvivan.xiaogouzaijia.ui.homepage.NewFragment;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildStoryOnChickView;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.HomeNewStoryAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.InputFaceDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.LogCommentDialog;
import com.velvivan.xiaogouzaijia.ui.widget.view.HomePullToRefreshView;
import com.velvivan.xiaogouzaijia.utils.NetworkCheck;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @deprecated
 */
@Deprecated
 public class ChannelDetailMainFragment extends BasePullRefreshFragment implements HomePullToRefreshView.OnHeaderRefreshListener, HomePullToRefreshView.OnFooterRefreshListener,AdapterView.OnItemClickListener,
		View.OnClickListener {

	/**
	 * Read from the fragment arguments in initHloderView and sent to the server as 1 or 0 to pick
	 * the essence-only listing.
	 */
	private boolean isEssence;
	private HomeNewStoryAdapter adapter;
	private List<HomeLog> mlist;
	private ListView mlv;
	private LinearLayout llNotWork;
	/**
	 * Highest page already merged into mlist; it advances only after a load-more succeeds.
	 */
	private int page = 1;
	private int pageSize = 15;
	/**
	 * Server's total item count from the last response, used by onFooterRefresh to decide whether
	 * another page exists.
	 */
	private int mTotalCount;
	private boolean isRefresh = false;
	private boolean isLoadMore = false;
	/**
	 * Page size used only when isRefreshAll is set, to reload everything from page 1 in one
	 * request.
	 */
	int totalPagerSize=15;
	private boolean isRefreshAll=false;
	/**
	 * True until the first successful load; it makes loadData show the full-screen loader and call
	 * Loaded instead of listViewLoaded.
	 */
	private boolean isFirst = true;
	/**
	 * Host activity set in onAttach; loadData reads its channelId and the touch listener reads
	 * isInChannel and isShow.
	 */
	ChannelDetailAct act;

	@Override
	public void onClick(View v) {
		// The load button calls loadData with no mode flag set, so the request goes out only while
		// isFirst is still true.
		int vID = v.getId();
		switch (vID) {
			case R.id.page_btn_load:
				loadData();
				break;
		}
	}

	/**
	 * isEssence travels in the argument Bundle, which the framework keeps when it recreates the
	 * fragment, and is read back in initHloderView.
	 */
	public static ChannelDetailMainFragment getInstance(boolean isEssence) {
		ChannelDetailMainFragment fragment = new ChannelDetailMainFragment();
		Bundle args = new Bundle();
		args.putBoolean("isEssence", isEssence);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onHeaderRefresh(HomePullToRefreshView view) {
		refreshData();
	}

	/**
	 * Resets paging to page 1 and size 15 and marks a refresh, so ParseData replaces mlist instead
	 * of appending.
	 */
	private void refreshData() {
		isRefresh=true;
		isLoadMore=false;
		isRefreshAll=false;
		page = 1;
		pageSize = 15;
		loadData();
	}

	public void refreshView() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFooterRefresh(HomePullToRefreshView view) {
		// Another page exists only while the server total exceeds what is loaded: with 40 items,
		// page 2 and size 15, 40 > 30 loads page 3; at page 3, 40 > 45 fails and the end-of-list
		// toast shows.
		if (mTotalCount > page * pageSize) {
			isRefresh = false;
			isRefreshAll = false;
			isLoadMore = true;
			loadData();
		} else {
			toast("已经到最后一条了");
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initHloderView() {
		// The adapter starts with mlist, which is still null here; ParseData creates the list and
		// passes it to the adapter later.
		isEssence = getArguments().getBoolean("isEssence", false);
		mlv = (ListView) findViewById(R.id.lv);
		addListViewLoadError(mlv);
		initHead();
		adapter = new HomeNewStoryAdapter(getActivity(), mlist);
		mlv.setAdapter(adapter);
		llNotWork = (LinearLayout) findViewById(R.id.foster_ll_notwork);
		// isFirst is still true, so this first call gets past the guard in loadData and shows the
		// loading screen.
		loadData();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops playback only when the adapter holds a video view.
		if (adapter!=null&&adapter.getmVideoView()!=null){
			adapter.stopVideo();
		}
	}

	public void loadData() {

		// With no connection nothing is requested; both refresh indicators are closed so a pull
		// gesture does not spin forever.
		if (!NetworkCheck.isConnect(getActivity())) {
			if (mPullToRefreshView!=null){
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
			return;
		}
		// Without a first load or a mode flag there is nothing to fetch, so calls from idle states
		// return.
		if (!isFirst&&!isRefresh&&!isLoadMore&&!isRefreshAll){
			return;
		}
		if (isFirst){
			startLoading();
		}

		// Load-more asks for page + 1 but leaves page unchanged until the response succeeds, so a
		// failed request can be retried with the same number.
		int pageIndex=page;
		int pageSize1=pageSize;
		if (isLoadMore) {
			pageIndex=pageIndex+1;
		}else if (isRefreshAll){
			pageSize1=totalPagerSize;
			pageIndex=1;
		}
		// The anonymous callback reads the mode flags when the response arrives, not when the
		// request was sent.
		HttpRequest.getInstance().getChannelLogList(pageIndex,pageSize1,act.channelId,isEssence?1:0,new ParseRequestCallBack((AppActivity) getActivity()) {

			@Override
			public void onParesSuccess(RequestBaseParse result) {
				// page is bumped before ParseData, and the flags are cleared only after it,
				// because ParseData still needs isLoadMore to decide between appending and
				// replacing.
				if (isLoadMore) {
					page++;
				}
				ParseData(result);
				if (mPullToRefreshView != null) {
					mPullToRefreshView.onFooterRefreshComplete();
					mPullToRefreshView.onHeaderRefreshComplete();
				}
				isRefresh = false;
				isLoadMore=false;
				isRefreshAll=false;
				if (isFirst){
					Loaded();
				}else {
					listViewLoaded();
				}
				isFirst = false;
			}

			@Override
			public void onParesFailure(String errorMsg) {
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				// With rows already shown a failure only toasts; with an empty list the whole list
				// area shows the error and a retry.
				if (mlist != null && mlist.size() > 0) {
					toast(errorMsg);
				} else {
					// Retry sets isFirst again so loadData brings back the full-screen loader and
					// refreshes from page 1.
					listViewLoadFail(errorMsg, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							isFirst = true;
							onHeaderRefresh(null);
						}
					});
				}
			}

			@Override
			public void onNetWorkFailure(String responseString) {
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				if (mlist != null && mlist.size() > 0) {
					toast(responseString);
				} else {
					listViewLoadFail(responseString, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							isFirst = true;
							onHeaderRefresh(null);
						}
					});
				}
			}

			@Override
			public void onFailureNoData(String desc) {
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				// An empty response keeps existing rows and toasts "no more data"; with no rows it
				// shows the empty-list placeholder.
				if (mlist != null && mlist.size() > 0) {
					toast("没有更多数据啦～");
				} else {
					listViewLoadFailNull("没有更多数据啦～");
				}
			}

			@Override
			public boolean showError404() {
				return false;
			}

		});
	}

	/**
	 * Shows the network-failure screen; its retry restarts as a first load from page 1.
	 */
	private void NotNetworkShowData() {
		LoadFail("网络连接失败，请检查后\n尝试下拉刷新...", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					isFirst=true;
					refreshData();
			}
		});
	}

	protected void ParseData(RequestBaseParse result) {
		if (mlist == null) {
			mlist = new ArrayList<HomeLog>();
		}
		// Refresh and first load replace the list; only load-more keeps the old rows.
		if (!isLoadMore) {
			mlist.clear();
		}
		mTotalCount = result.getTotalCount();
		try {
			List<HomeLog> objs = JsonParse.getInstance().parseHomeLogList(result.getResults());
			if (objs != null) {
				// Pages can overlap when server order shifts between requests. If the newest
				// cached row reappears in the fresh page at index r, the last r + 1 cached rows
				// are dropped before the whole page is appended.
				if (isLoadMore && mlist != null && mlist.size() > 0) {
					int repeat = objs.indexOf(mlist.get(mlist.size() - 1));
					if (repeat > -1) {
						// Each pass removes the same index, size - 1 - i, as the list shrinks:
						// with 30 rows and r = 2, indices 27, 28 and 29 go, leaving 27 rows;
						// adding 15 gives 42.
						for (int i = repeat; i >= 0; i--) {
							mlist.remove(mlist.size() - 1 - i);
						}
					}
				}
				mlist.addAll(objs);
				adapter.setData(mlist);
			}
		} catch (Exception e) {
			// Parse errors are printed and swallowed, so mlist can be left cleared and the adapter
			// unchanged.
			e.printStackTrace();
		}
	}

	private void getSql() {
		// Reads the cached response stored under the key "FocusFragment" and feeds it through
		// ParseData with whatever mode flags are set at that time.
		RequestBaseParse parse = CacheCheck.getSQLData("FocusFragment");
		if (parse != null) {
			if (mlist != null) {
				mlist.clear();
			}
			ParseData(parse);
		}
	}


	/**
	 * Guests get the login prompt and no dialog opens.
	 */
	private void showCommentDialog(final TextView tvComment, final HomeLog log, final int position) {
		if (!UserManage.getInstance().isLogin()) {
			appActivity.showHintLoginDialog(getActivity());
			return;
		}
		final InputFaceDialog lcd = new InputFaceDialog(getActivity());
		lcd.setOnCommentEditText(new LogCommentDialog.CommentEditText() {

			@Override
			public void OnCommentEditText(EditText edit) {
				lcd.dismiss();
				ChickComment(tvComment,edit, log.getDairyId(), position);
			}
		});
		// Whenever the dialog is dismissed, the trimmed text is saved as a draft keyed by the
		// post's id, so reopening the dialog for the same post restores it.
		lcd.setDismissSaveEditLinsener(new LogCommentDialog.DismissSaveEditLinsener() {

			@Override
			public boolean OnDismissSava(EditText edit) {

				UserManage.getInstance().setHomeLogComment("" + log.getDairyId(), edit.getText().toString().trim());
				return false;
			}
		});
		// The saved draft is put into the box right after show and again 300 ms later through a
		// Runnable posted on the list view.
		lcd.show();
		lcd.putEditText(UserManage.getInstance().getHomeLogComment("" + log.getDairyId()));
		mlv.postDelayed(new Runnable() {

			@Override
			public void run() {
				lcd.putEditText(UserManage.getInstance().getHomeLogComment("" + log.getDairyId()));
			}
		}, 300);
	}

	private void ChickComment(final TextView tvComment,EditText edit, final int dairyId, final int position) {
		// Blank or whitespace-only text is rejected before any progress dialog or request.
		if (StringUtil.isEmpty(edit.getText().toString().trim())) {
			toast("评论内容不能为空");
			return;
		}
		showWaitingProgress();
		// The draft is cleared only on success, so after a failed send the text is still saved for
		// the next try.
		HttpRequest.getInstance().getHomeLogToComment(dairyId, -1, edit.getText().toString().trim(), new ParseRequestCallBack(appActivity) {

			@Override
			public void onParesSuccess(RequestBaseParse response) {
				appActivity.toast("评论成功");
				// The count is raised locally by one and written to the tapped TextView instead of
				// reloading the list.
				adapter.getItem(position).setCommentCount(adapter.getItem(position).getCommentCount()+1);
				tvComment.setText(""+adapter.getItem(position).getCommentCount());
				UserManage.getInstance().setHomeLogComment("" + dairyId, "");
				closeProgress();
			}

			@Override
			public void onParesFailure(String result) {
				toast(result);
				closeProgress();
			}

			@Override
			public void onNetWorkFailure(String responseString) {
				toastNetWorkTimeOutError();
				closeProgress();
			}

			@Override
			public void onFailureNoData(String desc) {

			}
		});
	}

	private void ChickPraise(final TextView tvPraise,final HomeLog log, final int position) {
		if (!UserManage.getInstance().isLogin()) {
			appActivity.showHintLoginDialog(getActivity());
			return;
		}
		showWaitingProgress();
		boolean isPraise = false;
		// Zero or negative means not yet liked, so the request likes; any positive value makes it
		// an unlike.
		if (log.getIsPraised() <= 0) {
			isPraise = true;
		} else {
			isPraise = false;
		}
		HttpRequest.getInstance().getHomeLogToPraise(isPraise, log.getDairyId(), new ParseRequestCallBack(appActivity) {
			@Override
			public void onParesSuccess(RequestBaseParse result) {

				// Flips the liked flag: 1 becomes 0, 0 becomes 1.
				adapter.getItem(position).setIsPraised(log.getIsPraised()>0?0:1);
				// onChick passes the adapter's own item as log, so this reads the flag already
				// flipped above: a new like (0 to 1) adds one to the count and an unlike subtracts
				// one.
				adapter.getItem(position).setPraiseCount(log.getIsPraised()>0?adapter.getItem(position).getPraiseCount()+1:adapter.getItem(position).getPraiseCount()-1);
				if(adapter.getItem(position).getIsPraised()>0){
					Drawable nav_up=appActivity.getResources().getDrawable(R.drawable.icon_main_diary_like_pressed);
					nav_up.setBounds(0, 0, nav_up.getIntrinsicWidth(), nav_up.getIntrinsicHeight());
					tvPraise.setCompoundDrawables(nav_up, null, null, null);
				}else{
					Drawable nav_up=appActivity.getResources().getDrawable(R.drawable.icon_main_diary_like);
					nav_up.setBounds(0, 0, nav_up.getIntrinsicWidth(), nav_up.getIntrinsicHeight());
					tvPraise.setCompoundDrawables(nav_up, null, null, null);
				}
				tvPraise.setText(StringUtil.isEmpty(adapter.getItem(position).getPraiseCount())?"赞":adapter.getItem(position).getPraiseCount()+"");
				closeProgress();
			}

			@Override
			public void onParesFailure(String result) {

				toast(result);
				closeProgress();
			}

			@Override
			public void onNetWorkFailure(String responseString) {
				toastNetWorkTimeOutError();
				closeProgress();
			}

			@Override
			public void onFailureNoData(String desc) {

			}
		});

	}
	private void initHead(){


	}


	@Override
	public void bindLisrener() {
		// Tracks vertical drag distance between move events; both branches past the 10-pixel
		// threshold are empty. Returning false leaves scrolling to the list.
		mlv.setOnTouchListener(new View.OnTouchListener() {
			float mLastY = -1;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						mLastY = event.getRawY();
						break;
					case MotionEvent.ACTION_MOVE:

						final float deltaY = event.getRawY() - mLastY;

						mLastY = event.getRawY();
						if (act.isInChannel){
							if (deltaY > 10) {
								if (act.isShow){
								}
							} else if (deltaY < -10) {
								if (act.isShow){
								}
							}
						}
						break;
					default:
						// Any event other than down or move clears the last Y, so the next gesture
						// starts fresh.
						mLastY = -1; // reset
						break;
				}
				return false;
			}
		});

		mlv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				// -1 means no row is playing video, so scrolling has nothing to stop.
				if (adapter.getCurrentIndex() == -1) {
					return;
				}
				// The playing row's index plus the header count is compared with the first visible
				// position; once it leaves the top or bottom of the screen the video stops.
				// Example: one header, playing row 3 and first visible 5 gives 4 < 5, which stops
				// it.
				if (adapter.getCurrentIndex() + mlv.getHeaderViewsCount() < arg1
						|| adapter.getCurrentIndex() > mlv.getLastVisiblePosition()
						- mlv.getHeaderViewsCount()) {
					adapter.stopVideo();
				}
			}
		});
		// The layout may not contain this view, hence the null check.
		if (llNotWork!=null){
			llNotWork.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onHeaderRefresh(mPullToRefreshView);
				}
			});
		}
		adapter.setChildOnChickView(new ChildStoryOnChickView() {

			@Override
			public void onChick(View v, final int position) {
				final HomeLog log = adapter.getItem(position);
				switch (v.getId()) {
					case R.id.log_iv_bigImage_play:
						// On Wi-Fi the first media URL opens at once in an external player as
						// video/mp4; otherwise a dialog asks first and only the left button plays.
						if (NetworkCheck.isWiFiActive(getActivity())) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.parse(log.getMediaList().get(0).getMedia()),"video/mp4");
							startActivity(intent);
						} else {
							showMultiHintDialog(getActivity(), "警告", "您现在的网络不是WIFI环境，是否继续播放视频？","播放","取消", new HintDialog.onHihtClick() {

								@Override
								public void onLeftClick() {
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setDataAndType(Uri.parse(log.getMediaList().get(0).getMedia()),"video/mp4");
									startActivity(intent);
								}

								@Override
								public void onRightClick() {

								}
							});
						}
						break;
					case R.id.log_tv_address:
						if (log != null) {
							// Without a link URL the address opens the map at the post's
							// coordinates; with one it opens the link in the share web view, with
							// default title and description strings.
							if (StringUtil.isEmpty(log.getChainUrl())) {
								// 转到地图
								FamPosition pos = new FamPosition();
								pos.setLatitude(log.getWd());
								pos.setLongitude(log.getJd());
								pos.setCity(log.getAddress());
								ActNavigator.getInstance().gotoMapForLocation(getActivity(), pos, true);
							} else {
								WebShare share=new WebShare();
								share.setDescription(log.getContent());
								share.setIcon(log.getFace());
								share.setTitle(log.getChainTitle());
								share.setUrl(log.getChainUrl());
								share.setDefaultTitle(getAppString(R.string.share_channel_banner_title));
								share.setDefaultDescription(getAppString(R.string.share_channel_banner_description));
								ActNavigator.getInstance().goToWebViewShareAct(getActivity(), share);
							}
						}
						break;
					case R.id.log_tv_centent:
						// Posts with a positive story id open story detail; others open the log
						// detail page.
						if (log.getStoryId() > 0) {
							ActNavigator.getInstance().goToFosterStoryDetailAct(getActivity(),NewFragment.class.getName(), log.getStoryId(), log.getOrderType(), 1);
						} else {
							ActNavigator.getInstance().goToLogDetail221Act(getActivity(),FocusFragment.class.getName(), adapter.getItem(position).getUserId(), adapter.getItem(position).getDairyId(),adapter.getItem(position).getOrderType(), 1);
						}
						break;
					case R.id.log_tv_comment:
						showCommentDialog((TextView)v, log, position);
						break;
					case R.id.log_tv_praise:
						ChickPraise((TextView) v,log, position);
						break;
					case R.id.tv_to_focus:
						onFocus(v,position);
						break;
					default:
						break;
				}
			}

			@Override
			public void onChickTopic(int pos, int vid) {

			}
		});
		mlv.setOnItemClickListener(this);
	}
	private void onFocus(View v, final int position) {
		if (!UserManage.getInstance().isLogin()) {
			toast("您还没有登录哦~");
			return;
		}
		int n;
		// States 0 and 2 send 1 (follow); any other state sends 0 (unfollow).
		if (adapter.getItem(position).getAttentionState() == 0
				|| adapter.getItem(position).getAttentionState() == 2) {
			n = 1;
		} else {
			n = 0;
		}
		final int attention=n;
		HttpRequest.getInstance().setAttention(attention,adapter.getItem(position).getUserId(), new ParseRequestCallBack(appActivity) {

			@Override
			public void onParesSuccess(RequestBaseParse result) {
				if (attention == 1) {
					toast("关注成功");
				}else{
					toast("取消成功");
				}
				try {
					// The server returns the new attentionState, which is copied to every row by
					// the same user so repeated authors in the list stay in step.
					JSONObject json = new JSONObject(result.getRequestResult());
					int attentionState = json.getInt("attentionState");
					HomeLog log = adapter.getItem(position);
					if (adapter.getList() != null) {
						for (HomeLog entity : adapter.getList()) {
							if (entity.getUserId() == log.getUserId()) {
								entity.setAttentionState(attentionState);
							}
						}
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}

			@Override
			public void onFailureNoData(String desc) {
				toast(desc);
			}

			@Override
			public void onParesFailure(String result) {
				toast(result);
			}

			@Override
			public void onNetWorkFailure(String responseString) {
				toastNetWorkTimeOutError();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child screen asks for a reload by returning RESULT_OK with isCallbackRefresh set to
		// true.
		if (resultCode == Activity.RESULT_OK) {
			if (data != null && data.getBooleanExtra("isCallbackRefresh", false)) {
				onHeaderRefresh(mPullToRefreshView);
			}
		}
	}

	public ChannelDetailMainFragment() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ListView positions count header views, so they are subtracted to get the adapter index.
		position = position - mlv.getHeaderViewsCount();
		// Tapping the row that is currently playing video does not navigate.
		if (adapter.getCurrentIndex() != position) {
			HomeLog log = adapter.getItem(position);
			// Flags value 2 opens the article detail page; any other value opens the log detail
			// page.
			if(log.getFlags()==2)
				ActNavigator.getInstance().gotoArticleDetailAct(getActivity(),log.getDairyId());
			else
			ActNavigator.getInstance().goToLogDetail221Act(getActivity(),ChannelDetailMainFragment.class.getName(),
					log.getUserId(), log.getDairyId(),log.getOrderType(), 1);
		}
	}

	/**
	 * Stops video when hidden, with null checks on the adapter and video view.
	 */
	public void onSuperHiddenChanged(boolean hidden){
		if (hidden){
			if (adapter!=null&&adapter.getmVideoView()!=null){
				adapter.stopVideo();
			}
		}
	}
	/**
	 * Stops video on hide and redraws rows on show.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden){

			adapter.stopVideo();
		}else {
			adapter.notifyDataSetChanged();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity is not a ChannelDetailAct.
		act= (ChannelDetailAct) activity;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public int getContentView() {
		return R.layout.frag_channel_detail;
	}

	@Override
	public void onErrorListener() {

	}
}
