/*
 * Shows one foster order's detail screen to either the pet owner or the foster family, and offers
 * the actions that fit the order's status. loadData fetches the order over HTTP and setView
 * renders it. setView then calls setOrdrTypeMode, which picks buttons, reason text and price rows
 * from the status and the viewer side. After that, region-based settings requests decide whether
 * the family may edit the price. Clicks are routed by view id and order status to other screens,
 * dialogs or HTTP calls, and several of these reload through loadData on success. Chat messages
 * received between onResume and onStop can refresh the order or record a complaint id.
 */
package com.velvivan.xiaogouzaijia.ui.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.widget.PasteEditText;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.umeng.analytics.MobclickAgent;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.bus.PersonEvent;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.PushImageJson;
import com.velvivan.xiaogouzaijia.object.foster.FosterFamilyDetailInfo;
import com.velvivan.xiaogouzaijia.object.order.FosterInfo;
import com.velvivan.xiaogouzaijia.object.order.OrderDetailInfo;
import com.velvivan.xiaogouzaijia.object.other.OrderSetting;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.growingIO.GrowingIOApi;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UMengMobclickAgent;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.TypeParseUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.ui.insurance.OrderHintDialog;
import com.velvivan.xiaogouzaijia.ui.insurance.ServerCostDialog;
import com.velvivan.xiaogouzaijia.ui.order.adapter.OrderCommentAdapter;
import com.velvivan.xiaogouzaijia.ui.order.adapter.OrderDetailFosterAdapter;
import com.velvivan.xiaogouzaijia.ui.order.adapter.OrderDetailOtherAdapter;
import com.velvivan.xiaogouzaijia.ui.order.adapter.OrderDetailPetAdapter;
import com.velvivan.xiaogouzaijia.ui.order.adapter.PetCommentAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.ChangPriceDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.InputFaceAndImageDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.LogCommentDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner.ResultListener;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.ui.widget.listview.FullListView;
import com.velvivan.xiaogouzaijia.utils.Arith;
import com.velvivan.xiaogouzaijia.utils.DateUtil;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as click handler for its own views, as item-click handler for the foster list adapter,
 * and as chat message listener while registered in onResume.
 */
public class OrderDetailAct extends AppActivity implements View.OnClickListener, AppBaseAdapter.AdapterItemClick, EMMessageListener {
	/**
	 * FORUSER and FORFAMILY are the only values compared against isforUserOrFamily; a branch that
	 * tests one of them treats any other value as the opposite side.
	 */
	public static final String FORUSER = "forUser";
	public static final String FORFAMILY = "forFamily";
	/**
	 * Viewer side. It starts from the intent extra, is forced to FORUSER when an order code is
	 * passed, and is overwritten in setView by comparing the order's userId with the signed-in
	 * uid.
	 */
	private String isforUserOrFamily;
	/*
	 * dataload
	 */
	public String callPhone = null;
	/**
	 * Null until the first successful load; onClick checks this and toasts instead of acting,
	 * while most other methods assume it is set.
	 */
	private OrderDetailInfo mOrderDetailInfo;
	private OrderDetailFosterAdapter orderDetailFosterAdapter;
	private OrderDetailPetAdapter petLsitAdapter;
	/*
	 * TextView
	 */
	private ImageView tvCallPhone;
	private TextView tvName;
	private TextView tvOrderType;
	private TextView tvOrderNum;
	private TextView tvDate;
	private TextView tvRemark;
	private View lyRemark;
	private TextView tvTotalDay;
	private TextView tvTotalPrice;
	private TextView tvChangPrice;
	private View Viewother;
	/*
	 * Button
	 */
	private View lyOrderDetailBottomLayout;
	private Button btnNext;
	private Button btnCancel;
	/*
	 * image
	 */
	private FaceImageView ivLogo;

	/*
	 * lv
	 */
	private FullListView lvFosterListView;
	private FullListView lvOtherListView;
	/*
	 * order Type
	 */
	public final int ORDER_NO_CONFIRM = 1;// 待确认
	public final int ORDER_NO_PAY = 2;// 待支付
	public final int ORDER_REFUSE = 3;// 已拒绝
	public final int ORDER_NO_FOSTER = 6;// 待寄养
	public final int ORDER_CANCEL = 9;// 预约取消
	public final int ORDER_EARLY_TERMINATION = 10;// 提前终止
	public final int ORDER_EARLY_TERMINATION_CONFIRM = 11;// 提前终止待确认
	public final int ORDER_FOSTER = 20;// 寄养中
	public final int ORDER_NO_FINISH = 23;// 待完成
	public final int ORDER_NO_CONTENT = 25;// 待评价
	public final int ORDER_FINISH = 28;// 已完成
	public final int ORDER_OVER = 30;// 已取消

