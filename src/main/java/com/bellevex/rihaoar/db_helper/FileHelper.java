/*
 * Opens the app's SQLite database through SQLiteOpenHelper and creates its one file table the
 * first time the database is made.
 */
package com.bellevex.rihaoar.db_helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class FileHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "BOOKS.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which here only logs the two
     * versions and leaves the tables as they are.
     */
    private static final int DATABASE_VERSION = 1;

    public FileHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建file表
        String sql = "create table file (file_id integer primary key," +
                "name text,path text,state integer,download integer)";
        // An integer primary key in SQLite aliases the rowid, so file_id values are unique.
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("FileHelp", "onUpgrade: oldVersion==>" + oldVersion + "\t\tnewVersion==>" + newVersion);
    }
}
