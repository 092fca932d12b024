/*
 * Binds one trade record per row of a list built on AppBaseAdapter, which supplies item lookup,
 * cached view lookup and colors. This subclass names the row layout and fills in the date, a
 * signed and colored amount, the remark, and an emptied payment-type field.
 */
package com.velvivan.xiaogouzaijia.ui.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.wallet.TradeRecordsInfo;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class TradeRecordsAdapter extends AppBaseAdapter<TradeRecordsInfo> {

    public TradeRecordsAdapter(Context context, List<TradeRecordsInfo> mDatas) {
        super(context, mDatas);
    }

    @Override
    public void onInitView(View view, int position) {
        TextView tv_date = (TextView) findViewHoderId(view, R.id.tv_date);
        TextView tv_money = (TextView) findViewHoderId(view, R.id.tv_money);
        TextView tv_remark = (TextView) findViewHoderId(view, R.id.tv_remark);
        TextView tv_pay_type = (TextView) findViewHoderId(view, R.id.tv_money_des);
        TradeRecordsInfo info = getItem(position);
        if (info != null) {
            // Zero and positive amounts are yellow with an explicit plus sign; negative amounts
            // are blue, with the minus sign coming from the formatted value.
            if (info.getMoney() >= 0) {
                tv_money.setTextColor(getColor(R.color.yellow));
                tv_money.setText("+" + StringUtil.roundTwotoString(info.getMoney()));
            } else {
                tv_money.setTextColor(getColor(R.color.blue));
                tv_money.setText(StringUtil.roundTwotoString(info.getMoney()));
            }
        }
        // Joining with an empty string turns the value into text, so a null remark or time shows
        // as the word null.
        tv_remark.setText("" + info.getRemark());
        tv_date.setText("" + info.getCreateTime());
        // The payment-type field is cleared on every bind so that reused rows show nothing in it.
        tv_pay_type.setText("");
    }

    @Override
    public int getContentView(int position) {
        // Every position uses the same row layout.
        return R.layout.lv_traderecords;
    }
}
