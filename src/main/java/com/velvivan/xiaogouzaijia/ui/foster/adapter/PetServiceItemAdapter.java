/*
 * Lists extra services for an order, each with a name, a nightly price and a count stepper. The
 * isOpen flag, set by the constructor or setData, decides whether the stepper is live; when it is,
 * each button is enabled against the service's lower and upper limits. Taps do not change counts
 * here. They are forwarded with the row position to the subclass's viewClick, which receives the
 * tapped view so it can tell add from reduce.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.foster.OrderService;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.util.List;

public abstract class PetServiceItemAdapter extends AppBaseAdapter<OrderService> {
    /**
     * When false, every row is greyed out and both buttons are disabled.
     */
    private boolean isOpen;

    public PetServiceItemAdapter(Context context, List<OrderService> list,boolean isOpen) {
        super(context, list);
        this.isOpen = isOpen;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.order_service_item;
    }

    @Override
    public int getCount() {
        // Reads the list directly, so the list must not be null when the adapter is drawn.
        return getList().size();
    }

    @Override
    public void onInitView(View view, final int position) {
        TextView tvName = findViewHoderId(view, R.id.tv_name);
        TextView tvPrice = findViewHoderId(view, R.id.tv_price);
        ImageView btnReduce = findViewHoderId(view, R.id.btn_reduce);
        TextView tvCount = findViewHoderId(view, R.id.tv_count);
        ImageView btnAdd = findViewHoderId(view, R.id.btn_add);
        OrderService orderService = getItem(position);
        tvName.setText(orderService.getSname());
        tvPrice.setText(orderService.getPrice()+"/晚");
        tvCount.setText(""+orderService.getTimes());
        // Fixed services (isFixed equal to 1) hide both buttons, so their count cannot be changed
        // from this row.
        if (orderService.getIsFixed() == 1){
            btnAdd.setVisibility(View.GONE);
            btnReduce.setVisibility(View.GONE);
        }else {
            btnAdd.setVisibility(View.VISIBLE);
            btnReduce.setVisibility(View.VISIBLE);
        }

        if (isOpen){
            tvName.setTextColor(ContextCompat.getColor(context, R.color.black_333333));
            tvPrice.setTextColor(ContextCompat.getColor(context, R.color.black_333333));
            tvCount.setTextColor(ContextCompat.getColor(context, R.color.black_333333));
            // Both checks are strict: with lower 1, upper 3 and times 1, reduce is disabled and
            // add is enabled; at times 3 only reduce works.
            if (orderService.getTimes() > orderService.getLowerLimit()) {
                btnReduce.setImageResource(R.drawable.btn_rduce_yellow);
                btnReduce.setEnabled(true);
            } else {
                btnReduce.setImageResource(R.drawable.btn_reduce);
                btnReduce.setEnabled(false);
            }
            if (orderService.getTimes() < orderService.getUpperLimit()) {
                btnAdd.setImageResource(R.drawable.btn_add_yellow);
                btnAdd.setEnabled(true);
            } else {
                btnAdd.setImageResource(R.drawable.btn_add);
                btnAdd.setEnabled(false);
            }
        }else {
            tvName.setTextColor(ContextCompat.getColor(context, R.color.gray_b5b5b5));
            tvPrice.setTextColor(ContextCompat.getColor(context, R.color.gray_b5b5b5));
            tvCount.setTextColor(ContextCompat.getColor(context, R.color.gray_b5b5b5));
            btnReduce.setImageResource(R.drawable.btn_reduce);
            btnAdd.setImageResource(R.drawable.btn_add);
            btnReduce.setEnabled(false);
            btnAdd.setEnabled(false);
        }
        // Both listeners call the same viewClick, and position is final so each row keeps its own
        // index.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewClick(v,position);
            }
        });
        btnReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewClick(v,position);
            }
        });
    }

    public abstract void viewClick(View view, int position);

    /**
     * Sets the list first, then the flag; setData itself does not call notifyDataSetChanged.
     */
    public void setData (List<OrderService> list, boolean isOpen){
        setList(list);
        this.isOpen = isOpen;
    }

}
