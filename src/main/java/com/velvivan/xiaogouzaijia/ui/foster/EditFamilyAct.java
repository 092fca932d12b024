/*
 * Shows and edits a foster family's profile. It loads the family from the server, caches each
 * section in per-user preferences and in the DBUtil family store, then fills the header, status,
 * notice and photo pager from that data. Taps on a section open its editor screen. Results that
 * come back through onActivityResult either update one view in place or reload everything through
 * getIntentData. The bottom button's label decides what a tap does, so the label set while loading
 * or after an address change is state shared between loading and clicking.
 */
package com.velvivan.xiaogouzaijia.ui.foster;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.AppFamilyInfo;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.FamPhoto;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamilyInterview;
import com.velvivan.xiaogouzaijia.object.family.SubFamilyAddressAndInterview;
import com.velvivan.xiaogouzaijia.object.family.SubFamilyNotice;
import com.velvivan.xiaogouzaijia.object.family.SubFamilyOrderAccept;
import com.velvivan.xiaogouzaijia.object.foster.EditFamily;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.sqltools.DBUtil;
import com.velvivan.xiaogouzaijia.sqltools.SPUtils;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UMengMobclickAgent;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.TypeParseUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.tools.update.AppUtils;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoUtil;
import com.velvivan.xiaogouzaijia.ui.calendar.CalendarType;
import com.velvivan.xiaogouzaijia.ui.erweima.QRCode;
import com.velvivan.xiaogouzaijia.ui.viewpagertransform.NonPageTransformer;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.InterviewDialog;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.ui.widget.tab.ViewPagerDotView;
import com.velvivan.xiaogouzaijia.ui.widget.view.AutoScrollViewPager;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A single listener serves every tappable row and button; onClick dispatches on the view id.
 */
public class EditFamilyAct extends AppActivity implements OnClickListener{
	
	/**
	 * Holds the last family parsed from the server and is null until a load succeeds. The QR code,
	 * strategy and bottom-button handlers read it directly.
	 */
	EditFamily info;
	private FaceImageView ivLogo;
	private LinearLayout llStar;
	private ImageView ivDepositBalance,ivTable;
	private TextView tvStatusDes;
	private AutoScrollViewPager viewPager;
	private TextView tvAddress,tvTable,tvTableDesc,tvNoAccept;
	private LinearLayout llTable;
	private ViewPagerDotView vpDot;
	private View changeDate,lyMyQRCode;
	private TextView familyName,familyTvStatus;
	private ImageView ivUserSign;
	private Button btnNext;
	/**
	 * Built when the bottom button opens the interview dialog. It is kept as a field so the
	 * dialog's submit callback can put the chosen interview into it before sending.
	 */
	private SubFamilyAddressAndInterview subFamilyAddressAndInterview;
	private View applyfamilyLyStrategy;

