/*
 * Shows one channel's detail screen: it fetches the channel's info by the id from the launching
 * intent, then builds the list headers and the adapter, then pages the channel's logs from the
 * server into a pull-to-refresh ListView. The order is initView, then getIntentData, then
 * refreshChannel; only after a successful channel fetch do ParseData and setDataChannelView create
 * the adapter and call loadData. The fields page, pageSize, isRefresh, isLoadMore and isRefreshAll
 * are shared by refreshData, onLoadMore, InitImageView and loadData; they decide which page is
 * requested and whether results replace or extend mlist, and only a successful list response
 * clears the flags. Two tab bars (main and essence) switch the list type and reload from page one.
 * Row child clicks open details, praise, comment, a map or web page, or follow the author; the
 * action-bar menu shares or bookmarks the channel, and login events reload the list.
 */
package com.velvivan.xiaogouzaijia.ui.channel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.bus.BaseBusEvent;
import com.velvivan.xiaogouzaijia.bus.LoginEvent;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.object.personal.Bookmark;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UmengApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.homepage.FocusFragment;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildStoryOnChickView;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.HomeNewStoryAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.FocusChannel;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.InputFaceDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.LogCommentDialog;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.PopCallBack;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.TitlePopWindow;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.NetworkCheck;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitDetailAct extends AppActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XRefreshPullView.OnRefreshListener, AbsListView.OnScrollListener {
    /**
     * Channel parsed from the info request; null until refreshChannel succeeds, and ClickMore,
     * onErrorListener and onRefresh branch on it.
     */
    public FocusChannel channel;
    /**
     * Read from the intent extra, -1 when absent; sent with both the channel-info and the list
     * requests.
     */
    protected int channelId;
    /**
     * Created lazily by the list parser on the first successful response; a refresh clears it and
     * a load-more appends to it.
     */
    private List<HomeLog> mlist;
    private HomeNewStoryAdapter adapter;
    /**
     * Total reported by the last list response; onLoadMore compares it with page * pageSize to
     * decide whether another page exists.
     */
    private int mTotalCount;
    //页码
    private int page = 1;
    //每页大小
    private int pageSize = 15;
    //刷新
    private boolean isRefresh = true;
    //加载更多
    private boolean isLoadMore = false;
    /**
     * Its setComplete is called after each list outcome to end the pull or load-more indicator.
     */
    private XRefreshPullView mXRefreshPullView;
    //数据加载方式是刷新所有
    int totalPagerSize = 15;
    /**
     * When true, loadData requests page 1 with totalPagerSize items instead of the current page.
     */
    private boolean isRefreshAll = false;
    /**
     * True for the main tab, false for essence; loadData sends 0 or 1 accordingly, and only the
     * main tab updates the total-count text.
     */
    private boolean isMain = true;
    private ListView mlv;
    private ListView headLv;
    private View vMain;
    private View vEssence;
    private View vTitleMain;
    private View vTitleEssence;
    /**
     * The llMain/tvMain/vMain group lives in the tab header inside the list, the llTitle group in
     * the floating bar of the activity layout; InitImageView recolours both so they always show
     * the same tab.
     */
    private LinearLayout llMain, llEssence,
            llTitleMain, llTitleEssence, llTitleLayout;
    private TextView tvMain, tvEssence, tvTitleMain, tvTitleEssence;
    protected TextView tvTop;
    /**
     * Set by showTvTop together with tvTop's visibility.
     */
    protected boolean isInChannel = true;
    private LinearLayout channelView;
    private ImageView iv;
    private TextView tvTitle, tvDesc, tvCount;
    /**
     * The action bar's "more" view; kept hidden until channel info loads because ClickMore needs
     * the channel.
     */
    private View rightV;

    @Override
    public void backKeyCallBack() {
        finish();
    }

    @Override
    protected void getIntentData() {
        // -1 is the fallback when the extra is missing; the request is still made with it.
        channelId = getIntent().getIntExtra("channelId", -1);
        // The loading page stays until one of refreshChannel's callbacks shows data, empty or
        // error.
        showLoadingPage();
        refreshChannel();
    }

    private void refreshChannel() {
        // On success the channel is parsed and its headers built before loadData starts the list,
        // so the adapter already exists when list results arrive; every failure path hides the
        // more button again.
        HttpRequest.getInstance().getChannelInfo(channelId,
                new ParseRequestCallBack(this) {

                    @Override
                    public void onParesSuccess(RequestBaseParse requestBaseParse) {
                        Log.e("获取用户数据成功", requestBaseParse.getRequestResult());
                        ParseData(requestBaseParse.getRequestResult());
                        loadData();
                        rightV.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onParesFailure(String pareseResult) {
                        Log.e("获取用户数据失败", pareseResult);
                        showEmptyPage(pareseResult);
                        rightV.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailureNoData(String json) {
                        showEmptyPage(json);
                        rightV.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNetWorkFailure(String message) {
                        showErrorPage();
                        rightV.setVisibility(View.GONE);
                    }

                    @Override
                    public boolean showError404() {
                        return true;
                    }

                    @Override
                    public boolean setClosePreogress() {
                        return true;
                    }
                });
    }

    /**
     * 解析频道数据
     */
    private void ParseData(String json) {
        // Maps the whole result to FocusChannel; setDataChannelView does nothing if this yields
        // null.
        channel = JSONUtil.getInstance().JsonToJava(json, FocusChannel.class);
        setDataChannelView();
    }

    /**
     * 初始化actionBar操作
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        // setBarRightMore returns the view kept in rightV, which the channel callbacks show or
        // hide.
        rightV = setBarRightMore(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickMore(v);
            }
        });
        rightV.setVisibility(View.GONE);
    }

    @Override
    public int getContentView() {
        // Registered here because the base activity asks for the layout during setup; onDestroy
        // unregisters the same instance.
        EventBus.getDefault().register(this);
        return R.layout.act_channel_detail;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseBusEvent event) {
        if (event instanceof LoginEvent) {
            // With ThreadMode.MAIN EventBus delivers on the main thread, so this check passes for
            // delivered events and refreshData then restarts the list from page 1.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                refreshData();
            }
        }
    }

    @Override
    public void initView() {
        initPage();
        // The action bar must be set up before getIntentData, because the channel callbacks touch
        // rightV.
        initActionBar();
        tvTop = (TextView) findViewById(R.id.iv_top);
        tvTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // channel may still be null here if the info request has not finished.
                showMoreWindowOfChannel(v, channel);
            }
        });
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        if (mXRefreshPullView != null) {
            mXRefreshPullView.setOnRefreshListener(this);
        }
        llTitleLayout = (LinearLayout) findViewById(R.id.Llayout);
        llTitleMain = (LinearLayout) findViewById(R.id.ll_main);
        llTitleMain.setOnClickListener(this);
        tvTitleMain = (TextView) findViewById(R.id.tv_main);
        vTitleMain = findViewById(R.id.v_main_cursor);
        llTitleEssence = (LinearLayout) findViewById(R.id.ll_essence);
        llTitleEssence.setOnClickListener(this);
        tvTitleEssence = (TextView) findViewById(R.id.tv_essence);
        vTitleEssence = findViewById(R.id.v_essence_cursor);
        // mlv must be found before getIntentData, since setDataChannelView adds headers to it and
        // sets its adapter.
        mlv = (ListView) findViewById(R.id.lv_list);
        bindView();
        getIntentData();

    }

    private void bindView() {
        mlv.setOnItemClickListener(this);
        // The scroll listener is attached through the refresh view, so list scroll events reach
        // onScroll and onScrollStateChanged here.
        mXRefreshPullView.setOnAbsListViewScrollListener(this);
    }

    /**
     * Installs one listener on the adapter that dispatches clicks on a row's inner views by view
     * id; called once, right after the adapter is created.
     */
    private void LogAdapterChildClickCall() {
        if (adapter != null) {
            adapter.setChildOnChickView(new ChildStoryOnChickView() {
                @Override
                public void onChick(View v, int position) {
                    final HomeLog log = adapter.getItem(position);
                    switch (v.getId()) {
                        case R.id.log_tv_centent:
                            // A positive story id opens the foster story detail with the log's
                            // order type; otherwise the log detail is opened by its dairy id.
                            if (log.getStoryId() > 0) {
                                ActNavigator.getInstance().goToFosterStoryDetailAct(ActivitDetailAct.this,
                                        FocusFragment.class.getName(),
                                        log.getStoryId(),
                                        log.getOrderType(),
                                        1);
                            } else {
                                ActNavigator.getInstance().goToLogDetail221Act(ActivitDetailAct.this,
                                        FocusFragment.class.getName(),
                                        adapter.getItem(position).getDairyId(),
                                        1);
                            }
                            break;
                        case R.id.log_tv_praise:
                            ChickPraise((TextView) v, log, position);
                            break;
                        case R.id.log_tv_comment:
                            showCommentDialog((TextView) v, log, position);
                            break;
                        case R.id.log_tv_address:
                            if (log != null) {
                                // Without a chain URL the address opens a map, passing getWd as
                                // latitude, getJd as longitude and the address as city; with one,
                                // the link opens in a web view titled by getChainTitle.
                                if (StringUtil.isEmpty(log.getChainUrl())) {
                                    FamPosition locationItem = new FamPosition();
                                    locationItem.setLatitude(log.getWd());
                                    locationItem.setLongitude(log.getJd());
                                    locationItem.setCity(log.getAddress());
                                    ActNavigator.getInstance().gotoMapForLocation(ActivitDetailAct.this, locationItem, true);
                                } else {
                                    WebShare share = new WebShare();
                                    share.setDescription(log.getContent());
                                    share.setIcon(log.getFace());
                                    share.setTitle(log.getChainTitle());
                                    share.setUrl(log.getChainUrl());
                                    ActNavigator.getInstance().goToWebViewAct(ActivitDetailAct.this, share);
                                }
                            }
                            break;
                        case R.id.tv_to_focus:
                            onFocus(v, position);
                            break;
                    }
                }

                @Override
                public void onChickTopic(int topicId, int topicFlags) {

                }
            });
        }

    }

    /**
     * 刷新列表
     */
    private void refreshData() {
        // Resets to a plain refresh of page 1 with 15 items, e.g. after a load-more reached page
        // 3, the next request is page 1 again and replaces the list.
        isRefresh = true;
        isLoadMore = false;
        isRefreshAll = false;
        page = 1;
        pageSize = 15;
        loadData();
    }

    /**
     * 加载列表
     */
    public void loadData() {
        // Computes the request page from the mode flags: load-more asks for page + 1 with the
        // current size (page 2 becomes a request for page 3), refresh-all asks for page 1 with
        // totalPagerSize, and a plain refresh uses page as it stands. With no flag set nothing is
        // requested.
        if (NetworkCheck.isConnect(this)) {
            if (isRefresh || isLoadMore || isRefreshAll) {
                int page0 = page;
                int pageSize0 = pageSize;
                if (isLoadMore) {
                    page0 = page + 1;
                    pageSize0 = pageSize;
                } else if (isRefreshAll) {
                    pageSize0 = totalPagerSize;
                    page0 = 1;
                }
                // The list type is 0 for the main tab and 1 for essence.
                HttpRequest.getInstance().getChannelLogList(page0, pageSize0, channelId, isMain ? 0 : 1,
                        new ParseRequestCallBack(this) {
                            @Override
                            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                                // page only advances on success, so a failed load-more retries the
                                // same page next time; the flags are cleared after ParseData,
                                // which still needs isLoadMore.
                                if (isLoadMore) {
                                    page++;
                                }
                                ParseData(requestBaseParse);
                                if (mXRefreshPullView != null) {
                                    mXRefreshPullView.setComplete();
                                }
                                isRefresh = false;
                                isLoadMore = false;
                                isRefreshAll = false;
                                showDataPage();
                            }

                            @Override
                            public boolean showError404() {
                                return false;
                            }

                            /**
                             * 解析列表数据
                             */
                            private void ParseData(RequestBaseParse requestBaseParse) {
                                Log.e("获取列表数据成功", "true");
                                if (mlist == null) {
                                    mlist = new ArrayList<>();
                                }
                                // A refresh or tab switch replaces the list; only load-more keeps
                                // the existing rows.
                                if (!isLoadMore) {
                                    mlist.clear();
                                }
                                // The total is stored on every response and drives onLoadMore's
                                // has-more test.
                                mTotalCount = requestBaseParse.getTotalCount();
                                if (isMain && tvCount != null) {
                                    tvCount.setText(getString(R.string.channel_all_told, mTotalCount));
                                }
                                try {
                                    List<HomeLog> list = JsonParse.getInstance().parseHomeLogList(requestBaseParse.getResults());
                                    if (list != null) {
                                        // Drops rows that the new page repeats. indexOf locates
                                        // the last current row in the new page, so matching
                                        // depends on HomeLog's equals. Example: mlist [A,B,C,D,E]
                                        // and new page [D,E,F,G]; E is at index 1, the loop
                                        // removes D then E, leaving [A,B,C], and addAll gives
                                        // [A,B,C,D,E,F,G].
                                        if (isLoadMore && mlist != null && mlist.size() > 0) {
                                            int index = list.indexOf(mlist.get(mlist.size() - 1));
                                            if (index > -1) {
                                                for (int i = index; i >= 0; i--) {
                                                    mlist.remove(mlist.size() - 1 - i);
                                                }
                                            }
                                        }
                                        mlist.addAll(list);
                                        adapter.setData(mlist);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // With rows already on screen, a failure only shows a toast; with none
                            // it switches to the error page. The mode flags stay set on this and
                            // the other failure paths.
                            @Override
                            public void onParesFailure(String pareseResult) {
                                Log.e("获取列表数据失败", pareseResult);
                                mXRefreshPullView.setComplete();
                                if (mlist != null && mlist.size() > 0) {
                                    toast(pareseResult);
                                } else {
                                    showErrorPage(pareseResult);
                                }
                            }

                            @Override
                            public void onNetWorkFailure(String message) {
                                mXRefreshPullView.setComplete();
                                showErrorPage();
                            }

                            @Override
                            public void onFailureNoData(String json) {
                                mXRefreshPullView.setComplete();
                                toast(json);
                            }
                        });
            }
        } else {
            // Without a connection nothing is requested; the error page appears and the indicator
            // stops, but only when the refresh view exists.
            if (mXRefreshPullView != null) {
                toastNetWorkError();
                showErrorPage();
                mXRefreshPullView.setComplete();
            }
        }

    }

    @Override
    public void onErrorListener() {
        showLoadingPage();
        if (channel != null) {
            loadData();

        } else {
            refreshChannel();
        }
    }

    /**
     * Inflates the tab header shown inside the list; its tabs use the same ids as the floating
     * bar, so onClick handles both alike. Each call inflates and returns a new view.
     */
    private View setListTitle() {
        View v = LayoutInflater.from(this).inflate(R.layout.channel_title_layout, null);
        llMain = (LinearLayout) v.findViewById(R.id.ll_main);
        llMain.setOnClickListener(this);
        tvMain = (TextView) v.findViewById(R.id.tv_main);
        vMain = v.findViewById(R.id.v_main_cursor);
        llEssence = (LinearLayout) v.findViewById(R.id.ll_essence);
        llEssence.setOnClickListener(this);
        tvEssence = (TextView) v.findViewById(R.id.tv_essence);
        vEssence = v.findViewById(R.id.v_essence_cursor);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the two tab ids switch the list type through InitImageView.
        switch (v.getId()) {
            case R.id.flayout_message:
                ClickMore(v);
                break;
            case R.id.tv_focus:
                onFocus((TextView) v);
                break;
            case R.id.ll_main:
                InitImageView(true);
                break;
            case R.id.ll_essence:
                InitImageView(false);
                break;

        }
    }

    /**
     * 弹出更多
     */
    private void ClickMore(final View v) {
        // Works only after the channel loaded, otherwise shows a data-error toast. Share and
        // bookmark both use the share-channel base URL followed by the channel id.
        if (channel != null) {
            TitlePopWindow pop = new TitlePopWindow(this, TitlePopWindow.TitleType.CHANNEL_DETAIL);
            pop.setPopCallBack(new PopCallBack(this) {
                @Override
                public void onShare() {
                    WebShare share = new WebShare();
                    share.setTitle(getString(R.string.share_text_channelname, channel.getTitle()));
                    share.setDescription(channel.getDescription());
                    share.setIcon(channel.getIconPressed());
                    share.setUrl(HttpURL.getInstance().getShareChannelUrl() + channel.getChannelId());
                    share.setDefaultTitle(getString(R.string.share_channel_banner_title));
                    share.setDefaultDescription(getString(R.string.share_channel_banner_description));
                    UmengApi.getInstance().share(getActivity(), share);
                }

                @Override
                public void onCollect() {
                    Bookmark bookmark = new Bookmark();
                    bookmark.setTitle(channel.getTitle());
                    bookmark.setContent(channel.getDescription());
                    bookmark.setIcon(channel.getIcon());
                    bookmark.setUrl(HttpURL.getInstance().getShareChannelUrl() + channel.getChannelId());
                    HttpRequest.getInstance().addBookmark(ActivitDetailAct.this, bookmark);
                }
            });
            // The popup is anchored to the top right, offset 12dp from the right and 70dp from the
            // top, converted to pixels.
            pop.showAtLocation(v, Gravity.RIGHT | Gravity.TOP,
                    DisplayUtil.dip2px(this, 12),
                    DisplayUtil.dip2px(this, 70));
        } else {
            toast(R.string.data_exception);
        }
    }

    /**
     * 关注
     */
    private void onFocus(final TextView view) {
        // Toggles following of the channel: it sends 0 when getIsCollect is above 0 and 1
        // otherwise; on success it flips the local flag and button text and sets result code 6 for
        // the caller.
        if (!UserManage.getInstance().isLogin()) {
            toast("您还没有登录哦~");
            return;
        }
        showWaitingProgress();
        HttpRequest.getInstance().collectChannel(channel.getChannelId(),
                channel.getIsCollect() > 0 ? 0 : 1,
                new ParseRequestCallBack(this) {
                    @Override
                    public void onParesSuccess(RequestBaseParse requestBaseParse) {
                        if (channel.getIsCollect() > 0) {
                            toast(R.string.cancel_success);
                            view.setText(R.string.add_focus);
                            channel.setIsCollect(0);
                        } else {
                            toast(R.string.focus_success);
                            view.setText(R.string.cancel);
                            channel.setIsCollect(1);
                        }
                        setResult(6);
                    }

                    @Override
                    public void onFailureNoData(String json) {
                        toast(json);
                    }

                    @Override
                    public void onParesFailure(String pareseResult) {
                        toast(pareseResult);
                    }

                    @Override
                    public void onNetWorkFailure(String message) {
                        toastNetWorkTimeOutError();
                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any playing video in the list when the screen is no longer visible.
        if (adapter != null && adapter.getmVideoView() != null) {
            adapter.stopVideo();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views shift list positions; with the two headers from setDataChannelView, list
        // position 2 is adapter item 0.
        int pos = position - mlv.getHeaderViewsCount();
        // A tap on the row that is the adapter's current index does not navigate.
        if (adapter != null && adapter.getCurrentIndex() != pos) {
            final HomeLog item = adapter.getItem(pos);
            // Items with flags 2 open the article detail; all others open the log detail by dairy
            // id.
            if (item.getFlags() == 2) {
                ActNavigator.getInstance().gotoArticleDetailAct(this, item.getDairyId());
            } else {
                ActNavigator.getInstance().goToLogDetail221Act(this,
                        ChannelDetailMainFragment.class.getName(),
                        item.getDairyId(),
                        1);
            }
        }
    }

    /**
     * Switches between the main and essence tabs. It returns at once if the tab is already
     * selected; otherwise it recolours both tab bars, sets page to 1 and isRefresh, and reloads,
     * which replaces the list because the request is not a load-more.
     */
    private void InitImageView(boolean isMain0) {
        if (isMain0 == isMain) {
            return;
        }
        if (isMain0) {
            tvMain.setTextColor(getResources().getColor(R.color.yellow));
            vMain.setVisibility(View.VISIBLE);
            tvTitleMain.setTextColor(getResources().getColor(R.color.yellow));
            vTitleMain.setVisibility(View.VISIBLE);
            tvEssence.setTextColor(getResources().getColor(R.color.dark_gray));
            vEssence.setVisibility(View.INVISIBLE);
            tvTitleEssence.setTextColor(getResources().getColor(R.color.dark_gray));
            vTitleEssence.setVisibility(View.INVISIBLE);
        } else {
            if (getResources() != null) {
                tvMain.setTextColor(getResources().getColor(R.color.dark_gray));
            }
            vMain.setVisibility(View.INVISIBLE);
            tvTitleMain.setTextColor(getResources().getColor(R.color.dark_gray));
            vTitleMain.setVisibility(View.INVISIBLE);
            tvEssence.setTextColor(getResources().getColor(R.color.yellow));
            vEssence.setVisibility(View.VISIBLE);
            tvTitleEssence.setTextColor(getResources().getColor(R.color.yellow));
            vTitleEssence.setVisibility(View.VISIBLE);
        }
        isMain = isMain0;
        page = 1;
        isRefresh = true;
        showWaitingProgress();
        loadData();
    }

    /**
     * Builds the channel header only once and reuses it afterwards; the divider is appended below
     * the icon, title and description.
     */
    protected void setChannelView() {
        if (channelView == null) {
            //频道头部展示
            channelView = (LinearLayout) LayoutInflater
                    .from(this).inflate(R.layout.activity_detail_title, null);
            View vLine = LayoutInflater.from(this).inflate(R.layout.listview_divide_item, null);
            iv = (ImageView) channelView.findViewById(R.id.iv_image);
            tvTitle = (TextView) channelView.findViewById(R.id.tv_title);
            tvDesc = (TextView) channelView.findViewById(R.id.tv_desc);
            channelView.addView(vLine);
        }
    }

    /**
     * 设置频道数据
     */
    private void setDataChannelView() {
        if (channel != null) {
            setBarCenterText(StringUtil.isEmpty(channel.getTitle()) ? getString(R.string.channel_detail) : channel.getTitle());
            tvTop.setVisibility(View.VISIBLE);
            setChannelView();
            mlv.addHeaderView(channelView, null, false);
            mlv.addHeaderView(setListTitle(), null, false);
            tvTitle.setText(channel.getTitle());
            tvDesc.setText(channel.getDescription());
            //频道图标
            ImageUtil.getInstance().getImage(this, channel.getIcon(), iv);
            showTvTop();
            if (adapter == null) {
                adapter = new HomeNewStoryAdapter(this, mlist);
                mlv.setAdapter(adapter);
                LogAdapterChildClickCall();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Decides whether tvTop is shown: a logged-in user with a non-empty identity always sees it;
     * otherwise a channel with getOperateFlags above 0 hides it and sets isInChannel false, and 0
     * or less shows it.
     */
    private void showTvTop() {
        if (isLogin()) {
            if (!StringUtil.isEmpty(getUserInstance().getUserInfo().getIdentity())) {
                isInChannel = true;
                tvTop.setVisibility(View.VISIBLE);
            } else {
                if (channel.getOperateFlags() > 0) {
                    isInChannel = false;
                    tvTop.setVisibility(View.GONE);
                } else {
                    isInChannel = true;
                    tvTop.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (channel.getOperateFlags() > 0) {
                isInChannel = false;
                tvTop.setVisibility(View.GONE);
            } else {
                isInChannel = true;
                tvTop.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 65288 reaches super; other OK results trigger
        // onRefresh when the isCallbackRefresh extra is true.
        if (requestCode == 65288 && resultCode == Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            if (Activity.RESULT_OK == resultCode) {
                if (data != null) {
                    boolean isCallbackRefresh = data.getBooleanExtra("isCallbackRefresh", false);
                    if (isCallbackRefresh) {
                        onRefresh();
                    }
                }
            }
        }
    }

    /**
     * Follows or unfollows a row's author: an attentionState of 0 or 2 sends attType 1, any other
     * state sends 0.
     */
    private void onFocus(final View v, final int pos) {
        if (!UserManage.getInstance().isLogin()) {
            toast(R.string.you_unlogin);
            return;
        }
        int attType = 0;
        if (adapter.getItem(pos).getAttentionState() == 0 ||
                adapter.getItem(pos).getAttentionState() == 2) {
            attType = 1;
        }
        HttpRequest.getInstance().setAttention(attType, adapter.getItem(pos).getUserId(),
                new ParseRequestCallBack(this) {
                    @Override
                    public void onParesSuccess(RequestBaseParse requestBaseParse) {
                        toast(R.string.operate_success);
                        try {
                            // The new state comes from the attentionState key in the response; a
                            // missing key throws JSONException, which is only logged after the
                            // success toast.
                            JSONObject mJSONObject = new JSONObject(requestBaseParse.getRequestResult());
                            int state = mJSONObject.getInt("attentionState");
                            HomeLog item = adapter.getItem(pos);
                            //全局修改关注状态
                            if (adapter.getList() != null) {
                                // Applies the state to every row by the same user id, so the
                                // author's other posts in the list update too.
                                for (HomeLog log : adapter.getList()) {
                                    if (log.getUserId() == item.getUserId()) {
                                        log.setAttentionState(state);
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailureNoData(String json) {
                        toast(json);
                    }

                    @Override
                    public void onParesFailure(String pareseResult) {
                        toast(pareseResult);
                    }

                    @Override
                    public void onNetWorkFailure(String message) {
                        toastNetWorkTimeOutError();
                    }
                });
    }

    /**
     * 点赞
     */
    private void ChickPraise(final TextView tvPraise, final HomeLog log, final int position) {
        // Needs a login; otherwise a login hint dialog is shown. It asks to praise when the log is
        // not yet praised and to unpraise when it is.
        if (!UserManage.getInstance().isLogin()) {
            showHintLoginDialog(this);
            return;
        }
        showWaitingProgress();
        boolean ispraise = log.getIsPraised() > 0 ? false : true;
        HttpRequest.getInstance().getHomeLogToPraise(ispraise, log.getDairyId(),
                new ParseRequestCallBack(this) {
                    @Override
                    public void onParesSuccess(RequestBaseParse requestBaseParse) {
                        toast(R.string.operate_success);
                        Log.e("onParesSuccess", "成功");
                        // On success the row's praise flag and count are changed locally and the
                        // icon is swapped, with no list reload.
                        adapter.getItem(position).setIsPraised(log.getIsPraised() > 0 ? 0 : 1);
                        adapter.getItem(position).
                                setPraiseCount(log.getIsPraised() > 0 ? adapter.getItem
                                        (position).getPraiseCount() + 1 : adapter.getItem(position).getPraiseCount() - 1);
                        if (adapter.getItem(position).getIsPraised() > 0) {
                            Drawable drawable = getResources().getDrawable(R.drawable.icon_main_diary_like_pressed);
                            // setCompoundDrawables draws using the drawable's bounds, so the
                            // bounds are set to its intrinsic size first.
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()); // 设置边界
                            tvPraise.setCompoundDrawables(drawable, null, null, null);
                        } else {
                            Drawable drawable = getResources().getDrawable(R.drawable.icon_main_diary_like);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            tvPraise.setCompoundDrawables(drawable, null, null, null);
                        }
                        // An empty count shows the fixed label instead of a number.
                        tvPraise.setText(StringUtil.isEmpty(adapter.getItem(position).getPraiseCount()) ? "赞" : "" + adapter.getItem(position).getPraiseCount());
                        closeProgress();
                    }

                    @Override
                    public void onFailureNoData(String json) {
                    }

                    @Override
                    public void onParesFailure(String pareseResult) {
                        toast(pareseResult);
                        Log.e("onParesFailure", pareseResult);
                        closeProgress();
                    }

                    @Override
                    public void onNetWorkFailure(String message) {
                        toastNetWorkTimeOutError();
                        closeProgress();
                    }
                });

    }

    /**
     * 评论
     */
    private void showCommentDialog(final TextView tvComment, final HomeLog log, final int position) {
        if (!UserManage.getInstance().isLogin()) {
            showHintLoginDialog(this);
            return;
        }
        final InputFaceDialog lcd = new InputFaceDialog(this);
        lcd.setOnCommentEditText(new LogCommentDialog.CommentEditText() {
            @Override
            public void OnCommentEditText(EditText et) {
                lcd.dismiss();
                // The dialog is dismissed before sending, and the dismiss handler saves the text
                // as a draft; ChickComment clears that draft on success.
                ChickComment(tvComment, et, log.getDairyId(), position);
            }
        });
        lcd.setDismissSaveEditLinsener(new LogCommentDialog.DismissSaveEditLinsener() {
            @Override
            public boolean OnDismissSava(EditText et) {
                UserManage.getInstance().setHomeLogComment(log.getDairyId() + "", et.getText().toString().trim());
                return false;
            }
        });
        lcd.show();
        tvTop.postDelayed(new Runnable() {
            @Override
            public void run() {
                lcd.putEditText(UserManage.getInstance().getHomeLogComment(log.getDairyId() + ""));
            }
        }, 300);
    }

    /**
     * Rejects text that is empty after trimming. The comment is sent for the story id with -1 as
     * the second argument, and on success the row's comment count rises by one locally.
     */
    private void ChickComment(final TextView tvComment, EditText e, final int stroyid, final int position) {
        if (StringUtil.isEmpty(e.getText().toString().trim())) {
            toast(R.string.evaluation_null);
            return;
        }
        showWaitingProgress();
        HttpRequest.getInstance().getHomeLogToComment(stroyid, -1, e.getText().toString().trim(),
                new ParseRequestCallBack(this) {
                    @Override
                    public void onParesSuccess(RequestBaseParse requestBaseParse) {
                        toast(R.string.evaluation_success);
                        adapter.getItem(position).setCommentCount(adapter.getItem(position).getCommentCount() + 1);
                        tvComment.setText("" + adapter.getItem(position).getCommentCount());
                        UserManage.getInstance().setHomeLogComment(stroyid + "", "");
                        closeProgress();
                    }

                    @Override
                    public void onFailureNoData(String json) {
                    }

                    @Override
                    public void onParesFailure(String pareseResult) {
                        toast(pareseResult);
                        closeProgress();
                    }

                    @Override
                    public void onNetWorkFailure(String message) {
                        toastNetWorkTimeOutError();
                        closeProgress();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Without channel info a refresh refetches the channel, whose success then loads the list;
        // otherwise only the list restarts at page 1.
        if (channel == null) {
            refreshChannel();
        } else {
            refreshData();
        }
    }

    @Override
    public void onLoadMore() {
        // More data exists while the total exceeds the rows loaded so far. Example: total 40 with
        // size 15 loads page 3 from page 2, since 40 > 30; at page 3, 40 > 45 is false, so "no
        // more data" is shown.
        if (mTotalCount > page * pageSize) {
            isRefresh = false;
            isRefreshAll = false;
            isLoadMore = true;
            loadData();
            return;
        } else {
            toast(R.string.no_more_data);
            mXRefreshPullView.setComplete();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //快速滑动时暂停图片加载
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                ImageUtil.getInstance().resumeRequests(this);
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                ImageUtil.getInstance().resumeRequests(this);
                break;
            // Image loading is paused only during a fling and resumed when the list is idle or
            // being dragged.
            case SCROLL_STATE_FLING:
                ImageUtil.getInstance().pauseRequests(this);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (adapter != null) {
            // The floating tab bar appears once the first visible position is past the channel
            // header, and hides again at the top.
            if (firstVisibleItem > 0) {
                llTitleLayout.setVisibility(View.VISIBLE);
            } else {
                llTitleLayout.setVisibility(View.GONE);
            }
            // Stops the video when its row leaves the screen in either direction. With 2 headers
            // and current index 3, the row is at list position 5, so a first visible position of 6
            // stops it; so does an index above the last visible position minus the headers.
            if (adapter.getCurrentIndex() != -1 && (adapter.getCurrentIndex() + mlv.getHeaderViewsCount() < firstVisibleItem
                    || adapter.getCurrentIndex() > (mlv.getLastVisiblePosition() - mlv.getHeaderViewsCount()))) {
                adapter.stopVideo();
            }
        }
    }

}
