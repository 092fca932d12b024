/*
 * Reads the device's external image store through the content resolver on background threads and
 * hands each result to the caller's Handler as a message with what 0. getBucketList groups every
 * image row into albums, each with a count of its images. getPhotoList lists the file paths of one
 * album, chosen by display name, newest added first. The class keeps no state between calls, and
 * one shared instance is obtained through getInstance.
 */
package com.velvivan.xiaogouzaijia.ui.album.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;

import com.velvivan.xiaogouzaijia.ui.album.obj.BucketItem;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageHelper {

	public static ImageHelper getInstance() {
		return Holder.mHolder;
	}

	/**
	 * The column order here fixes the INDEX_ constants below: bucket id at 0, display name at 1,
	 * file path at 2.
	 */
	private static final String[] PROJECTION_BUCKET = { ImageColumns.BUCKET_ID, ImageColumns.BUCKET_DISPLAY_NAME, ImageColumns.DATA };

	private final int INDEX_BUCKET_ID = 0;
	private final int INDEX_BUCKET_NAME = 1;
	private final int INDEX_BUCKET_URL = 2;

	/**
	 * 获取相册列表
	 * 
	 * @param context
	 * @param mHandler
	 */
	public void getBucketList(final Context context, final Handler mHandler) {
		// Runs the query off the calling thread; if any exception is thrown before the message is
		// sent, nothing is posted to mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Cursor mCursor = null;
				try {
					// Rows come newest taken first, so for each bucket the row that reaches the
					// list first is its most recently taken image.
					mCursor = context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, PROJECTION_BUCKET, null, null, "datetaken DESC");
					ArrayList<BucketItem> list = new ArrayList<BucketItem>();
					if (mCursor != null) {
						// First pass counts images per bucket id, e.g. three rows with id 7 and
						// one with id 9 give {7=3, 9=1}.
						Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
						while (mCursor.moveToNext()) {
							int id = mCursor.getInt(INDEX_BUCKET_ID);
							Integer c = counts.get(id);
							counts.put(id, c == null ? 1 : c + 1);
						}
						// Rewinds to before the first row so the second pass reads every row
						// again.
						mCursor.moveToPosition(-1);
						while (mCursor.moveToNext()) {
							// The lookup never misses here, because the first pass counted every
							// id this pass reads.
							int count = counts.get(mCursor.getInt(INDEX_BUCKET_ID));
							BucketItem item = new BucketItem(mCursor.getInt(INDEX_BUCKET_ID), mCursor.getString(INDEX_BUCKET_NAME),
									mCursor.getString(INDEX_BUCKET_URL), count);
							// Later rows of a bucket are dropped by whatever BucketItem.equals
							// compares, and the velvivan_imgcache bucket is never listed.
							if (!list.contains(item) && !item.bucketName.equals("velvivan_imgcache")) {
								list.add(item);
							}
						}
					}
					// Posted even when no bucket qualified, so the receiver gets an empty list
					// rather than null.
					mHandler.obtainMessage(0, list).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (mCursor != null) {
						mCursor.close();
					}
				}
			}
		}).start();
	}

	/**
	 * 获取相册相片
	 * 
	 * @param mHandler
	 */
	public void getPhotoList(final Context context, final Handler mHandler, final String bucketName) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Cursor mCursor = null;
				try {
					String where = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
					// A null bucketName becomes the text "null" through String.valueOf, so it only
					// matches an album with that literal name.
					String[] whereArgs = { String.valueOf(bucketName) };
					String[] bucket_projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
					mCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bucket_projection, where, whereArgs,
							MediaStore.Images.Media.DATE_ADDED + " DESC");
					// Stays null when there is no cursor or no matching row, so the handler then
					// receives a null obj, not an empty list.
					List<PhotoItem> list = null;
					if (mCursor != null && mCursor.getCount() > 0) {
						list = new ArrayList<PhotoItem>();
						for (int i = 0; i < mCursor.getCount(); i++) {
							mCursor.moveToPosition(i);
							int dataIdx = mCursor.getColumnIndex(MediaStore.Images.Media.DATA);
							PhotoItem item = new PhotoItem(mCursor.getString(dataIdx).toString(), 0);
							list.add(item);
						}
					}
					mHandler.obtainMessage(0, list).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (mCursor != null) {
						mCursor.close();
					}
				}
			}
		}).start();
	}

	/**
	 * Holder is initialised only when getInstance first reads mHolder, so the shared instance is
	 * created on first use without explicit locking.
	 */
	private static class Holder {
		public static final ImageHelper mHolder = new ImageHelper();
	}
}
