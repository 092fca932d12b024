/*
 * Shows a paged list of diary entries: with fmType 0 the current user's own entries, filtered by a
 * public/private toggle bar, and with fmType 1 the entries the user has collected. initView reads
 * fmType from the arguments, adds the headers, builds the adapter and calls loadData. loadData is
 * also reached from pull-to-refresh, load-more and the toggle, and it sends fmType 0 to
 * getDairyList and fmType 1 to getCollectDailryList. Those callbacks fill the shared mList, update
 * page and hasMore, and report completion to the refresh view. Touch and scroll listeners slide
 * the toggle bar in and out and stop video when the playing row scrolls off screen. A StoryEvent
 * from the EventBus replaces the matching entry in place.
 */
package com.velvivan.xiaogouzaijia.ui.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.bus.BaseBusEvent;
import com.velvivan.xiaogouzaijia.bus.StoryEvent;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.article.UserDynamic;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.HomeNewStoryAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicFragment extends AppFragment implements AdapterView.OnItemClickListener,
        XRefreshPullView.OnRefreshListener, AbsListView.OnScrollListener {


    private ListView listView;
    private View lvIsPublic;
    private TextView tvPublic;
    private TextView tvPrivate;

    private HomeNewStoryAdapter adapter;
    /**
     * Public filter sent with each own-entry request: 1 for public, 0 for private; setViewState
     * also uses it to colour the two tabs.
     */
    int isPublic = 1;
    /**
     * Records whether the toggle bar was last slid in, so each animation starts only when the bar
     * is in the other state.
     */
    boolean isShow = false;

    /**
     * page is the next page to ask for and currentPage the one last asked for. Refresh sets both
     * to 1; a success with hasMore raises page to 2; load-more then sees 1 != 2, sets currentPage
     * to 2 and requests it. If hasMore was false, page stays equal to currentPage and load-more is
     * refused.
     */
    int page = 0;
    int currentPage = 0;
    boolean hasMore = false;

    /**
     * Read from the "fmType" argument in initView, so a value from setType given before initView
     * is replaced there.
     */
    int fmType;//默认0，0-我的主页，1-收藏

    private XRefreshPullView mXRefreshPullView;
    List<HomeLog> mList = new ArrayList<>();

    @Override
    public void onPause() {
        // Video playback held by the adapter must not continue behind a paused fragment.
        super.onPause();
        if (adapter != null) {
            adapter.stopVideo();
        }
    }


    @Override
    public void setRefreshBundle(Bundle data) {
        // The bundle contents are ignored; any external refresh request reloads the first page.
        onRefresh();
    }

    private void bindListener() {

        // Tracks finger movement in raw pixels between move events: a step of more than 10 px
        // downward shows the bar, more than 10 px upward hides it. Returning false leaves the
        // event to the ListView, so normal scrolling is unaffected.
        listView.setOnTouchListener(new View.OnTouchListener() {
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
                        if (deltaY > 10) {
                            if (!isShow) {
                                showMoreAnim();
                            }
                        } else if (deltaY < -10) {
                            if (isShow) {
                                colseMoreAnim();
                            }
                        }
                        break;
                    default:
                        // Up, cancel and other actions reset the last position; the next
                        // ACTION_DOWN sets it again before any move is measured.
                        mLastY = -1;
                        break;
                }
                return false;
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The collection list has no toggle bar, since initView hides it for fmType 1.
                if (fmType == 1) {
                    return;
                }
                // When scrolling starts or stops within 45 dp of the top, the bar is forced back
                // into view so it is never hidden at the start of the list.
                if (getScrollY() < DisplayUtil.dip2px(getActivity(), 45)) {
                    if (!isShow) {
                        showMoreAnim();
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (adapter == null) {
                    return;
                }
                // The adapter's current index is a data position, so the header count is added or
                // subtracted to compare it with list positions. With 2 headers and index 3 the row
                // sits at list position 5; once firstVisibleItem is 6 the first test holds and the
                // video stops.
                if (adapter.getCurrentIndex() + listView.getHeaderViewsCount() < firstVisibleItem || adapter.getCurrentIndex() > listView.getLastVisiblePosition() - listView.getHeaderViewsCount()) {
                    adapter.stopVideo();
                }
            }
        });
    }
    @Override
    public int getContentView() {
        // Registering here ties the subscription to layout creation; onDestroy removes it, so
        // onEvent runs only while the fragment exists.
        EventBus.getDefault().register(this);
        return R.layout.act_dynamic;
    }
    @Override
    public void onDestroy() {

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseBusEvent event) {
        if (event instanceof StoryEvent) {
            StoryEvent event1 = ((StoryEvent) event);
            if (mList!=null && mList.size()>0){
                // indexOf uses HomeLog.equals, so the event's log replaces an equal entry at the
                // same index. Positions are kept, and nothing happens when no entry matches.
                int index = mList.indexOf(event1.getLog());
                if (index>-1){
                    mList.remove(index);
                    mList.add(index,event1.getLog());
                    adapter.notifyDataSetChanged();
                }

            }

        }
    }
    public void  setType(int type){
        fmType = type;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (adapter != null) {
                adapter.stopVideo();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 当前滑动的坐标位置
     */
    public int getScrollY() {
        View c = listView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();

        return -top + firstVisiblePosition * c.getHeight();
    }


    @Override
    public void initView() {
        fmType = getArguments().getInt("fmType", 0);
        lvIsPublic = findViewById(R.id.ly_isPublic);
        listView = (ListView) findViewById(R.id.lv_list);

        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        mXRefreshPullView.setOnRefreshListener(this);
        mXRefreshPullView.setOnAbsListViewScrollListener(this);

        listView.setOnItemClickListener(this);
        bindListener();


        // Own-entry mode adds the extra heard_dynamic header before the page header that every
        // mode gets. The header count is therefore 2 or 1, and onItemClick and the video check
        // subtract it.
        if (fmType != 1) {
            listView.addHeaderView(addHeaderView(), null, false);
        }
        listView.addHeaderView(addListViewPage(), null, false);
        if (fmType == 1) {
            // The collection adapter is built with the extra flag and index arguments; own-entry
            // mode uses the two-argument form and wires both tabs to onClick.
            adapter = new HomeNewStoryAdapter(getActivity(), mList, true,0);
            lvIsPublic.setVisibility(View.GONE);
        } else {
            lvIsPublic.setVisibility(View.VISIBLE);
            adapter = new HomeNewStoryAdapter(getActivity(), mList);
            tvPublic = (TextView) findViewById(R.id.tv_public);
            tvPrivate = (TextView) findViewById(R.id.tv_private);
            tvPublic.setOnClickListener(this);
            tvPrivate.setOnClickListener(this);
            setViewState(isPublic);
        }
        listView.setAdapter(adapter);
        // Both supported modes show the same waiting indicator, offset 45, until the first
        // response arrives.
        if (fmType == 0) {
            showListViewWaitingProgress(45);
        } else if (fmType == 1) {
            showListViewWaitingProgress(45);
        }

        bindListener();
        // The first load is neither a toggle click nor load-more, so it starts at page 1.
        loadData(false, false);
    }

    protected void showMoreAnim() {
        isShow = true;
        // Slides the bar down from 45 dp above its place to its place. fillAfter keeps the final
        // drawn position, though a view animation moves only the drawing, not the layout bounds.
        TranslateAnimation anim = new TranslateAnimation(0, 0, -DisplayUtil.dip2px(getActivity(), 45), 0);
        anim.setFillAfter(true);
        anim.setDuration(200);
        lvIsPublic.startAnimation(anim);
        Log.d("showMoreAnim", "showMoreAnim");
    }

    protected void colseMoreAnim() {
        isShow = false;
        // Slides the bar up to 55 dp above its place, 10 dp farther than the show animation
        // starts, and keeps it there.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -DisplayUtil.dip2px(getActivity(), 55));
        anim.setFillAfter(true);
        anim.setDuration(200);
        lvIsPublic.startAnimation(anim);
        Log.d("colseMoreAnim", "colseMoreAnim");
    }

    private View addHeaderView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.heard_dynamic, null);
    }

    /**
     * Load-more is refused with a toast when the page was already requested or the server reported
     * no more data, and the refresh view is still told to finish. Any other call resets both
     * counters to 1.
     */
    private void loadData(boolean isClick, boolean isLoadMore) {
        if (isLoadMore) {
            if (currentPage == page || !hasMore) {

                appActivity.toast(R.string.no_more_data);
                mXRefreshPullView.setComplete(hasMore);
                return;
            } else {
                currentPage = page;
            }
        } else {
            page = 1;
            currentPage = 1;
        }
        // Own entries are requested with dairyFor 1, flags -1, the current filter and the
        // logged-in user's id. fmType values other than 0 and 1 send no request.
        if (fmType == 0) {
            UserDynamic dynamic = new UserDynamic();
            dynamic.setDairyFor(1);
            dynamic.setFlags(-1);
            dynamic.setIsPublic(isPublic);
            dynamic.setUserId(UserManage.getInstance().getUId());
            getDairyList(isClick, isLoadMore, dynamic);

        } else if (fmType == 1) {
            getCollectDailryList(isLoadMore);
        }

    }

    private void getDairyList(final boolean isClick, final boolean isLoadMore, UserDynamic dynamic) {

        // A toggle click requests page 0 instead of the currentPage that loadData set.
        currentPage = isClick ? 0 : currentPage;
        HttpRequest.getInstance().getDairyList(currentPage, dynamic, new ParseRequestCallBack(getActivity()) {
            @Override
            public void onParesSuccess(RequestBaseParse baseParse) {
                hasMore = baseParse.hasMore();
                hideListViewHint();
                List<HomeLog> result = JsonParse.getInstance().parseHomeLogList(baseParse.getResults());
                if (hasMore) {
                    page++;
                }
                // A toggle click always clears the list, even when the result is null. A plain
                // refresh replaces the list only when a result was parsed, so a null result keeps
                // the old entries, and load-more appends.
                if (isClick) {
                    mList.clear();
                    if (result != null) {
                        mList.addAll(result);
                    }
                } else {
                    if (isLoadMore) {
                        if (result != null) {
                            mList.addAll(result);
                        }
                    } else {
                        if (result != null) {
                            mList.clear();
                            mList.addAll(result);
                        }
                    }
                }


                // The adapter receives the same list instance the fragment keeps, so later
                // in-place edits such as onEvent reach it through notifyDataSetChanged.
                adapter.setData(mList);
                mXRefreshPullView.setComplete(hasMore);
            }

            @Override
            public void onFailureNoData(String message) {
                // Each failure callback sets hasMore to false, which blocks load-more until a
                // refresh. It also clears the list and shows the message where the rows were.
                hasMore = false;
                mXRefreshPullView.setComplete(hasMore);
                showListViewHint(45, message);
                mList.clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNetWorkFailure(String error) {
                hasMore = false;
                mXRefreshPullView.setComplete(hasMore);
                showListViewHint(45, error);
                mList.clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onParesFailure(String error) {
                hasMore = false;
                mXRefreshPullView.setComplete(hasMore);
                showListViewHint(45, error);
                mList.clear();
                adapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * 用户收藏的日志列表
     */
    private void getCollectDailryList(final boolean isLoadMore) {

        // The collection request uses currentPage as it is, with 20 entries per page, and has no
        // toggle-click case.
        HttpRequest.getInstance().getCollectDairyList(currentPage, 20, new ParseRequestCallBack(getActivity()) {
            @Override
            public void onParesSuccess(RequestBaseParse baseParse) {
                hasMore = baseParse.hasMore();
                hideListViewHint();
                List<HomeLog> list = JsonParse.getInstance().parseHomeLogList(baseParse.getResults());
                if (hasMore) {
                    // Like the diary list, the favourite page advances only when the server
                    // reports more data. The page size is fixed at 20.
                    page++;
                }
                if (isLoadMore) {
                    if (mList != null && list != null) {
                        mList.addAll(list);
                    }
                } else {
                    // A refresh replaces the list even when nothing parsed; a null result leaves
                    // it empty.
                    if (mList != null) {
                        mList.clear();
                        if (list != null) {
                            mList.addAll(list);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                mXRefreshPullView.setComplete(hasMore);
            }

            @Override
            public void onFailureNoData(String message) {
                hasMore = false;
                mXRefreshPullView.setComplete(hasMore);
                mList.clear();
                adapter.notifyDataSetChanged();
                showListViewHint(45, message);
            }

            @Override
            public void onNetWorkFailure(String error) {
                hasMore = false;
                mXRefreshPullView.setComplete(hasMore);
                mList.clear();
                adapter.notifyDataSetChanged();
                showListViewHint(45, error);
            }

            @Override
            public void onParesFailure(String error) {
                hasMore = false;
                mXRefreshPullView.setComplete(hasMore);
                showListViewHint(45, error);
                mList.clear();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onErrorListener() {
    }

    @Override
    public void onClick(View v) {
        // The progress indicator shows for any clicked view, and every click reloads from the top
        // with isClick set, whether or not the filter changed.
        showListViewWaitingProgress(45);
        switch (v.getId()) {
            case R.id.tv_private:
                isPublic = 0;
                setViewState(isPublic);
                break;
            case R.id.tv_public:
                isPublic = 1;
                setViewState(isPublic);
                break;
            default:
                break;
        }
        listView.setSelection(0);
        loadData(true, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks on header rows give a negative position and are ignored. With 2 headers, a tap at
        // position 2 opens data item 0.
        position = position - listView.getHeaderViewsCount();
        if (position < 0) {
            return;
        }
        if (adapter == null) {
            return;
        }
        HomeLog log = adapter.getItem(position);
        // Entries with flags 2 open the article detail screen; all other entries open the log
        // detail screen, given the hosting activity's class name.
        if (log.getFlags() == 2) {  //内容分发
            ActNavigator.getInstance().gotoArticleDetailAct(getActivity(), log.getDairyId());
        } else {
            ActNavigator.getInstance().goToLogDetaiAct(getActivity(), getActivity().getClass().getName(), log.getDairyId());
        }


    }

    /**
     * 请求弹出"系统警告"窗的权限，只在API 23及以上需要
     */
    private void requestAlertWindowPermission() {
        // Overlay permission is granted through a system settings screen from API 23 on, opened
        // with request code 1 for this app's package. onActivityResult only passes results on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            startActivityForResult(intent, 1);
        }
    }

    public void setViewState(int status) {
        // A status of 1 highlights the public tab in yellow; any other value highlights the
        // private tab.
        if (status == 1) {
            tvPublic.setTextColor(getAppResources().getColor(R.color.yellow));
            tvPrivate.setTextColor(getAppResources().getColor(R.color.middle_gray));
        } else {
            tvPublic.setTextColor(getAppResources().getColor(R.color.middle_gray));
            tvPrivate.setTextColor(getAppResources().getColor(R.color.yellow));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the first page of the current mode and filter.
        loadData(false, false);
    }

    @Override
    public void onLoadMore() {
        // Load-more goes through loadData's guard, which may refuse the request.
        loadData(false, true);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image requests are paused during a fling and resumed once the list is idle or dragged by
        // touch, so images are not fetched for rows that fly past.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                ImageUtil.getInstance().pauseRequests(this);
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                ImageUtil.getInstance().resumeRequests(this);
                break;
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
}
