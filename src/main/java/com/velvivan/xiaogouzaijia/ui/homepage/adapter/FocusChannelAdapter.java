/*
 * Shows a grid of followed channels, with one fixed-title entry that setData always appends at the
 * end. getItemCount caps the visible count at 3 unless isMore is set, and setIsMore and setData
 * both trigger a full refresh. onBindViewHolder gives entries with a channel id of zero or below a
 * compact, centred, selected tile with a built-in icon. Real channels get sized icons loaded from
 * their icon address.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.base.BaseListenerRecyclerAdapter;
import com.velvivan.xiaogouzaijia.app.base.OnRecyclerItemListenner;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.FocusChannel;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class FocusChannelAdapter extends BaseListenerRecyclerAdapter<FocusChannelAdapter.ViewHolder> {
    /**
     * When false, at most the first three entries are shown.
     */
    private boolean isMore = false;
    private List<FocusChannel> mlist;

    public FocusChannelAdapter(AppActivity activity) {
        super(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.focus_channel_item, parent, false);
        // chickView comes from BaseListenerRecyclerAdapter and is handed to each holder as its
        // item listener.
        return new ViewHolder(view, chickView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FocusChannel item = mlist.get(position);
        if (item != null) {
            // Entries with a channel id of zero or below take the built-in icon_channel_find
            // drawable and a one-line minimum title. Layout params, gravity and selection are set
            // in both branches because RecyclerView reuses holders across positions.
            if (item.getChannelId() <= 0) {
                holder.iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.ll.setGravity(Gravity.CENTER);
                holder.iv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.iv.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                ImageUtil.getInstance().getImage(activity, "", holder.iv, R.drawable.icon_channel_find);
                holder.tv.setMinLines(1);
                holder.ll.setSelected(true);
            } else {
                holder.ll.setSelected(false);
                holder.ll.setGravity(Gravity.TOP);
                holder.iv.setScaleType(ImageView.ScaleType.FIT_XY);
                // Icon size comes from the activity width. With width 1080 and dip2px(48)
                // returning 144, height is (1080-144-6)/3 = 310 and width is (1080-144-12)/3 =
                // 308.
                holder.iv.getLayoutParams().height = (activity.getWidth() - DisplayUtil.dip2px(activity, 48) - 6) / 3;
                holder.iv.getLayoutParams().width = (activity.getWidth() - DisplayUtil.dip2px(activity, 48) - 12) / 3;
                ImageUtil.getInstance().getImage(activity, item.getIcon(), holder.iv, R.drawable.icon_channel_default);
                holder.tv.setMinLines(2);
            }
            holder.tv.setText(item.getTitle());

        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0, and when collapsed a list of 6 shows 3 while a list of 2 shows 2.
        // Because the fixed entry sits last, a collapsed list longer than 3 hides it.
        int count = 0;
        if (mlist == null) {
            count = 0;
        } else {
            if (isMore) {
                count = mlist.size();
            } else {
                if (mlist.size() > 3) {
                    count = 3;
                } else {
                    count = mlist.size();
                }
            }
        }
        return count;
    }

    public void setIsMore(boolean more) {
        isMore = more;
        notifyDataSetChanged();
    }

    public boolean isMore() {
        return isMore;
    }

    /**
     * The fixed entry is added to the list passed in, not to a copy, so the caller's list grows by
     * one on every call. A null list is replaced by a new list holding only that entry.
     */
    public void setData(boolean isMore, List<FocusChannel> mlist) {
        this.isMore = isMore;
        this.mlist = mlist;
        if (this.mlist != null) {
            this.mlist.add(new FocusChannel(true, "发现频道", -1));
        } else {
            this.mlist = new ArrayList<>();
            this.mlist.add(new FocusChannel(true, "发现频道", -1));
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends BaseListenerRecyclerAdapter.ViewHolder {
        LinearLayout ll;
        ImageView iv;
        TextView tv;

        public ViewHolder(View view, OnRecyclerItemListenner itemListenner) {
            super(view, itemListenner);
            initView(view);
        }

        @Override
        public void initView(View view) {
            ll = (LinearLayout) view.findViewById(R.id.llayout);
            iv = (ImageView) view.findViewById(R.id.iv_image);
            tv = (TextView) view.findViewById(R.id.tv_content);
            // Row height is the icon height plus dip2px(50); with the figures above and dip2px
            // returning 150 for 50, that is 310 + 150 = 460.
            ll.getLayoutParams().height = (activity.getWidth() - DisplayUtil.dip2px(activity, 48) - 6) / 3 + DisplayUtil.dip2px(activity, 25 * 2);
        }
    }

}
