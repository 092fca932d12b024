/*
 * Builds banner pager pages: each page inflates an image layout, sizes the image to the pager
 * width with a height derived from the banner's scale, loads the banner image, and forwards page
 * taps to the item-click callback from the base adapter.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Banner;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppPagerAdapter;

import java.util.List;

public class SafestBannerAdapter extends AppPagerAdapter<Banner> {

    public SafestBannerAdapter(Context context, List<Banner> data) {
        super(context, data);
    }

    @Override
    public View onInitView(final int position) {
        final View contentView = getLayoutInflater(R.layout.vp_image_banner);
        ImageView iv_image = (ImageView) contentView.findViewById(R.id.iv_image);
        Banner banner = getItem(position);
        // A null banner leaves the image unsized and empty, but the page still gets its click
        // handler.
        if(banner!=null){
            double scale = banner.getScale();
            iv_image.getLayoutParams().width = getWidth();
            ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();
            // Height is width times scale, truncated: width 1080 and scale 0.5 give 540.
            layoutParams.height = (int)(getWidth()*scale);
            ImageUtil.getInstance().getImage((Activity)context, banner.getImage(), iv_image);
        }

        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getItemClick().onPageItemClick(contentView,position);
            }
        });

        return contentView;
    }

}
