/*
 * Runs the screen where a user rates the family on an order: four star scores, up to three
 * impression tags, a required text review and up to six photos, all sent as one comment. initView
 * first reads the order from the intent, then wires the views, starts the asynchronous tag
 * download and sets up the seekbars, tag clicks and photo cells. Photos move through a progress
 * code on each PhotoItem: 0 compression failed, 1 compressing, 2 compressed, 3 uploading, 4
 * uploaded, 5 upload failed. The Images list is handed to PhotoUtil.bitmaps for the photo dialog
 * and album screens, whose results come back through onActivityResult. checkValid submits only
 * when the text is not empty and every photo has reached code 4.
 */
package com.velvivan.xiaogouzaijia.ui.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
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
import com.velvivan.xiaogouzaijia.object.order.CommentFamilyInfo;
import com.velvivan.xiaogouzaijia.object.order.OrderDetailInfo;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.album.PhotoDialog;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.ui.album.util.ImageFactory;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoUtil;
import com.velvivan.xiaogouzaijia.ui.order.adapter.CommentTagAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.ui.widget.tagview.TagCloudLayout;
import com.velvivan.xiaogouzaijia.utils.Arith;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.minidev.json.JSONArray;

/**
 * Acts as its own click listener for the more-tags, cancel and submit views, and as the touch
 * listener for the four score seekbars.
 */
public class OrderFamilyCommentAct extends AppActivity implements View.OnClickListener,View.OnTouchListener {
    private TagCloudLayout tagLayout;
    private CommentTagAdapter tagBaseAdapter;
    private FaceImageView ivFace;
    private TextView tvName;

    private SeekBar sb0;
    private SeekBar sb1;
    private SeekBar sb2;
    private SeekBar sb3;
    /**
     * Current whole-star score per seekbar, indexes 0 to 3 matching sb0 to sb3. The values start
     * at 0, so the first setProgress call with 5 differs from them and draws the thumb and label.
     */
    private int[] values = {0 , 0, 0, 0};

    private TextView tvValue0;
    private TextView tvValue1;
    private TextView tvValue2;
    private TextView tvValue3;

    private TextView tvMoreTag;
    private TextView tvMaxContent;
    private EditText etContent;

    private OrderDetailInfo mOrderDetailInfo;

    /**
     * Rebuilt on each checkValid that gets past the empty-text check; submit sends whatever this
     * holds.
     */
    private CommentFamilyInfo mCInfo;

    /**
     * Stays null until the camera cell is first tapped. The size check in showPhotoDialog keeps it
     * at six items or fewer.
     */
    private List<PhotoItem> Images;

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    public int getContentView() {
        return R.layout.act_order_familycomment;
    }

