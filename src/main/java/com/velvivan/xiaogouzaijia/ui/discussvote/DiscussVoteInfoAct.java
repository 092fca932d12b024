/*
 * Shows one discussion or vote topic: a header with banner, title, tag, description, vote options
 * and a join button, above a two-column list of posts. initView builds the views and calls
 * loadHearderData, whose success fills the header through setView and then fetches the first post
 * page through loadData(false); pull-to-refresh and vote submission repeat that same chain. The
 * topic type (1, 2 or 3) set by setView decides whether users may vote, post through VoteDialog,
 * or post only after voting. The fields mDiscussVoteInfo, mList and the paging counters are shared
 * by the async callbacks. Because of this, header data must arrive before any post page is shown.
 */
package com.velvivan.xiaogouzaijia.ui.discussvote;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.discussvote.DiscussVoteInfo;
import com.velvivan.xiaogouzaijia.object.discussvote.DiscussVoteItem;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.object.personal.Bookmark;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UmengApi;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.ui.discussvote.adapter.DiscussVoteCommentAdapter;
import com.velvivan.xiaogouzaijia.ui.discussvote.adapter.DiscussVoteItemAdapter;
import com.velvivan.xiaogouzaijia.ui.discussvote.adapter.DrawableUtil;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.listview.FullListView;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.PopCallBack;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.TitlePopWindow;
import com.velvivan.xiaogouzaijia.ui.widget.recyclerview.HFRecyclerView;
import com.velvivan.xiaogouzaijia.ui.widget.recyclerview.headerfooter.ExStaggeredGridLayoutManager;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.ui.widget.textview.expandabletextview.ExpandableTextView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.ScreenUtils;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for pull refresh, load-more, the join and post buttons, vote option
 * taps and post adapter taps, so every user action routes back into the methods below.
 */
public class DiscussVoteInfoAct extends AppActivity implements XRefreshPullView.OnRefreshListener, View.OnClickListener, HFRecyclerView.LoadingListener, AdapterView.OnItemClickListener, DiscussVoteCommentAdapter.AdapterItemClick {
    private HFRecyclerView mRecyclerView;
    private DiscussVoteCommentAdapter mDiscussVoteCommentAdapter;
    /**
     * Replaced by the loaded topic's items in setView; onClick only lets the join button act when
     * this list is non-empty.
     */
    private List<DiscussVoteItem> mVoteItemList = new ArrayList<DiscussVoteItem>();
    private TextView tvTilte;
    private ExpandableTextView tvContent;
    private ImageView ivBanner;
    private FullListView mVoteListView;
    private DiscussVoteItemAdapter mDiscussVoteItemAdapter;
    /**
     * The same list object is handed to the post adapter; loadData clears or appends to it and
     * showVoteDialog inserts new posts at its front.
     */
    List<HomeLog> mList = new ArrayList<HomeLog>();
    /**
     * Starts true but is set false by every first-page load, so load-more stays blocked until a
     * page reports more data.
     */
    boolean hasMore = true;
    /**
     * Starts equal to currentPage (both 0), so a load-more fired before the first page is loaded
     * is dropped by loadData.
     */
    int page = 0;
    int currentPage = 0;
    private DiscussVoteInfo mDiscussVoteInfo;
    private ImageView ivTop;
    private TextView tvType;
    private View view_line;
    private View lyBanner;
    /**
     * True only for type 1 topics; it is passed to the post adapter and blocks onAdapterItemClick
     * from opening the post dialog.
     */
    boolean canVote;
    private VoteDialog mVoteDialog;
    /**
     * Topic id from the intent, sent with every header and post-list request; commitVote's
     * parameter of the same name is the chosen option id instead.
     */
    String voteId;
    private Button btnJoin;
    private TextView tvLab;
    private TextView tvNum;
    private View lyTypeImage;
    private TextView tvTag;
    /**
     * List position from the launching screen, default 0; combined with the topic type it picks
     * the header's type background.
     */
    int position;
    LinearLayout mTitleActionBar;
    View statusBarView;
    private ImageView ivGoBack;
    private ImageView ivShark;
    TextView tvTitleBar;

    @Override
    public int getContentView() {
        return R.layout.act_discussvoteinfo;
    }

