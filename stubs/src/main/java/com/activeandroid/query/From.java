// Stand-in for ActiveAndroid's From: runs the selection on one Model class's table.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

public final class From {
    private final Class<? extends Model> type;

    From(Class<? extends Model> type) {
        this.type = type;
    }

    /** The first row, or null when the table is empty. */
    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        TableInfo info = TableInfo.of(type);
        try (Cursor cursor = info.database().query(info.getTableName(), null, null, null, null, null, null, "1")) {
            return cursor.moveToFirst() ? (T) info.load(type, cursor) : null;
        }
    }
}
