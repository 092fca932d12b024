/*
 * Shows a paged list of vote discussions from the server in a pull-to-refresh ListView, and opens
 * the detail screen for a tapped row. initView wires the views and fires the first load. Refresh,
 * error retry and load-more all go through loadData, whose callback appends to or replaces mList,
 * pushes it into the adapter and updates the title bar. The title, description and icon from each
 * response feed the share and bookmark actions of the top-right menu.
 */
package com.velvivan.xiaogouzaijia.ui.discussvote;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.discussvote.DiscussVoteList;
import com.velvivan.xiaogouzaijia.object.personal.Bookmark;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UmengApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.discussvote.adapter.DiscussVoteListAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.PopCallBack;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.TitlePopWindow;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscussVoteListAct extends AppActivity implements XRefreshPullView.OnRefreshListener, AdapterView.OnItemClickListener{

	private XRefreshPullView mXRefreshPullView;

	private ListView listView;

	private DiscussVoteListAdapter mDiscussVoteListAdapter;

	List<DiscussVoteList> mList;

	/**
	 * page is the next page to ask for on load-more. It advances when a requested page succeeds.
	 */
	int page = 0;

	/**
	 * Page number of the most recent request. After a refresh succeeds, page is 2 and currentPage
	 * is 1, so load-more asks for page 2. While that request is in flight both are 2, and further
	 * load-more calls return early. If it fails, page stays equal to currentPage, so load-more
	 * stays blocked until a refresh resets both to 1.
	 */
	int currentPage = 0;

	/**
	 * Taken from each successful response and passed to setComplete; once it is false, load-more
	 * returns without sending a request.
	 */
	boolean hasMore = true;

	/**
	 * Header fields overwritten by every successful page. The share and bookmark callbacks read
	 * them when tapped, so they carry the latest response's values.
	 */
	public String title;

	public String description;

	public String icon;

	public String iconPressed;

	@Override
	public int getContentView() {
		return R.layout.act_discussvotelist;
	}

	@Override
	public void initView() {
		initActionBar();
		initPage();
		
		mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
		mXRefreshPullView.setOnRefreshListener(this);

		listView = (ListView) findViewById(R.id.lv_list);
		mDiscussVoteListAdapter = new DiscussVoteListAdapter(this, mList);
		listView.setAdapter(mDiscussVoteListAdapter);
		listView.setOnItemClickListener(this);

		showLoadingPage();
		loadData(false);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setBarCenterText("#叨一叨#聊天室");
		addLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});
		
		ImageView ivRight = (ImageView) findViewById(R.id.bar_iv_right);
		ivRight.setImageResource(R.drawable.icon_introdution_button_share);
		ivRight.setVisibility(View.VISIBLE);
		ivRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pop-up and its callbacks are built on the first tap and then reused; only
				// the collect flag and the anchor are applied on each show.
				if (menu == null){
					menu = new TitlePopWindow(DiscussVoteListAct.this, TitlePopWindow.TitleType.DISCUSSVOTELIST);
					menu.setPopCallBack(new PopCallBack(DiscussVoteListAct.this){

						@Override
						public void onShare() {
							WebShare share = new WebShare();
							share.setTitle(title);
							share.setDescription(description);
							share.setIcon(icon);
							share.setUrl(HttpURL.getInstance().getShareVoteListUrl());
							UmengApi.getInstance().share(DiscussVoteListAct.this.getActivity(), share);
						}

						@Override
						public void onCollect() {
							Bookmark bookmark = new Bookmark();
							bookmark.setTitle(title);
							bookmark.setContent(description);
							bookmark.setIcon(icon);
							bookmark.setUrl(HttpURL.getInstance().getShareVoteListUrl());
							HttpRequest.getInstance().addBookmark(DiscussVoteListAct.this, bookmark);
						}
					});
				}
				menu.setIsCollect(true);
				menu.showAsDropDown(v);
			}
		});
	}
	@Override
	protected void backKeyCallBack() {
		super.backKeyCallBack();
		finish();
	}

	@SuppressWarnings("unchecked")
    private void loadData(final boolean loadMore) {
		// Load-more uses page as the number to request, while a refresh always restarts from page
		// 1.
		if (loadMore) {
			if (currentPage == page || !hasMore) {
				mXRefreshPullView.setComplete(hasMore);
				return;
			} else {
				currentPage = page;
			}
		} else {
			currentPage = 1;
			page = 1;
		}
		HttpRequest.getInstance().getDiscussVoteList(currentPage, new ParseRequestCallBack(DiscussVoteListAct.this) {
			@Override
			public void onParesSuccess(RequestBaseParse baseParse) {
			    description = baseParse.getDescription();
                icon = baseParse.getIcon();
                iconPressed = baseParse.getIconPressed();
                title = baseParse.getTitle();
                // Every page, load-more pages included, replaces the bar title set in
                // initActionBar with the server's title.
                setBarCenterText(title);
				List<DiscussVoteList> list = JSONUtil.getInstance().JsonToJavaS(baseParse.getResults(), DiscussVoteList.class);
				hasMore = baseParse.hasMore();
				page++;
				if (loadMore) {
					// A null or empty page leaves mList untouched, so on refresh the rows already
					// shown stay instead of being cleared.
					if (list != null && list.size() > 0) {
						if (mList == null)
							mList = new ArrayList<>();
						mList.addAll(list);
					}
				} else {
					if (list != null && list.size() > 0) {
						if (mList == null)
							mList = new ArrayList<>();
						mList.clear();
						mList.addAll(list);
					}
				}
				mDiscussVoteListAdapter.updateView(mList);
				showDataPage();
				mXRefreshPullView.setComplete(hasMore);
			}

			@Override
			public void onParesFailure(String errorMsg) {
				showErrorPage(errorMsg);
				// Any failure tells the refresh view that no further data is available.
				mXRefreshPullView.setComplete(false);
			}

			@Override
			public void onFailureNoData(String msg) {
				mXRefreshPullView.setComplete(false);
				showEmptyPage(msg);
			}

			@Override
			public void onNetWorkFailure(String noNetWork) {
				showErrorPage();
				mXRefreshPullView.setComplete(false);
			}
		});
	}
	@Override
	public void onErrorListener() {
		showLoadingPage();
		loadData(false);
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes mList directly, so the adapter's rows must be in mList's order.
		if (mList != null && mList.size() > 0 && mDiscussVoteListAdapter != null){
			ActNavigator.getInstance().goToDiscussVoteInfoAct(DiscussVoteListAct.this, mList.get(position).getId(),position);
		}
	}

	TitlePopWindow menu;
}
