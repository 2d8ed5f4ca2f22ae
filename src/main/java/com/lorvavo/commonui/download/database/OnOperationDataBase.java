/*
 * Two hooks on a SQLiteDatabase: one creates the tables, the other upgrades between version
 * numbers.
 */
package com.lorvavo.commonui.download.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * OnOperationDataBase  操作数据库接口
 */
public interface OnOperationDataBase {
    void createTable(SQLiteDatabase sqLiteDatabase);

    void updateDataBase(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion);
}
