/*
 * Holds one row of the cache table. The four column-name constants are the names DBHelper creates
 * and DBUtil reads.
 */
package com.garlaria.question.question_teacher.networkutil.cache;

/**
 * 缓存时实体
 */

public class QCacheEntity {

    //列名定义
    public final static String KEY = "key";
    public final static String VALUE = "value";
    public final static String START_TIME = "startTime";
    public final static String SAVE_TIME = "saveTime";

    public String key;
    public String value;
    public long startTime;
    public int saveTime;

    public QCacheEntity(){
    }

    public QCacheEntity(String key, String value){
        // -1 for both times marks an entry with no lifetime, which QCache.get returns without
        // checking expiry.
        this(key, value, -1, -1);
    }

    public QCacheEntity(String key, String value, long startTime, int saveTime){
        this.key = key;
        this.value = value;
        this.startTime = startTime;
        this.saveTime = saveTime;
    }
}
