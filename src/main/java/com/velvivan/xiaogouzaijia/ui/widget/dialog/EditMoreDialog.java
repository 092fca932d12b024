/*
 * Shows a list of option strings in a dialog, with a cancel button that closes it. The dialog is
 * moved to the screen centre only when isCenter is set. The strings given to a constructor feed an
 * inline adapter that draws one row per entry. A tap on a row is handed, with its parent, view,
 * position and id, to the listener set through setOnItemClickListener, so that listener must be
 * set before a row can be tapped.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;

public class EditMoreDialog extends AppDialog implements android.widget.AdapterView.OnItemClickListener {
	
	/**
	 * Only the three-argument constructor sets this. When it is true, initView moves the dialog to
	 * the screen centre.
	 */
	boolean isCenter = false;
	
	String[] arrayStr;
	
	AdapterView.OnItemClickListener listener;

	/**
	 * The varargs become the row labels, in display order.
	 */
	public EditMoreDialog(Context context,String ...arrayStr) {
		super(context,R.style.normal_dialog);
		this.arrayStr = arrayStr;
	}
	
	public EditMoreDialog(Context context,boolean isCenter,String ...arrayStr) {
		super(context,R.style.normal_dialog);
		this.isCenter = isCenter;
		this.arrayStr = arrayStr;
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		listener.onItemClick(parent, view, position, id);
	}

	@Override
	public void initView() {
		// Centring is applied before the list is filled; when isCenter is false the dialog keeps
		// the placement its style gives it.
		if (isCenter) {
			showLocation(Gravity.CENTER);
		}
		
		ListView lvSipnner = (ListView) findViewById(R.id.lv_sipnner);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		// Each getView inflates a fresh row instead of reusing convertView. The row's background
		// depends on its position, so the first and last rows get the top and bottom border
		// drawables.
		lvSipnner.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return arrayStr.length;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = LayoutInflater.from(context).inflate(R.layout.sp_item, null);
				TextView tvItem = (TextView) view.findViewById(R.id.tv_item);
				
				// With three labels, row 0 takes the top border, row 2 the bottom border and row 1
				// the plain pressed background. With one label the first branch wins, so the
				// single row gets the top border.
				if (position == 0) {
					tvItem.setBackgroundResource(R.drawable.btn_top_border_white_and_gary);
				} else if (position == arrayStr.length - 1){
					tvItem.setBackgroundResource(R.drawable.btn_bottom_border_white_and_gary);
				} else {
					tvItem.setBackgroundResource(R.drawable.btn_white_gray_press);
				}
				
				tvItem.setText(arrayStr[position]);
				return view;
			}
			
		});
		
		// The dialog itself is the list's item listener, so taps reach onItemClick, which forwards
		// them.
		lvSipnner.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the cancel button is wired to this handler, so every other id falls through.
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public int getContentView() {
		return R.layout.dialog_bottom_spinner;
	}

}
