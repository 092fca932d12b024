/*
 * Lets the user pick a pet breed from tabbed lists: the breed map comes either from the cached
 * user instance or from an init request, and is reordered and filtered by getPetBreedMap before
 * setView builds one ViewPager page per category. Each page's ListView gets a PetBreedAdapter,
 * plus a hot-breed grid header when any breed in that category is hot. The side bar, tab titles
 * and cursor animation all act on the page that is currently selected. Tapping any breed returns
 * it under the "PetBreedInfo" extra with result code 8 and closes the activity.
 */
package com.velvivan.xiaogouzaijia.ui.pet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.init.Init;
import com.velvivan.xiaogouzaijia.object.pet.PetBreedInfo;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.pet.adapter.HotPetBreedAdapter;
import com.velvivan.xiaogouzaijia.ui.pet.adapter.PetBreedAdapter;
import com.velvivan.xiaogouzaijia.ui.pet.view.PetBreedSideBar;
import com.velvivan.xiaogouzaijia.ui.widget.edittextview.ClearEditText;
import com.velvivan.xiaogouzaijia.ui.widget.gridview.FullGridView;
import com.velvivan.xiaogouzaijia.utils.Cn2Spell;
import com.velvivan.xiaogouzaijia.utils.StringTranscodeUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 选择宠物品种
 */
@SuppressLint("UseSparseArrays")
public class PetBreedAct extends AppActivity {
    private LinearLayout petBreedTab;
    private ViewPager mTabPager;
    private ImageView cursor;
    /**
     * Left margin of the cursor inside one tab; initImageView always leaves it at 0 because the
     * cursor is exactly one tab wide.
     */
    private int offset = 0;// 动画图片偏移量
    /**
     * Index of the selected page, kept so onPageSelected can animate the cursor from the old tab
     * to the new one.
     */
    private int currIndex = 0;// 当前页卡编号
    private int bmpW;// 动画图片宽度
    /**
     * Width shared by the tabs: the display width minus the side bar width.
     */
    int screenW = 0;
    Map<String, List<PetBreedInfo>> petBreedMap;
    /**
     * Page index to page view, filled in setView in petBreedMap order so each key matches the
     * ViewPager position.
     */
    Map<Integer, View> pageViews = new HashMap();
    private PetBreedSideBar sideBar;
    List<String> titles = new ArrayList<String>();
    /**
     * Tab index to title TextView, filled by initTitleView; the indexes line up with pageViews and
     * mListViews.
     */
    Map<Integer, TextView> tabViewList = new HashMap<Integer, TextView>();
    Map<Integer, ListView> mListViews = new HashMap<Integer, ListView>();
    /**
     * Adapters and hot lists are keyed by category title; titles.get(pageIndex) turns the current
     * page into that key.
     */
    Map<String, PetBreedAdapter> mPetBreedAdapters = new HashMap<String, PetBreedAdapter>();
	Map<String, List<PetBreedInfo>> hotPetBreedMap = new HashMap<String, List<PetBreedInfo>>();
    /**
     * mCount numbers the pages in the first loop of setView and mCountNum walks the same order in
     * the second loop, so both give the same index for a key.
     */
    int mCount = 0;
    int mCountNum = 0;

	/**
	 * Rebuilds petBreedMap as a LinkedHashMap so tab order is fixed: dog, cat, small pet first,
	 * then the other keys in the source map's iteration order.
	 */
	private void getPetBreedMap(Map<String, List<PetBreedInfo>> petBreedMap) {
		this.petBreedMap = new LinkedHashMap<String, List<PetBreedInfo>>();
		Set<String> keys = petBreedMap.keySet();
		List<String> mKeys = new ArrayList<String>();
		for (String string : keys) {
			if (!string.equals(getString(R.string.small_pet)) && !string.equals(getString(R.string.cat)) && !string.equals(getString(R.string.dog))) {
				mKeys.add(string);
			}
		}
		// Each insert goes to index 0, so adding small pet, then cat, then dog leaves the order
		// dog, cat, small pet.
		mKeys.add(0, getString(R.string.small_pet));
		mKeys.add(0, getString(R.string.cat));
		mKeys.add(0, getString(R.string.dog));
		
		for (String key : mKeys) {
			List<PetBreedInfo> mList = new ArrayList<PetBreedInfo>();
			for (int i = 0; i < petBreedMap.get(key).size(); i++) {
				// Breeds without a first letter are dropped, so every entry the adapters show has
				// a letter for the side bar index.
				if (!TextUtils.isEmpty(petBreedMap.get(key).get(i).getFirstLetter())) {
					mList.add(petBreedMap.get(key).get(i));
				}
			}
			this.petBreedMap.put(key, mList);
		}

    }

