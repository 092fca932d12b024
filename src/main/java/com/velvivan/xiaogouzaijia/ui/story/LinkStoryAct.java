/*
 * Lets the user pick one related story from a list fetched from the server, and hands that choice
 * back to the screen that opened it. initView reads the preselected story id from the intent, sets
 * up the pull-to-refresh view and the list, and calls loadData. loadData builds the rows the
 * adapter shows, and a pull-down refresh runs the same fetch again. The field current holds the
 * chosen story id: it starts with the intent value and changes on row taps. The right bar button
 * returns current together with the checked item.
 */
package com.velvivan.xiaogouzaijia.ui.story;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.story.LinkStoryInfo;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.story.adapter.LinkStroyAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LinkStoryAct extends AppActivity implements AdapterView.OnItemClickListener,XRefreshPullView.OnRefreshListener{
	
	XRefreshPullView mXRefreshPullView;
	private ListView listView;
	private LinkStroyAdapter adapter;
	/**
	 * Story id of the chosen row. An intent value of 0 means nothing is preselected, because
	 * loadData only matches ids above 0. Row taps overwrite it, including with the placeholder ids
	 * -1 and -2.
	 */
	private int current;

	@Override
	public int getContentView() {
		return R.layout.act_story_linkstory;
	}

	@Override
	public void initView() {
		initActionBar();
		initPage();
		// getData has to run before loadData so the request callback can compare story ids against
		// current.
		getData();
		
		mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);//下拉刷新
		// Loading more is switched off, so the list is always fetched whole by loadData.
		mXRefreshPullView.setPullLoadEnable(false);			
		mXRefreshPullView.setOnRefreshListener(this);
		listView = (ListView)findViewById(R.id.linkstory_lv_listview);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);
		
		// The adapter starts with no data; loadData fills it through updateView once the request
		// returns.
		adapter = new LinkStroyAdapter(this, null);
		listView.setAdapter(adapter);
		
		showLoadingPage();
		loadData();
	}
	
	
	
	private void getData() {
		current = getIntent().getIntExtra("current", 0);
	}

	@Override
	protected void backKeyCallBack() {
		super.backKeyCallBack();
		finish();
	}
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		
		setBarCenterText(getString(R.string.relative_story));
		addLeftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});
		addRightOnClickListener(getString(R.string.finish), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The result is set only when the adapter reports an item at its index. Otherwise
				// the button does nothing and the screen stays open.
				if (adapter != null && adapter.getItem(adapter.getIndex()) != null) {
					intent.putExtra("LinkStoryInfo", (Serializable) adapter.getItem(adapter.getIndex()));
					intent.putExtra("current", current);
					LinkStoryAct.this.setResult(29, intent);
					backKeyCallBack();	
				}
			}
		});
	}

	@Override
	public void onErrorListener() {
		
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onLoadMore() {
		
	}

	LinkStoryInfo info;
	public LinkStoryInfo getInfo() {
		return info;
	}

	public void setInfo(LinkStoryInfo info) {
		this.info = info;
	}

	private void loadData() {
		// Each call creates a new callback, so addCurrent starts at false for every fetch. On
		// success the rows are the unadd placeholder (id -1), then the header row (id -2) if any
		// story is kept, then the stories. Example: ids 5, 7, 9, none of type 28, with current 7,
		// gives [-1 unchecked, -2, 5, 7 checked, 9].
		HttpRequest.getInstance().getLinkStoryList(new ParseRequestCallBack(LinkStoryAct.this) {
			
			private boolean addCurrent = false;
			
			@Override
			public void onParesSuccess(RequestBaseParse baseParser) {
				List<LinkStoryInfo> list = JsonParse.getInstance().parseLinkStoryList(baseParser.getResults());
				List<LinkStoryInfo> fitList = new ArrayList<LinkStoryInfo>();
				if (list != null && list.size() > 0) {
					for(LinkStoryInfo info : list) {
						// A story that matches current is marked checked and sets addCurrent. Like
						// every other story, it is kept only if its type is not 28.
						if (current > 0 && info.getStoryId() == current) {
							info.setCheck(true);
							addCurrent = true;
							if (info.getType() != 28) {
								fitList.add(info);
							}
							
						} else {
							if (info.getType() != 28) {
								fitList.add(info);
							}
						}
					}
					if (fitList.size() > 0 ) {
						LinkStoryInfo linkInfo = new LinkStoryInfo();
						linkInfo.setTitle(getString(R.string.linkStory_listTitle_going));
						linkInfo.setStoryId(-2);
						fitList.add(0, linkInfo);
					}
				} 
				
				// The placeholder row is checked only when no story matched current, so with no
				// match the list opens with this row selected.
				if (!addCurrent) {
					LinkStoryInfo linkInfo = new LinkStoryInfo();
					linkInfo.setTitle(getString(R.string.unadd));
					linkInfo.setStoryId(-1);
					linkInfo.setCheck(true);
					fitList.add(0, linkInfo);
				} else {
					LinkStoryInfo linkInfo = new LinkStoryInfo();
					linkInfo.setTitle(getString(R.string.unadd));
					linkInfo.setCheck(false);
					linkInfo.setStoryId(-1);
					fitList.add(0, linkInfo);
				} 
				adapter.updateView(fitList);
				showDataPage();
				mXRefreshPullView.setComplete(false);
			} 
			
			@Override
			public void onNetWorkFailure(String errorString) {
				showErrorPage();
				toastNetWorkError();
			}
			
			@Override
			public void onFailureNoData(String emptyMessage) {
				// Both the no-data case and the parse-failure case show a single checked unadd row
				// next to the empty-page message.
				LinkStoryInfo linkInfo = new LinkStoryInfo();
				linkInfo.setTitle(getString(R.string.unadd));
				linkInfo.setStoryId(-1);
				linkInfo.setCheck(true);
				List<LinkStoryInfo> fitList = new ArrayList<LinkStoryInfo>(1);
				fitList.add(0, linkInfo);
				adapter.updateView(fitList);
				showEmptyPage(getString(R.string.foster_story_not_add_order_desc));
				mXRefreshPullView.setComplete(false);
			}
			
			@Override
			public void onParesFailure(String errorString) {
				LinkStoryInfo linkInfo = new LinkStoryInfo();
				linkInfo.setTitle(getString(R.string.unadd));
				linkInfo.setStoryId(-1);
				linkInfo.setCheck(true);
				
				List<LinkStoryInfo> fitList = new ArrayList<LinkStoryInfo>(1);
				fitList.add(0, linkInfo);
				
				adapter.updateView(fitList);
				showEmptyPage(getString(R.string.foster_story_not_add_order_desc));
				mXRefreshPullView.setComplete(false);
			}
			
			@Override
			public boolean setClosePreogress() {
				return true;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The tapped position minus the header count gives the adapter index. The row at the
		// adapter's current index is unchecked before the tapped row is checked. current then
		// takes the tapped row's story id, which is what the finish button returns.
		int checkposion = adapter.getIndex();
		if (position-listView.getHeaderViewsCount() >= 0) {
			adapter.getItem(checkposion).setCheck(false);
			current = adapter.getItem(position-listView.getHeaderViewsCount()).getStoryId();
			adapter.getItem(position-listView.getHeaderViewsCount()).setCheck(true);
			adapter.notifyDataSetChanged();
		}
	}
}
