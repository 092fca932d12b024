/*
 * Shows a row of square album thumbnails inside one parent list row. setData supplies the albums,
 * the square edge size and the parent row position, and refreshes the row. A tap reports the
 * tapped view, the updateView given at construction, the parent position and the image position to
 * NewImageChildOnChickView.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.List;

public class NewStoryGalleryAdapter  extends RecyclerView.Adapter<NewStoryGalleryAdapter.ViewHolder>  {
    public Activity act;

    private List<Album> list;
    private View updateView;
    private int parentPosition;
    @Override
    public int getItemCount() {
        // Before setData is called the list is null, and the count is 0.
        return list==null?0:list.size();
    }

    public NewStoryGalleryAdapter(Activity act,View updateView){
        this.act = act;
        this.updateView = updateView;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(act).inflate(R.layout.item_newstory_gally_image, parent, false);

        final ViewHolder viewHolder = new ViewHolder(inflate);
        viewHolder.iv = (ImageView) inflate.findViewById(R.id.log_iv);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // A width of 0 or less keeps the size given by the item layout.
        if (width>0){
            viewHolder.iv.getLayoutParams().width = width;
            viewHolder.iv.getLayoutParams().height = width;
        }

        // Every thumbnail except the last gets a 6dp right margin, so gaps appear only between
        // images; three items get 6, 6 and 0. The cast requires the image's parent in the item
        // layout to be a LinearLayout.
        if (position>=getItemCount()-1){
            ((LinearLayout.LayoutParams)viewHolder.iv.getLayoutParams()).rightMargin=0;
        }else {
            ((LinearLayout.LayoutParams)viewHolder.iv.getLayoutParams()).rightMargin= DisplayUtil.dip2px(act,6);
        }
        viewHolder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final Album album = list.get(position);
        ImageUtil.getInstance().getImage(act,album.getThumbnail(),viewHolder.iv);



        // The listener is attached only if setOnChildView ran before binding. MyOnClick keeps the
        // position from bind time.
        if (chick!=null){
            viewHolder.iv.setOnClickListener(new MyOnClick(position));
        }

    }
    class MyOnClick implements View.OnClickListener{
        private int position;
        public MyOnClick(int position){
            this.position=position;
        }

        @Override
        public void onClick(View v) {
            if (chick!=null){
                chick.onChick(v,updateView,parentPosition,position);
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        public ViewHolder(View view) {
            super(view);
        }
    }

    private int width,height;
    /**
     * Replaces the album list, square size and parent row position together, then redraws every
     * thumbnail.
     */
    public void setData(int parentPosition,List<Album> list,int width){
        this.list = list;
        this.width = width;
        this.parentPosition = parentPosition;
        notifyDataSetChanged();
    }

    private NewImageChildOnChickView chick;
    public void setOnChildView(NewImageChildOnChickView chick){
        this.chick = chick;
    }
}
