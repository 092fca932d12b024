/*
 * RecyclerView adapter that shows one circular pet face per StoryToPet, with a background and sex
 * icon chosen by getSex(). Taps on a pet's frame are reported to the ChildOnChickView registered
 * through setOnChildView. setData swaps the list and redraws everything.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.story.StoryToPet;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;

import java.util.List;

/**
 * 寄养故事，宠物列表
 */

public class FosterStoryTitlePetReCyclerViewAdapter extends RecyclerView.Adapter<FosterStoryTitlePetReCyclerViewAdapter.ViewHolder> {

    public Activity act;
    private List<StoryToPet> list;
    private final int width;
    private ChildOnChickView chick;

    @Override
    public int getItemCount() {
        // A null list yields an empty adapter, so setData(null) is allowed.
        return list != null ? list.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Child views are looked up once here and kept on the holder, so binding does not search
        // the layout again.
        View view = LayoutInflater.from(act).inflate(R.layout.foster_story_head_pet_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.ivImage = (ImageView) view.findViewById(R.id.iv_pet_image);
        holder.ivSex = (ImageView) view.findViewById(R.id.iv_pet_sex);
        holder.flPet = (FrameLayout)view.findViewById(R.id.fl_pet);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageUtil.getInstance().getPetFaceCircleImage(act, list.get(position).getFace(), holder.ivImage);
        // Any sex value above 0 selects bg_circle_blue and icon_pet_boy, while 0 or below selects
        // bg_circle_red and icon_pet_girl.
        if (list.get(position).getSex() > 0) {
            holder.ivImage.setBackgroundResource(R.drawable.bg_circle_blue);
        } else {
            holder.ivImage.setBackgroundResource(R.drawable.bg_circle_red);
        }
        holder.ivSex.setImageResource(list.get(position).getSex() > 0 ? R.drawable.icon_pet_boy : R.drawable.icon_pet_girl);
        // A new MyOnClick is attached on every bind, so the listener always carries the position
        // the holder is currently bound to.
        holder.flPet.setOnClickListener(new MyOnClick(position));

    }

    public FosterStoryTitlePetReCyclerViewAdapter(Activity act, List<StoryToPet> list) {
        this.act = act;
        DisplayMetrics dm = new DisplayMetrics();
        // Screen width is read once from the default display at construction.
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.width = dm.widthPixels;
        this.list = list;
    }

    public void setData(List<StoryToPet> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    public void setOnChildView(ChildOnChickView chick){
        this.chick = chick;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImage;
        ImageView ivSex;
        FrameLayout flPet;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    class MyOnClick implements View.OnClickListener{
        private int position;
        public MyOnClick(int position){
            this.position = position;
        }

        @Override
        public void onClick(View v) {
           // Taps are ignored until setOnChildView has supplied a callback.
           if (chick != null){
               chick.onChick(v,position);
           }
        }
    }

}
