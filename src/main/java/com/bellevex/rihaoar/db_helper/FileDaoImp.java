/*
 * Stores Files records in the file table of the SQLite database opened through FileHelper, with
 * file_id as the key. The constructor opens the database once, and every method reuses that
 * handle. convert turns a cursor row into a Files object for findById and findAll, while findAll2
 * hands its open cursor to the caller. Writes report success through insert's row id or the number
 * of affected rows, not through exceptions.
 */
package com.bellevex.rihaoar.db_helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bellevex.rihaoar.file.Files;

import java.util.ArrayList;
import java.util.List;

public class FileDaoImp implements FileDao {

    //设置日志输出标签
    private static final String TAG = "UserDaoImpl2";
    private SQLiteDatabase mDatabase;
    private FileHelper fHelper;

    public FileDaoImp(Context context) {
        fHelper = new FileHelper(context);
        // Opening the database makes SQLiteOpenHelper run FileHelper.onCreate the first time,
        // which creates the file table.
        mDatabase = fHelper.getReadableDatabase();
    }


    @Override
    public boolean save(Files file) {
        // True only when the row was stored. A duplicate file_id makes insert return -1 without
        // throwing, and this returns false.
        boolean result = false;
        // A null file throws inside the try; the exception is caught and logged, and save returns
        // false.
        try {
            ContentValues values = new ContentValues();
            // These column names must match the table created in FileHelper.onCreate.
            values.put("file_id", file.getFile_id());
            values.put("name", file.getName());
            values.put("path", file.getPath());
            values.put("state",file.getState());
            values.put("download",file.getDownlopad());
            result = mDatabase.insert("file", null, values) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public boolean delete(int id) {
        Log.e("MyCache", "" + id +new String[]{String.valueOf(id)});
        // file_id is the primary key, so at most one row is removed; an unknown id returns false.
        int rows = mDatabase.delete("file", "file_id=?",
                new String[]{String.valueOf(id)});
        return rows > 0;
    }

    @Override
    public boolean update(Files file) {
        // Rewrites every column of the row with this file_id and returns false if there is no such
        // row; it never inserts.
        ContentValues values = new ContentValues();
        values.put("file_id", file.getFile_id());
        values.put("name", file.getName());
        values.put("path", file.getPath());
        values.put("state",file.getState());
        values.put("download",file.getDownlopad());
        int rows = mDatabase.update("file", values, "file_id=?",
                new String[]{String.valueOf(file.getFile_id())});
        return rows > 0;
    }


    @Override
    public Files findById(int id) {
        // Looks up all columns by primary key, so at most one row can match.
        Cursor cursor = mDatabase.query("file", null, "file_id=?",
                new String[]{String.valueOf(id)}, null, null,
                null);
        // Returns the first matching row, or null when nothing matches. The cursor is closed.
        try {
            if (cursor != null && cursor.moveToNext()) {
                return convert(cursor);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public List<Files> findAll() {

        List<Files> files = new ArrayList<Files>();
        Cursor cursor = null;
        try {
            // Returns the whole table in SQLite's default order, since no ORDER BY is given; an
            // empty table gives an empty list, not null.
            cursor = mDatabase.query("file", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                files.add(convert(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return files;
    }

    /**
     * Does nothing, so the database handle stays open for as long as this object lives.
     */
    @Override
    public void close() {

    }

    @Override
    public Cursor findAll2() {
        // Only three columns are selected, so convert cannot be used on this cursor: state and
        // download would not be found.
        String column[] = {"file_id", "name", "path",};
        Cursor cursor = mDatabase.query("file", column, null, null,
                null, null, null);
        // The caller owns the returned cursor and must close it.
        return cursor;
    }

    private Files convert(Cursor cursor) {
        Files file = new Files();
        // Columns are found by name, so their order in the table does not matter.
        file.setFile_id(cursor.getInt(cursor.getColumnIndex("file_id")));
        file.setName(cursor.getString(cursor.getColumnIndex("name")));
        file.setPath(cursor.getString(cursor.getColumnIndex("path")));
        file.setState(cursor.getInt(cursor.getColumnIndex("state")));
        file.setDownlopad(cursor.getInt(cursor.getColumnIndex("download")));
        return file;
    }
}
