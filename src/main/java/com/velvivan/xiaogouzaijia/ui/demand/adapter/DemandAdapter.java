/*
 * Binds one demand row into the lv_item_mydemand layout. onInitView looks up each child through
 * findViewHoderId and fills it from the DemandInfo at that position: face, distance, title, date
 * range, day count, response summary and pet list. When the item is null nothing is written, so
 * the row keeps whatever the view held before.
 */
package com.velvivan.xiaogouzaijia.ui.demand.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.demand.DemandInfo;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.DateUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class DemandAdapter extends AppBaseAdapter<DemandInfo> {
	public DemandAdapter(Context context, List<DemandInfo> list) {
		super(context, list);
	}

	@Override
	public int getContentView(int position) {
		return R.layout.lv_item_mydemand;
	}

	@Override
	public void onInitView(View v, int position) {
		FaceImageView face = (FaceImageView) super.findViewHoderId(v, R.id.demand_iv_face);
		TextView tvDistance = (TextView) super.findViewHoderId(v, R.id.demand_tv_distance);

		TextView title = (TextView) super.findViewHoderId(v, R.id.demand_tv_title);
		TextView type = (TextView) super.findViewHoderId(v, R.id.demand_tv_type);
		TextView responseCount = (TextView) super.findViewHoderId(v, R.id.demand_tv_respondcount);
		TextView date = (TextView) super.findViewHoderId(v, R.id.demand_tv_date);
		TextView count = (TextView) super.findViewHoderId(v, R.id.demand_tv_count);

		// MyDemandAdapter uses the same layout and can hide the face and distance views, so both
		// are made visible again on every bind.
		face.setVisibility(View.VISIBLE);
		tvDistance.setVisibility(View.VISIBLE);
		DemandInfo dInfo = getItem(position);
		if (null != dInfo) {
			ImageUtil.getInstance().getFaceImage((Activity) context, dInfo.getFace(), face);

			date.setText(dInfo.getStartTime() + " "+context.getString(R.string.demand_text_to)+" " + dInfo.getEndTime());
			// The day count comes from DateUtil.getDayCount over the same start and end times
			// shown in the date line.
			count.setText("" + String.valueOf(DateUtil.getDayCount(dInfo.getStartTime(), dInfo.getEndTime())));

			// A count of zero shows the no-response text in middle gray. Any other count is
			// formatted into demand_text_responsecount and shown in red.
			responseCount
					.setText(dInfo.getRespondCount() == 0 ? context.getString(R.string.demand_text_noresponse) : context.getString(R.string.demand_text_responsecount, dInfo.getRespondCount()));
			responseCount.setTextColor(dInfo.getRespondCount() == 0 ? context.getResources().getColor(R.color.middle_gray) : context.getResources().getColor(R.color.red));

			title.setText("" + dInfo.getTitle());
			tvDistance.setText(StringUtil.distanceCountString(context, dInfo.getDistance()));

			// Each pet becomes "breed(type)", with a newline between entries and none after the
			// last, so two pets give "A(x)\nB(y)". A null or empty list clears the text so a
			// reused row drops its old pets.
			if (null != dInfo.getPetList() && dInfo.getPetList().size() > 0) {
				StringBuilder sBuilder = new StringBuilder();
				for (int i = 0; i < dInfo.getPetList().size(); i++) {
					if (i == dInfo.getPetList().size() - 1) {
						sBuilder.append(dInfo.getPetList().get(i).getBreed() + "(" + dInfo.getPetList().get(i).getType()+")");
					} else {
						sBuilder.append(dInfo.getPetList().get(i).getBreed() + "(" + dInfo.getPetList().get(i).getType()+")\n");
					}
				}
				type.setText(""+sBuilder.toString());
			} else {
				type.setText("");
			}
		}
	}
}
