/*
 * Offers two separate caches, both keyed by the MD5 of the caller's key. The static put and get
 * store strings in SQLite through DBUtil, keep the start time and lifetime in their own columns,
 * and delete an expired row when it is read. Instances store strings or bitmap bytes as files in
 * one directory, where QCacheManager tracks total size and evicts the least recently used files.
 * For instances, an optional lifetime is written as a CacheDateUtil header inside the file
 * content. getInstance keeps one instance per absolute directory path, so callers asking for the
 * same directory share one manager.
 */
package com.garlaria.question.question_teacher.networkutil.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.garlaria.question.question_teacher.util.MD5Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * QCache 帮助类
 */

public class QCache {

    private QCacheManager qCacheManager;

    private static final String CACHE_NAME = "qCache";

    /**
     * 50,000,000 bytes for the Context overloads; getInstance(File) uses four times this,
     * 200,000,000.
     */
    private static final int MAX_SIZE = 50 *1000 * 1000; // 50 mb
    /**
     * Maps each directory's absolute path to its instance. The max size given in a later call for
     * an existing path is ignored.
     */
    private static Map<String, QCache> mInstanceMap = new HashMap<>();


    public static boolean put(Context context ,String key, String value)
    {
        // The row key is the MD5 of the caller's key, so get must hash the same way to find it.
        // This overload stores -1 for both times through QCacheEntity.
        key = MD5Util.getMD5String(key);
        boolean ret = DBUtil.insert(context,new QCacheEntity(key, value));
        return ret;
    }

    public static boolean put(Context context, String key, String value,int saveTime)
    {
        key = MD5Util.getMD5String(key);
        // The start time is taken now, and saveTime is in minutes as CacheDateUtil.isDue expects.
        return DBUtil.insert(context, new QCacheEntity(key,value,System.currentTimeMillis(),saveTime));
    }

    public static String get(Context context, String key)
    {
        key = MD5Util.getMD5String(key);
        QCacheEntity entity = DBUtil.query(context, key);
        if(entity == null){
            return null;
        }
        // -1 in either column marks an entry stored without a lifetime, so it is returned without
        // an expiry check.
        if(entity.saveTime == -1 || entity.startTime == -1){
            return entity.value;
        }
        boolean isDue = CacheDateUtil.isDue(entity.startTime, entity.saveTime);
        if(isDue){
            // The key is already hashed here, which is what DBUtil.delete needs, since it matches
            // the stored column directly.
            DBUtil.delete(context, key);
            return null;
        }
        return entity.value;
    }

    public static QCache getInstance(Context ctx){
        return getInstance(ctx, CACHE_NAME);
    }

    public static QCache getInstance(Context context, String cacheName){
        File f = new File(context.getCacheDir(), cacheName);
        return getInstance(f, MAX_SIZE);
    }

    public static QCache getInstance(Context ctx, long max_zise) {
        File f = new File(ctx.getCacheDir(), CACHE_NAME);
        return getInstance(f, max_zise);
    }

    public static QCache getInstance(Context context, String cacheName, long max_size){
        File f = new File(context.getCacheDir(), cacheName);
        return getInstance(f, max_size);
    }

    public static QCache getInstance(File cacheDir){
        return getInstance(cacheDir, MAX_SIZE *4);
    }

    public static QCache getInstance(File cacheDir, long max_size){
        // The first call for a path creates the directory and its manager. Later calls return that
        // same instance with its original max size.
        QCache manager = mInstanceMap.get(cacheDir.getAbsolutePath());
        if(manager == null){
            manager = new QCache(cacheDir, max_size);
            mInstanceMap.put(cacheDir.getAbsolutePath(), manager);
        }
        return manager;
    }

