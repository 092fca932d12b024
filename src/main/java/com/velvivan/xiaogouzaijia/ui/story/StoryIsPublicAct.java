/*
 * Lets the user choose whether a story is public or private, and returns that choice. The value
 * arrives as the isPublic extra, defaulting to 1 when missing. The two rows toggle two check icons
 * and the stored value, and the finish button sends the value back under the same key with result
 * code 30.
 */
package com.velvivan.xiaogouzaijia.ui.story;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;

public class StoryIsPublicAct extends AppActivity implements View.OnClickListener{

	private ImageView checkPrivate,checkPublic;
	/**
	 * 1 means public. Any other value shows the private check when the screen opens, and taps set
	 * it to 0 or 1.
	 */
	int isPublic ;
	
	@Override
	protected void getIntentData() {
		isPublic = getIntent().getIntExtra("isPublic", 1);
	}

	@Override
	public int getContentView() {
		return R.layout.act_addstory_ispublic;
	}

	@Override
	public void initView() {
		initActionBar();
		// Runs before the check icons are set, because their visibility depends on isPublic.
		getIntentData();
		
		View lv_setPublic= findViewById(R.id.lv_setPublic);
		View lv_setPrivate= findViewById(R.id.lv_setPrivate);
		lv_setPublic.setOnClickListener(this);
		lv_setPrivate.setOnClickListener(this);
		checkPrivate = (ImageView) findViewById(R.id.check_private);
		checkPublic = (ImageView) findViewById(R.id.check_public);
		
		if (isPublic == 1) {
			checkPrivate.setVisibility(View.INVISIBLE);
			checkPublic.setVisibility(View.VISIBLE);
		} else {
			checkPrivate.setVisibility(View.VISIBLE);
			checkPublic.setVisibility(View.INVISIBLE);
		}
		setIsPublic(isPublic);
	}
	
	public int getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(int isPublic) {
		this.isPublic = isPublic;
	}
	
	@Override
	public void onErrorListener() {}

	@Override
	public void onClick(View v) {
		// Each tap leaves exactly one check icon visible, matching the value it stores.
		switch (v.getId()) {
		case R.id.lv_setPrivate:
			checkPrivate.setVisibility(View.VISIBLE);
			checkPublic.setVisibility(View.INVISIBLE);
			setIsPublic(0);
			break;
		case R.id.lv_setPublic:
			checkPrivate.setVisibility(View.INVISIBLE);
			checkPublic.setVisibility(View.VISIBLE);
			setIsPublic(1);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		setBarCenterText(getString(R.string.who_look));
		addLeftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});
		addRightOnClickListener(getString(R.string.finish), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("isPublic", getIsPublic());
				setResult(30, intent);
				// The result is set before backKeyCallBack finishes the screen, so the caller
				// receives code 30 with the isPublic value.
				backKeyCallBack();
			}
		});
	}

	@Override
	protected void backKeyCallBack() {
		super.backKeyCallBack();
		finish();
	}
}
