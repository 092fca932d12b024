/*
 * Builds and publishes a story made of text plus either up to nine photos or one video, with a
 * channel, topics, location, linked story, visibility and an optional share target. getIntentData
 * reads the start mode and creates the PublishDairyInfo payload, then initView binds the views and
 * setView fills the screen for that mode: photos, video, a cached draft or a linked story. Photos
 * live in the static PhotoUtil.bitmaps list, which photoList usually points to. A worker thread
 * compresses them and mHandler uploads them on the main thread. commit checks the input and
 * uploadData posts it. A failed post is saved as a draft, and a successful one either shares the
 * new story or closes the screen.
 */
package com.velvivan.xiaogouzaijia.ui.story;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.bus.PersonEvent;
import com.velvivan.xiaogouzaijia.cache.StoryDraftCache;
import com.velvivan.xiaogouzaijia.http.HttpMediaRequset;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.MediaRequsetCallBack;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.home.Topic;
import com.velvivan.xiaogouzaijia.object.homepage.FosterStoryDetail;
import com.velvivan.xiaogouzaijia.object.story.LinkStoryInfo;
import com.velvivan.xiaogouzaijia.object.story.PublishDairyInfo;
import com.velvivan.xiaogouzaijia.object.story.StoryPhoto;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.alibaba.AliApi;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UMengMobclickAgent;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UmengApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.tools.RegionModelUtil;
import com.velvivan.xiaogouzaijia.ui.album.PhotoDialog;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.ui.album.util.ImageFactory;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoUtil;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.FocusChannel;
import com.velvivan.xiaogouzaijia.ui.story.adapter.StoryAlbumAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.gridview.FullGridView;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.minidev.json.JSONArray;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 添加故事
 */
public class AddStoryAct extends AppActivity implements OnClickListener, OnItemClickListener {
    /**
     * Switch labels for checkShare. They are final fields with constant initializers, so the
     * compiler accepts them as case labels.
     */
    public final int SHARE_QQ = 0;
    public final int SHARE_SINA = 1;
    public final int SHARE_WECHAT = 2;

    /**
     * The publish button in the action bar. commit disables it so a second tap cannot post twice,
     * and each early return and each post callback enables it again.
     */
    TextView mRightText;
    View lyLoading;
    ProgressBar pbLoading;

    /**
     * Set only after a successful post. backKeyCallBack then returns RESULT_OK with the
     * isCallbackRefresh extra.
     */
    private boolean isCallbackRefresh = false;

    private FullGridView gvAlbum;
    private LinearLayout mllTopic;
    private ScrollView mscContent;

    private FrameLayout mframePlay;
    private ImageView mivPlayBack;
    private ImageView mivPlay;
    private TextView mtvPlaying;

    private EditText etContent;
    private StoryAlbumAdapter adapter;
    private PhotoDialog dialog;
    /**
     * Starts as its own empty list. Every refresh path then assigns PhotoUtil.bitmaps to it, so
     * edits through either name change the same list.
     */
    List<PhotoItem> photoList = new ArrayList<>();
    /**
     * Uploaded photo URLs with their scale, in the order of photoList. The list is rebuilt after
     * each upload succeeds and again in commit, and uploadData hands it to the payload.
     */
    private List<StoryPhoto> photos;
    /**
     * Local image path for mode 36, read from the "Info" extra.
     */
    String path;

    //分享相关
    private ImageView ivShareWechatcircle;
    private ImageView ivShareSina;
    private ImageView ivShareQQ;

    //添加故事的方式，见ADDSTROY_*常量
    int addState;

    /**
     * True only when onPause paused a player that was playing, so onResume restarts playback only
     * in that case.
     */
    boolean isPlaying = false;
    private SurfaceView msvPlay;

    private SurfaceHolder holder;
    private MediaPlayer mMediaPlayer;
    /**
     * The story's channel. It comes from the "channel" extra or from result code 4, and commit
     * refuses to post while it is null.
     */
    FocusChannel Channel;
    private TextView tvChannel;
    private TextView tvIsPublic;
    //0为私密，1为公开
    private int isPublic = 1;
    private TextView tvLinkSotry;
    private TextView tvAddress;
    /**
     * Value returned with a linked-story result and passed back when the link screen is opened
     * again.
     */
    private int current = 0;
    View mllLinkStory;
    /**
     * The publish payload. getIntentData creates it, and the draft mode replaces it with the
     * cached draft.
     */
    PublishDairyInfo mSetStory;
    private FosterStoryDetail mStory;
    private LinkStoryInfo mLinkStoryInfo;
    /**
     * Remote URLs of the uploaded cover and video. commit needs mMedioUrl before posting a video,
     * and saveDraft saves no video draft unless both are set.
     */
    private String mImageUrl;
    private String mMedioUrl;
    /**
     * True after a video upload fails or is cancelled, or when a video draft has no uploaded URLs.
     * While it is true, tapping the status text starts the upload again.
     */
    private boolean isUploadStopped = false;


