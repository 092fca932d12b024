/*
 * Shows a bottom-anchored, full-width wheel picker over a list of strings and reports the chosen
 * one. The same list backs both the wheel adapter and the OK handler. The OK handler looks up the
 * wheel's current index in that list, passes the string to the callback if one is set, and then
 * dismisses; cancel only dismisses.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.ui.personal.regioncode.adapters.ArrayWheelAdapter;
import com.velvivan.xiaogouzaijia.ui.personal.regioncode.weelview.WheelView;

import java.util.List;

public class ComplainTypeDialog extends AppDialog {

    private WheelView wvType;
    private ArrayWheelAdapter<String> typeAdapter;
    /**
     * Shared by the adapter and onClick, so its order and size must stay the same while the dialog
     * is open, or the wheel index would point at a different entry.
     */
    private List<String> types;
    private ComplainTypeCallBack back;

    public ComplainTypeDialog(Context context, List<String> types) {
        super(context);
        this.types = types;
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_complain_type;
    }

    @Override
    public void initView() {
        showLocation(Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);

        wvType = (WheelView) findViewById(R.id.wv_type);
        typeAdapter = new ArrayWheelAdapter<>(context, types);
        typeAdapter.setTextViewPadding(0, 10, 0, 10);
        typeAdapter.setTextSize(14);
        typeAdapter.setTextColor(context.getResources().getColor(R.color.dark_gray));
        wvType.setViewAdapter(typeAdapter);
        wvType.setShadowColor(0xefffffff, 0x88dddddd, 0x00aaaaaa);
        // Non-cyclic wheel showing five rows, starting at the first entry.
        wvType.setCyclic(false);
        wvType.setVisibleItems(5);
        wvType.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                // The wheel index maps straight into types, e.g. index 2 gives the third string.
                int position = wvType.getCurrentItem();
                if (back != null) {
                    back.onCallBack(types.get(position));
                }
                dismiss();
                break;
        }
    }

    public void setCallBack(ComplainTypeCallBack back) {
        this.back = back;
    }

    public interface ComplainTypeCallBack {
        void onCallBack(String str);
    }
}
