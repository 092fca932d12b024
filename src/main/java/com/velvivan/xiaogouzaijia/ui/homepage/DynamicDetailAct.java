/*
 * Shows a single story, identified by the "dairyId" intent extra. It loads three things from
 * HttpRequest: the story detail, its comment list and its praise list. The detail fills three
 * ListView header views, and the comments fill HomeLogDetailAdapter. The Handler `hand` collects
 * the completion messages of the three loads. Only after a LOADING message does it switch from the
 * loading page to the data or error page. Praise, comment, reply, delete, follow and recommend
 * requests set isCallbackRefresh and the activity result on success, so the caller can reload.
 * Pull-to-refresh and load-more act on the list that isShowComment selects, and the EventBus
 * subscription refreshes the screen after a login.
 */
package com.velvivan.xiaogouzaijia.ui.homepage;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.bus.BaseBusEvent;
import com.velvivan.xiaogouzaijia.bus.LoginEvent;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.home.HomeLogStory;
import com.velvivan.xiaogouzaijia.object.home.HomeMedia;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.object.homepage.LogComment;
import com.velvivan.xiaogouzaijia.object.homepage.LogPraise;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.object.personal.Bookmark;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UMengMobclickAgent;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UmengApi;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UmengApi.ShareCall;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.RegionModelUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.HomeLogDetailAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.FocusChannel;
import com.velvivan.xiaogouzaijia.ui.videoView.MyVideoView;
import com.velvivan.xiaogouzaijia.ui.videoView.VideoProgress;
import com.velvivan.xiaogouzaijia.ui.videoView.VideoProgressText;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.FosterFamilyMoreDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.IMMessageLongClickDialog.TextViewOnClick;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.InputFaceDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.LogCommentDialog.CommentEditText;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.LogCommentDialog.DismissSaveEditLinsener;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.LogCommentReplyDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.LogCommentReplyDialog.CommentReply;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.PopCallBack;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.TitlePopWindow;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.TitlePopWindow.TitleType;
import com.velvivan.xiaogouzaijia.ui.widget.recyclerview.MyRecyclerView;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView.OnRefreshListener;
import com.velvivan.xiaogouzaijia.ui.widget.view.addVImageView;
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

/**
 * 故事详情
 */
