/*
 * Binds a list of PetListInfo entries into rows inflated from the dialog_calendar_pet_ite layout.
 * Each row shows a sex icon with a matching circle background, the pet's name, an optional type
 * label and a circular face image loaded through ImageUtil. The constructor keeps a reference to
 * the caller's list, so the item count follows that list's size and is zero when it is null. Click
 * handling comes from the base class's chickView, which each new holder receives.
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
import com.velvivan.xiaogouzaijia.object.pet.PetListInfo;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class CalendarMePetAdapter extends BaseListenerRecyclerAdapter<CalendarMePetAdapter.ViewHolder> {
    List<PetListInfo> listInfos;

    public CalendarMePetAdapter(AppActivity activity,List<PetListInfo> listInfos) {
        super(activity);
        this.listInfos = listInfos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_calendar_pet_ite, parent, false);
        // Each holder gets the base adapter's chickView at creation time.
        return new ViewHolder(view,chickView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PetListInfo info = listInfos.get(position);
        // A null entry skips binding completely, so none of the holder's views are touched for
        // that row.
        if(info!=null){
            // A sex value above zero picks the boy icon and blue circle, and zero or a negative
            // value picks the girl set. Both branches set both views, so a recycled holder never
            // keeps the last row's styling.
            if (info.getSex() > 0) {
                holder.ivPetSex.setImageResource(R.drawable.icon_pet_boy);
                holder.ivImage.setBackgroundResource(R.drawable.bg_circle_blue);
            } else {
                holder.ivPetSex.setImageResource(R.drawable.icon_pet_girl);
                holder.ivImage.setBackgroundResource(R.drawable.bg_circle_red);
            }

            // Appending an empty string turns the name into a String, so a null name is shown as
            // the text null.
            holder.tvName.setText(info.getName()+"");
            if(StringUtil.isEmpty(info.getPtname())){
                // INVISIBLE keeps the label's space, so rows line up whether or not a type is
                // shown. The else branch must set VISIBLE again for recycled holders.
                holder.tvType.setVisibility(View.INVISIBLE);
            }else{
                holder.tvType.setVisibility(View.VISIBLE);
                holder.tvType.setText(info.getPtname());
            }

            ImageUtil.getInstance().getPetFaceCircleImage(activity,info.getFace(),holder.ivImage);
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return listInfos!=null? listInfos.size():0;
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
            // These four views must exist in the item layout, because onBindViewHolder uses them
            // without null checks.
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            ivPetSex = (ImageView) itemView.findViewById(R.id.iv_pet_sex);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);

        }
    }
}
