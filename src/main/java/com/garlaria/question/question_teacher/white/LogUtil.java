package com.garlaria.question.question_teacher.white;

import android.util.Log;

/**
 * Tagged logcat output for the whiteboard and NIM session code.
 */
public class LogUtil {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
