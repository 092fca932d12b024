/*
 * Feeds a PinnedSectionListView with a user's story entries grouped under date-like headers, and
 * runs inline video playback for those rows. Whenever notifyDataSetChanged runs, the HomeLog list
 * is regrouped by its day-time string into a TreeMap. It is then flattened in descending key order
 * into Item rows: one pinned section header per key, followed by that key's logs, each tagged with
 * its flags value as row type. getView picks one of four layouts by that type and binds it through
 * a shared HolderView. Play state lives in adapter fields, so PlayVideo, stopVideo, the completion
 * listener and rebinding all reset the same fields, and one row plays at a time.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.velvivan.xiaogouzaijia.ui.article.adapter.ClickableMovementMethod;
import com.velvivan.xiaogouzaijia.ui.homepage.DynamicDetailAct;
import com.velvivan.xiaogouzaijia.ui.homepage.StoryOnClick;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Comment;
import com.velvivan.xiaogouzaijia.ui.videoView.MyVideoView;
import com.velvivan.xiaogouzaijia.ui.videoView.VideoProgress;
import com.velvivan.xiaogouzaijia.ui.videoView.VideoProgressText;
import com.velvivan.xiaogouzaijia.ui.widget.PinnedSectionListView;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.InputFaceAddStoryDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.LogCommentDialog;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Callers must go through setData or notifyDataSetChanged after changing the backing list.
 * getCount and getItem read the derived items list, and that list is rebuilt only there.
 */
