/*
 * Shows bookmarked articles in a swipe-menu list with pull-to-refresh and load-more paging.
 * loadData fetches a page of ChildBites. A refresh restarts at page 1 and replaces the rows, while
 * load-more appends and is guarded by hasMore and by comparing page with currentPage. Swiping a
 * row reveals a delete item; after a confirm dialog it deletes the bookmark on the server and then
 * removes it from the list. Tapping a row passes its URL in a WebShare to ActNavigator.
 */
package com.velvivan.xiaogouzaijia.ui.personal;

import android.view.View;
import android.widget.AdapterView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.article.ChildBites;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.personal.adapter.BookmarkAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.listview.swipe.SwipeMenu;
import com.velvivan.xiaogouzaijia.ui.widget.listview.swipe.SwipeMenuCreator;
import com.velvivan.xiaogouzaijia.ui.widget.listview.swipe.SwipeMenuItem;
import com.velvivan.xiaogouzaijia.ui.widget.listview.swipe.SwipeMenuListView;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class BookmarkAct extends AppActivity implements AdapterView.OnItemClickListener, XRefreshPullView.OnRefreshListener {

    private SwipeMenuListView listView;
    
    XRefreshPullView mXRefreshPullView;
    private BookmarkAdapter adapter;

    /**
     * The adapter shares this list, and it is only changed in place (cleared, appended to, removed
     * from). Each change is followed by notifyDataSetChanged.
     */
    List<ChildBites> mList = new ArrayList<>();

    /**
     * currentPage is the page last requested; page is the next one and only advances when the
     * server reports more. When the two are equal, load-more has nothing new to ask for and
     * returns early.
     */
    int page = 0, currentPage = 0;
    /**
     * Cleared on every failure and whenever the server reports no more pages. Load-more then stays
     * blocked until a later successful load reports more.
     */
    boolean hasMore = true;

    @Override
    public void initView() {
        initPage();
        initActionBar();

        listView = (SwipeMenuListView) findViewById(R.id.bookmark_lv_bookmark);

        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        mXRefreshPullView.setOnRefreshListener(this);
        
        adapter = new BookmarkAdapter(this, mList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);


        // Every row gets one red delete item 80 dp wide; as the only item, it arrives as index 0
        // in the click handler below.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(R.color.red);
                // 设置meun的宽度
                deleteItem.setWidth(DisplayUtil.dip2px(BookmarkAct.this,80));
                // 设置删除图标
                deleteItem.setIcon(R.drawable.ic_delete);
                deleteItem.setTitle(getString(R.string.delete));
                // 为这个meun添加
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(creator);

        // 处理SwipeMenu的点击事件
        listView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final int position, SwipeMenu menu,
                                                   int index) {
                        switch (index) {
                            case 0:
                                // The left button confirms the deletion; the right button does
                                // nothing here.
                                showMultiHintDialog(BookmarkAct.this,getString(R.string.dialog_delete_collect_desc),new HintDialog.onHihtClick(){

                                    @Override
                                    public void onLeftClick() {
                                        // Skips deletion when the list is empty.
                                        if (mList !=null && mList.size()>0){
                                            deleteBookmark(position);
                                        }
                                    }

                                    @Override
                                    public void onRightClick() {

                                    }
                                });
                                break;
                        }
                        return false;
                    }
                });

        showLoadingPage();
        // First load is a refresh, behind the loading page.
        loadData(false);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.my_collect));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void onErrorListener() {
        showLoadingPage();
        loadData(false);

    }

    private void loadData(final boolean isLoadMore) {
        // Trace: a refresh sets page and currentPage to 1. If it succeeds with more pages, page
        // becomes 2, and the next load-more sets currentPage to 2 and requests page 2. If page 2
        // reports no more, page stays 2, so a further load-more returns early.
        if (isLoadMore) {
            if (currentPage == page || !hasMore) {
                showDataPage();
                xListViewConfiguration(isLoadMore);
                return;
            }
            currentPage = page;
        } else {
            page = 1;
            currentPage = 1;
        }
        HttpRequest.getInstance().getBookmarkList(currentPage, new ParseRequestCallBack(BookmarkAct.this) {
            @Override
            public void onFailureNoData(String result) {
                // With no data, a load-more that already has rows keeps showing them. A refresh,
                // or a load-more on an empty list, shows the empty page with the server message.
                hasMore = false;
                if (isLoadMore && mList.size() > 0) {
                    showDataPage();
                } else {
                    showEmptyPage(result);
                }
                xListViewConfiguration(isLoadMore);
            }

            @Override
            public void onParesSuccess(RequestBaseParse base) {
                hasMore = base.hasMore();
                List<ChildBites> cbList = JsonParse.getInstance().parseJsonArray(base.getResults(), ChildBites.class);
                // Advancing only when more pages exist is what makes page differ from currentPage
                // for the next load-more.
                if (hasMore) {
                    ++page;
                }
                if (isLoadMore) {
                    // A null parse result leaves the list untouched; even a refresh then keeps the
                    // old rows.
                    if (cbList != null) {
                        mList.addAll(cbList);
                    }
                } else {
                    if (cbList != null) {
                        mList.clear();
                        mList.addAll(cbList);
                    }
                }
                adapter.notifyDataSetChanged();
                showDataPage();
                xListViewConfiguration(isLoadMore);
            }

            @Override
            public void onNetWorkFailure(String result) {
                // Both failure paths show the error page even during load-more, instead of the
                // rows.
                hasMore = false;
                toastNetWorkError();
                showErrorPage();
                xListViewConfiguration(isLoadMore);
            }

            @Override
            public void onParesFailure(String result) {
                hasMore = false;
                showErrorPage(result);
                xListViewConfiguration(isLoadMore);
            }
        });
    }

    private void deleteBookmark(final int position) {
        showWaitingProgress();
        // Sends the bookmark id of the row at this position; on success the same position is
        // removed locally. Each failure only shows a toast, leaving the row in place.
        HttpRequest.getInstance().deleteBookmark(mList.get(position).getBookmarkId(), new ParseRequestCallBack(this) {
            @Override
            public void onFailureNoData(String result) {
                toast(result);
            }

            @Override
            public void onParesSuccess(RequestBaseParse base) {
                toast(getString(R.string.delete_success));
                mList.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNetWorkFailure(String result) {
                toast(result);
            }

            @Override
            public void onParesFailure(String result) {
                toast(result);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Subtracts the header count so the list position becomes an index into mList; taps on
        // headers give negative values and are ignored.
        position = position - listView.getHeaderViewsCount();
        if (position >= 0) {
            ChildBites childBites = mList.get(position);
            if (childBites != null) {
                WebShare webShare = new WebShare();
                webShare.setUrl(childBites.getUrl());
                ActNavigator.getInstance().gotoUrlAct(this, webShare);
            }
        }
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts from page 1.
        loadData(false);
        
    }

    @Override
    public void onLoadMore() {
        // With no more pages, no request is sent: the refresh view is completed at once and a
        // no-more-data toast is shown.
        if (hasMore) {
            loadData(true);
        } else {// 没有更多数据
        	mXRefreshPullView.setComplete(hasMore);
            toast(R.string.no_more_data);
        }
        
    }
    
    /**
     * Both branches do the same thing, ending the refresh or load-more state by passing hasMore to
     * setComplete.
     */
    private void xListViewConfiguration(boolean isLoadMore) {
		if (isLoadMore) {
			mXRefreshPullView.setComplete(hasMore);
		} else {
			mXRefreshPullView.setComplete(hasMore);
		}
	}

    @Override
    public int getContentView() {
        return R.layout.act_personal_bookmark;
    }
}
