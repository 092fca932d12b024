/*
 * Shows one pet's detail screen: a header with the pet's profile and traits, its immunity status,
 * up to three story thumbnails, and a paged list of comments below. initView builds a ListView
 * with an inflated header (holding a two-page ViewPager) and an error footer, then starts three
 * requests. The pet info and story requests go through loadData(), and the first comment page goes
 * through loadData(false). Pull-to-refresh repeats all three. Load-more fetches further comment
 * pages, guarded by page, currentPage and hasMore. Click handlers read the shared petInfo and
 * storyLists, so they act only once those responses have arrived.
 */
package com.velvivan.xiaogouzaijia.ui.pet;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.foster.TagInfo;
import com.velvivan.xiaogouzaijia.object.pet.PetCommentInfoNew;
import com.velvivan.xiaogouzaijia.object.pet.PetCommentInfoNewItem;
import com.velvivan.xiaogouzaijia.object.pet.PetInfoNew;
import com.velvivan.xiaogouzaijia.object.pet.PetStoryInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.CommentTagAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.HomeLogImageGvAdapter;
import com.velvivan.xiaogouzaijia.ui.pet.adapter.PetImmunityAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.ui.widget.listview.FullListView;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView.OnRefreshListener;
import com.velvivan.xiaogouzaijia.ui.widget.tagview.TagCloudLayout;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 宠物评价
 *
 */

public class PetEvaluateDetailAct extends AppActivity implements OnClickListener, OnRefreshListener{

	private ImageView ivLogo, ivBg, ivCheckMore, ivStory1, ivStory2, ivStory3;
	private ImageButton iBtnSex;
	private TextView tvName, tvBreed, tvAge, tvPetType, evIntroduction, tvEvaluateNumber, tvSterilization;
	private TextView tvIsNaughty, tvIsTimid,tvIsCatFriendly, tvIsDogFriendly,petEvaluateTvStoryNumber;
	TextView tvRight,tvImmunityDay;
	private ListView listView;
	private TagCloudLayout gvTag;
	private LinearLayout llStory;
	private View errorLayout;
	private EvaluateAdapter adapter;
	private ViewPager vp;
	PagerAdapter pAdapter;
	View lyImmunity,lyNotWeakImmunity;
	TextView tvImmunityContent;
	FullListView lvImmunityCondition;
	List<PetStoryInfo> storyLists;
	/**
	 * Pages of the header ViewPager in insertion order: index 0 is the basic profile page and
	 * index 1 is the traits page, which ivCheckMore jumps to.
	 */
	List<View> views = new ArrayList<View>();
	private TextView tvTime,tvInfo;
	XRefreshPullView mXRefreshPullView;
	/**
	 * The same instance is handed to EvaluateAdapter, so comment responses mutate it in place and
	 * then call updateView.
	 */
	private List<PetCommentInfoNewItem> list = new ArrayList<PetCommentInfoNewItem>();
	private List<TagInfo> tagInfos = new ArrayList<TagInfo>();
	/**
	 * Paging state for comments. page is the next page to request, and currentPage is the page
	 * last requested. When the two are equal, a load-more is already in flight or was just issued,
	 * so another load-more returns early.
	 */
	boolean hasMore = false;
	int page = 0;
	int currentPage = 0;
	/**
	 * Stays null until the pet info response is parsed, so the click handlers check it before
	 * navigating.
	 */
	private PetInfoNew petInfo ;

