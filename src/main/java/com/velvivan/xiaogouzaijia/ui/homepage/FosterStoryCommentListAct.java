/*
 * Shows the comments and the likes of one story in a single list with two tabs, fetched from the
 * server one page at a time. initView reads the story id and owner id from the launching Intent
 * and wires up the list, footer and pull view. setTopBnt then loads whichever tab isShowComment
 * selects, and pull-to-refresh and load-more act on that same flag. Each tab keeps its own cached
 * list, page number and has-more flag, but both share one adapter and one footer view for loading,
 * empty and error states. Each successful comment, reply or delete reloads the comment tab from
 * page 1 and sets a flag that is returned to the caller on back.
 */
package com.velvivan.xiaogouzaijia.ui.homepage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.velvivan.xiaogouzaijia.object.homepage.LogComment;
import com.velvivan.xiaogouzaijia.object.homepage.LogPraise;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.HomeLogDetailAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.FosterFamilyMoreDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.IMMessageLongClickDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.InputFaceDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.LogCommentDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.LogCommentReplyDialog;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子评论列表
 */
public class FosterStoryCommentListAct extends AppActivity implements View.OnClickListener,AdapterView.OnItemClickListener, XRefreshPullView.OnRefreshListener {

    /**
     * Story id from the launching Intent, or 0 when it is absent. It is the key for every list
     * request, for posting a comment, and for the saved comment draft.
     */
    private int id;
    private LinearLayout mllScrollTop;
    private LinearLayout llScrollComment;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.foster_story_detail));
        // The bar's back button goes through backKeyCallBack, so the activity result is set the
        // same way as with the back key.
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backKeyCallBack();
            }
        });
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        // The caller can read isCallBackRefresh from the result Intent. It becomes true after any
        // successful delete, comment or reply, so the previous screen can tell whether the story's
        // data changed.
        setResult(Activity.RESULT_OK,new Intent().putExtra("isCallBackRefresh",isCallBackRefresh));
        this.finish();
    }

    /**
     * Id of the story's owner from the Intent. Long-press actions are offered only when it equals
     * the signed-in user's id.
     */
    private int userId;
    private TextView tvScrollComment;
    private ImageView ivScrollComment;
    private LinearLayout llScrollPraise;
    private TextView tvScrollPraise;
    private ImageView ivScrollPraise;
    private ListView mlv;
    private LinearLayout mrlError;
    private ImageView ivErrorLoad;
    private TextView tvErrorText;
    private TextView btnErrorLoad;
    private LinearLayout mllBottomSend;
    private TextView metBottomSend;
    private TextView mtvBottomSend;
    private HomeLogDetailAdapter adapter;
    private XRefreshPullView mXRefreshPullView;

    /**
     * isCommentMore and isCommentRefresh are set only around a request, so that
     * getFosterStoryCommentList skips its cache. The like-tab pair of flags works the same way.
     */
    private boolean isCommentMore = false;
    private boolean isCommentRefresh = false;
    /**
     * Page index starting at 1. Load-more raises it before requesting, and a network failure
     * during load-more lowers it again, so the next attempt asks for the same page.
     */
    private int mCommentPage = 1;
    private int mCommentListPageSize = 15;
    private List<LogComment> mCommentList;
    private int mCommentTotalCount;//全部评论的总数
    private int mPraisePage = 1;
    private int mPraiseListPageSize = 15;
    private List<LogPraise> mPraiseList;
    protected int mPraiseTotalCount;//全部点赞的总数
    /**
     * Selects the visible tab: true for comments, false for likes. Request callbacks check it to
     * decide whether to change the list and footer or only show a toast.
     */
    private boolean isShowComment = true;
    private boolean isPraiseMore = false;
    private boolean isCallBackRefresh = false;
    private boolean isPraiseRefresh;
    private AnimationDrawable mImageAnim;
    /**
     * Both start true, so the first load-more on each tab is attempted. Every successful response
     * replaces them with the server's has-more flag.
     */
    boolean hasMoreFromPraise = true;
    boolean hasMoreFromComment = true;
    private boolean isAddFooterView = false;

    @Override
    public void initView() {
        initActionBar();
        this.id = getIntent().getIntExtra("id", 0);
        this.userId = getIntent().getIntExtra("userId",0);

        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        if(mXRefreshPullView != null){
            mXRefreshPullView.setOnRefreshListener(this);
        }
        mllScrollTop = (LinearLayout) findViewById(R.id.ll_scroll_top_btn);
        llScrollComment = (LinearLayout) findViewById(R.id.scroll_llComment);
        tvScrollComment = (TextView) findViewById(R.id.scroll_tvComment);
        ivScrollComment = (ImageView) findViewById(R.id.scroll_ivComment);
        llScrollComment.setOnClickListener(this);
        llScrollPraise = (LinearLayout) findViewById(R.id.scroll_llPraise);
        tvScrollPraise = (TextView) findViewById(R.id.scroll_tvPraise);
        ivScrollPraise = (ImageView) findViewById(R.id.scroll_ivPraise);
        llScrollPraise.setOnClickListener(this);

        mlv = (ListView) findViewById(R.id.lv_list);
        // The page_error layout is inflated once and added below as a non-selectable footer. The
        // same view shows the loading animation, the empty message or the retry button, depending
        // on whether startLoading, LoadNotData or LoadFail ran last.
        mrlError = (LinearLayout) LayoutInflater.from(this).
                inflate(R.layout.page_error, null);
        mrlError.setVisibility(View.VISIBLE);
        ivErrorLoad = (ImageView) mrlError.findViewById(R.id.page_iv_load);
        tvErrorText = (TextView) mrlError.findViewById(R.id.page_tv_text);
        btnErrorLoad = (TextView) mrlError.findViewById(R.id.page_btn_load);
        btnErrorLoad.setOnClickListener(this);
        mllBottomSend = (LinearLayout) findViewById(R.id.ll_comment_send);
        metBottomSend = (TextView) findViewById(R.id.et_comment);
        mtvBottomSend = (TextView) findViewById(R.id.tv_comment_send);
        mtvBottomSend.setOnClickListener(this);
        metBottomSend.setOnClickListener(this);
        mlv.addFooterView(mrlError, null, false);
        // One adapter serves both tabs. The boolean passed to setData marks the rows as comments
        // (true) or likes (false).
        adapter = new HomeLogDetailAdapter(FosterStoryCommentListAct.this, null, true);
        mlv.setAdapter(adapter);
        mlv.setOnItemClickListener(this);
        mlv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so onItemClick does not also fire for
                // it. A visitor who is not signed in only gets the login prompt.
                if(!isLoginToDialog(FosterStoryCommentListAct.this)){
                    return true;
                }
                //只有动态主人长按才能删除或回复评论
                if(adapter.getItem(position) instanceof LogComment){
                    final LogComment lc = (LogComment) adapter.getItem(position);
                    if(userId == UserManage.getInstance().getUId()){
                        // The comment's numeric author id is turned into text and compared with
                        // the session's user id. If the comment is the owner's own, the only
                        // choice is delete; otherwise the menu offers reply and delete.
                        if((""+lc.getUserId()).equals(getUserInstance().getUserId())){
                            LogCommentReplyDialog dialog = new LogCommentReplyDialog(FosterStoryCommentListAct.this,"删除");
                            dialog.setOnCommentEditText(new LogCommentReplyDialog.CommentReply() {
                                @Override
                                public void OnCommentReply(Dialog dialog1) {
                                    dialog1.dismiss();
                                    //删除评论
                                    if((""+lc.getUserId()).equals(getUserInstance().getUserId())){
                                        deleteComment(lc.getCommentId());
                                    }
                                }
                            });
                            dialog.show();
                        }else{
                            String cancelText = FosterStoryCommentListAct.this.getResources().getString(R.string.cancel);
                            final String[] items = new String[]{FosterStoryCommentListAct.this.getResources().getString(R.string.reply), FosterStoryCommentListAct.this.getResources().getString(R.string.delete)};
                            final FosterFamilyMoreDialog dialog = new FosterFamilyMoreDialog(FosterStoryCommentListAct.this,cancelText,items);
                            dialog.setOnTextViewOnClick(new IMMessageLongClickDialog.TextViewOnClick() {
                                @Override
                                public void OnClick(Dialog dialog1, View v) {
                                    dialog1.dismiss();
                                    TextView tv = (TextView) v;
                                    // The tapped option is identified by its label text, matched
                                    // against the same string resources used to build items.
                                    if (tv.getText().equals(getString(R.string.reply))) {
                                        onRepayComment(lc);
                                    } else if (tv.getText().equals(getString(R.string.delete))) {
                                        deleteComment(lc.getCommentId());
                                    }
                                }
                            });
                            dialog.show();
                        }
                    }
                }
                return true;
            }
        });
        // Image loading pauses while the list flings and resumes when it drops to touch scrolling
        // or stops. This keeps a fast scroll from queuing requests for rows that are already off
        // screen.
        mXRefreshPullView.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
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
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });


        // Loads the comment tab first, since isShowComment starts as true.
        setTopBnt();
    }

    /**
     * Loads one page of likes for the story; picId is the story id. If likes are already cached
     * and this is neither a refresh nor a load-more, the cached rows are shown with no request, so
     * switching back to this tab does not refetch.
     */
    private void getFosterStoryPraiseList(final int picId) {
        if (mPraiseList != null && mPraiseList.size() > 0 && !isPraiseRefresh && !isPraiseMore) {
            mrlError.setVisibility(View.GONE);
            adapter.setData(mPraiseList,false);
            return;
        }else{
            startLoading();
        }
        // Copied now because LoadMoreStoryPraiseList resets isPraiseMore as soon as this call
        // returns, before the response arrives.
        final boolean isMore = isPraiseMore;
        HttpRequest.getInstance().getHomePraiseList(picId, -1, mPraisePage, mPraiseListPageSize, new ParseRequestCallBack(FosterStoryCommentListAct.this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                hasMoreFromPraise = parse.hasMore();
                mPraiseTotalCount = parse.getTotalCount();
                // The tab label shows the server's total, not the number of rows loaded. For
                // example, a total of 40 with one 15-row page loaded still shows 40.
                tvScrollPraise.setText("赞("+mPraiseTotalCount+")");
                ParseLogPraiseList(parse);
                showDataPage();
                mXRefreshPullView.setComplete(hasMoreFromPraise);
            }

            @Override
            public void onFailureNoData(String errorMsg) {
                mXRefreshPullView.setComplete(hasMoreFromPraise);
                // While the comment tab is visible, the list is left alone and only a toast
                // appears, so an empty like result cannot blank the comment rows.
                if (!isShowComment){
                    LoadNotData("还没有人点赞~");
                    adapter.setData(null,false);
                }else {
                    toast("还没有人点赞~");
                }
            }

            @Override
            public void onParesFailure(String errorMsg) {
                mXRefreshPullView.setComplete(hasMoreFromPraise);
                if (!isShowComment){
                    // The footer switches to the empty message only for the server's no-more-data
                    // text. The like rows are cleared for any parse failure while this tab is
                    // visible.
                    if ("没有更多数据了".equals(errorMsg)){
                        LoadNotData("还没有人点赞~");
                    }
                    adapter.setData(null,false);
                }else {
                    toast("还没有人点赞~");
                }
            }

            @Override
            public void onNetWorkFailure(String errorMsg) {
                mXRefreshPullView.setComplete(hasMoreFromPraise);
                // A failed load-more undoes its page increment. If the request for page 3 fails,
                // mPraisePage goes back to 2, and the next load-more asks for 3 again.
                if (isMore) {
                    mPraisePage--;
                    LoadFail("网络连接超时，请检查后重试。");
                } else if (!isShowComment){
                    LoadFail("网络连接超时，请检查后重试。");
                    adapter.setData(null,false);
                }
            }

            // Appends the page to the cached list, clearing it first on a refresh so page 1
            // replaces the old rows instead of being added to them. The adapter gets the list
            // unless this is a refresh while the comment tab is visible. A parse exception is only
            // logged, leaving earlier rows in place, and isPraiseRefresh is cleared at the end in
            // every case.
            private void ParseLogPraiseList(RequestBaseParse parse) {
                if (mPraiseList == null) {
                    mPraiseList = new ArrayList<LogPraise>();
                }
                if (isPraiseRefresh) {
                    mPraiseList.clear();
                }
                try {
                    mPraiseList.addAll(JSONUtil.getInstance().JsonToJavaS(parse.getResults(), LogPraise.class));
                    if (!isPraiseRefresh || !isShowComment) {
                        adapter.setData(mPraiseList,false);
                    }
                    if (mPraiseList.size() > 0) {
                        Loaded();
                    } else {
                        LoadNotData("还没有人点赞~");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isPraiseRefresh = false;
            }
        });
    }

    /**
     * Restarts the comment tab at page 1. The refresh flag bypasses the cache and makes the parser
     * clear the old rows. This runs on pull-to-refresh and after each successful delete, comment
     * or reply.
     */
    private void refreshStoryCommentList() {
        isCommentRefresh = true;
        mCommentPage = 1;
        mCommentListPageSize = 15;
        getFosterStoryCommentList(id);
    }

    /**
     * isCommentMore is true only during the call. getFosterStoryCommentList reads it synchronously
     * to skip the cache and captures it for its callbacks, so resetting it straight afterwards
     * does not affect the request in flight. When there are no more pages, a toast appears and
     * setComplete stops the footer spinner.
     */
    private void LoadMoreStoryCommentList() {
        if (hasMoreFromComment) {
            mCommentPage++;
            isCommentMore = true;
            isCommentRefresh = false;
            getFosterStoryCommentList(id);
            isCommentMore = false;
            mCommentListPageSize = 15;
        } else {
            toast("没有更多数据");
            mXRefreshPullView.setComplete(hasMoreFromComment);
        }
    }

    /**
     * Follows the same pattern as LoadMoreStoryCommentList, using the like tab's page number and
     * flags.
     */
    private void LoadMoreStoryPraiseList() {
        if (hasMoreFromPraise) {
            mPraisePage++;
            isPraiseMore = true;
            isPraiseRefresh = false;
            getFosterStoryPraiseList(id);
            isPraiseMore = false;
            mCommentListPageSize = 15;
        }else {
            toast("没有更多数据");
            mXRefreshPullView.setComplete(hasMoreFromPraise);
        }
    }

    /**
     * Follows the same cache rule and request flow as getFosterStoryPraiseList, but for comments,
     * with the comment callbacks acting on the list while the comment tab is visible.
     */
    private void getFosterStoryCommentList(final int id) {
        if (mCommentList != null && mCommentList.size() > 0 && !isCommentRefresh && !isCommentMore) {
            mrlError.setVisibility(View.GONE);
            adapter.setData(mCommentList,true);
            return;
        }else{
            startLoading();
        }
        // Captured for the callbacks for the same reason as in the like loader: the caller resets
        // isCommentMore before the response arrives.
        final boolean isMore = isCommentMore;
        HttpRequest.getInstance().getHomeStoryCommentList(id, mCommentPage, mCommentListPageSize, new ParseRequestCallBack(FosterStoryCommentListAct.this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                hasMoreFromComment = parse.hasMore();
                mCommentTotalCount = parse.getTotalCount();
                tvScrollComment.setText("评论("+mCommentTotalCount+")");
                ParseLogCommentList(parse);
                showDataPage();
                mXRefreshPullView.setComplete(hasMoreFromComment);
            }

            @Override
            public void onFailureNoData(String errorMsg) {
                mXRefreshPullView.setComplete(hasMoreFromComment);
                if (isShowComment){
                    LoadNotData("还没有评论~");
                    adapter.setData(null,true);
                }else {
                    toast("还没有评论~");
                }
            }

            @Override
            public void onParesFailure(String errorMsg) {
                mXRefreshPullView.setComplete(hasMoreFromComment);
                // Only the server's no-more-data message is treated as an empty list. Any other
                // parse failure gets a generic toast and leaves the rows as they are.
                if ("没有更多数据了".equals(errorMsg)){
                    if (isShowComment){
                        LoadNotData("还没有评论~");
                        adapter.setData(null,true);
                    }else {
                        toast("还没有评论~");
                    }
                }else{
                    toast("解析异常");
                }
            }

            @Override
            public void onNetWorkFailure(String errorMsg) {
                mXRefreshPullView.setComplete(hasMoreFromComment);
                // A failed load-more rolls mCommentPage back by one, so the next attempt retries
                // the page that failed.
                if (isMore) {
                    mCommentPage--;
                    LoadFail("网络连接超时，请检查后重试。");
                } else if (isShowComment){
                    LoadFail("网络连接超时，请检查后重试。");
                    adapter.setData(null,true);
                }else {
                    toast("网络连接超时，请检查后重试。");
                }
            }

            // Appends the parsed page, clearing the list first when refreshing. If the list is
            // still empty afterwards, the footer shows the no-comments message; otherwise the
            // footer is hidden.
            private void ParseLogCommentList(RequestBaseParse parse) {
                if (mCommentList == null) {
                    mCommentList = new ArrayList<LogComment>();
                }
                if (isCommentRefresh) {
                    mCommentList.clear();
                }
                try {
                    mCommentList.addAll(JSONUtil.getInstance().JsonToJavaS(parse.getResults(), LogComment.class));
                    // The list only reaches the adapter while the comment tab is showing, so a
                    // response finishing after a switch to the praise tab cannot overwrite the
                    // praise rows.
                    if (isShowComment) {
                        adapter.setData(mCommentList,true);
                    }
                    if (mCommentList.size() > 0) {
                        Loaded();
                    } else {
                        LoadNotData("还没有评论~");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared in every case, so a later tab switch can show the cached list again
                // instead of refetching.
                isCommentRefresh = false;
            }
        });
    }

    /**
     * Hides the footer once rows are in place.
     */
    protected void Loaded() {
        mrlError.setVisibility(View.GONE);
    }

    /**
     * Shows the footer with the loading text and animated image, and hides the retry button.
     */
    private void startLoading() {
        mrlError.setVisibility(View.VISIBLE);
        tvErrorText.setText(getString(R.string.home_text_isloading));
        btnErrorLoad.setVisibility(View.GONE);
        ivErrorLoad.setImageResource(R.drawable.ani_load);
        mImageAnim = (AnimationDrawable) ivErrorLoad.getDrawable();
        // start is deferred with post, so it runs after the drawable is set on the view and the
        // current UI work has finished.
        ivErrorLoad.post(new Runnable() {
            @Override
            public void run() {
                mImageAnim.start();
            }
        });
    }

    /**
     * Error state. Unlike LoadNotData, it shows the retry button, and tapping that reruns
     * setTopBnt for the current tab.
     */
    private void LoadFail(String msg) {
        mrlError.setVisibility(View.VISIBLE);
        ivErrorLoad.setImageResource(R.drawable.icon_null_information);
        tvErrorText.setText(msg);
        btnErrorLoad.setVisibility(View.VISIBLE);
    }

    private void LoadNotData(String msg) {
        mrlError.setVisibility(View.VISIBLE);
        ivErrorLoad.setImageResource(R.drawable.icon_null_information);
        tvErrorText.setText(msg);
        btnErrorLoad.setVisibility(View.GONE);
    }

    @Override
    public void onErrorListener() {

    }

    /**
     * Restarts the like tab at page 1, the same way refreshStoryCommentList does for comments.
     */
    private void refreshLogPraiseList() {
        isPraiseRefresh = true;
        mPraisePage= 1;
        mPraiseListPageSize = 15;
        getFosterStoryPraiseList(id);
    }

    /**
     * Highlights the current tab's header and shows the bottom send bar only on the comment tab,
     * then loads that tab. A cached non-empty list for the tab is shown at once without a request.
     */
    private void setTopBnt() {
        if (isShowComment) {
            mllBottomSend.setVisibility(View.VISIBLE);
            tvScrollComment.setTextColor(getResources().getColor(R.color.yellow));
            tvScrollComment.setVisibility(View.VISIBLE);
            tvScrollPraise.setTextColor(getResources().getColor(R.color.black));
            ivScrollPraise.setVisibility(View.GONE);
            ivScrollComment.setVisibility(View.VISIBLE);
            getFosterStoryCommentList(id);
        } else {
            mllBottomSend.setVisibility(View.GONE);
            tvScrollPraise.setTextColor(getResources().getColor(R.color.yellow));
            ivScrollPraise.setVisibility(View.VISIBLE);
            tvScrollComment.setTextColor(getResources().getColor(R.color.black));
            ivScrollComment.setVisibility(View.GONE);
            getFosterStoryPraiseList(id);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scroll_llComment:
                isShowComment = true;
                setTopBnt();
                break;

            case R.id.scroll_llPraise:
                isShowComment = false;
                setTopBnt();
                break;

            // Retry reloads whichever tab is currently visible.
            case R.id.page_btn_load:
                setTopBnt();
                break;
            case R.id.tv_comment_send:
                checkComment();
                break;
            // The bottom field is a TextView, not an editor. Tapping it opens the same input
            // dialog as the send button.
            case R.id.et_comment:
                checkComment();
                break;
            default:
                break;
        }
    }

    /**
     * Checks login, then opens the comment input dialog. Closing the dialog saves its trimmed text
     * as a draft keyed by the story id, and the draft is put back into the dialog 300 ms after it
     * is shown. Sending dismisses the dialog and posts through ChickComment with isClearCache
     * false, so a success clears the saved draft rather than the field.
     */
    private void checkComment() {
        if(!isLoginToDialog(FosterStoryCommentListAct.this)){
            return;
        }
        final InputFaceDialog lcd = new InputFaceDialog(FosterStoryCommentListAct.this);
        lcd.setOnCommentEditText(new LogCommentDialog.CommentEditText() {
            @Override
            public void OnCommentEditText(EditText v) {
                lcd.dismiss();
                ChickComment(v,false);
            }
        });
        lcd.setDismissSaveEditLinsener(new LogCommentDialog.DismissSaveEditLinsener() {
            @Override
            public boolean OnDismissSava(EditText v) {
                getUserInstance().setHomeLogComment(id + "", v.getText().toString().trim());
                return false;
            }
        });
        lcd.show();
        mlv.postDelayed(new Runnable() {
            @Override
            public void run() {
                lcd.putEditText(getUserInstance().getHomeLogComment(id + ""));
            }
        },300);
    }

    /**
     * Tapping a comment row offers delete for the user's own comment and reply for anyone else's.
     * Ownership is checked again when the action is confirmed. Like rows ignore taps.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if(adapter.getItem(i) instanceof LogComment){
            final LogComment lc = (LogComment) adapter.getItem(i);
            LogCommentReplyDialog dialog = new LogCommentReplyDialog(FosterStoryCommentListAct.this,getString((""+lc.getUserId()).equals(getUserInstance().getUserId()) ? R.string.delete : R.string.reply));
            dialog.setOnCommentEditText(new LogCommentReplyDialog.CommentReply() {
                @Override
                public void OnCommentReply(Dialog dialog1) {
                    dialog1.dismiss();
                    if((""+lc.getUserId()).equals(getUserInstance().getUserId())){
                        deleteComment(lc.getCommentId());
                    }else{
                        onRepayComment(lc);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Reply input, working like checkComment except that the draft is keyed by comment id and the
     * dialog title names the comment's author. The text is read and sent before the field is
     * cleared.
     */
    private void onRepayComment(final LogComment lc) {
        final InputFaceDialog lcd = new InputFaceDialog(FosterStoryCommentListAct.this,getString(R.string.reply) + lc.getUname());
        lcd.setOnCommentEditText(new LogCommentDialog.CommentEditText() {
            @Override
            public void OnCommentEditText(EditText v) {
                lcd.dismiss();
                ChickReply(lc.getUserId(),lc.getCommentId(),v.getText().toString());
                v.setText("");
            }
        });
        lcd.setDismissSaveEditLinsener(new LogCommentDialog.DismissSaveEditLinsener() {
            @Override
            public boolean OnDismissSava(EditText v) {
                getUserInstance().setHomeLogReply(lc.getCommentId() + "", v.getText().toString().trim());
                return false;
            }
        });

        lcd.show();
        mlv.postDelayed(new Runnable() {
            @Override
            public void run() {
                lcd.putEditText(getUserInstance().getHomeLogReply(lc.getCommentId() + ""));
            }
        },300);
    }

    /**
     * Deletes a comment by its id. Success reloads the comment tab from page 1 and marks the
     * result for the caller to refresh; the no-data callback does nothing.
     */
    private void deleteComment(int commentId) {
        HttpRequest.getInstance().getHomeDeleteComment(commentId, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                toast(getString(R.string.deleteSucceed));
                refreshStoryCommentList();
                isCallBackRefresh = true;
            }

            @Override
            public void onFailureNoData(String errorMsg) {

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

    /**
     * Posts a reply to the story, with the comment author's id as the target user. On success it
     * reloads the comments, hides the keyboard when a view has focus, and clears the saved reply
     * draft for this comment. commentId is used only as that draft key.
     */
    private void ChickReply(int toUid, final int commentId, String replyContent) {

        if (StringUtil.isEmpty(replyContent)) {
            toast(getString(R.string.article_toast_commentnotnull));
        } else {
            showWaitingProgress();
            HttpRequest.getInstance().getHomeStoryToComment(id,toUid,replyContent, new ParseRequestCallBack(this) {

                @Override
                public void onParesSuccess(RequestBaseParse parse) {
                    toast(getString(R.string.article_toast_commentsucceed));
                    isCallBackRefresh = true;
                    refreshStoryCommentList();
                    if(getCurrentFocus() != null){
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    getUserInstance().setHomeLogReply(commentId + "", "");
                }

                @Override
                public void onFailureNoData(String errorMsg) {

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
    }

    /**
     * Posts a top-level comment, passing -1 where a reply passes the target user id. The text is
     * trimmed before both the empty check and the send. isClearCache selects the cleanup on
     * success: false clears the saved draft, true clears the field and hides the keyboard.
     */
    private void ChickComment(final EditText editText, final boolean isClearCache) {

        if (StringUtil.isEmpty(editText.getText().toString().trim())) {
            toast(getString(R.string.article_toast_commentnotnull));
        } else {
            showWaitingProgress();
            HttpRequest.getInstance().getHomeStoryToComment(id,-1,editText.getText().toString().trim(), new ParseRequestCallBack(this) {

                @Override
                public void onParesSuccess(RequestBaseParse parse) {
                    toast(getString(R.string.article_toast_commentsucceed));
                    isCommentRefresh = true;
                    isCallBackRefresh = true;
                    refreshStoryCommentList();
                    if(!isClearCache){
                        getUserInstance().setHomeLogComment(id + "", "");
                    }else{
                        editText.setText("");
                        hideSoftKeyboard();
                    }
                }

                @Override
                public void onFailureNoData(String errorMsg) {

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
    }
    @Override
    public int getContentView() {
        return R.layout.foster_story_comment_list;
    }

    /**
     * Pull-to-refresh and load-more act only on the tab that is currently visible.
     */
    @Override
    public void onRefresh() {
        if (isShowComment)
            refreshStoryCommentList();
        else
            refreshLogPraiseList();
    }

    @Override
    public void onLoadMore() {
        if (isShowComment)
            LoadMoreStoryCommentList();
        else
            LoadMoreStoryPraiseList();
    }
}
