/*
 * Shows one order complaint, loaded by the id passed in the intent, as a pull-to-refresh list. It
 * also switches the bottom action bars and a title-bar cancel button according to the complaint's
 * numeric status. initView reads the id, wires the views and calls loadData, which fetches the
 * complaint, gives it to the adapter and then sets the bottom views. Each user action sends a
 * request through the shared operateParseCall, whose success reloads the screen. Between onResume
 * and onStop, incoming chat messages of type "txt-15" with the same complaint id trigger a reload
 * that scrolls to the last entry.
 */
package com.velvivan.xiaogouzaijia.ui.complain;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.complain.adapter.OrderComplainAdapter;
import com.velvivan.xiaogouzaijia.ui.complain.object.OrderComplain;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

public class OrderComplainDetailAct extends AppActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, EMMessageListener, XRefreshPullView.OnRefreshListener  {
	private XRefreshPullView mXRefreshPullView;
	private ListView mlv;
	private LinearLayout llMenu;
	private LinearLayout llControl;
	private TextView tvService;
	private TextView tvReconcile;
	private TextView tvComplain;
	private TextView tvCancel;
	private TextView tvOk;
	private OrderComplainAdapter adapter;
	private OrderComplain oc;
	/**
	 * Complaint id from the intent extra, 0 when absent; used for every load and to match incoming
	 * chat messages.
	 */
	int complainId;
	/**
	 * True until the first successful load, so only the first load replaces the screen with the
	 * loading page; later reloads keep the current content visible.
	 */
	boolean isFirst = true;

	/**
	 * Title-bar cancel-complaint button, created by isMe the first time it is needed and reused on
	 * every later reload.
	 */
	TextView right = null;

	@Override
	protected void onResume() {
		super.onResume();
		((DemoHXSDKHelper)DemoHXSDKHelper.getInstance()).pushActivity(this);
		// Registered here and removed in onStop, so chat messages reach onMessageReceived only in
		// between.
		EMClient.getInstance().chatManager().addMessageListener(this);
	}

	@Override
	protected void onStop() {
		EMClient.getInstance().chatManager().removeMessageListener(this);
		((DemoHXSDKHelper)DemoHXSDKHelper.getInstance()).popActivity(this);
		super.onStop();
	}
	/**
	 * Posts loadData to the UI thread because it touches views; onMessageReceived uses this
	 * instead of calling loadData directly.
	 */
	private void refreshUI(final boolean updateToLast) {
		runOnUiThread(new Runnable() {
			public void run() {

				loadData(updateToLast);
			}
		});
	}

	@Override
	protected void getIntentData() {
		complainId = getIntent().getIntExtra("complainId", 0);
	}

	@Override
	public void initView() {
		// Must run before loadData at the end of this method, because the request uses complainId.
		getIntentData();
		initActionBar();
		initPage();

		mXRefreshPullView =  (XRefreshPullView) findViewById(R.id.xRefresh_View);
		if (mXRefreshPullView != null) {
			mXRefreshPullView.setOnRefreshListener(this);
			// Only pull-down refresh is used; onLoadMore is empty.
			mXRefreshPullView.setPullLoadEnable(false);
		}

		mlv = (ListView) findViewById(R.id.lv_list);
		llMenu = (LinearLayout) findViewById(R.id.ll_menu);
		llControl = (LinearLayout) findViewById(R.id.ll_control);
		tvService = (TextView) findViewById(R.id.tv_service);
		tvReconcile = (TextView) findViewById(R.id.tv_reconcile);
		tvComplain = (TextView) findViewById(R.id.tv_complain);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		tvOk = (TextView) findViewById(R.id.tv_ok);

		tvCancel.setOnClickListener(this);
		tvOk.setOnClickListener(this);
		tvService.setOnClickListener(this);
		tvReconcile.setOnClickListener(this);
		tvComplain.setOnClickListener(this);

		adapter = new OrderComplainAdapter(this);

		mlv.setAdapter(adapter);
		mlv.setOnItemClickListener(this);
		loadData(false);
	}

	private void loadData(final boolean updateToLast) {

		if (isFirst) {
			showLoadingPage();
		}

		HttpRequest.getInstance().getOrderComplainInfo(complainId, new ParseRequestCallBack(this) {

			@Override
			public void onParesSuccess(RequestBaseParse requestBase) {
				showDataPage();
				isFirst = false;
				// oc is replaced on each successful load; onClick and the request methods read its
				// complainId.
				oc = JSONUtil.getInstance().JsonToJava(requestBase.getRequestResult(), OrderComplain.class);
				adapter.upData(oc);

				// When updateToLast is set, the list jumps to its last entry 200 ms later, e.g. 5
				// entries gives setSelection(4).
				if (updateToLast) {
					mXRefreshPullView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mlv.setSelection(oc.getComplaingList().size() - 1);
						}
					}, 200);
				}

				// Every outcome of this request stops the refresh indicator, including
				// onFailureNoData.
				mXRefreshPullView.setComplete();

				setBottomView();
			}

