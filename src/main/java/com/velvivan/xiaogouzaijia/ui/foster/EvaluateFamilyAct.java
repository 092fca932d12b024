/*
 * Runs the screen where a user rates a foster family for one order and attaches photos to the
 * rating. loadData fetches the family's comment info, and setData turns it into three rating rows
 * that start at grade 5 (attitude, environment, communication); setView binds them to the list and
 * binds the photo grid. Picked photos are appended to the shared PhotoUtil.bitmaps list, which
 * photoList then points to. A background thread compresses each photo and posts it to mHandler,
 * which uploads it on the main thread. Each successful upload rebuilds tmpList from photoList, and
 * sub posts tmpList with the text, grades and selected tags.
 */
package com.velvivan.xiaogouzaijia.ui.foster;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpMediaRequset;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.MediaRequsetCallBack;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.foster.CommentToFamilyAdapterItem;
import com.velvivan.xiaogouzaijia.object.foster.CommentToFamilyInfo;
import com.velvivan.xiaogouzaijia.object.foster.EvaluateIntegral;
import com.velvivan.xiaogouzaijia.object.foster.SubEvaluateFamilyModel;
import com.velvivan.xiaogouzaijia.object.story.StoryPhoto;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.ui.album.util.ImageFactory;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoUtil;
import com.velvivan.xiaogouzaijia.ui.foster.adapter.EvaluateFamilyAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.ui.pet.adapter.CommentPetAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.gridview.FullGridView;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 评价
 */
public class EvaluateFamilyAct extends AppActivity {
    private ListView listView;
    private View loadingView;
    private FaceImageView ivIcon;
    private TextView tvName;
    private EditText et;
    private EvaluateFamilyAdapter adapter;
    private CommentPetAdapter petAdapter;
    /**
     * Null until the first successful load. setView checks for null before filling the header.
     */
    CommentToFamilyInfo info;
    CommentToFamilyAdapterItem item;
    private String orderId;
    /**
     * The Message.what code the compress thread uses to hand a ready PhotoItem to mHandler for
     * upload.
     */
    private static final int UPLOADPHOTO = 9;
    /**
     * After a pick result this is the same list object as PhotoUtil.bitmaps, so removals here
     * change that shared list too, and onDestroy's clear empties it.
     */
    List<PhotoItem> photoList = new ArrayList<>();
    /**
     * Holds only uploaded photos, in photoList order; the grid adapter shows it and sub sends it.
     * onSucceed replaces it with a new list rather than editing it in place.
     */
    List<StoryPhoto> tmpList = new ArrayList<>();
    /**
     * Row order is fixed by setData, and sub reads grades and tags by index: 0 is attitude, 1
     * environment, 2 communication.
     */
    List<CommentToFamilyAdapterItem> list = new ArrayList<>();

    private FullGridView gvAlbum;

    /**
     * The handler is created with the activity, so it handles messages on the main thread. That
     * lets uploadPhoto and toasts run there even when the compress thread sends the message.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == UPLOADPHOTO) {
                PhotoItem item = (PhotoItem) msg.obj;
                uploadPhoto(item);
            }
        }
    };

    @Override
    public void initView() {
        initActionBar();
        initPage();
        showLoadingPage();
        listView = (ListView) findViewById(R.id.fullList);
        loadingView = findViewById(R.id.loadingView);
        // The header holds the family avatar, name, text box and photo grid, and the footer holds
        // the submit button. Both are added here, before setView sets the list adapter.
        View headView = getLayoutInflater().inflate(R.layout.evaluate_famliy_item_top, null);
        ivIcon = (FaceImageView) headView.findViewById(R.id.iv_icon);
        tvName = (TextView) headView.findViewById(R.id.tv_name);
        et = (EditText) headView.findViewById(R.id.et);
        gvAlbum = (FullGridView) headView.findViewById(R.id.gv_album);
        listView.addHeaderView(headView);
        View footView = getLayoutInflater().inflate(R.layout.evaluate_famliy_item_bottom, null);
        footView.findViewById(R.id.tv_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sub();
            }
        });
        listView.addFooterView(footView);
        gvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the cell just past the uploaded photos opens the picker, which is
                // asked for the free slots. With 2 photos uploaded it asks for 4, and with 6
                // nothing happens.
                if (position == tmpList.size()) {
                    if (tmpList.size() < 6)
                        ActNavigator.getInstance().goToPickOrTakeImageActivity(EvaluateFamilyAct.this, 6 - tmpList.size());
                }
            }
        });
        et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The scroll handoff applies only once the text is longer than six lines.
                // Returning false still lets the EditText handle the touch itself.
                if (((EditText) v).getLineCount() > 6) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Disallow the touch request for parent scroll on touch of child view
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            break;

                        case MotionEvent.ACTION_UP:
                            // Allow the touch request for parent scroll on touch of child view
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });

        loadData();
    }

    /**
     * A retry from the error page repeats the whole load.
     */
    @Override
    public void onErrorListener() {
        loadData();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        hideBarLine();
        setBarCenterText("评价");
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
    }

