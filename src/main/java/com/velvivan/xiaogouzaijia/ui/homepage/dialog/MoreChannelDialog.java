/*
 * Presents a dialog with two clickable entries; initView passes center gravity to showLocation and
 * registers the dialog as click listener on both. A click on either entry opens the matching
 * channel screen through ActNavigator and then dismisses the dialog. The ids used here must exist
 * in the layout named by getContentView.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.AppDialog;

public class MoreChannelDialog extends AppDialog {
  public MoreChannelDialog(Context context) {
    super(context);
  }

  @Override public void initView() {
    showLocation(Gravity.CENTER);
    findViewById(R.id.lv_ordinary).setOnClickListener(this);
    findViewById(R.id.lv_official).setOnClickListener(this);
  }

  /**
   * Clicks on ids not handled by the switch are ignored and leave the dialog open.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.lv_ordinary:
        ActNavigator.getInstance().goToChannelListAct(getAppContext(), false);
        dismiss();

        break;
      case R.id.lv_official:
        ActNavigator.getInstance().goToOfficialChannelAct(getAppContext());
        dismiss();

        break;
    }
  }

  @Override public int getContentView() {
    return R.layout.dialog_morechannel;
  }
}
