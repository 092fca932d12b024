package com.velvivan.xiaogouzaijia.ui.calendar.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendarPetDraw;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.calendar.adapter.callback.CalendarRLayoutCallback;
import com.velvivan.xiaogouzaijia.ui.calendar.adapter.callback.ClickCalendarRLayout;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.CircleRoundRectangleImageView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.ArrayList;

/**
 * ListView adapter that draws one row per FamilyCalendarPetDraw across a seven-column week. Each
 * row is a colored bar (vLine), optionally preceded by the pet's face (ivStart). The row's left
 * and right margins come from the draw's start and end column counts, measured against
 * act.getWidth() split into sevenths. Rows are recycled by storing a ViewHolder in the convertView
 * tag. setData replaces the list and can hide every row by making getCount report zero. A click on
 * the row's end frame passes the pet to the CalendarRLayoutCallback.
 */
public class PetNumberRecyclerAdapter extends BaseAdapter {

	private ArrayList<FamilyCalendarPetDraw> mlist;
	private final AppActivity act;
	private CalendarRLayoutCallback listenner;
	private int monthPosition;
	private int weekPosition;

	public PetNumberRecyclerAdapter(AppActivity context, ArrayList<FamilyCalendarPetDraw> list) {
		act = context;
		mlist = list;
	}

	private class ViewHolder {
		CircleRoundRectangleImageView vLine;
		ImageView ivStart;
		FrameLayout ivEnd;
		private final View vTopLin;

		public ViewHolder(View itemView) {
			vLine = (CircleRoundRectangleImageView) itemView.findViewById(R.id.v_time_top_line);
			ivStart = (ImageView) itemView.findViewById(R.id.iv_time_top_start);
			ivEnd = (FrameLayout) itemView.findViewById(R.id.v_time_top_flayou);
			vTopLin = itemView.findViewById(R.id.v_hline);
		}

	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * When false, getCount reports zero rows but mlist is kept, so showing pets again needs only a
	 * refresh.
	 */
	private boolean isShow = true;

	@Override
	public int getCount() {
		return isShow ? getItemCount() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A new row is inflated only when ListView has no view to recycle. The holder is stored in
		// the tag so later calls skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_pet_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		onBindViewHolder(holder, position);
		return convertView;
	}

	public void setCalendarClick(CalendarRLayoutCallback listenner) {
		this.listenner = listenner;
	}

	public void onBindViewHolder( ViewHolder holder, int position) {
		// Only the first row shows the top horizontal line. Other rows reset it to INVISIBLE
		// because they may be recycled from row 0.
		if (position == 0) {
			holder.vTopLin.setVisibility(View.VISIBLE);
		} else {
			holder.vTopLin.setVisibility(View.INVISIBLE);
		}
		FamilyCalendarPetDraw calendarPetDraw = mlist.get(position);
		if (calendarPetDraw != null) {
			ImageUtil.getInstance().getPetFaceCircleImage(act,calendarPetDraw.getFcp().getFace(),holder.ivStart);
			// A new click listener is made on every bind and holds whichever callback is set at
			// that moment, so setCalendarClick must come before rows are bound.
			holder.ivEnd.setOnClickListener(new ClickCalendarRLayout(listenner, calendarPetDraw.getFcp()));
			// These casts need ivStart and vLine to sit directly inside a FrameLayout in
			// calendar_pet_item, or a ClassCastException is thrown.
			FrameLayout.LayoutParams startLayoutParams = (FrameLayout.LayoutParams) holder.ivStart.getLayoutParams();
			FrameLayout.LayoutParams endLayoutParams = (FrameLayout.LayoutParams) holder.vLine.getLayoutParams();

			// getShowStartContent is the number of day columns to skip before the bar starts.
			if (calendarPetDraw.getShowStartContent() > 0) {
				if (calendarPetDraw.isShowStartImage()) {
					holder.ivStart.setVisibility(View.VISIBLE);
				} else {
					holder.ivStart.setVisibility(View.GONE);
				}
				// Multiplying before dividing keeps precision: with width 1000 and 2 columns,
				// 2*1000/7 gives 285, while (1000/7)*2 would give 284. 10dp is then added. The bar
				// gets the same offset so it starts where the face image starts.
				startLayoutParams.leftMargin = (calendarPetDraw.getShowStartContent() * act.getWidth() / 7) + DisplayUtil.dip2px(act, 10);
				endLayoutParams.leftMargin = (calendarPetDraw.getShowStartContent() * act.getWidth() / 7) + DisplayUtil.dip2px(act, 10);
			} else {

				if (calendarPetDraw.isShowStartImage()) {
					holder.ivStart.setVisibility(View.VISIBLE);
					startLayoutParams.leftMargin = DisplayUtil.dip2px(act, 10);
					endLayoutParams.leftMargin = DisplayUtil.dip2px(act, 10);
				} else {
					holder.ivStart.setVisibility(View.GONE);
					// With no start column and no face image, the bar extends 15dp past the row's
					// left edge.
					endLayoutParams.leftMargin = -DisplayUtil.dip2px(act, 15);

				}
			}
			// The start params are applied again in every branch so that margin changes take
			// effect.
			holder.ivStart.setLayoutParams(startLayoutParams);
			if (calendarPetDraw.getShowEndContent() > 0) {
				// Same column arithmetic as the start: for example, 3 end columns with width 700
				// gives 300px plus 10dp of right margin.
				endLayoutParams.rightMargin = (calendarPetDraw.getShowEndContent() * act.getWidth() / 7) + DisplayUtil.dip2px(act, 10);
			} else {
				if (calendarPetDraw.isShowEndImage()) {
					endLayoutParams.rightMargin = DisplayUtil.dip2px(act, 10);
				} else {
					// A negative margin lets the bar run 10dp past the right edge when there is no
					// end image.
					endLayoutParams.rightMargin = -DisplayUtil.dip2px(act, 10);
				}
			}
			holder.vLine.setLayoutParams(endLayoutParams);
			// getLineColor returns a color resource id, which is resolved here before it is
			// applied.
			holder.vLine.setBackColor(act.getResources().getColor(calendarPetDraw.getLineColor()));
		}

	}

	public int getItemCount() {
		// Zero for a null or empty list.
		if (mlist != null && mlist.size() > 0) {
			return mlist.size();
		}
		return 0;
	}

	public void setData(ArrayList<FamilyCalendarPetDraw> petList, boolean showPet, int dayPosition, int position1) {
		// dayPosition is stored as monthPosition and position1 as weekPosition.
		this.monthPosition = dayPosition;
		this.weekPosition = position1;

		isShow = showPet;
		this.mlist = petList;
		this.notifyDataSetChanged();
	}

}
