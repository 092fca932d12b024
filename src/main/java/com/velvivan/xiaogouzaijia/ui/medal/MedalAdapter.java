/*
 * Binds each MedalEntity to a medal_item cell: the title, an image and a status-dependent date
 * line. Only status 10 loads the full-colour image with the pass time; statuses 3 and 0 and every
 * other value load the grey image with their own label. The context is cast to Activity for
 * ImageUtil, so the adapter must be built with an Activity, as MedalAct does.
 */
package com.velvivan.xiaogouzaijia.ui.medal;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

/**
 * 勋章
 */
public class MedalAdapter extends AppBaseAdapter<MedalEntity> {

    public MedalAdapter(Context context, List<MedalEntity> list) {
        super(context, list);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.medal_item;
    }

    @Override
    public void onInitView(View v, int position) {

        TextView tvDesc = (TextView) findViewHoderId(v, R.id.medal_item_tv_desc);
        ImageView iv = (ImageView) findViewHoderId(v, R.id.medal_item_iv_image);
        TextView tvDate = (TextView) findViewHoderId(v, R.id.medal_item_tv_date);
        TextView tvName = (TextView) findViewHoderId(v, R.id.medal_item_tv_name);

        MedalEntity medalEntity = getItem(position);
        if (medalEntity != null) {

            String medalName = medalEntity.getTitle();

            StringBuilder name = new StringBuilder(medalName);
            // Example: a title with 宠物 at index 2 is split into two lines before it; at index 0 or
            // absent (-1) the title is unchanged.
            if( name.indexOf("宠物") > 0){
                name = name.insert(name.indexOf("宠物"), "\n");
            }
            tvName.setText(name.toString());
            if (medalEntity.getStatus() == 10) {//已获得
                ImageUtil.getInstance().getImage((Activity) context, medalEntity.getImage(), iv, R.drawable
                        .medal_defualt_imag);
                tvDate.setText(medalEntity.getPassTime());
            } else if (medalEntity.getStatus() == 3) {//审核不通过
                ImageUtil.getInstance().getImage((Activity) context, medalEntity.getImageGrey(), iv, R.drawable
                        .medal_defualt_imag);
                tvDate.setText(R.string.audit_not_pass);
            } else if (medalEntity.getStatus() == 0) {//未获得
                ImageUtil.getInstance().getImage((Activity) context, medalEntity.getImageGrey(), iv, R.drawable
                        .medal_defualt_imag);
                tvDate.setText(R.string.not_get_medal);
            } else {//审核中
                ImageUtil.getInstance().getImage((Activity) context, medalEntity.getImageGrey(), iv, R.drawable
                        .medal_defualt_imag);
                tvDate.setText(R.string.auditing);
            }
        }
    }
}
