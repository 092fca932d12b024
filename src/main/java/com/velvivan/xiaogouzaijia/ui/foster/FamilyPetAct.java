/*
 * Shows one user's pets as a list with a label header and a footer list of that user's pet-keeping
 * experience, both filled from a single request keyed by the userId intent extra. initView reads
 * the intent, sets up the bar, page and list decorations, then calls loadData, whose callback
 * hands the response to setView to parse, fill adapters and switch the page state. The petList
 * filled there is later read by onItemClick, which opens a pet's detail page and passes a
 * different source class depending on whether the shown user is the signed-in one.
 */
package com.velvivan.xiaogouzaijia.ui.foster;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.pet.PetAndExperience;
import com.velvivan.xiaogouzaijia.object.pet.PetListInfo;
import com.velvivan.xiaogouzaijia.thirdparty.growingIO.GrowingIOApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.PetExpAdapter;
import com.velvivan.xiaogouzaijia.ui.pet.PetListAct;
import com.velvivan.xiaogouzaijia.ui.pet.adapter.PetItemAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.listview.FullListView;

import java.util.List;

public class FamilyPetAct extends AppActivity implements AdapterView.OnItemClickListener{


	private ListView listView;
	private LinearLayout experienceLayout;
	private ListView lvExperienceList;
	
	/**
	 * Defaults to 0 when the extra is absent; onItemClick's userId > 0 test means 0 never counts
	 * as the signed-in user.
	 */
	private int userId;
	String fromClass;
	/**
	 * Used here only as the page attribute sent to GrowingIO.
	 */
	private String ffId;
	private PetItemAdapter adapter;
	private List<PetListInfo> petList;

	@Override
	@SuppressLint("ResourceAsColor")
	public void initView() {
		// Must run first, because loadData sends userId and the GrowingIO call sends ffId.
		getIntentData();
		initActionBar();
		initPage();
		listView = (ListView) findViewById(R.id.fosterPet_lv_list);
		listView.setOnItemClickListener(this);
		View headView = LayoutInflater.from(this).inflate(R.layout.label_family_pet, null);
		TextView textView = (TextView) headView.findViewById(R.id.tv);
		textView.setText("TA的宠物");
		// The header takes one list position, which onItemClick subtracts before indexing petList.
		listView.addHeaderView(headView);
		// Passing false makes the experience footer non-selectable, so tapping it produces no item
		// click.
		listView.addFooterView(getExperView(), null, false);
		loadData();
		GrowingIOApi.getInstance().setPageAttr(this, "family", ffId);
	}

	@Override
	protected void getIntentData() {
		userId = getIntent().getIntExtra("userId", 0);
		ffId = getIntent().getStringExtra("ffId");
		fromClass = getIntent().getStringExtra("fromClass");
	}

	@Override
	public int getContentView() {
		return R.layout.act_familydetail_fosterpet;
	}
	
	private View getExperView(){
		experienceLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.item_footview_experience,null);
		experienceLayout.addView(addLabView(getString(R.string.fmaily_text_petsexperience)));
		lvExperienceList = new FullListView(this);
		lvExperienceList.setDividerHeight(0);
		lvExperienceList.setDivider(null);
		experienceLayout.addView(lvExperienceList);
		return experienceLayout;
	}

	public View addLabView(String string) {
		View labView = LayoutInflater.from(this)
				.inflate(R.layout.label_family_pet, null);
		((TextView) labView.findViewById(R.id.tv)).setText(string);
		return labView;
	}
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		hideBarLine();
		setBarCenterText("查看TA的宠物");
		addLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				backKeyCallBack();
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
	

	/**
	 * Makes the loading page appear only for the first request; a retry from onErrorListener
	 * reloads without showing it again.
	 */
	boolean first = true;
	private void loadData() {
		if (first) {
			first = false;
			showLoadingPage();
		}
		HttpRequest.getInstance().getPetAndExperience(userId,
				new ParseRequestCallBack(FamilyPetAct.this) {
					@Override
					public void onParesSuccess(RequestBaseParse parse) {
						FamilyPetAct.this.setView(parse.getRequestResult());
					}

					@Override
					public void onFailureNoData(String responeMsg) {
						showEmptyPage();
					}

					@Override
					public void onNetWorkFailure(String requestContent) {
						toastNetWorkError();
						showErrorPage();
					}

					@Override
					public void onParesFailure(String requestContent) {
						showErrorPage(requestContent);
					}
				});
	}

	/**
	 * A null parse result shows the empty page; otherwise the data page is shown even when both
	 * lists come back empty.
	 */
	private void setView(String str){
		PetAndExperience PetAndExperience = JsonParse.getInstance().parsePetAndExperience(
				str);
		if (PetAndExperience != null) {
			petList = PetAndExperience.getPetResults();
			if (petList != null && petList.size() > 0) {
				adapter = new PetItemAdapter(FamilyPetAct.this, petList);
				listView.setAdapter(adapter);
			} else {
				// Clearing the adapter drops rows from an earlier load when the new pet list is
				// empty.
				listView.setAdapter(null);
			}
			// An empty or null experience list leaves the footer list as it was, so only its label
			// shows on a first load.
			List expList = PetAndExperience.getExpResults();
			if (expList != null && expList.size()>0) {
				if (expList != null && expList.size() > 0) {
					lvExperienceList.setAdapter(new PetExpAdapter(
							FamilyPetAct.this, expList));
				}
			}
			showDataPage();
		} else {
			showEmptyPage();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int headCount = listView.getHeaderViewsCount();
		// With one header, position 1 maps to petList index 0, and a header tap gives -1, which is
		// ignored.
		int index = position - headCount;
		if (index >= 0) {
			PetListInfo info = petList.get(index);
			if (info != null) {
				// userId is compared as text; for example 42 becomes "42" and must equal the
				// signed-in user's id string exactly.
				if (userId > 0
						&& ((userId + "").equals(getUserInstance().getUserId()))) {
					ActNavigator.getInstance().goToPetEvaluateDetailAct(FamilyPetAct.this, PetListAct.class.getName(), info.getPetId());
				}else{
					ActNavigator.getInstance().goToPetEvaluateDetailAct(FamilyPetAct.this, this.getClass().getName(), info.getPetId());
				}
			}
		}
	}


}
