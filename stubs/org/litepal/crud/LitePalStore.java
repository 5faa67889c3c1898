/*
 * Part of the LitePal stand-in (LitePal is not served by any registry): the SQLite store behind LitePal
 * and LitePalSupport. Each LitePalSupport subclass gets a table named after the class, with an "id" key
 * and one column per non-static, non-transient field of type boolean/int/long/float/double/String
 * (found by reflection, up to LitePalSupport). Where clauses come with ? placeholders, values bound.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LitePalStore {
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> tables = new HashSet<>();

    private LitePalStore() {
    }

    /** Opens the database for this application; a later call (a new Application) replaces the old one. */
    public static synchronized void open(Context context) {
        if (helper != null) {
            helper.close();
        }
        tables.clear();
        // The database name and version are fixed here and onUpgrade does nothing, whereas LitePal
        // reads both from litepal.xml and alters tables when the version rises.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created when their class is first used (see db(Class)).
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Only version 1 exists.
            }
        };
    }

    public static <T> List<T> find(Class<T> type, String where, String[] args) {
        List<Field> fields = columns(type);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = db(type).query(type.getSimpleName(), null, where, args, null, null, "id")) {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T item = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(item, read(cursor, index, field.getType()));
                    }
                }
                if (item instanceof LitePalSupport) {
                    ((LitePalSupport) item).setBaseObjId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                }
                result.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + type.getName(), e);
        }
        return result;
    }

    public static int delete(Class<?> type, String where, String[] args) {
        return db(type).delete(type.getSimpleName(), where, args);
    }

    static long insert(LitePalSupport item) {
        return db(item.getClass()).insertOrThrow(item.getClass().getSimpleName(), null, values(item));
    }

    static int update(LitePalSupport item) {
        return db(item.getClass()).update(item.getClass().getSimpleName(), values(item), "id = ?",
                new String[]{String.valueOf(item.getBaseObjId())});
    }

    private static synchronized SQLiteDatabase db(Class<?> type) {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // A table is made the first time its class is used, and an existing table never gains
        // columns for fields added later, while LitePal builds tables from the mapping list in
        // litepal.xml and adds new columns on a version upgrade.
        if (tables.add(type)) {
            StringBuilder sql = new StringBuilder("create table if not exists " + type.getSimpleName()
                    + " (id integer primary key autoincrement");
            for (Field field : columns(type)) {
                Class<?> t = field.getType();
                sql.append(", ").append(field.getName()).append(t == String.class ? " text"
                        : t == float.class || t == double.class ? " real" : " integer");
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                Class<?> t = field.getType();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || !(t == boolean.class || t == int.class || t == long.class || t == float.class
                        || t == double.class || t == String.class)) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static ContentValues values(Object item) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(item.getClass())) {
                Object value = field.get(item);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof String) {
                    values.put(field.getName(), (String) value);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(field.getName(), ((Number) value).doubleValue());
                } else {
                    values.put(field.getName(), ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static Object read(Cursor cursor, int index, Class<?> t) {
        if (t == boolean.class) return cursor.getInt(index) != 0;
        if (t == int.class) return cursor.getInt(index);
        if (t == long.class) return cursor.getLong(index);
        if (t == float.class) return cursor.getFloat(index);
        if (t == double.class) return cursor.getDouble(index);
        return cursor.getString(index);
    }
}
