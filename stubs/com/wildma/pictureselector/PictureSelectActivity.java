// Stand-in for the wildma PictureSelector library's screen: opens the system image picker, copies the chosen image
// (cropped and scaled when asked) to a JPEG in the cache and returns its path as the "image_Path" extra.
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Starts the picker only on a fresh start, so a recreated screen waits for the pending result. A
 * cancel or missing Uri ends with RESULT_CANCELED, while any decode or write failure still returns
 * RESULT_OK with an empty path. save() first reads only the image bounds, then doubles
 * inSampleSize while the shorter side still reaches the wanted size: a 4000x3000 photo with wanted
 * 1280 gets 2, since 3000/4 is below 1280.
 */
public class PictureSelectActivity extends Activity {

    static final String EXTRA_CROPPED = "cropped";
    static final String EXTRA_WIDTH = "cropWidth";
    static final String EXTRA_HEIGHT = "cropHeight";
    static final String EXTRA_ASPECT_X = "aspectX";
    static final String EXTRA_ASPECT_Y = "aspectY";
    private static final int PICK = 1;
    /** Longest side an uncropped image is decoded to. */
    private static final int MAX_SIDE = 1280;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(pick, null), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) {
            return;
        }
        Uri uri = data == null ? null : data.getData();
        if (resultCode != RESULT_OK || uri == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String path = null;
        try {
            path = save(uri);
        } catch (IOException e) {
            // reported to the caller as an empty path
        }
        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.PICTURE_PATH, path == null ? "" : path));
        finish();
    }

    private String save(Uri uri) throws IOException {
        Intent in = getIntent();
        boolean cropped = in.getBooleanExtra(EXTRA_CROPPED, false);
        int width = in.getIntExtra(EXTRA_WIDTH, 0);
        int height = in.getIntExtra(EXTRA_HEIGHT, 0);
        int aspectX = in.getIntExtra(EXTRA_ASPECT_X, 0);
        int aspectY = in.getIntExtra(EXTRA_ASPECT_Y, 0);

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(uri, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int wanted = cropped && width > 0 && height > 0 ? Math.max(width, height) : MAX_SIDE;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.min(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= wanted) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(uri, options);
        if (bitmap == null) {
            return null;
        }
        if (cropped) {
            bitmap = crop(bitmap, width, height, aspectX, aspectY);
        }
        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                "picture_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream stream = getContentResolver().openInputStream(uri);
        if (stream == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            return BitmapFactory.decodeStream(stream, null, options);
        } finally {
            stream.close();
        }
    }

    /** Cuts the largest centred aspectX:aspectY region, then scales it to width x height (when given). */
    private static Bitmap crop(Bitmap source, int width, int height, int aspectX, int aspectY) {
        int w = source.getWidth();
        int h = source.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if ((long) w * aspectY > (long) h * aspectX) {
                w = h * aspectX / aspectY;
            } else {
                h = w * aspectY / aspectX;
            }
        }
        Bitmap region = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
        if (width > 0 && height > 0) {
            return Bitmap.createScaledBitmap(region, width, height, true);
        }
        return region;
    }
}
