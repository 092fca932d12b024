/*
 * Lets the user write a review for each pet in a foster order, one swipeable page per pet, and
 * sends all reviews in a single request. initView reads the order from the intent and loads hot
 * tags; every outcome of that request ends in setView, which builds one CommentPetView per pet
 * into viewpageMap and attaches the pager. Each page holds the review text, up to three selected
 * tags and up to six photos, which are compressed and uploaded as they are added. checkValid then
 * requires text on every page and every photo uploaded before it builds the JSON list that submit
 * posts.
 */
package com.velvivan.xiaogouzaijia.ui.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpMediaRequset;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.MediaRequsetCallBack;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.PushImageJson;
import com.velvivan.xiaogouzaijia.object.foster.TagInfo;
import com.velvivan.xiaogouzaijia.object.order.CommenPetInfo;
import com.velvivan.xiaogouzaijia.object.order.FosterInfo;
import com.velvivan.xiaogouzaijia.object.order.OrderDetailInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.album.PhotoDialog;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.ui.album.util.ImageFactory;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoUtil;
import com.velvivan.xiaogouzaijia.ui.order.adapter.CommentTagAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.tagview.TagCloudLayout;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;

/**
 * 评论
 */
@SuppressLint("UseSparseArrays")
public class PetCommentAct extends AppActivity implements View.OnClickListener {
    ViewPager mGallery;
    /**
     * Indicator dots, one ImageView per pet; the enabled dot marks the page being shown.
     */
    ViewGroup mGroup;
    /**
     * Index of the visible page; onActivityResult applies returned photos and tags to this page
     * only.
     */
    int mCurrentItem = 0;
    int dip;
    private PetPageAdapter mPetPageAdapter;
    OrderDetailInfo mInfo;
    /**
     * Pages keyed by pet index 0..n-1, filled once in setView and read by the adapter, checkValid
     * and onActivityResult.
     */
    Map<Integer, CommentPetView> viewpageMap = new HashMap<Integer, CommentPetView>();
    /**
     * Hot tags from the server; set to an empty list on every failure path so setView can still
     * build the pages.
     */
    private List<TagInfo> petTag;
    /**
     * JSON array of per-pet reviews, written by checkValid just before submit reads it.
     */
    String comments = "";
    private Button btnSubmit;
    private Display display;

   /**
    * Used both by the cancel button and after a successful submit, so either way the screen
    * closes.
    */
   @Override
   protected void backKeyCallBack() {
       super.backKeyCallBack();
       finish();
   }

    /**
     * getIntentData must run first because setView, reached after the asynchronous tag request,
     * reads mInfo.
     */
    @Override
    public void initView() {
        getIntentData();
        display = getWindowManager().getDefaultDisplay();
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        mGallery = (ViewPager) findViewById(R.id.gallery);
        mGroup = (ViewGroup) findViewById(R.id.vp_ly_cursor);
        dip = DisplayUtil.dip2px(this,20);
        loadData();
    }

