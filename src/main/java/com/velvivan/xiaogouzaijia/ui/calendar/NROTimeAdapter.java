/*
 * Backs a list view with TimePoint ranges, building each row in code and reusing rows through a
 * holder kept in the view's tag. The list is held by reference, so after changing it the caller
 * must call notifyDataSetChanged for the rows to update. A delete tap is reported with its row
 * position, and the caller does the removal.
 */
package com.velvivan.xiaogouzaijia.ui.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;

import java.util.List;

/**
 * Rows of a not-receiving-orders record: one time range per row with a delete button, whose
 * clicks go to the ChildOnChickView with the row position.
 */
public class NROTimeAdapter extends BaseAdapter {

    private final Context context;
    private final List<TimePoint> list;
    /**
     * May stay null; delete taps are then ignored.
     */
    private ChildOnChickView childOnChickView;

    public NROTimeAdapter(Context context, List<TimePoint> list) {
        this.context = context;
        this.list = list;
    }

    public void setChildOnChickView(ChildOnChickView childOnChickView) {
        this.childOnChickView = childOnChickView;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public TimePoint getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // 15dp converted to pixels: at density 2.0 this is 30px of padding on each side.
            int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            holder = new Holder();
            holder.tvTime = new TextView(context);
            holder.tvTime.setTextColor(Color.parseColor("#333333"));
            holder.tvDelete = new TextView(context);
            holder.tvDelete.setText("删除");
            holder.tvDelete.setTextColor(Color.RED);
            // Width 0 with weight 1 lets the time text take all the space left over, which pushes
            // the delete label to the right edge.
            row.addView(holder.tvTime, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(holder.tvDelete);
            // The holder kept in the tag lets a recycled row skip building its views again.
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        TimePoint tp = getItem(position);
        holder.tvTime.setText(tp.getTimeStart() + " 至 " + tp.getTimeEnd());
        // A new listener is set on every bind, because a recycled row's old listener captured a
        // different position.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childOnChickView != null)
                    childOnChickView.onChick(v, position);
            }
        });
        return convertView;
    }

    private static class Holder {
        TextView tvTime;
        TextView tvDelete;
    }
}
