/*
 * Shows a four-step long-article guide as a ViewPager of ImageFragment pages, one per drawable in
 * images. getIntentData fills images and initViewPager finds the ViewPagerDotView. getData then
 * builds the fragments, takes the pager from the dot view and sets the adapter, and this order
 * must be kept. Each fragment reads the activity's images, mDotView and viewPager, and the
 * selected page redraws itself through setView. Either button on a page stores the
 * first-long-essay-guide flag on the user instance.
 */
package com.velvivan.xiaogouzaijia.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.ui.widget.tab.ViewPagerDotView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 长文引导页面
 *
 */
public class LongEssayGuideAct extends AppActivity{
    int [] images;
	List<ImageFragment> fragmentList;
    private ViewPager viewPager;
    private ViewPagerDotView mDotView = null;

	@Override
	public int getContentView() {
		return R.layout.act_guide;
	}

	@Override
	public void initView() {
		getIntentData();
		initViewPager();
		getData();
	}

	@Override
	protected void getIntentData() {
		// The images are fixed here and not read from the intent, and their count sets the number
		// of fragments and dots.
		images=new int[]{R.drawable.article_guide_step1,R.drawable.article_guide_step2,R.drawable.article_guide_step3,R.drawable.article_guide_step4};
	}

	@Override
	protected void backKeyCallBack() {
		finish();
	}
	private void getData() {

	    fragmentList=new ArrayList<ImageFragment>();
		for (int index = 0; index<images.length; index++) {
			ImageFragment fragment=new ImageFragment();
			Bundle args=new Bundle();
			// A fragment is tied to its page only through this argument, which
			// ImageFragment.initView reads back.
			args.putInt("index", index);
			fragment.setArguments(args);
			fragmentList.add(fragment);
		}

		// viewPager must be assigned before the adapter is set, since fragments created through
		// the adapter read act.viewPager in initView.
		viewPager=mDotView.getViewPager();
		mDotView.setViewPage(getHeight(), images.length,
				R.drawable.point_gui, 10);
		viewPager.setAdapter(new AdvAdapter(getSupportFragmentManager()));
		viewPager.setCurrentItem(0);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {

			}

			// Redraws only the selected page's fragment, so the image, buttons and dot visibility
			// follow the page the user lands on.
			@Override
			public void onPageSelected(int position) {
				for (int index = 0; index < images.length; index++) {
					fragmentList.get(position).setView(position);
				}

			}
		});
	}

	private void initViewPager() {
		mDotView = (ViewPagerDotView) findViewById(R.id.v_dotView);
	}

	public class AdvAdapter extends FragmentStatePagerAdapter {

		public AdvAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		/**
		 * POSITION_NONE makes the pager treat every page as changed whenever the data set is
		 * reported changed, so pages are rebuilt rather than kept.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	@Override
	public void onErrorListener() {

	}

	/**
	 * Static, so the fragment manager can make it again; it reads images and mDotView of the
	 * activity it is attached to. Its page index is in its arguments.
	 */
	public static class ImageFragment extends AppFragment {

		private View goMain;
		private ImageView img,deleteIv;
		private Animation mAnimation;
		@Override
		public int getContentView() {
			return R.layout.page_long_essay_guide_item;
		}

		@Override
		public void initView() {
			goMain = findViewById(R.id.btn_go_article);
			img = (ImageView) findViewById(R.id.image);
			// Gives the page image 60 dp of padding on every side.
			img.setPadding(DisplayUtil.dip2px(getActivity(),60),DisplayUtil.dip2px(getActivity(),60),
					DisplayUtil.dip2px(getActivity(),60),DisplayUtil.dip2px(getActivity(),60));
			deleteIv = (ImageView) findViewById(R.id.iv_clear);
			LongEssayGuideAct act = (LongEssayGuideAct) getActivity();
			mAnimation = AnimationUtils.loadAnimation(act, R.anim.small_2_big);
			mAnimation.setFillAfter(true);
			// The go button may be absent from the layout, so it is wired only when found, while
			// the close icon is expected to be present.
			if (goMain != null)
				goMain.setOnClickListener(this);
			deleteIv.setOnClickListener(this);
			// A page made again after a restore takes the place of the one getData made for it.
			int index = getArguments().getInt("index");
			act.fragmentList.set(index, this);
			if (index == act.viewPager.getCurrentItem())
				setView(index);
		}

		public void setView(int position)
		{
			LongEssayGuideAct act = (LongEssayGuideAct) getActivity();
			img.setImageResource(act.images[position]);
			img.setBackgroundResource(R.drawable.background_color);

			//根据不同的长文引导页，设置不同的显示
			if(position==3)
			{
				// Position 3 is the last of the four pages: there the close icon is hidden, the go
				// button shown and the dots hidden, while other pages only make the dots visible
				// again.
				deleteIv.setVisibility(View.GONE);
				goMain.setVisibility(View.VISIBLE);
				act.mDotView.getDotView().setVisibility(View.GONE);
			}
			else
			{
				act.mDotView.getDotView().setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onErrorListener() {

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()){
				// The go button and the close icon end the guide the same way, storing the flag
				// before backKeyCallBack.
				case R.id.btn_go_article:
				case R.id.iv_clear:
					getUserInstance().setFirstLongEssayGuide(true);
					backKeyCallBack();
					break;
			}
		}
	}


}
