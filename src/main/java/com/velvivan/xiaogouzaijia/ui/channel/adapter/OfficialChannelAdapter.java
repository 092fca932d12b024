/*
 * Shows official channels as list rows built from the lv_officialchannel_item layout, one
 * FocusChannel per position. onInitView looks up the row's views, sizes the icon image and the
 * ll_full container to getWidth() wide and half as high, and then fills in the title, description,
 * article count and icon from the item at that position.
 */
package com.velvivan.xiaogouzaijia.ui.channel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.FocusChannel;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

/**
 * 类名称:OfficialChannelAdapter
 * 功能描述:官方频道
 **/
public class OfficialChannelAdapter extends AppBaseAdapter<FocusChannel> {

    public OfficialChannelAdapter(Context context, List<FocusChannel> list) {
        super(context, list);
    }

    @Override
    public int getContentView(int posotion) {
        return R.layout.lv_officialchannel_item;
    }

    @Override
    public void onInitView(View view, int position) {

        TextView tv_title = (TextView) findViewHoderId(view, R.id.tv_title);
        TextView tv_subhead = (TextView) findViewHoderId(view, R.id.tv_subhead);
        TextView tv_count = (TextView) findViewHoderId(view, R.id.tv_count);
        ImageView iv_image = (ImageView) findViewHoderId(view, R.id.iv_image);
        //获取试图
        LinearLayout ll_full = (LinearLayout) findViewHoderId(view, R.id.ll_full);
        // For example, if getWidth() returns 720, the image and the container both become 720 by
        // 360, so every banner keeps a 2:1 shape whatever the screen width.
        iv_image.getLayoutParams().width = getWidth();
        iv_image.getLayoutParams().height = getWidth() / 2;
        ll_full.getLayoutParams().width = getWidth();
        ll_full.getLayoutParams().height = getWidth() / 2;
        FocusChannel mFocusChannel = getItem(position);
        // A null item skips all text and image binding; only the sizes set above are applied to
        // the row.
        if (mFocusChannel != null) {
            // GONE rather than INVISIBLE takes the view out of the layout, so an empty title or
            // description leaves no blank gap.
            if (!StringUtil.isEmpty(mFocusChannel.getTitle())) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(mFocusChannel.getTitle());
            } else {
                tv_title.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(mFocusChannel.getDescription())) {
                tv_subhead.setVisibility(View.VISIBLE);
                tv_subhead.setText(mFocusChannel.getDescription());
            } else {
                tv_subhead.setVisibility(View.GONE);
            }
            // A positive count is written into the channel_all_told text; otherwise tv_count is
            // cleared, so a reused row shows no other channel's count.
            if (mFocusChannel.getArticleCount() > 0) {
                tv_count.setText(getString(R.string.channel_all_told, mFocusChannel.getArticleCount()));
            } else {
                tv_count.setText("");
            }
            // The cast requires the Context given to the constructor to be an Activity; any other
            // Context throws ClassCastException here.
            ImageUtil.getInstance().getImage(((Activity) context), mFocusChannel.getIcon(), iv_image);
        }
    }


}
