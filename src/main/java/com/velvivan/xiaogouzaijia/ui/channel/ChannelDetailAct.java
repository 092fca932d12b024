/*
 * Shows one channel's detail screen: it fetches the channel record, builds list headers and an
 * adapter picked by the channel's flags, then pages through the channel's posts with
 * pull-to-refresh and load-more. initView wires the views and ends in getIntentData, which reads
 * channelId and calls refreshChannel; on success ParseData stores channel, setDataChannelView
 * builds the header and adapter, and loadData fills the shared mlist. The fields isRefresh,
 * isLoadMore and isRefreshAll, together with page and pageSize, decide which page loadData
 * requests and whether the results replace or extend mlist. Scrolling fades the action bar in and
 * stops off-screen video, and a broadcast, a LoginEvent or an activity result trigger reloads. Row
 * clicks open detail, map or web screens, or send praise, comment and follow requests.
 */
package com.velvivan.xiaogouzaijia.ui.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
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
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UMengMobclickAgent;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UmengApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.channel.adapter.OfficialChannelDetailAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.FocusFragment;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildStoryOnChickView;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.UserChannelAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Banner;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.ChannelBulletin;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.FocusChannel;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.InputFaceDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.LogCommentDialog;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.PopCallBack;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.TitlePopWindow;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.NetworkCheck;
import com.velvivan.xiaogouzaijia.utils.ScreenUtils;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子（频道）详情
 */
public class ChannelDetailAct extends AppActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XRefreshPullView.OnRefreshListener, AbsListView.OnScrollListener {

    /**
     * Pull view that calls onRefresh and onLoadMore and forwards list scroll events; every
     * callback in loadData calls setComplete on it to end its spinner.
     */
    private XRefreshPullView mXRefreshPullView;
    private ListView mlv;
    /**
     * Pinned copy of the tab bar, shown by onScroll once the in-list tab header slides under the
     * action bar, and hidden entirely for flags-3 channels.
     */
    private LinearLayout llTitleLayout;
    /**
     * Pinned tab views; InitImageView styles them together with llMain and llEssence from the list
     * header, so both copies of the tabs always look the same.
     */
    private LinearLayout llTitleMain, llTitleEssence;
    private TextView tvTitleMain, tvTitleEssence;

