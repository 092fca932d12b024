/*
 * Runs the form for registering a new pet: list rows, four radio groups, an introduction box and
 * an avatar picker all write into one shared PetInfo, and the save button validates it and sends
 * it with HttpRequest.addPet. The list rows open other screens or dialogs, and their answers come
 * back through onActivityResult, which dispatches on resultCode. Each handler updates both PetInfo
 * and the matching KeyValue row so the adapter shows the same values that will be uploaded. The
 * vaccination row stays hidden until a pet type is chosen. On success the new pet is returned to
 * the caller with result code 39 and also posted on EventBus.
 */
package com.velvivan.xiaogouzaijia.ui.pet;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.bus.FilterEvent;
import com.velvivan.xiaogouzaijia.http.HttpMediaRequset;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.MediaRequsetCallBack;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.foster.Filter.FamilyFilterPet;
import com.velvivan.xiaogouzaijia.object.other.KeyValue;
import com.velvivan.xiaogouzaijia.object.pet.Immunity;
import com.velvivan.xiaogouzaijia.object.pet.ImmunityInfo;
import com.velvivan.xiaogouzaijia.object.pet.PetBreedInfo;
import com.velvivan.xiaogouzaijia.object.pet.PetInfo;
import com.velvivan.xiaogouzaijia.thirdparty.growingIO.GrowingIOApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.album.CropImageAct;
import com.velvivan.xiaogouzaijia.ui.album.PhotoDialog;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoFileUtils;
import com.velvivan.xiaogouzaijia.ui.foster.FosterOrderAct;
import com.velvivan.xiaogouzaijia.ui.pet.adapter.PetDetailAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.SelectDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner.CallBackObjListener;
import com.velvivan.xiaogouzaijia.ui.widget.pickerview.TimePickerView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.minidev.json.JSONArray;

import org.greenrobot.eventbus.EventBus;

public class AddPetAct extends AppActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnLayoutChangeListener, RadioGroup.OnCheckedChangeListener {

	private TextView tvChangIntroduce;
	private EditText etIntroduce;
	private ListView lvParticulars;
	private ImageView mIvPetLogo;
    private String[] petInfoLists;
	private LinearLayout lyEditorLogo;

	/**
	 * The pet being built. Every picker, dialog and radio group writes into this object, and the
	 * save handler validates and uploads it as is.
	 */
	private PetInfo petInfo;

	private PhotoDialog photoDialog;
	private PetDetailAdapter mAdapter;
	private String fromClass;
	private ScrollView scrollView;
	/**
	 * One KeyValue per title in R.array.petInfo, in that order, so the index is the row position:
	 * 0 nickname, 1 type, 2 birthday, 3 sex, 4 weight, 5 sterilization. Handlers write to fixed
	 * indices such as list.get(2), so reordering the array breaks them.
	 */
	private List<KeyValue> list = new ArrayList<>();
	private TimePickerView pvTime;
	SelectDialog dialog;
    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0;//软件盘弹起后所占的高度
    View detailMainRL;
    View lyImmunity;
    TextView tvImmunity;
    public static final int PET_UPDATE = 5;

