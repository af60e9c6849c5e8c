package com.hg707.platform.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Offline copy of the article list: the raw JSON of the last response, one row per insert, in
 * its own database file.
 */
public class MySQLite_Content extends SQLiteOpenHelper {

    private static final String TABLE = "content";

    public MySQLite_Content(Context context) {
        super(context, "content.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void deleteAll() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    public void insert(String json) {
        ContentValues values = new ContentValues();
        values.put("json", json);
        getWritableDatabase().insert(TABLE, null, values);
    }
}
