/*
 * Builds the pager pages for journal entries. Each page shows the entry's first photo at full
 * width and half that height, the title, optional content and bites text, praise and comment
 * counts, the author name, and an avatar with a VIP badge. GIF covers load through a Glide target
 * bound to the fragment, and the play icon stays hidden until one full pass of the GIF's frame
 * delays has elapsed. A tap on a page is forwarded, with the page view and position, to the
 * item-click listener from AppPagerAdapter.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.channel.JournalInfo;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppPagerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class HotTabDiurnalAdapter extends AppPagerAdapter<JournalInfo> {

    /**
     * Kept so that GIF loading through ImageUtil.getGifImage is bound to this fragment; the base
     * class only receives its context.
     */
    Fragment fragment;

    public HotTabDiurnalAdapter(Fragment act, List<JournalInfo> list) {
        super(act.getContext(), list);
        this.fragment=act;
    }
    /**
     * Hides the play icon and posts a task that shows it again after the total of all frame
     * delays. For example, 10 frames of 100 ms each bring the icon back after 1000 ms.
     */
    private void showPlayGif(ImageView ivPlay,GifDrawable drawable){
        ivPlay.setVisibility(View.GONE);
        int time=0;
        for(int i=0;i<drawable.getFrameCount();i++){
            time+=drawable.getDecoder().getDelay(i);
        }
        ivPlay.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivPlay.setVisibility(View.VISIBLE);
            }
        },time);
    }

    @Override
    public View onInitView(int position) {
        // A fresh page layout is inflated on every call; no page view is reused.
        View contentView = getLayoutInflater(R.layout.vp_hot_diurnal);
        ImageView ivImage = (ImageView) contentView.findViewById(R.id.iv_image);
        ImageView ivPlay = (ImageView) contentView.findViewById(R.id.iv_play);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tvSubhead = (TextView) contentView.findViewById(R.id.tv_subhead);
        TextView tvDes = (TextView) contentView.findViewById(R.id.tv_des);
        TextView tvPraise = (TextView) contentView.findViewById(R.id.tv_praise);
        TextView tvComment = (TextView) contentView.findViewById(R.id.tv_comment);
        TextView tvName = (TextView) contentView.findViewById(R.id.tv_name);
        FaceImageView ivLogo = (FaceImageView) contentView.findViewById(R.id.iv_logo);
        final JournalInfo item = getItem(position);
        if (item != null) {
            // Only the first album of the entry is displayed, even when the entry has several
            // photos.
            if(item.getPhotos()!=null&&item.getPhotos().size()>0){
                Album album = item.getPhotos().get(0);
                // The icon starts hidden; only the GIF path below can make it visible again.
                ivPlay.setVisibility(View.GONE);
                // Sizes the image box to a 2:1 shape from the adapter width, so a width of 1080
                // gives 1080x540.
                ivImage.getLayoutParams().height = getWidth() / 2;
                ivImage.getLayoutParams().width = getWidth();
                if(album.isGif()){
                    // Overrides onResourceReady so the icon logic runs after Glide has set the
                    // drawable. A GifDrawable result starts the timed reveal, while any other
                    // result leaves the icon hidden.
                    GlideDrawableImageViewTarget iv=new GlideDrawableImageViewTarget(ivImage){
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, animation);
                            if(resource instanceof GifDrawable){
                                showPlayGif(ivPlay,(GifDrawable) resource);
                            }


                        }
                    };
                    ImageUtil.getInstance().getGifImage(fragment,album.getOriginal(), iv);
                }else {

                    // The cast needs the fragment's context to be an Activity, because the
                    // constructor passed act.getContext() to the base class.
                    ImageUtil.getInstance().getImage((Activity) context,album.getOriginal(), ivImage);
                }
            }else {
                // Keeps the same 2:1 box when there are no photos, so every page has the same
                // layout height.
                ivImage.getLayoutParams().height = getWidth() / 2;
                ivImage.getLayoutParams().width = getWidth();

                ImageUtil.getInstance().getImage((Activity) context,"",ivImage);

            }
            tvTitle.setText(item.getTitle());
            if (!StringUtil.isEmpty(item.getContent())) {
                tvSubhead.setVisibility(View.VISIBLE);
                tvSubhead.setText(item.getContent());
            } else {
                // INVISIBLE rather than GONE keeps the line's space, so the text below does not
                // shift between pages.
                tvSubhead.setVisibility(View.INVISIBLE);
            }
            if (!StringUtil.isEmpty(item.getBites())) {
                tvDes.setVisibility(View.VISIBLE);
                tvDes.setText(item.getBites());
            } else {
                tvDes.setVisibility(View.INVISIBLE);
            }
            // Concatenating with "" passes a String; setText with a bare int would be treated as a
            // resource id.
            tvPraise.setText("" + item.getPraiseCount());
            tvComment.setText("" + item.getCommentCount());
            tvName.setText(item.getUname());
            ImageUtil.getInstance().getFaceCircleImage((Activity) context,item.getFace(),ivLogo);
            // A non-empty identity string is the only thing that turns on the VIP badge.
            if(!StringUtil.isEmpty(item.getIdentity())){
                ivLogo.setVip(true);
            }else {
                ivLogo.setVip(false);
            }
        }



        // The listener is looked up at click time, so one registered after the page was built
        // still receives the click; with no listener the tap is ignored.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getItemClick()!=null){
                    getItemClick().onPageItemClick(contentView,position);
                }
            }
        });
        return contentView;
    }
}
