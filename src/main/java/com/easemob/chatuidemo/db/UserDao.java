/*
 * Stores the IM contact list in the users table of DbOpenHelper's shared database, whose schema is
 * built from the column names declared here. saveContactList overwrites the whole table, and
 * getContactList reads it back into a map keyed by user name.
 */
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The stored IM contact list. */
public class UserDao {

    public static final String TABLE_NAME = "users";
    public static final String COLUMN_NAME_ID = "username";
    public static final String COLUMN_NAME_NICK = "nick";
    public static final String COLUMN_NAME_HEADER = "header";

    private final DbOpenHelper dbHelper;

    public UserDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /** Replaces the stored list with these contacts. */
    public void saveContactList(List<User> contactList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The delete and the inserts share one transaction: if any step throws, endTransaction
        // without setTransactionSuccessful rolls back and the old list stays. An empty list leaves
        // the table empty.
        db.beginTransaction();
        try {
            db.delete(TABLE_NAME, null, null);
            for (User user : contactList) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_ID, user.getUsername());
                values.put(COLUMN_NAME_NICK, user.getNickname());
                values.put(COLUMN_NAME_HEADER, user.getHeader());
                // replace keeps one row per user name, so of two contacts with the same name the
                // later one is stored.
                db.replace(TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The stored contacts by user name. */
    public Map<String, User> getContactList() {
        Map<String, User> users = new HashMap<String, User>();
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_NAME,
                new String[]{COLUMN_NAME_ID, COLUMN_NAME_NICK, COLUMN_NAME_HEADER}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                User user = new User(cursor.getString(0));
                user.setNickname(cursor.getString(1));
                user.setHeader(cursor.getString(2));
                // No key is overwritten here, because the user name column is the primary key.
                users.put(user.getUsername(), user);
            }
        } finally {
            cursor.close();
        }
        return users;
    }
}
