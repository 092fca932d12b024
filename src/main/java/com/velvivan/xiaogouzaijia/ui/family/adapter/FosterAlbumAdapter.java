/*
 * Drives a two-column foster photo grid whose cells can be hidden, reordered and removed while
 * dragging. The Album list is never null after construction, and the grid shows one cell per photo
 * plus a trailing add tile. During a drag, hideView blanks the cell, swapView moves the photo and
 * moves the blank slot with it, and showHideView ends the drag.
 */
package com.velvivan.xiaogouzaijia.ui.family.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.ViewHolder;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>寄养相册的adapter
 * </p>
 */
public class FosterAlbumAdapter extends BaseAdapter {
    List<Album> list = new ArrayList<>();
    Context context;
    /**
     * Square cell edge in pixels, set once from the screen width minus 60dp, halved. For example,
     * 1080px at 3x density gives (1080 - 180) / 2 = 450.
     */
    int with = 0;
    private int hidePosition = AdapterView.INVALID_POSITION;
    private DisplayMetrics dm;
    public FosterAlbumAdapter(Context context, List<Album> list){
        if (list != null){
            this.list = list;
        }else{
            this.list = new ArrayList<>();
        }
        this.context = context;
        dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        with = (dm.widthPixels - DisplayUtil.dip2px(context,60))/2;
    }

    public int getHeight(){
        // Cell size times the number of two-cell rows, e.g. 5 cells of 450px fill 3 rows, 450 * 3 = 1350.
        return with * ((getCount() + 1) / 2);
    }

    @Override
    public int getCount() {
        // At exactly 12 photos the add tile is left out. Below that the count is size + 1, e.g. 3
        // photos give 4 cells.
        if (list != null && list.size() == 12){
            return list.size();
        }else if (list != null){
            return list.size() + 1;
        }
        return 1;
    }

    public List<Album> getList() {
        return list;
    }

    @Override
    public Album getItem(int position) {
        // Returns null only for an empty list. The add tile's position lies past the end, so
        // asking for it throws.
        if (list != null && list.size() > 0){
            return list.get(position);
        }
        return null ;
    }

    public void upDateView(List<Album> list){

        if (list != null){
            this.list = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gv_fosteralbum_item, parent, false);
        }
        ImageView img = ViewHolder.get(convertView, R.id.item_image);
        ImageView add = ViewHolder.get(convertView, R.id.item_add);
        TextView cover = ViewHolder.get(convertView, R.id.item_cover);
        TextView voice = ViewHolder.get(convertView, R.id.tv_tag);
        ViewGroup.LayoutParams params = img.getLayoutParams();
        params.width = params.height = with;
        img.setLayoutParams(params);
        View layout = ViewHolder.get(convertView, R.id.item_layout);
        // The position equal to the photo count is the add tile, sized to the same square as a
        // photo.
        if (position == list.size()) {
            img.setVisibility(View.GONE);
            add.setVisibility(View.VISIBLE);
            add.setLayoutParams(params);
            ImageUtil.getInstance().getImage((Activity) context, "", img, R.drawable.icon_addstory_addphoto);
            cover.setVisibility(View.GONE);
            voice.setVisibility(View.INVISIBLE);
        } else {
            img.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);
            Album item = getItem(position);
            if (!TextUtils.isEmpty(item.getTagInfo())){
                voice.setVisibility(View.VISIBLE);
                voice.setText("" + item.getTagInfo());
            }else{
                voice.setVisibility(View.INVISIBLE);
            }
            // The cover label appears only on the first cell, and only when that photo has
            // isDefault 1.
            if (position == 0 && item.getIsDefault() == 1) {
                cover.setVisibility(View.VISIBLE);
            }else{
                cover.setVisibility(View.GONE);
            }
            layout.setVisibility(View.VISIBLE);

                String url = item.getBig();
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageUtil.getInstance().getImage((Activity) context, url, img);
        }

        // This runs after binding, so a recycled view is made visible again on every cell except
        // the hidden one.
        if(position == hidePosition){
            convertView.setVisibility(View.INVISIBLE);
        }else{
            convertView.setVisibility(View.VISIBLE);
        }
        convertView.setId(position);
        return convertView;

    }


    public void hideView(int pos){
        hidePosition = pos;
        notifyDataSetChanged();
    }
    public void showHideView(){
        hidePosition = AdapterView.INVALID_POSITION;
        notifyDataSetChanged();
    }

    public void removeView(int pos){
        list.remove(pos);
        notifyDataSetChanged();
    }
    public void swapView(int startPosition, int endPosition){
        // The first photo and the add tile never move. A forward move inserts the photo after the
        // target and then removes the original. For example, [A,B,C,D] moved from 1 to 3 becomes
        // [A,B,C,D,B], then [A,C,D,B]. A target past the last photo is clamped to it.
        if(startPosition !=0 && startPosition != list.size()) {//第一张或者加号不处理
            if (startPosition < endPosition && startPosition < (getCount() - 1)) {
                if (endPosition > list.size() - 1) {
                    endPosition = list.size() - 1;
                }
                list.add(endPosition + 1, getItem(startPosition));
                list.remove(startPosition);

            } else if (startPosition > endPosition) {
                // A backward move inserts at the target first, which shifts the original one
                // place, so it is removed at startPosition + 1. For example, [A,B,C,D] moved from
                // 3 to 1 becomes [A,D,B,C,D], then [A,D,B,C].
                if (endPosition < 0) {
                    endPosition = 0;
                } else if (endPosition > (getCount() - 1)) {
                    endPosition = getCount() - 1;
                }

                if (startPosition < 0) {
                    startPosition = 0;
                } else if (startPosition > (getCount() - 1)) {
                    startPosition = getCount() - 1;
                }
                list.add(endPosition, getItem(startPosition));
                list.remove(startPosition + 1);
            }
            // The hidden slot follows the photo so the dragged cell stays blank. Equal positions
            // move nothing but still set it.
            hidePosition = endPosition;
            notifyDataSetChanged();
        }
    }
}
