/*
 * Pages album images: each page inflates a photo layout, loads the album's original image, and
 * opens a photo viewer at its own index when tapped. getItemPosition returns POSITION_NONE, which
 * makes the pager rebuild every page after notifyDataSetChanged, so setData and upDateView both
 * refresh the visible pages with the new list.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class FamilyImagePageAdapter extends PagerAdapter {

    List<Album> mList;

    Context context;

    /**
     * This field and img are overwritten by each instantiateItem, so they refer to the last page
     * built, not to the page on screen.
     */
    ImageView loadBar;
    private ImageView img;

    LayoutInflater inflater ;
    public FamilyImagePageAdapter(Context context,List<Album> list){
        this.mList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Stores the given list reference as the new data and redraws; it does the same thing as
     * upDateView.
     */
    public void setData(ArrayList<Album> list){
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent, so the view is added to the container by hand below.
        View view = inflater.inflate(R.layout.page_photo_image_item,
               null);
        loadBar = (ImageView)view.findViewById(R.id.loadimage);
        ImageView addPlay = (ImageView)view.findViewById(R.id.addPlay);
        img = (ImageView) view.findViewById(R.id.image);
        if (mList != null) {
            addPlay.setVisibility(View.GONE);
            // The context must be an AppActivity, or this cast throws ClassCastException.
            ImageUtil.getInstance().getImage((AppActivity) context,mList.get(position).getOriginal(),img,R.drawable.family_def_bg_cover);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                            // Passes the whole list and this page's index so the viewer opens on
                            // the tapped image.
                            ActNavigator.getInstance().goToPhotoCheckAct(context,
                                    context.getResources().getString(R.string.famliy_title_fosterfamilyalbum),
                                    mList,
                                    position,
                                    -1,
                                    false);

                }
            });
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem returned as the page object.
        container.removeView((View) object);
    }

    public void upDateView(List<Album> list){
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's key object is its own view, since instantiateItem returns the view.
        return view == object;
    }



}
