/*
 * Collects a foster demand (title, text, date range, address, chosen pets and photos) and posts it
 * to the server. initView binds the views, reads the location and loads the user's pets. Photos
 * come back through onActivityResult into the shared PhotoUtil.bitmaps list, which photoList then
 * points to. uploadPhotos compresses them on a worker thread and passes each one through mHandler
 * to uploadPhoto on the main thread; each finished upload rebuilds photos. checkValid publishes
 * only after every shown photo is uploaded, then builds a DemandPublishInfo for submit.
 */
package com.velvivan.xiaogouzaijia.ui.demand;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpMediaRequset;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.MediaRequsetCallBack;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.demand.DemandPetInfo;
import com.velvivan.xiaogouzaijia.object.demand.DemandPublishInfo;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.order.OrderDate;
import com.velvivan.xiaogouzaijia.object.pet.PetListInfo;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.map.MapApi;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UMengMobclickAgent;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.album.CompileAlbumAct;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.ui.album.util.ImageFactory;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoUtil;
import com.velvivan.xiaogouzaijia.ui.calendar.CalendarType;
import com.velvivan.xiaogouzaijia.ui.demand.adapter.DemandAlbumAdapter;
import com.velvivan.xiaogouzaijia.ui.demand.adapter.DemandPetAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.utils.DateUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发布需求
 */
