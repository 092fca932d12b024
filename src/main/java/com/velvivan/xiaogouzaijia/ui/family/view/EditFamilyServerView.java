package com.velvivan.xiaogouzaijia.ui.family.view;

import android.content.Context;
import android.util.AttributeSet;

import com.velvivan.xiaogouzaijia.object.foster.ServiceItem;

/**
 * Service row of the family edit screens: the check box opens or closes the service and the entry
 * holds its price. getApplyData gives the item with both, so closing a service is sent too.
 */
public class EditFamilyServerView extends ServerPriceRow {

    private ServiceItem item;

    public EditFamilyServerView(Context context) {
        super(context);
    }

    public EditFamilyServerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditFamilyServerView(Context context, ServiceItem item) {
        super(context);
        this.item = item;
        cbName.setText(item.getServName());
        tvUnit.setText(ServerLabels.unit(item.getServType()));
        if (item.getServPrice() != null)
            etPrice.setText(item.getServPrice());
        cbName.setChecked(item.getIsOpen() == 1);
    }

    public ServiceItem getApplyData() {
        if (item == null)
            return null;
        item.setIsOpen(cbName.isChecked() ? 1 : 0);
        item.setServPrice(etPrice.getText().toString().trim());
        return item;
    }
}
