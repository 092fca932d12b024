/*
 * Lists the device's image buckets in a grid. It first checks that external storage is mounted,
 * then ImageHelper.getBucketList delivers a List<BucketItem> to mHandler as message 0. Tapping a
 * bucket opens the multi-select screen or the single-select PhotoAct, depending on the
 * "isMultiple" extra, and passes the bucket name along. onActivityResult then relays or closes,
 * based on the child's result code.
 */
package com.velvivan.xiaogouzaijia.ui.album;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.ui.album.adapter.PhotoAlbumAdapter;
import com.velvivan.xiaogouzaijia.ui.album.obj.BucketItem;
import com.velvivan.xiaogouzaijia.ui.album.util.ImageHelper;

import java.util.List;

public class PhotoAlbumAct extends AppActivity {

    /**
     * Read from the intent in initView. It chooses which picker opens when a bucket is tapped.
     */
    boolean isMultiple;
    CropImageAct.TYPE type;
    PhotoMoreAct.SHOWTYPE showType;
    private List<BucketItem> dataList;

    private GridView aibumGV;
    private PhotoAlbumAdapter photoAlbumAdapter;



    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText(getString(R.string.customAlbum_fromalbum));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
    }

    /**
     * Handles only what == 0, whose msg.obj is the bucket list. It builds the adapter and hides
     * the waiting progress.
     */
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // 扫描图片成功后，更新界面
			if (msg.what == 0)
			{
				dataList = (List<BucketItem>) msg.obj;
                photoAlbumAdapter = new PhotoAlbumAdapter(PhotoAlbumAct.this, dataList);
				aibumGV.setAdapter(photoAlbumAdapter);
				closeProgress();
			}
        };
    };

    private void initData() {
        ImageHelper.getInstance().getBucketList(PhotoAlbumAct.this, mHandler);
    }


    /**
     * In multiple mode, a tap does nothing unless a showType extra was supplied. The "max" extra
     * defaults to 1 when it is absent.
     */
    AdapterView.OnItemClickListener aibumClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (isMultiple) {
                if (showType != null) {
                    ActNavigator.getInstance().goToPhotoMoreAct(PhotoAlbumAct.this,getIntent().getIntExtra("max", 1), showType,
                            photoAlbumAdapter.getItem(position).bucketName);
                }
            } else {
                ActNavigator.getInstance().goToPhotoAct(PhotoAlbumAct.this,type,
                        photoAlbumAdapter.getItem(position).bucketName);
            }
        }
    };

    @Override
    public int getContentView() {
        return R.layout.act_picture_bucket;
    }

    @Override
    public void initView() {
        initActionBar();
        showType = (PhotoMoreAct.SHOWTYPE) getIntent().getSerializableExtra("showType");
        isMultiple = getIntent().getBooleanExtra("isMultiple", false);
        type = (CropImageAct.TYPE) getIntent().getSerializableExtra("type");
        // The progress is shown first so that both the no-storage path and the handler can close
        // it.
        showWaitingProgress();
        // Without mounted storage, the method returns before the scan starts and before the grid
        // and its click listener are set up.
        if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            Log.v("TestFile",
                    "SD card is not avaiable/writeable right now.");
            closeProgress();
            toast(getString(R.string.ablum_checkNoSDCards));
            return;
        }
        initData();
        aibumGV = (GridView) findViewById(R.id.gridview);
        aibumGV.setOnItemClickListener(aibumClickListener);

    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        System.gc();
        finish();
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // PHOTO_RESOULT passes the data up and closes. 44 is passed up as a bare result code with
        // no data. 10 closes without setting a result. Any other code leaves the bucket list open.
        switch (resultCode)
        {
            case ConstConfiguration.PHOTO_RESOULT:
                setResult(ConstConfiguration.PHOTO_RESOULT,data);
                backKeyCallBack();
                break;
            case 44:
                setResult(44);
                backKeyCallBack();
                break;
            case 10:
                backKeyCallBack();
                break;
            default:
                break;
        }
    }



}
