/*
 * Shows up to three pet avatars for an order, each with a ring colour and an optional insurance
 * badge. updateView swaps in the pet list and the order dates, then redraws. isOpen sets whether
 * insurance badges may appear and also redraws. A checked pet's badge depends on both that flag
 * and the start time in the stored OrderDate, so neither updateView nor isOpen(true) can be
 * skipped before badges show.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.order.OrderDate;
import com.velvivan.xiaogouzaijia.object.order.OrderFosterInfo;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.OrderComputeUtils;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.view.OrderServiceView;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class OrderPetAdapter extends AppBaseAdapter<OrderFosterInfo> {
    /**
     * Stays null until updateView is called, and while null no insurance badge is shown.
     */
    private OrderDate orderDate;
    /**
     * Package-visible flag, false until isOpen(true) is called; read by onInitView and getOpen.
     */
    boolean isOpen;

    public OrderPetAdapter(Context context, List<OrderFosterInfo> list) {
        super(context, list);
    }

    public void updateView(List<OrderFosterInfo> list, OrderDate orderDate) {
        setList(list);
        this.orderDate = orderDate;
        notifyDataSetChanged();
    }

    @Override
    public int getContentView(int position) {
        return R.layout.gv_input_order_pet;
    }

    @Override
    public int getCount() {
        // Caps the rows at three whatever getAddCount returns, e.g. 5 gives 3 and 2 gives 2.
        if (getAddCount() > 3) {
            return 3;
        } else {
            return getAddCount();
        }
    }

    @Override
    public void onInitView(View view, int position) {
        ImageView ivPetLogo = findViewHoderId(view, R.id.iv_petLogo);
        ImageView ivChecked = findViewHoderId(view, R.id.iv_noSelected);
        ImageView ivIsInsurance = findViewHoderId(view, R.id.iv_isInsurance);
        // Hidden first so a reused row does not keep an earlier pet's mark; it is shown again
        // below only for a pet whose isSelected is false.
        ivChecked.setVisibility(View.GONE);
        OrderServiceView item1View = findViewHoderId(view, R.id.item1);
        OrderServiceView item2View = findViewHoderId(view, R.id.item2);
        // A position equal to the list size is treated as the add slot, and its avatar and badge
        // are hidden.
        if (position == getList().size()) {
            ivPetLogo.setImageResource(R.drawable.icon_appoint_button_addpet);
            ivPetLogo.setBackgroundResource(R.color.translucence);
            ivPetLogo.setVisibility(View.GONE);
            ivIsInsurance.setVisibility(View.GONE);
        } else {
            ivPetLogo.setVisibility(View.VISIBLE);
            ivPetLogo.setImageResource(R.drawable.icon_pet_head);

            OrderFosterInfo petInfo = getItem(position);
            if (petInfo != null) {
                // Casts context to Activity, so the adapter must be built with an Activity
                // context.
                ImageUtil.getInstance().getPetFaceCircleImage((Activity) context, petInfo.getPetLogoUrl(), ivPetLogo);
                if (petInfo.isSelected())
                    ivChecked.setVisibility(View.GONE);
                else
                    ivChecked.setVisibility(View.VISIBLE);
                if (petInfo.isChick()) {
                    // The badge needs all four: a date, a non-empty start time, OrderComputeUtils
                    // accepting this pet for that start time, and isOpen. Checked pets get the
                    // green ring either way.
                    if (orderDate != null && !StringUtil.isEmpty(orderDate.getStartTime()) && OrderComputeUtils.getInstance().isItemPetInsure(petInfo, orderDate.getStartTime())&& isOpen) {
                        ivPetLogo.setBackgroundResource(R.drawable.bg_circle_green);
                        ivIsInsurance.setVisibility(View.VISIBLE);
                    } else {
                        ivPetLogo.setBackgroundResource(R.drawable.bg_circle_green);
                        ivIsInsurance.setVisibility(View.GONE);
                    }
                } else {
                    ivPetLogo.setBackgroundResource(R.drawable.bg_circle_gary);
                    ivIsInsurance.setVisibility(View.GONE);
                }
            }
        }
    }

    public void isOpen(boolean open) {
        isOpen = open;
        notifyDataSetChanged();
    }

    public boolean getOpen() {
        return isOpen;
    }
}
