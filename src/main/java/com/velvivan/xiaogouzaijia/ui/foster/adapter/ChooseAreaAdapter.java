/*
 * Lists filter areas from item_choose_area. Each row shows the area name with a near icon and a
 * nested ListView of its key-value options, built by FilterKeyValueAdapter. The nested list is
 * expanded only when getExpend() is 1. Taps go to the subclass: a row header tap calls setTvClick
 * with the row position, and an option tap calls setChildItemClick with the row position and the
 * option's index. setCheck stores a position and rebinds all rows.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.foster.Filter.FilterArea;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppRecyclerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.ViewHolder;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.List;

public abstract class ChooseAreaAdapter <T> extends AppRecyclerAdapter<FilterArea> {

    public ChooseAreaAdapter(Context context, List<FilterArea> data) {
        super(context, data);
    }
    /**
     * Starts at -1 and changes only through setCheck.
     */
    int currentPosition = -1;
    @Override
    public void onInitView(ViewHolder view, final int position) {
        TextView text = (TextView) view.findViewHoderId(R.id.text);
        ListView lv = (ListView) view.findViewHoderId(R.id.listView);
        ImageView icon = (ImageView) view.findViewHoderId(R.id.icon);
        View item = view.findViewHoderId(R.id.item);

        FilterArea area = getItem(position);
        if (area != null) {
            // setCompoundDrawables uses the drawable's bounds as given, so they are set to its
            // minimum size first, or the icon would not draw at a proper size.
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_near);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The 12dp gap between icon and text is converted to pixels for the current screen
            // density.
            text.setCompoundDrawablePadding(DisplayUtil.dip2px(context, 12));
            text.setCompoundDrawables(drawable, null, null, null);
            text.setText(area.getName());

            // Each bind creates a new option adapter, so the nested list always reflects this
            // area's current key-values.
            FilterKeyValueAdapter adapter = new FilterKeyValueAdapter(context, area.getKeyValues());
            lv.setAdapter(adapter);

            // Only the value 1 expands. Any other value shows the collapse icon and removes the
            // nested list from the layout.
            if (area.getExpend() == 1) {
                icon.setImageResource(R.drawable.btn_area_expand);
                lv.setVisibility(View.VISIBLE);
            } else {
                icon.setImageResource(R.drawable.btn_area_packup);
                lv.setVisibility(View.GONE);
            }
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                    // The row position is captured as a final parameter, so the callback reports
                    // the row this view was bound to along with the option's index in the nested
                    // list.
                    setChildItemClick(position, position2);
                }
            });

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTvClick(position);
                }
            });
        }
    }

    public void setCheck(int position) {
        currentPosition = position;
        // All rows are rebound so every row picks up the new position.
        notifyDataSetChanged();
    }

    @Override
    public int getContentView(int type) {
        return R.layout.item_choose_area;
    }

    public abstract void setChildItemClick(int position1, int position2);

    public abstract void setTvClick(int position);
}
