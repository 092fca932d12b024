/*
 * Backs a photo grid for the family application. Each photo is a square cell, and one extra add
 * cell follows the photos until the list holds twelve. getCount, getItemViewType and
 * getViewTypeCount decide together whether a position shows the add cell or a photo, and getView
 * inflates and sizes the matching layout. upDateView swaps in a new list and asks the grid to
 * redraw.
 */
package com.velvivan.xiaogouzaijia.ui.apply;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.ViewHolder;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ApplyFamiyAlbumAdapter extends BaseAdapter {
    List<PhotoItem> list = new ArrayList<PhotoItem>();
    Context context;
    private DisplayMetrics dm;

    /**
     * context must be an Activity, because of the cast here and in getView: here it reads the
     * window's display metrics, and in getView it is passed to the image loader.
     */
    public ApplyFamiyAlbumAdapter(Context context, List<PhotoItem> list) {
        this.list = list;
        this.context = context;
        dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(
                dm);
    }

    @Override
    public int getCount() {
        // Twelve photos is the cap, so no add cell is shown then. Otherwise 5 photos, for example,
        // give 6 cells, with the last one being the add cell.
        if (list.size() == 12) {
            return list.size();
        } else {
            return list != null ? (list.size() + 1) : 1;
        }
    }

    @Override
    public PhotoItem getItem(int position) {
        return list.size() > 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public void upDateView(List<PhotoItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    //是选择图片还是加号
    @Override
    public int getItemViewType(int position) {
        // The position just past the last photo is the add cell; at the 12-photo cap getCount
        // never reaches that position.
        if (position == list.size()) {
            // 最后一个显示加号图片
            return 0;
        } else
            return 1;
    }

    //设置几个类型
    @Override
    public int getViewTypeCount() {
        return 2;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is. Reporting two view types keeps a recycled add cell
        // from being handed to a photo position.
        if (convertView == null) {
            // 获取view类型
            int viewType = getItemViewType(position);
            switch (viewType) {
                case 0:
                    //添加照片
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.gv_addstory_album_item_add, parent, false);
                    break;
                case 1:
                    //照片
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.gv_applyfamily_album, parent, false);
                    break;
            }


        }
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                //添加照片
                ImageView ivAdd = (ImageView) convertView.findViewById(R.id.item_image);
                ViewGroup.LayoutParams params = ivAdd.getLayoutParams();
                // Four cells share the screen width minus the space returned by dip2px for 64 dp.
                // On a 1080 px screen where that space is 192 px, each cell is (1080 − 192) / 4 =
                // 222 px wide, and its height is set equal to make a square.
                params.width = (dm.widthPixels - DisplayUtil.dip2px(context, 16 * 4))
                        / 4;
                params.height = params.width;

                ivAdd.setLayoutParams(params);
                break;

            case 1:
                //照片
                ImageView imageView = (ImageView) convertView
                        .findViewById(R.id.item_image);
                ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.item_progressBar);
                TextView tvBanner = ViewHolder.get(convertView, R.id.item_cover);
                TextView tvTag = ViewHolder.get(convertView,R.id.tv_tag);
                ImageView imageViewDelete = ViewHolder.get(convertView, R.id.iv_delete);
                // The delete icon is always hidden in this grid.
                imageViewDelete.setVisibility(View.GONE);
                ViewGroup.LayoutParams params1 = imageView.getLayoutParams();
                params1.width = (dm.widthPixels - DisplayUtil.dip2px(context, 16 * 4))
                        / 4;
                params1.height = params1.width;
                imageView.setLayoutParams(params1);

                final PhotoItem p = getItem(position);

                // The progress bar stays visible until the photo has an upload URL.
                if (StringUtil.isEmpty(p.getUpLoadUrl())) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                if (!StringUtil.isEmpty(p.getTagInfo())) {
                    tvTag.setVisibility(View.VISIBLE);
                    tvTag.setText("" + p.getTagInfo());
                } else {
                    // INVISIBLE rather than GONE keeps the tag's space reserved when it has no
                    // text.
                    tvTag.setVisibility(View.INVISIBLE);
                }

                // Only the first photo shows the cover label.
                if (position == 0) {
                    tvBanner.setVisibility(View.VISIBLE);
                } else {
                    tvBanner.setVisibility(View.GONE);
                }
                ImageUtil.getInstance().getImage((Activity) context, p.getImagePath(), imageView);
                break;
        }


        return convertView;
    }

}
