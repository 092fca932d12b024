/*
 * Binds each pet of a foster pet list to a row with portrait, name, breed with age, sterilization,
 * sex and foster period, and puts a section label above the first row of each group. The list is
 * read as fostering pets first, then waiting ones, with the group sizes passed in through
 * setLabelCount.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.pet.PetBreedInfo;
import com.velvivan.xiaogouzaijia.object.pet.PetListInfo;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class FosterPetListAdapter extends AppBaseAdapter<PetListInfo> {
	/**
	 * Sizes of the two groups; both start at 0, so no label shows until setLabelCount is called.
	 */
	private int fosterCount=0;
	private int waitCount=0;

	public FosterPetListAdapter(Context mContext, List<PetListInfo> list) {
		super(mContext, list);
	}

	@Override
	public void onInitView(View convertView, int position) {

		// 初始化控件
		TextView tv_name, tv_breed, tv_isSterilization, tv_fosterTime;
		TextView tv_label;
		ImageView iv_logo, iv_sex;
		View view_label;
		PetListInfo fosterPetInfo = getItem(position);
		tv_name = findViewHoderId(convertView,R.id.fosterPet_tv_name);
        tv_breed = findViewHoderId(convertView,R.id.fosterPet_tv_breed);
        iv_sex = findViewHoderId(convertView,R.id.fosterPet_iv_sex);
        iv_logo = findViewHoderId(convertView,R.id.fosterPet_iv_logo);
        tv_isSterilization = findViewHoderId(convertView,R.id.fosterPet_tv_isSterilization);
        tv_fosterTime = findViewHoderId(convertView,R.id.fosterPet_tv_fosterTime);
        tv_label = findViewHoderId(convertView,R.id.fosterPet_tv_label);

        view_label = findViewHoderId(convertView,R.id.fosterPet_ly_label);

		// context is cast to Activity, so the adapter must be built with an Activity.
		ImageUtil.getInstance().getPetFaceCircleImage((Activity) context, fosterPetInfo.getFace(), iv_logo);
        tv_name.setText(fosterPetInfo.getName()+"");

        // Age text joins years and months but drops the months when years are set and months are
        // 0: 2 years 5 months gives "2岁5个月", 2 years 0 months "2岁", 0 years 5 months "5个月", and 0
        // and 0 "<1个月".
        String petAge="";

		//  判断宠物年龄
        if(fosterPetInfo.getAgeYear()>0)
            petAge=fosterPetInfo.getAgeYear()+"岁";
		String petMonth="<1个月";
        if(fosterPetInfo.getAgeMonth()>0)
            petMonth=fosterPetInfo.getAgeMonth()+"个月";
        if(!(fosterPetInfo.getAgeYear()>0&&fosterPetInfo.getAgeMonth()==0))
            petAge+=petMonth;
		if(fosterPetInfo.getAgeYear()==0&&fosterPetInfo.getAgeMonth()==0)
			petAge=petMonth;

		//设置标签
		if(position==0&&fosterCount>0){
			// Row 0 heads the fostering group; with fosterCount 2 and waitCount 3 the waiting
			// label goes on row 2, and with fosterCount 0 it goes on row 0 instead.
			view_label.setVisibility(View.VISIBLE);
			tv_label.setText("正在寄养");
		}else if(position==fosterCount&&waitCount>0){
			view_label.setVisibility(View.VISIBLE);
			tv_label.setText("预约中");
		}else {
			view_label.setVisibility(View.GONE);
		}


		// Breed text is "breed(type)" only when a breed is found and pbId is positive, otherwise
		// "未知"; the age then follows in brackets.
		PetBreedInfo breedInfo=UserManage.getInstance().getPetBreed(fosterPetInfo.getPbId());
        String breedName="未知";
        if(breedInfo!=null&&fosterPetInfo.getPbId()>0){
            breedName=breedInfo.getBreed()+"("+breedInfo.getPtType()+")";
        }

		tv_breed.setText(breedName+"("+petAge+")");
		tv_isSterilization.setText(fosterPetInfo.getSterilization()==1 ?"已绝育":"未绝育");

        iv_sex.setImageResource(fosterPetInfo.getSex()==1?
				R.drawable.icon_pet_boy:R.drawable.icon_pet_girl);
		tv_fosterTime.setText("寄养时间："+fosterPetInfo.getStartTime()+"~"+fosterPetInfo.getEndTime());


	}

	/**
	 * Stores the group sizes without refreshing; they apply from the next bind.
	 */
	public void setLabelCount(int fosterCount,int waitCount) {
		this.fosterCount=fosterCount;
		this.waitCount=waitCount;
	}

	@Override
	public int getContentView(int position) {
		return R.layout.lv_item_fosterpetlist;
	}



}
