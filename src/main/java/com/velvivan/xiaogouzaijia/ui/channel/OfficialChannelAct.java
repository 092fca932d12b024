/*
 * Shows a paged list of channels fetched through getChannelList, 15 per request, and opens a
 * channel's detail page when a row is tapped. initView shows the loading page and requests page 1.
 * Pull-to-refresh calls loadData(false) and load-more calls loadData(true); both go through one
 * callback that merges results into list and passes them to the adapter. page, currentPage and
 * hasMore carry state between requests: page is the next page that may be asked for, currentPage
 * the page last requested, and hasMore the server's flag from the last successful reply.
 */
package com.velvivan.xiaogouzaijia.ui.channel;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.channel.adapter.OfficialChannelAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.FocusChannel;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.util.List;

public class OfficialChannelAct extends AppActivity implements AdapterView.OnItemClickListener,
		XRefreshPullView.OnRefreshListener, AbsListView.OnScrollListener {
	private ListView listView;
	private XRefreshPullView mXRefreshPullView;
	OfficialChannelAdapter mOfficialChannelAdapter;
	List<FocusChannel> list;
	int page = 0, currentPage = 0;
	boolean hasMore = true;

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setBarCenterText(getString(R.string.official_channel));
		addLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});
	}

	@Override
	public void onErrorListener() {
		// Called to retry after an error; it reloads from page 1, the same as a pull-to-refresh.
		loadData(false);
	}

	@Override
	protected void backKeyCallBack() {
		finish();
	}

	@Override
	public int getContentView() {
		return R.layout.act_officialchannel;
	}

	@Override
	public void initView() {
		this.initActionBar();
		initPage();
		mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
		mXRefreshPullView.setOnRefreshListener(this);

		listView = (ListView) findViewById(R.id.lv_list);
		LinearLayout ll_label = (LinearLayout) findViewById(R.id.ll_label);
		ll_label.setVisibility(View.GONE);
		listView.setOnItemClickListener(this);
		mXRefreshPullView.setOnAbsListViewScrollListener(this);
		// The loading page stays up until the callback switches to the data, error or empty page.
		showLoadingPage();
		loadData(false);
	}

	/**
	 * ismore true appends the next page and false reloads page 1. Example: the first load sets
	 * both counters to 1 and, if the server reports more, page becomes 2; a load-more then sees 1
	 * != 2 and requests page 2.
	 */
	private void loadData(final boolean ismore) {
		if (ismore) {
			// While a load-more is still in flight page has not advanced yet, so currentPage
			// equals page and a second request for the same page is skipped; the same check stops
			// paging once the server reports no more.
			if (currentPage == page || !hasMore) {
				mXRefreshPullView.setComplete(hasMore);
				return;
			} else
				currentPage = page;
		} else
			currentPage = page = 1;
		// Requests 15 items of currentPage.
		HttpRequest.getInstance().getChannelList(currentPage,
				15, -1, -1, new ParseRequestCallBack(this) {
					@Override
					public void onParesSuccess(RequestBaseParse requestBaseParse) {
						hasMore = requestBaseParse.hasMore();
						List<FocusChannel> mlist = JSONUtil.getInstance()
								.JsonToJavaS(requestBaseParse.getResults(),
										FocusChannel.class);

						// page moves ahead only when more exist, so page == currentPage afterwards
						// means there is nothing further to fetch.
						if (hasMore)
							page++;

						// An empty result leaves list and the adapter untouched; only the refresh
						// indicator is stopped.
						if (mlist != null && mlist.size() > 0) {
							if (ismore) {
								// On load-more with no list yet, the fetched rows are dropped.
								if (list != null)
									list.addAll(mlist);
							} else {
								if (list != null) {
									list.clear();
									list = mlist;
								} else
									list = mlist;
							}
							showDataPage();
							// The adapter is created on the first non-empty result; later results
							// hand it the current list reference, because a refresh replaces list.
							if (mOfficialChannelAdapter == null) {
								mOfficialChannelAdapter = new OfficialChannelAdapter(
										OfficialChannelAct.this, list);
								listView.setAdapter(mOfficialChannelAdapter);
							} else {
								mOfficialChannelAdapter.updateView(list);
							}
						}
						mXRefreshPullView.setComplete(hasMore);
					}

					@Override
					public void onParesFailure(String errorMsg) {
						// Rolls currentPage back so the next load-more passes the check above and
						// retries. Example: page 2 fails, currentPage becomes 1, and the next
						// attempt requests 2 again.
						if (ismore) currentPage = page - 1;
						mXRefreshPullView.setComplete(hasMore);
						showErrorPage(errorMsg);
					}

					@Override
					public void onFailureNoData(String errorInfo) {
						mXRefreshPullView.setComplete(hasMore);
						showEmptyPage(errorInfo);
					}

					@Override
					public void onNetWorkFailure(String netFail) {
						if (ismore) currentPage = page - 1;
						mXRefreshPullView.setComplete(hasMore);
						toastNetWorkError();
						showErrorPage();
					}

				});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Header rows count in the ListView position, so they are subtracted to index into list.
		position -= listView.getHeaderViewsCount();
		FocusChannel obj = list.get(position);
		if (obj != null) {
			// channel 33 opens the home stay detail page instead of the channel page
			if(obj.getChannelId() == 33){
				ActNavigator.getInstance().goToHomeStayDetaillAct(this, obj.getChannelId());
			}else{
				ActNavigator.getInstance().goToChannelDetailAct(this, obj.getChannelId());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 6 from an activity started here is passed on to this activity's own
		// caller.
		if (resultCode == 6) {
			setResult(6);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// Image requests are paused while the list flings and resumed once it is idle or dragged
		// by touch.
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			ImageUtil.getInstance().pauseRequests(this);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			ImageUtil.getInstance().resumeRequests(this);
			break;
		default:
			break;
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onRefresh() {
		loadData(false);
	}

	@Override
	public void onLoadMore() {
		loadData(true);
	}
}
