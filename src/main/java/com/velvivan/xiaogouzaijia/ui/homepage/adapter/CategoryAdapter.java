/*
 * Shows channel types as a single-choice row of text tabs, with the chosen tab in yellow and the
 * rest in gray. upData replaces the whole list. updateItemChanged moves the choice by clearing the
 * old item's isChoose flag and setting the new one's, with oldPosition as the only record of the
 * current choice.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter;

import android.view.Gravity;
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

@Deprecated
public class CategoryAdapter extends BaseListenerRecyclerAdapter<CategoryAdapter.ViewHolder> {

    private List<ChannelType> list;

    public List<ChannelType> getList() {
        return list;
    }

    /**
     * Index of the chosen item; it starts at 0, so the list is expected to open with its first
     * item chosen, and upData leaves it unchanged.
     */
    int oldPosition = 0;

    /**
     * Returns false and changes nothing when the chosen tab is tapped again. Example: moving from
     * 0 to 3 clears item 0, sets item 3, redraws both rows and sets oldPosition to 3.
     */
    public boolean updateItemChanged(int position) {
        if (position != oldPosition) {
            list.get(oldPosition).setIsChoose(0);
            list.get(position).setIsChoose(1);
            notifyItemChanged(position);
            notifyItemChanged(oldPosition);
            oldPosition = position;
            return true;
        }
        return false;
    }

    public CategoryAdapter(AppActivity activity) {
        super(activity);
    }

    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vp_special_category_item, parent, false);
        return new ViewHolder(contentView, chickView);
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.ViewHolder holder, int position) {
        holder.tv.setText(list.get(position).getType());
        if (list.get(position).isChoose() == 1) {
            holder.tv.setTextColor(activity.getResources().getColor(R.color.yellow));
        } else {
            holder.tv.setTextColor(activity.getResources().getColor(R.color.middle_gray));
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows until upData supplies a list.
        return list != null ? list.size() : 0;
    }

    public ChannelType getItemData(int position) {
        return list.get(position);
    }

    public void upData(List<ChannelType> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class ViewHolder extends BaseListenerRecyclerAdapter.ViewHolder {
        public TextView tv;

        public ViewHolder(View itemView, OnRecyclerItemListenner listenner) {
            super(itemView, listenner);
        }

        @Override
        public void initView(View view) {
            tv = (TextView) view.findViewById(R.id.tv_text);
            tv.setGravity(Gravity.CENTER);
            // Every tab gets 20dp of side padding and a fixed 50dp height.
            tv.setPadding(DisplayUtil.dip2px(activity, 20), 0, DisplayUtil.dip2px(activity, 20), 0);
            tv.getLayoutParams().height = DisplayUtil.dip2px(view.getContext(), 50);
        }

    }

}
