/*
 * Lists insurance goods for an order, lets one be checked, and prices each one against the order's
 * pets and date data. upDateTotal supplies the pet list and OrderDate; until both are set and the
 * date has a start time, prices and badges stay hidden. The pet count comes from OrderComputeUtils
 * and the discount from getInsurancePrice, and a row shows a free or discount badge plus the
 * struck original price when a discount applies.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.goods.Goods;
import com.velvivan.xiaogouzaijia.object.order.OrderDate;
import com.velvivan.xiaogouzaijia.object.order.OrderFosterInfo;
import com.velvivan.xiaogouzaijia.tools.OrderComputeUtils;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class InsuranceAdapter extends AppBaseAdapter<Goods> {

    List<OrderFosterInfo> petList;
    OrderDate mOrderDate;

    public InsuranceAdapter(Context context, List<Goods> list) {
        super(context, list);
    }

    /**
     * Single choice: every checked item is cleared, then only the item at position is checked and
     * the list refreshed; position must be inside the list.
     */
    public void upDateCheckState(int position) {
        if (getList() != null) {
            for (int i = 0; i < getList().size(); i++) {
                if (getList().get(i).isCheck()) {
                    getList().get(i).setCheck(false);
                }
            }
            getList().get(position).setCheck(true);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onInitView(View convertView, int position) {
        //控件
        ImageView iv_describe;
        TextView tv_originalPrice;
        TextView tv_price;
        TextView tv_recommend;
        TextView tv_checkTitle;
        ImageView lcon_check;
        //获取控件
        iv_describe = findViewHoderId(convertView, R.id.iv_insurance_describe);
        tv_originalPrice = findViewHoderId(convertView, R.id.tv_insurance_originalPrice);
        tv_price = findViewHoderId(convertView, R.id.tv_insurance_price);
        tv_recommend = findViewHoderId(convertView, R.id.tv_insurance_recommend);
        tv_checkTitle = findViewHoderId(convertView, R.id.tv_insurance_checkTitle);
        lcon_check = findViewHoderId(convertView, R.id.iv_check);

        // Strike-through is set on every bind because this view only ever shows the price before
        // discount.
        tv_originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        Goods goods = getItem(position);
        // Only the first item carries the recommend tag; INVISIBLE keeps its space on the other
        // rows.
        if(position == 0)
            tv_recommend.setVisibility(View.VISIBLE);
        else
            tv_recommend.setVisibility(View.INVISIBLE);
        if (goods != null) {
            // An empty name falls back to the price as the title.
            tv_checkTitle.setText(StringUtil.isEmpty(goods.getName()) ? goods.getPrice() + "" : goods.getName());

            lcon_check.setSelected(goods.isCheck());
            if (petList != null && mOrderDate != null && !StringUtil.isEmpty(mOrderDate.getStartTime())) {
                int petCount = OrderComputeUtils.getInstance().getPetCount(petList, mOrderDate.getStartTime());
                if (petCount > 0) {
                    tv_price.setVisibility(View.VISIBLE);
                    //计算原价
                    double totalPriceNoPerferential = mOrderDate.getCount() * goods.getPrice() * petCount;
                    //有三种情况 投默不优惠,投默优惠有剩余，投默也优惠但是无钱剩余，. 不投默
                    double totalPerferential = getInsurancePrice(goods, petCount);//投默优惠的金额
                    // Example: count 3, price 5 and 2 pets give 30; a type "1" discount of 2 takes
                    // off 2 × 3 × 2 = 12, leaving 18 with the discount badge, while a type "2"
                    // flat 40 clamps the price to 0 and shows the free badge.
                    double totalPrice = Math.max(0D, totalPriceNoPerferential - totalPerferential);//实际价格
                    //投默有剩余 有优惠 投默优惠完已为0元 显示免费图标
                    if (totalPerferential > 0 && totalPrice == 0) {
                        iv_describe.setVisibility(View.VISIBLE);
                        iv_describe.setImageResource(R.drawable.icon_order_mianfei);
                    }
                    //投默有剩余 有优惠 投默优惠后也付款 显示优惠标签
                    else if (totalPerferential > 0 && totalPrice > 0) {
                        iv_describe.setVisibility(View.VISIBLE);
                        iv_describe.setImageResource(R.drawable.icon_order_youhui);
                    }
                    //投默无剩余 无优惠 无标签
                    else {
                        iv_describe.setVisibility(View.GONE);
                    }
                    // 显示原价,显示实际价格
                    if (totalPerferential == 0) {
                        tv_originalPrice.setVisibility(View.INVISIBLE);
                    } else {
                        tv_originalPrice.setVisibility(View.VISIBLE);
                        tv_originalPrice.setText(StringUtil.roundTwotoString(totalPriceNoPerferential));
                    }
                    tv_price.setText(StringUtil.roundTwotoString(totalPrice));


                } else {
                    tv_originalPrice.setVisibility(View.GONE);
                    iv_describe.setVisibility(View.GONE);
                    tv_price.setVisibility(View.INVISIBLE);
                }
            } else {
                tv_originalPrice.setVisibility(View.GONE);
                iv_describe.setVisibility(View.GONE);
                tv_price.setVisibility(View.INVISIBLE);
            }

        }

    }

    /**
     * Type "1" is a per-unit discount, with negatives treated as 0, multiplied by the date count
     * and the pet count; type "2" is taken as one flat amount; an empty or other type gives 0,
     * which hides the badge and the original price. It reads mOrderDate, so it is only called
     * after onInitView has checked that it is set.
     */
    private double getInsurancePrice(Goods goods, int count) {
        double insurancePrice = 0D;
        if (!StringUtil.isEmpty(goods.getPerferentialType())) {
            if (goods.getPerferentialType().equals("1")) {
                insurancePrice = goods.getPerferential() >= 0 ? goods.getPerferential() : 0D;
                insurancePrice = insurancePrice * mOrderDate.getCount() * count;
            } else if (goods.getPerferentialType().equals("2")) {
                insurancePrice = goods.getPerferential();
            }
        }
        return insurancePrice;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.lv_insurance_item;
    }

    /**
     * Stores the pets and date used for pricing and refreshes every row; passing null hides the
     * prices again.
     */
    public void upDateTotal(List<OrderFosterInfo> petList, OrderDate mOrderDate) {
        this.petList = petList;
        this.mOrderDate = mOrderDate;
        notifyDataSetChanged();
    }
}
