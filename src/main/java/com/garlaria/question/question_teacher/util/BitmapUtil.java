/*
 * Opens the drawable's raw bytes and decodes them with RGB_565 options. The stream is closed in a
 * finally block whether decoding succeeds or throws.
 */
package com.garlaria.question.question_teacher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes large drawables (such as backgrounds) at 2 bytes a pixel.
 */
public class BitmapUtil {

    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // With this setting, a 1080x1920 image takes 4,147,200 bytes instead of 8,294,400 at four
        // bytes a pixel.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
