package com.garlaria.question.question_teacher.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scratch folder for the pictures picked for feedback: each is saved as SDPATH + name + ".JPEG"
 * and the folder is emptied when the form closes.
 */
public class FileUtils {

    public static String SDPATH = Environment.getExternalStorageDirectory()
            + "/Android/data/com.garlaria.question.question_teacher/files/formats/";

    public static void saveBitmap(Bitmap bm, String picName) {
        File dir = new File(SDPATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(SDPATH, picName + ".JPEG"));
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes SDPATH with everything in it.
     */
    public static void deleteDir() {
        delete(new File(SDPATH));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
