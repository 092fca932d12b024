/*
 * Binds a list of HomeLog feed entries to list rows, picking one of four row layouts per position:
 * a banner, an article card, an official article card, or a full post with media, text, counters
 * and comments. Each row's views are cached in a HolderView, so a recycled row is only rebound and
 * not looked up again. Inline video runs on adapter-wide state (mVideoView, currentIndex,
 * isPlaying, isPaused and the active row's cover, play button and progress views); PlayVideo fills
 * it, the play-button and touch listeners toggle it, and setVideoImage, stopVideo and the
 * completion callback reset it. ChildCheck routes taps by view id to a shared StoryOnClick, to
 * ActNavigator or to an outside ChildStoryOnChickView, and the comment box posts through
 * HttpRequest and then prepends the new comment locally.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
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
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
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
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Works as a classic BaseAdapter: row count and items come straight from the list field, and the
 * row type decides which inflate, lookup and bind path getView takes.
 */
public class HomeNewStoryAdapter extends BaseAdapter {
    public String getLinkUser() {
        return LinkUser;
    }

    public void setLinkUser(String linkUser) {
        LinkUser = linkUser;
    }

    /**
     * Name shown in the "来自…的推荐" line by setAddressView when it is non-empty and the entry was not
     * posted by dinamicUserId; it takes precedence over every other source for that line.
     */
    private String LinkUser;
    /**
     * Pixel width used for banner and card widths, the square media frame, the video view size and
     * the gallery row heights; height is stored but not read in the code shown here.
     */
    private int width, height;
    private List<HomeLog> list;
    private AppActivity appActivity;
    /**
     * Only set by the three-argument constructor; when true, setFocusView hides the time text of
     * every full post row.
     */
    private boolean isHome;
    private ChildStoryOnChickView childChick;
    private ClipboardManager mClipboard;
    /**
     * Only set by the four-argument constructor; when true the follow icon is hidden and
     * setFocusView chooses the timestamp source from dinamicUserId.
     */
    private boolean isUserDinamic;
    /**
     * Compared with each entry's userId. The value 0 selects the current user's nickname in
     * setAddressView and the collect time in setFocusView.
     */
    private int dinamicUserId;
    /**
     * Video view of the row that is playing, or null. PlayVideo assigns it, and completion, a
     * failed path or a recycle to another position clear it. stopVideo stops it but keeps the
     * reference.
     */
    private MyVideoView mVideoView;
    /**
     * Adapter position whose video is active, -1 when none; both listener classes compare their
     * own position against it to decide between toggling and starting fresh.
     */
    private int currentIndex = -1;
    /**
     * True while the active video is paused by the user; setVideoImage uses it to decide whether
     * the play icon must reappear when the playing row is rebound.
     */
    private boolean isPaused = false;
    private boolean isPlaying = false;
    /**
     * When true, getCount reports 0 so the list looks empty while the list reference is kept;
     * setData clears it again.
     */
    private boolean isClearData = false;

    public ImageView getMivBig() {
        return mivBig;
    }

    public ImageView getMivPlay() {
        return mivPlay;
    }

    /**
     * Cover image and play button of the row last passed to PlayVideo. They are not cleared when
     * mVideoView is nulled, so the next PlayVideo or stopVideo can restore them.
     */
    private ImageView mivBig, mivPlay;

    public MyVideoView getmVideoView() {
        return mVideoView;
    }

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

    /**
     * Delegates with isHome = false. This path still goes through the three-argument constructor,
     * so width is the screen width minus the 24dp margin.
     */
    public HomeNewStoryAdapter(Activity appActivity, List<HomeLog> list) {
        this(appActivity, list, false);

    }

