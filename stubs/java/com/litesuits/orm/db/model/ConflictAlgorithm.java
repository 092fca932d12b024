// Stand-in for the LiteOrm library, which is not served to this build; only what this app calls.
package com.litesuits.orm.db.model;

import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for LiteOrm's ConflictAlgorithm (LiteOrm is not served): what an insert or update does
 * when it hits a constraint, mapped onto SQLiteDatabase's CONFLICT_ constants.
 */
public enum ConflictAlgorithm {
    None(SQLiteDatabase.CONFLICT_NONE),
    Rollback(SQLiteDatabase.CONFLICT_ROLLBACK),
    Abort(SQLiteDatabase.CONFLICT_ABORT),
    Fail(SQLiteDatabase.CONFLICT_FAIL),
    Ignore(SQLiteDatabase.CONFLICT_IGNORE),
    Replace(SQLiteDatabase.CONFLICT_REPLACE);

    public final int sqliteValue;

    ConflictAlgorithm(int sqliteValue) {
        this.sqliteValue = sqliteValue;
    }
}