    /**
     * Creates and registers a MessageReceiver for the "com.xiaogouzaijia.find" action only while
     * no receiver is held, so repeated calls register at most once; exceptions thrown during
     * registration are ignored.
     */
    private void registerReceiverMessage() {
        if (receiver == null) {
            try {
                receiver = new MessageReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.xiaogouzaijia.find");
                registerReceiver(receiver, filter);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Also used by the round back icon in the action bar; it just closes the screen.
     */
    @Override
    public void backKeyCallBack() {
        finish();
    }

    /**
     * Channel id taken from the "channelId" intent extra, or -1 when the extra is absent, and sent
     * with the channel request and with every list request.
     */
    protected int channelId;
    /**
     * On the matching broadcast it sets isRefreshAll, so loadData asks for page 1 with
     * totalPagerSize items and reloads every row loaded so far in one request.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.xiaogouzaijia.find".equals(intent.getAction())) {
                isRefreshAll = true;
                loadData();
            }
        }
    }

    /**
     * Runs at the end of initView, because refreshChannel's callbacks touch ivShark, the list and
     * the header views, and all of them must exist first.
     */
    @Override
    protected void getIntentData() {
        channelId = getIntent().getIntExtra("channelId", -1);
        showLoadingPage();
        refreshChannel();
    }

    /**
     * Fetches the channel record; on success ParseData fills channel and builds the header, then
     * the post list is loaded. The share icon is shown only when a channel was parsed, and every
     * failure path hides it again.
     */
    private void refreshChannel() {
        com.velvivan.xiaogouzaijia.http.HttpRequest.getInstance().getChannelInfo(channelId, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                ParseData(requestBaseParse.getRequestResult());
                // A response that does not yield a channel is handled like an empty reply: empty
                // page and hidden share icon, and no list request.
                if (channel == null) {
                    onFailureNoData(null);
                    return;
                }

                // On the first load isRefresh still has its initial true value, so this request
                // fetches page 1 with 15 items.
                loadData();
                ivShark.setVisibility(View.VISIBLE);
            }

            @Override
            public void onParesFailure(String content) {
                showEmptyPage(content);
                ivShark.setVisibility(View.GONE);
            }

            @Override
            public void onFailureNoData(String content) {
                showEmptyPage(content);
                ivShark.setVisibility(View.GONE);
            }

            @Override
            public void onNetWorkFailure(String content) {
                showErrorPage();
                ivShark.setVisibility(View.GONE);
            }

            @Override
            public boolean setClosePreogress() {
                return true;
            }

            @Override
            public boolean showError404() {
                return true;
            }
        });
    }

    /**
     * Replaces channel on every call, so a refresh rebuilds the header with fresh counts;
     * showTvTop and setDataChannelView both read the new channel.
     */
    private void ParseData(String requestResult) {
        channel = JSONUtil.getInstance().JsonToJava(requestResult, FocusChannel.class);
        showTvTop();
        setDataChannelView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        // Switches the base action bar fields to the detail layout's own bar and status strip so
        // that onScroll can fade them.
        mTitleActionBar = (LinearLayout) findViewById(R.id.ly_detail_actionBar);
        statusView = findViewById(R.id.ly_detail_status_bar);
        ((LinearLayout.LayoutParams)statusView.getLayoutParams()).height = ScreenUtils.getStatusBarHeight(this);
        tvTitleBar = (TextView) findViewById(R.id.bar_tv_title);
        ivGoBack = (ImageView) findViewById(R.id.iv_back);
        ivGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backKeyCallBack();
            }
        });
        // The share icon opens the same popup menu as the message frame (ClickMore).
        ivShark = (ImageView) findViewById(R.id.iv_shark);
        ivShark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickMore(view);
            }
        });
        ivGoBack.setImageResource(R.drawable.icon_introdution_button_back_round);
        // Both backgrounds start fully transparent (alpha 0) over the header image; mutate() keeps
        // the alpha change from spreading to other users of the same drawable resource.
        mTitleActionBar.getBackground().mutate().setAlpha(0);
        statusView.getBackground().mutate().setAlpha(0);

    }

    @Override
    public int getContentView() {
        // Registration here is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        return R.layout.act_channel_detail;
    }


    /**
     * Held so that registerReceiverMessage can skip a second registration and onDestroy can
     * unregister it.
     */
    MessageReceiver receiver;
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseBusEvent baseBusEvent) {
        // Only LoginEvent is handled, and only on the main looper; it reloads the first page
        // through refreshData.
        if (baseBusEvent instanceof LoginEvent && Looper.getMainLooper() == Looper.myLooper()) {
            refreshData();
        }
    }


    @Override
    public void initView() {
        // Order matters: the action bar must be bound before getIntentData, because
        // refreshChannel's callbacks change ivShark, and the list must exist before bindView.
        setStatusBar();
        initPage();
        initActionBar();
        registerReceiverMessage();

        // Its visibility is set later by showTvTop, once the channel is known.
        tvTop = (TextView) findViewById(R.id.iv_top);
        tvTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 showMoreWindowOfChannel(view,channel);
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
        llTitleEssence = (LinearLayout) findViewById(R.id.ll_essence);
        llTitleEssence.setOnClickListener(this);
        tvTitleEssence = (TextView) findViewById(R.id.tv_essence);
        mlv = (ListView) findViewById(R.id.lv_list);
        bindView();

        getIntentData();

    }


    /**
     * Scroll callbacks go through the pull view rather than straight to the ListView, and they
     * reach onScroll and onScrollStateChanged.
     */
    private void bindView() {
        mlv.setOnItemClickListener(this);
        mXRefreshPullView.setOnAbsListViewScrollListener(this);
    }

    /**
     * Handles taps on child views inside a UserChannelAdapter row; position is the adapter index.
     * It is attached once, when setDataChannelView creates the adapter.
     */
    private void LogAdapterChildClickCall() {
        if (adapter != null) {
            adapter.setChildOnChickView(new ChildStoryOnChickView() {
                @Override
                public void onChick(View v, int position) {
                    HomeLog homeLog = adapter.getItem(position);
                    switch (v.getId()) {
                        case R.id.log_tv_address:
                            if (homeLog != null) {
                                // Without a link URL the address opens a map at the post's wd/jd
                                // coordinates with the address as city; with a link it opens that
                                // link in a web view, using the post's content, face and link
                                // title.
                                if (StringUtil.isEmpty(homeLog.getChainUrl())) {
                                    FamPosition position1 = new FamPosition();
                                    position1.setLatitude(homeLog.getWd());
                                    position1.setLongitude(homeLog.getJd());
                                    position1.setCity(homeLog.getAddress());
                                    ActNavigator.getInstance().gotoMapForLocation(ChannelDetailAct.this, position1, true);
                                } else {
                                    WebShare webShare = new WebShare();
                                    webShare.setDescription(homeLog.getContent());
                                    webShare.setIcon(homeLog.getFace());
                                    webShare.setTitle(homeLog.getChainTitle());
                                    webShare.setUrl(homeLog.getChainUrl());
                                    ActNavigator.getInstance().goToWebViewAct(ChannelDetailAct.this, webShare);
                                }
                            }
                            break;
                        case R.id.tv_to_focus:
                            onFocus(v, position);
                            break;
                        case R.id.log_tv_centent:
                            // A positive storyId opens the story detail screen; otherwise the post
                            // opens as a log detail by its dairy id.
                            if (homeLog.getStoryId() > 0) {
                                ActNavigator.getInstance().goToFosterStoryDetailAct(ChannelDetailAct.this, FocusFragment.class.getName(), homeLog.getStoryId(), homeLog.getOrderType(), 1);
                            } else {
                                ActNavigator.getInstance().goToLogDetail221Act(ChannelDetailAct.this, FocusFragment.class.getName(), adapter.getItem(position).getDairyId(), 1);
                            }
                            break;
                        case R.id.log_tv_praise:
                            ChickPraise((TextView) v, homeLog, position);
                            break;
                        case R.id.log_tv_comment:
                            showCommentDialog((TextView) v, homeLog, position);
                            break;
                    }
                }

                @Override
                public void onChickTopic(int groupPostion, int childPostion) {

                }
            });
        }
    }

    /**
     * Resets to the first page: page 1, pageSize 15, with only isRefresh set, so loadData requests
     * page 1 with 15 items and replaces mlist.
     */
    private void refreshData() {
        isRefresh = true;
        isLoadMore = false;
        isRefreshAll = false;

        page = 1;
        pageSize = 15;
        loadData();
    }

    /**
     * 动态数据列表
     */
    private int mTotalCount;
    /**
     * Single list shared with whichever adapter is active; created on the first parse, cleared on
     * every load except load-more, and appended to on load-more.
     */
    private List<HomeLog> mlist;

    /**
     * Picks the page from the flags, checked in this order: isLoadMore asks for page+1 (page 2
     * gives 3), isRefreshAll asks for page 1 with totalPagerSize items, and otherwise page with
     * pageSize is used. With no flag set it sends nothing. Offline it toasts, shows the error page
     * and stops the spinner.
     */
    public void loadData() {
        if (NetworkCheck.isConnect(this)) {
            if (isRefresh || isLoadMore || isRefreshAll) {
                int curentPage = 1;
                int curentPageSize = 10;
                if (isLoadMore) {
                    curentPage = page + 1;
                    curentPageSize = pageSize;
                } else if (this.isRefreshAll) {
                    curentPage = 1;
                    curentPageSize = totalPagerSize;
                } else {
                    curentPage = page;
                    curentPageSize = pageSize;
                }

                // The fourth argument is 0 for the all-posts tab and 1 for the essence tab, taken
                // from isMain.
                HttpRequest.getInstance().getChannelLogList(curentPage, curentPageSize, channelId, !isMain ? 1 : 0, new ParseRequestCallBack(this) {

                    // Runs after onParesSuccess has already advanced page for a load-more, so page
                    // here is the page just received.
                    private void ParseData(RequestBaseParse requestBaseParse) {
                        if (mlist == null) {
                            mlist = new ArrayList<HomeLog>();
                        }
                        if (!isLoadMore) {
                            mlist.clear();
                        }
                        // mTotalCount is what onLoadMore compares against page*pageSize to decide
                        // whether more pages exist.
                        mTotalCount = requestBaseParse.getTotalCount();
                        if (isMain && tvCount != null) {
                            tvCount.setText(getString(R.string.channel_all_told, mTotalCount));
                        }
                        // After three pages of 15, totalPagerSize becomes 45, so a later
                        // isRefreshAll reload requests page 1 with 45 items and covers every row
                        // shown.
                        totalPagerSize = page * pageSize;
                        try {
                            List<HomeLog> list = JsonParse.getInstance().parseHomeLogList(requestBaseParse.getResults());
                            if (list != null) {
                                // Overlap removal on load-more: if the last shown row appears at
                                // index idx of the new page, the last idx+1 rows of mlist are
                                // removed before appending. Example: 30 rows, match at idx 1; j=1
                                // removes index 28, then j=0 removes index 28 of the 29 left,
                                // dropping the old rows 28 and 29 that the new page's first two
                                // rows replace.
                                if (isLoadMore && mlist != null && mlist.size() > 0) {
                                    int idx = list.indexOf(mlist.get(mlist.size() - 1));
                                    if (idx > -1) {
                                        for (int j = idx; j >= 0; j--) {
                                            mlist.remove(mlist.size() - 1 - j);
                                        }
                                    }
                                }

                                mlist.addAll(list);
                                // Flags 3 feeds the official-channel adapter and every other flag
                                // feeds UserChannelAdapter, matching the adapter
                                // setDataChannelView created.
                                if (channel.getFlags() == 3) {
                                    mOfficialChannelAdapter.updateView(mlist);
                                } else {
                                    adapter.setData(mlist);
                                }
                            }
                        } catch (Exception e) {
                            // A parse error is only logged; if it happens after the clear, mlist
                            // stays empty for this load.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onParesFailure(String content) {
                        // Keeps rows already shown and only toasts; the full error page appears
                        // only when nothing is displayed.
                        mXRefreshPullView.setComplete();
                        if (mlist != null && mlist.size() > 0) {
                            toast(content);
                        } else {
                            showErrorPage(content);
                        }
                    }

                    @Override
                    public void onNetWorkFailure(String content) {
                        mXRefreshPullView.setComplete();
                        showErrorPage();
                    }

                    @Override
                    public void onFailureNoData(String content) {
                        // An empty reply keeps the current rows visible and only shows the
                        // message.
                        mXRefreshPullView.setComplete();
                        showDataPage();
                        toast(content);
                    }

                    @Override
                    public void onParesSuccess(RequestBaseParse requestBaseParse) {
                        // page advances only for load-more; refresh and reload-all keep the page
                        // number they asked for.
                        if (isLoadMore) {
                            page++;
                        }
                        ParseData(requestBaseParse);
                        if (mXRefreshPullView != null) {
                            mXRefreshPullView.setComplete();
                        }
                        // The flags are cleared only after ParseData, because it reads isLoadMore
                        // to choose between appending and replacing.
                        isRefresh = false;
                        isLoadMore = false;
                        isRefreshAll = false;

                        showDataPage();
                    }

                    @Override
                    public boolean showError404() {
                        return false;
                    }
                });
            }
        } else if (mXRefreshPullView != null) {
            toastNetWorkError();
            showErrorPage();
            mXRefreshPullView.setComplete();
        }

    }

    @Override
    public void onErrorListener() {
        showLoadingPage();
        // The channel is always requested again; the list is also requested directly when the
        // channel has been loaded before.
        refreshChannel();
        if(channel != null){
            loadData();

        }
    }

    /**
     * Builds the tab bar that sits as the second list header. Its views use the same ids as the
     * pinned copy, so onClick serves both copies by id.
     */
    private View setListTitle() {
        View titleView = LayoutInflater.from(this).inflate(R.layout.channel_title_botton, null);
        llMain = (LinearLayout) titleView.findViewById(R.id.ll_main);
        llMain.setOnClickListener(this);
        tvMain = (TextView) titleView.findViewById(R.id.tv_main);
        llEssence = (LinearLayout) titleView.findViewById(R.id.ll_essence);
        llEssence.setOnClickListener(this);
        tvEssence = (TextView) titleView.findViewById(R.id.tv_essence);
        return titleView;
    }

    @Override
    public void onClick(View v) {
        // Tab ids match both the header copy and the pinned copy; tvMain is set only once a
        // non-flags-3 header exists, so tab taps before that are ignored.
        switch (v.getId()) {
            case R.id.ll_main:
                if (tvMain != null) {
                    InitImageView(true);
                }
                break;
            case R.id.ll_essence:
                if (tvMain != null) {
                    InitImageView(false);
                }
                break;
            case R.id.flayout_message:
                ClickMore(v);
                break;
            case R.id.iv_focus:
                onFocus((ImageView) v);
                break;
        }
    }
    /**
     * Opens the top-right popup with share, collect and praise actions; it needs a loaded channel
     * and passes its collect state so the popup can reflect it. Offset: 12dp from the right and
     * 70dp from the top.
     */
    private void ClickMore(View v) {

        if (channel != null) {
            TitlePopWindow pp = new TitlePopWindow(ChannelDetailAct.this, TitlePopWindow.TitleType.CHANNEL_DETAIL, channel.getIsCollect());
            pp.setPopCallBack(new PopCallBack(this) {
                @Override
                public void onShare() {
                    WebShare webShare = new WebShare();
                    webShare.setTitle(getString(R.string.share_text_channelname, channel.getTitle()));
                    webShare.setDescription(channel.getDescription());
                    webShare.setIcon(channel.getIconPressed());
                    // Both the shared link and the bookmark use the share base URL with the
                    // channel id appended.
                    webShare.setUrl(HttpURL.getInstance().getShareChannelUrl() + channel.getChannelId());
                    webShare.setDefaultTitle(getString(R.string.share_channel_banner_title));
                    webShare.setDefaultDescription(getString(R.string.share_channel_banner_description));
                    UmengApi.getInstance().share(ChannelDetailAct.this.getActivity(), webShare);
                }

                @Override
                public void onCollect() {
                    Bookmark bookmark = new Bookmark();
                    bookmark.setTitle(channel.getTitle());
                    bookmark.setContent(channel.getDescription());
                    bookmark.setIcon(channel.getIcon());
                    bookmark.setUrl(HttpURL.getInstance().getShareChannelUrl() + channel.getChannelId());
                    HttpRequest.getInstance().addBookmark(ChannelDetailAct.this, bookmark);
                }

                @Override
                public void onPraise() {
                    // Praise in the popup toggles following through the header's follow button.
                    onFocus(ivFocus);
                }
            });
            pp.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, DisplayUtil.dip2px(this, 12), DisplayUtil.dip2px(this, 70));
        } else {
            toast(R.string.data_exception);
        }
    }

    /**
     * Toggles following for the whole channel and requires login. Flags-3 channels follow the
     * owner through setAttention; others call collectChannel. The request value is 1 when
     * isCollect <= 0, else 0. Example: isCollect 0 sends 1; on success the button goes INVISIBLE
     * and isCollect becomes 1.
     */
    private void onFocus(final ImageView v) {
        if (!UserManage.getInstance().isLogin()) {
            toast("您还没有登录哦~");
            return;
        }
        showWaitingProgress();

        if (channel.getFlags() == 3) {
            HttpRequest.getInstance().setAttention(channel.getIsCollect() <= 0 ? 1 : 0, channel.getOwenerId(), new ParseRequestCallBack(ChannelDetailAct.this) {

                @Override
                public void onParesSuccess(RequestBaseParse requestBaseParse) {
                    toast(R.string.operate_success);
                    // The local state flips only after the server accepts; isCollect is read
                    // before being changed to choose which way to flip.
                    if (channel.getIsCollect() > 0) {
                        v.setVisibility(View.VISIBLE);
                        v.setImageResource(R.drawable.botton_pindao_weiguanzhu_guanzhu);
                        channel.setIsCollect(0);
                    } else {
                        v.setVisibility(View.INVISIBLE);
                        v.setImageResource(R.drawable.botton_quxiao);
                        channel.setIsCollect(1);
                    }
                    toast("操作成功");
                }

                @Override
                public void onFailureNoData(String content) {
                    toast(content);
                }


                @Override
                public void onParesFailure(String content) {
                    toast(content);
                }

                @Override
                public void onNetWorkFailure(String content) {
                    toastNetWorkTimeOutError();
                }
            });

        } else {
            HttpRequest.getInstance().collectChannel(channel.getChannelId(), channel.getIsCollect() <= 0 ? 1 : 0, new ParseRequestCallBack(ChannelDetailAct.this) {

                @Override
                public void onParesSuccess(RequestBaseParse requestBaseParse) {
                    if (channel.getIsCollect() > 0) {
                        v.setVisibility(View.VISIBLE);
                        v.setImageResource(R.drawable.botton_pindao_weiguanzhu_guanzhu);
                        channel.setIsCollect(0);
                    } else {
                        v.setVisibility(View.INVISIBLE);
                        v.setImageResource(R.drawable.botton_quxiao);
                        channel.setIsCollect(1);
                    }
                    toast("操作成功");
                    // Result code 6 reaches the activity that started this screen when it
                    // finishes, telling it the collect state changed.
                    setResult(6);
                }

                @Override
                public void onFailureNoData(String content) {
                    toast(content);
                }

                @Override
                public void onParesFailure(String content) {
                    toast(content);
                }

                @Override
                public void onNetWorkFailure(String content) {
                    toastNetWorkTimeOutError();
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops playback of the user adapter's video when the screen leaves the foreground.
        if(adapter != null && adapter.getmVideoView()!=null){
            adapter.stopVideo();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header views, so subtracting the header count gives the adapter
        // index. Example: a user channel has two headers, so tapping position 2 opens item 0.
        int tempPosition = position - mlv.getHeaderViewsCount();
        selectPos = tempPosition;
         if (adapter != null ) {
            // Taps on the row that owns the current video are ignored; flags 2 opens an article
            // detail and every other value opens a log detail.
            if (adapter.getCurrentIndex() != tempPosition){
                HomeLog homeLog = adapter.getItem(tempPosition);
                if(homeLog.getFlags() == 2){
                    ActNavigator.getInstance().gotoArticleDetailAct(ChannelDetailAct.this, homeLog.getDairyId());
                }else {
                    ActNavigator.getInstance().goToLogDetail221Act(ChannelDetailAct.this, ChannelDetailMainFragment.class.getName(), homeLog.getDairyId(), -1);
                }
            }
        }else if( mOfficialChannelAdapter != null && mOfficialChannelAdapter.getList() != null){
                HomeLog homeLog = mOfficialChannelAdapter.getItem(tempPosition);
                if(homeLog.getFlags() == 2){
                    ActNavigator.getInstance().gotoArticleDetailAct(ChannelDetailAct.this, homeLog.getDairyId());
                }else {
                    ActNavigator.getInstance().goToLogDetail221Act(ChannelDetailAct.this, ChannelDetailMainFragment.class.getName(), homeLog.getDairyId(), -1);
                }
        }
    }

    /**
     * 切换全部动态/精华标签的样式，并重新加载列表
     */
    private void InitImageView(boolean isMain) {
        // No-op when the chosen tab is already active; otherwise both copies of the tabs are
        // styled (active white, inactive yellow) and the list reloads with isRefresh, which
        // replaces mlist.
        if (isMain == this.isMain) {
            return;
        }
        if (isMain) {
            tvMain.setTextColor(ContextCompat.getColor(ChannelDetailAct.this, R.color.white));
            tvTitleMain.setTextColor(ContextCompat.getColor(ChannelDetailAct.this, R.color.white));
            tvEssence.setTextColor(ContextCompat.getColor(ChannelDetailAct.this, R.color.yellow));
            tvTitleEssence.setTextColor(ContextCompat.getColor(ChannelDetailAct.this, R.color.yellow));

            llTitleMain.setBackgroundResource(R.drawable.bg_top_left_border_radius_white_4);
            llMain.setBackgroundResource(R.drawable.bg_top_left_border_radius_white_4);
            llTitleEssence.setBackgroundResource(R.drawable.bg_top_right_border_radius_white_4_white);
            llEssence.setBackgroundResource(R.drawable.bg_top_right_border_radius_white_4_white);
        } else {
            tvMain.setTextColor(ContextCompat.getColor(ChannelDetailAct.this, R.color.yellow));
            tvTitleMain.setTextColor(ContextCompat.getColor(ChannelDetailAct.this, R.color.yellow));
            tvEssence.setTextColor(ContextCompat.getColor(ChannelDetailAct.this, R.color.white));
            tvTitleEssence.setTextColor(ContextCompat.getColor(ChannelDetailAct.this, R.color.white));

            llTitleMain.setBackgroundResource(R.drawable.bg_top_left_border_radius_white_4_white);
            llMain.setBackgroundResource(R.drawable.bg_top_left_border_radius_white_4_white);
            llTitleEssence.setBackgroundResource(R.drawable.bg_top_right_border_radius_white_4);
            llEssence.setBackgroundResource(R.drawable.bg_top_right_border_radius_white_4);
        }
        // isMain is updated before loadData because the request's tab argument is read from it.
        this.isMain = isMain;
        this.isRefresh = true;
        showWaitingProgress();
        loadData();
    }

    /**
     * Fills the flags-3 header. The cover and its overlay are screen width by half width (1080
     * gives 1080x540); the info row, avatar and count are pushed down to width/2 minus 20dp, 50dp
     * and 35dp so they overlap the cover's lower edge. The follow icon is visible only while not
     * collected.
     */
    public void setTitleHeaderView(FocusChannel channel) {
        if (mHeardView != null && channel != null) {
            ImageView iv_image = (ImageView) mHeardView.findViewById(R.id.iv_image);
            RelativeLayout iv_zhezhao = (RelativeLayout) mHeardView.findViewById(R.id.iv_zhezhao);
            TextView tv_title = (TextView) mHeardView.findViewById(R.id.tv_title);
            ivFace = (FaceImageView) mHeardView.findViewById(R.id.iv_face);
            LinearLayout ll = (LinearLayout) mHeardView.findViewById(R.id.ll);
            // tvCount is the view loadData fills with the total count while the all-posts tab is
            // active.
            tvCount = (TextView) mHeardView.findViewById(R.id.tv_count);
            TextView tv_subhead = (TextView) mHeardView.findViewById(R.id.tv_subhead);
            ivFocus = (ImageView) mHeardView.findViewById(R.id.iv_focus);
            ivFocus.setOnClickListener(this);

            iv_image.getLayoutParams().width = getWidth();
            iv_image.getLayoutParams().height = getWidth() / 2;

            iv_zhezhao.getLayoutParams().width = getWidth();
            iv_zhezhao.getLayoutParams().height = getWidth() / 2;

            ImageUtil.getInstance().getImage(ChannelDetailAct.this, channel.getIconPressed(), iv_image);
            ImageUtil.getInstance().getCircleImage(ChannelDetailAct.this, channel.getIcon(), ivFace.getImageView(), R.drawable.icon_people_head);


            FrameLayout.LayoutParams paramsll = (FrameLayout.LayoutParams) ll.getLayoutParams();
            paramsll.setMargins(0, getWidth() / 2 - DisplayUtil.dip2px(ChannelDetailAct.this, 20), 0, 0);
            ll.setLayoutParams(paramsll);

            FrameLayout.LayoutParams paramsFace = (FrameLayout.LayoutParams) ivFace.getLayoutParams();
            paramsFace.setMargins(0, getWidth() / 2 - DisplayUtil.dip2px(ChannelDetailAct.this, 50), 0, 0);

            FrameLayout.LayoutParams paramstvcount = (FrameLayout.LayoutParams) tvCount.getLayoutParams();
            paramstvcount.setMargins(0, getWidth() / 2 - DisplayUtil.dip2px(ChannelDetailAct.this, 35), DisplayUtil.dip2px(ChannelDetailAct.this, 16), 0);
            if (!StringUtil.isEmpty(channel.getTitle())) {
                tv_title.setText(StringUtil.textLetterSpacing(channel.getTitle()));
            }
            if (!StringUtil.isEmpty(channel.getDescription())) {
                tv_subhead.setText(channel.getDescription());
            }
            if (this.channel.getIsCollect() <= 0) {
                ivFocus.setVisibility(View.VISIBLE);
                ivFocus.setImageResource(R.drawable.guanzhu);
            } else {
                ivFocus.setVisibility(View.INVISIBLE);
                ivFocus.setImageResource(R.drawable.guanzhu_quxiao);
            }
        }
    }

    /**
     * Inflates the user-channel header; keeping it in mHeardView makes setDataChannelView add the
     * headers only once.
     */
    private View initUserChannelView() {
        channelView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.channel_detail_title, null);
        mHeardView = channelView;
        return mHeardView;
    }

    /**
     * Rebinds the header views on every channel load. Tapping the head image opens the channel's
     * banner link only when one is set, logging an analytics event first.
     */
    protected void setChannelView() {
        mHeardView.setPadding(0, 0, 0, DisplayUtil.dip2px(ChannelDetailAct.this, 10));
        iv = (ImageView) mHeardView.findViewById(R.id.iv_image);
        tvTitle = (TextView) mHeardView.findViewById(R.id.tv_title);
        ivFocus = (ImageView) mHeardView.findViewById(R.id.iv_focus);
        tvDesc = (TextView) mHeardView.findViewById(R.id.tv_desc);
        tvComment = (TextView) mHeardView.findViewById(R.id.tv_comment);
        tvPraise = (TextView) mHeardView.findViewById(R.id.tv_praise);
        ivHeadImage = (ImageView) mHeardView.findViewById(R.id.headView);
        llAddView = (LinearLayout) mHeardView.findViewById(R.id.ll_addView);
        banner = (ImageView) mHeardView.findViewById(R.id.banner);

        ivFocus.setOnClickListener(this);
        ivHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (channel != null && !StringUtil.isEmpty(channel.getBannerSkipUrl())) {
                    WebShare webShare = new WebShare();
                    webShare.setUrl(channel.getBannerSkipUrl());
                    webShare.setIcon(channel.getBanner());
                    webShare.setTitle(channel.getBannerTitle());
                    webShare.setDescription(channel.getBannerDes());
                    webShare.setDefaultTitle(getString(R.string.share_channel_banner_title));
                    webShare.setDefaultDescription(getString(R.string.share_channel_banner_description));
                    UMengMobclickAgent.getInstance().event_channel_click_banner(ChannelDetailAct.this);
                    ActNavigator.getInstance().gotoUrlAct(ChannelDetailAct.this, webShare);
                }
            }
        });
    }

    /**
     * 圈子对应的banner
     */
    private void getBannerView() {
        // Requests the "channel_banner" list and uses only its first entry; the height is width
        // times its scale, so 1080 wide at scale 0.3 gives 324. Every failure path hides the
        // banner.
        HttpRequest.getInstance().getBannerUrl("channel_banner", new ParseRequestCallBack(getActivity()) {

            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                final List<Banner> bannerList = JSONUtil.getInstance().JsonToJavaS(requestBaseParse.getResults(), Banner.class);
                if (bannerList != null && bannerList.size() > 0) {
                    banner.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
                    params.width = getWidth();
                    params.height = (int) (getWidth() * bannerList.get(0).getScale());
                    banner.setLayoutParams(params);
                    ImageUtil.getInstance().getImage(ChannelDetailAct.this, bannerList.get(0).getImage(), banner);
                    banner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Banner banner = bannerList.get(0);
                            // Only a non-empty skip URL opens the share web view, after an
                            // analytics event.
                            if (bannerList != null && !StringUtil.isEmpty(bannerList.get(0).getSkipUrl())) {
                                UMengMobclickAgent.getInstance().event_main_click_banner(ChannelDetailAct.this.getActivity());

                                WebShare webShare = new WebShare();
                                webShare.setTitle(banner.getTitle());
                                webShare.setDescription(banner.getDes());
                                webShare.setUrl(banner.getSkipUrl());
                                webShare.setIcon(banner.getImage());
                                ActNavigator.getInstance().goToWebViewShareAct(ChannelDetailAct.this.getActivity(), webShare);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailureNoData(String content) {
                banner.setVisibility(View.GONE);
            }

            @Override
            public void onNetWorkFailure(String content) {
                banner.setVisibility(View.GONE);
            }

            @Override
            public void onParesFailure(String content) {
                banner.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Inflates the flags-3 header and stores it in mHeardView, which stops later loads from adding
     * it again.
     */
    private View initTitleHeaderView(){
        mHeardView = getLayoutInflater().inflate(R.layout.heard_officalchannel_title, null);
        return mHeardView;
    }

    /**
     * Runs on every successful channel parse; headers are added only while mHeardView is null, and
     * each adapter is created once. Flags 3 gets one header, the official adapter and no pinned
     * tabs; other channels get an info header plus a tab header, bulletins, follow state, banner
     * and UserChannelAdapter.
     */
    private void setDataChannelView() {
        if (channel != null) {
            if (channel.getFlags() == 3) {
                llTitleLayout.setVisibility(View.GONE);
                // An empty title falls back to the official-channel string resource.
                tvTitleBar.setText(StringUtil.isEmpty(channel.getTitle()) ? getString(R.string.official_channel_detail) : channel.getTitle());
                if (mHeardView  == null) {
                    mlv.addHeaderView(initTitleHeaderView(), null, false);
                }
                setTitleHeaderView(channel);

                if(mOfficialChannelAdapter == null) {
                    mOfficialChannelAdapter = new OfficialChannelDetailAdapter(this,mlist);
                    mOfficialChannelAdapter.setChildOnChickView(new ChildStoryOnChickView() {
                        @Override
                        public void onChick(View v, int position) {
                            HomeLog homeLog = mOfficialChannelAdapter.getItem(position);
                            switch (v.getId()) {
                                case R.id.tv_praise:
                                    if(homeLog.getIsPraised()>0){
                                        UMengMobclickAgent.getInstance().event_community_channel_list_praise_cancel(ChannelDetailAct.this);
                                    }else {
                                        UMengMobclickAgent.getInstance().event_community_channel_list_praise(ChannelDetailAct.this);
                                    }
                                    ChickPraise((TextView) v, homeLog, position);
                                    break;
                            }
                        }

                        @Override
                        public void onChickTopic(int groupPostion, int childPostion) {

                        }
                    });
                    mlv.setAdapter(mOfficialChannelAdapter);

                }

            } else {
                tvTitleBar.setText(channel.getTitle());
                if (mHeardView == null) {
                    mlv.addHeaderView(initUserChannelView(), null, false);
                    titleView = setListTitle();
                    mlv.addHeaderView(titleView, null, false);
                }
                setChannelView();
                tvTitle.setText(channel.getTitle());
                tvDesc.setText(channel.getDescription());
                tvComment.setText("" + channel.getArticleCount());
                tvPraise.setText("" + channel.getCollectCount());

                if (channel.getChannelBulletin() != null && channel.getChannelBulletin().size() >= 0) {
                    // Bulletin rows are rebuilt from scratch so repeated refreshes do not stack
                    // duplicates; only entries with isShow 1 are drawn, and only the first drawn
                    // one gets the iv_tab marker.
                    llAddView.removeAllViews();
                    isShowZhiDIng = true;
                    for (int i = 0; i < channel.getChannelBulletin().size(); i++) {
                        if (channel.getChannelBulletin().get(i).getIsShow() == 1) {
                            View view = LayoutInflater.from(ChannelDetailAct.this).inflate(R.layout.channel_add_view, null, false);
                            View ivTab = view.findViewById(R.id.iv_tab);
                            ((TextView) view.findViewById(R.id.tv_title)).setText(channel.getChannelBulletin().get(i).getTitle());
                            if (isShowZhiDIng) {
                                ivTab.setVisibility(View.VISIBLE);
                                isShowZhiDIng = false;
                            } else {
                                ivTab.setVisibility(View.GONE);
                            }
                            // The tag is the index in the full bulletin list, not the drawn index,
                            // so a tap finds the right entry even when hidden ones were skipped.
                            view.setTag(i);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int pos = (Integer) v.getTag();
                                    ChannelBulletin channelBulletin = channel.getChannelBulletin().get(pos);
                                    WebShare webShare = new WebShare();
                                    webShare.setDescription(channelBulletin.getContent());
                                    webShare.setTitle(channelBulletin.getTitle());
                                    webShare.setUrl(channelBulletin.getLink());

                                    // isRedirect 0 opens the in-app web view with type 6; any
                                    // other value goes through gotoUrlAct.
                                    if (channelBulletin.getIsRedirect() == 0) {
                                        webShare.setType(6);
                                        ActNavigator.getInstance().goToWebViewAct(ChannelDetailAct.this, webShare);
                                    } else {
                                        ActNavigator.getInstance().gotoUrlAct(ChannelDetailAct.this, webShare);
                                    }
                                }
                            });
                            llAddView.addView(view);
                        }
                    }
                }

                if (channel.getIsCollect() <= 0) {
                    ivFocus.setVisibility(View.VISIBLE);
                    ivFocus.setImageResource(R.drawable.botton_pindao_weiguanzhu_guanzhu);
                } else {
                    ivFocus.setVisibility(View.INVISIBLE);
                }
                ImageUtil.getInstance().getImage(ChannelDetailAct.this, channel.getIcon(), iv);
                if (!StringUtil.isEmpty(channel.getBanner())) {//加载背景图片
                    ivHeadImage.setVisibility(View.VISIBLE);
                    // URLs containing ".gif" anywhere load through a Glide drawable target so they
                    // can animate; others load as a static image with the default channel
                    // placeholder.
                    if (channel.getBanner().contains(".gif")) {
                        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(ivHeadImage) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                super.onResourceReady(resource, animation);
                            }
                        };
                        ImageUtil.getInstance().getGifImage(ChannelDetailAct.this, channel.getBanner(), imageViewTarget);
                    } else {
                        ImageUtil.getInstance().getImage(ChannelDetailAct.this, channel.getBanner(), ivHeadImage, R.drawable.icon_channel_default);
                    }
                } else {
                    ivHeadImage.setVisibility(View.GONE);
                }

                // The adapter is created once, with its child-click handler; later channel loads
                // only notify it, and setViewTab(2) is applied every time.
                if (adapter == null) {
                    adapter = new UserChannelAdapter(ChannelDetailAct.this, mlist);
                    mlv.setAdapter(adapter);
                    LogAdapterChildClickCall();
                } else {
                    adapter.notifyDataSetChanged();
                }
                adapter.setViewTab(2);
            }
        }
    }

    /**
     * Sets tvTop and isInChannel together. With no channel the button is hidden. With a channel it
     * shows when the user has a non-empty identity, and otherwise only when operateFlags <= 0.
     */
    private void showTvTop(){
        if(channel == null){
            if (channel == null || channel.getOperateFlags()  > 0) {
                isInChannel = false;
                tvTop.setVisibility(View.GONE);
            } else {
                isInChannel = true;
                tvTop.setVisibility(View.VISIBLE);
            }
        }else {
            if (!StringUtil.isEmpty(getUserInstance().getUserInfo().getIdentity())) {
                isInChannel = true;
                tvTop.setVisibility(View.VISIBLE);
            } else {
                if (channel.getOperateFlags()  > 0) {
                    isInChannel = false;
                    tvTop.setVisibility(View.GONE);
                } else {
                    isInChannel = true;
                    tvTop.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 65288 goes to the superclass only for result 65301 or RESULT_OK. Any other
        // request with RESULT_OK and a true isCallbackRefresh extra triggers a full refresh.
        if (requestCode == 65288) {
            if (resultCode == 65301 || resultCode == RESULT_OK) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == RESULT_OK) {
            if (data != null && data.getBooleanExtra("isCallbackRefresh", false)) {
                onRefresh();
            }
        }
    }

    /**
     * Follows or unfollows a row's author and requires login. States 0 and 2 send 1, and any other
     * state sends 0; for example, state 1 sends 0.
     */
    private void onFocus(final View v, final int position) {
        if (!UserManage.getInstance().isLogin()) {
            toast(R.string.you_unlogin);
            return;
        }
        int state = adapter.getItem(position).getAttentionState();
        int flag = state != 0 && state != 2 ? 0 : 1;

        HttpRequest.getInstance().setAttention(flag, adapter.getItem(position).getUserId(), new ParseRequestCallBack(ChannelDetailAct.this) {

            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                toast(R.string.operate_success);
                try {
                    JSONObject object = new JSONObject(requestBaseParse.getRequestResult());
                    // The server's attentionState is applied to every loaded row by the same
                    // userId, so all of that author's posts update together.
                    int flag = object.getInt("attentionState");
                    HomeLog homeLog = adapter.getItem(position);
                    if (adapter.getList() != null) {
                        for (HomeLog log : adapter.getList()) {
                            if (log.getUserId() == homeLog.getUserId()) {
                                log.setAttentionState(flag);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailureNoData(String content) {
                toast(content);
            }

            @Override
            public void onParesFailure(String content) {
                toast(content);
            }

            @Override
            public void onNetWorkFailure(String content) {
                toastNetWorkTimeOutError();
            }
        });
    }

    /**
     * Toggles praise on a post after a login check; the request praises when isPraised is 0 or
     * less. adapter being null selects the official adapter's row. On success the count line reads
     * log after the flag line ran; when log is that same row object, the flag has already flipped,
     * so 0 with count 4 becomes 1 with count 5.
     */
    private void ChickPraise(final TextView tvPraise, final HomeLog log, final int position) {
        if (!UserManage.getInstance().isLogin()) {
            showHintLoginDialog(ChannelDetailAct.this);
            return;
        }
        showWaitingProgress();
        boolean isPraise = log.getIsPraised() > 0 ? false : true;
        HttpRequest.getInstance().getHomeLogToPraise(isPraise, log.getDairyId(), new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                Log.e("onParesSuccess", "成功");
                if(adapter == null){
                    mOfficialChannelAdapter.getItem(position).setIsPraised(log.getIsPraised() > 0 ? 0 : 1);
                    mOfficialChannelAdapter.getItem(position).setPraiseCount(log.getIsPraised() > 0 ? mOfficialChannelAdapter.getItem(position).getPraiseCount() + 1 : mOfficialChannelAdapter.getItem(position).getPraiseCount() - 1);
                    if (mOfficialChannelAdapter.getItem(position).getIsPraised() > 0) {
                        // The like icon needs explicit bounds because setCompoundDrawables, unlike
                        // the intrinsic-bounds variant, draws nothing without them.
                        Drawable dm = getResources().getDrawable(R.drawable.icon_main_diary_like_pressed);
                        dm.setBounds(0, 0, dm.getIntrinsicWidth(), dm.getIntrinsicHeight());
                        tvPraise.setCompoundDrawables(dm, null, null, null);
                    } else {
                        Drawable dm = getResources().getDrawable(R.drawable.icon_main_diary_like);
                        dm.setBounds(0, 0, dm.getIntrinsicWidth(), dm.getIntrinsicHeight());
                        tvPraise.setCompoundDrawables(dm, null, null, null);
                    }
                    tvPraise.setText(StringUtil.isEmpty(Integer.valueOf(mOfficialChannelAdapter.getItem(position).getPraiseCount())) ? "赞" : "" + mOfficialChannelAdapter.getItem(position).getPraiseCount());
                    closeProgress();
                }else {
                    adapter.getItem(position).setIsPraised(log.getIsPraised() > 0 ? 0 : 1);
                    adapter.getItem(position).setPraiseCount(log.getIsPraised() > 0 ? adapter.getItem(position).getPraiseCount() + 1 : adapter.getItem(position).getPraiseCount() - 1);
                    if (adapter.getItem(position).getIsPraised() > 0) {
                        Drawable dm = getResources().getDrawable(R.drawable.icon_main_diary_like_pressed);
                        dm.setBounds(0, 0, dm.getIntrinsicWidth(), dm.getIntrinsicHeight());
                        tvPraise.setCompoundDrawables(dm, null, null, null);
                    } else {
                        Drawable dm = getResources().getDrawable(R.drawable.icon_main_diary_like);
                        dm.setBounds(0, 0, dm.getIntrinsicWidth(), dm.getIntrinsicHeight());
                        tvPraise.setCompoundDrawables(dm, null, null, null);
                    }
                    tvPraise.setText(StringUtil.isEmpty(Integer.valueOf(adapter.getItem(position).getPraiseCount())) ? "赞" : "" + adapter.getItem(position).getPraiseCount());
                    closeProgress();
                }
            }

            @Override
            public void onFailureNoData(String content) {

            }

            @Override
            public void onParesFailure(String content) {
                toast(content);
                Log.e("onParesFailure", content);
                closeProgress();
            }

            @Override
            public void onNetWorkFailure(String content) {
                toastNetWorkTimeOutError();
                closeProgress();
            }
        });
    }

    /**
     * Opens the comment input after a login check. Submitting dismisses and sends; dismissing
     * saves the typed text as a draft keyed by the post's dairy id.
     */
    private void showCommentDialog(final TextView tvComment, final HomeLog log, final int position) {
        if (!UserManage.getInstance().isLogin()) {
            showHintLoginDialog(ChannelDetailAct.this);
            return;
        }
        final InputFaceDialog lcd = new InputFaceDialog(ChannelDetailAct.this);
        lcd.setOnCommentEditText(new LogCommentDialog.CommentEditText() {
            @Override
            public void OnCommentEditText(EditText et) {
                lcd.dismiss();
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
    }

    /**
     * Blank text after trimming is rejected before any request. It is sent with reply target -1;
     * on success the row's comment count goes up by one and the saved draft is cleared.
     */
    private void ChickComment(final TextView tvComment, EditText et, final int dairyId, final int position) {
        if (StringUtil.isEmpty(et.getText().toString().trim())) {
            toast(R.string.evaluation_null);
            return;
        }
        showWaitingProgress();
        HttpRequest.getInstance().getHomeLogToComment(dairyId, -1, et.getText().toString().trim(), new ParseRequestCallBack(this) {
            @Override
            public void onFailureNoData(String content) {

            }

            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                toast(R.string.evaluation_success);
                adapter.getItem(position).setCommentCount(adapter.getItem(position).getCommentCount() + 1);
                tvComment.setText("" + adapter.getItem(position).getCommentCount());
                UserManage.getInstance().setHomeLogComment(dairyId + "", "");
                closeProgress();
            }

            @Override
            public void onParesFailure(String content) {
                toast(content);
                closeProgress();
            }

            @Override
            public void onNetWorkFailure(String content) {
                toastNetWorkTimeOutError();
                closeProgress();
            }
        });
    }




    /**
     * Estimates the list's scroll offset by assuming every row is as tall as the first visible
     * one: -top + firstVisible * height. Example: position 2, height 300 and top -50 give 650; an
     * empty list gives 0.
     */
    public int getScrollY() {
        View c = mlv.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = mlv.getFirstVisiblePosition();
        int top = c.getTop();

        return -top + firstVisiblePosition * c.getHeight();
    }
    @Override
    public void onRefresh() {
        // Reloads the first page of posts and also refetches the channel, so header counts and
        // bulletins update too.
        refreshData();
        refreshChannel();
    }

    @Override
    public void onLoadMore() {
        // Loads more only while rows remain: with 40 total and 15 per page, page 2 (30) loads,
        // while page 3 (45) toasts that there is no more data and stops the spinner.
        if (mTotalCount > page * pageSize) {
            isRefresh = false;
            isRefreshAll = false;
            isLoadMore = true;
            loadData();
        } else {
            toast(R.string.no_more_data);
            mXRefreshPullView.setComplete();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Image requests pause during a fling and resume when the list is idle or being dragged.
        switch (scrollState) {
            // 当不滚动时
            case SCROLL_STATE_IDLE:
                // 图片加载
                ImageUtil.getInstance().resumeRequests(this);
                break;
            // 当滚动时
            case SCROLL_STATE_TOUCH_SCROLL:
                ImageUtil.getInstance().resumeRequests(this);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                ImageUtil.getInstance().pauseRequests(this);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Alpha is 0.8 times the scroll offset; past 255 (an offset above about 319) or once the
        // first row is off screen, the bar becomes opaque, shows the title and switches to the
        // plain icons. Example: an offset of 200 gives alpha 160.
        if (0.8 * getScrollY() > 255||firstVisibleItem > 0) {
            tvTitleBar.setText(channel.getTitle());
            mTitleActionBar.getBackground().mutate().setAlpha(255);
            statusView.getBackground().mutate().setAlpha(255);
            ivGoBack.setImageResource(R.drawable.icon_introdution_button_back);
            ivShark.setImageResource(R.drawable.icon_introdution_button_share);
        }else {
            tvTitleBar.setText("");
            mTitleActionBar.getBackground().mutate().setAlpha((int) (0.8 * getScrollY()));
            statusView.getBackground().mutate().setAlpha((int) (0.8 * getScrollY()));
            ivGoBack.setImageResource(R.drawable.icon_introdution_button_back_round);
            ivShark.setImageResource(R.drawable.icon_introdution_button_share_round);
        }

        // Pinned tabs and video handling apply only to user channels; the pinned bar shows once
        // the top header's bottom edge reaches the action bar's height.
        if (adapter != null) {
            //是否处于总标题栏下面
            if (firstVisibleItem > 0 || view.getChildAt(0).getBottom() <= mTitleActionBar.getMeasuredHeight()) {
                llTitleLayout.setVisibility(View.VISIBLE);
            } else {
                llTitleLayout.setVisibility(View.GONE);
            }
            // Stops the playing video once its row leaves the screen: when its list position
            // (index plus header count) is above the first visible item, or its index is past the
            // last visible position minus the header count.
            if (adapter.getCurrentIndex() != -1 && (adapter.getCurrentIndex()  + mlv.getHeaderViewsCount()< firstVisibleItem
                    || adapter.getCurrentIndex() > (mlv.getLastVisiblePosition() - mlv.getHeaderViewsCount()))) {
                adapter.stopVideo();
            }
        }
    }

    protected boolean isShow;
    private ImageView ivHeadImage,iv,ivFocus,banner;
    private TextView tvDesc,tvComment,tvPraise,tvTitle,tvCount;
    private LinearLayout llAddView;
    protected TextView tvTop;//置顶
    private boolean isShowZhiDIng = true;//是否是置顶
    /**
     * Non-null only for non-flags-3 channels; several methods test it for null to tell which kind
     * of channel is shown.
     */
    private UserChannelAdapter adapter;
    /**
     * Non-null only for flags-3 channels; created once in setDataChannelView.
     */
    private OfficialChannelDetailAdapter mOfficialChannelAdapter;
    private View titleView;
    private LinearLayout llMain, llEssence,channelView;//全部动态,精华

    private TextView tvMain, tvEssence;
    private FaceImageView ivFace;
    /**
     * Null until the first successful channel parse; replaced on every refreshChannel success.
     */
    public FocusChannel channel;

    /**
     * The detail action bar whose background alpha onScroll drives from 0 to 255.
     */
    private LinearLayout mTitleActionBar;
    TextView tvTitleBar;
    ImageView ivGoBack,ivShark;
    View statusView;
    /**
     * Number of the last page loaded; raised only by a successful load-more and reset to 1 by
     * refreshData.
     */
    private int page = 1;
    private int pageSize = 15;//每页条数
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    /**
     * Row count a reload-all requests, recomputed as page * pageSize after each successful load.
     */
    int totalPagerSize = 15;
    private boolean isRefreshAll = false;
    /**
     * Root of the first list header; non-null means the headers were already added to the list.
     */
    View mHeardView;
    int selectPos = -1;
    /**
     * True selects the all-posts tab, sent as 0 in list requests; false selects essence, sent as
     * 1.
     */
    private boolean isMain = true;//main,精华




    /**
     * Mirrors tvTop's visibility, as set in showTvTop.
     */
    protected boolean isInChannel = true;


}
