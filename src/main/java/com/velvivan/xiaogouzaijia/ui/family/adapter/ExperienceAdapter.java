/*
 * Lets the user edit pet experiences row by row: breed, a year counter with plus and minus
 * buttons, a sex checkbox and a delete icon. The adapter changes no data itself. Each control only
 * reports its row position to the one OnItemCheckedChangeListener, and the owner updates the list
 * and refreshes. Sex is passed through the mSex field: the checkbox's checked-change callback
 * writes it and the same checkbox's click callback reads it.
 */
package com.velvivan.xiaogouzaijia.ui.family.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.family.ExperienceInfo;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

/**
 * @Desciption 设置家庭的擅长饲养宠物的 adapter
 */

public class ExperienceAdapter extends AppBaseAdapter<ExperienceInfo> {

	/**
	 * Holds the last toggled checkbox state as 1 (checked) or 0. All rows share it, so it only
	 * carries a value from one checkbox's toggle to that same checkbox's click report.
	 */
	private int mSex;
	OnItemCheckedChangeListener listen;

	public ExperienceAdapter(Context context, List<ExperienceInfo> list) {
		super(context, list);
	}

	@Override
	public int getContentView(int type) {
		return R.layout.item_setfamily_experience;
	}

	@Override
	public void onInitView(View convertView, final int mPosition) {

		TextView tv_add = (TextView) findViewHoderId(convertView, R.id.experience_btn_add);
		TextView tv_subtract = (TextView) findViewHoderId(convertView, R.id.experience_btn_subtract);
		TextView tv_count = (TextView) findViewHoderId(convertView, R.id.experience_tv_count);
		TextView experienceName = (TextView) findViewHoderId(convertView, R.id.experience_tv_name);
		CheckBox experienceSex = (CheckBox) findViewHoderId(convertView, R.id.experience_cb_sex);
		ImageView iv_delete = (ImageView) findViewHoderId(convertView, R.id.experience_iv_delete);

		ExperienceInfo item = list.get(mPosition);
		int age = item.getYears();
		// Keeps the buttons within 1 to 40 years: at 1 or less minus is disabled, and at 40 or
		// more plus is disabled. For example, 1 enables plus only, 5 enables both, and 40 enables
		// minus only.
		if (age <= 1) {
			tv_subtract.setEnabled(false);
			tv_add.setEnabled(true);
		}else{
			if (item.getYears() < 40) {
				tv_add.setEnabled(true);
				tv_subtract.setEnabled(true);
			} else {
				tv_add.setEnabled(false);
				tv_subtract.setEnabled(true);
			}
		}

		tv_count.setText(item.getYears() + "");
		experienceName.setText(item.getBreed());

		if (item.getSex() == 1) {
			experienceSex.setChecked(true);
		} else
			experienceSex.setChecked(false);

		// A tap on a CompoundButton toggles it first, which runs this callback, and then runs the
		// click listener below. So mSex is already updated when the position and sex are reported.
		// Nothing is stored while no listener is set.
		experienceSex.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (listen != null) {
					if (isChecked) {
						mSex = 1;
					} else {
						mSex = 0;
					}
				}
			}
		});
		
		experienceSex.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listen != null) {
					listen.setCheckedChangeListener(mPosition, mSex);
				}
			}
		});

		tv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listen != null) {
					listen.setAddYearListener(mPosition);
				}
			}
		});

		tv_subtract.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listen != null) {
					listen.setSubtractYearListener(mPosition);
				}
			}
		});

		iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listen != null) {
					listen.setDeleteListener(mPosition);
				}
			}
		});
	}

	public void setOnItemCheckedChangeListener(OnItemCheckedChangeListener l) {
		listen = l;
	}

	public interface OnItemCheckedChangeListener {
		 void setCheckedChangeListener(int position, int sex);

		void setAddYearListener(int position);

		void setSubtractYearListener(int position);

		void setDeleteListener(int position);
	}
}
