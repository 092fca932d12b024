/*
 * Shows the confirmation for a foster order that was just placed, using the OrderConfirmInfo
 * passed in the intent. It offers three actions: contacting the family by phone or chat, opening
 * the guarantee agreement page, and leaving the order flow. getData must run before setView, since
 * setView reads mInfo.
 */
package com.velvivan.xiaogouzaijia.ui.foster;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.ActManager;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.order.OrderConfirmInfo;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class FosterOrderConfirmAct extends AppActivity implements View.OnClickListener {

	/**
	 * Taken from the intent's serializable extra; every view setup and action reads from it.
	 */
	private OrderConfirmInfo mInfo;

	private TextView tvCode, tvCreateTime, tvSaveMoneyHint, tvPrice;

	@Override
	public void initView() {
		getData();
		initActionBar();
		tvCode = (TextView) findViewById(R.id.orderConfirm_tv_code);
		tvCreateTime = (TextView) findViewById(R.id.orderConfirm_tv_createTime);
		tvPrice = (TextView) findViewById(R.id.orderConfirm_tv_price);
		tvSaveMoneyHint = (TextView) findViewById(R.id.tv_saveMoneyHint);

		TextView tvGuaranteedAgreements = (TextView) findViewById(R.id.tv_guaranteedAgreements);
		tvGuaranteedAgreements.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvGuaranteedAgreements.setOnClickListener(this);
		findViewById(R.id.orderConfirm_btn_call).setOnClickListener(this);
		findViewById(R.id.orderConfirm_btn_finish).setOnClickListener(this);

		setView();
	}

	private void setView() {
		tvCode.setText(mInfo.getCode());
		tvCreateTime.setText(mInfo.getCreateTime());
		tvPrice.setText(StringUtil.roundTwotoString(mInfo.getPrice()));

		// The hint appears only for a positive saving. Its text joins two strings, the second
		// formatted with the saving rounded by roundTwotoString.
		if (mInfo.getSaveMoney() > 0) {
			tvSaveMoneyHint.setVisibility(View.VISIBLE);

			tvSaveMoneyHint.setText((getString(R.string.order_save_money_hint) + getString(R.string.order_insurance_benefit,
					StringUtil.roundTwotoString(mInfo.getSaveMoney()))));
		} else {
			tvSaveMoneyHint.setVisibility(View.GONE);
		}

	}

	private void getData() {
		mInfo = (OrderConfirmInfo) getIntent().getSerializableExtra("OrderConfirmInfo");
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setBarCenterText(getString(R.string.orederput_text_title));

		addLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});

	}

	@Override
	protected void backKeyCallBack() {
		// Result code 10 is set before finish so the calling activity receives it.
		super.backKeyCallBack();

		setResult(10);
		finish();
	}

	/**
	 * In the contact dialog, the left button fetches the family's phone and the right one opens a
	 * chat with the order's userId.
	 */
	private void call() {
		showMultiHintDialog(this, getString(R.string.family_dialog_contactinformation),
				getString(R.string.family_dialog_callphone), getString(R.string.apply_dialog_sendMessage),
				new HintDialog.onHihtClick() {

					@Override
					public void onRightClick() {
						getUserinfoToIM(mInfo.getUserId());
					}

					@Override
					public void onLeftClick() {
						callPhone();
					}

				});
	}

	protected void callPhone() {
		HttpRequest.getInstance().getFamilyPhone(mInfo.getFfId(), new ParseRequestCallBack(this) {

			@Override
			public void onParesSuccess(RequestBaseParse mRequestBaseParse) {
				// Parses the raw result as a JSON object and reads its "phone" field. A non-empty
				// number opens the dialer prefilled through ACTION_DIAL, so the user still has to
				// place the call.
				JSONObject jsonobject = (JSONObject) JSONValue.parse(mRequestBaseParse.getRequestResult());
				String phone = jsonobject.get("phone").toString();
				if (!TextUtils.isEmpty(phone)) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
					startActivity(intent);
				} else {
					toast(getString(R.string.contactPhone_hiht_NoPhone));
				}

			}

			@Override
			public void onNetWorkFailure(String message) {
				toastNetWorkError();
			}

			@Override
			public void onParesFailure(String message) {
				toast(message);
			}

			@Override
			public void onFailureNoData(String message) {

			}

		});
	}

	@Override
	public void onErrorListener() {

	}

	@Override
	public int getContentView() {
		return R.layout.act_foster_order_confirm;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.orderConfirm_btn_call:
			call();
			break;
		case R.id.orderConfirm_btn_finish:
			// The finish button leaves through ActManager, which pops the activity stack with
			// arguments 3 and 0, rather than through backKeyCallBack.
			ActManager.getScreenManager().popAllActivityToMain(3, 0);
			break;
		case R.id.tv_guaranteedAgreements:
			// Opens the agreement URL in the web view activity, with title and description set for
			// sharing.
			WebShare share = new WebShare();
			share.setUrl(HttpURL.getInstance().getAgreementUrl());
			share.setDefaultTitle(getString(R.string.share_guarantee_title));
			share.setDefaultDescription(getString(R.string.share_guarantee_description));
			ActNavigator.getInstance().goToWebViewShareAct(this, share);
			break;
		}
	}
}
