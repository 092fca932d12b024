/*
 * Fills each row of a fixed three-row list from a FamilyJionModel. The row's position is checked
 * first and the model's type second, and together they set the icons, text colours, title
 * background, description padding, background alpha and the visibility of a bottom area. Rows 0
 * and 1 handle types 1 and 2, and row 2 handles types 0 and 1. Any other pairing, any position
 * past 2, or a null item sets nothing, so a recycled view keeps whatever its last binding left.
 */
package com.velvivan.xiaogouzaijia.ui.apply.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.ui.apply.Obj.FamilyJionModel;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.List;

/**
 * Every row inflates applyfamily_join_item, and the constructor hands the item list unchanged to
 * the base adapter, so only onInitView decides how a row looks.
 */
public class FamilyJionAdapter extends AppBaseAdapter<FamilyJionModel> {
    public FamilyJionAdapter(Context context, List<FamilyJionModel> datas) {
        super(context, datas);
    }

    @Override
    public void onInitView(View view, int position) {
        // All eight views are looked up on every bind, before the item is read, so each branch
        // below can reach any of them.
        ImageView ivLeft = (ImageView) findViewHoderId(view, R.id.iv_left);
        ImageView ivCorner = (ImageView) findViewHoderId(view, R.id.iv_corner);
        View llLayout = findViewHoderId(view, R.id.ll);
        TextView tvTitle = (TextView) findViewHoderId(view, R.id.tv_title);
        TextView tvDesc = (TextView) findViewHoderId(view, R.id.tv_desc);
        View rlLayout = findViewHoderId(view, R.id.rl);
        TextView tvBottom = (TextView) findViewHoderId(view, R.id.bottom_tv);
        ImageView ivBottom = (ImageView) findViewHoderId(view, R.id.bottom_iv);

        FamilyJionModel model = getItem(position);
        if (model != null) {
            // The row's icon set follows its position, not the model: 0 uses the experience icons,
            // 1 the realname icons and 2 the family icons. The order of rows on screen is
            // therefore fixed by this switch.
            switch (position) {
                case 0:
                    // Types 1 and 2 differ in only three things. Type 2 uses the _complete left
                    // icon, the yellow_new title background and ivBottom, where type 1 uses the
                    // plain icon, the 8f8f8f title background and tvBottom.
                    switch (model.getType()){
                        case 1:
                            ivCorner.setImageResource(R.drawable.corner);
                            ivLeft.setImageResource(R.drawable.icon_experience);
                            tvTitle.setText(model.getTitle());
                            tvTitle.setTextColor(ContextCompat.getColor(context,R.color.black));
                            tvTitle.setBackgroundResource(R.drawable.line_textview_8f8f8f);
                            tvDesc.setText(model.getDesc());
                            // setAlpha takes 0 to 255, so 229 draws the ll background at about 90%
                            // opacity, while row 2 type 0 uses 153, about 60%.
                            llLayout.getBackground().setAlpha(229);
                            tvDesc.setTextColor(ContextCompat.getColor(context,R.color.black));
                            // dip2px turns dp into pixels, giving 20dp left, 10dp top, 10dp right
                            // and 35dp bottom padding here; row 2 uses 15dp bottom and hides rl
                            // instead.
                            tvDesc.setPadding(DisplayUtil.dip2px(context,20), DisplayUtil.dip2px(context,10)
                                    ,DisplayUtil.dip2px(context,10),DisplayUtil.dip2px(context,35));
                            // Rows 0 and 1 set the visibility of rl and both bottom views on each
                            // bound path, because a recycled view may arrive with rl hidden by a
                            // row-2 binding.
                            rlLayout.setVisibility(View.VISIBLE);
                            tvBottom.setVisibility(View.VISIBLE);
                            ivBottom.setVisibility(View.GONE);
                            break;
                        case 2:
                            ivCorner.setImageResource(R.drawable.corner);
                            ivLeft.setImageResource(R.drawable.icon_experience_complete);
                            tvTitle.setText(model.getTitle());
                            tvTitle.setTextColor(ContextCompat.getColor(context,R.color.black));
                            tvTitle.setBackgroundResource(R.drawable.line_textview_yellow_new);
                            tvDesc.setText(model.getDesc());

                            llLayout.getBackground().setAlpha(229);
                            tvDesc.setTextColor(ContextCompat.getColor(context,R.color.black));
                            tvDesc.setPadding(DisplayUtil.dip2px(context,20), DisplayUtil.dip2px(context,10)
                                    ,DisplayUtil.dip2px(context,10),DisplayUtil.dip2px(context,35));
                            rlLayout.setVisibility(View.VISIBLE);
                            tvBottom.setVisibility(View.GONE);
                            ivBottom.setVisibility(View.VISIBLE);
                            break;

                    }
                    break;
                // Row 1 repeats row 0 step for step with the realname icons. Here the alpha call
                // comes after the rl visibility call, which changes nothing because they touch
                // different views.
                case 1:

                    switch (model.getType()){
                        case 1:
                            ivCorner.setImageResource(R.drawable.corner);
                            ivLeft.setImageResource(R.drawable.icon_realname);
                            tvTitle.setText(model.getTitle());
                            tvTitle.setTextColor(ContextCompat.getColor(context,R.color.black));
                            tvTitle.setBackgroundResource(R.drawable.line_textview_8f8f8f);
                            tvDesc.setText(model.getDesc());
                            tvDesc.setTextColor(ContextCompat.getColor(context,R.color.black));
                            tvDesc.setPadding(DisplayUtil.dip2px(context,20), DisplayUtil.dip2px(context,10)
                                    ,DisplayUtil.dip2px(context,10),DisplayUtil.dip2px(context,35));

                            rlLayout.setVisibility(View.VISIBLE);
                            llLayout.getBackground().setAlpha(229);
                            tvBottom.setVisibility(View.VISIBLE);
                            ivBottom.setVisibility(View.GONE);
                            break;
                        case 2:
                            ivCorner.setImageResource(R.drawable.corner);
                            ivLeft.setImageResource(R.drawable.icon_realname_complete);

                            tvTitle.setText(model.getTitle());
                            tvTitle.setTextColor(ContextCompat.getColor(context,R.color.black));
                            tvTitle.setBackgroundResource(R.drawable.line_textview_yellow_new);
                            tvDesc.setText(model.getDesc());
                            tvDesc.setTextColor(ContextCompat.getColor(context,R.color.black));
                            tvDesc.setPadding(DisplayUtil.dip2px(context,20), DisplayUtil.dip2px(context,10)
                                    ,DisplayUtil.dip2px(context,10),DisplayUtil.dip2px(context,35));
                            rlLayout.setVisibility(View.VISIBLE);
                            llLayout.getBackground().setAlpha(229);
                            tvBottom.setVisibility(View.GONE);
                            ivBottom.setVisibility(View.VISIBLE);
                            break;

                    }
                    break;
                // Row 2 hides rl, never touches tvBottom or ivBottom, and uses 15dp bottom
                // padding. Type 0 switches to the translucent corner, the locked icon and
                // gray_5d5d5d text; type 1 keeps black text and the normal corner.
                case 2:

                    switch (model.getType()){
                        case 0:
                            ivCorner.setImageResource(R.drawable.corner_translucent);
                            ivLeft.setImageResource(R.drawable.icon_family_locked);
                            tvTitle.setText(model.getTitle());
                            tvTitle.setTextColor(ContextCompat.getColor(context,R.color.gray_5d5d5d));
                            tvTitle.setBackgroundResource(R.drawable.line_textview_8f8f8f);
                            tvDesc.setText(model.getDesc());
                            tvDesc.setTextColor(ContextCompat.getColor(context,R.color.gray_5d5d5d));
                            tvDesc.setPadding(DisplayUtil.dip2px(context,20), DisplayUtil.dip2px(context,10)
                                    ,DisplayUtil.dip2px(context,10),DisplayUtil.dip2px(context,15));
                            rlLayout.setVisibility(View.GONE);
                            llLayout.getBackground().setAlpha(153);
                            break;
                        case 1:
                            ivCorner.setImageResource(R.drawable.corner);
                            ivLeft.setImageResource(R.drawable.icon_family);
                            tvTitle.setText(model.getTitle());
                            tvTitle.setTextColor(ContextCompat.getColor(context,R.color.black));
                            tvTitle.setBackgroundResource(R.drawable.line_textview_8f8f8f);
                            tvDesc.setText(model.getDesc());
                            tvDesc.setTextColor(ContextCompat.getColor(context,R.color.black));
                            tvDesc.setPadding(DisplayUtil.dip2px(context,20), DisplayUtil.dip2px(context,10)
                                    ,DisplayUtil.dip2px(context,10),DisplayUtil.dip2px(context,15));
                            rlLayout.setVisibility(View.GONE);
                            llLayout.getBackground().setAlpha(229);
                            break;

                    }

                    break;
            }

        }

    }

    /**
     * The layout does not depend on position, so a row's look comes only from the setters in
     * onInitView.
     */
    @Override
    public int getContentView(int position) {
        return R.layout.applyfamily_join_item;
    }
}
