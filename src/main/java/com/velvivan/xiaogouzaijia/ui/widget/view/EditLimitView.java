/*
 * EditText that caps its length. A watcher installed by the three-argument constructor (which the
 * other two call) cuts any longer text back to its first limit characters, puts the cursor at the
 * end and shows a toast. A limit of zero or less, including the default -1, turns the cap off.
 */
package com.velvivan.xiaogouzaijia.ui.widget.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.velvivan.xiaogouzaijia.R;

public class EditLimitView extends EditText {
	
	private int limit = -1;

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public EditLimitView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	/**
	 * All constructors reach this one, which installs the watcher.
	 */
	public EditLimitView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.addTextChangedListener(new TextWatcher() {
			
			private int start;
			private int before;
			private int count;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				this.start = start ;
				this.before = before ;
				this.count = count ;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Example: with limit 5, pasting into "abc" to make 8 characters keeps the first
				// 5. The setText call re-enters this method with length 5, which fails the check
				// and ends the cycle.
				if(limit > 0 && limit < s.length()){
					setText(s.toString().substring(0,limit));
					Selection.setSelection(getText(), limit);
					Toast.makeText(getContext(), getContext().getString(R.string.edit_limit_alert,limit), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public EditLimitView(Context context) {
		this(context, null);
	}
}
