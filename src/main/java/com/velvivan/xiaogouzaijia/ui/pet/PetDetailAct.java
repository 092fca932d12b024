/*
 * Shows and edits one pet's profile, whose id comes from the launching intent. initView builds one
 * KeyValue row per entry of R.array.petInfo, then loadData fetches the PetInfo and setView fills
 * those rows by fixed position, along with the avatar, introduction, immunity row and four radio
 * groups. Each edit changes the local PetInfo first and then calls changeData, which posts one
 * key/value pair and redraws through setView on success. Edits come from other screens via
 * onActivityResult, from dialogs, from the radio groups, from the introduction field and from
 * avatar uploads. Immunity changes go through changeImmunityData, which reloads everything and
 * marks callbackRefresh so that leaving the screen reports result 6.
 */
package com.velvivan.xiaogouzaijia.ui.pet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpMediaRequset;
import com.velvivan.xiaogouzaijia.http.HttpMediaRequset.UpLoadType;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.MediaRequsetCallBack;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.other.KeyValue;
import com.velvivan.xiaogouzaijia.object.pet.Immunity;
import com.velvivan.xiaogouzaijia.object.pet.ImmunityInfo;
import com.velvivan.xiaogouzaijia.object.pet.PetBreedInfo;
import com.velvivan.xiaogouzaijia.object.pet.PetInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.album.CropImageAct;
import com.velvivan.xiaogouzaijia.ui.album.PhotoDialog;
import com.velvivan.xiaogouzaijia.ui.album.PhotoDialog.TuSdkBackListener;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoFileUtils;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoUtil;
import com.velvivan.xiaogouzaijia.ui.pet.adapter.PetDetailAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.RadioGroupDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner.CallBackObjListener;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner.RadioItem;
import com.velvivan.xiaogouzaijia.ui.widget.listview.FullListView;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.minidev.json.JSONArray;

