/*
 * Shows a grid of home environment entries: each FamilySomeItem's name picks an icon, and isHas
 * chooses dark text with that icon or gray text with the empty icon. While collapsed the grid
 * reports 8 entries, and setExpent switches to the superclass count and rebinds.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.foster.FamilySomeItem;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

/**
 * 周边环境
 */

public class FamilyEnvAdapter extends AppBaseAdapter<FamilySomeItem> {

    private boolean isExpend = false;

    public FamilyEnvAdapter(Context context, List<FamilySomeItem> datas) {
        super(context, datas);
    }

    /**
     * Calls notifyDataSetChanged so the grid picks up the new count immediately.
     */
    public void setExpent(boolean expend) {
        isExpend = expend;
        notifyDataSetChanged();
    }

    /**
     * Collapsed, the count is the constant 8. Expanded, it defers to the superclass count.
     */
    @Override
    public int getCount() {
        if (isExpend) {
            return super.getCount();
        }
        return 8;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.family_detail_env_item;
    }

    @Override
    public void onInitView(View convertView, int position) {

        ImageView iconIV = (ImageView) findViewHoderId(convertView, R.id.iv);
        TextView nameTV = (TextView) findViewHoderId(convertView, R.id.tv);

        FamilySomeItem someItem = getItem(position);

        final String name = someItem.getName();

        // The raw name is set before the checks, so only the all-zero layout entry below replaces
        // the text.
        nameTV.setText(name);

        // Names are checked in order: the housing-type names first, then any name containing both
        // 室 and 厅 as a room layout, then the single amenity names. Any name left over gets the
        // generic area icon. An empty name sets only the text.
        if (TextUtils.isEmpty(name)) {
        } else if ("小区单间".equals(name) || "单间".equals(name) || "小区单间".equals(name) || "单元住宅".equals(name)) {
            if (someItem.isHas()) {
                iconIV.setImageResource(R.drawable.icon_apartment_black);
                nameTV.setTextColor(ContextCompat.getColor(context, R.color.black_282828));
            } else {
                iconIV.setImageResource(R.drawable.icon_null);
                nameTV.setTextColor(ContextCompat.getColor(context, R.color.gray_b5b5b5));
            }
        } else if ("公寓住宅".equals(name) || "公寓".equals(name) || "套房".equals(name) || "住宅类型".equals(name)) {
            if (someItem.isHas()) {
                iconIV.setImageResource(R.drawable.icon_room_black);
                nameTV.setTextColor(ContextCompat.getColor(context, R.color.black_282828));
            } else {
                iconIV.setImageResource(R.drawable.icon_null);
                nameTV.setTextColor(ContextCompat.getColor(context, R.color.gray_b5b5b5));
            }
        } else if ("别墅".equals(name)) {
            if (someItem.isHas()) {
                iconIV.setImageResource(R.drawable.icon_villa_black);
                nameTV.setTextColor(ContextCompat.getColor(context, R.color.black_282828));
            } else {
                iconIV.setImageResource(R.drawable.icon_null);
                nameTV.setTextColor(ContextCompat.getColor(context, R.color.gray_b5b5b5));
            }
        } else if (name.contains("室") && name.contains("厅")) {
            // Layout entries ignore isHas and are always drawn dark with the layout icon. Only the
            // all-zero layout has its counts shown as dashes.
            if (!"0室0厅0阳台".equals(name)) {
                iconIV.setImageResource(R.drawable.icon_layout);
                nameTV.setTextColor(ContextCompat.getColor(context, R.color.black_282828));
            } else {
                nameTV.setText("-室-厅-阳台");
                iconIV.setImageResource(R.drawable.icon_layout);
                nameTV.setTextColor(ContextCompat.getColor(context, R.color.black_282828));
            }
        } else if (name.equals("封闭阳台")) {
            if (someItem.isHas()) {
                iconIV.setImageResource(R.drawable.icon_swb);
                nameTV.setTextColor(ContextCompat.getColor(context, R.color.black_282828));
            } else {
                iconIV.setImageResource(R.drawable.icon_null);
                nameTV.setTextColor(ContextCompat.getColor(context, R.color.gray_b5b5b5));
            }
        } else if (name.equals("空调环境")) {
            if (someItem.isHas()) {
                iconIV.setImageResource(R.drawable.icon_airconditioning);
                nameTV.setTextColor(ContextCompat.getColor(context, R.color.black_282828));
            } else {
                iconIV.setImageResource(R.drawable.icon_null);
                nameTV.setTextColor(ContextCompat.getColor(context, R.color.gray_b5b5b5));
            }
        } else if (name.equals("电梯")) {
            if (someItem.isHas()) {
                iconIV.setImageResource(R.drawable.icon_elevator);
                nameTV.setTextColor(ContextCompat.getColor(context, R.color.black_282828));
            } else {
                iconIV.setImageResource(R.drawable.icon_null);
                nameTV.setTextColor(ContextCompat.getColor(context, R.color.gray_b5b5b5));
            }
        } else if (name.equals("小区公园") || name.equals("小区花园")) {
            if (someItem.isHas()) {
                iconIV.setImageResource(R.drawable.icon_garden);
                nameTV.setTextColor(ContextCompat.getColor(context, R.color.black_282828));
            } else {
                iconIV.setImageResource(R.drawable.icon_null);
                nameTV.setTextColor(ContextCompat.getColor(context, R.color.gray_b5b5b5));
            }
        } else if (name.equals("海边")) {
            if (someItem.isHas()) {
                iconIV.setImageResource(R.drawable.icon_seaside);
                nameTV.setTextColor(ContextCompat.getColor(context, R.color.black_282828));
            } else {
                iconIV.setImageResource(R.drawable.icon_null);
               nameTV.setTextColor(ContextCompat.getColor(context, R.color.gray_b5b5b5));
            }
        } else if (name.equals("交通便利")) {
            if (someItem.isHas()) {
                iconIV.setImageResource(R.drawable.icon_traffic);
                nameTV.setTextColor(ContextCompat.getColor(context, R.color.black_282828));
            } else {
                iconIV.setImageResource(R.drawable.icon_null);
                nameTV.setTextColor(ContextCompat.getColor(context, R.color.gray_b5b5b5));
            }
        } else {
            if (someItem.isHas()) {
                iconIV.setImageResource(R.drawable.icon_area);
                nameTV.setTextColor(ContextCompat.getColor(context, R.color.black_282828));
            } else {
                iconIV.setImageResource(R.drawable.icon_null);
                nameTV.setTextColor(ContextCompat.getColor(context, R.color.gray_b5b5b5));
            }
        }
    }
}
