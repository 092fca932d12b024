/*
 * Fills one list row per pet in an order summary with the pet's name, unit price, count and line
 * total (price times count), and shows the divider line only under the last row.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.order.OrderFosterInfo;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class OrderAddPetAdapter extends AppBaseAdapter<OrderFosterInfo> {

    public OrderAddPetAdapter(Context context, List<OrderFosterInfo> list) {
        super(context, list);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.lv_input_petinfo_item;
    }

    @Override
    public void onInitView(View view, final int position) {
        TextView unitTv = findViewHoderId(view, R.id.input_petinfo_tv_unit);
        TextView countTv = findViewHoderId(view, R.id.input_petinfo_tv_count);
        TextView priceTv = findViewHoderId(view, R.id.input_petinfo_tv_price);
        TextView petNameTv = findViewHoderId(view, R.id.input_petinfo_tv_petname);
        View viewLine = findViewHoderId(view, R.id.v_line);

        // Compared against getCount so the divider follows the current list size; other rows are
        // set back to GONE because row views are reused.
        if (position == getCount() - 1){
            viewLine.setVisibility(View.VISIBLE);
        }else {
            viewLine.setVisibility(View.GONE);
        }

        OrderFosterInfo fosterInfo = getItem(position);
        double price = fosterInfo.getPrice();
        int count = fosterInfo.getCount();

        // The pet name is cut by getSubString with a limit of 4.
        petNameTv.setText(StringUtil.getSubString(fosterInfo.getPetName(),4));
        unitTv.setText(""+StringUtil.roundTwotoString(price));
        countTv.setText("" + count);
        // The total is multiplied before rounding, e.g. price 12.5 and count 3 give 37.5, which is
        // then passed to roundTwotoString.
        priceTv.setText("" + StringUtil.roundTwotoString(price * count));
    }

}
