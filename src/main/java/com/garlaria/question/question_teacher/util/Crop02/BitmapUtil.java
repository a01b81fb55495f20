/*
 * Decodes a picture from a file or content uri through the ContentResolver. It answers null for a
 * null uri, for a stream that cannot be opened and for any runtime failure while decoding.
 */
package com.garlaria.question.question_teacher.util.Crop02;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a picture from a file or content uri. Returns null when it cannot be read.
 */
public class BitmapUtil {

    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // decodeStream itself returns null when the bytes are not a picture, so callers see
            // null in that case too.
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path, including the early returns; a failure to close
            // is only logged.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