    @Override
    public int getContentView() {
        return R.layout.act_addstory;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the static photo list saved in onSaveInstanceState, since the static field may
        // not survive the process being recreated.
        if (null != savedInstanceState) {
            PhotoUtil.bitmaps = (ArrayList<PhotoItem>) savedInstanceState.getSerializable("images");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the static photo list under the same "images" key that onCreate reads.
        outState.putSerializable("images", (Serializable) PhotoUtil.bitmaps);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only a player that is playing, and records that so onResume knows to restart it.
        if (null != mMediaPlayer && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPlaying = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mMediaPlayer && isPlaying) {
            mMediaPlayer.start();
            isPlaying = false;
        }
        // Closes any photo dialog left open when the user returns to this screen.
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * Resets the player, sets the file, binds it to the surface and prepares it asynchronously. It
     * does nothing when no player exists yet. Preparing does not start playback; tapping the cover
     * does.
     */
    private void initMediaPlay(String videoPlayPath) throws IOException {
        if (null != mMediaPlayer) {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(videoPlayPath);
            mMediaPlayer.setDisplay(holder);
            mMediaPlayer.prepareAsync();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility") public void initView() {
        // Empties the shared photo list first so photos from an earlier screen are not shown.
        // getIntentData must run before setView, which reads addState and mSetStory, and the views
        // must be bound before setView touches them.
        PhotoUtil.clearBitMap();
        isCallbackRefresh = false;
        initActionBar();
        getIntentData();
        mframePlay = (FrameLayout) findViewById(R.id.add_story_framelayout);
        mivPlayBack = (ImageView) findViewById(R.id.add_story_iv_background);
        mivPlay = (ImageView) findViewById(R.id.add_story_iv_play);
        mtvPlaying = (TextView) findViewById(R.id.add_story_tv_playing);

        lyLoading = findViewById(R.id.add_story_ly_loading);
        pbLoading = (ProgressBar) findViewById(R.id.add_story_pb_loading);
        // Lets the user retry the video upload from the status text, but only after an upload has
        // stopped.
        mtvPlaying.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (isUploadStopped) {
                    uploadVideo(AliApi.getInstance().VIDEOPATH, AliApi.getInstance().THUMBPATH);
                }
            }
        });
        msvPlay = (SurfaceView) findViewById(R.id.add_story_surface);

        mllTopic = (LinearLayout) findViewById(R.id.add_story_ll_topic);

        gvAlbum = (FullGridView) findViewById(R.id.addStory_gv_album);
        //公开还是私密
        findViewById(R.id.addStory_ly_isPublic).setOnClickListener(this);
        etContent = (EditText) findViewById(R.id.addStory_et_content);
        tvChannel = (TextView) findViewById(R.id.tv_channel);
        if (null != Channel) {
            tvChannel.setText(Channel.getTitle());
            tvChannel.setVisibility(View.VISIBLE);
        }
        tvIsPublic = (TextView) findViewById(R.id.addStory_tv_isPublic);
        //选择位置
        findViewById(R.id.addStory_ly_myLocation).setOnClickListener(this);
        //关联故事
        mllLinkStory = findViewById(R.id.addStory_ly_linkStory);
        mllLinkStory.setOnClickListener(this);
        tvLinkSotry = (TextView) findViewById(R.id.addStory_tv_linkStory);
        tvAddress = (TextView) findViewById(R.id.addStory_tv_address);

        adapter = new StoryAlbumAdapter(this, photoList);

        ivShareWechatcircle = (ImageView) findViewById(R.id.addStory_iv_share_wechatcircle);
        ivShareSina = (ImageView) findViewById(R.id.addStory_iv_share_sina);
        ivShareQQ = (ImageView) findViewById(R.id.addStory_iv_share_qq);

        ivShareWechatcircle.setOnClickListener(this);
        ivShareSina.setOnClickListener(this);
        ivShareQQ.setOnClickListener(this);

        gvAlbum.setAdapter(adapter);
        adapter.setOnChildView(new ChildOnChickView() {
            @Override
            public void onChick(View v, int position) {
                // Removes the photo at the adapter position from the shared list, redraws the grid
                // and runs uploadPhotos again. That pass only acts on photos that are still not
                // compressed or not uploaded.
                if (v.getId() == R.id.iv_delete) {
                    PhotoUtil.bitmaps.remove(position);
                    photoList = PhotoUtil.bitmaps;
                    adapter.upDateView(photoList);
                    uploadPhotos();
                }
            }
        });
        gvAlbum.setOnItemClickListener(this);

        //关联到话题
        findViewById(R.id.addStory_ly_linkTopic).setOnClickListener(this);

        setView();
        // Photo modes open the picker right away, limited to the free slots. For example, two
        // seeded photos leave 9 - 2 = 7. The video modes skip the picker.
        if (addState != ADDSTROY_STATE_VEDIO && addState != ADDSTROY_FOSTER_TO_VEDIO) {
            ActNavigator.getInstance().goToPickOrTakeImageActivity(this, 9 - PhotoUtil.bitmaps.size());
        }
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    private void setView() {

        // Picks the setup for the start mode read from the "state" extra.
        switch (addState) {
            case 36:
                // Mode 36 brings one image path and shows it as the only photo before the upload
                // starts.
                path = getIntent().getStringExtra("Info");
                mSetStory.setIsVideo(false);
                mframePlay.setVisibility(View.GONE);
                gvAlbum.setVisibility(View.VISIBLE);
                PhotoUtil.addImageItem(new PhotoItem(path, 1));
                photoList = PhotoUtil.bitmaps;
                adapter.upDateView(photoList);
                uploadPhotos();
                closeProgress();
                break;
            case 19:
            case AddStoryAct.ADDSTROY_STATE_MULTI:
                if (PhotoUtil.bitmaps == null) {
                    PhotoUtil.bitmaps = new ArrayList<>();
                }
                // These modes bring a JSON list of PhotoItem in "imageList". It is appended to the
                // shared list, which is created if it is null.
                String s = getIntent().getStringExtra("imageList");
                PhotoUtil.bitmaps.addAll(JSONUtil.getInstance().JsonToJavaS(s, PhotoItem.class));
                photoList = PhotoUtil.bitmaps;
                mSetStory.setIsVideo(false);
                mframePlay.setVisibility(View.GONE);
                gvAlbum.setVisibility(View.VISIBLE);
                adapter.upDateView(photoList);
                uploadPhotos();
                closeProgress();
                break;
            case AddStoryAct.ADDSTROY_STATE_VEDIO:
                mSetStory.setIsVideo(true);
                // Starts the video and cover upload and shows the local video with its thumbnail.
                // Both use the paths held by AliApi.
                uploadVideo(AliApi.getInstance().VIDEOPATH, AliApi.getInstance().THUMBPATH);
                setVideoView(AliApi.getInstance().VIDEOPATH, AliApi.getInstance().THUMBPATH);
                break;
            case AddStoryAct.ADDSTROY_STATE_DRAFT:
                // Replaces the fresh payload with the cached draft. The draft view is restored
                // only when a draft exists.
                mSetStory = StoryDraftCache.getInstance().getDraft();
                if (null != mSetStory) {
                    setDraftView();
                }
                break;
            case AddStoryAct.ADDSTROY_FOSTER_TO_VEDIO:
                mSetStory.setIsVideo(true);
                uploadVideo(AliApi.getInstance().VIDEOPATH, AliApi.getInstance().THUMBPATH);
                setVideoView(AliApi.getInstance().VIDEOPATH, AliApi.getInstance().THUMBPATH);
                // 继续关联寄养故事
            case AddStoryAct.ADDSTROY_STATE_FOTER:
                // Links the new story to the FosterStoryDetail passed as "Info". Without one the
                // method returns at once and skips the visibility and topic steps below.
                mStory = (FosterStoryDetail) getIntent().getSerializableExtra("Info");
                if (mStory == null) {
                    return;
                }
                mLinkStoryInfo = new LinkStoryInfo();
                mLinkStoryInfo.setCheck(true);
                mLinkStoryInfo.setEndTime(mStory.getEndTime());
                mLinkStoryInfo.setStartTime(mStory.getStartTime());
                mLinkStoryInfo.setTitle(mStory.getTitle());
                mLinkStoryInfo.setStoryId(mStory.getStoryId());
                // An empty order type becomes -1. Otherwise the string is parsed as an int, so
                // text that is not a number throws here.
                mLinkStoryInfo.setType(StringUtil.isEmpty(mStory.getOrderType()) ? -1 : Integer.parseInt(mStory.getOrderType()));

                mSetStory.setStoryId(mStory.getStoryId());
                mSetStory.setType(!StringUtil.isEmpty(mStory.getOrderType()) ? Integer.parseInt(mStory.getOrderType()) : -1);
                // A real story id (greater than 0) locks the link row so the link cannot be
                // changed.
                if (mStory.getStoryId() > 0) {
                    mllLinkStory.setEnabled(false);
                    mllLinkStory.setClickable(false);
                } else {
                    mllLinkStory.setEnabled(true);
                    mllLinkStory.setClickable(true);
                }
                setETContentView();
                break;
            case AddStoryAct.ADDSTROY_STATE_DEFAULT:
                mSetStory.setIsVideo(false);
                break;
            default:
                break;
        }
        // This runs after every branch. The draft branch keeps the visibility that setDraftView
        // restored.
        if (addState != AddStoryAct.ADDSTROY_STATE_DRAFT) {
            isPublic = 1;
        }
        setPublicView();
        // When the topic flag is set and a topic title is present, that title is added to the
        // payload's topics and the chips are redrawn.
        if (isTopic && !TextUtils.isEmpty(mTopicTitle)) {
            mSetStory.getTopicJson().add(mTopicTitle);
            refreshTopicView();
        }
    }

    private void saveDraft() {
        // Stores the current user id and content in the payload, then writes it to
        // StoryDraftCache.
        mSetStory.setUserId(getUserInstance().getUId());

        Gson gson = new Gson();
        if (mLinkStoryInfo != null) {
            //去除链接字段
            String remove = etContent.getText().toString().replace("@" + mLinkStoryInfo.getTitle() + "\t", "");
            mSetStory.setContent(remove);
            String json = gson.toJson(mLinkStoryInfo);
            mSetStory.setLinkStoryJson(json);
        } else {
            mSetStory.setContent(etContent.getText().toString());
        }

        if (mSetStory.getTopicJson() != null && mSetStory.getTopicJson().size() > 0) {
            String topic = JSONArray.toJSONString(mSetStory.getTopicJson());
            mSetStory.setTopicJsons(topic);
        }
        // Photos win over video: any photo makes this a photo draft. A video draft is saved only
        // when both the cover URL and the video URL exist; otherwise the method returns without
        // saving.
        if (photoList != null && photoList.size() > 0) {
            String photo = JSONArray.toJSONString(photoList);
            mSetStory.setDraftPhotoJsons(photo);
            mSetStory.setIsVideo(false);
        } else {
            if (mSetStory.isVideo()) {
                if (StringUtil.isEmpty(mImageUrl) || StringUtil.isEmpty(mMedioUrl)) {
                    return;
                }
                mSetStory.setIsVideo(true);
                mSetStory.setMediaJson(mImageUrl, "1.0", mMedioUrl);
                mSetStory.setUpLoadCoverUrl(mImageUrl);
                mSetStory.setUpLoadVideoUrl(mMedioUrl);
            } else {
                mSetStory.setIsVideo(false);
            }
        }
        StoryDraftCache.getInstance().saveDraft(mSetStory);
    }


    //视频上传的时候显示loading
    private void isShowLoadingView(boolean isShow, boolean isUploading) {
        if (isShow) {
            lyLoading.setVisibility(View.VISIBLE);
            if (isUploading) {
                pbLoading.setVisibility(View.VISIBLE);
                mtvPlaying.setVisibility(View.VISIBLE);
                mtvPlaying.setText(R.string.video_pushing);
            } else {
                mtvPlaying.setVisibility(View.VISIBLE);
                pbLoading.setVisibility(View.GONE);
                mtvPlaying.setText(R.string.click_again_submit);
            }
        } else {
            lyLoading.setVisibility(View.GONE);
        }
    }

    private void setDraftView() {
        // Restores the link info first so the content, which may start with its "@title\t" prefix,
        // matches it.
        mLinkStoryInfo = JsonParse.getInstance().parseLinkStoryInfo(mSetStory.getLinkStoryJson());
        if (!TextUtils.isEmpty(mSetStory.getContent())) {
            etContent.setText("" + mSetStory.getContent());
        }
        if (!TextUtils.isEmpty(mSetStory.getTopicJsons())) {
            Gson gson = new Gson();
            // Topics were saved as a JSON string array. Gson needs the TypeToken to rebuild them
            // as a list of strings.
            ArrayList<String> topic = (ArrayList<String>) gson.fromJson(mSetStory.getTopicJsons(), new TypeToken<List<String>>() {
            }.getType());
            mSetStory.setTopicJson(topic);
            refreshTopicView();
        }
        isPublic = mSetStory.getIsPublic();
        setPublicView();
        if (mSetStory.isVideo()) {
            // When both uploaded URLs are missing, the draft is marked as stopped so the user can
            // retry. Otherwise the saved URLs are reused and nothing is uploaded again.
            if (TextUtils.isEmpty(mSetStory.getUpLoadCoverUrl()) && TextUtils.isEmpty(mSetStory.getUpLoadVideoUrl())) {
                isUploadStopped = true;
                isShowLoadingView(true, false);
                mImageUrl = null;
                mMedioUrl = null;
            } else {
                isShowLoadingView(false, false);
                isUploadStopped = false;
                mImageUrl = mSetStory.getUpLoadCoverUrl();
                mMedioUrl = mSetStory.getUpLoadVideoUrl();
            }
            setVideoView(mSetStory.getVideoPath(), mSetStory.getVideoCoverPath());
        } else {
            mframePlay.setVisibility(View.GONE);
            gvAlbum.setVisibility(View.VISIBLE);
            String jsons = mSetStory.getDraftPhotoJsons();
            List<PhotoItem> photo = JsonParse.getInstance().parsePhotoList(jsons);
            if (photo != null) {
                // Clears the shared list in place and refills it only with photos whose local
                // files still exist. For example, a three-photo draft with one file deleted shows
                // two photos.
                photoList = PhotoUtil.bitmaps;
                photoList.clear();
                for (int i = 0; i < photo.size(); i++) {
                    File file = new File(photo.get(i).getImagePath());
                    if (file.exists()) {
                        photoList.add(photo.get(i));
                    }
                }
            }
            adapter.upDateView(photoList);
        }
    }

    private void setVideoView(final String videoPlayPath, String videoThumbnailPath) {
        // Swaps the photo grid for the player frame and shows the decoded thumbnail as the cover.
        mframePlay.setVisibility(View.VISIBLE);
        gvAlbum.setVisibility(View.GONE);

        Bitmap bitmap = BitmapFactory.decodeFile(videoThumbnailPath);

        mivPlayBack.setImageBitmap(bitmap);
        mivPlayBack.setOnClickListener(this);
        holder = msvPlay.getHolder();
        // The player lives only while the surface exists. It is created in surfaceCreated and
        // released and set to null in surfaceDestroyed.
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    mMediaPlayer = new MediaPlayer();
                    mMediaPlayer.setDisplay(holder);
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    initMediaPlay(videoPlayPath);
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                        }
                    });
                    // When playback ends, the cover and the play icon are shown again so the user
                    // can tap to replay.
                    mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mivPlayBack.setVisibility(View.VISIBLE);
                            mivPlay.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                mMediaPlayer.setDisplay(holder);
            }
        });
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    //上传视频和封面
    private void uploadVideo(String videoPath, String thumbPath) {
        // Stores the local paths in the payload so a saved draft can show and upload the same
        // files again.
        mSetStory.setVideoPath(videoPath);
        mSetStory.setVideoCoverPath(thumbPath);
        lyLoading.setVisibility(View.VISIBLE);
        // The video is uploaded only when its file exists. Each progress event shows the uploading
        // state; success stores the URL and hides the overlay.
        if (new File(videoPath).exists()) {
            HttpMediaRequset.getInstance().upLoadStoryVideo(this, videoPath, new MediaRequsetCallBack() {
                @Override
                public void onUploading(long total, long uploaded) {
                    long progress = uploaded * 100L / total;
                    isShowLoadingView(true, true);
                    isUploadStopped = false;
                }

                @Override
                public void onSucceed(String key, String url) {
                    isUploadStopped = false;
                    mMedioUrl = url;
                    isShowLoadingView(false, false);
                }

                @Override
                public void onFailure(String message) {
                    toast(getString(R.string.submit_fail) + getString(R.string.network_error));
                    isShowLoadingView(true, false);
                    isUploadStopped = true;
                }

                @Override
                public void onUploadCancelled(String key) {
                    toast(getString(R.string.toast_cancelUpload));
                    isShowLoadingView(true, false);
                    isUploadStopped = true;
                }
            });
        }
        // The cover is uploaded only when the file exists and no cover URL is stored yet, so a
        // retry does not upload it twice. Cover failures are silent.
        if (new File(thumbPath).exists() && StringUtil.isEmpty(mImageUrl)) {
            HttpMediaRequset.getInstance().upLoadImage(this, HttpMediaRequset.UpLoadType.DAIRY, thumbPath,
                    new MediaRequsetCallBack() {
                @Override
                public void onSucceed(String key, String url) {
                    mImageUrl = url;
                }

                @Override
                public void onFailure(String message) {
                }

                @Override
                public void onUploadCancelled(String key) {
                }

                @Override
                public void onUploading(long total, long uploaded) {
                }
            });
        }
    }


    @Override protected void getIntentData() {
        // A missing "state" extra gives 0, which is ADDSTROY_STATE_DEFAULT. The payload is created
        // here so setView always finds one.
        addState = getIntent().getIntExtra("state", 0);
        Channel = (FocusChannel) getIntent().getSerializableExtra("channel");
        mSetStory = new PublishDairyInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addStory_ly_isPublic:
            case R.id.addStory_tv_isPublic:
                // Switches isPublic between 1 (public) and 0 (private).
                if (isPublic == 1) {
                    isPublic = 0;
                } else {
                    isPublic = 1;
                }
                setPublicView();
                break;
            case R.id.addStory_ly_myLocation:
                ActNavigator.getInstance().goToStoryLocation(this, 1);
                break;
            case R.id.addStory_ly_linkStory:
                ActNavigator.getInstance().goToLinkStory(this, current);
                break;
            case R.id.addStory_ly_linkTopic:
                ActNavigator.getInstance().goToChannelListAct(this, Channel, true);
                break;
            case R.id.addStory_iv_share_wechatcircle:
                // Each share button first checks that the target app is installed. If it is not,
                // the user gets a toast and the selection does not change.
                if (!UmengApi.getInstance().isInstall(AddStoryAct.this, SHARE_MEDIA.WEIXIN)) {
                    toast(getString(R.string.umeng_text_noinstallwechat));
                    return;
                }
                checkShare(SHARE_WECHAT);
                break;
            case R.id.addStory_iv_share_sina:
                if (!UmengApi.getInstance().isInstall(AddStoryAct.this, SHARE_MEDIA.SINA)) {
                    toast(getString(R.string.umeng_text_noinstall_sina));
                    return;
                }
                checkShare(SHARE_SINA);
                break;
            case R.id.addStory_iv_share_qq:
                if (!UmengApi.getInstance().isInstall(AddStoryAct.this, SHARE_MEDIA.QQ)) {
                    toast(getString(R.string.umeng_text_noinstall_qq));
                    return;
                }
                checkShare(SHARE_QQ);
                break;
            case R.id.add_story_iv_background:
                // Starts playback only once the surface has created the player, and hides the
                // cover and play icon while it plays.
                if (null != mMediaPlayer) {
                    mivPlayBack.setVisibility(View.GONE);
                    mivPlay.setVisibility(View.GONE);
                    mMediaPlayer.start();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Toggles the tapped target and clears the other two, so at most one target is selected. For
     * example, with QQ selected, a tap on Sina selects Sina and clears QQ; a second tap on Sina
     * selects none.
     */
    public void checkShare(int type) {
        switch (type) {
            case SHARE_QQ:
                if (ivShareQQ.isSelected()) {
                    ivShareQQ.setSelected(false);
                } else {
                    ivShareQQ.setSelected(true);
                }
                ivShareSina.setSelected(false);
                ivShareWechatcircle.setSelected(false);
                break;
            case SHARE_SINA:
                if (ivShareSina.isSelected()) {
                    ivShareSina.setSelected(false);
                } else {
                    ivShareSina.setSelected(true);
                }
                ivShareQQ.setSelected(false);
                ivShareWechatcircle.setSelected(false);
                break;
            case SHARE_WECHAT:
                if (ivShareWechatcircle.isSelected()) {
                    ivShareWechatcircle.setSelected(false);
                } else {
                    ivShareWechatcircle.setSelected(true);
                }
                ivShareSina.setSelected(false);
                ivShareQQ.setSelected(false);
                break;
            default:
                break;
        }
    }

    @Override protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.title_add_story));
        addLeftOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        // The right action bar text is the publish button, and its view is kept in mRightText.
        mRightText = addRightOnClickListener(getString(R.string.published), new OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }


    /**
     * Message codes for mHandler: SHARE carries the new story id and UPLOADPHOTO carries a
     * PhotoItem.
     */
    private static final int SHARE = 10;
    private static final int UPLOADPHOTO = 9;
    /**
     * Start modes read from the "state" extra by getIntentData.
     */
    public static final int ADDSTROY_STATE_VEDIO = 2;
    public static final int ADDSTROY_FOSTER_TO_VEDIO = 6;
    public static final int ADDSTROY_STATE_FOTER = 3;
    public static final int ADDSTROY_STATE_DRAFT = 4;
    public static final int ADDSTROY_STATE_DEFAULT = 0;
    public static final int ADDSTROY_STATE_MULTI = 5;

    /**
     * 提交数据
     */
    private void commit() {
        if (null == Channel) {
            // Without a channel, a hint dialog opens. Its left button goes to the channel list,
            // whose result comes back as result code 4.
            showSingleHintDialog(this, getString(R.string.addstory_chanel_null), new HintDialog.onHihtClick() {
                @Override
                public void onLeftClick() {
                    ActNavigator.getInstance().goToChannelListAct(AddStoryAct.this, Channel, true);
                }

                @Override
                public void onRightClick() {
                }
            });
            return;
        }
        // The list holds only the current channel. It is refilled each time a commit gets past the
        // channel check.
        mSetStory.getChannelJson().clear();
        mSetStory.getChannelJson().add("" + Channel.getChannelId());
        mRightText.setEnabled(false);
        // Video stories skip the text-or-photo check. A video alone counts as content.
        if (addState == AddStoryAct.ADDSTROY_STATE_VEDIO || addState == AddStoryAct.ADDSTROY_FOSTER_TO_VEDIO || mSetStory.isVideo()) {

        } else {
            if (null != mLinkStoryInfo) {
                // With a linked story, the content counts as empty when only the "@title\t" prefix
                // is left and no photo is chosen. For example, "@Walk\t" alone is rejected.
                if (TextUtils.isEmpty(etContent.getText().toString().replace("@" + mLinkStoryInfo.getTitle() + "\t", "")) && PhotoUtil.bitmaps.size() == 0) {
                    toast(getString(R.string.story_conten_null));
                    mRightText.setEnabled(true);
                    return;
                }
            } else if (TextUtils.isEmpty(etContent.getText().toString().trim()) && PhotoUtil.bitmaps.size() == 0) {
                toast(getString(R.string.story_conten_null));
                mRightText.setEnabled(true);
                return;
            }
        }

        // A video can be posted only after its upload has returned a URL. Until then the user is
        // told to wait.
        if (mSetStory.isVideo()) {
            if (StringUtil.isEmpty(mMedioUrl)) {
                toast(getString(R.string.video_push_waiting));
                mRightText.setEnabled(true);
                return;
            }
            uploadData();
        } else {
            // With no photos, the story is posted as text only.
            if (photoList.size() == 0 && (addState != AddStoryAct.ADDSTROY_STATE_VEDIO || addState != AddStoryAct.ADDSTROY_FOSTER_TO_VEDIO)) {
                MobclickAgent.onEvent(this, "event_addStory_selectText");
                uploadData();
                return;
            }
            if (addState != AddStoryAct.ADDSTROY_STATE_VEDIO || addState != AddStoryAct.ADDSTROY_FOSTER_TO_VEDIO) {
                // Collects the photos that have an upload URL and posts only when every photo has
                // one. For example, if two of three photos are uploaded, 2 differs from 3, so the
                // uploads run again and the button is enabled.
                photos = new ArrayList<>();
                for (int i = 0; i < photoList.size(); i++) {
                    if (!TextUtils.isEmpty(photoList.get(i).getUpLoadUrl())) {
                        StoryPhoto sp = new StoryPhoto();
                        sp.setScale(photoList.get(i).getScale());
                        sp.setOriginal(photoList.get(i).getUpLoadUrl());
                        photos.add(sp);
                    }
                }
                if (photos.size() == photoList.size()) {
                    uploadData();
                } else {
                    toast(R.string.push_image_loading);
                    uploadPhotos();
                    mRightText.setEnabled(true);
                    adapter.upDateView(photoList);
                }
            }
        }
    }

    private void uploadData() {
        // photos stays null until a photo upload or commit builds it, so a text-only story keeps
        // the payload's own photo list.
        if (null != photos) {
            mSetStory.setPhotos(photos);
        }
        mSetStory.setIsPublic(isPublic);

        if (null != mLinkStoryInfo) {
            //去除link的字段
            String s = etContent.getText().toString().replace("@" + mLinkStoryInfo.getTitle() + "\t", "");
            mSetStory.setContent(s);
        } else {
            mSetStory.setContent(etContent.getText().toString());
        }

        // Video modes, and drafts that hold a video, attach the cover and video URLs as the media
        // JSON.
        if (addState == AddStoryAct.ADDSTROY_STATE_VEDIO || addState == AddStoryAct.ADDSTROY_FOSTER_TO_VEDIO) {
            mSetStory.setMediaJson(mImageUrl, "1.0", mMedioUrl);
        }
        if (addState == AddStoryAct.ADDSTROY_STATE_DRAFT && mSetStory.isVideo()) {
            mSetStory.setMediaJson(mImageUrl, "1.0", mMedioUrl);
        }

        if (!isNetworkAvailable()) {
            toast(R.string.network_error);
            mRightText.setEnabled(true);
            return;
        }
        // Province, city and area come from the user's profile region, at indices 0 to 2. When the
        // lookup returns a value, its city replaces the one set by the location picker.
        String[] province = RegionModelUtil.getInstance().getRegionName(true, this, getUserInstance().getUserInfo().getRegionId(), 3);
        if (null != province) {
            mSetStory.setProvince(province[0]);
            mSetStory.setCity(province[1]);
            mSetStory.setArea(province[2]);
        }
        showWaitingProgress(getString(R.string.story_pushing));
        mRightText.setEnabled(false);
        HttpRequest.getInstance().postStory(mSetStory, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse paseObj) {
                closeProgress();
                toast("故事发表成功");
                isCallbackRefresh = true;
                // With a share target selected, the new dairyId is read from the reply and SHARE
                // is posted to mHandler. CheckShare then closes the screen from its share
                // callback; with no target selected, the screen closes here.
                if (ivShareQQ.isSelected() || ivShareSina.isSelected() || ivShareWechatcircle.isSelected()) {
                    try {
                        JSONObject jsonObject = new JSONObject(paseObj.getRequestResult());
                        int id = jsonObject.getInt("dairyId");
                        mHandler.obtainMessage(SHARE, id).sendToTarget();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    backKeyCallBack();
                }

                Intent intent = new Intent();
                intent.setAction("com.velvivan.story");
                mRightText.setEnabled(true);
                // Tells other screens that a story was posted, through a broadcast and an EventBus
                // PersonEvent tagged "story".
                sendBroadcast(intent);
                EventBus.getDefault().post(new PersonEvent().setFromTag("story"));
            }

            @Override
            public void onParesFailure(String msgInfo) {
                closeProgress();
                mRightText.setEnabled(true);
                toast(msgInfo + getString(R.string.publish_story_fail));
                // A rejected post or a network failure keeps the user's work as a draft.
                saveDraft();
            }

            @Override
            public void onFailureNoData(String msgInfo) {

            }

            @Override
            public void onNetWorkFailure(String msgInfo) {
                closeProgress();
                mRightText.setEnabled(true);
                toast(R.string.network_error);
                saveDraft();
            }
        });
    }

    private void setETContentView() {
        // Applies the link to the payload and writes it into the content as a colored "@title\t"
        // prefix. A title equal to the unadd placeholder instead removes the prefix.
        if (null != mLinkStoryInfo) {
            tvLinkSotry.setText("" + mLinkStoryInfo.getTitle());
            mSetStory.setStoryId(mLinkStoryInfo.getStoryId());
            mSetStory.setType(mLinkStoryInfo.getType());
            String text = etContent.getText().toString();
            if (!mLinkStoryInfo.getTitle().equals(getString(R.string.unadd))) {
                String str = "";
                // When the text contains '@', everything up to the first tab is replaced. For
                // example, "@Old\tHi" becomes "@New\tHi". With no tab, indexOf gives -1, so "a@b"
                // becomes "@New\ta@b".
                if (text.contains("@")) {
                    str = "@" + mLinkStoryInfo.getTitle() + "\t" + etContent.getText().toString().substring(text.indexOf
                            ("\t") + 1);
                } else {
                    str = "@" + mLinkStoryInfo.getTitle() + "\t" + etContent.getText().toString();
                }
                SpannableStringBuilder builder = new SpannableStringBuilder(str);
                ForegroundColorSpan color = new ForegroundColorSpan(getResources().getColor(R.color.yellow));
                // Colors the span from the '@' up to, but not including, the tab, so only "@title"
                // is yellow.
                builder.setSpan(color, str.toString().indexOf("@"), str.toString().indexOf("\t"), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                etContent.setText(VelviVanApplication.getInstance().su.getSmiledText(this, builder));
            } else {
                // Removes the prefix only when the text has an '@' and a tab after index 1,
                // keeping the text after the first tab.
                if (text.toString().indexOf("@") >= 0 && text.toString().indexOf("\t") > 1) {
                    String str = etContent.getText().toString().substring(text.indexOf("\t") + 1);
                    etContent.setText(VelviVanApplication.getInstance().su.getSmiledText(this, str));
                }
            }
        }
    }

    /**
     * Created while the activity is built on the main thread, so it runs its messages there. This
     * lets the worker thread in uploadPhotos start uploads on the main thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARE:
                    int sid = (int) msg.obj;
                    CheckShare(sid);
                    break;
                case UPLOADPHOTO:
                    PhotoItem item = (PhotoItem) msg.obj;
                    uploadPhoto(item);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the share card for the posted story and shares it to each selected target. checkShare
     * allows at most one, and the share callback closes the screen.
     */
    private void CheckShare(int sid) {

        WebShare ws = new WebShare();
        // The nickname title is set only when a nickname exists. The default title covers the
        // other cases.
        if (getUserInstance().getUserInfo() != null && !StringUtil.isEmpty(getUserInstance().getUserInfo().getNickName())) {
            ws.setTitle(getString(R.string.share_text_sharestoryname, getUserInstance().getUserInfo().getNickName()));
        }
        ws.setDefaultTitle(getString(R.string.share_text_sharestory));

        if (addState == AddStoryAct.ADDSTROY_STATE_VEDIO || addState == AddStoryAct.ADDSTROY_FOSTER_TO_VEDIO) {
            ws.setDescription(getString(R.string.share_text_sharevideo));
        } else {
            String ovTxt = null;
            if (!StringUtil.isEmpty(etContent.getText().toString())) {
                String text = etContent.getText().toString();
                // For text stories, the description is the content shortened by textOmit to 27 and
                // stripped of CR, LF and tab characters. With no text but some photos, a fixed
                // image text is used, and the first uploaded photo becomes the icon.
                ovTxt = StringUtil.textOmit(text, 27).replaceAll("\r|\n|\t", "");
            } else {
                if (photos != null && photos.size() > 0) {
                    ovTxt = getString(R.string.share_text_shareimage);
                }
            }
            ws.setDescription(ovTxt);
            if (photos != null && photos.size() > 0) {
                ws.setIcon(photos.get(0).getOriginal());
            }
        }
        ws.setDefaultDescription(getString(R.string.share_link_description));
        // The link is the share base URL with the story id appended.
        ws.setUrl(HttpURL.getInstance().getShareDairyUrl() + sid);
        ws.setType(3);
        ws.setDrawableId(R.drawable.ic_launcher);
        UmengApi.getInstance().setCall(new UmengApi.ShareCall() {
            @Override
            public void onCallBack(int state) {
                backKeyCallBack();
            }
        });
        if (ivShareQQ.isSelected()) {
            UmengApi.getInstance().shareDirect(getActivity(), ws, SHARE_MEDIA.QQ);
        }
        if (ivShareWechatcircle.isSelected()) {
            UmengApi.getInstance().shareDirect(getActivity(), ws, SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        if (ivShareSina.isSelected()) {
            UmengApi.getInstance().shareDirect(getActivity(), ws, SHARE_MEDIA.SINA);
        }
    }

    private void uploadPhoto(final PhotoItem item) {
        // Photos that already have an upload URL are skipped. The compressed file is uploaded, not
        // the original.
        if (TextUtils.isEmpty(item.getUpLoadUrl())) {
            MediaRequsetCallBack callBack = new MediaRequsetCallBack() {
                @Override
                public void onUploading(long currentByte, long totalByte) {
                    Log.e("正在上传", totalByte + "");
                }

                @Override
                public void onSucceed(String key, String url) {
                    // Marks the matching photo as uploaded, hides its cell's progress bar and
                    // rebuilds photos from every uploaded item, so it follows the grid order.
                    photos = new ArrayList<>();
                    for (int i = 0; i < photoList.size(); i++) {
                        if (photoList.get(i).equals(item)) {
                            photoList.get(i).setUpLoadUrl(url);
                            gvAlbum.getChildAt(i).findViewById(R.id.item_progressBar).setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(photoList.get(i).getUpLoadUrl())) {
                            StoryPhoto sp = new StoryPhoto();
                            sp.setScale(photoList.get(i).getScale());
                            sp.setOriginal(photoList.get(i).getUpLoadUrl());
                            photos.add(sp);
                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                    toast(message);
                }

                @Override
                public void onUploadCancelled(String key) {
                    toast(R.string.cancel_push);
                }
            };
            HttpMediaRequset.getInstance().upLoadImage(AddStoryAct.this, HttpMediaRequset.UpLoadType.DAIRY, item
                    .getCompressUrl(), callBack);
        }
    }

    /**
     * Compresses on a worker thread, then posts uploads to the main thread. Photos already
     * compressed but not uploaded are posted again. An exception skips only the photo it occurred on.
     */
    private void uploadPhotos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                try {
                    // Reads the shared list from the worker thread while the main thread may still
                    // change it. Each photo's own try block keeps one failure from stopping the
                    // loop.
                    if (photoList != null && photoList.size() > 0) {

                        for (int i = 0; i < photoList.size(); i++) {
                            try {
                                PhotoItem item = photoList.get(i);
                                if (TextUtils.isEmpty(item.getCompressUrl())) {
                                    if (!TextUtils.isEmpty(item.getImagePath())) {
                                        // Stores the scale and output path on the item before
                                        // queueing it, so uploadPhoto finds the compressed URL
                                        // set.
                                        ImageFactory.CompressItem CI = ImageFactory.getInstance().compressImage(item
                                                .getImagePath());
                                        item.setScale(CI.getScale());
                                        item.setCompressUrl(CI.getOutPath());
                                        mHandler.obtainMessage(UPLOADPHOTO, item).sendToTarget();
                                    }
                                } else if (TextUtils.isEmpty(item.getUpLoadUrl())) {
                                    mHandler.obtainMessage(UPLOADPHOTO, item).sendToTarget();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    long endTime = System.currentTimeMillis();
                    // Logs the time taken as minutes and seconds. Longer runs wrap at 60 minutes.
                    SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                    Log.e("压缩图片耗时: ", formatter.format(new Date(endTime - startTime)));
                } catch (Exception e) {

                }
            }
        }).start();
    }

    @Override
    protected void backKeyCallBack() {
        // Hides the keyboard before leaving. After a successful post, the caller receives
        // RESULT_OK with isCallbackRefresh set to true; otherwise the screen just finishes.
        super.backKeyCallBack();
        hideSoftKeyboard();
        if (isCallbackRefresh) {
            Intent intent = new Intent();
            intent.putExtra("isCallbackRefresh", true);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the photo count is one past the last photo and opens the picker for
        // the free slots. Any other position opens that photo in the album screen.
        if (position == photoList.size()) {
            ActNavigator.getInstance().goToPickOrTakeImageActivity(this, 9 - PhotoUtil.bitmaps.size());
        } else {
            ActNavigator.getInstance().goToStoryAlbumOperate(this, position, 1);
        }
    }


    @Override public void onErrorListener() {

    }


    @Override
    protected void onDestroy() {
        // Replaces the shared list with a new empty one so the next screen that uses it starts
        // empty.
        PhotoUtil.bitmaps = new ArrayList<PhotoItem>();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code, not the request code, so each returning screen is
        // recognized by the code it sets.
        switch (resultCode) {
            case 29:
                mLinkStoryInfo = (LinkStoryInfo) data.getSerializableExtra("LinkStoryInfo");
                current = data.getIntExtra("current", 0);
                setETContentView();
                break;
            case 28:
            case 44:
                // The returning screen changed the shared list directly, so the grid is redrawn
                // and any new photos are uploaded.
                photoList = PhotoUtil.bitmaps;
                adapter.upDateView(photoList);
                uploadPhotos();
                break;
            case 5:
            case ConstConfiguration.RESULTCODE_IMAGE:
                // A JSON list of picked photos is appended to the shared list, then compressed and
                // uploaded.
                PhotoUtil.bitmaps.addAll(JSONUtil.getInstance().JsonToJavaS(data.getStringExtra("imageList"),
                        PhotoItem.class));
                photoList = PhotoUtil.bitmaps;
                adapter.upDateView(photoList);
                uploadPhotos();
                break;
            case ConstConfiguration.PHOTO_RESOULT:
                if (null != data) {
                    final PhotoItem item = (PhotoItem) data.getSerializableExtra("photo");
                    if (null != item) {
                        try {
                            PhotoUtil.bitmaps.add(item);
                            photoList = PhotoUtil.bitmaps;
                            adapter.upDateView(photoList);
                            uploadPhotos();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 4:
                // Stores the chosen channel and shows its title. commit needs this channel before
                // it will post.
                Channel = (FocusChannel) data.getSerializableExtra("channel");
                tvChannel.setVisibility(View.VISIBLE);
                tvChannel.setText(Channel.getTitle());
                break;
            case 30:
                // A missing extra gives 1 (public). The value is also written to the payload at
                // once.
                isPublic = data.getIntExtra("isPublic", 1);
                setPublicView();
                mSetStory.setIsPublic(isPublic);
                break;
            case 9:
                // A picked address sets street, city, longitude and latitude. A null address
                // clears all four and the label.
                FamPosition position = (FamPosition) data.getSerializableExtra("address");
                if (null != position) {
                    mSetStory.setAddress(position.getStreet());
                    UMengMobclickAgent.getInstance().event_selected_address_finish_publish_community(this);
                    mSetStory.setCity(position.getCity());
                    mSetStory.setJd(position.getLongitude());
                    mSetStory.setWd(position.getLatitude());
                    tvAddress.setText(position.getStreet());
                } else {
                    mSetStory.setAddress(null);
                    mSetStory.setCity("");
                    mSetStory.setJd(0);
                    mSetStory.setWd(0);
                    tvAddress.setText("");
                }
                break;
            case 31:
                if (null != data && data.getSerializableExtra("topic") instanceof Topic) {
                    Topic topic = (Topic) data.getSerializableExtra("topic");
                    // A topic whose title is already listed only redraws the chips; a new title is
                    // appended.
                    if (mSetStory.getTopicJson().size() > 0) {
                        for (final String ts : mSetStory.getTopicJson()) {
                            if (ts.equals(topic.getTitle())) {
                                refreshTopicView();
                                return;
                            }
                        }
                    }
                    mSetStory.getTopicJson().add(topic.getTitle());
                    refreshTopicView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * setCompoundDrawables draws a drawable at its bounds, so the bounds are set to its natural
     * size first.
     */
    private void setPublicView() {
        if (isPublic == 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_addstory_button_public);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tvIsPublic.setCompoundDrawables(drawable, null, null, null);
            tvIsPublic.setText(R.string.title_public);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_addstory_button_secret);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tvIsPublic.setCompoundDrawables(drawable, null, null, null);
            tvIsPublic.setText(R.string.title_private);
        }
    }

    private void refreshTopicView() {
        // Rebuilds every chip from the topic list, so each chip's index always matches the list.
        mllTopic.removeAllViews();
        int i = 0;
        if (mSetStory.getTopicJson() != null && mSetStory.getTopicJson().size() > 0) {
            for (String topic : mSetStory.getTopicJson()) {
                View view = LayoutInflater.from(this).inflate(R.layout.add_story_topic_item, null);
                TextView textView = (TextView) view.findViewById(R.id.topic_tv_title);
                textView.setText("#" + topic + "#");
                textView.setEms(7);
                textView.setTextSize(10);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                view.setOnClickListener(new CheckeTopic(i));
                i++;
                mllTopic.addView(view);
                // Layout params exist only after addView. With exactly three topics, each chip
                // gets weight 1 so the three share the row width.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.setMargins(0, 0, 8, 0);
                if (mSetStory.getTopicJson().size() == 3) {
                    params.weight = 1.0f;
                }
            }
        }
    }

    /**
     * Removes the topic at its index and redraws the chips. Because refreshTopicView rebuilds
     * every chip, the indices of the remaining chips stay correct.
     */
    class CheckeTopic implements OnClickListener {

        private final int position;

        public CheckeTopic(int position) {
            this.position = position;
        }

        @Override public void onClick(View v) {
            mSetStory.getTopicJson().remove(position);
            refreshTopicView();
        }
    }
}
