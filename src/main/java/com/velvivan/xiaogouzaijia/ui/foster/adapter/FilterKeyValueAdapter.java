/*
 * Lists key-value filter choices as text rows with a check icon that is visible only for a
 * selected choice (value 1).
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.foster.Filter.FilterKeyValue;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class FilterKeyValueAdapter extends AppBaseAdapter<FilterKeyValue> {

    public FilterKeyValueAdapter(Context context, List<FilterKeyValue> list) {
        super(context, list);
    }

    @Override
    public void onInitView(View convertView, final int position) {
        TextView text = findViewHoderId(convertView, R.id.text);
        ImageView cb = findViewHoderId(convertView, R.id.cb);
        FilterKeyValue value = getItem(position);
        if (value != null) {
            text.setText(value.getName());
            //1为选中状态
            cb.setImageResource(R.drawable.icon_selected);
            // Only visibility marks the selection; any value other than 1 hides the check icon,
            // and null items are left unbound.
            if (value.getValue() == 1) {
                cb.setVisibility(View.VISIBLE);
            } else {
                cb.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getContentView(int position) {
        return R.layout.item_keyvalue;
    }
}
