/*
 * Edits a contact address made of a region and a street, starting from the FamPosition passed in
 * the intent. initView fetches that object, wires the views and adds a watcher that rejects emoji
 * input, then fills the region name and street from it. The region is picked in RegionCodeDialog,
 * which updates both the shown name and the stored region code. The finish button checks both
 * fields, copies them into the FamPosition and returns it under "data_key" with result code 9.
 */
package com.velvivan.xiaogouzaijia.ui.other;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.tools.RegionModelUtil;
import com.velvivan.xiaogouzaijia.ui.personal.regioncode.RegionCodeDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner.CallBackObjListener;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner.RadioItem;
import com.velvivan.xiaogouzaijia.ui.widget.view.EditLimitView;
import com.velvivan.xiaogouzaijia.utils.EmojiFilter;

/**
 * 联系地址 Activity
 */

public class PerDeailAddressAct extends AppActivity implements View.OnClickListener {
	
	private EditLimitView etDetailAddress;
	private TextView tvRegionName;
	
	/**
	 * Text from before the latest edit, used to restore the field when emoji input is rejected.
	 */
	private String tmp = "";
	/**
	 * True while this class is restoring the text itself, so the watcher callbacks fired by that
	 * setText are ignored.
	 */
	private boolean resetText;
	
	/**
	 * getIntentData replaces this with the intent extra, so the default object is only in place
	 * before initView runs.
	 */
	FamPosition info = new FamPosition();
	
	private void setView() {
		tvRegionName.setText(RegionModelUtil.getInstance().getRegionName(this, info.getRegionCode()) + "");
		etDetailAddress.setText(info.getStreet());
	}
	
	@Override
	protected void getIntentData() {
		info = (FamPosition) getIntent().getSerializableExtra("FamPosition");
	}
	
	@Override
	public void initView() {
		initActionBar();
		// Must run before setView, which reads the region code and street from info.
		getIntentData();

		
		findViewById(R.id.address_ly_popup).setOnClickListener(this);
		tvRegionName = (TextView) findViewById(R.id.address_tv_regionName);
		
		// 清空
		findViewById(R.id.iv_clean).setOnClickListener(this);
		etDetailAddress = (EditLimitView) findViewById(R.id.address_et_detailAddress);
		etDetailAddress.setLimit(100);

		etDetailAddress.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
				// tmp is not overwritten during a restore, so it keeps the last accepted text.
				if (!resetText) {
					tmp = sequence.toString();
				}
			}

			@Override
			public void onTextChanged(CharSequence sequence, int start, int before, int count) {
				if (!resetText) {//如果不是 reset 重置状态
					// Only insertions of exactly two characters are checked; for an insertion at
					// index 4, the substring covers indices 4 and 5.
					if (count == 2) //表情符号的字符长度最小为2
					{
						if (!EmojiFilter.containsPlainCharacter(sequence.toString().substring(start, start + 2))) {//判断是否有表情符号
							// Set before setText because setText fires the watcher again at once;
							// that nested onTextChanged sees the flag, skips the check and clears
							// it.
							resetText = true;
							etDetailAddress.setText(tmp);
							etDetailAddress.invalidate();
							//光标移到文本末尾
							if (etDetailAddress.getText().length() > 1) {
								// Moves the cursor to the end of the restored text, but only when
								// it is longer than one character.
								Selection.setSelection(etDetailAddress.getText(), etDetailAddress.getText().length());
							}
							toast(getString(R.string.Do_not_expression));
						}
					}
				} else {
					resetText = false;
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		
		setView();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setBarCenterText(getString(R.string.Contact_address));
		addLeftOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});
		addRightOnClickListener(getString(R.string.finish), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both the region name and the street must be non-empty before anything is
				// returned.
				if (TextUtils.isEmpty(tvRegionName.getText().toString())) {
					toast(getString(R.string.choose_city));
					return;
				} 
				if (TextUtils.isEmpty(etDetailAddress.getText())) {
					toast("请填写街道");
					return;
				}
				
				
				//返回结果
				Intent data = new Intent();
				info.setStreet(etDetailAddress.getText().toString());
				info.setRegionName(tvRegionName.getText().toString());
				data.putExtra("data_key", info);
				// The calling screen reads the updated FamPosition from the "data_key" extra when
				// the result code is 9.
				setResult(9, data);
				
				backKeyCallBack();
			}
		});
	}

	@Override
	protected void backKeyCallBack() {
		super.backKeyCallBack();
		finish();
	}

	private void showRegionialog() {
		RegionCodeDialog dialog = new RegionCodeDialog(this, info.getRegionCode());
		dialog.show();
		dialog.setOnResultListener(new CallBackObjListener() {
			
			@Override
			public void onResultObject(Object obj) {
				RadioItem item = (RadioItem) obj;
				tvRegionName.setText(item.getKey());
				// The chosen item's key is the region name shown on screen, and its value is the
				// region code stored in info.
				info.setRegionCode(item.getValue() + "");
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.address_ly_popup://选择区域信息
				showRegionialog();
				break;

			case R.id.iv_clean://清空
				etDetailAddress.setText("");
				break;
		}
	}

	@Override
	public int getContentView() {
		return R.layout.act_personal_address;
	}

	@Override
	public void onErrorListener() {

	}
}
