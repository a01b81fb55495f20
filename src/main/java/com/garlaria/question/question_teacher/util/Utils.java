/*
 * Reads the screen size in pixels and the density from the display metrics, and formats a count of
 * seconds as a clock string.
 */
package com.garlaria.question.question_teacher.util;

import android.content.Context;

/**
 * 屏幕尺寸与时长格式化
 */
public class Utils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 秒数转为 hh:mm:ss，例如 "3725" 为 01:02:05；空或非数字按 0 处理
     */
    public static String timeParse(String seconds) {
        long total = 0;
        try {
            // Parsed as a double and truncated, so "90.7" counts as 90 seconds.
            total = (long) Double.parseDouble(seconds.trim());
        } catch (RuntimeException e) {
            // null, "", "null": the servers send these for no time yet
        }
        // Hours are not capped at 24: 90000 seconds gives 25:00:00.
        long hours = total / 3600;
        long minutes = total % 3600 / 60;
        long secs = total % 60;
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
    }
}
