/*
 * Builds storage object keys for uploaded images and audio, and reads the bucket setting from the
 * cookie store. Each key combines the day of the call with a random UUID.
 */
package com.garlaria.question.question_teacher.entity;

import com.garlaria.question.question_teacher.util.Cookie;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class OssUtils {
    public static String Endpoint = "http://oss-cn-shanghai.aliyuncs.com";
    /**
     * Shared by both key builders; it formats the current time in the JVM default time zone, so
     * the day folder follows the device clock.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
    /**
     * Reads the "bucket" entry, passing an empty string as the default.
     */
    public static String getBucketUri(Cookie cookie){
        return cookie.getShare().getString("bucket","");
    }

    public static String getImageObjectKey() {
        UUID uuid = UUID.randomUUID();
        Date date = new Date(System.currentTimeMillis());
        // The result has the shape Images/yyyyMMdd/oss_<uuid>.jpg.
        return "Images/" + formatter.format(date) + "/" + "oss_" + uuid + ".jpg";
    }

    public static String getAudioObjectKey() {
        UUID uuid = UUID.randomUUID();
        Date date = new Date(System.currentTimeMillis());
        return "Audios/" + formatter.format(date) + "/" + "oss_" + uuid + ".amr";
    }
}
