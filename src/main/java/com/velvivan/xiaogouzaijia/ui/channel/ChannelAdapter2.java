package com.velvivan.xiaogouzaijia.ui.channel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.FocusChannel;

import java.util.List;

/**
 * Same FocusChannel binding as the other channel adapter, built directly on BaseAdapter with its
 * own ViewHolder over layout_channel_item2, and fed through setData. getView inflates a row or
 * reuses one, keeps its views in a ViewHolder stored in the tag, then onBindViewHolder fills it.
 * In choose mode a flagged row gets a check mark and a selected background, and setChoose moves
 * the add flag between rows and redraws. Otherwise the focus button reflects the collect count and
 * forwards clicks with the position to the callback. Flags value 99 hides the button but keeps its
 * space.
 */
public class ChannelAdapter2 extends BaseAdapter {
    ChildOnChickView callback;
    private List<FocusChannel> channels;
    private boolean isChoose = false;
    /**
     * -1 until a row with the add flag is bound; binding is the only place it is set.
     */
    private int choose = -1;
    private final AppActivity activity;

    public ChannelAdapter2(AppActivity activity) {
        this.activity = activity;
    }

    public ChannelAdapter2(AppActivity activity, boolean isChoose) {
        this.activity = activity;
        this.isChoose = isChoose;
    }

    @Override
    public int getCount() {
        // With no data set, the list reports zero rows, so nothing is bound before setData.
        return channels == null ? 0 : channels.size();
    }

    @Override
    public FocusChannel getItem(int position) {
        return channels == null ? null : channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated once and its views are found once; recycled rows reuse the holder from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_channel_item2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        onBindViewHolder(holder, position);
        return convertView;
    }


    /**
     * The choose parameter is the row position: it indexes channels and is stored in the field
     * when that row carries the add flag.
     */
    public void onBindViewHolder(ViewHolder holder, int choose) {
        FocusChannel data = channels.get(choose);
        if (data != null) {
            if (isChoose) {
                holder.tvFocus.setVisibility(View.GONE);
                if (data.isAdd()) {
                    holder.ivChoose.setVisibility(View.VISIBLE);
                    // Both branches set the background and check mark, because a recycled row may
                    // still show another row's state.
                    holder.llayout.setBackgroundResource(R.drawable.channel_list_item_back_selected);
                    this.choose = choose;
                } else {
                    holder.llayout.setBackgroundResource(R.drawable.channel_list_item_back);
                    holder.ivChoose.setVisibility(View.INVISIBLE);
                }
            } else {
                // Flags 99 makes the button INVISIBLE, keeping its layout space; any other value
                // shows it.
                if(data.getFlags()==99){
                    holder.tvFocus.setVisibility(View.INVISIBLE);
                }else{
                    holder.tvFocus.setVisibility(View.VISIBLE);
                }

                holder.ivChoose.setVisibility(View.GONE);
                if (data.getIsCollect() > 0) {
                    holder.tvFocus.setText(R.string.cancel);
                    holder.tvFocus.setBackgroundResource(R.drawable.bg_round_rectangle_marge_grey_padding_white);
                    holder.tvFocus.setTextColor(activity.getResources().getColor(R.color.middle_gray));
                } else {
                    holder.tvFocus.setText(R.string.add_focus);
                    holder.tvFocus.setBackgroundResource(R.drawable.bg_round_rectangle_marge_yellow_padding_white);
                    holder.tvFocus.setTextColor(activity.getResources().getColor(R.color.yellow));
                }
                holder.tvFocus.setOnClickListener(new OnFocusCallBack(choose));
            }
            holder.tvTitle.setText(data.getTitle());
            holder.tvSubTitle.setText(data.getDescription());
            ImageUtil.getInstance().getImage(activity, data.getIcon(), holder.ivImage, R.drawable.icon_channel_default);
        }

    }

    /**
     * Stores the given list reference and redraws; later changes to that list show on the next
     * redraw.
     */
    public void setData(List<FocusChannel> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }


    public int getChoose() {
        return choose;
    }

    /**
     * Clears the add flag on the recorded row, if any, and sets it on the new one; the choose
     * field follows when the new row is bound. Example: choose 2, setChoose(5) flags row 5 only,
     * redraws, and binding row 5 sets choose to 5. The index must lie inside channels.
     */
    public void setChoose(int choose) {
        if (this.choose != choose) {
            if (this.choose > -1) {
                channels.get(this.choose).setIsAdd(false);
            }
            channels.get(choose).setIsAdd(true);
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


    /**
     * Looks up each view of a row once, when the row is inflated.
     */
    private class ViewHolder {
        private ImageView ivImage;
        private ImageView ivChoose;
        private TextView tvHot;
        private TextView tvTitle;
        private TextView tvSubTitle;
        private TextView tvFocus;
        private LinearLayout llayout;

        public ViewHolder(View convertView) {
            initView(convertView);
        }

        public void initView(View convertView) {
            ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
            ivChoose = (ImageView) convertView.findViewById(R.id.iv_choose);
            tvHot = (TextView) convertView.findViewById(R.id.tv_hot);
            tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            tvSubTitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
            tvFocus = (TextView) convertView.findViewById(R.id.tv_focus);
            llayout = (LinearLayout) convertView.findViewById(R.id.llayout);
        }
    }

}
