/*
 * Lets the user pick a foster date range on a calendar and hands it back to the calling screen.
 * initView first reads the earlier OrderDate and the blocked periods from the intent. It then sets
 * up a range picker that runs from now to one year ahead and pre-selects any earlier dates. Picker
 * listeners keep invalidDate in step with the last tap. The right action-bar button checks that
 * flag, the range length and any overlap with a blocked period before it puts an OrderDate into
 * the result under code 4 and finishes.
 */
package com.velvivan.xiaogouzaijia.ui.foster;

import android.content.Intent;
import android.view.View;

import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.ClearableCalendarPickerView;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.order.OrderDate;
import com.velvivan.xiaogouzaijia.ui.calendar.NotReceiveOrder;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarSelectAct extends AppActivity{
    private ClearableCalendarPickerView calendar;
    private OrderDate mOrderDate;
    private List<NotReceiveOrder> notReceiveOrderList;
    /**
     * True after a selectable date is tapped and false after the picker reports a date outside its
     * range; confirming is refused while it is false. It starts true, so a pre-selected range can
     * be confirmed without touching the picker.
     */
    boolean invalidDate = true;

	@Override
    protected void onResume() {
        super.onResume();

    }
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		setBarCenterText(getString(R.string.calendar_text_title));
		addLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});
		// The confirm handler needs at least two selected dates, because one date is less than one
		// night; zero dates and one date each get their own toast.
		addRightOnClickListener("确定",new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(invalidDate){
					List<Date> selectedDates = calendar.getSelectedDates();
					if(selectedDates!=null&&selectedDates.size()>1){
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
						String startTime = formatter.format(selectedDates.get(0));
						String stopTime = formatter.format(selectedDates.get(selectedDates.size()-1));
						// Each blocked period is tested in turn, and the first one that overlaps
						// shows a dialog and returns, so no result is set and the screen stays
						// open.
						if(notReceiveOrderList!=null&&notReceiveOrderList.size()>0){
							for(NotReceiveOrder notReceiveOrder:notReceiveOrderList){
								long notReceiveOrderStartTime = Long.parseLong(DateUtil.StringToSecTime(notReceiveOrder.getStartTime(),"yyyy-MM-dd"));
								long notReceiveOrderEndTime = Long.parseLong(DateUtil.StringToSecTime(notReceiveOrder.getEndTime(),"yyyy-MM-dd"));
								// The ranges overlap when the chosen first day is not after the
								// blocked end and the chosen last day is not before the blocked
								// start; touching at a single boundary counts as an overlap.
								if((selectedDates.get(0).getTime()<=notReceiveOrderEndTime)&&(selectedDates.get(selectedDates.size()-1).getTime()>=notReceiveOrderStartTime)){
									StringBuffer dialogMsg = new StringBuffer(getString(R.string.demand_toast_youselecteddateiscantfoster));
									dialogMsg.append(getString(R.string.demand_toast_announcement)).append(notReceiveOrder.getRemark()).append("\n").append(notReceiveOrder.getStartTime()+getString(R.string.demand_text_to)+notReceiveOrder.getEndTime());
									HintDialog dialog = getHintDialogInstance(CalendarSelectAct.this);
									dialog.show();
									dialog.setText("", dialogMsg.toString(), getString(R.string.cancel), getString(R.string.ok));
									dialog.setTItleTv2Iv(-1);
									// The right button (OK) clears the picker so the user can
									// choose again, and the left button (cancel) keeps the current
									// selection.
									dialog.setOnHihtClickListener(new HintDialog.onHihtClick() {
										@Override
										public void onRightClick() {
											calendar.clearSelectDates();
										}
										@Override
										public void onLeftClick() {
										}
									});
									return;
								}
							}
						}
						Intent intent = new Intent();
						SimpleDateFormat   simpleDateFormat = new SimpleDateFormat("E");
						String startWeek = simpleDateFormat.format(selectedDates.get(0));
						String stopWeek = simpleDateFormat.format(selectedDates.get(selectedDates.size() - 1));
						// Only the first and last dates are stored, not every day in the range;
						// the size check always holds here because this branch needs more than one
						// date.
						List<Date> dates =new ArrayList<Date>();
						dates.add(selectedDates.get(0));
						if(selectedDates.size()>1){
							dates.add(selectedDates.get(selectedDates.size()-1));
						}
						OrderDate orderDate = new OrderDate();
						orderDate.setSelectedDates(dates);
						orderDate.setStartTime(startTime);
						orderDate.setStopTime(stopTime);
						orderDate.setStartWeek(startWeek);
						orderDate.setStopWeek(stopWeek);
						// Counts nights, not days: picking the 12th through the 15th selects four
						// dates and stores a count of three.
						orderDate.setCount(selectedDates.size()-1);
						// The caller reads the OrderDate from the "date" extra when it gets result
						// code 4.
						intent.putExtra("date", orderDate);
						setResult(4, intent);
						backKeyCallBack();
					}else if(selectedDates.size()==1){
						toast(getString(R.string.foster_toast_fostertimecantunderonenight));
					}else{
						toast(getString(R.string.foster_toast_peleseselectedadate));
					}
				}else{
					toast(getString(R.string.foster_toast_selecteddateinvain));
				}
			}
		});

	}

	@Override
	protected void backKeyCallBack() {
		finish();
	}

	@Override
	public void initView() {
		// getData must run first so that mOrderDate is already set when the picker is initialized
		// below.
		getData();
		initActionBar();
		calendar = (ClearableCalendarPickerView) findViewById(R.id.calendar_view);
		final Calendar nextYear = Calendar.getInstance();
		nextYear.add(Calendar.YEAR, 1);
		final Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);
		final Calendar threeDaysAhead = Calendar.getInstance();
		threeDaysAhead.add(Calendar.DAY_OF_MONTH, 3);
		final Calendar fiveDaysAhead = Calendar.getInstance();
		fiveDaysAhead.add(Calendar.DAY_OF_MONTH, 5);

		// Only today through one year ahead can be selected, in range mode.
		CalendarPickerView.FluentInitializer initializer = calendar.init(new Date(), nextYear.getTime());
		initializer.inMode(CalendarPickerView.SelectionMode.RANGE);

		// Restores the earlier selection when the caller passed an OrderDate that has dates.
		if(mOrderDate!=null&&mOrderDate.getSelectedDates()!=null){
			initializer.withSelectedDates(mOrderDate.getSelectedDates());
		}

		calendar.setOnInvalidDateSelectedListener(new CalendarPickerView.OnInvalidDateSelectedListener() {
			@Override public void onInvalidDateSelected(Date date) {
				toast(getString(R.string.foster_toast_selecteddateinvain));
				invalidDate = false;
			}
		});
		calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
			@Override public void onDateSelected(Date date) {
				invalidDate = true;
			}

			@Override public void onDateUnselected(Date date) {
			}
		});

	}

	/**
	 * Either extra may be missing and leave its field null; both places that use these fields
	 * check for null first.
	 */
	private void getData() {
		mOrderDate = (OrderDate) getIntent().getSerializableExtra("orderdate");
		notReceiveOrderList =  getIntent().getParcelableArrayListExtra("notReceiveOrder");
	}

	@Override
	public void onErrorListener() {
	}

	@Override
	public int getContentView() {
		return R.layout.act_foster_calendar;
	}

}
