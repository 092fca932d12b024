/*
 * Shows a photo picker grid: each selected StoryPhoto is a thumbnail cell with a delete icon, and
 * while fewer than six photos are held, an extra "add" cell at the end shows the count as "(n/6)".
 * The view type of a cell depends only on whether its position equals the list size, so the add
 * cell is always last. Taps on a delete icon go to the ChildOnChickView callback registered
 * through setOnChildView, along with that cell's position. The context is cast to Activity, both
 * here and for image loading, so it must be one.
 */
package com.velvivan.xiaogouzaijia.ui.pet.adapter;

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
import com.velvivan.xiaogouzaijia.object.story.StoryPhoto;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

public class CommentPetAdapter extends BaseAdapter {
    Context context;
    List<StoryPhoto> list = new ArrayList<StoryPhoto>();
    private DisplayMetrics dm;
    private ChildOnChickView chick;

    /**
     * Keeps the caller's list rather than a copy. The Activity cast lets it read the screen
     * metrics into dm.
     */
    public CommentPetAdapter(Context context, List<StoryPhoto> list) {
        this.list = list;
        this.context = context;
        dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    /**
     * At six or more photos the count is capped at six and no position reaches list.size(), so the
     * add cell disappears. For example, 3 photos give 4 cells (0–2 photos, 3 add), and 8 photos
     * give 6 cells holding the first six photos.
     */
    public int getCount() {

        if (list.size() >= 6) {
            return 6;
        }

        return list != null ? list.size() + 1 : 1;
    }

    /**
     * Returns null only when the list is empty. Otherwise the position must be a photo index,
     * which getView guarantees by calling this only for type 1 cells.
     */
    public StoryPhoto getItem(int position) {
        return list.size() > 0 ? list.get(position) : null;
    }

    /**
     * Swaps in the new list and redraws, so the add cell's count and position follow the new size.
     */
    public void upDateView(List<StoryPhoto> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Type 0 is the trailing add cell at index list.size(). Every other position is a photo cell
     * (type 1).
     */
    @Override
    public int getItemViewType(int position) {
        if (position == list.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;//两种条目类型：添加条目和图片条目
    }

    /**
     * Because two view types are declared, a recycled convertView already has the layout for this
     * position's type, so inflating only when it is null is enough.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    convertView = LayoutInflater.from(context).inflate(R.layout.gv_add_album_item, parent, false);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.gv_addstory_album_item, parent, false);
                    break;
            }
        }
        int type = getItemViewType(position);
        switch (type) {
            case 0://item为add条目
                ((TextView) convertView.findViewById(R.id.tv)).setText("(" + list.size() + "" + "/6)");
                break;
            case 1://item为pic条目
                ImageView iv = (ImageView) convertView.findViewById(R.id.item_image);
                ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.item_progressBar);
                ImageView deleteIv = (ImageView) convertView.findViewById(R.id.iv_delete);
                // A new listener is set on every bind, so a recycled cell reports its current
                // position and not the one it was first built for.
                deleteIv.setOnClickListener(new MyOnClick(position));
                ViewGroup.LayoutParams para = iv.getLayoutParams();
                // Forces the thumbnail to a 100dp square whatever the layout declares.
                para.width = DisplayUtil.dip2px(context, 100);
                para.height = para.width;
                iv.setLayoutParams(para);
                StoryPhoto photo = getItem(position);
                // An empty original URL keeps the progress bar visible. A non-empty one hides it
                // before the image is requested.
                if (TextUtils.isEmpty(photo.getOriginal())) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                ImageUtil.getInstance().getImage((Activity) context, photo.getOriginal(), iv);
                break;
        }
        return convertView;
    }

    /**
     * Holds the position captured at bind time and forwards it with the clicked view.
     */
    class MyOnClick implements View.OnClickListener {
        private int position;

        public MyOnClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // With no callback registered, the tap does nothing.
            if (chick != null) {
                chick.onChick(v, position);
            }
        }
    }

    public void setOnChildView(ChildOnChickView chick) {
        this.chick = chick;
    }
}
