/*
 * Shows the paged comments on one foster family, above a header with its scores and tag filters,
 * and lets that family's owner reply to comments that have no reply yet. initView reads the intent
 * extras, builds the header and the list, then calls loadData for page 1. Pull-to-refresh and tag
 * taps reload from page 1, and load-more fetches the next page, using the shared page, currentPage
 * and hasMore counters. Replies go through an input dialog whose draft is saved per comment, and
 * ChickComment sends it and then refreshes. onActivityResult passes photo-picker results back to
 * that dialog.
 */
package com.velvivan.xiaogouzaijia.ui.foster;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.easemob.chatuidemo.widget.PasteEditText;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.PushImageJson;
import com.velvivan.xiaogouzaijia.object.foster.FosterCommentInfo;
import com.velvivan.xiaogouzaijia.object.foster.FosterInfoComment;
import com.velvivan.xiaogouzaijia.object.foster.TagInfo;
import com.velvivan.xiaogouzaijia.thirdparty.growingIO.GrowingIOApi;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.CommentTagAdapter;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.FosterCommentAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.InputFaceAndImageDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.LogCommentDialog;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.ui.widget.tagview.TagCloudLayout;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;

public class FosterCommentAct extends AppActivity implements AdapterView.OnItemClickListener, XRefreshPullView.OnRefreshListener {
    private ListView listView;
    private CommentTagAdapter tagBaseAdapter;

    private TagCloudLayout tagLayout;
    private FosterCommentAdapter mCommentAdapter;

    private View titleActionBar;
    private TextView tvTitle;
    private TextView tvCommScore;
    private TextView tvGrade;
    private TextView tvAttitude;
    private TextView tvEnvscore;
    private TextView tvGradeCount;
    private RatingBar rbGrade;
    private TextView tvSelectAll;

    /**
     * Starts at -1 so the first tag tap always differs from the stored position and can trigger a
     * reload.
     */
    private int currentPosition = -1; // 当前
    private FosterInfoComment info;

    private String ffId;
    /**
     * Read from the intent in initData, defaulting to 0 when the extra is absent.
     */
    int hasPhotoCommCount;

    /**
     * Tags shown in the header; replaced by the tag list of each successful response.
     */
    List<TagInfo> heardTagList = new ArrayList<>();
    /**
     * Reply dialog, built anew on each qualifying row tap; it stays null until the first one,
     * which onActivityResult checks before using it.
     */
    InputFaceAndImageDialog lcd = null;
    /**
     * The same list instance is handed to the adapter, so loadData clears and refills it rather
     * than assigning a new list.
     */
    List<FosterCommentInfo> commentList = new ArrayList<>();
    /**
     * Sent with every page request; it changes only when a tag with a positive count is tapped.
     */
    private String tagKey = "";
    int userCommCount;

    /**
     * Set from each response as getOverPage() != 1 and read by onLoadMore to decide whether to
     * fetch.
     */
    boolean hasMore = false;

    XRefreshPullView mXRefreshPullView;

    /**
     * page is the next page to fetch and currentPage the page last requested. Refresh sets both to
     * 1; a response with more pages makes page 2, and load-more then sees 1 != 2, sets currentPage
     * to 2 and fetches page 2.
     */
    int page = 0, currentPage = 0;

