/*
 * Lists family detail labels, each as a text name beside an icon loaded from the label's image URL
 * through ImageUtil.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.family.FamilyDetailInfoLable;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class FamilyLabelAdapter extends AppBaseAdapter<FamilyDetailInfoLable> {
    public FamilyLabelAdapter(Context context, List<FamilyDetailInfoLable> list) {
        super(context, list);
    }

    @Override
    public void onInitView(View convertView, int position) {
        TextView tv = findViewHoderId(convertView,R.id.tv);
        ImageView icon = findViewHoderId(convertView, R.id.icon);
        FamilyDetailInfoLable inf = getItem(position);
        if (inf != null) {
            tv.setText(inf.getLabelName());
            // The context must be an AppActivity, or this cast throws ClassCastException.
            ImageUtil.getInstance().getImage((AppActivity) context,inf.getImage(), icon);
        }
    }

    @Override
    public int getContentView(int type) {
        return R.layout.lv_family_label_item;
    }
}