	 String fromClass;
	 /**
	  * Defaults to 0 when the launching Intent has no "petId" extra.
	  */
	 int petId;
	@Override
	public void initView() {
		// Must run before any request, since every request is built from petId.
		getIntentData();
		initActionBar();
		initPage();
		mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
		mXRefreshPullView.setOnRefreshListener(this);

		getLayoutInflater();
		// Inflated without a parent because it is later added as the ListView header, so it
		// scrolls together with the comments.
		View view = LayoutInflater.from(this).inflate(R.layout.pet_details_new_head, null);

		vp = (ViewPager) view.findViewById(R.id.vp);

		tvTime=(TextView) view.findViewById(R.id.tv_time);
		tvInfo=(TextView)view.findViewById(R.id.tv_info);


		//第一个
		getLayoutInflater();
		View view1 = LayoutInflater.from(this).inflate(R.layout.vp_pet_head_item1, null);
		ivLogo = (ImageView) view1.findViewById(R.id.petEvaluate_iv_logo);
		iBtnSex = (ImageButton) view1.findViewById(R.id.petEvaluate_ibtn_sex);
		tvName = (TextView) view1.findViewById(R.id.petEvaluate_tv_name);
		ivCheckMore = (ImageView) view1.findViewById(R.id.iv_check_more);
		tvBreed = (TextView) view1.findViewById(R.id.petEvaluate_tv_breed);
		tvAge = (TextView) view1.findViewById(R.id.petEvaluate_tv_age);
		tvPetType = (TextView) view1.findViewById(R.id.petEvaluate_tv_petType);
		evIntroduction = (TextView) view1.findViewById(R.id.petEvaluate_tv_introduction);
		tvSterilization = (TextView) view1.findViewById(R.id.petEvaluate_tv_isSterilization);
		ivLogo.setOnClickListener(this);
		ivCheckMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				vp.setCurrentItem(1);
			}
		});

		// ScrollingMovementMethod lets the introduction scroll inside its own bounds; the touch
		// listener below decides when the parents may take the gesture instead.
		evIntroduction.setMovementMethod(new ScrollingMovementMethod());
		// On DOWN, asks the parents (the ViewPager and ListView) not to intercept, so the text
		// keeps the drag. On MOVE, it hands the drag back when dragging down at the top (scrollY
		// 0, scroll > 0) or dragging up once the text cannot scroll further down. UP and CANCEL
		// always release. Returning false leaves the TextView's own scrolling in place.
		evIntroduction.setOnTouchListener(new View.OnTouchListener() {
			private float lastY, scroll;//记录点击的y坐标，滚动值
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				switch(e.getAction()){
				case MotionEvent.ACTION_DOWN:
					lastY = e.getY();
					v.getParent().requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_MOVE:
					scroll = e.getY() - lastY;
					if(v.getScrollY() == 0 && scroll > 0){//当滚到顶端，继续向下滚动，使父级滚动
						v.getParent().requestDisallowInterceptTouchEvent(false);
					}
					else if(!v.canScrollVertically(1) && scroll < 0){//当滚到低端，基础向上滚动，使父级滚动
						v.getParent().requestDisallowInterceptTouchEvent(false);
					}else{
						v.getParent().requestDisallowInterceptTouchEvent(true);
					}
					break;
				case MotionEvent.ACTION_UP:
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				case MotionEvent.ACTION_CANCEL:
					//系统自己处理自己的事件
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}
				return false;
			}
		});

		// The order of views.add fixes page positions, so view1 must be added before view2.
		views.add(view1);

		//第二个
		getLayoutInflater();
		View view2 = LayoutInflater.from(this).inflate(R.layout.vp_pet_head_item2, null);
		ivBg = (ImageView) view2.findViewById(R.id.iv_bg);
		tvIsNaughty = (TextView) view2.findViewById(R.id.tv_isNaughty);
		tvIsTimid = (TextView) view2.findViewById(R.id.tv_isTimid);
		tvIsCatFriendly = (TextView) view2.findViewById(R.id.tv_isCatFriendly);
		tvIsDogFriendly = (TextView) view2.findViewById(R.id.tv_isDogFriendly);
		views.add(view2);

		// The adapter is kept in pAdapter so setView can call notifyDataSetChanged after filling
		// the pages.
		vp.setAdapter(pAdapter = new PagerAdapter() {

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Page views are created once and reused. destroyItem removes them from the
				// container, so adding the same view again on re-instantiation does not fail
				// because of an existing parent.
				View pagerView = views.get(position);
				container.addView(pagerView);
				return pagerView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
									Object object) {
				container.removeView((View)object);
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Identity comparison works because instantiateItem returns the page view itself
				// as the key object.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return views.size();
			}
		});

		// The immunity widgets live in the header, so they must be bound here before setView runs.
		initImmunityView(view);
		tvEvaluateNumber = (TextView) view.findViewById(R.id.petEvaluate_tv_evaluateNumber);
		petEvaluateTvStoryNumber = (TextView) view.findViewById(R.id.petEvaluate_tv_storyNumber);
		gvTag = (TagCloudLayout) view.findViewById(R.id.gv_tag);
		llStory = (LinearLayout) view.findViewById(R.id.pet_story_ll1);
		ivStory1 = (ImageView) view.findViewById(R.id.pet_story_iv1);
		ivStory2 = (ImageView) view.findViewById(R.id.pet_story_iv2);
		ivStory3 = (ImageView) view.findViewById(R.id.pet_story_iv3);
		llStory.setOnClickListener(this);

		getLayoutInflater();
		// The footer's error layout is shown by showNotComment(true) when comments fail, and
		// collapsed otherwise.
		View view3 = LayoutInflater.from(this).inflate(R.layout.pet_details_food, null);
		errorLayout = view3.findViewById(R.id.petEvaluate_layout_error);

		listView = (ListView) findViewById(R.id.petEvaluate_lv_evaluateList);
		// Header and footer are added before setAdapter, which older Android versions require.
		// Passing false makes them unselectable.
		listView.addHeaderView(view, null, false);
		listView.addFooterView(view3, null, false);
		adapter = new EvaluateAdapter(list);
		listView.setAdapter(adapter);




		// The loading page stays until a pet info or comment success calls showDataPage, or a
		// failure shows the error page.
		showLoadingPage();
		loadData();
		loadData(false);
	}

	/**
	 * Binds the immunity section from the header view that is passed in. setView relies on these
	 * fields being non-null.
	 */
	private void initImmunityView(View view){
		lyNotWeakImmunity = view.findViewById(R.id.petEvaluate_ly_notWeakImmunity);
		lyImmunity = view.findViewById(R.id.petEvaluate_ly_immunity);
		tvImmunityContent = (TextView)view.findViewById(R.id.petEvaluate_tv_immunityContent);
		tvImmunityDay = (TextView)view.findViewById(R.id.petEvaluate_tv_immunityDay);
		lvImmunityCondition = (FullListView)view.findViewById(R.id.petEvaluate_lv_immunityCondition);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setBarCenterText("宠物详情");

		addLeftOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});
	}

	@Override
	public int getContentView() {
		return R.layout.act_pet_petevaluatedetail;
	}




	/**
	 * Retry from the error page reloads only pet info and stories, not comments.
	 */
	@Override
	public void onErrorListener() {
		loadData();
	}

	@Override
	protected void backKeyCallBack() {
		super.backKeyCallBack();
		finish();
	}

		/**
		 * 获取Intent数据
		 */
		@Override
		protected void getIntentData() {
			fromClass = getIntent().getStringExtra("fromClass");
			petId = getIntent().getIntExtra("petId", 0);
		}

	/**
	 * 设置界面文本信息
	 * @param info
	 */
	private void setView(final PetInfoNew info) {
		ImageUtil.getInstance().getImage(this, info.getpFaceBack(), ivBg);
		// Each trait uses code 1 for yes and 2 for unsure; any other value falls through to the
		// "no" text. For example, isNaughty 0 or 3 shows "TA不是调皮鬼".
		if (info.getIsNaughty()==1) {
			tvIsNaughty.setText("TA是调皮鬼");
		}else if (info.getIsNaughty()==2) {
			tvIsNaughty.setText("TA不确定是不是调皮鬼");
		}else{
			tvIsNaughty.setText("TA不是调皮鬼");
		}

		if (info.getIsTimid() == 1) {
			tvIsTimid.setText("TA胆子特别小");
		}else if (info.getIsTimid()==2) {
			tvIsTimid.setText("TA胆子不确定是不是特别小");
		}else{
			tvIsTimid.setText("TA胆子不是特别小");
		}

		if (info.getIsCatFriendly() == 1) {
			tvIsCatFriendly.setText("TA和其他猫咪相处友好");
		}else if (info.getIsCatFriendly() == 2) {
			tvIsCatFriendly.setText("TA和其他猫咪相处不确定友好");
		}else {
			tvIsCatFriendly.setText("TA和其他猫咪相处的不友好");
		}

		if (info.getIsDogFriendly()==1) {
			tvIsDogFriendly.setText("TA和其他狗狗相处友好");
		}else if (info.getIsDogFriendly()==2) {
			tvIsDogFriendly.setText("TA和其他狗狗相处不确定友好");
		}else {
			tvIsDogFriendly.setText("TA和其他狗狗相处的不友好");
		}

		// Concatenating with "" turns the immunity date into a string whatever its type.
		tvImmunityDay.setText(info.getpImmunityDate() + "");
		// The immunity list gets an adapter only when it has at least one entry; otherwise it is
		// hidden.
		if (info.getpImmunityList() != null && info.getpImmunityList().size()>0) {
			lvImmunityCondition.setAdapter(new PetImmunityAdapter(this, info.getpImmunityList()));
		}else{
			lvImmunityCondition.setVisibility(View.GONE);
		}

		// Type 0 (not filled in) and type 2 (not immunized) hide the time, info, date and list.
		// Type 1 leaves them as they are, and other values leave the content text unchanged.
		int type = info.getpImmunityType();
		if (type == 0) {
			tvImmunityContent.setText("未完善");
			tvTime.setVisibility(View.GONE);
			tvInfo.setVisibility(View.GONE);
			tvImmunityDay.setVisibility(View.GONE);
			lvImmunityCondition.setVisibility(View.GONE);
		}else if (type == 1) {
			tvImmunityContent.setText("已免疫");
		}else if (type == 2) {
			tvImmunityContent.setText("未免疫");
			tvTime.setVisibility(View.GONE);
			tvInfo.setVisibility(View.GONE);
			tvImmunityDay.setVisibility(View.GONE);
			lvImmunityCondition.setVisibility(View.GONE);
		}

		tvName.setText(info.getpName());
		ImageUtil.getInstance().getPetFaceCircleImage(this, info.getpFace(), ivLogo);
		tvBreed.setText("" + info.getPtName());
		tvPetType.setText("" + info.getPbName());
		tvAge.setText("" + info.getpAge());
		evIntroduction.setText(info.getpIntroduce());
		int sex = info.getpSex();
		// Only sex code 1 marks the button selected; every other value clears the selection.
		if (sex == 1) {
			iBtnSex.setSelected(true);
		}else {
			iBtnSex.setSelected(false);
		}

		// Any sterilization value other than 1 is shown as unneutered.
		int sterilization = info.getpSterilization() == 1 ? 1 : 0;

		tvSterilization.setText(sterilization != 0?getResources().getString(R.string.neutered):getResources().getString(R.string.unneutered));
		// Refreshes the pager after both pages have been populated.
		pAdapter.notifyDataSetChanged();
	}

	private void setStoryView() {
		// Shows as many thumbnails as there are stories, capped at three. For example, size 2
		// shows images 1 and 2 and makes image 3 INVISIBLE, which keeps its space in the row. Size
		// 5 shows only the first three. Null or empty hides the whole row.
		if (storyLists !=null) {
			if (storyLists.size() <= 0) {
				llStory.setVisibility(View.GONE);
			}else  if (storyLists.size() < 2) {
				llStory.setVisibility(View.VISIBLE);
				ivStory1.setVisibility(View.VISIBLE);
				ivStory2.setVisibility(View.INVISIBLE);
				ivStory3.setVisibility(View.INVISIBLE);
				ImageUtil.getInstance().getImage(this, storyLists.get(0).getImage(), ivStory1, R.drawable.default_image);
			}else if (storyLists.size() < 3) {
				llStory.setVisibility(View.VISIBLE);
				ivStory1.setVisibility(View.VISIBLE);
				ivStory2.setVisibility(View.VISIBLE);
				ivStory3.setVisibility(View.INVISIBLE);
				ImageUtil.getInstance().getImage(this, storyLists.get(0).getImage(), ivStory1, R.drawable.default_image);
				ImageUtil.getInstance().getImage(this, storyLists.get(1).getImage(), ivStory2, R.drawable.default_image);
			}else {
				llStory.setVisibility(View.VISIBLE);
				ivStory1.setVisibility(View.VISIBLE);
				ivStory2.setVisibility(View.VISIBLE);
				ivStory3.setVisibility(View.VISIBLE);
				ImageUtil.getInstance().getImage(this, storyLists.get(0).getImage(), ivStory1, R.drawable.default_image);
				ImageUtil.getInstance().getImage(this, storyLists.get(1).getImage(), ivStory2, R.drawable.default_image);
				ImageUtil.getInstance().getImage(this, storyLists.get(2).getImage(), ivStory3, R.drawable.default_image);
			}
		}else {
			llStory.setVisibility(View.GONE);
		}
	}

	private void loadData() {
		// Issues two independent requests, pet info and story list, whose responses may arrive in
		// either order; each callback updates only its own part of the screen.
		HttpRequest.getInstance().getPetInfoNew("" + petId , new ParseRequestCallBack(this) {

			@Override
			public void onParesSuccess(RequestBaseParse parse) {
				// The pet info parsed here is kept in petInfo for the click handlers and the edit
				// button.
				petInfo = JSONUtil.getInstance().fromJson(parse.getResult(), PetInfoNew.class);
				setView(petInfo);
				showDataPage();

				// The "编辑" button is added only when the logged-in user owns the pet. The tvRight
				// null check keeps repeated reloads from adding a second button.
				if (petInfo !=null && getUserInstance().getUserId().equals(petInfo.getuId())) {
					if (tvRight == null) {
						tvRight = addRightOnClickListener("编辑", new OnClickListener() {
							@Override
							public void onClick(View v) {
								ActNavigator.getInstance().goToPetDetailAct(PetEvaluateDetailAct.this, petId);
							}
						});
					}
				}
			}

			@Override
			public void onParesFailure(String data) {
				showErrorPage(data);
			}

			@Override
			public void onNetWorkFailure(String data) {
				toastNetWorkError();
				showErrorPage();
			}

			@Override
			public void onFailureNoData(String data) {
			}
		});

		/**
		 * 获取宠物的故事集
		 */
		HttpRequest.getInstance().getPetStoryList("" + petId, new ParseRequestCallBack(this) {

			@Override
			public void onParesSuccess(RequestBaseParse parse) {
				// Stories come from getResults, the list form of the response, unlike the single
				// object read by the pet info call.
				storyLists = JSONUtil.getInstance().JsonToJavaS(parse.getResults(), PetStoryInfo.class);
				setStoryView();
			}

			@Override
			public void onParesFailure(String data) {
				// A failure of the story request alone also switches the whole screen to the error
				// page.
				showErrorPage(data);
			}

			@Override
			public void onNetWorkFailure(String data) {
				toastNetWorkError();
				showErrorPage();
			}

			@Override
			public void onFailureNoData(String data) {

			}
		});
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads pet info, stories and comment page 1.
		loadData();
		loadData(false);
	}

	@Override
	public void onLoadMore() {
		// With no more pages, this still completes the pull view so its load-more state ends, and
		// tells the user there is nothing more.
		if(hasMore){
			loadData(true);
		}else{
			mXRefreshPullView.setComplete(hasMore);
			toast(R.string.no_more_data);
		}
	}

	private void xListViewConfiguration(boolean loadMore){
		// Called after every comment response, success or failure, and passes hasMore to the pull
		// view.
		mXRefreshPullView.setComplete(hasMore);
	}

	private void loadData(final boolean loadMore) {

		// Worked trace: refresh sets page and currentPage to 1 and requests page 1. If that page
		// is not the last one, success bumps page to 2. Load-more then sees 1 != 2, sets
		// currentPage to 2 and requests page 2. A second load-more before the reply sees 2 == 2
		// and returns.
		if (loadMore) {
			if (currentPage == page)
				return;

			currentPage = page;
		} else {
			page = 1;
			currentPage = 1 ;
		}

		HttpRequest.getInstance().getPetComments(""+petId, currentPage, new ParseRequestCallBack(PetEvaluateDetailAct.this) {

			@Override
			public void onParesSuccess(RequestBaseParse parse) {

				PetCommentInfoNew commentInfo = JSONUtil.getInstance().fromJson(parse.getResult(), PetCommentInfoNew.class);
				if(commentInfo != null){
					List<PetCommentInfoNewItem> newItems = commentInfo.getCommentsList();
					// isLastPage 1 means no further pages. page advances only while more remain,
					// so it never passes the last page.
					hasMore = commentInfo.getIsLastPage() == 1?false:true;
					if (hasMore)
						page++;
					// Load-more appends the new items. A refresh replaces the list only when
					// newItems is non-null; a null list keeps the old items.
					if(loadMore){
						if(newItems != null){
							list.addAll(newItems);
						}
					}else{
						if(newItems != null){
							list.clear();
							list.addAll(newItems);
						}
					}
					// The tag list is replaced on every success. The count shows totalCount only
					// when tags are present and "(0)" otherwise.
					tagInfos = commentInfo.getTagInfos();
					if (tagInfos != null) {
						tvEvaluateNumber.setText("(" + commentInfo.getTotalCount() + ")");
					}else{
						tvEvaluateNumber.setText("(" + 0 + ")");
					}
					CommentTagAdapter tagAdapter = new CommentTagAdapter(PetEvaluateDetailAct.this, tagInfos);

					gvTag.setAdapter(tagAdapter);
					adapter.updateView(list);
					// A successful response hides the error footer even when the comment list is
					// empty.
					showNotComment(false);
					xListViewConfiguration(loadMore);

					showDataPage();
				}
			}

			@Override
			public void onParesFailure(String data) {
				// Rolls currentPage back to the last page that succeeded, so the equality guard
				// lets the same page be retried. For example, a failed page 2 with page 2 sets
				// currentPage to 1.
				if (loadMore) currentPage = page - 1;
				xListViewConfiguration(loadMore);
				showNotComment(true);
			}

			@Override
			public void onNetWorkFailure(String data) {
				if (loadMore) currentPage = page - 1;
				xListViewConfiguration(loadMore);
				showNotComment(true);
			}

			@Override
			public void onFailureNoData(String data) {
				if (loadMore) currentPage = page - 1;
				xListViewConfiguration(loadMore);
				showNotComment(true);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the resultCode is checked. Codes 6 and 2 reload pet info and stories; comments are
		// not reloaded.
		switch (resultCode) {
			case 6:
				loadData();
				break;
			case 2:
				loadData();
				break;

				default:
					break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pet_story_ll1:
				// Opens the story screen only after petInfo has loaded and at least one story
				// exists. The owner id string is parsed as an int for the call.
				if(petInfo != null){
					if(storyLists != null && storyLists.size() > 0){
						ActNavigator.getInstance().gotoPetStoryAct(this, PetEvaluateDetailAct.class.getName(), petId, Integer.parseInt(petInfo.getuId()), petInfo.getpName(), petInfo.getpFace(), petInfo.getpSex());
					}
				}
				break;

				default:
					break;
		}
	}
	/**
	 * Binds each comment row: author name, date, smiley-rendered content, avatar and a
	 * three-column photo grid, along with the clicks that open the user profile, the stories and
	 * the photo viewer.
	 */
	public class EvaluateAdapter extends AppBaseAdapter<PetCommentInfoNewItem>{

		public EvaluateAdapter(List<PetCommentInfoNewItem> list) {
			super(PetEvaluateDetailAct.this, list);
		}

		@Override
		public void onInitView(final View convertView, final int position) {

			TextView name = (TextView) findViewHoderId(convertView, R.id.petEvaluate_tv_name);
			TextView date = (TextView) findViewHoderId(convertView, R.id.petEvaluate_tv_date);
			FaceImageView logo = (FaceImageView)findViewHoderId(convertView, R.id.petEvaluate_iv_logo);
			TextView content = (TextView) findViewHoderId(convertView, R.id.petEvaluate_tv_content);
			GridView gvImage =(GridView) findViewHoderId(convertView, R.id.orderComment_gv_image);

			PetCommentInfoNewItem info = getItem(position);
			if(info != null){
				HomeLogImageGvAdapter homeLogImageGvAdapter = new HomeLogImageGvAdapter(PetEvaluateDetailAct.this);
				// Three columns share the adapter width minus 80dp of row padding.
				homeLogImageGvAdapter.setData(info.getPhotoResults(), 3, getWidth() - DisplayUtil.dip2px(PetEvaluateDetailAct.this, 80));
				homeLogImageGvAdapter.setOnChildView(new MyImageClick(position, true));
				gvImage.setAdapter(homeLogImageGvAdapter);
				// Falls back to "寄养家庭" when the name is null or empty.
				name.setText("" + (TextUtils.isEmpty(info.getFfName()) ? "寄养家庭" : info.getFfName()));
				date.setText(info.getCommentsTime() + "");
				// Content passes through getSmiledText so emoticon codes are rendered; appending
				// "" turns a null content into text instead of passing null.
				content.setText(VelviVanApplication.getInstance().su.getSmiledText(PetEvaluateDetailAct.this,
						list.get(position).getContent() + ""));
				ImageUtil.getInstance().getFaceImage(PetEvaluateDetailAct.this, list.get(position).getuFace(), logo);
				logo.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The avatar opens the user's profile only when a user id is present; the
						// id is parsed as an int.
						if (!TextUtils.isEmpty(list.get(position).getUserId()))
							ActNavigator.getInstance().goToLinkUserInfoAct(PetEvaluateDetailAct.this, Integer.parseInt( list.get(position).getUserId()) , PetEvaluateDetailAct.this.getClass().getName());
					}
				});

				// Tapping anywhere on a row opens the pet's stories, under the same conditions as
				// the header story row.
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(petInfo != null){
							if(storyLists != null && storyLists.size() > 0){
								ActNavigator.getInstance().gotoPetStoryAct(PetEvaluateDetailAct.this, PetEvaluateDetailAct.class.getName(), petId, Integer.parseInt(petInfo.getuId()), petInfo.getpName(), petInfo.getpFace(), petInfo.getpSex());
							}
						}
					}
				});
			}
		}

		@Override
		public int getContentView(int position) {
			return R.layout.lv_item_petevaluate;
		}

		class MyImageClick implements ChildOnChickView{
			private final int listPosition;
			/**
			 * Keeps the row position so a photo tap can look up that row's photo list later.
			 */
			MyImageClick(int listPosition, boolean isSend) {
				this.listPosition = listPosition;
			}

			@Override
			public void onChick(View v, int item) {
				// Opens the photo viewer on the row's photos, starting at the tapped index.
				ActNavigator.getInstance().goToPhotoCheckAct(PetEvaluateDetailAct.this, "", getItem(listPosition).getPhotoResults(), item);
			}

		}
	}
	private void showNotComment(boolean b) {
		// True expands the footer error layout to MATCH_PARENT and shows it. False collapses it to
		// a height of 1 and hides it, so the footer takes no visible space.
		if (b) {
			errorLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;
			errorLayout.setVisibility(View.VISIBLE);
		}else{
			errorLayout.getLayoutParams().height = 1;
			errorLayout.setVisibility(View.GONE);
		}
	}
}
