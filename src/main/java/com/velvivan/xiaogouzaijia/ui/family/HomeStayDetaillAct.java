/*
 * Shows one channel's detail screen: a banner header, a two-tab switcher and a paged list of
 * HomeLog entries. initView finds the views and ends with getIntentData, which fetches the
 * channel; once it arrives, the list headers are built from it and loadData requests the first
 * page of the selected tab. The switcher exists twice, once as a list header and once as a bar
 * pinned above the list; InitImageView styles both copies alike, and onScroll shows the pinned
 * copy once the header scrolls away while fading in the action bar. The paging fields are shared
 * by onRefresh, onLoadMore, the login event and the request callback.
 */
package com.velvivan.xiaogouzaijia.ui.family;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.object.personal.Bookmark;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UmengApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.family.adapter.HomeStayAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.FocusChannel;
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

/**
 * Description 家庭寄养
 */
public class HomeStayDetaillAct extends AppActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XRefreshPullView.OnRefreshListener, AbsListView.OnScrollListener {

    /**
     * Null until the channel request succeeds; setDataChannelView, loadData, the share popup and
     * onFocus all read it.
     */
    public FocusChannel channel;
    /**
     * Overwritten in getIntentData with the intent extra, which becomes -1 when the extra is
     * missing.
     */
    protected int channelId = 1;

    private XRefreshPullView mXRefreshPullView;
    private LinearLayout mTitleActionBar;
    private HomeStayAdapter mHomeStayAdapter;
    View mHeardView;
    TextView tvTitleBar;
    ImageView ivGoBack;
    ImageView ivShark;
    private ListView mlv;
    private LinearLayout llTitleLayout;
    protected TextView tvTop;

    private LinearLayout llMain;
    private TextView tvMain;
    private View vMain;

    private LinearLayout llEssence;
    private TextView tvEssence;
    private View vEssence;

    private LinearLayout llTitleMain;
    private TextView tvTitleMain;
    private View vTitleMain;

    private LinearLayout llTitleEssence;
    private TextView tvTitleEssence;
    private View vTitleEssence;

    private ImageView ivHeadImage;

    /**
     * Stays null until the first page response is parsed, where it is created and then refilled in
     * place on each response.
     */
    private List<HomeLog> mlist;
    /**
     * Number of the last page loaded into mlist; it advances only when a load-more response
     * succeeds.
     */
    private int page = 1;
    private int pageSize = 15;
    private boolean isLoadMore = false;
    boolean hasMore = true;
    /**
     * Page size sent with every list request.
     */
    int currentPageSize = 15;
    /**
     * Number of the page most recently requested; loadData compares it with page + 1 to tell
     * whether the next page has already been requested.
     */
    int currenPage = pageSize;
    /**
     * True selects the first channel tab, false the second; it picks which tab id loadData sends.
     */
    private boolean isMain = true;

