/*
 * Full-width dialog with a wheel picker for choosing a reason, which it returns through the
 * abstract backReasonContent. When no list is passed in, initData fills one from one of two string
 * arrays, chosen by isCancelReason. setView then builds the wheel adapter from that list. The
 * constructor casts the context, so it must be an AppActivity.
 */
package com.velvivan.xiaogouzaijia.ui.order.dialog;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.ui.personal.regioncode.adapters.ArrayWheelAdapter;
import com.velvivan.xiaogouzaijia.ui.personal.regioncode.weelview.WheelView;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.AppDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 原因类
 */
public abstract class ReasonDialog extends AppDialog {

	AppActivity appContext;

	private WheelView wvReason;

	private List<String> list;

	private ArrayWheelAdapter<String> adapter;

	boolean isCancelReason;

	public ReasonDialog(Context context, boolean isCancelReason, List<String> list) {
		super(context);
		appContext = (AppActivity) context;
		this.list = list;
		this.isCancelReason =isCancelReason;
	}

	@Override
	public void initView() {
		// initData has to run before setView, because setView reads list to build the adapter and
		// size the wheel.
		initData();
		 WindowManager m = getWindow().getWindowManager();
		 Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
		 android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
		 // Stretches the dialog window to the full display width.
		 p.width = d.getWidth();

		getWindow().setAttributes(p);
		findViewById(R.id.tv_cancel).setOnClickListener(this);// 点击取消按钮
		findViewById(R.id.tv_finish).setOnClickListener(this);// 点击确定按钮

		wvReason = (WheelView) findViewById(R.id.wv_reason);
		setView();
	}

	private void setView() {

		adapter = new ArrayWheelAdapter<String>(appContext, list);
		adapter.setTextSize(16);
		adapter.setTextColor(appContext.getResources().getColor(R.color.black));
		wvReason.setViewAdapter(adapter);
		wvReason.setCyclic(false);
		// Shows every reason at once, so five reasons make the wheel five rows tall.
		wvReason.setVisibleItems(list.size());
		wvReason.setCurrentItem(0);
	}

	private void initData() {
		// A null list and an empty list both fall back to the built-in arrays; a non-empty list
		// passed in is used as it is.
		if (list == null || list.size() == 0) {
			String[] reasons = null;
			if (isCancelReason){//取消预约
				reasons = getContext().getResources().getStringArray(R.array.appointmentReason_array);
			} else {//取消服务
				reasons = getContext().getResources().getStringArray(R.array.stopReason_array);
			}

			list = new ArrayList<String>();
			for (int i = 0; i < reasons.length; i++) {
				list.add(reasons[i]);
			}
		}
	}

	public abstract void backReasonContent(String reason);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cancel://取消
				dismiss();
				break;
			case R.id.tv_finish://确认
				// Returns the text of the current wheel item before dismissing; cancel dismisses
				// without calling back.
				backReasonContent(adapter.getItemText(wvReason.getCurrentItem()).toString());
				dismiss();
				break;
		}
	}

	@Override
	public int getContentView() {
		return R.layout.dialog_reason;
	}
}
