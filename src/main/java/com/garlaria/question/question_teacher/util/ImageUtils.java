package com.garlaria.question.question_teacher.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Camera, album and system-crop requests. Results come back to the activity's onActivityResult
 * under 5001 (camera, picture in imageUriFromCamera), 5002 (album, picture in data.getData()) and
 * 5003 (crop, picture in cropImageUri).
 */
public class ImageUtils {
    public static final int GET_IMAGE_BY_CAMERA = 5001;
    public static final int GET_IMAGE_FROM_PHONE = 5002;
    public static final int CROP_IMAGE = 5003;

    private static final String AUTHORITY = "com.garlaria.question.question_teacher.fileprovider";

    /** Where the last camera request writes its picture (a FileProvider uri). */
    public static Uri imageUriFromCamera;
    /** Where the last crop request writes its picture. */
    public static Uri cropImageUri;

    /**
     * Takes a picture into a new file under the app's external files dir.
     */
    public static void openCameraImage(Activity activity) {
        imageUriFromCamera = FileProvider.getUriForFile(activity, AUTHORITY, newImageFile(activity));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, GET_IMAGE_BY_CAMERA);
    }

    /**
     * Picks one picture from the album; the caller crops it on 5002.
     */
    public static void openLocalImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, GET_IMAGE_FROM_PHONE);
    }

    /**
     * Picks one picture from the album and asks the picker to crop it freely into cropImageUri,
     * answering 5003. A picker that cannot crop returns the picked picture in data.getData(), so
     * the output is a plain file here rather than a media-store entry that could stay empty.
     */
    public static void openMyLocalImage(Activity activity) {
        cropImageUri = Uri.fromFile(newImageFile(activity));
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        putCropExtras(intent, false);
        activity.startActivityForResult(intent, CROP_IMAGE);
    }

    /**
     * Square crop of a camera picture into cropImageUri, answering 5003.
     */
    public static void cropImage(Activity activity, Uri srcUri) {
        cropImageUri = newCropUri(activity);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(srcUri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if ("content".equals(cropImageUri.getScheme())) {
            // The clip carries the write grant for the output to the crop app.
            ClipData clip = ClipData.newRawUri("crop", srcUri);
            clip.addItem(new ClipData.Item(cropImageUri));
            intent.setClipData(clip);
        }
        putCropExtras(intent, true);
        activity.startActivityForResult(intent, CROP_IMAGE);
    }

    /**
     * Square crop of an album picture, as cropImage.
     */
    public static void cropImageLocal(Activity activity, Uri srcUri) {
        cropImage(activity, srcUri);
    }

    private static void putCropExtras(Intent intent, boolean square) {
        intent.putExtra("crop", "true");
        if (square) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
        }
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
    }

    /**
     * A new picture entry in the media store, so the result can be typed and located through the
     * ContentResolver; a file under the external files dir where the store refuses.
     */
    private static Uri newCropUri(Activity activity) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "crop_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                return uri;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(newImageFile(activity));
    }

    private static File newImageFile(Activity activity) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }
}
