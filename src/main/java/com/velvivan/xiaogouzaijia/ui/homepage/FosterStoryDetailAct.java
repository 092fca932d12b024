/*
 * Shows one foster story: the story id comes from the launching intent, the detail is requested
 * from the server, and the parsed FosterStoryDetail fills a header and a list of the story's diary
 * entries. The header holds the cover, title, date range, the two linked users, the pets, and a
 * praise/comment/share row. The list rows are shown through HomeNewStoryAdapter in a ListView. The
 * action-bar menu offers bookmark, share and, for the story's own users, edit. Pull-down refresh
 * and every return from another activity re-request the detail. The cover can be replaced by
 * picking and cropping an image, uploading it, and then updating the story with the uploaded
 * address.
 */
package com.velvivan.xiaogouzaijia.ui.homepage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpMediaRequset;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.MediaRequsetCallBack;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.home.PostStroy;
import com.velvivan.xiaogouzaijia.object.homepage.FosterStoryDetail;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.object.personal.Bookmark;
import com.velvivan.xiaogouzaijia.object.story.StoryToPet;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UmengApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.album.CropImageAct;
import com.velvivan.xiaogouzaijia.ui.album.PhotoDialog;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoFileUtils;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildStoryOnChickView;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.FosterStoryTitlePetReCyclerViewAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.HomeNewStoryAdapter;
import com.velvivan.xiaogouzaijia.ui.order.OrderDetailAct;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.InputFaceDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.LogCommentDialog;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.PopCallBack;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.TitlePopWindow;
import com.velvivan.xiaogouzaijia.ui.widget.recyclerview.MyRecyclerView;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.NetworkCheck;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FosterStoryDetailAct extends AppActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XRefreshPullView.OnRefreshListener {


    /**
     * 家园日志
     */
    public static final int REQUESTCODE_FOSTERSTORYDETAILACT_LOGDETAIL = 1001;


    //编辑
    private ImageView mRightView;

    /**
     * Its row 0 is the inflated story header; every diary row sits one position lower than its
     * adapter index, which is why the scroll and click handlers add or subtract 1.
     */
    private ListView mListView;

    //头部
    private LinearLayout mllHeadView, mllHeadPetTitle;

    /**
     * Arrow images shown beside the horizontal pet recycler only when the story has four or more
     * pets; they are hidden for smaller pet lists.
     */
    private ImageView mivHeadPetLeft, mivHeadPetRight;

    /**
     * Used only for four or more pets; smaller pet lists are inflated one by one into
     * mllHeadPetTitle instead, and the two containers are never visible together.
     */
    private MyRecyclerView mrecycHeadPet;

    /**
     * Cover image, resized on each load to screen width with a 5:3 ratio; tapping it opens the
     * photo picker, but only for the user whose id equals the story's ffId.
     */
    private ImageView mHeadIvTitle;
    private TextView mHeadTvTitle;
    private TextView mHeadTvTime;

    /**
     * Header blocks that open a user page: the left one uses the story's userId and the right one
     * its fuserId, both through faceGotoListner.
     */
    private LinearLayout mHeadllRight, mHeadllLeft;

    private TextView mHeadTvRight, mHeadTvLeft;

    /**
     * The praise/comment/share row is found inside the header view, so it scrolls away with the
     * header rather than staying pinned to the screen.
     */
    private LinearLayout mllBottombtn;

    private ImageView mivBottomComment;
    private TextView mtvBottomComment;
    private LinearLayout mllBottomComment;

    private ImageView mivBottomPraise;
    private TextView mtvBottomPraise;
    private LinearLayout mllBottomPraise;

    private ImageView mivBottomShare;
    private TextView mtvBottomShare;
    private LinearLayout mllBottomShare;


    /**
     * Pull-down refresh calls onRefresh; pull-up loading is switched off in initView, so
     * onLoadMore is never needed.
     */
    private XRefreshPullView mXRefreshPullView;

    private boolean isCommentMore = false;

    //是否是刷新页
    private boolean isCommentRefresh = false;

    /**
     * 评论总数
     */
    protected int mCommentTotalCount;

    private List<Object> mCommentList;

    /**
     * Story id read from the intent extra "id" (0 when missing). It can be replaced from a diary
     * detail's result and is reused by every detail request, the praise toggle, the comment list
     * and editing.
     */
    private int id;

    /**
     * Whether the current user has praised the story. It is seeded from getIsPraised() > 0 on each
     * load and flipped locally after a successful praise request.
     */
    private boolean isPraise;

    /**
     * Praise count shown in the header. It is changed by plus or minus one after a toggle, and
     * each detail reload overwrites it with the server value.
     */
    private int mPraiseTotalCount;

    /**
     * Share count from the last load; shown as a number only when it is above zero.
     */
    private int mShareCount;

    private boolean isPraiseRefresh;

    //记录初始页
    private int mCommentPage = 1;
    private int mCommentListPageSize = 15;

    //点赞用户列表
    private int mPraisePage = 1;
    private int mPraiseListPageSize = 15;

    private boolean isShowComment = true;
    private List<Object> mPraiseList;
    private boolean isPraiseMore = false;

    //日志对象
    private FosterStoryDetail mFosterStoryDetailInfo;

    //快速返回跳转指定页
    private int fromOrderType;

    //快速返回
    private String from;

    /**
     * Created only in showPhotoDialog; onActivityResult dismisses it once a cropped image path
     * comes back.
     */
    private PhotoDialog photoDialog;

    /**
     * Diary rows of the story, filled by ParseLogDetail; it also tracks which row's video is
     * playing through its current index and its playing and paused flags.
     */
    private HomeNewStoryAdapter adapter;

    //点击头部左右用户跳转到对应用户信息页
    View.OnClickListener faceGotoListner = new View.OnClickListener() {
        // Shared by both header user blocks; it does nothing until the detail has loaded or when
        // the chosen id is 0 or negative.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fshead_ll_left:
                    if (mFosterStoryDetailInfo != null) {
                        int userId = mFosterStoryDetailInfo.getUserId();
                        if (userId > 0) {
                            ActNavigator.getInstance().goToLinkUserInfoAct(FosterStoryDetailAct.this, userId, FosterStoryDetailAct.this.getClass().getName());
                        }
                    }
                    break;
                case R.id.fshead_ll_right:
                    if (mFosterStoryDetailInfo != null) {
                        int fuserId = mFosterStoryDetailInfo.getFuserId();
                        if (fuserId > 0) {
                            ActNavigator.getInstance().goToLinkUserInfoAct(FosterStoryDetailAct.this, fuserId, FosterStoryDetailAct.this.getClass().getName());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initActionBar() {
        // Sets the bar title, makes the left button act like back, and creates the right "more"
        // button whose popup depends on the loaded detail.
        super.initActionBar();
        setBarCenterText(getResources().getString(R.string.foster_story_detail));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });

        // The returned view is kept so that the edit popup opened from onEditor can be anchored to
        // it.
        mRightView = setBarRightMore(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFosterStoryDetailInfo != null) {

                    // The user counts as an owner only when the story is publishable, the user is
                    // logged in, and their uid equals either the story's userId or its fuserId.
                    // Owners get the MY_FOSTER_STORY menu; everyone else gets FOSTER_STORY.
                    boolean mine = mFosterStoryDetailInfo.isPublishAble() && isLogin() && (getUserInstance().getUId() == mFosterStoryDetailInfo.getUserId() || getUserInstance().getUId() == mFosterStoryDetailInfo.getFuserId());

                    TitlePopWindow pop = new TitlePopWindow(FosterStoryDetailAct.this, mine ? TitlePopWindow.TitleType.MY_FOSTER_STORY : TitlePopWindow.TitleType.FOSTER_STORY);
                    pop.setPopCallBack(new PopCallBack(FosterStoryDetailAct.this) {
                        @Override
                        public void onCollect() {
                            // The bookmark's title is set only when the story has at least one
                            // pet; its content is the start time, the "to" string and the end time
                            // joined together.
                            Bookmark bookmark = new Bookmark();
                            if (mFosterStoryDetailInfo.getPetList() != null && mFosterStoryDetailInfo.getPetList().size() > 0) {
                                bookmark.setTitle(mFosterStoryDetailInfo.getTitle());
                            }
                            bookmark.setContent(mFosterStoryDetailInfo.getStartTime() + getString(R.string.demand_text_to) + mFosterStoryDetailInfo.getEndTime());
                            // Icon choice: the cover photo when present; otherwise the first
                            // non-empty original photo found in the diary entries, with the
                            // default icon used when the scan finds none.
                            String icon = null;
                            if (!StringUtil.isEmpty(mFosterStoryDetailInfo.getCoverPhoto())) {
                                icon = mFosterStoryDetailInfo.getCoverPhoto();
                            } else if (mFosterStoryDetailInfo.getDairyList() != null) {
                                // The labelled break leaves both loops at the first usable photo.
                                // The plain break stops the scan at the first diary that has no
                                // photos. For example, diaries [["", "a.jpg"], ...] give "a.jpg",
                                // while [[], ["b.jpg"]] stop at once and fall back to the default
                                // icon.
                                out:
                                for (int i = 0; i < mFosterStoryDetailInfo.getDairyList().size(); i++) {
                                    List<Album> albumList = mFosterStoryDetailInfo.getDairyList().get(i).getPhotos();
                                    if (albumList != null && albumList.size() > 0) {
                                        for (int j = 0; j < albumList.size(); j++) {
                                            if (!StringUtil.isEmpty(albumList.get(j).getOriginal())) {
                                                icon = albumList.get(j).getOriginal();
                                                break out;
                                            }
                                        }
                                    } else {
                                        break;
                                    }
                                }
                                if (StringUtil.isEmpty(icon)) {
                                    icon = HttpURL.DEFAULT_ICON;
                                }
                            }
                            bookmark.setIcon(icon);
                            // The bookmark URL is the shared foster-story base URL with the story
                            // id appended; showShareDialog builds the same URL.
                            bookmark.setUrl(HttpURL.getInstance().getShareFosterstoryUrl() + mFosterStoryDetailInfo.getStoryId());
                            HttpRequest.getInstance().addBookmark(FosterStoryDetailAct.this, bookmark);
                        }

                        @Override
                        public void onShare() {
                            showShareDialog();
                        }

                        @Override
                        public void onEditor() {
                            // When the screen was opened from the order detail or the dynamic
                            // detail, the order type taken from the intent is written into the
                            // detail as a string before editing. The story id is also forced to
                            // this screen's id.
                            if (!StringUtil.isEmpty(from)) {
                                if (from.equals(OrderDetailAct.class.getName()) || from.equals(DynamicDetailAct.class.getName())) {
                                    mFosterStoryDetailInfo.setOrderType("" + fromOrderType);
                                }
                            }
                            mFosterStoryDetailInfo.setStoryId(id);
                            showMoreWindowOfFosterStory(mRightView, mFosterStoryDetailInfo);
                        }
                    });
                    // Anchored at the top-right corner of the window, 12 dp in from the right and
                    // 70 dp down.
                    pop.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, DisplayUtil.dip2px(FosterStoryDetailAct.this, 12), DisplayUtil.dip2px(FosterStoryDetailAct.this, 70));
                } else {
                    // Reached when the menu is tapped before the detail request has returned or
                    // after it failed.
                    toast(R.string.data_exception);
                }
            }
        });
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void initView() {
        // Order matters: the action bar and page come first, then the views and the adapter, and
        // only then initData. The detail request's success path writes into the adapter and the
        // header views, so both must exist before the request starts.
        initActionBar();
        initPage();

        mListView = (ListView) findViewById(R.id.lv_list);

        // Inflated with no parent and added below as a non-selectable list header, so it scrolls
        // with the diary rows.
        mllHeadView = (LinearLayout) LayoutInflater.from(FosterStoryDetailAct.this).inflate(R.layout.foster_story_header, null);

        mivHeadPetLeft = (ImageView) mllHeadView.findViewById(R.id.fshead_iv_title_pet_left);

        mrecycHeadPet = (MyRecyclerView) mllHeadView.findViewById(R.id.fshead_recyc_pet_title);

        mllHeadPetTitle = (LinearLayout) mllHeadView.findViewById(R.id.fshead_ll_pet_title);

        mivHeadPetRight = (ImageView) mllHeadView.findViewById(R.id.fshead_iv_title_pet_right);

        // Horizontal manager so that four or more pets scroll sideways in one row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mrecycHeadPet.setLayoutManager(layoutManager);


        mHeadIvTitle = (ImageView) mllHeadView.findViewById(R.id.fshead_iv_title);

        mHeadTvTitle = (TextView) mllHeadView.findViewById(R.id.fshead_tv_title);

        mHeadTvTime = (TextView) mllHeadView.findViewById(R.id.fshead_tv_time);

        mHeadllRight = (LinearLayout) mllHeadView.findViewById(R.id.fshead_ll_right);

        mHeadTvRight = (TextView) mllHeadView.findViewById(R.id.fshead_right_tv);

        mHeadllLeft = (LinearLayout) mllHeadView.findViewById(R.id.fshead_ll_left);

        mHeadTvLeft = (TextView) mllHeadView.findViewById(R.id.fshead_left_tv);

        mHeadllLeft.setOnClickListener(faceGotoListner);

        mHeadllRight.setOnClickListener(faceGotoListner);

        mllBottombtn = (LinearLayout) mllHeadView.findViewById(R.id.ll_bottom_btn);
        // Forced visible because this screen uses the row for the story's own praise, comment and
        // share actions.
        mllBottombtn.setVisibility(View.VISIBLE);

        mllBottomComment = (LinearLayout) mllHeadView.findViewById(R.id.log_ll_comment);
        mllBottomComment.setOnClickListener(this);

        mivBottomComment = (ImageView) mllHeadView.findViewById(R.id.log_iv_comment);

        mtvBottomComment = (TextView) mllHeadView.findViewById(R.id.log_tv_detail_comment);

        mllBottomPraise = (LinearLayout) mllHeadView.findViewById(R.id.log_ll_praise);
        mllBottomPraise.setOnClickListener(this);

        mivBottomPraise = (ImageView) mllHeadView.findViewById(R.id.log_iv_praise);

        mtvBottomPraise = (TextView) mllHeadView.findViewById(R.id.log_detail_tv_praise);

        mllBottomShare = (LinearLayout) mllHeadView.findViewById(R.id.log_ll_share);
        mllBottomShare.setOnClickListener(this);

        mivBottomShare = (ImageView) mllHeadView.findViewById(R.id.log_iv_share);

        mtvBottomShare = (TextView) mllHeadView.findViewById(R.id.log_detail_tv_share);

        // Passing false makes the header unselectable, so item clicks on it do not reach
        // onItemClick's diary logic; it still takes position 0.
        mListView.addHeaderView(mllHeadView, null, false);

        // Asks the parent chain not to intercept touches, so sideways swipes on the pet recycler
        // are not taken by the list or the pull view. Returning false still lets the recycler
        // handle the event itself.
        mrecycHeadPet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Starts with no data; ParseLogDetail supplies the diary list once the request succeeds.
        adapter = new HomeNewStoryAdapter(this, null);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);


        // Only pull-down refresh is enabled on the wrapper; this screen is listed as its refresh
        // listener.
        if (mXRefreshPullView != null) {
            mXRefreshPullView.setOnRefreshListener(this);
            // 是否可以上下拉
            mXRefreshPullView.setPullLoadEnable(false);
        }

        // Starts the asynchronous detail request. The child-click and scroll listeners below are
        // attached right after, before any result can be delivered.
        initData();

        // Routes taps on views inside a diary row by view id; position here is the adapter index,
        // not the list position.
        adapter.setChildOnChickView(new ChildStoryOnChickView() {
            @Override
            public void onChickTopic(int currentPosition, int position) {

            }

            @Override
            public void onChick(View view, int position) {
                final HomeLog log = adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.log_iv_bigImage_play:
                        // On Wi-Fi the first media entry opens directly in an external viewer as
                        // video/mp4. Otherwise a warning dialog appears first, and its left "play"
                        // button opens the same video.
                        if (NetworkCheck.isWiFiActive(FosterStoryDetailAct.this)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(log.getMediaList().get(0).getMedia());
                            intent.setDataAndType(uri, "video/mp4");
                            startActivity(intent);
                        } else {
                            showMultiHintDialog(FosterStoryDetailAct.this, getString(R.string.family_dialog_warning), getString(R.string.home_dialog_younoopenwifiplayvideo), getString(R.string.play), getString(R.string.cancel), new HintDialog.onHihtClick() {
                                @Override
                                public void onLeftClick() {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    Uri uri = Uri.parse(log.getMediaList().get(0).getMedia());
                                    intent.setDataAndType(uri, "video/mp4");
                                    startActivity(intent);
                                }

                                @Override
                                public void onRightClick() {

                                }
                            });
                        }
                        break;
                    case R.id.log_tv_address:
                        if (log != null) {
                            // With no chain URL the address opens a map at the diary's wd/jd as
                            // latitude/longitude, with the address text as the city. With a chain
                            // URL it opens a web share page for that link, with default title and
                            // description strings as fallbacks.
                            if (StringUtil.isEmpty(log.getChainUrl())) {
                                FamPosition famPosition = new FamPosition();
                                famPosition.setLatitude(log.getWd());
                                famPosition.setLongitude(log.getJd());
                                famPosition.setCity(log.getAddress());
                                ActNavigator.getInstance().gotoMapForLocation(FosterStoryDetailAct.this, famPosition, true);
                            } else {
                                WebShare webShare = new WebShare();
                                webShare.setDescription(log.getContent());
                                webShare.setIcon(log.getFace());
                                webShare.setTitle(log.getChainTitle());
                                webShare.setUrl(log.getChainUrl());
                                webShare.setDefaultTitle(getString(R.string.share_link_title));
                                webShare.setDefaultDescription(getString(R.string.share_link_description));
                                ActNavigator.getInstance().goToWebViewShareAct(FosterStoryDetailAct.this, webShare);
                            }
                        }
                        break;
                    case R.id.log_tv_comment:
                        // Comment and praise taps pass the tapped TextView along, so the result
                        // can be shown in that row without reloading the list.
                        showCommentDialog((TextView) view, position, log);
                        break;
                    case R.id.log_tv_praise:
                        ChickPraise((TextView) view, position, log);
                        break;
                    case R.id.tv_to_focus:
                        // Follow or unfollow the diary's author.
                        onFocus(view, position);
                        break;
                }
            }
        });

        // Image loading is paused while the list flings and resumed when it goes idle or is
        // dragged by touch.
        mXRefreshPullView.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        ImageUtil.getInstance().resumeRequests(getActivity());
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        ImageUtil.getInstance().resumeRequests(getActivity());
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        ImageUtil.getInstance().pauseRequests(getActivity());
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The adapter's current index plus 1 gives the playing row's list position,
                // because of the header. If that row lies above the first visible item or below
                // the last visible one, playback stops and the adapter's play state is cleared.
                // For example, index 2 is list position 3, and with firstVisibleItem 5 the check 3
                // < 5 stops the video.
                if (adapter.getCurrentIndex() + 1 < firstVisibleItem || adapter.getCurrentIndex() + 1 > mListView.getLastVisiblePosition()) {
                    if (adapter.isPlaying() && adapter.getmVideoView() != null) {
                        adapter.getmVideoView().stopPlayback();
                        adapter.setCurrentIndex(-1);
                        adapter.setIsPaused(false);
                        adapter.setIsPlaying(false);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 关注或取消关注
     *
     * @param v
     * @param position
     */
    private void onFocus(View v, final int position) {
        if (!getUserInstance().isLogin()) {
            toast(getString(R.string.home_text_younologin));
            return;
        }
        // Attention state 0 or 2 sends 1 to follow; any other state sends 0 to unfollow. For
        // example, state 1 sends 0 and shows the cancel toast.
        final int attention = adapter.getItem(position).getAttentionState() == 0 || adapter.getItem(position).getAttentionState() == 2 ? 1 : 0;
        HttpRequest.getInstance().setAttention(attention,
                adapter.getItem(position).getUserId(), new ParseRequestCallBack(FosterStoryDetailAct.this) {
                    @Override
                    public void onParesSuccess(RequestBaseParse parse) {
                        if (attention == 1) {
                            toast(getString(R.string.family_toast_focussucceed));
                        } else {
                            toast(getString(R.string.family_toast_cancelfocus));
                        }
                        try {
                            // The server's reply carries the new attentionState. It is copied onto
                            // every row by the same author, since one user can have several
                            // diaries in a story. A JSON error is only logged and leaves the rows
                            // unchanged.
                            int attentionState = new JSONObject(parse.getRequestResult()).getInt("attentionState");
                            HomeLog log = adapter.getItem(position);
                            if (adapter.getList() != null) {
                                for (HomeLog homeLog : adapter.getList()) {
                                    if (homeLog.getUserId() == log.getUserId()) {
                                        homeLog.setAttentionState(attentionState);
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onParesFailure(String errorMsg) {
                        toast(errorMsg);
                    }

                    @Override
                    public void onNetWorkFailure(String errorMsg) {
                        toastNetWorkTimeOutError();
                    }

                    @Override
                    public void onFailureNoData(String errorMsg) {

                    }
                });
    }

    /**
     * 弹窗评论
     */
    private void showCommentDialog(final TextView tvComment, final int position, final HomeLog log) {
        // Guests get a login prompt instead of the input dialog.
        if (getUserInstance().isLogin()) {
            final InputFaceDialog lcd = new InputFaceDialog(this);
            lcd.setOnCommentEditText(new LogCommentDialog.CommentEditText() {
                @Override
                public void OnCommentEditText(EditText commentetext) {
                    // The dialog is dismissed before sending, so the dismiss listener stores the
                    // current text as a draft. ChickComment's success path then clears that draft.
                    lcd.dismiss();
                    ChickComment(tvComment, position, commentetext, log.getDairyId());
                }
            });
            lcd.setDismissSaveEditLinsener(new LogCommentDialog.DismissSaveEditLinsener() {
                @Override
                public boolean OnDismissSava(EditText edittext) {
                    // Saves the trimmed text as a draft keyed by the diary id, so reopening the
                    // dialog for the same diary restores it.
                    getUserInstance().setHomeLogComment("" + log.getDairyId(), edittext.getText().toString().trim());
                    return false;
                }
            });
            lcd.show();
            // The saved draft is put into the dialog's input 300 ms after the dialog is shown.
            mListView.postDelayed(new Runnable() {
                public void run() {
                    lcd.putEditText(getUserInstance().getHomeLogComment("" + log.getDairyId()));
                }
            }, 300);
        } else {
            showHintLoginDialog(FosterStoryDetailAct.this);
        }
    }

    /**
     * 点击评论
     */
    private void ChickComment(final TextView tvComment, final int position, final EditText commentetext, final int dairyId) {
        // Blank or whitespace-only text is rejected with a toast before any progress indicator or
        // request.
        if (StringUtil.isEmpty(commentetext.getText().toString().trim())) {
            toast(getString(R.string.article_toast_commentnotnull));
            return;
        }
        showWaitingProgress();
        HttpRequest.getInstance().getHomeLogToComment(dairyId, -1, commentetext.getText()
                .toString().trim(), new ParseRequestCallBack(FosterStoryDetailAct.this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                toast(getString(R.string.article_toast_commentsucceed));
                // On success the row's comment count goes up by one and the tapped TextView shows
                // it directly; the saved draft for the diary is then emptied.
                adapter.getItem(position).setCommentCount(adapter.getItem(position).getCommentCount() + 1);
                tvComment.setText("" + adapter.getItem(position).getCommentCount());
                getUserInstance().setHomeLogComment("" + dairyId, "");
                closeProgress();
            }

            @Override
            public void onParesFailure(String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void onNetWorkFailure(String errorMsg) {
                toastNetWorkTimeOutError();
            }

            @Override
            public void onFailureNoData(String errorMsg) {

            }
        });
    }

    /**
     * 点击赞
     */
    private void ChickPraise(final TextView tvPraise, final int position, final HomeLog log) {
        if (getUserInstance().isLogin()) {
            showWaitingProgress();
            // A diary already praised (getIsPraised() > 0) sends false to withdraw the praise;
            // otherwise it sends true to add one.
            boolean ispraise = log.getIsPraised() > 0 ? false : true;
            HttpRequest.getInstance().getHomeLogToPraise(ispraise, log.getDairyId(), new ParseRequestCallBack(FosterStoryDetailAct.this) {
                @Override
                public void onParesSuccess(RequestBaseParse parse) {
                    adapter.getItem(position).setIsPraised(log.getIsPraised() > 0 ? 0 : 1);
                    adapter.getItem(position).setPraiseCount(log.getIsPraised() > 0 ? (adapter.getItem(position).getPraiseCount() + 1) : (adapter.getItem(position).getPraiseCount() - 1));
                    // The icon follows the row's new praise state. Bounds are set first because
                    // setCompoundDrawables draws a drawable at its own bounds.
                    if (adapter.getItem(position).getIsPraised() > 0) {
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_main_diary_like_pressed);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        tvPraise.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_main_diary_like);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        tvPraise.setCompoundDrawables(drawable, null, null, null);
                    }
                    tvPraise.setText(StringUtil.isEmpty(adapter.getItem(position).getPraiseCount()) ? "赞" : "" + adapter.getItem(position).getPraiseCount());
                }

                @Override
                public void onParesFailure(String errorMsg) {
                    toast(errorMsg);
                }

                @Override
                public void onNetWorkFailure(String errorMsg) {
                    toastNetWorkTimeOutError();
                }

                @Override
                public void onFailureNoData(String errorMsg) {

                }
            });
        } else {
            showHintLoginDialog(FosterStoryDetailAct.this);
        }
    }

    /**
     * 点击评论
     */
    private void ChickComment(EditText commentetext) {
        if (StringUtil.isEmpty(commentetext.getText().toString().trim())) {
            toast(getString(R.string.article_toast_commentcontentnonull));
            return;
        }
        showWaitingProgress();
        HttpRequest.getInstance().getHomeStoryToComment(id, -1, commentetext.getText()
                .toString().trim(), new ParseRequestCallBack(FosterStoryDetailAct.this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                toast(getString(R.string.article_toast_commentsucceed));
                isCommentRefresh = true;
            }

            @Override
            public void onParesFailure(String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void onNetWorkFailure(String errorMsg) {
                toastNetWorkTimeOutError();
            }

            @Override
            public void onFailureNoData(String errorMsg) {

            }
        });
    }

    private void deleteComment(int commentId) {
        showWaitingProgress();
        HttpRequest.getInstance().getHomeDeleteComment(commentId, new ParseRequestCallBack(FosterStoryDetailAct.this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                toast(R.string.deleteSucceed);
            }

            @Override
            public void onParesFailure(String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void onNetWorkFailure(String errorMsg) {
                toastNetWorkTimeOutError();
            }

            @Override
            public void onFailureNoData(String errorMsg) {

            }
        });
    }

    /**
     * 点击回复
     */
    private void ChickReply(int commentId, String commentetext) {
        showWaitingProgress();
        if (StringUtil.isEmpty(commentetext)) {
            toast(getString(R.string.article_toast_commentcontentnonull));
            return;
        }
        HttpRequest.getInstance().getHomeStoryToComment(id, commentId, commentetext, new ParseRequestCallBack(FosterStoryDetailAct.this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                toast(getString(R.string.article_toast_commentsucceed));
            }

            @Override
            public void onParesFailure(String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void onNetWorkFailure(String errorMsg) {
                toastNetWorkTimeOutError();
            }

            @Override
            public void onFailureNoData(String errorMsg) {

            }
        });
    }

    /**
     * 点击赞
     */
    private void ChickPraise() {
        // Sends the opposite of the current isPraise for the story id. On success the flag flips
        // and the count moves by one; for example, 5 unpraised becomes 6 with the pressed icon,
        // and setPreiseView redraws the row.
        showWaitingProgress();
        HttpRequest.getInstance().getHomeStoryToPraise(!isPraise, id, new ParseRequestCallBack(FosterStoryDetailAct.this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                toast(getString(R.string.succeed));
                isPraise = !isPraise;
                if (isPraise) {
                    mPraiseTotalCount += 1;
                } else {
                    mPraiseTotalCount -= 1;
                }
                setPreiseView();
                mXRefreshPullView.setComplete();
            }

            @Override
            public void onParesFailure(String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void onNetWorkFailure(String errorMsg) {
                toastNetWorkTimeOutError();
            }

            @Override
            public void onFailureNoData(String errorMsg) {

            }
        });
    }

    /**
     * 请求本故事详情
     */
    private void getStoryDetail(int id) {
        // Success parses the result and shows the data page. A parse failure shows the error page
        // with the message. A network failure toasts and shows the generic error page. Those three
        // paths also end the pull-refresh animation, while a no-data reply only toasts.
        ParseRequestCallBack parseRequestCallBack = new ParseRequestCallBack(FosterStoryDetailAct.this) {
            @Override
            public void onParesFailure(String errorMsg) {
                LoadFail(errorMsg);
                mXRefreshPullView.setComplete();
            }

            @Override
            public void onFailureNoData(String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                ParseLogDetail(parse.getRequestResult());
                mXRefreshPullView.setComplete();
                Loaded();
            }

            @Override
            public void onNetWorkFailure(String errorMsg) {
                toastNetWorkError();
                showErrorPage();
                mXRefreshPullView.setComplete();
            }

            @Override
            public boolean showError404() {
                // Returning true asks the shared callback to show its 404 handling for this
                // request.
                return true;
            }
        };
        HttpRequest.getInstance().getHomeStoryDetail(id, parseRequestCallBack);
    }

    //解析故事详情及故事内的动态列表
    private void ParseLogDetail(String result) {
        try {
            // The adapter gets the diary list before the header is filled. Any exception,
            // including a null detail, is only logged; the success path still calls Loaded
            // afterwards.
            mFosterStoryDetailInfo = JsonParse.getInstance().parseFosterStoryDetail(result);
            adapter.setData(mFosterStoryDetailInfo.getDairyList());
            setStoryViewData(mFosterStoryDetailInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Shows the loading page, then reads the extras. "id" and "orderType" default to 0 when
        // missing, and "from" can be null; the request then starts.
        startLoading();
        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        fromOrderType = intent.getIntExtra("orderType", 0);
        from = intent.getStringExtra("from");
        getStoryDetail(id);
    }

    /**
     * Switches from the loading page to the data page once a detail reply has been handled.
     */
    protected void Loaded() {
        showDataPage();
    }

    /**
     * 开始加载
     */
    private void startLoading() {
        showLoadingPage();
    }

    @Override
    public void onErrorListener() {

    }

    /**
     * 加载失败
     */
    private void LoadFail(String errorMsg) {
        // Shows the error page carrying the server's message.
        showErrorPage(errorMsg);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 设置故事视图内容数据
     */
    private void setStoryViewData(FosterStoryDetail logDetailInfo) {
        // For example, a screen 1080 px wide gives a cover 1080 by 648 px.
        mHeadIvTitle.getLayoutParams().width = getWidth();
        mHeadIvTitle.getLayoutParams().height = (getWidth() * 3) / 5;

        // Each reload runs this method again, so previously inflated pet views are removed before
        // the list is rebuilt.
        mllHeadPetTitle.removeAllViews();
        if (logDetailInfo.getPetList() != null) {
            // Fewer than four pets are laid out inline. Each one gets a circular face, a blue ring
            // for sex > 0 and red otherwise, 20 dp side margins, a matching sex icon, and a click
            // that opens that pet by its index.
            if (logDetailInfo.getPetList().size() < 4) {//不足四个
                mrecycHeadPet.setVisibility(View.GONE);
                mivHeadPetLeft.setVisibility(View.GONE);
                mivHeadPetRight.setVisibility(View.GONE);
                mllHeadPetTitle.setVisibility(View.VISIBLE);

                for (int i = 0; i < logDetailInfo.getPetList().size(); i++) {
                    StoryToPet sToPet = logDetailInfo.getPetList().get(i);
                    View foshHeadPetItemView = LayoutInflater.from(this).inflate(R.layout.foster_story_head_pet_layout, null);
                    FrameLayout mFl = (FrameLayout) foshHeadPetItemView.findViewById(R.id.fl_pet);
                    ImageView mIvPetImage = (ImageView) foshHeadPetItemView.findViewById(R.id.iv_pet_image);
                    ImageView mIvPetSex = (ImageView) foshHeadPetItemView.findViewById(R.id.iv_pet_sex);
                    ImageUtil.getInstance().getPetFaceCircleImage(this, sToPet.getFace(), mIvPetImage);
                    if (sToPet.getSex() > 0) {//男，蓝色
                        mIvPetImage.setBackgroundResource(R.drawable.bg_circle_blue);
                    } else {//女 红色
                        mIvPetImage.setBackgroundResource(R.drawable.bg_circle_red);
                    }

                    LinearLayout.LayoutParams mFlLayoutParams = (LinearLayout.LayoutParams) mFl.getLayoutParams();
                    mFlLayoutParams.leftMargin = DisplayUtil.dip2px(this, 20);
                    mFlLayoutParams.rightMargin = DisplayUtil.dip2px(this, 20);

                    mIvPetSex.setImageResource(sToPet.getSex() > 0 ? R.drawable.icon_pet_boy : R.drawable.icon_pet_girl);

                    // Each listener keeps its own index, so every inline pet opens its own page.
                    mIvPetImage.setOnClickListener(new CheckePetImage(i));


                    mllHeadPetTitle.addView(foshHeadPetItemView);
                }
            } else {//四个及以上

                mrecycHeadPet.setVisibility(View.VISIBLE);
                mivHeadPetLeft.setVisibility(View.VISIBLE);
                mivHeadPetRight.setVisibility(View.VISIBLE);
                mllHeadPetTitle.setVisibility(View.GONE);

                // A new recycler adapter is built on every load; its item clicks share onCheckPet
                // with the inline pets.
                FosterStoryTitlePetReCyclerViewAdapter adapter = new FosterStoryTitlePetReCyclerViewAdapter(this, logDetailInfo.getPetList());
                adapter.setOnChildView(new ChildOnChickView() {
                    @Override
                    public void onChick(View v, int position) {
                        onCheckPet(position);
                    }
                });
                mrecycHeadPet.setAdapter(adapter);
            }
        }
        // The placeholder drawable is shown when the cover photo is missing or still loading.
        ImageUtil.getInstance().getPlaceHolderImage(this, logDetailInfo.getCoverPhoto(), mHeadIvTitle, R.drawable.background_story_ourstory_small);
        mHeadTvTitle.setText(logDetailInfo.getTitle());
        mHeadTvTime.setText(logDetailInfo.getStartTime() + " ~ " + logDetailInfo.getEndTime());
        mHeadTvLeft.setText(logDetailInfo.getUname());
        mHeadTvRight.setText(logDetailInfo.getFfname());

        // Praise, comment and share state are reset from the server on every load, which replaces
        // any local plus-one or minus-one changes.
        mPraiseTotalCount = logDetailInfo.getPraiseCount();
        isPraise = logDetailInfo.getIsPraised() > 0 ? true : false;

        mCommentTotalCount = logDetailInfo.getCommentCount();
        // Counts of zero or less show the label text ("comment", "share", "praise") instead of a
        // number.
        mtvBottomComment.setText(mCommentTotalCount <= 0 ? getString(R.string.comment) : "" + mCommentTotalCount);

        mShareCount = logDetailInfo.getShareCount();
        mtvBottomShare.setText(mShareCount <= 0 ? getString(R.string.share) : "" + mShareCount);

        // Set on each load; showPhotoDialog itself checks that the current user may change the
        // cover.
        mHeadIvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoDialog();
            }
        });
        setPreiseView();
    }

    /**
     * Click listener that stores a pet's index in the list, for the inline pet views.
     */
    class CheckePetImage implements View.OnClickListener {
        private final int position;

        public CheckePetImage(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            onCheckPet(position);
        }
    }

    /**
     * Opens the pet page by the pet id at that index in the loaded pet list.
     */
    private void onCheckPet(int position) {
        ActNavigator.getInstance().goToPetEvaluateDetailAct(FosterStoryDetailAct.this, FosterStoryDetail.class.getName(),
                mFosterStoryDetailInfo.getPetList().get(position).getPetId());
    }

    private void showPhotoDialog() {
        // Only the user whose id equals the story's ffId, compared as strings, can pick a new
        // cover. The chosen image goes to the rectangle crop screen, and the crop result comes
        // back through onActivityResult.
        if (("" + mFosterStoryDetailInfo.getFfId()).equals(getUserInstance().getUserId())) {
            photoDialog = new PhotoDialog(this, CropImageAct.TYPE.RECTANGLE);
            photoDialog.setOnTuSdkBackListener(new PhotoDialog.TuSdkBackListener() {
                @Override
                public void onComponentFinished(String path) {
                    ActNavigator.getInstance().goToCropImageAct(FosterStoryDetailAct.this,
                            CropImageAct.TYPE.RECTANGLE,
                            path);
                }
            });
            photoDialog.show();
        }
    }

    /**
     * 设置动态点赞样式及点赞数
     */
    private void setPreiseView() {
        // Pressed icon when praised, plain icon otherwise; the text shows the praise label when
        // the count is zero or less.
        if (isPraise) {
            mivBottomPraise.setImageResource(R.drawable.icon_main_diary_like_pressed);
        } else {
            mivBottomPraise.setImageResource(R.drawable.icon_main_diary_like);
        }

        mtvBottomPraise.setText(mPraiseTotalCount <= 0 ? getString(R.string.praise) : "" + mPraiseTotalCount);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.log_ll_comment:
                // The comment list opens with the story id and the story's fuserId.
                ActNavigator.getInstance().gotoFosterStoryCommentListAct(FosterStoryDetailAct.this, id, mFosterStoryDetailInfo.getFuserId());
                break;
            case R.id.log_ll_praise:
                // Guests see a login dialog and no request is sent.
                if (!isLoginToDialog(FosterStoryDetailAct.this)) {
                    return;
                }
                ChickPraise();
                break;
            case R.id.log_ll_share:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    private void showShareDialog() {
        // Nothing happens before the detail has loaded. The icon follows the same rule as the
        // bookmark: cover photo, then the first diary photo, then the default icon.
        if (null != mFosterStoryDetailInfo) {
            String iconURL = null;
            if (!StringUtil.isEmpty(mFosterStoryDetailInfo.getCoverPhoto())) {
                iconURL = mFosterStoryDetailInfo.getCoverPhoto();
            } else {
                if (mFosterStoryDetailInfo.getDairyList() != null) {
                    out:
                    for (int i = 0; i < mFosterStoryDetailInfo.getDairyList().size(); i++) {
                        List<Album> albumList = mFosterStoryDetailInfo.getDairyList().get(i).getPhotos();
                        if (albumList != null && albumList.size() > 0) {
                            for (int j = 0; j < albumList.size(); j++) {
                                if (!StringUtil.isEmpty(albumList.get(j).getOriginal())) {
                                    iconURL = albumList.get(j).getOriginal();
                                    break out;
                                }
                            }
                        } else {
                            break;
                        }
                    }
                }
                if (StringUtil.isEmpty(iconURL)) {
                    iconURL = HttpURL.DEFAULT_ICON;
                }
            }
            WebShare webShare = new WebShare();
            // The share title is a formatted string filled with the story title; the default title
            // and description are used when a target needs fallback text.
            webShare.setTitle(getString(R.string.share_text_fostersharetitle, mFosterStoryDetailInfo.getTitle()));
            webShare.setDefaultTitle(getString(R.string.share_text_fosterstory));
            webShare.setDescription(mFosterStoryDetailInfo.getStartTime() + getString(R.string.demand_text_to) + mFosterStoryDetailInfo.getEndTime());
            webShare.setDefaultDescription(getString(R.string.share_text_checkfosterstory));
            webShare.setIcon(iconURL);
            webShare.setUrl(HttpURL.getInstance().getShareFosterstoryUrl() + mFosterStoryDetailInfo.getStoryId());
            // The share page URL is the same one saved by the bookmark action.
            UmengApi.getInstance().share(getActivity(), webShare);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        //点击不会停止播放
        if (adapter.getCurrentIndex() != position - 1) {
            // position - 1 turns the list position into an adapter index, because the header takes
            // row 0. A tap on the row whose video is playing is ignored, so playback keeps going.
            HomeLog log = adapter.getItem(position - 1);
            if (log != null) {
                // Flags below 2 mean a diary. When this screen was opened from DynamicDetailAct,
                // it returns that diary's userId and dairyId as its result and closes. Otherwise
                // it opens the diary detail with the request code above. Flags of 2 or more open
                // an article detail by the same id.
                if (log.getFlags() < 2) {
                    if (DynamicDetailAct.class.getName().equals(from)) {
                        Intent intent = new Intent();
                        intent.putExtra("userId", log.getUserId());
                        intent.putExtra("dairyId", log.getDairyId());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        ActNavigator.getInstance().goToLogDetail221Act(FosterStoryDetailAct.this, FosterStoryDetail.class.getName(), log.getUserId(), log.getDairyId(), log.getOrderType(), REQUESTCODE_FOSTERSTORYDETAILACT_LOGDETAIL);
                    }
                } else {
                    ActNavigator.getInstance().gotoArticleDetailAct(this, log.getDairyId());
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops any playing video and resets the adapter's play state, so no
        // stale player is left when the user comes back.
        if (adapter != null && adapter.getmVideoView() != null) {
            adapter.getmVideoView().stopPlayback();
            adapter.setCurrentIndex(-1);
            adapter.setIsPaused(false);
            adapter.setIsPlaying(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The diary detail can send back "id" and "fromOrderType"; a missing extra reads as -1 and
        // keeps the current value. For example, id -1 keeps the story id, while id 57 replaces it
        // before the refresh below.
        if (requestCode == REQUESTCODE_FOSTERSTORYDETAILACT_LOGDETAIL) {
            if (data != null) {
                id = data.getIntExtra("id", -1) == -1 ? id : data.getIntExtra("id", -1);
                fromOrderType = data.getIntExtra("fromOrderType", -1) == -1 ? fromOrderType : data.getIntExtra("fromOrderType", -1);
            }
        }
        // 43：裁剪页返回的结果码
        if (resultCode == Activity.RESULT_OK || resultCode == ConstConfiguration.PHOTO_RESOULT) {
            if (null != data) {
                // A crop result carries the cropped file path in "cropAfterPath". That file is
                // handed to the upload, then deleted, and the photo dialog is closed; any
                // exception is only logged.
                String path = data.getStringExtra("cropAfterPath");
                if (null != path) {

                    try {
                        addFosterStroyCover(path);
                        PhotoFileUtils.delFile(path);
                        photoDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Every result, including a cancel, reloads the story detail with the current id.
        onRefresh();
    }

    private void addFosterStroyCover(String path) {
        // The upload callback closes the progress indicator on each outcome. On success, the
        // returned face address is passed to uploadStoryCover to update the story.
        MediaRequsetCallBack mediaRequsetCallBack = new MediaRequsetCallBack() {

            @Override
            public void onFailure(String errorMsg) {
                toastNetWorkError();
                closeProgress();
            }

            @Override
            public void onSucceed(String localPath, String face) {
                closeProgress();
                uploadStoryCover(face);
            }

            @Override
            public void onUploadCancelled(String localPath) {
                toast(getString(R.string.toast_cancelUpload));
                closeProgress();
            }

            @Override
            public void onUploading(long count, long current) {

            }

        };
        // The upload uses the STORY type for the file at the cropped path.
        HttpMediaRequset.getInstance().upLoadImage(FosterStoryDetailAct.this, HttpMediaRequset.UpLoadType.STORY, path,
                mediaRequsetCallBack);
    }

    private void uploadStoryCover(final String face) {
        // Sends a story update holding only the new photo and the story id. On success the header
        // loads the new address directly instead of waiting for a reload.
        final int storyId = mFosterStoryDetailInfo.getStoryId();
        PostStroy postStroy = new PostStroy();
        postStroy.setPhoto(face);
        postStroy.setStoryId(storyId);
        HttpRequest.getInstance().operateStory(postStroy, new ParseRequestCallBack(FosterStoryDetailAct.this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                ImageUtil.getInstance().getImage(FosterStoryDetailAct.this, face, mHeadIvTitle, R.drawable.background_story_ourstory_small);
            }

            @Override
            public void onNetWorkFailure(String errorMsg) {
                toastNetWorkError();
            }

            @Override
            public void onParesFailure(String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void onFailureNoData(String errorMsg) {

            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Refresh reloads the detail with the current id, which onActivityResult may have
        // replaced.
        getStoryDetail(id);
    }

    @Override
    public int getContentView() {
        // Layout holding the refresh wrapper and the list that this screen looks up in initView.
        return R.layout.act_story_detail;
    }
}
