/*
 * Fills one list row per discussion or vote entry with its title, a label wrapped in "#", a
 * description, a type caption with a participant count, a colored tag background and a banner
 * image. AppBaseAdapter takes the row layout from getContentView and calls onInitView for each
 * row. The tag drawable comes from DrawableUtil, keyed by the item's type and the row position.
 * The banner is sized from the adapter width before the image is requested.
 */
package com.velvivan.xiaogouzaijia.ui.discussvote.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.discussvote.DiscussVoteList;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class DiscussVoteListAdapter extends AppBaseAdapter<DiscussVoteList> {

    public DiscussVoteListAdapter(Context mContext, List<DiscussVoteList> mList) {
        super(mContext , mList);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.lv_item_discussvote_list;
    }

    @Override
    public void onInitView(View convertView ,int position) {
        TextView tv_title = (TextView) findViewHoderId(convertView, R.id.tv_title);
        TextView tv_tag = (TextView) findViewHoderId(convertView, R.id.tv_tag);
        TextView tv_content = (TextView) findViewHoderId(convertView, R.id.tv_content);
        ImageView iv_banner = (ImageView) findViewHoderId(convertView , R.id.iv_banner);
        TextView tv_type = (TextView) findViewHoderId(convertView , R.id.tv_type);
        TextView tv_joinCount = (TextView) findViewHoderId(convertView , R.id.tv_joinCount);
        View ly_typeImage = findViewHoderId(convertView , R.id.ly_typeImage);

        DiscussVoteList obj = getItem(position);
        if (obj != null) {
            tv_title.setText(obj.getName() + "");
            tv_tag.setText("#" + obj.getLabel() + "#");
            tv_content.setText(StringUtil.getNotNullString(obj.getDescription()));

            // Types 1 and 3 show the vote caption and the vote count, and type 2 shows the discuss
            // caption and the discussion count. Any other type leaves both TextViews as they were.
            switch (obj.getType()){
                case 1:
                    tv_type.setText("投一票");
                    tv_joinCount.setText(obj.getVoteCount() + "人参与");
                    break;
                case 2:
                    tv_type.setText("我要说");
                    tv_joinCount.setText(obj.getDiscussCount() + "人参与");
                    break;
                case 3:
                    tv_type.setText("投一票");
                    tv_joinCount.setText(obj.getVoteCount() + "人参与");
                    break;
            }

            // The row position is passed as the color index, so the tag colors cycle orange, red,
            // blue down the list. For example, position 4 gives index 1, which is red.
            ly_typeImage.setBackgroundResource(DrawableUtil.getInstance().getDrawableId(obj.getType() , position));

        }

        // The banner is the adapter width minus 30dp, and its height is two thirds of that. For
        // example, 990px wide gives 660px high.
        int picWidth = getWidth() - DisplayUtil.dip2px(context, 30);
        iv_banner.getLayoutParams().width = picWidth;
        iv_banner.getLayoutParams().height = picWidth * 2 / 3;

        // Sizing runs even for a null item, but the image is only requested when there is an item
        // to take the banner URL from.
        if (obj != null) {
            ImageUtil.getInstance().getImage((Activity) context, obj.getBanner(), iv_banner, 0);
        }
    }

}
