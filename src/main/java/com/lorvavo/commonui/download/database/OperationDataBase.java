/*
 * Wraps SQLiteOpenHelper with insert, select, update and delete calls that take column names and
 * values as parallel arrays. SQLiteOpenHelper calls onCreate when the database is first opened and
 * onUpgrade when the version rises; both forward to the caller's OnOperationDataBase. Each method
 * asks for the database afresh, so a helper closed by an earlier write is reopened on the next
 * call.
 */
package com.lorvavo.commonui.download.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * OperationDataBase  数据库帮助类
 * Table creation and upgrades are handed to the OnOperationDataBase given at construction; a
 * helper made without one creates no tables. In insert, update and delete the boolean says
 * whether to close the database afterwards. Values always go in as parameters.
 */
public class OperationDataBase extends SQLiteOpenHelper {

    private OnOperationDataBase onOperationDataBase;

    public OperationDataBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this(context, name, factory, version, null);
    }

    public OperationDataBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                             OnOperationDataBase onOperationDataBase) {
        super(context, name, factory, version);
        this.onOperationDataBase = onOperationDataBase;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Without a callback the database is created with no tables.
        if (onOperationDataBase != null) {
            onOperationDataBase.createTable(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Without a callback an upgrade changes no tables, although SQLiteOpenHelper still records
        // the new version.
        if (onOperationDataBase != null) {
            onOperationDataBase.updateDataBase(db, oldVersion, newVersion);
        }
    }

    /**
     * keys[i] takes values[i]. Returns the new row id, or -1 on failure.
     */
    public long insert(boolean isClose, String table, String[] keys, String[] values) {
        long id = getWritableDatabase().insert(table, null, toContentValues(keys, values));
        if (isClose) {
            close();
        }
        return id;
    }

    /**
     * The cursor stays valid until the caller closes it and then this helper.
     */
    public Cursor select(String table, String[] columns, String selection, String[] selectionArgs,
                         String groupBy, String having, String orderBy, String limit) {
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having,
                orderBy, limit);
    }

    /**
     * Returns the number of rows changed.
     */
    public int update(boolean isClose, String table, String[] keys, String[] values, String whereClause,
                      String[] whereArgs) {
        int count = getWritableDatabase().update(table, toContentValues(keys, values), whereClause, whereArgs);
        if (isClose) {
            close();
        }
        return count;
    }

    /**
     * A null whereClause deletes every row. Returns the number of rows deleted.
     */
    public int delete(boolean isClose, String table, String whereClause, String[] whereArgs) {
        int count = getWritableDatabase().delete(table, whereClause, whereArgs);
        if (isClose) {
            close();
        }
        return count;
    }

    /**
     * Pairs by index: values needs at least keys.length entries, and any extra values are ignored.
     */
    private ContentValues toContentValues(String[] keys, String[] values) {
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < keys.length; i++) {
            contentValues.put(keys[i], values[i]);
        }
        return contentValues;
    }
}
