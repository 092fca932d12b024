/*
 * Single-choice photo picker grid. initData reads the "type", "resultCode" and "images" intent
 * extras and asks ImageHelper for a photo list, which arrives on mHandler as message 0 and fills
 * the grid. Tapping a cell marks that item as the only selected one. The submit button returns it
 * to the caller with result code PHOTO_RESOULT and closes the screen. onActivityResult passes
 * results from child screens up the same way.
 */
package com.velvivan.xiaogouzaijia.ui.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.tools.ViewHolder;
import com.velvivan.xiaogouzaijia.ui.album.adapter.PhotoAdappter;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.ui.album.util.ImageHelper;

import java.util.List;

public class PhotoAct extends AppActivity {

    /**
     * Filled only when mHandler receives the scanned list.
     */
    List<PhotoItem> dataList;
    private PhotoAdappter adapter;
    CropImageAct.TYPE type;
    GridView gridView;
    Button mSubmit;

    int resultCode;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.photo_choose));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
    }

    /**
     * Created as a field initializer on the main thread, so handleMessage runs on the main looper.
     * Only what == 0 is handled, with msg.obj holding a List<PhotoItem>.
     */
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // 扫描图片成功后，更新界面
            if (msg.what == 0)
            {
                dataList = (List<PhotoItem>) msg.obj;
                adapter = new PhotoAdappter(PhotoAct.this, dataList);
                gridView.setAdapter(adapter);
                closeProgress();
            }
        };
    };

    /**
     * The last tapped item. While it is null, submit closes the screen without setting a result.
     */
    private PhotoItem item;

    private void initData() {
        // Null when the caller passed no "type" extra. selectedImage treats null the same as
        // TYPE.NONE.
        type = (CropImageAct.TYPE) getIntent().getSerializableExtra("type");
        resultCode = getIntent().getIntExtra("resultCode", 0);
        String imageString=getIntent().getStringExtra("images");
        ImageHelper.getInstance().getPhotoList(this, mHandler,imageString);
        gridView.setSelector(R.color.transparent);
    }

    /**
     * Sets the flag to 1 only at the tapped position and 0 everywhere else, so at most one item is
     * selected. For example, tapping index 2 of 5 leaves only index 2 at 1. notifyDataSetChanged
     * then redraws every cell from these flags.
     */
    private AdapterView.OnItemClickListener gvItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ImageView selected = (ImageView) ViewHolder.get(view, R.id.isselected);
            ImageView image = (ImageView) ViewHolder.get(view, R.id.image);
            for (int i = 0; i < dataList.size(); i++) {
                if (i == position) {
                    dataList.get(position).setSelected(1);
                    image.setBackgroundResource(R.color.yellow);
                    selected.setSelected(true);
                } else {
                    dataList.get(i).setSelected(0);
                    selected.setSelected(false);
                    image.setBackgroundColor(Color.TRANSPARENT);
                }
            }
            item = adapter.getItem(position);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void initView() {
        initActionBar();
        gridView = (GridView) findViewById(R.id.gridview);
        mSubmit = (Button) findViewById(R.id.bt);
        gridView.setOnItemClickListener(gvItemClickListener);
        // Must follow the findViewById calls, because initData uses gridView and selectedImage
        // uses mSubmit.
        initData();
        selectedImage();
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        // Asks for a garbage collection before finishing, after the grid of images is no longer
        // needed.
        System.gc();
        finish();
    }

    @Override
    public void onErrorListener() {

    }
    private void selectedImage(){
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null type or TYPE.NONE returns the whole PhotoItem under "photo". Any other
                // type returns only the file path under "cropAfterPath". Both use PHOTO_RESOULT.
                // With no selection, or a selection whose path is empty, the screen just closes.
                if(item!=null&&!TextUtils.isEmpty(item.getImagePath())){
                    if (type !=null) {
                        if(type.equals(CropImageAct.TYPE.NONE)){
                            Intent data=new Intent();
                            data.putExtra("photo",item);
                            setResult(ConstConfiguration.PHOTO_RESOULT,data);
                            backKeyCallBack();
                        }else{
                            Intent data=new Intent();
                            data.putExtra("cropAfterPath", item.getImagePath());
                            setResult(ConstConfiguration.PHOTO_RESOULT,data);
                            backKeyCallBack();
                        }
                    } else {
                        Intent data=new Intent();
                        data.putExtra("photo",item);
                        setResult(ConstConfiguration.PHOTO_RESOULT,data);
                        backKeyCallBack();
                    }
                }else {
                    backKeyCallBack();
                }

            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Closes and passes the child's data upward unchanged when the child reported
        // PHOTO_RESOULT or RESULT_OK. Any other code keeps this screen open.
        boolean shouldCloseCurrActFlag = (resultCode==ConstConfiguration.PHOTO_RESOULT);
        shouldCloseCurrActFlag = shouldCloseCurrActFlag || (resultCode==Activity.RESULT_OK);
        if(shouldCloseCurrActFlag)
        {
            setResult(ConstConfiguration.PHOTO_RESOULT,data);
            backKeyCallBack();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.act_picturemove_grid;
    }


}
