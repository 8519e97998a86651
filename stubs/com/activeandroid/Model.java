/*
 * Stand-in for ActiveAndroid (com.activeandroid, not served by any registry here): a row of the
 * table named by the class's @Table, one column per @Column field (String, numbers, booleans),
 * plus the row id "Id". Tables live in the app's "activeandroid.db" and are created on first use.
 */
package com.activeandroid;

import android.app.ActivityThread;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class Model {
    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<String> created = new HashSet<>();

    private Long mId;

    /** Inserts the row, or updates it once it has an id; returns the id. */
    public long save() {
        SQLiteDatabase db = database(getClass());
        ContentValues values = new ContentValues();
        try {
            // Fields of any type other than strings, numbers and booleans are stored as their
            // toString text, unlike ActiveAndroid, which stores Date fields as milliseconds and
            // Model fields as the related row's id.
            for (Field field : columns(getClass())) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(this);
                if (value == null) values.putNull(name);
                else if (value instanceof Boolean) values.put(name, (Boolean) value);
                else if (value instanceof Float || value instanceof Double) values.put(name, ((Number) value).doubleValue());
                else if (value instanceof Number) values.put(name, ((Number) value).longValue());
                else values.put(name, value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (mId == null) mId = db.insert(tableName(getClass()), null, values);
        else db.update(tableName(getClass()), values, "Id = ?", new String[]{mId.toString()});
        return mId;
    }

    public void delete() {
        database(getClass()).delete(tableName(getClass()), "Id = ?", new String[]{String.valueOf(mId)});
        mId = null;
    }

    public static String tableName(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /** Opens the database of the running application and creates the type's table if needed. */
    public static synchronized SQLiteDatabase database(Class<?> type) {
        // The database is opened here from whichever application is running, unlike ActiveAndroid,
        // which needs ActiveAndroid.initialize to be called first.
        Context app = ActivityThread.currentApplication();
        if (app != context) {
            context = app;
            database = app.openOrCreateDatabase("activeandroid.db", Context.MODE_PRIVATE, null);
            created.clear();
        }
        String table = tableName(type);
        if (created.add(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                Class<?> t = field.getType();
                sql.append(", ").append(field.getAnnotation(Column.class).name()).append(
                        t == String.class ? " TEXT" : t == float.class || t == double.class || t == Float.class || t == Double.class ? " REAL" : " INTEGER");
            }
            database.execSQL(sql.append(')').toString());
        }
        return database;
    }

    /** The row under the cursor as a new instance of type (which needs a no-argument constructor). */
    public static <T extends Model> T load(Class<T> type, Cursor cursor) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            ((Model) model).mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
            for (Field field : columns(type)) {
                int i = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                if (i < 0 || cursor.isNull(i)) continue;
                Class<?> t = field.getType();
                if (t == int.class || t == Integer.class) field.set(model, cursor.getInt(i));
                else if (t == long.class || t == Long.class) field.set(model, cursor.getLong(i));
                else if (t == boolean.class || t == Boolean.class) field.set(model, cursor.getInt(i) != 0);
                else if (t == float.class || t == Float.class) field.set(model, cursor.getFloat(i));
                else if (t == double.class || t == Double.class) field.set(model, cursor.getDouble(i));
                else field.set(model, cursor.getString(i));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
