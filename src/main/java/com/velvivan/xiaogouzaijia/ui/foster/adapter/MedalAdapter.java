/*
 * Shows medal images in a list, loading each picture through ImageUtil; context is cast to
 * AppActivity, so the adapter must be built with one.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.foster.MedalInfo;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class MedalAdapter extends AppBaseAdapter<MedalInfo> {

    public MedalAdapter(Context context, List<MedalInfo> list) {
        super(context, list);
    }

    @Override
    public void onInitView(View convertView, int position) {

        ImageView imgHead;
        imgHead = (ImageView) findViewHoderId(convertView, R.id.iv);
        MedalInfo medalInfo = getItem(position);
        // A null medal leaves the image view as it was.
        if(medalInfo != null) {
            ImageUtil.getInstance().getImage((AppActivity) context, medalInfo.getImage(), imgHead);
        }
    }

    /**
     * Replacing the list also refreshes the view, so callers need no separate
     * notifyDataSetChanged.
     */
    @Override
    public void setList(List<MedalInfo> datas) {
        super.setList(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getContentView(int position) {
        return R.layout.lv_medal_item;
    }

}
