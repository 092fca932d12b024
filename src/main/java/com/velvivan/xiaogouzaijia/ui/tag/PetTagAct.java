/*
 * Gives the pet-tag version of the tag picker, sharing FamilyTagAdapter and the same search
 * layout. It reads tags stored under "petTag" and calls initTags once to load them again if none
 * are found. A query typed in the field filters the list when sent by the keyboard or the search
 * button, and an empty field restores the full list. With no match, a tag made from the query is
 * offered, and picking a row returns it with result code 23 and closes the screen.
 */
package com.velvivan.xiaogouzaijia.ui.tag;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.foster.TagInfo;
import com.velvivan.xiaogouzaijia.ui.tag.adapter.FamilyTagAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.edittextview.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择宠物标签
 */

public class PetTagAct extends AppActivity implements View.OnClickListener   , AdapterView.OnItemClickListener{

	ClearEditText etSearch;
	ListView listView;
	FamilyTagAdapter adapter;
	/**
	 * Full tag list from getIntentData, used to build the adapter and to refill it when the query
	 * is cleared.
	 */
	private List<TagInfo> petTag;
	/**
	 * Replaced on each search with the matches, or with one tag built from the query.
	 */
	private List<TagInfo> searchTag;

	@Override
	public void onErrorListener() {

	}

	@Override
	public void initView() {
		// Runs first so petTag is loaded before the adapter is created from it.
		getIntentData();
		findViewById(R.id.search_iv_back).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						backKeyCallBack();
					}
				});

		etSearch = (ClearEditText) findViewById(R.id.search_ed_searchfilterEdit);

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				/** 输入清空时恢复显示全部标签 */
				if (TextUtils.isEmpty(s.toString())) {
					// Clearing the field brings back every tag without pressing search.
					adapter.upDataView(petTag, false, false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						/** 判断是否是“发送”键 */
						if (actionId == EditorInfo.IME_ACTION_SEND) {
							sendSearch();
						}
						// False lets the editor also run its default action for the key.
						return false;
					}
				});
		findViewById(R.id.search_tv_search).setOnClickListener(this);

		listView = (ListView) findViewById(R.id.search_lv_list);
		adapter = new FamilyTagAdapter(this, petTag);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	private void sendSearch() {
		// Empty input is ignored and the list is left as it is.
		if (TextUtils.isEmpty(etSearch.getText().toString())) {
			return;
		}
		searchTag = new ArrayList<TagInfo>();
		if (petTag != null && petTag.size() > 0) {
			for (int i = 0; i < petTag.size(); i++) {
				// Case-sensitive substring match on the tag text, so "dog" finds "small dog" but
				// not "Dog".
				if (petTag.get(i).getTagInfo()
						.contains(etSearch.getText().toString())) {
					searchTag.add(petTag.get(i));
				}
			}
		}
		if (searchTag.size() > 0) {
			adapter.upDataView(searchTag, true, false);
		} else {
			// When nothing matches, the query is wrapped in a new tag with sortNo 0 and selected
			// 1, and true is passed as the last flag.
			TagInfo tagInfo = new TagInfo();
			tagInfo.setTagInfo(etSearch.getText().toString());
			tagInfo.setSortNo(0);
			tagInfo.setSelected(1);
			searchTag.add(tagInfo);
			adapter.upDataView(searchTag, true, true);
		}
	}

	@Override
	protected void getIntentData() {
		petTag = getUserInstance().getTagList("petTag");
		if (petTag == null || petTag.size() == 0) {
			// 如果获取不到,再去获取一次标签
			initTags();
			// Second read after initTags, taken as is whatever it returns.
			petTag = getUserInstance().getTagList("petTag");
		}
	}

	@Override
	protected void backKeyCallBack() {
		super.backKeyCallBack();
		finish();
	}

	@Override
	public int getContentView() {
		return R.layout.act_tag_familytag_search;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_tv_search: // 搜索
			sendSearch();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header views shift ListView positions, so they are removed before asking the adapter.
		int index = position - listView.getHeaderViewsCount();
		TagInfo bean = adapter.getItem(index);
		Intent intent = new Intent();
		// The tag is marked selected before being packed under "TagInfo" and returned with code
		// 23.
		bean.setSelected(1);
		intent.putExtra("TagInfo", bean);
		setResult(23, intent);
		backKeyCallBack();
	}

}
