/*
 * Lists a family's notes on its detail screen. Each row shows the title, bites and content text,
 * each hidden when empty, plus the note's first photo. A URL containing ".gif" loads through the
 * GIF path into a Glide target, and other URLs use the plain image loader. ChildCheck carries a
 * row position to an outer ChildStoryOnChickView. The constructor needs the Context to be an
 * AppActivity.
 */
package com.velvivan.xiaogouzaijia.ui.family.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.homepage.StoryOnClick;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildStoryOnChickView;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

/**
 * <p>家庭详情笔记的adapter
 * </p>
 */

public class HomeStayAdapter extends AppBaseAdapter<HomeLog> {
    private StoryOnClick click;

    public HomeStayAdapter(Context context, List<HomeLog> list) {
        super(context, list);
        click = new StoryOnClick((AppActivity) context);
    }

    @Override
    public int getContentView(int type) {
        return R.layout.lv_home_stay_item;
    }

    @Override
    public void onInitView(View convertView, int mPosition) {
        RelativeLayout tag = (RelativeLayout) findViewHoderId(convertView, R.id.rl_tag);
        ImageView img = (ImageView) findViewHoderId(convertView, R.id.iv_image);
        TextView content = (TextView) findViewHoderId(convertView, R.id.log_tv_centent);
        TextView tv_desc = (TextView) findViewHoderId(convertView, R.id.tv_desc);
        TextView tv_subtitle = (TextView) findViewHoderId(convertView, R.id.tv_subtitle);
        HomeLog item = getItem(mPosition);

        // The tag block is hidden on every row.
        tag.setVisibility(View.GONE);
        if (item != null){
            if (!StringUtil.isEmpty(item.getTitle())){
                content.setVisibility(View.VISIBLE);
                content.setText(item.getTitle());
            }else{
                content.setVisibility(View.GONE);
            }

            if (!StringUtil.isEmpty(item.getBites())){
                tv_desc.setVisibility(View.VISIBLE);
                tv_desc.setText(item.getBites());
            }else{
                tv_desc.setVisibility(View.GONE);
            }

            if (!StringUtil.isEmpty(item.getContent())){
                tv_subtitle.setVisibility(View.VISIBLE);
                tv_subtitle.setText(item.getContent());
            }else{
                tv_subtitle.setVisibility(View.GONE);
            }

            if (item.getPhotos() != null && item.getPhotos().size() > 0) {
                if (item.getPhotos().get(0).getOriginal().contains(".gif")) {//如果是gif格式的图片，
                    GlideDrawableImageViewTarget imagePic = new GlideDrawableImageViewTarget(img) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, animation);
                        }
                    };
                    ImageUtil.getInstance().getGifImage((Activity) context, item.getPhotos().get(0).getOriginal(), imagePic);
                } else {
                    ImageUtil.getInstance().getImage((Activity) context, item.getPhotos().get(0).getOriginal(), img);
                }
            } else {
                // With no photos, the pending Glide load is cancelled and the drawable cleared.
                // This keeps a recycled row from showing, or later receiving, the previous note's
                // image.
                Glide.clear(img);
                img.setImageDrawable(null);
            }
        }

        bindListener(mPosition);
        // Only the first row gets 10dp of top padding. Every other row is reset to zero, since a
        // recycled view may still carry that padding.
        if (mPosition == 0){
            convertView.setPadding(0, DisplayUtil.dip2px(context,10), 0, 0);
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }

    }

    /**
     * Attaches a new ChildCheck holding the position to each view passed; with no views passed,
     * the loop does nothing.
     */
    private void bindListener(int position, View... views) {
        for (View v : views) {
            ChildCheck cc = new ChildCheck(position);
            v.setOnClickListener(cc);
        }
    }

    private ChildStoryOnChickView childChick;

    /**
     * Sets the one outer click receiver; null stops clicks from being forwarded.
     */
    public void setChildOnChickView(ChildStoryOnChickView childOnChickView) {
        this.childChick = childOnChickView;
    }

    /**
     * 子控件的点击监听器，将点击和item的位置position转给上层设置的监听器
     */
    class ChildCheck implements View.OnClickListener {
        /**
         * -1 means the value was not given; the one-argument constructor leaves index at -1.
         */
        private int position = -1;
        private int index = -1;

        public ChildCheck(int position) {
            this.position = position;
        }

        public ChildCheck(int position, int index) {
            this.position = position;
            this.index = index;
        }

        /**
         * Forwards the clicked view and the stored row position to the receiver. With no receiver
         * set, the click is dropped.
         */
        @Override
        public void onClick(View v) {
            int jump = v.getId();
            if (childChick != null)
                childChick.onChick(v, position);
        }
    }

}
