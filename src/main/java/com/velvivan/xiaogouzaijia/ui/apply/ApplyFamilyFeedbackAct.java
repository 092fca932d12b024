/*
 * Shows the countdown for an applicant's video step, fetched from the server. initView makes the
 * bar background transparent, wires the back and next buttons, then calls loadData. loadData shows
 * a loading page, parses the reply into info and hands it to setView. The next button opens the
 * change-time screen, and a return with result code 5 reloads the countdown; the error page's
 * retry also reloads it.
 */
package com.velvivan.xiaogouzaijia.ui.apply;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.ApplyFamilyVideoCountDown;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

public class ApplyFamilyFeedbackAct extends AppActivity implements View.OnClickListener{
	ApplyFamilyVideoCountDown info;
	private TextView tvDownTime;//倒计时
	private TextView tvOld;//时间超时
	private ImageView ivBg;//背景
	@Override
	public int getContentView() {
		return R.layout.act_server_applyfamily_feedback;
	}

	@Override
	public void onErrorListener() {
		loadData();
	}
	@Override
	protected void backKeyCallBack() {
		super.backKeyCallBack();
		finish();
	}

	@Override
	public void initView() {
		initPage();
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});
		// Alpha 0 makes the top bar's background fully transparent, so the background image shows
		// through.
		findViewById(R.id.rl_bar).getBackground().setAlpha(0);

		tvOld = (TextView) findViewById(R.id.tv_old);
		findViewById(R.id.applyfamily_btn_next).setOnClickListener(this);
		tvDownTime = (TextView) findViewById(R.id.applyfamily_tv_downtime);
		ivBg = (ImageView) findViewById(R.id.iv_bg);
		loadData();
	}

	private void loadData(){
		showLoadingPage();
		HttpRequest.getInstance().getVideoCountdown(new ParseRequestCallBack(this) {

			@Override
			public void onParesSuccess(RequestBaseParse parse) {
				 info = JSONUtil.getInstance().JsonToJava(parse.getResult(),ApplyFamilyVideoCountDown.class);
				setView();
			}

			@Override
			public void onFailureNoData(String msg) {
				toast(msg);
				showErrorPage();
			}
			@Override
			public void onParesFailure(String errorMsg) {
				toast(errorMsg);
				showErrorPage();
			}

			@Override
			public void onNetWorkFailure(String errorMsg) {
				// A network failure also shows the error page. Its retry goes through
				// onErrorListener back to loadData.
				toastNetWorkError();
				showErrorPage();
			}
		});
	}
	
	/**
	 * Fills the page from info: the time text and, if there is a banner, its image. When
	 * isOverTime is 1, the timeout label is shown and the time is replaced by "0天0时0秒"; any other
	 * value hides the label. The data page is shown even when info is null.
	 */
	private void setView(){
		if(info!=null){
			tvDownTime.setText(info.getTime());
			if(info.getBanner()!=null){
				ImageUtil.getInstance().getImage(this,info.getBanner().getImage(),ivBg);
			}
			if(info.getIsOverTime()==1){
				tvOld.setVisibility(View.VISIBLE);
				tvDownTime.setText("0天0时0秒");
			}else {
				tvOld.setVisibility(View.INVISIBLE);
			}
		}
		showDataPage();
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.applyfamily_btn_next) {// 操作申请修改时间
			changTime();

		}
	}

	private void changTime(){
		ActNavigator.getInstance().goToApplyFamilyChangTimeAct(this,null);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 5 triggers a reload, whatever the request code; any other result leaves
		// the page as it is.
		if(resultCode==5){
			loadData();
		}
	}
}
