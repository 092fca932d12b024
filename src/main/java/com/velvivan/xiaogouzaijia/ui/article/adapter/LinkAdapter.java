/*
 * Serves a fixed list of fragments to a pager, each position reading its fragment straight from
 * the list, whose size is the page count.
 */
package com.velvivan.xiaogouzaijia.ui.article.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class LinkAdapter extends FragmentStatePagerAdapter {
	List<Fragment> linkView;
	public LinkAdapter(FragmentManager fm,List<Fragment> linkView) {
		super(fm);
		this.linkView=linkView;
	}


	@Override
	public Fragment getItem(int position) {
		return linkView.get(position);
	}

	@Override
	public int getCount() {
		return linkView.size();
	}
}
