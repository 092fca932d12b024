/*
 * Callback contract for submitting a JSON payload and reporting an edit field's focus change.
 */
package com.velvivan.xiaogouzaijia.ui.message.adapte;

import org.json.JSONObject;

public interface IMCommentService {
	public void onChikSubmit(JSONObject obj);
	
	public void onEditFocus(boolean isFocusChanged);
}
