/*
 * Lays out the pets for an order as rows the user can price. Each pet row shows boarding nights
 * and price, a wash counter and a total, while pets whose status is not 0 get a plain row with a
 * reason. With four or more pets the list collapses to three pets plus a toggle row, and the
 * toggle flips isExp to show every pet. Taps change the wash count or the selected flag on the
 * list's own items, hand the whole list to the subclass through pushData, and then redraw, so the
 * subclass sees each change before the views are rebuilt.
 */
package com.velvivan.xiaogouzaijia.ui.foster.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.order.OrderPetItem;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;

import java.text.DecimalFormat;
import java.util.List;

public abstract class OrderPetItemAdapter extends AppBaseAdapter<OrderPetItem> {
    /**
     * Whether all pets are listed. It only matters once there are four or more pets, and only the
     * toggle row flips it.
     */
    private boolean isExp = false;

    /**
     * Row type codes returned by getItemViewType and matched again in getContentView and
     * onInitView.
     */
    int PETVIEW = 1;
    int EXPVIEW = 2;
    int PETNOTCLICK = 3;


    public OrderPetItemAdapter(Context context, List<OrderPetItem> list) {
        super(context, list);
    }


    /**
     * Must stay above the largest type code, 3, since ListView keeps one pool of reused views per
     * type code.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list gives -1, but getCount then returns 0, so no row asks for a type.
        if (getList() != null && getList().size() != 0) {
            // Under four pets there is no toggle row: getCount equals the size, so every position
            // is a pet, and status 0 makes it clickable.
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
                // When expanded, the extra last position, equal to the size, is the toggle row;
                // e.g. 5 pets give positions 0 to 4 as pets and 5 as the toggle.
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
                    // When collapsed, position 3 is the toggle row, so with 5 pets rows 0 to 2 are
                    // pets and row 3 offers the 2 hidden ones.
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


        }else {
            return -1;
        }

    }

    @Override
    public int getCount() {
        // The row count mirrors getItemViewType: the size when there are under four pets, the size
        // plus one when expanded, otherwise three pets plus the toggle.
        if (getList() == null || getList().size() == 0) {
            return 0;
        } else {
            if (getList().size() < 4) {
                return getList().size();
            }

            if (isExp) {
                return getList().size() + 1;

            } else {
                if (getList().size() > 3) {
                    return 4;
                } else {
                    return getList().size() + 1;
                }

            }
        }
    }

    @Override
    public int getContentView(int position) {
        // The layout is picked by the same type codes, so getItemViewType and getContentView must
        // agree for reused views to match their layout.
        if (getItemViewType(position) == EXPVIEW) {
            return R.layout.item_order_pet_price_exp;
        } else if (getItemViewType(position) == PETNOTCLICK) {
            return R.layout.order_pet_item_not_click;
        } else {
            return R.layout.order_pet_price_item;
        }
    }



    @Override
    public void onInitView(View view, int position) {
        int viewType = getItemViewType(position);
        if (viewType == PETVIEW) {
            ImageView ivPetLogo = findViewHoderId(view, R.id.iv_petLogo);
            ImageView ivInsurance = findViewHoderId(view, R.id.iv_isInsurance);
            TextView tvForster = findViewHoderId(view, R.id.tv_foster);
            View clWashCounts = findViewHoderId(view, R.id.rl_wash);
            TextView tvFosterNum = findViewHoderId(view, R.id.tv_count);
            TextView tvForsterPrice = findViewHoderId(view, R.id.tv_forst_price);
            TextView tvBath = findViewHoderId(view, R.id.tv_bath);
            ImageView btnReduce = findViewHoderId(view, R.id.btn_reduce);
            TextView tvBathPrice = findViewHoderId(view, R.id.tv_bath_price);
            ImageView btnAdd = findViewHoderId(view, R.id.btn_add);
            TextView tvWashCount = findViewHoderId(view, R.id.tv_bath_count);
            TextView tvAllPrice = findViewHoderId(view, R.id.tv_all_price);
            TextView tvPetName = findViewHoderId(view, R.id.tv_pet_name);
            // Copied into a final local so the click listeners below capture this row's index.
            final int petIndex = position;
            OrderPetItem petItem = getItem(position);
            if (petItem != null) {
                // A washFlag of 0 hides the wash counter for this pet.
                if (petItem.getWashFlag() == 0) {
                    clWashCounts.setVisibility(View.GONE);
                } else {
                    clWashCounts.setVisibility(View.VISIBLE);
                }
                tvForsterPrice.setText(petItem.getPriceFoster() + "元/晚");
                tvBathPrice.setText(petItem.getPriceWash() + "元/次");
                ImageUtil.getInstance().getCircleImage(context, petItem.getPetPortrait(), ivPetLogo, R.drawable.icon_pet_head);
                // 可计算总钱数
                DecimalFormat df = new DecimalFormat("#.##");
                String rmb = context.getResources().getString(R.string.china_money);
                // The total is wash price times wash count plus nights times nightly price,
                // formatted with at most two decimals and no trailing zeros; e.g. 15.5 × 2 + 3 ×
                // 40 = 151 shows as 151.
                tvAllPrice.setText(rmb + df.format(petItem.getPriceWash() * petItem.getWashCount() + petItem.getFosterTimes() * petItem.getPriceFoster()));
                tvPetName.setText(petItem.getPetName());

                tvFosterNum.setText("x" + petItem.getFosterTimes());

                // Selected pets get the yellow ring, dark text, a golden total and live wash
                // buttons. Other pets are greyed out with both buttons disabled. The insurance
                // badge shows only for a selected pet whose ensure value is 1.
                if (petItem.isSelected()) {
                    ivInsurance.setVisibility(View.GONE);
                    ivPetLogo.setBackgroundResource(R.drawable.bg_circle_yellow);
                    tvForster.setTextColor(ContextCompat.getColor(context, R.color.black_333333));
                    tvForsterPrice.setTextColor(ContextCompat.getColor(context, R.color.black_333333));
                    tvFosterNum.setTextColor(ContextCompat.getColor(context, R.color.black_333333));
                    tvBath.setTextColor(ContextCompat.getColor(context, R.color.black_333333));
                    tvBathPrice.setTextColor(ContextCompat.getColor(context, R.color.black_333333));
                    tvWashCount.setTextColor(ContextCompat.getColor(context, R.color.black_333333));
                    tvPetName.setTextColor(ContextCompat.getColor(context, R.color.black_333333));
                    tvAllPrice.setTextColor(ContextCompat.getColor(context, R.color.golden_yellow));

                    tvWashCount.setText(getList().get(petIndex).getWashCount() + "");

                    // Reduce is enabled only while the wash count is above 0, so this row cannot
                    // take it below zero; add has no upper bound here.
                    if (petItem.getWashCount() > 0) {
                        btnReduce.setImageResource(R.drawable.btn_rduce_yellow);
                        btnReduce.setEnabled(true);
                    } else {
                        btnReduce.setImageResource(R.drawable.btn_reduce);
                        btnReduce.setEnabled(false);
                    }
                    btnAdd.setImageResource(R.drawable.btn_add_yellow);
                    btnAdd.setEnabled(true);


                    if (petItem.getEnsure() == 1) {
                        ivInsurance.setVisibility(View.VISIBLE);
                    } else {
                        ivInsurance.setVisibility(View.GONE);
                    }
                } else {
                    ivInsurance.setVisibility(View.GONE);
                    ivPetLogo.setBackgroundResource(R.drawable.bg_circle_gary);
                    tvForster.setTextColor(ContextCompat.getColor(context, R.color.gray_b5b5b5));
                    tvForsterPrice.setTextColor(ContextCompat.getColor(context, R.color.gray_b5b5b5));
                    tvFosterNum.setTextColor(ContextCompat.getColor(context, R.color.gray_b5b5b5));
                    tvBath.setTextColor(ContextCompat.getColor(context, R.color.gray_b5b5b5));
                    tvBathPrice.setTextColor(ContextCompat.getColor(context, R.color.gray_b5b5b5));
                    tvWashCount.setTextColor(ContextCompat.getColor(context, R.color.gray_b5b5b5));
                    tvWashCount.setText(getList().get(petIndex).getWashCount() + "");
                    tvAllPrice.setTextColor(ContextCompat.getColor(context, R.color.gray_b5b5b5));
                    tvPetName.setTextColor(ContextCompat.getColor(context, R.color.gray_b5b5b5));

                    btnReduce.setImageResource(R.drawable.btn_reduce);
                    btnAdd.setImageResource(R.drawable.btn_add);

                    btnReduce.setEnabled(false);
                    btnAdd.setEnabled(false);
                }

                // Each tap edits the item inside the adapter's list, passes the whole list to
                // pushData, and then redraws so the buttons and total reflect the new count.
                btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getList().get(petIndex).setWashCount(getList().get(petIndex).getWashCount() + 1);
                        pushData(getList());
                        notifyDataSetChanged();
                    }
                });
                btnReduce.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getList().get(petIndex).setWashCount(getList().get(petIndex).getWashCount() - 1);
                        pushData(getList());
                        notifyDataSetChanged();

                    }
                });

                ivPetLogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A pet with no nights yet cannot be selected; the user gets a toast
                        // asking them to choose a time instead.
                        if (getList().get(petIndex).getFosterTimes() == 0) {
                            ((AppActivity) context).toast("请选择时间");
                        } else {
                            getList().get(petIndex).setSelected(!getList().get(petIndex).isSelected());

                            pushData(getList());


                            notifyDataSetChanged();
                        }
                    }
                });
            }
        } else if (viewType == EXPVIEW) {
            TextView tvExpPetNum = findViewHoderId(view, R.id.exp_pet_num);
            TextView leftTv = findViewHoderId(view, R.id.tv_left);
            TextView righttTv = findViewHoderId(view, R.id.tv_right);
            ImageView btnExp = findViewHoderId(view, R.id.iv_exp);
            // When expanded, the row only offers to collapse. When collapsed, it states how many
            // pets are hidden: the size minus the three shown.
            if (isExp) {
                leftTv.setText("收起");
                righttTv.setText("");
                tvExpPetNum.setText("");
                btnExp.setImageResource(R.drawable.btn_up_3);
            } else {
                leftTv.setText("查看剩余");
                righttTv.setText("只宠物");
                btnExp.setImageResource(R.drawable.btn_down_3);
                tvExpPetNum.setText((getList().size() - 3) + "");
            }
            // Tapping anywhere on the row flips isExp and redraws, which changes both getCount and
            // the toggle row's position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isExp = !isExp;
                    notifyDataSetChanged();
                }
            });
        } else if (viewType == PETNOTCLICK) {
            TextView tvPetName = findViewHoderId(view, R.id.tv_pet_name);
            TextView tvDesc = findViewHoderId(view, R.id.tv_desc);
            ImageView ivPetLogo = findViewHoderId(view, R.id.iv_petLogo);
            OrderPetItem petItem = getItem(position);
            if (petItem != null) {
                tvPetName.setText(petItem.getPetName());
                ImageUtil.getInstance().getCircleImage(context, petItem.getPetPortrait(), ivPetLogo, R.drawable.icon_pet_head);
                // Status 1 means the pet is already being fostered, and status 2 means the foster
                // family does not take this kind of pet; other non-zero values set no text here.
                if (petItem.getStatus() == 1) {
                    tvDesc.setText("此宠物正在寄养中");
                } else if (petItem.getStatus() == 2) {
                    tvDesc.setText("寄养家庭暂不接受此类宠物");
                }
            }
        }

    }

    /**
     * Receives the adapter's own list after every wash-count or selection change, before the
     * redraw, so edits it makes to the items appear on that redraw.
     */
    public abstract void pushData(List<OrderPetItem> list);
}
