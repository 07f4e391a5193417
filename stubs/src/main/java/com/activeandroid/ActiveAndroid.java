// Stand-in for ActiveAndroid: opens the app's SQLite database (name/version from AA_DB_NAME/AA_DB_VERSION meta-data).
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

public final class ActiveAndroid {
    private static final String DEFAULT_NAME = "Application.db";

    private static SQLiteOpenHelper helper;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        if (helper != null) {
            return;
        }
        String name = DEFAULT_NAME;
        int version = 1;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                name = meta.getString("AA_DB_NAME", DEFAULT_NAME);
                version = Math.max(1, meta.getInt("AA_DB_VERSION", 1));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Tables are created on first use of each Model class (TableInfo), so there is nothing to do here.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            // This onUpgrade does nothing, unlike ActiveAndroid, which runs the SQL migration
            // scripts in the app's assets on upgrade; raising AA_DB_VERSION here changes no table.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) was not called");
        }
        return helper.getWritableDatabase();
    }
}
