/*
 * Renders pet-care experience rows, showing breed and years with a year suffix, from either
 * FamilyDetailInfoExp or ExperienceInfo items, so one adapter serves both sources.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.family.ExperienceInfo;
import com.velvivan.xiaogouzaijia.object.family.FamilyDetailInfoExp;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class PetExpAdapter<T> extends AppBaseAdapter<T> {
    public PetExpAdapter(Context context, List<T> list) {
        super(context, list);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.lv_pet_exp_item;
    }

    @Override
    public void onInitView(View view, int position) {
        TextView petName = findViewHoderId(view, R.id.pet_name);
        TextView petYear = findViewHoderId(view, R.id.pet_year);
        T petInfo = getItem(position);
        // The type is chosen per item with instanceof; an item of any other type gets no text set
        // here.
        if (petInfo instanceof FamilyDetailInfoExp) {
            FamilyDetailInfoExp familyDetailInfo = (FamilyDetailInfoExp) petInfo;
            petName.setText(familyDetailInfo.getPbBreed());
            // Years are shown with 年 appended, e.g. 3 gives 3年.
            petYear.setText("" + familyDetailInfo.getExYears() + "年");
        } else if (petInfo instanceof ExperienceInfo) {
            ExperienceInfo familyDetailInfo = (ExperienceInfo) petInfo;
            petName.setText(familyDetailInfo.getBreed());
            petYear.setText("" + familyDetailInfo.getYears() + "年");
        }
    }

    /**
     * Overridden so that replacing the list also redraws the rows straight away.
     */
    @Override
    public void setList(List<T> list) {
        super.setList(list);
        notifyDataSetChanged();
    }
}