    /**
     * Registered after the adapter is set. onPageSelected disables every dot and re-enables the
     * selected one; with 3 pets and position 1, dots 0 and 2 end up disabled and dot 1 enabled.
     */
    private void setOnItemSelectListener() {

        mGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {

            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                mCurrentItem = position;
                for (int i = 0; i < mInfo.getFosterResults().size(); i++) {
                    mGroup.getChildAt(i).setEnabled(false);
                    if (position == i) {
                        mGroup.getChildAt(position).setEnabled(true);
                    }
                }
            }
        });

    }
    /**
     * The order must arrive under this extra; setView and checkValid call mInfo without a null
     * check.
     */
    @Override
    protected void getIntentData() {
        mInfo = (OrderDetailInfo) getIntent().getSerializableExtra("FosterOrderDetailInfo");
    }

    /**
     * Whatever the response, setView is called exactly once, so the pages appear even without
     * tags; failures show a toast first, except the no-data case.
     */
    private void loadData() {
        HttpRequest.getInstance().getPetHotTags("", 1, 12,
                new ParseRequestCallBack(this) {
                    @Override
                    public void onParesSuccess(RequestBaseParse baseResultBean) {
                        petTag = JsonParse.getInstance().parseTagList(
                                baseResultBean.getResults());
                        setView();
                    }

                    @Override
                    public void onFailureNoData(String msg) {
                        petTag = new ArrayList<TagInfo>();
                        setView();
                    }

                    @Override
                    public void onNetWorkFailure(String msg) {
                        toastNetWorkError();
                        petTag = new ArrayList<TagInfo>();
                        setView();
                    }

                    @Override
                    public void onParesFailure(String msg) {
                        toast(msg);
                        petTag = new ArrayList<TagInfo>();
                        setView();
                    }

                });
    }
    /**
     * For each pet, adds a dot and a page; the pager is attached only after all pages exist,
     * because the adapter takes its views from viewpageMap.
     */
    private void setView() {
        // Padding and dot sizes are raw pixels, not scaled by density.
        mGroup.setPadding(10, 10, 10, 10);
        if (mInfo.getFosterResults() != null && mInfo.getFosterResults().size() > 0)
            for (int i = 0; i < mInfo.getFosterResults().size(); i++) {
                ImageView imageview = new ImageView(this);
                imageview.setImageResource(R.drawable.point_petcomment);
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(30, 30);
                mParams.leftMargin = 10;
                imageview.setPadding(5, 5, 5, 5);
                imageview.setLayoutParams(mParams);
                imageview.setEnabled(false);
                mGroup.addView(imageview);

                // Each pet gets its own copies of the tags, all unselected, so choosing a tag on
                // one page does not mark it on another.
                List<TagInfo> tagList = new ArrayList<TagInfo>();
                for(int j = 0;j<petTag.size();j++){
                    // This local shadows the activity field only inside the inner loop; the next
                    // use of mInfo, outside it, reads the order again.
                    TagInfo mInfo = new TagInfo();
                    mInfo.setTagInfo(petTag.get(j).getTagInfo());
                    mInfo.setSelected(0);
                    mInfo.setOcId(petTag.get(j).getOcId());
                    tagList.add(mInfo);
                }
                viewpageMap.put(i, new CommentPetView(this,  mInfo.getFosterResults().get(i),tagList));
            }
        // With no pets no dots were added, so the child can be null.
        if (mGroup.getChildAt(mCurrentItem) != null)
            mGroup.getChildAt(mCurrentItem).setEnabled(true);
        mPetPageAdapter = new PetPageAdapter( mInfo.getFosterResults());
        mGallery.setAdapter(mPetPageAdapter);
        setOnItemSelectListener();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                backKeyCallBack();
                break;

            case R.id.btn_submit:
                checkValid();
                break;
        }
    }

    /**
     * Expects comments to be filled by checkValid. Every callback re-enables the button that
     * checkValid disabled; on success the result code is set before the screen closes.
     */
    private void submit(){
        showWaitingProgress();
        HttpRequest.getInstance().setOrderPetComment(comments, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse baseResultBean) {
                toast(R.string.evaluation_success);
                setResult(21);
                backKeyCallBack();
                btnSubmit.setEnabled(true);
            }

            @Override
            public void onNetWorkFailure(String msg) {
                toastNetWorkError();
                btnSubmit.setEnabled(true);
            }

            @Override
            public void onParesFailure(String msg) {

                toast(msg);
                btnSubmit.setEnabled(true);
            }

            @Override
            public void onFailureNoData(String msg) {
                toast(msg);
                btnSubmit.setEnabled(true);
            }

        });

    }

    /**
     * Disables the button up front to block a second submit; each early return re-enables it. For
     * every pet, empty text aborts with a toast naming that pet, and any photo whose progress is
     * not 4 aborts the whole submit. Example: with two pets and a photo on the second still at
     * progress 3, nothing is sent. The grade is always sent as 5.
     */
    @Override
    protected void checkValid() {
        btnSubmit.setEnabled(false);
        List<CommenPetInfo> list =  new ArrayList<CommenPetInfo>();
        for(int i = 0;i<mInfo.getFosterResults().size();i++){
            if(TextUtils.isEmpty(viewpageMap.get(i).etContent.getText().toString())){
                toast(getString(R.string.pet_evaluation_null,mInfo.getFosterResults().get(i).getName()));
                btnSubmit.setEnabled(true);
                return;
            }else{
                CommenPetInfo mCommenPetInfo = new CommenPetInfo();
                List<PhotoItem> imageList = mInfo.getFosterResults().get(i).getListImage();
                if(imageList!= null&&imageList.size()>0){
                    List<PushImageJson> listImage = new ArrayList<PushImageJson>(imageList.size());
                    for(PhotoItem mphoto:imageList){
                        // 4: upload finished
                        if(mphoto.getImageProgress()==4){
                            listImage.add(new PushImageJson(mphoto.getUpLoadUrl(),mphoto.getScale()));
                        }else{
                            toast(R.string.push_image_loading);
                            btnSubmit.setEnabled(true);
                            return;
                        }
                    }
                    // Photos JSON is set only when the pet has photos; otherwise the field is left
                    // as is.
                    mCommenPetInfo.setPhotosJson(JSONArray.toJSONString(listImage));
                }
                mCommenPetInfo.setContent(viewpageMap.get(i).etContent.getText().toString());
                mCommenPetInfo.setGrade(5);
                mCommenPetInfo.setOrderId(mInfo.getOrderId());
                mCommenPetInfo.setPetId(mInfo.getFosterResults().get(i).getPetId());
                mCommenPetInfo.setTagInfoJson(viewpageMap.get(i).getTagInfoJson());
                list.add(mCommenPetInfo);
            }
        }
        // Reached only when every page passed, so the list holds one entry per pet, in page order.
        comments = JSONArray.toJSONString(list);
        submit();
    }

    /**
     * Switches on resultCode rather than requestCode and always targets the current page. 44
     * refreshes the photo grid and starts compression and upload of new photos, 28 only refreshes
     * the grid, and 23 adds the returned tag while fewer than three are selected.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode){
            case 44:
                viewpageMap.get(mCurrentItem).upCommentImageDateView(mInfo.getFosterResults().get(mCurrentItem).getListImage());
                viewpageMap.get(mCurrentItem).loadCompressPhotos();
                break;
            case 28:
                viewpageMap.get(mCurrentItem).upCommentImageDateView(mInfo.getFosterResults().get(mCurrentItem).getListImage());
                break;
            case 23:// 选择标签页返回
                TagInfo info = (TagInfo) data.getSerializableExtra("TagInfo");
                if (viewpageMap.get(mCurrentItem).getTagList() != null) {
                    if (viewpageMap.get(mCurrentItem).getSelectCount() < 3) {
                        viewpageMap.get(mCurrentItem).update(info);
                    } else {
                        toast(R.string.choose_impression_max);
                    }

                }
                break;
        }
    }
    /**
     * Creates no views; it hands out the prebuilt pages from viewpageMap, so getCount must match
     * the number of pages put in the map.
     */
    class PetPageAdapter extends PagerAdapter {
        List<FosterInfo> imageList;

        public PetPageAdapter(List<FosterInfo> imageList) {
            this.imageList = imageList;
        }

        @Override
        public int getCount() {
            return imageList != null ? imageList.size() : 0;
        }

        @Override
        public float getPageWidth(int position) {
            // With more than one pet each page takes 90% of the width, so part of the next page
            // stays visible.
            return getCount() > 1 ? 0.9f : 1f;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view object is the page key, which is why isViewFromObject compares by
            // identity.
            container.addView(viewpageMap.get(position), 0);
            return viewpageMap.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewpageMap.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }
    }
    @Override
    public int getContentView() {
        return R.layout.act_order_petcomment;
    }
    /**
     * One review page for a single pet, holding the pet, its own copy of the tags and the count of
     * selected tags. The photo strip llrecycler is expected to hold six FrameLayout slots, each
     * with the thumbnail as child 0 and an overlay as child 1 that stays visible until the upload
     * finishes.
     */
    public class CommentPetView extends LinearLayout {
        public FrameLayout fLyout;
        // 内容
        public EditText etContent;
        public ImageView ivFace, ivSex;

        public TextView tvName;

        LinearLayout llrecycler;
        private ImageView ivCamere;
        // tag样式标签
        public TagCloudLayout tagCloudLayout;
        // 标签适配器
        CommentTagAdapter tagBaseAdapter;
        // 内容字数
        public TextView tvMaxContent;
        // 更多标签
        public TextView tvMoreTag;
        FosterInfo orderPetInfo;
        List<TagInfo> tagInfoList;
        /**
         * Number of selected tags, kept at most 3 by the click listener and by the caller of
         * update.
         */
        int selectCounts = 0;
        /**
         * Returns a JSON array of the texts of selected tags; an empty tag list gives an empty
         * string, while tags with none selected give an empty JSON array.
         */
        public String getTagInfoJson(){
            if (tagInfoList.size()> 0) {
                List<String> list = new ArrayList<String>();
                for(int i = 0 ; i <tagInfoList.size() ;i++){
                    if(tagInfoList.get(i).getSelected()==1){
                        list.add(tagInfoList.get(i).getTagInfo());
                    }
                }
                return JSONArray.toJSONString(list);
            } else {
                return "";
            }
        }
        /**
         * Inflates the page layout into this view itself, so the findViewById calls in
         * initPageView resolve against it.
         */
        public CommentPetView(Context context, FosterInfo orderPetInfo,
                              List<TagInfo> tagInfoList) {
            super(context);
            this.orderPetInfo = orderPetInfo;
            this.tagInfoList = tagInfoList;
            LayoutInflater.from(context).inflate(R.layout.viewpage_petcomment,
                    this, true);
            initPageView();
        }

        private void initPageView() {
            fLyout = (FrameLayout) this.findViewById(R.id.vg_cover);
            etContent = (EditText) findViewById(R.id.et_content);
            // While a finger is down on the text box, the pager is told not to intercept, so
            // vertical scrolling inside the box is not taken as a swipe; returning false leaves
            // normal EditText handling intact.
            etContent.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                    return false;
                }
            });
            ivFace = (ImageView) this.findViewById(R.id.iv_face);
            ivSex = (ImageView) this.findViewById(R.id.iv_sex);
            tvName = (TextView) this.findViewById(R.id.tv_name);
            llrecycler = (LinearLayout) findViewById(R.id.story_recyc_linear);
            ivCamere = (ImageView) findViewById(R.id.story_recyc_linear_iv7);
            ivCamere
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The photo list is created lazily, on the first camera tap.
                            if (orderPetInfo.getListImage() == null) {
                                orderPetInfo.setListImage( new ArrayList<PhotoItem>(6));
                            }
                            showPhotoDialog();
                        }
                    });
            tagCloudLayout = (TagCloudLayout) this
                    .findViewById(R.id.layout_TagCloudLayout);
            tvMaxContent = (TextView) this.findViewById(R.id.tv_maxContent);
            tvMoreTag = (TextView) this.findViewById(R.id.tv_moreTag);
            // 文字加下划线
            tvMoreTag.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvMoreTag.getPaint().setAntiAlias(true);// 抗锯齿


            // Sex value 1 picks the boy icon; any other value shows the girl icon.
            ivSex.setImageResource(orderPetInfo.getSex()==1? R.drawable.icon_pet_boy:R.drawable.icon_pet_girl);
            ImageUtil.getInstance().getPetFaceCircleImage(PetCommentAct.this, orderPetInfo.getFace(),ivFace);
            // String concatenation turns a null name into the text "null" instead of throwing.
            tvName.setText(""+ orderPetInfo.getName());
            // Shows the current length over 2000; typing "hello" gives "5/2000".
            etContent.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    if (!TextUtils.isEmpty(etContent.getText().toString())) {
                        tvMaxContent.setText(etContent.getText().toString().length() + "/2000");
                    } else {
                        tvMaxContent.setText("0/2000");
                    }
                }
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }
                public void afterTextChanged(Editable s) {
                }
            });
            // tag标签 适配器
            tagBaseAdapter = new CommentTagAdapter(PetCommentAct.this, tagInfoList);
            tagCloudLayout.setAdapter(tagBaseAdapter);
            tagCloudLayout.setItemClickListener(tagItemClickListener);
            // Opens the tag picker; the chosen tag comes back through the activity's
            // onActivityResult under result code 23.
            tvMoreTag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActNavigator
                            .getInstance()
                            .gotoPetyTagAct(PetCommentAct.this,
                                    1);
                }
            });
        }
        /**
         * Toggles the tapped tag. With three already selected, tapping an unselected one only
         * shows a toast, while tapping a selected one clears it and drops the count to 2.
         */
        TagCloudLayout.TagItemClickListener tagItemClickListener = new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(View view, int positon) {
                if (tagInfoList.get(positon).getSelected() == 1) {
                    if (selectCounts >= 0) {
                        selectCounts--;
                        tagInfoList.get(positon).setSelected(0);
                    }
                } else {
                    if (selectCounts < 3) {
                        selectCounts++;
                        tagInfoList.get(positon).setSelected(1);
                    } else {
                        toast(R.string.choose_impression_max);
                    }
                }
                tagBaseAdapter.updateView(tagInfoList);
            }
        };
        /**
         * Below six photos, shares this pet's list through the static PhotoUtil.bitmaps and opens
         * the picker with a limit of 6. Each finished pick appends a new PhotoItem, redraws the
         * grid and starts compression and upload.
         */
        private void showPhotoDialog() {

            if (orderPetInfo.getListImage().size() < 6) {
                PhotoUtil.bitmaps = orderPetInfo.getListImage();
                PhotoDialog photoDialog = new PhotoDialog(PetCommentAct.this, 6);
                photoDialog.setOnTuSdkBackListener(new PhotoDialog.TuSdkBackListener() {
                    @Override
                    public void onComponentFinished(String result) {
                        PhotoItem talkDetailImage = new PhotoItem(result,1);
                        orderPetInfo.getListImage().add(talkDetailImage);
                        upCommentImageDateView(orderPetInfo.getListImage());
                        loadCompressPhotos();
                        closeProgress();
                    }
                });
                photoDialog.show();
            } else {
                toast(R.string.evaluetion_image_max_toast);
            }
        }


        /**
         * Moves the photo to progress 1 while compressing and 2 once the compressed file and scale
         * are stored, then starts the upload. On IOException a toast is shown and the photo stays
         * at 1, so a later loadCompressPhotos picks it up again.
         */
        private void ImageComprss(int i, PhotoItem mDetailPicture){
            try {
                mDetailPicture.setImageProgress(1);
                ImageFactory.CompressItem item = ImageFactory.getInstance().compressImage(mDetailPicture.getImagePath());
                mDetailPicture.setScale(item.getScale());
                mDetailPicture.setCompressUrl(item.getOutPath());
                mDetailPicture.setImageProgress(2);
                pushServicePhoto(i, mDetailPicture);
            } catch (IOException e) {
                e.printStackTrace();
                toast(e.toString());
            }

        }

        /**
         * Walks all photos. Those at progress 1 or below that have a path are compressed and
         * uploaded; the rest that have no upload URL are sent again. Example: one uploaded photo
         * at progress 4 and one new photo, only the new one is compressed. Compression runs on the
         * calling thread.
         */
        private void loadCompressPhotos() {
            long startTime = System.currentTimeMillis();
            if (orderPetInfo.getListImage() != null ) {
                if(orderPetInfo.getListImage().size()>0){
                    for (int i = 0; i < orderPetInfo.getListImage().size(); i++) {
                        PhotoItem mDetailPicture = orderPetInfo.getListImage().get(i);
                        if (mDetailPicture.getImageProgress() <= 1) {
                            if (!TextUtils.isEmpty(mDetailPicture.getImagePath())) {
                                try {
                                    ImageComprss(i, mDetailPicture);
                                } catch (Exception e) {
                                    ImageComprss(i, mDetailPicture);
                                }
                            }
                        } else if (
                                TextUtils.isEmpty(mDetailPicture.getUpLoadUrl())) {
                            pushServicePhoto(i, mDetailPicture);
                        }
                    }
                }
            }
            long endTime = System.currentTimeMillis();
            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
            Date date = new Date(endTime - startTime);
            String time = formatter.format(date);
        }

        /**
         * The check on progress 3 keeps a photo from being uploaded twice. The callback counts
         * attempts from 1: the first failure raises it to 2 and retries, the second raises it to
         * 3, shows a network toast and sets progress 5. That makes two attempts in total.
         */
        private void pushServicePhoto(final int locationPoint,
                                      final PhotoItem photoItem) {
            // 3: uploading
            if (photoItem.getImageProgress() != 3) {
                photoItem.setImageProgress(3);
                MediaRequsetCallBack mediaRequsetCallBack = new
                        MediaRequsetCallBack() {
                            private int pushCount = 1;
                            @Override
                            public void onSucceed(String response, String source) {
                                photoItem
                                        .setImageProgress(4);
                                // Hides the overlay of the slot at the photo's index at upload
                                // time, which assumes the list order has not changed since.
                                photoItem.setUpLoadUrl(source);
                                FrameLayout mLayout = (FrameLayout)
                                        llrecycler.getChildAt(locationPoint);
                                mLayout.getChildAt(1).setVisibility(View.GONE);
                            }
                            @Override
                            public void onFailure(String error) {
                                pushCount++;
                                if (pushCount < 3) {
                                    HttpMediaRequset.getInstance().upLoadImage(PetCommentAct.this, HttpMediaRequset.UpLoadType.PETCOMMENT,
                                            photoItem.getCompressUrl(), this);
                                } else {
                                    toastNetWorkError();
                                    photoItem
                                            .setImageProgress(5);
                                }
                            }
                            @Override
                            public void onUploading(long bytesWritten,
                                                    long totalSize) {

                            }
                            @Override
                            public void onUploadCancelled(String source) {
                                toast(getString(R.string.toast_cancelUpload));
                            }
                        };
                HttpMediaRequset.getInstance().upLoadImage(PetCommentAct.this,
                        HttpMediaRequset.UpLoadType.
                                PETCOMMENT, photoItem.getCompressUrl(),
                        mediaRequsetCallBack);
            }
        }

        /**
         * Fills the six slots in order. Each photo's slot is shown with its local image and a
         * click handler, and its overlay is hidden only at progress 4; the slots left over are
         * made invisible. Example: two photos leave slots 0 and 1 visible and slots 2 to 5
         * invisible.
         */
        public void upCommentImageDateView(List<PhotoItem> imageUrl) {
            if (imageUrl != null && imageUrl.size() > 0) {
                for (int i = 0; i < 6; i++) {
                    if (i < imageUrl.size()) {
                        FrameLayout mLayout = (FrameLayout) llrecycler.getChildAt(i);
                        ImageView mImageView = (ImageView) mLayout.getChildAt(0);
                        mLayout.setVisibility(View.VISIBLE);
                        ImageUtil.getInstance().getImage(PetCommentAct.this,imageUrl.get(i).getImagePath() , mImageView);
                        mLayout.setOnClickListener(new OnClickImage(i));
                        if (imageUrl.get(i)
                                .getImageProgress() == 4) {
                            mLayout.getChildAt(1).setVisibility(View.GONE);
                        } else {
                            mLayout.getChildAt(1).setVisibility(View.VISIBLE);
                        }
                    } else {
                        View v = llrecycler.getChildAt(i);
                        v.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                for (int i = 0; i < 6; i++) {
                    View v = llrecycler.getChildAt(i);
                    v.setVisibility(View.INVISIBLE);
                }
            }
        }
        class OnClickImage implements View.OnClickListener {
            int position;
            OnClickImage(int position) {
                this.position = position;
            }
            @Override
            public void onClick(View v) {
                // The album screen reads the same list through the static field, so its edits
                // apply to this pet's photos.
                PhotoUtil.bitmaps = orderPetInfo.getListImage();
                ActNavigator.getInstance().goToStoryAlbumOperate(PetCommentAct.this, position,1);
            }
        }
        public int getSelectCount() {
            return selectCounts;
        }

        /**
         * If a tag with the same text exists, that entry is replaced by info at the front, and the
         * count grows only if the old entry was unselected; otherwise info is put in front and
         * counted. Example: with [A, B] and B unselected, choosing B gives [B, A] with one more
         * selected. The caller checks the limit of three before calling.
         */
        public void update(TagInfo info) {
            boolean isInto = false;
            for (int i = 0; i < tagInfoList.size(); i++) {
                if (info.getTagInfo().equals(tagInfoList.get(i).getTagInfo())) {
                    if (tagInfoList.get(i).getSelected() == 0) {
                        selectCounts++;
                    }
                    tagInfoList.remove(i);
                    tagInfoList.add(0,info);
                    isInto = true;
                }
            }
            if (!isInto) {
                selectCounts++;
                tagInfoList.add(0,info);
            }
            tagBaseAdapter.updateView(tagInfoList);
        }
        public List<TagInfo> getTagList() {
            return tagInfoList;
        }
    }

    @Override
    public void onErrorListener() {

    }
}
