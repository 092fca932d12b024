/*
 * Shows one paged list of the user's story entries. fmType chooses which of four requests fills
 * it; it is read from the arguments and can be changed by setType. initView finds the views and
 * starts the first load. Load-more calls loadData(true), onRefresh calls loadData(false), and each
 * successful reply goes through parseData, which merges rows into the shared list and binds
 * StoryAdapter. The page/currentPage pair works as a cursor that blocks a second load-more for the
 * same page. Single rows are refetched or replaced in place through setRefreshBundle or
 * onActivityResult.
 */
package com.velvivan.xiaogouzaijia.ui.mystory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.homepage.DairyResult;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.StoryAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

public class MyStoryFragment extends AppFragment implements XRefreshPullView.OnRefreshAllListener,AbsListView.OnScrollListener{
	
	/**
	 * Cursor for the next page, taken from the reply's sidx in parseData. It is 0 before any load
	 * and after a refresh.
	 */
	int page = 0;
	/**
	 * Cursor sent with the latest request. When it equals page, a load-more has already used this
	 * cursor and is not sent again.
	 */
	int currentPage = 0;
	/**
	 * Whether a later page may exist. parseData sets it from whether the last page had rows, and
	 * it is passed to setComplete after every request.
	 */
	boolean hasMore = true;
	private XRefreshPullView mXRefreshPullView;
	private ListView listView;
	private StoryAdapter adapter;  
	/**
	 * One of the TYPE_ constants below; it picks both the request and the StoryAdapter layout.
	 */
	private int fmType;
	/**
	 * Rows shown by the adapter. A refresh replaces the reference and a load-more appends to it.
	 */
	private List<HomeLog> list;
	private TextView tvMouth;
	private View llMouth;
	private View putLongArticle;
	/** 动态*/
	public static final int TYPE_DYNAMIC = 0;
	/** 话题*/
	public static final int TYPE_TOPIC = 1;
	/** 长文*/
	public static final int TYPE_ARTICLE = 2;
	/** 帮推荐*/
	public static final int TYPE_RECOMMENDATION = 3;
	
