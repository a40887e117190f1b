/*
 * SQLite store that maps plain objects by reflection: a class's simple name is the table, and its
 * public non-static fields are the columns. addTable creates the table from a sample object,
 * insert writes one object as a row, query turns rows back into new objects, and deleteEntity
 * drops a table. onCreate makes no schema, so addTable must run for a type before insert or query
 * is used on it.
 */
package com.braradex.braradex.webtv.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps objects in tables named after their class, one column for each public field.
 */
public class DatabaseManager extends SQLiteOpenHelper {
    public DatabaseManager(Context context) {
        super(context, "braradex.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * getFields also returns public inherited fields; the JVM does not fix their order, so the
     * column order can vary.
     */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Only primitives map to INTEGER or REAL; boxed types, String and every other type become
     * TEXT.
     */
    private static String sqlType(Class<?> type) {
        if (type == int.class || type == long.class || type == boolean.class) return "INTEGER";
        if (type == float.class || type == double.class) return "REAL";
        return "TEXT";
    }

    public void addTable(Object entity) {
        // Only the object's class matters: a TVChannelObject, for example, gives a table named
        // TVChannelObject with channel_number INTEGER and four TEXT columns. IF NOT EXISTS leaves
        // an existing table unchanged, so fields added to a class later get no column.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + entity.getClass().getSimpleName() + " (");
        List<Field> fields = columns(entity.getClass());
        for (int i = 0; i < fields.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(fields.get(i).getName()).append(' ').append(sqlType(fields.get(i).getType()));
        }
        getWritableDatabase().execSQL(sql.append(')').toString());
    }

    public void deleteEntity(String tableName) {
        getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    public void insert(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                // Booleans are stored as 1 or 0 so that query can read them back with getInt != 0.
                // Every other value is written as its string, and SQLite converts it by the
                // column's affinity.
                if (value instanceof Boolean) value = (Boolean) value ? 1 : 0;
                values.put(field.getName(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // SQLiteDatabase.insert signals a failure by returning -1, not by throwing.
        getWritableDatabase().insert(entity.getClass().getSimpleName(), null, values);
    }

    /**
     * The rows of the type's table that match the selection (all rows for null), as objects.
     */
    public <T> List<T> query(Class<T> type, String selection, String... selectionArgs) {
        List<T> result = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(type.getSimpleName(), null, selection, selectionArgs, null, null, null)) {
            while (cursor.moveToNext()) {
                // newInstance needs an accessible no-argument constructor; each row gets a fresh
                // object.
                T entity = type.newInstance();
                for (Field field : columns(type)) {
                    int index = cursor.getColumnIndex(field.getName());
                    // A column that is missing from the table or holds NULL leaves the field at
                    // its default: 0, false or null.
                    if (index < 0 || cursor.isNull(index)) continue;
                    Class<?> fieldType = field.getType();
                    if (fieldType == int.class) field.setInt(entity, cursor.getInt(index));
                    else if (fieldType == long.class) field.setLong(entity, cursor.getLong(index));
                    else if (fieldType == boolean.class) field.setBoolean(entity, cursor.getInt(index) != 0);
                    else if (fieldType == float.class) field.setFloat(entity, cursor.getFloat(index));
                    else if (fieldType == double.class) field.setDouble(entity, cursor.getDouble(index));
                    else field.set(entity, cursor.getString(index));
                }
                result.add(entity);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
