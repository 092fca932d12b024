/*
 * Renders three item types into the same item_pet row, choosing the fields by an instanceof check
 * on each item: FamilyDetailInfoPetData, PetListInfo and CalendarPetItem. For any other type the
 * views are left untouched. Family and calendar rows attach a click listener that opens the pet
 * evaluation detail screen with the host's class name and the pet's id, while PetListInfo rows
 * attach no listener here. The context is cast to AppActivity for family rows and to Activity for
 * the others, so it must be of that kind.
 */
package com.velvivan.xiaogouzaijia.ui.pet.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.family.FamilyDetailInfoPetData;
import com.velvivan.xiaogouzaijia.object.pet.PetListInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.calendar.Bean.CalendarPetItem;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;

import java.util.List;

public class PetItemAdapter<T> extends AppBaseAdapter<T> {
	public PetItemAdapter(Context context, List<T> list) {
		super(context, list);
	}

	@Override
	public void onInitView(View convertView, int position) {

		// All views are looked up before the item is read, so every branch below binds into the
		// same set.
		FaceImageView iv = (FaceImageView) findViewHoderId(convertView, R.id.iv_logo);
		ImageView iv_sex = (ImageView) findViewHoderId(convertView, R.id.iv_sex);
		TextView tv_name = (TextView) findViewHoderId(convertView, R.id.tv_name);
		TextView tv_fosterTime = (TextView) findViewHoderId(convertView, R.id.tv_fosterTime);
		TextView tv_breed = (TextView) findViewHoderId(convertView, R.id.tv_breed);
		TextView tv_isSterilization = (TextView) findViewHoderId(convertView, R.id.tv_isSterilization);
		TextView tx_date = (TextView) findViewHoderId(convertView, R.id.tv_date);
		View top_layout = findViewHoderId(convertView, R.id.ll_top);
		final T item = getItem(position);
		if (item != null) {

			// The three checks are separate ifs, not else-ifs, but an item matches at most one of
			// them because they are distinct classes.
			if (item instanceof FamilyDetailInfoPetData) {
				final FamilyDetailInfoPetData bean = ((FamilyDetailInfoPetData) item);
				// Loads a circular face image with icon_pet_head as the fallback drawable. The
				// other branches use getPetFaceCircleImage without passing a placeholder.
				ImageUtil.getInstance().getCircleImage((AppActivity) context, bean.getpFace(), iv.getImageView(),
						R.drawable.icon_pet_head);
				// Sex 1 shows the male icon, and any other value shows the female one.
				if (bean.getpSex() == 1) {// 男
					iv_sex.setImageResource(R.drawable.icon_male);
				} else {// 女
					iv_sex.setImageResource(R.drawable.icon_female);
				}
				tv_name.setText(bean.getpName());
				tv_fosterTime.setText(bean.getpAge());
				tv_breed.setText(bean.getPbBreed());
				// Sterilization 1 shows "已绝育", and any other value shows "未绝育". The same rule is
				// used in all three branches.
				tv_isSterilization.setText(bean.getpSterilization() == 1 ? "已绝育" : "未绝育");
				tx_date.setVisibility(View.GONE);
				top_layout.setVisibility(View.GONE);
				// The listener is set again on every bind, so it uses the item of the current
				// position even in a recycled row.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						ActNavigator.getInstance().goToPetEvaluateDetailAct(context, context.getClass().getName(), ((FamilyDetailInfoPetData)item).getpId());
					}
				});
			}
			if (item instanceof PetListInfo) {
				PetListInfo bean = (PetListInfo) item;

				if (bean.getSex() == 1) {
					iv_sex.setImageResource(R.drawable.icon_pet_boy);
				} else {
					iv_sex.setImageResource(R.drawable.icon_pet_girl);
				}
				tv_name.setText(bean.getName());
				// Builds the age from two numbers, so ageYear 2 and ageMonth 3 show "2岁3个月".
				tv_fosterTime.setText(bean.getAgeYear() + "岁" + bean.getAgeMonth() + "个月");
				// Shows breed and type joined by a dash, as in "pbname-ptname".
				tv_breed.setText(bean.getPbname() + "-" + bean.getPtname());
				tv_isSterilization.setText(bean.getSterilization() == 1 ? "已绝育" : "未绝育");
				ImageUtil.getInstance().getPetFaceCircleImage((Activity) context, bean.getFace(), iv.getImageView());
				tx_date.setVisibility(View.GONE);
				top_layout.setVisibility(View.GONE);
			}
			if (item instanceof CalendarPetItem) {
				final CalendarPetItem bean = (CalendarPetItem) item;
                if (bean.getGender() == 1) {
                    iv_sex.setImageResource(R.drawable.icon_pet_boy);
                } else {
                    iv_sex.setImageResource(R.drawable.icon_pet_girl);
                }
                tv_name.setText(bean.getName());
                tv_breed.setText(bean.getBreed());
                tv_fosterTime.setText(bean.getAge());
                tv_isSterilization.setText(bean.getSter() == 1 ? "已绝育" : "未绝育");

                ImageUtil.getInstance().getPetFaceCircleImage((Activity) context, bean.getPortrait(), iv.getImageView());
                // Shows the stay as "start到end" using the raw start and end values. The date view
                // is shown only for calendar rows.
                tx_date.setText(bean.getDateStart() + "到" + bean.getDateEnd());
                tx_date.setVisibility(View.VISIBLE);
                top_layout.setVisibility(View.GONE);
                // The top layout is visible only on position 0, so the list gets a single header
                // row.
                if (position == 0) {
                    top_layout.setVisibility(View.VISIBLE);
                } else {
                    top_layout.setVisibility(View.GONE);
                }
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                       ActNavigator.getInstance().goToPetEvaluateDetailAct(context, context.getClass().getName(), bean.getId());
                    }
                });
			}
		}
	}

	@Override
	public int getContentView(int position) {
		return R.layout.item_pet;
	}
}
