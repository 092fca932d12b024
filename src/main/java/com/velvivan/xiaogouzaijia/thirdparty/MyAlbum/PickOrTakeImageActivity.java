/*
 * Lets the user choose gallery images up to a limit, or take one photo, and hands the choice back
 * to the calling screen. initView reads the limit, fills paths from the media store and binds the
 * grid. Each tap adds or removes a path in selected, and both the adapter (cell highlight) and
 * updateTitle (count in the bar) read that list, so each tap refreshes both. The done button
 * returns selected in tap order. A camera result is saved as a cache JPEG and returned on its own,
 * ignoring any grid selection.
 */
package com.velvivan.xiaogouzaijia.thirdparty.MyAlbum;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.SDCardCheck;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择或拍摄图片。选图返回结果码 19，"imageList" 为所选图片的 JSON；拍照返回结果码 43，"photo" 为拍得的图片。
 */
public class PickOrTakeImageActivity extends AppActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult checks, so only the camera's answer is handled as a taken
     * photo.
     */
    private static final int REQUEST_TAKE = 1;

    /**
     * Upper bound on selected.size(); the grid refuses new picks once it is reached.
     */
    private int maxNum;
    /**
     * Filled once by loadImages; its indexes are the grid positions, so paths.get(position) in the
     * tap handler matches the tapped cell.
     */
    private List<String> paths = new ArrayList<>();
    /**
     * Kept in tap order, which is also the order of the returned list.
     */
    private List<String> selected = new ArrayList<>();
    private ImageAdapter adapter;

    @Override
    public int getContentView() {
        return R.layout.act_pick_image;
    }

    @Override
    public void initView() {
        // A caller that sends no "extra_nums" gets single selection.
        maxNum = getIntent().getIntExtra("extra_nums", 1);
        initActionBar();
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        addRightOnClickListener(getString(R.string.screens_pick_done), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDone();
            }
        });
        findViewById(R.id.pick_btn_take).setOnClickListener(this);
        // Runs before the adapter is set, so the grid's first layout already sees every path.
        loadImages();
        GridView gridView = (GridView) findViewById(R.id.pick_gv_images);
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                // A second tap on a chosen image removes it even when the limit is reached. With
                // maxNum 3 and three chosen, a tap on a fourth image only shows the toast, while a
                // tap on a chosen one drops the count to 2.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() < maxNum) {
                    selected.add(path);
                } else {
                    toast(getString(R.string.screens_pick_max, maxNum));
                }
                // Redraws every cell so the highlight follows the new selection.
                adapter.notifyDataSetChanged();
                updateTitle();
            }
        });
        updateTitle();
    }

    private void loadImages() {
        // Only the DATA column is asked for, so column 0 is the file path; DATE_ADDED DESC puts
        // the newest images first in the grid.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves paths empty, which shows an empty grid.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
    }

    private void updateTitle() {
        setBarCenterText(getString(R.string.screens_pick_title, selected.size(), maxNum));
    }

    private void onDone() {
        // With nothing chosen, the screen stays open and only shows a toast.
        if (selected.isEmpty()) {
            toast(getString(R.string.screens_pick_none));
            return;
        }
        List<PhotoItem> items = new ArrayList<>();
        for (String path : selected) {
            items.add(new PhotoItem(path, 1));
        }
        // Items are serialized to a JSON string so a list can travel as one Intent extra.
        setResult(ConstConfiguration.RESULTCODE_IMAGE, new Intent().putExtra("imageList", JSONUtil.getInstance().toJsonString(items)));
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pick_btn_take) {
            // No EXTRA_OUTPUT is given, so the camera app returns a small bitmap under the "data"
            // extra, which onActivityResult reads.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or a result without extras leaves the screen open and unchanged.
        if (requestCode == REQUEST_TAKE && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            // The current time in milliseconds keeps each capture's file name distinct.
            File file = new File(SDCardCheck.getInstances().getCacheImagePath(), "take_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // Writes the bitmap as JPEG at quality 90 into the cache file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (Exception e) {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ignored) {
                    }
                }
                file.delete();
                toast(getString(R.string.screens_pick_take_fail));
                return;
            }
            setResult(ConstConfiguration.PHOTO_RESOULT, new Intent().putExtra("photo", new PhotoItem(file.getAbsolutePath(), 1)));
            finish();
        }
    }

    /**
     * Finishes without setResult, so the caller receives RESULT_CANCELED and no data.
     */
    @Override
    protected void backKeyCallBack() {
        finish();
    }

    @Override
    public void onErrorListener() {

    }

    /**
     * Reads paths and selected straight from the activity, so it keeps no copy of its own.
     */
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public String getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no recycled view; a reused view is refilled below.
            if (convertView == null) {
                convertView = LayoutInflater.from(PickOrTakeImageActivity.this).inflate(R.layout.item_pick_image, parent, false);
            }
            String path = getItem(position);
            ImageView iv = (ImageView) convertView.findViewById(R.id.pick_item_iv);
            TextView tv = (TextView) convertView.findViewById(R.id.pick_item_tv);
            ImageUtil.getInstance().getImage(PickOrTakeImageActivity.this, path, iv);
            tv.setText(new File(path).getName());
            // Both branches set a color, so a recycled cell that was highlighted is cleared when
            // its new path is not selected.
            convertView.setBackgroundColor(selected.contains(path) ? 0xffffd200 : 0x00000000);
            return convertView;
        }
    }
}
