/*
 * Builds each page of a pager of banner images. It inflates a page layout and sizes the image to
 * the pager's width, with a height scaled by the banner's ratio. It then loads the picture and
 * sends page taps to the item-click listener held by the base adapter.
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

import java.util.List;

public class PersonMiddelBannerAdapter extends AppPagerAdapter<Banner>{

    public PersonMiddelBannerAdapter(Context context,
                                       List<Banner> list) {
        super(context, list);
    }

    @Override
    public View onInitView(final int position) {
        final View contentView = getLayoutInflater(R.layout.vp_person_banner);
        ImageView ivImage = (ImageView) contentView.findViewById(R.id.iv_image);
        Banner item = getItem(position);
        if (item != null) {
            ivImage.getLayoutParams().width = getWidth();
            // The height is the width times the banner's scale, truncated by the int cast. For
            // example, a width of 1080 and a scale of 0.5 give 540.
            ivImage.getLayoutParams().height = (int) (getWidth() * item.getScale());
            // The context is cast to AppActivity, so this adapter must be built with an
            // AppActivity or a ClassCastException follows.
            ImageUtil.getInstance().getImage((AppActivity) context, item.getImage(), ivImage);
        }
        // The click listener is attached even when the item is null, so a tap on an empty page
        // still reports its position.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getItemClick().onPageItemClick(contentView, position);
            }
        });
        return contentView;
    }
}