public class UserStoryAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private AppActivity appActivity;
    private List<HomeLog> list;
    /**
     * Usable row width in pixels, also the side of the square media frame and video. The type
     * constructor subtracts 24dp from the screen width, so 1080px at density 3 gives 1080 - 72 =
     * 1008. The user constructor keeps the full screen width.
     */
    private int width, height;
    private ChildStoryOnChickView childChick;
    private ClipboardManager mClipboard;
    private StoryOnClick click;

    private int type;
    /**
     * isUserDinamic and dinamicUserId come from the user constructor and steer setAddressView. A
     * user id of 0 on a user page labels entries as the viewer's own recommendation, and a log
     * whose userId equals dinamicUserId skips the LinkUser label.
     */
    private boolean isUserDinamic;
    private int dinamicUserId;
    /**
     * Shared playback slot. PlayVideo copies the playing row's video view, cover, play button and
     * progress views into these fields, so stopVideo, the completion listener and touch handling
     * can reach them after the holder that owned them is out of scope. They stay null until the
     * first PlayVideo call.
     */
    private MyVideoView mVideoView;
    private ImageView mivBig, mivPlay;
    private VideoProgress mPb;
    private VideoProgressText mPbView;
    // 视频播放index
    private int currentIndex = -1;
    /**
     * Meaningful only while isPlaying is true and currentIndex names the playing row.
     * OnCheckPlayVideo and PlayOnToutch flip it on pause and resume.
     */
    private boolean isPaused = false;
    /**
     * Set to true in PlayVideo before the player is prepared, so onPrepared starts playback only
     * if nothing cleared it in the meantime.
     */
    private boolean isPlaying = false;
    /**
     * Nickname of the user through whom entries were recommended. When non-empty, it labels each
     * story row whose author differs from dinamicUserId.
     */
    private String LinkUser;
    /**
     * Flattened rows actually shown by the list, with headers and log rows interleaved. The
     * positions handed to getView, the listeners and getItem index this list, not list.
     */
    private ArrayList<Item> items;
    /**
     * Maps each group key to the logs under it. As a TreeMap it keeps keys in sorted string order,
     * which inflaterItems walks in reverse.
     */
    private TreeMap<String, ArrayList<HomeLog>> groupBills;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
    /**
     * While true, getCount reports 0, so the list shows nothing even though items may still hold
     * rows. setData clears it.
     */
    private boolean isClearData=false;

    public String getLinkUser() {
        return LinkUser;
    }

    public void setLinkUser(String linkUser) {
        this.LinkUser = linkUser;
    }

    /**
     * Casts the Activity to AppActivity, so passing any other Activity throws ClassCastException.
     * The screen dimensions are read once here.
     */
    public UserStoryAdapter(Activity appActivity, List<HomeLog> list, int type) {
        this.appActivity = (AppActivity) appActivity;
        this.list = list;
        this.type = type;
        items = new ArrayList<>();
        groupBills = new TreeMap<>();
        DisplayMetrics metrics = new DisplayMetrics();
        appActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels - DisplayUtil.dip2px(appActivity, 24);
        height = metrics.heightPixels;
        mClipboard = (ClipboardManager) appActivity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        click = new StoryOnClick(this.appActivity);
    }

    /**
     * Variant for a single user's page. It keeps the full screen width and records whose entries
     * are shown, which setAddressView uses to pick the recommendation label.
     */
    public UserStoryAdapter(Activity appActivity, List<HomeLog> list, boolean isUser, int userId) {
        this.appActivity = (AppActivity) appActivity;
        this.list = list;
        this.isUserDinamic = isUser;
        this.dinamicUserId = userId;
        items = new ArrayList<>();
        groupBills = new TreeMap<>();
        DisplayMetrics metrics = new DisplayMetrics();
        appActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        mClipboard = (ClipboardManager) appActivity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        click = new StoryOnClick(this.appActivity);
    }

    public ImageView getMivBig() {
        return mivBig;
    }

    public ImageView getMivPlay() {
        return mivPlay;
    }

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
     * Delegates to the type constructor with type 1. The items and groupBills it created are then
     * replaced by fresh empty ones.
     */
    public UserStoryAdapter(Activity appActivity, List<HomeLog> list) {
        this(appActivity, list, 1);
        items = new ArrayList<>();
        groupBills = new TreeMap<>();
    }

    /**
     * Logs are bucketed by the string form of getDayTime, keeping their order inside a bucket, and
     * buckets are emitted in descending key order with a SECTION header before each. Example: logs
     * L1, L2, L3 with keys "a", "b", "a" give groupBills {a=[L1, L3], b=[L2]} and items [header b,
     * L2, header a, L1, L3]. An empty list gives empty items; a null list throws
     * NullPointerException in the loop.
     */
    public void inflaterItems() {
        items.clear();
        groupBills.clear();
        for (HomeLog log : list) {
            // Appending "" turns a null day time into the key "null" rather than failing.
            String title = log.getDayTime() + "";

            if (groupBills.containsKey(title)) {
                groupBills.get(title).add(log);
            } else {
                ArrayList<HomeLog> billArrayList = new ArrayList<>();
                billArrayList.add(log);
                groupBills.put(title, billArrayList);
            }
        }
        Set<Map.Entry<String, ArrayList<HomeLog>>> entrySet = groupBills.descendingMap().entrySet();
        for (Map.Entry<String, ArrayList<HomeLog>> entry : entrySet) {
            items.add(new Item(Item.SECTION, entry.getKey()));
            for (HomeLog log : entry.getValue()) {
                // The log's flags become the row type, which getView uses to choose a layout: 2
                // for article, 0 or 1 for story, and anything else for topic.
                items.add(new Item(log.getFlags(), log));
            }
        }
    }

    /**
     * Stores the caller's list reference and rebuilds. Later changes the caller makes to that list
     * appear only after another notifyDataSetChanged.
     */
    public void setData(List<HomeLog> logs) {
        this.isClearData=false;
        this.list = logs;
        notifyDataSetChanged();
    }

    /**
     * Regrouping runs before the base notification, so when the ListView asks again for getCount
     * and getView it already sees the new items. Any notifyDataSetChanged call, including the one
     * in the comment callback, triggers a full regroup.
     */
    @Override
    public void notifyDataSetChanged() {
        inflaterItems();
        super.notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == Item.SECTION;
    }

    /**
     * Returns 0 while clearData is in effect; otherwise returns the number of flattened rows,
     * headers included. Example: two groups holding three logs give 5.
     */
    @Override
    public int getCount() {
        return items != null && !isClearData? items.size() : 0;
    }

    @Override
    public Item getItem(int position) {
        // The returned Item is itself a HomeLog, so the binding helpers read log fields straight
        // from the row object.
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Chooses a layout by row type and reuses convertView through the HolderView kept in its tag.
     * Headers are inflated anew on each call and carry no holder, so a header row does not reuse
     * convertView. Story rows get the most work: listeners are rebound with the current position,
     * then header, media, channel, praise, text, gallery, origin label and author are set in that
     * order.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = getItem(position);
        HolderView hv;
        View view;
        // -2 is Item.SECTION. The header text is the group key kept in the Item's groupName.
        if (item.getType() == -2) {

            view = View.inflate(appActivity, R.layout.item_my_story_group_title, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_date);
            tv.setText(item.getGroupName());
        } else if (item.getType() == 2) {
            if (convertView == null) {
                hv = new HolderView();
                view = LayoutInflater.from(appActivity).inflate(
                        R.layout.item_user_article, parent, false);
                initOfficialArticleView(view, hv, item);
                view.setTag(hv);
            } else {
                view = convertView;
                hv = (HolderView) view.getTag();
            }
            setHeadView(position, item, hv);
            setOfficialArticle(position, item, hv);
        }else if(item.getType() == Item.ITEM||item.getType() == 1){
            if (convertView == null) {
                hv = new HolderView();
                view = LayoutInflater.from(appActivity).inflate(
                        R.layout.home_newstory_essay_item5, parent, false);
                initView(view, hv, item);
                view.setTag(hv);
            } else {
                view = convertView;
                hv = (HolderView) view.getTag();
            }
            bindListener(position, hv);
            setHeadView(position, item, hv);
            // show is true when a single big image, essay cover or video cover fills the media
            // frame. The photo gallery is laid out only when it is false.
            boolean show = setImageOrPlay(position, hv, item);
            setFocusView(hv, item);
            setBottomView(hv, item);
            setCentent(hv, item, position);
            setImageListView(position, hv, item, show);
            setAddressView(hv, item);
            setOtherView(hv, item);

        }else{
            // Any other flags value uses the topic layout, bound with the head line, the cover
            // image and the join count.
            if (convertView == null) {
                hv = new HolderView();
                view = LayoutInflater.from(appActivity).inflate(
                        R.layout.item_my_story_topic, parent, false);
                initTopicView(view, hv, item);
                view.setTag(hv);
            } else {
                view = convertView;
                hv = (HolderView) view.getTag();
            }
            setHeadView(position, item, hv);
            setTopicView(position, item, hv);
        }
        return view;
    }

    /**
     * Fills the date, the public or private label and the featured badge. All three initializers
     * look up tvDate, tvState and ivlabelJH, so these fields exist in every holder. isPublic 1
     * means public; any other value, 0 included, is shown as private.
     */
    private void setHeadView(int pos, HomeLog log, HolderView hv){
        hv.tvDate.setText(log.getDayTime());
        Drawable drawable;
        if (log.getIsPublic() == 1) {
            hv.tvState.setText("公开") ;
            drawable = appActivity.getResources().getDrawable(R.drawable.ico_gongkai);
        } else {
            drawable = appActivity.getResources().getDrawable(R.drawable.ico_simi);
            hv.tvState.setText("私密");
        }
        if(log.getIsChoiceness() == 1){
            hv.ivlabelJH.setVisibility(View.VISIBLE);
        }else{
            hv.ivlabelJH.setVisibility(View.GONE);
        }
        // setCompoundDrawables draws a drawable within its own bounds, so setBounds must come
        // first. The icon is fixed at 5 by 10 dp rather than its intrinsic size.
        drawable.setBounds(0, 0, DisplayUtil.dip2px(appActivity, 5), DisplayUtil.dip2px(appActivity, 10));
        hv.tvState.setCompoundDrawables(drawable, null, null, null);//只放左边
    }

    private void setTopicView(int postion, HomeLog log, HolderView hv){
        ImageUtil.getInstance().getImage(appActivity, log.getCoverPic(), hv.iv_image);
        hv.personCount.setText(log.getJoinCount());
    }

    /**
     * Sizes the article card and its 200dp-tall cover to the row width. It then shows title,
     * subtitle and content, hiding each TextView whose text is empty, so a recycled card does not
     * show text left by an earlier row.
     */
    private void setOfficialArticle(int postion, HomeLog log, HolderView hv){
        hv.contentLayout.getLayoutParams().width = width;
        hv.iv_image.getLayoutParams().width = width;
        hv.iv_image.getLayoutParams().height = DisplayUtil.dip2px(appActivity, 200);
        if(log != null){

            if(!StringUtil.isEmpty(log.getTitle())){
                hv.tv_centent.setVisibility(View.VISIBLE);
                hv.tv_centent.setText(log.getTitle());
            }else{
                hv.tv_centent.setVisibility(View.GONE);
            }
            if(!StringUtil.isEmpty(log.getSubTitle())){
                hv.tv_desc.setVisibility(View.VISIBLE);
                hv.tv_desc.setText(log.getSubTitle());
            }else{
                hv.tv_desc.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(log.getContent())){
                hv.tv_subtitle.setVisibility(View.VISIBLE);
                hv.tv_subtitle.setText(log.getContent());
            }else{
                hv.tv_subtitle.setVisibility(View.GONE);
            }
            if (hv.ivUser != null) {
                ImageUtil.getInstance().getCircleImage(appActivity, log.getFace(), hv.ivUser.getImageView(), R.drawable.icon_people_head);
            }
            if (hv.tvName != null) {
                hv.tvName.setText(log.getNickname());
            }

            ImageUtil.getInstance().getImage(appActivity, log.getCoverPic(), hv.iv_image);
        }
    }

    /**
     * Story rows take the author name from getUname, while the article card uses getNickname.
     */
    private void setOtherView(HolderView hv, HomeLog log) {
        hv.tvName.setText(log.getUname());
        ImageUtil.getInstance().getFaceCircleImage(appActivity, log.getFace(), hv.ivUser);
    }

    /**
     * 推荐来源 或 地区
     *
     * @param hv
     * @param log
     */
    private void setAddressView(HolderView hv, HomeLog log) {
        // Branches are tried in order and the first match sets the label: LinkUser's
        // recommendation, the viewer's own on a user page with id 0, up to two collecting friends,
        // then a place. In each recommendation case the yellow span runs from index 2, just after
        // 来自, up to the start of 的推荐, so only the names are coloured. Example: LinkUser "xyz"
        // gives 来自xyz的推荐 with the span over [2, 5).
        hv.tvFrom.setVisibility(View.VISIBLE);
        // 来自 昵称的推荐
        if (!StringUtil.isEmpty(LinkUser) && dinamicUserId != log.getUserId()) {
            //字体穿插其他颜色
            StringBuilder builder = new StringBuilder();
            builder.append("来自");
            builder.append(LinkUser);
            builder.append("的推荐");
            SpannableString spannableString = new SpannableString(builder);
            spannableString.setSpan(new ForegroundColorSpan(appActivity.getResources().getColor(R.color.yellow)), 2, builder.indexOf("的推荐")
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hv.tvFrom.setText(spannableString);
            // 来自 自己的推荐
        } else if (isUserDinamic && dinamicUserId == 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("来自");
            // Appending "" turns a null nickname into the text "null" instead of throwing.
            builder.append(appActivity.getUserInstance().getUserInfo().getNickName() + "");
            builder.append("的推荐");
            SpannableString spannableString = new SpannableString(builder);
            spannableString.setSpan(new ForegroundColorSpan(appActivity.getResources().getColor(R.color.yellow)), 2, builder.indexOf("的推荐")
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hv.tvFrom.setText(spannableString);
        } else {
            // 来自 朋友的推荐
            if (log.getCollectUserList() != null && log.getCollectUserList().size() > 0) {
                StringBuilder builder = new StringBuilder();
                builder.append("来自");
                // Appends the first nickname plus a space, then the second, and stops, so at most
                // two names appear. Nicknames p, q, r yield 来自p q的推荐; p alone yields 来自p 的推荐, with
                // the trailing space inside the coloured span.
                for (int i = 0; i < log.getCollectUserList().size(); i++) {
                    if (i >= 1) {
                        builder.append(log.getCollectUserList().get(i).getNickName());
                        break;
                    } else {
                        builder.append(log.getCollectUserList().get(i).getNickName());
                        builder.append(" ");
                    }
                }
                builder.append("的推荐");
                SpannableString spannableString = new SpannableString(builder);
                spannableString.setSpan(new ForegroundColorSpan(appActivity.getResources().getColor(R.color.yellow)), 2, builder.indexOf("的推荐")
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                hv.tvFrom.setText(spannableString);
            } else {
                // 地区
                if (!StringUtil.isEmpty(log.getProvince()) || !StringUtil.isEmpty(log.getCity()) || !StringUtil.isEmpty(log.getArea())) {
                    // Any non-empty part of the place selects this branch, but only province and
                    // city are printed, joined by a space. An area alone prints a single space.
                    hv.tvFrom.setText((!StringUtil.isEmpty(log.getProvince()) ? log.getProvince() : "") + " " + (!StringUtil.isEmpty(log.getCity()) ? log.getCity() : ""));
                } else if (!StringUtil.isEmpty(log.getUregionid()) && log.getUregionid() > 0) {
                    // With no place text, a region id above 0 is turned into a name by
                    // RegionModelUtil. Otherwise the address_null string is shown.
                    hv.tvFrom.setText(RegionModelUtil.getInstance().getStoryRegionName(appActivity, log.getUregionid() + ""));
                } else {
                    hv.tvFrom.setText(R.string.address_null);
                }
            }
        }
    }
    /**
     * Looks up the article card's views. The media, player and gallery fields of a holder built
     * here stay null, so getView binds it only with setHeadView and setOfficialArticle.
     */
    private void initOfficialArticleView(View v, HolderView hv, HomeLog log){
        hv.contentLayout = (LinearLayout) v.findViewById(R.id.ll);
        hv.iv_image = (ImageView) v.findViewById(R.id.iv_image);
        hv.tv_centent = (TextView) v.findViewById(R.id.tv_centent);
        hv.tv_desc = (TextView) v.findViewById(R.id.tv_desc);
        hv.tv_subtitle = (TextView) v.findViewById(R.id.tv_subtitle);
        hv.tvDate = (TextView) v.findViewById(R.id.tv_date);
        hv.tvState = (TextView) v.findViewById(R.id.tv_state);
        hv.ivlabelJH = (ImageView) v.findViewById(R.id.iv_label_jinghua);
        hv.tvPraise = (TextView) v.findViewById(R.id.log_tv_praise);
        hv.tvShare = (TextView) v.findViewById(R.id.log_tv_share);
        hv.tvComment = (TextView) v.findViewById(R.id.log_tv_comment);
        hv.tvPinglun = (TextView) v.findViewById(R.id.log_tv_pinglun);
    }
    /**
     * Topic card holder: date, state, badge, join icon, join count and cover.
     */
    private void initTopicView(View v, HolderView hv, HomeLog log){
        hv.tvDate = (TextView) v.findViewById(R.id.tv_date);
        hv.tvState = (TextView) v.findViewById(R.id.tv_state);
        hv.ivlabelJH = (ImageView) v.findViewById(R.id.iv_label_jinghua);
        hv.ivJion=(ImageView)v.findViewById(R.id.iv_jion);
        hv.personCount=(TextView)v.findViewById(R.id.person_count);
        hv.iv_image = (ImageView) v.findViewById(R.id.iv_image);
    }
    // 初始化View
    private void initView(View view, HolderView hv, HomeLog log) {
        // Builds the story holder once per inflated view. Each holder owns one horizontal
        // RecyclerView with its own NewStoryGalleryAdapter, which is given the big-image view. The
        // video view gets pbview through setProgressCall, and PlayOnToutch later reads that view's
        // progress. The media frame starts square at row width; setImageOrPlay resizes it per row.
        hv.ivUser = (FaceImageView) view.findViewById(R.id.log_iv_user);
        hv.ivBigImage = (ImageView) view.findViewById(R.id.log_iv_bigImage);
        hv.ivBigImagePlay = (ImageView) view.findViewById(R.id.log_iv_bigImage_play);
        hv.pb = (VideoProgress) view.findViewById(R.id.progressbar);
        hv.pbview = (VideoProgressText) view.findViewById(R.id.view);
        hv.tvName = (TextView) view.findViewById(R.id.log_tv_name);
        hv.tvCentent = (TextView) view.findViewById(R.id.log_tv_centent);
        hv.tvFrom = (TextView) view.findViewById(R.id.log_tv_from);
        hv.tvPraise = (TextView) view.findViewById(R.id.log_tv_praise);
        hv.tvShare = (TextView) view.findViewById(R.id.log_tv_share);
        hv.tvComment = (TextView) view.findViewById(R.id.log_tv_comment);
        hv.tvPinglun = (TextView) view.findViewById(R.id.log_tv_pinglun);
        hv.ivMore = (ImageView) view.findViewById(R.id.log_iv_more);
        hv.log_medio_fl = (FrameLayout) view.findViewById(R.id.log_medio_fl);
        hv.videoView = (MyVideoView) view.findViewById(R.id.log_videoview);
        hv.videoView.setProgressCall(hv.pbview);
        hv.grImage = (RecyclerView) view.findViewById(R.id.log_rv_image);
        LinearLayoutManager managerLayout = new LinearLayoutManager(appActivity);
        managerLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        hv.grImage.setLayoutManager(managerLayout);
        hv.adapter = new NewStoryGalleryAdapter(appActivity
                , hv.ivBigImage);
        hv.grImage.setAdapter(hv.adapter);
        hv.log_medio_fl.getLayoutParams().height = width;
        hv.ivlabelJH = (ImageView) view.findViewById(R.id.iv_label_jinghua);
        hv.tvDate = (TextView) view.findViewById(R.id.tv_date);
        hv.tvState = (TextView) view.findViewById(R.id.tv_state);
        hv.llChannel = (LinearLayout) view.findViewById(R.id.log_ll_channel);
        hv.ivChannel = (ImageView) view.findViewById(R.id.log_iv_channel);
        hv.tvChannel = (TextView) view.findViewById(R.id.log_tv_channel);
    }

    //绑定事件
    private void bindListener(final int position, HolderView hv) {
        // Listeners are recreated on each bind because they capture position. Otherwise a recycled
        // view would act on the row it showed before.
        hv.ivBigImagePlay.setOnClickListener(new OnCheckPlayVideo(hv, position));
        hv.videoView.setOnTouchListener(new PlayOnToutch(position, hv.ivBigImagePlay));
        hv.tvPraise.setOnClickListener(new ChildCheck(position));
        hv.tvComment.setOnClickListener(new ChildCheck(position));
        hv.tvShare.setOnClickListener(new ChildCheck(position));
        hv.ivMore.setOnClickListener(new ChildCheck(position));
        hv.ivUser.setOnClickListener(new ChildCheck(position));
        hv.llChannel.setOnClickListener(new ChildCheck(position));
        // A gallery tap opens the entry itself. Flags 2 goes to the article detail; anything else
        // goes to the log detail with -1 for the two trailing arguments. The outer row position is
        // used, not the index the gallery reports.
        if (hv.grImage.getAdapter() != null) {
            ((NewStoryGalleryAdapter) hv.grImage.getAdapter()).setOnChildView(new NewImageChildOnChickView() {
                @Override
                public void onChick(View view, View child, int position1, int index) {
                    HomeLog logs = getItem(position);
                    if (logs.getFlags() == 2) {
                        ActNavigator.getInstance().gotoArticleDetailAct(appActivity, logs.getDairyId());
                    } else {
                        ActNavigator.getInstance().goToLogDetail221Act(appActivity, appActivity.getClass().getName(), logs.getUserId()
                                , logs.getDairyId(), -1, -1);
                    }
                }
            });
        }
    }

    // 设置long essay和story的照片的显示
    private boolean setImageOrPlay(int position, HolderView hv, HomeLog log) {
        // The gallery is hidden first and shown again only by setImageListView, so a recycled row
        // cannot keep an earlier row's thumbnails.
        hv.grImage.setVisibility(View.GONE);
        // Flags 2 is a long essay. Its cover comes from setLongEssayImage, whose true result means
        // no image could be shown.
        if (log.getFlags() == 2) {
            if (setLongEssayImage(hv, log))
                return false;
        } else {
            // Flags 0 uses a 200dp-high frame for a single photo. Other flags use a square frame
            // of row width, and setVideoImage forces the square again for videos.
            if (log.getFlags() == 0) {
                hv.log_medio_fl.getLayoutParams().height = DisplayUtil.dip2px(appActivity, 200);
            } else {
                hv.log_medio_fl.getLayoutParams().height = width;
            }
            // Exactly one photo takes precedence over a video. With zero or several photos, a
            // non-empty media list shows the video cover. Otherwise the frame is hidden, and the
            // false result lets setImageListView lay out the gallery.
            if (log != null
                    && log.getPhotos() != null
                    && log.getPhotos().size() == 1) {
                setStoryImages(position, hv);
            } else if (log != null
                    && log.getMediaList() != null
                    && log.getMediaList().size() > 0) {
                setVideoImage(position, hv);
            } else {
                hv.log_medio_fl.setVisibility(View.GONE);
                return false;
            }
        }
        return true;
    }

    // 设置视频
    private void setVideoImage(int position, HolderView hv) {
        // Shows the first media entry's cover with a play button marked selected. PlayVideo later
        // reads that mark to decide whether to restore this button when another row takes over
        // playback.
        hv.log_medio_fl.getLayoutParams().height = width;
        hv.ivBigImagePlay.setVisibility(View.GONE);
        hv.log_medio_fl.setVisibility(View.VISIBLE);
        hv.ivBigImage.setVisibility(View.VISIBLE);
        hv.ivBigImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        hv.ivBigImagePlay.setVisibility(View.VISIBLE);
        hv.ivBigImagePlay.setSelected(true);
        // Glide.clear cancels any load still pending for this ImageView, so a slow request for the
        // previous row cannot overwrite the new cover.
        Glide.clear(hv.ivBigImage);

        ImageUtil.getInstance().getImage(appActivity, getItem(position).getMediaList().get(0).getCover(), hv.ivBigImage);
        // Rebinding the row that is currently playing, or reusing its view for another row, stops
        // playback and returns to idle, so any notifyDataSetChanged ends the running video and
        // shows its cover again.
        if (isPlaying && (currentIndex == position || mVideoView == hv.videoView)) {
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

    // 设置story大图
    private void setStoryImages(int position, HolderView hv) {
        hv.log_medio_fl.setVisibility(View.VISIBLE);
        hv.ivBigImage.setVisibility(View.VISIBLE);
        hv.ivBigImagePlay.setVisibility(View.GONE);
        // Unselected marks this play button as not belonging to a video, so PlayVideo leaves it
        // hidden when restoring this view.
        hv.ivBigImagePlay.setSelected(false);
        hv.ivBigImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.clear(hv.ivBigImage);
        ImageUtil.getInstance().getImage(appActivity, getItem(position).getPhotos().get(0).getBig(), hv.ivBigImage);
    }

    // 设置长文章的推荐图片
    private boolean setLongEssayImage(HolderView hv, HomeLog log) {
        hv.ivBigImagePlay.setVisibility(View.GONE);
        // Essay covers use a half-height frame: a row width of 1008px gives a frame 504px tall.
        hv.log_medio_fl.getLayoutParams().height = width / 2;
        hv.ivBigImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        hv.ivBigImagePlay.setSelected(false);
        if (!StringUtil.isEmpty(log.getRecommendCover())) {//有推荐图时显示推荐图
            Glide.clear(hv.ivBigImage);
            ImageUtil.getInstance().getImage(appActivity, log.getRecommendCover(), hv.ivBigImage);
            hv.log_medio_fl.setVisibility(View.VISIBLE);
            hv.ivBigImage.setVisibility(View.VISIBLE);
        } else {//没有推荐图时 默认显示第一张图
            if (log.getPhotos() != null && log.getPhotos().size() > 0) {
                hv.log_medio_fl.setVisibility(View.VISIBLE);
                hv.ivBigImage.setVisibility(View.VISIBLE);
                ImageUtil.getInstance().getImage(appActivity, log.getPhotos().get(0).getBig(), hv.ivBigImage);
            } else {
                hv.log_medio_fl.setVisibility(View.GONE);
                // True tells setImageOrPlay that nothing was shown, which makes it return false
                // and hands the row to setImageListView.
                return true;
            }
        }

        return false;
    }

    /**
     * Public stop: halts the player, rewinds, clears the playing state and restores the cover and
     * play button. It does nothing unless isPlaying is set and a video view is held, so calling it
     * while idle is harmless.
     */
    public void stopVideo() {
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

    // 开始播放，并停止之前的播放器，重置之前被点击的imageView
    private void PlayVideo(final HolderView hv, int position) {
        // Hands the shared playback slot to the tapped row. The previous player is stopped and its
        // cover restored before the new holder's views are stored, so at most one video view is
        // visible and playing.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mivBig.setVisibility(View.VISIBLE);
            if (mivPlay.isSelected()) {
                mivPlay.setVisibility(View.VISIBLE);
            }
            mVideoView.setVisibility(View.GONE);
            mVideoView = null;
        }
        // currentIndex is set before the path is loaded, so tap and touch handlers see this row as
        // active. The catch block resets it if loading fails.
        currentIndex = position;
        hv.ivBigImagePlay.setVisibility(View.GONE);
        hv.ivBigImage.setVisibility(View.GONE);
        mVideoView = hv.videoView;
        // The video is forced into a square of row width, matching the media frame from
        // setVideoImage.
        mVideoView.getLayoutParams().width = width;
        mVideoView.getLayoutParams().height = width;
        mVideoView.setMinimumWidth(mVideoView.getLayoutParams().height);
        mivBig = hv.ivBigImage;
        mivPlay = hv.ivBigImagePlay;
        mPb = hv.pb;
        mPbView = hv.pbview;
        mVideoView.setVisibility(View.VISIBLE);
        hv.pb.setVisibility(View.VISIBLE);
        mVideoView.setOnTouchListener(new PlayOnToutch(position, hv.ivBigImagePlay));

        // setVideoPath, or get(0) on an empty media list, can throw. The view then returns to its
        // cover state and nothing is marked as playing.
        try {
            mVideoView.setVideoPath(getItem(position).getMediaList().get(0).getMedia());
        } catch (Exception e) {
            e.printStackTrace();
            mVideoView.setVisibility(View.GONE);
            mVideoView = null;
            currentIndex = -1;
            hv.pb.setVisibility(View.GONE);
            hv.ivBigImage.setVisibility(View.VISIBLE);
            hv.ivBigImagePlay.setVisibility(View.VISIBLE);
            return;
        }
        isPaused = false;
        isPlaying = true;
        // On completion the row returns to its cover and play button, currentIndex, isPlaying and
        // isPaused are cleared, and the slot is released, so the next tap goes through PlayVideo
        // again. The null check makes this a no-op if stopVideo or a rebind already released the
        // slot.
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
                // Playback starts only if isPlaying is still true once preparation ends; a stop or
                // rebind in between leaves the player idle. The progress bar is hidden at this
                // point.
                if (isPlaying) {
                    mVideoView.start();
                    hv.pb.setVisibility(View.GONE);
                }
            }
        });
    }

    // 设置认证标识和频道
    private void setFocusView(final HolderView hv, HomeLog log) {
        // A non-empty identity shows the verified mark on the avatar. The flag is set in both
        // directions, so recycled views are reset.
        if (!StringUtil.isEmpty(log.getIdentity())) {
            hv.ivUser.setVip(true);
        } else {
            hv.ivUser.setVip(false);
        }
        setChannelView(hv, log);
    }

    //设置标签频道
    private void setChannelView(HolderView hv, HomeLog log) {
        // Shows only the first channel's title. With no channels, the text is cleared and the icon
        // hidden, while the channel container stays clickable either way.
        if (log.getChannelList() != null && log.getChannelList().size() > 0) {
            hv.tvChannel.setText(log.getChannelList().get(0).getTitle() + "");
            hv.ivChannel.setVisibility(View.VISIBLE);
        } else {
            hv.ivChannel.setVisibility(View.GONE);
            hv.tvChannel.setText("");
        }
    }

    // 设置底部,不显示comment
    private void setBottomView(HolderView hv, HomeLog log) {
        // Chooses the pressed or default praise icon from isPraised and sizes it to its intrinsic
        // size, which setCompoundDrawables needs. An empty praise count falls back to
        // praise_default_num, and the share label is blanked.
        Drawable drawable = appActivity.getResources().getDrawable(log.getIsPraised() > 0 ?
                R.drawable.icon_praise_press : R.drawable.icon_praise_default);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        hv.tvPraise.setCompoundDrawables(drawable, null, null, null);
        hv.tvShare.setText("");
        hv.tvPraise.setText(StringUtil.isEmpty(log.getPraiseCount()) ? appActivity
                .getString(R.string.praise_default_num) : log.getPraiseCount() + "");
    }



    // 设置内容
    private void setCentent(final HolderView hv, HomeLog log, int postion) {
        // The featured badge changes here only when the entry is featured or pinned; otherwise
        // setHeadView's choice stands.
        if (log.getIsChoiceness() > 0 || log.getIsTop() > 0) {
            if (log.getIsChoiceness() > 0) {
                hv.ivlabelJH.setVisibility(View.VISIBLE);
            } else {
                hv.ivlabelJH.setVisibility(View.GONE);

            }

        }
        // Flags below 2 may carry a story title that turns into clickable spans. Otherwise the
        // plain content is shown.
        if (log.getFlags() < 2) {
            if (StringUtil.isEmpty(log.getStoryTitle())) {
                if (StringUtil.isEmpty(log.getContent())) {
                    hv.tvCentent.setText("");
                    hv.tvCentent.setVisibility(View.GONE);
                } else {
                    // Content without a title is shortened to 140 by StringUtil.textOmit and run
                    // through su.getSmiledText. The movement method is cleared, so a recycled view
                    // drops the click handling a titled row set.
                    String str = StringUtil.textOmit(log.getContent(), 140);
                    Spannable span = VelviVanApplication.getInstance().su.getSmiledText(appActivity, str);
                    hv.tvCentent.setText(span);
                    hv.tvCentent.setVisibility(View.VISIBLE);
                }
                hv.tvCentent.setMovementMethod(null);
            } else {
                hv.tvCentent.setVisibility(View.VISIBLE);
                // The TextView itself is made non-focusable and non-clickable, so taps on its text
                // are handled through the spans by ClickableMovementMethod.
                hv.tvCentent.setMovementMethod(new ClickableMovementMethod()); // 响应点击事件的必须步骤
                hv.tvCentent.setFocusable(false);
                hv.tvCentent.setClickable(false);
                hv.tvCentent.setLongClickable(false);
                // The title becomes a leading "@title " tag, and the 140 limit applies to tag and
                // content together. Example: title T and content hi give "@T hi"; indexOf("T") is
                // 1, so the first span covers [0, 3) = "@T " and the second covers [3, 5) = "hi".
                String mTitle = "@" + log.getStoryTitle() + " ";
                String str = StringUtil.textOmit(mTitle + log.getContent(), 140);
                SpannableStringBuilder sp = new SpannableStringBuilder(str);
                // The tag span is type 1, yellow, and opens the foster detail. The rest is type 0,
                // gray, and opens the story detail.
                sp.setSpan(new Clickable(1, new ClickableSpanListener(postion, 1, log)), 0, str.indexOf(log.getStoryTitle())
                        + log.getStoryTitle().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new Clickable(0, new ClickableSpanListener(postion, 0, log)), str.indexOf(log.getStoryTitle())
                                + log.getStoryTitle().length() + 1, str.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Spannable span = VelviVanApplication.getInstance().su.getSmiledText(appActivity, sp);
                hv.tvCentent.setText(span);
            }
        } else {
            if (StringUtil.isEmpty(log.getContent()))
                hv.tvCentent.setVisibility(View.GONE);
            else {
                hv.tvCentent.setVisibility(View.VISIBLE);
                hv.tvCentent.setText(log.getContent() + "");
            }
        }
    }

    /**
     * Holds the latest comment dialog so its submit callback can dismiss it.
     */
    InputFaceAddStoryDialog commentDialog;

    /**
     * 显示评论弹窗
     *
     * @param tv
     */
    private void showCommentDialog(final TextView tv, final HomeLog item) {
        // The dialog caps input at 140. Submitting dismisses it and hands the text field to
        // ChickComment, which validates and posts the comment.
        commentDialog = new InputFaceAddStoryDialog(appActivity, "说点什么...", 140);
        commentDialog.show();
        commentDialog.setOnCommentEditText(new LogCommentDialog.CommentEditText() {

            @Override
            public void OnCommentEditText(EditText et) {
                commentDialog.dismiss();
                ChickComment(et, item);
            }
        });
    }

    // 正常的多张图片的显示
    private void setImageListView(final int postion, final HolderView hv, HomeLog log, boolean isRegion) {
        // Runs only when setImageOrPlay showed nothing. Two or three photos share the row width
        // with 6dp gaps; four or more are sized as if three fit across, minus 16dp. At 1000px and
        // density 2: three photos give (1000 - 24) / 3 = 325px, two give (1000 - 12) / 2 = 494px,
        // five give 325 - 32 = 293px.
        if (!isRegion) {
            if (log.getPhotos() == null || log.getPhotos().size() == 0)
                hv.grImage.setVisibility(View.GONE);
            else if (log.getPhotos().size() == 1) {
                hv.log_medio_fl.setVisibility(View.GONE);
            } else if (log.getPhotos().size() < 4) {
                hv.log_medio_fl.setVisibility(View.GONE);
                // The gallery height equals the thumbnail side, and the adapter receives the row
                // position along with the photos.
                int iw = (width - DisplayUtil.dip2px(appActivity, (log.getPhotos().size() - 1) * 6)) / log.getPhotos().size();
                hv.grImage.getLayoutParams().height = iw;
                hv.grImage.setVisibility(View.VISIBLE);
                hv.adapter.setData(postion, log.getPhotos(), iw);
            } else {
                hv.log_medio_fl.setVisibility(View.GONE);
                int iw = (width - DisplayUtil.dip2px(appActivity, 12)) / 3
                        - DisplayUtil.dip2px(appActivity, 16);
                hv.grImage.getLayoutParams().height = iw;
                hv.grImage.setVisibility(View.VISIBLE);
                hv.adapter.setData(postion, log.getPhotos(), iw);
            }
        }
    }

    // 设置child view的测监听
    public void setChildOnChickView(ChildStoryOnChickView childChick) {
        // Optional. It receives clicks from ChildCheck whose view id matches none of the known
        // cases; while it is null, those clicks are dropped.
        this.childChick = childChick;
    }

    // 列表项：分组标题 或 HomeLog
    public class Item extends HomeLog {
        /**
         * A row that is either a section header (type SECTION, label in groupName, built from a
         * null log) or a log row built from a HomeLog with its flags as type. Since it extends
         * HomeLog, getView and the binding helpers read log data straight from the Item. ITEM
         * shares the value 0 with story flags 0.
         */
        public static final int ITEM = 0;
        public static final int SECTION = -2;
        private String groupName;

        public int type;

        public Item(int type, HomeLog Item) {
            super(Item);
            this.type = type;
        }

        public Item(int type, String groupName) {
            super(null);
            this.type = type;
            this.groupName = groupName;
        }

        @Override
        public String getGroupName() {
            return groupName;
        }

        @Override
        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Span that forwards clicks to a ClickableSpanListener and colours its text by type: 0 middle
     * gray, 1 yellow, anything else blue, with no underline.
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
     * Remembers the log behind a span. Type 0 opens the story detail, type 1 the foster detail,
     * and other types do nothing.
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
                case 0:// 故事
                    click.onClickStoryDetail(item);
                    break;
                case 1:// 养宠
                    click.onClickFosterDetail(item);
                    break;
            }

        }
    }

    /**
     * Click listener for one story row. It keeps the list position and dispatches on the clicked
     * view's id; the two-argument constructor also records a gallery index.
     */
    class ChildCheck implements View.OnClickListener {
        private int index = -1;
        private int position = -1;

        // 列表item的position
        public ChildCheck(int position) {
            this.position = position;
        }

        // 列表的GridView的index
        public ChildCheck(int position, int index) {
            this.position = position;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.log_iv_more:
                    click.onClickMore(getItem(position));
                    break;
                case R.id.tv_comment:
                    // A getIsGag value of 1 shows the comment_gag toast, and the dialog is not
                    // opened.
                    if (list.get(position).getIsGag()==1){
                        appActivity.toast(appActivity.getResources().getString(R.string.comment_gag));
                        break;
                    }
                    showCommentDialog((TextView) v, getItem(position));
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
                case R.id.log_iv_user:
                    ActNavigator.getInstance().goToLinkUserInfoAct(appActivity, getItem(position).getUserId(), DynamicDetailAct.class.getName());
                    break;
                case R.id.user_head:
                    ActNavigator.getInstance().goToLinkUserInfoAct(appActivity, getItem(position).getUserId(), DynamicDetailAct.class.getName());
                    break;
                case R.id.iv_user_icon:
                    ActNavigator.getInstance().goToLinkUserInfoAct(appActivity, getItem(position).getUserId(), DynamicDetailAct.class.getName());
                    break;
                case R.id.channel_name:
                    click.onClickChannelDetail(getItem(position));
                    break;
                case R.id.iv_to_focus:
                case R.id.tv_to_focus:
                    // onClickFocus receives this adapter and the backing list along with the
                    // clicked view and the row.
                    click.onClickFocus(UserStoryAdapter.this, list, v, getItem(position));
                    break;
                case R.id.log_tv_praise:
                    // The analytics event is sent before onClickPraise runs, so it reads the
                    // praise state from before the tap.
                    UmengEvent(getItem(position));
                    click.onClickPraise((TextView) v, getItem(position));
                    break;
                case R.id.log_tv_share:
                    click.onClickCollect(getItem(position));
                    break;
                case R.id.log_tv_comment:
                    click.onClickShare(getItem(position));
                    break;
                // Ids not listed fall through to the external child listener when one is set.
                default:
                    if (childChick != null)
                        childChick.onChick(v, position);
                    break;
            }
        }
    }

    // 点赞友盟统计
    private void UmengEvent(HomeLog log) {
        // An isPraised above 0 means this tap cancels the praise, so the cancel event is sent;
        // otherwise the praise event is sent.
        if (log.getIsPraised() > 0) {
            UMengMobclickAgent.getInstance().event_community_recommend_list_praise_cancel(appActivity);
        } else {
            UMengMobclickAgent.getInstance().event_community_recommend_list_praise(appActivity);
        }
    }

    /**
     * One holder type serves all three item layouts. Each initializer fills only the fields its
     * layout has, and the rest stay null for that view.
     */
    class HolderView {

        public ImageView ivlabelJH;
        public TextView tvState, tvDate;
        public LinearLayout llChannel;
        // 头像
        private FaceImageView ivUser;
        // 大图 或 视频封面
        private ImageView ivBigImage;
        // 播放按钮
        private ImageView ivBigImagePlay;
        private VideoProgressText pbview;
        // 用户昵称
        private TextView tvName;
        // 内容
        private TextView tvCentent;
        // 来自哪 推荐
        private TextView tvFrom;
        private TextView tvPraise;
        private TextView tvShare;
        private TextView tvComment;
        private TextView tvPinglun;
        // 更多点击
        private ImageView ivMore;
        // 图片 或 视频区域
        private FrameLayout log_medio_fl;
        private MyVideoView videoView;
        // 加载进度条
        private VideoProgress pb;
        private TextView tvChannel;
        private ImageView ivChannel;
        // story多张照片显示
        private RecyclerView grImage;
        private NewStoryGalleryAdapter adapter;
        // 官方文章
        LinearLayout contentLayout;
        ImageView iv_image;
        TextView tv_centent;
        TextView tv_desc;
        TextView tv_subtitle;
        ImageView ivJion;
        TextView personCount;
        LinearLayout llMouth;
        TextView tvMouth;

    }

    // 播放或暂停事件
    class OnCheckPlayVideo implements View.OnClickListener {
        /**
         * Play button handler for one row. It reads the shared playback fields to choose between
         * pause, resume and a fresh start.
         */
        private final HolderView hv;
        private final int position;

        public OnCheckPlayVideo(HolderView hv, int position) {
            this.hv = hv;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // On the same row while playing, taps toggle between pause, which shows the play
            // button, and resume, which hides it. On the same row while stopped, or on a different
            // row, PlayVideo starts from the beginning and stops whatever else was playing.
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

    // 触摸正在播放的视频时暂停或恢复
    class PlayOnToutch implements View.OnTouchListener {
        /**
         * Touch handler on the video surface for one row: a press on the playing row toggles pause
         * and resume.
         */
        int position;
        private final ImageView play;

        public PlayOnToutch(int position, ImageView play) {
            this.position = position;
            this.play = play;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN is acted on. The toggle happens only once pbview reports progress
            // above 99; earlier presses on the playing row are still consumed by returning true.
            // If the play button is hidden the video pauses and the button appears; otherwise
            // playback resumes and the button hides. Presses on other rows return false.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (position == currentIndex) {
                    if (play != null) {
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
                }
            }
            return false;
        }

    }

    public void setViewTab(int tab) {
        tabNum = tab;
    }

    int tabNum = -1;

    /**
     * Builds a WebShare for a story (flags below 2) or a long essay and passes it to UmengApi. For
     * a story, the later setDescription(title) replaces the address set first, so the description
     * becomes a video label, 27 characters of content, an image label, or null. The URL is the
     * matching share base plus the dairy id.
     */
    private void onClickShare(HomeLog log) {

        if (log.getFlags() < 2) {
            WebShare wb = new WebShare();
            String title, desc;
            wb.setTitle(appActivity.getString(R.string.share_text_sharestoryname, log.getUname()));
            desc = log.getAddress();
            wb.setDescription(desc);
            if (log.getMediaList() != null && log.getMediaList().size() > 0) {
                title = appActivity.getString(R.string.share_text_sharevideo);
                wb.setIcon(log.getMediaList().get(0).getCover());
            } else {
                if (!StringUtil.isEmpty(log.getContent())) {
                    // textOmit runs before the regex, so the 27 limit counts line breaks and tabs
                    // that are then removed.
                    title = StringUtil.textOmit(log.getContent().toString(), 27).replaceAll("\r|\n|\t", "");
                } else {
                    if (log.getPhotos() != null && log.getPhotos().size() > 0) {
                        title = appActivity.getString(R.string.share_text_shareimage);
                    } else {
                        title = null;
                    }
                }
                if (log.getPhotos() != null && log.getPhotos().size() > 0) {
                    wb.setIcon(log.getPhotos().get(0).getOriginal());
                }
            }
            wb.setType(3);
            wb.setDrawableId(R.drawable.ic_launcher);
            wb.setDescription(title);
            wb.setUrl(HttpURL.getInstance().getShareDairyUrl() + log.getDairyId());
            UmengApi.getInstance().share(appActivity, wb);

        } else {
            // Essay shares take their icon from the recommend cover, else the first photo's
            // original, else an empty string. The description is 27 characters of content with CR,
            // LF and tab removed.
            WebShare share = new WebShare();
            share.setTitle(appActivity.getString(R.string.share_text_sharearticletoauthor, log.getUname()));
            share.setDescription(StringUtil.textOmit(log.getContent().toString(), 27).replaceAll("\r|\n|\t", ""));
            share.setUrl(HttpURL.getInstance().getShareLongEssayUrl() + log.getDairyId());
            String coverImg;
            if (StringUtil.isEmpty(log.getRecommendCover())) {
                if (log.getPhotos() != null && log.getPhotos().size() > 0) {
                    coverImg = log.getPhotos().get(0).getOriginal();
                } else {
                    coverImg = "";
                }
            } else {
                coverImg = log.getRecommendCover();
            }
            share.setIcon(coverImg);
            UmengApi.getInstance().share(appActivity, share);
        }
    }


    /**
     * Posts a comment after two checks: text empty after trimming gets content_null, and a dairy
     * id of 0 or less gets data_exception. A waiting indicator covers the request and is closed on
     * success, parse failure and network failure.
     */
    private void ChickComment(TextView e, final HomeLog item) {
        if (StringUtil.isEmpty(e.getText().toString().trim())) {
            appActivity.toast(R.string.content_null);
            return;
        }
        if (item.getDairyId() <= 0) {
            appActivity.toast(R.string.data_exception);
            return;
        }
        appActivity.showWaitingProgress();
        HttpRequest.getInstance().getHomeLogToComment(item.getDairyId(),
                -1, e.getText().toString().trim(), new ParseRequestCallBack(appActivity) {

                    @Override
                    public void onParesSuccess(RequestBaseParse result) {

                        // The text is read again from the field when the reply arrives. On success
                        // it is stored through the user instance under the dairy id.
                        String content = e.getText().toString().trim();
                        appActivity.getUserInstance().setHomeLogComment(item.getDairyId() + "", content);
                        if (item.getCommentList() == null) {
                            item.setCommentList(new ArrayList<Comment>());
                        }
                        Comment cm = new Comment();
                        cm.setUname(appActivity.getUserInstance().getUserInfo().getNickName());
                        cm.setUserId(appActivity.getUserInstance().getUserInfo().getUserId() + "");
                        // The new Comment carries the viewer's nickname and id, with its content
                        // taken from the smiley-converted text.
                        cm.setContent(VelviVanApplication.getInstance().su.getSmiledText(appActivity, e.getText()).toString());
                        item.setCommentCount(item.getCommentCount() + 1);
                        // Index 0 puts the new comment ahead of older ones; the list is created
                        // first if the log had none. The count grows by one, and
                        // notifyDataSetChanged then regroups and redraws the rows.
                        item.getCommentList().add(0, cm);
                        notifyDataSetChanged();
                        appActivity.closeProgress();
                    }

                    @Override
                    public void onParesFailure(String msg) {
                        appActivity.closeProgress();
                    }

                    @Override
                    public void onNetWorkFailure(String msg) {
                        appActivity.closeProgress();
                    }

                    @Override
                    public void onFailureNoData(String msg) {

                    }
                });
    }

    public List<HomeLog> getList() {
        return list;
    }

    /**
     * Hides every row by making getCount return 0. list is left in place and the notify still
     * regroups it; the next setData shows rows again.
     */
    public void clearData() {
        this.isClearData = true;
        this.notifyDataSetChanged();
    }
}
