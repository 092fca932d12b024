/*
 * Builds a bottom sheet entirely in code, without a layout resource: a rounded list of option
 * strings with a separate cancel button below it. onCreate sets the generated view as content,
 * pins the window to the bottom at full width, then fills the list and wires its clicks. initView
 * and btnListener therefore rely on getView having created lv and tvCance first. A tap on a row
 * goes to the TextViewOnClick callback with this dialog and the tapped view. The position is not
 * passed, so the callback must tell rows apart from the view itself, such as by its text.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

public class FosterFamilyMoreDialog extends Dialog {

	private ListView lv;
	private TextView tvCance;
	/**
	 * Row labels. When this is null the list shows no rows.
	 */
	private String[] mStrArray;
	private IMMessageLongClickDialog.TextViewOnClick click = null;
	/**
	 * Label for the cancel button. When StringUtil.isEmpty reports it empty, the cancel string
	 * resource is used instead.
	 */
	private String cancelStr;

	private Context context;

	public FosterFamilyMoreDialog(Context context, String cancelStr,
			String... arry) {
		super(context, R.style.normal_dialog);
		this.context = context;
		this.cancelStr = cancelStr;
		mStrArray = arry;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getView());
		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// This runs after setContentView, so the window spans the full width and is only as tall
		// as its content.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		initView();
		btnListener();
	}

	private View getView() {
		FrameLayout mContent = new FrameLayout(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The 73dp bottom margin on the list leaves room for the 45dp cancel button and its 12dp
		// bottom margin, which leaves a 16dp gap between them (73 - 45 - 12). Both views share
		// 12dp side margins.
		layoutParams.setMargins(
				DisplayUtil.dip2px(context, 12),
				0,
				DisplayUtil.dip2px(context, 12),
				DisplayUtil.dip2px(context, 73));
		lv = new ListView(context);
		lv.setBackgroundResource(R.drawable.bg_border_radius_white);
		// A zero cache colour hint keeps the list from painting a solid colour behind its rows
		// while scrolling.
		lv.setCacheColorHint(0);
		lv.setSelector(R.drawable.btn_white_and_bottomgray_radius);
		ColorDrawable colorDrawable = new ColorDrawable(context
				.getResources().getColor(R.color.light_gray));
		lv.setDrawSelectorOnTop(false);
		lv.setDivider(colorDrawable);
		lv.setDividerHeight(1);// item 间隔

		FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				DisplayUtil.dip2px(context, 45));
		// Bottom gravity inside the FrameLayout keeps the cancel button under the list, which has
		// no gravity and sits at the top.
		layoutParams2.gravity = Gravity.BOTTOM;
		layoutParams2.bottomMargin = DisplayUtil.dip2px(context,
				12);
		layoutParams2.leftMargin = DisplayUtil.dip2px(context, 12);
		layoutParams2.rightMargin = DisplayUtil.dip2px(context,
				12);
		tvCance = new TextView(context);
		tvCance.setBackgroundResource(R.drawable.btn_white_and_bottomgray_radius);
		tvCance.setGravity(Gravity.CENTER);
		tvCance.setTextColor(context.getResources().getColor(
				R.color.dialog_blue));
		tvCance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		if (StringUtil.isEmpty(cancelStr))
			tvCance.setText(R.string.cancel);
		else
			tvCance.setText(cancelStr);

		mContent.addView(lv, layoutParams);
		mContent.addView(tvCance, layoutParams2);

		return mContent;
	}

	protected void initView() {
		lv.setAdapter(new BaseAdapter() {

			/**
			 * 为每一项创建居中的蓝色文字
			 */
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new TextView is built for every row, without reusing convertView. The 15dp
				// padding on each side sets the row height.
				TextView item = new TextView(context);
				item.setGravity(Gravity.CENTER);
				item.setTextColor(ContextCompat.getColor(
						context, R.color.dialog_blue));
				item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				item.setText(getItem(position));
				
				item.setPadding(DisplayUtil.dip2px(context, 15), DisplayUtil.dip2px(context, 15), DisplayUtil.dip2px(context, 15), DisplayUtil.dip2px(context, 15));
				// 添加到listview
				return item;
			}

			@Override
			public int getCount() {
				// The null guard lets the dialog be built with no option strings.
				return mStrArray != null ? mStrArray.length : 0;
			}

			@Override
			public String getItem(int position) {
				return mStrArray != null ? mStrArray[position] : "";
			}

			@Override
			public long getItemId(int position) {
				// A row's id is simply its position.
				return position;
			}
		});
	}

	protected void btnListener() {
		// Cancel only dismisses the dialog; it does not notify the row callback.
		tvCance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {// 处理listview的点击事件
				// Without a callback a row tap does nothing and the dialog stays open. Closing
				// after a choice is left to the callback, which receives this dialog for that
				// purpose.
				if (click != null) {
					click.OnClick(FosterFamilyMoreDialog.this, view);
				}
			}
		});
	}

	/**
	 * The callback may be set before or after the dialog is shown, because the click handler reads
	 * this field on every tap.
	 */
	public void setOnTextViewOnClick(IMMessageLongClickDialog.TextViewOnClick click) {
		this.click = click;
	}
}
