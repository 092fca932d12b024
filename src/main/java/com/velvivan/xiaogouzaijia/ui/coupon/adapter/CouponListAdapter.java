/*
 * Binds coupon objects to list rows, drawing each row's backgrounds, colors, icons and text, and
 * marking at most one row as selected. The isLose flag, fixed at construction, switches every row
 * to the gray past-due style. updateData swaps the backing list through the base class and
 * refreshes the view. The two-argument form also rebuilds the states map that onInitView reads to
 * set the selected state of the three background views.
 */
package com.velvivan.xiaogouzaijia.ui.coupon.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.coupon.Coupon;
import com.velvivan.xiaogouzaijia.tools.TypeParseUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.HashMap;
import java.util.List;

public class CouponListAdapter extends AppBaseAdapter<Coupon> {
    /**
     * Maps a row index to its selected flag; it stays null until updateData is called with a
     * position other than -1.
     */
    private HashMap<Integer,Boolean> states;
    /**
     * Chosen only by the three-argument constructor; the two-argument one leaves every row in the
     * normal style.
     */
    boolean                          isLose = false;

    public CouponListAdapter(Context context, List<Coupon> list) {
        super(context, list);
    }
    public CouponListAdapter(Context context, List<Coupon> list, boolean isLose) {
        super(context, list);
        this.isLose = isLose;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.lv_item_coupon;
    }

    @Override
    public void onInitView(View parent, int position) {

        View couponItem_coupon01_stat = findViewHoderId(parent, R.id.couponItem_coupon01_stat);
        View couponItem_coupon02_stat = findViewHoderId(parent, R.id.couponItem_coupon02_stat);
        View couponItem_coupon03_stat = findViewHoderId(parent, R.id.couponItem_coupon03_stat);
        TextView tv_price_description = (TextView) findViewHoderId(parent, R.id.tv_description);
        TextView tv_coupon_title = (TextView) findViewHoderId(parent, R.id.tv_title);
        TextView tv_coupon_time = (TextView) findViewHoderId(parent, R.id.tv_time);
        TextView tv_coupon_type = (TextView) findViewHoderId(parent, R.id.tv_type);
        TextView tv_coupon_price = (TextView) findViewHoderId(parent, R.id.tv_price);
        TextView tv_coupon_priceUnit = (TextView) findViewHoderId(parent, R.id.tv_priceUnit);
        TextView tv_coupon_service = (TextView) findViewHoderId(parent, R.id.tv_service);

        // Only the last row gets 15dp of bottom padding. Other rows reset it to zero, so a row
        // that was last before the list changed does not keep the extra space.
        if(position == getCount()-1){
            parent.setPadding(0,0,0, DisplayUtil.dip2px(context, 15.0F));
        }else{
            parent.setPadding(0,0,0,0);
        }

        int textcolor,priceColor;
        int drawableId;
        // The past-due style uses light gray for both text and price, while the normal style uses
        // middle gray text and a yellow price.
        if (isLose) {
            textcolor = getColor(R.color.light_gray);
            priceColor = getColor(R.color.light_gray);
            couponItem_coupon01_stat.setBackgroundResource(R.drawable.background_coupon_pressed01);
            couponItem_coupon02_stat.setBackgroundResource(R.drawable.background_coupon_pressed02);
            couponItem_coupon03_stat.setBackgroundResource(R.drawable.background_coupon_pastdue03);
            drawableId = R.drawable.icon_coupon_pastdue_star;
        } else {
            textcolor = getColor(R.color.middle_gray);
            priceColor = getColor(R.color.yellow);
            couponItem_coupon01_stat.setBackgroundResource(R.drawable.background_coupon01_stat);
            couponItem_coupon02_stat.setBackgroundResource(R.drawable.background_coupon02_stat);
            couponItem_coupon03_stat.setBackgroundResource(R.drawable.background_coupon03_stat);
            drawableId = R.drawable.icon_detail_evaluate_all;
        }
        tv_coupon_service.setTextColor(textcolor);
        tv_price_description.setTextColor(textcolor);
        tv_coupon_title.setTextColor(textcolor);
        tv_coupon_time.setTextColor(textcolor);

        tv_coupon_price.setTextColor(priceColor);
        tv_coupon_priceUnit.setTextColor(priceColor);

        setCompoundDrawableLeft(tv_price_description, drawableId);
        setCompoundDrawableLeft(tv_coupon_title, drawableId);
        setCompoundDrawableLeft(tv_coupon_service, drawableId);

        Coupon item = getItem(position);
        // With a null map the three background views keep whatever selected state they already
        // had.
        if(states != null){
            if(states.get(position)){
            couponItem_coupon01_stat.setSelected(true);
            couponItem_coupon02_stat.setSelected(true);
            couponItem_coupon03_stat.setSelected(true);
            }else {
                couponItem_coupon01_stat.setSelected(false);
                couponItem_coupon02_stat.setSelected(false);
                couponItem_coupon03_stat.setSelected(false);
            }
        }

        if (!StringUtil.isEmpty(item.getDescription())) {
            tv_price_description.setVisibility(View.VISIBLE);
            tv_price_description.setText("" + item.getDescription());
        } else {
            // INVISIBLE rather than GONE keeps the row layout the same height whether or not the
            // text is present.
            tv_price_description.setVisibility(View.INVISIBLE);
        }

        if (!StringUtil.isEmpty(item.getTitle())) {
            tv_coupon_title.setVisibility(View.VISIBLE);
            tv_coupon_title.setText("" + item.getTitle());
        } else {
            tv_coupon_title.setVisibility(View.INVISIBLE);
        }

        if (!StringUtil.isEmpty(item.getValidityPeriodStart())) {
            tv_coupon_time.setVisibility(View.VISIBLE);
            // Only the start date is checked; the end date is appended as-is between the two
            // parts.
            tv_coupon_time.setText(item.getValidityPeriodStart() + "至" + item.getValidityPeriodEnd());
        } else {
            tv_coupon_time.setVisibility(View.INVISIBLE);
        }
        // The cast drops any fraction, so a price of 9.9 is shown as "9".
        tv_coupon_price.setText(""+(int)item.getPrice());
        tv_coupon_type.setText(TypeParseUtil.getCouponTypeStr(context,item.getType()));
    }
    /**
     * This form leaves the states map as it was, so an earlier selection still applies by index to
     * the new list.
     */
    public void updateData(List<Coupon> couponList){
        setList(couponList);
        notifyDataSetChanged();
    }

    public void updateData(List<Coupon> couponList, int position){
        setList(couponList);
        // A position of -1 leaves the states map untouched, which keeps any earlier selection.
        if(position !=-1){
        states = new HashMap<Integer,Boolean>();
        // For 3 coupons and position 1 the map becomes {0:false, 1:true, 2:false}, so every row
        // index has an entry before onInitView reads it.
        for(int i=0;i<couponList.size();i++){
            states.put(i, false);
        }
        states.put(position, true);
        }
        notifyDataSetChanged();
    }
}
