// Stand-in part of ActiveAndroid: table and column names of a Model class, read from its annotations.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TableInfo {
    private static final Map<Class<?>, TableInfo> CACHE = new ConcurrentHashMap<>();

    private final String tableName;
    private final String idName;
    private final Map<Field, String> columns = new LinkedHashMap<>();
    private volatile boolean created;

    private TableInfo(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException(type + " has no @Table");
        }
        tableName = table.name();
        idName = table.id();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    field.setAccessible(true);
                    columns.put(field, column.name().isEmpty() ? field.getName() : column.name());
                }
            }
        }
    }

    public static TableInfo of(Class<? extends Model> type) {
        TableInfo info = CACHE.get(type);
        if (info == null) {
            info = new TableInfo(type);
            CACHE.put(type, info);
        }
        return info;
    }

    public String getTableName() {
        return tableName;
    }

    String getIdName() {
        return idName;
    }

    /** The database, with this table created if it is not there yet. */
    public SQLiteDatabase database() {
        // Each model's table is created on its first database() call with CREATE TABLE IF NOT
        // EXISTS, unlike ActiveAndroid, which creates all model tables when the database is first
        // created; a table that already exists keeps its old columns.
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (!created) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName))
                    .append(" (").append(quote(idName)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Map.Entry<Field, String> e : columns.entrySet()) {
                sql.append(", ").append(quote(e.getValue())).append(' ').append(sqlType(e.getKey().getType()));
            }
            db.execSQL(sql.append(')').toString());
            created = true;
        }
        return db;
    }

    private static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<Field, String> e : columns.entrySet()) {
                Object value = e.getKey().get(model);
                String name = e.getValue();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else if (value instanceof byte[]) {
                    values.put(name, (byte[]) value);
                } else {
                    // Any other field type is stored as its toString() text, with no
                    // TypeSerializer or Model-reference handling as ActiveAndroid has.
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Fills a new instance from the cursor's current row. */
    public <T extends Model> T load(Class<T> type, Cursor cursor) {
        try {
            T model = type.newInstance();
            model.setId(cursor.getLong(cursor.getColumnIndexOrThrow(idName)));
            for (Map.Entry<Field, String> e : columns.entrySet()) {
                int index = cursor.getColumnIndex(e.getValue());
                if (index >= 0) {
                    e.getKey().set(model, read(cursor, index, e.getKey().getType()));
                }
            }
            return model;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        boolean isNull = cursor.isNull(index);
        if (type == int.class || type == Integer.class) {
            return isNull ? (type == int.class ? 0 : null) : cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return isNull ? (type == long.class ? 0L : null) : cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return isNull ? (type == short.class ? (short) 0 : null) : cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            return isNull ? (type == byte.class ? (byte) 0 : null) : (byte) cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return isNull ? (type == boolean.class ? false : null) : cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return isNull ? (type == float.class ? 0f : null) : cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return isNull ? (type == double.class ? 0d : null) : cursor.getDouble(index);
        } else if (type == byte[].class) {
            return isNull ? null : cursor.getBlob(index);
        }
        // Field types not matched above are read back only as a String.
        return isNull ? null : cursor.getString(index);
    }
}
