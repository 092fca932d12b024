/*
 * Shows a recorded video's current cover and a horizontal strip of thumbnail images parsed from
 * the VideoInfo's JSON list of file paths. Tapping a thumbnail makes its path the cover and moves
 * the single selection mark. Finish copies the cover path into AliApi.THUMBPATH. It then either
 * returns result 65289 (family mode or no video) or opens the add-story screen picked by whichever
 * of the topic, channel or story extras is present, and closes. info, selectList and currentItem
 * are shared between setCover and the tap handler.
 */
package com.velvivan.xiaogouzaijia.ui.family;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.cache.VideoInfo;
import com.velvivan.xiaogouzaijia.object.homepage.FosterStoryDetail;
import com.velvivan.xiaogouzaijia.thirdparty.alibaba.AliApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.family.adapter.VideoCoverAdapter;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.FocusChannel;
import com.velvivan.xiaogouzaijia.ui.widget.listview.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONValue;

public class VideoCoverAct extends AppActivity {
    HorizontalListView lvVideoThumbnais;
    private ImageView ivVideoCover;
    /**
     * When true, Finish returns a result to the caller instead of opening the add-story screen.
     */
    boolean isFamily;

    @Override
    public int getContentView() {
        return R.layout.act_family_videocover;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        hideBarLine();
        setBarBackgroundResource(R.color.black);
        setBarCenterText(getString(R.string.family_title_setvideocover));
        setBarCenterTextColor(getResources().getColor(R.color.white));
        addLeftOnClickListener(R.drawable.icon_introdution_button_back_round, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        addRightOnClickListener(getString(R.string.finish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // THUMBPATH is only updated when a video was passed in.
                if (null != info) {
                    AliApi.getInstance().THUMBPATH = info.getCoverPath();
                }
                // Result code 65289 is also used when no video was passed in, whatever the other
                // extras hold.
                if (isFamily || null == info) {
                    setResult(65289);
                } else {
                    // Checked in order: topic, then channel, then story, then none of them. The
                    // first match wins; for example, a non-empty topic is used even when a channel
                    // is also present.
                    if (!TextUtils.isEmpty(topic)) {
                        ActNavigator.getInstance().goToAddStoryAct(VideoCoverAct.this, 2, null, topic, 1);
                    } else if (null != channel) {
                        ActNavigator.getInstance().goToAddStoryAct(VideoCoverAct.this, 2, 1, channel);
                    } else if (null != fStory) {
                        ActNavigator.getInstance().goToAddStoryAct(VideoCoverAct.this, 6, fStory, 1);
                    } else {
                        ActNavigator.getInstance().goToAddStoryAct(VideoCoverAct.this, 2, null, 1);
                    }
                }
                // Reached from every branch, so the screen always closes after Finish.
                backKeyCallBack();
            }
        }).setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void initView() {
        // Intent extras are read first so that setCover at 545 sees info.
        getIntentData();
        initActionBar();
        lvVideoThumbnais = (HorizontalListView) findViewById(R.id.lv_videoThumbnais);
        ivVideoCover = (ImageView) findViewById(R.id.iv_videoCover);
        setCover();
    }

    /**
     * The passed-in video. Thumbnail taps overwrite its cover path, and Finish reads it back.
     */
    VideoInfo info;
    String topic;
    private FocusChannel channel;
    private FosterStoryDetail fStory; //故事

    @Override
    public void getIntentData() {
        isFamily = getIntent().getBooleanExtra("isFamily", false);
        info = (VideoInfo) getIntent().getSerializableExtra("VideoInfo");
        topic = getIntent().getStringExtra("topic");
        channel = (FocusChannel) getIntent().getSerializableExtra("channel");
        fStory = (FosterStoryDetail) getIntent().getSerializableExtra("fStory");
    }

    private VideoCoverAdapter adapter;
    /**
     * One Select per thumbnail, parallel to the path list. It is shared with the adapter through
     * the constructor and upDataView.
     */
    List<Select> selectList = new ArrayList<>();
    /**
     * Index of the highlighted thumbnail. It starts at 0, so the first thumbnail is marked when
     * the strip is built.
     */
    int currentItem = 0;

    private void setCover() {
        if (null != info) {
            // BitmapFactory.decodeFile returns null when the file can't be decoded, which leaves
            // the image view empty.
            Bitmap bitmap = BitmapFactory.decodeFile(info.getCoverPath());
            ivVideoCover.setImageBitmap(bitmap);
        }
        if (null != info && !TextUtils.isEmpty(info.getThumbnai())) {
            // Each element's toString() is used as the file path of a thumbnail image.
            JSONArray thumbnais = (JSONArray) JSONValue.parse(info.getThumbnai());
            List<String> list = new ArrayList<>();
            for (int i = 0; i < thumbnais.size(); i++) {
                // Only the entry at currentItem is flagged. For example, three thumbnails give the
                // flags true, false, false.
                if (i == currentItem) {
                    Select select = new Select();
                    select.setIsSelected(true);
                    selectList.add(select);
                } else {
                    selectList.add(new Select());
                }
                list.add(thumbnais.get(i).toString());
            }
            adapter = new VideoCoverAdapter(VideoCoverAct.this, list, selectList);
            lvVideoThumbnais.setAdapter(adapter);

            lvVideoThumbnais.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Example: tapping index 2 sets the cover to the third path, shows it, unflags
                    // the old index and flags index 2.
                    info.setCoverPath(list.get(position));
                    Bitmap bitmap = BitmapFactory.decodeFile(info.getCoverPath());
                    ivVideoCover.setImageBitmap(bitmap);
                    // Clears the old mark before setting the new one so exactly one stays flagged.
                    // Tapping the already-marked item clears and sets the same entry.
                    selectList.get(currentItem).setIsSelected(false);
                    currentItem = position;
                    selectList.get(currentItem).setIsSelected(true);
                    adapter.upDataView(selectList);
                }
            });
        } else {
            // Shown when no video was passed in or it has no thumbnail list.
            toast(getString(R.string.family_toast_pleaseshootthevideo));
        }
    }

    @Override
    public void onErrorListener() {

    }

    /**
     * Selection mark for one thumbnail; it starts unselected.
     */
    public class Select{
        boolean isSelected=false;

        public boolean isSelected() {
            return isSelected;
        }

        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
    }
}
