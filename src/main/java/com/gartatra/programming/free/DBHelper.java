package com.gartatra.programming.free;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the stored language ("locale") and the saved tasks ("saved"), whose c and
 * δ columns hold the JSON objects that Result.parse_c() and parse_δ() write.
 */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        // Version 1 with an empty onUpgrade: raising the version alone leaves existing tables as
        // they are.
        super(context, "dynamicProgrammingDb", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A single text column; MainActivityTest reads its last row as the stored language.
        db.execSQL("create table locale (locale text)");
        db.execSQL("create table saved (_id integer primary key, name text, n integer, m integer,"
                + " date text, δ text, c text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