    /**
     * Finishes the screen after the base handling, so both the back key and the bar's left button
     * close it.
     */
    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    public int getContentView() {
        return R.layout.act_evaluate_pet;
    }

    /**
     * orderId is kept in a field because sub sends it later. ffId is used only for this request.
     */
    private void loadData() {
        String ffId = getIntent().getStringExtra("ffId");
        orderId = getIntent().getStringExtra("orderId");
        loadingView.setVisibility(View.VISIBLE);
        HttpRequest.getInstance().getFamilyCommentsInfo(ffId, orderId, new ParseRequestCallBack(EvaluateFamilyAct.this) {
            @Override
            public void onFailureNoData(String msg) {
                showEmptyPage();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                // setData must run before setView, because setView builds the list adapter from
                // the rows setData adds.
                loadingView.setVisibility(View.GONE);
                info = JSONUtil.getInstance().fromJson(parse.getResult(), CommentToFamilyInfo.class);
                showDataPage();
                setData();
                setView();
            }

            @Override
            public void onNetWorkFailure(String errorMsg) {
                toastNetWorkError();
                showErrorPage();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onParesFailure(String errorMsg) {
                showErrorPage(errorMsg);
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    private void setData() {
        // Each row takes one tag group from info, a fixed title and a starting grade of 5, so an
        // untouched row counts as a good rating in sub.
        item = new CommentToFamilyAdapterItem();
        item.setTaginfos(info.getAttTagInfos());
        item.setTitle("服务态度");
        item.setGrade(5);
        list.add(item);
        item = new CommentToFamilyAdapterItem();
        item.setTaginfos(info.getEnvTagInfos());
        item.setTitle("环境分数");
        item.setGrade(5);
        list.add(item);
        item = new CommentToFamilyAdapterItem();
        item.setTaginfos(info.getConTagInfos());
        item.setTitle("沟通交流");
        item.setGrade(5);
        list.add(item);
    }

    private void setView() {
        if (info != null) {
            ImageUtil.getInstance().getFaceImage(this, info.getFfFace(), ivIcon);
            tvName.setText(info.getFfName());
        }
        // The photo grid adapter starts with the current tmpList. Later uploads and deletions pass
        // a new list in through upDateView.
        adapter = new EvaluateFamilyAdapter(this, list);
        listView.setAdapter(adapter);
        petAdapter = new CommentPetAdapter(this, tmpList);
        petAdapter.setOnChildView(new ChildOnChickView() {
            @Override
            public void onChick(View view, int tag) {
                // The tag is the grid position in tmpList, which holds only uploaded photos, so the
                // matching photo in photoList is the tag-th one that has an upload URL.
                if (view.getId() == R.id.iv_delete) {
                    // For example, with photoList [A uploaded, B not uploaded, C uploaded] and tag
                    // 1, n becomes 0 at A and 1 at C, so C is removed. B is skipped because
                    // tmpList never showed it.
                    for (int i = 0, n = -1; i < photoList.size(); i++) {
                        if (!TextUtils.isEmpty(photoList.get(i).getUpLoadUrl()) && ++n == tag) {
                            photoList.remove(i);
                            break;
                        }
                    }
                    // tag is an int, so this removes by position, matching the photoList entry
                    // removed above.
                    tmpList.remove(tag);
                    petAdapter.upDateView(tmpList);
                }
            }
        });
        gvAlbum.setAdapter(petAdapter);
    }

    @Override
    protected void onDestroy() {
        // Empties the shared list that photoList points to after a pick, so the photos picked here
        // are not left in it once the screen closes.
        PhotoUtil.bitmaps.clear();
        super.onDestroy();
    }

    /**
     * 发表评价
     */
    private void sub() {
        // The model is filled only when the adapter holds the three rows from setData.
        SubEvaluateFamilyModel model = new SubEvaluateFamilyModel();
        if (adapter.getList() != null && adapter.getList().size() == 3) {
            model.setContent(et.getText().toString());
            model.setSession(HttpRequest.getInstance().getSession());
            model.setOrderId(orderId);
            model.setCommentsAlbumsDto(tmpList);
            // Grades are matched to fields by row position: row 2 gives the communication grade,
            // row 1 environment and row 0 service.
            model.setGradeComm(adapter.getList().get(2).getGrade());
            model.setGradeEnv(adapter.getList().get(1).getGrade());
            model.setGradeServe(adapter.getList().get(0).getGrade());
            // A grade below 4 sends the row's bad tags, and a grade of 4 or more sends its good
            // tags. Only tags with selected == 1 are added. For example, a grade of 3 takes the
            // selected bad tags, and 5 takes the selected good ones.
            if (adapter.getList().get(0).getGrade() < 4) {
                for (int g = 0; g < adapter.getList().get(0).getBadTagInfos().size(); g++) {
                    if (adapter.getList().get(0).getBadTagInfos().get(g).getSelected() == 1) {
                        // The type marks which row a tag came from (1 attitude, 2 environment, 3
                        // communication). It is set on the adapter's own tag objects before they
                        // are added to the model.
                        adapter.getList().get(0).getBadTagInfos().get(g).setType(1);
                        model.getTagInfos().add(adapter.getList().get(0).getBadTagInfos().get(g));
                    }
                }
            } else {
                for (int g = 0; g < adapter.getList().get(0).getGoodTagInfos().size(); g++) {
                    if (adapter.getList().get(0).getGoodTagInfos().get(g).getSelected() == 1) {
                        adapter.getList().get(0).getGoodTagInfos().get(g).setType(1);
                        model.getTagInfos().add(adapter.getList().get(0).getGoodTagInfos().get(g));
                    }
                }
            }

            int z = model.getTagInfos().size();
            // Environment tags follow the same grade split and are stamped with type 2.
            if (adapter.getList().get(1).getGrade() < 4) {
                for (int g = 0; g < adapter.getList().get(1).getBadTagInfos().size(); g++) {
                    if (adapter.getList().get(1).getBadTagInfos().get(g).getSelected() == 1) {
                        adapter.getList().get(1).getBadTagInfos().get(g).setType(2);
                        model.getTagInfos().add(adapter.getList().get(1).getBadTagInfos().get(g));
                    }
                }
            } else {
                for (int g = 0; g < adapter.getList().get(1).getGoodTagInfos().size(); g++) {
                    if (adapter.getList().get(1).getGoodTagInfos().get(g).getSelected() == 1) {
                        adapter.getList().get(1).getGoodTagInfos().get(g).setType(2);
                        model.getTagInfos().add(adapter.getList().get(1).getGoodTagInfos().get(g));
                    }
                }
            }

            z = model.getTagInfos().size();
            // Communication tags follow the same grade split and are stamped with type 3.
            if (adapter.getList().get(2).getGrade() < 4) {
                for (int g = 0; g < adapter.getList().get(2).getBadTagInfos().size(); g++) {
                    if (adapter.getList().get(2).getBadTagInfos().get(g).getSelected() == 1) {
                        adapter.getList().get(2).getBadTagInfos().get(g).setType(3);
                        model.getTagInfos().add(adapter.getList().get(2).getBadTagInfos().get(g));
                    }
                }
            } else {
                for (int g = 0; g < adapter.getList().get(2).getGoodTagInfos().size(); g++) {
                    if (adapter.getList().get(2).getGoodTagInfos().get(g).getSelected() == 1) {
                        adapter.getList().get(2).getGoodTagInfos().get(g).setType(3);
                        model.getTagInfos().add(adapter.getList().get(2).getGoodTagInfos().get(g));
                    }
                }
            }

        }
        // The model is serialised to JSON and posted. Every callback hides the loading view, and
        // only success closes the screen.
        loadingView.setVisibility(View.VISIBLE);
        HttpRequest.getInstance().userComments(JSONUtil.getInstance().toJsonString(model), new ParseRequestCallBack(EvaluateFamilyAct.this) {
            @Override
            public void onFailureNoData(String msg) {
                toast(msg);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onParesSuccess(RequestBaseParse parse) {
                // The success result may carry a points description, which is shown when it
                // parses. Result code 21 is then returned to the starting activity before
                // finishing.
                EvaluateIntegral integral = JSONUtil.getInstance().JsonToJava(parse.getResult(), EvaluateIntegral.class);
                if (integral != null) {
                    toast(integral.getAddIntegralDesc());
                }
                setResult(21);
                loadingView.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onNetWorkFailure(String errorMsg) {
                toast(errorMsg);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onParesFailure(String errorMsg) {
                toast(errorMsg);
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either picker result code appends the chosen items to PhotoUtil.bitmaps. Earlier picks
        // stay in that list, so uploadPhotos walks them again.
        if (resultCode == 5 || resultCode == ConstConfiguration.RESULTCODE_IMAGE) {
            PhotoUtil.bitmaps.addAll(JSONUtil.getInstance().JsonToJavaS(data.getStringExtra("imageList"), PhotoItem.class));
            // photoList now shares the list with PhotoUtil.bitmaps instead of holding its own
            // copy.
            photoList = PhotoUtil.bitmaps;
            uploadPhotos();
        }
    }

    private void uploadPhotos() {
        // The loop runs over a copy of the list, so the main thread can change photoList while it
        // runs. The copy holds the same PhotoItem objects, so the compress results written here
        // show up in photoList.
        final List<PhotoItem> photos = new ArrayList<>(photoList);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                try {
                    if (photos != null
                            && photos.size() > 0) {
                        for (int i = 0; i < photos.size(); i++) {
                            PhotoItem item = photos.get(i);
                            // Each item is handled in one of three ways. An item with no
                            // compressed path but with an image path is compressed and queued for
                            // upload. A compressed item with no upload URL is only queued. A
                            // compressed, uploaded item is skipped.
                            if (TextUtils.isEmpty(item.getCompressUrl())) {
                                if (!TextUtils.isEmpty(item.getImagePath())) {
                                    try {
                                        ImageFactory.CompressItem compressItem = ImageFactory
                                                .getInstance().compressImage(
                                                        item.getImagePath());
                                        // The scale is stored on the item so that onSucceed can
                                        // copy it into the StoryPhoto sent with the comment.
                                        item.setScale(compressItem.getScale());
                                        item.setCompressUrl(compressItem
                                                .getOutPath());
                                        mHandler.obtainMessage(UPLOADPHOTO, item)
                                                .sendToTarget();
                                    } catch (Exception e) {
                                        // A compression failure is reported through the handler so
                                        // the toast shows on the main thread. The loop then goes
                                        // on to the next photo.
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                toast("图片处理失败");
                                            }
                                        });
                                    }
                                }
                            } else {
                                if (TextUtils.isEmpty(item.getUpLoadUrl())) {
                                    mHandler.obtainMessage(UPLOADPHOTO, item)
                                            .sendToTarget();
                                }
                            }
                        }
                    }

                    long end = System.currentTimeMillis();
                    SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                    sdf.format(new Date(end - start));
                } catch (Exception e) {
                }

            }
        };
        // Compression runs on a new thread each time photos are picked, keeping the main thread
        // free. Uploads are still started on the main thread through mHandler.
        new Thread(runnable).start();
    }

    private void uploadPhoto(final PhotoItem item) {
        // Photos that already have an upload URL are skipped, so repeat passes over earlier picks
        // do not upload them twice.
        if (TextUtils.isEmpty(item.getUpLoadUrl())) {
            showWaitingProgress();
            MediaRequsetCallBack callBack = new MediaRequsetCallBack() {

                @Override
                public void onUploading(long arg0, long arg1) {
                    Log.e("正在上传", arg1 + "");
                }

                @Override
                public void onSucceed(String s, String url) {
                    closeProgress();
                    // tmpList is rebuilt from photoList on every success, holding only uploaded
                    // photos in photoList order. That order is what the delete callback relies on
                    // when it maps a grid position back to photoList.
                    tmpList = new ArrayList<>();
                    for (int i = 0; i < photoList.size(); i++) {
                        // Only the entry matching the uploaded item gets the new URL, but the loop
                        // still visits every entry to rebuild tmpList.
                        if (photoList.get(i).equals(item)) {
                            photoList.get(i).setUpLoadUrl(url);
                        }
                        if (!TextUtils.isEmpty(photoList.get(i).getUpLoadUrl())) {
                            StoryPhoto storyPhoto = new StoryPhoto();
                            storyPhoto.setScale(photoList.get(i).getScale());
                            storyPhoto.setOriginal(photoList.get(i).getUpLoadUrl());
                            tmpList.add(storyPhoto);
                        }
                    }
                    petAdapter.upDateView(tmpList);
                }

                @Override
                public void onUploadCancelled(String arg0) {
                    closeProgress();
                    toast(R.string.cancel_push);
                }

                @Override
                public void onFailure(String arg0) {
                    closeProgress();
                    toastNetWorkError();
                }
            };
            // The compressed file, not the original image path, is uploaded with the FAMILY upload
            // type. The callback above then updates photoList and the grid.
            HttpMediaRequset.getInstance().upLoadImage(this, HttpMediaRequset.UpLoadType.FAMILY, item.getCompressUrl(), callBack);
        }
    }
}
