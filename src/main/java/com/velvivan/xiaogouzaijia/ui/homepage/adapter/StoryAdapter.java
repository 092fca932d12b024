/*
 * Binds a ListView feed of HomeLog entries, choosing one of three row layouts from each entry's
 * flags: official articles (flags 2), story posts (flags 0 or 1) and topic rows (anything else).
 * For every row, getView first fills a shared header (date, featured label, public or private
 * state, month divider), then the content for that layout, and finally attaches click listeners
 * that carry the row position. Inline video is driven by shared adapter state (currentIndex,
 * isPlaying, isPaused, mVideoView and the cached views of the playing row). OnCheckPlayVideo and
 * PlayOnToutch read and change that state, PlayVideo switches rows, setVideoImage resets it when a
 * recycled row was playing, and stopVideo lets the host stop playback. Most clicks go through
 * ChildCheck to StoryOnClick or ActNavigator, with unmatched views passed to childChick. Comments
 * are sent by HTTP and, on success, added to the item locally.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.bus.StoryEvent;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UMengMobclickAgent;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UmengApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.article.adapter.ClickableMovementMethod;
import com.velvivan.xiaogouzaijia.ui.homepage.DynamicDetailAct;
import com.velvivan.xiaogouzaijia.ui.homepage.StoryOnClick;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Comment;
import com.velvivan.xiaogouzaijia.ui.mystory.UserDynamicActivity;
import com.velvivan.xiaogouzaijia.ui.videoView.MyVideoView;
import com.velvivan.xiaogouzaijia.ui.videoView.VideoProgress;
import com.velvivan.xiaogouzaijia.ui.videoView.VideoProgressText;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.InputFaceAddStoryDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.LogCommentDialog;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Listeners created during binding capture the row position and read the item through getItem when
 * clicked. The list should therefore only change together with notifyDataSetChanged, so that
 * captured positions keep pointing at the rows they were bound for.
 */
public class StoryAdapter extends BaseAdapter {
    /**
     * Both constructors cast the passed Activity to AppActivity, so a host that is not an
     * AppActivity fails with ClassCastException at construction time.
     */
    private AppActivity appActivity;
    /**
     * Holds the caller's list reference as given; setData swaps it, and ChickComment changes items
     * inside it in place.
     */
    private List<HomeLog> list;
    /**
     * Position of the row whose video is loaded or playing. -1 means none, which can never equal a
     * real row position.
     */
    private int currentIndex = -1;
    /**
     * Content width in pixels, set once in the constructor. Media heights are derived from it:
     * width / 2 for photos and video, width / 3 for topic covers.
     */
    private int width;
    /**
     * Only meaningful while isPlaying is true; each path that stops playback resets it to false.
     */
    private boolean isPaused = false;// 是否暂停
    private boolean isPlaying = false;// 是否在播放

    /**
     * The video view and progress widgets of the playing row, copied from its holder by PlayVideo.
     * stopVideo and the touch handler use them without the holder, so they must always be replaced
     * together.
     */
    private MyVideoView mVideoView;
    private VideoProgress mPb;
    private VideoProgressText mPbView;
    private ImageView mivBig;
    private ImageView mivPlay;

    /**
     * Shared handler for praise, collect, share, focus, address and detail navigation, created
     * once per adapter.
     */
    private StoryOnClick click;
    /**
     * Receives clicks that ChildCheck does not recognise by view id; it may be null, in which case
     * such clicks are ignored.
     */
    private ChildStoryOnChickView childChick;
    /**
     * The most recent comment dialog, kept in a field so that its submit callback can dismiss it.
     */
    InputFaceAddStoryDialog lcd;
    /**
     * Display mode set by the host. Value 1 makes the state label read "参与话题", and value 3 shows
     * the user info block on article and story rows.
     */
    private int type;
    /**
     * Name of the recommending user shown as "来自…的推荐" in story rows. setLinkUser triggers a rebind
     * so that visible rows pick up the change.
     */
    private String LinkUser;
    /**
     * When true, getCount reports 0 without dropping the list; both setData overloads clear it
     * again.
     */
    private boolean isClearData = false;
    int tabNum = -1;
    /**
     * Both fields are set only by the second constructor and are read by setAddressView to choose
     * the recommendation text.
     */
    private boolean isUserDinamic;
    private int dinamicUserId;//用户回调Id

    public String getLinkUser() {
        return LinkUser;
    }

    public void setLinkUser(String linkUser) {
        LinkUser = linkUser;
        notifyDataSetChanged();
    }

    /**
     * The content width is the screen width minus a 35dp margin. For example, a 1080px screen at
     * density 3 gives 1080 − 105 = 975px, so media frames are 487px high and topic covers 325px.
     */
    public StoryAdapter(Activity activity, List<HomeLog> list, int type) {
        this.appActivity = (AppActivity) activity;
        this.list = list;
        this.type = type;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels - DisplayUtil.dip2px(activity, 35);
        click = new StoryOnClick(appActivity);
    }

    /**
     * Constructor used by the user-dynamic screen. It leaves type at 0 and records which user's
     * callbacks should not show the LinkUser line.
     */
    public StoryAdapter(Activity activity, List<HomeLog> list, boolean isUserDinamic, int dinamicUserId) {
        this.appActivity = (AppActivity) activity;
        this.list = list;
        this.isUserDinamic = isUserDinamic;
        this.dinamicUserId = dinamicUserId;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels - DisplayUtil.dip2px(activity, 35);
        click = new StoryOnClick(appActivity);
    }

    /**
     * Returns the cover image of the playing row; it is null until PlayVideo has run once.
     */
    public ImageView getMivBig() {
        return mivBig;
    }

    public ImageView getMivPlay() {
        return mivPlay;
    }