	/**
	 * Builds the title bar. The right side gets a complaint button, which starts hidden, and a
	 * customer-service icon. The complaint button opens the overdue page when isOverdue is set.
	 * Otherwise it opens the existing complaint when complainId > 0, or the apply screen.
	 */
	@Override
	protected void initActionBar() {
		super.initActionBar();
		setBarCenterText(getString(R.string.mine_orderDetail));
		addLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});
		// The returned view is kept in mtvComplain so that setOrdrTypeMode, forUserViewMode,
		// forFamilyViewMode and sethideComplainView can show it once the order is known.
		mtvComplain = addRightOnClickListener(R.drawable.icon_order_complaint , new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOrderDetailInfo != null) {
					if (isOverdue) {
						ActNavigator.getInstance().goToComplainOverdueAct(OrderDetailAct.this);
					} else if (mOrderDetailInfo.getComplainId() > 0) {
						ActNavigator.getInstance().goToOrderComplainDetailAct(OrderDetailAct.this, mOrderDetailInfo.getComplainId());
					} else {
						ActNavigator.getInstance().goToApplyOrderComplainAct(OrderDetailAct.this, mOrderDetailInfo.getOrderId());
					}
				}
			}
		});
		// Stays hidden until an order is loaded; mOrderDetailInfo is null until then, so the click
		// handler does nothing before that.
		mtvComplain.setVisibility(View.GONE);
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.icon_order_title_service);
		// Padding of 12 dp top and bottom and 16 dp on the right is converted to pixels for the
		// current screen density.
		imageView.setPadding(0, DisplayUtil.dip2px(OrderDetailAct.this, 12), DisplayUtil.dip2px(OrderDetailAct.this, 16), DisplayUtil.dip2px(OrderDetailAct.this, 12));
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callServerDialog(OrderDetailAct.this);
			}
		});
		mRight.addView(imageView);
	}

	/**
	 * Left button records an analytics event and opens the dialer with the service number taken
	 * from a string resource. ACTION_DIAL only pre-fills the number and does not place the call.
	 * Any exception from startActivity, such as no dialer being installed, is caught and ignored.
	 */
	protected void callServerDialog(Context context) {
		this.showMultiHintDialog(context, getString(R.string.text_dialog_callService_title), getString(R.string.text_dialog_callService_content), getString(R.string.text_dialog_btn_sure), getString(R.string.text_dialog_btn_cancel), new HintDialog.onHihtClick() {

			@Override
			public void onRightClick() {

			}

			@Override
			public void onLeftClick() {
				UMengMobclickAgent.getInstance().event_main_clickBtnServiceEnable(OrderDetailAct.this);
				try {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.text_dialog_callPhone)));
					startActivity(intent);

				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * Retry hook for the error page: it simply repeats the full order load.
	 */
	@Override
	public void onErrorListener() {
		loadData();
	}

	/**
	 * Registration here is undone in onStop in reverse order, so chat messages only reach
	 * onMessageReceived between resume and stop.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		((DemoHXSDKHelper) DemoHXSDKHelper.getInstance()).pushActivity(this);
		EMClient.getInstance().chatManager().addMessageListener(this);
	}

	@Override
	protected void onStop() {
		EMClient.getInstance().chatManager().removeMessageListener(this);
		((DemoHXSDKHelper) DemoHXSDKHelper.getInstance()).popActivity(this);
		super.onStop();
	}

	/**
	 * pos indexes the foster adapter built in setView. A null item is skipped; otherwise the pet
	 * snapshot for this order and that pet opens.
	 */
	@Override
	public void onAdapterItemClick(View v, int pos) {
		FosterInfo fosterInfo = orderDetailFosterAdapter.getItem(pos);
		if (fosterInfo != null) ActNavigator.getInstance().goToPetSnapshotAct(this, mOrderDetailInfo.getOrderId(), fosterInfo.getPetId());
	}

	/**
	 * Set from the intent in getIntentData and sent with every order-detail request. orderId
	 * defaults to 0 when the extra is missing.
	 */
	int orderId;
	String orderCode;

	/**
	 * Shows the loading page, then fetches the order. On success it parses and renders the order,
	 * then starts the region-based settings requests. showDataPage runs at once, so those requests
	 * update the screen later, when they complete.
	 */
	private void loadData() {
		showLoadingPage();
		HttpRequest.getInstance().getOrderDetail(orderId, orderCode, isforUserOrFamily, new ParseRequestCallBack(this) {
			@Override
			public void onParesSuccess(RequestBaseParse parse) {
				mOrderDetailInfo = JsonParse.getInstance().parseOrderDetailInfo(parse.getRequestResult());
				setView();
				/**
				 * 取家庭的地区ID，加载改价与服务费设置
				 */
				FosterFamilyDetailInfo detailInfo = UserManage.getInstance().getFamilyDetail();
				// A stored family detail with a positive region id is used directly. Otherwise the
				// order's family is fetched first and the same two requests run from its callback.
				if (detailInfo != null && detailInfo.getRegionId() > 0) {
					loadIsCanChangPrice(String.valueOf(detailInfo.getRegionId()));
					loadOrderCharge(String.valueOf(detailInfo.getRegionId()));
				} else {
					loadFamilyDetail(mOrderDetailInfo.getFfId());
				}
				showDataPage();
			}

			@Override
			public void onParesFailure(String respDesc) {
				showErrorPage(respDesc);
			}

			@Override
			public void onFailureNoData(String respDesc) {
				// A no-data reply only toasts and changes no page state.
				toast(respDesc);
			}

			// Network failure both toasts and shows the error page, whose retry comes back through
			// onErrorListener.
			@Override
			public void onNetWorkFailure(String respDesc) {
				toastNetWorkError();
				showErrorPage();
			}
		});
	}

	/**
	 * Fallback used when UserManage holds no usable region id. Every failure callback is empty, so
	 * on failure neither settings request runs and the price edit control stays as setView left
	 * it.
	 */
	private void loadFamilyDetail(String ffId) {
		HttpRequest.getInstance().getFamilyInfo(ffId, new ParseRequestCallBack(this) {
			@Override
			public void onParesSuccess(RequestBaseParse parse) {
				FosterFamilyDetailInfo detailInfo = JsonParse.getInstance().parseFosterFamilyDetailInfo(parse.getRequestResult());
				if (detailInfo != null && detailInfo.getRegionId() > 0) {
					loadIsCanChangPrice(String.valueOf(detailInfo.getRegionId()));
					loadOrderCharge(String.valueOf(detailInfo.getRegionId()));
				}
			}

			@Override
			public void onParesFailure(String respDesc) {
			}

			@Override
			public void onFailureNoData(String respDesc) {
			}

			@Override
			public void onNetWorkFailure(String respDesc) {

			}
		});
	}

	/**
	 * Family side only. It stores the region's order setting in mOrderSetting and re-runs
	 * setOrdrTypeMode when onOff parses to a value above zero. Other results leave the screen
	 * unchanged.
	 */
	private void loadOrderCharge(String regionId) {
		if (isforUserOrFamily.equals(FORFAMILY)) {
			HttpRequest.getInstance().getOrderCharge(regionId, new ParseRequestCallBack(this) {
				@Override
				public void onParesSuccess(RequestBaseParse parse) {
					mOrderSetting = JSONUtil.getInstance().fromJsonToChild(parse.getRequestResult(), "orderSetting", OrderSetting.class);
					if (mOrderSetting != null && !StringUtil.isEmpty(mOrderSetting.getOnOff())) {
						if (Integer.valueOf(mOrderSetting.getOnOff()) > 0) {
							setOrdrTypeMode();
						}
					}
				}

				@Override
				public void onParesFailure(String respDesc) {
				}

				@Override
				public void onFailureNoData(String respDesc) {
				}

				@Override
				public void onNetWorkFailure(String respDesc) {
				}
			});
		}
	}

	/**
	 * On the family side, a region onOff above zero hides the price edit control and clears
	 * isChangPrice. A zero or empty setting, and every failure path, falls back to canChangPrice.
	 * On the user side the control is simply hidden.
	 */
	private void loadIsCanChangPrice(String regionId) {
		if (isforUserOrFamily.equals(FORFAMILY)) {
			HttpRequest.getInstance().getSaleOff(regionId, new ParseRequestCallBack(this) {
				@Override
				public void onParesSuccess(RequestBaseParse parse) {
					// This local variable shadows the field, so this response never overwrites the
					// mOrderSetting stored by loadOrderCharge.
					OrderSetting mOrderSetting = JSONUtil.getInstance().fromJsonToChild(parse.getRequestResult(), "orderSetting", OrderSetting.class);
					if (mOrderSetting != null && !StringUtil.isEmpty(mOrderSetting.getOnOff())) {
						if (Integer.valueOf(mOrderSetting.getOnOff()) > 0) {
							// 不可修改价格
							tvEditPrice.setVisibility(View.GONE);
							isChangPrice = false;
						} else {
							// 可修改价格
							canChangPrice();
						}
					} else {
						// 可修改价格
						canChangPrice();
					}
				}

				@Override
				public void onParesFailure(String respDesc) {
					canChangPrice();
				}

				@Override
				public void onFailureNoData(String respDesc) {
					canChangPrice();
				}

				@Override
				public void onNetWorkFailure(String respDesc) {
					canChangPrice();
				}
			});
		} else {
			tvEditPrice.setVisibility(View.GONE);
		}
	}

	/**
	 * Editing is allowed only when the status is at most ORDER_NO_CONFIRM and the order's family
	 * user id equals the signed-in uid. For example, status 1 with a matching uid shows the
	 * control, and status 2 hides it. With no order, it is hidden.
	 */
	private void canChangPrice() {
		if (mOrderDetailInfo != null) {
			if (mOrderDetailInfo.getType() <= ORDER_NO_CONFIRM  && mOrderDetailInfo.getFuserId() == UserManage.getInstance().getUId()) {
				// 可修改价格
				tvEditPrice.setVisibility(View.VISIBLE);
				isChangPrice = true;
			} else {
				// 不可修改价格
				tvEditPrice.setVisibility(View.GONE);
				isChangPrice = false;
			}
		} else {
			tvEditPrice.setVisibility(View.GONE);
			isChangPrice = false;
		}
	}

	@Override
	public int getContentView() {
		return R.layout.act_order_orderdetail;
	}

	/**
	 * Set by loadIsCanChangPrice and canChangPrice; onClick reads it to choose the wording of the
	 * accept-order confirmation dialog.
	 */
	boolean isChangPrice;

	/**
	 * getIntentData must run before loadData, which reads orderId, orderCode and
	 * isforUserOrFamily. Every view must be bound before loadData as well, because its callbacks
	 * write to them.
	 */
	@Override
	public void initView() {
		initPage();
		initActionBar();
		getIntentData();
		Viewother = findViewById(R.id.Viewother);
		lyOrderDetailBottomLayout = findViewById(R.id.ly_orderDetailBottomLayout);
		lvFosterListView = (FullListView) findViewById(R.id.orderDetail_lv_fosterList);
		lvOtherListView = (FullListView) findViewById(R.id.orderDetail_lv_otherList);
		lvCommentListView = (FullListView) findViewById(R.id.orderDetail_lv_comment);
		mCommentLayout = findViewById(R.id.orderDetail_ly_comment);
		lvPetCommentListView = (FullListView) findViewById(R.id.orderDetail_lv_petComment);
		mPetCommentLayout = findViewById(R.id.orderDetail_ly_petComment);
		lyLinkLog = (LinearLayout) findViewById(R.id.link_ly_log);
		lyLinkImages = findViewById(R.id.link_ll_log);
		mivLog1 = (ImageView) findViewById(R.id.link_iv_log1);
		mivLog2 = (ImageView) findViewById(R.id.link_iv_log2);
		mivLog3 = (ImageView) findViewById(R.id.link_iv_log3);
		lyLinkLog.setOnClickListener(this);
		btnNext = (Button) findViewById(R.id.btn_next);
		btnNext.setOnClickListener(this);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(this);
		tvOrderNum = (TextView) findViewById(R.id.orderDetail_tv_orderNum);
		tvOrderType = (TextView) findViewById(R.id.orderDetail_tv_orderType);
		ivLogo = (FaceImageView) findViewById(R.id.orderDetail_iv_famliyLogo);
		tvName = (TextView) findViewById(R.id.orderDetail_tv_familyName);
		tvCallPhone = (ImageView) findViewById(R.id.orderDetail_tv_callPhone);
		tvCallPhone.setOnClickListener(this);
		tvDate = (TextView) findViewById(R.id.orderDetail_tv_date);
		tvRemark = (TextView) findViewById(R.id.orderDetail_tv_remark);
		lyRemark = findViewById(R.id.orderDetail_ly_remark);
		tvCreateTime = (TextView) findViewById(R.id.tv_createTime);
		tvTotalPrice = (TextView) findViewById(R.id.tv_totalPrice);
		tvChangPrice = (TextView) findViewById(R.id.tv_changPrice);
		tvChangPrice.setOnClickListener(this);
		llTerminationTime = findViewById(R.id.ll_terminationTime);
		tvTerminationTime = (TextView) findViewById(R.id.tv_terminationTime);
		llcouponPrice = findViewById(R.id.ll_couponPrice);
		tvCouponPrice = (TextView) findViewById(R.id.tv_couponPrice);
		llInsurancePrice = findViewById(R.id.ll_insurancePrice);
		tvInsurancePrice = (TextView) findViewById(R.id.tv_insurancePrice);
		llServicePrice = findViewById(R.id.ll_servicePrice);
		tvServicePrice = (TextView) findViewById(R.id.tv_servicePrice);
		findViewById(R.id.tv_servicePriceCheck).setOnClickListener(this);
		llCancelPrice = findViewById(R.id.ll_cancelPrice);
		tvCancelPrice = (TextView) findViewById(R.id.tv_cancelPrice);
		llRefundPrice = findViewById(R.id.ll_refundPrice);
		tvRefundPrice = (TextView) findViewById(R.id.tv_refundPrice);
		tvRefundPriceHint = (TextView) findViewById(R.id.tv_refundPriceHint);
		tvPayablePrice = (TextView) findViewById(R.id.tv_payablePrice);
		tvPayablePriceHint = (TextView) findViewById(R.id.tv_payablePriceHint);
		llFamliyPenaltyPrice = findViewById(R.id.ll_famliyPenaltyPrice);
		tvFamliyPenaltyPrice = (TextView) findViewById(R.id.tv_famliyPenaltyPrice);
		tvPenaltyPrice = (TextView) findViewById(R.id.tv_penaltyPrice);
		tvRewardHint = (TextView) findViewById(R.id.tv_rewardHint);
		tvCancelOrderReason = (TextView) findViewById(R.id.tv_cancelOrderReason);
		tvEditPrice = (TextView) findViewById(R.id.tv_edit_price);
		tvEditPrice.setOnClickListener(this);
		TextView tv_guaranteedAgreements = (TextView) findViewById(R.id.tv_guaranteedAgreements);
		// 下划线
		tv_guaranteedAgreements.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_guaranteedAgreements.setOnClickListener(this);
		tvRefundAgreement = (TextView)findViewById(R.id.tv_refundAgreement);
		tvRefundAgreement.setOnClickListener(this);
		findViewById(R.id.orderDetail_tv_agreement).setOnClickListener(this);
		tvChecktrade = (TextView) findViewById(R.id.tv_checktrade);
		tvChecktrade.setOnClickListener(this);
		// The page attribute is sent with orderId as read from the intent, which is 0 when the
		// extra was missing.
		loadData();
		GrowingIOApi.getInstance().setPageAttr(this, "order", orderId + "");
	}

	/**
	 * Kept as a field so the result listener can dismiss the same dialog instance it was attached
	 * to.
	 */
	private ChangPriceDialog changPriceDialog;

	/**
	 * 区域订单费用常识
	 * 
	 * @param mOrderSetting
	 */
	private void setFirstFosterHintDialog(OrderSetting mOrderSetting) {
		if (getUserInstance().isFirstOrder()) {
			OrderHintDialog orderHintDialog = new OrderHintDialog(this, mOrderSetting);
			orderHintDialog.show();
			getUserInstance().setFirstOrder(false);
		}
	}

	@Override
	protected void getIntentData() {
		isforUserOrFamily = getIntent().getStringExtra("isforUserOrFamily");
		orderId = getIntent().getIntExtra("orderId", 0);
		orderCode = getIntent().getStringExtra("orderCode");
		if (!StringUtil.isEmpty(orderCode)) {
			isforUserOrFamily = FORUSER;
		}
	}

	/**
	 * Marks the order as cancelled locally and re-renders it, without contacting the server.
	 */
	private void updateData() {
		mOrderDetailInfo.setType(ORDER_OVER);
		setView();
	}

	/**
	 * Reply dialog currently open; onActivityResult uses it for result codes 28 and 44 to refresh
	 * its photo views.
	 */
	private InputFaceAndImageDialog lcd;

	/**
	 * Here context is the reply text and orderId is the id of the comment being answered, as
	 * passed from the adapter. Blank text after trimming only toasts. The family id string goes
	 * through Integer.parseInt, and success reloads the whole order so the new reply appears.
	 */
	private void ChickComment(String context, int orderId, String jsonString) {
		if (StringUtil.isEmpty(context.trim())) {
			toast(getString(R.string.reply_null));
			return;
		}
		if (mOrderDetailInfo != null) {
			HttpRequest.getInstance().replayCommet(mOrderDetailInfo.getOrderId(), context.trim(), orderId, Integer.parseInt(mOrderDetailInfo.getFfId()), -1, jsonString, new ParseRequestCallBack(this) {
				@Override
				public void onParesSuccess(RequestBaseParse parse) {
					toast(getString(R.string.operate_success));
					loadData();
				}

				@Override
				public void onParesFailure(String respDesc) {
					toast(respDesc);
				}

				@Override
				public void onFailureNoData(String respDesc) {
				}

				@Override
				public void onNetWorkFailure(String respDesc) {
					toast(R.string.network_error);
				}
			});
		}
	}

	@Override
	protected void backKeyCallBack() {
		super.backKeyCallBack();
		finish();
	}

	/**
	 * Re-derives the viewer side, then fills the comment lists, foster and other-service lists,
	 * header and diary thumbnails. It ends with the status-dependent layout and complaint
	 * visibility.
	 */
	private void setView() {
		if (mOrderDetailInfo != null) {
			if (mOrderDetailInfo.getUserId() == UserManage.getInstance().getUId()) {
				isforUserOrFamily = FORUSER;
			} else {
				isforUserOrFamily = FORFAMILY;
			}
		}
		// The pet comment section appears only for a non-empty list, and a fresh adapter is built
		// on each render.
		if (mOrderDetailInfo.getPetCommResults() != null && mOrderDetailInfo.getPetCommResults().size() > 0) {
			mPetCommentLayout.setVisibility(View.VISIBLE);
			lvPetCommentListView.setAdapter(new PetCommentAdapter(this, mOrderDetailInfo.getPetCommResults()));
		} else {
			mPetCommentLayout.setVisibility(View.GONE);
		}
		if (mOrderDetailInfo.getOrderCommResults() != null && mOrderDetailInfo.getOrderCommResults().size() > 0) {
			mCommentLayout.setVisibility(View.VISIBLE);
			final OrderCommentAdapter adapter = new OrderCommentAdapter(this, mOrderDetailInfo.getOrderCommResults());
			adapter.setChildOnChickView(new ChildOnChickView() {
				@Override
				public void onChick(View v, final int position) {
					// Each click creates a new dialog, replacing lcd, so onActivityResult always
					// talks to the latest one.
					lcd = new InputFaceAndImageDialog(OrderDetailAct.this, getString(R.string.reply_key));
					lcd.setOnCommentEditText(new InputFaceAndImageDialog.OnCommentImageAndText() {
						@Override
						public boolean OnCommentE(PasteEditText Content, ArrayList<PhotoItem> arrayList) {
							// jsonString stays null when no photo list is given. A single photo
							// whose progress is not 4 aborts the submit: it toasts, returns false
							// and keeps the dialog open. For example, with three photos where the
							// second is at progress 2, nothing is sent.
							String jsonString = null;
							if (arrayList != null) {
								boolean isok = true;
								List<PushImageJson> list = new ArrayList<PushImageJson>(arrayList.size());
								for (PhotoItem photoItem : arrayList) {
									// 4 = 图片已上传完成
									if (photoItem.getImageProgress() == 4) {
										list.add(new PushImageJson(photoItem.getUpLoadUrl(), photoItem.scale));
										isok = true;
									} else {
										toast(getString(R.string.push_image_loading));
										isok = false;
										break;
									}
								}
								if (isok) {
									jsonString = JSONArray.toJSONString(list);
								} else {
									return false;
								}
							}
							// Dismisses before sending, so a failed request leaves no dialog to
							// retry from; the draft saved on dismiss is what remains.
							lcd.dismiss();
							ChickComment(Content.getText().toString(), adapter.getItem(position).getOrderCommId(), jsonString);
							return true;
						}
					});
					lcd.setDismissSaveEditLinsener(new LogCommentDialog.DismissSaveEditLinsener() {
						@Override
						public boolean OnDismissSava(EditText Content) {
							// Saves the trimmed draft under the comment id as a string, and the
							// delayed runnable below restores it the next time the same comment is
							// answered.
							getUserInstance().setHomeLogComment(adapter.getItem(position).getOrderCommId() + "", Content.getText().toString().trim());
							return false;
						}
					});
					lcd.show();
					// The stored draft is put into the dialog 300 ms after show() rather than
					// immediately.
					lvCommentListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							lcd.putEditText(getUserInstance().getHomeLogComment(adapter.getItem(position).getOrderCommId() + ""));
						}
					}, 300);
				}
			});
			lvCommentListView.setAdapter(adapter);
		} else {
			mCommentLayout.setVisibility(View.GONE);
		}
		// Every foster row receives the first entry of ordergList as its insurance. When the
		// foster list is empty, no new adapter is set and the list keeps its previous content.
		if (mOrderDetailInfo.getFosterResults() != null && mOrderDetailInfo.getFosterResults().size() > 0) {
			if (mOrderDetailInfo.getOrdergList() != null && mOrderDetailInfo.getOrdergList().size() > 0) {
				for (int i = 0; i < mOrderDetailInfo.getFosterResults().size(); i++) {
					mOrderDetailInfo.getFosterResults().get(i).setInsurance(mOrderDetailInfo.getOrdergList().get(0));
				}
			}
			orderDetailFosterAdapter = new OrderDetailFosterAdapter(this, mOrderDetailInfo.getFosterResults(), mOrderDetailInfo.getStartTime(), mOrderDetailInfo.getEndTime());
			orderDetailFosterAdapter.setOnItemClickListener(this);
			lvFosterListView.setAdapter(orderDetailFosterAdapter);
		}

		if (mOrderDetailInfo.getOtherResults() != null && mOrderDetailInfo.getOtherResults().size() > 0) {
			OrderDetailOtherAdapter otherAdapter = new OrderDetailOtherAdapter(this, mOrderDetailInfo.getOtherResults());
			lvOtherListView.setAdapter(otherAdapter);
			// The divider view for other services is toggled together with the list, so it never
			// shows over an empty section.
			Viewother.setVisibility(View.VISIBLE);
		} else {
			Viewother.setVisibility(View.GONE);
		}
		callPhone = mOrderDetailInfo.getUphone();
		tvDate.setText(mOrderDetailInfo.getStartTime() + getString(R.string.null_to_null) + mOrderDetailInfo.getEndTime());
		if (!TextUtils.isEmpty(mOrderDetailInfo.getRemark())) {
			lyRemark.setVisibility(View.VISIBLE);
			tvRemark.setText(getString(R.string.leave_message_key) + mOrderDetailInfo.getRemark());
		} else {
			lyRemark.setVisibility(View.GONE);
		}
		tvOrderNum.setText(mOrderDetailInfo.getCode() + "");
		tvOrderType.setText(TypeParseUtil.getOrderTypeStr(mOrderDetailInfo.getType()));
		tvCreateTime.setText(mOrderDetailInfo.getCreateTime() + "");
		// The header shows the other party: a family viewer sees the owner's name and face, and an
		// owner sees the family's. Concatenating with "" turns a null name into the text "null".
		tvName.setText("" + (FORFAMILY.equals(isforUserOrFamily) ? mOrderDetailInfo.getUname() : mOrderDetailInfo.getFname()));
		ImageUtil.getInstance().getFaceCircleImage(this, "" + (FORFAMILY.equals(isforUserOrFamily) ? mOrderDetailInfo.getUface() : mOrderDetailInfo.getFuface()), ivLogo);
		ivLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (FORFAMILY.equals(isforUserOrFamily)) {
					ActNavigator.getInstance().goToLinkUserInfoAct(OrderDetailAct.this, mOrderDetailInfo.getUserId(), getClass().getName());
				} else {
					ActNavigator.getInstance().goToLinkUserInfoAct(OrderDetailAct.this, mOrderDetailInfo.getFuserId(), getClass().getName());
				}
			}
		});
		// Up to three diary thumbnails are shown. With two albums, the first two load and the
		// third becomes INVISIBLE, so it keeps its space. An empty or null list hides the whole
		// strip.
		if (mOrderDetailInfo.getDiaryAlbumsList() != null) {
			lyLinkImages.setVisibility(View.VISIBLE);
			// 判断长度
			if (mOrderDetailInfo.getDiaryAlbumsList().size() > 2) {
				ImageUtil.getInstance().getImage(this, mOrderDetailInfo.getDiaryAlbumsList().get(0).getOriginal(), mivLog1);
				ImageUtil.getInstance().getImage(this, mOrderDetailInfo.getDiaryAlbumsList().get(1).getOriginal(), mivLog2);
				ImageUtil.getInstance().getImage(this, mOrderDetailInfo.getDiaryAlbumsList().get(2).getOriginal(), mivLog3);
				mivLog1.setVisibility(View.VISIBLE);
				mivLog2.setVisibility(View.VISIBLE);
				mivLog3.setVisibility(View.VISIBLE);
			} else if (mOrderDetailInfo.getDiaryAlbumsList().size() > 1) {
				ImageUtil.getInstance().getImage(this, mOrderDetailInfo.getDiaryAlbumsList().get(0).getOriginal(), mivLog1);
				ImageUtil.getInstance().getImage(this, mOrderDetailInfo.getDiaryAlbumsList().get(1).getOriginal(), mivLog2);
				mivLog1.setVisibility(View.VISIBLE);
				mivLog2.setVisibility(View.VISIBLE);
				mivLog3.setVisibility(View.INVISIBLE);
			} else if (mOrderDetailInfo.getDiaryAlbumsList().size() > 0) {
				ImageUtil.getInstance().getImage(this, mOrderDetailInfo.getDiaryAlbumsList().get(0).getOriginal(), mivLog1);
				mivLog1.setVisibility(View.VISIBLE);
				mivLog2.setVisibility(View.INVISIBLE);
				mivLog3.setVisibility(View.INVISIBLE);
			} else {
				lyLinkImages.setVisibility(View.GONE);
			}
		} else {
			lyLinkImages.setVisibility(View.GONE);
		}
		// sethideComplainView runs last, so its choice about the complaint button overrides the
		// ones made in setOrdrTypeMode.
		setOrdrTypeMode();
		sethideComplainView();
	}

	/**
	 * Resets the cancel button to enabled and default-styled on every call. The reward branches
	 * disable and grey it, and without this reset a later status would inherit that look. It also
	 * runs again from loadOrderCharge.
	 */
	private void setOrdrTypeMode() {
		btnCancel.setEnabled(true);
		btnCancel.setTextColor(getResources().getColor(R.color.white));
		btnCancel.setBackgroundResource(R.drawable.btn_blue_border_radius);
		// 将打赏提示隐藏
		tvRewardHint.setVisibility(View.GONE);
		setStopTime();
		sePayTime();
		// The reason line uses the first non-empty of cancel reason, refuse reason and stop
		// reason. The stop wording depends on whether the status is 30, 10 or something else.
		String tipStr = null;
		if (!StringUtil.isEmpty(mOrderDetailInfo.getCancelReason())) {
			tipStr = getString(R.string.order_cancelReason, mOrderDetailInfo.getCancelReason());
		} else if (!StringUtil.isEmpty(mOrderDetailInfo.getRefuseReason())) {
			tipStr = getString(R.string.order_refuseReason, mOrderDetailInfo.getRefuseReason());
		} else if (!StringUtil.isEmpty(mOrderDetailInfo.getStopReason())) {
			if (mOrderDetailInfo.getType() == ORDER_OVER) {
				tipStr = getString(R.string.order_stopReason_30, mOrderDetailInfo.getStopReason());
			} else if (mOrderDetailInfo.getType() == ORDER_EARLY_TERMINATION) {
				tipStr = getString(R.string.order_stopReason_10, mOrderDetailInfo.getStopReason());
			} else {
				tipStr = getString(R.string.order_stopReason, mOrderDetailInfo.getStopReason());
			}
		}
		if (!StringUtil.isEmpty(tipStr)) {
			tvCancelOrderReason.setVisibility(View.VISIBLE);
			tvCancelOrderReason.setText(tipStr);
		} else {
			tvCancelOrderReason.setVisibility(View.GONE);
		}
		if (FORFAMILY.equals(isforUserOrFamily)) {
			forFamilyViewMode();
			setFamilyPriceMode();
		} else {
			forUserViewMode();
			setUserPriceMode();
		}
		// An existing complaint always shows the button, whatever the per-status modes chose.
		if (mOrderDetailInfo.getComplainId() > 0) {
			mtvComplain.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The trade-record link appears only when a pay time exists and the status is ORDER_REFUSE;
	 * any other status hides it.
	 */
	private void sePayTime() {
		// 判断是否支付了
		if (TextUtils.isEmpty(mOrderDetailInfo.getPayTime()) || mOrderDetailInfo.getType() != ORDER_REFUSE) {
			tvChecktrade.setVisibility(View.GONE);
		} else {
			tvChecktrade.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The termination time row appears only when the order has a stop time.
	 */
	private void setStopTime() {
		if (StringUtil.isEmpty(mOrderDetailInfo.getStopTime())) {
			llTerminationTime.setVisibility(View.GONE);
		} else {
			llTerminationTime.setVisibility(View.VISIBLE);
			tvTerminationTime.setText(mOrderDetailInfo.getStopTime() + "");
		}
	}

	/**
	 * Owner-side buttons by status. btnCancel is the left action and btnNext the right one; their
	 * labels change per status while onClick decides the action from the same status. Statuses not
	 * listed hide the bottom bar.
	 */
	private void forUserViewMode() {
		int orderType = mOrderDetailInfo.getType();
		switch (orderType) {
		case ORDER_NO_CONFIRM:
			lyOrderDetailBottomLayout.setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.VISIBLE);
			btnNext.setVisibility(View.GONE);
			btnCancel.setText(getString(R.string.cancel_order));
			break;
		case ORDER_NO_PAY:
			lyOrderDetailBottomLayout.setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.VISIBLE);
			btnNext.setVisibility(View.VISIBLE);
			btnCancel.setText(getString(R.string.cancel_order));
			btnNext.setText(R.string.to_payment);
			break;
		case ORDER_REFUSE:
			lyOrderDetailBottomLayout.setVisibility(View.GONE);
			break;
		case ORDER_NO_FOSTER:
			if (mtvComplain != null) {
				mtvComplain.setVisibility(View.VISIBLE);
			}
			lyOrderDetailBottomLayout.setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.GONE);
			btnNext.setText(R.string.cancellation);
			break;
		case ORDER_CANCEL:
			if (mtvComplain != null) {
				mtvComplain.setVisibility(View.VISIBLE);
			}
			lyOrderDetailBottomLayout.setVisibility(View.GONE);
			btnCancel.setVisibility(View.GONE);
			break;
		case ORDER_NO_CONTENT:
		case ORDER_EARLY_TERMINATION_CONFIRM:
			lyOrderDetailBottomLayout.setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.VISIBLE);
			btnNext.setVisibility(View.VISIBLE);
			// An isReward value of 1 means a tip was already paid. The button becomes a disabled
			// grey label with the amount rounded by Arith.roundTwo; otherwise it invites a tip.
			if (mOrderDetailInfo.getIsReward() == 1) {
				btnCancel.setEnabled(false);
				btnCancel.setBackgroundResource(0);
				btnCancel.setTextColor(getResources().getColor(R.color.middle_gray));
				btnCancel.setText(getString(R.string.tiped) + Arith.roundTwo(mOrderDetailInfo.getRewardMoney()));
			} else {
				btnCancel.setText(R.string.tip);
			}
			btnNext.setText(R.string.evaluation);
			break;
		case ORDER_EARLY_TERMINATION:
			if (mtvComplain != null) {
				mtvComplain.setVisibility(View.VISIBLE);
			}
			lyOrderDetailBottomLayout.setVisibility(View.GONE);
			break;
		case ORDER_FINISH:
			btnCancel.setVisibility(View.VISIBLE);
			btnNext.setVisibility(View.GONE);
			if (mOrderDetailInfo.getIsReward() == 1) {
				btnCancel.setEnabled(false);
				btnCancel.setBackgroundResource(0);
				btnCancel.setTextColor(getResources().getColor(R.color.middle_gray));
				btnCancel.setText(getString(R.string.tiped) + Arith.roundTwo(mOrderDetailInfo.getRewardMoney()));
			} else {
				btnCancel.setText(R.string.tip);
			}
			break;
		case ORDER_FOSTER:
			if (mtvComplain != null) {
				mtvComplain.setVisibility(View.VISIBLE);
			}
			lyOrderDetailBottomLayout.setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.GONE);
			btnNext.setVisibility(View.VISIBLE);
			btnNext.setText(R.string.early_end);
			break;
		case ORDER_NO_FINISH:
			lyOrderDetailBottomLayout.setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.GONE);
			btnNext.setVisibility(View.VISIBLE);
			btnNext.setText(R.string.confirm_finish);
			break;
		default:
			lyOrderDetailBottomLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Family-side buttons by status. This path uses mtvComplain without a null check, unlike the
	 * owner path.
	 */
	private void forFamilyViewMode() {
		int orderType = mOrderDetailInfo.getType();
		switch (orderType) {
		case ORDER_NO_CONFIRM:
			lyOrderDetailBottomLayout.setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.VISIBLE);
			btnNext.setVisibility(View.VISIBLE);
			btnCancel.setText(getString(R.string.not_receiver_foster));
			btnNext.setText(R.string.receiver_foster);
			break;
		case ORDER_NO_PAY:
		case ORDER_REFUSE:
			lyOrderDetailBottomLayout.setVisibility(View.GONE);
			break;
		case ORDER_CANCEL:
			mtvComplain.setVisibility(View.VISIBLE);
			lyOrderDetailBottomLayout.setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.GONE);
			btnNext.setVisibility(View.VISIBLE);
			btnNext.setText(R.string.confirm_cancellation);
			break;
		case ORDER_NO_FOSTER:
			mtvComplain.setVisibility(View.VISIBLE);
			lyOrderDetailBottomLayout.setVisibility(View.GONE);
			break;
		case ORDER_EARLY_TERMINATION:
			mtvComplain.setVisibility(View.VISIBLE);
			lyOrderDetailBottomLayout.setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.GONE);
			btnNext.setVisibility(View.VISIBLE);
			btnNext.setText(R.string.confirm_early_end);
			break;
		case ORDER_FOSTER:
			mtvComplain.setVisibility(View.VISIBLE);
			lyOrderDetailBottomLayout.setVisibility(View.GONE);
			break;
		case ORDER_NO_FINISH:
			mtvComplain.setVisibility(View.VISIBLE);
			lyOrderDetailBottomLayout.setVisibility(View.GONE);
			break;
		case ORDER_NO_CONTENT:
		case ORDER_EARLY_TERMINATION_CONFIRM:
			lyOrderDetailBottomLayout.setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.GONE);
			btnNext.setVisibility(View.VISIBLE);
			btnNext.setText(R.string.give_pet_evaluation);
			// Builds three spans over one string. Suppose the start text has 4 chars, the currency
			// code and amount together 6, and the end text 3. Then 0–4 is grey, 4–10 yellow and
			// 10–13 grey, so only the currency code and amount are highlighted.
			if (mOrderDetailInfo.getIsReward() == 1) {
				tvRewardHint.setVisibility(View.VISIBLE);
				String oneText = getString(R.string.give_tip_start);
				String threeText = getString(R.string.give_tip_end);
				String moneyText = oneText + getString(R.string.china_money_code) + Arith.roundTwo(mOrderDetailInfo.getRewardMoney()) + threeText;
				SpannableString span = new SpannableString(moneyText);
				span.setSpan(new TextAppearanceSpan(this, R.style.font_style_text_middle_gray_14sp), 0, oneText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(new TextAppearanceSpan(this, R.style.font_style_text_yellow_14sp), oneText.length(), moneyText.length() - threeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(new TextAppearanceSpan(this, R.style.font_style_text_middle_gray_14sp), moneyText.length() - threeText.length(), moneyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvRewardHint.setText(span);
			} else {
				tvRewardHint.setVisibility(View.GONE);
			}
			break;
		case ORDER_FINISH:
			lyOrderDetailBottomLayout.setVisibility(View.GONE);
			if (mOrderDetailInfo.getIsReward() == 1) {
				tvRewardHint.setVisibility(View.VISIBLE);
				String oneText = getString(R.string.give_tip_start);
				String threeText = getString(R.string.give_tip_end);
				String moneyText = oneText + getString(R.string.china_money_code) + Arith.roundTwo(mOrderDetailInfo.getRewardMoney()) + threeText;
				SpannableString span = new SpannableString(moneyText);
				span.setSpan(new TextAppearanceSpan(this, R.style.font_style_text_middle_gray_14sp), 0, oneText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(new TextAppearanceSpan(this, R.style.font_style_text_yellow_14sp), oneText.length(), moneyText.length() - threeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(new TextAppearanceSpan(this, R.style.font_style_text_middle_gray_14sp), moneyText.length() - threeText.length(), moneyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvRewardHint.setText(span);
			} else {
				tvRewardHint.setVisibility(View.GONE);
			}
			break;
		default:
			lyOrderDetailBottomLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Owner-side price rows. Service, cancel and family penalty rows are hidden, and insurance and
	 * coupon rows are shown. Penalty and refund are first hidden and then shown only when a stop
	 * time exists. The payable label switches to the real-amount wording once a pay time exists.
	 */
	private void setUserPriceMode() {
		setCancelPrice(false);
		setFamliyPenaltyPrice(false);
		setServicePrice(false);
		tvPayablePriceHint.setText(R.string.amount_payable_key);
		tvEditPrice.setVisibility(View.GONE);
		setPenaltyPrice(false);
		setInsurancePrice(true);
		setCouponPirce(true);
		setRefundPrice(false);
		setUserPayblePrice();
		setUserTotalPrice();
		if (StringUtil.isEmpty(mOrderDetailInfo.getStopTime())) {
			setPenaltyPrice(false);
		} else {
			setPenaltyPrice(true);
		}
		if (StringUtil.isEmpty(mOrderDetailInfo.getStopTime())) {
			setRefundPrice(false);
		} else {
			setRefundPrice(true);
		}
		if (StringUtil.isEmpty(mOrderDetailInfo.getPayTime())) {
			tvPayablePriceHint.setText(R.string.amount_payable_key);
		} else {
			tvPayablePriceHint.setText(R.string.real_amount_key);
		}
	}

	/**
	 * Family-side price rows. Service fee is always requested; cancel and family penalty rows
	 * appear only with a stop time. The label defaults to the payable-family text, and the switch
	 * changes it to real-amount for finished or pending-review orders, and for cancelled orders
	 * that were paid.
	 */
	private void setFamilyPriceMode() {
		setInsurancePrice(false);
		setCouponPirce(false);
		setRefundPrice(false);
		setPenaltyPrice(false);
		setServicePrice(true);
		// 总价格，实际价格
		setFamilyTotalPrice();
		// 应付金额
		setFamilyPayblePrice();
		if (StringUtil.isEmpty(mOrderDetailInfo.getStopTime())) {
			setCancelPrice(false);
		} else {
			setCancelPrice(true);
		}
		if (StringUtil.isEmpty(mOrderDetailInfo.getStopTime())) {
			setFamliyPenaltyPrice(false);
		} else {
			setFamliyPenaltyPrice(true);
		}
		tvPayablePriceHint.setText(R.string.amount_payable_family);
		int orderType = mOrderDetailInfo.getType();
		switch (orderType) {
		case ORDER_NO_PAY:// 待支付
		case ORDER_NO_CONFIRM:// 待确认
		case ORDER_NO_FOSTER:// 待寄养
		case ORDER_FOSTER:// 寄养中
		case ORDER_NO_FINISH:// 待完成
			tvPayablePriceHint.setText(R.string.amount_payable_family);
			break;
		case ORDER_EARLY_TERMINATION_CONFIRM:// 提前终止待确认
			break;
		case ORDER_FINISH:// 已完成
		case ORDER_NO_CONTENT:
			tvPayablePriceHint.setText(R.string.amount_real_family);
			break;
		case ORDER_OVER:// 已取消
			if (StringUtil.isEmpty(mOrderDetailInfo.getPayTime())) {
				tvPayablePriceHint.setText(R.string.amount_payable_family);
			} else {
				tvPayablePriceHint.setText(R.string.amount_real_family);
			}
			break;
		case ORDER_CANCEL:// 预约取消
			break;
		case ORDER_EARLY_TERMINATION:// 提前终止
			break;
		}
	}

	/**
	 * 宠物主端
	 * 总价格
	 */
	private void setUserTotalPrice() {
		double realPrice = mOrderDetailInfo.getSettlementAmount();// 实际价格
		if (mOrderDetailInfo.getTotalPrice() != realPrice && realPrice > 0) {
			tvChangPrice.setVisibility(View.VISIBLE);
			// setFlags replaces the paint's whole flag set, and the else branch clears it back to
			// 0, so the strike never lingers after a re-render.
			tvTotalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中间横线
			tvChangPrice.setText("/" + StringUtil.roundTwotoString(realPrice));
			tvTotalPrice.setText(StringUtil.roundTwotoString(mOrderDetailInfo.getTotalPrice()));
		} else {
			tvTotalPrice.getPaint().setFlags(0);// 取消横线
			tvTotalPrice.setText(StringUtil.roundTwotoString(mOrderDetailInfo.getTotalPrice()));
			tvChangPrice.setVisibility(View.GONE);
		}
	}

	/**
	 * 宠主端
	 * 总应付
	 */
	private void setUserPayblePrice() {
		// Owner payable equals settlement plus insurance minus coupon minus refund. For example,
		// 260 + 20 − 30 − 0 gives 250. There is no clamping here, unlike the family version.
		double payablePrice = mOrderDetailInfo.getSettlementAmount() + getInsurancePrice() - mOrderDetailInfo.getCouponPrice() - mOrderDetailInfo.getBackPrice();
		tvPayablePrice.setText(StringUtil.roundTwotoString(payablePrice));
	}

	/**
	 * 总价格（家庭端）
	 */
	private void setFamilyTotalPrice() {
		double realPrice = mOrderDetailInfo.getSettlementAmount();// 实际价格
		if (mOrderDetailInfo.getTotalPrice() != realPrice && realPrice > 0) {
			tvChangPrice.setVisibility(View.VISIBLE);
			tvTotalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中间横线
			tvChangPrice.setText("/" + StringUtil.roundTwotoString(realPrice));
			tvTotalPrice.setText(StringUtil.roundTwotoString(mOrderDetailInfo.getTotalPrice()));
		} else {
			tvTotalPrice.getPaint().setFlags(0);// 取消横线
			tvTotalPrice.setText(StringUtil.roundTwotoString(mOrderDetailInfo.getTotalPrice()));
			tvChangPrice.setVisibility(View.GONE);
		}
	}

	/**
	 * When stopped, the family payable is payPrice minus service fee plus penalty; otherwise it is
	 * settlement minus service fee. Anything at or below zero shows "0.00". For example,
	 * settlement 260 with a 10 percent fee gives 260 − 26 = 234.
	 */
	private void setFamilyPayblePrice() {
		double payablePrice = 0d;
		if (!StringUtil.isEmpty(mOrderDetailInfo.getStopTime())) {
			payablePrice = mOrderDetailInfo.getPayPrice() - getServicePirce() + mOrderDetailInfo.getPenalty();
		} else {
			payablePrice = mOrderDetailInfo.getSettlementAmount() - getServicePirce();
		}
		if (payablePrice > 0) {
			tvPayablePrice.setText(StringUtil.formatRoundTwotoString(payablePrice));
		} else {
			tvPayablePrice.setText("0.00");
		}
	}

	/**
	 * Only the first insurance entry counts. A missing or empty list gives 0, which also keeps it
	 * out of the payable sum and the submitted price.
	 */
	private double getInsurancePrice() {
		if (mOrderDetailInfo.getOrdergList() != null && mOrderDetailInfo.getOrdergList().size() > 0) {
			return mOrderDetailInfo.getOrdergList().get(0).getAmount();
		}
		return 0.00;
	}

	/**
	 * Each ll view is a whole price row toggled as a unit; the matching tv view holds that row's
	 * amount.
	 */
	private View llcouponPrice;
	private TextView tvCouponPrice;
	private View llRefundPrice;
	private TextView tvRefundPrice;
	private TextView tvRefundPriceHint;
	private View llInsurancePrice;
	private TextView tvInsurancePrice;
	private View llServicePrice;
	private TextView tvServicePrice;

	/**
	 * The refund row shows the backPrice amount prefixed with "-". The refund-rule link appears
	 * only when the order carries a refund description, and hiding the row hides the link too.
	 */
	private void setRefundPrice(boolean isShow) {
		if (isShow) {
			llRefundPrice.setVisibility(View.VISIBLE);
			if (StringUtil.isEmpty(mOrderDetailInfo.getDrawbackDesc())) {
				tvRefundAgreement.setVisibility(View.GONE);
			} else {
				tvRefundAgreement.setVisibility(View.VISIBLE);
			}
			tvRefundPrice.setText("-" + StringUtil.roundTwotoString(mOrderDetailInfo.getBackPrice()));
		} else {
			llRefundPrice.setVisibility(View.GONE);
			tvRefundAgreement.setVisibility(View.GONE);
		}
	}

	private View llCancelPrice;
	private TextView tvCancelPrice;
	private View llFamliyPenaltyPrice;
	private TextView tvFamliyPenaltyPrice;
	private TextView tvCreateTime;
	private TextView tvPayablePrice;
	private TextView tvPayablePriceHint;
	private TextView tvCancelOrderReason;
	private View llTerminationTime;
	private TextView tvTerminationTime;
	private TextView tvChecktrade;
	private FullListView lvCommentListView;
	private FullListView lvPetCommentListView;
	private TextView tvEditPrice;
	private ImageView mivLog1, mivLog2, mivLog3;
	private View lyLinkImages;
	private ImageView mtvComplain;
	private LinearLayout lyLinkLog;
	private OrderSetting mOrderSetting;
	private View mCommentLayout;
	private View mPetCommentLayout;
	TextView tvRefundAgreement;
	private TextView tvPenaltyPrice;
	TextView tvRewardHint;

	/**
	 * The cancellation row shows getFamilyBackPrice prefixed with "-". That method returns 0 when
	 * there is no stop time, but callers only show the row when a stop time exists.
	 */
	private void setCancelPrice(boolean isShow) {
		if (isShow) {
			llCancelPrice.setVisibility(View.VISIBLE);
			tvCancelPrice.setText("-" + StringUtil.formatRoundTwotoString(getFamilyBackPrice()));// 取消费用
		} else {
			llCancelPrice.setVisibility(View.GONE);
		}
	}

	/**
	 * Even when asked to show, the row stays hidden unless the penalty is strictly positive.
	 */
	private void setFamliyPenaltyPrice(boolean isShow) {
		if (isShow) {
			if (mOrderDetailInfo.getPenalty() > 0) {
				llFamliyPenaltyPrice.setVisibility(View.VISIBLE);
				tvFamliyPenaltyPrice.setText(StringUtil.roundTwotoString(mOrderDetailInfo.getPenalty()));
			} else {
				llFamliyPenaltyPrice.setVisibility(View.GONE);
			}
		} else {
			llFamliyPenaltyPrice.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示是否包含赔偿金额
	 */
	private void setPenaltyPrice(boolean isShow) {
		if (isShow) {
			double penaltyPrice = mOrderDetailInfo.getPenalty();
			if (penaltyPrice > 0) {
				tvPenaltyPrice.setVisibility(View.VISIBLE);
				tvPenaltyPrice.setText(getString(R.string.contain_penalty, StringUtil.roundTwotoString(mOrderDetailInfo.getPenalty())));
			} else {
				tvPenaltyPrice.setVisibility(View.GONE);
			}
		} else {
			tvPenaltyPrice.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示服务费
	 */
	private void setServicePrice(boolean isShow) {
		if (isShow) {
			if (!StringUtil.isEmpty(mOrderDetailInfo.getCharge()) && !StringUtil.isEmpty(mOrderDetailInfo.getChargeType())) {
				double servicePirce = getServicePirce();
				llServicePrice.setVisibility(View.VISIBLE);
				tvServicePrice.setText("-" + StringUtil.formatRoundTwotoString(servicePirce));
				return;
			}
		}
		llServicePrice.setVisibility(View.GONE);// 影响布局
	}

	/**
	 * 家庭端返回取消的金额
	 */
	public double getFamilyBackPrice() {
		if (!StringUtil.isEmpty(mOrderDetailInfo.getStopTime())) {
			double backPrice = mOrderDetailInfo.getSettlementAmount() - mOrderDetailInfo.getPayPrice();
			BigDecimal bd = BigDecimal.valueOf(backPrice);
			bd = bd.setScale(2, BigDecimal.ROUND_DOWN);
			return bd.doubleValue();
		}
		return 0;
	}

	/**
	 * 计算服务费（类型1按百分比，类型2为固定金额）
	 */
	private double getServicePirce() {
		double servicePrice = 0;
		if (!StringUtil.isEmpty(mOrderDetailInfo.getFinishTime())) {
			servicePrice = mOrderDetailInfo.getCounterFee();
		} else {
			if (!StringUtil.isEmpty(mOrderDetailInfo.getChargeType())) {
				int type = Integer.valueOf(mOrderDetailInfo.getChargeType());
				if (type == 1) {
					double chage = 0;
					if (!StringUtil.isEmpty(mOrderDetailInfo.getCharge())) {
						chage = Double.valueOf(mOrderDetailInfo.getCharge());
					}
					if (!StringUtil.isEmpty(mOrderDetailInfo.getStopTime())) {
						servicePrice = mOrderDetailInfo.getPayPrice() * chage / 100;
					} else {
						servicePrice = mOrderDetailInfo.getSettlementAmount() * chage / 100;
					}
				} else if (type == 2) {
					if (!StringUtil.isEmpty(mOrderDetailInfo.getCharge())) {
						servicePrice = Double.valueOf(mOrderDetailInfo.getCharge());
					}
				}
			}
		}
		return servicePrice;
	}

	/**
	 * The insurance row shows only for a positive first-entry amount; an empty list or a zero
	 * amount hides it.
	 */
	private void setInsurancePrice(boolean isShow) {
		if (isShow) {
			if (mOrderDetailInfo.getOrdergList() != null && mOrderDetailInfo.getOrdergList().size() > 0) {
				if (getInsurancePrice() > 0) {
					llInsurancePrice.setVisibility(View.VISIBLE);
					tvInsurancePrice.setText(StringUtil.roundTwotoString(getInsurancePrice()));
				} else {
					llInsurancePrice.setVisibility(View.GONE);
				}
			} else {
				llInsurancePrice.setVisibility(View.GONE);
			}
		} else {
			llInsurancePrice.setVisibility(View.GONE);
		}
	}

	/**
	 * The coupon row shows only for a positive coupon, with the amount prefixed by "-".
	 */
	private void setCouponPirce(boolean isShow) {
		if (isShow) {
			if (mOrderDetailInfo.getCouponPrice() > 0) {
				llcouponPrice.setVisibility(View.VISIBLE);
				tvCouponPrice.setText("-" + StringUtil.roundTwotoString(mOrderDetailInfo.getCouponPrice()));
			} else {
				llcouponPrice.setVisibility(View.GONE);
			}
		} else {
			llcouponPrice.setVisibility(View.GONE);
		}
	}

	/**
	 * An unpaid order or a missing order hides the button. An existing complaint shows it, and the
	 * click then opens that complaint. Otherwise the button is always shown, and only isOverdue
	 * changes, which selects the overdue page.
	 */
	private void sethideComplainView() {
		if (mOrderDetailInfo == null || StringUtil.isEmpty(mOrderDetailInfo.getPayTime())) {
			mtvComplain.setVisibility(View.GONE);
			return;
		}
		if (mOrderDetailInfo.getComplainId() > 0) {
			mtvComplain.setVisibility(View.VISIBLE);
			return;
		}
		// 结束（或终止）时间 72 小时后投诉视为逾期
		long timeMills = Long.parseLong(DateUtil.StringToSecTime(StringUtil.isEmpty(mOrderDetailInfo.getStopTime()) ? mOrderDetailInfo.getEndTime() : mOrderDetailInfo.getStopTime(), "yyyy-MM-dd HH:mm:ss"));
		// 259200000 ms is 72 × 3600 × 1000. The comparison is strict, so with getSysTimes
		// returning 0, a reference time exactly 72 hours before now already counts as overdue.
		if ((timeMills + 259200000L) - VelviVanApplication.getInstance().getSysTimes() > System.currentTimeMillis()) {
			mtvComplain.setVisibility(View.VISIBLE);
			isOverdue = false;
		} else {
			mtvComplain.setVisibility(View.VISIBLE);
			isOverdue = true;
		}
	}

	/**
	 * Read only by the complaint button's click handler. It stays false until sethideComplainView
	 * reaches the time check.
	 */
	private boolean isOverdue = false;

	/**
	 * Every branch needs a loaded order. Both bottom buttons post a PersonEvent after their
	 * switch, even when the status or side matched no action.
	 */
	@Override
	public void onClick(View v) {
		if (mOrderDetailInfo == null) {
			toast(R.string.data_exception);
			return;
		}
		switch (v.getId()) {
		case R.id.tv_edit_price:
			showChangeOrderPriceDialog();
			break;
		case R.id.btn_next:
			switch (mOrderDetailInfo.getType()) {
			// 提前终止
			case ORDER_EARLY_TERMINATION:
				if (FORFAMILY.equals(isforUserOrFamily)) {
					showMultiHintDialog(this, getString(R.string.early_termination), getString(R.string.ok), getString(R.string.cancel), new HintDialog.onHihtClick() {

						@Override
						public void onRightClick() {

						}

						@Override
						public void onLeftClick() {
							familyConfirmStopOrder();
						}
					});
				}
				break;
			case ORDER_NO_FOSTER:
				if (FORUSER.equals(isforUserOrFamily)) {
					userChangOrder(true);
				}
				break;
			case ORDER_NO_CONTENT:// 待评价
				if (FORFAMILY.equals(isforUserOrFamily)) {
					ActNavigator.getInstance().goToEvaluatePetAct(this, mOrderDetailInfo.getOrderId() + "", mOrderDetailInfo.getFfId() + "");
				} else {
					ActNavigator.getInstance().goToEvaluateFamilyAct(this, mOrderDetailInfo.getOrderId() + "", mOrderDetailInfo.getFfId() + "");
				}
				break;
			// Shown to both sides. The right button accepts the booking, and isChangPrice picks
			// between the plain and the price-related wording.
			case ORDER_NO_CONFIRM:
				String detailInfo = getString(isChangPrice ? R.string.receiver_foster_description : R.string.is_confirm_receiver_foster);
				showMultiHintDialog(this, getString(R.string.warm_prompt), detailInfo, getString(R.string.cancel), getString(R.string.confirm_receiver_foster), new HintDialog.onHihtClick() {

					@Override
					public void onRightClick() {
						confirmOrder();
					}

					@Override
					public void onLeftClick() {
					}
				});
				break;
			case ORDER_NO_PAY:// 待支付
				if (!FORFAMILY.equals(isforUserOrFamily)) {
					ActNavigator.getInstance().goToOrderPay(this, mOrderDetailInfo);
				}
				break;
			case ORDER_NO_FINISH:
				if (FORUSER.equals(isforUserOrFamily)) {
					finishOrder();
				}
				break;
			case ORDER_FOSTER:
				if (FORUSER.equals(isforUserOrFamily)) {
					userChangOrder(false);
				}
				break;
			case ORDER_CANCEL:// 预约取消
				if (FORFAMILY.equals(isforUserOrFamily)) {
					showMultiHintDialog(this, getString(R.string.cancel_appointment), getString(R.string.ok), getString(R.string.cancel), new HintDialog.onHihtClick() {

						@Override
						public void onRightClick() {

						}

						@Override
						public void onLeftClick() {
							familyConfirmStopOrder();
						}
					});
				}
				break;
			// An unexpected status hides the bottom bar instead of acting.
			default:
				lyOrderDetailBottomLayout.setVisibility(View.GONE);
				break;
			}
			EventBus.getDefault().post(new PersonEvent());
			break;
		case R.id.btn_cancel:
			switch (mOrderDetailInfo.getType()) {
			// Both sides open the cancel screen for an unconfirmed order; the boolean is true only
			// for the family side.
			case ORDER_NO_CONFIRM:
				if (FORFAMILY.equals(isforUserOrFamily)) {
					ActNavigator.getInstance().goToCancelOrderAct(this, mOrderDetailInfo.getOrderId(), true);
				} else {
					ActNavigator.getInstance().goToCancelOrderAct(this, mOrderDetailInfo.getOrderId(), false);
				}
				break;
			case ORDER_NO_PAY:// 待支付
				if (FORUSER.equals(isforUserOrFamily)) {
					ActNavigator.getInstance().goToCancelOrderAct(this, mOrderDetailInfo.getOrderId(), false);
				}
				break;
			case ORDER_NO_CONTENT:
			case ORDER_FINISH:
				if (FORUSER.equals(isforUserOrFamily)) {
					walletReward();
				}
				break;
			}
			EventBus.getDefault().post(new PersonEvent());
			break;
		case R.id.tv_checktrade:
			ActNavigator.getInstance().goToOrderTradeListAct(this, mOrderDetailInfo.getCode());
			break;
		case R.id.tv_refundAgreement:
			WebShare webShare3 = new WebShare();
			webShare3.setUrl(HttpURL.getInstance().getDrawbackUrl());
			webShare3.setTitle(getString(R.string.back_detail_rule));
			webShare3.setDefaultTitle(getString(R.string.share_refund_title));
			webShare3.setDefaultDescription(getString(R.string.share_refund_description));
			ActNavigator.getInstance().goToWebViewShareAct(this, webShare3);
			break;
		case R.id.tv_servicePriceCheck:
			if (!StringUtil.isEmpty(mOrderDetailInfo.getChargeType())) {
				new ServerCostDialog(this, mOrderDetailInfo.getChargeType(), mOrderDetailInfo.getCharge()).show();
			}
			break;
		case R.id.tv_guaranteedAgreements:
			WebShare webShare = new WebShare();
			webShare.setUrl(HttpURL.getInstance().getHomeAgreementUrl());
			webShare.setIcon(HttpURL.DEFAULT_ICON);
			webShare.setType(4);
			webShare.setDefaultTitle(getString(R.string.share_guarantee_title));
			webShare.setDefaultDescription(getString(R.string.share_guarantee_description));
			ActNavigator.getInstance().goToWebViewShareAct(this, webShare);
			break;
		// Records the event, then requires network and a login before offering phone or chat
		// through call().
		case R.id.orderDetail_tv_callPhone:
			MobclickAgent.onEvent(this, "event_orderDetail_clickBtnContactToFamily");
			if (!isNetworkAvailable()) {
				toastNetWorkError();
			} else if (!isLogin()) {
				showHihtReLoginDialog(this);
			} else {
				call();
			}
			break;
		case R.id.orderDetail_tv_agreement:
			WebShare webShare2 = new WebShare();
			webShare2.setUrl(HttpURL.getInstance().getFosterAgreementUrl());
			webShare2.setTitle(getString(R.string.foster_server_protocol));
			webShare2.setDefaultTitle(getString(R.string.share_foster_agreement_title));
			webShare2.setDefaultDescription(getString(R.string.share_foster_agreement_description));
			ActNavigator.getInstance().goToWebViewShareAct(this, webShare2);
			break;
		case R.id.link_ly_log:
			// A story id of -1 skips navigation; any other id opens the diary story with the
			// current status.
			if (mOrderDetailInfo != null && mOrderDetailInfo.getStoryId() != -1) {
				ActNavigator.getInstance().goToFosterStoryDetailAct(this, OrderDetailAct.class.getName(), mOrderDetailInfo.getStoryId(), mOrderDetailInfo.getType(), 0);
			}
			break;
		}
	}

	/**
	 * 是否设置了支付密码
	 * 
	 * @return
	 */
	private boolean isSetPayCode() {
		if (getUserInstance().getUserInfo().getHasSecurityCode() > 0) {
			return true;
		} else {
			showMultiHintDialog(this, getString(R.string.not_setting_pay_password), getString(R.string.cancel), getString(R.string.setting), new HintDialog.onHihtClick() {

				@Override
				public void onRightClick() {
					ActNavigator.getInstance().goToPayPasswordVerificationAct(OrderDetailAct.this);
				}

				@Override
				public void onLeftClick() {
				}
			});
		}
		return false;
	}

	/**
	 * Runs only with a pay code set. The left button opens the pay screen; separately,
	 * onActivityResult sends a result 34 carrying a "code" extra to orderFinishToService.
	 */
	private void finishOrder() {
		// 判断是否设置了支付密码
		if (isSetPayCode()) {
			showMultiHintDialog(this, getString(R.string.early_give_money_desc_start) + getResources().getString(R.string.early_give_money_desc_end), getResources().getString(R.string.ok), 
					getResources().getString(R.string.cancel), new HintDialog.onHihtClick() {

				@Override
				public void onRightClick() {
				}

				@Override
				public void onLeftClick() {
					ActNavigator.getInstance().goToPayAct(OrderDetailAct.this);
				}
			});
		}
	}

	/**
	 * The progress indicator is shown only when an order is loaded. On success the order reloads
	 * so the new status drives the layout.
	 */
	private void orderFinishToService(String code) {
		if (mOrderDetailInfo != null) {
			showWaitingProgress();
		}
		HttpRequest.getInstance().finishOrder(mOrderDetailInfo.getOrderId(), code, new ParseRequestCallBack(this) {
			@Override
			public void onParesSuccess(RequestBaseParse parse) {
				toast(R.string.operate_success);
				loadData();
			}

			@Override
			public void onParesFailure(String respDesc) {
				toast(respDesc);
			}

			@Override
			public void onFailureNoData(String respDesc) {

			}

			@Override
			public void onNetWorkFailure(String respDesc) {
				toastNetWorkError();
			}
		});
	}

	/**
	 * 钱包打赏
	 */
	private void walletReward() {
		ActNavigator.getInstance().goToRewardAct(this, mOrderDetailInfo.getFuserId(), mOrderDetailInfo.getCode());
	}

	/**
	 * 客户提前终止订单
	 */
	private void userChangOrder(boolean isChangFamily) {
		ActNavigator.getInstance().goToStopOrderAct(this, 1, isChangFamily, mOrderDetailInfo);
	}

	/**
	 * 家庭确认终止、收到预定
	 */
	private void familyConfirmStopOrder() {
		HttpRequest.getInstance().confirmStopOrder(mOrderDetailInfo.getOrderId(), new ParseRequestCallBack(this) {
			@Override
			public void onParesSuccess(RequestBaseParse parse) {
				toast(R.string.operate_success);
				loadData();
			}

			@Override
			public void onParesFailure(String respDesc) {
				toast(respDesc);
			}

			@Override
			public void onFailureNoData(String respDesc) {

			}

			@Override
			public void onNetWorkFailure(String respDesc) {
				toastNetWorkError();
			}
		});
	}

	/**
	 * Left button leads to phone, right to chat. Chat first requires the chat SDK login, then
	 * opens a conversation with the other party: the owner for a family viewer, the family user
	 * for an owner.
	 */
	private void call() {
		showMultiHintDialog(this, getString(R.string.please_choose_contact), getString(R.string.to_phone), getString(R.string.to_im), new HintDialog.onHihtClick() {

			@Override
			public void onRightClick() {
				if (!DemoHXSDKHelper.getInstance().isLogined()) {
					showLoginToIM();
				} else {
					// 聊天
					if (FORFAMILY.equals(isforUserOrFamily)) {
						UMengMobclickAgent.getInstance().event_orderDetail_clickBtnContactPetMaster_message(OrderDetailAct.this);
						getUserinfoToIM(mOrderDetailInfo.getUserId());
					} else {
						UMengMobclickAgent.getInstance().event_orderDetail_clickBtnContactToFamily_message(OrderDetailAct.this);
						getUserinfoToIM(mOrderDetailInfo.getFuserId());
					}
				}
			}

			@Override
			public void onLeftClick() {
				// 电话
				callPhone();
			}
		});
	}

	/**
	 * Asks for confirmation before dialing. A family viewer dials the owner's phone or gets a
	 * toast when it is empty. An owner dials the family's phone and gets no feedback when it is
	 * empty.
	 */
	private void callPhone() {
		showMultiHintDialog(this, getString(R.string.contanct_title), getString(R.string.contact_desc), getString(R.string.ok), getString(R.string.cancel), new HintDialog.onHihtClick() {

			@Override
			public void onRightClick() {

			}

			@Override
			public void onLeftClick() {
				if (FORFAMILY.equals(isforUserOrFamily)) {
					UMengMobclickAgent.getInstance().event_orderDetail_clickBtnContactPetMaster_phone(OrderDetailAct.this);
					if (!TextUtils.isEmpty(mOrderDetailInfo.getUphone())) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mOrderDetailInfo.getUphone()));// 调转界面
						startActivity(intent);
					} else {
						toast(getString(R.string.contactPhone_hiht_NoPhoneForUser));
					}
				} else {
					if (!TextUtils.isEmpty(mOrderDetailInfo.getFuphone())) {
						UMengMobclickAgent.getInstance().event_orderDetail_clickBtnContactToFamily_phone(OrderDetailAct.this);
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mOrderDetailInfo.getFuphone()));
						startActivity(intent);
					}
				}
			}
		}).show();
	}

	/**
	 * Reads the "phone" key from the JSON result and dials it, or toasts when the value is empty.
	 */
	private void getFamilyPhone() {
		HttpRequest.getInstance().getFamilyPhone(mOrderDetailInfo.getFfId(), new ParseRequestCallBack(this) {
			@Override
			public void onParesSuccess(RequestBaseParse parse) {
				JSONObject jsonObject = (JSONObject) JSONValue.parse(parse.getRequestResult());
				String phone = jsonObject.get("phone").toString();
				if (!TextUtils.isEmpty(phone)) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
					startActivity(intent);
				} else {
					toast(getString(R.string.contactPhone_hiht_NoPhone));
				}
			}

			@Override
			public void onParesFailure(String respDesc) {
				toast(respDesc);
			}

			@Override
			public void onFailureNoData(String respDesc) {

			}

			@Override
			public void onNetWorkFailure(String respDesc) {
				toastNetWorkError();
			}
		});
	}

	/**
	 * On success it toasts, reloads and sets result 21 so the screen that opened this one sees the
	 * change when it closes.
	 */
	private void confirmOrder() {
		showWaitingProgress();
		HttpRequest.getInstance().confirmOrder(mOrderDetailInfo.getOrderId(), new ParseRequestCallBack(this) {
			@Override
			public void onParesSuccess(RequestBaseParse parse) {
				toast(getString(R.string.receive_fostered));
				loadData();
				setResult(21);
			}

			@Override
			public void onParesFailure(String respDesc) {
				toast(respDesc);
			}

			@Override
			public void onFailureNoData(String respDesc) {
			}

			@Override
			public void onNetWorkFailure(String respDesc) {
				toastNetWorkError();
			}
		});
	}

	/**
	 * 修改订单价格
	 */
	private void showChangeOrderPriceDialog() {
		changPriceDialog = new ChangPriceDialog(this, mOrderDetailInfo.getTotalPrice(), mOrderDetailInfo.getSettlementAmount());
		changPriceDialog.show();
		changPriceDialog.setResultListener(new ResultListener() {
			@Override
			public void onResultValue(String resultValue) {
				if (!TextUtils.isEmpty(resultValue)) {
					if (Double.valueOf(resultValue) >= 1) {
						changeOrderPrice(Double.valueOf(resultValue));
					} else {
						toast(R.string.price_is_0);
					}
				} else {
					toast(R.string.price_null);
				}
				changPriceDialog.dismiss();
			}
		});
	}

	/**
	 * Sends insurance plus the new price as a string. For example, insurance 20 and price 250 send
	 * "270.0". On success, settlement is set locally to the price without insurance, and only the
	 * family price rows are redrawn, with no reload.
	 */
	private void changeOrderPrice(final double changPrice) {
		showWaitingProgress();
		// 提交的金额 = 保险费 + 修改后的价格
		HttpRequest.getInstance().setChangeOrderPrice(mOrderDetailInfo.getOrderId(), String.valueOf(getInsurancePrice() + changPrice), new ParseRequestCallBack(this) {
			@Override
			public void onParesSuccess(RequestBaseParse parse) {
				toast(parse.getRespDesc());
				mOrderDetailInfo.setSettlementAmount(changPrice);
				setFamilyPriceMode();
				setResult(21);
				tvEditPrice.setVisibility(View.VISIBLE);
			}

			@Override
			public void onParesFailure(String respDesc) {
				toast(respDesc);
			}

			@Override
			public void onFailureNoData(String respDesc) {

			}

			@Override
			public void onNetWorkFailure(String respDesc) {
				toastNetWorkError();
			}
		});

	}

	/**
	 * Only request code 1 is handled. Results 21 and 2 reload, and 21 is also passed on. Results
	 * 18 and 22 close the screen with a result, and RESULT_OK reloads only when isCallbackRefresh
	 * is true. Results 28 and 44 refresh the reply dialog's photos, 38 stores and opens a
	 * complaint, and 34 finishes the order.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case 21:
				loadData();
				setResult(21);
				break;
			case 2:
				loadData();
				break;
			case 18:
				setResult(18);
				backKeyCallBack();
				break;
			case 22:
				setResult(21);
				backKeyCallBack();
				break;
			case RESULT_OK:
				if (data != null && data.getBooleanExtra("isCallbackRefresh", false)) {
					loadData();
				}
				break;
			case 28:
				if (lcd != null) {
					lcd.upCommentImageDateView();
				}
				break;
			case 38:// 跳投诉详情页面
				mOrderDetailInfo.setComplainId(data.getIntExtra("complainId", 0));
				ActNavigator.getInstance().goToOrderComplainDetailAct(this, mOrderDetailInfo.getComplainId());
				break;
			case 34:
				String code = data.getStringExtra("code");
				orderFinishToService(code);
				break;
			case 44:
				if (lcd != null) {
					lcd.upCommentImageDateView();
					lcd.loadCompressPhotos();
				}
				break;
			}
			break;
		}
	}

	/**
	 * Handles two custom message types for the loaded order. "txt-1" with an orderSn equal to this
	 * order's code reloads and shows the message text. "txt-15" updates complaint state. UI work
	 * is posted through runOnUiThread.
	 */
	@Override
	public void onMessageReceived(List<EMMessage> messages) {
		for (final EMMessage message : messages) {
			if (mOrderDetailInfo != null) {
				String metype = message.getStringAttribute("messageType", "");
				if ("txt-1".equals(metype)) {// 刷新订单状态
					String code = message.getStringAttribute("orderSn", "");
					final String string = getString(R.string.order_number_key) + code;
					if (mOrderDetailInfo != null && !TextUtils.isEmpty(mOrderDetailInfo.getCode()) && mOrderDetailInfo.getCode().equals(code)) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadData();
								final String str;
								if (message.getBody() instanceof EMTextMessageBody) {
									str = ((EMTextMessageBody) message.getBody()).getMessage();
								} else {
									str = null;
								}
								showDefaultHintDialog(OrderDetailAct.this, string + "\n" + str);
							}
						});
					}
				} else if ("txt-15".equals(metype)) {// 刷新投诉状态
					// Skips messages once a complaint id is known or when the message's order id
					// differs. A positive complaint id is stored with only a toast and no reload;
					// otherwise the order reloads. Parse errors are caught and logged.
					try {
						if (mOrderDetailInfo.getComplainId() > 0) {
							continue;
						}
						int orderId = Integer.parseInt(message.getStringAttribute("orderId", "0"));
						if (orderId != mOrderDetailInfo.getOrderId()) {
							continue;
						}
						int complainId = Integer.parseInt(message.getStringAttribute("complainId", "0"));
						if (complainId > 0) {
							mOrderDetailInfo.setComplainId(complainId);
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									toast(R.string.IM_complained_desc);
								}
							});
						} else {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									loadData();
								}
							});
						}
					} catch (Exception e) {
						Log.e("ApplyComplainAct", "IM complainId 解析异常");
					}
				}
			}
		}
	}

	/**
	 * The remaining listener callbacks are required by the interface and do nothing on this
	 * screen.
	 */
	@Override
	public void onCmdMessageReceived(List<EMMessage> messages) {
	}

	@Override
	public void onMessageRead(List<EMMessage> messages) {
	}

	@Override
	public void onMessageDelivered(List<EMMessage> message) {
	}

	@Override
	public void onMessageChanged(EMMessage message, Object change) {
	}

	@Override
	public void onMessageRecalled(List<EMMessage> messages) {
	}
}