    /**
     * Besides swapping the list, this resets isClearData so a list hidden by clearData becomes
     * visible again on the same refresh.
     */
    public void setData(List<HomeLog> list) {
        isClearData = false;
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Variant for a user's own dynamic feed. Width here is the full screen width without the 24dp
     * margin, and isHome stays false, so times are shown. The activity must be an AppActivity, or
     * the cast throws ClassCastException.
     */
    public HomeNewStoryAdapter(Activity appActivity, List<HomeLog> list,
                               boolean isUserDinamic, int dinamicUserId) {
        super();
        this.appActivity = (AppActivity) appActivity;
        this.list = list;
        this.isUserDinamic = isUserDinamic;
        this.dinamicUserId = dinamicUserId;

        // Reads the current display size once; rotation or a window resize later does not update
        // width or height.
        DisplayMetrics outMetrics = new DisplayMetrics();
        appActivity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;
        mClipboard = (ClipboardManager) appActivity
                .getSystemService(Context.CLIPBOARD_SERVICE); //复制
        // One StoryOnClick per adapter; every ChildCheck and span listener delegates to this
        // shared instance.
        click = new StoryOnClick(this.appActivity);
    }

    public HomeNewStoryAdapter(Activity appActivity, List<HomeLog> list, boolean isHome) {
        super();
        this.appActivity = (AppActivity) appActivity;
        this.list = list;
        this.isHome = isHome;

        DisplayMetrics outMetrics = new DisplayMetrics();
        appActivity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // The margin is subtracted from the screen width here, so every square frame and gallery
        // row built from width is narrower than the screen by that amount.
        width = outMetrics.widthPixels - DisplayUtil.dip2px(appActivity, 24);
        height = outMetrics.heightPixels;
        mClipboard = (ClipboardManager) appActivity
                .getSystemService(Context.CLIPBOARD_SERVICE); //复制
        click = new StoryOnClick(this.appActivity);
    }

    /**
     * Row type ids. The framework requires getItemViewType to return values from 0 up to
     * getViewTypeCount() - 1, and these four (0 to 3) all fit under the count of 5.
     */
    private final static int Article = 0;
    private final static int AllView = 1;
    private final static int OfficialArticle = 2;
    private final static int Banner = 3;

    /**
     * Position 2 with a non-null id is checked first, so it becomes a Banner even if its flags are
     * 2. Otherwise flags == 2 gives OfficialArticle when identity is non-null and Article when it
     * is null, and any other flags value gives AllView. Example: position 5, flags 2, identity
     * null → Article.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 2 && getItem(position).getId() != null) {
            return Banner;
        }
        if (getItem(position).getFlags() == 2) {
            if (getItem(position).getIdentity() != null) {
                return OfficialArticle;
            }
            return Article;

        } else {
            return AllView;
        }

    }

    /**
     * The framework keeps one pool of recycled views per type, so convertView in getView always
     * comes from a row of the same type.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * Returns 0 both when no list is set and after clearData, so getView is never called in either
     * state.
     */
    @Override
    public int getCount() {
        return (list != null && isClearData == false) ? list.size() : 0;
    }

    /**
     * Returns null only when no list is set; an out-of-range position throws from List.get.
     */
    @Override
    public HomeLog getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Guard for showLog; while false every showLog call does nothing.
     */
    private boolean isLog = false;

    /**
     * Timestamp of the previous showLog call, used to print the milliseconds spent between
     * successive bind steps.
     */
    long currentTime = 0;

    /**
     * Logs the message together with the time elapsed since the previous call, then restarts the
     * timer so the next call measures only its own step.
     */
    private void showLog(String log) {
        if (isLog) {
            Log.e(this.getClass().getCanonicalName(), log + " 耗时：" + (System.currentTimeMillis() - currentTime) + "");
            currentTime = System.currentTimeMillis();
        }
    }

    /**
     * convertView is either null, when a new row must be inflated and its views looked up into a
     * fresh holder stored as the tag, or a recycled row of the same type, when only the tag is
     * read. Binding runs in both cases because a recycled row still shows its previous entry.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //position：item的位置、convertView：goalView的缓存（函数执行过程中得到的）
        HomeLog logInfo = getItem(position);
        View view = convertView;
        // Computed once so the switch and the holder cast stay on the layout that matches this
        // position's pool.
        int currentType = getItemViewType(position);
        switch (currentType) {
            case Article:
                HolderView holder = null;
                if (view == null) {
                    holder = new HolderView();
                    view = LayoutInflater.from(appActivity).inflate(R.layout.lv_community_item, parent, false);
                    initArticleView(view, holder, logInfo);
                    view.setTag(holder);
                } else {
                    holder = (HolderView) view.getTag();
                }
                setAriView(position, logInfo, holder);
                // Listeners are rebuilt on every bind so each captures the current position and
                // not the one the recycled row had before.
                bindListener(position, holder.channel_name, holder.iv_user_icon);
                break;
            case OfficialArticle:
                holder = null;
                if (view == null) {
                    holder = new HolderView();
                    view = LayoutInflater.from(appActivity).inflate(R.layout.lv_off_community_item, parent, false);
                    initOfficialArticleView(view, holder, logInfo);
                    view.setTag(holder);
                } else {
                    holder = (HolderView) view.getTag();
                }
                // Official cards get no per-view click listeners here; only their content is
                // rebound.
                setOfficialArticle(position, logInfo, holder);
                break;
            case Banner:
                holder = null;
                if (view == null) {
                    holder = new HolderView();
                    view = LayoutInflater.from(appActivity).inflate(R.layout.pet_banner_item, parent, false);
                    initActivityView(view, holder);
                    view.setTag(holder);
                } else {
                    holder = (HolderView) view.getTag();
                }
                // A banner only needs its image view sized and loaded; it has no listeners.
                setBannerView(position, logInfo, holder);
                break;
            case AllView:
                holder = null;
                if (view == null) {
                    holder = new HolderView();
                    view = LayoutInflater.from(appActivity).inflate(R.layout.home_newstory_essay_item2, parent, false);
                    initView(view, holder, logInfo);
                    view.setTag(holder);
                } else {
                    holder = (HolderView) view.getTag();
                }
                // Listeners are bound first so the play button and touch handler refer to this
                // position before setVideoImage examines playback state.
                bindListener(position, holder);
                // Must run before setImageListView: it hides the gallery, and its result tells
                // whether the big media area already shows this entry, which makes the gallery
                // step skip.
                boolean flag = setImageOrPlay(position, holder, logInfo);
                setFocusView(holder, logInfo);
                setBottomView(holder, logInfo);
                setCentent(holder, logInfo, position);
                setImageListView(position, holder, logInfo, flag);
                setAddressView(holder, logInfo);
                setOtherView(holder, logInfo);
                // Comments come last; they depend only on the entry's comment list and not on the
                // media state computed above.
                setCommentView(holder, logInfo);
        }

        return view;
    }

    /**
     * Sizes the banner to the row width and keeps the image aspect with height = width × scale.
     * Example: width 1008 and scale 0.5 give a 504-pixel-tall banner.
     */
    private void setBannerView(int position, HomeLog travel, HolderView holder) {
        ViewGroup.LayoutParams layoutParams = holder.iv_banner.getLayoutParams();
        // Same LayoutParams object as layoutParams, so setting width here and height on the next
        // line both apply before the image loads.
        holder.iv_banner.getLayoutParams().width = width;
        layoutParams.height = (int) (width * travel.getScale());
        // The overridden callbacks only forward to the base target, so loading behaves as plain
        // GlideDrawableImageViewTarget.
        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(holder.iv_banner) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
            }

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);

            }
        };
        ImageUtil.getInstance().getImageViewTarget(appActivity, travel.getImage(), R.drawable.viptailwelcome, imageViewTarget);
    }

    /**
     * Every optional text is shown only when its field is non-empty and set to GONE otherwise;
     * without the else branches a recycled card would keep the previous entry's visibility.
     */
    private void setOfficialArticle(int position, HomeLog logInfo, HolderView holder) {
        holder.ll.getLayoutParams().width = width;
        holder.iv_image.getLayoutParams().width = width;
        // Fixed image height in dp regardless of the picture's aspect; the width follows the row
        // width.
        holder.iv_image.getLayoutParams().height = DisplayUtil.dip2px(appActivity, 200);

        if (logInfo != null) {
            if (!StringUtil.isEmpty(logInfo.getTitle())) {
                holder.tv_centent.setVisibility(View.VISIBLE);
                holder.tv_centent.setText(logInfo.getTitle());
            } else {
                holder.tv_centent.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(logInfo.getBites())) {
                holder.tv_desc.setVisibility(View.VISIBLE);
                holder.tv_desc.setText(logInfo.getBites());
            } else {
                holder.tv_desc.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(logInfo.getContent())) {
                holder.tv_subtitle.setVisibility(View.GONE);
            } else {
                holder.tv_subtitle.setVisibility(View.VISIBLE);
                holder.tv_subtitle.setText(logInfo.getContent());
            }
            // Only the first photo's original image is used; entries without photos fall back to
            // the default background so a recycled card does not show the old picture.
            if (logInfo.getPhotos() != null && logInfo.getPhotos().size() > 0) {
                ImageUtil.getInstance().getImage(appActivity, logInfo.getPhotos().get(
                        0).getOriginal(), holder.iv_image);
            } else {
                holder.iv_image.setImageResource(R.drawable.bg_default_image);
            }
            if (TextUtils.isEmpty(logInfo.getTag())) {
                holder.ll_tag.setVisibility(View.GONE);
            } else {
                holder.ll_tag.setVisibility(View.VISIBLE);
                holder.tv_tag.setText(logInfo.getTag());
            }
        }
    }

    /**
     * Same card filling as the official article, plus the channel name, author face and author
     * name, which only this layout has.
     */
    private void setAriView(int position, HomeLog logInfo, HolderView holder) {
        holder.iv_image.getLayoutParams().width = width;
        holder.ll.getLayoutParams().width = width;
        holder.iv_image.getLayoutParams().width = width;
        holder.iv_image.getLayoutParams().height = DisplayUtil.dip2px(appActivity, 200);

        if (logInfo != null) {
            if (!StringUtil.isEmpty(logInfo.getTitle())) {
                holder.tv_centent.setVisibility(View.VISIBLE);
                holder.tv_centent.setText(logInfo.getTitle());
            } else {
                holder.tv_centent.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(logInfo.getBites())) {
                holder.tv_desc.setVisibility(View.VISIBLE);
                holder.tv_desc.setText(logInfo.getBites());
            } else {
                holder.tv_desc.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(logInfo.getContent())) {
                holder.tv_subtitle.setVisibility(View.GONE);
            } else {
                holder.tv_subtitle.setVisibility(View.VISIBLE);
                holder.tv_subtitle.setText(logInfo.getContent());
            }
            if (logInfo.getChannelList() != null && logInfo.getChannelList().size() > 0) {
                holder.channel_name.setText(logInfo.getChannelList().get(0).getTitle());
                holder.channel_name.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the channel label's space, so cards with and
                // without a channel line up the same way.
                holder.channel_name.setVisibility(View.INVISIBLE);
            }

            if (logInfo.getPhotos() != null && logInfo.getPhotos().size() > 0) {
                ImageUtil.getInstance().getImage(appActivity, logInfo.getPhotos().get(
                        0).getOriginal(), holder.iv_image);
            } else {
                holder.iv_image.setImageResource(R.drawable.bg_default_image);
            }
            // An empty face string shows the default head icon instead of leaving the recycled
            // author avatar.
            if (!TextUtils.isEmpty(logInfo.getFace())) {
                ImageUtil.getInstance().getFaceCircleImage(appActivity, logInfo.getFace(),
                        holder.iv_user_icon);
            } else {
                holder.iv_user_icon.setImageResource(R.drawable.icon_people_head);
            }
            if (!TextUtils.isEmpty(logInfo.getUname())) {
                holder.user_desc.setVisibility(View.VISIBLE);
                holder.user_desc.setText(logInfo.getUname());
            } else {
                holder.user_desc.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(logInfo.getTag())) {
                holder.ll_tag.setVisibility(View.GONE);
            } else {
                holder.ll_tag.setVisibility(View.VISIBLE);
            }
            // The tag text is set even when the tag container is hidden; it matters only when
            // ll_tag is visible.
            holder.tv_tag.setText(logInfo.getTag());

        }
    }

    /**
     * Attaches one new ChildCheck per given view, all carrying the same position; the view id
     * decides the action inside onClick.
     */
    private void bindListener(int position, View... views) {
        for (View v : views) {
            v.setOnClickListener(new ChildCheck(position));
        }

    }

    /**
     * Shows at most three comment rows. Counts 1, 2 and 3 show that many rows. A larger count
     * shows only the first two rows plus the "view all" line. Each row's first child gets the
     * commenter name followed by ":" and its second child the content, both run through the smiley
     * converter.
     */
    private void setCommentView(HolderView holder, HomeLog logInfo) {
        // A null or empty list hides all three rows and the "view all" line, which is needed
        // because a recycled row may still show them.
        if (logInfo.getCommentList() == null || logInfo.getCommentList().size() == 0) {
            holder.tv_all_comment.setVisibility(View.GONE);
            holder.ll_comment1.setVisibility(View.GONE);
            holder.ll_comment2.setVisibility(View.GONE);
            holder.ll_comment3.setVisibility(View.GONE);
        } else {
            if (logInfo.getCommentList().size() == 1) {
                holder.tv_all_comment.setVisibility(View.GONE);
                holder.ll_comment1.setVisibility(View.VISIBLE);
                holder.ll_comment2.setVisibility(View.GONE);
                holder.ll_comment3.setVisibility(View.GONE);
                ((TextView) holder.ll_comment1.getChildAt(0)).setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, logInfo.getCommentList()
                        .get(0).getUname()) + ":");
                ((TextView) holder.ll_comment1.getChildAt(1)).setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, logInfo.getCommentList()
                        .get(0).getContent()));
            } else if (logInfo.getCommentList().size() == 2) {
                ((TextView) holder.ll_comment1.getChildAt(0)).setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, logInfo.getCommentList()
                        .get(0).getUname()) + ":");
                ((TextView) holder.ll_comment1.getChildAt(1)).setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, logInfo.getCommentList()
                        .get(0).getContent()));
                ((TextView) holder.ll_comment2.getChildAt(0)).setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, logInfo.getCommentList()
                        .get(1).getUname()) + ":");
                ((TextView) holder.ll_comment2.getChildAt(1)).setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, logInfo.getCommentList()
                        .get(1).getContent()));
                holder.tv_all_comment.setVisibility(View.GONE);
                holder.ll_comment1.setVisibility(View.VISIBLE);
                holder.ll_comment2.setVisibility(View.VISIBLE);
                holder.ll_comment3.setVisibility(View.GONE);
            } else if (logInfo.getCommentList().size() == 3) {
                ((TextView) holder.ll_comment1.getChildAt(0)).setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, logInfo.getCommentList()
                        .get(0).getUname()) + ":");
                ((TextView) holder.ll_comment1.getChildAt(1)).setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, logInfo.getCommentList()
                        .get(0).getContent()));
                ((TextView) holder.ll_comment2.getChildAt(0)).setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, logInfo.getCommentList()
                        .get(1).getUname()) + ":");
                ((TextView) holder.ll_comment2.getChildAt(1)).setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, logInfo.getCommentList()
                        .get(1).getContent()));
                ((TextView) holder.ll_comment3.getChildAt(0)).setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, logInfo.getCommentList()
                        .get(2).getUname()) + ":");
                ((TextView) holder.ll_comment3.getChildAt(1)).setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, logInfo.getCommentList()
                        .get(2).getContent()));
                holder.tv_all_comment.setVisibility(View.GONE);
                holder.ll_comment1.setVisibility(View.VISIBLE);
                holder.ll_comment2.setVisibility(View.VISIBLE);
                holder.ll_comment3.setVisibility(View.VISIBLE);
            } else {
                ((TextView) holder.ll_comment1.getChildAt(0)).setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, logInfo.getCommentList()
                        .get(0).getUname()) + ":");
                ((TextView) holder.ll_comment1.getChildAt(1)).setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, logInfo.getCommentList()
                        .get(0).getContent()));
                ((TextView) holder.ll_comment2.getChildAt(0)).setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, logInfo.getCommentList()
                        .get(1).getUname()) + ":");
                ((TextView) holder.ll_comment2.getChildAt(1)).setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, logInfo.getCommentList()
                        .get(1).getContent()));
                // The "view all" line appears only in this branch. Example: 5 comments → rows one
                // and two visible, row three hidden, text "查看全部5条评论".
                holder.tv_all_comment.setVisibility(View.VISIBLE);
                holder.tv_all_comment.setText("查看全部" + logInfo.getCommentList().size() + "条评论");
                holder.ll_comment1.setVisibility(View.VISIBLE);
                holder.ll_comment2.setVisibility(View.VISIBLE);
                holder.ll_comment3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the header: author name, the address/link label, the family-type badge and the round
     * avatar. showLog calls mark the timing of each step.
     */
    private void setOtherView(HolderView holder, HomeLog logInfo) {
        showLog("setOtherView set setFocusViewDrawable");
        holder.tvName.setText(logInfo.getUname());
        // An address takes precedence over a chain link. With neither, the label is hidden. With
        // only a link it becomes a yellow "check detail" label with a link icon. With an address
        // it shows the address in blue without the icon.
        if (StringUtil.isEmpty(logInfo.getAddress())) {
            if (StringUtil.isEmpty(logInfo.getChainUrl())) {
                holder.tvFosterLink.setVisibility(View.GONE);
            } else {
                holder.tvFosterLink.setTextColor(appActivity.getResources().getColor(
                        R.color.yellow));
                Drawable drawable = appActivity.getResources().getDrawable(
                        R.drawable.icon_contact_chaining);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                        .getIntrinsicHeight());
                // Padding between the link icon and the text, in pixels, because
                // setCompoundDrawablePadding takes pixels.
                holder.tvFosterLink.setCompoundDrawablePadding(5);
                holder.tvFosterLink.setCompoundDrawables(drawable, null, null, null);
                holder.tvFosterLink.setVisibility(View.VISIBLE);
                holder.tvFosterLink.setText(R.string.check_detail);
            }
        } else {
            holder.tvFosterLink.setText(logInfo.getAddress());
            // Clears any link icon left on a recycled row that last showed a chain link.
            holder.tvFosterLink.setCompoundDrawables(null, null, null, null);
            holder.tvFosterLink.setTextColor(appActivity.getResources().getColor(
                    R.color.blue));
            holder.tvFosterLink.setVisibility(View.VISIBLE);
        }
        showLog("setOtherView getUregionid");

        // Badge background: types above 1 get the yellow border, types 0 and 1 (and negatives) the
        // blue one.
        if (logInfo.getuType() > 1) {
            holder.tvDes.setBackgroundResource(R.drawable.bg_border_radius_yellow);
        } else {
            holder.tvDes.setBackgroundResource(R.drawable.bg_border_radius_blue);
        }
        showLog("setOtherView getuType");
        holder.tvDes.setText(StringUtil.fromFamilyTypeToString(logInfo.getuType()));
        showLog("setOtherView tvDes");
        // The avatar is loaded from the face URL without an empty check, unlike the article card,
        // which falls back to a default icon.
        ImageUtil.getInstance().getFaceCircleImage(appActivity, logInfo.getFace(), holder
                .ivUser);
        showLog("setOtherView getFace");

    }

    /**
     * Chooses the source line by priority. First comes LinkUser when the entry's author differs
     * from dinamicUserId. Next comes the current user's nickname when this is a user feed with
     * dinamicUserId 0, then up to two collector nicknames, then the stored region, and finally
     * province and city.
     */
    private void setAddressView(HolderView holder, HomeLog logInfo) {
        holder.tvFrom.setVisibility(View.VISIBLE);

        if (!StringUtil.isEmpty(LinkUser) && dinamicUserId != logInfo.getUserId()) {
            StringBuilder sb = new StringBuilder();
            sb.append("来自");
            sb.append(LinkUser);
            sb.append("的推荐");
            SpannableString ss = new SpannableString(sb);
            // The highlight starts at index 2, right after the two-character prefix "来自", and ends
            // at the first "的推荐". Example: LinkUser "abc" gives "来自abc的推荐" with characters 2–4
            // ("abc") colored.
            ss.setSpan(new ForegroundColorSpan(appActivity.getResources().getColor(R.color.yellow))
                    , 2, sb.indexOf("的推荐"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvFrom.setText(ss);
        } else if (isUserDinamic && dinamicUserId == 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("来自");
            sb.append("" + appActivity.getUserInstance().getUserInfo().getNickName());
            sb.append("的推荐");
            SpannableString ss = new SpannableString(sb);
            ss.setSpan(new ForegroundColorSpan(appActivity.getResources().getColor(R.color.yellow))
                    , 2, sb.indexOf("的推荐"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvFrom.setText(ss);
        } else if (logInfo.getCollectUserList() != null && logInfo.getCollectUserList().size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("来自");
            // Appends the first collector's nickname plus a space, then the second's and stops, so
            // at most two names appear. Example: [a, b, c] → "来自a b的推荐"; a single [a] → "来自a 的推荐"
            // with the trailing space inside the highlight.
            for (int i = 0; i < logInfo.getCollectUserList().size(); i++) {
                if (i >= 1) {
                    sb.append(logInfo.getCollectUserList().get(i).getNickName());
                    break;
                } else {
                    sb.append(logInfo.getCollectUserList().get(i).getNickName());
                    sb.append(" ");
                }
            }
            sb.append("的推荐");
            SpannableString ss = new SpannableString(sb);
            ss.setSpan(new ForegroundColorSpan(appActivity.getResources().getColor(R.color.yellow))
                    , 2, sb.indexOf("的推荐"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvFrom.setText(ss);
        } else if (StringUtil.isEmpty(logInfo.getProvince()) && StringUtil.isEmpty(logInfo
                .getCity()) && StringUtil.isEmpty(logInfo.getArea())) {
            //如果三个都是空，显示本地地址表里面的地址 如果还是空 展示未知
            if (!StringUtil.isEmpty(logInfo.getUregionid()) && logInfo.getUregionid() > 0) {
                String address = RegionModelUtil.getInstance().getStoryRegionName(appActivity,
                        logInfo.getUregionid() + "");
                holder.tvFrom.setText(address);
            } else {
                holder.tvFrom.setText(R.string.address_null);
            }
        } else {
            // Joins province and city with a space, turning empty parts into ""; area is not shown
            // here. Example: province "P" with no city gives "P ".
            holder.tvFrom.setText((StringUtil.isEmpty(logInfo.getProvince()) ?
                    "" : logInfo.getProvince()) + " " + (StringUtil
                    .isEmpty(logInfo.getCity()) ? "" : logInfo.getCity()));
        }
    }

    /**
     * A banner holder only gets iv_banner; its other fields stay null.
     */
    private void initActivityView(View view, HolderView holder) {
        holder.iv_banner = (ImageView) view.findViewById(R.id.iv_banner);
    }

    /**
     * Looks up the article card views into the holder's snake_case fields; the full-post fields
     * stay null for this type.
     */
    private void initArticleView(View view, HolderView holder, HomeLog logInfo) {
        holder.ll = (LinearLayout) view.findViewById(R.id.ll);
        holder.iv_image = (ImageView) view.findViewById(R.id.iv_image);

        holder.iv_user_icon = (FaceImageView) view.findViewById(R.id.iv_user_icon);
        holder.user_desc = (TextView) view.findViewById(R.id.user_desc);
        holder.tv_centent = (TextView) view.findViewById(R.id.tv_centent);
        holder.tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        holder.tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
        holder.channel_name = (TextView) view.findViewById(R.id.channel_name);
        holder.tv_tag = (TextView) view.findViewById(R.id.tv_tag);
        holder.ll_tag = (LinearLayout) view.findViewById(R.id.ll_tag);


    }

    /**
     * Same as the article card lookup except for the author avatar, author name and channel label,
     * which this layout does not use.
     */
    private void initOfficialArticleView(View view, HolderView holder, HomeLog homeLog) {
        holder.ll = (LinearLayout) view.findViewById(R.id.ll);
        holder.iv_image = (ImageView) view.findViewById(R.id.iv_image);
        holder.tv_centent = (TextView) view.findViewById(R.id.tv_centent);
        holder.tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        holder.tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
        holder.tv_tag = (TextView) view.findViewById(R.id.tv_tag);
        holder.ll_tag = (LinearLayout) view.findViewById(R.id.ll_tag);


    }

    /**
     * Looks up the full post views once per new row and prepares the horizontal photo gallery with
     * its own NewStoryGalleryAdapter, which receives the big image view.
     */
    private void initView(View view, HolderView holder, HomeLog logInfo) {
        holder.ivUser = (FaceImageView) view.findViewById(R.id.log_iv_user);
        holder.ivBigImage = (ImageView) view.findViewById(R.id.log_iv_bigImage);
        holder.ivBigImagePlay = (ImageView) view.findViewById(R.id.log_iv_bigImage_play);
        holder.pb = (VideoProgress) view.findViewById(R.id.progressbar);
        holder.pbview = (VideoProgressText) view.findViewById(R.id.view);
        holder.tvName = (TextView) view.findViewById(R.id.log_tv_name);
        holder.tvDes = (TextView) view.findViewById(R.id.log_tv_describle);
        holder.tvTime = (TextView) view.findViewById(R.id.log_tv_timer);
        holder.tvFosterLink = (TextView) view.findViewById(R.id.log_tv_address);
        holder.tvCentent = (TextView) view.findViewById(R.id.log_tv_centent);
        holder.tvFrom = (TextView) view.findViewById(R.id.log_tv_from);
        holder.llTopic = (LinearLayout) view.findViewById(R.id.log_ll_topic);

        holder.tvPraise = (TextView) view.findViewById(R.id.log_tv_praise);
        holder.tvShare = (TextView) view.findViewById(R.id.log_tv_share);
        holder.tvComment = (TextView) view.findViewById(R.id.log_tv_comment);
        holder.ivMore = (ImageView) view.findViewById(R.id.log_iv_more);
        holder.tvToFocus = (TextView) view.findViewById(R.id.tv_to_focus);
        holder.llToFocus = (LinearLayout) view.findViewById(R.id.ll_to_focus);
        holder.ivFocus = (ImageView) view.findViewById(R.id.iv_to_focus);
        holder.log_medio_fl = (FrameLayout) view.findViewById(R.id.log_medio_fl);
        holder.videoView = (MyVideoView) view.findViewById(R.id.log_videoview);
        // Connects the video view to this row's progress text so loading progress is shown in the
        // row that is playing.
        holder.videoView.setProgressCall(holder.pbview);
        holder.grImage = (RecyclerView) view.findViewById(R.id.log_rv_image);
        LinearLayoutManager ll = new LinearLayoutManager(appActivity);
        ll.setOrientation(LinearLayoutManager.HORIZONTAL);

        holder.grImage.setLayoutManager(ll);
        holder.adapter = new NewStoryGalleryAdapter(appActivity, holder.ivBigImage);
        holder.grImage.setAdapter(holder.adapter);
        // Initial square media frame; setImageOrPlay later changes the height per entry (200dp,
        // width or width / 2).
        holder.log_medio_fl.getLayoutParams().height = width;
        holder.ivlabelZD = (ImageView) view.findViewById(R.id.iv_label_zhiding);
        holder.ivlabelJH = (ImageView) view.findViewById(R.id.iv_label_jinghua);
        holder.llLable = (LinearLayout) view.findViewById(R.id.ll_table);
        holder.tvTitle = (TextView) view.findViewById(R.id.log_tv_title);
        holder.tvData = (TextView) view.findViewById(R.id.log_tv_data);
        holder.llChannel = (LinearLayout) view.findViewById(R.id.log_ll_channel);
        holder.ivChannel = (ImageView) view.findViewById(R.id.log_iv_channel);
        holder.tvChannel = (TextView) view.findViewById(R.id.log_tv_channel);
        holder.listDevide = view.findViewById(R.id.lv_devideline);
        holder.ll_comment1 = (LinearLayout) view.findViewById(R.id.ll_comment1);
        holder.ll_comment2 = (LinearLayout) view.findViewById(R.id.ll_comment2);
        holder.ll_comment3 = (LinearLayout) view.findViewById(R.id.ll_comment3);
        holder.tv_all_comment = (TextView) view.findViewById(R.id.tv_all_comment);
        holder.tv_comment = (TextView) view.findViewById(R.id.tv_comment);
    }

    /**
     * Touch handler on a row's video view that toggles pause/resume by tapping the video itself,
     * but only for the row at currentIndex.
     */
    class PlayOnToutch implements View.OnTouchListener {
        private final ImageView play;
        int position;

        public PlayOnToutch(int position, ImageView play) {
            this.position = position;
            this.play = play;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN is handled. For the playing row with a play icon, the touch is
            // consumed (returns true) even when nothing toggles; every other case returns false so
            // the event continues.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (position == currentIndex) {
                        if (play != null) {
                            // Toggling is allowed only while the active progress text reports more
                            // than 99. A hidden play icon means "playing", so the tap pauses and
                            // shows the icon; otherwise the tap resumes and hides it.
                            if (mPbView.getProgress() > 99) {
                                if (!play.isShown()&&mPbView.getProgress() > 99) {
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
                    break;
            }
            return false;
        }
    }

    /**
     * Every listener is recreated with this bind's position, replacing the ones the recycled row
     * carried for its previous entry.
     */
    private void bindListener(final int position, HolderView holder) {
        // The play button goes through OnCheckPlayVideo, which starts, pauses or resumes depending
        // on the shared playback state.
        holder.ivBigImagePlay.setOnClickListener(new OnCheckPlayVideo(holder, position));
        holder.videoView.setOnTouchListener(new PlayOnToutch(position, holder.ivBigImagePlay));
        holder.tvPraise.setOnClickListener(new ChildCheck(position));
        holder.tvComment.setOnClickListener(new ChildCheck(position));
        holder.tvShare.setOnClickListener(new ChildCheck(position));
        holder.ivMore.setOnClickListener(new ChildCheck(position));
        holder.tvToFocus.setOnClickListener(new ChildCheck(position));
        holder.ivFocus.setOnClickListener(new ChildCheck(position));
        holder.tvFosterLink.setOnClickListener(new ChildCheck(position));
        holder.ivUser.setOnClickListener(new ChildCheck(position));
        holder.llChannel.setOnClickListener(new ChildCheck(position));
        holder.tv_comment.setOnClickListener(new ChildCheck(position));
        // A gallery tap opens the long article detail for flags == 2 and the post detail
        // otherwise. The item is read with getItem at tap time, using the position captured in
        // this bind.
        if (holder.grImage.getAdapter() != null) {
            ((NewStoryGalleryAdapter) holder.grImage.getAdapter()).setOnChildView(new NewImageChildOnChickView() {
                @Override
                public void onChick(View v, View imageView, int index, int currentPosition) {
                    HomeLog item = getItem(position);
                    if (item.getFlags() == 2) {
                        ActNavigator.getInstance().gotoArticleDetailAct(appActivity, item
                                .getDairyId());
                    } else {
                        ActNavigator.getInstance().goToLogDetail221Act(appActivity,
                                appActivity.getClass().getName(),
                                item.getUserId(),
                                item.getDairyId(),
                                -1, -1);
                    }
                }
            });
        }
    }

    /**
     * 返回 true 表示大图区域（单图、视频或长文封面）已显示
     */
    private boolean setImageOrPlay(int position, HolderView holder, HomeLog logInfo) {
        // Hidden first so a recycled row never shows an old gallery; setImageListView turns it
        // back on when needed.
        holder.grImage.setVisibility(View.GONE);
        if (logInfo.getFlags() == 2) {
            // A long article without any cover returns false so the gallery step may run; one with
            // a cover falls through to return true.
            if (setLongEssayImage(holder, logInfo)) {
                return false;
            }
        } else {
            if (logInfo.getFlags() == 0) {
                holder.log_medio_fl.getLayoutParams().height = DisplayUtil.dip2px(appActivity, 200);
            } else {
                holder.log_medio_fl.getLayoutParams().height = width;
            }
            // Example: flags 1 with three photos and no media reaches the hide-and-return-false
            // branch, and the gallery takes over; three photos plus a video show the video cover
            // and return true, so no gallery appears.
            if (logInfo != null && logInfo.getPhotos() != null && logInfo.getPhotos().size() == 1) {
                setStoryImages(position, holder);
            } else {
                if (logInfo == null || logInfo.getMediaList() == null || logInfo.getMediaList().size() <= 0) {
                    holder.log_medio_fl.setVisibility(View.GONE);
                    return false;
                }
                setVideoImage(position, holder);
            }
        }
        return true;
    }

    /**
     * Shows the first media's cover with a selected play button. The selected flag tells PlayVideo
     * later that this row's play icon should come back when another video takes over. The frame is
     * reset to a square because flags 0 set 200dp before this call.
     */
    private void setVideoImage(int position, HolderView holder) {
        holder.log_medio_fl.getLayoutParams().height = width;
        holder.ivBigImagePlay.setVisibility(View.GONE);
        holder.log_medio_fl.setVisibility(View.VISIBLE);
        holder.ivBigImage.setVisibility(View.VISIBLE);
        holder.ivBigImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.ivBigImagePlay.setVisibility(View.VISIBLE);
        holder.ivBigImagePlay.setSelected(true);
        // Cancels any pending load on this recycled image view so a late image from its previous
        // entry cannot replace the new cover.
        Glide.clear(holder.ivBigImage);
        ImageUtil.getInstance().getImage(appActivity, getItem(position).getMediaList().get(0).getCover(),
                holder.ivBigImage);
        // 复用到正在播放的条目时停止播放
        if (isPlaying && mVideoView != null && mVideoView == holder.videoView) {
            if (currentIndex != position) {
                mVideoView.setVisibility(View.GONE);
                mVideoView.stopPlayback();
                holder.pb.setVisibility(View.GONE);
                isPaused = false;
                mVideoView = null;
                isPlaying = false;
                currentIndex = -1;
            } else {
                holder.ivBigImage.setVisibility(View.GONE);
                holder.ivBigImagePlay.setVisibility(isPaused ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Single-photo layout: big image with the "big" photo variant and an unselected, hidden play
     * button, so PlayVideo will not bring the icon back on this row.
     */
    private void setStoryImages(int position, HolderView holder) {
        holder.log_medio_fl.setVisibility(View.VISIBLE);
        holder.ivBigImage.setVisibility(View.VISIBLE);
        holder.ivBigImagePlay.setVisibility(View.GONE);
        holder.ivBigImagePlay.setSelected(false);
        holder.ivBigImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.clear(holder.ivBigImage);
        ImageUtil.getInstance().getImage(appActivity, getItem(position).getPhotos().get(0).getBig(),
                holder.ivBigImage);
    }

    /**
     * 返回 true 表示没有可显示的封面
     */
    private boolean setLongEssayImage(HolderView holder, HomeLog logInfo) {
        holder.ivBigImagePlay.setVisibility(View.GONE);
        holder.log_medio_fl.getLayoutParams().height = width / 2;
        holder.ivBigImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.ivBigImagePlay.setSelected(false);
        if (!StringUtil.isEmpty(logInfo.getRecommendCover())) {
            Glide.clear(holder.ivBigImage);
            ImageUtil.getInstance().getImage(appActivity, logInfo.getRecommendCover(), holder.ivBigImage);
            holder.log_medio_fl.setVisibility(View.VISIBLE);
            holder.ivBigImage.setVisibility(View.VISIBLE);
        } else {
            if (logInfo.getPhotos() == null || logInfo.getPhotos().size() <= 0) {
                holder.log_medio_fl.setVisibility(View.GONE);
                return true;
            }
            holder.log_medio_fl.setVisibility(View.VISIBLE);
            holder.ivBigImage.setVisibility(View.VISIBLE);
            ImageUtil.getInstance().getImage(appActivity, logInfo.getPhotos().get(0).getBig(),
                    holder.ivBigImage);
        }
        return false;
    }

    /**
     * Shared click handler for one row; the clicked view's id chooses the action and the stored
     * position chooses the entry.
     */
    class ChildCheck implements View.OnClickListener {
        private int position = -1;
        private int index = -1;

        public ChildCheck(int position) {
            this.position = position;
        }

        public ChildCheck(int position, int index) {
            this.position = position;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Unmatched ids fall through to the outside ChildStoryOnChickView when one is set, and
            // are otherwise ignored.
            switch (v.getId()) {
                case R.id.user_head:
                    ActNavigator.getInstance().goToLinkUserInfoAct(appActivity, getItem
                            (position).getUserId(), DynamicDetailAct.class.getName());
                    break;
                case R.id.iv_user_icon:
                case R.id.log_iv_user:
                    ActNavigator.getInstance().goToLinkUserInfoAct(appActivity, getItem
                            (position).getUserId(), DynamicDetailAct.class.getName());
                    break;
                case R.id.channel_name:
                    click.onClickChannelDetail(getItem(position));
                    break;
                case R.id.log_iv_more:
                    click.onClickMore(getItem(position));
                    break;
                // The analytics event is logged before onClickPraise, so UmengEvent still sees the
                // praise state as it was before the tap.
                case R.id.log_tv_praise:
                    UmengEvent(getItem(position));
                    click.onClickPraise((TextView) v, getItem(position));
                    break;
                case R.id.log_tv_comment:
                    // The comment counter view calls click.onClickShare and the share view calls
                    // click.onClickCollect; the mapping follows the view ids as written here.
                    click.onClickShare(list.get(position));
                    break;
                case R.id.log_tv_share:
                    click.onClickCollect(getItem(position));
                    break;
                case R.id.tv_to_focus:
                case R.id.iv_to_focus:
                    // Passes the adapter and the whole list so StoryOnClick can update follow
                    // state across entries and refresh the rows.
                    click.onClickFocus(HomeNewStoryAdapter.this, list, v, getItem(
                            position));
                    break;
                case R.id.log_tv_centent:
                    click.onClickFosterDetail(getItem(position));
                    break;
                case R.id.log_tv_address:
                    click.onClickAddress(getItem(position));
                    break;
                case R.id.log_ll_channel:
                    click.onClickChannelDetail(getItem(position));
                    break;
                case R.id.tv_comment:
                    // Entries with isGag == 1 only show the "comments disabled" toast; any other
                    // value opens the comment input dialog.
                    if (list.get(position).getIsGag() == 1) {
                        appActivity.toast(appActivity.getResources().getString(R.string.comment_gag));
                    } else {
                        showCommentDialog((TextView) v, getItem(position));
                    }

                    break;
                default:
                    if (childChick != null) {
                        childChick.onChick(v, position);
                    }
                    break;
            }
        }
    }

    /**
     * Sets the VIP mark from a non-empty identity and the follow icon. In a user feed the icon is
     * always invisible, and elsewhere it is invisible on the viewer's own posts. Attention state 1
     * or 3 shows the "followed" image, any other the "follow" image. It then fills the channel and
     * time.
     */
    private void setFocusView(HolderView v, HomeLog logInfo) {
        if (!StringUtil.isEmpty(logInfo.getIdentity())) {
            v.ivUser.setVip(true);
        } else {
            v.ivUser.setVip(false);
        }


        // The follow text container is hidden for every row; only the icon variant is used.
        v.llToFocus.setVisibility(View.GONE);

        if (isUserDinamic) {
            v.ivFocus.setVisibility(View.INVISIBLE);
        } else {
            // The entry's userId is turned into a string to match the string from UserManage.
            if (!(logInfo.getUserId() + "").equals(UserManage.getInstance().getUserId())) {
                v.ivFocus.setVisibility(View.VISIBLE);
                if (logInfo.getAttentionState() == 1) {
                    v.ivFocus.setImageResource(R.drawable.botton_found_attention_yiguanzhu);
                } else {
                    if (logInfo.getAttentionState() == 3) {
                        v.ivFocus.setImageResource(R.drawable
                                .botton_found_attention_yiguanzhu);
                    } else {
                        v.ivFocus.setImageResource(R.drawable.botton_found_attention);
                    }
                }
            } else {
                v.ivFocus.setVisibility(View.INVISIBLE);
            }
        }


        showLog("setOtherView getDateTime");
        setChannelView(v, logInfo);
        // Home feeds never show a time. In a user feed, dinamicUserId 0 uses the collect time,
        // another author uses stime, and the user's own post uses dateTime; other feeds always use
        // dateTime.
        if (isHome) {
            v.tvTime.setVisibility(View.GONE);
        } else {
            if (isUserDinamic) {
                if (dinamicUserId == 0) {
                    v.tvTime.setText(StringUtil.fromDateCompareToString(logInfo
                            .getCollectTime()));
                } else if (dinamicUserId != logInfo.getUserId()) {
                    v.tvTime.setText(StringUtil.fromDateCompareToString(logInfo
                            .getStime()));
                } else {
                    v.tvTime.setText(StringUtil.fromDateCompareToString(logInfo
                            .getDateTime()));
                }
            } else {
                v.tvTime.setText(StringUtil.fromDateCompareToString(logInfo.getDateTime()));
            }
            v.tvTime.setVisibility(View.VISIBLE);
        }
        showLog("setOtherView getDateTime");


    }

    /**
     * The first channel's title is shown with its icon. Without channels the icon is hidden and
     * the text cleared, but the text view itself stays visible.
     */
    private void setChannelView(HolderView v, HomeLog logInfo) {
        if (logInfo.getChannelList() != null && logInfo.getChannelList().size() > 0) {
            v.tvChannel.setText(logInfo.getChannelList().get(0).getTitle() + "");
            v.ivChannel.setVisibility(View.VISIBLE);
        } else {
            v.ivChannel.setVisibility(View.GONE);
            v.tvChannel.setText("");
        }
    }

    /**
     * Picks the pressed or default praise icon from isPraised > 0 and shows the praise count, or
     * the default count string when the count is empty.
     */
    private void setBottomView(HolderView v, HomeLog logInfo) {
        Drawable drawable = appActivity.getResources().getDrawable(
                logInfo.getIsPraised() > 0 ? R.drawable.icon_praise_press : R.drawable
                        .icon_praise_default);

        // Bounds must be set before setCompoundDrawables, which draws with the bounds the drawable
        // already has.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                .getIntrinsicHeight());
        v.tvPraise.setCompoundDrawables(drawable, null, null, null);
        v.tvShare.setText("");
        v.tvPraise.setText(StringUtil.isEmpty(logInfo.getPraiseCount()) ? appActivity.getString
                (R.string.praise_default_num) : "" + logInfo.getPraiseCount());
    }

    private void setCentent(HolderView v, HomeLog logInfo, int position) {
        // The label icons are only touched when at least one label applies; the container holding
        // them is hidden right after in every case.
        if (logInfo.getIsChoiceness() > 0 || logInfo.getIsTop() > 0) {
            if (logInfo.getIsTop() > 0) {
                v.ivlabelZD.setVisibility(View.VISIBLE);
            } else {
                v.ivlabelZD.setVisibility(View.GONE);
            }
            if (logInfo.getIsChoiceness() > 0) {
                v.ivlabelJH.setVisibility(View.VISIBLE);
            } else {
                v.ivlabelJH.setVisibility(View.GONE);
            }
        }
        v.llLable.setVisibility(View.GONE);

        if (logInfo.getFlags() < 2) {
            // Without a story title, the content is cut to 140 characters and smileys are
            // converted. The movement method is removed so a recycled row cannot keep span
            // handling from a titled post.
            if (StringUtil.isEmpty(logInfo.getStoryTitle())) {
                if (StringUtil.isEmpty(logInfo.getContent())) {
                    v.tvCentent.setText("");
                    v.tvCentent.setVisibility(View.GONE);
                } else {
                    String NickName = StringUtil.textOmit(logInfo.getContent(), 140);
                    v.tvCentent.setText(VelviVanApplication.getInstance().su
                            .getSmiledText(appActivity, NickName));
                    v.tvCentent.setVisibility(View.VISIBLE);
                }
                v.tvCentent.setMovementMethod(null);
            } else {
                v.tvCentent.setVisibility(View.VISIBLE);
                v.tvCentent.setMovementMethod(new ClickableMovementMethod());
                v.tvCentent.setFocusable(false);
                v.tvCentent.setClickable(false);
                v.tvCentent.setLongClickable(false);
                // Builds "@title content" and cuts it to 140 characters. Example: title "ab",
                // content "hello" gives "@ab hello". indexOf("ab") = 1, so the split point is 1 +
                // 2 + 1 = 4; span type 1 covers "@ab " (0–4) and span type 0 covers "hello" (4–9).
                String NickName = StringUtil.textOmit("@" + logInfo.getStoryTitle() + " " +
                        (logInfo
                                .getContent()), 140);
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(NickName);
                stringBuilder.setSpan(new Clickable(1, new ClickableSpanListener(position, 1,
                                logInfo)), 0, NickName.indexOf(logInfo.getStoryTitle()) +
                        logInfo.getStoryTitle()
                                .length()
                        + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.setSpan(new Clickable(0, new ClickableSpanListener(position, 0,
                                logInfo)), NickName.indexOf(logInfo.getStoryTitle()) +
                        logInfo.getStoryTitle()
                                .length()
                        + 1, NickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                v.tvCentent.setText(VelviVanApplication.getInstance().su
                        .getSmiledText(appActivity, stringBuilder));
            }
            v.tvTitle.setVisibility(View.GONE);

            v.tvData.setVisibility(View.GONE);
        } else {
            // Long articles show their fields as plain text without smiley conversion or spans.
            if (StringUtil.isEmpty(logInfo.getContent())) {
                v.tvCentent.setVisibility(View.GONE);
            } else {
                v.tvCentent.setVisibility(View.VISIBLE);
                v.tvCentent.setText("" + logInfo.getContent());
            }


            if (StringUtil.isEmpty(logInfo.getTitle())) {
                v.tvTitle.setVisibility(View.GONE);
            } else {
                v.tvTitle.setVisibility(View.VISIBLE);
                v.tvTitle.setText("" + logInfo.getTitle());
            }
            if (StringUtil.isEmpty(logInfo.getBites())) {
                v.tvData.setVisibility(View.GONE);
            } else {
                v.tvData.setVisibility(View.VISIBLE);
                v.tvData.setText("" + logInfo.getBites());
            }
        }
    }

    /**
     * Kept as a field so the submit callback can dismiss the same dialog it belongs to; each
     * showCommentDialog replaces it.
     */
    InputFaceAddStoryDialog lcd;

    /**
     * Opens a new input dialog with a 140 limit. On submit the dialog is dismissed first and the
     * EditText is handed to ChickComment, which validates and posts the text.
     */
    private void showCommentDialog(final TextView view, final HomeLog item) {
        lcd = new InputFaceAddStoryDialog(appActivity, "说点什么...", 140);
        lcd.show();
        lcd.setOnCommentEditText(new LogCommentDialog.CommentEditText() {
            @Override
            public void OnCommentEditText(final EditText e) {

                lcd.dismiss();
                ChickComment(e, item);
            }
        });

    }


    /**
     * Routes a span tap by type: 0 opens the story detail, 1 the foster detail through the shared
     * StoryOnClick.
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
                case 0:
                    click.onClickStoryDetail(item);
                    break;
                case 1:
                    click.onClickFosterDetail(item);
                    break;
            }
        }
    }

    /**
     * Span for the titled content. Its onClick(View) matches both ClickableSpan and
     * View.OnClickListener, so a single method forwards taps to the listener.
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

        @Override
        public void updateDrawState(TextPaint ds) {
            switch (type) {
                case 0:
                    ds.setColor(appActivity.getResources().getColor(R.color.middle_gray));
                    break;
                case 1:
                    ds.setColor(appActivity.getResources().getColor(R.color.yellow));
                    break;
                default:
                    ds.setColor(appActivity.getResources().getColor(R.color.blue));
                    break;
            }
            ds.setUnderlineText(false);
        }
    }

    private StoryOnClick click;

    /**
     * Runs only when the big media area is not in use. No photos hides the gallery. Two or three
     * photos get one row of height (width − dip2px((n − 1) × 6)) / n. Four or more use (width −
     * dip2px(12)) / 3 − dip2px(16). The gallery adapter receives the position, the photos and that
     * height.
     */
    private void setImageListView(final int position, final HolderView v, HomeLog logInfo,
                                  boolean flag) {
        if (!flag) {
            if (logInfo.getPhotos() == null || logInfo.getPhotos().size() == 0) {
                v.grImage.setVisibility(View.GONE);
            } else if (logInfo.getPhotos().size() == 1) {
                v.log_medio_fl.setVisibility(View.GONE);
            } else if (logInfo.getPhotos().size() < 4) {
                v.log_medio_fl.setVisibility(View.GONE);
                // Example: three photos give (width − dip2px(12)) / 3, the width left after two
                // 6dp gaps split evenly among the pictures.
                int h = (width - DisplayUtil.dip2px(appActivity, (logInfo.getPhotos()
                        .size() - 1) * 6)) / logInfo.getPhotos().size();
                v.grImage.getLayoutParams().height = h;
                v.grImage.setVisibility(View.VISIBLE);
                v.adapter.setData(position, logInfo.getPhotos(), h);

            } else {
                v.log_medio_fl.setVisibility(View.GONE);
                int h = (width - DisplayUtil.dip2px(appActivity, 12)) / 3 - DisplayUtil.dip2px
                        (appActivity, 16);
                v.grImage.getLayoutParams().height = h;
                v.grImage.setVisibility(View.VISIBLE);
                v.adapter.setData(position, logInfo.getPhotos(), h);
            }
        }

    }

    /**
     * Receives taps whose view id ChildCheck does not handle itself.
     */
    public void setChildOnChickView(ChildStoryOnChickView ChildOnChickView) {
        this.childChick = ChildOnChickView;

    }

    public List<HomeLog> getList() {
        return list;
    }

    /**
     * Empties the visible list without dropping the data; getList still returns the old entries
     * until setData is called.
     */
    public void clearData() {
        isClearData = true;
        notifyDataSetChanged();
    }

    /**
     * Builds a WebShare and hands it to UmengApi. Short posts share the dairy URL, and long
     * articles share the long-essay URL with the first 27 characters of the content as
     * description.
     */
    private void onClickShare(final HomeLog logInfo) {
        if (logInfo.getFlags() < 2) {
            final WebShare s = new WebShare();
            String body = null;
            s.setTitle(appActivity.getString(R.string.share_text_sharestoryname, logInfo
                    .getUname
                            ()));
            // This description is overwritten by the body further down, so short posts are shared
            // with the body text and not the address.
            s.setDescription(logInfo.getAddress());
            // Body choice: any media gives the "shared a video" text and the video cover as icon.
            // Otherwise the content is cut to 27 characters with CR, LF and tab removed, or, with
            // no content, the "shared an image" text. The first photo's original is the icon when
            // photos exist.
            if (logInfo.getMediaList() != null && logInfo.getMediaList().size() > 0) {

                body = appActivity.getString(R.string.share_text_sharevideo);
                s.setIcon(logInfo.getMediaList().get(0).getCover());
            } else {
                if (!StringUtil.isEmpty(logInfo.getContent())) {
                    body = StringUtil.textOmit(logInfo.getContent().toString(), 27)
                            .replaceAll("\r|\n|\t", "");
                } else if (logInfo.getPhotos() != null && logInfo.getPhotos().size() > 0) {
                    body = appActivity.getString(R.string.share_text_shareimage);
                }
                if (logInfo.getPhotos() != null && logInfo.getPhotos().size() > 0) {

                    s.setIcon(logInfo.getPhotos().get(0).getOriginal());
                }
            }
            s.setType(3);

            s.setDrawableId(R.drawable.ic_launcher);
            s.setDescription(body);
            s.setUrl(HttpURL.getInstance().getShareDairyUrl() + logInfo.getDairyId());
            UmengApi.getInstance().share(appActivity, s);
        } else {
            final WebShare s = new WebShare();
            s.setTitle(appActivity.getString(R.string.share_text_sharearticletoauthor, logInfo
                    .getUname
                            ()));
            // Calls toString on the content, so long articles need non-null content here.
            s.setDescription(StringUtil.textOmit(logInfo.getContent().toString(), 27)
                    .replaceAll("\r|\n|\t", ""));
            s.setUrl(HttpURL.getInstance().getShareLongEssayUrl()
                    + logInfo.getDairyId());
            // The icon falls back from recommendCover to the first photo's original image, and
            // stays "" when neither exists.
            String image = "";
            if (StringUtil.isEmpty(logInfo.getRecommendCover())) {
                if (logInfo.getPhotos() != null && logInfo.getPhotos().size() > 0) {
                    image = logInfo.getPhotos().get(0).getOriginal();
                }
            } else {
                image = logInfo.getRecommendCover();
            }
            s.setIcon(image);
            UmengApi.getInstance().share(appActivity, s);
        }

    }

    /**
     * Validates before any request: blank text (after trim) gives the "content empty" toast and a
     * dairyId of 0 or less gives the "data error" toast; only then is the progress shown and the
     * comment posted with the trimmed text.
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
        HttpRequest.getInstance().getHomeLogToComment(item.getDairyId(), -1, e.getText()
                .toString()
                .trim(), new ParseRequestCallBack(appActivity) {
            @Override
            public void onParesSuccess(RequestBaseParse t) {
                // Success path: the comment is recorded in the user instance and a local Comment
                // is built from the current user's nickname, id and smiley-converted text. The
                // count is increased by one and the comment inserted at index 0, so setCommentView
                // shows it as the first comment on the refresh.
                appActivity.getUserInstance().setHomeLogComment(item.getDairyId
                        () + "", e.getText().toString()
                        .trim());
                // Creates the list for an entry that had no comments, so the insert below cannot
                // hit null.
                if (item.getCommentList() == null)
                    item.setCommentList(new ArrayList<Comment>());

                Comment comment = new Comment();
                comment.setUname(appActivity.getUserInstance().getUserInfo().getNickName());
                comment.setUserId(appActivity.getUserInstance().getUserInfo().getUserId() + "");
                comment.setContent(VelviVanApplication.getInstance().su
                        .getSmiledText(appActivity, e.getText
                                ()).toString
                                ());
                item.setCommentCount(item.getCommentCount() + 1);
                item.getCommentList().add(0, comment);

                notifyDataSetChanged();
                appActivity.closeProgress();
            }

            @Override
            public void onParesFailure(String msg) {
                // Both failure callbacks only close the progress; the entry and its comment list
                // stay unchanged.
                appActivity.closeProgress();
            }

            @Override
            public void onNetWorkFailure(String msg) {
                appActivity.closeProgress();
            }

            @Override
            public void onFailureNoData(String dataNull) {

            }
        });
    }

    int tabNum = -1;

    public void setViewTab(int tabNum) {
        this.tabNum = tabNum;
    }

    /**
     * Chooses the analytics event from the praise state before the tap: already praised logs the
     * cancel event, otherwise the praise event.
     */
    private void UmengEvent(HomeLog geInstence) {
        if (geInstence.getIsPraised() > 0) {
            UMengMobclickAgent.getInstance().event_community_recommend_list_praise_cancel
                    (appActivity);
        } else {
            UMengMobclickAgent.getInstance().event_community_recommend_list_praise
                    (appActivity);
        }
    }

    /**
     * Play button handler for one row. A tap on the active, playing row pauses or resumes. A tap
     * on the active row that is not playing, or on any other row, starts playback there through
     * PlayVideo, which also stops the previous video.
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
                if (isPlaying) {
                    // isPaused separates the two toggles: not paused pauses and shows the play
                    // icon; paused resumes and hides it.
                    if (!isPaused) {//是否消除暂停状态
                        if (mVideoView != null) {
                            mVideoView.pause();//暂停
                            isPaused = true;
                            hv.ivBigImagePlay.setVisibility(View.VISIBLE);
                            Log.e("HomeNewStoryAdapter:", "实现   暂停   播放");
                        }

                    } else {//是暂停状态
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
     * Progress widgets of the active row, assigned in PlayVideo; stopVideo hides mPb and
     * PlayOnToutch reads mPbView.
     */
    private VideoProgress mPb;
    private VideoProgressText mPbView;

    /**
     * Acts only while a video is playing. It stops and rewinds the video, clears the flags and
     * currentIndex, hides the video and progress, and shows the stored cover and play button.
     * mVideoView itself is kept.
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
     * Starts inline playback for one row. Any previous video is stopped and hidden, and its cover
     * restored. This row then becomes the active one: its views are stored, a square video view of
     * width × width is shown with the progress bar, and the first media path is set. Playback
     * begins in the prepared callback.
     */
    private void PlayVideo(final HolderView hv, final int position) {
        if (mVideoView != null) {

            mVideoView.stopPlayback();
            mivBig.setVisibility(View.VISIBLE);
            // The previous play icon comes back only if that button is still selected, which means
            // its holder still shows a video cover. A recycled holder now showing a photo has it
            // unselected.
            if (mivPlay.isSelected()) {
                mivPlay.setVisibility(View.VISIBLE);
            }
            mVideoView.setVisibility(View.GONE);
            mVideoView = null;
        }
        // currentIndex is set before the path, so the touch and click handlers treat this row as
        // active while the video loads.
        currentIndex = position;
        hv.ivBigImagePlay.setVisibility(View.GONE);
        hv.ivBigImage.setVisibility(View.GONE);

        // This row's own video view becomes the shared player; other rows keep theirs hidden.
        mVideoView = hv.videoView;
        mVideoView.getLayoutParams().width = width;
        mVideoView.getLayoutParams().height = width;

        mVideoView.setMinimumWidth(mVideoView.getLayoutParams().height);

        mivBig = hv.ivBigImage;
        mivPlay = hv.ivBigImagePlay;
        mPb = hv.pb;
        mPbView = hv.pbview;


        mVideoView.setVisibility(View.VISIBLE);
        hv.pb.setVisibility(View.VISIBLE);

        // Replaces the touch listener from bindListener with one built for this position and play
        // button.
        mVideoView.setOnTouchListener(new PlayOnToutch(position, hv.ivBigImagePlay));

        try {
            // If the path cannot be set, the method returns before isPlaying is set. The row's
            // cover is restored and currentIndex is cleared first.
            mVideoView.setVideoPath(getItem(position).getMediaList().get(0).getMedia());

        } catch (Exception e) {
            e.printStackTrace();
            mVideoView.setVisibility(View.GONE);
            mVideoView = null;
            currentIndex = -1;
            hv.pb.setVisibility(View.GONE);
            hv.ivBigImage.setVisibility(View.VISIBLE);
            hv.ivBigImagePlay.setVisibility(View.VISIBLE);
            appActivity.toast(R.string.data_exception);
            return;
        }

        // Set only after the path was accepted; the prepared callback checks isPlaying before
        // starting.
        isPaused = false;
        isPlaying = true;
        //设置播放完成的回调
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Runs when the video ends. It resets all playback state and restores the cover
                // and play icon of the row that started playback. The null check skips the reset
                // once the player was already cleared by a recycle or a failure.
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
        //设置播放准备的回调
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // If playback was stopped or reset before preparation finished, isPlaying is false
                // and the video is not started.
                if (isPlaying) {

                    mVideoView.start();
                    hv.pb.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * One holder class for all four layouts. Each init method fills only the fields its layout
     * has, so fields belonging to other row types stay null, and each bind path reads only its own
     * set.
     */
    class HolderView {
        ImageView iv_image, iv_banner;
        FaceImageView iv_user_icon;
        TextView user_desc, tv_centent, tv_desc, tv_subtitle, channel_name;
        TextView tv_tag;
        LinearLayout ll_tag, ll;

        private MyVideoView videoView;
        private NewStoryGalleryAdapter adapter;
        private RecyclerView grImage;
        private FaceImageView ivUser;
        private ImageView ivBigImage, ivBigImagePlay;
        private VideoProgress pb;
        private VideoProgressText pbview;
        private TextView tvName, tvDes, tvTime, tvCentent, tvFrom, tvPraise, tvShare,
                tvComment, tvToFocus;
        private ImageView ivMore, ivFocus, ivChannel;

        private TextView tvFosterLink;

        private LinearLayout llToFocus, llTopic, llChannel;
        private FrameLayout log_medio_fl;

        public ImageView ivlabelZD, ivlabelJH;
        private FrameLayout.LayoutParams lableLP;
        private LinearLayout llLable;
        private TextView tvTitle, tvData, tvChannel;
        private View flayout, listDevide;
        public LinearLayout ll_comment1, ll_comment2, ll_comment3;
        public TextView tv_all_comment, tv_comment;
    }
}
