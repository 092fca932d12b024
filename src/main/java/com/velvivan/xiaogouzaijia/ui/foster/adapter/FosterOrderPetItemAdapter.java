/*
 * Shows an order's pets as rows, each with its service list, running total and selection state,
 * and folds lists of four or more pets into three pet rows plus a toggle row. The isExp flag is
 * shared by getCount, getItemViewType and onInitView: the toggle row flips it and calls
 * notifyDataSetChanged, so the count and row types are recomputed together. Taps on a pet's logo
 * or on a service's add and reduce buttons change the OrderPet objects in the backing list in
 * place, then pass that whole list to pushData, which the subclass implements.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.foster.OrderPet;
import com.velvivan.xiaogouzaijia.object.foster.OrderService;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.listview.FullListView;

import java.text.DecimalFormat;
import java.util.List;

public abstract class FosterOrderPetItemAdapter extends AppBaseAdapter<OrderPet> {
    /**
     * Reassigned on every bind of a pet row, so it only refers to the adapter of the row bound
     * most recently.
     */
    PetServiceItemAdapter petServiceItemAdapter;
    /**
     * View type codes; onInitView switches on the literal values 1, 2 and 3, so changing a value
     * here also needs that switch changed.
     */
    int EXPVIEW = 2;
    int PETVIEW = 1;
    int PETNOTCLICK = 3;

    /**
     * Fold state for lists of four or more pets; false shows three pet rows, true shows every pet.
     */
    private boolean isExp = false;

    public FosterOrderPetItemAdapter(Context context, List<OrderPet> list) {
        super(context, list);
    }

    /**
     * With fewer than four pets every row is a pet row. With four or more, the toggle row sits at
     * index 3 when folded and at index size when expanded: for 6 pets, folded rows 0-2 are pets
     * and row 3 toggles, while expanded rows 0-5 are pets and row 6 toggles. Pets with status 0
     * get the clickable type and any other status the not-clickable one. An empty or null list
     * gives -1, but getCount is then 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (getList() != null && getList().size() != 0) {
            if (getList().size() < 4) {
                if (position < getList().size()) {
                    if (getList().get(position).getStatus() == 0) {
                        return PETVIEW;
                    } else {
                        return PETNOTCLICK;
                    }
                } else {
                    return EXPVIEW;
                }
            } else {
                if (isExp) {
                    if (getList() != null && position != getList().size()) {
                        if (position < getList().size()) {
                            if (getList().get(position).getStatus() == 0) {
                                return PETVIEW;
                            } else {
                                return PETNOTCLICK;
                            }
                        } else {
                            return EXPVIEW;
                        }

                    } else {
                        return EXPVIEW;
                    }

                } else {
                    if (getList() != null && position != 3) {

                        if (position < getList().size()) {
                            if (getList().get(position).getStatus() == 0) {
                                return PETVIEW;
                            } else {
                                return PETNOTCLICK;
                            }
                        } else {
                            return EXPVIEW;
                        }
                    } else {
                        return EXPVIEW;
                    }

                }
            }

        } else {
            return -1;
        }
    }


    /**
     * Below four pets the rows are the pets alone; otherwise there is one extra toggle row when
     * expanded, or three pets plus the toggle when folded, so 6 pets give 7 or 4 rows.
     */
    @Override
    public int getCount() {
        if (getList() != null && getList().size() != 0) {
            if (getList().size() < 4) {
                return getList().size();
            } else {
                if (isExp) {
                    return getList().size() + 1;
                } else {
                    return getList().size() <= 3 ? getList().size() + 1 : 4;
                }
            }
        } else {
            return 0;
        }
    }

    /**
     * EXPVIEW and PETNOTCLICK get their own layouts; PETVIEW, and the -1 of an empty list, use the
     * standard pet row layout.
     */
    @Override
    public int getContentView(int position) {
        if (getItemViewType(position) == EXPVIEW) {
            return R.layout.item_order_pet_price_exp;
        } else if (getItemViewType(position) == PETNOTCLICK) {
            return R.layout.order_pet_item_not_click;
        }
        return R.layout.order_pet_item;
    }

    private List<OrderPet> getListModel() {
        return getList();
    }

    //获取所有服务的总价
    private String getAllPrice(List<OrderService> list) {
        // Sums times × price over the services and formats the result with at most two decimals
        // and no trailing zeros, so 3 × 25.5 plus 1 × 10 gives "86.5".
        double allPrice = 0.0d;
        for (OrderService orderService : list) {
            allPrice += orderService.getTimes() * orderService.getPrice();
        }
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(allPrice);
    }

    /**
     * Case 1 is a selectable pet row, case 2 the fold toggle and case 3 a pet that cannot be
     * picked; the case labels are the literal values of PETVIEW, EXPVIEW and PETNOTCLICK.
     */
    @Override
    public void onInitView(View view, final int position) {

        switch (getItemViewType(position)) {
            case 1:
                ImageView ivPetLogo = findViewHoderId(view, R.id.iv_petLogo);
                ImageView ivInsurance = findViewHoderId(view, R.id.iv_isInsurance);
                ImageView ivSterilisation = findViewHoderId(view, R.id.iv_sterilisation);
                TextView tvPetName = findViewHoderId(view, R.id.tv_pet_name);
                TextView tvAllPrice = findViewHoderId(view, R.id.tv_all_price);
                FullListView lvService = findViewHoderId(view, R.id.lv_service);
                final OrderPet orderPet = getItem(position);
                tvAllPrice.setText("金额 ￥ " + getAllPrice(orderPet.getServices()));
                ImageUtil.getInstance().getCircleImage(context, orderPet.getPetPortrait(), ivPetLogo, R.drawable.icon_pet_head);

                if (orderPet != null) {
                    // Every bind creates a service adapter for this pet row alone, so its
                    // services and clicks belong to this row's position.
                        petServiceItemAdapter = new PetServiceItemAdapter(context, orderPet.getServices(), orderPet.getIsSelect()) {
                            // The captured position picks the pet and i picks its service; reduce
                            // and add step that service's times by one in the backing list, then
                            // hand the whole list to pushData, so the row shows the new count and
                            // total only once pushData leads to a rebind.
                            @Override
                            public void viewClick(View v, int i) {
                                switch (v.getId()) {
                                    case R.id.btn_reduce:
                                        FosterOrderPetItemAdapter.this.getListModel().get(position).getServices().get(i).setTimes(FosterOrderPetItemAdapter.this.getListModel().get(position).getServices().get(i).getTimes() - 1);
                                        FosterOrderPetItemAdapter.this.pushData(FosterOrderPetItemAdapter.this.getListModel());
                                        break;
                                    case R.id.btn_add:
                                        FosterOrderPetItemAdapter.this.getListModel().get(position).getServices().get(i).setTimes(FosterOrderPetItemAdapter.this.getListModel().get(position).getServices().get(i).getTimes() + 1);
                                        FosterOrderPetItemAdapter.this.pushData(FosterOrderPetItemAdapter.this.getListModel());

                                        break;
                                }

                            }
                        };

                    lvService.setAdapter(petServiceItemAdapter);
                    if (!TextUtils.isEmpty(orderPet.getPetName())) {
                        // Names longer than four characters show their first three plus "...", so
                        // "ABCDE" becomes "ABC..." and a four-character name shows in full. An
                        // empty name clears the text.
                        if (orderPet.getPetName().length() > 4) {
                            tvPetName.setText(orderPet.getPetName().substring(0, 3) + "...");
                        } else {
                            tvPetName.setText(orderPet.getPetName());
                        }
                    } else {
                        tvPetName.setText("");
                    }
                    // Selected pets get a yellow ring and dark text and show the insurance icon
                    // only when getEnsure() is 1; unselected pets are greyed and never show it.
                    if (orderPet.getIsSelect()) {
                        ivPetLogo.setBackgroundResource(R.drawable.bg_circle_yellow);
                        tvAllPrice.setTextColor(ContextCompat.getColor(context, R.color.black_333333));
                        tvPetName.setTextColor(ContextCompat.getColor(context, R.color.black_333333));
                        if (orderPet.getEnsure() == 1) {
                            //这里获取此宠物是否投默
                            ivInsurance.setVisibility(View.VISIBLE);

                        } else {
                            ivInsurance.setVisibility(View.GONE);
                        }
                    } else {
                        ivPetLogo.setBackgroundResource(R.drawable.bg_circle_gary);
                        ivInsurance.setVisibility(View.GONE);
                        tvAllPrice.setTextColor(ContextCompat.getColor(context, R.color.gray_b5b5b5));
                        tvPetName.setTextColor(ContextCompat.getColor(context, R.color.gray_b5b5b5));
                    }

                }


                // Flips the pet's isSelect in the backing list and hands the list to pushData;
                // this adapter does not refresh itself here.
                ivPetLogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getList().get(position).setIsSelect(!getList().get(position).getIsSelect());
                        pushData(getList());
                    }
                });

                // Sterilization value 1 picks one icon and any other value the other; likewise sex
                // 1 gives the male icon and anything else the female one.
                ivSterilisation.setImageResource(orderPet.getPetSterilization() == 1 ? R.drawable.icon_yijueyu : R.drawable.icon_weijueyu);
                Drawable right;
                if (orderPet.getPetSex() == 1) {
                    right = context.getResources().getDrawable(R.drawable.icon_male);
                } else {
                    right = context.getResources().getDrawable(R.drawable.icon_female);
                }
                // 通过调用setBounds方法，来设置Drawable的大小
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                // setCompoundDrawables draws with the drawable's current bounds, which is why
                // setBounds runs first; without it the icon would have no size.
                tvPetName.setCompoundDrawables(null, null, right, null);
                break;
            case 2:

                TextView expPetNum = findViewHoderId(view, R.id.exp_pet_num);
                TextView tvLeft = findViewHoderId(view, R.id.tv_left);
                TextView tvRight = findViewHoderId(view, R.id.tv_right);
                ImageView ivExp = findViewHoderId(view, R.id.iv_exp);
                // Expanded shows only the collapse label and an up arrow; folded shows how many
                // pets are hidden, size minus 3, so 6 pets show 3.
                if (isExp) {

                    tvLeft.setText("收起");
                    tvRight.setText("");
                    expPetNum.setText("");
                    ivExp.setImageResource(R.drawable.btn_up_3);
                } else {
                    tvLeft.setText("查看剩余");
                    tvRight.setText("只宠物");
                    ivExp.setImageResource(R.drawable.btn_down_3);
                    expPetNum.setText(getList().size() - 3 + "");
                }

                // Flipping isExp and then calling notifyDataSetChanged makes getCount and
                // getItemViewType move the toggle row between index 3 and the end of the list.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isExp = !isExp;
                        notifyDataSetChanged();
                    }
                });
                break;
            case 3:
                TextView tvPetNameNo = findViewHoderId(view, R.id.tv_pet_name);
                TextView tvDesc = findViewHoderId(view, R.id.tv_desc);
                ImageView ivPetLogoNo = findViewHoderId(view, R.id.iv_petLogo);
                OrderPet orderPetNo = getItem(position);
                if (orderPetNo != null) {
                    tvPetNameNo.setText(orderPetNo.getPetName());
                    ImageUtil.getInstance().getCircleImage(context, orderPetNo.getPetPortrait(), ivPetLogoNo, R.drawable.icon_pet_head);
                    // Status 1 and status 2 each get their own message; any other status sets no
                    // description here.
                    if (orderPetNo.getStatus() == 1) {
                        tvDesc.setText("此宠物正在寄养中");
                    } else if (orderPetNo.getStatus() == 2) {
                        tvDesc.setText("寄养家庭暂不接受此类宠物");
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Type values go up to 3, and ListView needs every type below getViewTypeCount, so the count
     * is 4 rather than 3.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Receives the whole backing list after a pet's selection or a service's times has changed in
     * place; any refresh of these rows depends on the implementation.
     */
    public abstract void pushData(List<OrderPet> list);
}
