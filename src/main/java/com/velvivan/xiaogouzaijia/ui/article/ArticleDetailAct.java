/*
 * Shows one long-form article and lets readers act on it. Data moves along one chain: loadData,
 * loadHeadData, loadBodyData, parseParagraphList, then setAllView. That chain fills mArticleHead
 * and mList and renders them into a ListView framed by an inflated header (title, author, cover)
 * and footer (tips, recommendations, comments). When the footer is shown, setAllView starts the
 * tip, recommendation and first comment-page requests. Scrolling fades in the title bar and keeps
 * the drawer catalogue (leftList shown through IndexAdapter) in step with the first visible row.
 * Successful praise, recommend, comment, visibility or delete requests set isCallbackRefresh,
 * which backKeyCallBack reports to the caller as result code 5.
 */
package com.velvivan.xiaogouzaijia.ui.article;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.article.ArticleBody;
import com.velvivan.xiaogouzaijia.object.article.ArticleHead;
import com.velvivan.xiaogouzaijia.object.article.ChildBites;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.object.homepage.LogComment;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.object.personal.Bookmark;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UMengMobclickAgent;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UmengApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.tools.ViewHolder;
import com.velvivan.xiaogouzaijia.ui.article.adapter.ArticleDetailParagraphListAdapter;
import com.velvivan.xiaogouzaijia.ui.article.adapter.ArticleInCommentAdapter;
import com.velvivan.xiaogouzaijia.ui.article.adapter.RecommendAdapter;
import com.velvivan.xiaogouzaijia.ui.article.object.ArticleComment;
import com.velvivan.xiaogouzaijia.ui.article.object.Tip;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppRecyclerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.FosterFamilyMoreDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.IMMessageLongClickDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.InputFaceDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.LogCommentDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner.ResultListener;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.PopCallBack;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.TitlePopWindow;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.ScreenUtils;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click, scroll, item-click and refresh listener, and each callback
 * dispatches on the view id. The footer's comment list, recommendation strip and tip avatars are
 * the exception and use their own anonymous listeners.
 */
public class ArticleDetailAct extends AppActivity implements View.OnClickListener,AbsListView.OnScrollListener, AdapterView.OnItemClickListener,XRefreshPullView.OnRefreshListener {

    LinearLayout mTitleActionBar;
    private XRefreshPullView mXRefreshPullView;
    private ListView listView;
    /**
     * Article id read from the intent extra "dairyId", defaulting to 0. Every request, share URL
     * and bookmark URL in this class is keyed by it.
     */
    int dairyId;
    /**
     * Container for the tips, recommendations and comments; setAllView hides it for previews and
     * for the author's own private, channel-less article.
     */
    private View showFooterView;//推荐页面
    /**
     * Stays null until loadHeadData parses a result, which is why many click handlers check it
     * before use.
     */
    private ArticleHead mArticleHead;
    /**
     * Body entries matched to paragraphs by index in parseParagraphList; setShare also reads the
     * first bite of entry 0 for the share description.
     */
    private List<ArticleBody> mArticleBody;
    private TextView tvPraise,tvRecommend,tvCommentSend;
    private ListView lvComment;
    private ArticleInCommentAdapter commentAdater;
    private TextView tvName,tvTime,tvTitle,tvSubhead,tvPTitle,tvCreateTime,tvLinkFosterStory,tvLinkChannel;
    private FaceImageView ivFace;
    private ImageView ivCover,ivPIcon;
    private ArticleDetailParagraphListAdapter mParagraphListAdapter;
    private RecommendAdapter mRecommendAdapter;

    private ListView leftListview;
    private TextView tvRemarkCount,tvGiveTip,tvTitleBar;
    private LinearLayout mRewardGridView,mllGiveTip;
    private DrawerLayout drawerLayout;
    View statusView;

    /**
     * Screen width in pixels taken in getIntentData; setArticleContentView uses it to size the
     * cover.
     */
    private int widthPixels;

    /**
     * Replaced as a whole on each successful loadRecommend, and the strip's click handler indexes
     * into whatever list this field holds at that moment.
     */
    List<HomeLog> mRecommendList = new ArrayList<>();
    private RecyclerView rvRecommend;
    private TextView tv_comment_no_send;

