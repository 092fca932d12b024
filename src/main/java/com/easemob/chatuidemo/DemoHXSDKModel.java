package com.easemob.chatuidemo;

import android.content.Context;

import com.easemob.applib.model.HXSDKModel;
import com.easemob.chatuidemo.db.DbOpenHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;

import java.util.Map;

/** The app's IM model: the settings of HXSDKModel plus the local contact database. */
public class DemoHXSDKModel extends HXSDKModel {

    public DemoHXSDKModel(Context context) {
        super(context);
    }

    public Map<String, User> getContactList() {
        return new UserDao(context).getContactList();
    }

    @Override
    public void closeDB() {
        DbOpenHelper.closeDB();
    }
}
