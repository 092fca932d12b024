/*
 * Binds one grid cell per environment or facility option. A flag fixed at construction picks which
 * label is shown, and the option's selected state picks the icon and text colour. The image loader
 * needs the adapter's Context to be an Activity.
 */
package com.velvivan.xiaogouzaijia.ui.family.adapter;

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

/**
 * <p>设置家庭环境中环境设施的item适配器
 * </p>
 */

public class EnvFacAdapter extends AppBaseAdapter<EnvFacType> {
    /**
     * True shows the item's environment name and false shows its facility name; nothing changes it
     * after the constructor.
     */
    boolean isEnv;
    public EnvFacAdapter(Context context, List<EnvFacType> list, boolean isEnv) {
        super(context, list);
        this.isEnv = isEnv;
    }

    @Override
    public int getContentView(int type) {
        return R.layout.gv_item_environment;
    }

    @Override
    public void onInitView(View convertView, final int mPosition) {
        TextView tv = (TextView) findViewHoderId(convertView, R.id.environment_item_tv_name);
        ImageView img = (ImageView) findViewHoderId(convertView, R.id.environment_item_iv_img);
        EnvFacType bean = getItem(mPosition);

        if (isEnv){
             tv.setText(bean.getEnvironment());
         }else{
             tv.setText(bean.getFacility());
         }

        // A set value of 1 means selected, which shows the pressed icon and blue text. Any other
        // value shows the normal icon and light gray text.
        if (bean.getSet() == 1) {//选中状态
            ImageUtil.getInstance().getImage((Activity) context, bean.getIconPressed(), img);
            tv.setTextColor(context.getResources().getColor(R.color.blue));
        } else {
            ImageUtil.getInstance().getImage((Activity) context, bean.getIcon(), img);
            tv.setTextColor(getColor(R.color.light_gray));
        }

    }
}
