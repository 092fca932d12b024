/*
 * Shows activity banners as fixed 180x90dp cards, each with a name, a description and a rounded
 * banner image. onBindViewHolder sizes the card, sets its side margins by position and attaches a
 * click handler to the banner. On click, the activity's description, name, URL and banner are
 * copied into a WebShare, and the web page screen is opened through ActNavigator. The list passed
 * to the constructor or to setData is read directly at bind and click time, so it must not be
 * null.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.channel.BeanActivity;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.List;

/**
 * 发现活动 表
 */
public class FindActivityChannelAdapter extends RecyclerView.Adapter<FindActivityChannelAdapter.ViewHolder> {
    public Activity          act;
    private List<BeanActivity> list;
    private ChildOnChickView chick;

    @Override
    public int getItemCount() {
        // Throws if the list is null, since nothing guards it here.
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so layout params exist, then forced to 180x90dp.
        View itemview = LayoutInflater.from(act).inflate(R.layout.item_find_activity, parent, false);
        itemview.getLayoutParams().width = DisplayUtil.dip2px(act, 180);
        itemview.getLayoutParams().height = DisplayUtil.dip2px(act, 90);
        ViewHolder viewHolder = new ViewHolder(itemview);
        viewHolder.iv = (ImageView) itemview.findViewById(R.id.log_iv);
        viewHolder.title = (TextView) itemview.findViewById(R.id.title);
        viewHolder.desc = (TextView) itemview.findViewById(R.id.desc);
        viewHolder.rl = (RelativeLayout)itemview.findViewById(R.id.rl);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Sizes are set again on every bind because holders are recycled; the image and the rl
        // container both get 180x90dp.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iv.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) holder.rl.getLayoutParams();
            layoutParams.height = DisplayUtil.dip2px(act, 90);
            layoutParams2.height = DisplayUtil.dip2px(act, 90);
        layoutParams.width = DisplayUtil.dip2px(act, 180);
        layoutParams2.width = DisplayUtil.dip2px(act, 180);
        // Side margins by position: 12dp on the outer edge of the first and last cards and 5dp
        // elsewhere, so neighbouring cards sit 10dp apart. With a single item the first-card case
        // wins, giving 12dp left and 5dp right.
        if (position==0){
            ((RelativeLayout.LayoutParams) holder.iv.getLayoutParams()).leftMargin = DisplayUtil.dip2px(act, 12);
            ((RelativeLayout.LayoutParams) holder.rl.getLayoutParams()).leftMargin = DisplayUtil.dip2px(act, 12);

            ((RelativeLayout.LayoutParams) holder.iv.getLayoutParams()).rightMargin = DisplayUtil.dip2px(act, 5);
            ((RelativeLayout.LayoutParams) holder.rl.getLayoutParams()).rightMargin = DisplayUtil.dip2px(act, 5);

        }else if(position==list.size()-1){
                ((RelativeLayout.LayoutParams) holder.iv.getLayoutParams()).rightMargin = DisplayUtil.dip2px(act, 12);
                ((RelativeLayout.LayoutParams) holder.rl.getLayoutParams()).rightMargin = DisplayUtil.dip2px(act, 12);
                ((RelativeLayout.LayoutParams) holder.iv.getLayoutParams()).leftMargin = DisplayUtil.dip2px(act, 5);
                ((RelativeLayout.LayoutParams) holder.rl.getLayoutParams()).leftMargin = DisplayUtil.dip2px(act, 5);

        }else{
            ((RelativeLayout.LayoutParams) holder.iv.getLayoutParams()).rightMargin = DisplayUtil.dip2px(act, 5);
            ((RelativeLayout.LayoutParams) holder.rl.getLayoutParams()).rightMargin = DisplayUtil.dip2px(act, 5);
            ((RelativeLayout.LayoutParams) holder.iv.getLayoutParams()).leftMargin = DisplayUtil.dip2px(act, 5);
            ((RelativeLayout.LayoutParams) holder.rl.getLayoutParams()).leftMargin = DisplayUtil.dip2px(act, 5);
        }
        holder.title.setText(list.get(position).getName());
        holder.desc.setText(list.get(position).getDescription());
        ImageUtil.getInstance().getRoundImage(act, ( list==null?"":list.get(position).getBanner()),holder.iv,8,0);

        // The listener captures the bound position and looks the item up again in list at click
        // time.
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BeanActivity beanActivity = list.get(position);
                WebShare share = new WebShare();
                share.setDescription(beanActivity.getDescription());
                share.setTitle(beanActivity.getName());
                share.setUrl(beanActivity.getUrl());
                share.setIcon(beanActivity.getBanner());
                // act must be an AppActivity at run time, because it is cast here although the
                // constructor accepts any Activity.
                ActNavigator.getInstance().gotoUrlAct((AppActivity)act, share);
            }
        });
    }

    public FindActivityChannelAdapter(Activity act,List<BeanActivity> list){
        this.act=act;
        this.list=list;
    }

    /**
     * Replaces the list reference and redraws every card.
     */
    public void setData(List<BeanActivity> list){
        this.list=list;
        notifyDataSetChanged();
    }

    /**
     * Stores the callback that MyOnClick falls back to for ids other than R.id.iv.
     */
    public void setOnChildView(ChildOnChickView chick){
        this.chick=chick;
    }

    /**
     * Holds the views found in onCreateViewHolder, so binding does not have to look them up again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        ImageView iv ;
        TextView title ;
        TextView desc ;
        RelativeLayout rl ;
    }

    /**
     * Click handler with a fixed position that routes by view id: the iv id opens the activity's
     * web page, and any other id goes to the stored ChildOnChickView if one is set.
     */
    class MyOnClick implements View.OnClickListener {

        private int position ;

        public MyOnClick(int position) {
            this.position = position ;
        }

        @Override
        public void onClick(View view) {
            switch(view.getId()) {
                case R.id.iv:
                    BeanActivity beanActivity = list.get(position);

                    // A null item is skipped, but the position must still lie within the list, or
                    // get throws.
                    if(beanActivity != null) {
                        WebShare share = new WebShare();
                        share.setDescription(beanActivity.getDescription());
                        share.setTitle(beanActivity.getName());
                        share.setUrl(beanActivity.getUrl());
                        share.setIcon(beanActivity.getBanner());
                        ActNavigator.getInstance().gotoUrlAct((AppActivity)act, share);
                    }


                    break;
                default:

                    if(chick != null)
                    {
                        chick.onChick(view, position);
                    }

                    break;
            }
        }
    }

}
