/*
 * Gets one picture into a private cache file and returns it. onCreate picks a file name and either
 * opens the camera or asks for the CAMERA permission. The permission answer chooses the camera or
 * the picker, and a missing camera also falls back to the picker. onActivityResult copies a picked
 * picture into the file and returns it only when the file is non-empty. The file field is saved
 * with the instance state so a recreated activity still finishes with the same file.
 */
package com.telnedor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture with the camera app, or lets the user pick one when there is no camera or its
 * permission is refused, and saves it to a file of its own. It returns RESULT_PHOTO with the extras
 * path, cropperImage, width and height, and the file's Uri as data; anything else cancels.
 */
public class TakePhoteActivity extends Activity {
    /**
     * This is a custom result code distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so
     * callers must check for this value.
     */
    public static final int RESULT_PHOTO = 777;
    /**
     * This must equal the FileProvider authority declared in the manifest, and the cache directory
     * must be one of that provider's paths, or getUriForFile throws.
     */
    private static final String AUTHORITY = "com.garlaria.question.question_teacher.fileprovider";
    private static final String KEY_FILE = "file";
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PICK = 2;
    private static final int REQUEST_PERMISSION = 3;

    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation only the file is restored. The camera or picker that was already started
        // will still deliver its result to onActivityResult, so neither is started again.
        if (savedInstanceState != null) {
            file = (File) savedInstanceState.getSerializable(KEY_FILE);
            return;
        }
        // A time-stamped name such as photo_<millis>.jpg gives each run its own file in the cache
        // directory.
        file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            takePicture();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    REQUEST_PERMISSION);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_FILE, file);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, from an interrupted request, and a refusal both fall back
        // to the picker.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePicture();
        } else {
            pickPicture();
        }
    }

    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app handles image capture, the picker is used instead.
        if (intent.resolveActivity(getPackageManager()) == null) {
            pickPicture();
            return;
        }
        // The camera app writes straight into this content Uri. It gets temporary read and write
        // permission on the private file, so no image data comes back in the result.
        Uri uri = FileProvider.getUriForFile(this, AUTHORITY, file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void pickPicture() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // When neither a camera nor a picker exists, the activity finishes without calling
        // setResult, which leaves the caller with RESULT_CANCELED.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机或相册", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picked picture needs copying, because the camera has already written into the
        // file.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK && data != null
                && data.getData() != null) {
            copy(data.getData());
        }
        // A non-empty file is the success test for both paths. A camera that reports OK but writes
        // nothing, and a failed copy that deleted the file, both end as cancelled.
        if (resultCode == RESULT_OK && file.length() > 0) {
            returnPicture();
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** Copies a picked picture into the file; on failure the file stays empty. */
    private void copy(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // When the resolver returns a null stream, the loop is skipped and the file stays
            // empty, which cancels. read returns -1 at the end of the stream, which stops the
            // loop.
            while (in != null && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            // Deleting a partial copy makes length() return 0, so onActivityResult cancels instead
            // of returning a broken picture.
            file.delete();
        }
    }

    private void returnPicture() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded: outWidth and outHeight are filled without loading pixels,
        // and both are -1 when the file cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        Intent result = new Intent();
        result.setData(Uri.fromFile(file));
        result.putExtra("path", file.getAbsolutePath());
        result.putExtra("cropperImage",
                new CropperImage(file.getAbsolutePath(), options.outWidth, options.outHeight));
        result.putExtra("width", options.outWidth);
        result.putExtra("height", options.outHeight);
        // This result is set before onActivityResult calls finish, which is what delivers it to
        // the caller.
        setResult(RESULT_PHOTO, result);
    }
}
