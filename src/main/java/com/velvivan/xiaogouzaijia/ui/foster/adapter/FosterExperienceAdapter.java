/*
 * Lists a family's pet experience entries as plain rows: each ExperienceInfo becomes one platform
 * list item showing its years and breed in small middle-gray text.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.family.ExperienceInfo;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.List;

public class FosterExperienceAdapter extends AppBaseAdapter<ExperienceInfo> {

	public FosterExperienceAdapter(Context context, List<ExperienceInfo> experienceInfoList) {
		super(context, experienceInfoList);
	}

	@Override
	public int getContentView(int position) {
		return android.R.layout.test_list_item;
	}

	@Override
	public void onInitView(View convertView, int position) {
		TextView text = (TextView) findViewHoderId(convertView, android.R.id.text1);
		text.setPadding(0, DisplayUtil.dip2px(context, 5), 0, DisplayUtil.dip2px(context, 5));
		text.setTextColor(context.getResources().getColor(R.color.middle_gray));
		// With a single argument, setTextSize uses sp, so this is 12sp.
		text.setTextSize(12);
		// For example, years 3 and breed "Poodle" show as "3年", six spaces, then "Poodle".
		text.setText(getItem(position).getYears() + "年      " + getItem(position).getBreed());
	}

}
