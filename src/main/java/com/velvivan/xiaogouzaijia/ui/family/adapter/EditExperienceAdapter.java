/*
 * Shows one read-only row per pet experience, with the breed and the years of keeping it. The
 * element type is generic, so the same row can bind either a PetsExp or an ExperienceInfo item.
 */
package com.velvivan.xiaogouzaijia.ui.family.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.PetsExp;
import com.velvivan.xiaogouzaijia.object.family.ExperienceInfo;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

/**
 * @Desciption 编辑信息的擅长饲养的adapter
 */

public class EditExperienceAdapter<T> extends AppBaseAdapter<T> {
	private int mSex;

	public EditExperienceAdapter(Context context, List<T> list) {
		super(context, list);
	}

	@Override
	public int getContentView(int type) {
		return R.layout.item_edit_family_experience;
	}

	@Override
	public void onInitView(View convertView, final int mPosition) {
		TextView experienceName = (TextView) findViewHoderId(convertView, R.id.experience_tv_name);
		TextView experienceAge = (TextView) findViewHoderId(convertView, R.id.experience_tv_age);
		T t = getItem(mPosition);
		// A null item, or an item of any other type, leaves both text views as they were.
		if (t != null) {
			if (t instanceof PetsExp) {
				PetsExp item = (PetsExp) t;
				experienceName.setText(item.getPbBreed());
				// The years are shown as the number followed by 年 (year), e.g. 3 becomes "3年".
				experienceAge.setText(item.getExYears() + "年");
			}else if(t instanceof ExperienceInfo){
				ExperienceInfo item = (ExperienceInfo) t;
				experienceName.setText(item.getBreed());
				experienceAge.setText(item.getYears() + "年");
			}
		}
	}
}
