package com.velvivan.xiaogouzaijia.ui.channel;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.FocusChannel;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

/**
 * Binds FocusChannel rows into layout_channel_item through the AppBaseAdapter base, in one of two
 * modes fixed at construction. In choose mode the focus button is hidden and a check mark shows on
 * rows whose add flag is set, with the position of the last such row bound kept in choose. In the
 * other mode the focus button takes cancel or add-focus styling from the collect count and
 * forwards clicks, with the row position, to the callback given through setFocuCallback.
 */
public class ChannelAdapter extends AppBaseAdapter<FocusChannel> {
    ChildOnChickView callback;
    /**
     * Fixed at construction; picks between the check-mark mode and the focus-button mode.
     */
    private boolean isChoose = false;
    /**
     * -1 until a row with the add flag is bound; only binding and no list scan sets it.
     */
    private int choose = -1;

    public ChannelAdapter(AppActivity activity,boolean isChoose) {
        super(activity);
        this.isChoose = isChoose;

    }

    @Override
    public void onInitView(View convertView, int position) {
        ImageView ivImage = (ImageView) findViewHoderId(convertView, R.id.iv_image);
        ImageView ivChoose = (ImageView) findViewHoderId(convertView, R.id.iv_choose);
        TextView tvHot = (TextView) findViewHoderId(convertView, R.id.tv_hot);
        TextView tvTitle = (TextView) findViewHoderId(convertView, R.id.tv_title);
        TextView tvSubtitle = (TextView) findViewHoderId(convertView, R.id.tv_subtitle);
        TextView tvFocus = (TextView) findViewHoderId(convertView, R.id.tv_focus);
        FocusChannel data = list.get(position);
        if(data!=null){
            if (isChoose) {
                tvFocus.setVisibility(View.GONE);
                if (data.isAdd()) {
                    ivChoose.setVisibility(View.VISIBLE);
                    // Records the position at bind time, so choose reflects the last flagged row
                    // drawn, not a search of the whole list.
                    choose = position;
                }else{
                    ivChoose.setVisibility(View.GONE);
                }
            }else{
                tvFocus.setVisibility(View.VISIBLE);
                ivChoose.setVisibility(View.GONE);
                // Any collect count above zero counts as followed and gets the grey cancel style;
                // zero or less gets the yellow add-focus style.
                if (data.getIsCollect() > 0) {
                    tvFocus.setText(R.string.cancel);
                    tvFocus.setBackgroundResource(R.drawable.bg_round_rectangle_marge_grey_padding_white);
                    tvFocus.setTextColor(getColor(R.color.middle_gray));
                } else {
                    tvFocus.setText(R.string.add_focus);
                    tvFocus.setBackgroundResource(R.drawable.bg_round_rectangle_marge_yellow_padding_white);
                    tvFocus.setTextColor(getColor(R.color.yellow));
                }
                // A new listener is attached on each bind, so a recycled view reports the position
                // it currently shows.
                tvFocus.setOnClickListener(new OnFocusCallBack(position));
            }
            tvTitle.setText(data.getTitle());
            tvSubtitle.setText(data.getDescription());
            ImageUtil.getInstance().getImage((Activity) context, data.getIcon(),ivImage, R.drawable.icon_channel_default);
        }

    }

    public int getChoose() {
        return choose;
    }

    /**
     * Moves the added flag from the previous row to the new one. The choose field itself is only
     * updated when the new row is bound again. Requires an index inside the list.
     */
    public void setChoose(int choose) {
        if(this.choose!=choose){
            if(this.choose>-1){
                list.get(this.choose).setIsAdd(false);
            }
            list.get(choose).setIsAdd(true);
            notifyDataSetChanged();
        }
    }

    /**
     * Carries the row position captured at bind time; clicks are dropped while no callback is set.
     */
    class OnFocusCallBack implements View.OnClickListener {
        private int position;

        OnFocusCallBack(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.onChick(v, position);
            }

        }
    }


    public void setFocuCallback(ChildOnChickView callback) {
        this.callback = callback;
    }

    @Override
    public int getContentView(int type) {
        return R.layout.layout_channel_item;
    }
}
