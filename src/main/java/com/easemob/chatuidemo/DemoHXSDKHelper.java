package com.easemob.chatuidemo;

import android.app.Activity;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.model.HXSDKModel;
import com.easemob.chatuidemo.domain.User;
import com.hyphenate.chat.EMMessage;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's IM helper: the contact list in memory (loaded from the database on first use), the
 * chat screens in front (pushActivity/popActivity) and robot menu messages.
 */
public class DemoHXSDKHelper extends HXSDKHelper {

    private Map<String, User> contactList;
    private Map<String, User> robotList;
    private final List<Activity> activityList = new ArrayList<Activity>();

    @Override
    protected HXSDKModel createModel() {
        return new DemoHXSDKModel(appContext);
    }

    public Map<String, User> getContactList() {
        if (getHXId() != null && contactList == null) {
            contactList = ((DemoHXSDKModel) getModel()).getContactList();
        }
        return contactList;
    }

    public void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    public void setRobotList(Map<String, User> robotList) {
        this.robotList = robotList;
    }

    public void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    @Override
    public boolean isAppInForeground() {
        return !activityList.isEmpty();
    }

    private static JSONObject robotMenu(EMMessage message) {
        try {
            JSONObject msgType = message.getJSONObjectAttribute("msgtype");
            return msgType.has("choice") ? msgType.getJSONObject("choice") : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** True for a robot's menu message: a "msgtype" attribute holding a "choice" object. */
    public boolean isRobotMenuMessage(EMMessage message) {
        return robotMenu(message) != null;
    }

    /** The menu's title, shown as the message digest; "" when there is none. */
    public String getRobotMenuMessageDigest(EMMessage message) {
        JSONObject choice = robotMenu(message);
        return choice == null ? "" : choice.optString("title");
    }
}