	/**
	 * Index of the row last opened or targeted for a refetch; -1 means none.
	 */
	private int selectPosition = -1;
	  @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Arguments must be set before the fragment is created, as UserDynamicActivity does.
	        // TYPE_DYNAMIC is used only when the key is absent.
	        Bundle bundle=getArguments();
	        fmType = bundle.getInt("fmType", TYPE_DYNAMIC);
	    }
	
	/**
	 * Sends one request for the current fmType. A refresh resets both cursors to 0. A load-more is
	 * skipped, after calling setComplete, when hasMore is false or the cursor has not moved since
	 * the last request. Example: the first page returns sidx 20, so page=20 and currentPage=0, and
	 * load-more sends 20. A second pull before the reply sees currentPage==page and returns.
	 */
	private void loadData(boolean isLoadMore) {
		// Saved so that a failed load-more can put the cursor back and the same page can be
		// requested again.
		final int lastPage = currentPage;
		if (isLoadMore) {
			if (currentPage == page || !hasMore) {
				mXRefreshPullView.setComplete(hasMore);
				return;
			} else {
				currentPage = page;
			}
		} else {
			page = 0;
			currentPage = 0;
		}
		if (fmType == TYPE_TOPIC) {
			HttpRequest.getInstance().getDairyTopic(currentPage,
					getUserInstance().getUserId(), new ParseRequestCallBack(getActivity()) {
						@Override
						public void onParesSuccess(RequestBaseParse parse) {
							parseData(isLoadMore,parse,1);
						}

						@Override
						public void onParesFailure(String resultJson) {
							// Rolls the cursor back; otherwise the next pull would see
							// currentPage==page and never resend this page.
							if (isLoadMore) currentPage = lastPage;
							mXRefreshPullView.setComplete(hasMore);
							showErrorPage(resultJson);
						}

						@Override
						public void onFailureNoData(String resultJson) {
							// No-data keeps the advanced cursor, so a later load-more does not
							// request the same page again.
							mXRefreshPullView.setComplete(hasMore);
							showEmptyPage(resultJson);
						}

						@Override
						public void onNetWorkFailure(String error) {
							if (isLoadMore) currentPage = lastPage;
							mXRefreshPullView.setComplete(hasMore);
							toastNetWorkError();
							showErrorPage();
						}
					});
		} else if(fmType == TYPE_DYNAMIC) {
			// Same track request as TYPE_RECOMMENDATION, but with 1 as the second argument.
			HttpRequest.getInstance().getDairyTrack(currentPage, 1,getUserInstance().getUserId(),
					new ParseRequestCallBack(getActivity()) {

						@Override
						public void onParesSuccess(RequestBaseParse parse) {
							parseData(isLoadMore,parse,0);
						}

						@Override
						public void onParesFailure(String resultJson) {
							if (isLoadMore) currentPage = lastPage;
							mXRefreshPullView.setComplete(hasMore);
							showErrorPage(resultJson);
						}

						@Override
						public void onFailureNoData(String resultJson) {
							mXRefreshPullView.setComplete(hasMore);
							showEmptyPage(resultJson);
						}

						@Override
						public void onNetWorkFailure(String error) {
							if (isLoadMore) currentPage = lastPage;
							mXRefreshPullView.setComplete(hasMore);
							toastNetWorkError();
							showErrorPage();
						}
					});
		} else if(fmType == TYPE_ARTICLE){
			HttpRequest.getInstance().getArticleList(currentPage,getUserInstance().getUserId(),
					new ParseRequestCallBack(getActivity()) {

						@Override
						public void onParesSuccess(RequestBaseParse parse) {
							parseData(isLoadMore,parse,2);
							if(fmType == TYPE_ARTICLE && (adapter == null || adapter.getList().size()==0)){
								putLongArticle.setVisibility(View.VISIBLE);
								llMouth.setVisibility(View.GONE);
							}else{
								putLongArticle.setVisibility(View.GONE);
								llMouth.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onParesFailure(String resultJson) {
							if (isLoadMore) currentPage = lastPage;
							mXRefreshPullView.setComplete(hasMore);
							// On a parse failure the article tab shows no error page. With no
							// rows, the write-article view replaces the month header.
							if(fmType == TYPE_ARTICLE && (list==null ||list.size()==0)){
								putLongArticle.setVisibility(View.VISIBLE);
								llMouth.setVisibility(View.GONE);
							}else{
								putLongArticle.setVisibility(View.GONE);
								llMouth.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onFailureNoData(String resultJson) {
							mXRefreshPullView.setComplete(hasMore);
							showEmptyPage(resultJson);
						}

						@Override
						public void onNetWorkFailure(String error) {
							if (isLoadMore) currentPage = lastPage;
							mXRefreshPullView.setComplete(hasMore);
							toastNetWorkError();
							showErrorPage();
						}
					});
		}else if(fmType == TYPE_RECOMMENDATION){
			// Reuses getDairyTrack with 2 as the second argument.
			HttpRequest.getInstance().getDairyTrack(currentPage, 2,getUserInstance().getUserId(),
					new ParseRequestCallBack(getActivity()) {

						@Override
						public void onParesSuccess(RequestBaseParse parse) {
							parseData(isLoadMore,parse,3);
						}

						@Override
						public void onParesFailure(String resultJson) {
							if (isLoadMore) currentPage = lastPage;
							mXRefreshPullView.setComplete(hasMore);
							showErrorPage(resultJson);
						}

						@Override
						public void onFailureNoData(String resultJson) {
							mXRefreshPullView.setComplete(hasMore);
							showEmptyPage(resultJson);
						}

						@Override
						public void onNetWorkFailure(String error) {
							if (isLoadMore) currentPage = lastPage;
							mXRefreshPullView.setComplete(hasMore);
							toastNetWorkError();
							showErrorPage();
						}
					});
		}
	}
	
	/**
	 * Applies one successful page. It updates hasMore and the cursor, merges rows into list, binds
	 * the adapter, picks between the month header and the write-article view, then shows the data
	 * page and ends the loading state.
	 */
	private void parseData(boolean isLoadMore,RequestBaseParse parse,int type) {
		hasMore = parse.hasMore();
		DairyResult result = JSONUtil.getInstance().JsonToJava(parse.getResult(), DairyResult.class);
		List<HomeLog> resultList = result.getPageData();
		// Overwrites the hasMore read above. A page with rows means more may follow, and an empty
		// page ends paging.
		if(resultList.size()>0){
			hasMore = true;
		}else{
			hasMore = false;
		}
		// The next load-more sends this sidx.
		page = result.getSidx();
		// An empty page leaves list and adapter untouched, so an empty refresh keeps the old rows
		// on screen.
		if (resultList != null && resultList.size()>0) {
			if (isLoadMore) {
				if(list!=null){
					list.addAll(resultList);
				}
			} else {
				// A refresh swaps in the returned list and builds a new adapter over it below. A
				// load-more passes the grown list to setData instead.
				if(list!=null){
					list.clear();
					list = resultList;
				}else{
					list = resultList;
				}
			}
			if (adapter == null) {
				adapter = new StoryAdapter(getActivity(), list, fmType);
				listView.setAdapter(adapter);
			}else{
				if (isLoadMore) {
					adapter.setData(list);
				}else{
					adapter = new StoryAdapter(getActivity(), list, fmType);
					listView.setAdapter(adapter);
				}
			}
		}
		// In the article tab, no rows shows the write-article view in place of the month header;
		// every other case shows the header.
		if(fmType == TYPE_ARTICLE && (adapter == null || adapter.getList().size()==0)){
			llMouth.setVisibility(View.GONE);
			putLongArticle.setVisibility(View.VISIBLE);
		}else{
			llMouth.setVisibility(View.VISIBLE);
			putLongArticle.setVisibility(View.GONE);
		}
		showDataPage();
		mXRefreshPullView.setComplete(hasMore);
	}
	
	
	

	@Override
	public int getContentView() {
		return R.layout.activity_dynamic;
	}

	@Override
	public void initView() {
		mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
		tvMouth = (TextView) findViewById(R.id.tv_mouth);
		llMouth = findViewById(R.id.ll_mouth);
		putLongArticle = findViewById(R.id.put_longArticle);
		putLongArticle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ActNavigator.getInstance().EditArticleAct(getActivity(), 0);
			}
		});
		// Pull-down refresh is off; onRefresh is still called directly from onActivityResult.
		mXRefreshPullView.setRefreshEnable(false);
		mXRefreshPullView.setOnRefreshAllListener(this);
		mXRefreshPullView.setOnAbsListViewScrollListener(this);
		listView = (ListView) findViewById(R.id.lv_list);
		// Created before the first load so that load-more always has a list to append to.
		list = new ArrayList<HomeLog>();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Routes by flags: 2 opens article detail by dairyId, 0 or 1 opens log detail, and
				// any other value opens the discussion screen by discussId. selectPosition is kept
				// so that a later refetch targets this row.
				if (listView != null && position > -1 && list != null) {
					selectPosition = position;
					if (list.get(position).getFlags() == 2) {//长文
						ActNavigator.getInstance().gotoArticleDetailAct(getActivity(), list.get(position).getDairyId());
					}else if(list.get(position).getFlags() !=1 && list.get(position).getFlags() !=0){
						ActNavigator.getInstance().goToDiscussVoteInfoAct(getActivity(), list.get(position).getDiscussId()+"", 0);
					}else{//话题回答，写日志
						ActNavigator.getInstance().goToLogDetail221Act(getActivity(),getActivity().getClass().toString(), list.get(position).getDairyId(),0);
					}
				}
			}
		});
		loadData(false);
	}
	

	@Override
	public void onErrorListener() {
		
	}

	@Override
	public void onRelease() {
		
	}

	@Override
	public void onClick(View view) {
		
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
	public void onHeaderMove(double headerMove, int moveY) {
		// While the pull header moves down (moveY > 0) the month header is hidden, and it is shown
		// again otherwise. Nothing changes while the list is empty.
		if (list != null && list.size()>0) {
			if (moveY > 0) {
				llMouth.setVisibility(View.GONE);
			}else{
				llMouth.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (llMouth != null && firstVisibleItem >= 0) {
			if (list != null && list.size()>0) {
				// The month header follows the first visible row.
				HomeLog item = list.get(firstVisibleItem);
					llMouth.setVisibility(View.VISIBLE);
					// Splits the numeric month after its fourth digit; for example, 201805 becomes
					// "2018.05".
					tvMouth.setText((item.getMonth()+"").substring(0, 4)+"."+(item.getMonth()+"").substring(4));
			}
		}
	}

	/**
	 * Sets the type and reloads from page 0. The activity calls this on each tab change.
	 */
	public void setType(int i) {
		this.fmType = i;
		loadData(false);
	}
	
	@Override
	public void setRefreshBundle(Bundle bundle) {//刷新某个item
		if (bundle != null) {
			if (bundle.getInt("selectPosition", -1) > -1) {
				selectPosition = bundle.getInt("selectPosition", -1);
				// The activity's EventBus handler runs on a background thread, so the refetch is
				// posted to the UI thread when needed.
				if (Looper.getMainLooper() == Looper.myLooper()) {
					refreshItemForList(list, selectPosition);
				}else{
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							refreshItemForList(list,selectPosition);
						}
					});
				}
			}else{
				final HomeLog homeLog = (HomeLog) bundle.get("homeLog");
				int position = -1;
				// When several rows share the id, the last match is used.
				for(int i=0;i<list.size();i++){
					if(list.get(i).getDairyId()==homeLog.getDairyId()){
						position = i;
					}
				}
				if(position>-1){
					list.remove(position);
				}
				// The row is put back at the index where it was found, unless it has no positive
				// dairyId or isDelete is "1". In those cases it stays removed. A homeLog not in the
				// list is not added.
				if(position>-1 && homeLog.getDairyId()>0 && !"1".equals(homeLog.getIsDelete())){
					list.add(position,homeLog);
				}
				// The adapter gets the edited list, then the article placeholder is updated to
				// match.
				adapter.setData(list);
				if(fmType == TYPE_ARTICLE && adapter.getList().size()==0){
					putLongArticle.setVisibility(View.VISIBLE);
					llMouth.setVisibility(View.GONE);
				}else{
					putLongArticle.setVisibility(View.GONE);
					llMouth.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
			}
		}else{
			refreshItemForList(list, selectPosition);
		}
	}
	
	/**
	 * Refetches one row by its dairyId and userId and writes the reply into the given list at the
	 * same index. A null parse removes the row; otherwise the row is replaced. A negative or
	 * out-of-range index does nothing. The list is returned at once, before the reply arrives.
	 */
	private List<HomeLog> refreshItemForList(final List<HomeLog> list,final int selectPosition) {
		if(selectPosition > -1 && selectPosition <list.size()) {
			HttpRequest.getInstance().getDairyInfo(list.get(selectPosition).getDairyId(), list.get(selectPosition).getUserId(),new ParseRequestCallBack(getActivity()) {

				@Override
				public void onParesSuccess(RequestBaseParse parse) {
					HomeLog ele = JSONUtil.getInstance().fromJson(parse.getResult(), HomeLog.class);
					if(ele == null){
						list.remove(selectPosition);
						adapter.setData(list);
					}else{
						list.set(selectPosition, ele);
						adapter.setData(list);
					}
					if(fmType == TYPE_ARTICLE && adapter.getList().size()==0){
						putLongArticle.setVisibility(View.VISIBLE);
						llMouth.setVisibility(View.GONE);
					}else{
						putLongArticle.setVisibility(View.GONE);
						llMouth.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onParesFailure(String resultJson) {
					toast(resultJson);
				}

				@Override
				public void onFailureNoData(String resultJson) {
					
				}

				@Override
				public void onNetWorkFailure(String error) {
					toast(error);
				}
				
				@Override
				public boolean showError404() {
					return false;
				}

				@Override
				public boolean setClosePreogress() {
					return true;
				}
			});
			
		}
		return list;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no rows, the whole list is reloaded. Otherwise the dairyId extra picks the row to
		// refetch, compared as a string with each row's id. If no row matches, the whole list
		// reloads.
		if (list == null || list.size()==0 ) {
			onRefresh();
		}else{
			if(data != null && !TextUtils.isEmpty(data.getStringExtra("dairyId"))){
				String dairyId = data.getStringExtra("dairyId");
				selectPosition = -1;
				for(int i=0; i<list.size();i++){
					if(dairyId.equals(list.get(i).getDairyId()+"")){
						selectPosition = i;
					}
				}
				if(selectPosition == -1){
					onRefresh();
					return;
				}
				// selectPosition was found by the loop above, so the row's userId is sent with the
				// parsed dairyId.
				HttpRequest.getInstance().getDairyInfo(Integer.parseInt(dairyId), list.get(selectPosition).getUserId(),new ParseRequestCallBack(getActivity()) {

					@Override
					public void onParesSuccess(RequestBaseParse parse) {
						HomeLog ele = JSONUtil.getInstance().fromJson(parse.getResult(), HomeLog.class);
						if(ele == null){
							list.remove(selectPosition);
							adapter.setData(list);
						}else{
							list.set(selectPosition, ele);
							adapter.setData(list);
						}
						if(fmType == TYPE_ARTICLE && adapter.getList().size()==0){
							putLongArticle.setVisibility(View.VISIBLE);
							llMouth.setVisibility(View.GONE);
						}else{
							putLongArticle.setVisibility(View.GONE);
							llMouth.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onParesFailure(String resultJson) {
						toast(resultJson);
					}

					@Override
					public void onFailureNoData(String resultJson) {
						
					}

					@Override
					public void onNetWorkFailure(String error) {
						toast(error);
					}
					
					@Override
					public boolean showError404() {
						return false;
					}

					@Override
					public boolean setClosePreogress() {
						return true;
					}
				});
			}
		}
	}
	
	
}
