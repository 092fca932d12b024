/*
 * Shows breeds grouped alphabetically by their first letter, with a catalog header and divider on
 * the first row of each letter group. The constructor and updateListView sort the list with
 * pinyinComparator before storing it. The SectionIndexer methods let a letter index map positions
 * to letters: a section is the character code of the first letter, and getPositionForSection finds
 * the first row carrying that letter. getSections returns null, so no section labels are supplied.
 */
package com.velvivan.xiaogouzaijia.ui.pet.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.object.pet.PetBreedInfo;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("DefaultLocale") 
public class PetBreedAdapter extends AppBaseAdapter<PetBreedInfo> implements SectionIndexer{
	
	@SuppressWarnings("unchecked")
	public PetBreedAdapter(Context context, List<PetBreedInfo> list) {
		// Sorts the caller's list in place. updateListView then sorts it again and installs it as
		// the adapter's list.
		super(context, list);
		Collections.sort(list,pinyinComparator);
		updateListView(list);
	}

	@Override
	public void onInitView(View convertView, int position) {
		TextView tv_title = (TextView) findViewHoderId(convertView, R.id.title);
		TextView tv_catalog = (TextView) findViewHoderId(convertView, R.id.catalog);
		findViewHoderId(convertView, R.id.v_line);
		
		// A row starts a group when it is the first index whose letter matches its own. For
		// example, with letters A, A, B, position 0 (section 65) and position 2 (section 66) get
		// headers, while position 1 does not.
		int section = getSectionForPosition(position);
		PetBreedInfo bean = getItem(position);
		View vLine = findViewHoderId(convertView, R.id.v_line);
		
		if (bean != null) {
			if (position == getPositionForSection(section)) {
				tv_catalog.setVisibility(View.VISIBLE);
				vLine.setVisibility(View.VISIBLE);
				tv_catalog.setText(bean.getFirstLetter());
			} else {
				tv_catalog.setVisibility(View.GONE);
				vLine.setVisibility(View.GONE);
			}
			tv_title.setText(this.getList().get(position).getBreed());
		}
	}

	@Override
	public int getContentView(int position) {
		return R.layout.lv_city_item;
	}
	
	/**
	 * Sorts the list in place before setting it, so any list passed here comes out grouped by
	 * letter.
	 */
	public void updateListView(List<PetBreedInfo> list){
		Collections.sort(list,pinyinComparator);
		this.setList(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Orders by first letter with "@" before everything and "#" after everything. For example, "@"
	 * vs "A" gives -1, "B" vs "#" gives -1, "#" vs "A" gives 1, and "A" vs "C" falls through to
	 * String.compareTo and is negative. Equal letters return 0, and Collections.sort is stable, so
	 * breeds sharing a letter keep their incoming order.
	 */
	@SuppressWarnings("unchecked")
	Comparator<? super PetBreedInfo> pinyinComparator = new Comparator<PetBreedInfo>() {

		@Override
		public int compare(PetBreedInfo o1, PetBreedInfo o2) {
			if (o1.getFirstLetter().equals(o2.getFirstLetter())) {
				return 0;
			} else if (o1.getFirstLetter().equals("@")
					|| o2.getFirstLetter().equals("#")) {
				return -1;
			} else if (o1.getFirstLetter().equals("#") || o2.getFirstLetter().equals("@")) {
				return 1;
			} else {
				return o1.getFirstLetter().compareTo(o2.getFirstLetter());
			}
		}
		
	};
	/**
	 * Returns the first character's code, so "B" gives 66. A null or empty letter gives -1.
	 */
	public int getSectionForPosition(int position) {
		if (!StringUtil.isEmpty(this.getList().get(position).getFirstLetter())) {
			return this.getList().get(position).getFirstLetter().charAt(0);
		}else {
			return -1;
		}
		
	}

	/**
	 * Scans from the top, skipping rows with no letter, and uppercases each letter before
	 * comparing. It returns the first matching index, or -1 when no row starts with that section.
	 */
	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if(TextUtils.isEmpty(this.getList().get(i).getFirstLetter()))continue;
			if (this.getList().get(i).getFirstLetter().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	public Object[] getSections() {
		return null;
	}
	/**
	 * Takes the first non-space character in upper case. It returns that letter for A–Z, otherwise
	 * "#", so " dog" gives "D" and "3x" gives "#".
	 */
	@SuppressWarnings("unused")
	private String getAlpha(String str) {
		String  sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}	
	}
}
