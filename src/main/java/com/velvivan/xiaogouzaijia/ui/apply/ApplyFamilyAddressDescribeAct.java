/*
 * Screen for editing the free-text family description, capped at 3500 characters with a live
 * character count. On start it restores the description saved in preferences and copies that text
 * onto the family record cached in DBUtil. It uses the fetched family info if one exists,
 * otherwise the apply-family record. Save rejects empty text, then stores it in preferences and in
 * the cached record. The fromClass extra then decides the next step: opened from EditFamilyAct, it
 * also sends the text to the server; otherwise it just returns result code 56 and closes.
 */
package com.velvivan.xiaogouzaijia.ui.apply;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.SubFamilyDesc;
import com.velvivan.xiaogouzaijia.sqltools.DBUtil;
import com.velvivan.xiaogouzaijia.sqltools.SPUtils;
import com.velvivan.xiaogouzaijia.ui.foster.EditFamilyAct;
import com.velvivan.xiaogouzaijia.ui.widget.view.EditLimitView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

/**
 * 家庭地址详述界面
 */
public class ApplyFamilyAddressDescribeAct extends AppActivity implements View.OnClickListener {
	private EditLimitView etDetailAddress;

	private TextView tvCount;
	/**
	 * 意图类的包名
	 */
	private String fromClass;
	/**
	 * Assigned in initActionBar and recoloured by the text watcher, so initActionBar must run
	 * before any text is set in the field.
	 */
	private TextView rightTv;

	/**
	 * 获取传递过来的参数
	 */
	@Override
	protected void getIntentData() {
		fromClass = getIntent().getStringExtra("fromClass");
	}

	@Override
	public int getContentView() {
		return R.layout.apply_family_address_describe;
	}

	@Override
	public void initView() {
		initActionBar();
		getIntentData();

		findViewById(R.id.iv_clean).setOnClickListener(this);
		tvCount = (TextView) findViewById(R.id.tv_count);
		etDetailAddress = (EditLimitView) findViewById(R.id.address_et_detailAddress);
		// Same limit as the 3500 shown in the counter text below.
		etDetailAddress.setLimit(3500);
		etDetailAddress.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				tvCount.setText(s.length() + "/3500");
				// The Save label turns golden yellow once any text exists and grey when the field
				// is empty.
				rightTv.setTextColor(ContextCompat.getColor(ApplyFamilyAddressDescribeAct.this,
						s.length() > 0 ? R.color.golden_yellow : R.color.middle_gray));
			}
		});
		// 首先判断SharedPreferences中是否有值，如果有则使用SharePreferences中的
		if (!TextUtils.isEmpty(SPUtils.getInstance(this, getUserInstance().getUserId()).getString(SPUtils.FAMILYDESC, ""))) {
			String desc = SPUtils.getInstance(this, getUserInstance().getUserId()).getString(SPUtils.FAMILYDESC, "");
			// Fetched family info takes priority; when it is null, getApplyFamily must return a
			// record with details, or this line throws.
			if (DBUtil.getInstance().getFamilyInfo() != null)
				DBUtil.getInstance().getFamilyInfo().getFamilyDetails().setDesc(desc);
			else
				DBUtil.getInstance().getApplyFamily().getFamilyDetails().setDesc(desc);
			// setText fires the watcher, so the counter and the Save colour reflect the restored
			// text.
			etDetailAddress.setText(desc);
		}
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setBarCenterText("家庭描述");
		addLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});
		rightTv = addRightOnClickListener("保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(etDetailAddress.getText().toString())) {// 填写信息之后这直接跳转
					// commit writes synchronously, so the preference is stored before the screen
					// can close.
					SPUtils.getInstance(ApplyFamilyAddressDescribeAct.this, getUserInstance().getUserId()).edit()
							.putString(SPUtils.FAMILYDESC, etDetailAddress.getText().toString()).commit();// 保存信息
					if (DBUtil.getInstance().getFamilyInfo() != null)// 不为null说明已经有了请求下来的
						DBUtil.getInstance().getFamilyInfo().getFamilyDetails().setDesc(etDetailAddress.getText().toString());
					else
						DBUtil.getInstance().getApplyFamily().getFamilyDetails().setDesc(etDetailAddress.getText().toString());

					// 修改家庭描述详细
					if (EditFamilyAct.class.getName().equals(fromClass)) {// 跳转过来的Activity的名字为EditFamilyAct
						// Only this path contacts the server; the screen closes with result 56
						// only after a successful response and stays open on any failure, though
						// the local save above has already happened.
						SubFamilyDesc subFamilyDesc = new SubFamilyDesc();
						subFamilyDesc.setFfId(getUserInstance().getFfId());
						subFamilyDesc.setFamDesc(etDetailAddress.getText().toString());
						subFamilyDesc.setSession(getUserInstance().getSession());

						String familyDesc = JSONUtil.getInstance().toJsonString(subFamilyDesc);
						HttpRequest.getInstance().updateFamilyModificationFamDesc(familyDesc, new ParseRequestCallBack(ApplyFamilyAddressDescribeAct.this) {

							@Override
							public void onParesSuccess(RequestBaseParse parse) {
								toast("保存成功");
								setResult(56);
								backKeyCallBack();
							}

							@Override
							public void onParesFailure(String errorMessage) {
								toast(errorMessage);
							}

							@Override
							public void onNetWorkFailure(String errorMessage) {
								toast(errorMessage);
							}

							@Override
							public void onFailureNoData(String checkMessage) {
								toast(checkMessage);
							}
						});
					} else {
						// For any other caller no request is sent; result 56 is returned after the
						// local save alone.
						setResult(56);
						backKeyCallBack();
					}

				} else {
					toast("家庭描述不能为空");
				}
			}
		});

	}

	@Override
	public void onErrorListener() {

	}

	/**
	 * 返回按键点击返回
	 */
	@Override
	protected void backKeyCallBack() {
		super.backKeyCallBack();
		// finish follows the base back handling, so both the toolbar back arrow and a successful
		// Save close this screen.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clean:
			// Clearing fires the watcher, which resets the counter to 0/3500 and greys Save; the
			// saved preference is not touched until Save.
			etDetailAddress.setText("");
			break;
		default:
			break;
		}
	}
}
