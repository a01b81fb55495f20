/*
 * Cross-fades an ImageView from what it currently shows to a new bitmap. The current drawable
 * becomes a start image: the second layer of an existing TransitionDrawable, the drawable itself,
 * or a gray fill. That start image is layer 0 and the bitmap is layer 1 of a TransitionDrawable.
 * The TransitionDrawable is either created and set on the view, or reused with both layers
 * replaced.
 */
package com.garlaria.question.question_teacher.v2018.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

public class ViewSwitchUtils {

    public static void startSwitchBackgroundAnim(ImageView imageView, Bitmap bitmap) {

        Drawable background = imageView.getDrawable();

        TransitionDrawable transitionDrawable = null;

        if (background instanceof TransitionDrawable){

            //如果有background这个transitiondrawable，取出来第二层

            transitionDrawable = (TransitionDrawable) background;

            // Layer 1 is the image shown after the last transition, so it becomes the new starting
            // layer.
            background = transitionDrawable.findDrawableByLayerId(transitionDrawable.getId(1));

        }else if (background instanceof BitmapDrawable){

            //原有的BitmapDrawable

        }else {

            //不是bitmap，之前的申请没有图片，那么就灰色背景来做

            background = new ColorDrawable(0xFFC2C2C2);

        }



        // This is null only when the view did not already hold a TransitionDrawable.
        if (transitionDrawable == null){

            //创建TransitionDrawable
            transitionDrawable = new TransitionDrawable(new Drawable[]{

                    background,

                    new BitmapDrawable(bitmap)

            });



            // These ids let a later call find and replace both layers by id.
            transitionDrawable.setId(0,0);

            transitionDrawable.setId(1, 1);



            //启动交叉渐变

            transitionDrawable.setCrossFadeEnabled(true);

            imageView.setImageDrawable(transitionDrawable);

        }else {

            //替换0

            transitionDrawable.setDrawableByLayerId(
                    transitionDrawable.getId(0),
                    background);

            //替换1

            transitionDrawable.setDrawableByLayerId(
                    transitionDrawable.getId(1),
                    new BitmapDrawable(bitmap));

        }

        // Runs the fade from layer 0 to layer 1 over 1000 ms.
        transitionDrawable.startTransition(1000);

    }

}
