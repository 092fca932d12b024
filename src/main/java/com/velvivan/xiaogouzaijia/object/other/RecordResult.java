/*
 * Wraps a result Intent. The constructor pulls one Bundle out under RESULT_KEY, and the getters
 * read the video path and the thumbnail array from that Bundle by the XTRA_ keys.
 */
package com.velvivan.xiaogouzaijia.object.other;

import android.content.Intent;
import android.os.Bundle;

public class RecordResult {

	public final static String RESULT_KEY = "qupai.edit.result";

	public final static String XTRA_PATH = "path";
	public final static String XTRA_THUMBNAIL = "thumbnail";
	private final Bundle _Bundle;

	/**
	 * @return The path of the video encoded from the record.
	 */
	public String getPath() {
		return _Bundle.getString(XTRA_PATH);
	}

	/**
	 * Returns null when the Bundle has no entry under XTRA_THUMBNAIL or that entry is not a String
	 * array.
	 */
	public String[] getThumbnail() {
		return _Bundle.getStringArray(XTRA_THUMBNAIL);
	}
	

	public RecordResult(Intent result) {
		_Bundle = result.getBundleExtra(RESULT_KEY);
	}

}
