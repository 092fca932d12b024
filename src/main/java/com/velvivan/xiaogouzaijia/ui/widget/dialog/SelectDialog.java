/*
 * Wheel picker dialog whose type decides how many scrolling columns of fixed text options it shows
 * (one or three) and what confirming returns. initView runs its steps in order: it sizes the
 * window and finds the wheels, hides the second and third wheels for single-column types, wires
 * the listeners, then fills the adapters. Scrolling a wheel records its index in mFirstCurrent,
 * mSecondCurrent or mThirdCurrent. The finish button maps those indexes back to the matching
 * lists, hands either one string or a list of three strings to the registered CallBackObjListener,
 * and then dismisses.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.ui.personal.regioncode.adapters.ArrayWheelAdapter;
import com.velvivan.xiaogouzaijia.ui.personal.regioncode.adapters.LayoutWheelAdapter;
import com.velvivan.xiaogouzaijia.ui.personal.regioncode.weelview.OnWheelChangedListener;
import com.velvivan.xiaogouzaijia.ui.personal.regioncode.weelview.WheelView;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner.CallBackObjListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择对话框
 * 面积、户型、猫狗小宠数量、住宅类型、星座、宠物性别、绝育
 */
public class SelectDialog extends AppDialog implements OnWheelChangedListener{
	/**
	 * Type codes passed to the constructor. HOURSETYPE and APPLYPET use all three wheels; the rest
	 * use only the first.
	 */
	public static final int APPLYAREA = 0;
	public static final int HOURSETYPE = 1;
	public static final int APPLYPET = 2;
	public static final int ADDRESS = 3;
	public static final int CONSTELLATION = 4;
	public static final int PETGENDER = 5;
	public static final int JUEYU = 6;

	Context context;
	int type;
	public CallBackObjListener listener;
	private WheelView mFirstWheelView;
	private WheelView mSecondWheelView;
	private WheelView mThirdWheelView;
	List<String> list;
	List<String> list2;
	List<String> list3;
	/**
	 * Selected indexes default to 0, so confirming without scrolling returns the first entry of
	 * each column.
	 */
	public int mFirstCurrent = 0;
	public int mSecondCurrent = 0;
	public int mThirdCurrent = 0;
	private TextView mTvConfirm;

	public SelectDialog(Context context, int type) {
		super(context);
		this.context = context;
		this.type = type;
	}

	@Override
	public void onChanged(WheelView wheelView, int oldValue, int newValue) {
		// The wheel's layout id tells which column changed. Its current item is copied into the
		// matching index field and set back on that column's wheel.
		switch (wheelView.getId()) {
			case R.id.regionDialog_wvProvince:
				mFirstCurrent = wheelView.getCurrentItem();
				mFirstWheelView.setCurrentItem(mFirstCurrent);
				break;
			case R.id.regionDialog_wvCity:
				mSecondCurrent = wheelView.getCurrentItem();
				mSecondWheelView.setCurrentItem(mSecondCurrent);
				break;
			case R.id.regionDialog_wvRregion:
				mThirdCurrent = wheelView.getCurrentItem();
				mThirdWheelView.setCurrentItem(mThirdCurrent);
			default:
				break;
		}
	}

