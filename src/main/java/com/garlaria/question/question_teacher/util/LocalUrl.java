/*
 * Holds fixed paths under one app folder on external storage for files, the image cache, downloads
 * and the voice cache, computed once when the class loads. Each path ends with a slash so a file
 * name can be appended directly.
 */
package com.garlaria.question.question_teacher.util;

import android.os.Environment;

/**
 * 此类用于保存本地APP产生的消息
 */
public class LocalUrl {

// 本地保存文件的路径(Environment.getExternalStorageDirectory():获取手机外部存储空间路径)
    public static String localfilePath = Environment.getExternalStorageDirectory().getPath() + "/Kindergarten/" + "file/";
    public static String localPhotoCachePath = Environment.getExternalStorageDirectory().getPath() + "/Kindergarten/imageCache/";
    public static String localDownloadPath = Environment.getExternalStorageDirectory().getPath() + "/Kindergarten/download/";
    public static String localVoiceCachePath = Environment.getExternalStorageDirectory().getPath() + "/Kindergarten/voicecache/";

}
