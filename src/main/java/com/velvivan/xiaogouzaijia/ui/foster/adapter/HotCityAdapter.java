/*
 * Shows region names as a text list with a divider under every row except the last.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.other.RegionInfo;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class HotCityAdapter extends AppBaseAdapter<RegionInfo> {

    public HotCityAdapter(Context context, List<RegionInfo> list) {
        super(context, list);
    }

    @Override
    public void onInitView(View convertView, int position) {
        TextView tv_cityName = (TextView) findViewHoderId(convertView, R.id.tv_cityName);
        View view_line = findViewHoderId(convertView, R.id.line);
        RegionInfo cityInfo = getItem(position);
        // Rows with a null region or an empty name are left as they were, so neither their text
        // nor their divider is set.
        if (cityInfo != null && !StringUtil.isEmpty(cityInfo.getRegionName())) {
            tv_cityName.setText(cityInfo.getRegionName());
            // Comparing with list.size() - 1 hides the divider under the final city only; with 5
            // cities only row 4 hides it.
            if (position == list.size() - 1) {
                view_line.setVisibility(View.GONE);
            } else {
                view_line.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getContentView(int position) {
        return R.layout.lv_city_text_item;
    }

}
