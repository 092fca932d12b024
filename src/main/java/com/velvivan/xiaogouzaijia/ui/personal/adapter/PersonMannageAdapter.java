/*
 * Fills a recycler list with Banner images, using the single person_manange_item layout for every
 * view type. onInitView loads each image through ImageUtil, which needs the context to be an
 * AppActivity, and sets right padding by position: in a five-item list only position 4 gets 18dp.
 */
package com.velvivan.xiaogouzaijia.ui.personal.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Banner;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppRecyclerAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.ViewHolder;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.List;

public class PersonMannageAdapter extends AppRecyclerAdapter<Banner> {

    public PersonMannageAdapter(Context context, List<Banner> list) {
        super(context, list);
    }

    @Override
    public void onInitView(ViewHolder holder, int position) {
        ImageView imageView = (ImageView) holder.findViewHoderId(R.id.imageView);
        Banner item = getItem(position);
        if (item != null) {
            ImageUtil.getInstance().getImage((AppActivity) context, item.getImage(), imageView);
        }
        // extra right padding on the last item
        if (position == getList().size() - 1) {
            holder.getConvertView().setPadding(0, 0, DisplayUtil.dip2px(context, 18), 0);
        } else {
            // Reset to zero because a recycled holder that last showed the final item would
            // otherwise keep its 18dp right padding.
            holder.getConvertView().setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public int getContentView(int viewType) {
        return R.layout.person_manange_item;
    }

}
