/*
 * Runs a two-step picture flow through system apps. cropForCamera or cropForGallery starts the
 * first app, then handlerOnActivtyResult feeds the returned picture into the system crop app and
 * hands the crop output to the callback. cameraFile and cropFile carry each target file from its
 * request to its result, so the same instance must receive the activity's results. Every launch
 * goes through start, which reports a missing app through onFailed. providerUri wraps files as
 * FileProvider uris so the other apps can reach them.
 */
package com.garlaria.question.question_teacher.util.Crop02;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Takes a picture with the system camera (or picks one from the album) and has the system crop
 * it. The activity must pass its onActivityResult to handlerOnActivtyResult; the cropped picture
 * is then handed to the callback as a file uri, so uri.getPath() is its file.
 */
public class SysPhotoCropper {
    /**
     * Must equal the authority of a FileProvider registered by the app, or getUriForFile throws.
     */
    private static final String AUTHORITY = "com.garlaria.question.question_teacher.fileprovider";
    /**
     * These request codes pick out this cropper's results and must not clash with other requests
     * of the same activity.
     */
    private static final int REQUEST_CAMERA = 1901;
    private static final int REQUEST_GALLERY = 1902;
    private static final int REQUEST_CROP = 1903;

    private final Activity activity;
    private final PhotoCropCallBack callBack;
    /**
     * Set by cropForCamera and read when the camera answers; it stays null if only the album was
     * used.
     */
    private File cameraFile;
    /**
     * Set by crop just before the crop app starts, and read when that app answers.
     */
    private File cropFile;

    public SysPhotoCropper(Activity activity, PhotoCropCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    public void cropForCamera() {
        cameraFile = newFile("camera_");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, providerUri(cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CAMERA);
    }

    public void cropForGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(intent, REQUEST_GALLERY);
    }

    /**
     * Handles this cropper's own request codes and ignores the others.
     */
    public void handlerOnActivtyResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY && requestCode != REQUEST_CROP) {
            return;
        }
        // Cancelled or failed results are dropped without telling the callback.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                // A missing or zero-length file means the camera answered OK without writing the
                // picture, so it counts as a failure.
                if (cameraFile != null && cameraFile.length() > 0) {
                    // The camera picture goes on as a provider uri, which the crop app can read
                    // under the granted permission.
                    crop(providerUri(cameraFile));
                } else {
                    callBack.onFailed("未获取到拍摄的图片");
                }
                break;
            case REQUEST_GALLERY:
                // The album answers with the picked picture's content uri in data.
                if (data != null && data.getData() != null) {
                    crop(data.getData());
                } else {
                    callBack.onFailed("未获取到选择的图片");
                }
                break;
            default:
                // An empty output means the crop app answered OK without writing anything.
                if (cropFile != null && cropFile.length() > 0) {
                    callBack.onPhotoCropped(Uri.fromFile(cropFile));
                } else {
                    callBack.onFailed("图片裁剪失败");
                }
                break;
        }
    }

    private void crop(Uri source) {
        // Each crop gets a new file named by the current millisecond count, so it does not reuse
        // the previous output name.
        cropFile = newFile("crop_");
        Uri output = providerUri(cropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        // The clip carries the read grant for the source and the write grant for the output.
        ClipData clip = ClipData.newRawUri("crop", source);
        clip.addItem(new ClipData.Item(output));
        intent.setClipData(clip);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // These extras are read by the crop app. With return-data false, it writes the picture to
        // the EXTRA_OUTPUT uri instead of putting a bitmap in the result intent.
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        start(intent, REQUEST_CROP);
    }

    /**
     * The first request and the crop request both pass through here, so a missing app is reported
     * the same way at either step.
     */
    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            // No camera, album or crop app on the device.
            callBack.onFailed("无法打开系统应用");
        }
    }

    private Uri providerUri(File file) {
        return FileProvider.getUriForFile(activity, AUTHORITY, file);
    }

    /**
     * Prefers the app's external pictures dir and falls back to internal files when external
     * storage is not available.
     */
    private File newFile(String prefix) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        // The result of mkdirs is ignored; it is also false when the directory already exists.
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }
}
