/*
 * Shows one paged, pull-to-refresh list of coupons; the "type" argument is sent as the state
 * filter to getCouponList. initView wires the list, a back-to-top button and scroll handling, then
 * loads the first page. The reload button, update(0), onErrorListener, onRefresh and a qualifying
 * activity result all reload from page one, while onLoadMore appends the next page. Every load
 * shares the fields page, currentPage and hasMore, which stop a second load-more from firing
 * before the previous one has advanced page.
 */
package com.velvivan.xiaogouzaijia.ui.coupon;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.coupon.Coupon;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.coupon.adapter.CouponListAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;

import java.util.List;

public class OutdatedFragment extends AppFragment implements XRefreshPullView.OnRefreshListener {
	XRefreshPullView mXRefreshPullView;
	private ListView mlv;
	private CouponListAdapter adapter;
	private ImageView mivBackTop;
	private List<Coupon> list;
	/**
	 * Coupon state sent with each request; initView replaces it with the "type" argument, or 4 if
	 * that is absent.
	 */
	int state = 4;
	/**
	 * page is the next page to ask for and currentPage the one last requested. They differ only
	 * after a successful response that reported more data.
	 */
	int page = 0;
	int currentPage = 0;
	/**
	 * Starts true so the first load-more check passes; each successful response overwrites it.
	 */
	boolean hasMore = true;


	@Override
	public int getContentView() {
		return R.layout.frag_page_log;
	}

	@Override
	public void onClick(View v) {
        int resId=v.getId();
		if (resId == R.id.page_btn_load) {
			loadData(false);
		}
	}

	@Override
	public void initView() {
		state = getArguments().getInt("type", 4);
		initPage(getActivity());
		mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
		if (mXRefreshPullView != null) {
			mXRefreshPullView.setOnRefreshListener(this);
		}
		mlv = (ListView) findViewById(R.id.lv_list);
		mivBackTop = (ImageView) findViewById(R.id.iv_back_top);
		// list is still null here; loadData fills it and hands it to the adapter.
		adapter = new CouponListAdapter(getActivity(), list, true);
		mlv.setAdapter(adapter);
		mivBackTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mlv.setSelection(0);
			}
		});

		showLoadingPage();
		mXRefreshPullView
				.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
                                                     int scrollState) {
						// Image requests are paused only during a fling and resumed when the list
						// is idle or being dragged by touch.
						switch (scrollState) {
						// 当不滚动时
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							ImageUtil.getInstance().resumeRequests(getActivity());
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
							ImageUtil.getInstance().resumeRequests(getActivity());
							// 正在滚动
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
							// 手指抛动时，即手指离开屏幕时
							ImageUtil.getInstance().pauseRequests(getActivity());
							break;
						}

					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {

						// The back-to-top button appears once the first visible row has index 5 or
						// more, and hides at index 4 or less.
						if (firstVisibleItem > 4) {
							if(!mivBackTop.isShown()){
								mivBackTop.setVisibility(View.VISIBLE);
							}
						} else {
							mivBackTop.setVisibility(View.GONE);
						}
					}
				});

		loadData(false);
	}

	@Override
	public void update(int type) {
		if (type == 0) {
			showWaitingProgress();
			loadData(false);
		}
	}

	@Override
	public void onErrorListener() {
		showLoadingPage();
		loadData(false);
	}

	public void loadData(final boolean isLoadMore) {
		if (isLoadMore) {
			// Trace: a refresh requests page 1, and if the reply has more, page becomes 2. A
			// load-more then sets currentPage to 2 and requests it; if that reply has no more,
			// page stays 2, equal to currentPage, so further load-more calls only close the
			// footer. While a load-more is in flight currentPage also equals page, which blocks
			// duplicate requests.
			if (currentPage == page || !hasMore) {
				// 没有跟多数据
				mXRefreshPullView.setComplete(hasMore);
				return;
			}
			currentPage = page;
		} else {
			page = 1;
			currentPage = 1;
		}

		// Requests 15 coupons per page for this fragment's state.
		HttpRequest.getInstance().getCouponList(currentPage, 15, state, new ParseRequestCallBack(getActivity()) {

			@Override
			public void onParesSuccess(RequestBaseParse parse) {
				closeProgress();
				hasMore = parse.hasMore();
				if (hasMore) {
					page++;
				}

				List<Coupon> new_list = JsonParse.getInstance().parseCouponList(parse.getResults());
				// An empty or null reply leaves list untouched. Otherwise a refresh replaces list
				// with the new page and a load-more appends to it.
				if (new_list != null && new_list.size() > 0) {
					if (isLoadMore) {
						if (list != null) list.addAll(new_list);
					} else {
						if( list != null) {
							list.clear();
							list = new_list;
						} else{
							list = new_list;
						}
					}
				}

				// The server's total count, not the size of list, decides whether the data page or
				// the empty page shows.
				if(parse.getTotalCount()>0){
					showDataPage();
					adapter.updateData(list);
				}else{
					showEmptyPage();
				}
				mXRefreshPullView.setComplete(hasMore);
			}

			@Override
			public void onParesFailure(String data) {
				closeProgress();
				mXRefreshPullView.setComplete(hasMore);
				// Every failure sets the adapter's data to null, including a failed load-more when
				// rows were already shown.
				adapter.updateData(null);
				showErrorPage(data);
			}
			@Override
			public void onNetWorkFailure(String data) {
				closeProgress();
				mXRefreshPullView.setComplete(hasMore);
				adapter.updateData(null);
				showErrorPage();
			}

			@Override
			public void onFailureNoData(String msg) {
				closeProgress();
				mXRefreshPullView.setComplete(hasMore);
				adapter.updateData(null);
				showEmptyPage();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads when no result Intent comes back, or when it carries isCallbackRefresh set to
		// true.
		if(data==null || data.getBooleanExtra("isCallbackRefresh",false)){
			loadData(false);
		}
	}

	@Override
	public void onRefresh() {
		loadData(false);
	}

	@Override
	public void onLoadMore() {
		// With nothing more to load, the user gets a toast and the footer closes without a
		// request.
		if (hasMore) {
			loadData(true);
		} else {
			toast(getAppString(R.string.coupon_islastaloaf));
			mXRefreshPullView.setComplete(hasMore);
		}
	}

	
}
