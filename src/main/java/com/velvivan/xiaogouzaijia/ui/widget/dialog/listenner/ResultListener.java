/*
 * Callback that hands a single string result to its caller.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner;

public interface ResultListener {
	void onResultValue(String str);
}
