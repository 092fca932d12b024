/*
 * Builds feed rows for a list of HomeLog posts, with one layout for long articles (flags 2) and
 * another for all other posts. getView inflates or reuses a row and caches its views in a
 * HolderView. It then runs a fixed chain of bind methods for the header, text, media frame or
 * photo grid, origin line, buttons and comment previews. Taps reach StoryOnClick, ActNavigator or
 * an optional ChildStoryOnChickView through ChildCheck, the span listeners and the gallery
 * callback. One inline video plays at a time; shared fields hold its row index, views and play
 * state, and these are reset when that row is rebound, finishes or is stopped.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UMengMobclickAgent;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.RegionModelUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.article.adapter.ClickableMovementMethod;
import com.velvivan.xiaogouzaijia.ui.homepage.DynamicDetailAct;
import com.velvivan.xiaogouzaijia.ui.homepage.StoryOnClick;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Comment;
import com.velvivan.xiaogouzaijia.ui.videoView.MyVideoView;
import com.velvivan.xiaogouzaijia.ui.videoView.VideoProgress;
import com.velvivan.xiaogouzaijia.ui.videoView.VideoProgressText;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.InputFaceAddStoryDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.LogCommentDialog;
import com.velvivan.xiaogouzaijia.ui.widget.gridview.FullGridView;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UserChannelAdapter extends BaseAdapter {
    /**
     * View type returned for posts whose flags equal 2; these rows inflate
     * home_newstory_essay_item4.
     */
    private static final int LongArticle = 0;
    /**
     * View type for every other flags value; these rows inflate home_newstory_essay_item3.
     */
    private static final int AllView =1;
    private AppActivity appActivity;
    private List<HomeLog> list;
    private ChildStoryOnChickView childChick;
    private boolean isHome;
    /**
     * Pixel width that media is sized from: the media frame height, the video view width and the
     * photo grid data all take it. It is set from the screen metrics and narrowed by 24 dp in the
     * two-argument constructor.
     */
    private int width;
    private int height;
    /**
     * Receives the follow, praise, share, collect, more, address, channel and detail actions
     * raised by row taps.
     */
    private StoryOnClick click;
    /**
     * When non-empty, setAddressView shows 来自<name>的推荐 with this value, for rows not authored by
     * dinamicUserId.
     */
    private String LinkUser ; //推荐用户的名称
    public String getLinkUser() {
        return LinkUser;
    }

    public void setLinkUser(String linkUser) {
        LinkUser = linkUser;
    }
    /**
     * Latest comment input dialog; showCommentDialog replaces it on each open, and its submit
     * callback dismisses it.
     */
    InputFaceAddStoryDialog lcd;
    /**
     * 视频播放控件
     */
    private MyVideoView mVideoView;

    /**
     * PlayVideo sets these three fields, mivBig and mivPlay to the views of the row it starts,
     * together with mVideoView. stopVideo and PlayOnToutch then act on them directly, without
     * finding the row again.
     */
    private VideoProgressText mPbView;
    private VideoProgress mPb;
    private ImageView mivBig;
    private ImageView mivPlay;

    /**
     * Adapter position of the row whose video is loaded, playing or paused; -1 means no row has
     * one. setVideoImage, OnCheckPlayVideo and PlayOnToutch compare row positions against it.
     */
    private int currentIndex = -1;
    /**
     * isPlaying holds from a successful setVideoPath until completion, stopVideo or a rebind of
     * that row. isPaused marks a pause within that span, so pause and resume only flip it.
     */
    private boolean isPaused = false;
    private boolean isPlaying = false;
    public MyVideoView getmVideoView() {
        return mVideoView;
    }

    public ImageView getMivBig() {
        return mivBig;
    }

    public ImageView getMivPlay() {
        return mivPlay;
    }

    /**
     * Switch for the showLog timing output; while false, showLog does nothing.
     */
    private boolean isLog = false;
    long currentTime=0;
    /**
     * While true, getCount reports zero so the list shows no rows, yet the list itself is kept;
     * setData turns it off again.
     */
    private boolean isClearData=false;
    int tabNum=-1;//当前Tab
    private boolean isUserDinamic;//是否通过用户ID来获取的数据
    /**
     * A value of 0 together with isUserDinamic makes rows show the collect time and credit the
     * logged-in user as recommender.
     */
    private int dinamicUserId;//用户ID
    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }



    public void setIsPaused(boolean isPaused) {
        this.isPaused = isPaused;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    private ClipboardManager mClipboard;
    /**
     * Two-argument form: isHome is false. The delegated constructor sets width to the screen
     * width, and it is then reduced by DisplayUtil.dip2px(activity, 24). If that call yields 72 px
     * on a 1080 px screen, width becomes 1008.
     */
    @SuppressWarnings("deprecation")
    public UserChannelAdapter(Activity activity, List<HomeLog> list) {
        this(activity, list, false);
        width -= DisplayUtil.dip2px(activity,24);
    }
    /**
     * @param isUserDinamic 是不是根据用户ID来获取的动态
     * @param userId 当前页面用户id
     */
    public UserChannelAdapter(Activity activity, List<HomeLog> list, boolean isUserDinamic, int userId) {
        // The cast throws ClassCastException for any Activity that is not an AppActivity; the
        // toast, progress and user-data calls below need that type. This form leaves isHome false,
        // so row times are shown.
        this.appActivity = (AppActivity) activity;
        this.list = list;
        this.isUserDinamic=isUserDinamic;
        this.dinamicUserId=userId;
        // Screen size in pixels from the default display; width is the base for every media
        // measurement in the rows.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        mClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        click = new StoryOnClick(appActivity);

    }
    /**
     * isHome true hides the time on each row. isUserDinamic stays false, so follow icons are
     * chosen for rows by other users.
     */
    public UserChannelAdapter(Activity activity, List<HomeLog> list, boolean isHome) {
        this.appActivity = (AppActivity) activity;
        this.list = list;
        this.isHome = isHome;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        mClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        click = new StoryOnClick(appActivity);
    }

    /**
     * Replaces the backing list and lifts any clearData hiding before the list is asked to rebind.
     */
    public void setData(List<HomeLog> list) {
        isClearData=false;
        this.list = list;
        notifyDataSetChanged();
    }
    /**
     * Type 0 only when flags equal 2; any other value, including 0 and 1, maps to type 1. A
     * recycled row is therefore only reused for a post with the same layout.
     */
    @Override
    public int getItemViewType(int position) {

        if(list.get(position).getFlags()==2){
            return LongArticle;
        }else{
            return AllView;
        }

    }

    /**
     * ListView needs this count to be above every type getItemViewType returns, which here are 0
     * and 1.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }



    /**
     * Zero for a null list or after clearData; in the clearData case the list itself is kept.
     */
    @Override
    public int getCount() {
        return (list != null&&!isClearData) ? list.size() : 0;
    }

    @Override
    public HomeLog getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Logs msg with the milliseconds since the previous call, then restarts the clock; calls at
     * 1000 ms and 1015 ms log 15 for the second one. The first call measures from the initial
     * currentTime of 0.
     */
    private void showLog(String msg){
        if(isLog) {
            Log.e(getClass().getCanonicalName(), msg + " 耗时：" + (System.currentTimeMillis() - currentTime));
            currentTime=System.currentTimeMillis();
        }
    }

    /**
     * A holder is created only when a row is inflated. Every bind step below must therefore set
     * both the shown and the hidden state, or a recycled row keeps what the previous post left.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        HomeLog item = getItem(position);
        int type=getItemViewType(position);
        switch (type){
            case LongArticle:
                // A non-null convertView comes from the same view type, so its tag holds a
                // HolderView that initView built for that layout.
                if (convertView != null) {
                    holderView = (HolderView) convertView.getTag();
                } else {
                    holderView = new HolderView();
                    convertView = LayoutInflater.from(appActivity).inflate(R.layout.home_newstory_essay_item4, parent, false);
                    initView(convertView, holderView,item);
                    convertView.setTag(holderView);
                }

                break;
            case AllView:
                if (convertView != null) {
                    holderView = (HolderView) convertView.getTag();
                } else {
                    holderView = new HolderView();
                    convertView = LayoutInflater.from(appActivity).inflate(R.layout.home_newstory_essay_item3, parent, false);
                    initView(convertView, holderView,item);
                    convertView.setTag(holderView);
                }

                break;

        }


        // Listeners are rebound on every call because each one captures this position.
        bindListener(position, holderView);
        // Must run before setImageListView: its result says whether the single media frame already
        // shows the post, in which case the grid stays hidden.
        boolean isImageShown = setImageOrPlay(position, holderView, item);
        setFocusView(holderView, item);
        setBottomView(holderView, item);
        setCentent(holderView, item, position);
        setImageListView(position, holderView, item,isImageShown);
        setAddressView(holderView, item);
        setOtherView(holderView, item);
        setCommentView(holderView, item);
        // Runs after setFocusView, which fills the channel views through setChannelView, and hides
        // the channel block in every row.
        setViewType(holderView,item);

        return convertView;
    }
    private void setViewType(HolderView holderView, HomeLog item){
        holderView.llChannel.setVisibility(View.GONE);
    }
    /**
     * Fills up to three comment preview rows from getCommentList. In each row the first child
     * shows the name plus ":" and the second shows the content, both run through su.getSmiledText.
     * A null or empty list hides all rows and the summary line. Every branch sets the visibility
     * of all four views, so a recycled row never keeps the previous post's comments.
     */
    private void setCommentView(HolderView holderView, HomeLog item) {
        if (item.getCommentList() == null || item.getCommentList().size() == 0) {
            holderView.tv_all_comment.setVisibility(View.GONE);
            holderView.ll_comment1.setVisibility(View.GONE);
            holderView.ll_comment2.setVisibility(View.GONE);
            holderView.ll_comment3.setVisibility(View.GONE);
        }  else if(item.getCommentList().size()==1 ){
            holderView.tv_all_comment.setVisibility(View.GONE);
            holderView.ll_comment1.setVisibility(View.VISIBLE);
            holderView.ll_comment2.setVisibility(View.GONE);
            holderView.ll_comment3.setVisibility(View.GONE);
            ((TextView) holderView.ll_comment1.getChildAt(0)).setText(TextUtils.concat(VelviVanApplication.getInstance().su.getSmiledText(appActivity, item.getCommentList().get(0).getUname()), ":"));
            ((TextView) holderView.ll_comment1.getChildAt(1)).setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, item.getCommentList().get(0).getContent()));

        } else if(item.getCommentList().size()==2){
            ((TextView) holderView.ll_comment1.getChildAt(0)).setText(TextUtils.concat(VelviVanApplication.getInstance().su.getSmiledText(appActivity, item.getCommentList().get(0).getUname()), ":"));
            ((TextView) holderView.ll_comment1.getChildAt(1)).setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, item.getCommentList().get(0).getContent()));
            ((TextView) holderView.ll_comment2.getChildAt(0)).setText(TextUtils.concat(VelviVanApplication.getInstance().su.getSmiledText(appActivity, item.getCommentList().get(1).getUname()), ":"));
            ((TextView) holderView.ll_comment2.getChildAt(1)).setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, item.getCommentList().get(1).getContent()));
            holderView.tv_all_comment.setVisibility(View.GONE);
            holderView.ll_comment1.setVisibility(View.VISIBLE);
            holderView.ll_comment2.setVisibility(View.VISIBLE);
            holderView.ll_comment3.setVisibility(View.GONE);
        }else if(item.getCommentList().size()==3){
            ((TextView) holderView.ll_comment1.getChildAt(0)).setText(TextUtils.concat(VelviVanApplication.getInstance().su.getSmiledText(appActivity, item.getCommentList().get(0).getUname()), ":"));
            ((TextView) holderView.ll_comment1.getChildAt(1)).setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, item.getCommentList().get(0).getContent()));
            ((TextView) holderView.ll_comment2.getChildAt(0)).setText(TextUtils.concat(VelviVanApplication.getInstance().su.getSmiledText(appActivity, item.getCommentList().get(1).getUname()), ":"));
            ((TextView) holderView.ll_comment2.getChildAt(1)).setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, item.getCommentList().get(1).getContent()));
            ((TextView) holderView.ll_comment3.getChildAt(0)).setText(TextUtils.concat(VelviVanApplication.getInstance().su.getSmiledText(appActivity, item.getCommentList().get(2).getUname()), ":"));
            ((TextView) holderView.ll_comment3.getChildAt(1)).setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, item.getCommentList().get(2).getContent()));
            holderView.tv_all_comment.setVisibility(View.GONE);
            holderView.ll_comment1.setVisibility(View.VISIBLE);
            holderView.ll_comment2.setVisibility(View.VISIBLE);
            holderView.ll_comment3.setVisibility(View.VISIBLE);

        }else {
            ((TextView) holderView.ll_comment1.getChildAt(0)).setText(item.getCommentList().get(0).getUname() + ":");
            ((TextView) holderView.ll_comment1.getChildAt(1)).setText(item.getCommentList().get(0).getContent());
            ((TextView) holderView.ll_comment2.getChildAt(0)).setText(item.getCommentList().get(1).getUname() + ":");
            ((TextView) holderView.ll_comment2.getChildAt(1)).setText(item.getCommentList().get(1).getContent());
            // With four or more comments only the first two rows are filled, as plain text, and
            // the summary line gives the full count: five comments read 查看全部5条评论.
            holderView.tv_all_comment.setVisibility(View.VISIBLE);
            holderView.tv_all_comment.setText("查看全部" + item.getCommentList().size() + "条评论");
            holderView.ll_comment1.setVisibility(View.VISIBLE);
            holderView.ll_comment2.setVisibility(View.VISIBLE);
            holderView.ll_comment3.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the author name, a link line, the family-type badge and the circular avatar, with
     * showLog timing marks between steps.
     */
    private void setOtherView(HolderView holderView, HomeLog item) {
        showLog("setOtherView set setFocusViewDrawable");
        holderView.tvName.setText(item.getUname());
        // An address takes precedence and shows as blue text, with any icon left from a recycled
        // row removed. Without one, a chain URL shows the check_detail string in yellow with a
        // link icon; with neither, the line is hidden.
        if (!StringUtil.isEmpty(item.getAddress())) {
            holderView.tvFosterLink.setText(item.getAddress());
            holderView.tvFosterLink.setCompoundDrawables(null, null, null, null);
            holderView.tvFosterLink.setTextColor(appActivity.getResources().getColor(R.color.blue));
            holderView.tvFosterLink.setVisibility(View.VISIBLE);
        } else {
            if (!StringUtil.isEmpty(item.getChainUrl())) {
                holderView.tvFosterLink.setTextColor(appActivity.getResources().getColor(R.color.yellow));
                Drawable drawable = appActivity.getResources().getDrawable(R.drawable.icon_contact_chaining);
                // setCompoundDrawables draws nothing unless bounds are set, so the icon gets its
                // intrinsic size first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holderView.tvFosterLink.setCompoundDrawablePadding(5);
                holderView.tvFosterLink.setCompoundDrawables(drawable, null, null, null);
                holderView.tvFosterLink.setVisibility(View.VISIBLE);
                holderView.tvFosterLink.setText(R.string.check_detail);
            } else {
                holderView.tvFosterLink.setVisibility(View.GONE);
            }
        }
        showLog("setOtherView getUregionid");

        // uType above 1 gets the yellow badge background and 0 or below gets the blue one; the
        // badge text comes from fromFamilyTypeToString.
        if (item.getuType()>1) {
            holderView.tvDes.setBackgroundResource(R.drawable.bg_border_radius_yellow);

        } else {
            holderView.tvDes.setBackgroundResource(R.drawable.bg_border_radius_blue);

        }
        showLog("setOtherView getuType");
        holderView.tvDes.setText(StringUtil.fromFamilyTypeToString(item.getuType()));
        showLog("setOtherView tvDes");

        ImageUtil.getInstance().getFaceCircleImage(appActivity, item.getFace(), holderView.ivUser);
        showLog("setOtherView getFace");

    }

    /**
     * Chooses the origin line under the post: a recommender credit, a region name or the
     * address_null fallback. The line is made visible first in every case.
     */
    private void setAddressView(HolderView holderView, HomeLog item) {
        holderView.tvFrom.setVisibility(View.VISIBLE);
        // The LinkUser credit in the outer else branch is used only when LinkUser is set and the
        // post author is not dinamicUserId.
        if (StringUtil.isEmpty(LinkUser) || dinamicUserId ==item.getUserId()) {
            // For user-based data with user id 0, the credit names the logged-in user's own
            // nickname.
            if(isUserDinamic&& dinamicUserId==0) {
                StringBuilder strb = new StringBuilder();
                strb.append("来自");
                strb.append(""+appActivity.getUserInstance().getUserInfo().getNickName());
                strb.append("的推荐");
                SpannableString ss = new SpannableString(strb);
                // The yellow span starts at 2, after the two characters of 来自, and ends where 的推荐
                // begins, so only the name is colored. For a name "ab" the text is 来自ab的推荐 and the
                // span covers indices 2 to 4.
                ss.setSpan(new ForegroundColorSpan(appActivity.getResources().getColor(R.color.yellow)), 2, strb.indexOf("的推荐"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holderView.tvFrom.setText(ss);
            }else{
                // Credits at most two collectors: the first name gets a trailing space, and
                // appending the second ends the loop. Names A, B and C give 来自A B的推荐.
                if (item.getCollectUserList() != null && item.getCollectUserList().size() > 0) {
                    StringBuilder strb = new StringBuilder();
                    strb.append("来自");
                    for (int i = 0; i < item.getCollectUserList().size(); i++) {
                        if (i < 1) {
                            strb.append(item.getCollectUserList().get(i).getNickName());
                            strb.append(" ");
                        } else {
                            strb.append(item.getCollectUserList().get(i).getNickName());
                            break;
                        }
                    }
                    strb.append("的推荐");
                    SpannableString ss = new SpannableString(strb);
                    ss.setSpan(new ForegroundColorSpan(appActivity.getResources().getColor(R.color.yellow)), 2, strb.indexOf("的推荐"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holderView.tvFrom.setText(ss);
                } else {
                    // The numeric region id is used only when province, city and area are all
                    // empty. A positive id is looked up by RegionModelUtil; otherwise the
                    // address_null string is shown.
                    if (StringUtil.isEmpty(item.getProvince()) && StringUtil.isEmpty(item.getCity()) && StringUtil.isEmpty(item.getArea())) {
                        if (!StringUtil.isEmpty(item.getUregionid()) && item.getUregionid() > 0) {
                            holderView.tvFrom.setText(RegionModelUtil.getInstance().getStoryRegionName(appActivity, item.getUregionid() + ""));
                        } else {
                            holderView.tvFrom.setText(R.string.address_null);
                        }
                    } else {
                        // Joins province and city with a space, putting "" in place of an empty
                        // part; the area is not shown in this branch.
                        holderView.tvFrom.setText((!StringUtil.isEmpty(item.getProvince()) ? item.getProvince() : "") + " " + (!StringUtil.isEmpty(item.getCity()) ? item.getCity() : ""));
                    }
                }
            }
        } else {
            StringBuilder strb = new StringBuilder();
            strb.append("来自");
            strb.append(LinkUser);
            strb.append("的推荐");
            SpannableString ss = new SpannableString(strb);
            ss.setSpan(new ForegroundColorSpan(appActivity.getResources().getColor(R.color.yellow)), 2, strb.indexOf("的推荐"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holderView.tvFrom.setText(ss);
        }
    }

    /**
     * Looks up each view of a freshly inflated row once. Later bind steps call methods on these
     * views without null checks, so every id here is expected in both layouts.
     */
    private void initView(View convertView, HolderView holderView,HomeLog item) {
        holderView.ivUser = (FaceImageView) convertView.findViewById(R.id.log_iv_user);
        holderView.ivBigImage = (ImageView) convertView.findViewById(R.id.log_iv_bigImage);
        holderView.ivBigImagePlay = (ImageView) convertView.findViewById(R.id.log_iv_bigImage_play);
        holderView.pb = (VideoProgress) convertView.findViewById(R.id.progressbar);
        holderView.pbview = (VideoProgressText) convertView.findViewById(R.id.view);
        holderView.tvName = (TextView) convertView.findViewById(R.id.log_tv_name);
        holderView.tvDes = (TextView) convertView.findViewById(R.id.log_tv_describle);
        holderView.tvTime = (TextView) convertView.findViewById(R.id.log_tv_timer);
        holderView.tvFosterLink = (TextView) convertView.findViewById(R.id.log_tv_address);
        holderView.tvCentent = (TextView) convertView.findViewById(R.id.log_tv_centent);
        holderView.tvFrom = (TextView) convertView.findViewById(R.id.log_tv_from);
        holderView.llTopic = (LinearLayout) convertView.findViewById(R.id.log_ll_topic);
        holderView.tvPraise = (TextView) convertView.findViewById(R.id.log_tv_praise);
        holderView.tvShare = (TextView) convertView.findViewById(R.id.log_tv_share);
        holderView.tvComment = (TextView) convertView.findViewById(R.id.log_tv_comment);
        holderView.ivMore = (ImageView) convertView.findViewById(R.id.log_iv_more);
        holderView.tvToFocus = (TextView) convertView.findViewById(R.id.tv_to_focus);
        holderView.llToFocus = (LinearLayout) convertView.findViewById(R.id.ll_to_focus);
        holderView.ivFocus = (ImageView) convertView.findViewById(R.id.iv_to_focus);
        holderView.log_medio_fl = (FrameLayout) convertView.findViewById(R.id.log_medio_fl);
        holderView.videoView = (MyVideoView) convertView.findViewById(R.id.log_videoview);
        // The video view reports progress to the row's VideoProgressText, and PlayOnToutch reads
        // that progress to allow pause and resume.
        holderView.videoView.setProgressCall(holderView.pbview);
        holderView.grImage = (FullGridView) convertView.findViewById(R.id.log_rv_image);
        // Each row owns its gallery adapter, created with the row's big image view; it is set on
        // the grid once here and refilled through setData on each bind.
        holderView.adapter = new UserStoryGalleryAdapter(appActivity,holderView.ivBigImage);
        holderView.grImage.setAdapter(holderView.adapter);
        // The default frame height equals width; setImageOrPlay and its helpers override it for
        // each post.
        holderView.log_medio_fl.getLayoutParams().height=width;
        holderView.ivlabelZD= (ImageView) convertView.findViewById(R.id.iv_label_zhiding);
        holderView.ivlabelJH= (ImageView) convertView.findViewById(R.id.iv_label_jinghua);
        holderView.llLable= (LinearLayout) convertView.findViewById(R.id.ll_table);
        holderView.tvTitle= (TextView) convertView.findViewById(R.id.log_tv_title);
        holderView.tvData= (TextView) convertView.findViewById(R.id.log_tv_data);
        holderView.llChannel= (LinearLayout) convertView.findViewById(R.id.log_ll_channel);
        holderView.ivChannel= (ImageView) convertView.findViewById(R.id.log_iv_channel);
        holderView.tvChannel= (TextView) convertView.findViewById(R.id.log_tv_channel);
        holderView.listDevide= convertView.findViewById(R.id.lv_devideline);
        holderView.ll_comment1 = (LinearLayout) convertView.findViewById(R.id.ll_comment1);
        holderView.ll_comment2 = (LinearLayout) convertView.findViewById(R.id.ll_comment2);
        holderView.ll_comment3 = (LinearLayout) convertView.findViewById(R.id.ll_comment3);
        holderView.tv_all_comment = (TextView) convertView.findViewById(R.id.tv_all_comment);
        holderView.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
    }

    /**
     * Attaches fresh listeners for this position to the row's buttons; ChildCheck picks the action
     * from the clicked view's id.
     */
    private void bindListener(final int position, HolderView holderView) {
        holderView.ivBigImagePlay.setOnClickListener(new OnCheckPlayVideo(holderView, position));
        holderView.videoView.setOnTouchListener(new PlayOnToutch(position, holderView.ivBigImagePlay));
        holderView.tvPraise.setOnClickListener(new ChildCheck(position));
        holderView.tvComment.setOnClickListener(new ChildCheck(position));
        holderView.tvShare.setOnClickListener(new ChildCheck(position));
        holderView.ivMore.setOnClickListener(new ChildCheck(position));
        holderView.tvToFocus.setOnClickListener(new ChildCheck(position));
        holderView.ivFocus.setOnClickListener(new ChildCheck(position));
        holderView.tvFosterLink.setOnClickListener(new ChildCheck(position));
        holderView.ivUser.setOnClickListener(new ChildCheck(position));
        holderView.llChannel.setOnClickListener(new ChildCheck(position));
        holderView.tv_comment.setOnClickListener(new ChildCheck(position));
        holderView.ll_comment1.setOnClickListener(new ChildCheck(position));
        holderView.ll_comment2.setOnClickListener(new ChildCheck(position));
        // A tap on a grid photo opens the article detail for flags 2 and the log detail otherwise.
        // It uses the row position captured here, not the tapped photo's index.
        if(holderView.grImage.getAdapter()!=null)
        ((UserStoryGalleryAdapter) holderView.grImage.getAdapter()).setOnChildView(new NewImageChildOnChickView() {
            @Override
            public void onChick(View view, View rootview, int piosition, int index) {
                HomeLog item=getItem(position);
                if (item.getFlags()==2){
                    ActNavigator.getInstance().gotoArticleDetailAct(appActivity, item.getDairyId());
                }else {

                    ActNavigator.getInstance().goToLogDetail221Act(appActivity, appActivity.getClass().getName(), item.getUserId(), item.getDairyId(), -1, -1);
                }

            }
        });
    }

    /**
     * Shows the photo grid for posts whose media frame did not already show them. Both non-empty
     * branches hide the frame and pass the position, photos and width to the row's gallery
     * adapter.
     */
    private void setImageListView(int position, HolderView holderView, HomeLog item,boolean isImageShown) {
        if(isImageShown)return;
        if (item.getPhotos() == null || item.getPhotos().size() == 0) {
            holderView.grImage.setVisibility(View.GONE);
        }else if (item.getPhotos().size() < 4) {
            holderView.log_medio_fl.setVisibility(View.GONE);
            holderView.grImage.setVisibility(View.VISIBLE);
            holderView.adapter.setData(position, item.getPhotos(), width);
        } else {
            holderView.log_medio_fl.setVisibility(View.GONE);
            holderView.grImage.setVisibility(View.VISIBLE);
            holderView.adapter.setData(position, item.getPhotos(), width);
        }
    }

    /**
     * Returns true when the media frame shows the post (a single photo, a video cover or a
     * long-article image), which tells setImageListView to skip the grid. It hides the grid first,
     * so a recycled row does not keep the previous post's photos.
     */
    private boolean setImageOrPlay(int position, HolderView holderView, HomeLog item) {
        holderView.grImage.setVisibility(View.GONE);
        // A long article with neither cover nor photos returns false with the frame hidden; any
        // other long article falls through to return true.
        if(item.getFlags() == 2){
            if(setLongEssayImage(holderView, item)) return false;
        }else{
            // The frame is half the width high for flags 0 and a full width high for other
            // non-article posts; with width 1008 that is 504 and 1008. setVideoImage resets it to
            // the full width.
            if(item.getFlags() == 0){
                holderView.log_medio_fl.getLayoutParams().height=width/2;
            }else {
                holderView.log_medio_fl.getLayoutParams().height=width;
            }
            // Exactly one photo wins over a video. With zero or two or more photos, a media entry
            // shows the video cover. Anything else hides the frame and returns false, so the grid
            // can show.
            if (item != null && item.getPhotos() != null && item.getPhotos().size() == 1) {

                setStoryImages(position, holderView);

            } else if (item != null && item.getMediaList() != null && item.getMediaList().size() > 0) {
                setVideoImage(position, holderView);

            } else {

                holderView.log_medio_fl.setVisibility(View.GONE);
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the first media item's cover with a play button, in a frame whose height is set to
     * width.
     */
    private void setVideoImage(int position, HolderView holderView) {
        holderView.log_medio_fl.getLayoutParams().height=width;
        holderView.ivBigImagePlay.setVisibility(View.GONE);
        holderView.log_medio_fl.setVisibility(View.VISIBLE);
        holderView.ivBigImage.setVisibility(View.VISIBLE);
        holderView.ivBigImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holderView.ivBigImagePlay.setVisibility(View.VISIBLE);
        // The selected state marks this button as a video play button; PlayVideo shows the
        // previous row's button again only when it is selected.
        holderView.ivBigImagePlay.setSelected(true);

        // Cancels any pending Glide load on this recycled ImageView, so an image from an earlier
        // post cannot land after the new one.
        Glide.clear(holderView.ivBigImage);
        ImageUtil.getInstance().getImage(appActivity, getItem(position).getMediaList().get(0).getCover(), holderView.ivBigImage);
        // Rebinding the row that is playing, including after notifyDataSetChanged, or reusing its
        // view for another row, stops the video and clears all play state. This keeps a recycled
        // view from playing under another row.
        if (isPlaying && (currentIndex == position || mVideoView == holderView.videoView)) {
            if (mVideoView != null) {
                mVideoView.setVisibility(View.GONE);
                mVideoView.stopPlayback();
                isPaused = false;
                mVideoView = null;
                isPlaying = false;
                currentIndex = -1;
            }
        }
    }

    /**
     * Shows the first photo's large image in the media frame and hides and deselects the play
     * button.
     */
    private void setStoryImages(int position, HolderView holderView) {
        holderView.log_medio_fl.setVisibility(View.VISIBLE);
        holderView.ivBigImage.setVisibility(View.VISIBLE);
        holderView.ivBigImagePlay.setVisibility(View.GONE);
        holderView.ivBigImagePlay.setSelected(false);
        // A scale above 3, such as "4.5", counts as a long image and uses CENTER_INSIDE so it
        // shows whole. An empty scale or one of 3 or less uses CENTER_CROP to fill the frame.
        // parseDouble throws NumberFormatException for non-numeric text.
        if (!StringUtil.isEmpty(getItem(position).getPhotos().get(0).getScale()) && (Double.parseDouble(getItem(position).getPhotos().get(0).getScale()) > 3)) {//长图
            holderView.ivBigImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            holderView.ivBigImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Glide.clear(holderView.ivBigImage);
        ImageUtil.getInstance().getImage(appActivity, getItem(position).getPhotos().get(0).getBig(), holderView.ivBigImage);
    }

    /**
     * Returns true only when there is nothing to show, leaving the frame hidden. The frame is half
     * a width high, and recommendCover takes precedence over the first photo.
     */
    private boolean setLongEssayImage(HolderView holderView, HomeLog item) {
        holderView.ivBigImagePlay.setVisibility(View.GONE);
        holderView.log_medio_fl.getLayoutParams().height=width/2;

        holderView.ivBigImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holderView.ivBigImagePlay.setSelected(false);
        if (!StringUtil.isEmpty(item.getRecommendCover())) {
            Glide.clear(holderView.ivBigImage);
            ImageUtil.getInstance().getImage(appActivity, item.getRecommendCover(), holderView.ivBigImage);
            holderView.log_medio_fl.setVisibility(View.VISIBLE);
            holderView.ivBigImage.setVisibility(View.VISIBLE);
        }else if(item.getPhotos()!=null&&item.getPhotos().size()>0) {
            holderView.log_medio_fl.setVisibility(View.VISIBLE);
            holderView.ivBigImage.setVisibility(View.VISIBLE);
            ImageUtil.getInstance().getImage(appActivity, item.getPhotos().get(0).getBig(), holderView.ivBigImage);
        }else{
            holderView.log_medio_fl.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Public so the host can halt playback; it does nothing unless isPlaying is set and mVideoView
     * is present. It rewinds, clears the play state, and puts the cover and play button back on
     * the playing row using mPb, mivBig and mivPlay, which PlayVideo assigned.
     */
    public void stopVideo(){
        if(isPlaying) {
            if(mVideoView!=null  ) {
                mVideoView.stopPlayback();
                mVideoView.seekTo(0);
                isPlaying=false;
                isPaused=false;
                currentIndex = -1;
                mPb.setVisibility(View.GONE);
                mVideoView.setVisibility(View.GONE);
                mivBig.setVisibility(View.VISIBLE);
                mivPlay.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * 停止之前播放的视频，并开始播放指定位置的视频 . <br>
     */
    private void PlayVideo(HolderView hv, final int position) {

        // 判断之前有没有点击过播放
        if (mVideoView != null) {
            // Tears down the previous video: it stops it and shows its cover again. Its play
            // button is restored only if it is marked as a video button.
            mVideoView.stopPlayback();
            mivBig.setVisibility(View.VISIBLE);
            if (mivPlay.isSelected()) {
                mivPlay.setVisibility(View.VISIBLE);
            }
            mVideoView.setVisibility(View.GONE);
            mVideoView = null;
        }
        // This condition holds every time, because the block above nulls mVideoView; from here
        // playback starts in this row.
        if (mVideoView == null) {
            currentIndex = position;
            hv.ivBigImagePlay.setVisibility(View.GONE);
            hv.ivBigImage.setVisibility(View.GONE);

            // This row's VideoView becomes the shared player. Its cover, play button and progress
            // views are recorded for stopVideo and the listeners.
            mVideoView=hv.videoView;
            // width is applied both as the layout width and as the minimum width of the video
            // view.
            mVideoView.getLayoutParams().width=width;
            mVideoView.setMinimumWidth(width);
            Log.e("比较", width+"  "+mVideoView.getMeasuredWidth()+"   "+hv.ivBigImage.getMeasuredWidth()+"   "+hv.log_medio_fl.getMeasuredWidth());

            mivBig = hv.ivBigImage;
            mivPlay = hv.ivBigImagePlay;
            mPb = hv.pb;
            mPbView=hv.pbview;

            mVideoView.setVisibility(View.VISIBLE);
            mPb.setVisibility(View.VISIBLE);

            mVideoView.setOnTouchListener(new PlayOnToutch(position, hv.ivBigImagePlay));
            // If setVideoPath throws, the row goes back to its cover and play button and no row
            // counts as playing.
            try {
                mVideoView.setVideoPath(getItem(position).getMediaList().get(0).getMedia());
            } catch (Exception e) {
                e.printStackTrace();
                mVideoView.setVisibility(View.GONE);
                mPb.setVisibility(View.GONE);
                hv.ivBigImage.setVisibility(View.VISIBLE);
                hv.ivBigImagePlay.setVisibility(View.VISIBLE);
                mVideoView = null;
                currentIndex = -1;
                return;
            }
            // isPlaying is set before preparation finishes, and onPrepared starts playback only if
            // it is still true. A stop or rebind in between therefore keeps the video from
            // starting.
            isPaused = false;
            isPlaying = true;
            // On completion the video rewinds, the row returns to its cover and play button, and
            // all shared play state is cleared. The listener keeps hv, the holder of the row that
            // started, and ignores the call once mVideoView is null.
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mVideoView != null) {
                        mVideoView.stopPlayback();
                        mVideoView.seekTo(0);
                        currentIndex = -1;
                        isPaused = false;
                        isPlaying = false;
                        mVideoView.setVisibility(View.GONE);
                        mVideoView =null;
                        hv.pb.setVisibility(View.GONE);
                        hv.ivBigImagePlay.setVisibility(View.VISIBLE);
                        hv.ivBigImage.setVisibility(View.VISIBLE);

                    }
                }
            });
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (isPlaying) {
                        mVideoView.start();
                        hv.pb.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Touch handler on a row's video surface that pauses or resumes on a tap. Events other than
     * ACTION_DOWN, and rows other than currentIndex, return false so the touch passes on. For the
     * current row it returns true, consuming the event, even when progress is 99 or less and
     * nothing changes.
     */
    class PlayOnToutch implements View.OnTouchListener {
        private final ImageView play;
        int position;

        public PlayOnToutch(int position, ImageView view) {
            this.position = position;
            play = view;
        }


        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() != MotionEvent.ACTION_DOWN)
                return false;
            if (position != currentIndex || play == null) {
                return false;
            }

            // Once progress passes 99, a tap with the play button hidden pauses and shows the
            // button; a tap with it visible resumes and hides it.
            if (mPbView.getProgress()>99) {
                if (!play.isShown()&&mPbView.getProgress()>99) {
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

    }

    /**
     * 播放是从头播放还是暂停 的控制 . <br>
     */
    class OnCheckPlayVideo implements View.OnClickListener {
        /**
         * Handles the play button. For the current row it toggles pause and resume while
         * isPlaying, and calls PlayVideo only when that row is no longer playing. For any other
         * row it starts that row, which stops the previous one.
         */
        private final HolderView hv;
        private final int position;

        public OnCheckPlayVideo(HolderView holderView, int position) {
            this.hv = holderView;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (currentIndex == position) {
                if (isPlaying) {
                    if (!isPaused) {
                        if (mVideoView != null) {
                            mVideoView.pause();
                            isPaused = true;
                            hv.ivBigImagePlay.setVisibility(View.VISIBLE);
                            Log.e("HomeNewStoryAdapter:", "实现   暂停   播放");
                        }
                    } else {

                        if (mVideoView != null) {
                            mVideoView.start();
                            isPaused = false;
                            hv.ivBigImagePlay.setVisibility(View.GONE);
                            Log.e("HomeNewStoryAdapter:", "实现   恢复  播放");
                        }

                    }
                } else {
                    PlayVideo(hv, position);

                    Log.e("HomeNewStoryAdapter:", "实现刚开始播放");
                }

            } else {
                PlayVideo(hv, position);
                Log.e("HomeNewStoryAdapter:", "实现刚开始播放 或者  播放另外一个视频");
            }
        }
    }

    /**
     * Sets the VIP mark from identity, the follow icon and the time, and also binds the channel
     * views through setChannelView.
     */
    private void setFocusView(HolderView holderView, HomeLog item) {
        if (StringUtil.isEmpty(item.getIdentity())) {
            holderView.ivUser.setVip(false);
        } else {
            holderView.ivUser.setVip(true);
        }
        // The follow container is hidden for every row; only ivFocus gets an icon here.
        holderView.llToFocus.setVisibility(View.GONE);
        // An icon is chosen only on general feeds, for posts by someone other than the logged-in
        // user, with the ids compared as strings. Attention state 1 or 3 shows the followed icon
        // and any other value the follow icon; otherwise the icon is made INVISIBLE, which keeps
        // its space.
        if (!isUserDinamic && !(item.getUserId() + "").equals(UserManage.getInstance().getUserId())) {
            if (item.getAttentionState() == 1) {
                holderView.ivFocus.setImageResource(R.drawable.botton_found_attention_yiguanzhu);
            } else if (item.getAttentionState() == 3) {
                holderView.ivFocus.setImageResource(R.drawable.botton_found_attention_yiguanzhu);
            } else {
                holderView.ivFocus.setImageResource(R.drawable.botton_found_attention);
            }
        } else {
            holderView.ivFocus.setVisibility( View.INVISIBLE);
        }
    showLog("setOtherView getDateTime");
    setChannelView(holderView, item);
    // Time shown: hidden on the home feed. On user-based data it is the collect time when
    // dinamicUserId is 0, stime when the author differs from that user, and the post time for that
    // user's own posts. Other feeds show the post time. Each is formatted by
    // fromDateCompareToString.
    if (isHome) {
            holderView.tvTime.setVisibility(View.GONE);
        }  else {
        if(isUserDinamic){
            if(dinamicUserId==0){
                holderView.tvTime.setText(StringUtil.fromDateCompareToString(item.getCollectTime()));
            }else if(dinamicUserId!=item.getUserId()){
                holderView.tvTime.setText(StringUtil.fromDateCompareToString(item.getStime()));
            }else{
                holderView.tvTime.setText(StringUtil.fromDateCompareToString(item.getDateTime()));
            }
        }else{
            holderView.tvTime.setText(StringUtil.fromDateCompareToString(item.getDateTime()));
        }

        holderView.tvTime.setVisibility(View.VISIBLE);
    }
        showLog("setOtherView getDateTime");
}

    /**
     * Shows the first channel's title with the channel icon. With no channels the icon is hidden
     * and the text cleared, so a recycled row shows none.
     */
    private void setChannelView(HolderView holderView, HomeLog item) {
        if (item.getChannelList()!=null && item.getChannelList().size() > 0) {
            holderView.tvChannel.setText("" + item.getChannelList().get(0).getTitle());
            holderView.ivChannel.setImageResource(R.drawable.icon_channel_find);
            holderView.ivChannel.setVisibility(View.VISIBLE);
        } else {
            holderView.ivChannel.setVisibility(View.GONE);
            holderView.tvChannel.setText("");
        }
    }

    /**
     * The praise icon follows isPraised > 0, with bounds set because setCompoundDrawables needs
     * them. The share text is cleared, and an empty praise count falls back to praise_default_num.
     */
    private void setBottomView(HolderView holderView, HomeLog item) {
        Drawable drawable = appActivity.getResources().getDrawable(item.getIsPraised() > 0 ? R.drawable.icon_praise_press : R.drawable.icon_praise_default);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        holderView.tvPraise.setCompoundDrawables(drawable, null, null, null);
        holderView.tvShare.setText("");
        holderView.tvPraise.setText(StringUtil.isEmpty(item.getPraiseCount()) ? appActivity.getString(R.string.praise_default_num) : item.getPraiseCount() + "");
    }

    /**
     * Binds the label strip and the text block. Top or choiceness shows the strip, with the top
     * icon only for isTop > 0; otherwise the strip is INVISIBLE, so its space remains.
     */
    private void setCentent(HolderView holderView, HomeLog item, int position) {
        if(item.getIsChoiceness()>0||item.getIsTop()>0) {
            if (item.getIsTop() > 0) {
                holderView.ivlabelZD.setVisibility(View.VISIBLE);
            } else
                holderView.ivlabelZD.setVisibility(View.GONE);


            holderView.llLable.setVisibility(View.VISIBLE);
        }else{
            holderView.llLable.setVisibility(View.INVISIBLE);
        }
        // Posts with flags below 2 show their content, prefixed by a clickable @title when a story
        // title exists. Other posts show content, title and bites, each hidden when empty.
        if(item.getFlags()<2) {
            if (StringUtil.isEmpty(item.getStoryTitle())) {
                if (StringUtil.isEmpty(item.getContent())) {
                    holderView.tvCentent.setText("");
                    holderView.tvCentent.setVisibility(View.GONE);
                } else {
                    String content = StringUtil.textOmit(item.getContent(), 140);
                    holderView.tvCentent.setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, content));
                    holderView.tvCentent.setVisibility(View.VISIBLE);
                }
                // There are no spans in this branch, so the movement method is removed; a recycled
                // row may still carry the clickable one from a titled post.
                holderView.tvCentent.setMovementMethod(null);
            } else {
                holderView.tvCentent.setVisibility(View.VISIBLE);
                // ClickableMovementMethod dispatches taps to the spans set below, while the
                // TextView itself is made non-focusable and non-clickable.
                holderView.tvCentent.setMovementMethod(new ClickableMovementMethod() );
                holderView.tvCentent.setFocusable(false);
                holderView.tvCentent.setClickable(false);
                holderView.tvCentent.setLongClickable(false);
                // The text is "@" + title + " " + content, cut to 140 by textOmit before the spans
                // are placed.
                String s = "@" + item.getStoryTitle() + " " + item.getContent();
                s = StringUtil.textOmit(s, 140);
                SpannableStringBuilder ss = new SpannableStringBuilder(s);
                // Span 1 (yellow, opens the foster detail) ends one character past the title,
                // covering the "@", the title and the space. Span 0 (gray, opens the story detail)
                // covers the rest. For title "ab" and content "xyz", s is "@ab xyz" and indexOf
                // gives 1, so span 1 covers 0 to 4 and span 0 covers 4 to 7.
                ss.setSpan(new Clickable(1, new ClickableSpanListener(position, 1, item)), 0, s.indexOf(item.getStoryTitle()) + item.getStoryTitle().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new Clickable(0, new ClickableSpanListener(position, 0, item)), s.indexOf(item.getStoryTitle()) + item.getStoryTitle().length() + 1, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holderView.tvCentent.setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, ss));
            }
            holderView.tvTitle.setVisibility(View.GONE);
            holderView.tvData.setVisibility(View.GONE);
        }else{
            if(StringUtil.isEmpty(item.getContent())){
                holderView.tvCentent.setVisibility(View.GONE);
            }else{
                holderView.tvCentent.setVisibility(View.VISIBLE);
                holderView.tvCentent.setText(""+item.getContent());
            }
            if(StringUtil.isEmpty(item.getTitle())){
                holderView.tvTitle.setVisibility(View.GONE);
            }else{
                holderView.tvTitle.setVisibility(View.VISIBLE);
                holderView.tvTitle.setText(""+item.getTitle());
            }
            if(StringUtil.isEmpty(item.getBites())){
                holderView.tvData.setVisibility(View.GONE);
            }else{
                holderView.tvData.setVisibility(View.VISIBLE);
                holderView.tvData.setText(""+item.getBites());
            }
        }
    }
    /**
     * Span that colors its text by type (0 middle gray, 1 yellow, any other value blue) without an
     * underline, and forwards taps to its ClickableSpanListener.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final ClickableSpanListener mListener;
        private final int type;

        public Clickable(int type, ClickableSpanListener l) {
            mListener = l;
            this.type = type;
        }

        @Override
        public void onClick(View v) {

            mListener.onClick(v);
        }

        // 重写updateDrawState方法,去掉超链接的下划线
        @Override
        public void updateDrawState(TextPaint ds) {

            if (type == 0)
                ds.setColor(appActivity.getResources().getColor(R.color.middle_gray));
            else if (type == 1) {
                ds.setColor(appActivity.getResources().getColor(R.color.yellow));
            } else
                ds.setColor(appActivity.getResources().getColor(R.color.blue));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Passes a span tap to StoryOnClick: type 0 opens the story detail, type 1 the foster detail,
     * and other types do nothing. It holds the item captured at bind time.
     */
    class ClickableSpanListener implements View.OnClickListener {
        private final int position;
        private final int type;
        private final HomeLog item;

        ClickableSpanListener(int position, int type, HomeLog item) {
            this.position = position;
            this.type = type;
            this.item = item;

        }

        @Override
        public void onClick(View paramView) {

            if (type == 0) {
                click.onClickStoryDetail(item);
            } else if (type == 1) {
                click.onClickFosterDetail(item);

            }
        }
    }

    /**
     * One instance is made per button on each bind. onClick picks the action by the clicked view's
     * id and looks up the item through getItem at tap time.
     */
    class ChildCheck implements View.OnClickListener {
        private int position=-1;
        private int index=-1;
        public ChildCheck(int position,int index){
            this.position=position;
            this.index=index;

        }
        public ChildCheck(int position){
            this.position=position;

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.log_iv_user:
                    ActNavigator.getInstance().goToLinkUserInfoAct(appActivity, getItem(position).getUserId(), DynamicDetailAct.class.getName());
                    break;
                case R.id.tv_to_focus:
                case R.id.iv_to_focus:
                    click.onClickFocus(UserChannelAdapter.this, list, v, getItem(position));
                    break;

                case R.id.log_iv_more:
                    click.onClickMore(getItem(position));
                    break;

                case R.id.log_tv_address:
                    click.onClickAddress(getItem(position));
                    break;
                case R.id.log_tv_centent:
                    click.onClickFosterDetail(getItem(position));
                    break;
                case R.id.log_tv_praise:
                    // The analytics event is sent before onClickPraise, so it is chosen from
                    // isPraised as it stood at the tap.
                    UmengEvent(getItem(position));
                    click.onClickPraise((TextView) v, getItem(position));
                    break;
                case R.id.log_ll_channel:
                    click.onClickChannelDetail(getItem(position));
                    break;
                case R.id.log_tv_comment:
                    // The comment button's id is routed to onClickShare, and the share button's id
                    // to onClickCollect.
                    click.onClickShare(list.get(position));//点击评论按钮执行分享
                    break;
                case R.id.log_tv_share:
                    click.onClickCollect(getItem(position));

                    break;
                case R.id.tv_comment:
                    // Posts with isGag equal to 1 get a toast instead of the input dialog.
                    if (list.get(position).getIsGag() == 1)
                        appActivity.toast(appActivity.getResources().getString(R.string.comment_gag));
                    else
                        showCommentDialog((TextView)v,getItem(position));
                    break;

                // These ids are matched and left without action, so they do not reach childChick.
                case R.id.tv_all_comment:
                case R.id.ll_comment1:
                case R.id.ll_comment2:
                    break;
                default:
                    // Ids not matched above go to the listener set through setChildOnChickView, if
                    // one is set.
                    if (childChick != null) {
                        childChick.onChick(v, position);
                    }
                    break;
            }
        }
    }
    /**
     * Opens a 140-character input dialog with a hint. On submit the dialog is dismissed and
     * ChickComment posts the text from its EditText.
     */
    private void showCommentDialog(final TextView e, final HomeLog item) {
        lcd=new InputFaceAddStoryDialog(appActivity, "说点什么...", 140);
        lcd.show();
        lcd.setOnCommentEditText(new LogCommentDialog.CommentEditText() {
            @Override
            public void OnCommentEditText(EditText editText) {
                lcd.dismiss();
                ChickComment(editText, item);
            }
        });
    }
    /**
     * Posts a comment on the item and, on success, adds it to the item locally without fetching
     * again.
     */
    private void ChickComment(final TextView e, final HomeLog item) {
        // Blank or whitespace-only text, or a dairyId of zero or below, stops here with a toast
        // and no request.
        if (StringUtil.isEmpty(e.getText().toString().trim())) {
            appActivity.toast(R.string.content_null);
            return;
        }
        if (item.getDairyId() <= 0) {
            appActivity.toast(R.string.data_exception);
            return;
        }
        // The waiting progress shown here is closed in the success, parse-failure and
        // network-failure callbacks.
        appActivity.showWaitingProgress();
        HttpRequest.getInstance().getHomeLogToComment(  item.getDairyId(), -1, e.getText().toString().trim(), new ParseRequestCallBack(appActivity) {
            @Override
            public void onParesSuccess(RequestBaseParse parseBase) {
                // The text is read from the field again and trimmed when the callback runs, and is
                // recorded on the user instance under the dairy id.
                appActivity.getUserInstance().setHomeLogComment(item.getDairyId()+"",e.getText().toString().trim());


                if (item.getCommentList() == null) {
                    item.setCommentList(new ArrayList<Comment>());
                }
                // The local comment carries the logged-in user's nickname and id, and the content
                // after su.getSmiledText, turned back into a String.
                Comment comment = new Comment();
                comment.setUname(appActivity.getUserInstance().getUserInfo().getNickName());
                comment.setUserId(appActivity.getUserInstance().getUserInfo().getUserId()+"");
                comment.setContent(VelviVanApplication.getInstance().su.getSmiledText(appActivity,e.getText()).toString());
                item.setCommentCount(item.getCommentCount()+1);
                // Index 0 puts the new comment first, so after the rebind below setCommentView
                // shows it in the top row; the comment count goes up by one.
                item.getCommentList().add(0, comment);
                notifyDataSetChanged();
                appActivity.closeProgress();
            }

            @Override
            public void onParesFailure(String failInfo) {
                appActivity.toast(failInfo);
                appActivity.closeProgress();
            }

            @Override
            public void onFailureNoData(String failInfo){
            }

            @Override
            public void onNetWorkFailure(String failInfo) {
                appActivity.closeProgress();
            }


        });
    }
    /**
     * Listener for clicked ids that ChildCheck does not handle itself.
     */
    public void setChildOnChickView(ChildStoryOnChickView childChick) {
        this.childChick = childChick;
    }

    /**
     * Per-row cache of the views found in initView, kept as the row view's tag; it also owns the
     * row's gallery adapter.
     */
    class HolderView {

        private FaceImageView ivUser;
        private ImageView ivBigImage;
        private ImageView ivBigImagePlay;

        private VideoProgressText pbview;
        private VideoProgress pb;
        private TextView tvName;
        private TextView tvDes;
        private TextView tvTime;
        private TextView tvFosterLink;
        private TextView tvCentent;
        private TextView tvFrom;
        private LinearLayout llTopic;
        private TextView tvPraise;
        private TextView tvShare;
        private TextView tvComment;
        private ImageView ivMore;
        private TextView tvToFocus;
        private LinearLayout llToFocus;
        private ImageView ivFocus;
        private View flayout;
        private UserStoryGalleryAdapter adapter;
        private FullGridView grImage;
        private FrameLayout log_medio_fl;
        private MyVideoView videoView;
        public ImageView ivlabelZD;
        public ImageView ivlabelJH;
        private LinearLayout llLable;
        private View listDevide;
        public LinearLayout llChannel;
        private FrameLayout.LayoutParams lableLP;
        private ImageView ivChannel;
        private TextView tvChannel;
        TextView tv_title;
        TextView tv_desc;

        FaceImageView iv_user_icon;
        ImageView iv_image;
        TextView user_desc;
        LinearLayout ll;
        LinearLayout llFull;
        RelativeLayout rl_user;
        LinearLayout user_long_article;
        TextView channel_name;
        public TextView tv_comment;
        public LinearLayout ll_comment1;
        public LinearLayout ll_comment2;
        public LinearLayout ll_comment3;
        public TextView tv_all_comment;
        TextView log_tv_centent;
        TextView tvSubhead;
        /**
         * 长文章
         */
        private TextView tvTitle;
        private TextView tvData;
    }
    /**
     * Returns the list object the adapter binds from.
     */
    public List<HomeLog> getList() {
        return list;
    }
    /**
     * Hides all rows by making getCount zero without touching the list; setData shows them again.
     */
    public void clearData(){
        isClearData=true;
        notifyDataSetChanged();
    }
    /**
     * Stores the given tab in tabNum.
     */
    public void setViewTab(int currentTab){
        this.tabNum=currentTab;
    }
    /**
     * Sends the cancel-praise event when the post is already praised, and the praise event
     * otherwise.
     */
    private void UmengEvent(HomeLog item) {
        if (item.getIsPraised() > 0) {
            UMengMobclickAgent.getInstance().event_community_channel_list_praise_cancel(appActivity);
        } else {
            UMengMobclickAgent.getInstance().event_community_channel_list_praise(appActivity);
        }
    }
}