	private void initData(){
		switch (type){
			// Single-column types hide the other two wheels. HOURSETYPE and APPLYPET match no case
			// here, so they keep all three visible.
			case APPLYAREA:case ADDRESS:case CONSTELLATION:
				case PETGENDER:case JUEYU:
				mSecondWheelView.setVisibility(View.GONE);
				mThirdWheelView.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public int getContentView() {
		return R.layout.dialog_apply_family_env;
	}

	@Override
	public void initView() {
		// Order matters: the wheels must be found before initData hides them or before listeners
		// and adapters are attached.
		setUpViews();
		initData();
		setUpListener();
		setAdapter();
	}

	/**
	 * 设置wheelViewAdapter
	 */
	private void setAdapter(){
		switch (type){
			case APPLYAREA:
				list = new ArrayList<String>();
				list.add("20~50㎡");
				list.add("50~100㎡");
				list.add("100~200㎡");
				list.add("200㎡~");
				// The list is kept in a field as well as given to the adapter, so
				// showSelectedResult can map an index back to its label.
				mFirstWheelView.setViewAdapter(new ArrayWheelAdapter<String>(context, list));
				break;
			case HOURSETYPE:
				list = new ArrayList<>();
				// Rooms run from 1 to 4, while living rooms and balconies run from 0 to 2. The
				// lists are "1室".."4室", "0厅".."2厅" and "0阳台".."2阳台".
				for (int i = 1;i < 5;i++){
					list.add(i+"室");
				}
				list2 = new ArrayList<>();
				for (int i = 0 ;i < 3;i++){
					list2.add(i+"厅");
				}
				list3 = new ArrayList<>();
				for (int i = 0;i < 3;i++){
					list3.add(i+"阳台");
				}
				mFirstWheelView.setViewAdapter(new ArrayWheelAdapter<String>(context, list));
				mSecondWheelView.setViewAdapter(new ArrayWheelAdapter<String>(context, list2));
				mThirdWheelView.setViewAdapter(new ArrayWheelAdapter<String>(context, list3));
				break;
			case APPLYPET:
				list = new ArrayList<>();
				// Each count column has 11 entries: 0 to 9, then "10+" as the open-ended last
				// choice. Index 10 of the first column, for example, is "10+猫".
				for (int i = 0;i < 11;i++){
					if (i == 10){
						list.add(i + "+猫");
					}else {
						list.add(i + "猫");
					}

				}
				list2 = new ArrayList<>();
				for (int i = 0;i < 11;i++){
					if (i == 10){
						list2.add(i + "+狗");
					}else {
						list2.add(i + "狗");
					}
				}
				list3 = new ArrayList<>();
				for (int i = 0;i < 11;i++){
					if (i == 10){
						list3.add(i + "+小宠");
					}else {
						list3.add(i + "小宠");
					}
				}
				mFirstWheelView.setViewAdapter(new ArrayWheelAdapter<String>(context, list));
				mSecondWheelView.setViewAdapter(new ArrayWheelAdapter<String>(context, list2));
				mThirdWheelView.setViewAdapter(new ArrayWheelAdapter<String>(context, list3));
				break;
			case ADDRESS:
				list = new ArrayList<>();
				list.add("单元住宅");
				list.add("公寓住宅");
				list.add("别墅");
				// Only this type uses LayoutWheelAdapter, through an empty anonymous subclass.
				mFirstWheelView.setViewAdapter(new LayoutWheelAdapter<String>(context, list) {
				});
				break;
			case CONSTELLATION:
				list = new ArrayList<>();
				list.add("白羊座");
				list.add("金牛座");
				list.add("双子座");
				list.add("巨蟹座");
				list.add("狮子座");
				list.add("处女座");
				list.add("天秤座");
				list.add("天蝎座");
				list.add("射手座");
				list.add("摩羯座");
				list.add("水瓶座");
				list.add("双鱼座");
				mFirstWheelView.setViewAdapter(new ArrayWheelAdapter<String>(context, list));
				break;
			case PETGENDER:
				list = new ArrayList<String>();
				list.add("GG");
				list.add("MM");
				mFirstWheelView.setViewAdapter(new ArrayWheelAdapter<String>(context, list));
				break;
			case JUEYU:
				list = new ArrayList<>();
				list.add("是");
				list.add("否");
				mFirstWheelView.setViewAdapter(new ArrayWheelAdapter<String>(context, list));
				break;
			default:
				break;
		}
	}

	private void setUpViews() {
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Sets the dialog window's width to the full display width so the wheels span the screen.
		lp.width=this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		window.setAttributes(lp);
		mFirstWheelView = (WheelView) findViewById(R.id.regionDialog_wvProvince);
		mSecondWheelView = (WheelView) findViewById(R.id.regionDialog_wvCity);
		mThirdWheelView = (WheelView) findViewById(R.id.regionDialog_wvRregion);
		mFirstWheelView.setCyclic(false);
		mSecondWheelView.setCyclic(false);
		mThirdWheelView.setCyclic(false);
		//设置显示的item
		mFirstWheelView.setVisibleItems(3);
		mSecondWheelView.setVisibleItems(3);
		mThirdWheelView.setVisibleItems(3);
		mTvConfirm = (TextView) findViewById(R.id.tv_finish);
		// Only cancel is wired here; the finish view gets its listener in setUpListener.
		findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	private void setUpListener() {
		// 添加change事件
		mFirstWheelView.addChangingListener(this);
		// 添加change事件
		mSecondWheelView.addChangingListener(this);
		// 添加change事件
		mThirdWheelView.addChangingListener(this);
		// 添加onclick事件
		mTvConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Taps on both cancel and finish arrive here because both views use this dialog as their
		// listener.
		switch (v.getId()) {
			case R.id.tv_cancel:
				dismiss();
				break;
			case R.id.tv_finish:
				showSelectedResult();
				break;
		}
	}

	/**
	 * Register the listener before the finish button is tapped, because showSelectedResult calls
	 * it for every listed type.
	 */
	public void setOnResultListener(CallBackObjListener listener) {
		this.listener = listener;
	}

	private void showSelectedResult() {
		// This local list shadows the field, so the field is read as this.list.
		List<String>  list ;
		switch (type) {
			case APPLYAREA:
				// Single-column types return only the chosen string from the first list; under
				// JUEYU, for example, index 1 gives "否".
				listener.onResultObject(this.list.get(mFirstCurrent));
				break;
			case HOURSETYPE:
				// Multi-column types return a new three-element list in wheel order. Under
				// HOURSETYPE, for example, indexes 2, 1, 0 give ["3室", "1厅", "0阳台"].
				list = new ArrayList<>();
				list.add(this.list.get(mFirstCurrent));
				list.add(list2.get(mSecondCurrent));
				list.add(list3.get(mThirdCurrent));
				listener.onResultObject(list);
				break;
			case APPLYPET:
				list = new ArrayList<>();
				list.add(this.list.get(mFirstCurrent));
				list.add(list2.get(mSecondCurrent));
				list.add(list3.get(mThirdCurrent));
				listener.onResultObject(list);
				break;
			case ADDRESS:
				listener.onResultObject(this.list.get(mFirstCurrent));
				break;
			case CONSTELLATION:
				listener.onResultObject(this.list.get(mFirstCurrent));
				break;
			case PETGENDER:
				listener.onResultObject(this.list.get(mFirstCurrent));
				break;
			case JUEYU:
				listener.onResultObject(this.list.get(mFirstCurrent));
				break;
			default:
				break;
		}
		// The dialog closes after every confirm, including for type values with no matching case.
		dismiss();
	}
}
