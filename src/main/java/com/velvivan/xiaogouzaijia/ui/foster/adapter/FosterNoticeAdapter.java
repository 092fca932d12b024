/*
 * Fills the horizontal label strip of the large foster card, one row per label, showing its name
 * and an icon loaded through ImageUtil.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.foster.FosterLabel;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class FosterNoticeAdapter extends AppBaseAdapter<FosterLabel> {

    public FosterNoticeAdapter(Context context, List<FosterLabel> list) {
        super(context, list);
    }

    @Override
    public int getContentView(int viewType) {
        return R.layout.item_list_notice;
    }

    @Override
    public void onInitView(View view, int position) {
        TextView tv = (TextView) findViewHoderId(view, R.id.tv);
        ImageView iv = (ImageView) findViewHoderId(view, R.id.iv);
        FosterLabel fosterNotice = getItem(position);
        if (fosterNotice != null) {
            // Labels with isShow 1 hide the whole row rather than being removed, so the list still
            // counts them; the else branch restores visibility because rows are recycled.
            if (fosterNotice.getIsShow() == 1) {//头条 默认不显示 1 不显示 2 显示
                tv.setVisibility(View.GONE);
                iv.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                tv.setText(fosterNotice.getLabelName());
                tv.setVisibility(View.VISIBLE);
                iv.setVisibility(View.VISIBLE);
                // The context is cast to AppActivity here, so the adapter must be created with
                // such an activity.
                ImageUtil.getInstance().getImage((AppActivity) context, fosterNotice.getLabelIcon(), iv);
            }
        }
    }
}