public class DynamicDetailAct extends AppActivity implements OnClickListener, OnItemClickListener ,AbsListView.OnScrollListener,
        OnRefreshListener{

    /**
     * Request code used when this screen opens FosterStoryDetailAct. onActivityResult reads a
     * replacement "dairyId" and "from" back under this code.
     */
    public static final int REQUESTCODE_LOGDETAIL_FOSTERSTORYDETAIL = 1002;
    private ListView mlv;
    /**
     * Story id taken from the intent (0 when the extra is absent) and passed to every detail,
     * comment and praise request. onActivityResult can replace it.
     */
    private int dairyId;
    private XRefreshPullView mXRefreshPullView;
    private List<LogComment> mCommentList;
    /**
     * These flags steer getLogCommentList and ParseLogCommentList. A refresh clears the cached
     * comments before appending the new page, and a load-more appends to them. When both are false
     * and comments are cached, the list is rebound without a request.
     */
    private boolean isCommentMore = false, isCommentRefresh = false;
    /**
     * Total number of comments reported by the server. LoadMoreLogCommentList compares it with
     * pageSize * page to decide whether another page exists.
     */
    protected int mCommentTotalCount;
    /**
     * Comment paging is 1-based. refreshLogCommentList resets the page to 1 and the size to 15.
     */
    private int mCommentPage = 1, mCommentListPageSize = 15 ;
    /**
     * Praise paging starts at size 6, but refreshLogPraiseList switches the size to 15.
     * LoadMoreLogPraiseList therefore uses whichever size was set last.
     */
    private int mPraisePage = 1, mPraiseListPageSize = 6;
    private int mPraiseTotalCount;

    private List<LogPraise> mPraiseList;
    private TextView tvPraise, tvComment, tvAddbook;
    /**
     * Whether the current user has praised this story. setLogViewData loads it from the detail,
     * and ChickPraise flips it after a successful request. It decides both praise icons in
     * setPreiseView.
     */
    private boolean isPraise;
    private LinearLayout llLogImage, llStoryLayout, llStoryRecycLayout,llrecycler; //故事图片 //故事信息布局
    /**
     * Mirrors getIsCollect() > 0 from the detail. ChickRecommend sends the opposite state and
     * flips this flag on success.
     */
    private boolean isReCommend;
    private FrameLayout flVideo;
    private ImageView ivVideoBigImage, ivVideoBigImagePlay, lvivChannel, ivJingxuan; //视频图片 //视频播放图片 //频道icon //精选
    private ImageView ivStoryCenter;
    private VideoProgress pbVideo;
    private View lvTop, vbottomLine;   //故事上部 //下部线
    private MyVideoView mVideoView; //视频播放
    /**
     * isPlaying becomes true on the first tap that loads the video and false on completion.
     * isPaused tracks a pause by the user or by onPause. MediaChick, PlayOnToutch, onPause and
     * onResume all read and write this shared pair.
     */
    private boolean isPlaying;
    private boolean isPaused;
    private TextView tvStoryName, lvtvName, lvtvDes, lvtvTime, lvtvAddress, //日志详情顶部  //名字 //身份信息 //时间 //地址
            lvtvCentent, lvtvChannel, lvtvCopy, tvStoryCount,//内容 //频道名字
            tvStoryDate, tvStoryType, lvtvLocation;

    private ImageView lvtvFocus;
    private FaceImageView lvivUser;
    private LinearLayout lvllChannel; //频道

    /**
     * One ImageItem per story photo, stored in the same order as getPhotos(). setStoryImage
     * rebuilds the list, and loadImageView looks entries up by that photo index.
     */
    List<ImageItem> llLogImageList;
    /**
     * Target pixel size of the image currently being laid out. loadImageView overwrites these
     * values for each photo.
     */
    private int imageW, imageH;
    int width = 0;
    private String messageType;
    private HomeLogDetailAdapter adapter;
    private String[] mDialogStrs;
    private AnimationDrawable mImageAnim;
    private MyRecyclerView recyclerView;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.story_title));
        addLeftOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
    }

    /**
     * Retry entry from the error page: shows the loading page again and restarts the detail,
     * praise and comment loads through initData.
     */
    @Override
    public void onErrorListener() {
        showLoadingPage();
        initData();
    }

    private HomeLog mhomeLog;
    /**
     * Rebuilt on every tap of the "more" button, so the menu reflects the current isPublic and
     * isCollect values of mhomeLog.
     */
    private TitlePopWindow menu;
    private ClipboardManager mClipboard;
    /**
     * Header inflated from story_details_top. It holds the author row, the content text, the photo
     * column and the video frame.
     */
    private View convertView;

    /**
     * Installs the title-bar "more" button used when the viewer wrote the story. The tap is
     * ignored with a toast until the detail has loaded or when there is no network. The popup
     * offers privacy toggle, delete, report, recommend and share.
     */
    private void MeBar(){
        setBarRightMore(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mhomeLog == null) {
                    toast(R.string.data_exception);
                    return ;
                }
                if (!NetworkCheck.isConnect(DynamicDetailAct.this)) {
                    toast(R.string.network_error);
                    return ;
                }
                // The two booleans tell the popup the current state: public when isPublic is
                // positive, and not yet collected when isCollect is below 1.
                menu = new TitlePopWindow(DynamicDetailAct.this, TitleType.MY_STORY,mhomeLog.getIsPublic() > 0, mhomeLog.getIsCollect() < 1);
                menu.setPopCallBack(new PopCallBack(DynamicDetailAct.this) {

                    @Override
                    public void onIsPrivate() {
                        setPrivateLog();
                    }

                    @Override
                    public void onDelete() {
                        deleteLog();
                    }
                    
					@Override
					public void onReport() {
						// Builds a multi-line report text naming the type, the story id, the
						// author id and the author nickname. It is passed to the proposal screen
						// as prefilled content.
						StringBuffer stringBuffer=new StringBuffer();
						stringBuffer.append("举报类型:").append("故事").append("\n").append("举报对象id:").append(mhomeLog.getDairyId()).append("\n")
							.append("举报对象作者id:").append(mhomeLog.getUserId()).append("\n").append("举报对象作者昵称:").append(mhomeLog.getUname()).append("\n");
						ActNavigator.getInstance().goToProposalAct(DynamicDetailAct.this, true, stringBuffer.toString());
					}

                    @Override
                    public void onRecommend() {
                        // Recommending requires a login; isLoginToDialog returns false when the
                        // user is not logged in.
                        if (!isLoginToDialog(DynamicDetailAct.this)) {
                            return;
                        }
                        
                        if (mhomeLog == null) {
                            toast(getString(R.string.data_exception));
                            return ;
                        }
                        ChickRecommend();
                    }
                    
                    @Override
                    public void onShare() {
                        DynamicDetailAct.this.onShare();
                    }

					@Override
					public void onCollect() {
						
					}
                });
                // Anchors the popup to the top right of the window, offset 12 dp from the right
                // edge and 70 dp from the top.
                menu.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, DisplayUtil.dip2px(DynamicDetailAct.this, 12), DisplayUtil.dip2px(DynamicDetailAct.this, 70));
            }
        });
    }

    /**
     * The "more" button variant for a story written by someone else. It uses TitleType.STORY,
     * which has no privacy or delete entries, and it adds a bookmark (collect) action.
     */
    private void OtherUserBar(){
        setBarRightMore(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mhomeLog == null){
                    toast(getString(R.string.story_title));
                    return;
                }

                if (!NetworkCheck.isConnect(DynamicDetailAct.this)) {
                    toast(R.string.network_error);
                    return ;
                }

                // Only the collect state is passed here, true when getIsCollect() is below 1.
                menu = new TitlePopWindow(DynamicDetailAct.this, TitleType.STORY,mhomeLog.getIsCollect() < 1);
				menu.setPopCallBack(new PopCallBack(DynamicDetailAct.this) {

					@Override
					public void onReport() {
						StringBuffer stringBuffer=new StringBuffer();
						stringBuffer.append("举报类型:").append("故事").append("\n").append("举报对象id:").append(mhomeLog.getDairyId()).append("\n")
							.append("举报对象作者id:").append(mhomeLog.getUserId()).append("\n").append("举报对象作者昵称:").append(mhomeLog.getUname()).append("\n");
						ActNavigator.getInstance().goToProposalAct(DynamicDetailAct.this, true, stringBuffer.toString());
					}

					@Override
					public void onCollect() {
						// Builds a Bookmark from the loaded story. The icon is the first video
						// cover if there is a video, else the first photo's original, else none.
						// The link is the share URL followed by the story id.
						if (mhomeLog != null) {
							Bookmark bookmark = new Bookmark();
							bookmark.setContent(mhomeLog.getContent());
							bookmark.setAuthorFace(mhomeLog.getFace());
							bookmark.setAuthorName(mhomeLog.getUname());
							bookmark.setAuthorId(mhomeLog.getUserId());
							if (mhomeLog.getMediaList() != null && mhomeLog.getMediaList().size() > 0) {
								bookmark.setIcon(mhomeLog.getMediaList().get(0).getCover());
							} else if (mhomeLog.getPhotos() != null && mhomeLog.getPhotos().size() > 0) {
								bookmark.setIcon(mhomeLog.getPhotos().get(0).getOriginal());
							}
							bookmark.setTitle(mhomeLog.getContent());
							bookmark.setSubhead(mhomeLog.getAddress());
							bookmark.setUrl(HttpURL.getInstance().getShareDairyUrl() + mhomeLog.getDairyId());
							HttpRequest.getInstance().addBookmark(DynamicDetailAct.this, bookmark);
						} else {
							toast(R.string.data_exception);
						}
					}

                    @Override
                    public void onRecommend() {
                        if (!isLoginToDialog(DynamicDetailAct.this)) {
                            return;
                        }
                        
                        if (mhomeLog == null) {
                            toast(getString(R.string.data_exception));
                            return ;
                        }
                        ChickRecommend();
                    }
                    
                    @Override
                    public void onShare() {
                        DynamicDetailAct.this.onShare();
                    }
                    
                });
                menu.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, DisplayUtil.dip2px(DynamicDetailAct.this, 12), DisplayUtil.dip2px(DynamicDetailAct.this, 70));
            }
        });
    }

    /**
     * Sent back to the caller as the "isCallbackRefresh" extra so it knows this story changed. It
     * is set after any successful change and never reset to false.
     */
    private boolean isCallbackRefresh = false;

    /**
     * Sends the opposite visibility: any positive isPublic counts as public and becomes 0, and 0
     * becomes 1. The local copy is only changed after the server accepts, so a failed request
     * leaves the menu state as it was.
     */
    private void setPrivateLog() {
        HttpRequest.getInstance().UpdateLog(mhomeLog.getDairyId(), mhomeLog.getIsPublic() > 0 ? 0 : 1, new ParseRequestCallBack(this) {

            @Override
            public void onFailureNoData(String showError) {
                toast(showError);
            }

            @Override
            public void onParesSuccess(RequestBaseParse requestResult) {
                mhomeLog.setIsPublic(mhomeLog.getIsPublic() > 0 ? 0 : 1);
                // No setResult here; backKeyCallBack puts isCallbackRefresh into the result when
                // the screen is left, except when it was opened from FosterStoryDetailAct.
                isCallbackRefresh = true;
                toast(getString(R.string.operate_success));
            }

            @Override
            public void onParesFailure(String showError) {
                toast(showError);
            }

            @Override
            public void onNetWorkFailure(String showError) {
                toast(showError);
            }

        });
    }

    private void deleteLog() {
        // Asks for confirmation first. The left button carries the delete text and performs the
        // deletion, and the right button does nothing.
        showMultiHintDialog(this, getString(R.string.delete_story), getString(R.string.delete), getString(R.string.cancel), new HintDialog.onHihtClick() {

            @Override
            public void onRightClick() {
            }

            @Override
            public void onLeftClick() {
                HttpRequest.getInstance().deleteDairy(dairyId, new ParseRequestCallBack(DynamicDetailAct.this) {

                    @Override
                    public void onParesSuccess(RequestBaseParse requestResult) {
                        toast(getString(R.string.operate_success));
                        isCallbackRefresh = true;
                        // The result is set before leaving. backKeyCallBack then sets it again,
                        // which drops this extra when the screen came from FosterStoryDetailAct.
                        setResult(RESULT_OK, new Intent().putExtra("isCallbackRefresh", isCallbackRefresh));
                        backKeyCallBack();
                    }

                    @Override
                    public void onParesFailure(String showError) {
                        toast(showError);
                    }

                    @Override
                    public void onNetWorkFailure(String showError) {
                        toastNetWorkTimeOutError();
                    }

                    @Override
                    public void onFailureNoData(String showError) {
                    }

                });
            }
        });
    }

    /**
     * Builds a WebShare from the loaded story. A video story uses the fixed video text and the
     * video cover. Otherwise the text is shortened content, or the fixed image text when there is
     * no content, and the icon is the first photo. Without any of these the description stays
     * null.
     */
    private void onShare() {
        if (mhomeLog == null) {
            toast(getString(R.string.data_exception));
            return;
        }
        
        WebShare share = new WebShare();
        share.setTitle(getString(R.string.share_text_sharestoryname, mhomeLog.getUname()));
        String content = null;
        
        if (mhomeLog.getMediaList() != null && mhomeLog.getMediaList().size() > 0) {
            content = getString(R.string.share_text_sharevideo);
            share.setIcon(mhomeLog.getMediaList().get(0).getCover());
        } else {
            if (!StringUtil.isEmpty(mhomeLog.getContent())) {
                content = mhomeLog.getContent().toString();
                // Content is shortened first and line breaks are stripped afterwards. The shared
                // text can end up shorter than the textOmit limit: for example "ab\ncd" loses only
                // its newline and becomes "abcd".
                content = StringUtil.textOmit(content, 27);
                content = content.replaceAll("\r|\n|\t", "");
            } else if (mhomeLog.getPhotos() != null && mhomeLog.getPhotos().size() > 0) {
                content = getString(R.string.share_text_shareimage);
            }
            
            if (mhomeLog.getPhotos() != null && mhomeLog.getPhotos().size() > 0){
                share.setIcon(mhomeLog.getPhotos().get(0).getOriginal());
            }
        }
        share.setDescription(content);
        share.setType(3);
        share.setDrawableId(R.drawable.ic_launcher);
        share.setUrl(HttpURL.getInstance().getShareDairyUrl() + mhomeLog.getDairyId());
        
        UmengApi.getInstance().share(DynamicDetailAct.this, share);
        // The share callback is registered after share() is called. A positive code reloads the
        // detail, which refreshes the counts shown on this screen.
        UmengApi.getInstance().setCall(new ShareCall() {
            
            @Override
            public void onCallBack(int code) {
                if (code > 0) {
                    getLogDetail(dairyId);
                }
            }
        });
    }
    
    /**
     * Toggles the collect flag: a positive isCollect sends 0, otherwise 1. The local flag is
     * updated and result code 6 is set only after the server accepts.
     */
    private void onCollectTopic() {
        if (mhomeLog != null) {
            final int collect = mhomeLog.getIsCollect() > 0 ? 0 : 1;
            HttpRequest.getInstance().collectDairy(mhomeLog.getDairyId(), collect, new ParseRequestCallBack(this) {
    
                @Override
                public void onParesSuccess(RequestBaseParse requestResult) {
                    if (collect > 0) {
                        toast(getString(R.string.operate_success));
                    } else {
                        toast(getString(R.string.operate_success));
                    }
                    mhomeLog.setIsCollect(collect);
                    setResult(6);
                }
    
                @Override
                public void onParesFailure(String showError) {
                    toast(R.string.network_error);
                }
    
                @Override
                public void onNetWorkFailure(String showError) {
                    toast(R.string.network_error);
                }
    
                @Override
                public void onFailureNoData(String showError) {
                }
    
            });
        } else {
            toast(getString(R.string.data_exception));
        }
    }

    @Override
    protected void backKeyCallBack() {
    	 if (FosterStoryDetailAct.class.getName().equals(from)) {
             setResult(RESULT_OK);
             finish();
         } else {
             setResult(RESULT_OK, new Intent().putExtra("isCallbackRefresh", isCallbackRefresh));
             finish();
         }
    }

    /**
     * <p>Title: onEvent</p>
     * <p>Description: 通过event回调判断是否登录成功</p>
     * @param mEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseBusEvent mEvent) {
        // Only LoginEvent matters. When the user is now logged in, onRefresh reloads the detail
        // and the active list, so per-user fields such as praised, collected and attention state
        // are fetched again.
        if (mEvent instanceof LoginEvent) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                if (UserManage.getInstance().isLogin()) {
                    Log.e("进入", "onEvent");
                    onRefresh();
                } 
            
            }
        } 
    }


    @Override
    protected void onDestroy() {
        // Pairs with the register call in getContentView. The activity must not stay subscribed
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getContentView() {
        // Registration happens while the layout id is requested, so onEvent can receive login
        // events for the whole life of the screen until onDestroy.
        EventBus.getDefault().register(this);
        return R.layout.act_dynamic_detail;
    }

    @Override
    public void getIntentData() {
        // A missing id leaves 0, which ChickComment rejects as invalid before sending.
        dairyId = getIntent().getIntExtra("dairyId", 0);
        from = getIntent().getStringExtra("from");
        replyName = getIntent().getStringExtra("replyName");
        messageType = getIntent().getStringExtra("messageType");
    }

    /**
     * Message codes for `hand`. Only LOADING, GET_DETAIL_SUCCESS, GET_DETAIL_FAIL, GET_COMMENT and
     * GET_PRAISE have cases there.
     */
    private final int LOADING = 0, GET_DETAIL_SUCCESS = 1, GET_DETAIL_FAIL = 5, GET_COMMENT = 2,GET_COMMENT_FAIL= 6, GET_PRAISE = 3,GET_PRAISE_FAIL = 7, LOADED = 4;

    @Override
    public void initView() {
        // getIntentData must run before initData, because initData uses dairyId to start the
        // detail, praise and comment requests.
        getIntentData();
        initActionBar();
        initData();
        initPage();
        mClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        mlv = (ListView)findViewById(R.id.lv_list);
        tvPraise = (TextView) findViewById(R.id.log_tv_praise);
        tvPraise.setOnClickListener(this);
        tvAddbook = (TextView) findViewById(R.id.log_tv_share);
        tvAddbook.setOnClickListener(this);
        tvComment = (TextView) findViewById(R.id.log_tv_comment);
        tvComment.setOnClickListener(this);
        
        convertView = LayoutInflater.from(this).inflate(R.layout.story_details_top, null);
        lvTop = convertView.findViewById(R.id.log_rl);
        lvivUser = (FaceImageView) convertView.findViewById(R.id.log_iv_user);
        lvivUser.setOnClickListener(this);
        lvtvName = (TextView) convertView.findViewById(R.id.log_tv_name);
        lvtvDes = (TextView) convertView.findViewById(R.id.log_tv_describle);
        lvtvTime = (TextView) convertView.findViewById(R.id.log_tv_timer);
        lvtvAddress = (TextView) convertView.findViewById(R.id.log_tv_address);
        lvtvLocation = (TextView) convertView.findViewById(R.id.log_tv_location);
        lvtvCopy = (TextView) findViewById(R.id.tv_copy);
        lvtvCentent = (TextView) convertView.findViewById(R.id.log_tv_centent);
        lvtvFocus = (ImageView) convertView.findViewById(R.id.iv_to_focus);
        lvtvAddress.setOnClickListener(this);
        lvtvFocus.setOnClickListener(this);
        lvtvCentent.setOnClickListener(this);
        // Long-pressing the content reveals the copy button. Returning true consumes the long
        // press, so the ordinary click on the content does not also fire.
        lvtvCentent.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                lvtvCopy.setVisibility(View.VISIBLE);
                return true;
            }
        });
        lvtvCopy.setOnClickListener(new OnClickListener() {

            @SuppressWarnings("deprecation")
			@Override
            public void onClick(View v) {
                if (lvtvCopy.isShown()) {
                    lvtvCopy.setVisibility(View.GONE);
                }
                
                // Copies the full story content as plain text. The button is then hidden again;
                // every list touch and every onClick also hides it.
                mClipboard.setPrimaryClip(ClipData.newPlainText("Styled Text", mhomeLog.getContent()));
                toast(R.string.operate_success);
                lvtvCopy.setVisibility(View.GONE);
            }
        });
        llLogImage = (LinearLayout) convertView.findViewById(R.id.log_ll_image);
        flVideo = (FrameLayout) convertView.findViewById(R.id.log_medio_fl);
        ivVideoBigImage = (ImageView) convertView.findViewById(R.id.log_iv_bigImage);
        mVideoView = (MyVideoView) convertView.findViewById(R.id.log_videoview);
        ivVideoBigImagePlay = (ImageView) convertView.findViewById(R.id.log_iv_bigImage_play);
        pbVideo = (VideoProgress) convertView.findViewById(R.id.progressbar);
        tvProgress = (VideoProgressText) convertView.findViewById(R.id.view);
        mVideoView.setProgressCall(tvProgress);
        
        // The video frame height equals the screen width minus 16 dp. loadImageView uses the same
        // width for photos, so the frame is square at that width.
        flVideo.getLayoutParams().height = getWidth() - DisplayUtil.dip2px(this, 16);
        
        lvllChannel = (LinearLayout) convertView.findViewById(R.id.ll_channel);
        ivJingxuan = (ImageView) convertView.findViewById(R.id.iv_jingxuan);
        lvtvChannel = (TextView) convertView.findViewById(R.id.log_tv_channel);
        lvivChannel = (ImageView) convertView.findViewById(R.id.log_iv_channel);
        
        View centerView = LayoutInflater.from(this).inflate(R.layout.story_details_center, null);
        llStoryLayout = (LinearLayout) centerView.findViewById(R.id.story_center_ll);
        ivStoryCenter = (ImageView) centerView.findViewById(R.id.story_center_iv);
        tvStoryCount = (TextView) centerView.findViewById(R.id.story_center_tv_count);
        tvStoryName = (TextView) centerView.findViewById(R.id.story_center_tv_name);
        tvStoryDate = (TextView) centerView.findViewById(R.id.story_center_tv_date);
        tvStoryType = (TextView) centerView.findViewById(R.id.story_center_tv_type);
        llStoryLayout.setOnClickListener(this);
        llStoryLayout.setVisibility(View.GONE);
        // The story card starts hidden with zero height. setLogViewData restores WRAP_CONTENT only
        // when the detail contains a story.
        llStoryLayout.getLayoutParams().height = 0;
        
        llStoryRecycLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.story_details_recyclerview, null);
        llrecycler = (LinearLayout) llStoryRecycLayout.findViewById(R.id.story_recyc_linear);
        
        // Headers are added in the order top, center, praise row, and they are not selectable.
        // Click positions must later subtract getHeaderViewsCount() to index into the adapter.
        mlv.addHeaderView(convertView, null, false);
        mlv.addHeaderView(centerView, null, false);
        mlv.addHeaderView(llStoryRecycLayout, null, false);
        
        addListViewLoadError(mlv);
        // The adapter starts empty. getLogCommentList fills it once comments arrive.
        adapter = new HomeLogDetailAdapter(this, null, true);
        mlv.setAdapter(adapter);
        mlv.setOnItemClickListener(this);
        mlv.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Requires a login. Positions are shifted past the headers, and a negative result
                // means a header was pressed. Only comment items open a dialog, and only when the
                // viewer is the story's author.
                if (!isLoginToDialog(DynamicDetailAct.this)) {
                    return true;
                }
                
                position = position - mlv.getHeaderViewsCount();
                
                if (position < 0) {
                    return true;
                }
                
                final Object listViewitem = adapter.getItem(position);
                
                if (listViewitem instanceof LogComment) {
                    final LogComment lc = (LogComment) adapter.getItem(position);
                    if (mhomeLog.getUserId() != UserManage.getInstance().getUId()){
                        return  true;
                    }
                    // The comment author id is turned into a string and compared with the
                    // logged-in user's string id. A match offers only deletion; anyone else's
                    // comment gets a cancel/reply/delete menu.
                    if (("" + lc.getUserId()).equals(getUserInstance().getUserId())) {
                        LogCommentReplyDialog dialog = new LogCommentReplyDialog(DynamicDetailAct.this, getString(R.string.delete));
                        dialog.setOnCommentEditText(new CommentReply() {
                            @Override
                            public void OnCommentReply(Dialog dialog) {
                                dialog.dismiss();
                                // The id is checked again inside the callback before deleting.
                                if (("" + lc.getUserId()).equals(getUserInstance().getUserId())) {
                                    deleteComment(lc.getCommentId());
                                }
                            }
                        });
                        dialog.show();
                        
                    } else {
                        
                        FosterFamilyMoreDialog dialog=new FosterFamilyMoreDialog(DynamicDetailAct.this, getResources().getString(R.string.cancel), getResources().getString(R.string.reply),getResources().getString(R.string.delete));
                        dialog.setOnTextViewOnClick(new TextViewOnClick() {

							@Override
							public void OnClick(Dialog dialog, View v) {
								dialog.dismiss();
								TextView textView=(TextView)v;
								// The chosen action is found by comparing the tapped TextView's
								// text with the reply and delete strings. The cancel text matches
								// neither, so it only dismisses the dialog.
								if (textView.getText().equals(getString(R.string.reply))
										) {
									onRepayComment(lc);
								} else if (textView.getText().equals(getString(R.string.delete))) {
									deleteComment(lc.getCommentId());
								}
							}
							
                        	
                        });
                        dialog.show();
                    }
                }
                
                return true;
            }
        });
       
        mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
        mXRefreshPullView.setOnRefreshListener(this);
        mXRefreshPullView.setOnAbsListViewScrollListener(this);
        vbottomLine = findViewById(R.id.v_line);
        // Any touch on the list hides the copy button. On a move, the value named distanceX is the
        // vertical offset from the press, and a downward drag hides the soft keyboard. Returning
        // false leaves scrolling and clicks to the ListView.
        mlv.setOnTouchListener(new OnTouchListener() {
            
            private float x,y;
            
            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (lvtvCopy.isShown()) {
                    lvtvCopy.setVisibility(View.GONE);
                }
                
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        x = event.getX();  
                        y = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float distanceX = event.getY() - y;
                        if (distanceX > 0) {
                            hideSoftKeyboard();
                        }
                        break;
                }
                return false;
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            if (isPlaying) {
                mVideoView.pause();
                isPaused = true;
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            if (isPlaying && isPaused) {
                mVideoView.start();
                isPaused = false;
            }
        }
    }
    
    //评论
    private void ChickComment(final TextView e, final boolean isButtom) {
        if (StringUtil.isEmpty(e.getText().toString().trim())) {
            toast(R.string.content_null);
            return;
        }
        if (dairyId <= 0) {
            toast(R.string.data_exception);
            return;
        }
        showWaitingProgress();
        HttpRequest.getInstance().getHomeLogToComment(dairyId, -1, e.getText().toString().trim(), new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse requestResult) {
                toast(R.string.operate_success);
                isCommentRefresh = true;
                refreshLogCommentList();
                if (!isButtom){
                    // Clears the per-story draft that checkComment saves on dismiss and restores
                    // on the next open.
                    getUserInstance().setHomeLogComment("" + dairyId, "");
                }else{
                    e.setText("");
                    hideSoftKeyboard();
                }
                closeProgress();
                isCallbackRefresh = true;
                setResult(RESULT_OK, new Intent().putExtra("isCallbackRefresh", isCallbackRefresh));
            }

            @Override
            public void onParesFailure(String showError) {
                toast(showError);
                closeProgress();
            }

            @Override
            public void onNetWorkFailure(String showError) {
                toastNetWorkTimeOutError();
                closeProgress();
            }

            @Override
            public void onFailureNoData(String showError) {
            }

        });
    }

    /**
     * 删除评论
     * @param commentId
     */
    private void deleteComment(int commentId) {
        showWaitingProgress();
        HttpRequest.getInstance().getHomeDeleteComment(commentId, new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse requestResult) {
                toast(R.string.operate_success);
                refreshLogCommentList();
                isCallbackRefresh = true;
                setResult(RESULT_OK, new Intent().putExtra("isCallbackRefresh", isCallbackRefresh));
            }

            @Override
            public void onParesFailure(String showError) {
                toast(showError);
                closeProgress();
                if (getString(R.string.no_more_data).equals(showError)) {
                    mCommentTotalCount = 0;
                }
            }

            @Override
            public void onNetWorkFailure(String showError) {
                toastNetWorkTimeOutError();
                closeProgress();
            }

            @Override
            public void onFailureNoData(String showError) {
            }

        });
    }
    
    /**
     * Sends a reply through the same comment endpoint, with the id of the user who wrote the
     * comment being answered. On success it clears the field and the draft saved under this
     * comment id.
     */
    private void ChickReply(int replyUserId,final int commentID,final EditText e) {
        if (StringUtil.isEmpty(e.getText().toString().trim())) {
            toast(R.string.content_null);
            return;
        }
        showWaitingProgress();
        HttpRequest.getInstance().getHomeLogToComment(dairyId, replyUserId, e.getText().toString().trim(), new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse requestResult) {
                toast(R.string.operate_success);
                refreshLogCommentList();
                e.setText("");
                getUserInstance().setHomeLogReply("" + commentID, "");
                isCallbackRefresh = true;
                setResult(RESULT_OK, new Intent().putExtra("isCallbackRefresh", isCallbackRefresh));
            }

            @Override
            public void onParesFailure(String showError) {
                toast(showError);
            }

            @Override
            public void onNetWorkFailure(String showError) {
                toastNetWorkTimeOutError();
            }

            @Override
            public void onFailureNoData(String showError) {
            }

        });
    }
    
    /**
     * Logs the analytics event for the action about to be taken, then sends !isPraise: true adds a
     * praise and false removes it. Only success flips isPraise, updates both praise icons and
     * reloads the praise avatars from page 1.
     */
    private void ChickPraise() {
        showWaitingProgress();
        if (isPraise) {
        	UMengMobclickAgent.getInstance().event_community_detail_praise_cancel(this);
        } else {
        	UMengMobclickAgent.getInstance().event_community_detail_praise(this);
        }
        HttpRequest.getInstance().getHomeLogToPraise(!isPraise, dairyId, new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse requestResult) {
                toast(R.string.operate_success);
                isPraise = !isPraise;
                setPreiseView();
                refreshLogPraiseList();
                isCallbackRefresh = true;
                setResult(RESULT_OK, new Intent().putExtra("isCallbackRefresh", isCallbackRefresh));
            }

            @Override
            public void onParesFailure(String showError) {
                toast(showError);
            }

            @Override
            public void onNetWorkFailure(String showError) {
                toastNetWorkTimeOutError();
            }

            @Override
            public void onFailureNoData(String showError) {
            }

        });
    }
    /**
     * Recommend reuses the collect endpoint: 1 when not yet recommended, 0 otherwise. On success
     * the local collect count goes up or down by one and isCollect is set, so the next "more" menu
     * shows the new state.
     */
    private void ChickRecommend() {
        showWaitingProgress();
        HttpRequest.getInstance().collectDairy(dairyId, !isReCommend ? 1 : 0, new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse requestResult) {
                isReCommend = !isReCommend;
                if (isReCommend) {
                    toast(R.string.article_toast_recommend);
                    mhomeLog.setCollectCount(mhomeLog.getCollectCount() + 1);
                    mhomeLog.setIsCollect(1);
                } else {
                    toast(R.string.article_toast_cancelrecommend);
                    mhomeLog.setCollectCount(mhomeLog.getCollectCount() - 1);
                    mhomeLog.setIsCollect(0);
                }
                isCallbackRefresh = true;
                setResult(RESULT_OK, new Intent().putExtra("isCallbackRefresh", isCallbackRefresh));
            }

            @Override
            public void onParesFailure(String showError) {
                toast(showError);
            }

            @Override
            public void onNetWorkFailure(String showError) {
                toastNetWorkTimeOutError();
            }

            @Override
            public void onFailureNoData(String showError) {
            }

        });
    }

    //获取logdetail
    private void getLogDetail(int logId) {
        ParseRequestCallBack back = new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse requestResult) {
                try {
                    mhomeLog = JsonParse.getInstance().parseHomeLog(requestResult.getRequestResult());
                    setStoryImage(mhomeLog);
                    setLogViewData(mhomeLog);// 详情界面
                    hand.sendEmptyMessage(GET_DETAIL_SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onParesFailure(String showError) {
                // The no_more_data text means the story no longer exists. The screen shows the
                // deleted message, marks the caller for refresh and leaves after 1200 ms.
                // GET_DETAIL_SUCCESS is still sent, so the barrier's last step calls showDataPage
                // rather than showErrorPage.
                if (getString(R.string.no_more_data).equals(showError)) {
                    showEmptyPage(getString(R.string.story_deleted));
                    isCallbackRefresh = true;
                    setResult(RESULT_OK, new Intent().putExtra("isCallbackRefresh", isCallbackRefresh));
                    hand.postDelayed(new Runnable() {
                        public void run() {
                            backKeyCallBack();
                        }
                    }, 1200);
                } else {
                    toast(showError);
                }
                hand.sendEmptyMessage(GET_DETAIL_SUCCESS);
            }

            @Override
            public void onNetWorkFailure(String showError) {
                toastNetWorkError();
                // A network failure marks the detail as failed, so once the comment and praise
                // results also arrive the barrier shows the error page.
                hand.sendEmptyMessage(GET_DETAIL_FAIL);
            }

            @Override
            public void onFailureNoData(String showError) {
                hand.sendEmptyMessage(GET_DETAIL_FAIL);
                toast(showError);
            }

            @Override
            public boolean setClosePreogress() {
                return true;
            }

            @Override
            public boolean showError404() {
                // The detail request returns true here, while the comment and praise requests
                // return false.
                return true;
            }
        };
        HttpRequest.getInstance().getHomeLogDetail(logId, back);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (NetworkCheck.isConnect(this)) {
            hand.sendEmptyMessage(LOADING);
            getLogDetail(dairyId);
            setTopBnt();
        } else {
            toastNetWorkError();
            showErrorPage();
        }
    }

    /**
     * True while the comment tab is active. It decides which list onRefresh and onLoadMore touch,
     * and whether comment results update the adapter.
     */
    private boolean isShowComment = true;

    /**
     * Barrier for the first load. Each of the three requests reports once. When LOADING has been
     * seen and detail, comment and praise have all reported, setLoadVIew switches the page.
     * Example: LOADING, GET_COMMENT, GET_PRAISE, then GET_DETAIL_FAIL shows the error page on the
     * fourth message. Results without a prior LOADING only record their own flag.
     */
    private Handler hand = new Handler() {

        private boolean isShowWait = false;
        private boolean isDetail;
        private boolean isDetailFail;
        private boolean isComment;
        // The handler's own flag, separate from the activity's isPraise field of the same name;
        // inside the handler this one hides the field.
        private boolean isPraise;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOADING:
                    isShowWait = true;
                    showLoadingPage();
                    break;
                case GET_DETAIL_SUCCESS:
                    isDetail = true;
                    if (isShowWait && isComment && isPraise) {
                        setLoadVIew();
                    }
                    break;
                case GET_DETAIL_FAIL:
                    isDetail = true;
                    isDetailFail = true;
                    if (isShowWait && isComment && isPraise) {
                        setLoadVIew();
                    }
                    break;
                case GET_COMMENT:
                    isComment = true;
                    if (isShowWait && isDetail && isPraise) {
                        setLoadVIew();
                    }
                    break;
                case GET_PRAISE:
                    isPraise = true;
                    if (isShowWait && isDetail && isComment) {
                        setLoadVIew();
                    }
                    break;
            }
        }

        // Shows the error page when the detail failed, otherwise the data page, then clears every
        // flag so the next LOADING starts a fresh barrier.
        private void setLoadVIew() {
            if (isDetailFail) {
                showErrorPage();
            } else {
                showDataPage();
            }
            isShowWait = false;
            isComment = false;
            isPraise = false;
            isDetailFail = false;
            isDetail = false;
        }
    };

    private String replyName;
    private String from;
    
    
    /**
     * Restarts the praise list at page 1 with 15 per page, replacing the initial size of 6.
     */
    private void refreshLogPraiseList() {
        isPraiseRefresh = true;
        mPraisePage = 1;
        mPraiseListPageSize =  15;
        getLogPraiseList();
    }
    /**
     * ParseLogPraiseList replaces the whole praise list on every success, whatever these flags
     * say.
     */
    private boolean isPraiseMore = false, isPraiseRefresh = false; 
        //日志赞列表
    private void getLogPraiseList() {
        // The first argument is passed as -1 and the story is chosen by dairyId. Every outcome
        // sends GET_PRAISE so the loading barrier can finish.
        HttpRequest.getInstance().getHomePraiseList(-1, dairyId, mPraisePage, mPraiseListPageSize, new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse requestResult) {
                mPraiseTotalCount = requestResult.getTotalCount();
                ParseLogPraiseList(requestResult);
                hand.sendEmptyMessage(GET_PRAISE);
            }

            @Override
            public void onParesFailure(String showError) {
               // Only no_more_data clears the praises. Every business failure reports GET_PRAISE
               // to the handler.
               if (getString(R.string.no_more_data).equals(showError)) {
                   mPraiseTotalCount = 0;
                   if (mPraiseList != null) {
                       mPraiseList.clear();
                   }
                   setPraiseImage();
               }
               hand.sendEmptyMessage(GET_PRAISE);
            }

            @Override
            public void onNetWorkFailure(String showError) {
                // A network failure empties the praise row instead of keeping stale avatars, and
                // still reports GET_PRAISE.
                toast(getString(R.string.network_error));
                mPraiseTotalCount = 0;
                if (mPraiseList != null) {
                    mPraiseList.clear();
                }
                 setPraiseImage();
                hand.sendEmptyMessage(GET_PRAISE);
            }

            @Override
            public void onFailureNoData(String showError) {
                mPraiseTotalCount = 0;
                if (mPraiseList != null) {
                    mPraiseList.clear();
                }
                 setPraiseImage();
                hand.sendEmptyMessage(GET_PRAISE);
            }

            @Override
            public boolean setClosePreogress() {
                return true;
            }

            // Replaces the cached praisers with the parsed page and redraws the avatar row. The
            // list object is created on first use, and a parse exception leaves it cleared.
            private void ParseLogPraiseList(RequestBaseParse requestResult) {
                if (mPraiseList == null) {
                    mPraiseList = new ArrayList<LogPraise>();
                }
                mPraiseList.clear();
                try {
                    mPraiseList.addAll(JsonParse.getInstance().parseLogPraise(requestResult.getResults()));
                    setPraiseImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hand.sendEmptyMessage(GET_PRAISE);
            }

            @Override
            public boolean showError404() {
                return false;
            }

        });
    }

    //评论
    private void refreshLogCommentList() {
        isCommentRefresh = true;
        mCommentPage = 1;
        mCommentListPageSize = 15;
        getLogCommentList();
    }

    // 加载更多
    private void LoadMoreLogCommentList() {
        // A next page exists while the total exceeds what the loaded pages can hold. Example:
        // total 40 and size 15 gives page 2 (40 > 15), then page 3 (40 > 30), then "no more" (40 >
        // 45 is false).
        if (mCommentTotalCount > mCommentListPageSize * mCommentPage) {
            mCommentPage++;
            isCommentMore = true;
            isCommentRefresh = false;
            getLogCommentList();
            // Resetting right after the call works because getLogCommentList copies isCommentMore
            // into its own isMore before the request goes out.
            isCommentMore = false;
            mCommentListPageSize = 15;
        } else {
            toast(R.string.no_more_data);
            mXRefreshPullView.setComplete(false);
        }
    }

    // 加载更多
    private void LoadMoreLogPraiseList() {
        // The same page test for praises. Example: total 10 with the initial size 6 on page 1
        // gives 10 > 6, so page 2 is requested.
        if (mPraiseTotalCount > mPraiseListPageSize * mPraisePage) {
            mPraisePage++;
            isPraiseMore = true;
            isPraiseRefresh = false;
            getLogPraiseList();
            mCommentListPageSize = 15;
        } else {
            toast(R.string.no_more_data);
            mXRefreshPullView.setComplete(false);
        }
    }

    private void getLogCommentList() {
        // Cached path: when comments are held and neither a refresh nor a load-more is pending,
        // the adapter is rebound without a request. This path sends no GET_COMMENT message.
        if (mCommentList != null && mCommentList.size() > 0 && !isCommentRefresh && !isCommentMore) {
            listViewLoaded();
            adapter.setData(mCommentList,true);
        } else {
            // Captures the load-more flag for the callbacks, since LoadMoreLogCommentList resets
            // the field as soon as this call returns.
            final boolean isMore = isCommentMore;
            HttpRequest.getInstance().getHomeLogCommentList(dairyId, mCommentPage, mCommentListPageSize, new ParseRequestCallBack(this) {

                @Override
                public void onParesSuccess(RequestBaseParse requestResult) {
                    mCommentTotalCount = requestResult.getTotalCount();
                    ParseLogCommentList(requestResult);
                    mXRefreshPullView.setComplete(false);
                    hand.sendEmptyMessage(GET_COMMENT);
                }

                @Override
                public void onParesFailure(String showError) {
                    mXRefreshPullView.setComplete(false);
                    // A business failure shows the "no comments" state and empties the adapter,
                    // but only while the comment tab is shown.
                    if (isShowComment) {
                        listViewLoadFailNull(getString(R.string.not_comment));
                        adapter.setData(null,true);
                    }
                    hand.sendEmptyMessage(GET_COMMENT);
                }

                @Override
                public void onNetWorkFailure(String showError) {
                    mXRefreshPullView.setComplete(false);
                    hand.sendEmptyMessage(GET_COMMENT);
                    // On a failed load-more the page counter is rolled back, so the next attempt
                    // asks for the same page. Already-loaded comments stay in the adapter; a
                    // failed first load empties it.
                    if (isMore) {
                        mCommentPage--;
                    }
                    if (isShowComment) {
                        listViewLoadFail(getString(R.string.network_error_timeout), new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                getLogCommentList();
                            }
                        });
                        if (!isMore) {
                            adapter.setData(null,true);
                        }
                    }
                }

                @Override
                public void onFailureNoData(String showError) {
                    listViewLoadFailNull(getString(R.string.not_comment));
                    adapter.setData(null,true);
                    mCommentTotalCount = 0;
                    mXRefreshPullView.setComplete(false);
                    hand.sendEmptyMessage(GET_COMMENT);
                }

                @Override
                public boolean setClosePreogress() {
                    return true;
                }

                // A refresh clears before appending and a load-more appends. The adapter is
                // updated for any load-more, and for a refresh only when the comment tab is shown.
                // Example: a refresh while the praise tab is active updates mCommentList but
                // leaves the adapter alone. The refresh flag is cleared at the end.
                private void ParseLogCommentList(RequestBaseParse requestResult) {
                    if (mCommentList == null) {
                        mCommentList = new ArrayList<LogComment>();
                    }
                    if (isCommentRefresh) {
                        mCommentList.clear();
                    }
                    try {
                        mCommentList.addAll(JSONUtil.getInstance().JsonToJavaS(requestResult.getResults(), LogComment.class));
                        if (!isCommentRefresh || isShowComment) {
                            adapter.setData(mCommentList,true);
                            if (mCommentList.size() > 0) {
                                listViewLoaded();
                            } else {
                                listViewLoadFailNull(getString(R.string.not_comment));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    isCommentRefresh = false;
                }

                @Override
                public boolean showError404() {
                    return false;
                }

            });
        }
    }

    private void setLogViewData(final HomeLog item) {
        
        lvTop.setVisibility(View.VISIBLE);
        // The story card appears only when the entry belongs to a story. Its height is set back to
        // WRAP_CONTENT after having been forced to 0.
        if (item.getStory() != null) {
            llStoryLayout.setVisibility(View.VISIBLE);
            llStoryLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            
            HomeLogStory story = item.getStory();
            
            ImageUtil.getInstance().getImage(this, story.getThumbnail(), ivStoryCenter,R.drawable.icon_master_head);
            tvStoryCount.setText(story.getDairyCount() + getString(R.string.foster_story_unit));
            tvStoryName.setText("@"+story.getTitle());
            tvStoryDate.setText(story.getStartTime() + " ~ " + story.getEndTime());
        }else{
             llStoryLayout.getLayoutParams().height = 0;
             llStoryLayout.setVisibility(View.GONE);
        }
            // A non-empty identity marks a verified author: the avatar badge is shown and the
            // follow button is hidden. For the viewer's own story the button is INVISIBLE, so it
            // still takes its space. Attention states 1 and 3 show the followed icon; any other
            // state shows the follow icon.
            if (!StringUtil.isEmpty(item.getIdentity())) { //大V
                // 头像右下角
                lvivUser.setVip(true);
                lvtvFocus.setVisibility(View.GONE);
            } else {
                if (("" + item.getUserId()).equals(getUserInstance().getUserId())) { //自己
                    lvtvFocus.setVisibility(View.INVISIBLE);
                } else {
                    if (item.getAttentionState() == 1) {
                        lvtvFocus.setImageResource(R.drawable.botton_found_attention_yiguanzhu);
                    } else {
                        if (item.getAttentionState() == 3) {
                            lvtvFocus.setImageResource(R.drawable.botton_found_attention_yiguanzhu);
                        } else {
                            lvtvFocus.setImageResource(R.drawable.botton_found_attention);
                        }
                    }
                }
                lvivUser.setVip(false);
            }
		lvtvName.setText(item.getUname());
		// Three address cases. No address but a chain URL shows a yellow "check detail" link with
		// an icon. Neither shows nothing. An address shows blue text without an icon. onClick
		// opens the web page or the map to match.
		if (StringUtil.isEmpty(item.getAddress())) {
			if (!StringUtil.isEmpty(item.getChainUrl())) {
				lvtvAddress.setTextColor(getResources().getColor(R.color.yellow));
				Drawable drawable = getResources().getDrawable(R.drawable.icon_contact_chaining);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				lvtvAddress.setCompoundDrawables(drawable, null, null, null);
				lvtvAddress.setVisibility(View.VISIBLE);
				lvtvAddress.setText(R.string.check_detail);
			} else {
				lvtvAddress.setVisibility(View.GONE);
			}

		} else {
			lvtvAddress.setText(item.getAddress());
			lvtvAddress.setCompoundDrawables(null, null, null, null);
			lvtvAddress.setTextColor(getResources().getColor(R.color.blue));
			lvtvAddress.setVisibility(View.VISIBLE);
		}
		// When province, city and area are all empty, the region id is turned into a name if it is
		// positive; otherwise the "no address" text is set. Otherwise the text is "province city",
		// with missing parts left blank: province "A" and no city gives "A ". The area is not
		// shown.
		if (StringUtil.isEmpty(item.getProvince()) && StringUtil.isEmpty(item.getCity()) && StringUtil.isEmpty(item.getArea())) {
			if (!StringUtil.isEmpty(Integer.valueOf(item.getUregionid())) && item.getUregionid() > 0) {
				lvtvLocation.setText(RegionModelUtil.getInstance().getStoryRegionName(this, item.getUregionid() + ""));
                lvtvLocation.setVisibility(View.VISIBLE);
            } else {
                lvtvLocation.setText(R.string.address_null);
            }
        } else {
            String str = ((StringUtil.isEmpty(item.getProvince()) ? (""):(item.getProvince())))+" "+ ((StringUtil.isEmpty(item.getCity()) ? (""):(item.getCity())));
            
            lvtvLocation.setText(str);
            lvtvLocation.setVisibility(View.VISIBLE);
        }
        
        if (item.getIsChoiceness() == 1) {
            ivJingxuan.setVisibility(View.VISIBLE);
        } else {
            ivJingxuan.setVisibility(View.GONE);
        }
        lvtvDes.setText(StringUtil.fromFamilyTypeToString(item.getuType()));
        lvtvTime.setText(StringUtil.fromDateCompareToString(item.getDateTime()));
        ImageUtil.getInstance().getFaceCircleImage(this, item.getFace(), lvivUser);
        // Praise state, praise total and recommend state are taken from the server on every detail
        // load, so a refresh replaces the values changed by local toggles.
        isPraise = item.getIsPraised() > 0;
        mPraiseTotalCount = item.getPraiseCount();
        isReCommend = item.getIsCollect() <= 0 ? false : true;
        setPreiseView();
        // 内容
        String str = item.getContent();
        lvtvCentent.setText(VelviVanApplication.getInstance().su.getSmiledText(this, str));// 内容带表情解析,
        //频道
        if (item.getChannelList() == null || item.getChannelList().size() <= 0) {
            lvivChannel.setVisibility(View.GONE);
            lvtvChannel.setText("");
        } else {
        	lvtvChannel.setText(item.getChannelList().get(0).getTitle()+ "");
            lvivChannel.setVisibility(View.VISIBLE);
            lvllChannel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActNavigator.getInstance().goToChannelDetailAct(DynamicDetailAct.this, item.getChannelList().get(0).getChannelId());// 频道
                }
            });
        }
    }

    /**
     * Updates both praise indicators together: the bottom-bar button and child 0 of the praise
     * row. setCompoundDrawables draws only drawables that already have bounds, so the bounds come
     * from the drawable's intrinsic size first.
     */
    private void setPreiseView() {
        if (isPraise) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_article_menubar_like_pressed);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tvPraise.setCompoundDrawables(null, drawable, null, null);
            ImageView iv = (ImageView) llrecycler.getChildAt(0);
        	iv.setImageResource(R.drawable.icon_main_diary_like_pressed);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_article_menubar_like);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tvPraise.setCompoundDrawables(null, drawable, null, null);
            ImageView iv = (ImageView) llrecycler.getChildAt(0);
        	iv.setImageResource(R.drawable.icon_main_diary_like);
        }
    }

    private void setCollectView() {
    }

    @Override
    public void onRefresh() {
        // Reloads the detail and only the list of the active tab, so the other tab's cached list
        // stays as it was.
        getLogDetail(dairyId);
        if (isShowComment) {
            refreshLogCommentList();
        } else {
            refreshLogPraiseList();
        }
    }

    @Override
    public void onLoadMore() {
        if (isShowComment) {
            LoadMoreLogCommentList();
        } else {
            LoadMoreLogPraiseList();
        }
    }


        /**
         * Chooses the title-bar menu by comparing the story author with the logged-in user id.
         * Then it shows photos, or else the video cover, or else nothing. Photos win when a story
         * has both.
         */
        private void setStoryImage(HomeLog item) {
            if (item.getUserId() != getUserInstance().getUId()){
                OtherUserBar();
            }else{
                MeBar();
            }
        
        if (item.getPhotos() != null && item.getPhotos().size() > 0) {
            // Clears the photo column and the ImageItem list, so a reload does not duplicate
            // photos.
            llLogImage.removeAllViews();
            llLogImageList = new ArrayList<ImageItem>();
            llLogImage.setVisibility(View.VISIBLE);
            flVideo.setVisibility(View.GONE);
            pbVideo.setVisibility(View.GONE);
            ivVideoBigImagePlay.setVisibility(View.GONE);
            for (int i = 0; i < item.getPhotos().size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.story_media_layout, null);
                FrameLayout fl = (FrameLayout) view.findViewById(R.id.log_fl_bigImage);
                TextView tvLongImage = (TextView)view.findViewById(R.id.tv_longImage);
                LinearLayout.LayoutParams conparamsChild = (LinearLayout.LayoutParams) fl.getLayoutParams(); // 取控件当前的布局参数
                conparamsChild.topMargin = DisplayUtil.dip2px(this, 10);
                ImageView iv = (ImageView) view.findViewById(R.id.log_iv_bigImage);
                ImageItem imageItem = new ImageItem();
                imageItem.setPhotoImage(iv);
                imageItem.setLongImageTag(tvLongImage);
                imageItem.setFl(fl);
                llLogImageList.add(imageItem);
                // Each photo opens the photo viewer at its own index i.
                view.setOnClickListener(OnBigClickListener(i, item.getPhotos()));
                loadImageView(item, i);
                llLogImage.addView(view);
            }
        } else if (item.getMediaList() != null && item.getMediaList().size() > 0) {
            llLogImage.setVisibility(View.GONE);
            flVideo.setVisibility(View.VISIBLE);
            ivVideoBigImagePlay.setVisibility(View.VISIBLE);
            flVideo.setOnClickListener(new MediaChick(0));
            LinearLayout.LayoutParams conparamsChild = (LinearLayout.LayoutParams) flVideo.getLayoutParams(); // 取控件当前的布局参数
            conparamsChild.topMargin = DisplayUtil.dip2px(this, 10);
            ImageUtil.getInstance().getImage(this, item.getMediaList().get(0).getCover(), ivVideoBigImage,R.drawable.icon_channel_default);
        } else {
            llLogImage.setVisibility(View.GONE);
            flVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes one photo to the content width. scale is the height-to-width ratio and defaults to 1
     * when empty. Example: width 1000 and scale 1.5 give 1000x1500. A ratio above 2 is treated as
     * a long image: the long tag is shown and the height is capped at 2.5 widths, 1000x2500. Long
     * images use a resized URL when isAlimmdn() is set, else the original; normal images use the
     * big URL.
     */
    private void loadImageView(HomeLog item, final int id) {
        final Album photo = item.getPhotos().get(id);
        final ImageView iv = llLogImageList.get(id).getPhotoImage();
        final FrameLayout fl = llLogImageList.get(id).getFl();
        final TextView tvLongImage = llLogImageList.get(id).getLongImageTag();
        double scale = 1;
        String url ;
        if (!StringUtil.isEmpty(photo.getScale())) {
            scale = Double.parseDouble(photo.getScale());
        }
        width = getWidth() - DisplayUtil.dip2px(this, 16);
        if (scale > 2) {
			tvLongImage.setVisibility(View.VISIBLE);
			if (photo.isAlimmdn()) {
				imageW = width;
				// Integer math: width 1001 gives 1001 * 5 / 2 = 2502.
				imageH = imageW * 5 / 2;
				url = ImageUtil.getInstance().getLongImageUrl(photo.getOriginal(), imageW, imageH);
			} else {
				imageW = width;
				imageH = imageW * 5 / 2;
				url = photo.getOriginal();
			}
		} else {
			tvLongImage.setVisibility(View.GONE);
			imageW = width;
			// The cast truncates, so width 1000 with scale 0.6667 gives a height of 666.
			imageH = (int) (imageW * scale);
			url = photo.getBig();
        }
        // ----------------重新布局
        iv.getLayoutParams().width = imageW;
        iv.getLayoutParams().height = imageH;
        fl.getLayoutParams().width = imageW;
        fl.getLayoutParams().height = imageH;
       ImageUtil.getInstance().getImage(this,url, iv);
    }

    /**
     * The photo viewer receives new Album objects holding only the original URL and scale of each
     * photo, plus the index of the photo that was tapped.
     */
    private OnClickListener OnBigClickListener(final int current, final List<Album> tt) {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<Album> list = new ArrayList<Album>();
                for (int i = 0; i < tt.size(); i++) {
                    Album p = new Album();
                    p.setOriginal(tt.get(i).getOriginal());
                    p.setScale(tt.get(i).getScale());
                    list.add(p);
                }
                ActNavigator.getInstance().goToPhotoCheckAct(DynamicDetailAct.this, "", list, current);
            }
        };
    }
    
    /**
     * Opens the photo viewer with the story-images title, passing new Album objects that hold only
     * the original URL of each photo. It also hides the copy button first.
     */
    ChildOnChickView gridViewImageOnItemClicktener = new ChildOnChickView() {

        @Override
        public void onChick(View v, int position) {
            if (lvtvCopy.isShown()) {
                lvtvCopy.setVisibility(View.GONE);
            }
            
            List<Album> list = new ArrayList<Album>();
            for (int i = 0; i < mhomeLog.getPhotos().size(); i++) {
                Album p = new Album();
                p.setOriginal(mhomeLog.getPhotos().get(i).getOriginal());
                list.add(p);
            }
            ActNavigator.getInstance().goToPhotoCheckAct(DynamicDetailAct.this, getString(R.string.story_Images_title), list, position);
        }
    };
    
    /** 故事图片*/
    class ImageItem {
        FrameLayout fl;
		TextView longImageTag;
        ImageView photoImage;
		public TextView getLongImageTag() {
			return longImageTag;
		}
		public void setLongImageTag(TextView longImageTag) {
			this.longImageTag = longImageTag;
		}
        public FrameLayout getFl() {
            return fl;
        }
        public void setFl(FrameLayout fl) {
            this.fl = fl;
        }
        public ImageView getPhotoImage() {
            return photoImage;
        }
        public void setPhotoImage(ImageView photoImage) {
            this.photoImage = photoImage;
        }
        
        
    }

    /**
     * The first tap, while neither playing nor paused, sets up playback. It attaches the touch
     * handler, hides the cover and play icon, shows the progress bar and loads the media URL at
     * `position`. Later taps toggle between pause and start. Completion returns the view to the
     * cover and resets both flags, so the next tap loads the video again.
     */
    private class MediaChick implements OnClickListener {
        private final int position;

        public MediaChick(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (!isPlaying && !isPaused) {
                
                mVideoView.setOnTouchListener(new PlayOnToutch(position, ivVideoBigImagePlay));
                mVideoView.requestFocus();
                mVideoView.setVisibility(View.VISIBLE);
                pbVideo.setVisibility(View.VISIBLE);
                ivVideoBigImagePlay.setVisibility(View.GONE);
                ivVideoBigImage.setVisibility(View.GONE);
                mVideoView.setVideoPath(mhomeLog.getMediaList().get(position).getMedia());
                isPaused = false;
                isPlaying=true;
                mVideoView.setOnCompletionListener(new OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mVideoView != null) {
                            mVideoView.seekTo(0);
                            mVideoView.stopPlayback();
                            isPaused = false;
                            isPlaying = false;
                            mVideoView.setVisibility(View.GONE);
                            pbVideo.setVisibility(View.GONE);
                            ivVideoBigImagePlay.setVisibility(View.VISIBLE);
                            ivVideoBigImage.setVisibility(View.VISIBLE);
                        }
                    }
                });
                mVideoView.setOnPreparedListener(new OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        pbVideo.setVisibility(View.GONE);
                        // Start only while still marked playing. Completion clears isPlaying, so a
                        // late prepare callback does not restart the video.
                        if (isPlaying ) {
                            mVideoView.start();
                        }
                    }
                });
            } else {
                if (isPaused) {
                    mVideoView.start();// 从暂停播放到开始播放
                    isPaused = false;
                } else {
                    mVideoView.pause();
                    isPaused = true;
                }
            }

        }
    }

    private VideoProgressText tvProgress;

    @SuppressLint("ClickableViewAccessibility")
    class PlayOnToutch implements OnTouchListener {
        int position;
        private final ImageView play;

        public PlayOnToutch(int position, ImageView play) {
            super();
            this.position = position;
            this.play = play;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (tvProgress.getProgress() > 99) {
                        if (!play.isShown()) {
                            play.setVisibility(View.VISIBLE);
                            mVideoView.pause();
                            isPaused = true;
                            
                        } else {
                            play.setVisibility(View.GONE);
                            mVideoView.start();
                            isPaused = false;
                        }
                    } 
                    return true;
            }
            return false;
        }
    }

    /**
     * Lays out the praise row. Child 0 is the praise button, children 1 to 5 are single avatars,
     * and child 6 is a container with an avatar and the total count. Each slot is (screen width -
     * 62 dp) / 7: with width 1080 and 62 dp = 186 px, that is 894 / 7 = 127 px. All slots share
     * one LayoutParams object.
     */
    private void setPraiseImage() {
    	ImageView box;
    	View fullBox;
		TextView grew;
    	
        box =(ImageView)llrecycler.getChildAt(0);

        
        int i =(getWidth()-DisplayUtil.dip2px(this, 62))/7;
        box.setOnClickListener(new CheckePraiseImage(0));
        LinearLayout.LayoutParams conparamsChild = (LinearLayout.LayoutParams) box.getLayoutParams(); // 取控件当前的布局参数
        conparamsChild.weight=1;
        conparamsChild.height =i;
        conparamsChild.width = i;
        box.setLayoutParams(conparamsChild);
        
        if (mPraiseList != null && mPraiseList.size() > 0) {
        	// 只有6个头像位
        	for(int e=0; e < mPraiseList.size() && e < 6; e++){
        		if (e == 5) {
        			fullBox =llrecycler.getChildAt(e+1);
                	fullBox.setVisibility(View.VISIBLE);
                	
                	addVImageView acont = (addVImageView)fullBox.findViewById(R.id.story_recyc_linear_iv7);
                	if (!StringUtil.isEmpty(mPraiseList.get(e).getIdentity())) {
    					acont.setIsShowV(true);
    				} else {
    					acont.setIsShowV(false);
    				}
                	grew =(TextView)fullBox.findViewById(R.id.story_recyc_linear_tv7);
                	grew.setText(""+mPraiseTotalCount);
                	
                	fullBox.setLayoutParams(conparamsChild);
                	ImageUtil.getInstance().getFaceCircleImage(this, mPraiseList.get(e).getFace(), acont);
        			// The sixth avatar gets position 6, so tapping it opens the full praise list
        			// rather than that user's profile.
        			acont.setOnClickListener(new CheckePraiseImage(e+1));
        		}else{
    				
    				addVImageView acont =(addVImageView)llrecycler.getChildAt(e+1);
    				if (!StringUtil.isEmpty(mPraiseList.get(e).getIdentity())) {
    					acont.setIsShowV(true);
    				} else {
    					acont.setIsShowV(false);
    				}
    				
    				acont.setLayoutParams(conparamsChild);
        			acont.setVisibility(View.VISIBLE);
        			
        			ImageUtil.getInstance().getFaceCircleImage(this, mPraiseList.get(e).getFace(), acont);
        			acont.setOnClickListener(new CheckePraiseImage(e+1));
        		}
        	}
        	
        	// Hides the unused slots from 6 down to size + 1. INVISIBLE keeps the row spacing.
        	// Example: three praisers fill children 1 to 3 and hide 4 to 6.
        	if (6-mPraiseList.size() > 0) {
        		for(int a=6; a >mPraiseList.size(); a--){
    				
    				View acont =llrecycler.getChildAt(a);
    				acont.setLayoutParams(conparamsChild);
        			acont.setVisibility(View.INVISIBLE);
        		}
        	}
        	
        }else{
        	// With no praisers every avatar slot 1 to 6 is hidden, and only the praise button
        	// remains.
        	for(int a=6; a > 0 ; a--){
				
				View acont =llrecycler.getChildAt(a);
				acont.setLayoutParams(conparamsChild);
    			acont.setVisibility(View.INVISIBLE);
    		}
        }
    }
    
    /**
     * Slot actions: 0 toggles the praise after a login check, 6 opens the full praise list for
     * this story, and 1 to 5 open the profile of praiser position - 1.
     */
    class CheckePraiseImage implements OnClickListener{
    	
    	private final int position;
    	public CheckePraiseImage(final int position) {  
            this.position = position;  
        } 

		@Override
		public void onClick(View v) {
			switch(position) {  
		        case 0 :  
			            if (!isLoginToDialog(DynamicDetailAct.this)) {
			                return;
			            }
			            
						ChickPraise();  
		            break;  
			        case 6 :
			        	Intent intent = new Intent(DynamicDetailAct.this,StoryDetailPraiseMoreAct.class);
			        	intent.putExtra("id", dairyId);
	    				startActivity(intent);
		            break;    
			    default:
					ActNavigator.getInstance().goToLinkUserInfoAct(DynamicDetailAct.this,
							mPraiseList.get(position - 1).getUserId(), DynamicDetailAct.class.getName());
			    }  
		}
    	
    }
    
    /**
     * Opens the comment input. Sending goes to ChickComment with isButtom false. Dismissing saves
     * the trimmed text as a draft keyed by story id. The saved draft is put back into the field
     * 300 ms after show().
     */
    private void checkComment() {
        if (mhomeLog == null) {
            toast(getString(R.string.data_exception));
            return;
        }
        final InputFaceDialog lcd = new InputFaceDialog(this);
        lcd.setOnCommentEditText(new CommentEditText() {

            @Override
            public void OnCommentEditText(EditText et) {
                lcd.dismiss();
                ChickComment(et, false);
            }

        });
        lcd.setDismissSaveEditLinsener(new DismissSaveEditLinsener() {

            @Override
            public boolean OnDismissSava(EditText et) {
                getUserInstance().setHomeLogComment("" + mhomeLog.getDairyId(), et.getText().toString().trim());
                return false;
            }
        });
        lcd.show();
        mlv.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                lcd.putEditText(UserManage.getInstance().getHomeLogComment("" + mhomeLog.getDairyId()));
            }
        }, 300);
    }
    @Override
    public void onClick(View v) {
        // Any handled click first hides the copy button shown by a long press on the content.
        if (lvtvCopy.isShown()) {
            lvtvCopy.setVisibility(View.GONE);
        }
        switch (v.getId()) {
            case R.id.iv_top: //到顶部
                mlv.setSelection(0);
                break;
            case R.id.iv_to_focus: //关注按钮
            case R.id.tv_to_focus: //关注按钮
                onFocus(v);
                break;
            case R.id.page_btn_load: //点击重新加载
                initData();
                break;
            // The button with this id bookmarks the story. The title is the story content, and the
            // icon follows the same video-first rule as the "more" menu's collect.
            case R.id.log_tv_share: //收藏
                if (mhomeLog != null) {
                    Bookmark bookmark = new Bookmark();
                    if (mhomeLog.getMediaList() != null && mhomeLog.getMediaList().size() > 0) {
                        bookmark.setIcon(mhomeLog.getMediaList().get(0).getCover());
                    } else if (mhomeLog.getPhotos() != null && mhomeLog.getPhotos().size() > 0) {
                        bookmark.setIcon(mhomeLog.getPhotos().get(0).getOriginal());
                    }
                    
                    bookmark.setTitle(mhomeLog.getContent());
                    bookmark.setAuthorFace(mhomeLog.getFace());
                    bookmark.setAuthorName(mhomeLog.getUname());
                    bookmark.setAuthorId(mhomeLog.getUserId());
                    bookmark.setUrl(HttpURL.getInstance().getShareDairyUrl() + mhomeLog.getDairyId());
                    
                    HttpRequest.getInstance().addBookmark(this, bookmark);
                } else {
                    toast(R.string.data_exception);
                }
                break;
            case R.id.log_tv_comment: //评论
            	if (mhomeLog == null) {
                    toast(getString(R.string.data_exception));
                    return;
                }
                 
                if(mhomeLog != null){   
                	// Comments are refused while the story is gagged (isGag == 1), before the
                	// login check runs.
                	if (mhomeLog.getIsGag()==1) {
                		toast(getString(R.string.comment_gag));
               		 return;
					}
                }
                if (!isLoginToDialog(this)) {
                    return;
                }
                
                checkComment();
                break;
            case R.id.log_tv_praise: //赞
                if (!isLoginToDialog(this)) {
                    return;
                }
                
                if (mhomeLog == null){
                    toast(getString(R.string.data_exception));
                    return;
                }
                ChickPraise();
                break;
            // Switching tabs reloads both lists through setTopBnt. The comment side may reuse its
            // cache without a request.
            case R.id.llComment: //切换评论
            case R.id.scroll_llComment:
                isShowComment = true;
                setTopBnt();
                break;
            case R.id.llPraise: //切换点赞
            case R.id.scroll_llPraise:    
                isShowComment = false;
                setTopBnt();
                break;
            case R.id.log_tv_address:
                if (mhomeLog != null) {
                	// With no chain URL the map opens at the story's coordinates (wd as latitude,
                	// jd as longitude), labelled with the address. Otherwise the chain link opens
                	// in the web view with default share texts.
                	if (StringUtil.isEmpty(mhomeLog.getChainUrl())) {
    					// 跳转到地图，传入坐标
    					FamPosition famPosition = new FamPosition();
    					famPosition.setLatitude(mhomeLog.getWd());
    					famPosition.setLongitude(mhomeLog.getJd());
    					famPosition.setCity(mhomeLog.getAddress());
    					ActNavigator.getInstance().gotoMapForLocation(this, famPosition, true);

    				} else {
    					WebShare entry = new WebShare();
    					entry.setIcon(mhomeLog.getFace());
    					entry.setTitle(mhomeLog.getChainTitle());
    					entry.setUrl(mhomeLog.getChainUrl());
    					entry.setDefaultTitle(getString(R.string.share_link_title));
    					entry.setDefaultDescription(getString(R.string.share_link_description));
    					ActNavigator.getInstance().goToWebViewShareAct(this, entry);
    				}
                }
            break;
            case R.id.log_iv_user: //头像
                if (mhomeLog != null){
                    int userId = mhomeLog.getUserId();
                    ActNavigator.getInstance().goToLinkUserInfoAct(this, userId, getClass().getName());
                }else {
                    toast(getString(R.string.get_data_fail_refresh));
                }
                break;
            case R.id.log_tv_centent:
            	if (mhomeLog == null) {
        			toast(getString(R.string.get_data_fail_refresh));
        			return;
        		} 
        		// The content opens the story only when the entry has a story title.
        		if(StringUtil.isEmpty(mhomeLog.getStoryTitle())){
        			return;
        		}

				// When this screen was opened from FosterStoryDetailAct, it returns the story id
				// and order type and finishes instead of stacking another story screen. Otherwise
				// it opens that screen for a result.
				if (FosterStoryDetailAct.class.getName().equals(from)) {
					Intent data = new Intent();
					data.putExtra("id", mhomeLog.getStory().getStoryId());
					data.putExtra("orderType", mhomeLog.getOrderType());
					setResult(RESULT_OK, data);
					finish();
				} else {
					ActNavigator.getInstance().goToFosterStoryDetailAct(this, DynamicDetailAct.class.getName(),
							mhomeLog.getStory().getStoryId(), mhomeLog.getOrderType(), REQUESTCODE_LOGDETAIL_FOSTERSTORYDETAIL);
				}
            break;
            case R.id.story_center_ll:
            	// This card is only visible after setLogViewData saw a story, so the story fields
            	// are read here without a null check.
            	if (FosterStoryDetailAct.class.getName().equals(from)) {
					Intent data = new Intent();
					data.putExtra("id", mhomeLog.getStory().getStoryId());
					data.putExtra("orderType", mhomeLog.getOrderType());
					setResult(RESULT_OK, data);
					finish();
				} else {
					ActNavigator.getInstance().goToFosterStoryDetailAct(this, DynamicDetailAct.class.getName(),
							mhomeLog.getStory().getStoryId(), mhomeLog.getOrderType(), REQUESTCODE_LOGDETAIL_FOSTERSTORYDETAIL);
				}
            	break;
            default:
                break;
        }
    }

    // 关注
    private void onFocus(View v) {
        // Not logged in shows a toast and the login screen. States 0, 2 and 3 send a follow (1);
        // any other state, such as 1, sends an unfollow (0). Example: state 3 sends 1.
        if (!getUserInstance().isLogin()) {
            toast("您还没有登录哦~");
            ActNavigator.getInstance().goToLoginAct(this);
            return;
        }
        
        if (mhomeLog == null) {
            toast(getString(R.string.data_exception));
            return;
        }
        
        int attention = 0;
        if (mhomeLog.getAttentionState() == 0 || mhomeLog.getAttentionState() == 2 || mhomeLog.getAttentionState() == 3) {
        	attention = 1;
        } else {
        	attention = 0;
        }
        showWaitingProgress();
        final int focusState = attention;
        HttpRequest.getInstance().setAttention(attention, mhomeLog.getUserId(), new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse requestResult) {
                closeProgress();
                
                if (focusState == 1){
                    toast("关注成功");
                }else{
                    toast("取消成功");
                }
                
                // The icon is chosen from the requested value, which is only 0 or 1 here. The
                // stored attention state then comes from the server's response.
                if (focusState == 1) {
                    lvtvFocus.setImageResource(R.drawable.botton_found_attention_yiguanzhu);
                } else if(focusState==3){
                	 lvtvFocus.setImageResource(R.drawable.botton_found_attention_yiguanzhu);
              } else {
                    lvtvFocus.setImageResource(R.drawable.botton_found_attention);
                }
                
                JSONObject object;
                try {
                    object = new JSONObject(requestResult.getRequestResult());
                    // The response's attentionState replaces the local value, so the next tap
                    // decides from the server's state. If the field is missing, the JSONException
                    // is printed and isCallbackRefresh stays as it was.
                    int focusState = object.getInt("attentionState");
                    mhomeLog.setAttentionState(focusState);
                    isCallbackRefresh = true;
                    setResult(RESULT_OK, new Intent().putExtra("isCallbackRefresh", isCallbackRefresh));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onParesFailure(String showError) {
                toast(showError);
                closeProgress();
            }

            @Override
            public void onNetWorkFailure(String showError) {
                toastNetWorkTimeOutError();
                closeProgress();
            }

            @Override
            public void onFailureNoData(String showError) {
            }

        });
    }

    private void setTopBnt() {
            // Both lists are loaded whatever the active tab is. On the first load this supplies
            // the comment and praise messages the loading barrier waits for.
            getLogPraiseList();
            getLogCommentList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Requires a login. Headers were added as not selectable, so the header count is
        // subtracted to index the adapter. Tapping your own comment offers deletion, and tapping
        // anyone else's opens a reply.
        if (!isLoginToDialog(this)) {
            return;
        }
        
        position = position - mlv.getHeaderViewsCount();
        if (adapter.getItem(position) instanceof LogComment) {
            final LogComment lc = (LogComment) adapter.getItem(position);
            if (("" + lc.getUserId()).equals(getUserInstance().getUserId())) {
                LogCommentReplyDialog dialog = new LogCommentReplyDialog(this, "删除");
                dialog.setOnCommentEditText(new CommentReply() {
                    @Override
                    public void OnCommentReply(Dialog dialog) {
                        dialog.dismiss();
                        if (("" + lc.getUserId()).equals(getUserInstance().getUserId())) {
                            deleteComment(lc.getCommentId());
                        }
                    }
                });
                dialog.show();
                
            } else {
                onRepayComment(lc);
            }
        } 
    }

    /**
     * Reply input titled with the reply text plus the commenter's name. Sending goes to
     * ChickReply. The draft is saved on dismiss under this comment's id and put back 300 ms after
     * show().
     */
    private void onRepayComment(final LogComment lc) {
        final InputFaceDialog lcd = new InputFaceDialog(this, getString(R.string.reply) + lc.getUname());
        lcd.setOnCommentEditText(new CommentEditText() {
            @Override
            public void OnCommentEditText(EditText et) {
                lcd.dismiss();
                ChickReply(lc.getUserId(),lc.getCommentId(),et);
            }
        });
        lcd.setDismissSaveEditLinsener(new DismissSaveEditLinsener() {

            @Override
            public boolean OnDismissSava(EditText et) {
                getUserInstance().setHomeLogReply("" + lc.getCommentId(), et.getText().toString().trim());
                return false;
            }
        });
        lcd.show();
        mlv.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                lcd.putEditText(getUserInstance().getHomeLogReply("" + lc.getCommentId()));
            }
        }, 300);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        // Image loading pauses during a fling and resumes when scrolling stops or follows the
        // finger.
        switch (state) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                ImageUtil.getInstance().pauseRequests(this);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                ImageUtil.getInstance().resumeRequests(this);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                ImageUtil.getInstance().resumeRequests(this);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 1, a RESULT_OK without the refresh flag returns without reloading.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && !data.getBooleanExtra("isCallbackRefresh", false)) {
                return ;
            }
        } else if (requestCode == REQUESTCODE_LOGDETAIL_FOSTERSTORYDETAIL) {
        	if (data != null) {
				// A returned dairyId switches this screen to that story, and -1 or a missing extra
				// keeps the current one. An empty "from" keeps the current origin. Example:
				// dairyId 42 comes back, so onRefresh loads story 42.
				dairyId = data.getIntExtra("dairyId", -1) == -1 ? dairyId : data.getIntExtra("dairyId", -1);
				from = StringUtil.isEmpty(data.getStringExtra("from")) ? from : data.getStringExtra("from");
			}
		}
        // Every other case marks the caller for refresh and reloads the detail and the active
        // list.
        isCallbackRefresh = true;
        onRefresh();
    }
    
}
