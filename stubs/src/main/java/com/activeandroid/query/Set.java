// Stand-in for ActiveAndroid's Set: UPDATE <table> SET <clause> with the values bound as SQL parameters.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

public final class Set {
    private final Class<? extends Model> type;
    private final String set;
    private final Object[] args;

    Set(Class<? extends Model> type, String set, Object[] args) {
        this.type = type;
        this.set = set;
        this.args = args;
    }

    public void execute() {
        TableInfo info = TableInfo.of(type);
        info.database().execSQL("UPDATE \"" + info.getTableName() + "\" SET " + set, args);
    }
}