    @Override
    protected void getIntentData() {
        // Returns null if the extra is missing, and the requests below then go out without a topic
        // id.
        voteId = getIntent().getStringExtra("voteId");
        position = getIntent().getIntExtra("position", 0);
    }

    @Override
    protected void initActionBar() {
        // Makes the status-bar spacer exactly the system status bar height. It then starts both
        // bar backgrounds fully transparent with round icons, which matches the scroll listener's
        // zero-distance state.
        mTitleActionBar = (LinearLayout) findViewById(R.id.ly_detail_actionBar);
        statusBarView = findViewById(R.id.ly_detail_status_bar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        params.height = ScreenUtils.getStatusBarHeight(this);

        ivGoBack = (ImageView) findViewById(R.id.iv_back);
        ivGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backKeyCallBack();
            }
        });
        ivShark = (ImageView) findViewById(R.id.iv_shark);
        ivShark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareMenu(view);
            }
        });

        tvTitleBar = (TextView) findViewById(R.id.bar_tv_title);

        ivGoBack.setImageResource(R.drawable.icon_introdution_button_back_round);
        ivShark.setImageResource(R.drawable.icon_introdution_button_share_round);
        // mutate() gives this view its own drawable state, so the alpha change does not leak to
        // other views using the same background resource.
        mTitleActionBar.getBackground().mutate().setAlpha(0);
        statusBarView.getBackground().mutate().setAlpha(0);

    }


    /**
     * Share and bookmark both build from the loaded topic, with the URL formed as the share base
     * URL plus the topic id. Both do nothing while the header request has not yet succeeded.
     */
    private void showShareMenu(View view) {
        TitlePopWindow returnPop = new TitlePopWindow(this, TitlePopWindow.TitleType.DISCUSSVOTE);
        returnPop.setPopCallBack(new PopCallBack(this) {
            @Override
            public void onShare() {
                if (mDiscussVoteInfo != null) {
                    WebShare share = new WebShare();
                    share.setTitle(getString(R.string.share_text_channelname, mDiscussVoteInfo.getName()));
                    share.setDescription(mDiscussVoteInfo.getDescription());
                    share.setIcon(mDiscussVoteInfo.getBanner());
                    share.setUrl(HttpURL.getInstance().getShareVoteUrl() + mDiscussVoteInfo.getId());
                    share.setDefaultTitle(getString(R.string.share_channel_banner_title));
                    share.setDefaultDescription(getString(R.string.share_channel_banner_description));
                    UmengApi.getInstance().share(getActivity(), share);
                }
            }

            @Override
            public void onCollect() {
                if (mDiscussVoteInfo != null) {
                    Bookmark bookmark = new Bookmark();
                    bookmark.setTitle(mDiscussVoteInfo.getName());
                    bookmark.setContent(mDiscussVoteInfo.getDescription());
                    bookmark.setIcon(mDiscussVoteInfo.getBanner());
                    bookmark.setUrl(HttpURL.getInstance().getShareVoteUrl() + mDiscussVoteInfo.getId());
                    HttpRequest.getInstance().addBookmark(DiscussVoteInfoAct.this, bookmark);
                }
            }
        });
        // Anchored to the top-right corner, offset 10dp from the right and 70dp down, converted to
        // pixels for the current density.
        returnPop.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, DisplayUtil.dip2px(this, 10), DisplayUtil.dip2px(this, 70));
    }

    @Override
    protected void backKeyCallBack() {
        // Finishes the screen after the base handling so both the back icon and the back key close
        // it.
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void initView() {
        // Intent data must be read first because voteId is needed by the header request started at
        // the end.
        getIntentData();
        setStatusBar();
        initActionBar();
        initPage();
        mRecyclerView = (HFRecyclerView) findViewById(R.id.rv_list);
        // The header view is built before the adapter is attached, and it fills the fields that
        // setView later writes into.
        mRecyclerView.addHeaderView(addHeaderView());
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setLoadingListener(this);
        // ivTop must be found here, before the async header callback reaches setView, which
        // changes its visibility.
        ivTop = (ImageView) findViewById(R.id.iv_top);
        ivTop.setOnClickListener(this);
        setDiscussComment();
        // The loading page stays up until loadHearderData reports success, empty data or an error.
        showLoadingPage();
        loadHearderData();
    }

    private void setDiscussComment() {
        // Hands the adapter the shared mList, so later in-place changes to that list are what the
        // adapter shows.
        mDiscussVoteCommentAdapter = new DiscussVoteCommentAdapter(this, mList, false);
        mRecyclerView.setAdapter(mDiscussVoteCommentAdapter);
        // Two spans, vertical; getScrolledDistance reads the first visible position of the first
        // span from this manager.
        manager = new ExStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // onScrollStateChanged fires only when scrolling starts, stops or settles, so the bar
            // alpha jumps at those moments rather than tracking every pixel.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fade the title bar in with the scrolled distance; fully opaque once past the threshold
                if (getScrolledDistance() * 0.8 > 255) {
                    mTitleActionBar.getBackground().mutate().setAlpha(255);
                    statusBarView.getBackground().mutate().setAlpha(255);

                    if (mDiscussVoteInfo != null) {
                        tvTitleBar.setText(mDiscussVoteInfo.getName());
                    }
                    ivGoBack.setImageResource(R.drawable.icon_introdution_button_back);
                    ivShark.setImageResource(R.drawable.icon_introdution_button_share);
                } else {
                    tvTitleBar.setText("");
                    // Alpha is distance times 0.8: a distance of 200px gives 160, and any distance
                    // of 319px or more gives over 255 and takes the opaque branch above.
                    mTitleActionBar.getBackground().mutate().setAlpha((int) (getScrolledDistance() * 0.8));
                    statusBarView.getBackground().mutate().setAlpha((int) (getScrolledDistance() * 0.8));
                    ivGoBack.setImageResource(R.drawable.icon_introdution_button_back_round);
                    ivShark.setImageResource(R.drawable.icon_introdution_button_share_round);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }


        });
        // Taps reported by the post adapter come back to onAdapterItemClick.
        mDiscussVoteCommentAdapter.setOnItemClickListener(this);
    }

    /**
     * Assigned in setDiscussComment; the scroll distance is read through the RecyclerView's
     * current manager instead.
     */
    private ExStaggeredGridLayoutManager manager;

    /**
     * Estimates scroll offset by assuming every row above has the first visible child's height.
     * For example, first span position 1, child height 600 and decorated bottom 400 give
     * (1+1)*600-400 = 800px. Requires at least one laid-out child, since it reads getChildAt(0).
     */
    private int getScrolledDistance() {
        ExStaggeredGridLayoutManager layoutManager = (ExStaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
        View firstVisibleItem = mRecyclerView.getChildAt(0);
        int[] positions = new int[2];
        positions = layoutManager.findFirstVisibleItemPositions(positions);
        int itemHeight = firstVisibleItem.getHeight();
        int itemOffsetY = layoutManager.getDecoratedBottom(firstVisibleItem);
        return (positions[0] + 1) * itemHeight - itemOffsetY;
    }

    private void loadHearderData() {
        // Called from initView, onRefresh and after a vote succeeds, so each of these also reloads
        // the first post page.
        HttpRequest.getInstance().getDiscussVoteInfo(voteId, new ParseRequestCallBack(this) {
            @Override
            public void onFailureNoData(String msg) {
                showEmptyPage(msg);
            }

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                // The topic must be stored before loadData runs, because loadData's success
                // handler reads mDiscussVoteInfo.getItems().
                mDiscussVoteInfo = JSONUtil.getInstance().JsonToJava(parse.getResults(), DiscussVoteInfo.class);
                if (mDiscussVoteCommentAdapter != null) {
                    // Gives the adapter the topic type before any posts arrive, so the first page
                    // is rendered for that type.
                    mDiscussVoteCommentAdapter.setType(mDiscussVoteInfo.getType());
                }
                showDataPage();
                setView();
                loadData(false);
            }

            @Override
            public void onNetWorkFailure(String msg) {
                showErrorPage();
            }

            @Override
            public void onParesFailure(String msg) {
                showErrorPage(msg);
            }
        });
    }

    /**
     * Fills the header from the loaded topic and sets canVote. Type 1 is vote-only and hides the
     * post button. Type 2 is discussion-only and hides the vote list, divider and join button.
     * Type 3 shows both. Any other type keeps canVote false and leaves the labels unchanged.
     */
    private void setView() {
        if (mDiscussVoteInfo != null) {
            tvTilte.setText(mDiscussVoteInfo.getName() + "");
            tvTag.setText("#" + mDiscussVoteInfo.getLabel() + "#");
            tvContent.setText(StringUtil.getNotNullString(mDiscussVoteInfo.getDescription()));
            canVote = false;
            // canVote is reset just above, so a refresh that changes the type cannot keep a stale
            // true.
            switch (mDiscussVoteInfo.getType()) {
                case 1:
                    canVote = true;
                    tvType.setText(R.string.discussvote_give_vote);
                    ivTop.setVisibility(View.GONE);
                    tvLab.setText(R.string.discussvote_lab2);
                    tvLab.setVisibility(View.GONE);
                    break;
                case 2:
                    tvType.setText(R.string.discussvote_i_want_to_say);
                    tvLab.setText(R.string.discussvote_lab1);
                    canVote = false;
                    ivTop.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    canVote = false;
                    tvType.setText(R.string.discussvote_give_vote);

                    ivTop.setVisibility(View.VISIBLE);
                    tvLab.setText(R.string.discussvote_lab1);
                    break;
            }
            lyTypeImage.setBackgroundResource(DrawableUtil.getInstance().getDrawableId(mDiscussVoteInfo.getType(), position));
            // The banner is as wide as getWidth() and two thirds as tall: a width of 1080 gives a
            // height of 720.
            ivBanner.getLayoutParams().width = getWidth();
            ivBanner.getLayoutParams().height = (getWidth() * 2 / 3);


            lyBanner.getLayoutParams().height = (getWidth() * 2 / 3);
            lyBanner.getLayoutParams().width = (getWidth());

            tvNum.setText(mDiscussVoteInfo.getJoinCount() + "");
            ImageUtil.getInstance().getImage(this, mDiscussVoteInfo.getBanner(), ivBanner, 0);
            if (mDiscussVoteInfo.getType() == 2) {
                mVoteListView.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
                btnJoin.setVisibility(View.GONE);
            } else {
                // The option list shows only when the topic has items; otherwise it and the
                // divider are hidden.
                if (mDiscussVoteInfo.getItems() != null && mDiscussVoteInfo.getItems().size() > 0) {
                    mVoteListView.setVisibility(View.VISIBLE);
                    view_line.setVisibility(View.VISIBLE);
                    mVoteItemList = mDiscussVoteInfo.getItems();
                    // The adapter is rebuilt on each header load with the current join state and
                    // count, so after voting it reflects the user's choice.
                    mDiscussVoteItemAdapter = new DiscussVoteItemAdapter(this, mVoteItemList, mDiscussVoteInfo.getIsJoin(), mDiscussVoteInfo.getJoinCount());
                    mVoteListView.setAdapter(mDiscussVoteItemAdapter);
                } else {
                    mVoteListView.setVisibility(View.GONE);
                    view_line.setVisibility(View.GONE);
                }
                // The join button shows only while the user has not yet voted (isJoin 0).
                if (mDiscussVoteInfo.getIsJoin() == 0) {
                    btnJoin.setVisibility(View.VISIBLE);
                } else {
                    btnJoin.setVisibility(View.GONE);
                }
            }
        }
        // Runs even when no topic was loaded, so the list's refresh state always ends after a
        // header load.
        mRecyclerView.reset();
    }

    /**
     * Inflates the list header and caches its views in fields used by setView. Taps on vote
     * options go to onItemClick and the join button goes to onClick.
     */
    private View addHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.heard_discussvoteinfo, null);
        tvTilte = (TextView) headerView.findViewById(R.id.tv_title);
        tvLab = (TextView) headerView.findViewById(R.id.tv_lab);
        tvTag = (TextView) headerView.findViewById(R.id.tv_tag);
        tvContent = (ExpandableTextView) headerView.findViewById(R.id.tv_content);
        ivBanner = (ImageView) headerView.findViewById(R.id.iv_banner);
        mVoteListView = (FullListView) headerView.findViewById(R.id.lv_vote);
        view_line = headerView.findViewById(R.id.view_line);
        lyBanner = headerView.findViewById(R.id.ly_banner);
        tvType = (TextView) headerView.findViewById(R.id.tv_type);
        lyTypeImage = headerView.findViewById(R.id.ly_typeImage);
        tvNum = (TextView) headerView.findViewById(R.id.tv_persons);
        mVoteListView.setOnItemClickListener(this);
        btnJoin = (Button) headerView.findViewById(R.id.btn_join);
        btnJoin.setOnClickListener(this);

        return headerView;
    }


    @Override
    public void onRefresh() {
        // A pull refresh reloads the header, and its success then reloads page one, so both parts
        // of the screen refresh together.
        loadHearderData();
    }

    /**
     * Paging rules: page is the next page to fetch and currentPage is the one last requested. A
     * load-more with currentPage == page is dropped, which stops duplicate requests while one is
     * in flight. A failed page puts currentPage back, so the next load-more asks for it again.
     */
    private void loadData(final boolean loadMore) {
        if (loadMore) {
            // Trace: after the first load page is 2 and currentPage is 1, so a load-more sets
            // currentPage to 2 and asks for page 2. A second load-more while that request is in
            // flight sees 2 == 2 and is dropped.
            if (currentPage == page || !hasMore) {
                mRecyclerView.setComplete(loadMore);
                return;
            } else {
                currentPage = page;
            }

        } else {
            // A first-page load restarts paging at page 1 and blocks load-more until the response
            // sets hasMore.
            hasMore = false;
            page = 1;
            currentPage = 1;
        }

        HttpRequest.getInstance().getDiscussList(currentPage, voteId, null, new ParseRequestCallBack(this) {
            @Override
            public void onFailureNoData(String msg) {
                // currentPage is not put back here, so after an empty load-more page, further
                // load-mores are dropped until a full reload resets paging.
                mRecyclerView.setComplete(loadMore);
            }

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                Log.e("getTotalPages", parse.getTotalPages() + "");
                Log.e("getTotalCount", parse.getTotalCount() + "");
                Log.e("currentPage", "" + currentPage);
                List<HomeLog> tempList = JSONUtil.getInstance().JsonToJavaS(parse.getResults(), HomeLog.class);
                hasMore = parse.hasMore();
                if (hasMore) {
                    // page moves on only when the server reports more, so after the last page
                    // later load-mores stop at the hasMore check.
                    page++;
                }
                // Load-more appends to the shared list, while a first-page load clears it first so
                // refreshed data does not duplicate.
                if (loadMore) {
                    if (mList == null) {
                        mList = new ArrayList<HomeLog>();
                    }
                    mList.addAll(tempList);
                } else {
                    if (mList == null) {
                        mList = new ArrayList<HomeLog>();
                    }
                    mList.clear();
                    mList.addAll(tempList);
                }
                // mDiscussVoteInfo is non-null here because loadData runs only after a header
                // success, and early load-mores are dropped by the paging check.
                mDiscussVoteCommentAdapter.updateView(mList, canVote, mDiscussVoteInfo.getItems());
                mRecyclerView.setComplete(loadMore);
                // Turns off the list's load-more footer once the server reports no further pages.
                mRecyclerView.setLoadingMoreEnabled(hasMore);

            }

            @Override
            public void onNetWorkFailure(String msg) {
                // Winding currentPage back to page - 1 makes the paging check pass again, so the
                // next load-more retries the failed page.
                if (loadMore) currentPage = page - 1;
                mRecyclerView.setComplete(loadMore);
            }

            @Override
            public void onParesFailure(String msg) {
                if (loadMore) currentPage = page - 1;
                mRecyclerView.setComplete(loadMore);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Called by the list when it reaches its end; loadData decides whether a request is really
        // sent.
        loadData(true);
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    public void onClick(View view) {
        // The join button acts only once a topic with options and an option adapter exists.
        switch (view.getId()) {
            case R.id.btn_join:
                if (mDiscussVoteInfo != null) {
                    if (mVoteItemList != null && mVoteItemList.size() > 0) {
                        if (mDiscussVoteItemAdapter != null) {
                            // When the adapter reports a submittable choice, a confirm dialog
                            // opens; its left button submits the selected option id and its right
                            // button does nothing.
                            if (mDiscussVoteItemAdapter.isCanCheck()) {
                                showMultiHintDialog(getActivity(), "确定要投该选项吗？", new HintDialog.onHihtClick() {
                                    @Override
                                    public void onLeftClick() {
                                        commitVote(mDiscussVoteItemAdapter.getSelectedVoteId());
                                    }

                                    @Override
                                    public void onRightClick() {

                                    }
                                });

                            } else {
                                if (mDiscussVoteInfo.getIsJoin() == 1) {
                                    toast("您已经投过票啦~");
                                } else {
                                    // Without a submittable choice and before voting, this sends
                                    // index 0 to the adapter, the same call a tap on the first
                                    // option makes, and switches the button background.
                                    mDiscussVoteItemAdapter.updateDataCheck(0);
                                    btnJoin.setBackgroundResource(R.drawable.button_community_vote_normal);
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.iv_top:
                // The top button follows the same per-type rules as tapping the post adapter's
                // first position.
                setDiscussOrVote();
                break;
        }
    }

    /**
     * The voteId parameter here is the chosen option id, which shadows the topic id field; the
     * topic id comes from mDiscussVoteInfo.
     */
    private void commitVote(String voteId) {
        showWaitingProgress();
        HttpRequest.getInstance().discussVoteInfoChoise(mDiscussVoteInfo.getId(), voteId, new ParseRequestCallBack(this) {
            @Override
            public void onFailureNoData(String msg) {
                toast(msg);
            }

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                toast(parse.getRespDesc());
                // Reloading the header refreshes the join count and isJoin, which hides the join
                // button and rebuilds the option adapter.
                loadHearderData();
            }

            @Override
            public void onNetWorkFailure(String msg) {
                toastNetWorkError();
            }

            @Override
            public void onParesFailure(String msg) {
                toast(msg);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Option taps change the selection only before the user has voted; after that they are
        // ignored.
        if (mDiscussVoteItemAdapter != null) {
            if (mDiscussVoteInfo != null && mDiscussVoteInfo.getIsJoin() == 0) {
                mDiscussVoteItemAdapter.updateDataCheck(i);
                btnJoin.setBackgroundResource(R.drawable.button_community_vote_normal);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any returning screen using PHOTO_RESOULT delivers
        // its photo to the open dialog.
        if (resultCode == ConstConfiguration.PHOTO_RESOULT) {
            if (data != null) {
                PhotoItem photoItem = (PhotoItem) data.getSerializableExtra("photo");
                if (photoItem != null) {
                    try {
                        if (mVoteDialog != null) {
                            // The picked image path goes to the most recently opened post dialog;
                            // nothing happens if no dialog was ever shown.
                            mVoteDialog.updateView(photoItem.getImagePath());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    @Override
    public void onAdapterItemClick(View view, int position) {
        // Only adapter position 0 reacts, and only for topics that are not vote-only.
        if (position == 0) {
            if (!canVote) {
                setDiscussOrVote();
            }
        }
    }

    /**
     * Type 1 refuses posting. Type 2 always opens the post dialog. Type 3 opens it only after the
     * user has voted (isJoin 1) and otherwise shows a prompt. Other types do nothing.
     */
    private void setDiscussOrVote() {
        if (mDiscussVoteInfo != null) {
            switch (mDiscussVoteInfo.getType()) {
                case 1:
                    toast("仅限投票");
                    break;
                case 2:
                    showVoteDialog();
                    break;
                case 3:
                    if (mDiscussVoteInfo.getIsJoin() == 1) {
                        showVoteDialog();
                    } else {
                        toast(getString(R.string.discussvote_check_vote));
                    }
                    break;
            }
        }
    }

    /**
     * A new dialog is created on each call and kept in mVoteDialog so onActivityResult can pass a
     * picked photo to it.
     */
    private void showVoteDialog() {
        mVoteDialog = new VoteDialog(this, mDiscussVoteInfo);
        mVoteDialog.setOnBackListener(new VoteDialog.BackListener() {
            @Override
            public void onSendSucceed(HomeLog mHomeLog, boolean isLoadMore) {
                if (mDiscussVoteCommentAdapter != null) {
                    // This local points to the same list object the adapter holds, so the new post
                    // is added to the shared data.
                    List<HomeLog> mList = DiscussVoteInfoAct.this.mList;
                    // New posts go to the front so they appear first without reloading the page.
                    mList.add(0, mHomeLog);
                    mDiscussVoteCommentAdapter.updateView(mList, canVote, 2);
                    // Scrolls so the inserted post comes into view after the adapter update.
                    mRecyclerView.smoothScrollToPosition(2);
                }
            }
        });
        mVoteDialog.show();
    }
}
