/*
 * Builds one pager page per JournalInfo. It inflates the page layout and loads the author face and
 * first cover photo through ImageUtil. It then fills in the title, content, bites text and praise
 * and comment counts, and passes page taps to the item click listener held by AppPagerAdapter. The
 * constructor's context is cast to Activity for every image load, so it must be an Activity.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.channel.JournalInfo;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppPagerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class FindRecommendAdapter extends AppPagerAdapter<JournalInfo> {

    public FindRecommendAdapter(Context context, List<JournalInfo> list) {
        super(context, list);
    }

    @Override
    public View onInitView(final int position) {
        final View contentView = getLayoutInflater(R.layout.vp_find_recommend);

        JournalInfo item = getList().get(position);
        FaceImageView iv_logo = (FaceImageView) contentView.findViewById(R.id.iv_logo);
        ImageView iv_cover = (ImageView) contentView.findViewById(R.id.iv_cover);
        TextView name = (TextView) contentView.findViewById(R.id.tv_name);
        TextView address = (TextView) contentView.findViewById(R.id.fosterfamily_tv_address);
        TextView distance = (TextView) contentView.findViewById(R.id.fosterfamily_tv_distance);
        TextView tv_praisecount = (TextView)contentView.findViewById(R.id.log_tv_praise);
        TextView tv_commentcount = (TextView)contentView.findViewById(R.id.log_tv_comment);

        // Loads the face into the FaceImageView's inner ImageView, passing icon_people_head to
        // getCircleImage as the fallback drawable.
        ImageUtil.getInstance().getCircleImage((Activity) context, item.getFace(), iv_logo.getImageView(), R.drawable.icon_people_head);
        // Cover height is half of getWidth(), and cover width is getWidth() minus dip2px(34). With
        // getWidth() at 1080 and dip2px returning 102, the cover is 978 wide and 540 high.
        iv_cover.getLayoutParams().height = getWidth() / 2;
        iv_cover.getLayoutParams().width = getWidth() - DisplayUtil.dip2px(context, 2 * 17);
        // Only the first Album is shown, and Album.isGif() picks the GIF loader; with no photos
        // the cover is not loaded at all.
        if (item.getPhotos() != null && item.getPhotos().size() > 0) {
            Album album = item.getPhotos().get(0);
            if (album.isGif()){
                GlideDrawableImageViewTarget gifImage = new GlideDrawableImageViewTarget(iv_cover) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                    }
                };
                ImageUtil.getInstance().getGifImage((Activity) context, album.getOriginal(), gifImage);
            }else{
                ImageUtil.getInstance().getImage((Activity) context, album.getOriginal(), iv_cover);
            }
        }
        name.setText(item.getTitle());
        if (!StringUtil.isEmpty(item.getContent())) {
            address.setVisibility(View.VISIBLE);
            address.setText(item.getContent());
        } else {
            // INVISIBLE rather than GONE keeps the empty field's space, so the layout does not
            // shift.
            address.setVisibility(View.INVISIBLE);
        }
        if (!StringUtil.isEmpty(item.getBites())) {
            distance.setVisibility(View.VISIBLE);
            distance.setText(item.getBites());
        } else {
            distance.setVisibility(View.INVISIBLE);
        }
        // Counts are concatenated with an empty string because TextView.setText(int) would treat a
        // bare int as a string resource id.
        tv_praisecount.setText(item.getPraiseCount()+"");
        tv_commentcount.setText(item.getCommentCount()+"");
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are dropped when no item click listener has been set.
                if (getItemClick() != null) {
                    getItemClick().onPageItemClick(contentView, position);
                }
            }
        });
        return contentView;
    }

}