    private void loadData() {
        // A cached map skips the network: views are built straight away and the request is not
        // made.
        if (getUserInstance().getPetBreedMap() != null) {
			getPetBreedMap(getUserInstance().getPetBreedMap());
			setView();
			showDataPage();
			return;
		} else {
			showLoadingPage();
		}
        HttpRequest.getInstance().initAllServer(new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse baseParse) {
                Init initInfo = JsonParse.getInstance().parseInit(baseParse.getRequestResult());
                if (initInfo != null) {
                    if (initInfo.getPetBreedListMap() != null && initInfo.getPetBreedListMap().size() > 0) {
						// An empty or missing breed map from the server builds no views, yet
						// showDataPage below still runs.
						getPetBreedMap(initInfo.getPetBreedListMap());
						setView();
                    }
                }
                showDataPage();
            }

            @Override
            public void onNetWorkFailure(String msg) {
                showErrorPage(msg);
            }

            @Override
            public void onParesFailure(String msg) {
                showErrorPage(msg);
            }

            @Override
            public void onFailureNoData(String msg) {
                showEmptyPage(msg);
            }
        });
    }

    private void initImageView() {
        int size = petBreedMap.keySet().size();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a 1080 px display with a 60 px side bar gives screenW 1020, and four categories
        // make each tab and the cursor 255 px wide.
        screenW = dm.widthPixels - sideBar.getLayoutParams().width;
        cursor = (ImageView) findViewById(R.id.petBreed_cursor);
        // 设置动画初始位置
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.selector_itrodution_tab_choose).getWidth();
        FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) cursor.getLayoutParams();
        ll.width = screenW / size;
        cursor.setLayoutParams(ll);
        // The cursor is sized to one full tab, so bmpW equals the tab width and offset on the next
        // line comes out as 0.
        bmpW = screenW / size;
        offset = (screenW / size - bmpW);
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);// 将图片平移到初始位置坐标
        cursor.setImageMatrix(matrix);
    }


    private void setView() {
        petBreedTab = (LinearLayout) findViewById(R.id.petBreed_tab_layout);
        mTabPager = (ViewPager) findViewById(R.id.petBreed_pager);

        // Must run before the tab loop, because initTitleView divides screenW, which is set here.
        initImageView();

        int tab = 0;
        for (String key : petBreedMap.keySet()) {
            View mTabItem = LayoutInflater.from(this).inflate(R.layout.tab_item_listview, null);
            ListView mListView = (ListView) mTabItem.findViewById(R.id.tab_lv_list);
            titles.add(key);
            // initTitleView stores the title under the current mCount, so it has to run before
            // mCount is incremented; the last tab hides its right divider.
            petBreedTab.addView(initTitleView(key, tab == petBreedMap.size() - 1));
            pageViews.put(mCount, mTabItem);
            mListViews.put(mCount, mListView);
            hotPetBreedMap.put(key, new ArrayList<PetBreedInfo>());
            tab++;
            mCount++;
        }
        mTabPager.setAdapter(new MyPagerAdapter(pageViews));
        mTabPager.setCurrentItem(0);
        // The listener is built after initImageView, so its step field reads the final offset and
        // bmpW.
        mTabPager.addOnPageChangeListener(new MyOnPageChangeListener());

        for (String key : petBreedMap.keySet()) {
        	for (int i = 0; i < petBreedMap.get(key).size(); i++) {
				if (petBreedMap.get(key).get(i).getIsHot() > 0) {
					hotPetBreedMap.get(key).add(petBreedMap.get(key).get(i));
				}
			}
        	// A final copy of the index is captured so each tab's click handler jumps to its own
        	// page.
        	final int CurrentItem = mCountNum;
        	PetBreedAdapter mPetBreedAdapter = new PetBreedAdapter(this, petBreedMap.get(key));
        	mPetBreedAdapters.put(key, mPetBreedAdapter);
        	// The hot grid is added as a list header before setAdapter, and it shifts every
        	// adapter row down by one in the list.
        	if (hotPetBreedMap.get(key).size() > 0) {
        		mListViews.get(mCountNum).addHeaderView(initHotCityListGirdView(hotPetBreedMap.get(key)));
        	}
			mListViews.get(mCountNum).setAdapter(mPetBreedAdapter);
			mListViews.get(mCountNum).setOnItemClickListener(onItemListener);
			tabViewList.get(mCountNum).setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                mTabPager.setCurrentItem(CurrentItem);
	            }
	        });
			mCountNum++;
        }
        TextView dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new PetBreedSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = mPetBreedAdapters.get(titles.get(mTabPager.getCurrentItem())).getPositionForSection(s.charAt(0));
                if (position != -1 || s.equals("HOT")) {
                	// HOT scrolls to row 0, which is the hot header when the category has one.
                	if (s.equals("HOT")) {
                		mListViews.get(mTabPager.getCurrentItem()).setSelection(0);
					} else if(hotPetBreedMap.get(titles.get(mTabPager.getCurrentItem())).size() > 0) {
						// One is added to skip the hot header: a letter at adapter position 5
						// becomes list row 6.
						mListViews.get(mTabPager.getCurrentItem()).setSelection(position+1);
					} else {
						mListViews.get(mTabPager.getCurrentItem()).setSelection(position);
					}
                }
            }
        });

    }
    /**
     * 热门宠物品种子项
     * @param mHotPetBreedList
     */
    private View initHotCityListGirdView(List<PetBreedInfo> mHotPetBreedList) {
        // Builds the header that sits above a category list: a 3-column grid of that category's
        // hot breeds under the hot title.
        View mView = LayoutInflater.from(this).inflate(R.layout.gv_item_hotcity, null);
        FullGridView hotCityGirdView = (FullGridView) mView.findViewById(R.id.country_gv_hotCity);
        ((TextView) mView.findViewById(R.id.catalog)).setText(R.string.hot_title);
        HotPetBreedAdapter mHotAdapter = new HotPetBreedAdapter(this, mHotPetBreedList);
        hotCityGirdView.setNumColumns(3);
        hotCityGirdView.setAdapter(mHotAdapter);
        hotCityGirdView.setOnItemClickListener(hotOnItemClickListener);
        return mView;
    }
    /**
     * 热门宠物品种点击监听器
     */
	AdapterView.OnItemClickListener hotOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// The grid position indexes straight into the hot list of the current page, since the
			// grid's adapter was built from that same list.
			PetBreedInfo mPetBreedInfo = hotPetBreedMap.get(titles.get(mTabPager.getCurrentItem()))
					.get(position);
			Intent intent = new Intent();
			intent.putExtra("PetBreedInfo", mPetBreedInfo);
			// Result code 8 with a Parcelable-style PetBreedInfo extra is what the caller reads;
			// backKeyCallBack then finishes the activity.
			setResult(8, intent);
			backKeyCallBack();
        }
    };
    AdapterView.OnItemClickListener onItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // Removes the header rows from the clicked row: with a hot header, row 3 is adapter
            // item 2.
            int position = arg2 - mListViews.get(mTabPager.getCurrentItem()).getHeaderViewsCount();
			PetBreedInfo mPetBreedInfo = mPetBreedAdapters.get(titles.get(mTabPager.getCurrentItem()))
					.getItem(position);
			Intent intent = new Intent();
			intent.putExtra("PetBreedInfo", mPetBreedInfo);
			setResult(8, intent);
			backKeyCallBack();
        }

    };

    /**
     * 加载头部标题
     * @param string
     */
    private View initTitleView(String string, boolean last) {
        LinearLayout mTitleView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_tab_item, null);
        TextView tab_tv_title = (TextView) mTitleView.findViewById(R.id.tab_tv_title);
        if (last) {
			mTitleView.findViewById(R.id.tab_v_rightLine).setVisibility(View.GONE);
		}
        // Uses the same per-tab width as the cursor so the cursor lines up under each title.
        tab_tv_title.setWidth(screenW / petBreedMap.keySet().size());
        tab_tv_title.setText(string);
        tabViewList.put(mCount, tab_tv_title);
        return mTitleView;
    }

    @Override
    public void initView() {
        initActionBar();
        initPage();
        // The side bar is looked up before loadData because initImageView and setView read its
        // width and set its listeners.
        sideBar = (PetBreedSideBar) this.findViewById(R.id.sidrbar);
        final ClearEditText mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the Enter key, so both the search action and Enter run the
                // filter.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    // The typed text passes through StringTranscodeUtil.changeComplexFont before
                    // it is matched against breed names.
                    String condition = StringTranscodeUtil.changeComplexFont(mClearEditText.getText().toString());
                    filterData(condition);
                    hideSoftKeyboard();
                    return true;
                }
                return false;
            }
        });

        loadData();
    }

    /**
     * 根据输入框中的值来过滤数据并更新Listview
     * 
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // An empty query puts the full list back into every category's adapter.
        if (StringUtil.isEmpty(filterStr)) {
			if (petBreedMap != null && petBreedMap.size() > 0) {
				for (String key : petBreedMap.keySet()) {
					if (mPetBreedAdapters != null) {
						mPetBreedAdapters.get(key).updateListView(petBreedMap.get(key));
					}
				}
			}
		} else {
			if (petBreedMap != null && petBreedMap.size() > 0) {
				// Filters every category, not only the visible one, so switching tabs shows
				// results for the same query.
				for (String key : petBreedMap.keySet()) {
					List<PetBreedInfo> mList = new ArrayList<PetBreedInfo>();
					for (PetBreedInfo pet : petBreedMap.get(key)) {
						String breed = pet.getBreed();
						String fistLeter = Cn2Spell.converterToSpell(breed);
						// Breeds whose Cn2Spell conversion is empty are left out of the results
						// even when their name contains the query.
						if (StringUtil.isEmpty(fistLeter)) {
							continue;
						}
						// A breed matches when its name contains the query or its spelling starts
						// with it; both checks are case-sensitive.
						if (breed.indexOf(filterStr.toString()) != -1
								|| fistLeter.startsWith(filterStr.toString())) {
							mList.add(pet);
						}
					}
					if (mPetBreedAdapters != null) {
						mPetBreedAdapters.get(key).updateListView(mList);
					}	
				}
			}
		}
    }

    /**
     * 初始化标题
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.title_pet_type));
        addLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
    }

    /**
     * 页面布局
     */
    @Override
    public int getContentView() {
        return R.layout.act_petl_petbreed;
    }

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
        /**
         * Step the cursor moves per page; with offset 0 it is one tab width.
         */
        int one = offset * 2 + bmpW;// 页卡1 ﹣﹥ 页卡2 偏移量

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Moves from the old tab to the new one: with 255 px tabs, going from page 0 to page 2
            // slides the cursor from 0 to 510 px.
            Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
            setTabTextColor(arg0);
            currIndex = arg0;
            // Keeps the cursor at the end position, since the animation does not move the view
            // itself.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            cursor.startAnimation(animation);
        }

        private void setTabTextColor(int arg0) {
            // Clears every tab before marking the selected one, so only one title is selected at a
            // time.
            for (int i = 0; i < tabViewList.size(); i++) {
                tabViewList.get(i).setSelected(false);
            }
            tabViewList.get(arg0).setSelected(true);
        }
    }

    /**
     * ViewPager 适配器
     */
    public class MyPagerAdapter extends PagerAdapter {
        /**
         * Views are prebuilt for all pages and reused; the adapter only attaches and detaches
         * them.
         */
        public Map<Integer, View> pageViews;

        public MyPagerAdapter(Map<Integer, View> vp) {
            pageViews = vp;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(pageViews.get(arg1));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(pageViews.get(arg1), 0);
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity.
            return pageViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return (arg0 == arg1);
        }

        @Override
        public void startUpdate(View arg0) {

        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so restoreState has nothing to restore.
            return null;
        }
    }

    @Override
    public void onErrorListener() {
        // Retrying from the error page runs the whole load again, including the cache check.
        loadData();
    }

    /**
     * 点击返回键
     */
    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        // Finishes after the base handling, so both the back button and a breed pick close the
        // activity.
        this.finish();
    }
}
