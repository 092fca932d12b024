/*
 * Fills one foster-pet row from a DemandDetailPet. The row shows a circular face, a sex icon, the
 * name, a "breed(type)" line, and a summary of age, sterilization and immunity joined by " | ".
 */
package com.velvivan.xiaogouzaijia.ui.demand.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.demand.DemandDetailPet;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class DemandFosterPetAdapter extends AppBaseAdapter<DemandDetailPet> {
	public DemandFosterPetAdapter(Context context, List<DemandDetailPet> list) {
		super(context, list);
	}

	@Override
	public int getContentView(int position) {
		return R.layout.lv_demand_pet;
	}
	
	@Override
	public void onInitView(View v, int position) {
		ImageView face = (ImageView) super.findViewHoderId(v, R.id.demand_pet_iv_face);
		ImageView sex = (ImageView) super.findViewHoderId(v, R.id.demand_pet_iv_sex);
		TextView name = (TextView) super.findViewHoderId(v, R.id.demand_pet_tv_name);
		TextView type = (TextView) super.findViewHoderId(v, R.id.demand_pet_tv_type);
		TextView other = (TextView) super.findViewHoderId(v, R.id.demand_pet_tv_other);
		
		DemandDetailPet dInfo = getItem(position);
		ImageUtil.getInstance().getPetFaceCircleImage((Activity)context, dInfo.getFace(), face);
		// A sex value of 1 picks the boy icon; any other value picks the girl icon.
		sex.setImageResource(dInfo.getSex() == 1 ? R.drawable.icon_pet_boy:R.drawable.icon_pet_girl);
		name.setText(dInfo.getName());
		// An empty breed or type is replaced by the unknown text. For example, an empty breed with
		// type "x" gives the unknown text followed by "(x)".
		type.setText((StringUtil.isEmpty(dInfo.getBreed()) ? getString(R.string.demand_text_unknown) : (dInfo.getBreed())) + "(" + (StringUtil.isEmpty(dInfo.getType()) ? getString(R.string.demand_text_unknown) : (dInfo.getType())) + ")");
		String ageYear = "";
		String ageMonth = "";
		if(dInfo.getAgeYear() > 0){
			ageYear = dInfo.getAgeYear()+getString(R.string.demand_text_yearsofage);
		}
		// The month text is always built; when the month is zero it falls back to the
		// less-than-a-month text.
		ageMonth = dInfo.getAgeMonth() > 0?dInfo.getAgeMonth()+getString(R.string.demand_text_amonth):getString(R.string.demand_text_lessamonth);
		// Whole years with zero months show only the year text. Otherwise the month text follows
		// in parentheses: 0 years 0 months gives "(" plus the less-than-a-month text plus ")", and
		// 2 years 3 months gives the year text followed by "(3" plus the month text and ")".
		// Sterilization and immunity each read 1 as yes and anything else as no.
		other.setText(((dInfo.getAgeYear() > 0 && (dInfo.getAgeMonth() == 0))?ageYear:ageYear+"("+ageMonth+")")+ " | "
				+ (dInfo.getSterilization() == 1 ? getString(R.string.demand_text_sterilization) : getString(R.string.demand_text_nosterilization)) + " | "
				+ (dInfo.getImmunityType() == 1 ? getString(R.string.demand_text_immune) : getString(R.string.demand_text_noimmune)));
	}
}