    /**
     * 刷新频道信息
     */
    private void refreshChannel() {
        // On success the channel is parsed and its first page is loaded at once, so both requests
        // run in sequence from a single call.
        HttpRequest.getInstance().getChannelInfo(channelId, new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse rbp) {
                ParseData(rbp.getRequestResult());
                loadData();
            }

            @Override
            public void onParesFailure(String errorMsg) {
                showEmptyPage(errorMsg);
            }


            @Override
            public void onFailureNoData(String errorMsg) {
                showEmptyPage(errorMsg);
            }

            @Override
            public void onNetWorkFailure(String errorMsg) {
                showErrorPage();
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
     * Parses the channel JSON into the channel field and builds the views that depend on it.
     */
    private void ParseData(String result) {
        channel = JSONUtil.getInstance().JsonToJava(result, FocusChannel.class);
        setDataChannelView();
    }

    /**
     * Each call adds two more headers, the banner first and then the tab switcher, so the banner
     * always sits above the tabs.
     */
    private void setDataChannelView() {
        if (channel != null) {
            mlv.addHeaderView(initTitleHeaderView(), null, false);
            mlv.addHeaderView(setListTitle(), null, false);
            // The pinned switcher and tvTop start hidden because the header copy of the tabs is
            // visible at the top of the list.
            llTitleLayout.setVisibility(View.GONE);
            tvTop.setVisibility(View.GONE);

            tvTitleBar.setText(StringUtil.isEmpty(channel.getTitle()) ? getString(R.string.official_channel_detail) : channel.getTitle());

            // The channel needs at least two tabs: index 0 names the main tab and index 1 the
            // second one, on both switcher copies.
            tvEssence.setText(channel.getTabs().get(1).getName());
            tvTitleEssence.setText(channel.getTabs().get(1).getName());
            tvMain.setText(channel.getTabs().get(0).getName());
            tvTitleMain.setText(channel.getTabs().get(0).getName());
            // The adapter is made only once; later pages reach it through updateView in the list
            // callback.
            if (mHomeStayAdapter == null) {
                mHomeStayAdapter = new HomeStayAdapter(this, mlist);
                mlv.setAdapter(mHomeStayAdapter);
            }
        }
    }

    /**
     * Only resets the paging state so the next loadData call fetches page 1; it makes no request
     * itself.
     */
    private void refreshData() {
        isLoadMore = false;
        page = 1;
        pageSize = 15;
    }

    /**
     * Does nothing when the device is offline, so the pull view is not completed in that case.
     */
    private void loadData() {
        if (NetworkCheck.isConnect(this)) {
            if (isLoadMore) {
                // Skips the call when page + 1 has already been requested or the server said there
                // are no more pages. Example: with page 1 loaded, the first load-more sets
                // currenPage to 2; a second load-more before the reply finds 2 == page + 1 and
                // returns.
                if (currenPage == page + 1 || !hasMore) {
                    mXRefreshPullView.setComplete(hasMore);
                    return;
                }
                currenPage = page + 1;
            } else {
                // A refresh always starts again from page 1.
                page = 1;
                currenPage = page;
            }
            if (channel != null) {
                // The tab id comes from tab 0 or tab 1 depending on isMain, so switching tabs
                // changes which list the same page numbers refer to.
                HttpRequest.getInstance().getHomeLogList(6, 2, currenPage, currentPageSize, isMain ? channel.getTabs().get(0).getId() : channel.getTabs().get(1).getId(), channelId, new ParseRequestCallBack(this) {

                    @Override
                    public void onParesSuccess(RequestBaseParse rbp) {
                        // page is bumped before parsing and isLoadMore is cleared after it, so
                        // ParseData still sees the load-more flag and appends instead of clearing.
                        if (isLoadMore)
                            page++;
                        ParseData(rbp);
                        isLoadMore = false;
                        showDataPage();
                        mXRefreshPullView.setComplete(hasMore);
                    }


                    private void ParseData(RequestBaseParse rbp) {
                        // Stores the server's has-more flag, which later load-more calls and
                        // setComplete use.
                        hasMore = rbp.hasMore();

                        if (mlist == null)
                            mlist = new ArrayList<HomeLog>();
                        if (!isLoadMore) {
                            // A refresh clears the list before parsing. If parsing then throws,
                            // the list stays empty and the adapter is updated with it.
                            mlist.clear();
                        }
                        try {
                            List<HomeLog> datas = JsonParse.getInstance().parseHomeLogList(rbp.getResults());
                            if (null != datas) {
                                // When a new page overlaps the list's tail, the overlapping items
                                // are dropped before the page is appended. Example: mlist has 15
                                // items and its last item equals datas[2]; endIndex is 2, the loop
                                // removes the last three items (old indices 12 to 14), and then
                                // all of datas is added. indexOf compares with HomeLog.equals.
                                if (isLoadMore) {
                                    if (null != mlist && mlist.size() > 0) {
                                        int endIndex = datas.indexOf(mlist.get(mlist.size() - 1));
                                        if (endIndex > -1) {
                                            for (int i = endIndex; i >= 0; i--) {
                                                mlist.remove(mlist.size() - 1 - i);
                                            }
                                        }
                                    }
                                }

                                mlist.addAll(datas);
                                mHomeStayAdapter.updateView(mlist);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Even on a parse error the adapter is refreshed with whatever mlist
                            // now holds.
                            mHomeStayAdapter.updateView(mlist);
                        }
                    }

                    @Override
                    public void onParesFailure(String errorMsg) {
                        mXRefreshPullView.setComplete(hasMore);
                        // With items already shown, a failure only toasts so the list stays
                        // visible; with an empty list it switches to the error page.
                        if (mlist != null && mlist.size() > 0) {
                            toast(errorMsg);
                        } else {
                            showErrorPage(errorMsg);
                        }
                        mXRefreshPullView.setComplete();

                    }

                    @Override
                    public void onNetWorkFailure(String errorMsg) {
                        showErrorPage();
                        mXRefreshPullView.setComplete(hasMore);
                    }


                    @Override
                    public void onFailureNoData(String errorMsg) {
                        // An empty response shows the empty page and also toasts the server's
                        // message.
                        showEmptyPage();
                        toast(errorMsg);
                        mXRefreshPullView.setComplete(hasMore);
                    }

                    @Override
                    public boolean showError404() {
                        return false;
                    }

                });
            }

        }
    }

    /**
     * Builds the tab switcher that scrolls with the list, with the main tab highlighted to match
     * isMain's initial true value.
     */
    private View setListTitle() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.channel_title_layout, null);
        llMain = (LinearLayout) headerView.findViewById(R.id.ll_main);
        llMain.setOnClickListener(this);
        tvMain = (TextView) headerView.findViewById(R.id.tv_main);
        vMain = headerView.findViewById(R.id.v_main_cursor);

        llEssence = (LinearLayout) headerView.findViewById(R.id.ll_essence);
        llEssence.setOnClickListener(this);
        tvEssence = (TextView) headerView.findViewById(R.id.tv_essence);
        vEssence = headerView.findViewById(R.id.v_essence_cursor);
        tvMain.setTextColor(getResources().getColor(R.color.yellow));
        tvMain.getPaint().setFakeBoldText(true);
        return headerView;
    }

    @Override
    protected void getIntentData() {
        // The channel request starts here, after initView has found every view that the callbacks
        // use.
        channelId = getIntent().getIntExtra("channelId", -1);
        refreshChannel();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        mTitleActionBar = (LinearLayout) findViewById(R.id.ly_detail_actionBar);
        tvTitleBar = (TextView) findViewById(R.id.bar_tv_title);
        ivGoBack = (ImageView) findViewById(R.id.iv_back);
        ivGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        ivShark = (ImageView) findViewById(R.id.iv_shark);
        ivShark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickMore(v);
            }
        });
        ivGoBack.setImageResource(R.drawable.icon_introdution_button_back_round);
        // mutate gives this background its own state, so setting its alpha does not change other
        // views that share the same drawable. The bar starts fully transparent over the banner.
        mTitleActionBar.getBackground().mutate().setAlpha(0);

    }

    /**
     * A login resets paging to page 1 but does not reload; the next refresh or tab switch fetches
     * the list again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseBusEvent event) {
        if (event instanceof LoginEvent && android.os.Looper.getMainLooper() == Looper.myLooper()) {
            refreshData();
        }
    }

    @Override
    public int getContentView() {
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        return R.layout.act_homestay_detail;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        // The order matters: the action bar and list views must exist before getIntentData starts
        // the channel request.
        initPage();
        initActionBar();
        tvTop = (TextView) findViewById(R.id.iv_top);
        tvTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreWindowOfChannel(v, channel);
            }
        });
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);

        llTitleLayout = (LinearLayout) findViewById(R.id.Llayout);

        // These lookups find the pinned switcher in the activity layout, because the list header
        // that reuses the same ids is added only after the channel response.
        llTitleMain = (LinearLayout) findViewById(R.id.ll_main);
        llTitleMain.setOnClickListener(this);
        tvTitleMain = (TextView) findViewById(R.id.tv_main);
        vTitleMain = findViewById(R.id.v_main_cursor);

        llTitleEssence = (LinearLayout) findViewById(R.id.ll_essence);
        llTitleEssence.setOnClickListener(this);
        tvTitleEssence = (TextView) findViewById(R.id.tv_essence);
        vTitleEssence = findViewById(R.id.v_essence_cursor);
        tvTitleMain.setTextColor(getResources().getColor(R.color.yellow));
        tvTitleMain.getPaint().setFakeBoldText(true);
        tvTitleEssence.getPaint().setFakeBoldText(false);

        // The list view's listeners are set in bindView, just before the data request starts.
        mlv = (ListView) findViewById(R.id.lv_list);
        bindView();
        getIntentData();
    }

    private void bindView() {
        mlv.setOnItemClickListener(this);
        mXRefreshPullView.setOnRefreshListener(this);
        mXRefreshPullView.setOnAbsListViewScrollListener(this);
    }


    @Override
    public void onErrorListener() {

    }

    @Override
    public void onClick(View view) {
        // The header switcher and the pinned switcher share the ids ll_main and ll_essence, so one
        // case handles a tap on either copy.
        switch (view.getId()) {
            case R.id.ll_main:
                InitImageView(true);
                break;
            case R.id.ll_essence:
                InitImageView(false);
                break;
            case R.id.tv_focus:
                onFocus((TextView) view);
                break;
        }
    }

    /**
     * Needs a logged-in user. It asks the server for the opposite of the current follow state:
     * isCollect > 0 sends 0, otherwise 1.
     */
    private void onFocus(final TextView view) {
        if (!UserManage.getInstance().isLogin()) {
            toast("您还没有登录哦~");
            return;
        }
        showWaitingProgress();
        HttpRequest.getInstance().collectChannel(channel.getChannelId(), channel.getIsCollect() > 0 ? 0 : 1, new ParseRequestCallBack(HomeStayDetaillAct.this) {

            @Override
            public void onParesSuccess(RequestBaseParse rbp) {
                // The local flag and the button label change only after the server confirms, so a
                // failed request leaves both as they were.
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
            public void onFailureNoData(String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void onParesFailure(String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void onNetWorkFailure(String errorMsg) {
                toastNetWorkTimeOutError();
            }

        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // ListView positions count the headers too, so they are subtracted first. Example: with
        // the banner and the tab header added, position 2 becomes mlist index 0.
        i = i - mlv.getHeaderViewsCount();
        HomeLog homeLog = mlist.get(i);
        if (homeLog != null) {
            ActNavigator.getInstance().gotoArticleDetailAct(getActivity(), homeLog.getDairyId());
        }
    }

    /**
     * Tapping the tab that is already selected does nothing; otherwise both switcher copies are
     * restyled together so they always look the same.
     */
    private void InitImageView(boolean isMain) {
        if (isMain == this.isMain)
            return;
        if (isMain) {
            tvMain.setTextColor(getResources().getColor(R.color.yellow));
            vMain.setVisibility(View.VISIBLE);

            tvTitleMain.setTextColor(getResources().getColor(R.color.yellow));
            vTitleMain.setVisibility(View.VISIBLE);

            tvTitleMain.getPaint().setFakeBoldText(true);
            tvMain.getPaint().setFakeBoldText(true);

            tvEssence.setTextColor(getResources().getColor(R.color.dark_gray));
            vEssence.setVisibility(View.INVISIBLE);

            tvTitleEssence.setTextColor(getResources().getColor(R.color.dark_gray));
            vTitleEssence.setVisibility(View.INVISIBLE);

            tvEssence.getPaint().setFakeBoldText(false);
            tvTitleEssence.getPaint().setFakeBoldText(false);
        } else {
            tvMain.setTextColor(getResources().getColor(R.color.dark_gray));
            vMain.setVisibility(View.INVISIBLE);

            tvTitleMain.setTextColor(getResources().getColor(R.color.dark_gray));
            vTitleMain.setVisibility(View.INVISIBLE);

            tvTitleMain.getPaint().setFakeBoldText(false);
            tvMain.getPaint().setFakeBoldText(false);

            tvEssence.setTextColor(getResources().getColor(R.color.yellow));
            vEssence.setVisibility(View.VISIBLE);

            tvTitleEssence.setTextColor(getResources().getColor(R.color.yellow));
            vTitleEssence.setVisibility(View.VISIBLE);

            tvEssence.getPaint().setFakeBoldText(true);
            tvTitleEssence.getPaint().setFakeBoldText(true);
        }
        // isMain must be set before loadData, because it chooses which tab id the request sends;
        // paging is reset so the new tab starts at page 1.
        this.isMain = isMain;
        showWaitingProgress();
        refreshData();
        loadData();
    }


    /**
     * Builds the banner header from channel, which must be non-null, showing its title,
     * description, article count and banner image.
     */
    private View initTitleHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.head_homestay_detail, null);
        TextView tv_subhead = (TextView) headerView.findViewById(R.id.tv_subhead);
        ImageView iv_image = (ImageView) headerView.findViewById(R.id.iv_image);
        TextView tv_title = (TextView) headerView.findViewById(R.id.tv_title);
        TextView tv_focus = (TextView) headerView.findViewById(R.id.tv_focus);

        tv_title.setText(channel.getTitle());
        tv_subhead.setText(channel.getDescription());
        tv_focus.setText("共" + channel.getArticleCount() + "篇");
        ImageUtil.getInstance().getImage(this, channel.getBanner(), iv_image);
        mHeardView = headerView;
        return headerView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requests with this code are passed to the superclass, and only when the result is
        // OK. Any other OK result that carries isCallbackRefresh reloads the list from page 1.
        if (requestCode == 65288 && resultCode == Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == Activity.RESULT_OK && data != null) {

            if (data.getBooleanExtra("isCallbackRefresh", false)) {
                onRefresh();
            }
        }
    }

    /**
     * Pull-to-refresh resets paging and fetches page 1 of the current tab.
     */
    @Override
    public void onRefresh() {
        refreshData();
        loadData();
    }

    /**
     * Sets the flag that loadData and the response parser read to append the next page instead of
     * replacing the list.
     */
    @Override
    public void onLoadMore() {
        isLoadMore = true;
        loadData();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Image loading is paused while the list flings and resumed once the user drags it or it
        // stops.
        switch (i) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                ImageUtil.getInstance().pauseRequests(this);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                ImageUtil.getInstance().resumeRequests(this);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                ImageUtil.getInstance().resumeRequests(this);
                break;
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The pinned switcher stays hidden while the first row, the banner, still reaches more
        // than 45dp down from the top of the list; it appears once less than that is visible.
        if (view.getChildCount() > 0) {
            if (firstVisibleItem <= 0 && view.getChildAt(0).getBottom()
                    > DisplayUtil.dip2px(HomeStayDetaillAct.this, 45.0F)) {
                llTitleLayout.setVisibility(View.GONE);
            } else {
                llTitleLayout.setVisibility(View.VISIBLE);
            }
            // The bar's alpha is 0.8 × the scroll offset, capped by switching to fully opaque once
            // that passes 255 (an offset over about 319px) or once the first row scrolls away.
            // Example: an offset of 200px gives alpha 160, with no title and the round icons.
            if (getScrollY() * 0.8 > 255 || firstVisibleItem > 0) {
                tvTitleBar.setText(StringUtil.isEmpty(channel.getTitle()) ? getString(R.string.official_channel_detail) : channel.getTitle());
                mTitleActionBar.getBackground().mutate().setAlpha(255);
                ivGoBack.setImageResource(R.drawable.icon_introdution_button_back);
                ivShark.setImageResource(R.drawable.icon_introdution_button_share);
            } else {
                tvTitleBar.setText("");
                mTitleActionBar.getBackground().mutate().setAlpha((int) (getScrollY() * 0.8));
                ivGoBack.setImageResource(R.drawable.icon_introdution_button_back_round);
                ivShark.setImageResource(R.drawable.icon_introdution_button_share_round);
            }
        }
    }


    /**
     * Estimates the scroll offset as if every row were as tall as the first visible child.
     * Example: first visible position 1, child height 300, top -50 gives 50 + 300 = 350. It is
     * exact only while position 0 is on screen, which is the range the fade uses.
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
    public void backKeyCallBack() {
        // Both the back icon and the back key end the activity.
        this.finish();
    }

    /**
     * Opens the title popup at the top right, 12dp and 70dp in from the edges, or toasts when the
     * channel has not loaded yet.
     */
    private void ClickMore(View v) {
        if (channel != null) {
            TitlePopWindow tpw = new TitlePopWindow(this, TitlePopWindow.TitleType.CHANNEL_DETAIL);
            tpw.setPopCallBack(new PopCallBack(this) {

                @Override
                public void onShare() {
                    // The share link and the bookmark URL are both built from the channel share
                    // base URL followed by the channel id.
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
                    HttpRequest.getInstance().addBookmark(HomeStayDetaillAct.this, bookmark);
                }

            });

            tpw.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, DisplayUtil.dip2px(HomeStayDetaillAct.this, 12.0F),
                    DisplayUtil.dip2px(HomeStayDetaillAct.this, 70.0F));
        } else {
            toast(R.string.data_exception);
        }
    }

}
