/*
 * Lets the user pick a family tag from the list stored on the user instance, loading tags again
 * through initTags when that list is empty. Pressing the send key or the search button filters the
 * list by substring, and clearing the text brings back the full list. When nothing matches, a new
 * TagInfo built from the query is shown instead. Tapping a row marks it selected, returns it under
 * "TagInfo" with result code 23 and finishes the activity.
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
 * 选择家庭标签
 */

public class FamilyTagAct extends AppActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener{

	ClearEditText etSearch;
	ListView listView;
	FamilyTagAdapter adapter;
	/**
	 * The full list read in getIntentData; it is what the adapter starts with and what an empty
	 * query restores.
	 */
	private List<TagInfo> familyTag;
	/**
	 * Rebuilt on every search, holding either the matches or the single tag made from the query.
	 */
	private List<TagInfo> searchTag;

	@Override
	public void onErrorListener() {

	}

	@Override
	public void initView() {
		// Must run before the adapter is created, because the adapter is built from familyTag.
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
					// Restores the full list as soon as the field is cleared, without pressing
					// search.
					adapter.upDataView(familyTag, false, false);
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
						// Returning false leaves the key event to the default editor handling as
						// well.
						return false;
					}
				});
		findViewById(R.id.search_tv_search).setOnClickListener(this);

		listView = (ListView) findViewById(R.id.search_lv_list);
		adapter = new FamilyTagAdapter(this, familyTag);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	private void sendSearch() {
		// A blank query does nothing, so the current list stays.
		if (TextUtils.isEmpty(etSearch.getText().toString())) {
			return;
		}
		searchTag = new ArrayList<TagInfo>();
		if (familyTag != null && familyTag.size() > 0) {
			for (int i = 0; i < familyTag.size(); i++) {
				// The match is a case-sensitive substring test: "cat" matches "black cat" but not
				// "Cat".
				if (familyTag.get(i).getTagInfo()
						.contains(etSearch.getText().toString())) {
					searchTag.add(familyTag.get(i));
				}
			}
		}
		if (searchTag.size() > 0) {
			adapter.upDataView(searchTag, true, false);
		} else {
			// With no match the query text itself becomes a tag, with sortNo 0 and selected 1, and
			// only this case passes true as the last flag.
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
		familyTag = getUserInstance().getTagList("familyTag");
		if (familyTag == null || familyTag.size() == 0) {
			// 如果获取不到,再去获取一次标签
			initTags();
			// Read a second time after initTags; this second result is used without further
			// checks.
			familyTag = getUserInstance().getTagList("familyTag");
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
		// ListView positions count header views, so they are subtracted to get the adapter index.
		int index = position - listView.getHeaderViewsCount();
		TagInfo bean = adapter.getItem(index);
		Intent intent = new Intent();
		bean.setSelected(1);
		intent.putExtra("TagInfo", bean);
		// The chosen tag goes back with result code 23 before backKeyCallBack finishes the screen.
		setResult(23, intent);
		backKeyCallBack();
	}
}