	@Override
	protected void initActionBar(){
		super.initActionBar();
		setBarCenterText("编辑寄养家庭");
		addLeftOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				backKeyCallBack();
				
			}
		});
		
		addRightOnClickListener("预览", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The preview opens the public detail page for the current user's ffId, turned
				// into a string.
				ActNavigator.getInstance().goToFamilyDetailNewAct(EditFamilyAct.this, getUserInstance().getFfId()+"");
			}
		}).setTextColor(ContextCompat.getColor(this,R.color.golden_yellow));
	}
	
	@Override
	protected void backKeyCallBack() {
		super.backKeyCallBack();
		// Asks DBUtil to persist its current family info before the screen closes, so values
		// copied into it by this screen, such as a changed address, are written out.
		DBUtil.getInstance().updateApplyFamily();
		finish();
	}
	
	
	@Override
	public int getContentView() {
		return R.layout.act_editfamily;
	}

	@Override
	public void initView() {
		//清空浏览的大图缓存
		PhotoUtil.clearBitMap();
		
		// initPage runs before the action bar and the view lookups. The data load is started last,
		// by getIntentData, once every view its callback touches is bound.
		initPage();
		initActionBar();

		changeDate = findViewById(R.id.changeDate);
		findViewById(R.id.tv_no_change).setOnClickListener(this);
		findViewById(R.id.tv_change).setOnClickListener(this);
		btnNext = (Button) findViewById(R.id.applyfamily_btn_next);
		llStar = (LinearLayout) findViewById(R.id.ll_star);
		tvStatusDes = (TextView) findViewById(R.id.tv_status_des);
		ivDepositBalance = (ImageView) findViewById(R.id.iv_depositBalance);
		btnNext.setOnClickListener(this);
		vpDot = (ViewPagerDotView) findViewById(R.id.vp_dot);
		viewPager = vpDot.getViewPager();
		ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
		// Sets the pager height to 300dp, converted to pixels for the device density.
		lp.height = DisplayUtil.dip2px(getActivity(), 300) ;
		viewPager.setCycle(false);
		tvAddress = (TextView) findViewById(R.id.applyfamily_tv_address);
		llTable = (LinearLayout) findViewById(R.id.ll_table);
		tvNoAccept = (TextView) findViewById(R.id.tv_no_accept);
		tvTable = (TextView) findViewById(R.id.tv_Table);
		ivTable = (ImageView) findViewById(R.id.iv_table);
		tvTableDesc = (TextView) findViewById(R.id.tv_table_desc);
		findViewById(R.id.order_calendar).setOnClickListener(this);
		findViewById(R.id.add_photo).setOnClickListener(this);
		llTable.setOnClickListener(this);
		ivTable.setOnClickListener(this);
		llTable.setVisibility(View.VISIBLE);
		lyMyQRCode = findViewById(R.id.ly_myQRCode);
		lyMyQRCode.setOnClickListener(this);
		
		ivLogo = (FaceImageView) findViewById(R.id.iv_logo);
		familyName = (TextView) findViewById(R.id.family_name);
		ivUserSign = (ImageView) findViewById(R.id.iv_user_sign);

		findViewById(R.id.applyfamily_ly_address).setOnClickListener(this);
		findViewById(R.id.applyfamily_ly_env).setOnClickListener(this);
		applyfamilyTvEnv = (TextView) findViewById(R.id.applyfamily_tv_env);
		findViewById(R.id.applyfamily_ly_fac).setOnClickListener(this);
		applyfamilyTvFac = (TextView) findViewById(R.id.applyfamily_tv_fac);
		findViewById(R.id.applyfamily_ly_des).setOnClickListener(this);
		applyfamilyTvDes = (TextView) findViewById(R.id.applyfamily_tv_des);
		findViewById(R.id.applyfamily_ly_good).setOnClickListener(this);
		applyfamilyTvGood = (TextView) findViewById(R.id.applyfamily_tv_good);
		findViewById(R.id.applyfamily_ly_person).setOnClickListener(this);
		applyfamilyTvPerson = (TextView) findViewById(R.id.applyfamily_tv_person);

		findViewById(R.id.applyfamily_ly_ident).setOnClickListener(this);
		applyfamilyLyStrategy = findViewById(R.id.applyfamily_ly_strategy);
		applyfamilyLyStrategy.setOnClickListener(this);
		findViewById(R.id.applyfamily_ly_price).setOnClickListener(this);
		applyfamilyTvPrice = (TextView) findViewById(R.id.applyfamily_tv_price);
		familyTvStatus = (TextView) findViewById(R.id.applyfamily_tv_stutas);
		findViewById(R.id.applyfamily_ly_pet).setOnClickListener(this);
		applyfamilyTvPet = (TextView) findViewById(R.id.applyfamily_tv_pet);
		// Starts the first network load. The views above must already be bound, because the
		// success callback writes hints and labels into them.
		getIntentData();
	}

	/**
	 * Requires info and info.getFamilyInfo() to be non-null. It is called only from the load
	 * callback, after info was checked.
	 */
	private void setView(){
		// A non-empty unable reason replaces the notice row with that reason text. Otherwise the
		// notice row is shown and the reason view is hidden.
		if (info != null && info.getFamilyInfo() != null && !TextUtils.isEmpty(info.getFamilyInfo().getUnableReason())) {
			llTable.setVisibility(View.GONE);
			tvNoAccept.setVisibility(View.VISIBLE);
			tvNoAccept.setText(info.getFamilyInfo().getUnableReason());
		} else {
			llTable.setVisibility(View.VISIBLE);
			tvNoAccept.setVisibility(View.GONE);
		}

		ImageUtil.getInstance().getFaceImage(this, info.getFamilyInfo().getuFace(), ivLogo);
		familyName.setText(info.getFamilyInfo().getFamilyName());
		if (!TextUtils.isEmpty(info.getFamilyInfo().getStarLevel())) {
			llStar.setVisibility(View.VISIBLE);
			llStar.removeAllViews();
			// The star level must be an integer string, or parseInt throws. For example, "0" hides
			// the row and "3" asks AppUtils to draw three stars.
			int star = Integer.parseInt(info.getFamilyInfo().getStarLevel());
			if (star == 0) {
				llStar.setVisibility(View.GONE);
			} else {
				llStar.setVisibility(View.VISIBLE);
				AppUtils.setFamilyStar(this,llStar, star);
			}
		} else {
			llStar.setVisibility(View.GONE);
		}
		if (info.getFamilyInfo().getDepositBalance() > 0) {
			ivDepositBalance.setVisibility(View.VISIBLE);
		} else {
			ivDepositBalance.setVisibility(View.GONE);
		}
		// An overdue description wins over the service description and is shown in red. If neither
		// is present, the text is cleared.
		if (!TextUtils.isEmpty(info.getFamilyInfo().getFosterOverdueDesc())) {
			tvStatusDes.setText(info.getFamilyInfo().getFosterOverdueDesc());
			tvStatusDes.setTextColor(ContextCompat.getColor(this,R.color.red_e53d3d));
		} else if (!TextUtils.isEmpty(info.getFamilyInfo().getFosterServiceDesc())) {
			tvStatusDes.setTextColor(ContextCompat.getColor(this,R.color.gray_5d5d5d));
			tvStatusDes.setText(info.getFamilyInfo().getFosterServiceDesc());
		} else {
			tvStatusDes.setText("");
		}
		// The badge and the QR row are hidden first, so only status 8 below makes them visible
		// again. A reload with another status hides them.
		ivUserSign.setVisibility(View.GONE);
		lyMyQRCode.setVisibility(View.GONE);

		setSaveTable(info.getFamilyInfo().getFamilyNotice());

		// Other status codes leave the status text as it was.
		switch (info.getFamilyInfo().getStatus()) {
			case 1:
				// 申请中
				familyTvStatus.setText("申请中");
				break;
			case 3:
				// 复核中
				familyTvStatus.setText("复核中");
				break;
			case 5:
				// 客服下架
				familyTvStatus.setText("客服下架");
				break;
			case 8:
				familyTvStatus.setText("接单中");
				ivUserSign.setVisibility(View.VISIBLE);
				lyMyQRCode.setVisibility(View.VISIBLE);
				break;
		}
		// ffEnable 0, 1 or 2 overwrites the text set by the status switch. For example, status 1
		// with ffEnable 2 ends as 暂不接单. Status 8 with ffEnable 0 shows 未上架 while the QR row stays
		// visible.
		switch (info.getFamilyInfo().getFfEnable()) {
		case 0:
			familyTvStatus.setText("未上架");
			break;
		case 1:
			// 接单中
			familyTvStatus.setText("接单中");
			break;
		case 2:
			// 暂不接单
			familyTvStatus.setText("暂不接单");
			break;
		}
		if (!TextUtils.isEmpty(info.getFamilyInfo().getIcon())) {
			ImageUtil.getInstance().getImage(this, info.getFamilyInfo().getIcon(), ivUserSign);
		}
		setViewPage();
	}
	
	
	@Override
	protected void getIntentData() {
		// With no stored family position, both coordinates are sent as 0.
		double latitude = getUserInstance().getFamPosition()==null?0:getUserInstance().getFamPosition().getLatitude();
		double longitude = getUserInstance().getFamPosition()==null?0:getUserInstance().getFamPosition().getLongitude();
		showLoadingPage();
		HttpRequest.getInstance().getEditFamilyInfo(getUserInstance().getFfId()+"",latitude,longitude, new ParseRequestCallBack(this) {

			@Override
			public void onParesSuccess(RequestBaseParse parse) {
				// A null parse result skips all caching and view updates, leaving the data page
				// shown with whatever it held before.
				info = JSONUtil.getInstance().fromJson(parse.getResult(), EditFamily.class);
				showDataPage();
				if (info != null) {
					// Collects pieces of the response into an AppFamilyInfo that becomes DBUtil's
					// family record below.
					AppFamilyInfo old = new AppFamilyInfo();
					old.setFamilyPhotos(info.getFamilyPhotos());
					old.setPetsExps(info.getPetsExps());
//					缓存部分信息
					SPUtils.getInstance(EditFamilyAct.this, getUserInstance().getUserId()).edit()
							.putString(SPUtils.FAMILYDESC, info.getFamilyDetails().getDesc())
							.commit();
					// Each section goes under its own key in preferences scoped by the user id,
					// serialised to JSON.
					SPUtils.getInstance(EditFamilyAct.this, getUserInstance().getUserId()).edit()
							.putString(SPUtils.FAMILYENVOTHER, JSONUtil.getInstance().toJsonString(info.getFamilyDetails().getFamOther()))
							.commit();
					SPUtils.getInstance(EditFamilyAct.this, getUserInstance().getUserId()).edit()
							.putString(SPUtils.FAMILYENV, JSONUtil.getInstance().toJsonString(info.getFamilyDetails().getFamSetting()))
							.commit();
					SPUtils.getInstance(EditFamilyAct.this, getUserInstance().getUserId()).edit()
							.putString(SPUtils.FAMILYADDRESS, JSONUtil.getInstance().toJsonString(info.getFamilyDetails().getFamPosition()))
							.commit();
					SPUtils.getInstance(EditFamilyAct.this, getUserInstance().getUserId()).edit()
							.putString(SPUtils.FAMILYGOOD, JSONUtil.getInstance().toJsonString(info.getFamilyDetails().getFamSupply()))
							.commit();
					SPUtils.getInstance(EditFamilyAct.this, getUserInstance().getUserId()).edit()
							.putString(SPUtils.FAMILYINTERVIEW, JSONUtil.getInstance().toJsonString(info.getFamilyInterview()))
							.commit();
					SPUtils.getInstance(EditFamilyAct.this, getUserInstance().getUserId()).edit()
							.putString(SPUtils.FAMILYREALNAME, JSONUtil.getInstance().toJsonString(info.getRealNameAuth()))
							.commit();
					SPUtils.getInstance(EditFamilyAct.this, getUserInstance().getUserId()).edit()
							.putString(SPUtils.FAMILYPHOTO, JSONUtil.getInstance().toJsonString(info.getFamilyPhotos()))
							.commit();
					old.setFamilyDetails(info.getFamilyDetails());
					old.setFamilyInterview(info.getFamilyInterview());
					old.setFamilyName(info.getFamilyInfo().getFamilyName());
					old.setRealNameAuth(info.getRealNameAuth());
					// The family record is handed to DBUtil before the photo positions are
					// numbered and before updateApplyFamily is called.
					DBUtil.getInstance().setFamilyInfo(old);
					SPUtils.getInstance(EditFamilyAct.this, getUserInstance().getUserId()).edit()
					.putString(SPUtils.FAMILYPET, JSONUtil.getInstance().toJsonString(old.getPetsExps()))
					.commit();
					// Numbers the photos from 1 in list order; three photos get positions 1, 2 and
					// 3. old shares the photo list taken from info.
					for(int i = 0; i < old.getFamilyPhotos().size(); i++) {
						FamPhoto pt = old.getFamilyPhotos().get(i);
						pt.setPosition(i+1);
					}

					SPUtils.getInstance(EditFamilyAct.this, getUserInstance().getUserId()).edit()
							.putString(SPUtils.FAMILYPRICE, JSONUtil.getInstance().toJsonString(old.getFamServPrice()))
							.commit();
					// Persists the family record that was just set, including the renumbered
					// photos.
					DBUtil.getInstance().updateApplyFamily();

//					根据本地缓存的照片信息生成相册列表
					if (DBUtil.getInstance().getFamilyInfo() != null) {
						// Resets the pager data before rebuilding, so a reload starts from empty
						// lists, no video flag and indexVideo -1.
						photoList = new ArrayList<>();
						albumList = new ArrayList<>();
						isMedia = false;
						indexVideo = -1;
						if (DBUtil.getInstance().getFamilyInfo().getFamilyPhotos().size() > 0) {
							// photoList and albumList are built with the same order and indices,
							// so a pager position is also the album index passed to the photo
							// viewer. Both are cleared first, so they stay empty when the stored
							// family has no photos.
							photoList = DBUtil.getInstance().getFamilyInfo().getFamilyPhotos();
							albumList = new ArrayList<>();
							if (photoList != null) {
								for(int i = 0;i < photoList.size();i ++) {
									FamPhoto photo = photoList.get(i);
									Album album = new Album();
									album.setOriginal(photo.getUrl());
									album.setScale(photo.getScale() + "");
									album.setTagInfo(photo.getTag());
									album.setMedia(false);
									if (!TextUtils.isEmpty(photo.getMediaUrl())) {
										album.setMedia(true);
										album.setPath(photo.getMediaUrl());
										// indexVideo ends as the last index that has a media URL.
										// If entries 1 and 3 both have one, it is 3.
										isMedia = true;
										indexVideo = i;
									}
									album.setIsDefault(0);
									album.setaId(photo.getId() + "");
									albumList.add(album);
								}
							}
						}

						// Finished sections get the hint 已完成. A hint shows only while the row's
						// text is empty, so a row that already has text keeps it.
						if (DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamPosition() != null && !TextUtils.isEmpty(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamPosition().getStreet())) {
							tvAddress.setHint("已完成");
						}
						if (!TextUtils.isEmpty(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamSetting().getHouseType())) {
							applyfamilyTvEnv.setHint("已完成");
						}
						// The other-environment section counts as done when any one of the five
						// living-arrangement counts is above zero.
						if (DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().getLiveChild() > 0
								|| DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().getLiveParents() > 0
								|| DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().getLivePartner() > 0
								||  DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().getLiveFriend() > 0
								|| DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamOther().getLiveAlone()>0){
							applyfamilyTvFac.setHint("已完成");
						}
						// Goods are judged from the JSON string just written to preferences, not
						// from the DBUtil record.
						if (!TextUtils.isEmpty(SPUtils.getInstance(EditFamilyAct.this, getUserInstance().getUserId()).getString(SPUtils.FAMILYGOOD, ""))) {
							applyfamilyTvGood.setHint("已完成");
						}
						if (!TextUtils.isEmpty(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getDesc())) {
							applyfamilyTvDes.setHint("已完成");
						}
						if (DBUtil.getInstance().getFamilyInfo().getFamServPrice().size() > 0) {
							applyfamilyTvPrice.setHint("已完成");
						}
						if (CheckPersionInfo()) {
							applyfamilyTvPerson.setHint("已完成");
						}
						if (DBUtil.getInstance().getFamilyInfo().getPetsExps().size() > 0) {
							applyfamilyTvPet.setHint("已完成");
						}
						// The refund-strategy row is shown only when isShowFlexible is 1.
						if (info.getFamilyInfo().getIsShowFlexible() == 1) {
							applyfamilyLyStrategy.setVisibility(View.VISIBLE);
						} else {
							applyfamilyLyStrategy.setVisibility(View.GONE);
						}
						// ffEnable 0 and 2 both label the button as a start action, and 1 labels
						// it as a pause. Any other value leaves the label unchanged, for example
						// the address-resubmit label set in onActivityResult.
						if (info.getFamilyInfo().getFfEnable() == 2) {
							btnNext.setText("设置开始接单");
						} else if (info.getFamilyInfo().getFfEnable() == 1) {
							btnNext.setText("设置暂不接单");
						} else if (info.getFamilyInfo().getFfEnable() == 0) {
							btnNext.setText("设置开始接单");
						}
					}

					// setView runs last, after photoList was rebuilt, so the pager it creates
					// shows the new photos.
					setView();
				}
			}

			@Override
			public void onParesFailure(String message) {
				toast(message);
			}

			@Override
			public void onNetWorkFailure(String message) {
				toast(message);
			}

			@Override
			public void onFailureNoData(String message) {
				showEmptyPage();
			}
		});
	}
	
	

	
	/**
	 * A raw list of Album entries parallel to photoList. It is passed whole to the photo viewer.
	 */
	ArrayList albumList;
	
	List<FamPhoto> photoList = new ArrayList<>();
	PagerAdapter photoAdapter;
	/**
	 * True when any loaded photo carries a media URL. It is passed to the photo viewer together
	 * with indexVideo.
	 */
	boolean isMedia = false;
	/**
	 * -1 means no photo has a media URL.
	 */
	private int indexVideo=-1;
	
	/**
	 * Builds a new adapter on every call, so each reload replaces the pager contents. With no
	 * photos, the pager and its dots are hidden.
	 */
	private void setViewPage(){
		if (photoList != null && photoList.size() > 0) {
			vpDot.setVisibility(View.VISIBLE);
			photoAdapter = new PagerAdapter() {

				@Override
				public int getCount() {
					return photoList.size();
				}

				@Override
				public boolean isViewFromObject(View arg0, Object arg1) {
					// Each page's own view is used as its key, returned from instantiateItem and
					// removed again in destroyItem.
					return arg0 == arg1;
				}

				@Override
				public void destroyItem(ViewGroup container, int position, Object object) {
					container.removeView((View) object);
				}

				@Override
				public Object instantiateItem(ViewGroup container, final int position) {
					// Inflated with no parent, then added to the container by hand below.
					View view = LayoutInflater.from(EditFamilyAct.this).inflate(
							R.layout.editfamily_photo_item, null);
					ImageView img = (ImageView) view.findViewById(R.id.image);
					ImageView addPlay=(ImageView)view. findViewById(R.id.addPlay);
					addPlay.setImageResource(R.drawable.video_play_btn_small_nor);
					
					// The play overlay appears only on photos that have a media URL.
					if(TextUtils.isEmpty(photoList.get(position).getMediaUrl())){
						addPlay.setVisibility(View.GONE);
					}else{
						addPlay.setVisibility(View.VISIBLE);
					}
					ImageUtil.getInstance().getImage(EditFamilyAct.this, photoList.get(position).getUrl(), img);
					
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							//查看大图
							ActNavigator.getInstance().goToPhotoCheckAct(EditFamilyAct.this, getString(R.string.famliy_title_fosterfamilyalbum), albumList,
									position, indexVideo, isMedia);
						}
					});
					container.addView(view);
					return view;
				}
			};
			viewPager.setAdapter(photoAdapter);
			viewPager.setPageTransformer(true, new NonPageTransformer());
		} else {
			vpDot.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_photo:
			ActNavigator.getInstance().goToApplyFamilyPhotoAct(this,true);
			break;
		case R.id.iv_table:
			// When a notice is shown, the icon deletes it on the server. With no notice, the icon
			// opens the notice editor instead.
			if (!StringUtil.isEmpty(tvTable.getText().toString())) {
				SubFamilyNotice subFamilyNotice = new SubFamilyNotice();
				subFamilyNotice.setSession(getUserInstance().getSession());
				subFamilyNotice.setFfId(getUserInstance().getFfId());
				// A notice number of 0 is what this request sends to clear the notice.
				subFamilyNotice.setNoticeNum(0);
				HttpRequest.getInstance().updateFamilyModificationSaveNotice(JSONUtil.getInstance().toJsonString(subFamilyNotice), new ParseRequestCallBack(this) {
					@Override
					public void onParesSuccess(RequestBaseParse parse) {
						toast("已删除公告");
						// Resets the notice row to its empty, add-icon state.
						setSaveTable("");
					}

					@Override
					public void onParesFailure(String message) {
						toast(message);
					}

					@Override
					public void onNetWorkFailure(String message) {
						toast(message);
					}

					@Override
					public void onFailureNoData(String message) {
						toast(message);
					}
				});
			} else {
				ActNavigator.getInstance().goToSetFamilyTableAct(this, "");
			}
			break;
		case R.id.ll_table:
			ActNavigator.getInstance().goToSetFamilyTableAct(this, "");
			break;
		case R.id.tv_change:
			changeDate.setVisibility(View.GONE);
			// Hides the confirm panel and opens the address editor with the stored family
			// position. If the stored street is empty, it uses the user's own position instead.
			ActNavigator.getInstance().goToEditAddressAct(this, TextUtils.isEmpty(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamPosition().getStreet())?getUserInstance().getFamPosition():
				DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamPosition(),this.getClass().getName());
			break;
		case R.id.tv_no_change:
			changeDate.setVisibility(View.GONE);
			break;
			case R.id.ly_myQRCode:
				QRCode qrCode = new QRCode();
				qrCode.setTitle(getString(R.string.family_text_myfamliyqrcode));
				// The QR address is the street followed directly by the district, with no
				// separator.
				qrCode.setAddress(info.getFamilyDetails().getFamPosition().getStreet() + info.getFamilyDetails().getFamPosition().getDistrict());
				// The share link is the share base URL with the family's ffId appended.
				qrCode.setShareUrl(HttpURL.getInstance().getShareFamilyUrl() + UserManage.getInstance().getFfId());
				qrCode.setLogo(getUserInstance().getUserInfo().getFaceBig());
				qrCode.setName(info.getFamilyInfo().getFamilyName());
				ActNavigator.getInstance().goToMyQRCodeAct(this, qrCode);
				break;
		case R.id.order_calendar:
			// Opens the calendar in the mode for marking days when no orders are accepted, for
			// this family and user.
			ActNavigator.getInstance().goToSetFosterFamilyCalendar241ActB(EditFamilyAct.this, CalendarType.SET_NOT_RECEIVE_ORDER, UserManage.getInstance().getFfId()+"", UserManage.getInstance().getUserId(), null,null, null, EditFamilyAct.class.getName());
			break;

		case R.id.applyfamily_ly_address:
			// The address row does not navigate. It only reveals the confirm panel, whose
			// tv_change and tv_no_change buttons decide what happens next.
			changeDate.setVisibility(View.VISIBLE);
			break;
		case R.id.applyfamily_ly_env:
			ActNavigator.getInstance().goToApplyFamilyEnvAct(this, getClass().getName());
			break;
		case R.id.applyfamily_ly_fac:
			ActNavigator.getInstance().goToApplyFamilyEnvOtherAct(this, getClass().getName());
			break;
		case R.id.applyfamily_ly_des:
			ActNavigator.getInstance().goToApplyFamilyAddressDescribeAct(this,getClass().getName());
			break;
		case R.id.applyfamily_ly_good:
			ActNavigator.getInstance().goToApplyFamilyGoodAct(this, getClass().getName());
			break;
			case R.id.applyfamily_ly_person:
				ActNavigator.getInstance().goToPersonalDetailAct(this, 1);
				break;
		case R.id.applyfamily_ly_pet:
			ActNavigator.getInstance().goToEditFamilyPetAct(this, getClass().getName());
			break;
		case R.id.applyfamily_ly_price:
			ActNavigator.getInstance().goToEditFamilyPriceAct(this, getClass().getName());
			break;
		case R.id.applyfamily_ly_strategy:
			// Copies the family's current open-flexible flag into the refund object before it is
			// passed to the strategy editor.
			if (info != null && info.getDrawbackObj() != null) {
				info.getDrawbackObj().setIsFlexible(info.getFamilyInfo().getIsOpenFlexible());
			}
			ActNavigator.getInstance().goToEditFamilyStragetyAct(this, info.getDrawbackObj());
			break;
		case R.id.applyfamily_btn_next:
			// The action is chosen by the button's current label, which getIntentData and
			// onActivityResult set.
			if ("设置暂不接单".equals(btnNext.getText())) {
				ActNavigator.getInstance().goToSetNoAcceptAct(this, info.getFamilyInfo().getFfEnable());
			} else if ("设置开始接单".equals(btnNext.getText())) {
				final SubFamilyOrderAccept subFamilyOrderAccept = new SubFamilyOrderAccept();
				subFamilyOrderAccept.setFfId(getUserInstance().getFfId());
				subFamilyOrderAccept.setSession(getUserInstance().getSession());
				// The start label is only set when ffEnable is 0 or 2, so this sends order status
				// 1. A value of 1 would send 2.
				subFamilyOrderAccept.setOrderStatus(info.getFamilyInfo().getFfEnable() == 1?2:1);
				subFamilyOrderAccept.setUnableReason("");
				HttpRequest.getInstance().updateFamilyModificationUpdateFamOrderStatus(JSONUtil.getInstance().toJsonString(subFamilyOrderAccept), new ParseRequestCallBack(this) {
					@Override
					public void onParesSuccess(RequestBaseParse parse) {
						toast("保存成功");
						// Reloads on success, so the status text and button label reflect the new
						// order status.
						getIntentData();
					}

					@Override
					public void onParesFailure(String message) {
						toast(message);
					}

					@Override
					public void onNetWorkFailure(String message) {
						toast(message);
					}

					@Override
					public void onFailureNoData(String message) {
						toast(message);
					}
				});
			} else {
				// Reached with the resubmit label after an address change. Result 9 set the
				// environment text to 请设置, and only result 51 clears it, so the environment must
				// be redone before the interview dialog opens.
				if ("请设置".equals(applyfamilyTvEnv.getText().toString())) {
					toast("请设置家庭环境");
					return;
				}
				InterviewDialog interviewDialog = new InterviewDialog(this);
				subFamilyAddressAndInterview = new SubFamilyAddressAndInterview();
				subFamilyAddressAndInterview.setSession(getUserInstance().getSession());
				subFamilyAddressAndInterview.setFfId(getUserInstance().getFfId());
				// Prefilled from DBUtil, so the changed address saved on result 9 is the one
				// submitted.
				subFamilyAddressAndInterview.setFamilyInterview(DBUtil.getInstance().getFamilyInfo().getFamilyInterview());
				subFamilyAddressAndInterview.setFamPosition(DBUtil.getInstance().getFamilyInfo().getFamilyDetails().getFamPosition());
				interviewDialog.setOnHihtClickListener(new InterviewDialog.onHihtClick() {
					@Override
					public void onSubmitClick(FamilyInterview familyInterview) {
						// The interview picked in the dialog replaces the prefilled one just
						// before sending.
						subFamilyAddressAndInterview.setFamilyInterview(familyInterview);
						HttpRequest.getInstance().updateFamilyModificationUpdateInterviewAndAddress(JSONUtil.getInstance().toJsonString(subFamilyAddressAndInterview), new ParseRequestCallBack(EditFamilyAct.this) {
							@Override
							public void onParesSuccess(RequestBaseParse parse) {
								toast("提交成功");
								// After a successful submit, opens the feedback page and closes
								// this screen.
								ActNavigator.getInstance().goToApplyFamilyFeedbackAct(EditFamilyAct.this);
								finish();
							}

							@Override
							public void onParesFailure(String message) {
								toast(message);
							}

							@Override
							public void onNetWorkFailure(String message) {
								toast(message);
							}

							@Override
							public void onFailureNoData(String message) {
								toast(message);
							}
						});
					}

					@Override
					public void onCancelClick() {

					}
				});
				interviewDialog.show();
			}
			break;
		}
	}

	private TextView applyfamilyTvPerson,applyfamilyTvDes,applyfamilyTvGood,applyfamilyTvFac,applyfamilyTvEnv,applyfamilyTvPrice,applyfamilyTvPet;
	
	/**
	 * Keeps the button disabled while it checks that the required sections have text. Each failed
	 * check returns at once, which leaves the button disabled.
	 */
	@Override
	protected void checkValid() {
		if (DBUtil.getInstance().getFamilyInfo() != null) {
			btnNext.setEnabled(false);
			if(photoList==null||photoList.size()==0){
				toast("请添加寄养家庭照片");
				return;
			}
			if (TextUtils.isEmpty(tvAddress.getText())) {
				toast("请设置地理位置");
				return;
			}
			if (TextUtils.isEmpty(applyfamilyTvEnv.getText())) {
				toast("请设置家庭环境");
				return;
			}
			if (TextUtils.isEmpty(applyfamilyTvFac.getText())) {
				toast("请设置家庭其他环境");
				return;
			}
			if (TextUtils.isEmpty(applyfamilyTvGood.getText())) {
				toast("请设置提供物品");
				return;
			}
			
			if (TextUtils.isEmpty(applyfamilyTvDes.getText())) {
				toast("请设置家庭描述");
				return;
			}
			
			if (TextUtils.isEmpty(applyfamilyTvPrice.getText())) {
				toast("请设置服务价格");
				return;
			}
			if (TextUtils.isEmpty(applyfamilyTvPet.getText())) {
				toast("请设置养宠经验");
				return;
			}
			// A missing personal detail only shows a toast. It does not stop the save or keep the
			// button disabled.
			if (!CheckPersionInfo()) {
				toast("请完善个人资料");
			}
			DBUtil.getInstance().updateApplyFamily();
			btnNext.setEnabled(true);
		}
	}
	
	/**
	 * A non-empty notice is written back into info, so info must be non-null. An empty or null
	 * notice shows the add icon and the description line instead.
	 */
	private void setSaveTable(String notice) {
		if (!StringUtil.isEmpty(notice)) {
			info.getFamilyInfo().setFamilyNotice(notice);
			 Drawable drawable = TypeParseUtil.getInstance().getFamilyTableDrawable(this, notice);
			// setCompoundDrawables draws nothing unless the drawable's bounds are set, so they are
			// set to its intrinsic size.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			tvTable.setCompoundDrawables(drawable, null, null, null);
			tvTable.setVisibility(View.VISIBLE);
				tvTable.setText(notice);
			ivTable.setImageResource(R.drawable.icon_tab_delete);
			tvTableDesc.setVisibility(View.GONE);
		} else {
			tvTable.setText("");
			tvTable.setCompoundDrawables(null, null, null, null);
			tvTable.setVisibility(View.GONE);
			ivTable.setImageResource(R.drawable.btn_addition);
			tvTableDesc.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Returns true only when constellation, birthday and career are all non-empty on the logged-in
	 * user's info.
	 */
	private boolean CheckPersionInfo(){
		if (TextUtils.isEmpty(UserManage.getInstance().getUserInfo().getConstellation())
				||TextUtils.isEmpty(UserManage.getInstance().getUserInfo().getBirthday())
				||TextUtils.isEmpty(UserManage.getInstance().getUserInfo().getCareer())
				) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on the result code sent back by the sub-screen, not on the request code.
		switch (resultCode) {
		case 7:
			break;
		case 33:
			// Reloads only when the photo screen returned a photo list extra.
			if (data.getSerializableExtra("photoList") != null) {
				getIntentData();
			}
			break;
		case 36:
			// 添加公告
			setSaveTable(data.getStringExtra("enableRemark"));
			break;
		case 51:
			// Clearing the environment text removes the 请设置 marker that blocks the resubmit path
			// in onClick.
			applyfamilyTvEnv.setText("");
			break;
		case 57:
			getIntentData();
			break;
		case 9:
			// A result without extras changes nothing: the environment marker and button label
			// stay as they were.
			if (data.getExtras() == null) {
				return;
			}
			// After an address change, the environment must be set again and the button switches
			// to the resubmit label, which leads onClick to the interview dialog.
			applyfamilyTvEnv.setText("请设置");
			UMengMobclickAgent.getInstance().event_selected_address_finish_request_family(this);
			FamPosition address = (FamPosition) data.getSerializableExtra("addressInfo");
			if (address != null) {
				if (DBUtil.getInstance().getFamilyInfo() != null) {
					// The new address goes into the DBUtil record and is persisted at once; when
					// no record exists, only the row text changes.
					DBUtil.getInstance().getFamilyInfo().getFamilyDetails().setFamPosition(address);
					DBUtil.getInstance().updateApplyFamily();
				}
				tvAddress.setText("已修改");
			}
			btnNext.setText("重新提交视频认证");
			break;
		}
	}

	@Override
	public void onErrorListener() {

	}
	
}
