/*
 * Lists every video in the media store, newest first, and on a tap copies the chosen file and
 * writes its thumbnail before returning RESULT_OK. initView fills two parallel lists in one cursor
 * pass: paths holds full file paths and names the file names shown, so one list position indexes
 * both. Any failure while copying shows a toast and keeps the screen open.
 */
package com.easemob.chatuidemo.activity;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.thirdparty.alibaba.AliApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择本地视频：选中的视频复制到 AliApi 的 VIDEOPATH，缩略图写入 THUMBPATH，然后返回 RESULT_OK。
 */
public class ImageGridActivity extends BaseActivity {

    /**
     * Full paths in list order; entry i matches row i of the list view.
     */
    private List<String> paths = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.act_video_grid;
    }

    @Override
    public void initView() {
        initActionBar();
        setBarCenterText(getString(R.string.screens_video_title));
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
        List<String> names = new ArrayList<>();
        // Only the DATA column is asked for, so getString(0) is the file path; sorting by
        // DATE_ADDED descending puts the newest video first.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // The query can return null, in which case both lists stay empty and the empty view shows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
                names.add(new File(cursor.getString(0)).getName());
            }
            cursor.close();
        }
        ListView listView = (ListView) findViewById(R.id.video_lv_list);
        listView.setEmptyView(findViewById(R.id.video_tv_empty));
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectVideo(paths.get(position));
            }
        });
    }

    private void selectVideo(String path) {
        try {
            // The nested try/finally blocks close the output before the input, and each is closed
            // even when reading or writing throws.
            InputStream in = new FileInputStream(path);
            try {
                OutputStream out = new FileOutputStream(AliApi.getInstance().VIDEOPATH);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    // Copies in 8 KB chunks until read returns -1; a 20,000 byte file takes reads
                    // of 8192, 8192 and 3616 bytes.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            // MINI_KIND asks for the small thumbnail; when none can be made the result is null,
            // THUMBPATH is not written and the pick still succeeds.
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
            if (thumb != null) {
                OutputStream thumbOut = new FileOutputStream(AliApi.getInstance().THUMBPATH);
                thumb.compress(Bitmap.CompressFormat.JPEG, 90, thumbOut);
                thumbOut.close();
            }
        } catch (Exception e) {
            // No result is set here, so the user can pick another video.
            toast(getString(R.string.screens_video_fail));
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void backKeyCallBack() {
        finish();
    }
}
