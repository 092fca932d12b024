/*
 * Shows the outcome of a wallet or order request. It picks the icon, the hint text and whether a
 * records button appears by matching the "title" extra against three string resources, with a
 * fallback for any other title. The title also becomes the action-bar text, and only the
 * wait-for-review case gets a right-side finish button. Leaving through backKeyCallBack sets
 * result code 22 before finishing.
 */
package com.velvivan.xiaogouzaijia.ui.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;

public class WaitExamineAct extends AppActivity implements View.OnClickListener {

    private String title;
    private Button btnCheck;
    ImageView ivIcon;
    private TextView tvHint;

    @Override
    public int getContentView() {
        return R.layout.act_wallet_waitexamine;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(title);
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });

        // Exact string match with wallet_wait_for_review; getIntentData must have filled title
        // first, which initView ensures.
        if (title.equals(getString(R.string.wallet_wait_for_review))) {
            addRightOnClickListener(getString(R.string.finish), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backKeyCallBack();
                }
            });
        }
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        // Set before finish so the code reaches the calling screen.
        setResult(22);
        finish();
    }

    @Override
    public void initView() {
        getIntentData();
        initActionBar();
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        btnCheck = (Button) findViewById(R.id.btn_check);
        btnCheck.setOnClickListener(this);
        tvHint = (TextView) findViewById(R.id.tv_hint);
        setView();
    }

    private void setView() {
        // Wait-for-review uses the review icon; cancellation and early end use the pass icon with
        // their own hints; any other title uses the pass icon and hides the records button.
        if (title.equals(getString(R.string.wallet_wait_for_review))) {
            ivIcon.setImageResource(R.drawable.icon_check_review);
            btnCheck.setVisibility(View.VISIBLE);
            tvHint.setText(R.string.wallet_wait_for_withdraw_deposit);
        } else if (title.equals(getString(R.string.cancellation))) {
            ivIcon.setImageResource(R.drawable.icon_check_pass);
            btnCheck.setVisibility(View.VISIBLE);
            tvHint.setText(R.string.cancellation_apply_hint);
        } else if (title.equals(getString(R.string.early_end))) {
            ivIcon.setImageResource(R.drawable.icon_check_pass);
            btnCheck.setVisibility(View.VISIBLE);
            tvHint.setText(R.string.early_end_apply_hint);
        } else {
            ivIcon.setImageResource(R.drawable.icon_check_pass);
            btnCheck.setVisibility(View.GONE);
            tvHint.setText(R.string.wallet_your_order_is_back);
        }
    }

    @Override
    protected void getIntentData() {
        title = getIntent().getStringExtra("title");
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check:
                // The records button opens the trade records screen.
                ActNavigator.getInstance().goToTradeRecordsAct(this);
                break;
            default:
                break;
        }
    }
}
