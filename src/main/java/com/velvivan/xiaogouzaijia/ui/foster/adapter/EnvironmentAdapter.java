/*
 * Shows each environment/facility type as a gv_item_environment grid cell, with its name as text
 * and its icon loaded by ImageUtil into the image view.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.initallserver.EnvFacType;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class EnvironmentAdapter extends AppBaseAdapter<EnvFacType> {

    public EnvironmentAdapter(Context context, List<EnvFacType> list) {
        super(context, list);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.gv_item_environment;
    }

    @Override
    public void onInitView(View convertView, int position) {
        TextView name = findViewHoderId(convertView, R.id.environment_item_tv_name);
        ImageView img = findViewHoderId(convertView, R.id.environment_item_iv_img);
        name.setText(getItem(position).getName());
        // The cast requires the adapter's context to be an Activity. Any other Context throws
        // ClassCastException when a cell is bound.
        ImageUtil.getInstance().getImage((Activity) context, getItem(position).getIcon(), img);
    }

}
