/*
 * Contract for storing Files records by id: insert, delete, update, lookup, listing as objects or
 * as a raw Cursor, and a close hook.
 */
package com.bellevex.rihaoar.db_helper;

import android.database.Cursor;

import com.bellevex.rihaoar.file.Files;

import java.util.List;

public interface FileDao {

     boolean save (Files file);

     boolean delete (int id);

     boolean update (Files file);

     Files findById (int id);

     List<Files> findAll();

     void close();

     Cursor findAll2();
}
