/*
 * Shows pets as rows with a circular photo, name, breed with type, age, sterilization status and
 * sex icon. The breed is looked up by pbId through UserManage, and the age text is put together
 * from year and month counts using string resources.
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

public class FamilyPetListAdapter extends AppBaseAdapter<PetListInfo> {

    public FamilyPetListAdapter(Context context, List<PetListInfo> list) {
        super(context, list);
    }

    @Override
    public void onInitView(View convertView, int position) {
        PetListInfo petInfo = getItem(position);
        TextView tv_name = findViewHoderId(convertView, R.id.fosterPet_tv_name);
        TextView tv_species = findViewHoderId(convertView,R.id.fosterPet_tv_breed);
        ImageView iv_sex = findViewHoderId(convertView,R.id.fosterPet_iv_sex);
        ImageView iv_icon = findViewHoderId(convertView,R.id.fosterPet_iv_logo);
        TextView tv_Sterilization  = findViewHoderId(convertView,R.id.fosterPet_tv_isSterilization);
        TextView tv_fosterTime = findViewHoderId(convertView,R.id.fosterPet_tv_fosterTime);


        // The foster time view is hidden on every row of this list.
        tv_fosterTime.setVisibility(View.GONE);
        // The context must be an Activity for this cast.
        ImageUtil.getInstance().getPetFaceCircleImage((Activity) context, petInfo.getFace(), iv_icon);
        // Concatenating with an empty string makes a null name show as the text "null".
        tv_name.setText(""+petInfo.getName());

        String yearsOfAge = "";
        String monthsOfAge = "";
        String ageOfTime = "";
        if(petInfo.getAgeYear() > 0){
            yearsOfAge = petInfo.getAgeYear() + context.getString(R.string.demand_text_yearsofage);
        }

        if (petInfo.getAgeMonth() > 0) {
            monthsOfAge = petInfo.getAgeMonth() + context.getString(R.string.demand_text_amonth) ;
        }else{
            monthsOfAge = context.getString(R.string.demand_text_lessamonth);
        }


        // Age cases: 2 years 0 months gives the year part only; 2 years 3 months gives both; 0
        // years 3 months gives the month part only.
        if(petInfo.getAgeYear() > 0 && petInfo.getAgeMonth() == 0){
            ageOfTime = yearsOfAge ;
        }else{
            ageOfTime = yearsOfAge + monthsOfAge;
        }

        // 0 years and 0 months overrides everything with the less-than-a-month text.
        if(petInfo.getAgeYear() == 0 && petInfo.getAgeMonth() == 0){
            ageOfTime = context.getString(R.string.demand_text_lessamonth);
        }

        // The breed shows as unknown when no breed info is found or when pbId is not positive.
        PetBreedInfo info = UserManage.getInstance().getPetBreed(petInfo.getPbId());
        String species = "";
        if(info != null){
            if(petInfo.getPbId() > 0 ){
                species = info.getBreed() + "(" + info.getPtType() + ")";
            }else{
                species = context.getString(R.string.demand_text_unknown);
            }
        }else{
            species = context.getString(R.string.demand_text_unknown);
        }
        // Produces breed(type)(age), for example a breed, then its type in brackets, then the age
        // text in brackets.
        tv_species.setText(species + "(" + ageOfTime + ")");

        int id = petInfo.getSterilization();
        // Only a sterilization value of 1 counts as sterilized.
        tv_Sterilization.setText(id == 1 ? context.getString(R.string.demand_text_sterilization) : context.getString(R.string.demand_text_nosterilization));

       // Sex 1 shows the boy icon, and any other value shows the girl icon.
       iv_sex.setImageResource(petInfo.getSex() == 1 ? R.drawable.icon_pet_boy : R.drawable.icon_pet_girl);
    }

    @Override
    public int getContentView(int type) {
        return R.layout.lv_item_familypetlist;
    }
}
