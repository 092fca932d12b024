/*
 * Hosts the user's story tabs. There is one MyStoryFragment per entry of array_story_type_my, and
 * each gets its index as fmType. Refresh requests reach the visible tab from EventBus StoryEvents,
 * a broadcast receiver and activity results, and each is forwarded to the current pager item.
 * initView registers both listeners and onDestroy unregisters them.
 */
package com.velvivan.xiaogouzaijia.ui.mystory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.bus.BaseBusEvent;
import com.velvivan.xiaogouzaijia.bus.PersonEvent;
import com.velvivan.xiaogouzaijia.bus.StoryEvent;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.HomeFragmentPageAdapter;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserDynamicActivity extends AppActivity implements IndicatorViewPager.OnIndicatorPageChangeListener{
	
	private ViewPager viewPager;
	String[] arrayStr = null;
	List<AppFragment> fragmentList = new ArrayList<AppFragment>();
	MessageReceiver receiver;
	
	
	/**
	 * Posts a PersonEvent before closing, for both the back key and the bar's left button.
	 */
	@Override
	protected void backKeyCallBack() {
		super.backKeyCallBack();
		EventBus.getDefault().post(new PersonEvent());
		finish();
	}
	@Override
	public int getContentView() {
		return R.layout.activity_user_dynamic;
	}
	@Override
	protected void initActionBar() {
		super.initActionBar();
		setBarCenterText(getString(R.string.title_my_velvivan));
		addLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}


		});
	}

	@Override
	public void onErrorListener() {

	}

	@Override
	protected void onDestroy() {
		// Both listeners are registered in initView and released here.
		EventBus.getDefault().unregister(this);
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void initView() {
		registerReceiverMessage();
		EventBus.getDefault().register(this);
		initActionBar();
		viewPager = (ViewPager) findViewById(R.id.dynamic_vp_pager);
		Indicator indicator = (Indicator) findViewById(R.id.v_indicator);
		indicator.setScrollBar(new ColorBar(this,
				ContextCompat.getColor(this,R.color.guide1), DisplayUtil.dip2px(this,2.0F)));
		int selectedColor =ContextCompat.getColor(this,R.color.guide1);
		int unSelectedColor = ContextCompat.getColor(this,R.color.dark_gray);
		indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectedColor, unSelectedColor).setSize(16.0F, 16.0F));
		// Keeps up to two pages on each side of the current one alive when switching tabs.
		viewPager.setOffscreenPageLimit(2);
		IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator,viewPager);
		arrayStr = getResources().getStringArray(R.array.array_story_type_my);
		// fmType is the array index, so the array order must match MyStoryFragment's TYPE_
		// constants 0 to 3.
		for(int i=0;i<arrayStr.length;i++){
			MyStoryFragment fragment = new MyStoryFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("fmType", i);
			fragment.setArguments(bundle);
			fragmentList.add(fragment);
		}
		// Each tab indicator gets a quarter of getWidth().
		int width = getWidth()/4;
		indicatorViewPager.setAdapter(new HomeFragmentPageAdapter(this,getSupportFragmentManager(), width, arrayStr, fragmentList));
		indicatorViewPager.setOnIndicatorPageChangeListener(this);
	}
	
	/**
	 * Runs on a background thread. A non-negative operation is a row index to refetch in the
	 * visible tab. Otherwise the event's HomeLog replaces or removes its row.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEvent(BaseBusEvent obj) {
		if (obj instanceof StoryEvent) {
			StoryEvent event = (StoryEvent) obj;
			if (event.getOperation() >-1) {
				Bundle bundle = new Bundle();
				bundle.putInt("selectPosition", event.getOperation());
				fragmentList.get(viewPager.getCurrentItem()).setRefreshBundle(bundle);
			}else{
				Bundle bundle = new Bundle();
				bundle.putSerializable("homeLog", event.getLog());
				fragmentList.get(viewPager.getCurrentItem()).setRefreshBundle(bundle);
			}
		}
	}
	@Override
	public void onIndicatorPageChange(int preItem, int currentItem) {
		((MyStoryFragment)fragmentList.get(currentItem)).setType(currentItem);
	}
	
	private void  registerReceiverMessage() {
		  // Only one receiver is created per activity; a registration exception is swallowed.
		  if(receiver==null){
			  try{
				  receiver = new  MessageReceiver();
				   IntentFilter filter = new  IntentFilter();  
				   filter.addAction("com.xiaogouzaijia.find");
				   getActivity().registerReceiver(receiver, filter);
			   }catch(Exception e){
				   
			   }
		  }
	}

	
	public  class  MessageReceiver extends  BroadcastReceiver {  
		 @Override
		 public void onReceive(Context context, Intent intent) {
			 // Only broadcasts with isCallbackRefresh set to true refetch the last selected row of
			 // the visible tab.
			 if ("com.xiaogouzaijia.find".equals(intent.getAction())) {
				 if (intent.getBooleanExtra("isCallbackRefresh", false)) {
						fragmentList.get(viewPager.getCurrentItem()).setRefreshBundle(null);
				 }
			 }
		 }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// isCallbackRefresh refetches the last selected row. Otherwise, a non-empty dairyId is
		// passed to the visible fragment, which finds and refetches that row.
		if (data!=null ) {
			if(data.getBooleanExtra("isCallbackRefresh", false)){
				fragmentList.get(viewPager.getCurrentItem()).setRefreshBundle(null);
			}else{
				if(!TextUtils.isEmpty(data.getStringExtra("dairyId"))){
					fragmentList.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}

}
