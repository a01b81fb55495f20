/*
 * Runs an insert, a lookup or a delete against the cache table for QCache's static methods. Every
 * call builds a fresh DBHelper and writable database into the shared static fields and runs one
 * statement. It then closes the database in finally and sets the field back to null, so nothing
 * stays open between calls. Errors are printed and turned into false or null rather than thrown.
 */
package com.garlaria.question.question_teacher.networkutil.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DBUtil {

    private static DBHelper dbHelper;
    private static SQLiteDatabase db;


    /**
     * Each method must call this before touching db, because the previous call's finally block has
     * already closed it and set it to null.
     */
    private static void preOP(Context context) {
        dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    //插入数据
    public static boolean insert(Context context, QCacheEntity cacheEntity) {
        if (cacheEntity == null) {
            return false;
        }
        try {
            preOP(context);
            Object[] cacheArgs = new Object[]{cacheEntity.key, cacheEntity.value,
                    cacheEntity.startTime, cacheEntity.saveTime};

            // replace into removes any row with the same primary key before inserting, so saving
            // an existing key overwrites its value and both times.
            String cacheSql = "replace into " + DBHelper.TABLE_NAME_CACHE + " ( " + QCacheEntity.KEY + ","
                    + QCacheEntity.VALUE + "," + QCacheEntity.START_TIME + "," + QCacheEntity.SAVE_TIME
                    + " )  values(?,?,?,?)";
            db.execSQL(cacheSql, cacheArgs);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                db = null;
            }
        }
        return false;
    }

    //查找对应key的数据
    public static QCacheEntity query(Context context, String key) {
        QCacheEntity cacheEntity = null;
        Cursor cursor = null;
        try {
            preOP(context);
            String cacheSql = "select * from " + DBHelper.TABLE_NAME_CACHE + " where " + QCacheEntity.KEY + "= ?";
            // The key is bound as a parameter rather than pasted into the SQL text.
            cursor = db.rawQuery(cacheSql, new String[]{key});
            cacheEntity = parseCursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
                db = null;
            }
        }
        return cacheEntity;
    }

    //Cursor 实体解析
    private static QCacheEntity parseCursor(Cursor cursor) {
        QCacheEntity entity = null;
        // Keeps the last row read. With key as the primary key there is at most one row, and no
        // rows leaves the result null.
        while (cursor.moveToNext()) {
            entity = new QCacheEntity();
            entity.key = cursor.getString(cursor.getColumnIndex(QCacheEntity.KEY));
            entity.value = cursor.getString(cursor.getColumnIndex(QCacheEntity.VALUE));
            entity.startTime = cursor.getLong(cursor.getColumnIndex(QCacheEntity.START_TIME));
            entity.saveTime = cursor.getInt(cursor.getColumnIndex(QCacheEntity.SAVE_TIME));
        }
        return entity;
    }

    //删除对应key的数据
    public static void delete(Context context, String key) {

        try {
            String[] whereArgs = {key};
            preOP(context);
            // Deleting a key that has no row is not an error; it simply affects zero rows.
            db.delete(DBHelper.TABLE_NAME_CACHE, QCacheEntity.KEY + "=?", whereArgs);
            Log.e("dele", "-------");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
                db = null;
            }
        }

    }


}
