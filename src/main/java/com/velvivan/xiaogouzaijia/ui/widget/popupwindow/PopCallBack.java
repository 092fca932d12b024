/*
 * Gives popup menus a base callback whose hooks do nothing, so a caller overrides only the ones it
 * needs. Message, home and scan-code have default actions that use the stored activity or the
 * app's activity stack.
 */
package com.velvivan.xiaogouzaijia.ui.widget.popupwindow;

import com.velvivan.xiaogouzaijia.app.ActManager;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;

public class PopCallBack {

    /**
     * Host activity, used by onMessage and onSanCode.
     */
    AppActivity activity;

    public PopCallBack(AppActivity activity) {
        this.activity = activity;
    }

    public void onRecommend() {

    }

    public void onEditor() {

    }

    public void onReport() {

    }

    public void onCollect() {

    }

    public void onShare() {

    }

    public void onPraise() {

    }

    public void onPosition(int position) {

    }

    public void onRefresh() {

    }

    public void onIsPrivate() {

    }

    public void onDelete() {

    }

    public void onMessage() {
        activity.onClickMessage();
    }

    public void onHome() {
        // Closes every activity above the main screen through the app's activity manager.
        ActManager.getScreenManager().popAllActivityToMain();
    }

    public void onSanCode(){
        // Opens the scan screen and passes the source tag "Pop".
        ActNavigator.getInstance().goToErWeiMaAct(activity,"Pop");
    }



}
