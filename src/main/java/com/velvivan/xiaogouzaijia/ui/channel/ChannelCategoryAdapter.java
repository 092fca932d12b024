package com.velvivan.xiaogouzaijia.ui.channel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.base.BaseListenerRecyclerAdapter;
import com.velvivan.xiaogouzaijia.app.base.OnRecyclerItemListenner;
import com.velvivan.xiaogouzaijia.object.init.ChannelType;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.List;

/**
 * RecyclerView adapter showing ChannelType entries as a category column, with item clicks routed
 * through the listener base by handing chickView to each holder. Selection lives in each item's
 * isChoose value, where 1 means selected. Binding styles the selected item with a marker and white
 * background and records its position in choose. setChoose moves the flag from the old position to
 * the new one and refreshes only those two items.
 */
public class ChannelCategoryAdapter extends BaseListenerRecyclerAdapter<ChannelCategoryAdapter.ViewHolder> {
    private List<ChannelType> channelTypes;
    /**
     * Starts at 0, so the first item counts as selected until binding finds an item marked with 1.
     */
    private int choose = 0;

    public ChannelCategoryAdapter(AppActivity activity) {
        super(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(activity).inflate(R.layout.layout_channel_category_item, null);
        return new ViewHolder(convertView, chickView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only positions below getItemCount are bound, so channelTypes is set whenever this runs.
        ChannelType data = channelTypes.get(position);
        if(data!=null){
            if (data.isChoose() == 1) {
                holder.vChoose.setVisibility(View.VISIBLE);
                holder.tv.setTextColor(activity.getResources().getColor(R.color.channel_list_category_enable_text));
                holder.tv.setBackgroundColor(activity.getResources().getColor(R.color.white));
                choose = position;
            }else{
                holder.vChoose.setVisibility(View.INVISIBLE);
                holder.tv.setTextColor(activity.getResources().getColor(R.color.channel_list_category_default_text));
                holder.tv.setBackgroundColor(activity.getResources().getColor(R.color.channel_list_category_default_back));
            }
            // Concatenating with an empty string turns getType() into its string form, whatever
            // its type.
            holder.tv.setText(data.getType() + "");
        }


    }

    @Override
    public int getItemCount() {
        return channelTypes == null ? 0 : channelTypes.size();
    }


    public void setData(List<ChannelType> channelTypes) {
        this.channelTypes = channelTypes;
        notifyDataSetChanged();
    }


    public int getChoose() {
        return choose;
    }

    /**
     * Example: choose 0, setChoose(3) sets item 0 to 0 and item 3 to 1 and refreshes both; binding
     * item 3 then sets choose to 3. Passing the current value does nothing.
     */
    public void setChoose(int choose) {
        if (this.choose != choose) {
            if (choose > -1) {
                channelTypes.get(this.choose).setIsChoose(0);
                notifyItemChanged(this.choose);
            }
            channelTypes.get(choose).setIsChoose(1);
            notifyItemChanged(choose);
        }
    }

    public List<ChannelType> getChannelTypes() {
        return channelTypes;
    }

    /**
     * Indexes the list directly; data must be set and the position in range.
     */
    public ChannelType getItemData(int position){
        return channelTypes.get(position);
    }

    public class ViewHolder extends BaseListenerRecyclerAdapter.ViewHolder {
        private TextView tv;
        private View vChoose;

        public ViewHolder(View itemView, OnRecyclerItemListenner chickView) {
            super(itemView, chickView);
        }

        @Override
        public void initView(View convertView) {
            tv = (TextView) convertView.findViewById(R.id.tv_title);
            // Fixes each label's width at 80dp, converted to pixels for the device's density.
            tv.getLayoutParams().width = DisplayUtil.dip2px(convertView.getContext(), 80);
            vChoose = convertView.findViewById(R.id.v_choose);
        }
    }
}
