/*
 * Pages through rows of home-page entry buttons, each page holding a list of up to three Buttons.
 * Each page inflates three fixed slots, shows as many as the list has, and loads each one's icon
 * and title. Tapping a slot builds a WebShare from that Button and opens the web page screen. Item
 * lookup, the page list, the context and inflation come from AppPagerAdapter. The host context
 * must be an AppActivity for clicks to work.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Button;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppPagerAdapter;

import java.util.List;

public class HomePageFamilyButtonAdapter extends AppPagerAdapter<List<Button>> {

	/**
	 * Its hosting activity is the context for image loading.
	 */
	Fragment fragment;

	public HomePageFamilyButtonAdapter(Fragment activity, List<List<Button>> items) {
		super(activity.getContext(), items);
		fragment = activity;
	}

	@Override
	public View onInitView(final int position) {

		View inflateView = getLayoutInflater(R.layout.homepage_button_item);

		List<Button> button = getItem(position);

		ImageView iv_icon1 = (ImageView) inflateView.findViewById(R.id.iv_icon1);

		TextView tv_text1 = (TextView) inflateView.findViewById(R.id.tv_text1);

		ImageView iv_icon2 = (ImageView) inflateView.findViewById(R.id.iv_icon2);

		TextView tv_text2 = (TextView) inflateView.findViewById(R.id.tv_text2);

		ImageView iv_icon3 = (ImageView) inflateView.findViewById(R.id.iv_icon3);

		TextView tv_text3 = (TextView) inflateView.findViewById(R.id.tv_text3);

		View item1 = inflateView.findViewById(R.id.item1);

		View item2 = inflateView.findViewById(R.id.item2);

		View item3 = inflateView.findViewById(R.id.item3);

		// Every slot gets a listener holding the page position, and the slot index is worked out
		// from the clicked view's id.
		item1.setOnClickListener(new ChildClickListener(position));
		item2.setOnClickListener(new ChildClickListener(position));
		item3.setOnClickListener(new ChildClickListener(position));
		// Slots past the list size are INVISIBLE, not GONE, so they keep their space and filled
		// slots stay in fixed places. Sizes above 3 fall to default, which loads no data and
		// leaves visibility as the layout defines it.
		switch (button.size()) {
			case 0:
				item1.setVisibility(View.INVISIBLE);
				item2.setVisibility(View.INVISIBLE);
				item3.setVisibility(View.INVISIBLE);
				break;

			case 1:
				item1.setVisibility(View.VISIBLE);
				item2.setVisibility(View.INVISIBLE);
				item3.setVisibility(View.INVISIBLE);

				ImageUtil.getInstance().getImage(fragment.getActivity(),
								button.get(0).getImage(), iv_icon1);
				tv_text1.setText(button.get(0).getTitle());
				break;

			case 2:
				item1.setVisibility(View.VISIBLE);
				item2.setVisibility(View.VISIBLE);
				item3.setVisibility(View.INVISIBLE);

				ImageUtil.getInstance().getImage(fragment.getActivity(),
								button.get(0).getImage(), iv_icon1);
				tv_text1.setText(button.get(0).getTitle());
				ImageUtil.getInstance().getImage(fragment.getActivity(),
								button.get(1).getImage(), iv_icon2);
				tv_text2.setText(button.get(1).getTitle());
				break;

			case 3:
				item1.setVisibility(View.VISIBLE);
				item2.setVisibility(View.VISIBLE);
				item3.setVisibility(View.VISIBLE);

				ImageUtil.getInstance().getImage(fragment.getActivity(),
								button.get(0).getImage(), iv_icon1);
				tv_text1.setText(button.get(0).getTitle());
				ImageUtil.getInstance().getImage(fragment.getActivity(),
								button.get(1).getImage(), iv_icon2);
				tv_text2.setText(button.get(1).getTitle());
				ImageUtil.getInstance().getImage(fragment.getActivity(),
								button.get(2).getImage(), iv_icon3);
				tv_text3.setText(button.get(2).getTitle());
				break;

			default:
				break;
		}
		return inflateView;
	}

	class ChildClickListener implements View.OnClickListener {
		private int position;

		ChildClickListener(int position) {
			this.position = position;
		}

		/**
		 * Persists between clicks and starts at 0, so a click whose id matches no case reuses the
		 * last index.
		 */
		int itemIndex;

		@Override
		public void onClick(View v) {
			// Maps the slot id to a list index. For example, item3 gives 2, which reads
			// list.get(2).
			switch (v.getId()) {
				case R.id.item1:
					itemIndex = 0;
					break;

				case R.id.item2:
					itemIndex = 1;
					break;

				case R.id.item3:
					itemIndex = 2;
					break;
			}
			// Checks the page list and this page for null, but not that the page has an entry at
			// itemIndex.
			if (getList() != null && getList().get(position) != null) {
				List<Button> list = getList().get(position);
				WebShare webInfo = new WebShare();
				webInfo.setDescription(list.get(itemIndex).getDes());
				webInfo.setTitle(list.get(itemIndex).getTitle());
				webInfo.setUrl(list.get(itemIndex).getSkipUrl());
				webInfo.setIcon(list.get(itemIndex).getImage());
				// A noShare value of 1 turns off the web screen's right bar, and any other value
				// keeps it.
				if (list.get(itemIndex).getNoShare() == 1) {
					webInfo.setHasRightBar(false);
				} else {
					webInfo.setHasRightBar(true);
				}
				// The context comes from the fragment's getContext(), so the host activity must be
				// an AppActivity or this cast throws ClassCastException.
				ActNavigator.getInstance().gotoUrlAct((AppActivity) context,
								webInfo);
			}
		}

	}
}
