/*
 * Shows the user's bookmarked bites as a paged, single-choice list and hands the chosen one to the
 * host through getItemData. initView binds the adapter to mList and starts the first load.
 * Pull-to-refresh reloads page 1 and replaces the list. Load-more appends the next page. The page,
 * currentPage and hasMore fields carry the paging state between these calls and the HTTP
 * callbacks.
 */
package com.velvivan.xiaogouzaijia.ui.article;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.article.ChildBites;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.personal.adapter.BookmarkAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class BookmarkFragment extends AppFragment implements OnItemClickListener, OnRefreshListener{
	ListView listView;
	/**
	 * The adapter holds this same list instance, so it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	List<ChildBites> mList = new ArrayList<>();
	private BookmarkAdapter adapter;
	/**
	 * Index into mList with header rows excluded; -1 means nothing is chosen.
	 */
	int currentPosition = -1; 
	/**
	 * page is the next page to ask for and moves forward only when a response reports more data;
	 * currentPage is the page last requested.
	 */
	int page = 0;
	int currentPage = 0;
	boolean hasMore = true;
	XRefreshPullView mXRefreshPullView;
	
	@Override
	public int getContentView() {
		return R.layout.act_bookmark;
	}
	
	@Override
	public void initView() {
		initPage(getActivity());
		listView = (ListView)findViewById(R.id.lv_listview);
		adapter = new BookmarkAdapter(getActivity(),mList,true);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);
		mXRefreshPullView = (XRefreshPullView)findViewById(R.id.xRefresh_View);
		mXRefreshPullView.setOnRefreshListener(this);
		showLoadingPage();
		loadData(false);
	}
	
	@Override
	public void onErrorListener() {
		loadData(false);
	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Marks the chosen entry with the bookmark type before returning it, so the item inside mList
	 * itself is changed. Returns null and shows a toast when nothing is chosen.
	 */
	public ChildBites getItemData(){
		if(currentPosition != -1){
			ChildBites cb = mList.get(currentPosition);
			// 5: bookmark bite type
			cb.setType(5);
			return cb;
		}else{
			toast(getAppString(R.string.article_toast_selectedbookmark));
			return null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Row positions count header views, so they are subtracted; a tap on a header gives a
		// negative index and is ignored.
		currentPosition = position - listView.getHeaderViewsCount();
		if(currentPosition <0)return;
		if(adapter != null){
			// All rows are cleared first so that only one entry is checked at a time.
			for(int i=0;i<mList.size();i++){
				ChildBites child = mList.get(i);
				child.setCheck(false);
			}
			mList.get(currentPosition).setCheck(true);
			adapter.notifyDataSetChanged();
		}
	}
	
	private void loadData(final boolean loadMore){

		if(loadMore){
			// Trace: a refresh sets page=1 and currentPage=1; a reply with more data makes page 2;
			// load-more then sees 1≠2 and fetches page 2. While that request runs, or after a last
			// page that left page unchanged, currentPage equals page and the call only closes the
			// footer.
			if(currentPage == page || hasMore == false){
				showDataPage();
				mXRefreshPullView.setComplete(hasMore);
				return;
			}else{
				currentPage = page;
			}
		}else{
			currentPage = 1;
			page = 1;
		}

		HttpRequest.getInstance().getBookmarkList(currentPage,new ParseRequestCallBack(getActivity()) {
			@Override
			public void onParesSuccess(RequestBaseParse obj) {
				hasMore = obj.hasMore();
				List<ChildBites> list = JsonParse.getInstance().parseJsonArray(obj.getResults(), ChildBites.class);
				if(hasMore){
					page++;
				}
				if(loadMore){
					if(list != null){
						mList.addAll(list);
					}
				}else{
					// A null parse keeps the old rows; a real reply replaces them and clears the
					// choice, because the old indexes no longer match.
					if(list != null) {
						mList.clear();
						mList.addAll(list);
						currentPosition = -1;
					}
				}

				adapter.notifyDataSetChanged();
				mXRefreshPullView.setComplete(hasMore);

				showDataPage();
			}

			@Override
			public void onFailureNoData(String message) {
				// Every failure sets hasMore to false so that load-more stops until the next
				// refresh; with no data on page 1 the empty page is shown.
				hasMore = false;
				if(loadMore){
					showDataPage();
				}else{
					showEmptyPage(message);
				}
				mXRefreshPullView.setComplete(hasMore);
			}
			@Override
			public void onNetWorkFailure(String message) {
				hasMore = false;
				toastNetWorkError();
				showErrorPage();
				mXRefreshPullView.setComplete(hasMore);
			}
			@Override
			public void onParesFailure(String message) {
				hasMore = false;
				showErrorPage(message);
				mXRefreshPullView.setComplete(hasMore);
			}
		});
	}
	
	private void deleteBookmark(int bookmarkId){
		showWaitingProgress();
		HttpRequest.getInstance().deleteBookmark(bookmarkId,new ParseRequestCallBack(getActivity()) {

			@Override
			public void onParesSuccess(RequestBaseParse obj) {
				if(isAdded()) {
					toast(getAppString(R.string.deleteSucceed));
				}
			}
			@Override
			public void onFailureNoData(String message) {
				toast(message);
			}

			@Override
			public void onNetWorkFailure(String message) {
				toast(message);
			}

			@Override
			public void onParesFailure(String message) {
				toast(message);
			}
		});


	}
	@Override
	public void onRefresh() {
		loadData(false);
	}
	@Override
	public void onLoadMore() {
		if(hasMore){
			loadData(true);
		}else{
			// Ends the footer's loading state even when nothing is fetched; the toast is shown
			// only while the fragment is attached.
			mXRefreshPullView.setComplete(hasMore);
				if(isAdded()) {
					toast(getAppString(R.string.no_more_data));
				}
		}
	}
}
