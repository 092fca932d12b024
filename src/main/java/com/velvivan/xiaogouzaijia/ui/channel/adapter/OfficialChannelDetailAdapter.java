/*
 * Shows official channel posts as rows built from lv_official_detail_item, one HomeLog per
 * position: the first photo as a rounded image, title, content, formatted publish date, comment
 * count and praise count. The praise icon follows the post's praised flag. A tap on the praise
 * text goes to a ChildCheck built for that position, which passes the view and position to the
 * ChildStoryOnChickView set through setChildOnChickView. Empty text fields are made INVISIBLE, so
 * they keep their space in the row.
 */
package com.velvivan.xiaogouzaijia.ui.channel.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.homepage.StoryOnClick;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildStoryOnChickView;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.DateUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

/**
 * 类名称:OfficialChannelDetailAdapter
 **/
public class OfficialChannelDetailAdapter extends AppBaseAdapter<HomeLog> {

    private final StoryOnClick click;
    /**
     * Both drawables are replaced on every onInitView call, so between calls they hold only the
     * icons of the last row bound.
     */
    private Drawable praiseDrawable;//赞
    private Drawable commnentDrawable;//评论

    public OfficialChannelDetailAdapter(Context context, List<HomeLog> list) {
        super(context, list);
        click = new StoryOnClick(getActivity());
    }

    @Override
    public int getContentView(int posotion) {
        return R.layout.lv_official_detail_item;
    }

    private ChildStoryOnChickView childChick;

    /**
     * ChildCheck reads this field when a click happens, not when the row is bound, so a listener
     * set after rows are shown still receives their taps.
     */
    public void setChildOnChickView(ChildStoryOnChickView childChick) {
        this.childChick = childChick;
    }

    @Override
    public void onInitView(View view, int position) {
        ImageView iv_image = (ImageView) findViewHoderId(view, R.id.iv_image);
        TextView tv_title = (TextView) findViewHoderId(view, R.id.tv_title);
        TextView tv_des = (TextView) findViewHoderId(view, R.id.tv_des);
        TextView tv_time = (TextView) findViewHoderId(view, R.id.tv_time);
        TextView tv_comment = (TextView) findViewHoderId(view, R.id.tv_comment);
        TextView tv_praise = (TextView) findViewHoderId(view, R.id.tv_praise);
        final HomeLog homeobj = getItem(position);
        if (homeobj != null) {
            if (homeobj.getPhotos() != null && homeobj.getPhotos().size() > 0) {
                // Only the first photo's big image is loaded; with no photos iv_image is cleared.
                ImageUtil.getInstance().getRoundImage(((Activity) context), homeobj.getPhotos().get(0).getBig(), iv_image, 8, 0);
            } else {
                iv_image.setImageDrawable(null);
            }
            // The empty-string concatenation turns the int into text; passing a bare int to
            // setText would be read as a string resource id.
            tv_comment.setText("" +homeobj.getCommentCount() );

            if (!StringUtil.isEmpty(homeobj.getPublishTime())) {
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(DateUtil.getSimpleDateFormat_yyyyMMdd(homeobj.getPublishTime()));
            } else {
                // INVISIBLE keeps the view's space, so the views around a missing date, title or
                // content don't shift.
                tv_time.setVisibility(View.INVISIBLE);
            }
            if (!StringUtil.isEmpty(homeobj.getTitle())) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(homeobj.getTitle());
            } else {
                tv_title.setVisibility(View.INVISIBLE);
            }
            if (!StringUtil.isEmpty(homeobj.getContent())) {
                tv_des.setVisibility(View.VISIBLE);
                tv_des.setText(homeobj.getContent());
            } else {
                tv_des.setVisibility(View.INVISIBLE);
            }
            //赋值点赞以及评论
            commnentDrawable = getActivity().getResources().getDrawable(R.drawable.icon_main_diary_comment_show);
            // An isPraised value above 0 picks the pressed praise icon; 0 or a negative value
            // picks the default icon.
            praiseDrawable = getActivity().getResources().getDrawable(((homeobj.getIsPraised() > 0? R.drawable.icon_praise_press : R.drawable.icon_praise_default)));
            praiseDrawable.setBounds(0, 0, praiseDrawable.getIntrinsicWidth(), praiseDrawable.getIntrinsicHeight());//必须设置图片大小，否则不显示
            commnentDrawable.setBounds(0, 0, praiseDrawable.getIntrinsicWidth(), praiseDrawable.getIntrinsicHeight());//必须设置图片大小，否则不显示
            tv_comment.setCompoundDrawables(commnentDrawable, null, null, null);
            tv_praise.setCompoundDrawables(praiseDrawable, null, null, null);
            tv_praise.setText("" + homeobj.getPraiseCount());
            // A new listener is attached on every bind, so a reused row view always reports the
            // position it currently shows.
            tv_praise.setOnClickListener(new ChildCheck(position));
        }
    }

    //点赞
    class ChildCheck implements View.OnClickListener {
        private int position = -1;

        /**
         * The position is fixed when the listener is created and never changes after that.
         */
        public ChildCheck(int m) {
            position = m;
        }

        @Override
        public void onClick(View v) {
            v.getId();
            // Until setChildOnChickView is called with a listener, taps on the praise text do
            // nothing.
            if (childChick != null) {
                childChick.onChick(v, position);
            }
        }
    }
}