    /**
     * Returns the video view currently playing, or null after completion, a failed start or a
     * reset in setVideoImage.
     */
    public MyVideoView getmVideoView() {
        return mVideoView;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Lets the host overwrite the playing position, for example to -1 after it has stopped the
     * video itself.
     */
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

    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Replacing the data also undoes clearData, so rows become visible again.
     */
    public void setData(List<HomeLog> list) {
        this.isClearData = false;
        this.list = list;
        notifyDataSetChanged();
    }

    public void setData(List<HomeLog> list, int type) {
        this.isClearData = false;
        this.list = list;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every getItemViewType result to fall in 0..3, so getItemViewType maps
        // flags outside 0..3 to 3, the topic type. Keeping view type and layout
        // in step is also what lets getView cast a recycled row's tag to a HolderView whose fields
        // match that layout.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        int flags = list.get(position).getFlags();
        return flags >= 0 && flags <= 3 ? flags : 3;
    }

    @Override
    public int getCount() {
        if (list == null || isClearData) {
            return 0;
        }
        return list.size();
    }

    @Override
    public HomeLog getItem(int position) {
        if (list != null) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        final HomeLog hl = getItem(position);
        if (hl.getFlags() == 2) {// 官方文章
            HolderView hv;
            if (convertView == null) {
                hv = new HolderView();
                view = LayoutInflater.from(appActivity).inflate(R.layout.item_user_article, parent, false);
                // Looks up view references once per inflated row; everything item-specific is set
                // by the bind calls after the if/else.
                initOfficialArticleView(view, hv, hl);
                view.setTag(hv);
            } else {
                view = convertView;
                hv = (HolderView)convertView.getTag();
            }
            setHeadView(position, hl, hv);//设置头视图小狗脚印
            setOfficialArticle(position, hl, hv);//设置文章是图文封面图、标题
            setChannelView(hv, hl);
            setBottomView(hv, hl);
            bindArticleListener(position, hv);//文章点击事件

        } else if (hl.getFlags() == 0 || hl.getFlags() == 1) {
            HolderView holder;
            if (convertView == null) {
                holder = new HolderView();
                view = LayoutInflater.from(appActivity).inflate(R.layout.home_newstory_essay_item5, parent, false);
                initView(view, holder, hl);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (HolderView) convertView.getTag();
            }
            setHeadView(position, hl, holder);//设置头视图小狗脚印
            // Returns true whenever the large media frame is in use (a cover, a single photo or a
            // video), not only for video. setImageListView then uses it to skip the gallery.
            boolean isVideo = setImageOrPlay(position, holder, hl);//设置视频或者图片的显示状态
            setFocusView(holder, hl);//设置昵称、头像
            setChannelView(holder, hl);
            setBottomView(holder, hl);//设置赞、评论、分享按钮的按钮内容
            setCentent(holder, hl, position);//设置微简介、标题、副标题
            // Only does work when isVideo is false, meaning the entry has no cover, no single
            // photo and no media, and so falls back to the photo gallery.
            setImageListView(position, holder, hl, isVideo);//设置微简介下的封面图
            setAddressView(holder, hl);
            // Listeners are attached on every bind so that each one captures the current position
            // rather than the position of the row's earlier item.
            bindListener(position, holder);//微简介点击事件
        } else {
            HolderView holder;
            if (convertView == null) {
                holder = new HolderView();
                view = LayoutInflater.from(appActivity).inflate(R.layout.item_my_story_topic, parent, false);
                initTopicView(view, holder, hl);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (HolderView) convertView.getTag();
            }
            setHeadView(position, hl, holder);//设置头视图小狗脚印
            setTopicView(position, hl, holder);//设置话题封面图、参与人数
        }
        return view;
    }

    /**
     * Fills the header shared by all three layouts: the day label, the featured label, the
     * visibility state and the month divider. The divider appears only for the first row or when
     * the month differs from the previous item, so it relies on the list being grouped by month.
     */
    private void setHeadView(int position, HomeLog hl, HolderView hv) {
        hv.tvDate.setText(hl.getDayTime());
        if (hl.getIsChoiceness() == 1) {
            hv.ivlabelJH.setVisibility(View.VISIBLE);
        } else {
            hv.ivlabelJH.setVisibility(View.GONE);
        }
        // 私密公开逻辑
        if (type == 1) {
            Drawable drawable = ContextCompat.getDrawable(appActivity, R.drawable.ico_huodong);
            hv.tvState.setText("参与话题");
        } else if (UserManage.getInstance().getUserId().equals("" + hl.getUserId())) {
            hv.tvState.setVisibility(View.GONE);
        } else {
            // isPublic 1 shows the public icon, and any other value shows the private icon. Both
            // icons get explicit 8×10dp bounds because setCompoundDrawables draws nothing without
            // bounds.
            if (hl.getIsPublic() == 1) {//公开
                hv.tvState.setText("公开");
                Drawable drawable = ContextCompat.getDrawable(appActivity, R.drawable.ico_gongkai);
                drawable.setBounds(0, 0, DisplayUtil.dip2px(appActivity, 8), DisplayUtil.dip2px(appActivity, 10));
                hv.tvState.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = ContextCompat.getDrawable(appActivity, R.drawable.ico_simi);
                hv.tvState.setText("私密");
                drawable.setBounds(0, 0, DisplayUtil.dip2px(appActivity, 8), DisplayUtil.dip2px(appActivity, 10));
                hv.tvState.setCompoundDrawables(drawable, null, null, null);
            }
            hv.tvState.setVisibility(View.VISIBLE);
        }

        if (position == 0) {//判断是否是第一条 如果是第一条直接添加显示
            hv.llMouth.setVisibility(View.VISIBLE);
            // Formats a yyyyMM month number as text. For example, 201803 becomes "201803", and
            // substring(0, 4) + "." + substring(4) gives "2018.03". A value with fewer than four
            // digits would throw StringIndexOutOfBoundsException.
            hv.tvMouth.setText(("" + hl.getMonth()).substring(0, 4) + "." + ("" + hl.getMonth()).substring(4));
            // The divider colour is set only inside UserDynamicActivity: middle_gray on the first
            // row and guide1 on later dividers. Other hosts keep the layout's colour.
            if (appActivity instanceof UserDynamicActivity) {
                hv.tvMouth.setTextColor(ContextCompat.getColor(appActivity, R.color.middle_gray));
            }
        } else {
            // Compares with the item just above this one, which is why the first row is handled
            // separately.
            HomeLog hl_ = getList().get(position - 1);
            if (hl_.getMonth() != hl.getMonth()) {
                hv.llMouth.setVisibility(View.VISIBLE);
                hv.tvMouth.setText(("" + hl.getMonth()).substring(0, 4) + "." + ("" + hl.getMonth()).substring(4));
                if (appActivity instanceof UserDynamicActivity) {
                    hv.tvMouth.setTextColor(ContextCompat.getColor(appActivity, R.color.guide1));
                }
            } else {
                hv.llMouth.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Topic rows show a cover sized width × width/3 and the participant count as text.
     */
    private void setTopicView(int position, HomeLog hl, HolderView hv) {
        hv.iv_image.getLayoutParams().width = width;
        hv.iv_image.getLayoutParams().height = width / 3;
        ImageUtil.getInstance().getImage(appActivity, hl.getCoverPic(), hv.iv_image);
        hv.personCount.setText("" + hl.getJoinCount());
    }

    /**
     * Sizes the container and cover to the content width, with the cover at half that height. The
     * cover URL falls back to the first photo's original; when neither exists, no image is
     * requested for this bind.
     */
    private void setOfficialArticle(int position, HomeLog hl, HolderView hv) {
        hv.ll.getLayoutParams().width = width;
        hv.iv_image.getLayoutParams().width = width;
        hv.iv_image.getLayoutParams().height = width / 2;
        if(hl != null){

            if (hl.getStoryId() > 0) {
                hv.tvStory.setVisibility(View.VISIBLE);
            } else {
                hv.tvStory.setVisibility(View.GONE);
            }
            if (type == 3)
                hv.llUserInfo.setVisibility(View.VISIBLE);
            else
                hv.llUserInfo.setVisibility(View.GONE);

            // Each text view is hidden when its value is empty, so a recycled row never shows text
            // from its previous item.
            if(!StringUtil.isEmpty(hl.getTitle())){
                hv.tv_centent.setVisibility(View.VISIBLE);
                hv.tv_centent.setText(hl.getTitle());
            } else {
                hv.tv_centent.setVisibility(View.GONE);
            }

            if(!StringUtil.isEmpty(hl.getSubTitle())) {
                hv.tv_desc.setVisibility(View.VISIBLE);
                hv.tv_desc.setText(hl.getSubTitle());
            } else {
                hv.tv_desc.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(hl.getContent())) {
                hv.tv_subtitle.setVisibility(View.VISIBLE);
                hv.tv_subtitle.setText(hl.getContent());
            } else {
                hv.tv_subtitle.setVisibility(View.GONE);
            }
            // The address falls back to the address_null string resource when the entry has no
            // user address.
            if (!TextUtils.isEmpty(hl.getUaddress())) {
                hv.tvAddress.setText(hl.getUaddress());
            } else {
                hv.tvAddress.setText(R.string.address_null);
            }
            hv.tvPinglun.setVisibility(View.VISIBLE);
            // When StringUtil.isEmpty reports the comment count as empty, the praise_default_num
            // string is shown in its place.
            hv.tvPinglun.setText(StringUtil.isEmpty(hl.getCommentCount()) ? appActivity.getString(R.string.praise_default_num) : ("" + hl.getCommentCount()));

            ImageUtil.getInstance().getCircleImage(appActivity, hl.getFace(), hv.ivUser.getImageView(), R.drawable.icon_people_head);
            hv.tvName.setText(hl.getNickname());

            if (!TextUtils.isEmpty(hl.getCoverPic())) {
                ImageUtil.getInstance().getImage(appActivity, hl.getCoverPic(), hv.iv_image);
            } else if (hl.getPhotos() != null && hl.getPhotos().size() > 0) {
                ImageUtil.getInstance().getImage(appActivity, hl.getPhotos().get(0).getOriginal(), hv.iv_image);
            }
        }

    }

    /**
     * Chooses the source line by priority: the LinkUser recommendation (skipped when the entry
     * belongs to dinamicUserId), then the current user's own name on their dynamic screen, then up
     * to two collecting users, then the user address, and finally province and city.
     */
    private void setAddressView(HolderView holder, HomeLog hl) {
        holder.tvFrom.setVisibility(View.VISIBLE);
        if (!StringUtil.isEmpty(LinkUser) && dinamicUserId!=hl.getUserId()) {//说明是从用户注解过来的--显示注解内容；某些用户回调本圈不显示
            StringBuilder indexsb = new StringBuilder();
            indexsb.append("来自").append(LinkUser).append("的推荐");
            SpannableString spanStr = new SpannableString(indexsb);
            ForegroundColorSpan span = new ForegroundColorSpan(appActivity.getResources().getColor(R.color.yellow));
            // Colours only the names yellow: the span runs from index 2, just after "来自", up to
            // "的推荐". For example, LinkUser "Tom" gives "来自Tom的推荐" with the span covering 2..5.
            spanStr.setSpan(span, 2, indexsb.indexOf("的推荐"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvFrom.setText(spanStr);
        } else if (isUserDinamic && dinamicUserId==0) {//如果是我的点滴--自己的回调显示自己的注解
            StringBuilder indexsb = new StringBuilder();
            indexsb.append("来自").append("" + appActivity.getUserInstance().getUserInfo().getNickName()).append("的推荐");
            SpannableString spanStr = new SpannableString(indexsb);
            ForegroundColorSpan span = new ForegroundColorSpan(appActivity.getResources().getColor(R.color.yellow));
            spanStr.setSpan(span, 2, indexsb.indexOf("的推荐"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvFrom.setText(spanStr);
        } else if (hl.getCollectUserList() != null && hl.getCollectUserList().size() > 0) {
            StringBuilder indexsb = new StringBuilder();
            indexsb.append("来自");
            // The first name is followed by a space; the second name is appended and the loop
            // breaks, so at most two names appear. For example, the names A, B, C give "来自A B的推荐".
            for (int i = 0; i < hl.getCollectUserList().size(); i++) {
                if (i >= 1) { //最多显示两个注解
                    indexsb.append(hl.getCollectUserList().get(i).getNickName());
                    break;
                }
                indexsb.append(hl.getCollectUserList().get(i).getNickName()).append(" ");

            }
            indexsb.append("的推荐");
            SpannableString spanStr = new SpannableString(indexsb);
            ForegroundColorSpan span = new ForegroundColorSpan(appActivity.getResources().getColor(R.color.yellow));
            spanStr.setSpan(span, 2, indexsb.indexOf("的推荐"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvFrom.setText(spanStr);
        } else if (StringUtil.isEmpty(hl.getProvince()) && StringUtil.isEmpty(hl.getCity()) && StringUtil.isEmpty(hl.getArea())) {//没有省市区时显示用户地址
            if (!TextUtils.isEmpty(hl.getUaddress())) {
                holder.tvFrom.setText(hl.getUaddress());
            } else {
                holder.tvFrom.setText(R.string.address_null);
            }

        } else {//当前用户没有注解--显示地址
            // Joins province and city with a space and leaves out the area. Either part becomes
            // empty when missing, so "Zhejiang" with no city gives "Zhejiang ".
            holder.tvFrom.setText((!StringUtil.isEmpty(hl.getProvince()) ? hl.getProvince() : "") +
                    " " + (!StringUtil.isEmpty(hl.getCity()) ? hl.getCity() : ""));
        }
    }

    /**
     * Fills only the fields that the article bind methods use. Video, gallery and tvFrom fields
     * stay null for this layout, and none of the article path methods touch them.
     */
    private void initOfficialArticleView(View v, HolderView hv, HomeLog hl) {
        hv.ll = (LinearLayout) v.findViewById(R.id.ll);
        hv.iv_image = (ImageView) v.findViewById(R.id.iv_image);
        hv.tv_centent = (TextView) v.findViewById(R.id.tv_centent);
        hv.tv_desc = (TextView) v.findViewById(R.id.tv_desc);
        hv.tv_subtitle = (TextView) v.findViewById(R.id.tv_subtitle);
        hv.tvDate = (TextView) v.findViewById(R.id.tv_date);
        hv.tvState = (TextView) v.findViewById(R.id.tv_state);
        hv.tvStory = (TextView) v.findViewById(R.id.tv_story);
        hv.ivlabelJH = (ImageView) v.findViewById(R.id.iv_label_jinghua);
        hv.tvPraise = (TextView) v.findViewById(R.id.log_tv_praise);
        hv.tvShare = (TextView) v.findViewById(R.id.log_tv_share);
        hv.ivMore = (ImageView) v.findViewById(R.id.log_iv_more);
        hv.llChannel = (LinearLayout) v.findViewById(R.id.log_ll_channel);
        hv.tvComment = (TextView) v.findViewById(R.id.log_tv_comment);;
        hv.tvPinglun = (TextView) v.findViewById(R.id.log_tv_pinglun);
        hv.llMouth = (LinearLayout) v.findViewById(R.id.ll_mouth);
        hv.tvMouth = (TextView) v.findViewById(R.id.tv_mouth);
        hv.llUserInfo = v.findViewById(R.id.ll_user_info);
        hv.ivUser = (FaceImageView) v.findViewById(R.id.log_iv_user);;
        hv.tvName = (TextView) v.findViewById(R.id.log_tv_name);
        hv.tvAddress = (TextView) v.findViewById(R.id.log_tv_address);
        hv.ivChannel = (ImageView) v.findViewById(R.id.log_iv_channel);
        hv.tvChannel = (TextView) v.findViewById(R.id.log_tv_channel);
    }

    /**
     * Topic rows are bound only by setHeadView and setTopicView, so only their fields are looked
     * up here.
     */
    private void initTopicView(View v, HolderView hv, HomeLog hl) {
        hv.tvDate = (TextView) v.findViewById(R.id.tv_date);
        hv.tvState = (TextView) v.findViewById(R.id.tv_state);
        hv.ivlabelJH = (ImageView) v.findViewById(R.id.iv_label_jinghua);
        hv.ivJion = (ImageView) v.findViewById(R.id.iv_jion);
        hv.personCount = (TextView) v.findViewById(R.id.person_count);
        hv.iv_image = (ImageView) v.findViewById(R.id.iv_image);
        hv.llMouth = (LinearLayout) v.findViewById(R.id.ll_mouth);
        hv.tvMouth = (TextView) v.findViewById(R.id.tv_mouth);
    }

    /**
     * Builds the story-row holder once per inflated view. It links the video view's progress
     * callback to the percentage view and gives the horizontal photo list its own
     * NewStoryGalleryAdapter, which is tied to the big image view. The media frame height set here
     * is set again on each bind by setImageOrPlay.
     */
    private void initView(View v, HolderView hv, HomeLog hl) {
        hv.ivUser = (FaceImageView) v.findViewById(R.id.log_iv_user);
        hv.ivBigImage = (ImageView) v.findViewById(R.id.log_iv_bigImage);
        hv.ivBigImagePlay = (ImageView) v.findViewById(R.id.log_iv_bigImage_play);
        hv.pb = (VideoProgress) v.findViewById(R.id.progressbar);
        hv.pbview = (VideoProgressText) v.findViewById(R.id.view);
        hv.tvName = (TextView) v.findViewById(R.id.log_tv_name);
        hv.tvCentent = (TextView) v.findViewById(R.id.log_tv_centent);
        hv.tvFrom = (TextView) v.findViewById(R.id.log_tv_from);
        hv.tvPraise = (TextView) v.findViewById(R.id.log_tv_praise);
        hv.tvShare = (TextView) v.findViewById(R.id.log_tv_share);
        hv.tvComment = (TextView) v.findViewById(R.id.log_tv_comment);
        hv.tvPinglun = (TextView) v.findViewById(R.id.log_tv_pinglun);
        hv.tvAddress = (TextView) v.findViewById(R.id.log_tv_address);
        hv.ivMore = (ImageView) v.findViewById(R.id.log_iv_more);
        hv.log_medio_fl = (FrameLayout) v.findViewById(R.id.log_medio_fl);
        hv.videoView = (MyVideoView) v.findViewById(R.id.log_videoview);
        hv.videoView.setProgressCall(hv.pbview);
        hv.grImage = (RecyclerView) v.findViewById(R.id.log_rv_image);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(appActivity);
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hv.grImage.setLayoutManager(gridLayoutManager);
        hv.adapter = new NewStoryGalleryAdapter(appActivity, hv.ivBigImage);
        hv.grImage.setAdapter(hv.adapter);
        hv.log_medio_fl.getLayoutParams().height = width / 2;
        hv.ivlabelJH = (ImageView) v.findViewById(R.id.iv_label_jinghua);
        hv.tvDate = (TextView) v.findViewById(R.id.tv_date);
        hv.tvState = (TextView) v.findViewById(R.id.tv_state);
        hv.tvStory = (TextView) v.findViewById(R.id.tv_story);
        hv.llChannel = (LinearLayout) v.findViewById(R.id.log_ll_channel);
        hv.llUserInfo = v.findViewById(R.id.ll_user_info);
        hv.ivChannel = (ImageView) v.findViewById(R.id.log_iv_channel);
        hv.tvChannel = (TextView) v.findViewById(R.id.log_tv_channel);
        hv.llMouth = (LinearLayout) v.findViewById(R.id.ll_mouth);
        hv.tvMouth = (TextView) v.findViewById(R.id.tv_mouth);
    }

    /*文章点击事件*/
    private void bindArticleListener(int position, HolderView hv) {
        // A new ChildCheck is created per view and per bind, so every listener carries this bind's
        // position.
        hv.tvPraise.setOnClickListener(new ChildCheck(position));
        hv.tvComment.setOnClickListener(new ChildCheck(position));
        hv.tvShare.setOnClickListener(new ChildCheck(position));
        hv.ivMore.setOnClickListener(new ChildCheck(position));
        hv.ivUser.setOnClickListener(new ChildCheck(position));
        hv.llChannel.setOnClickListener(new ChildCheck(position));
        hv.tvStory.setOnClickListener(new ChildCheck(position));
    }

    /*点滴点击事件*/
    private void bindListener(final int position, final HolderView holder) {
        // Attaches the play button and video touch handlers plus the bottom bar listeners, and
        // replaces the gallery's item listener so that gallery taps open the detail page for this
        // row.
        holder.ivBigImagePlay.setOnClickListener(new OnCheckPlayVideo(holder, position));
        holder.videoView.setOnTouchListener(new PlayOnToutch(position, holder.ivBigImagePlay));
        holder.tvPraise.setOnClickListener(new ChildCheck(position));
        holder.tvComment.setOnClickListener(new ChildCheck(position));
        holder.tvShare.setOnClickListener(new ChildCheck(position));
        holder.ivMore.setOnClickListener(new ChildCheck(position));
        holder.ivUser.setOnClickListener(new ChildCheck(position));
        holder.llChannel.setOnClickListener(new ChildCheck(position));
        holder.tvStory.setOnClickListener(new ChildCheck(position));
        if (holder.grImage.getAdapter() != null) {
            ((NewStoryGalleryAdapter) holder.grImage.getAdapter()).setOnChildView(new NewImageChildOnChickView() {

                @Override
                public void onChick(View rexlativeLayout, View imageView, int i, int position1) {
                    // Uses the outer row position, not the gallery's own indices, so any photo
                    // tapped opens the same entry. In UserDynamicActivity a StoryEvent is posted
                    // before navigating; flags 2 opens the article detail and anything else opens
                    // the log detail.
                    HomeLog hl = getItem(position);
                    if (appActivity instanceof UserDynamicActivity) {
                        EventBus.getDefault().post(new StoryEvent(hl, position));
                    }
                    if (hl.getFlags() == 2) {
                        ActNavigator.getInstance().gotoArticleDetailAct(appActivity, hl.getDairyId());
                    } else {
                        ActNavigator.getInstance().goToLogDetail221Act(appActivity, appActivity.getClass().getName(), hl.getUserId(), hl.getDairyId(), -1, -1);
                    }
                }

            });
        }
    }


    /**
     * Chooses the big media frame by priority: a non-empty cover, then exactly one photo, then a
     * media object. With none of these the frame is hidden. The gallery is hidden first so that
     * setImageListView can show it again for multi-photo entries.
     */
    private boolean setImageOrPlay(int position, HolderView holder, HomeLog hl) {//判断是否有视频
        boolean isVideo = false;
        holder.log_medio_fl.getLayoutParams().height = width / 2;
        holder.grImage.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(hl.getCoverPic())) {
            setStoryImages(position, holder);
            isVideo = true;
        } else if (hl != null && hl.getPhotos() != null && hl.getPhotos().size() == 1) {
            setStoryImages(position, holder);
            isVideo = true;
        } else if (hl != null && hl.getMedia() != null) {
            setVideoImage(position, holder);
            isVideo = true;
        } else {
            holder.log_medio_fl.setVisibility(View.GONE);
            isVideo = false;
        }
        return isVideo;
    }

    private void setVideoImage(final int position, HolderView holder) {
        // The play button is hidden and then shown again just below; setSelected(true) marks it as
        // a video row, which PlayVideo checks when restoring the previous row.
        holder.ivBigImagePlay.setVisibility(View.GONE);
        holder.log_medio_fl.setVisibility(View.VISIBLE);
        holder.ivBigImage.setVisibility(View.VISIBLE);
        holder.ivBigImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.ivBigImagePlay.setVisibility(View.VISIBLE);
        holder.ivBigImagePlay.setSelected(true);
        holder.pb.setVisibility(View.GONE);
        // Cancels any pending Glide load on this recycled view, so an image still loading for the
        // row's earlier item cannot overwrite the new cover.
        Glide.clear(holder.ivBigImage);
        ImageUtil.getInstance().getImage(appActivity, getItem(position).getMedia().getMedCover(), holder.ivBigImage);

        // When the row being rebound is the one playing, or its video view is the current one,
        // playback is stopped and all play state is cleared. The holder has just been reset to its
        // cover and play button above.
        if ((isPlaying && currentIndex == position) || mVideoView == holder.videoView) {
            // Nothing needs to be stopped when no video view is tracked, even if the flags still
            // point at this row.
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
     * Shows a still image with no play button and clears its selected mark. It is only called when
     * the entry has a non-empty cover or exactly one photo, so the photos.get(0) fallback always
     * has an element.
     */
    private void setStoryImages(int position, HolderView holder) {
        holder.log_medio_fl.setVisibility(View.VISIBLE);
        holder.ivBigImage.setVisibility(View.VISIBLE);
        holder.ivBigImagePlay.setVisibility(View.GONE);
        holder.ivBigImagePlay.setSelected(false);
        holder.ivBigImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.clear(holder.ivBigImage);
        HomeLog hl = getItem(position);
        String url = !TextUtils.isEmpty(hl.getCoverPic()) ? hl.getCoverPic() : hl.getPhotos().get(0).getOriginal();
        ImageUtil.getInstance().getImage(appActivity, url, holder.ivBigImage);
    }

    /**
     * Lets the host stop playback, for example when scrolling or leaving the screen. It does
     * nothing unless isPlaying is true, and it restores the cover and play button of the row that
     * was playing.
     */
    public void stopVideo() {
        if (isPlaying) {
            if (mVideoView != null) {
                mVideoView.stopPlayback();
                mVideoView.seekTo(0);
                isPlaying = false;
                isPaused = false;
                currentIndex = -1;
                mPb.setVisibility(View.GONE);
                mVideoView.setVisibility(View.GONE);
                mivBig.setVisibility(View.VISIBLE);
                mivPlay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stops any previously tracked video and restores its cover before taking over this row's
     * views, so the shared fields only ever describe one row.
     */
    private void PlayVideo(final HolderView hv, final int position) {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mivBig.setVisibility(View.VISIBLE);
            // The old play button is shown again only if setVideoImage had marked it selected as a
            // video row.
            if (mivPlay.isSelected()) {
                mivPlay.setVisibility(View.VISIBLE);
            }
            mVideoView.setVisibility(View.GONE);
            mVideoView = null;

        }
        // Records the new row and caches its views before loading, because stopVideo, the touch
        // handler and the completion callback all act through these fields.
        currentIndex = position;
        hv.ivBigImagePlay.setVisibility(View.GONE);
        hv.ivBigImage.setVisibility(View.GONE);
        mVideoView = hv.videoView;
        mVideoView.getLayoutParams().height = width / 2;
        mivBig = hv.ivBigImage;
        mivPlay = hv.ivBigImagePlay;
        mPb = hv.pb;
        mPbView = hv.pbview;
        hv.videoView.setVisibility(View.VISIBLE);
        hv.pb.setVisibility(View.VISIBLE);
        // Registers the touch handler again so that it refers to this position and play button.
        hv.videoView.setOnTouchListener(new PlayOnToutch(position, hv.ivBigImagePlay));
        // If setting the path throws, the row goes back to its cover and play button, and all play
        // state returns to idle.
        try {
            mVideoView.setVideoPath(getItem(position).getMedia().getMedUrl());
        } catch (Exception e) {
            e.printStackTrace();
            hv.videoView.setVisibility(View.GONE);
            hv.pb.setVisibility(View.GONE);
            hv.ivBigImage.setVisibility(View.VISIBLE);
            hv.ivBigImagePlay.setVisibility(View.VISIBLE);
            mVideoView = null;
            currentIndex = -1;
            isPaused = false;
            isPlaying = false;
            return;
        }
        // isPlaying is set before preparation finishes. onPrepared only starts playback if it is
        // still true, so a stopVideo call during loading keeps the video from starting.
        isPaused = false;
        isPlaying = true;
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion resets the shared state and restores this row's cover and play button
                // through the captured holder. The null check skips this when playback was already
                // reset elsewhere.
                if (mVideoView != null) {
                    mVideoView.stopPlayback();
                    mVideoView.seekTo(0);
                    currentIndex = -1;
                    isPaused = false;
                    isPlaying = false;
                    mVideoView.setVisibility(View.GONE);
                    mVideoView = null;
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

    /**
     * 设置昵称、头像、用户信息及关联文章的显示
     */
    private void setFocusView(HolderView holder, HomeLog hl) {
        // The avatar loads as a circle, with icon_people_head as the placeholder.
        holder.tvName.setText(hl.getNickname());
        ImageUtil.getInstance().getCircleImage(appActivity, hl.getFace(), holder.ivUser.getImageView(), R.drawable.icon_people_head);

        if (type == 3) {
            holder.llUserInfo.setVisibility(View.VISIBLE);
        } else {
            holder.llUserInfo.setVisibility(View.GONE);
        }

        //关联文章 是否显示
        if (hl.getStoryId() > 0) {
            holder.tvStory.setVisibility(View.VISIBLE);
        } else {
            holder.tvStory.setVisibility(View.GONE);
        }
    }

    private void setChannelView(HolderView holder, HomeLog hl) {
        //关联频道名称 是否显示
        if (hl.getChannelId() > 0) {
            holder.tvChannel.setText("" + hl.getChannelTitle());
            holder.ivChannel.setVisibility(View.VISIBLE);
        } else {
            holder.ivChannel.setVisibility(View.GONE);
            holder.tvChannel.setText("");
        }
    }

    private void setBottomView(HolderView holder, HomeLog hl) {
        // Chooses the pressed or default praise icon from isPraised and gives it its intrinsic
        // bounds, which setCompoundDrawables requires before it will draw the icon.
        Drawable drawable = appActivity.getResources().getDrawable(hl.getIsPraised() > 0 ? R.drawable.icon_praise_press : R.drawable.icon_praise_default);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        holder.tvPraise.setCompoundDrawables(drawable, null, null, null);
        // The share label is always cleared, leaving only its icon.
        holder.tvShare.setText("");
        holder.tvPraise.setText(StringUtil.isEmpty(hl.getPraiseCount()) ? appActivity.getString(R.string.praise_default_num) : ("" + hl.getPraiseCount()));
        holder.tvPinglun.setVisibility(View.VISIBLE);
        holder.tvPinglun.setText(StringUtil.isEmpty(hl.getCommentCount()) ? appActivity.getString(R.string.praise_default_num) : ("" + hl.getCommentCount()));
    }


    private void setCentent(HolderView holder, HomeLog hl, final int position) {
        // The featured label is only changed here when the entry is featured or pinned;
        // setHeadView has already set it for this bind.
        if (hl.getIsChoiceness() > 0 || hl.getIsTop() > 0) {
            if (hl.getIsChoiceness() > 0) {
                holder.ivlabelJH.setVisibility(View.VISIBLE);
            } else {
                holder.ivlabelJH.setVisibility(View.GONE);
            }
        }
        //标题显示
        if (StringUtil.isEmpty(hl.getTitle())) {
            holder.tvCentent.setVisibility(View.GONE);
        } else {
            holder.tvCentent.setVisibility(View.VISIBLE);
            holder.tvCentent.setText("" + hl.getTitle());
        }

        //微简介处理
        if (hl.getFlags() < 2) {
            if (StringUtil.isEmpty(hl.getStoryTitle())) {
                if (StringUtil.isEmpty(hl.getSubTitle())) {
                    holder.tvCentent.setText("");
                    holder.tvCentent.setVisibility(View.GONE);
                } else {
                    // The subtitle is cut to 140 characters and passed through su.getSmiledText
                    // before it is shown.
                    String subTitleStr = StringUtil.textOmit(hl.getSubTitle(), 140);
                    if (!TextUtils.isEmpty(VelviVanApplication.getInstance().su.getSmiledText(appActivity, subTitleStr))) {
                        holder.tvCentent.setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity,
                                subTitleStr));
                    } else {
                        holder.tv_centent.setText("");
                    }
                    holder.tvCentent.setVisibility(View.VISIBLE);
                }
                // Removes any ClickableMovementMethod left from the story branch on a recycled
                // row, so plain text does not handle link touches.
                holder.tvCentent.setMovementMethod(null);
            } else {
                holder.tvCentent.setVisibility(View.VISIBLE);
                holder.tvCentent.setMovementMethod(new ClickableMovementMethod());
                holder.tvCentent.setFocusable(false);
                holder.tvCentent.setClickable(false);
                holder.tvCentent.setLongClickable(false);
                // Builds "@storyTitle subtitle", capped at 140 characters, and splits it into two
                // spans. Up to and including the space after the title, a yellow span opens the
                // foster detail. The rest is a gray span that opens the story detail. For example,
                // title "Walk" and subtitle "fun" give "@Walk fun", with the first span covering
                // [0, 6) and the second covering [6, 9).
                String spanId = StringUtil.textOmit("@" + hl.getStoryTitle() + " " + (TextUtils.isEmpty(hl
                                .getSubTitle()) ? "" : hl.getSubTitle()),
                        140);
                SpannableStringBuilder sb = new SpannableStringBuilder(spanId);
                sb.setSpan(new Clickable(1, new ClickableSpanListener(position, 1, hl)), 0, spanId
                        .indexOf(hl.getStoryTitle()) + hl.getStoryTitle().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new Clickable(0, new ClickableSpanListener(position, 0, hl)), spanId
                        .indexOf(hl.getStoryTitle()) + hl.getStoryTitle().length() + 1, spanId.length(), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvCentent.setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, sb));

                if (!TextUtils.isEmpty(VelviVanApplication.getInstance().su.getSmiledText(appActivity,
                        spanId))) {
                    holder.tvCentent.setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, sb));
                } else {
                    holder.tv_centent.setText("");
                }
            }
        } else {
            if (StringUtil.isEmpty(hl.getSubTitle())) {
                holder.tvCentent.setVisibility(View.GONE);
            } else {
                holder.tvCentent.setVisibility(View.VISIBLE);
                holder.tvCentent.setText("" + hl.getSubTitle());
            }
        }
    }

    /**
     * A span that colours its text by type (0 middle gray, 1 yellow, anything else blue), removes
     * the underline and sends clicks to its ClickableSpanListener.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final ClickableSpanListener mListener;
        private final int type;

        public Clickable(int type, ClickableSpanListener mListener) {
            this.mListener = mListener;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (type == 0) {
                ds.setColor(appActivity.getResources().getColor(R.color.middle_gray));
            } else if (type == 1) {
                ds.setColor(appActivity.getResources().getColor(R.color.yellow));
            } else {
                ds.setColor(appActivity.getResources().getColor(R.color.blue));
            }
            ds.setUnderlineText(false);//去掉下划线
        }
    }

    /**
     * Maps span type to navigation: 0 opens the story detail and 1 opens the foster detail. Other
     * types do nothing when clicked.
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
        public void onClick(View v) {
            switch (type) {
                case 0://故事
                    click.onClickStoryDetail(item);
                    break;
                case 1://点滴
                    click.onClickFosterDetail(item);
                    break;
            }

        }
    }

    /**
     * Creates a new dialog for each call, with a 140-character limit. On submit it dismisses the
     * dialog and sends the entered text to ChickComment.
     */
    private void showCommentDialog(final TextView hv, final HomeLog item) {
        lcd = new InputFaceAddStoryDialog(appActivity, "说点什么...", 140);
        lcd.show();
        lcd.setOnCommentEditText(new LogCommentDialog.CommentEditText() {

            @Override
            public void OnCommentEditText(EditText e) {
                lcd.dismiss();
                ChickComment(e, item);
            }
        });
    }

    /**
     * Only acts when setImageOrPlay did not use the big frame. No photos hides the gallery; two or
     * more photos show it at width / 2 high (487px for a width of 975) and hand the photos to the
     * row's gallery adapter with width / 2 as the size.
     */
    private void setImageListView(int position, HolderView holder, HomeLog hl, boolean isVideo) {
        if (!isVideo) {
            if (!TextUtils.isEmpty(hl.getCoverPic())) {
                holder.log_medio_fl.setVisibility(View.GONE);
            } else if (hl.getPhotos() == null || hl.getPhotos().size() == 0) {
                holder.grImage.setVisibility(View.GONE);
            } else if (hl.getPhotos().size() == 1) {
                holder.log_medio_fl.setVisibility(View.GONE);
            } else if (hl.getPhotos().size() < 4) {
                holder.log_medio_fl.setVisibility(View.GONE);
                holder.grImage.getLayoutParams().height = width / 2;
                holder.grImage.setVisibility(View.VISIBLE);
                holder.adapter.setData(position, hl.getPhotos(), width / 2);

            } else {
                holder.log_medio_fl.setVisibility(View.GONE);
                holder.grImage.getLayoutParams().height = width / 2;
                holder.grImage.setVisibility(View.VISIBLE);
                holder.adapter.setData(position, hl.getPhotos(), width / 2);

            }
        }

    }


    /**
     * Play button handler. On the row that is playing, a tap pauses it or resumes it depending on
     * isPaused. On the loaded row when nothing is playing, or on any other row, it calls
     * PlayVideo, which first stops whichever video was tracked.
     */
    class OnCheckPlayVideo implements View.OnClickListener {
        private final HolderView hv;
        private final int position;

        public OnCheckPlayVideo(HolderView hv, int position) {
            this.hv = hv;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (currentIndex == position) {
                if (isPlaying) { // 播放
                    if (!isPaused) {// 如果在播放 ， 点击 暂停播放，此时视频是暂停状态
                        if (mVideoView != null) {
                            mVideoView.pause();
                            isPaused = true;
                            hv.ivBigImagePlay.setVisibility(View.VISIBLE);
                            Log.e("HomeNewStoryAdapter:", "实现   暂停   播放");
                        }
                    } else {// 下次回到 播放
                        if (mVideoView != null) {
                            mVideoView.start();
                            isPaused = false;
                            hv.ivBigImagePlay.setVisibility(View.GONE);

                            Log.e("HomeNewStoryAdapter:", "实现   恢复  播放");
                        }
                    }
                } else {// 开始播放的
                    PlayVideo(hv, position);
                    Log.e("HomeNewStoryAdapter:", "实现刚开始播放");

                }

            } else {// 非播放的  播放
                PlayVideo(hv, position);
                Log.e("HomeNewStoryAdapter:", "实现刚开始播放 或者  播放另外一个视频");

            }
        }

    }

    /**
     * On touch-down over the playing row it toggles pause, but only once mPbView reports progress
     * above 99. It returns true to claim the gesture for the playing row; any other row returns
     * false, so the touch passes on.
     */
    class PlayOnToutch implements View.OnTouchListener {
        int position;
        private final ImageView play;

        public PlayOnToutch(int position, ImageView play) {
            super();
            this.position = position;
            this.play = play;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (position == currentIndex) {
                    if (play != null) {
                        if (mPbView.getProgress() > 99) {
                            // A hidden play button means the video is running, so this tap pauses
                            // it and shows the button. A visible button means a tap resumes
                            // playback and hides the button.
                            if (!play.isShown() && mPbView.getProgress() > 99) {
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
            }
            return false;
        }
    }

    /**
     * Sets the callback for clicks whose view id ChildCheck has no case for.
     */
    public void setChildOnChickView(ChildStoryOnChickView childChick) {
        this.childChick = childChick;
    }

    /**
     * One holder class serves all three layouts. Each init method fills only the fields of its own
     * layout, and the others stay null for that row.
     */
    class HolderView {
        private FrameLayout log_medio_fl;
        private MyVideoView videoView;
        private TextView tvName;
        TextView tvDate;
        private TextView tvCentent;
        private TextView tvFrom;
        private TextView tvPraise;
        private TextView tvShare;
        private TextView tvComment;
        private TextView tvPinglun;
        private TextView tvAddress;
        TextView tvStory;
        TextView tvState;
        private ImageView ivMore;
        private ImageView ivBigImage;//大图
        ImageView ivJion;//添加
        private ImageView ivChannel;
        private ImageView ivBigImagePlay;

        ImageView iv_image;
        TextView tv_centent;
        TextView tv_desc;
        TextView tv_subtitle;
        private VideoProgress pb;
        private VideoProgressText pbview;
        private NewStoryGalleryAdapter adapter;
        public ImageView ivlabelJH;
        public LinearLayout llChannel;
        public View llUserInfo;
        private TextView tvChannel;
        TextView personCount;
        LinearLayout llMouth;
        TextView tvMouth;
        private FaceImageView ivUser;
        private RecyclerView grImage;
        LinearLayout ll;
    }

    /**
     * Sends a click to an action chosen by view id, for the row position captured at bind time,
     * and records that position in clickPosion.
     */
    class ChildCheck implements View.OnClickListener {
        private int index = -1;
        private int position = -1;
        private int clickPosion = -1;

        public ChildCheck(int position) {
            this.position = position;
        }

        public ChildCheck(int position, int index) {
            this.position = position;
            this.index = index;
        }

        public int getClickPosiont() {
            return clickPosion;
        }

        @Override
        public void onClick(View v) {
            clickPosion = position;
            // Ids and actions are paired as written: log_tv_comment triggers onClickShare and
            // log_tv_share triggers onClickCollect, while log_tv_pinglun and tv_story both open
            // the story detail.
            switch (v.getId()) {
                case R.id.iv_user_icon:
                case R.id.user_head:
                case R.id.log_iv_user:
                    ActNavigator.getInstance().goToLinkUserInfoAct(appActivity, getItem(position).getUserId(), DynamicDetailAct.class.getName());
                    break;

                case R.id.log_tv_pinglun:
                    click.onClickStoryDetail(getItem(position));
                    break;
                case R.id.log_tv_praise:
                    // UmengEvent runs first so that it sees isPraised as it was before this click:
                    // it logs a cancel event when the entry was already praised and a praise event
                    // otherwise.
                    UmengEvent(getItem(position));
                    click.onClickPraise((TextView) v, getItem(position));

                    break;
                case R.id.log_tv_share:
                    click.onClickCollect(getItem(position));
                    break;
                case R.id.log_iv_more:
                    click.onClickMore(getItem(position));
                    break;
                case R.id.tv_comment:
                    // Entries with isGag 1 only get a toast; the comment dialog is not opened.
                    if (list.get(position).getIsGag() == 1) {
                        appActivity.toast(appActivity.getResources().getString(R.string.comment_gag));
                    } else {
                        showCommentDialog((TextView) v, getItem(position));
                    }
                    break;
                case R.id.tv_to_focus:
                case R.id.iv_to_focus:
                    click.onClickFocus(StoryAdapter.this, list, v, getItem(position));
                    break;

                case R.id.log_tv_address:
                    click.onClickAddress(getItem(position));
                    break;
                case R.id.log_tv_centent:
                    click.onClickFosterDetail(getItem(position));
                    break;
                case R.id.log_ll_channel:
                    click.onClickChannelDetail(getItem(position));
                    break;
                case R.id.log_tv_comment:
                    click.onClickShare(list.get(position));
                    break;
                case R.id.tv_story:
                    click.onClickStoryDetail(getItem(position));
                    break;
                default:
                    if (childChick != null)
                        childChick.onChick(v, position);
                    break;
            }
        }
    }

    /**
     * Returns the live list, the same reference that the adapter binds from.
     */
    public List<HomeLog> getList() {
        return list;
    }

    /**
     * Hides all rows by making getCount return 0 while keeping the list; the next setData call
     * shows rows again.
     */
    public void clearData() {
        isClearData = true;
        notifyDataSetChanged();
    }

    /**
     * Builds a WebShare for the entry and hands it to UmengApi. Posts use the dairy share URL, and
     * their description becomes the content cut to 27 characters with CR, LF and tabs removed, or
     * a video or image label. Articles use the long essay URL, and their icon is the recommend
     * cover, then the first photo, then an empty string.
     */
    private void onClickShare(HomeLog hl) {
        String description = "";
        WebShare ws = null;
        String content = null;
        if (hl.getFlags() < 2) {
            ws = new WebShare();
            ws.setTitle(appActivity.getString(R.string.share_text_sharestoryname, hl.getUname()));

            // This address is replaced further down by setDescription(content), so for posts the
            // shared description is the content text.
            ws.setDescription(hl.getAddress());

            if (hl.getMediaList() != null && hl.getMediaList().size() > 0) {
                content = appActivity.getString(R.string.share_text_sharevideo);
                ws.setIcon(hl.getMediaList().get(0).getCover());
            } else {
                if (!StringUtil.isEmpty(hl.getContent())) {
                    // For example, a long text is cut to 27 characters and then has carriage
                    // returns, line feeds and tabs stripped, so the share preview stays on one
                    // line.
                    content = StringUtil.textOmit(hl.getContent().toString(), 27);
                    content = content.replaceAll("\r|\n|\t", "");
                } else {
                    if (hl.getPhotos() != null && hl.getPhotos().size() > 0) {
                        content = appActivity.getString(R.string.share_text_shareimage);
                    }
                }
                if (hl.getPhotos() != null && hl.getPhotos().size() > 0) {
                    ws.setIcon(hl.getPhotos().get(0).getOriginal());
                }
            }

            ws.setType(3);
            ws.setDrawableId(R.drawable.ic_launcher);
            ws.setDescription(content);
            ws.setUrl(HttpURL.getInstance().getShareDairyUrl() + hl.getDairyId());
            UmengApi.getInstance().share(appActivity, ws);
        } else {
            ws = new WebShare();
            ws.setTitle(appActivity.getString(R.string.share_text_sharearticletoauthor, hl.getUname()));
            // Unlike the post branch, content is used here without an empty check, so article
            // entries must have non-null content.
            description = StringUtil.textOmit(hl.getContent().toString(), 27);
            description = description.replaceAll("\r|\n|\t", "");
            ws.setDescription(description);


            ws.setUrl(HttpURL.getInstance().getShareLongEssayUrl() + hl.getDairyId());
            String coverUrl;
            if (StringUtil.isEmpty(hl.getRecommendCover())) {
                if (hl.getPhotos() != null && hl.getPhotos().size() > 0) {
                    coverUrl = (hl.getPhotos().get(0).getOriginal());
                } else {
                    coverUrl = "";
                }
            } else {
                coverUrl = hl.getRecommendCover();
            }
            ws.setIcon(coverUrl);
            UmengApi.getInstance().share(appActivity, ws);
        }
    }

    /**
     * Rejects blank trimmed text and entries whose dairy id is not positive before sending
     * anything. On success it saves the comment through the user instance, adds a local Comment
     * with the current user's name and id, increases the count and rebinds. This way the new
     * comment appears without reloading the list.
     */
    private void ChickComment(final TextView e, final HomeLog item) {
        if (StringUtil.isEmpty(e.getText().toString().trim())) {
            appActivity.toast(R.string.content_null);
            return;
        }
        if (item.getDairyId() <= 0) {
            appActivity.toast(R.string.data_exception);
            return;
        }
        appActivity.showWaitingProgress();
        HttpRequest.getInstance().getHomeLogToComment(item.getDairyId(), -1, e.getText().toString()
                .trim(), new ParseRequestCallBack(appActivity) {

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                appActivity.getUserInstance().setHomeLogComment("" + item.getDairyId(), e.getText().toString().trim());
                if (item.getCommentList() == null) {
                    item.setCommentList(new ArrayList<Comment>());
                }
                Comment comment = new Comment();
                comment.setUname(appActivity.getUserInstance().getUserInfo().getNickName());
                comment.setUserId("" + appActivity.getUserInstance().getUserInfo().getUserId());
                comment.setContent(VelviVanApplication.getInstance().su.getSmiledText(appActivity, e.getText())
                        .toString());
                item.setCommentCount(item.getCommentCount() + 1);
                // Inserts at index 0 so that the new comment is first in the entry's comment list.
                item.getCommentList().add(0, comment);
                notifyDataSetChanged();
                appActivity.closeProgress();
            }

            @Override
            public void onParesFailure(String error) {
                appActivity.closeProgress();
            }

            @Override
            public void onNetWorkFailure(String error) {
                appActivity.closeProgress();
            }

            @Override
            public void onFailureNoData(String error) {
            }
        });
    }

    /**
     * Stores the tab index given by the host in tabNum.
     */
    public void setViewTab(int position) {
        tabNum = position;
    }

    /**
     * Chooses the analytics event from the praise state before the click: a cancel event when the
     * entry was already praised, and a praise event otherwise.
     */
    private void UmengEvent(HomeLog item) {
        if (item.getIsPraised() > 0) {
            UMengMobclickAgent.getInstance().event_community_recommend_list_praise_cancel(appActivity);
        } else {
            UMengMobclickAgent.getInstance().event_community_recommend_list_praise(appActivity);

        }
    }

}
