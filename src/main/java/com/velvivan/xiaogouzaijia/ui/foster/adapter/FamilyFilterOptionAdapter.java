/*
 * Renders the filter groups, each with a title and either a list or a grid of options chosen by
 * the group's show style. A "list" group gets a new FamilyFilterListItemAdapter on every bind,
 * built from the group's row cap and from the expanded flag stored on the group item. The expand
 * toggle flips that flag and redraws the whole outer list, so the nested adapter is rebuilt in the
 * new state. An "icon" group sizes its grid cells from getWidth and the column count. Taps in
 * either child view reach the abstract setItemClick with the group position and the option index.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.foster.Filter.FamilyFilterViewItem;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.List;

public abstract class FamilyFilterOptionAdapter extends AppBaseAdapter<FamilyFilterViewItem> {

    /**
     * Holds only the grid adapter built most recently; each icon group that is bound replaces it.
     */
    FamilyFilterGridItemAdapter gridItemAdapter;

    public FamilyFilterOptionAdapter(Context context, List<FamilyFilterViewItem> list) {
        super(context, list);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public void onInitView(View convertView, final int position) {
        TextView tvTitle = findViewHoderId(convertView, R.id.tv_title);
        ListView listView = findViewHoderId(convertView, R.id.listView);
        GridView gridView = findViewHoderId(convertView, R.id.gridView);
        final TextView tvExpend = findViewHoderId(convertView, R.id.tv_expend);

        final FamilyFilterViewItem item = getItem(position);
        if (item != null) {
            // A multiSel of 0 appends the multi-select marker to the title.
            tvTitle.setText(item.getTitle() + (item.getMultiSel() == 0 ? " (多选)" : ""));
            if (TextUtils.equals("list", item.getShowStyle())) {
                listView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);



                // The expanded state is read from the group item rather than kept in the nested
                // adapter, so it survives this adapter being rebuilt.
                FamilyFilterListItemAdapter adapter = new FamilyFilterListItemAdapter(context, item.getOptions(),item.getRowMax(), list.get(position).isExpend()) {
                    @Override
                    public void setCheck(int index) {
                        // Converts the nested option index into a call that also carries the outer
                        // group position.
                        setItemClick(position, index);
                    }
                };
                listView.setAdapter(adapter);

                // The toggle shows only when a cap exists and hides some options. rowMax 3 with 5
                // options shows it; rowMax 0, or rowMax 5 with 5 options, hides it.
                if (item.getRowMax() == 0 || item.getRowMax() >= item.getOptions().size()) {
                    tvExpend.setVisibility(View.GONE);
                } else {
                    tvExpend.setVisibility(View.VISIBLE);
                    tvExpend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Flipping the stored flag and notifying the outer adapter rebinds
                            // this row, and that rebinding creates the nested adapter with the new
                            // state.
                            list.get(position).setExpend(!list.get(position).isExpend());
                            notifyDataSetChanged();
                        }
                    });
                }

                if (list.get(position).isExpend()) {
                    tvExpend.setText("收起");
                } else {
                    tvExpend.setText("查看更多");
                }

            } else if (TextUtils.equals("icon", item.getShowStyle())) {
                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);

                // With no column count, a cell takes the full width. Otherwise 50dp is removed,
                // the rest is split per column, and 1dp is added: with 4 columns, 1080px width,
                // 50dp as 150px and 1dp as 3px, that gives (1080-150)/4+3 = 235px.
                int width = getWidth();
                if (item.getColMax() > 0 ) {
                    width = (getWidth() - DisplayUtil.dip2px(context, 50)) / item.getColMax() + DisplayUtil.dip2px(context, 1);
                }

                gridItemAdapter = new FamilyFilterGridItemAdapter(context, item.getOptions(), width);
                gridView.setNumColumns(item.getColMax());
                gridView.setAdapter(gridItemAdapter);

                tvExpend.setVisibility(View.GONE);

                // position1 is the option's index within the grid, while position is the outer
                // group.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                        setItemClick(position, position1);
                    }
                });
            }

        }
    }

    /**
     * Receives the group's position and the index of the tapped option within that group.
     */
    public abstract void setItemClick(int position, int value);

    @Override
    public int getContentView(int position) {
        return R.layout.family_filter_view;
    }

}