    @Override
    public void initView() {
        // initData must run first because the adapter and loadData both use ffId; initActionBar
        // must run before the scroll listener is attached, since that listener uses titleActionBar
        // and tvTitle.
        initData();
        initPage();
        initActionBar();
        mXRefreshPullView  =(XRefreshPullView)findViewById(R.id.xRefresh_View);
        mXRefreshPullView.setOnRefreshListener(this);
        listView = (ListView)findViewById(R.id.familyDetail_xlv_comment);
        // The header is added before setAdapter and is not selectable. It still occupies list
        // position 0, which is why onItemClick subtracts the header count.
        listView.addHeaderView(initSelectHead(), null, false);
        listView.setOnItemClickListener(this);
        mCommentAdapter = new FosterCommentAdapter(this, commentList, ffId);
        listView.setAdapter(mCommentAdapter);

        loadData(false);

        //顶部Title渐变
        mXRefreshPullView.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Alpha is 0.8 × the scroll offset, capped at 255. A 200 px scroll gives 160, and
                // from about 319 px on the bar is fully opaque and the title shows the grade.
                double Y  =0.8* getScrollY();
                if(Y  > 255){
                    titleActionBar.getBackground().setAlpha(255);
                    tvTitle.setText("评价" + "   " + info.getGrade()+"分");
                }else{
                    // The drawable was already mutated in initActionBar, so these alpha changes
                    // stay on this bar's own drawable state.
                    titleActionBar.getBackground().mutate().setAlpha((int) (0.8* getScrollY()));
                    tvTitle.setText("");
                }
            }
        });

        GrowingIOApi.getInstance().setPageAttr(this, "family", ffId);
    }

    /**
     * Estimates the scroll offset by assuming every row is as tall as the first visible child.
     * With first visible position 2, row height 100 and top -30, it returns 30 + 200 = 230. It
     * returns 0 before any row is laid out.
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

    private View initSelectHead() {

        View mHeadView = LayoutInflater.from(this).inflate(R.layout.inc_family_comment_head, null);
        // Hides the gv_tag view in this layout; the tags are shown through tagLayout instead.
        mHeadView.findViewById(R.id.gv_tag).setVisibility(View.GONE);
        tagLayout = (TagCloudLayout) mHeadView.findViewById(R.id.tagLayout);
        tagBaseAdapter = new CommentTagAdapter(this, heardTagList);
        tagLayout.setAdapter(tagBaseAdapter);
        tagLayout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                // 点击同一个标签时不重新加载
                if (currentPosition != position) {
                    // A tag with a zero count causes no reload, but currentPosition is still
                    // updated below.
                    if (heardTagList.get(position).getTagCount() > 0) {
                        tagKey = heardTagList.get(position).getTagKey();
                        onRefresh();
                    }
                }
                currentPosition = position;
            }
        });

        tvSelectAll = (TextView) mHeadView.findViewById(R.id.foster_tv_all);
        tvGradeCount = (TextView) mHeadView.findViewById(R.id.tv_grade_count);
        tvGrade = (TextView) mHeadView.findViewById(R.id.tv_grade);
        tvAttitude = (TextView) mHeadView.findViewById(R.id.tv_attitude);
        tvEnvscore = (TextView) mHeadView.findViewById(R.id.tv_envscore);
        tvCommScore = (TextView) mHeadView.findViewById(R.id.tv_commScore);
        rbGrade = (RatingBar) mHeadView.findViewById(R.id.rb_grade);

        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the adapter between showing all tags and a shorter set, and swaps the
                // button label to match.
                if (tagBaseAdapter.isAll()) {
                    tagBaseAdapter.setIsAll(false);
                    tvSelectAll.setText("更多标签");
                    tvSelectAll.setVisibility(View.VISIBLE);

                } else {
                    tagBaseAdapter.setIsAll(true);
                    tvSelectAll.setText("收起");
                    tvSelectAll.setVisibility(View.VISIBLE);
                }

            }
        });

        return mHeadView;
    }

    /**
     * Needs info to be non-null; it is only called from the success path of loadData after that
     * check. The tag cloud is hidden when the tag list is empty.
     */
    private void setHeaderView() {
        tvGrade.setText("" + info.getGrade());
        tvGradeCount.setText(info.getTotalComments() + "条评价");
        tvAttitude.setText("" + info.getAttScore());
        tvEnvscore.setText("" + info.getEnvScore());
        tvCommScore.setText("" + info.getCommScore());
        rbGrade.setRating(info.getGrade());

        if (heardTagList == null || heardTagList.size() == 0) {
            tagLayout.setVisibility(View.GONE);

        } else {
            tagLayout.setVisibility(View.VISIBLE);
            tagBaseAdapter.updateView(heardTagList);
        }
    }

    /**
     * Wires the send and draft-save callbacks for the comment at this adjusted list position, then
     * shows the dialog. The saved draft for the comment is put back into the edit text 300 ms
     * after show.
     */
    private void setCommentDialog(final int position) {
        lcd.setOnCommentEditText(new InputFaceAndImageDialog.OnCommentImageAndText() {
            @Override
            public boolean OnCommentE(PasteEditText es, ArrayList<PhotoItem> mResultPhoto) {
                // photoJson stays null when the dialog passes no photo list. If any photo's
                // progress is not 4, the method returns false with a toast, and the dialog stays
                // open.
                String photoJson = null;
                if (mResultPhoto != null) {
                    List<PushImageJson> list = new ArrayList<>(mResultPhoto.size());
                    for (PhotoItem item : mResultPhoto) {
                        if (item.getImageProgress() != 4) {
                            //有图片正在等待上传
                            toast(getString(R.string.toast_waitPhotoUpload));
                            return false;
                        }
                        PushImageJson mPushImageJson = new PushImageJson(item.getUpLoadUrl(), item.scale);
                        list.add(mPushImageJson);
                    }
                    photoJson = JSONArray.toJSONString(list);
                }
                // The dialog is dismissed before sending; ChickComment still validates the text
                // and may toast without sending.
                lcd.dismiss();
                ChickComment(es, commentList.get(position).getOrderId(), commentList.get(position).getOcId(), photoJson);
                return true;
            }
        });
        // 对评论内容进行保存
        lcd.setDismissSaveEditLinsener(new LogCommentDialog.DismissSaveEditLinsener() {
            @Override
            public boolean OnDismissSava(EditText disMissEText) {

                // 保存编辑的数据
                getUserInstance().setHomeLogComment(commentList.get(position).getOrderCommId() + "", disMissEText
                        .getText().toString().trim());
                return false;
            }
        });

        lcd.show();
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                lcd.putEditText(getUserInstance().getHomeLogComment(commentList.get(position).getOrderCommId() + ""));
            }
        }, 300);
    }

    @Override
    public int getContentView() {
        return R.layout.act_familydetail_comment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Converts the adapter position to an index into commentList by removing the header rows.
        position = position - listView.getHeaderViewsCount();
        if (!getUserInstance().isLogin()) {
            return;
        }
        // Replying is allowed only when the logged-in user's family id equals ffId and the comment
        // has no reply content yet.
        if ((position >= 0) && (getUserInstance().getFamilyId().equals(ffId + ""))
                && StringUtil.isEmpty(commentList.get(position).getReplyContent())) {
            lcd = new InputFaceAndImageDialog(this, getString(R.string.famliy_text_reply));
            setCommentDialog(position);
        }
    }

    /**
     * Empty or whitespace-only text only shows a toast. Integer.parseInt throws
     * NumberFormatException if ffId is not a plain integer.
     */
    private void ChickComment(EditText mEditText, int orderId, final int orderCommId, String photoJson) {

        if (StringUtil.isEmpty(mEditText.getText().toString().trim())) {
            toast(getString(R.string.family_toast_replynonull));
            return;
        }

        HttpRequest.getInstance().replayCommet(orderId, mEditText.getText().toString().trim(), orderCommId,
                Integer.parseInt( ffId), -1, photoJson, new ParseRequestCallBack(this) {

                    @Override
                    public void onParesSuccess(RequestBaseParse mRequestBaseParse) {
                        toast(getString(R.string.famliy_toast_replysucceed));
                        // On success the list is reloaded from page 1 so the new reply shows, and
                        // the saved draft for that comment is cleared.
                        onRefresh();
                        getUserInstance().setHomeLogComment(orderCommId + "", "");
                    }

                    @Override
                    public void onParesFailure(String message) {
                        toast( message);

                    }

                    @Override
                    public void onNetWorkFailure(String message) {
                        toast(R.string.network_error);
                    }

                    @Override
                    public void onFailureNoData(String message) {

                    }
                });
    }

    private void initData() {
        ffId = getIntent().getStringExtra("ffId");
        hasPhotoCommCount = getIntent().getIntExtra("hasPhotoCommCount", 0);
        userCommCount = getIntent().getIntExtra("userCommCount", 0);
    }

    @Override
    public void onRefresh() {
        loadData(false);

    }

    @Override
    public void onLoadMore() {
        // With no more pages, the pull view is still told to finish its loading state before the
        // toast.
        if (hasMore) {
            loadData(true);
        } else {
            mXRefreshPullView.setComplete(hasMore);
            toast(getString(R.string.no_more_data));
        }
    }

    private void xListViewConfiguration(boolean isLoadMore) {
        // Ends the pull view's refresh or load-more state, passing hasMore so it knows whether
        // more pages exist.
        mXRefreshPullView.setComplete(hasMore);
    }

    private void loadData(final boolean isLoadmore) {
        if (isLoadmore) {
            // Skips the request when currentPage already equals page, which blocks repeat fetches
            // of the same page while no new page has been earned.
            if (currentPage == page) {
                return;
            }
            currentPage = page;
        } else {
            // A refresh shows the loading page and restarts paging at page 1.
            showLoadingPage();
            page = 1;
            currentPage = 1;
        }

        HttpRequest.getInstance().getFamilyInfoComments(ffId, currentPage, tagKey, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse mRequestBaseParse) {
                info = JSONUtil.getInstance().fromJson(mRequestBaseParse.getResult(), FosterInfoComment.class);
                if(info!= null){
                    // The first response with tags fills the whole header, scores included; later
                    // responses only refresh the tag adapter, so the score fields keep their first
                    // values.
                    if (heardTagList == null || heardTagList.size() == 0) {
                        heardTagList = info.getTagList();
                        setHeaderView();
                    } else {
                        heardTagList = info.getTagList();
                        tagBaseAdapter.updateView(heardTagList);
                    }

                    List<FosterCommentInfo> commentList_back = info.getCommentsList();
                    // overPage == 1 means the last page was reached. Otherwise page is advanced so
                    // the next load-more passes the guard in loadData.
                    hasMore = info.getOverPage() != 1;
                    closeProgress();

                    if (hasMore) {
                        page++;
                    }

                    if (isLoadmore) {
                        if (commentList_back != null) {
                            commentList.addAll(commentList_back);
                        }
                    } else {
                        // A refresh whose comment list is null leaves the previous comments on
                        // screen.
                        if (commentList_back != null) {
                            commentList.clear();
                            commentList.addAll(commentList_back);
                        }
                    }
                    if (commentList.size() == 0) {
                        toast(getString(R.string.empty_tips));
                    }

                    mCommentAdapter.updateView(commentList);

                    xListViewConfiguration(isLoadmore);
                    showDataPage();
                }
            }

            @Override
            public void onNetWorkFailure(String message) {
                toastNetWorkError();
                closeProgress();
                showErrorPage();
                if (isLoadmore) {
                    // Rolls currentPage back so a retry passes the guard. If load-more set page
                    // and currentPage to 3, a failure makes currentPage 2, and the next load-more
                    // fetches page 3 again.
                    currentPage = page - 1;
                }
                xListViewConfiguration(isLoadmore);
            }

            @Override
            public void onParesFailure(String message) {

                closeProgress();
                toast(message);
                if (isLoadmore) {
                    currentPage = page - 1;
                }
                xListViewConfiguration(isLoadmore);
            }

            @Override
            public void onFailureNoData(String message) {
                toast(message);
                closeProgress();
                // Clears all shown comments on refresh; a load-more keeps them.
                if (!isLoadmore) {
                    commentList.clear();
                    mCommentAdapter.updateView(commentList);
                }
                xListViewConfiguration(isLoadmore);
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        titleActionBar = findViewById(R.id.bar_mainlayout);
        tvTitle = (TextView)findViewById(R.id.bar_tv_center);

        // The bar starts fully transparent and fades in through the scroll listener; mutate gives
        // it its own drawable state before the alpha changes.
        titleActionBar.getBackground().mutate().setAlpha(0);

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

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Switches on resultCode, not requestCode. Code 28 refreshes the dialog's image view, and
        // 44 also loads the compressed photos. Both are ignored while no dialog exists.
        switch (resultCode) {
            case 28:
                if (lcd != null) {
                    lcd.upCommentImageDateView();
                }
                break;

            case 44:
                if (lcd != null) {
                    lcd.upCommentImageDateView();
                    lcd.loadCompressPhotos();
                }
                break;

            default:
                break;
        }

    }
}
