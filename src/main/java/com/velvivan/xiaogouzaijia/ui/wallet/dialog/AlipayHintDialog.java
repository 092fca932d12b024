/*
 * Shows a centered hint dialog from the dialog_hint layout with two actions: one opens the phone
 * dialer prefilled with a number from a string resource, the other closes the dialog. Both views
 * send their clicks to the single onClick, which switches on the view id.
 */
package com.velvivan.xiaogouzaijia.ui.wallet.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.AppDialog;

public class AlipayHintDialog extends AppDialog {

    public AlipayHintDialog(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        getWindow().setGravity(Gravity.CENTER);

        findViewById(R.id.tv_callPhone).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_callPhone:
                callServerPhone();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, and the user places the call.
     * The resource string is parsed as-is as the dial URI.
     */
    private void callServerPhone(){
        String callPhone = getContext().getString(R.string.text_dialog_callPhone);
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(callPhone));
        getContext().startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_hint;
    }

}
