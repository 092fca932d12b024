/*
 * Shows a pet's story feed as a paged list under a header with the pet's name, face image and sex
 * badge, all read from the launching Intent. initView builds the header and adapter, then loadData
 * fills the header and calls getStoryDetail, which picks a request shape from the isFirst,
 * isRefresh, isLoadMore and isRefreshAll flags set by onRefresh, onLoadMore and onRefreshAll. The
 * success callback advances the page on load-more, replaces or extends mHomeLogList and hands it
 * to the adapter. Row taps on praise, comment, address and follow arrive through the adapter's
 * child-click callback, and a successful praise or comment reloads every loaded page. Scrolling a
 * playing video out of view, or pausing the activity, stops playback.
 */
package com.velvivan.xiaogouzaijia.ui.pet;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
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
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.homepage.NewFragment;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildStoryOnChickView;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.HomeNewStoryAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.InputFaceDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.LogCommentDialog;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PetStoryAct extends AppActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener, XRefreshPullView.OnRefreshListener {
    private ListView mlv;
    private XRefreshPullView mXRefreshPullView;
    private ImageView mivHeadBack;
    private ImageView mivHeadImage;
    private ImageView mivHeadImageSex;
    private TextView mtvHeadName;
    /**
     * Pet id from the Intent extra "id", defaulting to 0; every list request is made for this id.
     */
    private int mPetId;
    private String mPetName;
    private String mPetFace;
    private LinearLayout mllHeadView;

    private String from;
    /**
     * Request-mode flags: each entry point (onRefresh, onLoadMore, onRefreshAll) sets all four
     * together, so at most one of isRefresh, isLoadMore and isRefreshAll is true when
     * getStoryDetail runs; isFirst is true only for the first load from initView.
     */
    private boolean isFirst;
    private boolean isLoadMore;
    private boolean isRefresh;
    private boolean isRefreshAll;

    /**
     * Backing list handed to the adapter through setData; it is cleared on every load except
     * load-more, which appends.
     */
    private List<HomeLog> mHomeLogList = new ArrayList<>();
    /**
     * Copied from each successful response; onLoadMore sends no request while it is false.
     */
    private boolean hasMore = true;
    /**
     * Pages loaded so far; it only grows after a load-more succeeds, and a refresh resets it to 1.
     */
    private int page = 1;
    private int pageSize = 15;
    private int petSex;

    private HomeNewStoryAdapter adapter;
    private AnimationDrawable mImageAnim;

    @Override
    public int getContentView() {
        return R.layout.act_pet_story;
    }

    @Override
    public void initView() {
        initActionBar();
        mlv = (ListView) findViewById(R.id.lv_list);
        initPage();

        mllHeadView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pet_story_head, null);
        mivHeadBack = (ImageView) mllHeadView.findViewById(R.id.iv_pet_story_head_back);
        mivHeadImage = (ImageView) mllHeadView.findViewById(R.id.iv_pet_story_head_image);
        mivHeadImageSex = (ImageView) mllHeadView.findViewById(R.id.iv_pet_sex);
        mivHeadBack.setImageResource(R.drawable.background_story_petstory_small);
        mivHeadBack.getLayoutParams().width = getWidth();
        // Keeps the header background at a 5:3 ratio of the screen width, e.g. a width of 1080
        // gives a height of 648.
        mivHeadBack.getLayoutParams().height = getWidth() * 3 / 5;
        mtvHeadName = (TextView) mllHeadView.findViewById(R.id.tv_pet_story_head_name);
        mivHeadImage.setOnClickListener(this);
        // The adapter starts without data; ParseLogDetail supplies mHomeLogList once the first
        // response arrives.
        adapter = new HomeNewStoryAdapter(this, null);
        // The header is added as not selectable and sits at list position 0, so list positions are
        // one more than adapter indexes in onItemClick and onScroll.
        mlv.addHeaderView(mllHeadView, null, false);
        mlv.setAdapter(adapter);
        mlv.setOnItemClickListener(this);
        mlv.setOnScrollListener(this);
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        if (mXRefreshPullView != null) {
            mXRefreshPullView.setOnRefreshListener(this);
        }

        // Marks the initial load so loadData shows the loading page; later reloads keep the
        // current page on screen.
        isFirst = true;
        loadData();
        adapter.setChildOnChickView(new ChildStoryOnChickView() {

            @Override
            public void onChick(View view, int index) {
                // index here is an adapter index, not a list position, so no header offset is
                // subtracted.
                HomeLog log = adapter.getItem(index);
                switch (view.getId()) {
                case R.id.log_tv_praise:
                    ChickPraise(log);
                    break;
                case R.id.log_tv_centent:
                    // Rows with a positive story id open the foster story detail; other rows open
                    // the diary log detail by user and diary id.
                    if (log.getStoryId() > 0) {
                        ActNavigator.getInstance().goToFosterStoryDetailAct(PetStoryAct.this,
                                NewFragment.class.getName(), log.getStoryId(), log.getOrderType(), 1);
                    } else {
                        ActNavigator.getInstance().goToLogDetail221Act(PetStoryAct.this, PetStoryAct.class.getName(),
                                log.getUserId(), log.getDairyId(), log.getOrderType(), 1);
                    }
                    break;
                case R.id.log_tv_comment:
                    showCommentDialog(log);
                    break;
                case R.id.log_tv_address:
                    if (log != null) {
                        // Without a link URL the row's address opens a map at the stored latitude
                        // (wd) and longitude (jd); with one, a web share page is opened using the
                        // row's content, face and link title, plus default title and description
                        // strings.
                        if (StringUtil.isEmpty(log.getChainUrl())) {
                            FamPosition position = new FamPosition();
                            position.setLatitude(log.getWd());
                            position.setLongitude(log.getJd());
                            position.setCity(log.getAddress());
                            ActNavigator.getInstance().gotoMapForLocation(PetStoryAct.this, position, true);
                        } else {
                            WebShare share = new WebShare();
                            share.setDescription(log.getContent());
                            share.setIcon(log.getFace());
                            share.setTitle(log.getChainTitle());
                            share.setUrl(log.getChainUrl());
                            share.setDefaultTitle(getString(R.string.share_link_title));
                            share.setDefaultDescription(getString(R.string.share_link_description));
                            ActNavigator.getInstance().goToWebViewShareAct(PetStoryAct.this, share);
                        }
                    }
                    break;
                case R.id.tv_to_focus:
                    onFocus(view, index);
                    break;
                }

            }

            @Override
            public void onChickTopic(int index, int position) {
            }
        });
    }

    private void onFocus(View view, final int position) {
        if (!getUserInstance().isLogin()) {
            toast(R.string.you_unlogin);
            return;
        }
        // Attention states 0 and 2 send a follow request (1); any other state sends an unfollow
        // (0). The chosen value is copied into a final local so the callback can pick the matching
        // toast.
        int type = (adapter.getItem(position).getAttentionState() == 0 || adapter.getItem(position)
                .getAttentionState() == 2) ? 1 : 0;
        final int attention = type;
        HttpRequest.getInstance().setAttention(type, adapter.getItem(position).getUserId(),
                new ParseRequestCallBack(this) {
                    @Override
                    public void onParesSuccess(RequestBaseParse requestBase) {
                        if (attention == 1) {
                            toast(R.string.focus_success);
                        } else {
                            toast(R.string.cancel_success);
                        }
                        try {
                            // The server reply carries the new attentionState, which is written to
                            // every row by the same user, since one author can appear in several
                            // rows of the feed.
                            JSONObject jsonObject = new JSONObject(requestBase.getRequestResult());
                            int state = jsonObject.getInt("attentionState");
                            HomeLog log = adapter.getItem(position);
                            if (adapter.getList() != null) {
                                for (HomeLog homeLog : adapter.getList()) {
                                    if (homeLog.getUserId() == log.getUserId()) {
                                        homeLog.setAttentionState(state);
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onParesFailure(String msg) {
                        toast(msg);
                    }

                    @Override
                    public void onNetWorkFailure(String msg) {
                        toastNetWorkTimeOutError();
                    }

                    @Override
                    public void onFailureNoData(String msg) {

                    }
                });
    }

    /**
     * Opens the comment input for one log; users who are not logged in get the login hint dialog
     * instead.
     */
    private void showCommentDialog(final HomeLog log) {
        if (!getUserInstance().isLogin()) {
            showHintLoginDialog(this);
            return;
        }
        final InputFaceDialog lcd = new InputFaceDialog(PetStoryAct.this);
        lcd.setOnCommentEditText(new LogCommentDialog.CommentEditText() {

            @Override
            public void OnCommentEditText(EditText input) {
                lcd.dismiss();
                ChickComment(input, log.getDairyId());
            }
        });
        // On dismiss the current input is stored per diary id, so an unsent comment survives
        // closing the dialog.
        lcd.setDismissSaveEditLinsener(new LogCommentDialog.DismissSaveEditLinsener() {
            @Override
            public boolean OnDismissSava(EditText input) {
                getUserInstance().setHomeLogComment(log.getDairyId() + "", input.getText().toString().trim());
                return false;
            }
        });
        lcd.show();
        // The stored draft for this diary id is put back into the dialog 300 ms after it is shown,
        // posted through the list view.
        mlv.postDelayed(new Runnable() {

            @Override
            public void run() {
                lcd.putEditText(getUserInstance().getHomeLogComment(log.getDairyId() + ""));
            }
        }, 300);
    }

    /**
     * Posts a trimmed comment for the diary; empty or whitespace-only input only shows a toast and
     * sends nothing.
     */
    private void ChickComment(EditText input, final int dairyId) {
        String content = input.getText().toString().trim();
        if (StringUtil.isEmpty(content)) {
            toast(R.string.evaluation_null);
            return;
        }
        HttpRequest.getInstance().getHomeLogToComment(dairyId, -1, input.getText().toString().trim(),
                new ParseRequestCallBack(PetStoryAct.this) {

                    @Override
                    public void onParesSuccess(RequestBaseParse requestBase) {
                        toast(R.string.evaluation_success);
                        // A successful comment reloads all loaded pages and clears the stored
                        // draft for this diary id.
                        onRefreshAll();
                        getUserInstance().setHomeLogComment(dairyId + "", "");
                    }

                    @Override
                    public void onParesFailure(String msg) {
                        toast(msg);
                    }

                    @Override
                    public void onNetWorkFailure(String msg) {
                        toastNetWorkTimeOutError();
                    }

                    @Override
                    public void onFailureNoData(String msg) {

                    }
                });
    }

    private void ChickPraise(HomeLog log) {
        if (!getUserInstance().isLogin()) {
            showHintLoginDialog(this);
            return;
        }
        // Toggles the praise: an already praised log (getIsPraised() > 0) sends false to withdraw
        // it, otherwise true.
        boolean type = log.getIsPraised() > 0 ? false : true;
        HttpRequest.getInstance().getHomeLogToPraise(type, log.getDairyId(), new ParseRequestCallBack(PetStoryAct.this) {

            @Override
            public void onParesSuccess(RequestBaseParse requestBase) {
                // The whole loaded range is fetched again so the praise change shows in the list.
                onRefreshAll();
            }

            @Override
            public void onParesFailure(String msg) {
                toast(msg);
            }

            @Override
            public void onNetWorkFailure(String msg) {
                toastNetWorkTimeOutError();
            }

            @Override
            public void onFailureNoData(String msg) {

            }
        });
    }

    /**
     * Builds one callback and sends one of four requests. Refresh-all asks for page 1 with
     * pageSize * page items, reloading everything shown in one call, e.g. page 3 and size 15 gives
     * 45 items. Load-more asks for page + 1 without changing page until success, so a failed
     * load-more repeats the same page. Refresh resets to page 1 and size 15. The first load and
     * error retries use the current page and size.
     */
    private void getStoryDetail(int petId) {
        ParseRequestCallBack callBack = new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse requestBase) {
                // page only advances once load-more data has actually arrived.
                if (isLoadMore) {
                    page++;
                }
                hasMore = requestBase.hasMore();
                ParseLogDetail(requestBase.getResults());
                // Every callback calls setComplete so the pull view always leaves its refreshing
                // or loading state, passing hasMore to tell it whether more can load.
                mXRefreshPullView.setComplete(hasMore);
                Loaded();
            }

            @Override
            public void onParesFailure(String msg) {
                LoadFail(msg);
                mXRefreshPullView.setComplete(hasMore);
            }

            @Override
            public void onNetWorkFailure(String msg) {
                toastNetWorkError();
                LoadFail(getString(R.string.network_error));
                mXRefreshPullView.setComplete(hasMore);
            }

            // A response without data still counts as loaded: the data page is shown with whatever
            // the list already holds.
            @Override
            public void onFailureNoData(String msg) {
                toast(msg);
                mXRefreshPullView.setComplete(hasMore);
                Loaded();
            }
        };
        if (isRefreshAll) {
            HttpRequest.getInstance().getPetLogList(1, pageSize * page, petId, callBack);
        } else if (isLoadMore) {
            HttpRequest.getInstance().getPetLogList(page + 1, pageSize, petId, callBack);
        } else if (isRefresh) {
            page = 1;
            pageSize = 15;
            HttpRequest.getInstance().getPetLogList(page, pageSize, petId, callBack);
        } else {
            HttpRequest.getInstance().getPetLogList(page, pageSize, petId, callBack);
        }
    }

    private void ParseLogDetail(String result) {
        try {
            // Every mode but load-more replaces the list, which matches refresh-all returning all
            // pages in a single response.
            if (mHomeLogList != null && !isLoadMore) {
                mHomeLogList.clear();
            }
            // Parse failures are caught here, so a bad payload leaves the screen as it is instead
            // of crashing.
            List<HomeLog> list = JsonParse.getInstance().parseHomeLogList(result);
            mHomeLogList.addAll(list);
            adapter.setData(mHomeLogList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every load, not only the first: it rereads the Intent extras, redraws the header and
     * then requests the list.
     */
    private void loadData() {
        if (isFirst) {
            startLoading();
        }
        mPetId = getIntent().getIntExtra("id", 0);
        from = getIntent().getStringExtra("from");
        mPetName = getIntent().getStringExtra("name");
        mPetFace = getIntent().getStringExtra("face");
        petSex = getIntent().getIntExtra("sex", 0);
        mtvHeadName.setText(mPetName);
        ImageUtil.getInstance().getPetFaceCircleImage(this, mPetFace, mivHeadImage);
        // Sex values above 0 get the boy icon on a blue circle; 0 (the default) or less gets the
        // girl icon on a red circle.
        if (petSex > 0) {
            mivHeadImageSex.setImageResource(R.drawable.icon_pet_boy);
            mivHeadImage.setBackgroundResource(R.drawable.bg_circle_blue);
        } else {
            mivHeadImageSex.setImageResource(R.drawable.icon_pet_girl);
            mivHeadImage.setBackgroundResource(R.drawable.bg_circle_red);
        }
        getStoryDetail(mPetId);
    }

    protected void Loaded() {
        showDataPage();
    }

    private void startLoading() {
        showLoadingPage();
    }

    private void LoadFail(String msg) {
        showErrorPage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onRefreshAll();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.pet_story));
        addLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                backKeyCallBack();
            }
        });
    }

    @Override
    public void onErrorListener() {
        getStoryDetail(mPetId);
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_pet_story_head_image:

            break;

        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // A tap on the row whose video is current does nothing, so playback is not interrupted by
        // navigation.
        if (this.adapter.getCurrentIndex() == position - 1) {
            return;
        }
        // position 0 is the list header
        if (position - 1 >= 0) {
            HomeLog log = this.adapter.getItem(position - 1);
            if (log != null) {
                ActNavigator.getInstance().goToStoryDetail221Act(this, PetStoryAct.class.getName(), log.getUserId(),
                        log.getDairyId(), 0);
            }
        }
    }

    /**
     * Reloads every loaded page in one request via the isRefreshAll branch of getStoryDetail,
     * keeping page so the list length is preserved.
     */
    private void onRefreshAll() {
        isLoadMore = false;
        isRefresh = false;
        isFirst = false;
        isRefreshAll = true;
        loadData();
    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
        // stop the playing video once its item has scrolled out of view
        if ((adapter.getCurrentIndex() + 1 < arg1 || adapter.getCurrentIndex() + 1 > mlv.getLastVisiblePosition())
                && adapter.isPlaying()) {
            // getCurrentIndex() + 1 turns the adapter index into a list position to match the
            // header offset; e.g. index 2 is position 3, which is out of view when the first
            // visible position is 4.
            if (adapter.getmVideoView() != null) {
                adapter.getmVideoView().stopPlayback();
                // Resetting the current index to -1 and clearing the paused and playing flags lets
                // the rows redraw without an active player.
                adapter.setCurrentIndex(-1);
                adapter.setIsPaused(false);
                adapter.setIsPlaying(false);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {

    }

    @Override
    public void onRefresh() {
        isLoadMore = false;
        isRefresh = true;
        isFirst = false;
        isRefreshAll = false;
        loadData();
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            isLoadMore = true;
            isRefresh = false;
            isFirst = false;
            isRefreshAll = false;
            loadData();
        } else {
            mXRefreshPullView.setComplete(hasMore);
            toast(R.string.no_more_data);
        }
    }

    @Override
    public void onPause() {
        // Stops any video view the adapter holds, playing or not, and resets the same state as
        // onScroll so it does not keep playing in the background.
        super.onPause();
        if (adapter != null) {
            if (adapter.getmVideoView() != null) {
                adapter.getmVideoView().stopPlayback();
                adapter.setCurrentIndex(-1);
                adapter.setIsPaused(false);
                adapter.setIsPlaying(false);
                adapter.notifyDataSetChanged();
            }
        }
    }

}
