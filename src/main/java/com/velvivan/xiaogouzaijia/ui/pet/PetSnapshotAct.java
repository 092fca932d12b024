/*
 * Shows a snapshot of one pet, fetched from the server using the order id and pet id passed in the
 * launching intent. initView reads the intent, binds the widgets, hides the bottom layout and
 * calls loadData. On success, loadData's callback parses the response into petInfo, fills the
 * views through setView and shows the data page. Failures show the empty or error page, and
 * onErrorListener and result codes 2 and 6 in onActivityResult call loadData again.
 */
package com.velvivan.xiaogouzaijia.ui.pet;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.pet.Immunity;
import com.velvivan.xiaogouzaijia.object.pet.PetInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.pet.adapter.ImmunityAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.listview.FullListView;

import java.util.List;

public class PetSnapshotAct extends AppActivity implements View.OnClickListener {
	private TextView tvName;
	private ImageView ivLogo;
	private ImageButton iBtnSex;
	private TextView tvBreed;
	private TextView tvAge;
	private TextView tvPetType;
	private EditText evIntroduction;
	private TextView tvSterilization;
	private View heardView;
	View lyImmunity, lyNotImmunity, lyNotWeakImmunity;
	TextView tvImmunityContent;
	TextView tvImmunityDay;
	FullListView lvImmunityCondition;

	int petId;// 宠物 id
	int orderId;
	/**
	 * Holds the last parsed response; it is set in loadData's success callback and read later by
	 * onClick for the face image.
	 */
	private PetInfo petInfo;

