/*
 * Reaches the invitation table of DbOpenHelper's shared database; the column names here are the
 * ones DbOpenHelper uses to create that table.
 */
package com.easemob.chatuidemo.db;

import android.content.Context;

/** The stored friend and group invitation messages. */
public class InviteMessgeDao {

    public static final String TABLE_NAME = "new_friends_msgs";
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_FROM = "username";
    public static final String COLUMN_NAME_REASON = "reason";
    public static final String COLUMN_NAME_STATUS = "status";
    public static final String COLUMN_NAME_TIME = "time";

    private final DbOpenHelper dbHelper;

    public InviteMessgeDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /** Deletes every invitation from this user. */
    public void deleteMessage(String from) {
        // The user name goes in as a bound argument, not into the SQL text; all matching rows are
        // removed, or none.
        dbHelper.getWritableDatabase().delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[]{from});
    }
}