			// Parses the status string as an int, so it must be numeric. llMenu holds
			// service/reconcile/complain and llControl holds cancel/ok. Statuses 10, 11 and 50
			// show the menu, with the service button hidden for 50 and for 10 once an intervention
			// is recorded. 20 shows only the control bar, 70, 80 and 90 hide both bars, and
			// unknown codes change nothing.
			private void setBottomView() {
				if (oc != null) {
					switch (Integer.parseInt(oc.getStatus())) {
					case 10:
						llMenu.setVisibility(View.VISIBLE);
						llControl.setVisibility(View.GONE);
						//业务部门正在介入：消失
						if (!StringUtil.isEmpty(oc.getServiceIntervention())) {
							tvService.setVisibility(View.GONE);
						} else {
							tvService.setVisibility(View.VISIBLE);
						}
						isMe();
						break;
					case 11://宠主回复，已申请业务介入
						llMenu.setVisibility(View.VISIBLE);
						tvService.setVisibility(View.VISIBLE);
						llControl.setVisibility(View.GONE);
						isMe();
						break;
					case 21://老客已回复，已申请业务
						// For 21, 20 and 70 the bars change only when the adapter has a last item;
						// otherwise they keep their previous state.
						if(adapter.getLastItem()!=null){
							llMenu.setVisibility(View.VISIBLE);
							tvService.setVisibility(View.VISIBLE);
							llControl.setVisibility(View.GONE);
						}
						isMe();
						break;
					case 20:
						if(adapter.getLastItem()!=null){
							llMenu.setVisibility(View.GONE);

							// If the current user wrote the last entry, the accept/reject bar
							// stays hidden; it appears only when the last entry came from the
							// other party.
							if (adapter.getLastItem().getGrievantId() == getUserInstance().getUId()) {
								llControl.setVisibility(View.GONE);
							} else {
								llControl.setVisibility(View.VISIBLE);
							}
						}

						isMe();
						break;
					case 70:
						if(adapter.getLastItem()!=null){
							llMenu.setVisibility(View.GONE);
							llControl.setVisibility(View.GONE);
						}
						// Status 70 also hides the cancel button without calling isMe, so it
						// cannot come back for this status.
						if (right != null) {
							right.setVisibility(View.GONE);
						}
						break;
					case 50:
						llMenu.setVisibility(View.VISIBLE);
						tvService.setVisibility(View.GONE);
						llControl.setVisibility(View.GONE);
						isMe();
						break;
					case 80: //申请赔付
						llMenu.setVisibility(View.GONE);
						llControl.setVisibility(View.GONE);
						isMe();
						break;
					case 90:
						llMenu.setVisibility(View.GONE);
						llControl.setVisibility(View.GONE);
						break;
					default:
						break;
					}
				}
			}