	@Override
	public void initView() {
		// Intent data is read first so petId and orderId are set before loadData sends them in the
		// request.
		getIntentData();
		initActionBar();
		initPage();
		tvName = (TextView) findViewById(R.id.petEvaluate_tv_name);
		ivLogo = (ImageView) findViewById(R.id.petEvaluate_iv_logo);
		initImmunityView();
		ivLogo.setOnClickListener(this);
		iBtnSex = (ImageButton) findViewById(R.id.petEvaluate_ibtn_sex);
		tvBreed = (TextView) findViewById(R.id.petEvaluate_tv_breed);
		tvAge = (TextView) findViewById(R.id.petEvaluate_tv_age);
		tvPetType = (TextView) findViewById(R.id.petEvaluate_tv_petType);
		evIntroduction = (EditText) findViewById(R.id.petEvaluate_tv_introduction);
		// While the introduction field scrolls its own text, this decides whether the parent may
		// take the gesture. Returning false lets the field still handle every event normally.
		evIntroduction.setOnTouchListener(new View.OnTouchListener() {
			private float y;
			private float moveY;
			private float x;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					y = event.getY();
					// On touch down the parent is blocked so the field gets the first scroll.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_MOVE:
					// moveY is measured from the down position and is positive when the finger
					// moves down; for example, down at y=100 and move to y=130 gives moveY=30.
					moveY = event.getY() - y;
					// At the top and pulling down, the parent gets the gesture. The field keeps it
					// while it can still scroll down or the finger is not moving up. Otherwise, at
					// the bottom and pushing up, the parent gets it.
					if (v.getScrollY() == 0 && moveY > 0) {
						// 表示该控件己经无法再向下滚动
						v.getParent().requestDisallowInterceptTouchEvent(false);
					} else if (v.canScrollVertically(1)
							|| moveY >= 0) {
						v.getParent().requestDisallowInterceptTouchEvent(true);
					} else {
						v.getParent().requestDisallowInterceptTouchEvent(false);
					}
					break;
				case MotionEvent.ACTION_UP:
					// Releasing or cancelling the touch always hands control back to the parent.
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				case MotionEvent.ACTION_CANCEL:
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}
				return false;
			}
		});

		tvSterilization = (TextView) findViewById(R.id.petEvaluate_tv_isSterilization);

		// The bottom layout of the shared page layout is hidden on this screen.
		findViewById(R.id.pet_bottomlayout).setVisibility(View.GONE);
		loadData();
	}

	private void initImmunityView() {
		lyNotImmunity = findViewById(R.id.petEvaluate_ly_notImmunity);
		lyNotWeakImmunity = findViewById(R.id.petEvaluate_ly_notWeakImmunity);
		lyImmunity = findViewById(R.id.petEvaluate_ly_immunity);
		tvImmunityContent = (TextView) findViewById(R.id.petEvaluate_tv_immunityContent);
		tvImmunityDay = (TextView) findViewById(R.id.petEvaluate_tv_immunityDay);
		lvImmunityCondition = (FullListView) findViewById(R.id.petEvaluate_lv_immunityCondition);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setBarCenterText("宠物快照");
		addLeftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});

		addRightOnClickListener("宠物详情", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActNavigator.getInstance().goToPetEvaluateDetailAct(PetSnapshotAct.this, getClass().getName(), petId);
			}
		});
	}

	@Override
	public void onErrorListener() {
		loadData();
	}

	@Override
	protected void backKeyCallBack() {
		super.backKeyCallBack();
		finish();
	}

	@Override
	protected void getIntentData() {
		// Missing extras default to 0, and that value is sent as is.
		petId = getIntent().getIntExtra("petId", 0);
		orderId = getIntent().getIntExtra("orderId", 0);
	}

	private void setView(PetInfo petInfo) {

		// immunityType picks one of three immunity layouts: 0 shows lyNotWeakImmunity, 1 shows
		// lyImmunity with its details, and 2 shows lyNotImmunity. Any other value leaves
		// visibility unchanged.
		switch (petInfo.getImmunityType()) {
		case 0:
			lyImmunity.setVisibility(View.GONE);
			lyNotImmunity.setVisibility(View.GONE);
			lyNotWeakImmunity.setVisibility(View.VISIBLE);
			break;
		case 1:
			lyNotImmunity.setVisibility(View.GONE);
			lyNotWeakImmunity.setVisibility(View.GONE);
			lyImmunity.setVisibility(View.VISIBLE);
			tvImmunityContent.setText(petInfo.getImmunityTypeStr() + "");
			tvImmunityDay.setText(petInfo.getImmunityDate() + "");
			// The condition list is parsed and bound only when the immunity string is non-empty;
			// otherwise the list keeps whatever adapter it had.
			if (!TextUtils.isEmpty(petInfo.getImmunityString())) {
				List<Immunity> immunityCondition = JsonParse.getInstance().parseImmunityList(
						petInfo.getImmunityString());
				lvImmunityCondition.setAdapter(new ImmunityAdapter(this, immunityCondition));
			}
			break;
		case 2:
			lyImmunity.setVisibility(View.GONE);
			lyNotWeakImmunity.setVisibility(View.GONE);
			lyNotImmunity.setVisibility(View.VISIBLE);
			break;
		}
		tvName.setText(petInfo.getName());
		ImageUtil.getInstance().getPetFaceCircleImage(this, petInfo.getFace(), ivLogo);
		// Age examples: year 2 and month 3 gives the year text followed by the month text. Year 2
		// and month 0 gives only the year text. Year 0 and month 5 gives only the month text. Year
		// 0 and month 0 gives the not_month string.
		String age = "";
		if (petInfo.getAgeYear() > 0) {
			age = petInfo.getAgeYear() + getString(R.string.old);
		}
		String month = "";
		if (petInfo.getAgeMonth() > 0) {
			month = petInfo.getAgeMonth() + getString(R.string.month);
		} else {
			month = getString(R.string.not_month);
		}

		// The month part is skipped when there are whole years and zero months, so the not_month
		// text is not appended after a year count.
		if (!(petInfo.getAgeYear() > 0 && petInfo.getAgeMonth() == 0)) {
			age += month;
		}

		if (petInfo.getAgeYear() == 0 && petInfo.getAgeMonth() == 0) {
			age = getString(R.string.not_month);
		}

		// breed holds ptname, or the unknow string when it is empty, and is shown in tvPetType;
		// tvBreed shows pbname.
		String breed = "";
		if (TextUtils.isEmpty(petInfo.getPtname())) {
			breed = getString(R.string.unknow);
		} else {
			breed += petInfo.getPtname();
		}
		tvBreed.setText(petInfo.getPbname() + "");
		tvPetType.setText(breed + "");
		tvAge.setText(age + "");
		evIntroduction.setText(petInfo.getIntroduce());
		// Only sex value 1 selects the sex button; every other value deselects it.
		if (petInfo.getSex() == 1) {
			iBtnSex.setSelected(true);
		} else {
			iBtnSex.setSelected(false);
		}
		// Only a sterilization value of 1 counts as neutered.
		boolean isSterilization = petInfo.getSterilization() == 1 ? true : false;
		Resources resources = getResources();
		tvSterilization.setText((isSterilization ? resources.getString(R.string.neutered)
				: resources.getString(R.string.unneutered)));
	}

	private void loadData() {
		// The loading page is shown before the request, and each callback replaces it with the
		// data, empty or error page.
		showLoadingPage();
		HttpRequest.getInstance().getPetPhoto(orderId, petId, new ParseRequestCallBack(this) {
			@Override
			public void onParesSuccess(RequestBaseParse info) {
				petInfo = JsonParse.getInstance().parsePetDetail(info.getRequestResult());
				setView(petInfo);
				showDataPage();
			}

			@Override
			public void onParesFailure(String message) {
				showEmptyPage(message);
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
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked. Codes 2 and 6 both reload the snapshot, and requestCode
		// is ignored.
		switch (resultCode) {
		case 2:
			loadData();
			break;
		case 6:
			loadData();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.petEvaluate_iv_logo:
			// The large face view opens only when the loaded pet has a non-empty face value.
			if (!TextUtils.isEmpty(petInfo.getFace())) {
				ActNavigator.getInstance().goToBigFaceCheckAct(PetSnapshotAct.this, petInfo.getFace());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public int getContentView() {
		return R.layout.act_pet_petsnapshot;
	}
}
