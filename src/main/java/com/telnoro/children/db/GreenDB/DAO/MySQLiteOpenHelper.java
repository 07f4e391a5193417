package com.telnoro.children.db.GreenDB.DAO;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telnoro.children.db.GreenDB.gen.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app's database; on a schema change it drops and recreates the tables, which hold
 * only data that the server can give again.
 */
public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
