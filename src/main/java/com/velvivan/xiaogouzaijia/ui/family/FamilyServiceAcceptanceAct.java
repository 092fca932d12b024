/*
 * Shows a family host's deposit balance, a deposit description, a paged grid of icons and two
 * optional banners, and offers withdraw and pay actions. initView builds a list header and shows
 * the loading page, then starts the deposit request (loadData) and both banner requests
 * (loadBanner) without waiting on either. A deposit response is parsed into
 * familyServiceAcceptance, and setHeaderItem1 fills the header from it. Each banner response shows
 * or hides its own ImageView and then calls updateLine. The pay button checks the deposit refund
 * state on the server before opening the payment plan screen, and onActivityResult reloads or
 * closes based on the returned code.
 */
package com.velvivan.xiaogouzaijia.ui.family;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.FamilyServiceAcceptance;
import com.velvivan.xiaogouzaijia.object.family.FamilyServiceAcceptanceIcon;
import com.velvivan.xiaogouzaijia.object.foster.CheckOrderRefund;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Banner;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XNormalRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.ListUtils;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

/**
 * 家庭接单资质接单保证金管理
 */
public class FamilyServiceAcceptanceAct extends AppActivity implements View.OnClickListener, XNormalRefreshPullView.OnRefreshListener {

	/**
	 * Both refresh and load-more are disabled in initView, so each load callback only uses this
	 * view to call setComplete.
	 */
	private XNormalRefreshPullView mXRefreshPullView;
	private ListView mlv;
	private View headItem1;
	/**
	 * Header views, found once in initHeaderItem1 and filled by setHeaderItem1 each time deposit
	 * data is parsed.
	 */
	private TextView tvDesc, tvPrice, tvWithdraw, tvPay;
	private ViewPager viewPager;
	PagerAdapter pagerAdapter;

	/**
	 * Last parsed deposit info, null until loadData succeeds; setHeaderItem1 does nothing while it
	 * is null, and the pay callback reads it.
	 */
	FamilyServiceAcceptance familyServiceAcceptance;
	/**
	 * banner1 is fed by the "credit_main_central" slot and banner2 by "credit_main_bottom"; only
	 * banner1 decides whether the divider shows.
	 */
	private ImageView banner1;
	private ImageView banner2;
	/**
	 * 分割线
	 */
	private View line;

	@Override
	protected void backKeyCallBack() {
		super.backKeyCallBack();
		finish();
	}

