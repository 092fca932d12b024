/*
 * Fills a RecyclerView pet picker with one cell per pet plus a trailing "add" cell, which is why
 * the count is the list size plus one. A pet that has a name gets a circular photo, its name and a
 * check mark. A pet without a name gets a category icon chosen from its key. Both kinds carry a
 * category label from the key, and value 1 marks the pet as selected, which changes backgrounds,
 * icons and label styling. Margins are set per position so the first and last cells get wider
 * outer gaps.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.foster.Filter.FamilyFilterPet;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppRecyclerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.ViewHolder;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.List;

public class FamilyFilterPetAdapter extends AppRecyclerAdapter<FamilyFilterPet> {


    private boolean isShowTv = false;

    public FamilyFilterPetAdapter(Context context, List<FamilyFilterPet> list) {
        super(context, list);
    }

    @Override
    public int getItemCount() {
        // The extra slot is the add cell, so an empty list still gives a count of 1.
        return getList().size() + 1;
    }

    @Override
    public void onInitView(ViewHolder viewHolder, final int position) {
        View llItem = viewHolder.findViewHoderId(R.id.ll_item);
        View llAdd = viewHolder.findViewHoderId(R.id.ll_add);
        // The last position is the add cell, so getItem is never called for it.
        if (position == getItemCount() - 1) {
            // add
            llItem.setVisibility(View.GONE);
            llAdd.setVisibility(View.VISIBLE);
        } else {
            // item
            llItem.setVisibility(View.VISIBLE);
            llAdd.setVisibility(View.GONE);

            ImageView ivLogo = viewHolder.findViewHoderId(R.id.iv_petLogo);
            TextView tvName = viewHolder.findViewHoderId(R.id.tv_pet_name);
            View rlBg = viewHolder.findViewHoderId(R.id.rl_bg);
            TextView tvPbName = viewHolder.findViewHoderId(R.id.tv_pb_name);
            ImageView iv_check = viewHolder.findViewHoderId(R.id.iv_check);

            View rlPetDefault = viewHolder.findViewHoderId(R.id.rl_pet_default);
            ImageView ivDefault = viewHolder.findViewHoderId(R.id.iv_pet_default);

            FamilyFilterPet item = getItem(position);
            if(item != null) {
                // A non-empty pName selects the photo layout; a null or empty name selects the
                // category-icon layout.
                if(!TextUtils.isEmpty(item.getpName())){
                    isShowTv = true;
                    rlPetDefault.setVisibility(View.GONE);
                    rlBg.setVisibility(View.VISIBLE);
                    // Loads pface as a circular image, with icon_pet_head passed as the fallback
                    // drawable.
                    ImageUtil.getInstance().getCircleImage(context, item.getPface(), ivLogo,R.drawable.icon_pet_head);
                    tvName.setText(item.getpName());
                    if (item.getValue() == 1) {
                        rlBg.setBackgroundResource(R.drawable.bg_circle_yellow);
                        iv_check.setVisibility(View.VISIBLE);
                    } else {
                        rlBg.setBackgroundResource(R.drawable.bg_circle_gary_fbfbfb);
                        iv_check.setVisibility(View.GONE);
                    }
                }else{
                    isShowTv = false;
                    rlPetDefault.setVisibility(View.VISIBLE);
                    rlBg.setVisibility(View.GONE);

                    // The icon depends on both the key and the selection state, through
                    // getDefaultPetIcon.
                    ivDefault.setBackgroundResource(getDefaultPetIcon(item.getKey(), item.getValue()));
                    if (item.getValue() == 1) {
                        rlPetDefault.setBackgroundResource(R.drawable.bg_filter_default_pet_select);
                    } else {
                        rlPetDefault.setBackgroundResource(R.drawable.bg_filter_default_pet_unselect);
                    }
                }
                // This label styling applies to both layouts.
                if (item.getValue() == 1) {
                    tvPbName.setTextColor(ContextCompat.getColor(context,R.color.black_282828));
                    tvPbName.getPaint().setFakeBoldText(true);
                } else {
                    tvPbName.setTextColor(ContextCompat.getColor(context, R.color.gray_5d5d5d));
                    tvPbName.getPaint().setFakeBoldText(false);
                }

                // The label text comes from the key, not from pName.
                tvPbName.setText(getPbName(item.getKey()));

            }
        }

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.getConvertView().getLayoutParams();


        // First cell: 20dp left and 15dp right. Last (add) cell: 20dp right only. Others: 15dp
        // right. With an empty list the add cell is position 0, so it takes the first branch.
        if (position == 0) {
            layoutParams.setMargins(DisplayUtil.dip2px(context, 20), 0, DisplayUtil.dip2px(context, 15), 0);
        } else if (position == getItemCount() - 1) {
            layoutParams.setMargins(0, 0, DisplayUtil.dip2px(context, 20), 0);
        } else {
            layoutParams.setMargins(0, 0, DisplayUtil.dip2px(context, 15), 0);
        }
    }

    /**
     * Maps keys "1" to "5" to category names, and any other key gives an empty string. A null key
     * throws, because a switch on a String calls hashCode.
     */
    private String getPbName(String key) {
        String name = "";
        switch (key) {
            case "1":
                name = "小型犬";
                break;
            case "2":
                name = "中型犬";
                break;
            case "3":
                name = "大型犬";
                break;
            case "4":
                name = "猫";
                break;
            case "5":
                name = "小宠";
                break;
        }
        return name;
    }

    /**
     * An unknown key gives the unselected big-dog drawable whatever the value, and a null key
     * throws as in getPbName.
     */
    private int getDefaultPetIcon(String key, int value) {
        int resId = R.drawable.btn_bigdogs;
        switch (key) {
            case "1":
                // 小型犬
                resId = value == 1 ? R.drawable.btn_smalldogs_pre : R.drawable.btn_smalldogs;
                break;
            case "2":
                // 中型犬
                resId = value == 1 ? R.drawable.btn_mediumdogs_pre : R.drawable.btn_mediumdogs;
                break;
            case "3":
                // 大型犬
                resId = value == 1 ? R.drawable.btn_bigdogs_pre : R.drawable.btn_bigdogs;
                break;
            case "4":
                // 猫
                resId = value == 1 ? R.drawable.btn_cat_pre : R.drawable.btn_cat;
                break;
            case "5":
                //  小宠
                resId = value == 1 ? R.drawable.btn_pets_pre : R.drawable.btn_pets;
                break;
        }
        return resId;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.filter_pet;
    }
}