@SuppressLint("UseSparseArrays")
public class PetDetailAct extends AppActivity implements OnItemClickListener, OnClickListener,
		OnLayoutChangeListener,OnCheckedChangeListener {

	// 0昵称 1品种 2生日 3性别 4体重 5绝育
	public static final int PET_NAME = 0;
	/**
	 * These row numbers must match the order of R.array.petInfo, because initView creates one list
	 * row per array entry and both setView and onItemClick address rows by these positions.
	 */
	public static final int PET_TYPE = 1;
	public static final int PET_BIRTHDAY = 2;
	public static final int PET_SEX = 3;
	public static final int PET_WEIGHT = 4;
	public static final int PET_STERILIZATION = 5;
	/**
	 * Read from the intent extra "petId" with default 0; every request on this screen sends it.
	 */
	private int petId;
	private PhotoDialog photoDialog;
	private EditText etIntroduce;
	private TextView tvChangIntroduce;
	/**
	 * Holds an empty PetInfo from initView until the first load, so getPetInfo is not null before
	 * data arrives; each successful load replaces the whole object.
	 */
	private PetInfo petInfo;
	private String[] petInfoLists;
	private PetDetailAdapter mAdapter;
	private FullListView mLvDetail;
	private ImageView mIvPetLogo;
	private LinearLayout lyEditorLogo;
	/**
	 * Shared with PetDetailAdapter: setView and the result handlers change values here, then
	 * updateView pushes them to the list.
	 */
	private List<KeyValue> list = new ArrayList<KeyValue>();
	View detailMainRL;
	private ScrollView scrollView;

	public PetInfo getPetInfo() {
		return petInfo;
	}

	public void setPetInfo(PetInfo petInfo) {
		this.petInfo = petInfo;
	}
	
	/**
	 * In all four groups, the first child means stored value 1, the second means 0 and the third
	 * means 2; setView and onCheckedChanged both depend on that child order.
	 */
	private RadioGroup rg1;
	private RadioGroup rg2;
	private RadioGroup rg3;
	private RadioGroup rg4;
	
	@Override
	public int getContentView() {
		return R.layout.act_pet_detail;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lets onLayoutChange compare old and new bottoms of the main layout to notice the soft
		// keyboard opening or closing.
		detailMainRL.addOnLayoutChangeListener(this);
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
			int oldBottom) {
		// the layout shrinking by more than a third of the screen means the soft keyboard opened
		if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
			// Scrolls to the bottom so the introduction field stays in view above the keyboard;
			// for example, with a 1920 px display keyHeight is 640, and a bottom falling from 1800
			// to 1000 (800 px) takes this branch.
			scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			scrollView.requestDisallowInterceptTouchEvent(false);
			etIntroduce.requestFocus();
		} else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
			// The layout grew back by more than keyHeight, so the keyboard closed, and the scroll
			// view's parent is asked not to intercept touches.
			scrollView.requestDisallowInterceptTouchEvent(true);
		}
	}

	/**
	 * Both stay 0 until initView measures the display; with keyHeight 0, any nonzero change in
	 * bottom would count as a keyboard change.
	 */
	private int screenHeight = 0;
	private int keyHeight = 0;

	/**
	 * Bound to the same view id as scrollView (hence the CutPasteId suppression); Save, the
	 * introduction toggle and initView scroll through this reference.
	 */
	ScrollView scrollview;

	@SuppressLint("CutPasteId")
	@Override
	public void initView() {
		// Must run before loadData, which sends petId.
		getIntentData();
		scrollview = (ScrollView) this.findViewById(R.id.petdetail_scrollView);
		petInfoLists = getResources().getStringArray(R.array.petInfo);
		// Placeholder object so that handlers firing before the response arrives write into an
		// object; loadData overwrites it.
		petInfo = new PetInfo();
		initActionBar();
		initImmunityView();
		detailMainRL = findViewById(R.id.petdetail_ly_main);
		scrollView = (ScrollView) findViewById(R.id.petdetail_scrollView);
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		// Keyboard threshold for onLayoutChange is a third of the display height.
		keyHeight = screenHeight / 3;
		mLvDetail = (FullListView) findViewById(R.id.petdetail_lv_detail);
		mIvPetLogo = (ImageView) findViewById(R.id.petdetail_iv_petlogo);
		lyEditorLogo = (LinearLayout) findViewById(R.id.petdetail_ly_editorLogo);
		lyEditorLogo.setOnClickListener(this);
		etIntroduce = (EditText) findViewById(R.id.petdetail_et_introduce);
		tvChangIntroduce = (TextView) findViewById(R.id.petdetail_tv_changIntroduce);
		// Unselected means view mode; onClick flips this flag to switch between editing and saving
		// the introduction.
		tvChangIntroduce.setSelected(false);
		
		rg1 = (RadioGroup) findViewById(R.id.rg1);
		rg2 = (RadioGroup) findViewById(R.id.rg2);
		rg3 = (RadioGroup) findViewById(R.id.rg3);
		rg4 = (RadioGroup) findViewById(R.id.rg4);
		rg1.setOnCheckedChangeListener(this);
		rg2.setOnCheckedChangeListener(this);
		rg3.setOnCheckedChangeListener(this);
		rg4.setOnCheckedChangeListener(this);
		
		// Only keys are set here; values stay empty until setView writes rows 0 to 5.
		for (int i = 0; i < petInfoLists.length; i++) {
			KeyValue value = new KeyValue();
			value.setKey(petInfoLists[i]);
			list.add(value);
		}

		mAdapter = new PetDetailAdapter(this, list);
		mLvDetail.setAdapter(mAdapter);
		mLvDetail.setOnItemClickListener(this);
		etIntroduce.setOnClickListener(this);
		tvChangIntroduce.setOnClickListener(this);

		etIntroduce.setVerticalFadingEdgeEnabled(true);
		// While a finger is down, the parent scroll view is told not to intercept, so drags scroll
		// the text inside the EditText; on up or cancel the parent gets touches back. Returning
		// false lets the EditText still handle the event itself.
		etIntroduce.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				} else {
					v.getParent().requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});
		initPage();
		loadData();
		// Starts the page at the top, since the view setup above can leave it scrolled.
		scrollview.smoothScrollTo(0, 0);
		scrollview.fullScroll(ScrollView.FOCUS_UP); 
	}

	@Override
	protected void getIntentData() {
		Intent intent = getIntent();
		// A missing extra gives petId 0, which is still sent to the server as is.
		petId = intent.getIntExtra("petId", 0);
	}

	private View lyImmunity;
	private TextView tvImmunity;

	private void initImmunityView() {
		lyImmunity = findViewById(R.id.petdetail_ly_immunity);
		tvImmunity = (TextView) findViewById(R.id.petdetail_tv_immunityContent);
		lyImmunity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the immunity screen only once the pet type name is non-empty, so taps
				// before data arrives do nothing; TextUtils.isEmpty also treats null as empty.
				if (!TextUtils.isEmpty(getPetInfo().getPtname())) {
					ActNavigator.getInstance().goToPetImmunityAct(PetDetailAct.this, getPetInfo(), 1);
				}
			}
		});
	}

	private void loadData() {
		showWaitingProgress();
		HttpRequest.getInstance().getPetInfo(petId, new ParseRequestCallBack(this) {

			@Override
			public void onParesSuccess(RequestBaseParse requestbo) {
				// Replaces the local PetInfo entirely, so local edits that were never posted are
				// lost on reload.
				petInfo = JsonParse.getInstance().parsePetDetail(requestbo.getRequestResult());
				// An empty changeKey means no avatar-upload toast is shown in the Glide callback.
				setView("");
			}

			@Override
			public void onFailureNoData(String message) {
				showEmptyPage(message);
			}

			@Override
			public void onNetWorkFailure(String message) {
				toastNetWorkError();
				showErrorPage();
			}

			// A parse failure here shows no page and no toast.
			@Override
			public void onParesFailure(String message) {
			}
		});
	}

	/**
	 * Writes rows 0 to 5 by fixed position, reloads the avatar and redraws the other views from
	 * petInfo. changeKey only matters when it equals "faceBig": the success toast is then shown
	 * and the progress closed once the new image is ready.
	 */
	private void setView(final String changeKey) {
		list.get(0).setValue(petInfo.getName());
		String sex = "";
		// Sex value 1 picks the first label and every other value picks the second; sterilization
		// below works the same way.
		if (petInfo.getSex() == 1) {
			sex = "男生";
		} else {
			sex = "女生";
		}
		list.get(3).setValue(sex);

		String sterilization = "";
		if (petInfo.getSterilization() == 1) {
			sterilization = "已绝育";
		} else {
			sterilization = "未绝育";
		}
		list.get(5).setValue(sterilization);

		list.get(2).setValue(petInfo.getBirthday());
		
		// Weight is a number turned into text by concatenation, for example 5.0 becomes "5.0".
		list.get(4).setValue(petInfo.getWeight()+"");
		// On a load error, a toast is shown and the progress is closed; returning false from both
		// callbacks lets Glide still set the image or error drawable itself.
		Glide.with(PetDetailAct.this).load(petInfo.getFace()).listener(new RequestListener<String, GlideDrawable>() {
			@Override
			public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
				toast("头像加载失败");
				closeProgress();
				return false;
			}

			@Override
			public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
				if (changeKey.equals("faceBig")) {
					toast("上传头像成功");
					closeProgress();
				}
				return false;
			}
		}).centerCrop().placeholder(R.drawable.icon_people_head).error(R.drawable.icon_people_head).bitmapTransform(new CropCircleTransformation(this)).crossFade(ImageUtil.DURATION).dontAnimate().into(mIvPetLogo);

		etIntroduce.setText(petInfo.getIntroduce());
		// Breed text is the looked-up breed name followed by ptname in parentheses, for example
		// "X" and "Y" give "X(Y)".
		String petBreed = getUserInstance().getPetBreed(petInfo.getPbId(), petInfo.getPtname()) + "(" + petInfo.getPtname() + ")";
		list.get(1).setValue(petBreed);
		// Pushed once, after every row including the breed has been filled.
		mAdapter.updateView(list);
		// The immunity row is shown only for ptId 1, 2, 3, 4 or 6 and hidden for any other type.
		if ((petInfo.getPtId() == 1) || (petInfo.getPtId() == 2)
				|| (petInfo.getPtId() == 3) || (petInfo.getPtId() == 4)
				|| (petInfo.getPtId() == 6)) {
			lyImmunity.setVisibility(View.VISIBLE);
			tvImmunity.setText(petInfo.getImmunityTypeStr());
		} else {
			lyImmunity.setVisibility(View.GONE);
		}
		// Checking a button fires onCheckedChanged, which posts the same value again through
		// changeData; the next setView finds it already checked, and RadioGroup.check then returns
		// without firing again. Values other than 0, 1 and 2 leave the group as it was.
		if(getPetInfo().getIsNaughty()==1){
			rg1.check(rg1.getChildAt(0).getId());
		}else if (getPetInfo().getIsNaughty()==0){
			rg1.check(rg1.getChildAt(1).getId());
		}else if (getPetInfo().getIsNaughty()==2){
			rg1.check(rg1.getChildAt(2).getId());
		}
		
		if(getPetInfo().getIsTimid()==1){
			rg2.check(rg2.getChildAt(0).getId());
		}else if (getPetInfo().getIsTimid()==0){
			rg2.check(rg2.getChildAt(1).getId());
		}else if (getPetInfo().getIsTimid()==2){
			rg2.check(rg2.getChildAt(2).getId());
		}
		
		if(getPetInfo().getIsCatFriendly()==1){
			rg3.check(rg3.getChildAt(0).getId());
		}else if (getPetInfo().getIsCatFriendly()==0){
			rg3.check(rg3.getChildAt(1).getId());
		}else if (getPetInfo().getIsCatFriendly()==2){
			rg3.check(rg3.getChildAt(2).getId());
		}
		
		if(getPetInfo().getIsDogFriendly()==1){
			rg4.check(rg4.getChildAt(0).getId());
		}else if (getPetInfo().getIsDogFriendly()==0){
			rg4.check(rg4.getChildAt(1).getId());
		}else if (getPetInfo().getIsDogFriendly()==2){
			rg4.check(rg4.getChildAt(2).getId());
		}
		showDataPage();
	}

	/**
	 * The "faceBig" post skips showing a progress because uploadPhoto already shows one, and the
	 * Glide callback in setView closes it.
	 */
	private void changeData(final String changeKey, String value) {
		if (!changeKey.equals("faceBig")) {
			showWaitingProgress();
		}
		// Sends one field per request as petId, key and string value; on success setView redraws
		// the whole screen with changeKey.
		HttpRequest.getInstance().postOperatePet(petId, changeKey, value, new ParseRequestCallBack(this) {

			@Override
			public void onParesSuccess(RequestBaseParse requestbo) {
				// Saving the introduction finishes the screen before this answer comes; its views
				// are not drawn again then.
				if (!isFinishing()) {
					setView(changeKey);
				}
			}

			@Override
			public void onFailureNoData(String message) {
			}

			@Override
			public void onNetWorkFailure(String message) {
				toastNetWorkError();
			}

			@Override
			public void onParesFailure(String message) {
				toast(message);
			}
		});
	}

	@Override
	protected void backKeyCallBack() {
		// Set only by a successful immunity change, so the caller learns a reload is needed only
		// in that case.
		if (callbackRefresh) {
			this.setResult(6);
		}
		this.finish();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setBarCenterText(this.getString(R.string.mine_pet_particulars));
		addLeftOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});
		// Saves the introduction and then finishes right away without waiting for the reply, which
		// is why changeData's success handler checks isFinishing.
		addRightOnClickListener("保存", new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getPetInfo() == null) {
					toast("等待数据加载完成");
					return;
				}
				scrollview.fullScroll(ScrollView.FOCUS_DOWN);
				String intro = etIntroduce.getText().toString();
				// Text is cut to 2000 characters: for example, 2050 characters gives a toast
				// saying 50 are over, and only the first 2000 are stored and posted.
				if (!StringUtil.isEmpty(intro) && (intro.length() > 2000)) {
					toast("简介最多输入2000字，已超过" + (intro.length() - 2000) + "字，超出部分不保存");
					getPetInfo().setIntroduce(intro.substring(0, 2000));
					changeData("introduce", intro.substring(0, 2000));
				} else {
					getPetInfo().setIntroduce(intro);
					changeData("introduce", intro);
				}
				PetDetailAct.this.finish();
			}
		}).setTextColor(ContextCompat.getColor(this,R.color.yellow_new));
	}

	@Override
	public void onErrorListener() {
		// The retry from the error page repeats the full load.
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position equals one of the PET_ constants because rows follow R.array.petInfo.
		KeyValue item = mAdapter.getItem(position);
		switch (position) {
			case PET_NAME:
				// The position is stored because onActivityResult's result-code 7 branch uses
				// getPosition to pick which row to update; the value is turned into text, so null
				// becomes "null".
				item.setPosition(position);
				item.setKey(item.getKey());
				item.setLable(item.getKey());
				item.setValue(item.getValue() + "");
				ActNavigator.getInstance().goToPerDeailChangDataAct(PetDetailAct.this, item, 1);			
				break;
			// The type, birthday and sex rows do nothing when tapped.
			case PET_TYPE:
				break;
			case PET_BIRTHDAY:
				break;
			case PET_SEX:
				break;
			case PET_WEIGHT:
				item.setPosition(position);
				item.setKey(item.getKey());
				item.setLable(item.getKey());
				item.setValue(item.getValue() + "");
				ActNavigator.getInstance().goToPerDeailChangDataAct(PetDetailAct.this, item, 1);
				break;
			case PET_STERILIZATION:
				// Dialog type 3 is also the case key that showRadioGroupDialog's result handler
				// switches on.
				showRadioGroupDialog(3);
				break;
		}
	}

	/**
	 * The dialog type is both passed to RadioGroupDialog and used to route the picked RadioItem: 2
	 * updates sex in row 3, and 3 updates sterilization in row 5. Each updates the row text
	 * locally before posting the value.
	 */
	private void showRadioGroupDialog(int type) {
		RadioGroupDialog dialog = new RadioGroupDialog(PetDetailAct.this, type);
		dialog.show();
		final int pickType = type;
		dialog.setOnResultListener(new CallBackObjListener() {
			@Override
			public void onResultObject(Object obj) {
				RadioItem item = (RadioItem) obj;
				switch (pickType) {
					case 2:
						getPetInfo().setSex(item.getValue());
						list.get(3).setValue(item.getKey());
						// Sex is posted under the PetInfo.PET_SEX key constant, not a literal key
						// string.
						changeData(PetInfo.PET_SEX, item.getValue() + "");

						break;
					case 3:
						getPetInfo().setSterilization(item.getValue());
						list.get(5).setValue(item.getKey());
						changeData("sterilization", item.getValue() + "");
						break;
				}
			}
		});
	}

	private void showPhotoDialog() {
		photoDialog = new PhotoDialog(this, CropImageAct.TYPE.FACE);
		photoDialog.setOnTuSdkBackListener(new TuSdkBackListener() {
			@Override
			public void onComponentFinished(String path) {
				// The picked image path goes to the crop screen as a FACE crop; its output comes
				// back through the PHOTO_RESOULT branch.
				ActNavigator.getInstance().goToCropImageAct(PetDetailAct.this, CropImageAct.TYPE.FACE, path);
			}
		});
		photoDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, not requestCode, so each returning screen is told apart by the
		// code it finishes with.
		switch (resultCode) {
			case 2:
				if (resultCode == 2) {
					loadData();
				}
				break;
				case 7:
					// The returned key is compared to the row label texts to pick the server
					// field; empty weight text is not posted.
					KeyValue keyValue = (KeyValue) data.getSerializableExtra("data_key");
					list.get(keyValue.getPosition()).setValue(keyValue.getValue());
					if (keyValue.getKey().equals("昵称")) {
						getPetInfo().setName(keyValue.getValue());
						changeData("name", keyValue.getValue());
					} else if(keyValue.getKey().equals("体重")){
						if (!TextUtils.isEmpty(keyValue.getValue())) {
							getPetInfo().setWeight(Double.valueOf(keyValue.getValue()));
							changeData("weight", keyValue.getValue());
						}
					}

					break;
			case 8:
				// The new breed is stored and pbId is posted in both branches; when the returned
				// type id differs from the current ptId, the else branch also resets all immunity
				// records.
				PetBreedInfo petBreedInfo = (PetBreedInfo) data.getSerializableExtra("PetBreedInfo");
				if (!StringUtil.isEmpty(petBreedInfo.getPtId())
						&& (Integer.parseInt(petBreedInfo.getPtId()) == getPetInfo().getPtId())) {
					getPetInfo().setPbname(petBreedInfo.getBreed());
					getPetInfo().setPbId(petBreedInfo.getPbId());
					getPetInfo().setPtname(petBreedInfo.getPtType());
					if (!StringUtil.isEmpty(petBreedInfo.getPtId())) {
						getPetInfo().setPtId(Integer.parseInt(petBreedInfo.getPtId()));
					}
					changeData("pbId", petBreedInfo.getPbId() + "");
				} else {
					getPetInfo().setPbname(petBreedInfo.getBreed());
					getPetInfo().setPbId(petBreedInfo.getPbId());
					getPetInfo().setPtname(petBreedInfo.getPtType());
					if (!StringUtil.isEmpty(petBreedInfo.getPtId())) {
						getPetInfo().setPtId(Integer.parseInt(petBreedInfo.getPtId()));
					}
					changeData("pbId", petBreedInfo.getPbId() + "");
					// 清除所有的免疫信息
					ImmunityInfo immunityInfo = new ImmunityInfo();
					List<Immunity> immunityList = new ArrayList<Immunity>();
					// Reads the ptId just set above, so the new type decides the list: dog names
					// for 1, 2, 3 or 6, cat names for 4, and an empty list otherwise. Each entry
					// is marked 0.
					if ((getPetInfo().getPtId() == 1) || (getPetInfo().getPtId() == 2)
							|| (getPetInfo().getPtId() == 3)
							|| (getPetInfo().getPtId() == 6)) {
						String[] strDog = getResources().getStringArray(R.array.array_dogImmunitys);
						for (int j = 0; j < strDog.length; j++) {
							Immunity immunity = new Immunity();
							immunity.setImmunityName(strDog[j]);
							immunity.setIsImmunity(0);
							immunityList.add(immunity);
						}
					} else if (getPetInfo().getPtId() == 4) {
						String[] strCat = getResources().getStringArray(R.array.array_catImmunitys);
						for (int j = 0; j < strCat.length; j++) {
							Immunity immunity = new Immunity();
							immunity.setImmunityName(strCat[j]);
							immunity.setIsImmunity(0);
							immunityList.add(immunity);
						}
					}
					// The "remove" date and the JSON array of the reset records are sent together
					// through changeImmunityData.
					immunityInfo.setImmunityDate("remove");
					immunityInfo.setImmunityString(JSONArray.toJSONString(immunityList));
					changeImmunityData(immunityInfo);
				}
				break;
			case 38:
				// An edited ImmunityInfo from the immunity screen is sent as returned.
				ImmunityInfo immunityInfo = (ImmunityInfo) data.getSerializableExtra("ImmunityInfo");
				changeImmunityData(immunityInfo);
				break;
			case 41: {
				if (resultCode == Activity.RESULT_OK) {
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						File mPhotoFile = PhotoUtil.getCacheFile();
						ActNavigator.getInstance().goToCropImageAct(this, mPhotoFile.getAbsolutePath());
					} else {
						Log.v("TestFile", "SD card is not avaiable/writeable right now.");
						return;
					}
				}
				break;
			}
			case ConstConfiguration.PHOTO_RESOULT: {
				if (data != null) {
					// uploadPhoto runs before delFile and dismiss; an exception from any of the
					// three is printed and ignored.
					String path = data.getStringExtra("cropAfterPath");
					if (path != null) {
						try {
							uploadPhoto(path);
							PhotoFileUtils.delFile(path);
							photoDialog.dismiss();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * On success, shows the server's description, marks callbackRefresh for backKeyCallBack and
	 * reloads the whole pet, instead of updating single rows.
	 */
	private void changeImmunityData(ImmunityInfo immunityInfo) {
		showWaitingProgress();
		HttpRequest.getInstance().operatePetImmunity(petId, immunityInfo, new ParseRequestCallBack(this) {

			@Override
			public void onParesSuccess(RequestBaseParse requestbo) {
				toast(requestbo.getRespDesc());
				callbackRefresh = true;
				loadData();
			}

			@Override
			public void onParesFailure(String message) {
				toast(message);
			}

			@Override
			public void onNetWorkFailure(String message) {
				toastNetWorkError();
			}

			@Override
			public void onFailureNoData(String message) {
			}
		});
	}

	/** 请求后有数据更新标 */
	boolean callbackRefresh = false;

	private void uploadPhoto(String path) {
		// This progress stays open through changeData("faceBig"), which does not show its own; it
		// closes on upload failure or cancel, or in setView's Glide callbacks once the new avatar
		// loads or fails.
		showWaitingProgress();
		MediaRequsetCallBack petIconListener = new MediaRequsetCallBack() {
			@Override
			public void onFailure(final String message) {
				toastNetWorkError();
				closeProgress();
			}

			@Override
			public void onUploadCancelled(String key) {
				toast(getString(R.string.toast_cancelUpload));
				closeProgress();
			}

			@Override
			public void onSucceed(final String key, String imgUrl) {
				// Both URLs are set before the post; setView then loads getFace, so the new image
				// appears once the server accepts it.
				petInfo.setFace(imgUrl);
				petInfo.setFaceBig(imgUrl);
				changeData("faceBig", imgUrl);
			}

			@Override
			public void onUploading(long progress, long total) {
			}
		};
		HttpMediaRequset.getInstance().upLoadImage(this, UpLoadType.PET, path, petIconListener);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.petdetail_ly_editorLogo:
				showPhotoDialog();
				break;
			case R.id.petdetail_tv_changIntroduce:
				// Selected means editing: tapping again saves with the same 2000-character cut as
				// Save but stays on the screen, while tapping from view mode enters editing and
				// toggles the soft keyboard.
				if (tvChangIntroduce.isSelected()) {
					tvChangIntroduce.setText("编辑");
					tvChangIntroduce.setSelected(false);
					scrollview.fullScroll(ScrollView.FOCUS_DOWN);
					String intro = etIntroduce.getText().toString();
					if (!StringUtil.isEmpty(intro) && (intro.length() > 2000)) {
						toast("简介最多输入2000字，已超过" + (intro.length() - 2000) + "字，超出部分不保存");
						getPetInfo().setIntroduce(intro.substring(0, 2000));
						changeData("introduce", intro.substring(0, 2000));
					} else {
						getPetInfo().setIntroduce(intro);
						changeData("introduce", intro);
					}
				} else {
					tvChangIntroduce.setSelected(true);
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
					tvChangIntroduce.setText("完成");
				}
				break;
	
		}
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
		switch (group.getId()) {
		case R.id.rg1:
			int naughtyIndex = group.indexOfChild(group.findViewById(checkedId));					
			switch (naughtyIndex) {
			case 0://好动
				getPetInfo().setIsNaughty(1);;
				break;
			case 1://不好动
				getPetInfo().setIsNaughty(0);;
				break;
			case 2://视情况而定
				getPetInfo().setIsNaughty(2);;
				break;
			}
			changeData("isNaughty", getPetInfo().getIsNaughty()+"");
			break;
		case R.id.rg2:
			int timidIndex = group.indexOfChild(group.findViewById(checkedId));					
			switch (timidIndex) {
			case 0://胆小
				getPetInfo().setIsTimid(1);;
				break;
			case 1://不胆小
				getPetInfo().setIsTimid(0);;
				break;
			case 2://视情况而定
				getPetInfo().setIsTimid(2);;
				break;
			}
			// Timidity is posted under the PetInfo.ISTIMID key constant, while the other three
			// groups use literal keys.
			changeData(PetInfo.ISTIMID, getPetInfo().getIsTimid()+"");
			break;
		case R.id.rg3:
			int catFriendlyIndex = group.indexOfChild(group.findViewById(checkedId));					
			switch (catFriendlyIndex) {
			case 0://友好
				getPetInfo().setIsCatFriendly(1);;
				break;
			case 1://不友好
				getPetInfo().setIsCatFriendly(0);;
				break;
			case 2://未接触过
				getPetInfo().setIsCatFriendly(2);;
				break;
			}
			changeData("isCatFriendly", getPetInfo().getIsCatFriendly()+"");
			break;
		case R.id.rg4:
			int dogFriendlyIndex = group.indexOfChild(group.findViewById(checkedId));					
			switch (dogFriendlyIndex) {
			case 0://友好
				getPetInfo().setIsDogFriendly(1);;
				break;
			case 1://不友好
				getPetInfo().setIsDogFriendly(0);;
				break;
			case 2://未接触过
				getPetInfo().setIsDogFriendly(2);;
				break;
			}
			changeData("isDogFriendly", getPetInfo().getIsDogFriendly()+"");
			break;
		}
	}

}
