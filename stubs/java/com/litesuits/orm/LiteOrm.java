// Stand-in for the LiteOrm library, which is not served to this build; only what this app calls.
package com.litesuits.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the LiteOrm library, which is not served: a small ORM over SQLiteDatabase with
 * only the calls this app makes. Each model class gets a table named after the class, with one
 * column per field (superclass fields included; static, transient and @Ignore fields skipped,
 * @Column renames). The table is created, and missing columns added, on first use. Numbers and
 * booleans are INTEGER/REAL, strings TEXT, and any other field is stored as a serialized BLOB.
 * All values are bound as arguments.
 */
public class LiteOrm {
    private final SQLiteOpenHelper helper;
    private final Map<Class<?>, Table> tables = new HashMap<>();

    private LiteOrm(final DataBaseConfig config) {
        helper = new SQLiteOpenHelper(config.context, config.dbName, null, config.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (config.onUpdateListener != null) {
                    config.onUpdateListener.onUpdate(db, oldVersion, newVersion);
                }
            }
        };
    }

    public static LiteOrm newSingleInstance(DataBaseConfig config) {
        return new LiteOrm(config);
    }

    /**
     * Relations are not cascaded in this stand-in, so the single-table view is this instance.
     */
    public LiteOrm single() {
        return this;
    }

    /**
     * Inserts, or replaces the row with the same key. A zero auto-increment key is left to the
     * database and the assigned id is written back into the object.
     */
    public long save(Object entity) {
        if (entity instanceof Collection) {
            return save((Collection<?>) entity);
        }
        return insert(entity, ConflictAlgorithm.Replace);
    }

    public <T> int save(Collection<T> collection) {
        int n = 0;
        if (collection != null) {
            for (T t : collection) {
                if (insert(t, ConflictAlgorithm.Replace) != -1) n++;
            }
        }
        return n;
    }

    public long insert(Object entity) {
        if (entity instanceof Collection) {
            int n = 0;
            for (Object o : (Collection<?>) entity) {
                if (insert(o, ConflictAlgorithm.None) != -1) n++;
            }
            return n;
        }
        return insert(entity, ConflictAlgorithm.None);
    }

    public long insert(Object entity, ConflictAlgorithm conflict) {
        Table table = table(entity.getClass());
        ContentValues values = table.values(entity);
        if (table.key != null && table.assign == AssignType.AUTO_INCREMENT
                && ((Number) table.get(table.key, entity)).longValue() == 0) {
            values.remove(table.keyColumn);
        }
        long rowId = db().insertWithOnConflict(table.name, null, values, conflict.sqliteValue);
        if (rowId != -1 && table.key != null && table.assign == AssignType.AUTO_INCREMENT
                && !values.containsKey(table.keyColumn)) {
            table.set(table.key, entity, table.key.getType() == int.class || table.key.getType() == Integer.class
                    ? Integer.valueOf((int) rowId) : Long.valueOf(rowId));
        }
        return rowId;
    }

    public int update(Object entity) {
        return update(entity, ConflictAlgorithm.None);
    }

    /**
     * Updates the row whose key equals the object's key; a missing row is not created.
     */
    public int update(Object entity, ConflictAlgorithm conflict) {
        if (entity instanceof Collection) {
            return update((Collection<?>) entity, conflict);
        }
        Table table = table(entity.getClass());
        return db().updateWithOnConflict(table.name, table.values(entity), table.keyColumn + "=?",
                new String[]{String.valueOf(table.get(table.key, entity))}, conflict.sqliteValue);
    }

    public <T> int update(Collection<T> collection) {
        return update(collection, ConflictAlgorithm.None);
    }

    public <T> int update(Collection<T> collection, ConflictAlgorithm conflict) {
        int n = 0;
        if (collection != null) {
            for (T t : collection) {
                n += update(t, conflict);
            }
        }
        return n;
    }

    public int delete(Object entity) {
        if (entity instanceof Collection) {
            return delete((Collection<?>) entity);
        }
        Table table = table(entity.getClass());
        return db().delete(table.name, table.keyColumn + "=?",
                new String[]{String.valueOf(table.get(table.key, entity))});
    }

    /**
     * Deletes every row of the class's table; the table itself stays.
     */
    public <T> int delete(Class<T> claxx) {
        return db().delete(table(claxx).name, null, null);
    }

    public <T> int delete(Collection<T> collection) {
        int n = 0;
        if (collection != null) {
            for (T t : collection) {
                n += delete(t);
            }
        }
        return n;
    }

    public <T> ArrayList<T> query(Class<T> claxx) {
        return query(new QueryBuilder<T>(claxx));
    }

    public <T> ArrayList<T> query(QueryBuilder<T> qb) {
        Table table = table(qb.getQueryClass());
        return table.read(qb.query(db(), table.name), qb.getQueryClass());
    }

    public <T> T queryById(long id, Class<T> claxx) {
        return queryById(String.valueOf(id), claxx);
    }

    public <T> T queryById(String id, Class<T> claxx) {
        Table table = table(claxx);
        ArrayList<T> list = query(new QueryBuilder<T>(claxx).where(table.keyColumn + "=?", id));
        return list.isEmpty() ? null : list.get(0);
    }

    public long queryCount(Class<?> claxx) {
        return DatabaseUtils.queryNumEntries(db(), table(claxx).name);
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /**
     * Returns the mapping for the class, creating its table (or adding new columns) once.
     */
    private synchronized Table table(Class<?> claxx) {
        Table table = tables.get(claxx);
        if (table == null) {
            table = new Table(claxx);
            table.createOrAlter(db());
            tables.put(claxx, table);
        }
        return table;
    }

    private static final class Table {
        final String name;
        final List<Field> fields = new ArrayList<>();
        Field key;
        String keyColumn;
        AssignType assign;

        Table(Class<?> claxx) {
            name = claxx.getName().replace('.', '_').replace('$', '_');
            for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                            || f.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    f.setAccessible(true);
                    fields.add(f);
                    PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                    if (pk != null) {
                        key = f;
                        keyColumn = column(f);
                        assign = pk.value();
                    }
                }
            }
        }

        static String column(Field f) {
            Column c = f.getAnnotation(Column.class);
            return c != null ? c.value() : f.getName();
        }

        static String sqlType(Class<?> t) {
            if (t == boolean.class || t == Boolean.class || t == byte.class || t == Byte.class
                    || t == short.class || t == Short.class || t == int.class || t == Integer.class
                    || t == long.class || t == Long.class || t == Date.class) {
                return "INTEGER";
            }
            if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                return "REAL";
            }
            if (t == String.class || t == char.class || t == Character.class || t.isEnum()) {
                return "TEXT";
            }
            return "BLOB";
        }

        String definition(Field f) {
            String def = column(f) + " " + sqlType(f.getType());
            if (f == key) {
                def += assign == AssignType.AUTO_INCREMENT ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY";
            }
            return def;
        }

        void createOrAlter(SQLiteDatabase db) {
            List<String> existing = new ArrayList<>();
            Cursor c = db.rawQuery("PRAGMA table_info(" + name + ")", null);
            try {
                while (c.moveToNext()) {
                    existing.add(c.getString(c.getColumnIndex("name")));
                }
            } finally {
                c.close();
            }
            if (existing.isEmpty()) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
                for (int i = 0; i < fields.size(); i++) {
                    sql.append(i == 0 ? "" : ", ").append(definition(fields.get(i)));
                }
                db.execSQL(sql.append(")").toString());
            } else {
                for (Field f : fields) {
                    if (!existing.contains(column(f))) {
                        db.execSQL("ALTER TABLE " + name + " ADD COLUMN " + column(f) + " " + sqlType(f.getType()));
                    }
                }
            }
        }

        Object get(Field f, Object entity) {
            try {
                return f.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void set(Field f, Object entity, Object value) {
            try {
                f.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        ContentValues values(Object entity) {
            ContentValues cv = new ContentValues();
            for (Field f : fields) {
                String col = column(f);
                Object v = get(f, entity);
                if (v == null) {
                    cv.putNull(col);
                } else if (v instanceof Boolean) {
                    cv.put(col, (Boolean) v ? 1 : 0);
                } else if (v instanceof Float || v instanceof Double) {
                    cv.put(col, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    cv.put(col, ((Number) v).longValue());
                } else if (v instanceof String || v instanceof Character) {
                    cv.put(col, v.toString());
                } else if (v instanceof Date) {
                    cv.put(col, ((Date) v).getTime());
                } else if (v instanceof Enum) {
                    cv.put(col, ((Enum<?>) v).name());
                } else if (v instanceof byte[]) {
                    cv.put(col, (byte[]) v);
                } else if (v instanceof Serializable) {
                    cv.put(col, serialize(v));
                } else {
                    cv.putNull(col);
                }
            }
            return cv;
        }

        <T> ArrayList<T> read(Cursor cursor, Class<T> claxx) {
            ArrayList<T> list = new ArrayList<>();
            try {
                Constructor<T> constructor = claxx.getDeclaredConstructor();
                constructor.setAccessible(true);
                while (cursor.moveToNext()) {
                    T entity = constructor.newInstance();
                    for (Field f : fields) {
                        int i = cursor.getColumnIndex(column(f));
                        if (i >= 0 && !cursor.isNull(i)) {
                            set(f, entity, read(cursor, i, f.getType()));
                        }
                    }
                    list.add(entity);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot build " + claxx.getName(), e);
            } finally {
                cursor.close();
            }
            return list;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        static Object read(Cursor c, int i, Class<?> t) {
            if (t == int.class || t == Integer.class) return c.getInt(i);
            if (t == long.class || t == Long.class) return c.getLong(i);
            if (t == short.class || t == Short.class) return c.getShort(i);
            if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
            if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
            if (t == float.class || t == Float.class) return c.getFloat(i);
            if (t == double.class || t == Double.class) return c.getDouble(i);
            if (t == String.class) return c.getString(i);
            if (t == char.class || t == Character.class) return c.getString(i).charAt(0);
            if (t == Date.class) return new Date(c.getLong(i));
            if (t.isEnum()) return Enum.valueOf((Class) t, c.getString(i));
            if (t == byte[].class) return c.getBlob(i);
            return deserialize(c.getBlob(i));
        }

        static byte[] serialize(Object o) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(o);
                out.close();
                return bytes.toByteArray();
            } catch (java.io.IOException e) {
                throw new IllegalStateException("cannot store " + o.getClass().getName(), e);
            }
        }

        static Object deserialize(byte[] data) {
            try {
                return new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
            } catch (java.io.IOException | ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
