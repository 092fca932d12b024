// Stand-in for the LiteOrm library, which is not served to this build; only what this app calls.
package com.litesuits.orm.db.assit;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for LiteOrm's QueryBuilder (LiteOrm is not served). Builds a SELECT on the table of
 * one model class; values are kept as bind arguments, never written into the SQL text.
 */
public class QueryBuilder<T> {
    private final Class<T> queryClass;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> whereArgs = new ArrayList<>();
    private boolean distinct;
    private String groupBy;

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    /**
     * Replaces any earlier condition with this one and its arguments.
     */
    public QueryBuilder<T> where(String where, Object... whereArgs) {
        this.where.setLength(0);
        this.whereArgs.clear();
        return whereAppend(where, whereArgs);
    }

    public QueryBuilder<T> whereAppend(String where, Object... whereArgs) {
        this.where.append(where);
        if (whereArgs != null) {
            this.whereArgs.addAll(Arrays.asList(whereArgs));
        }
        return this;
    }

    public QueryBuilder<T> whereAppendAnd() {
        where.append(" AND ");
        return this;
    }

    public QueryBuilder<T> whereGreaterThan(String column, Object value) {
        return whereAppend(column + " > ?", value);
    }

    public QueryBuilder<T> whereLessThan(String column, Object value) {
        return whereAppend(column + " < ?", value);
    }

    public QueryBuilder<T> distinct(boolean distinct) {
        this.distinct = distinct;
        return this;
    }

    public QueryBuilder<T> groupBy(String groupBy) {
        this.groupBy = groupBy;
        return this;
    }

    /**
     * Runs the query on the given table. Booleans are bound as 1/0, as they are stored.
     */
    public Cursor query(SQLiteDatabase db, String table) {
        String[] args = new String[whereArgs.size()];
        for (int i = 0; i < args.length; i++) {
            Object arg = whereArgs.get(i);
            args[i] = arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg);
        }
        return db.query(distinct, table, null, where.length() == 0 ? null : where.toString(),
                args.length == 0 ? null : args, groupBy, null, null, null);
    }
}
