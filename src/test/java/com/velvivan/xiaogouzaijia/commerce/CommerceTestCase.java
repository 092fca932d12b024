package com.velvivan.xiaogouzaijia.commerce;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;

import com.velvivan.xiaogouzaijia.AppTestCase;
import com.velvivan.xiaogouzaijia.object.user.UserInfo;
import com.velvivan.xiaogouzaijia.ui.main.MainSettingAct;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shared steps of the money and account-safety tests: a signed-in user kept as the login screen
 * keeps it, and the rows a list shows.
 */
abstract class CommerceTestCase extends AppTestCase {
    protected Activity home;
    protected UserInfo me;

    /**
     * The app's toast queue is one static, bound to the first screen and spacing toasts 3 s apart
     * on its own thread, so toasts of an earlier test would still come in a later one. Each test
     * starts with a new queue, as a new process of the app does.
     */
    protected void login(String phone) {
        home = open(MainSettingAct.class);
        me = signIn(home, phone, "secret1");
    }

    /** Opens the screen the last navigation started. */
    protected <T extends Activity> T follow(Class<T> cls) {
        Intent intent = nextStarted();
        org.junit.Assert.assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** Clicks the view that shows the text, as a user taps a labelled button. */
    protected void tap(Activity activity, String text) {
        android.view.View v = withText(activity.getWindow().getDecorView(), text);
        org.junit.Assert.assertNotNull("no view shows " + text, v);
        v.performClick();
        settle();
    }
}