    @Override
    public void initView() {
        // Must run before setView and checkValid, which both read mOrderDetailInfo without a null
        // check.
        getIntentData();
        tagLayout = (TagCloudLayout) findViewById(R.id.layout_TagCloudLayout);
        ivFace = (FaceImageView) findViewById(R.id.iv_face);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvMoreTag = (TextView) findViewById(R.id.tv_moreTag);
        tvMoreTag.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  //下划线
        tvMoreTag.getPaint().setAntiAlias(true);  //抗锯齿
        tvMoreTag.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        tvMaxContent = (TextView) findViewById(R.id.tv_maxContent);
        etContent = (EditText) findViewById(R.id.et_content);
        // While a finger is down on the text box, its parent is told not to intercept the gesture;
        // the request is released on up or cancel. Returning false leaves normal EditText handling
        // in place.
        etContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view1, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view1.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view1.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 2000; typing "hello" gives "5/2000".
                if (TextUtils.isEmpty(s.toString())) {
                    tvMaxContent.setText("0/2000");
                } else {
                    tvMaxContent.setText(s.toString().length() + "/2000");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The tag request is asynchronous, so familyTag and the tag adapter are not ready yet when
        // the lines below run.
        loadData();
        setStarSeekBar();
        setView();
        TagSelectItemClickListener();
        initCommentImage();
    }

    private LinearLayout llrecycler;
    private ImageView ivCamere;
    private void initCommentImage() {
        llrecycler = (LinearLayout) findViewById(R.id.story_recyc_linear);
        ivCamere = (ImageView) findViewById(R.id.story_recyc_linear_iv7);

        ivCamere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Created at the first tap with room for six items.
                if (Images == null)
                    Images = new ArrayList<PhotoItem>(6);
                showPhotoDialog();
            }
        });
        // Splits the width left after 142 dp into seven equal squares. For example, with a width
        // of 1080 px at density 3, 142 dp is 426 px, giving (1080 − 426) / 7 = 93 px. All seven
        // children share this one LayoutParams object.
        int ImageH = (getWidth() - DisplayUtil.dip2px(OrderFamilyCommentAct.this, 142)) / 7;
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) llrecycler.getChildAt(0).getLayoutParams();
        params.width = ImageH;
        params.height = ImageH;
        for (int i = 0; i < 7; i++) {
            llrecycler.getChildAt(i).setLayoutParams(params);
        }
    }

    private void showPhotoDialog() {
        // Six photos is the limit; at six only a toast is shown. The list is published through
        // PhotoUtil.bitmaps before the dialog opens.
        if (Images.size() < 6) {
            PhotoUtil.bitmaps = Images;
            PhotoDialog dialog = new PhotoDialog(this, 6);
            dialog.setOnTuSdkBackListener(new PhotoDialog.TuSdkBackListener() {
                @Override
                public void onComponentFinished(String result) {
                    // Each finished pick appends one item, redraws the cells and re-runs
                    // compression and upload over the whole list. Items that are already done are
                    // skipped by their progress code.
                    PhotoItem photo = new PhotoItem(result, 1);
                    Images.add(photo);
                    upCommentImageDateView(Images);
                    loadCompressPhotos();
                    closeProgress();
                }
            });
            dialog.show();
        } else {
            toast(getString(R.string.evaluetion_image_max_toast));
        }
    }

    /**
     * Marks the item 1, compresses it, and stores the scale and output path before marking it 2
     * and starting the upload. On IOException it resets the item to 0, so a later
     * loadCompressPhotos pass tries it again.
     */
    private void ImageComprss(int i, PhotoItem photo) {
        try {
            photo.setImageProgress(1);
            ImageFactory.CompressItem compressItem = ImageFactory.getInstance().compressImage(photo.getImagePath());
            photo.setScale(compressItem.getScale());
            photo.setCompressUrl(compressItem.getOutPath());
            photo.setImageProgress(2);
            pushServicePhoto(i, photo);
        } catch (IOException e) {
            e.printStackTrace();
            photo.setImageProgress(0);
            toast(e.toString());
        }
    }

    /**
     * Walks the list in order. An item at 0 or 1 that has a source path is compressed and then
     * uploaded. An item at 2 or above with an empty upload URL goes to pushServicePhoto again; for
     * example, an item left at 5 after both tries is re-sent. A non-IO exception from the first
     * compression call leads to exactly one more call. All compression runs synchronously in the
     * caller.
     */
    private void loadCompressPhotos() {
        long start = System.currentTimeMillis();
        if (Images != null && Images.size() > 0) {
            for(int i=0; i<Images.size(); i++) {
                PhotoItem photo = Images.get(i);
                if (photo.getImageProgress() <= 1) {
                    if (!TextUtils.isEmpty(photo.getImagePath())) {
                        try {
                            ImageComprss(i, photo);
                        } catch (Exception ex) {
                            ImageComprss(i, photo);
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(photo.getUpLoadUrl()))
                        pushServicePhoto(i, photo);
                }
            }
        }
        long end = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.format(new Date(end - start));
    }

    /**
     * Does nothing for an item that already has an upload URL. The cell to update is looked up by
     * the index i captured when the upload started.
     */
    private void pushServicePhoto(final int i, final PhotoItem photo) {
        if (TextUtils.isEmpty(photo.getUpLoadUrl())) {
            photo.setImageProgress(3);
            final MediaRequsetCallBack Callback = new MediaRequsetCallBack() {
                int pushCount = 1;
                @Override
                public void onSucceed(String imgPath, String result) {
                    // Code 4 is what upCommentImageDateView and checkValid treat as done. Hiding
                    // child 1 of the cell clears that photo's pending overlay.
                    photo.setImageProgress(4);
                    photo.setUpLoadUrl(result);
                    FrameLayout parent = (FrameLayout) llrecycler.getChildAt(i);
                    parent.getChildAt(1).setVisibility(View.GONE);

                }
                @Override
                public void onFailure(String result) {
                    // The item stays at 5 after its last failed try until a later
                    // loadCompressPhotos pass uploads it again.
                    photo.setImageProgress(5);
                    // Allows one retry per upload: the first failure moves pushCount from 1 to 2
                    // and retries, and the second moves it to 3 and shows the network error. Each
                    // upload's callback keeps its own counter.
                    pushCount++;
                    if (pushCount < 3)
                        HttpMediaRequset.getInstance().upLoadImage(OrderFamilyCommentAct.this,
                                HttpMediaRequset.UpLoadType.ORDERCOMMENT, photo.getCompressUrl(), this);
                    else {
                        toastNetWorkError();
                    }
                }
                @Override
                public void onUploading(long size, long current) {}
                @Override
                public void onUploadCancelled(String path) {}
            };
            HttpMediaRequset.getInstance().upLoadImage(OrderFamilyCommentAct.this,
                    HttpMediaRequset.UpLoadType.ORDERCOMMENT, photo.getCompressUrl(), Callback);
        }
    }

    /**
     * Fills the first six cells. Each index with an item is shown with a thumbnail from the
     * original image path and a click that opens the album at that index. Child 1 stays visible
     * unless the item is at code 4. Cells past the list end, or all six when the list is null or
     * empty, become INVISIBLE, so they keep their space. The seventh child is never touched here.
     */
    public void upCommentImageDateView(final List<PhotoItem> dateView) {
        if (dateView != null && dateView.size() > 0) {
            for (int i = 0; i < 6; i++) {
                if (i < dateView.size()) {
                    final FrameLayout parent = (FrameLayout) llrecycler.getChildAt(i);
                    ImageView icon = (ImageView) parent.getChildAt(0);
                    parent.setVisibility(View.VISIBLE);
                    ImageUtil.getInstance().getImage(this, dateView.get(i).getImagePath(), icon);
                    parent.setOnClickListener(new OnClickImage(i));
                    if (dateView.get(i).getImageProgress() == 4) {
                        parent.getChildAt(1).setVisibility(View.GONE);
                    } else {
                        parent.getChildAt(1).setVisibility(View.VISIBLE);
                    }
                } else {
                    llrecycler.getChildAt(i).setVisibility(View.INVISIBLE);
                }
            }
        } else {
            for(int i=0; i<6; i++) {
                llrecycler.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Holds the cell index so a tap opens the album screen positioned at that photo. The cast
     * holds because Images is only ever created as an ArrayList.
     */
    class OnClickImage implements View.OnClickListener {
        int position;
        OnClickImage(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            PhotoUtil.bitmaps = (ArrayList<PhotoItem>) Images;
            ActNavigator.getInstance().goToStoryAlbumOperate(OrderFamilyCommentAct.this, position, 1);
        }
    }

    /**
     * Shared by all four seekbars. It returns false, so each SeekBar still handles the drag
     * itself.
     */
    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //请求父控件不要拦截我的事件
                v.getParent().
                        requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 150 ms after the finger lifts, the bar snaps to the nearest whole star.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switch (v.getId()) {
                            case R.id.sb_seekBar1:
                                // Rounds progress to the nearest multiple of 20. Progress 67 gives
                                // 67 / 20 = 3 with remainder 7, which is under 10, so 3 stars.
                                // Progress 75 gives 3 with remainder 15, so 4 stars.
                                int stars0 = (sb0.getProgress() % 20 < 10 ? 0 : 1) + sb0.getProgress() / 20;
                                setProgress(0, sb0, tvValue0, stars0);
                                break;
                            case R.id.sb_seekBar2:
                                int stars1 = (sb1.getProgress() % 20 < 10 ? 0 : 1) + sb1.getProgress() / 20;
                                setProgress(1, sb1, tvValue1, stars1);
                                break;
                            case R.id.sb_seekBar3:
                                int stars2 = (sb2.getProgress() % 20 < 10 ? 0 : 1) + sb2.getProgress() / 20;
                                setProgress(2, sb2, tvValue2, stars2);
                                break;
                            case R.id.sb_seekBar4:
                                int stars3 = (sb3.getProgress() % 20 < 10 ? 0 : 1) + sb3.getProgress() / 20;
                                setProgress(3, sb3, tvValue3, stars3);
                                break;
                        }
                    }
                }, 150);
                //请求父控件可以拦截之后的移动事件了
                v.getParent().
                        requestDisallowInterceptTouchEvent(false);
                break;
        }
        return false;
    }

    private void setView() {
        ImageUtil.getInstance().getFaceImage(this, mOrderDetailInfo.getFuface(), ivFace);
        // The concatenation makes a String; a null name would display as "null".
        tvName.setText("" + mOrderDetailInfo.getFname());
    }

    /**
     * Called from every outcome of loadData, so the tag cloud always receives an adapter and
     * familyTag is never null afterwards.
     */
    private void setAdapterView() {
        if (familyTag != null && familyTag.size() > 0) {
            tagBaseAdapter = new CommentTagAdapter(OrderFamilyCommentAct.this, familyTag);
        } else {
            familyTag = new ArrayList<TagInfo>();
            tagBaseAdapter = new CommentTagAdapter(OrderFamilyCommentAct.this, familyTag);
        }
        tagLayout.setAdapter(tagBaseAdapter);
    }

    /**
     * Number of tags currently marked selected. Taps and onActivityResult keep it at three or
     * fewer.
     */
    int selectCount = 0;
    private void TagSelectItemClickListener() {
        tagLayout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                // Tapping a selected tag unselects it and lowers the count. Tapping an unselected
                // tag selects it only while fewer than three are selected; otherwise it shows a
                // toast.
                if (familyTag.get(position).getSelected() == 1) {
                    if (selectCount >= 0) {
                        selectCount--;
                        familyTag.get(position).setSelected(0);
                    }
                } else {
                    if (selectCount < 3) {
                        selectCount++;
                        familyTag.get(position).setSelected(1);
                    } else {
                        toast(getString(R.string.choose_impression_max));
                    }
                }
                tagBaseAdapter.updateView(familyTag);
            }
        });
    }

    private List<TagInfo> familyTag;
    private void loadData() {
        // On a parsed success the result replaces familyTag. On every other outcome the existing
        // list, or a new empty one, is shown instead.
        HttpRequest.getInstance().getFamilyHotTags("", 1, 12, new ParseRequestCallBack(OrderFamilyCommentAct.this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                familyTag = JsonParse.getInstance().parseTagList(parse.getResults());
                setAdapterView();
            }

            @Override
            public void onFailureNoData(String result) {
                setAdapterView();
            }

            @Override
            public void onNetWorkFailure(String result) {
                toastNetWorkError();
                setAdapterView();
            }

            @Override
            public void onParesFailure(String result) {
                toast(result);
                setAdapterView();
            }
        });
    }

    @Override
    protected void getIntentData() {
        // Reads the order under the "FosterOrderDetailInfo" extra.
        mOrderDetailInfo = (OrderDetailInfo) getIntent().getSerializableExtra("FosterOrderDetailInfo");
    }

    /**
     * Each seekbar starts at 5 stars. Because values starts at 0, every call here redraws its
     * thumb and label.
     */
    private void setStarSeekBar() {
        sb0 = (SeekBar) findViewById(R.id.sb_seekBar1);
        tvValue0 = (TextView) findViewById(R.id.tv_value1);
        setProgress(0, sb0, tvValue0, 5);

        sb1 = (SeekBar) findViewById(R.id.sb_seekBar2);
        tvValue1 = (TextView) findViewById(R.id.tv_value2);
        setProgress(1, sb1, tvValue1, 5);

        sb2 = (SeekBar) findViewById(R.id.sb_seekBar3);
        tvValue2 = (TextView) findViewById(R.id.tv_value3);
        setProgress(2, sb2, tvValue2, 5);

        sb3 = (SeekBar) findViewById(R.id.sb_seekBar4);
        tvValue3 = (TextView) findViewById(R.id.tv_value4);
        setProgress(3, sb3, tvValue3, 5);

        sb0.setOnTouchListener(this);
        sb1.setOnTouchListener(this);
        sb2.setOnTouchListener(this);
        sb3.setOnTouchListener(this);
    }

    /**
     * Always moves the bar to progress × 20; 4 stars gives 80. The thumb and label are redrawn,
     * and values updated, only when the star count has changed.
     */
    private void setProgress(int position, SeekBar sb, TextView tv, int progress) {
        sb.setProgress(progress * 20);
        if (values[position] != progress) {
            sb.setThumb(initCounterResources(progress));
            tv.setText(getString(R.string.fen, progress));
            values[position] = progress;
        }
    }

    /**
     * Copies the star icon into a new ARGB bitmap and draws the score centred on it in bold white
     * 12 sp text.
     */
    private Drawable initCounterResources(int progress) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.icon_evaluation_starscore);
        Bitmap bitmap = bitmapDrawable.getBitmap();
        int bitmapWidth = bitmap.getWidth() ;
        int bitmapHeight = bitmap.getHeight() ;
        // 新建一个同样大小的图片
        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 开启防抖功能
        paint.setDither(true);
        // 开启位图过滤
        paint.setFilterBitmap(true);
        // Both rects are width by width, so the copy is a square the size of the icon's width.
        Rect src = new Rect(0, 0, bitmapWidth, bitmapWidth);
        Rect dst = new Rect(0, 0, bitmapWidth, bitmapWidth);
        // 绘制新的图片
        canvas.drawBitmap(bitmapDrawable.getBitmap(), src, dst, paint);
        // 设置文本居中
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setColor(0xffffffff);
        paint.setTextSize(DisplayUtil.sp2px(this, 12f));
        // 计算文字的基线
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The baseline sits at half the height plus the font's bottom metric plus 3 px; with
        // height 60 and bottom 4 that is 30 + 4 + 3 = 37.
        canvas.drawText(String.valueOf(progress), bitmapWidth / 2, bitmapHeight / 2 + fontMetrics.bottom + 3, paint);
        canvas.save();
        return new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_moreTag:
                // The tag picker returns its choice to onActivityResult with result code 23.
                ActNavigator.getInstance().gotoFamilyTagAct(this, 1);
                break;
            case R.id.btn_cancel:
                backKeyCallBack();
                break;
            case R.id.btn_submit:
                checkValid();
                break;
        }
    }

    /**
     * On success it toasts, sets result code 21 and closes the screen through backKeyCallBack,
     * which calls finish. A no-data response does nothing.
     */
    private void submit() {
        showWaitingProgress();
        HttpRequest.getInstance().setOrderComment(mCInfo, new ParseRequestCallBack(OrderFamilyCommentAct.this) {
            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                toast(R.string.evaluation_success);
                setResult(21);
                backKeyCallBack();
            }
            @Override
            public void onFailureNoData(String result) {
            }

            @Override
            public void onNetWorkFailure(String result) {
                toastNetWorkError();
            }

            @Override
            public void onParesFailure(String result) {
                toast(result);
            }
        });
    }

    @Override
    protected void checkValid() {
        // An empty review stops the process here, before mCInfo is replaced.
        if (TextUtils.isEmpty(etContent.getText().toString())) {
            toast(getString(R.string.comment_null));
            return;
        }
        mCInfo = new CommentFamilyInfo();
        mCInfo.setOrderId(mOrderDetailInfo.getOrderId());
        mCInfo.setContent(etContent.getText().toString());
        mCInfo.setGradeManner(values[0]); //manner 态度
        mCInfo.setGradeServe(values[1]);  //serve 服务
        mCInfo.setGradeComm(values[2]);   //comm 沟通
        mCInfo.setGradeEnv(values[3]);    //env 环境
        // The overall grade is Arith.averageValue over the four scores, in the order manner,
        // serve, comm, env.
        mCInfo.setGrade(Arith.averageValue(values));
        // 选择的标签
        List<String> selectAttr = new ArrayList<String>();
        // The texts of the selected tags are sent as a JSON string array. The field is left unset
        // when no tags were loaded.
        if (familyTag != null && familyTag.size() > 0) {
            for (int i = 0; i < familyTag.size(); i++) {
                if (familyTag.get(i).getSelected() == 1)
                    selectAttr.add(familyTag.get(i).getTagInfo());
            }
            String selectAttrJson = JSONArray.toJSONString(selectAttr);
            mCInfo.setTagInfoJson(selectAttrJson);
        }
        // 上传的图片
        if (Images != null ) {
            List<PushImageJson> json = new ArrayList<PushImageJson>(Images.size());
            for (PhotoItem Item : Images) {
                if (Item.getImageProgress() == 4) {
                    PushImageJson imageJson = new PushImageJson(Item.getUpLoadUrl(),Item.scale);
                    json.add(imageJson);
                } else {
                    toast(R.string.push_image_loading);
                    return;
                }
            }
            String jsonStr = JSONArray.toJSONString(json);
            mCInfo.setPhotosJson(jsonStr);
        }
        submit();
    }

    /**
     * A tag whose text matches an existing one replaces it at the front of the list, and it counts
     * as newly selected only if the old entry was unselected. A tag with no match is added at the
     * front and counted.
     */
    public void update(TagInfo tagInfo) {
        boolean upd = false;
        for (int i = 0; i < familyTag.size(); i++) {
            if (tagInfo.getTagInfo().equals(familyTag.get(i).getTagInfo())) {
                if (familyTag.get(i).getSelected() == 0) {
                    selectCount++;
                }
                familyTag.remove(i);
                familyTag.add(0, tagInfo);
                upd = true;
            }
        }
        if (!upd) {
            selectCount++;
            familyTag.add(0, tagInfo);
        }
        tagBaseAdapter.updateView(familyTag);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode rather than requestCode. 23 brings a picked tag, which is added
        // only when tags have loaded and fewer than three are selected. 28 redraws the photo
        // cells. 44 redraws them and runs compression and upload for any new items.
        switch (resultCode) {
            case 23:
                TagInfo tagInfo = (TagInfo) data.getSerializableExtra("TagInfo");
                if (familyTag != null) {
                    if (selectCount < 3)
                        update(tagInfo);
                    else
                        toast(getString(R.string.choose_impression_max));
                }
                break;
            case 28:
                upCommentImageDateView(Images);
                break;
            case 44:
                upCommentImageDateView(Images);
                loadCompressPhotos();
                break;
        }
    }
}
