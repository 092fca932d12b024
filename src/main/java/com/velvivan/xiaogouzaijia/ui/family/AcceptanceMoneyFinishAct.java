/*
 * Completion screen that loads the banner content for the key "credit_paid_success" and shows the
 * first banner's description as HTML. The next button and the back key both go through
 * backKeyCallBack. That method sets result code 59 before finishing, so the caller receives the
 * same result either way.
 */
package com.velvivan.xiaogouzaijia.ui.family;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Banner;
import com.velvivan.xiaogouzaijia.ui.widget.textview.HtmlTextView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.util.List;

public class AcceptanceMoneyFinishAct extends AppActivity implements
        View.OnClickListener {

	private HtmlTextView tvPayedDesc;
	private Button btnNext;

	@Override
	protected void backKeyCallBack() {
		super.backKeyCallBack();
		// The result is set before finish so that a caller that started this screen for a result
		// receives 59.
		setResult(59);
		finish();
	}

	@Override
	public int getContentView() {
		return R.layout.act_acceptance_money_finish;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initView() {
		setStatusBar();
		btnNext = (Button) findViewById(R.id.btn_next);
		tvPayedDesc = (HtmlTextView) findViewById(R.id.tv_payed_desc);

		btnNext.setOnClickListener(this);

		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onErrorListener() {

	}

	private void loadData() {
		// The loading page stays until a callback replaces it. Success shows the data page, a
		// parse or network failure shows the error page, and no data shows the empty page.
		showLoadingPage();
		HttpRequest.getInstance().getBannerUrl("credit_paid_success",
				new ParseRequestCallBack(getActivity()) {

					@Override
					public void onParesSuccess(RequestBaseParse parse) {
						showDataPage();
						List<Banner> banner = JSONUtil.getInstance()
								.JsonToJavaS(parse.getResults(), Banner.class);
						// Only the first banner's description is used. A null or empty list hides
						// the description view instead.
						if (banner != null && banner.size() > 0) {
							String desc = banner.get(0).getDes();
							tvPayedDesc.setVisibility(View.VISIBLE);
							tvPayedDesc.setHtml(desc);
						} else {
							tvPayedDesc.setVisibility(View.GONE);
						}
					}

					@Override
					public void onParesFailure(String result) {
						showErrorPage();
					}

					@Override
					public void onFailureNoData(String result) {
						showEmptyPage();
					}

					@Override
					public void onNetWorkFailure(String result) {
						showErrorPage();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// btn_next is the only view given this listener, and it reuses the back-key path so that
		// the result code is set the same way.
		switch (v.getId()) {
		case R.id.btn_next:
			backKeyCallBack();
			break;
		}
	}
}
