/*
 * Callback that hands a single result of any type to its caller.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog.listenner;

public interface CallBackObjListener {
	void onResultObject(Object object);
}
