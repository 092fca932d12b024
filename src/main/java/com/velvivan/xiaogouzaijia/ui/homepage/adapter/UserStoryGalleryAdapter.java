/*
 * A list adapter that shows Album thumbnails and forwards image taps to a NewImageChildOnChickView
 * callback. setData swaps in a new list and records the outer row's position and the available
 * width, then redraws. onInitView gives each image a square a third of that width, once a width is
 * known, and loads its thumbnail. Taps report the updateView, the outer position and the item
 * position to the callback.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public class UserStoryGalleryAdapter extends AppBaseAdapter<Album>  {
    private NewImageChildOnChickView chick;
    /**
     * Only the first constructor sets this; with the list constructor it stays null and is passed
     * to onChick as null.
     */
    private View updateView;
    /**
     * Zero until setData is called, and while it is zero the image keeps its inflated size.
     */
    private int width;
    private int parentPosition;
    public AppActivity act;

    public UserStoryGalleryAdapter(AppActivity act, View updateView) {
        super(act);
        this.act = act;
        this.updateView = updateView;
    }

    public UserStoryGalleryAdapter(AppActivity act, List<Album> list) {
        super(act, list);
        this.act = act;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.item_newstory_gally_image;
    }

    @Override
    public void onInitView(View convertView, int position) {
        ImageView log_iv = (ImageView) findViewHoderId(convertView, R.id.log_iv);
        // For example, a width of 900 makes each image a 300 by 300 square. The cast requires
        // log_iv's parent to be a LinearLayout.
        if (width > 0) {
            ViewGroup.LayoutParams layoutParams = log_iv.getLayoutParams();
            ((LinearLayout.LayoutParams) layoutParams).height = width / 3;
            ((LinearLayout.LayoutParams) layoutParams).width = width / 3;
        }
        ImageUtil.getInstance().getImage(act, list.get(position).getThumbnail(), log_iv);
        // The listener is attached only if the callback was set before the row was bound; rows
        // bound earlier stay without one until they are bound again.
        if (chick != null) {
            log_iv.setOnClickListener(new MyOnClick(position));
        }
    }

    public void setData(int parentPosition, List<Album> list, int width) {
        setList(list);
        this.width = width;
        this.parentPosition = parentPosition;
        notifyDataSetChanged();
    }

    public void setOnChildView(NewImageChildOnChickView chick) {
        this.chick = chick;
    }

    /**
     * Captures the item position at bind time, so each tap reports the row it was created for.
     */
    class MyOnClick implements View.OnClickListener {
        private int position;

        public MyOnClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (UserStoryGalleryAdapter.this.chick != null) {
                UserStoryGalleryAdapter.this.chick.onChick(v, updateView, parentPosition, position);
            }
        }
    }

}
