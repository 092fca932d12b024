/*
 * Builds the pages of a banner pager from Banner items, each page an image sized from the pager
 * width and the banner's own scale. The AppPagerAdapter base supplies inflation, item lookup, the
 * width and the click listener, and onInitView fills and sizes the page and forwards taps. The
 * context is cast to AppActivity for image loading, so it must be one.
 */
package com.velvivan.xiaogouzaijia.ui.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Banner;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppPagerAdapter;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.List;

public class PersonDownBannerAdapter extends AppPagerAdapter<Banner> {

    public PersonDownBannerAdapter(Context context, List<Banner> list) {
        super(context, list);
    }

    // 广告栏图片
    @Override
    public View onInitView(final int position) {
        final View contentView = getLayoutInflater(R.layout.vp_person_banner);
        ImageView piv = (ImageView) contentView.findViewById(R.id.iv_image);
        Banner item = getItem(position);
        if (item != null) {
            // The width is getWidth() from the base class minus 60dp, and the height follows the
            // banner's scale. For example, with 60dp at 180 px, a 1080 px width gives 900 px, and
            // a scale of 0.5 gives 450 px.
            piv.getLayoutParams().width = getWidth() - DisplayUtil.dip2px(context, 60);

            piv.getLayoutParams().height = (int) ((double) piv.getLayoutParams().width * item.getScale());
            ImageUtil.getInstance().getImage((AppActivity) context, item.getImage(), piv);
        }
        // Attached even when the item is null. It passes the page view and its position to the
        // base class's item-click listener.
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getItemClick().onPageItemClick(contentView, position);
            }
        });
        return contentView;
    }
}
