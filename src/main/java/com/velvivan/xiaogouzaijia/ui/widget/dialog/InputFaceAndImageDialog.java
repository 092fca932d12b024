/*
 * Bottom-anchored comment dialog that combines a text field, a paged emoji keyboard and up to six
 * attached photos, and passes the text and the photo list to a registered callback when sent.
 * initView finds the views, then builds the photo strip, the emoji pages and the click handlers,
 * in that order. Each picked photo is an item in the Images list, and its progress value moves
 * through the numbers written here: 1 while compressing, 2 once compressed, 3 while uploading, 4
 * after a successful upload and 5 after its uploads fail. Sending and closing both read those
 * values. Text with pending photos is held back, and closing with pending photos asks for
 * confirmation first.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.adapter.ExpressionAdapter;
import com.easemob.chatuidemo.adapter.ExpressionPagerAdapter;
import com.easemob.chatuidemo.utils.SmileObj;
import com.easemob.chatuidemo.widget.ExpandGridView;
import com.easemob.chatuidemo.widget.PasteEditText;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.http.HttpMediaRequset;
import com.velvivan.xiaogouzaijia.http.MediaRequsetCallBack;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.album.PhotoDialog;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.ui.album.util.ImageFactory;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoUtil;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 输入框
 */
public class InputFaceAndImageDialog extends AppDialog {
    /**
     * Kept as AppActivity because its toast helpers, getWidth and showMultiHintDialog are used,
     * which a plain Context does not offer.
     */
    private AppActivity context;
    private InputMethodManager imm;
    private Button mbtnCancel, mbtnSend;
    private TextView mtvReplay;
    private PasteEditText mEtComment;
    private LinearLayout llPagerIndex, llFaceContainer;
    /**
     * Full emoji list from the application's su object; getGridChildView slices it into pages of
     * 27.
     */
    private List<SmileObj> reslist;
    private ViewPager expressionViewpager;
    private ImageView ivEmoNormal1;
    private ImageView ivEmoCheck;
    /**
     * Number of emoji pages, set in initFace; it is also the number of index dots.
     */
    private int maxPage;
    private OnCommentImageAndText text;
    private String hide;
    /**
     * Index of the selected emoji page. The page listener disables the dot at this index before
     * enabling the new one, so it must always match the pager.
     */
    private int currentItem = 0;
    //dialog 消失时 文本不为空 且图片还没有上传结束 弹多选 是否保存草稿
    private LogCommentDialog.DismissSaveEditLinsener savaEdit;

    /**
     * Attached photos. The list is created with capacity 6 on the first camera tap and stays null
     * until then; a null list sends the send button down its text-only branch. The same list is
     * published to PhotoUtil.bitmaps before the picker or the album opens.
     */
    private ArrayList<PhotoItem> Images;

    private ImageView ivCamere;
    private LinearLayout llrecycler;
    /**
     * Each message, whatever its contents, makes the comment field focusable again, focuses it and
     * shows the soft keyboard; callers post it with a 500 ms delay.
     */
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mEtComment.setFocusable(true);
            mEtComment.setFocusableInTouchMode(true);
            mEtComment.requestFocus();

