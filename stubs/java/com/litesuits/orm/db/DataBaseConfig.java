// Stand-in for the LiteOrm library, which is not served to this build; only what this app calls.
package com.litesuits.orm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for LiteOrm's DataBaseConfig (LiteOrm is not served): which database file to open,
 * its schema version and who handles an upgrade.
 */
public class DataBaseConfig {
    public Context context;
    public String dbName;
    public boolean debugged;
    public int dbVersion;
    public OnUpdateListener onUpdateListener;

    public DataBaseConfig(Context context, String dbName, boolean debugged, int dbVersion,
                          OnUpdateListener onUpdateListener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.dbName = dbName;
        this.debugged = debugged;
        this.dbVersion = dbVersion;
        this.onUpdateListener = onUpdateListener;
    }

    public interface OnUpdateListener {
        void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion);
    }
}
