/*
 * Binds FocusChannel items into cards for a list that scrolls as if endless: getItemCount reports
 * Integer.MAX_VALUE whenever the list is non-empty, and onInitView folds every adapter position
 * back onto the list with a modulo. Each card is sized from getWidth() and shows the title, an
 * optional description, the banner, a circular icon and a follow button. A tap on the follow
 * button reports the wrapped list index, not the raw adapter position, through onItemClick. The
 * view fields are reassigned on every bind, so they only ever refer to the card bound last.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.FocusChannel;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppRecyclerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.ViewHolder;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class PetGroupChanelRecAdapter extends AppRecyclerAdapter<FocusChannel> {

    private View lvContent;

    private FaceImageView   userHead;
    private TextView        tvTitle;
    private TextView        tvSubHead;
    private ImageView       ivLogo;
    private TextView        tvFocus;

    private FocusChannel    item;

    int width ;

    public PetGroupChanelRecAdapter(Context context, List<FocusChannel> list) {
        super(context, list);
        // Computed once: the width from getWidth() minus 180dp. It sets the card width, and the
        // card height is this value minus pet_pad.
        width  = getWidth() - DisplayUtil.dip2px(context, 180);
    }

    @Override
    public void onInitView(ViewHolder holder, int position) {
        // The item count is unbounded, so wrap the position onto the list
        int rPosition = position % getList().size();
        // Java's % keeps the sign of the dividend, so a negative position gives a negative
        // remainder; adding the size brings it into 0..size-1, e.g. -3 % 5 = -3, then -3 + 5 = 2.
        if (rPosition < 0) {
            rPosition = rPosition + getList().size();
        }
        lvContent = holder.findViewHoderId(R.id.lv_content);
        userHead = (FaceImageView) holder.findViewHoderId(R.id.user_head);
        lvContent.getLayoutParams().width = width;
        // For example, a width of 900 px and a pet_pad of 30 px give a card height of 870 px.
        lvContent.getLayoutParams().height = width - getContext().getResources().getDimensionPixelOffset(R.dimen.pet_pad);

        tvTitle = (TextView) holder.findViewHoderId(R.id.tv_title);
        tvSubHead = (TextView) holder.findViewHoderId(R.id.tv_subhead);
        ivLogo = (ImageView) holder.findViewHoderId(R.id.iv_image);
        tvFocus = (TextView) holder.findViewHoderId(R.id.tv_focus);
        // The tag carries the wrapped index to the click listener, e.g. adapter position 12 over 5
        // items is stored as 2.
        tvFocus.setTag(rPosition);

        item = getItem(rPosition);
        if (item != null) {
            tvTitle.setText(""+item.getTitle());
            if(!StringUtil.isEmpty(item.getDescription())){
                tvSubHead.setVisibility(View.VISIBLE);
                tvSubHead.setText(item.getDescription());
            }else{
                tvSubHead.setVisibility(View.INVISIBLE);
            }
            ImageUtil.getInstance().getImage((Activity) context, item.getBanner(), ivLogo);
            ImageUtil.getInstance().getFaceCircleImage((Activity) context, item.getIcon(), userHead);
            // Flag 99 hides the follow button and skips attaching a click listener.
            if (item.getFlags() == 99) {
                tvFocus.setVisibility(View.INVISIBLE);
            } else {
                tvFocus.setVisibility(View.VISIBLE);
                // A positive isCollect counts as already followed. The button gets the grey style
                // and text but ends INVISIBLE, so only unfollowed channels show it.
                if (item.getIsCollect() > 0) {
                    tvFocus.setBackgroundResource(R.drawable.bg_round_rectangle_marge_grey_padding_white);
                    tvFocus.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
                    tvFocus.setText("已关注");
                    tvFocus.setVisibility(View.INVISIBLE);
                } else {
                    tvFocus.setBackgroundResource(R.drawable.bg_round_rectangle_marge_yellow_padding_white);
                    tvFocus.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
                    tvFocus.setText("+ 关注");
                    tvFocus.setVisibility(View.VISIBLE);
                }
                tvFocus.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Unboxes the Integer tag set during the bind, so the index reported is
                        // the one for the card being clicked.
                        onItemClick.onAdapterItemClick(v, (int) v.getTag());
                    }
                });
            }
        }
    }

    @Override
    public int getContentView(int position) {
        return R.layout.pet_recommendchnnel_item;
    }

    @Override
    public int getItemCount() {
        // An empty list reports 0 items, so onInitView never runs the modulo with a zero divisor.
        return getList().isEmpty() ? 0 : Integer.MAX_VALUE;
    }

}
