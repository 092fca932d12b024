/*
 * Runs a first-launch flow: a five-page swipeable image guide with, until the user has agreed, a
 * pair of consent dialogs over it. initView finds the pager and dot views and fills the pager. It
 * then either shows the agreement dialog or, when agreement is already stored, goes straight to
 * the runtime permission request on API 23 and above. Leaving by the skip button or by a tap on
 * the last page stores the guide flag in PreferenceManager, sets result code 39 and finishes.
 */
package com.velvivan.xiaogouzaijia.ui.main;

import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easemob.applib.utils.PreferenceManager;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.ActManager;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.CommonTipsDialog;
import com.velvivan.xiaogouzaijia.utils.ScreenUtils;

public class GuideAct extends AppActivity implements View.OnClickListener {
	private ViewPager mDotView = null;
	private LinearLayout llGuide;
	private CommonTipsDialog tipsDialog1,tipsDialog2;
	int[] images = new int[] { 
			R.drawable.guide01, R.drawable.guide02,
			R.drawable.guide03, R.drawable.guide04, R.drawable.guide05
	};

	@Override
	public int getContentView() {
		return R.layout.act_guide;
	}

	@Override
	public void initView() {
		setStatusBar();
		// initViewPager must come before getData, since getData uses the mDotView pager that
		// initViewPager looks up.
		initViewPager();
		getData();

		if (!PreferenceManager.getInstance().getAgreement()){
			String value1 = "尊敬的小狗在家用户";
			String value2 = "感谢您对小狗在家的支持！我们非常重视您的隐私和个人信息保护，为保证您正常、安全的使用小狗在家，请您认真阅读";
			String value3 = "《小狗在家服务协议》";
			String value4 = "和";
			String value5 = "《隐私政策》";
			String value6 = "的全部内容，我们可能会收集您的设备信息、地理位置等个人信息，来为您进行账号安全验证以及提供个性化推荐功能等服务。您可以在“设置”中查看、变更、删除个人信息并管理您的授权。";
			String value7 = "如您同意，请点击“同意”开始接受我们的服务。";
			// The text is value1, a newline, value2 to value6, a newline, then value7, so span
			// offsets add up these lengths plus one for the first newline. For example, value1 is
			// 9 chars and value2 is 53, so the service-agreement link covers 63 to 73. After the
			// one-char value4, the privacy link covers 74 to 80.
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append(value1);
			builder.append("\n");
			builder.append(value2);
			builder.append(value3);
			builder.append(value4);
			builder.append(value5);
			builder.append(value6);
			builder.append("\n");
			builder.append(value7);
			//服务协议
			builder.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					ActNavigator.getInstance().goToAgreementAct(GuideAct.this);
				}
			}, value1.length()+1+value2.length(),value1.length()+1+value2.length()+value3.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			//隐私政策
			builder.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					WebShare webShare = new WebShare();
					webShare.setHasRightBar(false);
					webShare.setTitle("隐私协议");
					webShare.setUrl(HttpURL.getInstance().getProtectProtocol());
					ActNavigator.getInstance().goToWebViewAct(GuideAct.this, webShare);
				}
			}, value1.length()+1+value2.length()+value3.length()+value4.length(),value1.length()+1+value2.length()+value3.length()+value4.length()+value5.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// The two link ranges also get a blue foreground, using the same offsets as the
			// clickable spans.
			builder.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), value1.length()+1+value2.length(),value1.length()+1+value2.length()+value3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), value1.length()+1+value2.length()+value3.length()+value4.length(),value1.length()+1+value2.length()+value3.length()+value4.length()+value5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Both dialogs are built before either is shown, so by the time a button runs these
			// listeners the other dialog field is already set. Declining here swaps to
			// tipsDialog2, and agreeing stores the flag that skips this whole branch on later
			// launches.
			tipsDialog1 = new CommonTipsDialog(getActivity(),1).setTitle("温馨提示").setCharSequence(builder).setLeftText("不同意").setRightText("同意").setOnDoubleClickListener(new CommonTipsDialog.onDoubleClickListener() {
				@Override
				public void onLeft() {
					tipsDialog1.dismiss();
					tipsDialog2.show();
				}

				@Override
				public void onRight() {
					PreferenceManager.getInstance().setAgreement(true);
					tipsDialog1.dismiss();
					if (Build.VERSION.SDK_INT>=23){
						requestPermissions();
					}
				}
			});
			// A second refusal exits the app through ActManager, and choosing to view the
			// agreement returns to tipsDialog1, so the user can move between the two until one
			// choice ends it.
			tipsDialog2 = new CommonTipsDialog(getActivity(),1).setTitle("您需要同意本隐私权政策才能继续使用小狗在家").setContent("若您不同意本隐私政策，很遗憾我们将无法为您提供服务").setLeftText("仍不同意").setRightText("查看协议").setOnDoubleClickListener(new CommonTipsDialog.onDoubleClickListener() {
				@Override
				public void onLeft() {
					ActManager.getScreenManager().exitApp(getApplicationContext());
				}

				@Override
				public void onRight() {
					tipsDialog2.dismiss();
					tipsDialog1.show();
				}
			});

			tipsDialog1.show();
		}else {
			if (Build.VERSION.SDK_INT>=23){
				requestPermissions();
			}
		}
	}

	@Override
	protected void backKeyCallBack() {
		finish();
	}

	private void getData() {
		// With five pages and three kept on each side of the current one, every page stays alive
		// once the middle page has been reached.
		mDotView.setOffscreenPageLimit(3);
		mDotView.setAdapter(new PagerAdapter() {

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);  
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is the inflated view itself, added to the container and returned as
				// its key, so isViewFromObject matches by identity and destroyItem removes that
				// same view.
				View view = LayoutInflater.from(GuideAct.this).inflate(
						R.layout.page_guide_item, null);
				
				img = (ImageView) view.findViewById(R.id.image);
				img.setImageResource(images[position]);
				
				// 为最后一张照片设置进入按钮
				if (position == images.length - 1) {
					// Only the last page gets a tap handler, and it does the same as the skip
					// button.
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PreferenceManager.getInstance().setGuide(true);
							setResult(39);
							backKeyCallBack();
						}
					});
				}
				container.addView(view);
				return view;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return images.length;
			}

			private ImageView img;
		});
		mDotView.setCurrentItem(0);
		mDotView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				setDotView(position);
			}
		});
	}

	private void initViewPager() {
		mDotView = (ViewPager) findViewById(R.id.v_dotView);
		llGuide = (LinearLayout) findViewById(R.id.ll_guide);

		ImageView btn_skip= (ImageView) findViewById(R.id.btn_skip);
		// The cast requires the skip button's parent to be a FrameLayout, and a top margin equal
		// to the status bar height puts the button below the bar.
		FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) btn_skip.getLayoutParams();
		layoutParams.topMargin= ScreenUtils.getStatusBarHeight(this);

		btn_skip.setOnClickListener(this);
	}

	/**
	 * Resets every dot in llGuide to the normal image, then marks the one at the selected index.
	 * llGuide needs an ImageView child for each page index.
	 */
	private void setDotView(int positon) {
		for (int index = 0; index < llGuide.getChildCount(); index++) {
			ImageView v = (ImageView) llGuide.getChildAt(index);
			v.setImageResource(R.drawable.guide_dot_normal);
		}

		ImageView v1 = (ImageView) llGuide.getChildAt(positon);
		v1.setImageResource(R.drawable.guide_dot_enable);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_skip:
			PreferenceManager.getInstance().setGuide(true);
			setResult(39);
			backKeyCallBack();
			break;
		default:
			break;
		}
	}

	@Override
	public void onErrorListener() {
		
	}
	
}