	/**
	 * Wires the vaccination row, which starts hidden and is shown only after a pet type is picked
	 * in onActivityResult.
	 */
	private void initImmunityView(){
		lyImmunity = findViewById(R.id.petdetail_ly_immunity);
		tvImmunity = (TextView)findViewById(R.id.petdetail_tv_immunityContent);
		lyImmunity.setVisibility(View.GONE);
		lyImmunity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The vaccination screen needs both the pet type and the birthday, so it opens
				// only after both are set, and each missing field gets its own toast.
				if (TextUtils.isEmpty(getPetInfo().getPtname())){
					toast(getString(R.string.unchoose_pet_type));
					return;
				}
				if (TextUtils.isEmpty(getPetInfo().getBirthday())){
					toast(getString(R.string.unchoose_pet_birthday_type));
					return;
				}
				ActNavigator.getInstance().goToPetImmunityAct(AddPetAct.this,getPetInfo(),1);
			}
		});
	}

	/**
	 * Holds the message of the last failed save check. It is only toasted and never read
	 * elsewhere.
	 */
	String hiht = "";

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Treats a bottom-edge change larger than a third of the screen as the soft keyboard
		// opening or closing. For example, with a 1920 px screen, keyHeight is 640, so a shrink
		// from 1800 to 1000 (800 > 640) counts as the keyboard opening. The form then scrolls to
		// the bottom and focuses the introduction box so it stays visible. Zero bottoms are
		// skipped because they come from the first layout pass.
		if (oldBottom != 0 && bottom != 0 &&(oldBottom - bottom > keyHeight)){
            scrollView.fullScroll(View.FOCUS_DOWN);
           scrollView.requestDisallowInterceptTouchEvent(false);
            etIntroduce.setFocusable(true);
            etIntroduce.requestFocus();
		}else if(oldBottom != 0 && bottom != 0 &&(bottom - oldBottom > keyHeight)){

          // Keyboard closed, so the scroll view stops intercepting touches for itself.
          scrollView.requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	protected void getIntentData() {
		fromClass = getIntent().getStringExtra("fromClass");
	}

	@Override
	public int getContentView() {
		return R.layout.act_pet_detail;
	}

	@Override
	public void initView() {


		initActionBar();
		// fromClass must be read here, before the analytics branch at the end of this method
		// compares it.
		getIntentData();
		initImmunityView();
		scrollView = (ScrollView) findViewById(R.id.petdetail_scrollView);
        detailMainRL = findViewById(R.id.petdetail_ly_main);
        detailMainRL.addOnLayoutChangeListener(this);
        // Used only to derive keyHeight, the threshold for detecting the keyboard in
        // onLayoutChange.
        screenHeight =  getWindowManager().getDefaultDisplay().getHeight();//获取屏幕高度
        keyHeight = screenHeight/3;//弹起高度为屏幕高度的1/3
		petInfoLists = getResources().getStringArray(R.array.petInfo);
		petInfo = new PetInfo();
		lvParticulars = (ListView) findViewById(R.id.petdetail_lv_detail);
		mIvPetLogo = (ImageView) findViewById(R.id.petdetail_iv_petlogo);
		lyEditorLogo = (LinearLayout) findViewById(R.id.petdetail_ly_editorLogo);
		lyEditorLogo.setOnClickListener(this);
		etIntroduce = (EditText) findViewById(R.id.petdetail_et_introduce);

		// While a finger is on the introduction box, the parent ScrollView is told not to steal
		// the gesture, so long text scrolls inside the box. The block is lifted on ACTION_UP.
		// Returning false lets the EditText still handle the touch normally.
		etIntroduce.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				if(event.getAction() == MotionEvent.ACTION_UP){
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
				return false;
			}
		});

		tvChangIntroduce = (TextView) findViewById(R.id.petdetail_tv_changIntroduce);
		tvChangIntroduce.setVisibility(View.GONE);
		mIvPetLogo.setOnClickListener(this);
		RadioGroup rg1 = (RadioGroup) findViewById(R.id.rg1);
		RadioGroup rg2 = (RadioGroup) findViewById(R.id.rg2);
		RadioGroup rg3 = (RadioGroup) findViewById(R.id.rg3);
		RadioGroup rg4 = (RadioGroup) findViewById(R.id.rg4);
		rg1.setOnCheckedChangeListener(this);
		rg2.setOnCheckedChangeListener(this);
		rg3.setOnCheckedChangeListener(this);
		rg4.setOnCheckedChangeListener(this);
		// Creates rows that have a title and no value yet. Values are filled in as the user
		// answers each row.
		for (int i = 0;i <petInfoLists.length;i++){
			KeyValue keyValue = new KeyValue();
			keyValue.setKey(petInfoLists[i]);
			list.add(keyValue);
		}

        mAdapter = new PetDetailAdapter(this,list,true);
        lvParticulars.setAdapter(mAdapter);
		lvParticulars.setOnItemClickListener(this);

        scrollView.smoothScrollTo(0,0);

        scrollView.fullScroll(ScrollView.FOCUS_UP);
		// Tags the analytics page with where the screen was opened from, using the class name
		// passed in the "fromClass" extra. Anything unrecognised, including a missing extra, is
		// tagged "other".
		if(PetListAct.class.getName().equals(fromClass)){
			GrowingIOApi.getInstance().setPageAttr(this,"user",getUserInstance().getUserId()+"");
		}else if(FosterOrderAct.class.getName().equals(fromClass)){
			GrowingIOApi.getInstance().setPageAttr(this,"order",getUserInstance().getUserId()+"");
		}else{
			GrowingIOApi.getInstance().setPageAttr(this,"other",getUserInstance().getUserId()+"");
		}
	}


	public PetInfo getPetInfo() {
		return petInfo;
	}


	public void setPetInfo(PetInfo petInfo) {
		this.petInfo = petInfo;
	}

	/**
	 * 上传宠物信息
	 */
	private void uploadData() {
		// Sends the validated PetInfo together with the user id and session. On success it builds
		// a FamilyFilterPet summary from the local PetInfo plus the pet id parsed from the
		// response. That summary is returned through setResult and posted as a FilterEvent before
		// the screen closes.
		showWaitingProgress();
		HttpRequest.getInstance().addPet(getUserInstance().getUserId(),
				getUserInstance().getSession(),
                getPetInfo(), new ParseRequestCallBack(this) {
					@Override
					public void onParesSuccess(RequestBaseParse requestBaseParse) {
						toast(requestBaseParse.getRespDesc());

						Intent intent = new Intent();
						// The server result is parsed only to get the new pet id; all other
						// summary fields come from the local form.
						PetInfo petInfo1 = JSONUtil.getInstance().fromJson(requestBaseParse.getRequestResult(),PetInfo.class);
						intent.putExtra("petId",requestBaseParse.getPetId());
						FamilyFilterPet petInfos = new FamilyFilterPet();
						petInfos.setValue(0);
						petInfos.setKey(getPetInfo().getPtId() + "");
						petInfos.setPbName(getPetInfo().getPbname());
						petInfos.setpName(getPetInfo().getName()+"");
						petInfos.setPface(getPetInfo().getFace());
						petInfos.setpId(petInfo1.getPetId());

						intent.putExtra("filterPet",petInfos);
						// Result code 39 lets the calling screen recognise the added pet in its
						// onActivityResult. The EventBus post also reaches listeners that did not
						// start this screen.
						setResult(39, intent);
						EventBus.getDefault().post(new FilterEvent(petInfos));

						// Increments the cached pet count by one so other screens see the new
						// total without reloading the user.
						UserManage.getInstance().setUserVaule("petCount", UserManage.getInstance().getUserInfo().getPetCount() + 1);
						finish();
					}

					@Override
					public void onNetWorkFailure(String s) {
						closeProgress();
						toastNetWorkError();
					}

					@Override
					public void onFailureNoData(String msg) {
					}

					@Override
					public void onParesFailure(String errText) {
						toast(errText);
					}
				});
	}

    @Override
    protected void backKeyCallBack() {
        // Leaving asks for confirmation: the left button discards the form and finishes, and the
        // right button just closes the dialog and stays.
        showMultiHintDialog(AddPetAct.this, getString(R.string.dialog_give_up_save), getString(R.string.give_up), getString(R.string.cancel), new HintDialog.onHihtClick() {
			@Override
			public void onLeftClick() {
				AddPetAct.this.finish();
			}
			@Override
			public void onRightClick() {
			}
		});
    }

    @Override
	protected void initActionBar() {
		super.initActionBar();
		setBarCenterText(getString(R.string.mine_pet_add));
		addLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				backKeyCallBack();
			}
		});
		// Checks fields in a fixed order: face, name, sex, birthday, weight, breed, sterilization,
		// cat, dog, naughty, timid. It stops at the first missing one and toasts only that one.
		// Unset numeric choices are recognised by the value -1.
		addRightOnClickListener(getString(R.string.save), new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (TextUtils.isEmpty(getPetInfo().getFace())) {
					hiht = getString(R.string.add_pet_face_hint);
					toast(hiht);
					return;
				}
				if (TextUtils.isEmpty(getPetInfo().getName())) {
					hiht = getString(R.string.edit_pet_nick_hint);
					toast(hiht);
					return;
				}
				if (getPetInfo().getSex() == -1) {
					hiht = getString(R.string.pet_sex_hint);
					toast(hiht);
					return;
				}
				if (TextUtils.isEmpty(getPetInfo().getBirthday())) {
					hiht = getString(R.string.pet_birthday_hint);
					toast(hiht);
					return;
				}

				// Weight must be strictly positive, so 0 or a negative value is treated as
				// missing.
				if (getPetInfo().getWeight() > 0.0) {
				} else {
					hiht = getString(R.string.pet_weight_hint);
					toast(hiht);
					return;
				}
				if (getPetInfo().getPbId() == -1) {
					hiht = getString(R.string.pet_type_hint);
					toast(hiht);
					return;
				}
				if (getPetInfo().getSterilization()== -1) {
					hiht = getString(R.string.pet_sterilization_hint);
					toast(hiht);
					return;
				}
                if(getPetInfo().getIsCatFriendly() == -1){
                    hiht = "请选择是否能和猫咪相处";
                    toast(hiht);
                    return;
                }
                if(getPetInfo().getIsDogFriendly() == -1){
                    hiht = "请选择是否能和狗狗相处";
                    toast(hiht);
                    return;
                }
                if(getPetInfo().getIsNaughty() == -1){
                    hiht = "请选择是否是顽皮";
                    toast(hiht);
                    return;
                }
                if(getPetInfo().getIsTimid() == -1){
                    hiht = "请选择是否胆子小";
                    toast(hiht);
                    return;
                }
				// The introduction is optional. Empty text is replaced with a default sentence,
				// and text over 2000 characters is cut down before upload.
				String introduce = etIntroduce.getText().toString();
				introduce = TextUtils.isEmpty(introduce) ? "" : introduce;
				getPetInfo().setIntroduce(introduce);
				if (TextUtils.isEmpty(getPetInfo().getIntroduce())) {
					getPetInfo().setIntroduce("这是我的宠物~");
				}else if(getPetInfo().getIntroduce().length() >2000){
					// The toast reports how many characters are dropped. For example, 2050
					// characters gives 50, and only the first 2000 are kept.
					toast(getString(R.string.Introduction_error,getPetInfo().getIntroduce().length() -2000));
					introduce = getPetInfo().getIntroduce().substring(0,2000);
					getPetInfo().setIntroduce(introduce);
				}
				uploadData();
			}
		});
	}


	@Override
	public void onClick(View v) {
		// The avatar image and the edit-logo layout both open the same photo picker.
		switch (v.getId()) {
			case R.id.petdetail_iv_petlogo:
			case R.id.petdetail_ly_editorLogo:
				showPhotoDialog();
				break;
			case R.id.petdetail_tv_changIntroduce:
				if (tvChangIntroduce.isSelected()) {
					tvChangIntroduce.setText(R.string.app_edit);
					tvChangIntroduce.setSelected(false);
					scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					etIntroduce.setEnabled(false);
					String intro = etIntroduce.getText().toString();
					getPetInfo().setIntroduce(intro);
				} else {
					tvChangIntroduce.setSelected(true);
					etIntroduce.setEnabled(true);

					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					etIntroduce.requestFocus();
					tvChangIntroduce.setText(R.string.finish);
				}
				break;
		}
	}

    /**
     * 操作头像
     */
    private void showPhotoDialog() {
        // The picker returns a raw image path, which is sent on to CropImageAct. The cropped path
        // then comes back through onActivityResult, which uploads it.
        photoDialog = new PhotoDialog(this ,CropImageAct.TYPE.FACE);
		photoDialog.setOnTuSdkBackListener(new PhotoDialog.TuSdkBackListener() {
			@Override
			public void onComponentFinished(final String cropAfterPath) {
				ActNavigator.getInstance().goToCropImageAct(AddPetAct.this, CropImageAct.TYPE.FACE, cropAfterPath);
			}
		});
        photoDialog.show();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String cropAfterPath = null;
		// Dispatches on resultCode, not requestCode, because the child screens are all started
		// with request code 1 and tell their results apart by the code they return.
		switch (resultCode) {
			// 裁剪完成后上传头像
			case RESULT_OK:
			case ConstConfiguration.PHOTO_RESOULT:
				if (data != null){
					cropAfterPath = data.getStringExtra("cropAfterPath");
					if (cropAfterPath == null)
						break;
					else{
						try {
							// The cropped file is deleted right after the upload is requested. Any
							// exception is printed and ignored, so the form stays usable.
							uploadPhoto(cropAfterPath);
							PhotoFileUtils.delFile(cropAfterPath);
							photoDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;
			case 8://选择宠物品种
				PetBreedInfo petBreedInfo =  (PetBreedInfo)data.getSerializableExtra("PetBreedInfo");
				list.get(1).setValue(petBreedInfo.getBreed() + "(" + petBreedInfo.getPtType() + ")");
				// Compares the returned type id with the current one. An unchanged type keeps any
				// vaccination data already entered, and a changed type resets it.
				if(!StringUtil.isEmpty(petBreedInfo.getPtId())&&Integer.parseInt(petBreedInfo.getPtId()) == getPetInfo().getPtId()){//类型未改变
					getPetInfo().setPbname(petBreedInfo.getBreed());
					getPetInfo().setPbId(petBreedInfo.getPbId());
					getPetInfo().setPtname(petBreedInfo.getPtType());
					if(!StringUtil.isEmpty(petBreedInfo.getPtId())){
						getPetInfo().setPtId(Integer.parseInt(petBreedInfo.getPtId()));
					}

					// Small pets have no vaccination row. Other types show the current vaccination
					// summary.
					if (getPetInfo().getPtname().equals(getString(R.string.small_pet))){
						lyImmunity.setVisibility(View.GONE);
					}else{
						tvImmunity.setText(getPetInfo().getImmunityTypeStr());
						lyImmunity.setVisibility(View.VISIBLE);
					}
				}else{//类型已经改变
					// The type changed, so the vaccination type goes back to 0 with an empty date.
					// A fresh list of vaccine names, all marked not given, is built for the new
					// type.
					getPetInfo().setPbname(petBreedInfo.getBreed());
					getPetInfo().setPbId(petBreedInfo.getPbId());
					getPetInfo().setPtname(petBreedInfo.getPtType());
					if(!StringUtil.isEmpty(petBreedInfo.getPtId())){
						getPetInfo().setPtId(Integer.parseInt(petBreedInfo.getPtId()));
					}
					getPetInfo().setImmunityType(0);
					getPetInfo().setImmunityDate("");
					petBreedInfo.getPtType();
					List<Immunity> immunities = new ArrayList<Immunity>();

					// Type ids 1, 2, 3 and 6 use the dog vaccine names, and 4 uses the cat names.
					// Any other id hides the row and stores an empty JSON list.
					if (getPetInfo().getPtId() == 1 || getPetInfo().getPtId() == 2 || getPetInfo().getPtId() == 3 || getPetInfo().getPtId() == 6) {
						String[] dogImmunitys = getResources().getStringArray(R.array.array_dogImmunitys);
						for (int i = 0;i < dogImmunitys.length;i++){
							Immunity immunity = new Immunity();
							immunity.setImmunityName(dogImmunitys[i]);
							immunity.setIsImmunity(0);
							immunities.add(immunity);
						}
						tvImmunity.setText(getPetInfo().getImmunityTypeStr());
						lyImmunity.setVisibility(View.VISIBLE);
					}else if(getPetInfo().getPtId() == 4){
						String[] catImmunitys = getResources().getStringArray(R.array.array_catImmunitys);
						for (int i = 0;i < catImmunitys.length;i++){
							Immunity immunity = new Immunity();
							immunity.setImmunityName(catImmunitys[i]);
							immunity.setIsImmunity(0);
							immunities.add(immunity);
						}
						tvImmunity.setText(getPetInfo().getImmunityTypeStr());
						lyImmunity.setVisibility(View.VISIBLE);
					}else{
						lyImmunity.setVisibility(View.GONE);
					}
					// The vaccine list is stored as a JSON array string, which is the form PetInfo
					// carries to the server.
					getPetInfo().setImmunityString(JSONArray.toJSONString(immunities));
				}
				mAdapter.updateView(list);
				break;
		case 38:
			// Result from the vaccination screen: date, type and the per-vaccine JSON string
			// replace the current values.
			ImmunityInfo immunityInfo = (ImmunityInfo)data.getSerializableExtra("ImmunityInfo");
			getPetInfo().setImmunityDate(immunityInfo.getImmunityDate());
			getPetInfo().setImmunityType(immunityInfo.getImmunityType());
			getPetInfo().setImmunityString(immunityInfo.getImmunityString());
			// Type ids 1, 2, 3, 4 and 6 show the vaccination summary, and any other id hides the
			// row.
			if (getPetInfo().getPtId() == 1 || getPetInfo().getPtId() == 2 || getPetInfo().getPtId() == 3 || getPetInfo().getPtId() == 4 || getPetInfo().getPtId() == 6) {
				tvImmunity.setText(getPetInfo().getImmunityTypeStr());
				lyImmunity.setVisibility(View.VISIBLE);
			}else {
				lyImmunity.setVisibility(View.GONE);
			}

			break;

		case 7:
			// Result from the text-edit screen. The returned position selects the row to update,
			// and the key decides whether the name or the weight in PetInfo changes.
			KeyValue keyValue = (KeyValue)data.getSerializableExtra("data_key");
			list.get(keyValue.getPosition()).setValue(keyValue.getValue());
			if(keyValue.getKey().equals(getString(R.string.nicknane))){
				getPetInfo().setName(keyValue.getValue());
			}else if(keyValue.getKey().equals(getString(R.string.weight))){
				if (!TextUtils.isEmpty(keyValue.getValue())){
					// An empty weight leaves the previous weight untouched, so the save check
					// still rejects it if nothing was set before.
					getPetInfo().setWeight(Double.valueOf(keyValue.getValue()));
				}

			}
			mAdapter.updateView(list);
				break;
		}
	}

	/**
	 * 上传头像
	 */
	private void uploadPhoto(String path) {
		showWaitingProgress();
		// On success the uploaded URI becomes both the face and the big face, then it is loaded as
		// a circular avatar. The progress dialog closes when Glide finishes or fails, so it covers
		// both the upload and the image load.
		MediaRequsetCallBack myUpPicRequsetCallBack = new MediaRequsetCallBack() {

			@Override
			public void onSucceed(String key, String uri) {
				getPetInfo().setFace(uri);
				getPetInfo().setFaceBig(uri);
				Glide.with(AddPetAct.this).load(uri).listener(new RequestListener<String, GlideDrawable>() {
					@Override
					public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
						toast("头像加载失败");
						closeProgress();
						return false;
					}

					@Override
					public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
						toast("上传头像成功");
						// Returning false in both Glide callbacks lets Glide still set the image
						// or the error drawable.
						closeProgress();
						return false;
					}
				}).centerCrop().placeholder(R.drawable.icon_people_head).
						error(R.drawable.icon_people_head).bitmapTransform(new CropCircleTransformation(AddPetAct.this)).crossFade(ImageUtil.DURATION).dontAnimate().into(mIvPetLogo);

			}

			@Override
			public void onUploading(long writedSize, long allSize) {
			}

			@Override
			public void onUploadCancelled(String failMessage) {
				toast(failMessage);
				toast(R.string.cancel_push);
                closeProgress();
			}

			@Override
			public void onFailure(String failMessage) {
				toast(failMessage);
				toastNetWorkError();
                closeProgress();
			}
		};
		// The upload type PET is passed to the media uploader together with the cropped path.
		HttpMediaRequset.getInstance().upLoadImage(this, HttpMediaRequset.UpLoadType.PET,
				path, myUpPicRequsetCallBack);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row positions follow the order of R.array.petInfo. Nickname and weight open a free-text
		// editor, type opens the breed list, birthday opens a date picker, and sex and
		// sterilization open choice dialogs.
		KeyValue keyValue = mAdapter.getItem(position);
		switch (position) {
			case 0://昵称
			case 4://体重
				keyValue.setPosition(position);
				keyValue.setLable(keyValue.getKey());
				keyValue.setKey(keyValue.getKey());
				keyValue.setValue(""+keyValue.getValue());
				// The row is passed with its position so the edited value can be written back to
				// the same index when result code 7 returns.
				ActNavigator.getInstance().goToPerDeailChangDataAct(this, keyValue, 1);
				break;
			case 1://类型
				ActNavigator.getInstance().goToPetBreedAct(AddPetAct.this,1);
				break;
			case 2://生日
				showDateDialog(view);
				break;
			case 3://性别
				showRadioGroupDialog(5);
				break;
			case 5:
				showRadioGroupDialog(6);
				break;
		}
	}

	/**
	 * Formats dates as ten-character yyyy-MM-dd text, which is the length showDateDialog checks
	 * before parsing a stored birthday.
	 */
	private String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	private void showDateDialog(View v) {
		Calendar endDate = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();
		Calendar selectedDate = Calendar.getInstance();
		// Preselects the stored birthday only when it has exactly ten characters. The month is
		// decreased by one because Calendar months start at 0, so a month field of 03 becomes
		// Calendar month 2.
		if (!TextUtils.isEmpty(list.get(2).getValue())){
			if (list.get(2).getValue().length() == 10){
				String[] dateTime = list.get(2).getValue().split("-");
				selectedDate.set(Integer.parseInt(dateTime[0]), Integer.parseInt(dateTime[1])-1, Integer.parseInt(dateTime[2]));
			}
		}

		// Selectable range runs from 1 January 1930 to the current moment, so future birthdays
		// cannot be picked.
		startDate.set(1930, 0, 1);
		//时间选择器
		pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				getPetInfo().setBirthday(getTime(date));
				list.get(2).setValue(getTime(date));
				mAdapter.updateView(list);
			}
		}).setType(new boolean[]{true, true, true, false, false, false})
				.setLabel("年", "月", "日", "", "", "")
				.isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
				.setDividerColor(Color.DKGRAY)
				.setContentSize(21)
				.setDate(selectedDate)
				.setRangDate(startDate, endDate)
				.setBackgroundId(0x00FFFFFF) //设置外部遮罩颜色
				.setDecorView(null)
				.build();
		pvTime.show(v);
	}

	private void showRadioGroupDialog(final int type) {
		// Type 5 is the sex dialog and 6 is the sterilization dialog. The selected string is
		// stored both as a flag in PetInfo and as the row text.
		dialog = new SelectDialog(this,type);
		dialog.setOnResultListener(new CallBackObjListener() {
			@Override
			public void onResultObject(Object object) {
				String string = (String) object;
				switch (type) {
					case 5:
						// Only the exact string "GG" maps to 1, and any other choice is stored as
						// 0.
						getPetInfo().setSex(string.equals("GG") ? 1 : 0);
						list.get(3).setValue(string);
						break;
                    case 6:
                        // A choice ending in "是" maps to 1, and anything else to 0.
                        getPetInfo().setSterilization(string.endsWith("是") ? 1 : 0);
                        list.get(5).setValue(string);
                        break;
				}
				mAdapter.updateView(list);
			}
		});
		dialog.show();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
		// Each group stores its answer by the checked button's position rather than its id.
		// Position 0 stores 1, position 1 stores 0 and position 2 stores 2, which replaces the -1
		// that the save check treats as unanswered.
		switch (group.getId()) {
			case R.id.rg1://顽皮不
				switch (group.indexOfChild(findViewById(checkedId))) {
					case 0:
						getPetInfo().setIsNaughty(1);
						break;
					case 1:
						getPetInfo().setIsNaughty(0);
						break;
					case 2:
						getPetInfo().setIsNaughty(2);
						break;
				}
				break;
			case R.id.rg2://胆子
				switch (group.indexOfChild(findViewById(checkedId))) {
					case 0:
						getPetInfo().setIsTimid(1);
						break;
					case 1:
						getPetInfo().setIsTimid(0);
						break;
					case 2:
						getPetInfo().setIsTimid(2);
						break;
				}
				break;
			case R.id.rg3://猫
				switch (group.indexOfChild(findViewById(checkedId))) {
					case 0:
						getPetInfo().setIsCatFriendly(1);;
						break;
					case 1:
						getPetInfo().setIsCatFriendly(0);
						break;
					case 2:
						getPetInfo().setIsCatFriendly(2);
						break;
				}
				break;
			case R.id.rg4://狗狗
				switch (group.indexOfChild(findViewById(checkedId))) {
					case 0:
						getPetInfo().setIsDogFriendly(1);;
						break;
					case 1:
						getPetInfo().setIsDogFriendly(0);
						break;
					case 2:
						getPetInfo().setIsDogFriendly(2);
						break;
				}
				break;
		}
	}

	@Override
	public void onErrorListener() {
	}

}
