/*
 * Creates the SQLite file Cache.db with the single table that DBUtil reads and writes for QCache's
 * static key-value cache.
 */
package com.garlaria.question.question_teacher.networkutil.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    // 存储缓存信息的表
    public static final String TABLE_NAME_CACHE = "cache_tb";

    private static final String DB_NAME = "Cache.db";

    private static final int DB_VERSION = 1;

    /**
     * The key column is the primary key, so each hashed key has at most one row, and DBUtil's
     * replace into overwrites it.
     */
    private static final String DB_CREATE_CACHE = " CREATE TABLE " + TABLE_NAME_CACHE  + "(" + QCacheEntity.KEY + " TEXT PRIMARY KEY,"
            + QCacheEntity.VALUE + " TEXT,"
            + QCacheEntity.START_TIME + " INTEGER,"
            + QCacheEntity.SAVE_TIME + " INTEGER)";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DB_CREATE_CACHE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
