/*
 * Binds HomeLog feed cards. Each card shows the author name, region, avatar with VIP badge, praise
 * icon and count, and a cover area chosen from the log's flags and content. Logs with flags 2 show
 * a recommend cover or the first photo under an article badge. Other logs show the first photo,
 * the first media cover with a play icon, or the plain text. The shared width and height fields
 * set the image sizes; height is rewritten during a bind and then read by loadImage to build
 * long-image URLs. Taps on the praise count go to StoryOnClick.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.RegionModelUtil;
import com.velvivan.xiaogouzaijia.ui.homepage.NewsFragment;
import com.velvivan.xiaogouzaijia.ui.homepage.StoryOnClick;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {


    public Activity act;
    private List<HomeLog> list;

    @Override
    public int getItemCount() {
        // Expects a non-null list from the constructor or setData.
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {


        View inflate = LayoutInflater.from(act).inflate(R.layout.rv_broadcast, parent, false);

        final ViewHolder viewHolder = new ViewHolder(inflate);
        viewHolder.tvName = (TextView) inflate.findViewById(R.id.tv_name);
        viewHolder.tvAddress = (TextView) inflate.findViewById(R.id.tv_address);
        viewHolder.ivFace = (FaceImageView) inflate.findViewById(R.id.iv_face);
        viewHolder.ivImage = (ImageView) inflate.findViewById(R.id.iv_image);
        viewHolder.tvPraise = (TextView) inflate.findViewById(R.id.tv_praise);
        viewHolder.longImage = (ImageView) inflate.findViewById(R.id.iv_longImage);
        viewHolder.tvContent = (TextView) inflate.findViewById(R.id.tv_content);
        viewHolder.ivBigImagePlay = (ImageView) inflate.findViewById(R.id.iv_bigImage_play);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // A null entry skips all binding, but the praise click listener is still attached below.
        final HomeLog log = list.get(position);
        if (log != null) {
            // Sets the badge image first; the branches below override its visibility, and for
            // flags 2 its image again.
            if(log.getFlags()==2){
                viewHolder.longImage.setImageResource(R.drawable.chanwenz);
            }else{
                viewHolder.longImage.setImageResource(R.drawable.changtu);
            }
            if(log.getUname()!=null){
                viewHolder.tvName.setText(""+log.getUname());
            }else{
                viewHolder.tvName.setText("");
            }
            if(!StringUtil.isEmpty(log.getIdentity())){
                viewHolder.ivFace.setVip(true);
            }else{
                viewHolder.ivFace.setVip(false);
            }
            // An empty region name for the province and city shows the address_null string
            // instead.
            if(StringUtil.isEmpty(RegionModelUtil.getInstance().getRegionName(log.getProvince(),log.getCity()))){
                viewHolder.tvAddress.setText(R.string.address_null);
            }else {
                viewHolder.tvAddress.setText(RegionModelUtil.getInstance().getRegionName(log.getProvince(),log.getCity()));
            }

            ImageUtil.getInstance().getFaceCircleImage(act, log.getFace(), viewHolder.ivFace);
            // isPraised greater than 0 selects the pressed icon. setBounds is required because
            // setCompoundDrawables draws a drawable with the bounds it already has.
            Drawable drawable = act.getResources().getDrawable(log.getIsPraised() > 0 ? R.drawable.ico_zuixin_zan_pressed : R.drawable.ico_zuixin_zan_enable);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            viewHolder.tvPraise.setCompoundDrawables(drawable, null, null, null);
            viewHolder.tvPraise.setText("" + log.getPraiseCount());
            // Made visible first because a recycled holder may still be INVISIBLE from the
            // text-only branch.
            viewHolder.ivImage.setVisibility(View.VISIBLE);

            if(log.getFlags()==2){
                viewHolder.tvContent.setVisibility(View.GONE);
                viewHolder.ivBigImagePlay.setVisibility(View.GONE);
                viewHolder.ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
                // A recommend cover takes priority over photos and is shown in a square box.
                if (!StringUtil.isEmpty(log.getRecommendCover())) {
                    viewHolder.ivImage.getLayoutParams().width = width;
                    viewHolder.ivImage.getLayoutParams().height = width;
                    ImageUtil.getInstance().getImage(act, log.getRecommendCover(), viewHolder.ivImage);
                } else if (log.getPhotos() != null && log.getPhotos().size() > 0) {
                    viewHolder.ivImage.setVisibility(View.VISIBLE);
                    Album album = log.getPhotos().get(0);
                    // An empty scale counts as 1, and a non-numeric one makes Double.valueOf throw
                    // NumberFormatException. Height is capped at twice the width: with width 498
                    // and scale 3.5, height becomes 996 and loadImage treats the photo as a long
                    // image.
                    double scale = StringUtil.isEmpty(album.getScale()) ?1: Double.valueOf(album.getScale());
                    viewHolder.longImage.setVisibility(View.GONE);
                    height = (int) (width * (scale > 2 ? 2 : scale));
                    viewHolder.ivImage.getLayoutParams().width = width;
                    viewHolder.ivImage.getLayoutParams().height = height;
                    height = (int) (width * (scale > 2 ? 2 : scale));
                    loadImage(viewHolder.ivImage, viewHolder.longImage, album, scale);
                } else {
                    viewHolder.ivImage.getLayoutParams().width = width;
                    viewHolder.ivImage.getLayoutParams().height = width;
                    viewHolder.ivImage.setVisibility(View.INVISIBLE);
                }
                // After every flags 2 branch the badge ends up visible with the article image,
                // even where the photo path hid it.
                viewHolder.longImage.setVisibility(View.VISIBLE);
                viewHolder.longImage.setImageResource(R.drawable.chanwenz);

            }else {
                if (log.getPhotos() != null && log.getPhotos().size() > 0) {
                    viewHolder.tvContent.setVisibility(View.GONE);
                    viewHolder.ivBigImagePlay.setVisibility(View.GONE);
                    Album album = log.getPhotos().get(0);
                    double scale = StringUtil.isEmpty(album.getScale()) ? 1 : Double.valueOf(album.getScale());
                    viewHolder.longImage.setVisibility(View.GONE);
                    height = (int) (width * (scale > 2 ? 2 : scale));
                    viewHolder.ivImage.getLayoutParams().width = width;
                    viewHolder.ivImage.getLayoutParams().height = height;
                    height = (int) (width * (scale > 2 ? 2 : scale));
                    loadImage(viewHolder.ivImage, viewHolder.longImage, album, scale);
                }else if (log != null&&log.getMediaList()!=null&&log.getMediaList().size()>0) {
                    viewHolder.ivBigImagePlay.setVisibility(View.VISIBLE);
                    viewHolder.ivImage.getLayoutParams().width = width;
                    viewHolder.ivImage.getLayoutParams().height = width;
                    viewHolder.tvContent.setVisibility(View.GONE);
                    viewHolder.longImage.setVisibility(View.INVISIBLE);
                    ImageUtil.getInstance().getImage(act,list.get(position).getMediaList().get(0).getCover(),viewHolder.ivImage);

                } else {
                    // Text-only logs keep the square box but leave it INVISIBLE, so the card keeps
                    // its height.
                    viewHolder.ivImage.getLayoutParams().width = width;
                    viewHolder.ivImage.getLayoutParams().height = width;
                    viewHolder.ivBigImagePlay.setVisibility(View.GONE);
                    viewHolder.tvContent.setText(log.getContent());
                    viewHolder.tvContent.setVisibility(View.VISIBLE);
                    viewHolder.longImage.setVisibility(View.INVISIBLE);
                    viewHolder.ivImage.setVisibility(View.INVISIBLE);
                }
            }

            ((FrameLayout.LayoutParams) viewHolder.ivFace.getLayoutParams()).setMargins(DisplayUtil.dip2px(act, 10), viewHolder.ivImage.getLayoutParams().height - DisplayUtil.dip2px(act, 15), 0, 0);
        }
        BindListener(position, viewHolder.tvPraise);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvAddress, tvContent, tvPraise;
        ImageView ivImage, longImage, ivBigImagePlay;
        FaceImageView ivFace;

        public ViewHolder(View view) {
            super(view);
        }
    }


    /**
     * Gives each view its own listener that holds the row position from bind time.
     */
    private void BindListener(int position, View... views) {
        for (View view : views) {
            view.setOnClickListener(new ChildCheck(position));
        }
    }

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
            // Chooses the action from the id of the tapped view.
            switch (v.getId()) {
                case R.id.tv_praise:
                    //赞
                    click.onClickPraise((TextView) v,list.get(position),true);
                    break;
                case R.id.iv_face:
                    // Passes the activity's class name along with the author's user id.
                    ActNavigator.getInstance().goToLinkUserInfoAct(act,list.get(position).getUserId(),act.getClass().getName());
                    break;
                default:
                    // Navigation happens only when childChick is non-null. Logs with flags 2 open
                    // the article detail, and all others open the log detail tagged with
                    // NewsFragment's class name.
                    if (childChick != null) {
                        if (list != null && list.get(position) != null) {
                            HomeLog homeLog = list.get(position);

                            if(homeLog.getFlags()==2){
                                ActNavigator.getInstance().gotoArticleDetailAct(act,homeLog.getDairyId());

                            }else {
                                ActNavigator.getInstance().goToLogDetaiAct(act,NewsFragment.class.getName(),homeLog.getDairyId());
                            }

                        }
                    }
                    break;
            }
        }
    }

    /**
     * A scale above 2 marks a long image: the badge is shown, and for isAlimmdn albums the URL
     * comes from getLongImageUrl using the current width and height fields. Otherwise the badge is
     * hidden, and isAlimmdn albums use the big URL while others use the original.
     */
    private void loadImage(ImageView ivImage, ImageView ivLongImage, Album album, double scale) {
        if (scale > 2) {
            ivLongImage.setVisibility(View.VISIBLE);
            String url=album.isAlimmdn()? ImageUtil.getInstance().getLongImageUrl(album.getOriginal(),width,height):album.getOriginal();
            ImageUtil.getInstance().getRoundImage(act, url, ivImage);
        } else {
            ivLongImage.setVisibility(View.GONE);
            String url=album.isAlimmdn()?album.getBig():album.getOriginal();
            ImageUtil.getInstance().getRoundImage(act, url, ivImage);
        }
    }

    /**
     * Shared by every bind. height is reassigned during onBindViewHolder before loadImage reads
     * it, so it always holds the last computed value.
     */
    int width,height;
    public NewsAdapter(AppActivity act,List<HomeLog> list){
        this.click=new StoryOnClick(act);

        this.act =act;
        this.list = list;
        // Half of the screen width after removing 28dp; for example, at 1080 px and density 3 this
        // is (1080 - 84) / 2 = 498.
        width =( act.getResources().getDisplayMetrics().widthPixels-DisplayUtil.dip2px(act,28))/2;
        height =width;
    }

    private StoryOnClick click;

    /**
     * Replaces the whole list and redraws every card.
     */
    public void setData(List<HomeLog> list){

        this.list=list;
        notifyDataSetChanged();
    }



    private ChildStoryOnChickView childChick;

}