			// Shows the cancel button only when the current user is the complainant, and hides it,
			// if it exists, for anyone else.
			private void isMe() {
				if (oc.getComplainantId() == getUserInstance().getUId()) {
					if (right == null) {
						right = addRightOnClickListener(getString(R.string.order_complain_detail_title_right), new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Cancel is passed as the left label and OK as the right one, so
								// the right callback performs the cancellation.
								showMultiHintDialog(
										OrderComplainDetailAct.this,
										getString(R.string.dialog_cancel_complain_title),
										getString(R.string.dialog_cancel_complain_desc),
										getString(R.string.cancel),
										getString(R.string.ok),
										new HintDialog.onHihtClick() {
											@Override
											public void onRightClick() {
												cancelComplain();
											}

											@Override
											public void onLeftClick() {
											}
										});
							}
						});
					}
					right.setVisibility(View.VISIBLE);
				} else {
					if (right != null) {
						right.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onParesFailure(String code) {
				mXRefreshPullView.setComplete();
				showErrorPage(code);
			}

			@Override
			public void onNetWorkFailure(String code) {
				mXRefreshPullView.setComplete();
				toastNetWorkError();
				showErrorPage();
			}

			@Override
			public void onFailureNoData(String code) {
				// No data only stops the refresh indicator and leaves the shown page as it was.
				mXRefreshPullView.setComplete();
			}
		});
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		addLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setBarCenterText(getString(R.string.title_order_complain));
	}

	@Override
	public int getContentView() {
		return R.layout.act_order_complain;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onErrorListener() {
		loadData(false);
	}

	@Override
	protected void backKeyCallBack() {
		finish();
	}

	@Override
	public void onRefresh() {
		loadData(false);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onClick(View v) {
		// Every action needs the loaded complaint; before the first successful load a
		// data-exception toast is shown instead.
		if (oc != null) {
			switch (v.getId()) {
			case R.id.tv_service:
				// Here OK is the first label, so the action runs on the left callback, the
				// opposite of the cancel-complaint dialog.
				showMultiHintDialog(OrderComplainDetailAct.this,
						getString(R.string.dialog_apply_service_title),
						getString(R.string.dialog_apply_service_desc),
						getString(R.string.ok),
						getString(R.string.cancel),
						new HintDialog.onHihtClick() {
							@Override
							public void onRightClick() {
							}

							@Override
							public void onLeftClick() {
								applyInService();
							}
						});
				break;
			case R.id.tv_reconcile:
				ActNavigator.getInstance().gotoOrderReconcileAct(this,oc.getComplainId());
				break;
			case R.id.tv_complain:
				ActNavigator.getInstance().goToApplyOrderComplainAct(this, oc.getComplainId(), true);
				break;
			case R.id.tv_cancel:
				// The two-argument dialog variant; the action again runs on the left callback.
				showMultiHintDialog(OrderComplainDetailAct.this,
						getString(R.string.dialog_unageehopeplan_desc),
						new HintDialog.onHihtClick() {
							@Override
							public void onRightClick() {
							}

							@Override
							public void onLeftClick() {
								unAgreeHopePlan();
							}
						});
				break;
			case R.id.tv_ok:
				showMultiHintDialog(OrderComplainDetailAct.this,
						getString(R.string.dialog_ageehopeplan_desc),
						new HintDialog.onHihtClick() {
							@Override
							public void onRightClick() {
							}

							@Override
							public void onLeftClick() {
								agreeHopePlan();
							}
						});
				break;
			default:
				break;
			}
		} else {
			toast(R.string.data_exception);
		}
	}

	private void cancelComplain() {
		// Unlike the three methods below, this one shows no waiting progress before the request.
		HttpRequest.getInstance().cancelOrderComplain(oc.getComplainId(), operateParseCall);
	}

	private void applyInService() {
        showWaitingProgress();
	    HttpRequest.getInstance().applyInService(oc.getComplainId(), operateParseCall);
	}

	private void unAgreeHopePlan() {
		showWaitingProgress();
		HttpRequest.getInstance().repealReconcile(oc.getComplainId(), operateParseCall);
	}

	private void agreeHopePlan() {
		showWaitingProgress();
		HttpRequest.getInstance().confirmReconcile(oc.getComplainId(), operateParseCall);
	}

	/**
	 * Shared by all four complaint operations: success reloads without scrolling and shows a
	 * success toast, while any failure toasts the returned code.
	 */
	ParseRequestCallBack operateParseCall = new ParseRequestCallBack(this) {
		@Override
		public void onParesSuccess(RequestBaseParse requestBase) {
			loadData(false);
			toast(R.string.operate_success);
		}

		@Override
		public void onParesFailure(String code) {
			toast(code);
		}

		@Override
		public void onNetWorkFailure(String code) {
			toast(code);
		}

		@Override
		public void onFailureNoData(String code) {
			toast(code);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 returning RESULT_OK or 2 reloads, and it scrolls to the newest
		// entry.
		if ((requestCode==1) && ((resultCode == RESULT_OK) || (resultCode ==2))) {
			showWaitingProgress();
			loadData(true);
		}
	}

	@Override
	public void onMessageReceived(List<EMMessage> emMessages) {
		// Only "txt-15" messages are considered. A complainId that fails to parse leaves 0, which
		// matches only when this screen's own id is also 0.
		for (EMMessage emMessage : emMessages) {
			String messageType =  emMessage.getStringAttribute("messageType", "");
			if("txt-15".equals(messageType)){
				int parseInt = 0;
				try {
					parseInt = Integer.parseInt(emMessage.getStringAttribute("complainId", "0"));
				} catch (Exception e) {
					Log.e("OrderComplainDetailAct", "IM complainId 解析异常");
				}
				if(parseInt == complainId){
					refreshUI(true);
				}
			}
		}
	}

	/**
	 * The other message callbacks are required by the listener interface and do nothing here.
	 */
	@Override
	public void onCmdMessageReceived(List<EMMessage> list) {

	}

	@Override
	public void onMessageRead(List<EMMessage> list) {

	}

	@Override
	public void onMessageDelivered(List<EMMessage> list) {

	}

	@Override
	public void onMessageChanged(EMMessage emMessage, Object o) {

	}

	@Override
	public void onMessageRecalled(List<EMMessage> messages) {

	}
}
