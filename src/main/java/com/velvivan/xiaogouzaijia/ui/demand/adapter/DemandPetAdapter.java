/*
 * Grid of pets to choose for a demand. The slot whose index equals the list size is an add button;
 * every other slot is a pet face. The item count comes from getAddCount. Each pet tile takes its
 * selected state from the item's isSelect flag, so the shown selection follows the data on every
 * rebind.
 */
package com.velvivan.xiaogouzaijia.ui.demand.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.demand.DemandPetInfo;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class DemandPetAdapter extends AppBaseAdapter<DemandPetInfo> {

    public DemandPetAdapter(Context context, List<DemandPetInfo> list) {
        super(context, list);
    }

    @Override
    public int getCount() {
        return getAddCount();
    }

    @Override
    public int getContentView(int position) {
        return R.layout.gv_demand_publish_pet;
    }

    @Override
    public void onInitView(View v, int position) {
        ImageView petImage = (ImageView) findViewHoderId(v, R.id.iv_petLogo);
        ImageView imgSelect = (ImageView) findViewHoderId(v, R.id.iv_noSelected);
        ImageView imgAdd = (ImageView) findViewHoderId(v, R.id.iv_add);
        // The unselected marker is hidden for both kinds of tile.
        imgSelect.setVisibility(View.GONE);

        // The add slot hides the pet image and shows only the add icon.
        if (position == getList().size()) {
            petImage.setImageResource(R.drawable.icon_appoint_button_addpet);
            petImage.setBackgroundResource(R.color.translucence);
            imgAdd.setVisibility(View.VISIBLE);
            petImage.setVisibility(View.GONE);
        } else {
            DemandPetInfo item = getItem(position);
            if(item != null){
            	petImage.setVisibility(View.VISIBLE);
            }
            imgAdd.setVisibility(View.GONE);
            // A default head image and a circular background are set first, so the tile shows
            // something until getPetFaceCircleImage supplies the face.
            petImage.setImageResource(R.drawable.icon_pet_head);
            petImage.setBackgroundResource(R.drawable.check_bg_circle_pet);
            ImageUtil.getInstance().getPetFaceCircleImage((Activity) context, item.getFace(), petImage);
            petImage.setSelected(item.isSelect());
        }
    }
}