public class DemandPublishAct extends AppActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Message code for mHandler. The worker thread in uploadPhotos posts it with a PhotoItem as
     * msg.obj once that item has a compressed file.
     */
    private final static int UPLOADPHOTO = 9;

    private EditText etTitle, etContent;
    private TextView tvDate, tvDateCount, tvAddress;
    private GridView gvPhoto;
    private GridView gvPet;

    private DemandAlbumAdapter mAlbumAdapter;
    private DemandPetAdapter mPetAdapter;

    private CheckBox checkBox;

    /**
     * After any photo change this is reassigned to PhotoUtil.bitmaps, so it becomes that same
     * shared list object rather than a copy.
     */
    List<PhotoItem> photoList = new ArrayList<PhotoItem>();

    /**
     * Raw pets from the server. initPetList turns them into DemandPetInfo entries in
     * mDemandFosterList.
     */
    List<PetListInfo> mPetList;

    /**
     * Created during activity construction with the no-argument Handler, so it is bound to the
     * main thread's looper. uploadPhoto and its callbacks can therefore touch the grid views
     * safely.
     */
    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case UPLOADPHOTO:
                    final PhotoItem item = (PhotoItem) msg.obj;
                    uploadPhoto(item);
                    break;
            }
        }
    };

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.demand_title_publishdemand));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        // submit also sets result 5 and then comes here, so both leaving by back and leaving after
        // publishing give the caller result code 5.
        setResult(5);
        finish();
    }

    @Override
    public void initView() {
        initActionBar();

        etTitle = (EditText) findViewById(R.id.demand_et_title);
        etContent = (EditText) findViewById(R.id.demand_et_content);

        tvDate = (TextView) findViewById(R.id.demand_tv_date);
        tvDateCount = (TextView) findViewById(R.id.demand_tv_datecount);
        tvAddress = (TextView) findViewById(R.id.demand_tv_address);

        findViewById(R.id.demand_ly_date).setOnClickListener(this);
        findViewById(R.id.demand_ly_address).setOnClickListener(this);
        findViewById(R.id.demand_btn_publish).setOnClickListener(this);
        findViewById(R.id.demand_tv_agreement).setOnClickListener(this);

        checkBox = (CheckBox) findViewById(R.id.demand_cb_agree);

        gvPet = (GridView) findViewById(R.id.demand_gv_pet);
        // The adapter gets the mDemandFosterList object itself. initPetList later fills this list
        // in place, and updateView refreshes the grid, so positions in the grid match indexes in
        // this list.
        mPetAdapter = new DemandPetAdapter(DemandPublishAct.this, mDemandFosterList);
        gvPet.setAdapter(mPetAdapter);
        gvPet.setOnItemClickListener(this);

        // Runs before photoList is first pointed at PhotoUtil.bitmaps by any result or delete.
        PhotoUtil.clearBitMap();
        gvPhoto = (GridView) findViewById(R.id.demand_gv_photo);
        mAlbumAdapter = new DemandAlbumAdapter(DemandPublishAct.this, photoList);
        gvPhoto.setAdapter(mAlbumAdapter);

        mAlbumAdapter.setOnChildView(new ChildOnChickView() {
            @Override
            public void onChick(View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete://删除照片
                        // PhotoUtil.bitmaps.remove(position) returns the removed item, and that
                        // item is then taken out of photos too. This keeps the uploaded count in
                        // line with the shown count used by checkValid.
                        photos.remove(PhotoUtil.bitmaps.remove(position));
                        photoList = PhotoUtil.bitmaps;
                        mAlbumAdapter.updateView(photoList);
                        // Rescans the remaining items. Items that are already uploaded are
                        // skipped, so this only resumes ones still pending.
                        uploadPhotos();
                        break;
                }
            }
        });

        gvPhoto.setOnItemClickListener(this);

        initLocation();
        loadData(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void uploadPhoto(final PhotoItem item){
        // Items that already have an upload URL are ignored, so repeated uploadPhotos passes never
        // send the same photo twice. The upload uses the compressed file path.
        if(TextUtils.isEmpty(item.getUpLoadUrl())){
            MediaRequsetCallBack callBack = new MediaRequsetCallBack(){

                @Override
                public void onFailure(String err) {
                    toastNetWorkError();
                }

                @Override
                public void onSucceed(String oid, String url) {
                    // Each success rebuilds photos from scratch as every photoList item with an
                    // upload URL, in display order. checkValid and the album JSON therefore follow
                    // the grid order. The cell for the matching item also has its progress bar
                    // hidden.
                    photos = new ArrayList<PhotoItem>();
                    for(int i=0;i<photoList.size();i++){
                        if(photoList.get(i).equals(item)){
                            photoList.get(i).setUpLoadUrl(url);
                            View currentView = gvPhoto.getChildAt(i);
                            View progressBar = currentView.findViewById(R.id.item_progressBar);
                            progressBar.setVisibility(View.GONE);
                        }
                        if(!TextUtils.isEmpty(photoList.get(i).getUpLoadUrl())){
                            photos.add(photoList.get(i));
                        }
                    }
                }

                @Override
                public void onUploading(long bytesWritten, long totalSize) {
                }

                @Override
                public void onUploadCancelled(String oid) {
                    toast(getString(R.string.toast_cancelUpload));
                }
            };
            HttpMediaRequset.getInstance().upLoadImage(this, HttpMediaRequset.UpLoadType.DEMAND, item.getCompressUrl(), callBack);
        }
    }

    /**
     * 压缩保存图片
     */
    private void uploadPhotos() {
        // Runs off the main thread because compression is slow. Example with items A (new), B
        // (compressed, upload failed) and C (uploaded): A is compressed, gets its scale and path,
        // and is posted; B is posted again; C is skipped. One try wraps the whole loop, so an
        // exception stops the items after it until the next call.
        new Thread(new Runnable() {

            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                try {
                    if (photoList != null && photoList.size() > 0) {
                        for (int i = 0; i < photoList.size(); i++) {
                            final PhotoItem item = photoList.get(i);
                            if (TextUtils.isEmpty(item.getCompressUrl())) {
                                if (!TextUtils.isEmpty(item.getImagePath())) {
                                    ImageFactory.CompressItem compressItem = ImageFactory.getInstance().compressImage(item.getImagePath());
                                    item.setScale(compressItem.getScale());
                                    item.setCompressUrl(compressItem.getOutPath());
                                    mHandler.obtainMessage(UPLOADPHOTO, item).sendToTarget();
                                }
                            } else {
                                if (TextUtils.isEmpty(item.getUpLoadUrl())) {
                                    mHandler.obtainMessage(UPLOADPHOTO, item).sendToTarget();
                                }
                            }
                        }
                    }
                    long endTime = System.currentTimeMillis();
                    // Formats the elapsed milliseconds as a Date in mm:ss. For example, 75000 ms
                    // is logged as 01:15.
                    Log.e("压缩图片: ", "耗时" + new SimpleDateFormat("mm:ss").format(new Date(endTime - startTime)));
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            }
        }).start();
    }

    @Override
    protected void checkValid() {
        // Checks run in a fixed order, and the first one that fails shows its toast and returns
        // without submitting.
        if (StringUtil.isEmpty(etTitle.getText().toString())
                && etTitle.getText().toString().length() <= 20) {
            toast(getString(R.string.demand_toast_titleiscantnull));
            return;
        }

        if (StringUtil.isEmpty(etContent.getText().toString())
                && etContent.getText().toString().length() <= 500) {
            toast(getString(R.string.demand_toast_contentiscantnull));
            return;
        }

        if (mOrderDate == null) {
            toast(getString(R.string.demand_toast_selectedyoutfosterdate));
            return;
        }

        if (mOrderDate == null) {
            toast(getString(R.string.demand_toast_selectedyourfostertime));
            return;
        }

        if (locationInfo == null) {
            toast(getString(R.string.demand_toast_openyourgps));
            return;
        }

        if (!checkBox.isChecked()) {
            toast(getString(R.string.demand_toast_agreementfosterserver));
            return;
        }

        // Publishing needs at least one pet toggled on in onItemClick.
        if (mSelPetList.size() == 0) {
            toast(getString(R.string.demand_toast_selectedfosterpet));
            return;
        }

        // photos holds only uploaded items. For example, 3 shown photos with 2 uploaded gives 2 <
        // 3, so the user is told to wait.
        if (photos.size() < photoList.size()) {
            toast(getString(R.string.toast_waitPhotoUpload));
            return;
        }

        DemandPublishInfo info = new DemandPublishInfo();
        info.setStartTime(mOrderDate.getStartTime());
        info.setEndTime(mOrderDate.getStopTime());
        info.setTitle(etTitle.getText().toString().trim());
        info.setRemark(etContent.getText().toString().trim());
        info.setAddress(locationInfo.getStreet());
        info.setJd(locationInfo.getLongitude());
        info.setWd(locationInfo.getLatitude());
        // Without a region code, the fixed id 310100 is used. Otherwise the code is parsed with
        // Integer.valueOf, which throws NumberFormatException if it is not numeric.
        if (locationInfo.getRegionCode() == null) {
            info.setRegionId(310100);
        } else {
            info.setRegionId(Integer.valueOf(locationInfo.getRegionCode()));
        }

        // Pets are sent as a JSON array of PetId objects that carry only the pet id, in selection
        // order.
        List<PetId> list = new ArrayList<PetId>();
        for (int i = 0; i < mSelPetList.size(); i++) {
            PetId petId = new PetId(mSelPetList.get(i).getPetId());
            list.add(petId);
        }
        info.setPetJson(JSONUtil.getInstance().toJsonString(list));

        // The albums JSON is set only when at least one photo is uploaded; otherwise that field
        // stays unset on info.
        if (photos != null && photos.size() > 0) {
            List<AlbumsJson> pList = new ArrayList<AlbumsJson>();
            for (int i = 0; i < photos.size(); i++) {
                AlbumsJson json = new AlbumsJson();
                json.original = photos.get(i).getUpLoadUrl();
                json.scale = photos.get(i).getScale();
                pList.add(json);
            }
            info.setAlbumsJson(JSONUtil.getInstance().toJsonString(pList));
        }

        submit(info);
    }

    /**
     * Shows the waiting progress and posts the demand. On success it shows the server's
     * description if there is one and leaves through backKeyCallBack. On each failure path it only
     * shows the message.
     */
    private void submit(DemandPublishInfo info) {
        showWaitingProgress();
        HttpRequest.getInstance().addDemand(info, new ParseRequestCallBack(DemandPublishAct.this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                if (!StringUtil.isEmpty(parse.getRespDesc())) {
                    toast(parse.getRespDesc());
                }
                setResult(5);
                backKeyCallBack();
            }

            @Override
            public void onFailureNoData(String desc) {
                toast(desc);
            }

            @Override
            public void onNetWorkFailure(String error) {
                toast(error);
            }

            @Override
            public void onParesFailure(String error) {
                toast(error);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {

            case R.id.demand_gv_pet:
                // A date must be chosen first, because the eligibility checks below compare the
                // pet's orders and demands with mOrderDate's start and stop times.
                if (mOrderDate == null) {
                    toast(getString(R.string.demand_toast_selectfosterdate));
                    return;
                }

                // A position equal to the list size is past the last pet, and it opens the add-pet
                // screen. The result branch for code 39 reloads the pets with isAdd set to true.
                if (mPetAdapter != null && position == mPetAdapter.getList().size()) {
                    ActNavigator.getInstance().goToAddMyPetAct(DemandPublishAct.this,DemandPublishAct.class.getName());
                } else {
                    ImageView iv = (ImageView) view.findViewById(R.id.iv_petLogo);
                    // Selection is held in three places: the logo's selected state, the
                    // DemandPetInfo select flag and membership in mSelPetList. Each toggle changes
                    // all three together.
                    if (iv.isSelected()) {
                        iv.setSelected(false);
                        mDemandFosterList.get(position).setSelect(false);
                        mSelPetList.remove(mDemandFosterList.get(position));
                    } else {

                        // Selecting a pet must pass three gates in order: no clashing foster
                        // order, no clashing demand, and a type id other than 6. Failing any gate
                        // shows a toast and leaves the pet unselected.
                        if(!DateUtil.getFosterListIsLegitimate(mOrderDate.getStartTime(),mOrderDate.getStopTime(),mDemandFosterList.get(position).getFosterList())){
                            toast(getString(R.string.demand_toast_thepethaveunfinishedorder));
                            return;
                        }

                        if(!DateUtil.getDemandListIsLegitimate(mOrderDate.getStartTime(),mOrderDate.getStopTime(),mDemandFosterList.get(position).getDemandList())){
                            toast(getString(R.string.demand_toast_thepetdemandispublish));
                            return;
                        }

                        if(mDemandFosterList.get(position).getPtId()==6){
                            toast(getString(R.string.demand_nonsupport_dogs));
                            return;
                        }

                        iv.setSelected(true);
                        mDemandFosterList.get(position).setSelect(true);
                        mSelPetList.add(mDemandFosterList.get(position));
                    }
                    mPetAdapter.updateView(mDemandFosterList);
                }
                break;
            case R.id.demand_gv_photo:
                if (mAlbumAdapter != null && position == mAlbumAdapter.getList().size()) {
                    // The picker is told how many more photos may be added. For example, with 2
                    // photos shown, 6 - 2 = 4 are allowed.
                    ActNavigator.getInstance().goToPickOrTakeImageActivity(DemandPublishAct.this,6-mAlbumAdapter.getList().size());
                } else {
                    // Any other cell opens the album screen for that photo position in demand
                    // mode.
                    ActNavigator.getInstance().goToApplyFamilyAlbumAct(DemandPublishAct.this, position, CompileAlbumAct.ALBUMTYPE.DEMAND);
                }
                break;
        }
    }

    /**
     * With isAdd false the whole pet list is replaced. With isAdd true only the last pet from the
     * fresh server list is appended, so existing entries and their selections stay.
     */
    private void loadData(final boolean isAdd) {
        showWaitingProgress();
        HttpRequest.getInstance().getPetList(new ParseRequestCallBack(DemandPublishAct.this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                mPetList = JsonParse.getInstance().parsePetList(parse.getResults());
                initPetList(isAdd);
            }

            @Override
            public void onNetWorkFailure(String err) {
                toastNetWorkError();
            }

            @Override
            public void onFailureNoData(String desc) {
                toast(desc);
            }

            @Override
            public void onParesFailure(String err) {
                toast(err);
            }
        });
    }

    /**
     * Shared with mPetAdapter, so it must be changed in place (clear, add, addAll) and never
     * reassigned.
     */
    List<DemandPetInfo> mDemandFosterList = new ArrayList<DemandPetInfo>();
    /**
     * 初始化寄养宠物类
     */
    private void initPetList(boolean isAdd) {
        // Each server pet is copied into a new DemandPetInfo with its face, type, id, foster list
        // and demand list, and with selection cleared.
        List<DemandPetInfo> list = new ArrayList<DemandPetInfo>();
        // A null or empty server list leaves mDemandFosterList and the grid unchanged.
        if (mPetList != null && mPetList.size() > 0) {
            for (int i = 0; i < mPetList.size(); i++) {
                DemandPetInfo info = new DemandPetInfo();
                info.setFace(mPetList.get(i).getFace());
                info.setPtId(mPetList.get(i).getPtId());
                info.setPetId(mPetList.get(i).getPetId());
                info.setFosterList(mPetList.get(i).getFosterList());
                info.setDemandList(mPetList.get(i).getDemandList());
                info.setSelect(false);
                list.add(info);
            }

            if (isAdd) {
                // Relies on the newly added pet being the last one the server returns.
                mDemandFosterList.add(list.get(list.size() - 1));
            } else {
                mDemandFosterList.clear();
                mDemandFosterList.addAll(list);
            }

            mPetAdapter.updateView(mDemandFosterList);
        }
    }

    /**
     * Only items whose upload URL is set, rebuilt on each upload success. Its size against
     * photoList's size decides whether publishing must wait.
     */
    private List<PhotoItem> photos = new ArrayList<PhotoItem>();

    /**
     * Comes from the stored family position, a location lookup, or the address screen's result.
     * While it is null, publishing is blocked.
     */
    private FamPosition locationInfo;

    // 初始化位置信息
    private void initLocation() {
        // Uses the stored family position when there is one. Otherwise it starts a location
        // lookup, and a failed lookup only shows its message and leaves locationInfo null.
        if (UserManage.getInstance().getFamPosition() != null) {
            locationInfo = UserManage.getInstance().getFamPosition();
            tvAddress.setText(locationInfo.getStreet());
        } else {
            startLocation(new MapApi.OnLocationListenner() {
                @Override
                public void succeed(FamPosition position) {
                    locationInfo = position;
                    tvAddress.setText(locationInfo.getStreet());
                }

                @Override
                public void fail(FamPosition pos, String desc) {
                    toast(desc);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.demand_ly_date:// 寄养时间
                // Passes the current mOrderDate, which is null before the first choice.
                ActNavigator.getInstance().goToSetFosterFamilyCalendar241ActB(DemandPublishAct.this, CalendarType.CHOOSE_FOSTER_CALENDAR,"","",mOrderDate, null, null, DemandPublishAct.class.getName());
                break;
            case R.id.demand_ly_address:// 寄养地址
                if (locationInfo == null) {
                    // The address screen is always given a FamPosition object, never null.
                    locationInfo = new FamPosition();
                }
                ActNavigator.getInstance().goToSetFamilyAddress(DemandPublishAct.this, locationInfo, getClass().getName());
                break;
            case R.id.demand_btn_publish:// 发布需求
                checkValid();
                break;
            case R.id.demand_tv_agreement:// 服务协议
                WebShare share = new WebShare();
                share.setUrl(HttpURL.getInstance().getFosterAgreementUrl());
                share.setTitle(getString(R.string.foster_server_protocol));
                share.setDefaultTitle(getString(R.string.share_foster_agreement_title));
                share.setDefaultDescription(getString(R.string.share_foster_agreement_description));
                ActNavigator.getInstance().goToWebViewShareAct(DemandPublishAct.this, share);
                break;

        }
    }

    /**
     * Null until a date result arrives. Pet selection and publishing both refuse to continue while
     * it is null.
     */
    OrderDate mOrderDate = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by resultCode alone; requestCode is not checked.
        switch (resultCode) {
            case 9:// 选择地址

                // A result without extras returns early and keeps the current address.
                if (data.getExtras() == null) {
                    return;
                }
                UMengMobclickAgent.getInstance().event_selected_address_finish_creat_demand(DemandPublishAct.this); //已选择地址点击完成

                locationInfo = (FamPosition) data.getSerializableExtra("addressInfo");

                if (locationInfo != null) {
                    tvAddress.setText(locationInfo.getStreet());
                }
                break;
            case 4:// 选择日期

                if (data.getExtras() == null) {
                    return;
                }
                mOrderDate = (OrderDate) data.getSerializableExtra("date");
                // Shows the start time, the range text and the stop time, then the night count
                // followed by its unit text.
                tvDate.setText(mOrderDate.getStartTime() +getString(R.string.demand_text_to)+ mOrderDate.getStopTime());
                tvDateCount.setVisibility(View.VISIBLE);
                tvDateCount.setText(mOrderDate.getCount() + getString(R.string.demand_text_night));
                break;

            case ConstConfiguration.RESULTCODE_IMAGE:
                // Appends the returned items to the shared list, points photoList back at it,
                // refreshes the grid and starts compressing and uploading the new items.
                PhotoUtil.bitmaps.addAll(JSONUtil.getInstance()
                        .JsonToJavaS(data.getStringExtra("imageList"),
                                PhotoItem.class));
                photoList = PhotoUtil.bitmaps;
                mAlbumAdapter.updateView(photoList);
                uploadPhotos();
                break;
            case 39:

                loadData(true);
                break;
            case 28:
                // Adds nothing here. It re-reads the shared list, which may have changed
                // elsewhere, and resumes compressing and uploading.
                photoList = PhotoUtil.bitmaps;
                mAlbumAdapter.updateView(photoList);
                uploadPhotos();
                break;
            case 44://压缩并上传
                photoList = PhotoUtil.bitmaps;
                mAlbumAdapter.updateView(photoList);
                uploadPhotos();
                break;
            case ConstConfiguration.PHOTO_RESOULT:
                if (data != null) {
                    PhotoItem item = (PhotoItem) data.getSerializableExtra("photo");
                    if(item!=null){
                        // Any exception while adding the single returned photo is printed and
                        // ignored, and the screen stays as it was.
                        try{
                            PhotoUtil.bitmaps.add(item);
                            photoList = PhotoUtil.bitmaps;
                            mAlbumAdapter.updateView(photoList);
                            uploadPhotos();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 5:
                // Same steps as the image-list branch above: append the parsed items, re-point
                // photoList, refresh and upload.
                PhotoUtil.bitmaps.addAll(JSONUtil.getInstance().JsonToJavaS(data.getStringExtra("imageList"), PhotoItem.class));
                photoList = PhotoUtil.bitmaps;
                mAlbumAdapter.updateView(photoList);
                uploadPhotos();
                break;
        }
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    public int getContentView() {
        return R.layout.act_demand_publish;
    }

    /**
     * Wraps one pet id so the pet list can be serialized as an array of objects.
     */
    protected class PetId {

        int petId;

        public PetId(int petId) {
            this.petId = petId;
        }

        public int getPetId() {
            return petId;
        }

        public void setPetId(int petId) {
            this.petId = petId;
        }
    }

    /**
     * One entry per uploaded photo: original holds the upload URL and scale holds the value
     * recorded during compression.
     */
    private class AlbumsJson {

        String original;
        String scale;
    }

    /**
     * Pets currently toggled on, in the order they were chosen. onItemClick adds and removes
     * entries, and checkValid requires at least one.
     */
    List<DemandPetInfo> mSelPetList = new ArrayList<DemandPetInfo>();
}
