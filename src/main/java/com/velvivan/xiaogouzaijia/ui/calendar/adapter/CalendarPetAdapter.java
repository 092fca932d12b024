/*
 * Shows FamilyCalendarPet entries as rows in the same item layout the "me" pet list uses, so both
 * lists look the same. Binding follows one path: a sex-based icon and background, then the name,
 * an optional type label hidden as INVISIBLE when empty, and a circular face through ImageUtil.
 * The adapter keeps a reference to the list passed to the constructor rather than a copy, so
 * changes to that list appear after a refresh and a null list counts as empty.
 */
package com.velvivan.xiaogouzaijia.ui.calendar.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.base.BaseListenerRecyclerAdapter;
import com.velvivan.xiaogouzaijia.app.base.OnRecyclerItemListenner;
import com.velvivan.xiaogouzaijia.object.foster.FamilyCalendarPet;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class CalendarPetAdapter extends BaseListenerRecyclerAdapter<CalendarPetAdapter.ViewHolder> {
    List<FamilyCalendarPet> familyCalendarPets;

    public CalendarPetAdapter(AppActivity activity,List<FamilyCalendarPet> familyCalendarPets) {
        super(activity);
        this.familyCalendarPets = familyCalendarPets;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_calendar_pet_ite, parent, false);
        // chickView comes from BaseListenerRecyclerAdapter and carries row clicks into the holder.
        return new ViewHolder(view,chickView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FamilyCalendarPet info = familyCalendarPets.get(position);
        // A null FamilyCalendarPet leaves the holder as it was.
        if(info!=null){
            // Only a positive sex value counts as boy, with the blue circle, and all other values
            // get the girl icon and red circle. Setting both in each branch resets recycled rows.
            if (info.getSex() > 0) {
                holder.ivPetSex.setImageResource(R.drawable.icon_pet_boy);
                holder.ivImage.setBackgroundResource(R.drawable.bg_circle_blue);
            } else {
                holder.ivPetSex.setImageResource(R.drawable.icon_pet_girl);
                holder.ivImage.setBackgroundResource(R.drawable.bg_circle_red);
            }

            // The concatenation makes the value a String, and a null name shows as null.
            holder.tvName.setText(info.getName()+"");
            // The type label stays laid out but unseen when ptname is empty, so the name keeps its
            // position in every row.
            if(StringUtil.isEmpty(info.getPtname())){
                holder.tvType.setVisibility(View.INVISIBLE);
            }else{
                holder.tvType.setVisibility(View.VISIBLE);
                holder.tvType.setText(info.getPtname());
            }

            // The face loads into ivImage on top of the background chosen above.
            ImageUtil.getInstance().getPetFaceCircleImage(activity,info.getFace(),holder.ivImage);
        }

    }

    @Override
    public int getItemCount() {
        // Zero when no list was given.
        return familyCalendarPets!=null? familyCalendarPets.size():0;
    }

    public class ViewHolder extends BaseListenerRecyclerAdapter.ViewHolder {
        private ImageView ivImage;
        private ImageView ivPetSex;
        private TextView tvName;
        private TextView tvType;

        public ViewHolder(View itemView, OnRecyclerItemListenner chickView) {
            super(itemView, chickView);
        }

        @Override
        public void initView(View itemView) {
            // Looks up the views that onBindViewHolder fills. The ids must be present in
            // dialog_calendar_pet_ite.
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            ivPetSex = (ImageView) itemView.findViewById(R.id.iv_pet_sex);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);

        }
    }
}
