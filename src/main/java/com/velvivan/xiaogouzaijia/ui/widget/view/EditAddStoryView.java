package com.velvivan.xiaogouzaijia.ui.widget.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velvivan.xiaogouzaijia.R;

/**
 * EditText that caps the length at limit and watches storyStr, a link text. When the link is
 * partly deleted, the rest of it is removed and the listener is told.
 */
public class EditAddStoryView extends EditText {
	
	private int limit = -1;
	
	private boolean isShow = false ;
	
	private deleteStoryListener listener ;
	
	private boolean fromMe = false ;
	

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public EditAddStoryView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	/**
	 * All constructors reach this one, which installs the watcher.
	 */
	public EditAddStoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.addTextChangedListener(new TextWatcher() {
			
			private int start;
			private int before;
			private int count;
			private int editStart;
			private int editEnd;
			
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
			public void afterTextChanged(Editable s) {//前后都有超链的时候，怎么处理
				// The whole text length is checked. Example: limit 10 and 3 characters
				// typed into 9 gives 12, so the text is cut to 10. The re-entrant setText leaves
				// 10 characters, which stops the loop.
				if(limit > 0 && s.length() > limit){
					setText(s.toString().substring(0,limit));
					Selection.setSelection(getText(), limit);
					Toast.makeText(getContext(), getContext().getString(R.string.edit_limit_alert,limit), Toast.LENGTH_SHORT).show();
				}
				if(listener != null){
					if(s != null && storyStr != null && s.toString().length() > 0){
						if(s.toString().equals(storyStr)){
							// Selecting the whole link makes the next deletion remove it as one
							// unit.
							Selection.setSelection(getText(), 0, storyStr.length());
						}
						else if(!s.toString().contains(storyStr) && s.toString().contains(storyStr.substring(0, storyStr.length()-1))){
							String str = s.toString().replace(storyStr.substring(0, storyStr.length()-1), "");
							fromMe = false ;
							setText(str);
							listener.onDeleteStory(EditAddStoryView.this);
						}
						else if(s.toString().contains(storyStr)){
							// Once true, fromMe stays set until a partly deleted link is removed,
							// so every later text without the link notifies the listener.
							fromMe = true ;
						}
						if(fromMe && !s.toString().contains(storyStr)){//如果没有剩余，则删除该条
							listener.onDeleteStory(EditAddStoryView.this);
						}
					}
				}
			}
		});
	}

	public EditAddStoryView(Context context) {
		this(context, null);
	}
	
	public void setDeleteStoryListener(deleteStoryListener listener){
		this.listener = listener ;
	}
	
	public static interface deleteStoryListener{
		public abstract void onDeleteStory(View view);
	}
	
	
	private String storyStr ;
	
	/**
	 * The value must be at least one character long, since the watcher takes its prefix without
	 * the last character.
	 */
	public void setStoryStr(String str){
		this.storyStr = str ;
	}


}
