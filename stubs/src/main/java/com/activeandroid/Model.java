// Stand-in for ActiveAndroid's Model: a row of the class's @Table, written by save().
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {
    private Long mId;

    final void setId(Long id) {
        mId = id;
    }

    /** Inserts the row the first time, updates it afterwards; returns the row id. */
    public final Long save() {
        TableInfo info = TableInfo.of(getClass());
        SQLiteDatabase db = info.database();
        ContentValues values = info.toValues(this);
        if (mId == null) {
            mId = db.insertOrThrow(info.getTableName(), null, values);
        } else {
            db.update(info.getTableName(), values, "\"" + info.getIdName() + "\"=?", new String[]{String.valueOf(mId)});
        }
        return mId;
    }
}
