/*
 * Screen of test actions, each row firing one request through the HttpRequest singleton, a
 * phone-number login, or a TuSdkApi camera or album view. For rows item1 to item8, onClick shows
 * the waiting progress, sends the request, and the anonymous ParseRequestCallBack toasts either
 * the result or the error text before closing the progress. The insert, update and delete rows all
 * use the fixed family id 111, so they act on the same record. The phone row validates etPhone,
 * logs in, and on success binds push aliases, stores the user, sets up the IM client and opens the
 * main screen. etPhone is the only state shared between initView and onClick.
 */
package com.velvivan.xiaogouzaijia.ui.other;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.test.TestFamilyInfo;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.thirdparty.getui.GeTuiApi;
import com.velvivan.xiaogouzaijia.thirdparty.tusdk.TuSdkApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.widget.LineaLayout.NomalLineaLayoutView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

public class TestServiceAct extends AppActivity implements View.OnClickListener {

	/**
	 * Read only by the item9 branch of onClick. It is assigned in initView just before that row's
	 * listener is attached, so it is always set by the time a click can reach it.
	 */
	private EditText etPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		initView();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		// The left bar button goes through backKeyCallBack, which finishes the activity.
		setBarCenterText("异次元裂缝");
		addLeftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});
	}

	@Override
	public void initView() {
		// TuSdkApi is given this activity before the camera and album rows (item11, item12) are
		// wired up.
		TuSdkApi.getInstance().checkTuSdkManager(this);
		// Each row is a NomalLineaLayoutView from act_testservice that gets a label and this
		// activity as its click listener; onClick tells the rows apart by view id.
		NomalLineaLayoutView getUserInfo = (NomalLineaLayoutView) findViewById(R.id.item1);
		getUserInfo.setLeftText("获取用户所有信息");
		getUserInfo.setOnClickListener(this);

		NomalLineaLayoutView getFamilyInfo = (NomalLineaLayoutView) findViewById(R.id.item2);
		getFamilyInfo.setLeftText("获取自己家庭信息");
		getFamilyInfo.setOnClickListener(this);

		NomalLineaLayoutView insertFamilyInfo = (NomalLineaLayoutView) findViewById(R.id.item3);
		insertFamilyInfo.setLeftText("插入家庭信息");
		insertFamilyInfo.setOnClickListener(this);

		NomalLineaLayoutView updateFamilyInfo = (NomalLineaLayoutView) findViewById(R.id.item4);
		updateFamilyInfo.setLeftText("更新家庭信息");
		updateFamilyInfo.setOnClickListener(this);

		NomalLineaLayoutView deleteFamilyInfo = (NomalLineaLayoutView) findViewById(R.id.item5);
		deleteFamilyInfo.setLeftText("删除家庭信息");
		deleteFamilyInfo.setOnClickListener(this);

		NomalLineaLayoutView getPetInfo = (NomalLineaLayoutView) findViewById(R.id.item6);
		getPetInfo.setLeftText("查询宠物信息");
		getPetInfo.setOnClickListener(this);

		NomalLineaLayoutView getInsertFamilyInfo = (NomalLineaLayoutView) findViewById(R.id.item7);
		getInsertFamilyInfo.setLeftText("查看插入的家庭信息");
		getInsertFamilyInfo.setOnClickListener(this);

		NomalLineaLayoutView apply = (NomalLineaLayoutView) findViewById(R.id.item8);
		apply.setLeftText("一键成为寄养家庭");
		apply.setOnClickListener(this);

		// item9 is a plain View that wraps the et_phone field; tapping this row is what submits
		// the typed number.
		View phoneLayout = findViewById(R.id.item9);
		etPhone = (EditText) findViewById(R.id.et_phone);
		phoneLayout.setOnClickListener(this);

		NomalLineaLayoutView emulate = (NomalLineaLayoutView) findViewById(R.id.item10);
		emulate.setLeftText("使用模拟定位");
		emulate.setOnClickListener(this);

		NomalLineaLayoutView camera = (NomalLineaLayoutView) findViewById(R.id.item11);
		camera.setLeftText("拍照");
		camera.setOnClickListener(this);

		NomalLineaLayoutView photo = (NomalLineaLayoutView) findViewById(R.id.item12);
		photo.setLeftText("图片");
		photo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item1:
			// For items 1 to 8, all four callbacks toast their message and call closeProgress, so
			// the spinner is dismissed on success, on a parse failure, on a network failure and on
			// a no-data code.
			showWaitingProgress();
			HttpRequest.getInstance().testGetUserInfo(new ParseRequestCallBack(getActivity()) {

				@Override
				public boolean showError404() {
					// Every request on this screen answers false to ParseRequestCallBack's
					// showError404 hook.
					return false;
				}

				@Override
				public void onParesSuccess(RequestBaseParse pares) {
					// The read rows (1, 2, 6, 7) toast and log the raw result string; the write
					// rows (3, 4, 5, 8) toast getRespDesc instead.
					toast(pares.getResult());
					Log.e("获取用户信息", pares.getResult());
					closeProgress();
				}

				@Override
				public void onParesFailure(String error) {
					toast(error);
					closeProgress();
				}

				@Override
				public void onNetWorkFailure(String error) {
					toast(error);
					closeProgress();
				}

				@Override
				public void onFailureNoData(String code) {
					toast(code);
					closeProgress();
				}
			});
			break;
		case R.id.item2:
			showWaitingProgress();
			HttpRequest.getInstance().testGetFamilyInfo(new ParseRequestCallBack(getActivity()) {

				@Override
				public boolean showError404() {
					return false;
				}

				@Override
				public void onParesSuccess(RequestBaseParse pares) {
					toast(pares.getResult());
					Log.e("获取家庭信息", pares.getResult());
					closeProgress();
				}

				@Override
				public void onParesFailure(String error) {
					toast(error);
					closeProgress();
				}

				@Override
				public void onNetWorkFailure(String error) {
					toast(error);
					closeProgress();
				}

				@Override
				public void onFailureNoData(String code) {
					toast(code);
					closeProgress();
				}
			});
			break;
		case R.id.item3:
			showWaitingProgress();
			// The insert payload uses fixed ids (family 111, user 666666) and is serialized to a
			// JSON string by JSONUtil before it is sent.
			TestFamilyInfo testFamilyInfo = new TestFamilyInfo();
			testFamilyInfo.setFfId(111);
			testFamilyInfo.setAddress("示例市示例路1号");
			testFamilyInfo.setLevel(88);
			testFamilyInfo.setRealName("小狗在家技术部一号AI");
			testFamilyInfo.setuFace("fs:http");
			testFamilyInfo.setuId(666666);
			HttpRequest.getInstance().testInsertFamilyInfo(JSONUtil.getInstance().toJsonString(testFamilyInfo), new ParseRequestCallBack(getActivity()) {

				@Override
				public boolean showError404() {
					return false;
				}

				@Override
				public void onParesSuccess(RequestBaseParse pares) {
					toast(pares.getRespDesc());
					Log.e("插入信息的回调", pares.getRespDesc());
					closeProgress();
				}

				@Override
				public void onParesFailure(String error) {
					toast(error);
					closeProgress();
				}

				@Override
				public void onNetWorkFailure(String error) {
					toast(error);
					closeProgress();
				}

				@Override
				public void onFailureNoData(String code) {
					toast(code);
					closeProgress();
				}
			});
			break;
		case R.id.item4:
			showWaitingProgress();
			// Same fixed ids as the insert, differing only in the real name, so the update targets
			// the ffId 111 that item3 inserts.
			TestFamilyInfo testFamilyInfoUpdate = new TestFamilyInfo();
			testFamilyInfoUpdate.setFfId(111);
			testFamilyInfoUpdate.setAddress("示例市示例路1号");
			testFamilyInfoUpdate.setLevel(88);
			testFamilyInfoUpdate.setRealName("小狗在家技术部二号AI");
			testFamilyInfoUpdate.setuFace("fs:http");
			testFamilyInfoUpdate.setuId(666666);
			HttpRequest.getInstance().testUpdateFamilyInfo(JSONUtil.getInstance().toJsonString(testFamilyInfoUpdate), new ParseRequestCallBack(getActivity()) {

				@Override
				public boolean showError404() {
					return false;
				}

				@Override
				public void onParesSuccess(RequestBaseParse pares) {
					toast(pares.getRespDesc());
					closeProgress();
				}

				@Override
				public void onParesFailure(String error) {
					toast(error);
					closeProgress();
				}

				@Override
				public void onNetWorkFailure(String error) {
					toast(error);
					closeProgress();
				}

				@Override
				public void onFailureNoData(String code) {
					toast(code);
					closeProgress();
				}
			});
			break;
		case R.id.item5:
			showWaitingProgress();
			// Deletes by the same family id 111 that the insert and update rows use.
			HttpRequest.getInstance().testDeleteFamilyInfo(111, new ParseRequestCallBack(getActivity()) {

				@Override
				public boolean showError404() {
					return false;
				}

				@Override
				public void onParesSuccess(RequestBaseParse pares) {
					toast(pares.getRespDesc());
					closeProgress();
				}

				@Override
				public void onParesFailure(String error) {
					toast(error);
					closeProgress();
				}

				@Override
				public void onNetWorkFailure(String error) {
					toast(error);
					closeProgress();
				}

				@Override
				public void onFailureNoData(String code) {
					toast(code);
					closeProgress();
				}
			});
			break;
		case R.id.item6:
			showWaitingProgress();
			HttpRequest.getInstance().testGetPetInfo(new ParseRequestCallBack(getActivity()) {

				@Override
				public boolean showError404() {
					return false;
				}

				@Override
				public void onParesSuccess(RequestBaseParse pares) {
					toast(pares.getResult());
					Log.e("获取宠物信息", pares.getResult());
					closeProgress();
				}

				@Override
				public void onParesFailure(String error) {
					toast(error);
					closeProgress();
				}

				@Override
				public void onNetWorkFailure(String error) {
					toast(error);
					closeProgress();
				}

				@Override
				public void onFailureNoData(String code) {
					toast(code);
					closeProgress();
				}
			});
			break;
		case R.id.item7:
			showWaitingProgress();
			HttpRequest.getInstance().testGetInsertFamilyInfo(new ParseRequestCallBack(getActivity()) {

				@Override
				public boolean showError404() {
					return false;
				}

				@Override
				public void onParesSuccess(RequestBaseParse pares) {
					toast(pares.getResult());
					Log.e("获取插入的指定家庭信息", pares.getResult());
					closeProgress();
				}

				@Override
				public void onParesFailure(String error) {
					toast(error);
					closeProgress();
				}

				@Override
				public void onNetWorkFailure(String error) {
					toast(error);
					closeProgress();
				}

				@Override
				public void onFailureNoData(String code) {
					toast(code);
					closeProgress();
				}
			});
			break;
		case R.id.item8:
			showWaitingProgress();
			HttpRequest.getInstance().testApplyFamily(new ParseRequestCallBack(getActivity()) {

				@Override
				public boolean showError404() {
					return false;
				}

				@Override
				public void onParesSuccess(RequestBaseParse pares) {
					toast(pares.getRespDesc());
					closeProgress();
				}

				@Override
				public void onParesFailure(String error) {
					toast(error);
					closeProgress();
				}

				@Override
				public void onNetWorkFailure(String error) {
					toast(error);
					closeProgress();
				}

				@Override
				public void onFailureNoData(String code) {
					toast(code);
					closeProgress();
				}
			});
			break;
		case R.id.item9:
			// Rejects an empty field or one shorter than 11 characters before any progress is
			// shown. For example, "12345" has 5 characters, so it toasts the phone-verify message
			// and returns. Longer input passes as typed, with no trimming.
			if (TextUtils.isEmpty(etPhone.getText().toString()) || etPhone.getText().toString().length() < 11) {
				toast(getString(R.string.login_verify_phoneFail));
				return;
			}
			showWaitingProgress();
			// The login request carries only the login type "phone" and the typed number; no
			// password is set here.
			UserInfo userInfo = new UserInfo();
			userInfo.setLoginType("phone");
			userInfo.setPhone(etPhone.getText().toString());
			HttpRequest.getInstance().testUserLogin(userInfo, new ParseRequestCallBack(TestServiceAct.this) {

				@Override
				public boolean showError404() {
					return false;
				}

				@Override
				public void onParesSuccess(RequestBaseParse pares) {
					// The user is parsed from getRequestResult rather than getResult, and a null
					// result skips the whole login sequence below.
					UserInfo userInfo = JsonParse.getInstance().parseUserInfo(pares.getRequestResult());
					if (userInfo != null) {

						// The push alias is the numeric user id as text, so 42 becomes "42". The
						// family alias is bound only when the user's family id is above zero.
						GeTuiApi.getInstance().bindAlias(TestServiceAct.this, String.valueOf(userInfo.getUserId()));
						if (userInfo.getFfId() > 0) {
							GeTuiApi.getInstance().bindAliasForFamily(TestServiceAct.this);
						}
						// 保存用户数据
						getUserInstance().saveLogin(userInfo);
						// Profile, password and login type are stored before the IM credentials
						// are read back through UserManage further down.
						getUserInstance().saveUserInfo(userInfo);
						Log.e("LoginActivity", "小狗在家服务器登录成功\n");
						getUserInstance().savePassword(userInfo.getPassword());
						getUserInstance().saveLoginType(userInfo.getLoginType());
						onSignIntegral();
						// String concatenation turns a null nickname into the text "null".
						VelviVanApplication.currentUserNick = userInfo.getNickName() + "";
						String phone = userInfo.getPhone();
						if (!StringUtil.isEmpty(phone)) {
							getUserInstance().saveAccountNumber(phone);
						}
						// The IM account and password come from UserManage, not from the parsed
						// userInfo.
						VelviVanApplication.getInstance().setUserName(UserManage.getInstance().getImAccount());
						VelviVanApplication.getInstance().setPassword(UserManage.getInstance().getImPassword());
						// A HyphenateException from the blacklist fetch is only printed, and the
						// login continues.
						try {
							EMClient.getInstance().contactManager().getBlackListFromServer();
						} catch (HyphenateException e) {
							e.printStackTrace();
						}
						// The nickname is read back through UserManage; a failed update is only
						// logged, and the main screen opens either way.
						if (!EMClient.getInstance().updateCurrentUserNick(UserManage.getInstance().getUserInfo().getNickName())) {
							Log.e("LoginActivity", "update current user nick fail");
						}
						ActNavigator.getInstance().goToMainAct(TestServiceAct.this);
					}
				}

				@Override
				public void onParesFailure(String error) {
					toast(error);
					closeProgress();
				}

				@Override
				public void onNetWorkFailure(String error) {
					toast(error);
					closeProgress();
				}

				@Override
				public void onFailureNoData(String code) {
					toast(code);
					closeProgress();
				}
			});
			break;
		case R.id.item11:
			// A new Handler is created on the main thread for each camera or album open and passed
			// to TuSdkApi.
			TuSdkApi.getInstance().showCamera(TestServiceAct.this, new Handler());
			break;
		case R.id.item12:
			TuSdkApi.getInstance().showAlbum(TestServiceAct.this, new Handler());
			break;
		default:
			break;
		}
	}

	@Override
	public void onErrorListener() {

	}

	@Override
	protected void backKeyCallBack() {
		// Finishes the activity without calling the base backKeyCallBack.
		finish();
	}

	@Override
	public int getContentView() {
		// Layout that supplies item1 to item12 and et_phone, which initView looks up.
		return R.layout.act_testservice;
	}

}
