/*
 * A centred dialog that shows a user's avatar and name and asks for a tip of at most 200 with no
 * more than two decimals. A TextWatcher on the price field trims the input as it is typed. The OK
 * button checks the final text again and only then passes the trimmed string to the ResultListener
 * and closes. Tapping the price row focuses the field, moves the cursor to the end and raises the
 * soft keyboard.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner.ResultListener;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

public class GiveTipDialog extends AppDialog {

	private AppActivity activity;
	private String name;
	private String ulr;
	private ImageView ivClose;
	private FaceImageView ivImage;
	private EditText etPrice;
	private TextView tvName;
	private TextView btnOk;
	private LinearLayout llPrice;
	private ResultListener listener;
	private final boolean isAddV;
	double changPirce;

	public GiveTipDialog(AppActivity activity, String name, String ulr, boolean isAddV) {
		super(activity, R.style.spinner_dialog);
		this.name = name;
		this.ulr = ulr;
		this.activity = activity;
		this.isAddV = isAddV;
	}

	@Override
	public void initView() {
		showLocation(Gravity.CENTER);
		ivClose = (ImageView) findViewById(R.id.dialog_integral_iv_close);
		ivImage = (FaceImageView) findViewById(R.id.iv_image);
		tvName = (TextView) findViewById(R.id.tv_name);
		llPrice = (LinearLayout) findViewById(R.id.ll_input_price);
		etPrice = (EditText) findViewById(R.id.et_price);
		btnOk = (TextView) findViewById(R.id.btn_ok);
		
		llPrice.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		ivClose.setOnClickListener(this);
		

		// On opening, focus goes to the field and the cursor moves to the end of any existing
		// text, just as a tap on the price row does.
		etPrice.requestFocus();
		if (!StringUtil.isEmpty(etPrice.getText().toString())) {
			Selection.setSelection(etPrice.getText(), etPrice.getText().toString().length());
		}
		
		setView();
		
	}

	private void setView() {
		ImageUtil.getInstance().getFaceCircleImage(activity, ulr, ivImage);
		tvName.setText("" + name);

		ivImage.setVip(isAddV);
		
		// The watcher rewrites the field from inside onTextChanged. Each setText fires the watcher
		// again on the new text, so the rules below settle over repeated passes.
		etPrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Digits beyond the second decimal place are cut off. For example, "12.345" has
				// three digits after the point at index 2, so it becomes "12.34".
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().substring(0, s.toString().indexOf(".") + 3);
						etPrice.setText(s);
						etPrice.setSelection(s.length());
					}
				}
				// A leading zero before another digit is dropped: "05" becomes "5" and "012"
				// becomes "12". "0.5" is kept because its second character is the point.
				if (s.toString().length() == 2 && !s.toString().contains(".") && "0".equals(s.toString().charAt(0) + "")) {
					etPrice.setText(s.toString().substring(1, s.toString().length()));
					etPrice.setSelection(etPrice.getText().length());
				} else if (s.toString().length() >= 3 && "0".equals(s.toString().charAt(0) + "") && !".".equals(s.toString().charAt(1) + "")) {
					etPrice.setText(s.toString().substring(1, s.toString().length()));
					etPrice.setSelection(etPrice.getText().length());
				}
				// A lone point is cleared because it cannot be parsed, and any value above 200 is
				// replaced with "200", so typing "250" ends as "200".
				if (!TextUtils.isEmpty(s.toString())) {
					if (".".equals(s.toString())) {
						etPrice.setText("");
					} else if(Double.valueOf(s.toString()) > 200){
						etPrice.setText("200");
						etPrice.setSelection(etPrice.getText().length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_integral_iv_close:
			dismiss();
			break;
		case R.id.ll_input_price:
			etPrice.requestFocus();
			if (!StringUtil.isEmpty(etPrice.getText().toString())) {
				Selection.setSelection(etPrice.getText(), etPrice.getText().toString().length());
			}
			InputMethodManager inputManager = (InputMethodManager) etPrice.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(etPrice, 0);
			break;
		case R.id.btn_ok:
			// The watcher lets an empty field or zero through, so this check rejects empty, zero
			// or negative amounts with the hint toast and repeats the 200 cap. On either failure
			// the dialog stays open.
			if(StringUtil.isEmpty(etPrice.getText().toString()) || Double.parseDouble(etPrice.getText().toString()) <= 0){
				activity.toast(R.string.tip_amount_hint);
				return;
			}else if (Double.parseDouble(etPrice.getText().toString()) > 200) {
				activity.toast(activity.getString(R.string.tip_price_max));
				return;
			}
			if (listener != null) {
				// The listener receives the trimmed text, not the parsed number.
				listener.onResultValue(etPrice.getText().toString().trim());
			}
			dismiss();
			break;
		}
	}

	public void setResultListener(ResultListener listener) {
		this.listener = listener;
	}

	@Override
	public int getContentView() {
		return R.layout.dialog_long_essay_price;
	}

}