    private QCache(File cacheDir,long maxSize)
    {
        // Throws when the directory is missing and cannot be created, so later file writes always
        // have a directory.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs" + cacheDir.getAbsolutePath());
        }
        qCacheManager = new QCacheManager(cacheDir, maxSize);
    }

    /**
     * 缓存 key, value值
     */
    public boolean put(String key, String value){
        key = MD5Util.getMD5String(key);
        // newFile creates an empty file if none exists. The manager counts the file's size only
        // after the write succeeds.
        File file = qCacheManager.newFile(key);
        boolean b = Utils.stringToFile(value, file);
        if (b) {
            qCacheManager.put(file);
        }
        return b;
    }


    public boolean put(String key , String value, int saveTime){
        //添加信息
        value = CacheDateUtil.newStringAddDate(saveTime, value);
        return put(key, value);
    }

    /**
     * 缓存Drawable
     */
    public boolean put(String key, Drawable value) {
        return put(key, Utils.drawableToBitmap(value));
    }

    /**
     * 缓存Bitmap
     */
    public boolean put(String key, Bitmap value) {
        key = MD5Util.getMD5String(key);
        File file = qCacheManager.newFile(key);
        byte[] data = Utils.bitmapToByte(value);
        return put(file, data);
    }

    /**
     * 缓存Drawable
     */
    public boolean put(String key, Drawable value,int saveTime) {
        return put(key, Utils.drawableToBitmap(value),saveTime);
    }

    /**
     * 缓存Bitmap
     */
    public boolean put(String key, Bitmap value, int saveTime) {
        key = MD5Util.getMD5String(key);
        File file = qCacheManager.newFile(key);
        byte[] data = Utils.bitmapToByte(value);
        //添加信息

        data = CacheDateUtil.newByteAddDate(saveTime, data);
        return put(file, data);
    }


    /**
     * 缓存byte数组body
     */
    private boolean put(File file, byte[] data) {
        boolean b = Utils.byteToFile(data, file);
        if (b) {
            qCacheManager.put(file);
        }
        return b;
    }

    /**
     * 缓存文件
     */
    public boolean put(String key, File file) {
        if (file == null) {
            return false;
        }
        // Stores the file's absolute path as the value, not its contents; getASFile reads that
        // path back.
        return put(key, file.getAbsolutePath());
    }


    public Object get(String key, QCacheEnum type) {

        // A null type matches none of the three checks and returns null.
        if (type == QCacheEnum.FILE) {
            return getASFile(key);
        }
        if (type == QCacheEnum.BITMAP) {
            return getAsBitmap(key);
        }
        if (type == QCacheEnum.STRING) {
            return getAsString(key);
        }
        return null;
    }

    private File getASFile(String key)
    {
        String fullName = getAsString(key);
        if (fullName == null) {
            return null;
        }
        File file = new File(fullName);
        // A stored path is returned only while that file still exists.
        if (file.exists()) {
            return file;
        } else {
            return null;
        }
    }

    public String getAsString(String key)
    {
        key = MD5Util.getMD5String(key);
        // getFileByKey goes through newFile, which creates an empty file when none exists, so the
        // exists check rarely fails. The null and empty check below rejects content that reads
        // back as nothing.
        File file = qCacheManager.getFileByKey(key);
        if (!file.exists()) {

            return null;
        }
        String strings = Utils.fileToString(file);

        if(strings == null || strings.length() < 1){
            return null;
        }

        // A value that happens to start with 'T' but lacks the '-' and space layout reaches isDue,
        // which reports false. getDataClearDate then returns that value unchanged.
        if(!strings.startsWith(String.valueOf(CacheDateUtil.FALG_IFHAVE_SAVETIME_CHAR))){ //数据没有携带实效性信息
            return strings;
        }

        //判断数据是否过期
        if(!CacheDateUtil.isDue(strings)){

            strings = CacheDateUtil.getDataClearDate(strings);
            return strings;
        }else{ //数据过期
            // An expired file is deleted on read, and null is returned.
            file.delete();
            return null;
        }

    }

    private Bitmap getAsBitmap(String key){

        key = MD5Util.getMD5String(key);
        File file = qCacheManager.getFileByKey(key);
        if (!file.exists()) {
            return null;
        }
        byte[] data = Utils.fileToByte(file);

        if(data == null || data.length < 1){
            return null;
        }

        // Compares the first raw byte with 'T'. When it differs, the bytes are decoded as written
        // by bitmapToByte.
        if(data[0] != CacheDateUtil.FALG_IFHAVE_SAVETIME_CHAR){ //数据中没有携带实效信息
            return Utils.byteToBitmap(data);
        }


        //判断数据是否过期
        if(!CacheDateUtil.isDue(data)){

            data = CacheDateUtil.getDataClearDate(data);
            return Utils.byteToBitmap(data);
        }else{ //数据过期

            file.delete();
            return null;
        }

    }





    /**
     * 移除缓存
     */
    public boolean remove(String key) {
        key = MD5Util.getMD5String(key);
        // Hashes the key the same way as put, so the manager finds the same file name.
        return qCacheManager.remove(key);
    }
}
