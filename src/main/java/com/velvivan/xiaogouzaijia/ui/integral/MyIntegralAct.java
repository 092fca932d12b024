/*
 * Shows the user's points history as a paged, pull-to-refresh list. The list sits under a header
 * that holds the point total and links to the rules page and the merchandise mall. onRefresh,
 * onLoadMore, onErrorListener and onResume all lead into initData, which picks a page from the
 * isRefresh and isLoadMore flags and requests it. The success callback advances the page counter,
 * clears or extends the shared list, and updates the adapter and refresh view. The failure
 * callbacks only settle the refresh view and switch the page state.
 */
package com.velvivan.xiaogouzaijia.ui.integral;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.intergal.Integral;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.integral.adapter.IntegralAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.MD5Helper;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyIntegralAct extends AppActivity implements AdapterView.OnItemClickListener, View.OnClickListener, XRefreshPullView.OnRefreshListener {

	private View findViewById;
	private XRefreshPullView mXRefreshPullView;
	private View head;
	private IntegralAdapter adapter;
	/**
	 * Accumulates every loaded page, and each successful load hands this same list to the adapter.
	 */
	private List<Integral> list=new ArrayList<Integral>();
	/**
	 * Holds the last page that loaded. It advances only after a load-more succeeds, so a failed
	 * load-more retries the same next page.
	 */
	int page=1;
	int pageSize=15;
	/**
	 * Kept from the last successful response and passed to setComplete on every outcome, so a
	 * failure leaves the load-more state unchanged.
	 */
	boolean hasMore=true;
	/**
	 * When neither flag is set, as on the first load, initData requests the stored page and
	 * appends the result.
	 */
	boolean isRefresh;
	boolean isLoadMore;
	/**
	 * Stays true until a response succeeds, so the first load and any retry of a failed first load
	 * show the full loading page.
	 */
	boolean isFirst=true;
	private TextView tvIntegral;
	private ListView mlv;
	private View tvIntegralRule;
	private int totalIntergal;//总积分
	@Override
	public void initView() {
		initActionBar();
		initPage();
		mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
		if (null != mXRefreshPullView) {
			mXRefreshPullView.setOnRefreshListener(this);
		}
		head= LayoutInflater.from(this).inflate(R.layout.act_integral_head,null);
		tvIntegralRule = head.findViewById(R.id.tv_integral_rule);
		tvIntegralRule.setOnClickListener(this);
		tvIntegral = (TextView) head.findViewById(R.id.tv_collection);
		head.findViewById(R.id.ll_integral_merchandise).setOnClickListener(this);
		head.findViewById(R.id.ll_integral_record).setOnClickListener(this);

		mlv = (ListView) findViewById(R.id.lv_list);
		// Passing false makes the header non-selectable. It is added before setAdapter because
		// older ListView versions require that order.
		mlv.addHeaderView(head,null,false);
		adapter=new IntegralAdapter(this);
		mlv.setAdapter(adapter);
		mXRefreshPullView.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				// Image requests pause only while flinging and resume once the list is idle or
				// touch-dragged, so fast scrolls do not start loads for rows that fly past.
				switch(scrollState){
					case SCROLL_STATE_IDLE:
						ImageUtil.getInstance().resumeRequests(getActivity());
						break;
					case SCROLL_STATE_TOUCH_SCROLL:
						ImageUtil.getInstance().resumeRequests(getActivity());
						break;
					case SCROLL_STATE_FLING:
						ImageUtil.getInstance().pauseRequests(getActivity());
						break;
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {

			}
		});
		initData();
	}

	private void initData() {
		// Works out the page to request without committing it. For example, with this.page at 3, a
		// load-more asks for page 4, and this.page becomes 4 only in onParesSuccess; a refresh
		// resets this.page to 1 at once.
		int page=this.page;
		if(isRefresh){
			page=1;
			this.page=1;
		}
		if(isLoadMore){
			page=this.page+1;
		}
		if(isFirst){
			showLoadingPage();
		}

		HttpRequest.getInstance().getHisIntergal(page, pageSize,
				new ParseRequestCallBack(this) {

					@Override
					public void onParesSuccess(RequestBaseParse result) {
						isFirst=false;
						hasMore=result.hasMore();
						// The header total is overwritten from every response, load-more pages
						// included.
						totalIntergal=result.getIntegralCount();
						tvIntegral.setText(""+totalIntergal);

						if(isLoadMore){
							MyIntegralAct.this.page++;
						}
						// Clearing only after the new page arrives keeps the old rows visible
						// while a refresh is in flight or if it fails.
						if(isRefresh){
							list.clear();
						}
						list.addAll(JsonParse.getInstance().parseIntegralList(result.getResults()));

						adapter.updateView(list);
						mXRefreshPullView.setComplete(hasMore);
						showDataPage();
					}

					@Override
					public void onParesFailure(String statusMsg) {
						mXRefreshPullView.setComplete(hasMore);
						showDataPage();
						toast(R.string.no_more_data);
					}

					@Override
					public void onNetWorkFailure(String httpMsg) {
						mXRefreshPullView.setComplete(hasMore);
						toastNetWorkError();
						showErrorPage();
					}

					@Override
					public void onFailureNoData(String statusMsg) {
						mXRefreshPullView.setComplete(hasMore);
						showEmptyPage();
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
		setBarCenterText(getString(R.string.my_integral));
	}

	@Override
	public void onErrorListener() {
		// Retries with whatever isRefresh and isLoadMore were last set to, so a failed refresh
		// retries as a refresh.
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The global flag is cleared after the reload starts. The reload runs as a refresh of
		// page 1.
		if(ConstConfiguration.BACK_REFRESHDATA) {
			isRefresh = true;
			isLoadMore = false;
			initData();
			ConstConfiguration.BACK_REFRESHDATA=false;
		}
	}

	@Override
	protected void backKeyCallBack() {
		super.backKeyCallBack();
		finish();
	}

	@Override
	public int getContentView() {
		return R.layout.act_integral;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_integral_rule:
				WebShare webShare = new WebShare();
				webShare.setUrl(HttpURL.getInstance().getIntegralUrl());
				webShare.setTitle(getString(R.string.integral_rule));
				webShare.setDefaultTitle(getString(R.string.share_link_title));
				webShare.setDefaultDescription(getString(R.string.share_link_description));
				ActNavigator.getInstance().goToWebViewShareAct(this, webShare);
				break;
			case R.id.ll_integral_merchandise:
				// Entering the mall needs user info with a non-empty phone. Otherwise a dialog
				// opens the bind-phone screen from its left button.
				if (getUserInstance().getUserInfo() != null && !StringUtil.isEmpty(getUserInstance().getUserInfo().getPhone())) {
					starMerchandiseMall();
				} else {
					showMultiHintDialog(this, getString(R.string.warm_prompt),
							getString(R.string.convert_merchandise_to_bind_phone), getString(R.string.bindPhone), getString(R.string.i_know), new HintDialog.onHihtClick() {
								@Override
								public void onLeftClick() {
									ActNavigator.getInstance().goToBindPhoneAct(MyIntegralAct.this);
								}

								@Override
								public void onRightClick() {
								}
							});
				}
				break;
			case R.id.ll_integral_record:
				break;

		}
	}

	private void starMerchandiseMall() {
		// A missing user id stops here with a login prompt before any screen opens.
		if (StringUtil.isEmpty(getUserInstance().getUserId())) {
			toast(getString(R.string.please_login));
			return;
		}
		WebShare webShare = new WebShare();
		webShare.setUrl("http://www.shop.example/activity/2018_jifen/");
		ActNavigator.getInstance().gotoUrlAct(this, webShare);
	}

	private String getMerchandiseUrl(){
		long currentTimeMillis = System.currentTimeMillis();
		Map<String,String> params=new HashMap<>();
		params.put("uid",getUserInstance().getUserId()+"");
		params.put("credits",totalIntergal+"");
		params.put("appKey",HttpURL.getInstance().getDuibaKey());
		params.put("timestamp",currentTimeMillis+"");
		params.put("appSecret",HttpURL.getInstance().getDuibaSecret());

		// sign = MD5 of all values concatenated in key order
		String[] itemArr=new String[params.size()];
		List<String> orderKeyList = new ArrayList<>(params.size());
		for(Map.Entry<String,String> entry : params.entrySet()) {
			orderKeyList.add(entry.getKey());
		}
		Collections.sort(orderKeyList, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				return o1.compareTo(o2);
			}
		});

		for(int i = 0;i < orderKeyList.size();i++) {
			itemArr[i]=params.get(orderKeyList.get(i));
		}
		String sign=MD5Helper.Encrypt5(Arrays.toString(itemArr).replace("[","").replace("]","").replace(" ","").replace(",",""));
		return "http://www.duiba.com.cn/autoLogin/autologin?&credits="+totalIntergal+"&uid="+getUserInstance().getUserId()
				+"&timestamp="+currentTimeMillis+"&appKey="+HttpURL.getInstance().getDuibaKey()+"&sign="+sign;
	}

	@Override
	public void onRefresh() {
		// Both flags are set on each call because initData reads them, and the success callback
		// reads them again when the response arrives.
		isRefresh = true;
		isLoadMore = false;
		initData();
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		isLoadMore = true;
		initData();
	}
}
