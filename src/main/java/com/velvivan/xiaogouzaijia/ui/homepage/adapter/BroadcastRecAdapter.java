/*
 * Binds home-feed log entries into a two-column grid of cards. Each card shows the author, region,
 * praise count and one cover, chosen in this order of checks: the long-text cover, the first
 * photo, the first media item, then plain text. onInitView sizes the cover from a column width
 * computed once and a height kept in a shared field. loadImage reads that same height to build
 * long-image URLs, so height must be set before each loadImage call. The avatar is placed against
 * the cover's final height, and the praise button gets a ChildCheck listener that logs an
 * analytics event and hands the toggle to StoryOnClick.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UMengMobclickAgent;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.RegionModelUtil;
import com.velvivan.xiaogouzaijia.ui.homepage.StoryOnClick;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppRecyclerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.ViewHolder;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class BroadcastRecAdapter extends AppRecyclerAdapter<HomeLog> {

    private AppActivity                                 act;
    /**
     * Column width in pixels: getWidth() minus 28dp of gutters, halved for two columns. Example:
     * 1080 px at 3x density gives (1080 - 84) / 2 = 498.
     */
    int                                                 width  = (this.getWidth()-DisplayUtil.dip2px(context, 28))/2;
    /**
     * Shared cover height in pixels; each bind overwrites it before loadImage reads it, so it
     * holds the value for the row bound last.
     */
    int                                                 height = width;

    private StoryOnClick click;

    public BroadcastRecAdapter(AppActivity activity, List<HomeLog> list) {
        super(activity, list);
        this.act = activity;

        // One StoryOnClick serves all rows and carries out the praise toggle for ChildCheck.
        click = new StoryOnClick(act);
    }

    @Override
    public void onInitView(ViewHolder viewHolder, int position) {

        TextView  tv_name    = (TextView) viewHolder.findViewHoderId(R.id.tv_name);
        TextView  tv_address = (TextView) viewHolder.findViewHoderId(R.id.tv_address);
        FaceImageView  iv_face    = (FaceImageView) viewHolder.findViewHoderId(R.id.iv_face);
        ImageView iv_image   = (ImageView) viewHolder.findViewHoderId(R.id.iv_image);
        TextView  tv_praise  = (TextView) viewHolder.findViewHoderId(R.id.tv_praise);
        ImageView iv_longImage  = (ImageView) viewHolder.findViewHoderId(R.id.iv_longImage);
        TextView  tv_content = (TextView) viewHolder.findViewHoderId(R.id.tv_content);
        ImageView iv_bigImage_play = (ImageView) viewHolder.findViewHoderId(R.id.iv_bigImage_play);
        ImageView iv_jingxuan = (ImageView) viewHolder.findViewHoderId(R.id.iv_jingxuan);
        // homeLog may be null; then every view keeps what the recycled holder last showed and only
        // the praise listener is bound.
        final HomeLog homeLog = getItem(position);
        Drawable drawable = null;
        if (homeLog != null) {
            double scale;
            // Badge image chosen by flags; flags 2 marks a long-text entry, and its branch below
            // sets the same badge again.
            if(homeLog.getFlags()==2){
                iv_longImage.setImageResource(R.drawable.chanwenz);
            }else{
                iv_longImage.setImageResource(R.drawable.changtu);
            }
            if (homeLog.getUname() != null) {
                tv_name.setText(""+homeLog.getUname());
            }
            // A non-empty identity turns on the avatar's vip marker; both branches set it, so a
            // recycled holder cannot keep a stale marker.
            if(!StringUtil.isEmpty(homeLog.getIdentity())){
                iv_face.setVip(true);
            }else{
                iv_face.setVip(false);
            }
            if(homeLog.getIsChoiceness()==1){
                iv_jingxuan.setVisibility(View.VISIBLE);
            }else{
                iv_jingxuan.setVisibility(View.GONE);
            }
            // Region name looked up from province and city, with a fallback string when the lookup
            // comes back empty.
            if(!StringUtil.isEmpty(RegionModelUtil.getInstance().getRegionName(homeLog.getProvince(),homeLog.getCity()))){
                tv_address.setText(RegionModelUtil.getInstance().getRegionName(homeLog.getProvince(),homeLog.getCity()));
            }else{
                tv_address.setText(R.string.address_null);
            }
            ImageUtil.getInstance().getFaceCircleImage((Activity) context, homeLog.getFace(), iv_face);
            // Praise icon chosen by isPraised > 0; setCompoundDrawables draws with the drawable's
            // own bounds, so without setBounds the icon would have no size.
            drawable = context.getResources().getDrawable((homeLog.getIsPraised()>0?R.drawable.ico_zuixin_zan_pressed:R.drawable.ico_zuixin_zan_enable));
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv_praise.setCompoundDrawables(drawable, null, null, null);
            tv_praise.setText(""+homeLog.getPraiseCount());
            // Made visible first because the text-only branch and the empty long-text branch hide
            // it, and a recycled holder may arrive hidden.
            iv_image.setVisibility(View.VISIBLE);

            // Long-text entry: the recommend cover comes first, then the first photo; failing
            // both, the image is made INVISIBLE but keeps the square size set just below.
            if (homeLog.getFlags() == 2) {
                tv_content.setVisibility(View.GONE);
                iv_bigImage_play.setVisibility(View.GONE);
                iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
                iv_image.getLayoutParams().width = width;
                iv_image.getLayoutParams().height = width;
                //加载长文缩略图
                iv_longImage.setVisibility(View.VISIBLE);
                iv_longImage.setImageResource(R.drawable.chanwenz);
                if (!StringUtil.isEmpty(homeLog.getRecommendCover())) {

                    if (StringUtil.isEmpty(homeLog.getCoverPicScale())) {
                        scale = 1.0;
                    } else {
                        scale = homeLog.getCoverPicScale();
                    }
                    // Height is width times scale, capped at 2. Example: width 498 and scale 0.75
                    // give 373; scale 3.5 is capped to 2 and gives 996.
                    height = (int) (width * (scale > 2 ? 2.0f : scale));
                    iv_image.getLayoutParams().width = width;
                    iv_image.getLayoutParams().height = height;
                    ImageUtil.getInstance().getTopRoundImage(act, homeLog.getRecommendCover(), iv_image, 8, 0);
                } else {
                    if (homeLog.getPhotos() != null && homeLog.getPhotos().size() > 0) {
                        iv_image.setVisibility(View.VISIBLE);
                        Album album = homeLog.getPhotos().get(0);
                        if (StringUtil.isEmpty(album.getScale())) {
                            scale = 1.0;
                        } else {
                            scale = Double.valueOf(album.getScale());
                        }
                        iv_longImage.setVisibility(View.GONE);
                        height = (int) (width * (scale > 2 ? 2.0f : scale));
                        iv_image.getLayoutParams().width = width;
                        iv_image.getLayoutParams().height = height;
                        loadImage(iv_image, iv_longImage, album, scale);
                        // Set again after loadImage, which hides the badge for a scale of 2 or
                        // less, so a long-text entry always ends with its badge showing.
                        iv_longImage.setImageResource(R.drawable.chanwenz);
                        iv_longImage.setVisibility(View.VISIBLE);
                    } else {
                        iv_image.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                // Regular entry with photos: the first photo sets the cover size; the badge is
                // hidden here, but loadImage shows it again for a scale above 2 to mark a long
                // picture.
                if (homeLog.getPhotos() != null && homeLog.getPhotos().size() > 0) {

                    tv_content.setVisibility(View.GONE);
                    iv_bigImage_play.setVisibility(View.GONE);
                    Album album = homeLog.getPhotos().get(0);
                    if (StringUtil.isEmpty(album.getScale())) {
                        scale = 1.0;
                    } else {
                        scale = Double.valueOf(album.getScale());
                    }
                    iv_longImage.setVisibility(View.GONE);
                    height = (int) (width * (scale > 2 ? 2.0f : scale));
                    iv_image.getLayoutParams().width = width;
                    iv_image.getLayoutParams().height = height;
                    height = (int) (width * (scale > 2 ? 2.0f : scale));
                    loadImage(iv_image, iv_longImage, album, scale);
                } else {
                    // No photos but media: the first media item's cover is shown square with the
                    // play icon, and the badge is INVISIBLE so it still takes its space.
                    if(homeLog!=null&&homeLog.getMediaList()!=null&&homeLog.getMediaList().size()>0){
                        iv_bigImage_play.setVisibility(View.VISIBLE);
                        iv_image.getLayoutParams().width = width;
                        iv_image.getLayoutParams().height = width;
						tv_content.setVisibility(View.GONE);
						iv_longImage.setVisibility(View.INVISIBLE);
                        ImageUtil.getInstance().getTopRoundImage(act, getItem(position).getMediaList().get(0).getCover(), iv_image, 8, 0);
                    }
                    else{
                        // Text-only entry: the image stays square but INVISIBLE, so the card keeps
                        // its cover area, and the content text is shown instead.
                        iv_image.getLayoutParams().width = width;
                        iv_image.getLayoutParams().height = width;
                        iv_bigImage_play.setVisibility(View.GONE);
                        tv_content.setText(homeLog.getContent());
                        tv_content.setVisibility(View.VISIBLE);
                        iv_longImage.setVisibility(View.INVISIBLE);
                        iv_image.setVisibility(View.INVISIBLE);
                    }

                }
            }
            // Avatar top margin is the cover height minus 15dp, so the avatar overlaps the cover's
            // bottom edge; it reads the height set by whichever branch ran above. Example: height
            // 373 at 3x density gives 373 - 45 = 328 px.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_face.getLayoutParams();
            layoutParams.setMargins(DisplayUtil.dip2px(context, 10), iv_image.getLayoutParams().height - DisplayUtil.dip2px(context, 15), 0, 0);
        }
        // Runs even when homeLog is null; only the praise view is bound here.
        BindListener(position, tv_praise);
    }

    /**
     * Gives each passed view its own ChildCheck, which carries this row's position.
     */
    private void BindListener(int position, View... views) {
        for (View view : views) {
            view.setOnClickListener(new ChildCheck(position));
        }

    }

    /**
     * Picks the URL for a photo by scale: above 2 it counts as a long picture and shows the badge,
     * otherwise the badge is hidden.
     */
    private void loadImage(ImageView iv, ImageView iv_longImage, Album album, double scale) {
        String url;
        if (scale > 2.0f) {
            // 长图
            iv_longImage.setVisibility(View.VISIBLE);
            if (album.isAlimmdn()) {
                // Resized long-image URL built from the column width and the shared height field,
                // which the caller must already have set for this row.
                url = ImageUtil.getInstance().getLongImageUrl(album.getOriginal(), width, height);
            } else {
                url = album.getOriginal();
            }
            ImageUtil.getInstance().getTopRoundImage((Activity) context, url, iv, 8, 0);
        } else {
            iv_longImage.setVisibility(View.GONE);
            if (album.isAlimmdn()) {
                // Ordinary picture: the big variant for albums flagged isAlimmdn, the original
                // otherwise.
                url = album.getBig();
            } else {
                url = album.getOriginal();
            }
            ImageUtil.getInstance().getTopRoundImage((Activity) context, url, iv, 8, 0);
        }
    }

    @Override
    public int getContentView(int position) {
        // Every row uses the same layout whatever its position.
        return R.layout.rv_broadcast;
    }

    /**
     * Click handler tied to a fixed row position; getItem runs at click time, so it reads whatever
     * item sits at that position then.
     */
    class ChildCheck implements View.OnClickListener {

        private int position = -1;
        private int index    = -1;

        public ChildCheck(int position) {
            this.position = position;
        }

        public ChildCheck(int position, int index) {
            this.position = position;
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            // Dispatches by the clicked view's id; any other id does nothing.
            switch (view.getId()) {
                case R.id.iv_face:
                    ActNavigator.getInstance().goToLinkUserInfoAct(getContext(),getItem(position).getUserId(),getContext().getClass().getName());
                    break;
                case R.id.tv_praise:
                    // The event is chosen from the praise state before StoryOnClick toggles it, so
                    // a click on an already praised entry logs a cancel.
                    if(getItem(position).getIsPraised()>0){
                        UMengMobclickAgent.getInstance().event_community_latest_list_praise_cancel(context);
                    }else{
                        UMengMobclickAgent.getInstance().event_community_latest_list_praise(context);
                    }
                    click.onClickPraise((TextView)view,getItem(position),true);
                    break;
            }
        }
    }
}
