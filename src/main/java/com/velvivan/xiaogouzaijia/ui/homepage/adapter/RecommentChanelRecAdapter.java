/*
 * An endlessly repeating pager of FocusChannel cards. getCount reports Integer.MAX_VALUE and
 * instantiateItem folds each position back into the list by modulo. The constructor builds one
 * card view per entry up front through setViews and buildView, and instantiateItem hands out those
 * cached views. The context must be an AppActivity, which supplies the width, and also an
 * Activity, which the image loader needs. The view fields are overwritten by every buildView call,
 * so they only point at the card built last.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.FocusChannel;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐频道
 * (1)item图片
 * (2)item标题
 */
public class RecommentChanelRecAdapter extends PagerAdapter {

    private Context context;
    List<View> views;
    private View lvContent;
    private TextView tvTitle;
    private TextView tvFocus;
    private TextView tvSubHead;
    private ImageView ivLogo;
    private List<FocusChannel> list;
    private FocusChannel item;
    int width;


    public RecommentChanelRecAdapter(Context context, List<FocusChannel> list) {
        super();
        this.context = context;
        this.list = list;
        views = new ArrayList<>();
        // Each card is half the activity width, so two fit side by side; for example, getWidth
        // 1080 gives 540. This must be set before setViews, because buildView reads it.
        width = ((AppActivity) context).getWidth() / 2;
        setViews();
    }

    @Override
    public int getCount() {
        // The list must be non-empty, because instantiateItem takes position modulo its size and a
        // zero size throws ArithmeticException.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page object is the view itself, as returned by instantiateItem.
        return arg0 == arg1;
    }

    /**
     * Pages are kept in views and reused; a destroyed page is only taken out of the container.
     * instantiateItem detaches a view from its old parent before adding it again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For example, with 5 entries position 12 maps to index 2.
        int index = position % list.size();
        // Java's % keeps the sign of the dividend, so -3 % 5 is -3; adding the size turns it into
        // 2.
        if(index<0){
            index = index +list.size();
        }
        View view = views.get(index);
        if (view.getParent() == container) {
            // The cached view is still shown by another page, so this page gets its own.
            view = buildView(index);
        }
        // addView throws IllegalStateException for a child that already has a parent, so the view
        // is detached first.
        ViewGroup viewManag = (ViewGroup) view.getParent();
        if(viewManag!=null){
            viewManag.removeView(view);
        }
        container.addView(view);
        return view;
    }

    /**
     * Returns the same list reference that was passed to the constructor.
     */
    public List<FocusChannel> getList() {
        return list;
    }

    /**
     * One view is built per entry, in list order, so views.get(index) matches list.get(index).
     */
    private void setViews(){
        for (int i = 0; i < list.size(); i++) {
            views.add(buildView(i));
        }
    }

    /**
     * Builds the view for the list entry at index i.
     */
    private View buildView(int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.pet_recommendchnnel_item, null);
            lvContent = view.findViewById(R.id.lv_content);
            // The root is inflated without a parent, so the size is set on lv_content's own layout
            // params. The height is the width minus 20dp, for example 540 - 60 = 480 at 3x
            // density.
            lvContent.getLayoutParams().width = width;
            lvContent.getLayoutParams().height = width -  DisplayUtil.dip2px(context, 20.0F);
            tvTitle = (TextView)view.findViewById(R.id.tv_title);
            tvSubHead = (TextView)view.findViewById(R.id.tv_subhead);
            ivLogo  = (ImageView)view.findViewById(R.id.iv_image);
            tvFocus = (TextView)view.findViewById(R.id.tv_focus);
            item = list.get(i);
            // A null entry leaves the card with the layout's default contents.
            if(item!= null) {
                tvTitle.setText(item.getTitle() + "");
                if (!StringUtil.isEmpty(item.getDescription())) {
                    tvSubHead.setVisibility(View.VISIBLE);
                    tvSubHead.setText(item.getDescription());
                } else {
                    // INVISIBLE keeps the subtitle's space, so cards with and without a
                    // description keep the same layout.
                    tvSubHead.setVisibility(View.INVISIBLE);
                }
                ImageUtil.getInstance().getImage((Activity) context, item.getIcon(), ivLogo);
                // Entries whose flags equal 99 get no focus button, and GONE frees its space.
                if (item.getFlags() == 99) {
                    tvFocus.setVisibility(View.GONE);
                } else {
                    //关注
                    if (item.getIsCollect() > 0) {
                        tvFocus.setBackgroundResource(R.drawable.bg_round_rectangle_marge_grey_padding_white);
                        tvFocus.setTextColor(ContextCompat.getColor(context, R.color.gray));
                        tvFocus.setText("已关注");
                    } else {
                        tvFocus.setBackgroundResource(R.drawable.bg_round_rectangle_marge_yellow_padding_white);
                        tvFocus.setTextColor(ContextCompat.getColor(context, R.color.yellow));
                        tvFocus.setText("+ 关注");
                    }
                    tvFocus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }
            return view;
    }

}