            InputMethodManager imm = (InputMethodManager) mEtComment
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEtComment, 0);
        }
    };
    /**
     * Set by the send handler when any photo has not reached progress 4.
     */
    private boolean isOver = false;

    /**
     * Uses the comment_hint string resource as the header text; the other constructor takes that
     * text from the caller.
     */
    public InputFaceAndImageDialog(AppActivity context) {
        super(context, R.style.spinner_dialog);
        this.context = context;
        hide = context.getString(R.string.comment_hint);

    }

    /**
     * hint becomes the text shown in tv_replay. The other constructor uses the default
     * comment hint.
     */
    public InputFaceAndImageDialog(AppActivity context, String hint) {
        super(context, R.style.spinner_dialog);
        this.context = context;
        hide = hint;
    }

    @Override
    public void initView() {
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Full width, content height and bottom gravity make the dialog sit as a bar along the
        // bottom edge.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mEtComment = (PasteEditText) findViewById(R.id.face_et_sendmessage);
        mEtComment.setLimit(500);
        mtvReplay = (TextView) findViewById(R.id.tv_replay);
        mtvReplay.setText(hide);
        mbtnSend = (Button) findViewById(R.id.face_btn_send);
        mbtnCancel = (Button) findViewById(R.id.face_btn_cancel);
        ivEmoNormal1 = (ImageView) findViewById(R.id.face_iv_emoticons_normal);
        ivEmoCheck = (ImageView) findViewById(R.id.face_iv_emoticons_checked);
        llFaceContainer = (LinearLayout) findViewById(R.id.face_more);
        expressionViewpager = (ViewPager) findViewById(R.id.face_vPager);
        llPagerIndex = (LinearLayout) findViewById(R.id.face_ll_Pager_index);
        // These three calls use the views found above, so the lookups must stay first.
        initCommentImage();
        initFace();
        btnListener();
    }

    /**
     * 评论图片
     */
    private void initCommentImage(){

        llrecycler = (LinearLayout) findViewById(R.id.story_recyc_linear);
        ivCamere = (ImageView) findViewById(R.id.story_recyc_linear_iv7);
        ivCamere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created lazily, so dialogs where no photo is ever picked keep Images null.
                if(Images==null)
                    Images = new ArrayList<>(6);
                showPhotoDialog();
            }
        });

        // One LayoutParams object, taken from the first slot, is applied to all seven children, so
        // every slot shares the same square size.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llrecycler.getChildAt(0).getLayoutParams();
        // The square side is the activity's reported width minus 66 dp of padding, split seven
        // ways. For example, 1080 px wide with 66 dp at 3x density (198 px) gives (1080 - 198) / 7
        // = 126 px.
        int pic_width = (context.getWidth() - DisplayUtil.dip2px(getContext(), 33 * 2)) / 7;
        layoutParams.width = pic_width;
        layoutParams.height = pic_width;
        for(int i=0; i<7; i++) {
            this.llrecycler.getChildAt(i).setLayoutParams(layoutParams);
        }
    }

    private void showPhotoDialog() {
        // The picker sees this same list through the static PhotoUtil.bitmaps.
        PhotoUtil.bitmaps = Images;
        // Six photos is the cap; once it is reached, only a toast is shown.
        if (Images.size() < 6) {
            PhotoDialog dialog = new PhotoDialog(context, 6);
            dialog.setOnTuSdkBackListener(new PhotoDialog.TuSdkBackListener() {
                @Override
                public void onComponentFinished(String path) {
                    // Each returned path becomes a new item and is drawn into the strip. Then
                    // loadCompressPhotos compresses and uploads every pending item, not only this
                    // one.
                    PhotoItem photoItem = new PhotoItem(path, 1);
                    Images.add((photoItem));
                    upCommentImageDateView(Images);
                    loadCompressPhotos();
                }
            });
            dialog.show();
        } else {
            context.toast(R.string.evaluetion_image_max_toast);
        }
    }




    /**
     * Opens the album screen at the tapped slot and shares the current list through
     * PhotoUtil.bitmaps; position is the slot index assigned in upCommentImageDateView.
     */
    class OnClickImage implements View.OnClickListener {
        int position;

        OnClickImage(int i) {
            position = i;
        }

        @Override
        public void onClick(View v) {
            PhotoUtil.bitmaps = Images;
            ActNavigator.getInstance().goToStoryAlbumOperate(context, position,1);
        }
    }


    /**
     * Compresses one photo on the calling thread and then starts its upload. If compressImage
     * throws IOException, progress stays at 1, so the next loadCompressPhotos run compresses the
     * item again.
     */
    private void ImageComprss(int i, PhotoItem photoItem) {
        try {
            photoItem.setImageProgress(1);
            ImageFactory.CompressItem compressItem = ImageFactory.getInstance().compressImage(photoItem.getImagePath());
            photoItem.setScale( compressItem.getScale());
            photoItem.setCompressUrl(compressItem.getOutPath());
            photoItem.setImageProgress(2);
            pushServicePhoto(i, photoItem);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 执行图片压缩
     */
    public void loadCompressPhotos() {
        long startTime = System.currentTimeMillis();
        // Walks every item. Items at progress 0 or 1 that have a path are compressed and then
        // uploaded. Items at any later progress without an upload URL are sent again, which covers
        // items left at 2 or failed at 5. Uploaded items are skipped, and pushServicePhoto ignores
        // items in flight at 3.
        if(Images != null && Images.size()>0){
            for(int i =0; i<Images.size(); i++){
                PhotoItem photoItem = Images.get(i);
                if(photoItem.getImageProgress()<=1){
                    //压缩
                    if(TextUtils.isEmpty(photoItem.getImagePath()))
                        continue;
                    try {
                        ImageComprss(i, photoItem);
                    }catch (Exception e){
                        ImageComprss(i, photoItem);
                    }
                }else if(TextUtils.isEmpty(photoItem.getUpLoadUrl())){
                    pushServicePhoto(i, photoItem);
                }
            }
        }

        long endTime = System.currentTimeMillis();
        //日期转换
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        String str=sdf.format(new Date(endTime-startTime));//时间戳转换成时间
    }

    /**
     * 提交 评论图片
     * @param i
     * @param photoItem
     */
    private void pushServicePhoto(final int i, final PhotoItem photoItem) {
        // Progress 3 marks an upload in flight, so repeated calls from loadCompressPhotos or the
        // send button do not start a second upload of the same item.
        if(photoItem.getImageProgress() == 3)
            return;
        photoItem.setImageProgress(3);


        MediaRequsetCallBack callBack = new MediaRequsetCallBack() {
            // Counts attempts, starting at 1 for the first request. The first failure raises it to
            // 2 and resends with this same callback. The second failure raises it to 3, so the
            // item is marked 5 and a network error is shown; each call therefore gets two
            // attempts.
            int pushCount = 1;
            @Override
            public void onUploading(long progress, long total) {
            }

            @Override
            public void onUploadCancelled(String path) {
                toast(getString(R.string.toast_cancelUpload));
            }

            @Override
            public void onFailure(String error_msg) {
                pushCount++;
                if(pushCount<3){
                    HttpMediaRequset.getInstance().upLoadImage(context, HttpMediaRequset.UpLoadType.ORDERCOMMENT, photoItem.getCompressUrl(), this);
                }else {
                    photoItem.setImageProgress(5);
                    context.toastNetWorkError();
                }
            }

            @Override
            public void onSucceed(String path, String url) {
                // Progress 4 and the returned URL are what send and dismiss check. The overlay in
                // child 1 of slot i is hidden, where i is the item's list position when the upload
                // began.
                photoItem.setImageProgress(4);
                photoItem.setUpLoadUrl(url);
                FrameLayout sub = (FrameLayout) llrecycler.getChildAt(i);
                sub.getChildAt(1).setVisibility(View.GONE);
            }
        };

        HttpMediaRequset.getInstance().upLoadImage(context, HttpMediaRequset.UpLoadType.ORDERCOMMENT, photoItem.getCompressUrl(), callBack);
    }


    /**
     * Public overload so code outside the dialog can redraw the strip from the current Images
     * list.
     */
    public void upCommentImageDateView(){
        upCommentImageDateView(Images);
    }

    /**
     * 刷新图片
     * @param Images
     */
    private void upCommentImageDateView(List<PhotoItem> Images){
        // Only the first six slots are managed. Slots past the end of the list become INVISIBLE
        // rather than GONE, so they keep their space. Each filled slot loads its thumbnail into
        // child 0 and opens the album at its index on tap. It shows child 1 unless the item has
        // reached progress 4.
        if(Images != null  && Images.size()>0){
            for(int i =0; i< 6; i++){
                if(i<Images.size()){
                    FrameLayout sub = (FrameLayout) llrecycler.getChildAt(i);
                    ImageView childAt = (ImageView)sub.getChildAt(0);
                    sub.setVisibility(View.VISIBLE);
                    ImageUtil.getInstance().getImage(context, Images.get(i).getImagePath(), childAt);

                    sub.setOnClickListener(new OnClickImage(i));
                    if(Images.get(i).getImageProgress()==4) {
                        sub.getChildAt(1).setVisibility(View.GONE);
                    }else {
                        sub.getChildAt(1).setVisibility(View.VISIBLE);
                    }
                }else {
                    llrecycler.getChildAt(i).setVisibility(View.INVISIBLE);
                }
            }

        }else {
            for(int i =0; i< 6; i++){
                llrecycler.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }

    }



    private void initFace() {
        // Splits the emoji list into pages of 27, rounding up. For example, 60 emojis give 60 / 27
        // = 2 full pages, plus 1 page for the remaining 6, so maxPage is 3.
        reslist = VelviVanApplication.getInstance().su.getSmileNotLeveList();
        maxPage = 0;
        int length = reslist.size();
        int num = length / 27;
        maxPage+=num;
        maxPage+=( length % 27 != 0 ? 1 : 0);

        List<View> views = new ArrayList<>(maxPage);
        for (int i = 1; i <= maxPage; i++) {
            views.add(getGridChildView(i, maxPage));
        }
        // The dots are built before the adapter is attached, and the dot for currentItem starts
        // enabled.
        initIndex();
        expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
        expressionViewpager.setCurrentItem(currentItem);
    }

    private void initIndex(){
        for (int i = 0; i < maxPage; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.point_face_background);
            // Dot size, margin and padding are raw pixels, not dp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(25,25);
            layoutParams.leftMargin = 10;
            imageView.setPadding(5, 5, 5, 5);
            imageView.setEnabled(false);
            llPagerIndex.addView(imageView,layoutParams);
        }

        llPagerIndex.getChildAt(currentItem).setEnabled(true);
        llPagerIndex.setPadding(10,10,10,10);
    }

    /**
     * Builds page i, counted from 1. Pages before the last take 27 items starting at (i - 1) * 27,
     * and the last page takes the remainder; for example, page 3 of 60 takes items 54 to 59. A
     * delete entry is appended to every page, so full pages show 28 cells.
     */
    private View getGridChildView(int i, int maxPages) {
        View view = View.inflate(getContext(), R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<SmileObj> list = new ArrayList<>();
        if(reslist != null && reslist.size()>0) {
            if (i < maxPages) {
                list.addAll(reslist.subList((i - 1) * 27, i * 27));
            } else {
                list.addAll(reslist.subList((i - 1) * 27, reslist.size()));
            }
        }
        SmileObj smileObj = new SmileObj();
        smileObj.setCht("[delete_expression]");
        smileObj.setChs("delete_expression");
        list.add(smileObj);
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(getContext(), 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = expressionAdapter.getItem(position).getCht();

                try {
                    // Any entry other than the delete entry appends its smiley-rendered text at
                    // the end of the field, not at the cursor.
                    if (filename != "[delete_expression]") { // 不是删除键，显示表情
                        mEtComment.append(VelviVanApplication.getInstance().su
                                .getSmiledText(getContext(), filename));

                    } else { // 删除文字或者表情
                        if (!TextUtils.isEmpty(mEtComment.getText())) {

                            // Deletes backwards from the cursor. If the text from the last "["
                            // before the cursor up to the cursor is a known emoji code, the whole
                            // code is removed; otherwise one character is. For example, "ok[abc]"
                            // with the cursor at 7 removes indices 2 to 7 when "[abc]" is a key,
                            // else just the "]".
                            int selectionStart = mEtComment.getSelectionStart();// 获取光标的位置
                            if (selectionStart > 0) {
                                String body = mEtComment.getText().toString().substring(0, selectionStart);
                                int lastIndex = body.lastIndexOf("[");
                                if (lastIndex != -1) {
                                    CharSequence cs = body.substring(lastIndex, selectionStart);
                                    if (VelviVanApplication.getInstance().su.containsKey(cs.toString()))
                                        mEtComment.getEditableText().delete(lastIndex, selectionStart);
                                    else
                                        mEtComment.getEditableText().delete(selectionStart - 1, selectionStart);
                                } else {
                                    mEtComment.getEditableText().delete(selectionStart - 1, selectionStart);
                                }

                            }
                        }

                    }
                } catch (Exception e) {
                }

            }
        });
        return view;
    }

    /**
     * Replaces the field's content with smiley-rendered text and selects all of it, so typing
     * overwrites the draft.
     */
    public void putEditText(String text) {
        mEtComment.setText(VelviVanApplication.getInstance().su.getSmiledText(getContext(), text),
                TextView.BufferType.SPANNABLE);
        Selection.setSelection(mEtComment.getText(), 0,mEtComment.getText().toString().length());

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Regaining focus brings the keyboard back only while the emoji panel is closed, which is
        // when the normal icon is showing.
        if (hasFocus&&ivEmoNormal1.isShown()) {
            hander.sendEmptyMessageDelayed(0, 500);
        }
    }

    protected void btnListener() {
        expressionViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                llPagerIndex.getChildAt(currentItem).setEnabled(false);
                currentItem = (position);
                llPagerIndex.getChildAt(currentItem).setEnabled(true);
            }
        });
        mbtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isOver is recomputed on every send press. dismiss() checks the upload state
                // itself when the dialog closes.
                isOver = false;
                // With photos attached, text is sent only once every photo has progress 4.
                // Otherwise the user is told to wait, and pending items are compressed or uploaded
                // again. Text is required in both branches, so photos alone are never sent, and
                // the callback's return value is not read.
                if (text != null && Images != null) {
                    for (int i = 0; i < Images.size(); i++) {
                        if (Images.get(i).getImageProgress() != 4) {
                            isOver = true;
                            break;
                        }
                    }
                    if (!isOver) {
                        if (!StringUtil.isEmpty(mEtComment.getText().toString())) {
                            text.OnCommentE(mEtComment, Images);
                            return;
                        } else {
                            Toast.makeText(getContext(), R.string.content_null, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        context.toast(R.string.toast_waitPhotoUpload);

                        loadCompressPhotos();
                    }


                } else {
                    // With no photo list, the text alone is sent; with no callback registered, the
                    // press does nothing.
                    if (text != null) {
                        if (!StringUtil.isEmpty(mEtComment.getText().toString())) {
                            text.OnCommentE(mEtComment, Images);
                        } else {
                            Toast.makeText(getContext(), R.string.content_null, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

            }
        });
        mbtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ivEmoCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the emoji panel swaps the icons back and shows the keyboard again after
                // 500 ms through hander.
                ivEmoCheck.setVisibility(View.GONE);
                llFaceContainer.setVisibility(View.GONE);
                ivEmoNormal1.setVisibility(View.VISIBLE);
                hander.sendEmptyMessageDelayed(0,500);
            }
        });

        ivEmoNormal1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the panel opens, so the two are not on screen
                // together.
                hideSoftKeyboard();
                ivEmoNormal1.setVisibility(View.GONE);
                ivEmoCheck.setVisibility(View.VISIBLE);
                llFaceContainer.setVisibility(View.VISIBLE);

            }
        });
        //点击编辑框时收起表情面板
        mEtComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llFaceContainer.getVisibility() == View.VISIBLE) {
                    ivEmoCheck.setVisibility(View.GONE);
                    llFaceContainer.setVisibility(View.GONE);
                    ivEmoNormal1.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    public void setDismissSaveEditLinsener(LogCommentDialog.DismissSaveEditLinsener savaEditText) {
        savaEdit = savaEditText;
    }
    @Override
    public void dismiss() {
        // An empty field closes the dialog at once, even while photos are still uploading.
        if(StringUtil.isEmpty( mEtComment.getText().toString())){
            super.dismiss();
            return;
        }
        boolean uploading = false;
        // Uses the same check as send: any item not at progress 4 counts as pending, including
        // items that failed.
        if (Images != null) {
            for (PhotoItem item : Images) {
                if (item.getImageProgress() != 4) {
                    uploading = true;
                    break;
                }
            }
        }
        if(uploading) {
            // Confirming hides the keyboard and asks the save listener. The dialog closes when
            // there is no listener or the listener returns false, and stays open when it returns
            // true. Cancelling leaves it open. super.dismiss is called so this check does not run
            // again.
            context.showMultiHintDialog(context,context.getString(R.string.evaluation_exit_dialog), context.getString(R.string.ok), context.getString(R.string.cancel), new HintDialog.onHihtClick() {
                @Override
                public void onLeftClick() {
                    hideSoftKeyboard();
                    if(savaEdit!=null){
                        if(!savaEdit.OnDismissSava(mEtComment))
                            InputFaceAndImageDialog.super.dismiss();
                    }else {
                        InputFaceAndImageDialog.super.dismiss();
                    }

                }

                @Override
                public void onRightClick() {

                }
            });
        }else {
            super.dismiss();
        }
    }
    @Override
    public int getContentView() {
        return R.layout.dialog_input_faceandimage;
    }

    @Override
    public void onClick(View v) {

    }

    public void setOnCommentEditText(OnCommentImageAndText text) {
        this.text = text;
    }

    public interface OnCommentImageAndText {
        /**
         * Receives the field itself and the photo list, which is null when no photo was ever
         * picked.
         */
        public boolean OnCommentE(PasteEditText context, ArrayList<PhotoItem> images);
    }

    void hideSoftKeyboard() {
        // Forces the hidden state only when no soft input state was set, then hides the keyboard
        // for whichever view holds focus.
        if(getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        if(getCurrentFocus()!=null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