    /**
     * Horizontal spacing for the recommendation strip: the first card gets a 15dp left inset, the
     * last card a 15dp right inset, and every other card a 10dp right inset. With three cards:
     * card 0 gets left 15 and right 10, card 1 gets right 10, card 2 gets right 15.
     */
    RecyclerView.ItemDecoration  decor = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if(parent.getChildAdapterPosition(view) == 0){
                outRect.left = DisplayUtil.dip2px(ArticleDetailAct.this,15f);
            }
            if(parent.getChildAdapterPosition(view)==parent.getAdapter().getItemCount()-1){
                outRect.right = DisplayUtil.dip2px(ArticleDetailAct.this,15f);
            }else{
                outRect.right=  DisplayUtil.dip2px(ArticleDetailAct.this,10f);
            }

        }
    };
    ImageView ivShark,ivGoBack;
    View layoutParagraph,lyShark;
    boolean isStop = false;
    @Override
    protected void backKeyCallBack() {
        if(isCallbackRefresh){
            setResult(5,new Intent().putExtra("isCallbackRefresh",isCallbackRefresh));
        }
        finish();
    }

    @Override
    public void onErrorListener() {
        loadHeadData();
    }

    /**
     * Must run after getIntentData because it branches on isPreview. It also makes the bar and
     * status-strip backgrounds fully transparent, leaving onScroll to raise their alpha as the
     * page scrolls.
     */
    private void initActionBarView() {
        mTitleActionBar = (LinearLayout) findViewById(R.id.ly_detail_actionBar);
        statusView = findViewById(R.id.ly_detail_status_bar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusView.getLayoutParams();
        // The status strip is given the real status-bar height so the bar content sits below it.
        layoutParams.height = ScreenUtils.getStatusBarHeight(this);
        tvTitleBar = (TextView) findViewById(R.id.bar_tv_title);
        layoutParagraph = findViewById(R.id.ly_paragraph);
        lyShark = findViewById(R.id.ly_shark);
        tvPTitle = (TextView) findViewById(R.id.tv_paragraphTitle);
        ivPIcon = (ImageView) findViewById(R.id.iv_paragraphIcon);
        ivGoBack = (ImageView) findViewById(R.id.iv_back);
        ivGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        ivShark = (ImageView) findViewById(R.id.iv_shark);
        // A preview has no share or owner menu, so the whole button area is removed.
        if(isPreview){
           lyShark.setVisibility(View.GONE);
        }else{
            lyShark.setVisibility(View.VISIBLE);
            ivShark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   if(mArticleHead!=null){
                       // The author gets the owner menu with edit, delete and visibility options,
                       // and anyone else gets the share menu. Before the header has loaded, a
                       // toast asks the user to wait.
                       if(mArticleHead.getUserId() == getUserInstance().getUId()){
                           showEditMenu(v);
                       }else{
                           showShareMenu(v);
                       }
                   }else{
                       toast(getString(R.string.aricle_toast_waitdateloadover));
                   }
                }
            });
            ivShark.setImageResource(R.drawable.icon_introdution_button_share_round);
        }

        ivGoBack.setImageResource(R.drawable.icon_introdution_button_back_round);
        // mutate() gives this view its own drawable state, so changing alpha here does not change
        // other views that share the same background resource.
        mTitleActionBar.getBackground().mutate().setAlpha(0);
        statusView.getBackground().mutate().setAlpha(0);
    }

    /**
     * The third argument is true while isCollect is below 1; the same field drives the recommend
     * toggle in setReComment.
     */
    private void showShareMenu(View v) {
        TitlePopWindow titlePopWindow = new TitlePopWindow(this, TitlePopWindow.TitleType.LONG_ESSAY_DETAIL, mArticleHead.getIsCollect() < 1);
        titlePopWindow.setPopCallBack(new PopCallBack(ArticleDetailAct.this){

            @Override
            public void onReport() {
                setReport();
            }

            @Override
            public void onRecommend() {
                setReComment();
            }

            @Override
            public void onShare() {
                setShare();
            }

            @Override
            public void onCollect() {
                setCollect();
            }
        });
        // Anchored to the top-right of the window, 10dp from the side and 70dp from the top.
        titlePopWindow.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, DisplayUtil.dip2px(this, 10f), DisplayUtil.dip2px(this, 70f));
    }

    /**
     * Builds a multi-line report text of labelled fields (type, author id, nickname, article id,
     * title), each ending in a newline, and hands it to the proposal screen. It reads mArticleHead
     * directly, and both menus that call it only open once the header exists.
     */
    private void setReport() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getString(R.string.report_text_type));
        buffer.append(getString(R.string.report_text_article));
        buffer.append("\n");
        buffer.append(getString(R.string.report_text_userid));
        buffer.append(mArticleHead.getUserId());
        buffer.append("\n");
        buffer.append(getString(R.string.report_text_usernickname));
        buffer.append(mArticleHead.getNickName());
        buffer.append("\n");
        buffer.append(getString(R.string.report_text_aritcleid));
        buffer.append(dairyId);
        buffer.append("\n");
        buffer.append(getString(R.string.report_text_articletitle));
        buffer.append(mArticleHead.getTitle());
        buffer.append("\n");
        ActNavigator.getInstance().goToProposalAct(this,true,buffer.toString());
    }

    /**
     * Records the article as a Bookmark with the author, subtitle, cover and a URL made of the
     * share base URL followed by dairyId. Nothing happens before the header has loaded.
     */
    private void setCollect() {
        if(mArticleHead!=null){
            Bookmark bookmark = new Bookmark();
            if(!StringUtil.isEmail(mArticleHead.getTitle())){
                bookmark.setTitle(mArticleHead.getTitle());
            }
            bookmark.setAuthorFace(mArticleHead.getFace());
            bookmark.setAuthorId(mArticleHead.getUserId());
            bookmark.setContent(mArticleHead.getContent());
            bookmark.setIcon(mArticleHead.getCover());
            bookmark.setAuthorName(mArticleHead.getNickName());
            bookmark.setUrl(HttpURL.getInstance().getShareLongEssayUrl() + dairyId);
            HttpRequest.getInstance().addBookmark(this,bookmark);
        }
    }


    /**
     * Passes the current isCollect, isPublic and isPublish flags so the popup can show the owner's
     * options for this article's state.
     */
    private void showEditMenu(View v) {
        TitlePopWindow titlePopWindow;
        titlePopWindow = new TitlePopWindow(this, TitlePopWindow.TitleType.ARTICLE_DETAIL_USER, mArticleHead.getIsCollect() < 1,mArticleHead.getIsPublic(),mArticleHead.getIsPublish());
        titlePopWindow.setPopCallBack(new PopCallBack(ArticleDetailAct.this){
            @Override
            public void onShare() {
                setShare();
            }

            @Override
            public void onReport() {
                setReport();
            }

            @Override
            public void onRecommend() {
                setReComment();
            }

            @Override
            public void onDelete() {
                // Deleting requires confirming in a two-button dialog; only the right-hand button
                // calls deleteArticle, and the left one just closes.
                showMultiHintDialog(ArticleDetailAct.this, getString(R.string.article_dialog_deletearticle), getString(R.string.article_dialog_deletetitle),getString(R.string.cancel), getString(R.string.delete), new HintDialog.onHihtClick() {
                    @Override
                    public void onRightClick() {
                        deleteArticle();
                    }

                    @Override
                    public void onLeftClick() {

                    }
                });
            }

            @Override
            public void onCollect() {
                setCollect();
            }

            @Override
            public void onEditor() {
                // The editor receives the loaded header along with the id, unlike the unpublished
                // path in setPrivateLog, which passes only the id.
                ActNavigator.getInstance().EditArticleAct(ArticleDetailAct.this,dairyId,mArticleHead);
            }

            @Override
            public void onIsPrivate() {
               setPrivateLog();
            }
        });
        titlePopWindow.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, DisplayUtil.dip2px(this, 10f), DisplayUtil.dip2px(this, 70f));
    }

    /**
     * Only a published article (isPublish equal to 1) can change visibility. The request sends 0
     * when isPublic is above 0 and 1 otherwise, and the same flip is applied locally only after
     * the server accepts it. For example, isPublic 2 sends 0. An unpublished article opens the
     * editor instead.
     */
    private void setPrivateLog() {
      if(mArticleHead.getIsPublish()==1){
          HttpRequest.getInstance().UpdateLog(dairyId, mArticleHead.getIsPublic()>0?0:1, new ParseRequestCallBack(ArticleDetailAct.this) {
              @Override
              public void onFailureNoData(String msg) {
                  toast(msg);
              }

              @Override
              public void onParesSuccess(RequestBaseParse requestBaseParse) {
                 mArticleHead.setIsPublic(mArticleHead.getIsPublic()>0?0:1);
                  isCallbackRefresh = true;
                  toast(getString(R.string.operate_success));
              }

              @Override
              public void onParesFailure(String msg) {
                 toast(msg);
              }

              @Override
              public void onNetWorkFailure(String msg) {
               toast(msg);
              }
          });
      }else{
          ActNavigator.getInstance().EditArticleAct(this,dairyId);
      }
    }

    /**
     * The description is the header's subtitle, a space, then the content of the first bite of the
     * first body entry if one exists. A subtitle "A" with first bite "B" gives "A B"; with no
     * bites it gives "A ". The cover is used as the icon, or the default icon when the cover is
     * empty.
     */
    private void setShare() {
        WebShare LogShare = new WebShare();
        LogShare.setTitle(mArticleHead.getTitle());
        LogShare.setDefaultTitle(getString(R.string.share_text_share_article));
        String content = "";
        if(mArticleBody!= null && mArticleBody.size() >0){
            if(mArticleBody.get(0).getBitesList() != null && mArticleBody.get(0).getBitesList().size() > 0 && mArticleBody.get(0).getBitesList().get(0) != null){
                ChildBites childBites = mArticleBody.get(0).getBitesList().get(0);
                content += childBites.getContent();
            }
        }
        LogShare.setDescription(mArticleHead.getContent() + " " + content);
        LogShare.setUrl(HttpURL.getInstance().getShareLongEssayUrl() +  dairyId );
        if(!StringUtil.isEmpty(mArticleHead.getCover())) {
            LogShare.setIcon(mArticleHead.getCover());
        }else{
            LogShare.setIcon(HttpURL.DEFAULT_ICON);
        }
        UmengApi.getInstance().share(getActivity(), LogShare);
    }

    /**
     * On success, isCallbackRefresh is set before backKeyCallBack, so the finishing activity
     * returns result 5 and the list that opened it can drop the article.
     */
    private void deleteArticle() {
        showWaitingProgress(getString(R.string.article_progress_deleteing));
        HttpRequest.getInstance().deleteDairy(dairyId, new ParseRequestCallBack(ArticleDetailAct.this) {
            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                isCallbackRefresh = true;
                toast(getString(R.string.deleteSucceed));
                backKeyCallBack();
            }

            @Override
            public void onNetWorkFailure(String msg) {
                toast(msg);
            }

            @Override
            public void onFailureNoData(String msg) {
                toast(msg);
            }

            @Override
            public void onParesFailure(String msg) {
                toast(msg);
            }
        });
    }



    @Override
    public void initView() {
        setStatusBar();
        getIntentData();
        showGuideDialog(this,10);
        initActionBarView();
        initLeftView();
        initPage();
        tvPraise = (TextView) findViewById(R.id.tv_praise);
        tvRecommend = (TextView) findViewById(R.id.tv_recommend);
        tvCommentSend = (TextView) findViewById(R.id.tv_comment_send);
        tv_comment_no_send = (TextView) findViewById(R.id.tv_comment_no_send);
        tvCommentSend.setOnClickListener(this);
        tvPraise.setOnClickListener(this);
        tvRecommend.setOnClickListener(this);
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        mXRefreshPullView.setPullRefreshEnable(false);
        mXRefreshPullView.setPullLoadEnable(true);
        mXRefreshPullView.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.lv_list);
        mLyCommentOrPraise = findViewById(R.id.ly_commentorpraise);
        listView.addHeaderView(initHeardView());
        listView.addFooterView(initFooterView());
        mXRefreshPullView.setOnAbsListViewScrollListener(this);
        mLyCommentOrPraise.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        loadData();
    }

    /**
     * Inflates the list footer. It holds the tip area, last-edit
     * time, the horizontal recommendation strip and the comment list.
     */
    private View initFooterView(){
        // Inflated without a parent; layout values that would normally come from a parent are set
        // in code, such as the strip height below.
        View footerView = getLayoutInflater().inflate(R.layout.act_article_detail_recommend, null);
        tvGiveTip = (TextView) footerView.findViewById(R.id.tv_reward);
        tvGiveTip.setOnClickListener(this);
        showFooterView = footerView.findViewById(R.id.ly_showview);
        mRewardGridView = (LinearLayout) footerView.findViewById(R.id.ll_rewardList);
        mllGiveTip = (LinearLayout) footerView.findViewById(R.id.ll_give_tip_list);
        tvCreateTime = (TextView) footerView.findViewById(R.id.tv_createTime);
        rvRecommend = (RecyclerView) footerView.findViewById(R.id.rv_recommend);
        tvRemarkCount = (TextView)footerView. findViewById(R.id.tv_remarkCount);
        mRecommendAdapter = new RecommendAdapter(ArticleDetailAct.this,mRecommendList);
        // The recommendation strip gets a fixed 150dp height because the footer is inflated
        // without a parent.
        int h =  DisplayUtil.dip2px(ArticleDetailAct.this,150f);
        rvRecommend.getLayoutParams().height = h;
        rvRecommend.setAdapter(mRecommendAdapter);
        rvRecommend.addItemDecoration(decor);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ArticleDetailAct.this,LinearLayoutManager.HORIZONTAL,false);
        rvRecommend.setLayoutManager(layoutManager);
        lvComment = (ListView) footerView.findViewById(R.id.lv_comment);
        commentAdater = new ArticleInCommentAdapter(this);
        mRecommendAdapter.setOnItemClickListener(new AppRecyclerAdapter.AdapterItemClick() {
            @Override
            public void onAdapterItemClick(View v, int position) {
                // Items with flags above 1 open another article detail, and the others open the
                // log detail screen.
                HomeLog log = mRecommendList.get(position);
                if(log.getFlags() > 1) {
                    ActNavigator.getInstance().gotoArticleDetailAct(ArticleDetailAct.this,log.getDairyId());
                } else{
                    ActNavigator.getInstance().goToLogDetaiAct(ArticleDetailAct.this,ArticleDetailAct.class.getName(),log.getDairyId());
                }
            }
        });

        lvComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Every comment screen is started with request code 1. The "type" extra tells it
                // what was tapped: 0 for the comment itself, 1 to reply to it, and 2 to reply to
                // one of its child replies. onActivityResult reacts to the result codes they
                // return.
                startActivityForResult(new Intent(ArticleDetailAct.this,ArticleInMoreCommentAct.class)
                        .putExtra("comment",commentAdater.getItem(position))
                        .putExtra("position",position)
                        .putExtra("type",0)
                        .putExtra("dairyId",dairyId)
                        .putExtra("nickName",mArticleHead.getNickName()), 1);
            }
        });
        // Child replies inside a comment row report the comment index p and the reply index p1.
        // Type 2 launches also carry "UserPosition" and "replyComment" besides the parent comment.
        commentAdater.setChildListener(new ArticleInCommentAdapter.ArticleAdapterListener() {
            @Override
            public void OnMoreComment(int p, LogComment logComment) {
                startActivityForResult(new Intent(ArticleDetailAct.this,ArticleInMoreCommentAct.class)
                        .putExtra("comment",logComment)
                        .putExtra("position",p)
                        .putExtra("type",0)
                        .putExtra("dairyId",dairyId)
                        .putExtra("nickName",mArticleHead.getNickName()), 1);
            }

            @Override
            public void OnCommentReply(int p, LogComment logComment) {
                startActivityForResult(new Intent(ArticleDetailAct.this,ArticleInMoreCommentAct.class)
                        .putExtra("comment",logComment)
                        .putExtra("position",p)
                        .putExtra("type",1)
                        .putExtra("dairyId",dairyId)
                        .putExtra("nickName",mArticleHead.getNickName()), 1);
            }

            @Override
            public void OnChild(int p, int p1, ArticleComment articleComment) {
                startActivityForResult(new Intent(ArticleDetailAct.this,ArticleInMoreCommentAct.class)
                        .putExtra("comment",commentAdater.getItem(p))
                        .putExtra("position",mPosition)
                        .putExtra("UserPosition",p1)
                        .putExtra("replyComment",articleComment)
                        .putExtra("type",2)
                        .putExtra("dairyId",dairyId)
                        .putExtra("nickName",mArticleHead.getNickName()), 1);
            }

            @Override
            public void OnChildUser(int p, int p1, ArticleComment articleComment) {
                // Tapping the reply's author opens that user's profile, while OnChildReply below
                // opens the profile of the user being replied to.
                ActNavigator.getInstance().goToLinkUserInfoAct(ArticleDetailAct.this,articleComment.getUserId(),
                        ArticleDetailAct.class.getName());
            }

            @Override
            public void OnChildReply(int p, int p1, ArticleComment articleComment) {
                ActNavigator.getInstance().goToLinkUserInfoAct(ArticleDetailAct.this,articleComment.getReplyUserId(),
                        ArticleDetailAct.class.getName());
            }

            @Override
            public void OnChildLongChickItem(int p, int p1, ArticleComment reply) {
                // A long press on a child reply opens the reply/report/delete action sheet.
                showDeleteComment(p,p1,reply);
            }
        });
        lvComment.setAdapter(commentAdater);
        return footerView;
    }
    /**
     * Estimates the list's vertical scroll offset from the first attached child: minus its top,
     * plus first visible position times its height. With first visible position 2, child height
     * 300 and top -50, the result is 50 + 600 = 650. It returns 0 while the list has no children.
     */
    public  int getScrollY() {
        View c = listView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }
    /**
     * Bar alpha is scrollY times 0.8. Once that exceeds 255 (scrollY 319 or more) the bar is
     * opaque, shows the title cut to 12 characters and switches to flat icons. Below that it is
     * partly transparent with no title and round icons: scrollY 200 gives alpha 160. This runs on
     * every scroll callback, not only when crossing the threshold.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if((getScrollY()*0.8)>255){
            if(mArticleHead!=null)
                tvTitleBar.setText(StringUtil.getSubString(mArticleHead.getTitle(),12));
            mTitleActionBar.getBackground().mutate().setAlpha(255);
            statusView.getBackground().mutate().setAlpha(255);
            ivGoBack.setImageResource(R.drawable.icon_introdution_button_back);
            ivShark.setImageResource(R.drawable.icon_introdution_button_share);
        }else{
            tvTitleBar.setText("");
            mTitleActionBar.getBackground().mutate().setAlpha((int)(getScrollY()*0.8));
            statusView.getBackground().mutate().setAlpha((int)(getScrollY()*0.8));
            ivGoBack.setImageResource(R.drawable.icon_introdution_button_back_round);
            ivShark.setImageResource(R.drawable.icon_introdution_button_share_round);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image requests pause during a fling and resume on touch or idle, so fast flings do not
        // start loads for rows that scroll straight past.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                ImageUtil.getInstance().pauseRequests(this);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                ImageUtil.getInstance().resumeRequests(this);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                ImageUtil.getInstance().resumeRequests(this);
                // When scrolling stops, the catalogue follows the first visible row, shifted by
                // the header count. With one header and first visible position 3, catalogue entry
                // 2 is highlighted. Position 0 (the header) gives -1, and positions past the
                // catalogue length also give -1, which clears the paragraph banner.
                if(leftList!= null && listView.getFirstVisiblePosition()<leftList.size()){
                    showIndexItemView(listView.getFirstVisiblePosition()-listView.getHeaderViewsCount());
                }else{
                    showIndexItemView(-1);
                }

                break;
        }

    }

    boolean isScroll = true;
    /**
     * Catalogue index last chosen in the drawer; the type-2 comment launches send it as
     * "position".
     */
    int mPosition = 0;
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int p, long l) {
        // Both the article list and the drawer catalogue route here. Only catalogue clicks cause
        // any action.
        int vid = adapterView.getId();
        switch (vid){
            case R.id.lv_list:
                int headerViewsCount = listView.getHeaderViewsCount();
                break;
            case R.id.left_listview:
                checkLeftListView(adapterView,view,p);
                break;
        }
    }

    /**
     * The catalogue index is highlighted and also passed to setSelection on the article list. The
     * final entry, which is the "评论" comment entry when not previewing, is sent to the list's
     * bottom instead of a paragraph row.
     */
    private void checkLeftListView(AdapterView<?> adapterView, View view, int p) {
        int position = p ;
        mPosition = position;
        isScroll = false;
        showIndexItemView(position);
        if(position == (leftList.size()-1)){
            listView.setSelection(listView.getBottom());
        }else{
            listView.setSelection(position);
        }
    }

    /**
     * Unchecks every catalogue entry, checks entry p when p is 0 or more, and copies its title and
     * icon into the floating paragraph banner. A p at or past the list length changes no
     * highlight. The banner is hidden for p at most 0 and for the last entry. With five entries: p
     * -1, 0 or 4 hide it, and p 2 shows it. Nothing happens until mIndexAdapter exists.
     */
    private void showIndexItemView(int p) {
        if (mIndexAdapter != null && leftList!= null && leftList.size() > 0) {
            if(p < leftList.size()){
                for (int i = 0; i < leftList.size(); i++) {
                    List<ChildBites> filterBeen;
                    if ((filterBeen = leftList) != null) {
                        filterBeen.get(i).setCheck(false);
                    }
                }
                if (p >= 0) {
                    leftList.get(p).setCheck(true);
                    tvPTitle.setText(leftList.get(p).getTitle());
                    ImageUtil.getInstance().getImage(this,leftList.get(p).getIcon(),ivPIcon,R.drawable.icon_logo);
                }
                mIndexAdapter.notifyDataSetChanged();
            }

            // Both operands are booleans, so the single | gives the same result as ||; it just
            // evaluates both sides.
            if(p <= 0 |  p == leftList.size()-1){
                layoutParagraph.setVisibility(View.GONE);
            }else{
                layoutParagraph.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Created in setArticleContentView; while it is null, showIndexItemView does nothing.
     */
    private IndexAdapter mIndexAdapter;
    /**
     * The drawer listener swaps the catalogue button between its open and closed icons, and
     * catalogue clicks go to this activity's onItemClick.
     */
    private void initLeftView() {
        drawerLayout = (DrawerLayout) this.findViewById(R.id.drawerlayout);
        leftView = findViewById(R.id.layout_left);
        ivOpen = (ImageView) findViewById(R.id.iv_open);
        ivOpen.setOnClickListener(this);
        leftListview = (ListView) findViewById(R.id.left_listview);
        drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                ivOpen.setImageResource(R.drawable.icon_article_menubar_catalog_close);
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                ivOpen.setImageResource(R.drawable.icon_article_menubar_catalog);
                super.onDrawerClosed(drawerView);
            }
        });
        leftListview.setOnItemClickListener(this);
    }


    private View leftView;
    private ImageView ivOpen;
    private View mLyCommentOrPraise;
    /**
     * Pull-to-refresh is disabled in initView, so this callback is not expected to fire.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Loads the next comment page while hasMore holds. Otherwise it shows a toast and ends the
     * pull view's loading state so the footer stops spinning.
     */
    @Override
    public void onLoadMore() {
        if (hasMore) {
            loadComment(true);
        } else {
            toast(R.string.no_more_data);
            mXRefreshPullView.setComplete(hasMore);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ly_userLayout://跳转
                if(mArticleHead!= null)
                    ActNavigator.getInstance().goToLinkUserInfoAct(this,mArticleHead.getUserId(),
                            getClass().getName());
                break;
            // Builds the photo viewer's list: the cover comes first with scale "1", then every
            // child bite of type 2, paragraph by paragraph and in order, with its original image
            // and scale. The viewer opens at index 0, the cover. Each paragraph's child list must
            // be non-null because its size is read directly.
            case R.id.iv_cover:

                if(mArticleHead!= null && mList != null){
                    List<Album> photoList = new ArrayList<>();
                    Album album = new Album();
                    album.setOriginal(mArticleHead.getCover());
                    album.setScale("1");
                    photoList.add(album);
                    for(int i = 0 ; i <mList.size();i++){
                        ChildBites childBites = mList.get(i);
                        for(int c = 0 ; c < childBites.getChildList().size() ; c++){
                            ChildBites items = childBites.getChildList().get(c);
                            if(items.getType() == 2){
                                Album a = new Album();
                                a.setOriginal(items.getOriginal());
                                a.setScale(items.getScale());
                                photoList.add(a);
                            }

                        }
                    }
                    ActNavigator.getInstance().goToPhotoCheckAct(this,"",photoList,0);
                }

                break;
            case R.id.iv_open:
                // The icon is set here as well as in the drawer listener, so it changes at once
                // instead of waiting for the animation to finish.
                if (drawerLayout.isDrawerOpen(leftView)) {
                    ivOpen.setImageResource(R.drawable.icon_article_menubar_catalog);
                    drawerLayout.closeDrawer(leftView);
                } else {
                    ivOpen.setImageResource(R.drawable.icon_article_menubar_catalog_close);
                    drawerLayout.openDrawer(leftView);
                }
                break;
            case R.id.tv_linkFosterStory://跳转到活动
                if(mArticleHead!= null)
                    ActNavigator.getInstance().goToFosterStoryDetailAct(this,getClass().getName(),mArticleHead.getStoryId(),-1);
                break;
            case R.id.tv_praise:
               OnClickPraise();
                break;
            case R.id.tv_recommend:
                setCollect();
                break;
            // Checks run in order: the header must be loaded, the user must be logged in, the user
            // must not be the author, and the article must not already be rewarded. Only then does
            // the amount dialog open, and the amount picked opens the reward screen.
            case R.id.tv_reward:
                if (mArticleHead != null) {
                    if (!isLogin()) {
                        ActNavigator.getInstance().goToLoginAct(this);
                        return;
                    }

                    if(getUserInstance().getUId() == mArticleHead.getUserId()){
                        toast(getString(R.string.article_toast_dontoneselfreward));
                        return;
                    }
                    if(mArticleHead.getIsReward()>0){
                        toast(getString(R.string.article_toast_dontreward));
                        return;
                    }
                    if (isLogin()) {
                        toGiveTipDialog(mArticleHead.getNickName(), mArticleHead.getFace(), !StringUtil.isEmpty(mArticleHead.getIdentity()), new ResultListener() {
                            @Override
                            public void onResultValue(String mPrice) {
                                ActNavigator.getInstance().goToRewardAct(ArticleDetailAct.this, mArticleHead.getUserId(), dairyId, mPrice);

                            }
                        });
                    }

                } else {
                    toast(R.string.data_exception);
                }
                break;
            case R.id.tv_comment_send:
                OnClickComment();
                break;


        }
    }



    /**
     * Shows the loading page, then starts the header, body and content chain. onActivityResult
     * also calls it for result code 6 to reload everything.
     */
    private void loadData(){
        showLoadingPage();
        loadHeadData();
    }

    /**
     * Requests page 1 with page size 7: six avatar slots plus one extra result, so a seventh
     * tipper shows up as the "more" slot. Every failure path hides the tip area.
     */
    private void loadReward(){
        HttpRequest.getInstance().getArticleRechargeList(1, 7, dairyId, new ParseRequestCallBack(ArticleDetailAct.this) {

            @Override
            public void onFailureNoData(String msg) {
                mllGiveTip.setVisibility(View.GONE);
            }

            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                rewardList = JSONUtil.getInstance().JsonToJavaS(requestBaseParse.getResults(), Tip.class);
                if (rewardList != null && rewardList.size() > 0) {
                    mllGiveTip.setVisibility(View.VISIBLE);
                    setTipListImage(requestBaseParse.getTotalCount());
                } else {
                    mllGiveTip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNetWorkFailure(String msg) {
                mllGiveTip.setVisibility(View.GONE);
            }

            @Override
            public void onParesFailure(String msg) {
                mllGiveTip.setVisibility(View.GONE);
            }

            @Override
            public boolean setClosePreogress() {
                return true;
            }
        });
    }



    /**
     * Copies the first slot's layout params, changes them to a 45dp square with 4dp side margins,
     * and applies that same params object to every slot it shows. The header line uses the
     * server's total count, so it can exceed the number of avatars.
     */
    private void setTipListImage(int totalCount) {
        int h = DisplayUtil.dip2px(this, 45);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRewardGridView.getChildAt(0).getLayoutParams();
        layoutParams.height = h;
        layoutParams.width = h;
        layoutParams.leftMargin = DisplayUtil.dip2px(this, 4);
        layoutParams.rightMargin = DisplayUtil.dip2px(this, 4);
        if (rewardList != null && rewardList.size() > 0) {
            tvRemarkCount.setText("已有"+totalCount+"人打赏");
            // At most six avatars are drawn, even when the page returns seven tips.
            int go = rewardList.size() > 6 ? 6 : rewardList.size();
            for (int i = 0; i < go; i++) {
                FaceImageView imageView = (FaceImageView) mRewardGridView.getChildAt(i);
                if (!StringUtil.isEmpty(rewardList.get(i).getIdentity())) {
                    imageView.setVip(true);
                } else {
                    imageView.setVip(false);
                }
                imageView.setLayoutParams(layoutParams);
                imageView.setVisibility(View.VISIBLE);
                ImageUtil.getInstance().getFaceCircleImage(this, rewardList.get(i).getFace(), imageView);
                imageView.setOnClickListener(new CheckeGiveTipImage(i));

            }

            // Three tips leave 3 spare: slots 3 to 6 are hidden. Six tips leave 0: only slot 6 is
            // hidden. Seven tips give -1, so slot 6 becomes the "more" icon and its click opens
            // the full tip list. mRewardGridView must have at least seven children for index 6.
            int imageViewVisible = 6 - rewardList.size();
            if (imageViewVisible >= 0) {
                for (int i = 6; i >= rewardList.size(); i--) {
                    mRewardGridView.getChildAt(i).setVisibility(View.GONE);
                }
            } else {
                FaceImageView imageView = (FaceImageView) mRewardGridView.getChildAt(6);
                imageView.setVip(false);
                imageView.setLayoutParams(layoutParams);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_article_list_more);
                imageView.setOnClickListener(new CheckeGiveTipImage(6));
            }
        }
    }
    /**
     * 判断是否有人打赏,
     *
     * @param isReward
     */
    private void setIsReward(int isReward) {
        // Not yet rewarded: the button offers a tip, in yellow and enabled, unless the viewer is
        // the author, in which case it is grey and disabled. Already rewarded: it shows the
        // rewarded text and is always disabled.
        if (isReward <= 0) {
            tvGiveTip.setText(R.string.article_text_reward);
            if( getUserInstance().getUId() == mArticleHead.getUserId()){
                tvGiveTip.setEnabled(false);
                tvGiveTip.setBackgroundResource(R.drawable.bg_half_radius_lightgary);
            }else{
                tvGiveTip.setEnabled(true);
                tvGiveTip.setBackgroundResource(R.drawable.bg_half_radius_yellow);
            }
        } else {
            tvGiveTip.setText(R.string.article_text_rewarded);
            tvGiveTip.setEnabled(false);
            tvGiveTip.setBackgroundResource(R.drawable.bg_half_radius_lightgary);
        }
    }




    /**
     * Loads the first 10 home articles into the strip. Failures are ignored, so the strip keeps
     * whatever it already showed.
     */
    private void loadRecommend() {
        HttpRequest.getInstance().getHomeArticle(1, 10, -1, new ParseRequestCallBack(ArticleDetailAct.this) {

            @Override
            public boolean setClosePreogress() {
                return true;
            }

            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                List<HomeLog> recommendList = JsonParse.getInstance().parseHomeLogList(requestBaseParse.getResults());
                if (recommendList != null) {
                    mRecommendList = recommendList;
                    mRecommendAdapter.updateView(mRecommendList);
                }
            }

            @Override
            public void onParesFailure(String msg) {

            }

            @Override
            public void onNetWorkFailure(String msg) {

            }

            @Override
            public void onFailureNoData(String msg) {

            }
        });
    }

    /**
     * Catalogue entries: the paragraphs, plus an extra "评论" entry when not previewing. Rebuilt
     * each time setArticleContentView runs.
     */
    List<ChildBites> leftList;
    /**
     * The header's paragraph list. parseParagraphList replaces each paragraph's child list with
     * the rebuilt bites.
     */
    private List<ChildBites> mList;
    boolean hasMore = false;
    /**
     * page is the next page the server has; currentPage is the page last requested. When they are
     * equal, a load-more is either already running or has nothing new to fetch.
     */
    int page = 0, currentPage = 0;

    private List<LogComment> mCommentList = new ArrayList<>();

    /**
     * A fresh load sets both counters to 1. A load-more returns early when currentPage equals
     * page, and otherwise requests page. Example: the first load succeeds with hasMore, so page
     * becomes 2. A load-more requests page 2; a second load-more during that request sees 2 == 2
     * and returns. If page 2 fails, currentPage goes back to 1 so the next attempt passes the
     * guard. Each page holds 15 comments.
     */
    private void loadComment(boolean isMore) {
        if (isMore) {
            if (currentPage == page) {
                return;
            } else {
                currentPage = page;
            }
        } else {
            page = 1;
            currentPage = 1;
        }
        HttpRequest.getInstance().getArticleCommentList(dairyId, currentPage, 15, new ParseRequestCallBack(ArticleDetailAct.this) {
            @Override
            public void onFailureNoData(String msg) {
                mXRefreshPullView.setComplete(hasMore);
            }

            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                hasMore = requestBaseParse.hasMore();
                if (hasMore) {
                    page++;
                }
                List<LogComment> commentList = JsonParse.getInstance().parseLogComment(requestBaseParse.getResults());
                // Load-more appends to the list; a fresh load clears it first, so reloading after
                // posting or deleting does not duplicate comments.
                if (isMore) {
                    if (commentList != null) {
                        mCommentList.addAll(commentList);
                    }
                } else {
                    if (mCommentList != null) {
                        mCommentList.clear();
                    }
                    if (commentList != null) {
                        mCommentList.addAll(commentList);
                    }
                }
                // The adapter also gets the article author's nickname along with the comments.
                commentAdater.upData(mCommentList,mArticleHead.getNickName());
                mXRefreshPullView.setComplete(hasMore);
            }

            @Override
            public void onNetWorkFailure(String msg) {
                if (isMore) currentPage = page - 1;
                mXRefreshPullView.setComplete(hasMore);
            }

            @Override
            public void onParesFailure(String msg) {
                if (isMore) currentPage = page - 1;
                mXRefreshPullView.setComplete(hasMore);
            }

            @Override
            public boolean setClosePreogress() {
                return true;
            }
        });
    }

    @Override
    protected void getIntentData() {
        dairyId = getIntent().getIntExtra("dairyId",0);
        isPreview = getIntent().getBooleanExtra("isPreview",false);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        widthPixels = metrics.widthPixels;
    }
    boolean isPreview;
    /**
     * After a successful header parse, the body is requested next. A null parse result, no data, a
     * parse failure or a network failure shows the error page, whose retry comes back here through
     * onErrorListener.
     */
    private void loadHeadData(){

        HttpRequest.getInstance().getLongArticleHead(dairyId, -1, new ParseRequestCallBack(ArticleDetailAct.this) {
            @Override
            public void onFailureNoData(String msg) {
                showErrorPage(msg);
            }

            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                mArticleHead = JsonParse.getInstance().parseArticleHead(requestBaseParse.getRequestResult());
                if(mArticleHead == null){
                    showErrorPage();
                    return;
                }
                mList = mArticleHead.getParagraphList();
                // A gagged article (isGag equal to 1) replaces the send button with the no-comment
                // label.
                if(mArticleHead!=null && mArticleHead.getIsGag() == 1){
                    tvCommentSend.setVisibility(View.GONE);
                    tv_comment_no_send.setVisibility(View.VISIBLE);
                }
                loadBodyData();
            }

            @Override
            public void onNetWorkFailure(String msg) {
                toastNetWorkError();
                showErrorPage();
            }

            @Override
            public void onParesFailure(String msg) {
                showErrorPage(msg);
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
     * The body is optional for rendering. With no data or a parse failure, the page still renders
     * from the header alone through setAllView, and only a network failure shows the error page.
     */
    private void loadBodyData() {
        HttpRequest.getInstance().getLongArticleBody(dairyId, new ParseRequestCallBack(ArticleDetailAct.this) {
            @Override
            public boolean setClosePreogress() {
                return false;
            }

            @Override
            public void onFailureNoData(String msg) {
                setAllView();
            }

            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                mArticleBody = JsonParse.getInstance().parseArticleBodyList(requestBaseParse.getResults());
                parseParagraphList();
            }

            @Override
            public void onNetWorkFailure(String msg) {
                toastNetWorkError();
                showErrorPage();
            }

            @Override
            public void onParesFailure(String msg) {
                setAllView();
            }
        });
    }

    /**
     * The social footer and bottom bar stay hidden for previews. They are also hidden when the
     * viewer is the author, the article is private (isPublic 0) and it has no channels. In every
     * other case they are shown and the tip, recommendation and comment loads start. The article
     * content is rendered on both branches, and the data page is always revealed last.
     */
    private void setAllView() {
        if(!isPreview && (mArticleHead.getUserId() != getUserInstance().getUId() || mArticleHead.getIsPublic() !=0 || (mArticleHead.getChannelList() != null && mArticleHead.getChannelList().size() != 0))){
            mLyCommentOrPraise.setVisibility(View.VISIBLE);
            showFooterView.setVisibility(View.VISIBLE);
            setArticleContentView();
            loadReward();
            loadRecommend();
            loadComment(false);
        }else{
            setArticleContentView();
            mLyCommentOrPraise.setVisibility(View.GONE);
            showFooterView.setVisibility(View.GONE);

        }
        showDataPage();
    }

    /**
     * Rebuilds each paragraph's bites from the body entry at the same index, so mArticleBody must
     * have at least as many entries as mList. Each new ChildBites gets the sort, type, ids and
     * non-empty creation time. Types 1 and 4 keep the raw content; any other type parses its
     * content as JSON and copies only the non-empty strings and non-zero ids. The page is rendered
     * whether or not there was anything to merge.
     */
    private void parseParagraphList() {
        if(mList!=null && mList.size()>0){
            if(mArticleBody!= null && mArticleBody.size() > 0){
                for(int p = 0 ; p < mList.size() ; p++){
                    ArticleBody articleBody = mArticleBody.get(p);

                    List<ChildBites> childBites = new ArrayList<>();
                    if(articleBody.getBitesList() != null && articleBody.getBitesList().size() >0){
                        for(int b  = 0 ; b  < articleBody.getBitesList().size() ; b++){
                            ChildBites itemBite = articleBody.getBitesList().get(b);
                            ChildBites i = new ChildBites();
                            i.setSort(itemBite.getSort());
                            i.setType(itemBite.getType());
                            i.setBitesId(itemBite.getBitesId());
                            if(!StringUtil.isEmpty(itemBite.getCreateTime())) {
                                i.setCreateTime(itemBite.getCreateTime());
                            }
                            i.setParagraphId(itemBite.getParagraphId());
                            i.setArticleId(itemBite.getArticleId());
                            if(itemBite.getType() == 1){
                                i.setContent(itemBite.getContent());
                            }else if(itemBite.getType() == 4){
                                i.setContent(itemBite.getContent());
                            }else {
                                // other types carry their fields as a JSON object in the content
                                try {
                                    ChildBites parseJsonObject = JsonParse.getInstance().parseJsonObject(itemBite.getContent(),
                                            ChildBites.class);
                                    // Any exception in this block, including one from a null parse
                                    // result, is caught. The bite is still added below with only
                                    // the base fields copied above.
                                    if(!StringUtil.isEmpty(parseJsonObject.getContent())) {
                                        i.setContent(parseJsonObject.getContent());
                                    }
                                    if(!StringUtil.isEmpty(parseJsonObject.getScale())) {
                                        i.setScale(parseJsonObject.getScale());
                                    }
                                    if(parseJsonObject.getBookmarkId()!= 0) {
                                        i.setBookmarkId(parseJsonObject.getBookmarkId());
                                    }
                                    if(parseJsonObject.getUserId()!= 0) {
                                        i.setUserId(parseJsonObject.getUserId());
                                    }
                                    if(!StringUtil.isEmpty(parseJsonObject.getAuthorFace())) {
                                        i.setAuthorFace(parseJsonObject.getAuthorFace());
                                    }
                                    if(!StringUtil.isEmpty(parseJsonObject.getAuthorName())) {
                                        i.setAuthorName(parseJsonObject.getAuthorName());
                                    }
                                    if(!StringUtil.isEmpty(parseJsonObject.getUrl())) {
                                        i.setUrl(parseJsonObject.getUrl());
                                    }
                                    if(!StringUtil.isEmpty(parseJsonObject.getIcon())) {
                                        i.setIcon(parseJsonObject.getIcon());
                                    }
                                    if(!StringUtil.isEmpty(parseJsonObject.getOriginal())) {
                                        i.setOriginal(parseJsonObject.getOriginal());
                                    }
                                    if(!StringUtil.isEmpty(parseJsonObject.getSubhead())) {
                                        i.setSubhead(parseJsonObject.getSubhead());
                                    }
                                    if(!StringUtil.isEmpty(parseJsonObject.getTitle())) {
                                        i.setTitle(parseJsonObject.getTitle());
                                    }
                                    if(!StringUtil.isEmpty(parseJsonObject.getScale() )) {
                                        i.setScale(parseJsonObject.getScale());
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            childBites.add(i);

                        }
                    }
                    // Each paragraph's children are replaced rather than appended, so merging
                    // again after a reload does not duplicate bites.
                    mList.get(p).getChildList().clear();
                    mList.get(p).getChildList().addAll(childBites);
                }
            }
        }
        setAllView();
    }

    /**
     * Fills the header views from mArticleHead; empty optional fields hide their view or keep the
     * layout's text. It then rebuilds the catalogue and creates new catalogue and paragraph
     * adapters, so calling it again after a reload starts from fresh lists.
     */
    private void setArticleContentView() {
        if(mArticleHead !=null){
            setIsReward(mArticleHead.getIsReward());
            setPraiseView();
            //标题
            if(!StringUtil.isEmpty(mArticleHead.getTitle())){
                tvTitle.setText(mArticleHead.getTitle());
                tvTitleBar.setText(mArticleHead.getTitle()+"");
            }
            //副标题
            if(!StringUtil.isEmpty(mArticleHead.getContent())){
                tvSubhead.setText(mArticleHead.getContent());
            }
            //创建者 时间
            if(!StringUtil.isEmpty(mArticleHead.getNickName())){
                // The author's nickname is cut to 10 characters by StringUtil.getSubString; the
                // channel title below is cut the same way.
                tvName.setText(StringUtil.getSubString(mArticleHead.getNickName(),10));
            }
            if(!StringUtil.isEmpty(mArticleHead.getDateTime())) {
                tvTime.setText(mArticleHead.getDateTime() + "");
            }else{
                tvTime.setVisibility(View.GONE);
            }
            if(!StringUtil.isEmpty(mArticleHead.getStoryTitle())){
                // The linked story title is shown with an "@" prefix; tapping it goes through
                // onClick to the story detail.
                tvLinkFosterStory.setText("@"+mArticleHead.getStoryTitle());
            }else{
                tvLinkFosterStory.setVisibility(View.GONE);
            }
            if(!StringUtil.isEmpty(mArticleHead.getModifyTime())){
                tvCreateTime.setText(getString(R.string.article_text_editlasttime)+mArticleHead.getModifyTime());
            }else{
                tvCreateTime.setVisibility(View.GONE);
            }
            // Only the first channel is shown and linked, even when the article is in several.
            if(mArticleHead.getChannelList()!= null && mArticleHead.getChannelList().size() > 0){
                tvLinkChannel.setVisibility(View.VISIBLE);
                if(!StringUtil.isEmpty(mArticleHead.getChannelList().get(0).getTitle())){
                    tvLinkChannel.setText(StringUtil.getSubString(mArticleHead.getChannelList().get(0).getTitle(),10));
                }
                tvLinkChannel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActNavigator.getInstance().goToChannelDetailAct(ArticleDetailAct.this,
                                mArticleHead.getChannelList().get(0).getChannelId());
                    }
                });
            }else{
                tvLinkChannel.setVisibility(View.GONE);
            }
            //头像
            if(!StringUtil.isEmpty(mArticleHead.getFace())){
                ImageUtil.getInstance().getFaceCircleImage(this,mArticleHead.getFace(),ivFace);
            }
            if(!StringUtil.isEmpty(mArticleHead.getIdentity())){
                ivFace.setVip(true);
            }else{
                ivFace.setVip(false);
            }
            //封面
            if(!StringUtil.isEmpty(mArticleHead.getCover())){
                ivCover.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = ivCover.getLayoutParams();
                layoutParams.width = widthPixels;
                // The cover fills the screen width with a height of 0.6 times that width: a 1080px
                // screen gives a 648px cover.
                layoutParams.height = (int)(layoutParams.width * 0.6);
                ivCover.setLayoutParams(layoutParams);
                GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(ivCover) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                    }
                };
                ImageUtil.getInstance().getGifImage(this,mArticleHead.getCover(),imageViewTarget);
            }else{
                ivCover.setVisibility(View.GONE);
            }

            // A new list is built so that the extra comment entry never ends up in mList itself.
            leftList = new ArrayList<>();
            if(mList != null && mArticleHead.getParagraphList().size() > 0){
                leftList.addAll(mList);
            }

            if(!isPreview){
                ChildBites item = new ChildBites();
                item.setTitle("评论");
                leftList.add(item);
            }


            mIndexAdapter = new IndexAdapter();
            leftListview.setAdapter(mIndexAdapter);

            // The paragraph adapter receives the header, the merged paragraphs and the preview
            // flag.
            mParagraphListAdapter = new ArticleDetailParagraphListAdapter(this,mArticleHead,mList,isPreview);
            listView.setAdapter(mParagraphListAdapter);
        }



    }




    /**
     * Inflated without a parent and attached as the list header. Its user area, story link and
     * cover all go to this activity's onClick.
     */
    private View initHeardView(){
        View headerView = getLayoutInflater().inflate(R.layout.act_article_detail_heard, null);
        tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
        tvSubhead = (TextView) headerView.findViewById(R.id.tv_subhead);
        tvName = (TextView) headerView.findViewById(R.id.tv_name);
        headerView.findViewById(R.id.ly_userLayout).setOnClickListener(this);
        tvTime = (TextView) headerView.findViewById(R.id.tv_time);
        ivFace =(FaceImageView) headerView.findViewById(R.id.iv_face);
        ivCover = (ImageView) headerView.findViewById(R.id.iv_cover);
        tvLinkFosterStory = (TextView) headerView.findViewById(R.id.tv_linkFosterStory);
        tvLinkFosterStory.setOnClickListener(this);
        ivCover.setOnClickListener(this);
        tvLinkChannel = (TextView) headerView.findViewById(R.id.tv_linkChannel);
        return headerView;
    }





    /**
     * Tips from the latest loadReward; CheckeGiveTipImage indexes into it for the avatar slots.
     */
    List<Tip> rewardList = new ArrayList<>();
    /**
     * Slot index 6 is the "more" slot and opens the full tip list. Slots 0 to 5 open the profile
     * of the tipper at that index.
     */
    class CheckeGiveTipImage implements View.OnClickListener {
        private final int position;
        public CheckeGiveTipImage(int position){
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            if(position != 6){
                ActNavigator.getInstance().goToLinkUserInfoAct(ArticleDetailAct.this,rewardList.get(position).getUserId(),
                        ArticleDetailAct.class.getName());

            }else{
                toGiveTipAct();
            }
        }


    }

    /**
     * 跳转到打赏列表页
     */
    private void toGiveTipAct(){
        // Passes the author's id, name, face, VIP state and whether a reward has already been
        // given, so the list screen can show the author's card.
        if(mArticleHead!= null){
            ActNavigator.getInstance().goToGiveTipListAct(this, mArticleHead.getUserId(), dairyId, mArticleHead.getNickName(), mArticleHead.getFace(), !StringUtil.isEmpty(mArticleHead.getIdentity()), mArticleHead.getIsReward() > 0);
        }
    }

    boolean isCallbackRefresh = false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1 && (resultCode == 21 || (resultCode == RESULT_OK && data != null && data.getBooleanExtra("isCallbackRefresh", false)))){
            mArticleHead.setIsReward(1);
            loadReward();
        }else if(resultCode ==5){
            loadComment(false);
        }
        if(resultCode==6){
            loadData();
        }
    }

    /**
     * The request asks for the opposite of the current state: isPraise is true when the article is
     * not yet praised. The analytics event is picked from the state before the toggle, and the
     * local flag and icon change only after the server accepts.
     */
    public void OnClickPraise() {
        if(!UserManage.getInstance().isLogin()){
            showHintLoginDialog(this);
        }else{
            if(mArticleHead==null){
                toast(R.string.data_exception);
                return;
            }
            showWaitingProgress();

            if(mArticleHead.getIsPraised()>0){
                UMengMobclickAgent.getInstance().event_community_detail_praise_cancel(this);
            }else{
                UMengMobclickAgent.getInstance().event_community_detail_praise(this);
            }

            final boolean isPraise = !(mArticleHead.getIsPraised() > 0);

            HttpRequest.getInstance().getHomeLogToPraise(isPraise,dairyId,new ParseRequestCallBack(ArticleDetailAct.this) {

                @Override
                public void onParesSuccess(RequestBaseParse requestBaseParse) {
                    toast("操作成功");
                    mArticleHead.setIsPraised(isPraise?1:0);
                    setPraiseView();
                    isCallbackRefresh = true;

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
    }
    /**
     * setCompoundDrawables draws nothing without bounds, so each icon gets its intrinsic size
     * before being placed above the text.
     */
    private void setPraiseView() {
        if(mArticleHead.getIsPraised()>0){
            Drawable nav_up=getResources().getDrawable(R.drawable.icon_article_menubar_like_pressed);
            nav_up.setBounds(0, 0, nav_up.getIntrinsicWidth(), nav_up.getIntrinsicHeight());
            tvPraise.setCompoundDrawables(null, nav_up, null, null);
        }else{
            Drawable nav_up=getResources().getDrawable(R.drawable.icon_article_menubar_like);
            nav_up.setBounds(0, 0, nav_up.getIntrinsicWidth(), nav_up.getIntrinsicHeight());
            tvPraise.setCompoundDrawables(null, nav_up, null, null);
        }
    }

    int recommend = 0;
    /**
     * Toggles the recommended state: an isCollect above 0 sends 0, and any other value sends 1.
     * The field keeps the last value sent.
     */
    private void setReComment(){
        if(mArticleHead!= null) {
            recommend = mArticleHead.getIsCollect();
            if(recommend > 0){
                recommend = 0;
            }else{
                recommend = 1;
            }
            recommendCommit(recommend);
        }

    }

    /**
     * Guests are sent to login before any request. On success, the toast matches the new state and
     * isCollect is updated to it, so the next menu shows the new state.
     */
    private void recommendCommit(final int recommend) {
        if(!isLogin()){
            ActNavigator.getInstance().goToLoginAct(this);
            return;
        }
        showWaitingProgress();
        HttpRequest.getInstance().collectDairy(dairyId, recommend, new ParseRequestCallBack(ArticleDetailAct.this) {
            @Override
            public void onFailureNoData(String msg) {
                toast(msg);
            }

            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                isCallbackRefresh = true;
                if(recommend > 0){
                    toast(getString(R.string.article_toast_recommend));
                }else{
                    toast(getString(R.string.article_toast_cancelrecommend));
                }
                mArticleHead.setIsCollect(recommend);
            }

            @Override
            public void onNetWorkFailure(String msg) {
                toast(msg);
            }

            @Override
            public void onParesFailure(String msg) {
                toast(msg);
            }
        });
    }



    /**
     * Gagged articles are refused before the login check. Otherwise a logged-in user gets an input
     * dialog that closes itself before the text is submitted.
     */
    public void OnClickComment() {
        if(mArticleHead!= null && mArticleHead.getIsGag() == 1){
            toast(getString(R.string.comment_gag));
            return;
        }
        if(!UserManage.getInstance().isLogin()){
            showHintLoginDialog(this);
        }else{
            final InputFaceDialog lcd = new InputFaceDialog(this);
            lcd.setOnCommentEditText(new LogCommentDialog.CommentEditText() {
                @Override
                public void OnCommentEditText(EditText editText) {
                    lcd.dismiss();
                    ChickComment(editText,dairyId);
                }
            });
            lcd.show();
            lcd.putEditText("");
        }
    }
    /**
     * Empty or whitespace-only text is rejected before any request; the trimmed text is what gets
     * posted. On success, the comments reload from page 1 so the new comment appears. The progress
     * dialog is closed explicitly on every path except no-data.
     */
    private void ChickComment(final EditText edCommend, final int dariyId) {
        if(StringUtil.isEmpty(edCommend.getText().toString().trim())){
            toast(getString(R.string.article_toast_commentnotnull));
            return;
        }
        showWaitingProgress();
        HttpRequest.getInstance().getHomeLogToComment(dariyId, -1, edCommend.getText().toString().trim(), new ParseRequestCallBack(ArticleDetailAct.this) {
            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                toast(getString(R.string.article_toast_commentsucceed));
                loadComment(false);
                closeProgress();
                isCallbackRefresh = true;
            }

            @Override
            public void onParesFailure(String msg) {
                toast(msg);
                closeProgress();
            }

            @Override
            public void onNetWorkFailure(String msg) {
                toastNetWorkTimeOutError();
                closeProgress();
            }

            @Override
            public void onFailureNoData(String msg) {

            }
        });
    }



    /**
     * Only logged-in users get the sheet. It always offers reply and report, and adds delete when
     * the reply's author is the viewer. The tapped option is found by comparing its text with the
     * same string resources, and the dialog closes after any tap.
     */
    private void showDeleteComment(final int p, final int p1, final ArticleComment reply) {
        if (isLoginToDialog(this)) {
            String[] Popups;
            if (reply.getUserId() == getUserInstance().getUId()) {
                Popups = new String[]{getString(R.string.reply), getString(R.string.title_popup_report),getString(R.string.title_popup_delete)};
            } else {
                Popups = new String[]{getString(R.string.reply), getString(R.string.title_popup_report)};
            }
            FosterFamilyMoreDialog imMessageLongClickDialog = new FosterFamilyMoreDialog(this, getString(R.string.cancel), Popups);
            imMessageLongClickDialog.setOnTextViewOnClick(new IMMessageLongClickDialog.TextViewOnClick() {
                @Override
                public void OnClick(Dialog dlg, View v) {
                    if (v instanceof TextView) {
                        TextView textView = (TextView) v;
                        if (textView.getText().equals(getString(R.string.reply))) {
                            startActivityForResult(new Intent(ArticleDetailAct.this,ArticleInMoreCommentAct.class)
                                    .putExtra("comment",commentAdater.getItem(p))
                                    .putExtra("position",mPosition)
                                    .putExtra("UserPosition",p1)
                                    .putExtra("replyComment",reply)
                                    .putExtra("type",2)
                                    .putExtra("dairyId",dairyId)
                                    .putExtra("nickName",mArticleHead.getNickName()), 1);
                        } else if (textView.getText().equals(getString(R.string.title_popup_report))) {
                            StringBuffer buffer = new StringBuffer();
                            buffer.append(getString(R.string.report_text_type));
                            buffer.append(getString(R.string.report_text_articlecomment));
                            buffer.append("\n");
                            buffer.append(getString(R.string.report_text_reportid));
                            buffer.append(reply.getReplyId());
                            buffer.append("\n");
                            buffer.append(getString(R.string.reprot_text_reportauthorid));
                            buffer.append(reply.getUserId());
                            buffer.append("\n");
                            buffer.append(getString(R.string.reprot_text_reportauthornick));
                            buffer.append(reply.getNickName());
                            buffer.append("\n");
                            ActNavigator.getInstance().goToProposalAct(ArticleDetailAct.this, true, buffer.toString());

                        }else if (textView.getText().equals(getString(R.string.title_popup_delete))) {
                            deleteReplyComment(reply);
                        }
                    }
                    dlg.dismiss();
                }
            });
            imMessageLongClickDialog.show();
        }
    }

    /**
     * On success, the comments reload from page 1. If the failure message equals the no-more-data
     * string, the local list is cleared and pushed to the adapter, so the deleted last reply
     * disappears.
     */
    private void deleteReplyComment(ArticleComment reply) {
        showWaitingProgress();
        HttpRequest.getInstance().deleteCommentReply(reply.getReplyId(), new ParseRequestCallBack(ArticleDetailAct.this) {
            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                toast(getString(R.string.deleteSucceed));
                loadComment(false);

            }

            @Override
            public void onParesFailure(String msg) {
                toast(msg);
                if(getString(R.string.no_more_data).equals(msg)){
                    mCommentList.clear();
                    commentAdater.upData(mCommentList,mArticleHead.getNickName());
                }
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


    @Override
    public int getContentView() {
        return R.layout.act_article_detail;
    }

    /**
     * Reads leftList live, so the catalogue shows whatever the list holds when the adapter
     * refreshes. The divider is hidden under the last row, and the checked entry shows an arrow,
     * yellow text and the chosen circle icon.
     */
    public class IndexAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return leftList != null ? leftList.size() : 0;
        }

        @Override
        public ChildBites getItem(int i) {
            // Returns null for an empty catalogue, and getView then leaves the row's title and
            // icons untouched.
            return leftList.size() > 0 ? leftList.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.lv_article_detail_index, viewGroup, false);
            }
            final ChildBites item = getItem(i);
            View line = ViewHolder.get(view, R.id.line);
            if(i == leftList.size()-1){
                line.setVisibility(View.INVISIBLE);
            }else{
                line.setVisibility(View.VISIBLE);
            }
            if (item != null) {

                TextView mTvTitle = ViewHolder.get(view, R.id.tv_title);
                if(!StringUtil.isEmpty(item.getTitle())) {
                    mTvTitle.setText(item.getTitle());
                }
                ImageView ivCircle = ViewHolder.get(view, R.id.iv_circle);
                ImageView ivArrow = ViewHolder.get(view, R.id.iv_arrow);

                if (item.isCheck()) {
                    ivArrow.setVisibility(View.VISIBLE);
                    mTvTitle.setTextColor(getResources().getColor(R.color.yellow));
                    ivCircle.setImageResource(R.drawable.icon_article_catalog_unfold_choose);
                } else {
                    mTvTitle.setTextColor(getResources().getColor(R.color.white));
                    ivArrow.setVisibility(View.INVISIBLE);
                    ivCircle.setImageResource(R.drawable.icon_article_catalog_unfold_nochoose);

                }
            }
            return view;
        }
    }

}
