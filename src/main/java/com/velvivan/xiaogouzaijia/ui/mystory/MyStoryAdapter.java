/*
 * Backs a ListView of HomeLog entries and picks one of four row layouts for each position: a
 * banner image, two article card styles, and a full story card with media, an image strip, labels,
 * a location line, a follow button and up to three inline comments. getView asks getItemViewType
 * for the row type, inflates the layout and caches a HolderView the first time, then rebinds every
 * field on each call. Rows are recycled, so each setter must reset any visibility or text it might
 * have changed for an earlier row. Inline video playback is shared adapter state: currentIndex,
 * isPlaying, isPaused and the m-prefixed view fields describe the single row that is playing, and
 * PlayVideo, stopVideo, setVideoImage, the touch handler and the completion callback reset them
 * together. Clicks are routed by view id through ChildCheck to a StoryOnClick helper, to
 * navigation calls, or to an optional external callback.
 */
package com.velvivan.xiaogouzaijia.ui.mystory;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildStoryOnChickView;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.NewImageChildOnChickView;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.NewStoryGalleryAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Comment;
import com.velvivan.xiaogouzaijia.ui.videoView.MyVideoView;
import com.velvivan.xiaogouzaijia.ui.videoView.VideoProgress;
import com.velvivan.xiaogouzaijia.ui.videoView.VideoProgressText;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.InputFaceAddStoryDialog;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyStoryAdapter extends BaseAdapter {
    /**
     * Row type codes returned by getItemViewType and switched on in getView. ListView requires
     * every code to fall in 0 to getViewTypeCount() - 1, so any new code must stay below 5.
     */
    private static final int AllView = 1;
    private static final int Article = 0;
    private static final int OfficialArticle = 2;
    private static final int Banner = 3;

    /**
     * Cast from the Activity passed to the constructors, so a host that is not an AppActivity
     * fails with ClassCastException at construction. The cast is needed for toast, progress and
     * user-instance calls.
     */
    private AppActivity appActivity;
    private List<HomeLog> list;
    private boolean isHome;
    /**
     * Pixel width used to size banners, article images, the square media frame, the video view and
     * thumbnails. The two- and three-argument constructors subtract a 24dp margin from the screen
     * width; the four-argument constructor uses the full screen width.
     */
    private int width;
    /**
     * Optional receiver for clicks on views whose ids ChildCheck does not handle itself; null
     * until setChildOnChickView is called.
     */
    private ChildStoryOnChickView childChick;
    private StoryOnClick click;

    /**
     * Views of the row that is currently playing, captured by PlayVideo. Holding them here lets
     * stopVideo and the next PlayVideo restore that row's cover and play button even after the
     * list has scrolled.
     */
    private MyVideoView mVideoView;
    private ImageView mivBig;
    private ImageView mivPlay;

    /**
     * Progress views of the playing row; PlayOnToutch reads mPbView's progress before it allows a
     * pause or resume by tapping the video.
     */
    private VideoProgress mPb;
    private VideoProgressText mPbView;

    /**
     * Set only by the four-argument constructor. When isUserDinamic is true and dinamicUserId is
     * 0, setAddressView names the current user and setFocusView shows the collect time.
     */
    private boolean isUserDinamic;
    private int dinamicUserId;

    /**
     * List position of the row whose video was last started, or -1 when no row is playing. It is
     * compared against row positions in the click and touch handlers and in setVideoImage.
     */
    private int currentIndex = -1;
    private boolean isPaused = false;
    private boolean isPlaying = false;
    InputFaceAddStoryDialog lcd;

    /**
     * Returns the playing row's position, or -1 after a stop, a completion or a failed start.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Changes only the flag; the video view, currentIndex and isPaused are left as they are, and
     * onPrepared only starts playback while this flag is true.
     */
    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    /**
     * showLog writes timing output only while isLog is true; currentTime holds the timestamp of
     * the previous showLog call, so each entry measures the gap since the last one.
     */
    private boolean isLog = false;
    long currentTime = 0;

    /**
     * While true, getCount reports 0 so the list draws no rows, but the list reference is kept;
     * setData clears it again.
     */
    private boolean isClearData = false;
    /**
     * Nickname shown in the recommendation line; setAddressView gives it precedence over every
     * other source when it is non-empty and the row's author differs from dinamicUserId.
     */
    private String LinkUser;

    /**
     * Delegates with isHome false, so story rows show their timestamp.
     */
    public MyStoryAdapter(Activity activity, List<HomeLog> list) {
        this(activity, list, false);
    }

    /**
     * Width is screen width minus a 24dp margin; for example, on a screen 1080 pixels wide where
     * 24dp is 72 pixels, width is 1008. The StoryOnClick helper is created once and shared by
     * every click listener this adapter creates.
     */
    public MyStoryAdapter(Activity activity, List<HomeLog> list, boolean isHome) {
        this.appActivity = (AppActivity) activity;
        this.list = list;
        this.isHome = isHome;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.width = dm.widthPixels - DisplayUtil.dip2px(activity, 24);
        this.click = new StoryOnClick(appActivity);
    }

    /**
     * Leaves isHome false and uses the full screen width with no margin, so media on these screens
     * is wider than in the other constructors.
     */
    public MyStoryAdapter(Activity activity, List<HomeLog> list, boolean isUserDinamic, int dinamicUserId) {
        this.appActivity = (AppActivity) activity;
        this.list = list;
        this.isUserDinamic = isUserDinamic;
        this.dinamicUserId = dinamicUserId;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.width = dm.widthPixels;
        this.click = new StoryOnClick(appActivity);
    }

    /**
     * Replaces the list reference and clears the clear flag, so getCount reports the new size
     * before notifyDataSetChanged redraws.
     */
    public void setData(List<HomeLog> list) {
        isClearData = false;
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * The banner check runs first and ignores flags: the entry at position 2 with a non-null id is
     * a Banner even when its flags are 2. For other rows, flags 2 chooses between the two article
     * styles by whether identity is set, and any other flags value gives the full story card.
     * Example: position 5 with flags 2 and a null identity gives Article (0).
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 2 && list.get(position).getId() != null) {
            return Banner;
        }
        if (list.get(position).getFlags() == 2) {
            if (list.get(position).getIdentity() != null) {
                return OfficialArticle;
            } else {
                return Article;
            }
        } else {
            return AllView;
        }
    }

    /**
     * Must be at least one more than the largest type code (3), or ListView's recycler can fail
     * when it indexes by type.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * Returns 0 when the list is null or after clearData, so getView is not called with a position
     * into a hidden list.
     */
    @Override
    public int getCount() {
        return list != null && !isClearData ? list.size() : 0;
    }

    /**
     * Returns null only when the list itself is null; an out-of-range position throws from
     * List.get.
     */
    @Override
    public HomeLog getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    /**
     * Prints the given tag with the milliseconds since the previous call, then resets the clock,
     * so a series of calls inside one bind shows how long each step took.
     */
    private void showLog(String tag) {
        if (isLog) {
            Log.e(getClass().getCanonicalName(), tag + " 耗时：" + (System.currentTimeMillis() - currentTime));
            currentTime = System.currentTimeMillis();
        }
    }

    /**
     * The id is the position itself, so ids are not stable across setData or inserts.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each branch reuses convertView by casting its tag back to HolderView. This is safe because
     * ListView only hands back a recycled view of the same type as getItemViewType reports for the
     * position. Binding runs on every call, for both new and recycled rows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView hv = null;
        View view = null;
        // The type is computed before the item; getItem returns null only when the list is null,
        // and getCount already keeps getView from running in that case.
        int type = getItemViewType(position);
        HomeLog homeLog = getItem(position);
        switch (type) {
            case Article:
                if (convertView == null) {
                    hv = new HolderView();
                    view = LayoutInflater.from(appActivity).inflate(R.layout.lv_community_item, parent, false);
                    initArticleView(view, hv, homeLog);
                    view.setTag(hv);
                } else {
                    view = convertView;
                    hv = (HolderView) view.getTag();
                }
                // Article rows bind content first, then attach fresh listeners so the channel
                // label and avatar report this row's position.
                setAriView(position, homeLog, hv);
                bindListener(position, hv.channel_name, hv.iv_user_icon);
                break;
            case AllView:
                view = convertView;
                if (view == null) {
                    hv = new HolderView();
                    view = LayoutInflater.from(appActivity).inflate(R.layout.home_newstory_essay_item2, parent, false);
                    initView(view, hv, homeLog);
                    view.setTag(hv);
                } else {
                    hv = (HolderView) view.getTag();
                }
                // Listeners are attached before binding. setImageOrPlay also hides the image strip
                // and returns whether the media frame took the row; setImageListView uses that
                // result to decide whether the strip is drawn, so the two calls must stay in this
                // order.
                bindListener(position, hv);
                boolean hasImageThree = setImageOrPlay(position, hv, homeLog);
                setFocusView(hv, homeLog);
                setBottomView(hv, homeLog);
                setCentent(hv, homeLog, position);
                setImageListView(position, hv, homeLog, hasImageThree);
                setAddressView(hv, homeLog);
                setOtherView(hv, homeLog);
                setCommentView(hv, homeLog);
                break;
            case OfficialArticle:
                if (convertView == null) {
                    hv = new HolderView();
                    view = LayoutInflater.from(appActivity).inflate(R.layout.lv_off_community_item, parent, false);
                    initOfficialArticleView(view, hv, homeLog);
                    view.setTag(hv);
                } else {
                    view = convertView;
                    hv = (HolderView) view.getTag();
                }
                // Official article rows attach no click listeners here.
                setOfficialArticle(position, homeLog, hv);
                break;
            case Banner:
                if (convertView == null) {
                    hv = new HolderView();
                    view = LayoutInflater.from(appActivity).inflate(R.layout.pet_banner_item, parent, false);
                    initActivityView(view, hv);
                    view.setTag(hv);
                } else {
                    view = convertView;
                    hv = (HolderView) view.getTag();
                }
                setBannerView(position, homeLog, hv);
                break;
            // getItemViewType only returns the four handled codes, so this branch returns the
            // recycled view unchanged and is not reached by valid positions.
            default:
                view = convertView;
                break;
        }
        return view;
    }

    /**
     * Height follows the entry's scale factor, truncated to int; for example, width 1008 and scale
     * 0.4 give a height of 403 pixels. Layout params are edited in place on the cached image view.
     */
    private void setBannerView(int position, HomeLog homeLog, HolderView hv) {
        hv.iv_banner.getLayoutParams().width = width;
        hv.iv_banner.getLayoutParams().height = (int) (width * homeLog.getScale());
        ImageUtil.getInstance().getImage(appActivity, homeLog.getImage(), hv.iv_banner);
    }

    /**
     * Sizes the card to the adapter width with a fixed 200dp image, then shows title, bites and
     * content, hiding each when empty so a recycled row shows none of the previous entry's text.
     */
    private void setOfficialArticle(int position, HomeLog homeLog, HolderView hv) {
        hv.ll.getLayoutParams().width = width;
        hv.iv_image.getLayoutParams().width = width;
        hv.iv_image.getLayoutParams().height = DisplayUtil.dip2px(appActivity, 200);

        if (homeLog != null) {
            if (!StringUtil.isEmpty(homeLog.getTitle())) {
                hv.tv_centent.setVisibility(View.VISIBLE);
                hv.tv_centent.setText(homeLog.getTitle());
            } else {
                hv.tv_centent.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(homeLog.getBites())) {
                hv.tv_desc.setVisibility(View.VISIBLE);
                hv.tv_desc.setText(homeLog.getBites());
            } else {
                hv.tv_desc.setVisibility(View.GONE);
            }
            //extend  添加摘要
            if (!TextUtils.isEmpty(homeLog.getContent())) {
                hv.tv_subtitle.setVisibility(View.VISIBLE);
                hv.tv_subtitle.setText(homeLog.getContent());
            } else {
                hv.tv_subtitle.setVisibility(View.GONE);
            }

            // Uses the first photo's original URL; otherwise it falls back to the default drawable
            // so a recycled row never keeps the previous entry's picture.
            if (homeLog.getPhotos() != null && homeLog.getPhotos().size() > 0) {
                ImageUtil.getInstance().getImage(appActivity, homeLog.getPhotos().get(0).getOriginal(),
                        hv.iv_image);
            } else {
                hv.iv_image.setImageResource(R.drawable.bg_default_image);
            }
            // The tag container is hidden when the tag is empty and its text is only set when it
            // is shown.
            if (TextUtils.isEmpty(homeLog.getTag())) {
                hv.rl_tag.setVisibility(View.GONE);
            } else {
                hv.rl_tag.setVisibility(View.VISIBLE);
                hv.tv_tag.setText(homeLog.getTag());
            }
        }
    }

    /**
     * Binds the plain article card in the same way as the official one, and also binds the channel
     * label, the author avatar and the author name.
     */
    private void setAriView(int position, HomeLog homeLog, HolderView hv) {
        hv.iv_image.getLayoutParams().width = width;
        hv.ll.getLayoutParams().width = width;

        hv.iv_image.getLayoutParams().width = width;
        hv.iv_image.getLayoutParams().height = DisplayUtil.dip2px(appActivity, 200);

        if (homeLog != null) {
            if (!StringUtil.isEmpty(homeLog.getTitle())) {
                hv.tv_centent.setVisibility(View.VISIBLE);
                hv.tv_centent.setText(homeLog.getTitle());
            } else {
                hv.tv_centent.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(homeLog.getBites())) {
                hv.tv_desc.setVisibility(View.VISIBLE);
                hv.tv_desc.setText(homeLog.getBites());
            } else {
                hv.tv_desc.setVisibility(View.GONE);
            }
            //extend  添加摘要
            if (!TextUtils.isEmpty(homeLog.getContent())) {
                hv.tv_subtitle.setVisibility(View.VISIBLE);
                hv.tv_subtitle.setText(homeLog.getContent());
            } else {
                hv.tv_subtitle.setVisibility(View.GONE);
            }
            //添加分类
            if (homeLog.getChannelList() != null && homeLog.getChannelList().size() > 0) {
                hv.channel_name.setText(homeLog.getChannelList().get(0).getTitle());
                hv.channel_name.setVisibility(View.VISIBLE);
            } else {
                hv.channel_name.setVisibility(View.INVISIBLE);
            }
            if (homeLog.getPhotos() != null && homeLog.getPhotos().size() > 0) {
                ImageUtil.getInstance().getImage(appActivity, homeLog.getPhotos().get(0).getOriginal(),
                        hv.iv_image);
            } else {
                hv.iv_image.setImageResource(R.drawable.bg_default_image);
            }
            //extend 添加用户头像
            if (!TextUtils.isEmpty(homeLog.getFace())) {
                ImageUtil.getInstance().getFaceCircleImage(appActivity, homeLog.getFace(), hv.iv_user_icon);
            } else {
                hv.iv_user_icon.setImageResource(R.drawable.icon_people_head);
            }
            // extend 添加用户描述
            if (!TextUtils.isEmpty(homeLog.getUname())) {
                hv.user_desc.setVisibility(View.VISIBLE);
                hv.user_desc.setText(homeLog.getUname());
            } else {
                hv.user_desc.setVisibility(View.GONE);
            }

            // The tag text is set after the visibility check, even when it is empty, so a hidden
            // container never holds the previous row's tag.
            if (TextUtils.isEmpty(homeLog.getTag())) {
                hv.rl_tag.setVisibility(View.GONE);
            } else {
                hv.rl_tag.setVisibility(View.VISIBLE);
            }
            hv.tv_tag.setText(homeLog.getTag());
        }
    }

    /**
     * Creates a new ChildCheck for each view on every bind, so recycled views always report the
     * position they now show.
     */
    private void bindListener(int position, View... views) {
        for (View v : views) {
            v.setOnClickListener(new ChildCheck(position));
        }
    }

    /**
     * Each ll_commentN holds two TextViews: child 0 gets the commenter name followed by a colon,
     * and child 1 gets the content. Only as many comment rows as there are comments (up to three)
     * are made visible, and the rest are hidden so recycled rows drop old comments.
     */
    private void setCommentView(HolderView hv, HomeLog homeLog) {
        if (homeLog.getCommentList() == null || homeLog.getCommentList().size() == 0) {
            hv.tv_all_comment.setVisibility(View.GONE);
            hv.ll_comment1.setVisibility(View.GONE);
            hv.ll_comment2.setVisibility(View.GONE);
            hv.ll_comment3.setVisibility(View.GONE);
        } else if (homeLog.getCommentList().size() == 1) {
            // One comment fills only the first row; both the name and the content go through the
            // application's smiley converter before they are shown.
            hv.tv_all_comment.setVisibility(View.GONE);
            hv.ll_comment1.setVisibility(View.VISIBLE);
            hv.ll_comment2.setVisibility(View.GONE);
            hv.ll_comment3.setVisibility(View.GONE);
            ((TextView) hv.ll_comment1.getChildAt(0)).setText(TextUtils.concat(VelviVanApplication.getInstance().su.getSmiledText(appActivity, homeLog.getCommentList().get(0).getUname()), ":"));
            ((TextView) hv.ll_comment1.getChildAt(1)).setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, homeLog.getCommentList().get(0).getContent()));
        } else if (homeLog.getCommentList().size() == 2) {
            ((TextView) hv.ll_comment1.getChildAt(0)).setText(TextUtils.concat(VelviVanApplication.getInstance().su.getSmiledText(appActivity, homeLog.getCommentList().get(0).getUname()), ":"));
            ((TextView) hv.ll_comment1.getChildAt(1)).setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, homeLog.getCommentList().get(0).getContent()));
            ((TextView) hv.ll_comment2.getChildAt(0)).setText(TextUtils.concat(VelviVanApplication.getInstance().su.getSmiledText(appActivity, homeLog.getCommentList().get(1).getUname()), ":"));
            ((TextView) hv.ll_comment2.getChildAt(1)).setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, homeLog.getCommentList().get(1).getContent()));
            // Two comments fill rows one and two from list indexes 0 and 1; the third row and the
            // summary line stay hidden.
            hv.tv_all_comment.setVisibility(View.GONE);
            hv.ll_comment1.setVisibility(View.VISIBLE);
            hv.ll_comment2.setVisibility(View.VISIBLE);
            hv.ll_comment3.setVisibility(View.GONE);
        } else if (homeLog.getCommentList().size() == 3) {
            ((TextView) hv.ll_comment1.getChildAt(0)).setText(TextUtils.concat(VelviVanApplication.getInstance().su.getSmiledText(appActivity, homeLog.getCommentList().get(0).getUname()), ":"));
            ((TextView) hv.ll_comment1.getChildAt(1)).setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, homeLog.getCommentList().get(0).getContent()));
            ((TextView) hv.ll_comment2.getChildAt(0)).setText(TextUtils.concat(VelviVanApplication.getInstance().su.getSmiledText(appActivity, homeLog.getCommentList().get(1).getUname()), ":"));
            ((TextView) hv.ll_comment2.getChildAt(1)).setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, homeLog.getCommentList().get(1).getContent()));
            ((TextView) hv.ll_comment3.getChildAt(0)).setText(TextUtils.concat(VelviVanApplication.getInstance().su.getSmiledText(appActivity, homeLog.getCommentList().get(2).getUname()), ":"));
            ((TextView) hv.ll_comment3.getChildAt(1)).setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, homeLog.getCommentList().get(2).getContent()));
            // Exactly three comments fill all three rows, and the summary line stays hidden.
            hv.tv_all_comment.setVisibility(View.GONE);
            hv.ll_comment1.setVisibility(View.VISIBLE);
            hv.ll_comment2.setVisibility(View.VISIBLE);
            hv.ll_comment3.setVisibility(View.VISIBLE);
        } else {
            ((TextView) hv.ll_comment1.getChildAt(0)).setText(homeLog.getCommentList().get(0).getUname() + ":");
            ((TextView) hv.ll_comment1.getChildAt(1)).setText(homeLog.getCommentList().get(0).getContent());
            ((TextView) hv.ll_comment2.getChildAt(0)).setText(homeLog.getCommentList().get(1).getUname() + ":");
            ((TextView) hv.ll_comment2.getChildAt(1)).setText(homeLog.getCommentList().get(1).getContent());
            // Four or more comments show only the first two rows and a summary line with the
            // total. For example, a list of 5 comments shows entries 0 and 1, and the summary text
            // contains 5.
            hv.tv_all_comment.setVisibility(View.VISIBLE);
            hv.tv_all_comment.setText("查看全部" + homeLog.getCommentList().size() + "条评论");
            hv.ll_comment1.setVisibility(View.VISIBLE);
            hv.ll_comment2.setVisibility(View.VISIBLE);
            hv.ll_comment3.setVisibility(View.GONE);
        }
    }


    /**
     * Binds the author name, the address or link line, the family-type badge and the circular
     * avatar, logging the timing between steps.
     */
    private void setOtherView(HolderView viewHold, HomeLog homeLog) {
        showLog("setOtherView set setFocusViewDrawable");
        viewHold.tvName.setText(homeLog.getUname());
        // An address takes precedence over a chain URL. With only a chain URL the line becomes a
        // yellow detail prompt with a link icon, and with neither the line is hidden.
        if (StringUtil.isEmpty(homeLog.getAddress())) {
            if (!StringUtil.isEmpty(homeLog.getChainUrl())) {
                viewHold.tvFosterLink.setTextColor(appActivity.getResources().getColor(R.color.yellow));
                Drawable drawable = appActivity.getResources().getDrawable(R.drawable.icon_contact_chaining);
                // setCompoundDrawables only draws a drawable whose bounds are set, so the bounds
                // are taken from its intrinsic size first; the 5 is padding in pixels.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                viewHold.tvFosterLink.setCompoundDrawablePadding(5);
                viewHold.tvFosterLink.setCompoundDrawables(drawable, null, null, null);
                viewHold.tvFosterLink.setVisibility(View.VISIBLE);
                viewHold.tvFosterLink.setText(R.string.check_detail);
            } else {
                viewHold.tvFosterLink.setVisibility(View.GONE);
            }
        } else {
            viewHold.tvFosterLink.setText(homeLog.getAddress());
            // Clears any link icon a recycled row may still carry from an entry that had only a
            // chain URL.
            viewHold.tvFosterLink.setCompoundDrawables(null, null, null, null);
            viewHold.tvFosterLink.setTextColor(appActivity.getResources().getColor(R.color.blue));
            viewHold.tvFosterLink.setVisibility(View.VISIBLE);
        }
        showLog("setOtherView getUregionid");
        // uType above 1 gets the yellow border background and any other value gets the blue one;
        // the badge text comes from StringUtil.fromFamilyTypeToString for the same uType.
        if(homeLog.getuType()>1) {
            viewHold.tvDes.setBackgroundResource(R.drawable.bg_border_radius_yellow);
        }else{
            viewHold.tvDes.setBackgroundResource(R.drawable.bg_border_radius_blue);
        }
        showLog("setOtherView getuType");
        viewHold.tvDes.setText(StringUtil.fromFamilyTypeToString(homeLog.getuType()));
        showLog("setOtherView tvDes");
        ImageUtil.getInstance().getFaceCircleImage(appActivity, homeLog.getFace(), viewHold.ivUser);
        showLog("setOtherView getFace");
    }

    /**
     * Fills the line under the author name from the first source that applies, each ending in
     * return: the LinkUser nickname, the current user's own nickname on a collection screen, up to
     * two collecting users, the province and city, a region name looked up by id, and finally a
     * placeholder string.
     */
    private void setAddressView(HolderView viewHold, HomeLog homeLog) {
        viewHold.tvFrom.setVisibility(View.VISIBLE);
        if (!StringUtil.isEmpty(LinkUser) && dinamicUserId != homeLog.getUserId()) {
            StringBuilder sb = new StringBuilder();
            sb.append("来自").append(LinkUser).append("的推荐");

            SpannableString styledText = new SpannableString(sb);
            // The colored span starts at index 2, just after the two-character prefix, and ends
            // where the suffix begins, so only the name is yellow. A three-character nickname
            // gives a span from 2 to 5.
            styledText.setSpan(new ForegroundColorSpan(appActivity.getResources().getColor(R.color.yellow)), 2, sb.indexOf("的推荐"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHold.tvFrom.setText(styledText);
            return;
        }
        if (isUserDinamic && dinamicUserId == 0) {
            StringBuilder sb = new StringBuilder();
            // Applies when isUserDinamic is true and dinamicUserId is 0; the name comes from the
            // host activity's user instance.
            sb.append("来自").append(appActivity.getUserInstance().getUserInfo().getNickName() + "").append("的推荐");
            SpannableString styledText = new SpannableString(sb);
            styledText.setSpan(new ForegroundColorSpan(appActivity.getResources().getColor(R.color.yellow)), 2, sb.indexOf("的推荐"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHold.tvFrom.setText(styledText);
            return;
        }
        if (homeLog.getCollectUserList() != null && homeLog.getCollectUserList().size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("来自");
            // Appends the first nickname and a space, then the second nickname, and stops. Users
            // A, B and C therefore produce the prefix, then "A B", then the suffix.
            for (int i = 0; i < homeLog.getCollectUserList().size(); i++) {
                if (i >= 1) {
                    sb.append(homeLog.getCollectUserList().get(i).getNickName());
                    break;
                }
                sb.append(homeLog.getCollectUserList().get(i).getNickName()).append(" ");
            }
            sb.append("的推荐");
            SpannableString styledText = new SpannableString(sb);
            styledText.setSpan(new ForegroundColorSpan(appActivity.getResources().getColor(R.color.yellow)), 2, sb.indexOf("的推荐"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHold.tvFrom.setText(styledText);
            return;
        }
        // Each missing part becomes an empty string and the province and city are joined by one
        // space; area only counts toward entering this branch.
        if (!StringUtil.isEmpty(homeLog.getProvince()) || !StringUtil.isEmpty(homeLog.getCity()) || !StringUtil.isEmpty(homeLog.getArea())) {
            viewHold.tvFrom.setText((!StringUtil.isEmpty(homeLog.getProvince()) ? homeLog.getProvince() : "") + " " + (!StringUtil.isEmpty(homeLog.getCity()) ? homeLog.getCity() : ""));
            return;
        }
        // Only a positive region id is looked up, through RegionModelUtil with the id passed as a
        // string; anything else shows the address_null resource.
        if (!StringUtil.isEmpty(homeLog.getUregionid()) && homeLog.getUregionid() > 0) {
            viewHold.tvFrom.setText(RegionModelUtil.getInstance().getStoryRegionName(appActivity, homeLog.getUregionid() + ""));
        } else {
            viewHold.tvFrom.setText(R.string.address_null);
        }
    }

    /**
     * Caches child views for all four layouts. Each init method fills only the fields of its own
     * layout and the rest stay null, so a setter may only touch fields that its row type's init
     * method assigned.
     */
    static class HolderView {
        ImageView iv_banner;

        //图文1
        LinearLayout ll;
        ImageView iv_image;
        FaceImageView iv_user_icon;
        TextView channel_name;
        TextView user_desc;

        //图文2
        TextView tv_centent, tv_desc, tv_subtitle, tv_tag;


        //comment
        public TextView tv_comment;
        public LinearLayout ll_comment1;
        public LinearLayout ll_comment2;
        public LinearLayout ll_comment3;
        public TextView tv_all_comment;
        private TextView tvName;
        private TextView tvDes;
        private TextView tvFrom;
        private TextView tvToFocus;
        private TextView tvFosterLink;
        private TextView tvTime;
        private TextView tvCentent;
        private TextView tvPraise;
        private TextView tvShare;
        private TextView tvComment;

        private LinearLayout llToFocus;
        public LinearLayout llChannel;
        private LinearLayout llTopic;

        private ImageView ivMore;
        private ImageView ivFocus;
        private FaceImageView ivUser;
        private ImageView ivBigImage;
        private ImageView ivBigImagePlay;
        private FrameLayout log_medio_fl;

        public ImageView ivlabelZD;//置定
        public ImageView ivlabelJH;//精华
        private LinearLayout llLable;
        private FrameLayout.LayoutParams lableLP;
        private VideoProgress pb;
        private VideoProgressText pbview;
        private MyVideoView videoView;

        private TextView tvTitle;
        private TextView tvData;
        private RecyclerView grImage;
        private ImageView ivChannel;
        private TextView tvChannel;
        private NewStoryGalleryAdapter adapter;
        private View listDevide;
        private View flayout;
        RelativeLayout rl_tag;
    }

    /**
     * Banner rows need only the banner image.
     */
    private void initActivityView(View view, HolderView hv) {
        hv.iv_banner = (ImageView) view.findViewById(R.id.iv_banner);
    }

    /**
     * Looks up the plain article card views once per inflated row; the item argument is not read
     * here.
     */
    private void initArticleView(View view, HolderView hv, HomeLog item) {
        hv.ll = (LinearLayout) view.findViewById(R.id.ll);
        hv.iv_image = (ImageView) view.findViewById(R.id.iv_image);
        hv.iv_user_icon = (FaceImageView) view.findViewById(R.id.iv_user_icon);
        hv.user_desc = (TextView) view.findViewById(R.id.user_desc);

        hv.tv_centent = (TextView) view.findViewById(R.id.tv_centent);
        hv.tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        hv.tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
        hv.channel_name = (TextView) view.findViewById(R.id.channel_name);
        hv.tv_tag = (TextView) view.findViewById(R.id.tv_tag);
        hv.rl_tag = (RelativeLayout) view.findViewById(R.id.rl_tag);
    }

    /**
     * The official card has no avatar, author name or channel label, so those fields stay null for
     * this type.
     */
    private void initOfficialArticleView(View view, HolderView hv, HomeLog item) {
        hv.ll = (LinearLayout) view.findViewById(R.id.ll);
        hv.iv_image = (ImageView) view.findViewById(R.id.iv_image);

        hv.tv_centent = (TextView) view.findViewById(R.id.tv_centent);
        hv.tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        hv.tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
        hv.tv_tag = (TextView) view.findViewById(R.id.tv_tag);
        hv.rl_tag  = (RelativeLayout) view.findViewById(R.id.rl_tag);
    }


    /**
     * Looks up every story-card view once per inflated row. It also links the video view to its
     * progress text, installs a horizontal gallery adapter that shares the big image view, and
     * makes the media frame square by default.
     */
    private void initView(View v, HolderView hv, HomeLog item) {
        hv.ivUser = (FaceImageView) v.findViewById(R.id.log_iv_user);
        hv.ivBigImage = (ImageView) v.findViewById(R.id.log_iv_bigImage);
        hv.ivBigImagePlay = (ImageView) v.findViewById(R.id.log_iv_bigImage_play);
        hv.pb = (VideoProgress) v.findViewById(R.id.progressbar);
        hv.pbview = (VideoProgressText) v.findViewById(R.id.view);
        hv.tvName = (TextView) v.findViewById(R.id.log_tv_name);
        hv.tvDes = (TextView) v.findViewById(R.id.log_tv_describle);
        hv.tvTime = (TextView) v.findViewById(R.id.log_tv_timer);
        hv.tvFosterLink = (TextView) v.findViewById(R.id.log_tv_address);
        hv.tvCentent = (TextView) v.findViewById(R.id.log_tv_centent);
        hv.tvFrom = (TextView) v.findViewById(R.id.log_tv_from);
        hv.llTopic = (LinearLayout) v.findViewById(R.id.log_ll_topic);
        hv.tvPraise = (TextView) v.findViewById(R.id.log_tv_praise);
        hv.tvShare = (TextView) v.findViewById(R.id.log_tv_share);
        hv.tvComment = (TextView) v.findViewById(R.id.log_tv_comment);
        hv.ivMore = (ImageView) v.findViewById(R.id.log_iv_more);
        hv.tvToFocus = (TextView) v.findViewById(R.id.tv_to_focus);
        hv.llToFocus = (LinearLayout) v.findViewById(R.id.ll_to_focus);
        hv.ivFocus = (ImageView) v.findViewById(R.id.iv_to_focus);
        hv.log_medio_fl = (FrameLayout) v.findViewById(R.id.log_medio_fl);
        hv.videoView = (MyVideoView) v.findViewById(R.id.log_videoview);

        // Links the video view to the progress view whose getProgress PlayOnToutch checks before
        // it toggles playback.
        hv.videoView.setProgressCall(hv.pbview);

        hv.grImage = (RecyclerView) v.findViewById(R.id.log_rv_image);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(appActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hv.grImage.setLayoutManager(linearLayoutManager);
        // One gallery adapter is created per inflated row and kept in the holder; setImageListView
        // feeds it new photos on every bind.
        hv.adapter = new NewStoryGalleryAdapter(appActivity, hv.ivBigImage);
        hv.grImage.setAdapter(hv.adapter);
        // Square by default; setImageOrPlay overrides this height for each row, depending on the
        // row's flags and media.
        hv.log_medio_fl.getLayoutParams().height = width;

        hv.ivlabelZD = (ImageView) v.findViewById(R.id.iv_label_zhiding);
        hv.ivlabelJH = (ImageView) v.findViewById(R.id.iv_label_jinghua);
        hv.llLable = (LinearLayout) v.findViewById(R.id.ll_table);
        hv.tvTitle = (TextView) v.findViewById(R.id.log_tv_title);
        hv.tvData = (TextView) v.findViewById(R.id.log_tv_data);
        hv.llChannel = (LinearLayout) v.findViewById(R.id.log_ll_channel);
        hv.ivChannel = (ImageView) v.findViewById(R.id.log_iv_channel);
        hv.tvChannel = (TextView) v.findViewById(R.id.log_tv_channel);

        hv.listDevide = v.findViewById(R.id.lv_devideline);
        hv.ll_comment1 = (LinearLayout) v.findViewById(R.id.ll_comment1);
        hv.ll_comment2 = (LinearLayout) v.findViewById(R.id.ll_comment2);
        hv.ll_comment3 = (LinearLayout) v.findViewById(R.id.ll_comment3);
        hv.tv_all_comment = (TextView) v.findViewById(R.id.tv_all_comment);
        hv.tv_comment = (TextView) v.findViewById(R.id.tv_comment);
    }


    /**
     * Reattaches every story-card listener on each bind so each listener holds the row's current
     * position after recycling.
     */
    private void bindListener(int position, HolderView hv) {
        hv.ivBigImagePlay.setOnClickListener(new OnCheckPlayVideo(hv, position));
        // The touch listener toggles pause and resume only while this position is the playing one.
        hv.videoView.setOnTouchListener(new PlayOnToutch(position, hv.ivBigImagePlay));

        hv.tvPraise.setOnClickListener(new ChildCheck(position));
        hv.tvComment.setOnClickListener(new ChildCheck(position));
        hv.tvShare.setOnClickListener(new ChildCheck(position));
        hv.ivMore.setOnClickListener(new ChildCheck(position));
        hv.tvToFocus.setOnClickListener(new ChildCheck(position));
        hv.ivFocus.setOnClickListener(new ChildCheck(position));
        hv.tvFosterLink.setOnClickListener(new ChildCheck(position));
        hv.ivUser.setOnClickListener(new ChildCheck(position));
        hv.llChannel.setOnClickListener(new ChildCheck(position));
        hv.tv_comment.setOnClickListener(new ChildCheck(position));

        // Gallery thumbnail taps open the entry's detail screen. getItem is called at tap time, so
        // it reads whatever entry is at this position then. Flags 2 opens the article detail, and
        // anything else opens the log detail with -1 for both trailing arguments.
        if (hv.grImage.getAdapter() != null) {
            ((NewStoryGalleryAdapter) hv.grImage.getAdapter()).setOnChildView(new NewImageChildOnChickView() {
                @Override
                public void onChick(View view, View viewPosition, int position_inView, int position_inadapter) {
                    HomeLog homeLog = getItem(position);
                    if (homeLog.getFlags() == 2) {
                        ActNavigator.getInstance().gotoArticleDetailAct(appActivity, homeLog.getDairyId());
                    } else {
                        ActNavigator.getInstance().goToLogDetail221Act(appActivity, appActivity.getClass().getName(), homeLog.getUserId(), homeLog.getDairyId(), -1, -1);
                    }
                }
            });
        }
    }

    /**
     * Returns true when the media frame shows this row's picture or video, which suppresses the
     * thumbnail strip. For flags 2 it shows the recommend cover or first photo and returns false
     * only when there is neither. For other flags, exactly one photo wins over video, and with no
     * single photo and no media the frame is hidden and false is returned.
     */
    private boolean setImageOrPlay(int position, HolderView hv, HomeLog homeLog) {
        // Hidden first so a recycled row never keeps an old strip; setImageListView shows it again
        // only when this method returns false and there are two or more photos.
        hv.grImage.setVisibility(View.GONE);

        if (homeLog.getFlags() == 2) {
            if (setLongEssayImage(hv, homeLog)) return false;
        } else {
            if (homeLog.getFlags() == 0) {
                // Flags 0 gets a 200dp frame for a single photo, and other flags keep the frame
                // square; setVideoImage resets the height to square for video regardless.
                hv.log_medio_fl.getLayoutParams().height = DisplayUtil.dip2px(appActivity, 200);
            } else {
                hv.log_medio_fl.getLayoutParams().height = width;
            }
            //图片
            if (homeLog != null && (homeLog.getPhotos() != null && homeLog.getPhotos().size() == 1)) {
                setStoryImages(position, hv);
            } else if (homeLog != null && (homeLog.getMediaList() != null && homeLog.getMediaList().size() > 0)) {
                setVideoImage(position, hv);
            } else {
                hv.log_medio_fl.setVisibility(View.GONE);
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the video cover with the play button. Selecting the button marks this row as a video
     * row, which PlayVideo checks before it restores the button on teardown.
     */
    private void setVideoImage(int position, HolderView hv) {
        hv.log_medio_fl.getLayoutParams().height = width;
        hv.ivBigImagePlay.setVisibility(View.GONE);
        hv.log_medio_fl.setVisibility(View.VISIBLE);
        hv.ivBigImage.setVisibility(View.VISIBLE);
        hv.ivBigImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        hv.ivBigImagePlay.setVisibility(View.VISIBLE);
        hv.ivBigImagePlay.setSelected(true);
        // Glide.clear cancels any pending load into this recycled ImageView, so a slow request for
        // an earlier row cannot overwrite the new cover.
        Glide.clear(hv.ivBigImage);
        ImageUtil.getInstance().getImage(appActivity, getItem(position).getMediaList().get(0).getCover(), hv.ivBigImage);
        // If the row that is currently playing is rebound, or its view is reused for another row,
        // playback stops and all play state returns to idle (currentIndex -1), so no video keeps
        // running behind a rebound cover.
        if (isPlaying && (currentIndex == position || mVideoView == hv.videoView) && mVideoView != null) {
            mVideoView.setVisibility(View.GONE);
            mVideoView.stopPlayback();
            isPaused = false;
            mVideoView = null;
            isPlaying = false;
            currentIndex = -1;
        }
    }

    /**
     * Shows the first photo's big URL in the media frame; the play button is hidden and
     * unselected, so PlayVideo's teardown will not bring it back on this row.
     */
    private void setStoryImages(int position, HolderView hv) {
        hv.log_medio_fl.setVisibility(View.VISIBLE);
        hv.ivBigImage.setVisibility(View.VISIBLE);
        hv.ivBigImagePlay.setVisibility(View.GONE);
        hv.ivBigImagePlay.setSelected(false);
        hv.ivBigImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.clear(hv.ivBigImage);
        ImageUtil.getInstance().getImage(appActivity, getItem(position).getPhotos().get(0).getBig(), hv.ivBigImage);
    }

    /**
     * Returns true when the frame had nothing to show and was hidden, the reverse sense of
     * setImageOrPlay's result, which turns true into false. The frame is half the width high, for
     * example 504 pixels when width is 1008, and the recommend cover is preferred over the first
     * photo.
     */
    private boolean setLongEssayImage(HolderView hv, HomeLog homeLog) {
        hv.ivBigImagePlay.setVisibility(View.GONE);
        hv.log_medio_fl.getLayoutParams().height = width / 2;
        hv.ivBigImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        hv.ivBigImagePlay.setSelected(false);
        if (!StringUtil.isEmpty(homeLog.getRecommendCover())) {
            Glide.clear(hv.ivBigImage);
            ImageUtil.getInstance().getImage(appActivity, homeLog.getRecommendCover(), hv.ivBigImage);
            hv.log_medio_fl.setVisibility(View.VISIBLE);
            hv.ivBigImage.setVisibility(View.VISIBLE);
        } else if (homeLog.getPhotos() != null && homeLog.getPhotos().size() > 0) {
            hv.log_medio_fl.setVisibility(View.VISIBLE);
            hv.ivBigImage.setVisibility(View.VISIBLE);
            ImageUtil.getInstance().getImage(appActivity, homeLog.getPhotos().get(0).getBig(), hv.ivBigImage);
        } else {
            hv.log_medio_fl.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    //停止当前正在播放的视频
    public void stopVideo() {
        // Does nothing unless a video is marked playing and a view is held. It restores the
        // playing row's cover and play button but keeps mVideoView set, so a later PlayVideo stops
        // that same view again before it starts a new one.
        if (isPlaying && mVideoView != null) {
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

    /**
     * Handles taps on a row's play button. A tap on the playing row toggles pause and resume, and
     * a tap on a row that is not playing, or on the current row after it stopped, starts playback
     * through PlayVideo.
     */
    class OnCheckPlayVideo implements View.OnClickListener {
        private final int position;
        private final HolderView hv;

        public OnCheckPlayVideo(HolderView hv, int position) {
            this.hv = hv;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (currentIndex == position) {//如果点击到的视频控件和我将要播放的视频地址一样,首先判断是否播放
                // A matching currentIndex with isPlaying false happens when setIsPlaying(false)
                // was called without clearing the index, so playback is started again.
                if (isPlaying) {
                    if (!isPaused) { //暂停
                        if (mVideoView != null) {
                            mVideoView.pause();
                            isPaused = true;
                            hv.ivBigImagePlay.setVisibility(View.VISIBLE);
                            Log.e("HomeNewStoryAdapter:", "实现   暂停   播放");
                        }
                    } else { //恢复播发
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
            } else { //如果不一样,那么就让我要播的视频正常播放
                PlayVideo(hv, position);
                Log.e("HomeNewStoryAdapter:", "实现刚开始播放 或者  播放另外一个视频");
            }
        }
    }

    /**
     * Stops and hides any video still held, and restores its cover. The play button is restored
     * only if it was selected, which marks a video row. The method then claims this row's views as
     * the shared m-fields, sizes the video square, sets the path, and marks the row playing so
     * onPrepared can start it.
     */
    private void PlayVideo(HolderView hv, int position) {
        if (mVideoView != null) {  //如果不为空，说明曾经播放过视频
            mVideoView.stopPlayback(); //然后要把这个正在播放的视频停掉
            mivBig.setVisibility(View.VISIBLE);
            if (mivPlay.isSelected())
                mivPlay.setVisibility(View.VISIBLE);
            mVideoView.setVisibility(View.GONE);//隐藏这个正在播放的视频
            mVideoView = null;//然后设置为空

        }
        // currentIndex is set before the path. If setVideoPath throws, the row gets its cover and
        // play button back, currentIndex returns to -1, and isPlaying and isPaused stay unchanged.
        currentIndex = position;//设置点击到的视频地址
        hv.ivBigImagePlay.setVisibility(View.GONE);
        hv.ivBigImage.setVisibility(View.GONE);

        // The height equals the width, so the video area is square; the minimum width is pinned to
        // the same value.
        mVideoView = hv.videoView;
        mVideoView.getLayoutParams().width = width;  //设置mvideoview的大小以及最小值
        mVideoView.getLayoutParams().height = width * 1;
        int ww = mVideoView.getLayoutParams().width;
        mVideoView.setMinimumWidth(ww);

        // The cover and play button are remembered so a later teardown can restore them even after
        // this holder has been rebound to another entry.
        mivBig = hv.ivBigImage;
        mivPlay = hv.ivBigImagePlay;

        mPb = hv.pb;
        mPbView = hv.pbview;
        mVideoView.setVisibility(View.VISIBLE);
        hv.pb.setVisibility(View.VISIBLE);
        // Replaces the touch listener installed at bind time so it carries this playback's
        // position and play button.
        mVideoView.setOnTouchListener(new PlayOnToutch(position, hv.ivBigImagePlay));
        try {
            mVideoView.setVideoPath(getItem(position).getMediaList().get(0).getMedia()); //首先设置这个视频控件播放视频的地址
        } catch (Exception e) {
            e.printStackTrace();
            currentIndex = -1;
            mVideoView.setVisibility(View.GONE);
            hv.pb.setVisibility(View.GONE);
            hv.ivBigImage.setVisibility(View.VISIBLE);
            hv.ivBigImagePlay.setVisibility(View.VISIBLE);
            return;
        }
        // The flags are set only after the path was accepted, so a failed start leaves the
        // previous isPlaying and isPaused values in place.
        isPaused = false;
        isPlaying = true;
        // On completion the shared state returns to idle and mVideoView is released. The cover and
        // play button come from the captured holder rather than the m-fields, and the null guard
        // skips the reset when a rebind has already cleared mVideoView.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {  //视频播放监听，视频播放完毕后将isPlaying、isPaused置为false
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mVideoView != null) {
                    mVideoView.stopPlayback();
                    mVideoView.seekTo(0);
                    currentIndex = -1;  //播放完毕后，将视频停掉后，播放状态为false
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
        // Preparing is asynchronous, so start is gated on isPlaying: a stop that runs before the
        // video is ready leaves it unstarted. The progress indicator is hidden once playback
        // begins.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (isPlaying){  //如果是准备播放状态，那么就播放视频
                    mVideoView.start(); 
                    hv.pb.setVisibility(View.GONE);
                }
            }
        });
        
    }

    /**
     * Consumes ACTION_DOWN on the playing row's video view and returns false for every other row
     * or action. Pause and resume only toggle once mPbView reports progress above 99. A hidden
     * play button means the video is running, so the tap pauses it and shows the button; otherwise
     * the tap resumes it and hides the button.
     */
    class PlayOnToutch implements View.OnTouchListener {

        int position;
        private final ImageView play;

        public PlayOnToutch(int i, ImageView ivBigImagePlay) {
            this.position = i;
            this.play = ivBigImagePlay;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN && position == currentIndex && play != null) {
                if (mPbView.getProgress() > 99) {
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
            return false;
        }

    }

    /**
     * Sets the VIP mark from identity, then shows the follow icon only on other users' posts
     * outside user-dynamic screens. Attention states 1 and 3 both show the followed icon. It then
     * binds the channel and the timestamp.
     */
    private void setFocusView(HolderView hv, HomeLog homeLog) {
        if (!StringUtil.isEmpty(homeLog.getIdentity())) {
            hv.ivUser.setVip(true);
        } else {
            hv.ivUser.setVip(false);
        }
        // The separate follow container is hidden for every row; only the icon form is used.
        hv.llToFocus.setVisibility(View.GONE);
        // userId is turned into a string so it can be compared with the id UserManage returns.
        if (isUserDinamic || ("" + homeLog.getUserId()).equals(UserManage.getInstance().getUserId())) {
            hv.ivFocus.setVisibility(View.INVISIBLE);
        } else {
            hv.ivFocus.setVisibility(View.VISIBLE);
            if (homeLog.getAttentionState() == 1) {
                hv.ivFocus.setImageResource(R.drawable.botton_found_attention_yiguanzhu);
            } else if (homeLog.getAttentionState() == 3) {
                hv.ivFocus.setImageResource(R.drawable.botton_found_attention_yiguanzhu);
            } else {
                hv.ivFocus.setImageResource(R.drawable.botton_found_attention);
            }
        }
        showLog("setOtherView getDateTime");
        setChannelView(hv, homeLog);
        // Home rows hide the time. On user-dynamic screens, dinamicUserId 0 shows the collect time
        // and an entry by another user shows stime; every other case shows the entry's own
        // dateTime, formatted by fromDateCompareToString.
        if (isHome) {
            hv.tvTime.setVisibility(View.GONE);
        } else {
            if (isUserDinamic) {
                if (dinamicUserId == 0) {
                    hv.tvTime.setText(StringUtil.fromDateCompareToString(homeLog.getCollectTime()));
                } else {
                    if (dinamicUserId != homeLog.getUserId()) {
                        hv.tvTime.setText(StringUtil.fromDateCompareToString(homeLog.getStime()));
                    } else {
                        hv.tvTime.setText(StringUtil.fromDateCompareToString(homeLog.getDateTime()));
                    }
                }
            } else {
                hv.tvTime.setText(StringUtil.fromDateCompareToString(homeLog.getDateTime()));
            }
            hv.tvTime.setVisibility(View.VISIBLE);
        }
        showLog("setOtherView getDateTime");
    }

    /**
     * Without a channel the text is cleared and the icon hidden, so a recycled row does not keep
     * the previous entry's channel.
     */
    private void setChannelView(HolderView hv, HomeLog item) {
        if (item.getChannelList() != null && item.getChannelList().size() > 0) {
            hv.tvChannel.setText("" + item.getChannelList().get(0).getTitle());
            hv.ivChannel.setVisibility(View.VISIBLE);
        } else {
            hv.ivChannel.setVisibility(View.GONE);
            hv.tvChannel.setText("");
        }
    }

    /**
     * Chooses the pressed or default praise icon from isPraised and gives it bounds, which
     * setCompoundDrawables needs in order to draw it. The share label is cleared and the praise
     * count falls back to a default string when it is empty.
     */
    private void setBottomView(HolderView hv, HomeLog item) {
        Drawable drawable = null;
        if (item.getIsPraised() > 0) {
            drawable = appActivity.getResources().getDrawable(R.drawable.icon_praise_press);
        } else {
            drawable = appActivity.getResources().getDrawable(R.drawable.icon_praise_default);
        }

        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        hv.tvPraise.setCompoundDrawables(drawable, null, null, null);
        hv.tvShare.setText("");
        hv.tvPraise.setText((StringUtil.isEmpty(item.getPraiseCount()) ? appActivity.getString(R.string.praise_default_num) : item.getPraiseCount() + ""));

    }

    private void setCentent(HolderView hv, HomeLog item, final int position) {

        // Inside this block each label's visibility follows its own flag; the block runs only when
        // at least one of the two flags is positive.
        if (item.getIsChoiceness() > 0 || item.getIsTop() > 0) {
            if (item.getIsTop() > 0) {
                hv.ivlabelZD.setVisibility(View.VISIBLE);
            } else {
                hv.ivlabelZD.setVisibility(View.GONE);
            }
            if (item.getIsChoiceness() > 0) {
                hv.ivlabelJH.setVisibility(View.VISIBLE);
            } else {
                hv.ivlabelJH.setVisibility(View.GONE);
            }
        }
        // The label row is hidden for every story card.
        hv.llLable.setVisibility(View.GONE);
        // Flags 0 and 1 show story text. Without a story title the content is cut by textOmit to
        // 140 and passed through the smiley converter. With a title the text becomes "@title
        // content" with two clickable regions.
        if (item.getFlags() < 2) {
            if (StringUtil.isEmpty(item.getStoryTitle())) {
                if (StringUtil.isEmpty(item.getContent())) {
                    hv.tvCentent.setText("");
                    hv.tvCentent.setVisibility(View.GONE);
                } else {
                    String text = StringUtil.textOmit(item.getContent(), 140);
                    hv.tvCentent.setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, text));
                    hv.tvCentent.setVisibility(View.VISIBLE);
                }
                // Plain content has no clickable spans, so the movement method a previous titled
                // row may have installed is removed.
                hv.tvCentent.setMovementMethod(null);
            } else {
                hv.tvCentent.setVisibility(View.VISIBLE);
                hv.tvCentent.setMovementMethod(new ClickableMovementMethod());
                hv.tvCentent.setFocusable(false);
                hv.tvCentent.setClickable(false);
                hv.tvCentent.setLongClickable(false);
                String text = StringUtil.textOmit("@" + item.getStoryTitle() + " " + item.getContent(), 140);
                SpannableStringBuilder spanContent = new SpannableStringBuilder(text);
                // The first span runs from 0 to the title's end plus one. For title "Park" and
                // content "hi", the text "@Park hi" has the title at index 1, so the first span is
                // 0 to 6 and covers "@Park ", and the second span is 6 to 8 and covers "hi".
                spanContent.setSpan(new Clickable(1, new ClickableSpanListener(position, 1, item)),
                        0, text.indexOf(item.getStoryTitle()) + item.getStoryTitle().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanContent.setSpan(
                        new Clickable(0, new ClickableSpanListener(position, 0, item)),
                        text.indexOf(item.getStoryTitle()) + item.getStoryTitle().length() + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Smiley conversion runs on the builder after both spans are attached.
                hv.tvCentent.setText(VelviVanApplication.getInstance().su.getSmiledText(appActivity, spanContent));
            }
            hv.tvTitle.setVisibility(View.GONE);
            hv.tvData.setVisibility(View.GONE);
        } else {
            // Flags 2 and above show content, title and bites as plain text, hiding each view
            // whose value is empty.
            if (StringUtil.isEmpty(item.getContent())) {
                hv.tvCentent.setVisibility(View.GONE);
            } else {
                hv.tvCentent.setVisibility(View.VISIBLE);
                hv.tvCentent.setText(item.getContent() + "");
            }
            if (StringUtil.isEmpty(item.getTitle())) {
                hv.tvTitle.setVisibility(View.GONE);
            } else {
                hv.tvTitle.setVisibility(View.VISIBLE);
                hv.tvTitle.setText(item.getTitle() + "");
            }
            if (StringUtil.isEmpty(item.getBites())) {
                hv.tvData.setVisibility(View.GONE);
            } else {
                hv.tvData.setVisibility(View.VISIBLE);
                hv.tvData.setText(item.getBites() + "");
            }

        }
    }

    /**
     * Draws the thumbnail strip only when the media frame did not take the row. For two or three
     * photos, itemW = (width - (n-1)*6dp) / n; with width 1008, three photos and 6dp at 18 pixels,
     * that is (1008 - 36) / 3 = 324.
     */
    private void setImageListView(int position, HolderView hv, HomeLog homeLog, boolean hasImageThree) {
        if (!hasImageThree) {
            if (homeLog.getPhotos() == null || homeLog.getPhotos().size() == 0) {
                hv.grImage.setVisibility(View.GONE);
            } else if (homeLog.getPhotos().size() == 1) {
                hv.log_medio_fl.setVisibility(View.GONE);
            } else if (homeLog.getPhotos().size() < 4) {
                hv.log_medio_fl.setVisibility(View.GONE);
                int itemW = (width - DisplayUtil.dip2px(appActivity, (homeLog.getPhotos().size() - 1) * 6)) / homeLog.getPhotos().size();
                hv.grImage.getLayoutParams().height = itemW;
                hv.grImage.setVisibility(View.VISIBLE);
                hv.adapter.setData(position, homeLog.getPhotos(), itemW);
            } else {
                // Four or more photos use a three-across size minus a 16dp inset; with width 1008
                // and 12dp at 36 pixels, (1008 - 36) / 3 - 48 = 276.
                hv.log_medio_fl.setVisibility(View.GONE);
                int itemW = (width - DisplayUtil.dip2px(appActivity, 12)) / 3 - DisplayUtil.dip2px(appActivity, 16);
                hv.grImage.getLayoutParams().height = itemW;
                hv.grImage.setVisibility(View.VISIBLE);
                hv.adapter.setData(position, homeLog.getPhotos(), itemW);
            }
        }
    }

    /**
     * Click target for the spans in story text. Type 0 opens the story detail and type 1 opens the
     * foster detail. The item is captured at bind time, whereas ChildCheck looks the entry up by
     * position at click time.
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
                default:
                    break;
            }
        }
    }

    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final ClickableSpanListener mListener;
        private final int type;

        public Clickable(int type, ClickableSpanListener mListener) {
            this.mListener = mListener;
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            mListener.onClick(view);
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
            ds.setUnderlineText(false);
        }
    }

    /**
     * Dispatches a click by the clicked view's id and reads the entry at the stored position when
     * the click happens. Ids not handled here go to childChick when one is set. Several ids share
     * a handler, such as the two follow views and the two avatar views.
     */
    class ChildCheck implements View.OnClickListener {
        private int index = -1;
        private int position = -1;

        public ChildCheck(int position) {
            this.position = position;
        }

        public ChildCheck(int position, int index) {
            this.position = position;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.log_tv_praise:
                    UmengEvent(getItem(position));
                    click.onClickPraise((TextView) v, getItem(position));
                    break;
                case R.id.tv_comment:
                    // Shows the gag message when the entry's isGag is 1; in every other case this
                    // click does nothing.
                    if (list.get(position).getIsGag() == 1) {
                        appActivity.toast(appActivity.getResources().getString(R.string.comment_gag));
                    }
                    break;
                case R.id.log_tv_comment:
                    click.onClickShare(list.get(position));
                    break;
                case R.id.log_tv_share:
                    click.onClickCollect(getItem(position));
                    break;
                case R.id.log_tv_address:
                    click.onClickAddress(getItem(position));
                    break;
                case R.id.log_iv_more:
                    click.onClickMore(getItem(position));
                    break;
                case R.id.log_tv_centent:
                    click.onClickFosterDetail(getItem(position));
                    break;
                case R.id.tv_to_focus:
                case R.id.iv_to_focus:
                    // The adapter and list are passed so the follow handler can update entries and
                    // refresh the rows.
                    click.onClickFocus(MyStoryAdapter.this, list, v, getItem(position));
                    break;
                case R.id.log_ll_channel:
                    click.onClickChannelDetail(getItem(position));
                    break;
                case R.id.iv_user_icon:
                case R.id.log_iv_user:
                    ActNavigator.getInstance().goToLinkUserInfoAct(appActivity, getItem(position).getUserId(), DynamicDetailAct.class.getName());
                    break;
                case R.id.user_head:
                    ActNavigator.getInstance().goToLinkUserInfoAct(appActivity, getItem(position).getUserId(), DynamicDetailAct.class.getName());
                    break;
                case R.id.channel_name:
                    click.onClickChannelDetail(getItem(position));
                    break;
                default:
                    if (childChick != null)
                        childChick.onChick(v, position);
                    break;

            }
        }
    }

    /**
     * Registers the receiver for any click id that ChildCheck does not handle itself.
     */
    public void setChildOnChickView(ChildStoryOnChickView chick) {
        this.childChick = chick;
    }

    /**
     * Returns the adapter's own list reference, so changes made through it appear after the next
     * notifyDataSetChanged.
     */
    public List<HomeLog> getList() {
        return list;
    }

    /**
     * Hides every row without dropping the data; a later setData makes the rows visible again.
     */
    public void clearData() {
        this.isClearData = true;
        notifyDataSetChanged();
    }

    /**
     * Builds a share payload from the entry. For flags 0 and 1 the description becomes a video
     * string, or the content cut to 27 characters with CR, LF and tab removed, or an image string,
     * in that order; this replaces the address set just before. The icon is the video cover or the
     * first photo. Type 3 and the diary share URL plus dairyId complete the payload.
     */
    private void onClickShare(HomeLog homeLog) {
        if (homeLog.getFlags() < 2) {
            WebShare webShare = new WebShare();
            String des = null;
            webShare.setTitle(appActivity.getString(R.string.share_text_sharestoryname, homeLog.getUname()));
            webShare.setDescription(homeLog.getAddress());
            if (homeLog.getMediaList() != null && homeLog.getMediaList().size() > 0) {
                des = appActivity.getString(R.string.share_text_sharevideo);
                webShare.setIcon(homeLog.getMediaList().get(0).getCover());
            } else {
                if (!StringUtil.isEmpty(homeLog.getContent())) {
                    des = StringUtil.textOmit(homeLog.getContent().toString(), 27).replaceAll("\r|\n|\t", "");
                } else if (homeLog.getPhotos() != null && homeLog.getPhotos().size() > 0) {
                    des = appActivity.getString(R.string.share_text_shareimage);
                }
                if (homeLog.getPhotos() != null && homeLog.getPhotos().size() > 0) {
                    webShare.setIcon(homeLog.getPhotos().get(0).getOriginal());
                }
            }
            webShare.setType(3);
            webShare.setDrawableId(R.drawable.ic_launcher);
            webShare.setDescription(des);
            webShare.setUrl(HttpURL.getInstance().getShareDairyUrl() + homeLog.getDairyId());
            UmengApi.getInstance().share(appActivity, webShare);
        } else {
            // Article shares use the long-essay URL and the truncated content; the icon prefers
            // the recommend cover, then the first photo's original, and is otherwise an empty
            // string.
            WebShare webShare = new WebShare();
            webShare.setTitle(appActivity.getString(R.string.share_text_sharearticletoauthor, homeLog.getUname()));
            webShare.setDescription(StringUtil.textOmit(homeLog.getContent().toString(), 27).replaceAll("\r|\n|\t", ""));
            webShare.setUrl(HttpURL.getInstance().getShareLongEssayUrl() + homeLog.getDairyId());
            String icon = "";
            if (StringUtil.isEmpty(homeLog.getRecommendCover())) {
                if (homeLog.getPhotos() != null && homeLog.getPhotos().size() > 0) {
                    icon = homeLog.getPhotos().get(0).getOriginal();
                }
            } else {
                icon = homeLog.getRecommendCover();
            }
            webShare.setIcon(icon);
            UmengApi.getInstance().share(appActivity, webShare);
        }
    }


    /**
     * Rejects blank text and non-positive diary ids with a toast before any request is made, then
     * shows a progress dialog and posts the trimmed text. The success, parse-failure and
     * network-failure callbacks each close that dialog.
     */
    private void ChickComment(final TextView input, final HomeLog item) {
        CharSequence text = input.getText();
        if (StringUtil.isEmpty(text.toString().trim())) {
            appActivity.toast(R.string.content_null);
            return;
        }
        if (item.getDairyId() <= 0) {
            appActivity.toast(R.string.data_exception);
            return;
        }
        appActivity.showWaitingProgress();
        HttpRequest.getInstance().getHomeLogToComment(item.getDairyId(), -1, input.getText().toString().trim(), new ParseRequestCallBack(appActivity) {
            @Override
            public void onParesSuccess(RequestBaseParse request) {
                // The comment is recorded on the user instance under the diary id as a string
                // before the local list is updated.
                appActivity.getUserInstance().setHomeLogComment(item.getDairyId() + "", input.getText().toString().trim());
                if (item.getCommentList() == null) {
                    item.setCommentList(new ArrayList<Comment>());
                }
                Comment comment = new Comment();
                comment.setUname(appActivity.getUserInstance().getUserInfo().getNickName());
                comment.setUserId(appActivity.getUserInstance().getUserInfo().getUserId() + "");
                // The stored content is the smiley-converted input flattened back to a plain
                // string.
                comment.setContent(VelviVanApplication.getInstance().su.getSmiledText(appActivity, input.getText()).toString());
                item.setCommentCount(item.getCommentCount() + 1);
                // Inserted at index 0 so the new comment appears in the first comment row after
                // notifyDataSetChanged, together with the incremented count.
                item.getCommentList().add(0, comment);
                notifyDataSetChanged();
                appActivity.closeProgress();
            }

            @Override
            public void onParesFailure(String resultMsg) {
                appActivity.closeProgress();
            }

            @Override
            public void onNetWorkFailure(String resultMsg) {
                appActivity.closeProgress();
            }

            @Override
            public void onFailureNoData(String resultMsg) {
            }

        });
    }

    int tabNum = -1;

    public void setViewTab(int tabNum) {
        this.tabNum = tabNum;
    }

    /**
     * Reports a cancel event when the entry is already praised and a praise event otherwise.
     * ChildCheck calls it before onClickPraise, so it reads the state from before the toggle.
     */
    private void UmengEvent(HomeLog item) {
        if (item.getIsPraised() > 0) {
            UMengMobclickAgent.getInstance().event_community_recommend_list_praise_cancel(appActivity);
        } else {
            UMengMobclickAgent.getInstance().event_community_recommend_list_praise(appActivity);
        }
    }

}
