/*
 * Bottom sheet that lists a fixed set of choices as rows and reports the one tapped. The
 * constructor's type picks the option set. onCreate builds the RadioItem list for that set and
 * binds it to a ListView through an inline adapter. A row tap passes the matching RadioItem to the
 * listener registered with setOnResultListener and then dismisses. A cancel button closes the
 * dialog without a result.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner.CallBackObjListener;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner.RadioItem;

import java.util.ArrayList;
import java.util.List;

public class RadioGroupDialog extends Dialog {
	Context context;
	List<RadioItem> mList;
	String[] key;
	/**
	 * Parallel arrays: key[i] is the label shown for a row and value[i] is the number stored with
	 * it.
	 */
	int[] value;
	/*
	 * 1.user_性别;
	 */
	int TYPE = 0;
	public static final int USER_SEX = 1;
	public static final int GENDER = 2;
	public static final int STERILIZATION = 3;
	public static final int PETTYPE = 4;
	public static final int ARTICLE= 5;
	public CallBackObjListener listener;

	/**
	 * type should be one of the constants above. It is only read in initView during onCreate, so
	 * changing TYPE after that has no effect.
	 */
	public RadioGroupDialog(Context context, int type) {
		super(context, R.style.normal_dialog);
		this.context = context;
		this.TYPE = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_bottom_spinner);
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		initView();
	}

	private void initView() {
		// Each two-option type pairs its first label with value 1 and its second with 0; for
		// STERILIZATION, for example, the rows are title_yes=1 and title_no=0.
		switch (TYPE) {
		case USER_SEX:
			mList = new ArrayList<RadioItem>();
			key = new String[] { context.getString(R.string.boy),
					context.getString(R.string.girl) };
			value = new int[] { 1, 0 };
			for (int i = 0; i < key.length; i++) {
				RadioItem item = new RadioItem();
				item.setKey(key[i]);
				item.setValue(value[i]);
				mList.add(item);
			}
			break;
		case GENDER:
			mList = new ArrayList<RadioItem>();
			key = new String[] { context.getString(R.string.schoolboy),
					context.getString(R.string.schoolgril) };
			value = new int[] { 1, 0 };
			for (int i = 0; i < key.length; i++) {
				RadioItem item = new RadioItem();
				item.setKey(key[i]);
				item.setValue(value[i]);
				mList.add(item);
			}
			break;
		case STERILIZATION:
			mList = new ArrayList<RadioItem>();
			key = new String[] { context.getString(R.string.title_yes),
					context.getString(R.string.title_no) };
			value = new int[] { 1, 0 };
			for (int i = 0; i < key.length; i++) {
				RadioItem item = new RadioItem();
				item.setKey(key[i]);
				item.setValue(value[i]);
				mList.add(item);
			}
			break;
		// No options are added for PETTYPE, so the list shows no rows and only cancel is usable.
		case PETTYPE:
			mList = new ArrayList<RadioItem>();
			break;
		case ARTICLE:
			mList = new ArrayList<RadioItem>();
			key = new String[] { getContext().getString(R.string.title_public),
					getContext().getString(R.string.title_private) };
			value = new int[] { 1, 0 };
			for (int i = 0; i < key.length; i++) {
				RadioItem item = new RadioItem();
				item.setKey(key[i]);
				item.setValue(value[i]);
				mList.add(item);
			}
			break;
		default:
			break;
		}
		ListView lv_sipnner = (ListView) this.findViewById(R.id.lv_sipnner);
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		lv_sipnner.setAdapter(new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated on each call; convertView is not reused.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.sp_item, null);
				TextView tv_item = (TextView) convertView
						.findViewById(R.id.tv_item);
				// Backgrounds shape the ends of the list: the first row gets the top-border
				// drawable, the last row the bottom-border one, and any rows between them the
				// plain border. With two options, row 0 gets the top style and row 1 the bottom
				// style. A single row matches position 0 first and gets the top style.
				if (position == 0) {
					tv_item.setBackgroundResource(R.drawable.btn_top_border_white_and_gary);
				} else if (position == mList.size() - 1) {
					tv_item.setBackgroundResource(R.drawable.btn_bottom_border_white_and_gary);
				} else {
					tv_item.setBackgroundResource(R.drawable.btn_border_white_and_gary);
				}
				tv_item.setText(mList.get(position).getKey());
				return convertView;
			}

			@Override
			public Object getItem(int position) {
				// The click handler does not use getItem or getItemId; it reads mList by position
				// directly.
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public int getCount() {
				return mList.size();
			}
		});
		lv_sipnner.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes mList directly because the adapter shows mList in
				// order.
				RadioItem item = mList.get(position);
				// listener must be set through setOnResultListener before a row is tapped. It
				// receives the RadioItem whose key is the label and whose value is the number.
				listener.onResultObject(item);
				RadioGroupDialog.this.dismiss();
			}
		});

	}

	public void setOnResultListener(CallBackObjListener listener) {
		this.listener = listener;
	}
}
