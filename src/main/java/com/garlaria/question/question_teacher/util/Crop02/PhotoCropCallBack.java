/*
 * Callback that receives the Uri of a cropped photo on success, or a message on failure.
 */
package com.garlaria.question.question_teacher.util.Crop02;

import android.net.Uri;

public interface PhotoCropCallBack {

    void onPhotoCropped(Uri uri);

    void onFailed(String message);

}
