/*
 * Binds each HomeLog in the list to a recommended-entry row. onInitView fills in the tag, content,
 * relative time and title, picks a cover image and wires up clicks. A tap on the row opens the
 * article detail screen for that entry's dairy id. Taps on the tag area go through ChildCheck,
 * which opens the channel detail through the shared StoryOnClick helper. Other child taps are
 * passed to an optional ChildStoryOnChickView set with setChildOnChickView.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.homepage.StoryOnClick;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class FindAdapter extends AppBaseAdapter<HomeLog> {

    /**
     * Optional callback for child clicks that ChildCheck does not handle itself; it may stay null,
     * and those clicks are then ignored.
     */
    private ChildStoryOnChickView childChick;
    private AppActivity act;
    private StoryOnClick click;

    public FindAdapter(AppActivity act, List<HomeLog> list) {
        super(act, list);
        this.setList(list);
        this.act = act;
        // One StoryOnClick is built per adapter and shared by every row's ChildCheck listener.
        click = new StoryOnClick(act);
    }

    @Override
    public int getContentView(int position) {
        // Every position uses the same row layout, so the position argument is not consulted.
        return R.layout.lv_find_recommend;
    }

    @Override
    public void onInitView(View contentView, final int position) {

        ImageView iv_page = (ImageView) findViewHoderId(contentView, R.id.iv_cover);
        TextView tv_title = (TextView) findViewHoderId(contentView, R.id.tv_title);
        TextView tv_content = (TextView) findViewHoderId(contentView, R.id.tv_des);
        TextView time = (TextView) findViewHoderId(contentView, R.id.tv_time);
        TextView type = (TextView) findViewHoderId(contentView, R.id.tv_type);
        LinearLayout rlType = (LinearLayout) findViewHoderId(contentView, R.id.rl_type);
        // A null item leaves the row's views and listeners as they were, since nothing below runs.
        final HomeLog item = getItem(position);
        if (item != null) {
            // Only the first channel's title is shown as the tag; an empty or null channel list
            // clears the tag text.
            if (item.getChannelList() != null && item.getChannelList().size() > 0) {
                type.setText(item.getChannelList().get(0).getTitle());
            } else {
                type.setText("");
            }
            tv_content.setText(item.getContent());
            time.setText(StringUtil.fromDateCompareToString(item.getDateTime()));

            // An empty or null title is written as an empty string, so the view is cleared instead
            // of keeping earlier text.
            if (!TextUtils.isEmpty(item.getTitle())) {
                tv_title.setText(item.getTitle());
            } else {
                tv_title.setText("");
            }
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is read through getList() at click time, not through the captured
                    // item, so the id comes from whatever entry sits at this position when the row
                    // is tapped.
                    ActNavigator.getInstance().gotoArticleDetailAct(act, getList().get(position).getDairyId());

                }
            });
            // The recommend cover wins when present, otherwise the first photo's original is used.
            // A '.gif' substring anywhere in the address, for example 'x.gif?w=1', sends it to the
            // GIF loader; every other address goes to getRoundImage.
            if (item.getRecommendCover() != null) {
                if (item.getRecommendCover().contains(".gif")) {
                    // The anonymous target only delegates to its parent, so it behaves as a plain
                    // GlideDrawableImageViewTarget on iv_page.
                    GlideDrawableImageViewTarget gifImage = new GlideDrawableImageViewTarget(iv_page) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, animation);
                        }
                    };
                    ImageUtil.getInstance().getGifImage(act, item.getRecommendCover(), gifImage);
                } else {
                    ImageUtil.getInstance().getRoundImage(act, item.getRecommendCover(), iv_page, 8, 0);
                }

            } else {
                // A photo list that is null or empty falls through to getRoundImage with an empty
                // address.
                if (item.getPhotos() != null && item.getPhotos().size() > 0) {
                    if (item.getPhotos().get(0).getOriginal().contains(".gif")) {
                        GlideDrawableImageViewTarget gifImage = new GlideDrawableImageViewTarget(iv_page) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                super.onResourceReady(resource, animation);
                            }
                        };
                        ImageUtil.getInstance().getGifImage(act, item.getPhotos().get(0).getOriginal(), gifImage);

                    } else {
                        ImageUtil.getInstance().getRoundImage(act, item.getPhotos().get(0).getOriginal(), iv_page, 8, 0);
                    }
                } else {
                    ImageUtil.getInstance().getRoundImage(act, "", iv_page, 8, 0);
                }

            }
            // Both the tag text and its container get a ChildCheck, so a tap on either opens the
            // channel detail.
            bindListener(position, type, rlType);
        }
    }

    /**
     * Gives each passed view its own ChildCheck bound to the same position; an empty varargs array
     * binds nothing.
     */
    private void bindListener(int position, View... views) {
        for (View view : views) {
            view.setOnClickListener(new ChildCheck(position));
        }
    }

    public void setChildOnChickView(ChildStoryOnChickView chick) {
        this.childChick = chick;
    }

    /**
     * Click listener that dispatches on the clicked view's id: the two tag ids go to the channel
     * detail, and any other id goes to childChick.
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
            int id = v.getId();
            switch (id) {
                case R.id.rl_type:
                case R.id.tv_type:
                    // The item is looked up again at click time with getItem(position).
                    click.onClickChannelDetail(getItem(position));
                    break;
                default:
                    if (childChick != null) {
                        childChick.onChick(v, position);
                    }
                    break;
            }
        }
    }

}
