/*
 * Binds each FamilyFilterOption in the foster family filter grid: value 1 loads the checked icon,
 * and any other value loads the unchecked one. The image is loaded through ImageUtil with the
 * context cast to AppActivity, and the tip line appears only when the option has tips.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.foster.Filter.FamilyFilterOption;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

/**
 * 寄养家庭筛选GridView item适配器类
 */

public class FamilyFilterGridItemAdapter extends AppBaseAdapter<FamilyFilterOption> {

    /**
     * The width is taken by the constructor and stored for this adapter.
     */
    int itemWidth;

    /**
     * The context must be an AppActivity, because binding casts it to one for image loading.
     */
    public FamilyFilterGridItemAdapter(Context context, List<FamilyFilterOption> datas, int itemWidth) {
        super(context, datas);
        this.itemWidth = itemWidth;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.family_filter_view_grid;
    }

    @Override
    public void onInitView(View convertView, int position) {
        ImageView imageView = (ImageView) findViewHoderId(convertView, R.id.imageView);
        TextView tips_tv = (TextView) findViewHoderId(convertView, R.id.tv_tips);
        FamilyFilterOption familyFilterOption = getItem(position);
        // A null item skips all binding for that position.
        if (familyFilterOption != null) {
            // Only value 1 counts as checked.
            if (familyFilterOption.getValue() == 1) {
                ImageUtil.getInstance().getImage((AppActivity) context, familyFilterOption.getCheckedIcon(), imageView);
            } else {
                ImageUtil.getInstance().getImage((AppActivity) context, familyFilterOption.getUncheckedIcon(), imageView);
            }
            // The tip view is removed (GONE) rather than cleared when there are no tips, so it
            // takes no space in the cell.
            if (StringUtil.isEmpty(familyFilterOption.getTips())) {
                tips_tv.setVisibility(View.GONE);
            } else {
                tips_tv.setVisibility(View.VISIBLE);
                tips_tv.setText(familyFilterOption.getTips());
            }
        }
    }
}
