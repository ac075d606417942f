package com.bellevex.rihaoar.db_helper;

import android.database.Cursor;

import com.bellevex.rihaoar.file.Files;

import java.util.List;

/**
 * Access to the file table, with rows keyed by file_id.
 */
public interface FileDao {

     boolean save (Files user);

     boolean delete (int id);

     boolean update (Files user);

     Files findById (int id);

     List<Files> findAll();

     /**
      * Lets callers release the underlying database.
      */
     void close();

     Cursor findAll2();
}