	@Override
	public int getContentView() {
		return R.layout.act_familyserviceacceptance;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initView() {
		setStatusBar();
		initPage();
		mXRefreshPullView = (XNormalRefreshPullView) findViewById(R.id.xRefresh_View);
		//刷新回调
		mXRefreshPullView.setOnRefreshListener(this);
		//禁用加载更多
		mXRefreshPullView.setLoadEnable(false);
		mXRefreshPullView.setRefreshEnable(false);
		//返回按钮
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				backKeyCallBack();
			}
		});

		mlv = (ListView) findViewById(R.id.lv_list);

		// The header is added before any adapter is set; with a null row adapter the header is the
		// list's only content.
		headItem1 = LayoutInflater.from(this).inflate(R.layout.header_family_service_acc_item1, null);
		initHeaderItem1();
		mlv.addHeaderView(headItem1);

		mlv.setAdapter(null);
		// The loading page stays until a loadData callback swaps in the data, empty or error page;
		// banner responses do not change the page state.
		showLoadingPage();
		loadData();
		loadBanner();
	}

	private void initHeaderItem1() {
		tvDesc = (TextView) headItem1.findViewById(R.id.tv_desc);
		tvPrice = (TextView) headItem1.findViewById(R.id.tv_price);
		tvWithdraw = (TextView) headItem1.findViewById(R.id.tv_withdraw);
		tvPay = (TextView) headItem1.findViewById(R.id.tv_pay);
		viewPager = (ViewPager) headItem1.findViewById(R.id.viewPager);
		banner1 = (ImageView) headItem1.findViewById(R.id.banner1);
		banner2 = (ImageView) headItem1.findViewById(R.id.banner2);
		line = headItem1.findViewById(R.id.line);

	}

	/**
	 * 更新分割线状态
	 */
	private void updateLine() {
		// Both banner callbacks call this, so the divider state is set by whichever banner
		// response arrives last.
		if (banner1.getVisibility() == View.VISIBLE) {
			line.setVisibility(View.VISIBLE);
		} else {
			line.setVisibility(View.GONE);
		}
	}

	/**
	 * 请求banner接口
	 */
	private void loadBanner() {

		HttpRequest.getInstance().getBannerUrl("credit_main_bottom", new ParseRequestCallBack(getActivity()) {
			@Override
			public void onFailureNoData(String message) {

			}

			@Override
			public void onNetWorkFailure(String message) {

			}

			@Override
			public void onParesSuccess(RequestBaseParse requestBaseParse) {

				// Only the first banner in the list is used; an empty or null list hides this slot
				// instead.
				final List<Banner> banners = JSONUtil.getInstance().JsonToJavaS(requestBaseParse.getResults(), Banner.class);
				if (banners != null && banners.size() > 0) {
					//显示view
					banner2.setVisibility(View.VISIBLE);
					//设置图片宽度和高度
					banner2.getLayoutParams().width = getWidth();
					banner2.getLayoutParams().height = (int) (getWidth() *
							banners.get(0).getScale());
					ImageUtil.getInstance().getImage(FamilyServiceAcceptanceAct.this, banners.get(0).getImage(), banner2);
					// The listener captures the final banners list, so a tap opens the first
					// banner's skip URL in the web screen, with its title, description and image
					// as share info.
					banner2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							WebShare shareInfo = new WebShare();
							shareInfo.setDescription(banners.get(0).getDes());
							shareInfo.setTitle(banners.get(0).getTitle());
							shareInfo.setUrl(banners.get(0).getSkipUrl());
							shareInfo.setIcon(banners.get(0).getImage());
							ActNavigator.getInstance().gotoUrlAct(FamilyServiceAcceptanceAct.this, shareInfo);
						}
					});
				} else {
					//隐藏view
					banner2.setVisibility(View.GONE);
				}
				updateLine();
			}

			@Override
			public void onParesFailure(String msg) {

			}
		});

		// Same handling as the bottom slot, but it drives banner1 and therefore the divider.
		HttpRequest.getInstance().getBannerUrl("credit_main_central", new ParseRequestCallBack(getActivity()) {
			@Override
			public void onFailureNoData(String message) {

			}

			@Override
			public void onNetWorkFailure(String message) {

			}

			@Override
			public void onParesSuccess(RequestBaseParse requestBaseParse) {

				final List<Banner> banners = JSONUtil.getInstance().JsonToJavaS(requestBaseParse.getResults(), Banner.class);
				if (banners != null && banners.size() > 0) {
					//显示view
					banner1.setVisibility(View.VISIBLE);
					//设置图片宽度和高度
					banner1.getLayoutParams().width = getWidth();
					banner1.getLayoutParams().height = (int) (getWidth() *
							banners.get(0).getScale());
					ImageUtil.getInstance().getImage(FamilyServiceAcceptanceAct.this, banners.get(0).getImage(), banner1);
					banner1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {


							WebShare shareInfo = new WebShare();
							shareInfo.setDescription(banners.get(0).getDes());
							shareInfo.setTitle(banners.get(0).getTitle());
							shareInfo.setUrl(banners.get(0).getSkipUrl());
							shareInfo.setIcon(banners.get(0).getImage());

							ActNavigator.getInstance().gotoUrlAct(FamilyServiceAcceptanceAct.this, shareInfo);

						}
					});
				} else {
					//隐藏view
					banner1.setVisibility(View.GONE);
				}
				updateLine();
			}

			@Override
			public void onParesFailure(String msg) {

			}
		});

	}

	private void setHeaderItem1() {
		if (familyServiceAcceptance != null) {

			//取保证金字体
			if (familyServiceAcceptance.getDepositBalance() > 0) {
				tvPrice.setTextColor(ContextCompat.getColor(this, R.color.white));
			} else {
				tvPrice.setTextColor(ContextCompat.getColor(this, R.color.gray_b5b5b5));
			}

			String strPrice = "" + StringUtil.formatRoundTwotoString(familyServiceAcceptance.getDepositBalance());

			// Only text with a decimal point gets a span; otherwise the plain string is set.
			if(!TextUtils.isEmpty(strPrice) &&strPrice.contains(".")){
				SpannableStringBuilder builder = new SpannableStringBuilder(strPrice);
				//小数部分字号
				AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DisplayUtil.sp2px(this, 20));
				//小数点处理
				int startPosition = strPrice.toString().indexOf(".");
				int endPosition = strPrice.length();
				// The span runs from the point to the end, so for the text "128.50" indexes 3 to 6
				// (".50") are drawn at 20sp, and the integer part keeps its layout size.
				builder.setSpan(sizeSpan, startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvPrice.setText(builder);
			}else{
				tvPrice.setText(strPrice);
			}

			tvDesc.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
			tvDesc.setText(familyServiceAcceptance.getDepositDesc() +"  ");


			//配置提现按钮
			if (familyServiceAcceptance.getDepositBalance() > 0) {
				tvWithdraw.setBackgroundResource(R.drawable.bg_golden_yellow_30_radius);
				tvWithdraw.setTextColor(ContextCompat.getColor(this, R.color.golden_yellow));
				tvWithdraw.getPaint().setFakeBoldText(true);

				tvWithdraw.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The withdraw screen is blocked with a toast only when a wallet exists
						// and its Alipay account is empty; otherwise it opens with the current
						// balance.
						if(UserManage.getInstance().getUserInfo().getUserWallet()!=null &&
								TextUtils.isEmpty( UserManage.getInstance().getUserInfo().getUserWallet().getAlipay())){
							toast("请先绑定支付宝");
							return;
						}
						ActNavigator.getInstance().goToFamilyWithDrawAct(FamilyServiceAcceptanceAct.this,familyServiceAcceptance.getDepositBalance());

					}
				});

			} else {
				tvWithdraw.setTextColor(ContextCompat.getColor(this, R.color.gray_b5b5b5));
				tvWithdraw.getPaint().setFakeBoldText(false);
				tvWithdraw.setBackgroundResource(R.drawable.bg_gray_b5b5b5_30_radius);
			}

			tvPay.setOnClickListener(this);

			// The icons are split into sublists with 6 as the size argument, and each sublist
			// becomes one pager page, so lists.size() is the page count.
			final List<List<FamilyServiceAcceptanceIcon>> lists = ListUtils.
					splitListFamilyServiceAcceptanceIcon(familyServiceAcceptance.getIcons(), 6);


			// When pagerAdapter is null a new anonymous adapter is set on viewPager, and that
			// adapter closes over this call's lists.
			if (pagerAdapter == null) {
				viewPager.setAdapter(new PagerAdapter() {
					@Override
					public int getCount() {
						return lists.size();
					}

					@Override
					public boolean isViewFromObject(View view, Object object) {
						return view == object;
					}

					@Override
					public Object instantiateItem(ViewGroup container, final int position) {
						// Each page inflates a new grid, adds it to the container and returns the
						// view itself as the page key, which isViewFromObject matches by identity.
						View view = LayoutInflater.from(FamilyServiceAcceptanceAct.this).inflate(R.layout.fullgridview, null);

						GridView gridView = (GridView) view.findViewById(R.id.gridview);
						gridView.setAdapter(new BaseAdapter() {
							@Override
							public int getCount() {
								// position is final and captured, so each grid shows only its own
								// page's icons.
								return lists.get(position).size();
							}

							@Override
							public Object getItem(int i) {
								return i;
							}

							@Override
							public long getItemId(int i) {
								return 0;
							}

							@Override
							public View getView(int i, View view, ViewGroup viewGroup) {
								// Reuses the recycled row view when one is passed in and inflates
								// the single-image layout only when none is.
								if (view == null) {
									view = LayoutInflater.from(FamilyServiceAcceptanceAct.this).inflate(R.layout.imageview,null);
								}


								ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
								FamilyServiceAcceptanceIcon icon = lists.get(position).get(i);
								ImageUtil.getInstance().getImage(FamilyServiceAcceptanceAct.this, icon.getUrl(), imageView);

								return view;
							}
						});


						container.addView(view);
						return view;
					}

					@Override
					public void destroyItem(ViewGroup container, int position, Object object) {

					}
				});
			} else {
				pagerAdapter.notifyDataSetChanged();
			}

		}

	}

	@Override
	public void onErrorListener() {
		loadData();
	}

	@Override
	public void onLoadMore() {

	}

	private void loadData() {
		// The deposit info is requested for the user's ffId, converted to a string by
		// concatenation.
		HttpRequest.getInstance().getFamilyServiceDepositInfo("" + getUserInstance().getFfId(), new ParseRequestCallBack(this) {
			@Override
			public void onFailureNoData(String message) {
				showEmptyPage();
				mXRefreshPullView.setComplete();
			}

			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onParesSuccess(RequestBaseParse requestBaseParse) {

				// A null response or empty result shows the error page; otherwise the result is
				// parsed and the header is filled before the data page is shown.
				if (requestBaseParse != null && !TextUtils.isEmpty(requestBaseParse.getResult())) {

					familyServiceAcceptance = JSONUtil.getInstance().JsonToJava(requestBaseParse.getResult(), FamilyServiceAcceptance.class);

					setHeaderItem1();
					showDataPage();
				} else {
					showErrorPage();
				}

				// Called in every callback except the no-data one (which calls it itself), so the
				// pull view never stays in its busy state.
				mXRefreshPullView.setComplete();
			}

			@Override
			public void onNetWorkFailure(String message) {
				toastNetWorkError();
				showErrorPage();
				mXRefreshPullView.setComplete();
			}

			@Override
			public void onParesFailure(String msg) {
				showErrorPage(msg);
				mXRefreshPullView.setComplete();
			}
		});

	}

	@Override
	public void onRefresh() {
		// Refresh is disabled in initView, so this path runs only if the pull view still invokes
		// it; it reloads the same way as the error-page retry.
		loadData();
		mXRefreshPullView.setLoadEnable(false);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_pay:

				// The user id and session are serialized to JSON and sent as a deposit refund
				// check before any payment screen opens.
				CheckOrderRefund checkOrderRefund = new CheckOrderRefund();
				checkOrderRefund.setUserId(getUserInstance().getUserId());
				checkOrderRefund.setSession(getUserInstance().getSession());
				HttpRequest.getInstance().postCheckDepositRefund(JSONUtil.getInstance().toJsonString(checkOrderRefund), new ParseRequestCallBack(this) {
					@Override
					public void onFailureNoData(String message) {

					}

					@Override
					public void onNetWorkFailure(String message) {
						toastNetWorkError();
					}

					@Override
					public void onParesSuccess(RequestBaseParse requestBaseParse) {

						// The pay listener is attached only inside setHeaderItem1's non-null
						// branch, and the flag tells the plan screen whether continued payment is
						// allowed.
						ActNavigator.getInstance().goToAcceptanceMoneyPlanAct(FamilyServiceAcceptanceAct.this, familyServiceAcceptance.isCanContinuePay());


					}

					@Override
					public void onParesFailure(String msg) {
						// A parse failure from the refund check is shown as the
						// have_a_promised_refund string, and no navigation happens.
						toastCenter(getResources().getString(R.string.have_a_promised_refund));
					}
				});
				break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch uses resultCode rather than requestCode. Code 5 passes the code back and
		// reloads the deposit info, code 59 passes it back and closes this screen, and any other
		// code is ignored.
		switch (resultCode) {
			case 5:
				setResult(resultCode);
				loadData();
				break;
			case 59:
				setResult(resultCode);
				backKeyCallBack();
				break;
		}
	}

}
