/*
 * Decodes a drawable resource at reduced size. scaleImage first decodes with inJustDecodeBounds
 * set, which only reads the resource's dimensions. calculateInSampleSize turns those dimensions
 * into a subsample factor. scaleImage then decodes again at that factor to get the returned
 * Bitmap.
 */
package com.garlaria.question.question_teacher.v2018.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    /**
     * Images narrower than this many pixels are decoded at full size, with a factor of 1.
     */
    public static int MIN_WIDTH = 100;


    public static Bitmap scaleImage(Resources res, int resID, int reqSize) {

        final BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;

        BitmapFactory.decodeResource(res, resID, options);

        options.inSampleSize = calculateInSampleSize(options, reqSize, reqSize);

        options.inJustDecodeBounds = false;


        final Bitmap targetBitmap = BitmapFactory.decodeResource(res, resID, options);

        return targetBitmap;

    }




    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;

        final int width = options.outWidth;

        int inSampleSize = 1;

        if (width < MIN_WIDTH){

            return inSampleSize;

        }



        // scaleImage passes equal request sides, so from there this swap changes nothing.
        if (!(width > height && reqWidth < reqHeight) && !(width < height && reqWidth > reqHeight)){

            //长度宽度互换

            int swap = reqWidth;

            reqWidth = reqHeight;

            reqHeight = swap;

        }



        if (height > reqWidth || width > reqHeight) {

            final int heightRatio = Math.round((float) height / (float) reqWidth);

            final int widthRatio = Math.round((float) width / (float) reqHeight);



            // Keeps the larger ratio. For example, an 800-wide, 600-high image with reqSize 200
            // gives heightRatio round(3.0)=3 and widthRatio round(4.0)=4, so inSampleSize is 4.
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;

        }

        return inSampleSize;

    }

}
