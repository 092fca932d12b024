/*
 * Renders one filter group's options as rows that show a name, a description and a check image,
 * with the row count capped unless the group is expanded. getCount applies the cap while
 * collapsed, and updateView changes the expanded flag and redraws. A tap on a row's check image
 * goes to the abstract setCheck with that row's position, so the subclass decides how the
 * selection changes. An option whose value is 1 is drawn as selected, with a darker name and the
 * pressed check drawable.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.foster.Filter.FamilyFilterOption;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.List;

public abstract class FamilyFilterListItemAdapter extends AppBaseAdapter<FamilyFilterOption> {

    /**
     * Row cap used while collapsed; 0 turns the cap off.
     */
    private int maxSize  ;

    boolean isExpend = false;

    public FamilyFilterListItemAdapter(Context context, List<FamilyFilterOption> list, int maxsize, boolean isExpend) {
        super(context, list);
        this.maxSize = maxsize;
        this.isExpend = isExpend;
    }


    @Override
    public int getCount() {
        // Collapsed, at most maxSize rows show (0 means no limit): maxSize 3 with 5 options gives
        // 3 rows, and expanded gives all 5.
        return isExpend || maxSize == 0 ? list.size() : Math.min(maxSize, list.size());
    }

    /**
     * Stores the new expanded state and redraws, so getCount uses it on the next layout pass.
     */
    public void updateView(boolean isExpend) {
        this.isExpend = isExpend;
        notifyDataSetChanged();
    }

    public boolean getExpend() {
        return isExpend;
    }

    @Override
    public void onInitView(View convertView, final int position) {
        TextView tvName = findViewHoderId(convertView, R.id.tv_name);
        TextView tvDesc = findViewHoderId(convertView, R.id.tv_desc);
        ImageView cb = findViewHoderId(convertView, R.id.cb);

        FamilyFilterOption item = getItem(position);
        if (item != null) {
            tvName.setText(item.getName());
            tvDesc.setText(item.getDesc());
            if (item.getValue() == 1) {
                // 1为选中状态
                tvName.setTextColor(ContextCompat.getColor(context, R.color.black_282828));
            } else {
                tvName.setTextColor(ContextCompat.getColor(context, R.color.gray_5d5d5d));
            }
            // The listener captures position, which is the option's index in the list, not a view
            // id.
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCheck(position);
                }
            });
            // The image is set on every bind so a recycled row never keeps another option's check
            // state.
            cb.setImageResource(item.getValue() == 1 ? R.drawable.chb_recommend_pre : R.drawable.chb_recommend);

            // Every row except the last option of the full list gets 27dp of bottom spacing. The
            // check uses the list size, not getCount, so with 3 of 5 options shown, row 2 still
            // gets the padding.
            if (position < getList().size() - 1) {
                convertView.setPadding(0, 0, 0, DisplayUtil.dip2px(context, 27));
            } else {
                convertView.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Receives the index of the option whose check image was tapped.
     */
    public abstract void setCheck(int position);
    @Override
    public int getContentView(int position) {
        return R.layout.family_filter_view_list;
    }
}
