/*
 * Static helpers that load a URL into an ImageView with Glide. Each first runs checkUrl and
 * checkImageView, which reject a null view and a null, "null" or empty URL. Variants add a
 * GlideRoundTransform with radius 5, use a fixed or caller-given error drawable, or, in the
 * full-screen case, load a Bitmap and size the view's layout params from the image's aspect ratio.
 * Exceptions thrown while building a request are caught and printed rather than passed to the
 * caller.
 */
package com.garlaria.question.question_teacher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.garlaria.question.question_teacher.R;

public class GlideUtil {
    /**
     * Rounded load with the default error image. An invalid URL or a null view leaves the
     * ImageView untouched.
     */
    public static void GlideDisPlayImage(Context context, String url, ImageView imageView) {
        if (checkUrl(url) && checkImageView(imageView)) {
            try {
                Glide.with(context).load(url)
                        .error(context.getResources().getDrawable(R.drawable.img_liaot_zhaop)).
                        transform(new GlideRoundTransform(context, 5)).
                        into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Same as GlideDisPlayImage, but without the rounding transform.
     */
    public static void GlideDisPlayImageNoRound(Context context, String url, ImageView imageView) {
        if (checkUrl(url) && checkImageView(imageView)) {
            try {
                Glide.with(context).load(url)
                        .error(context.getResources().getDrawable(R.drawable.img_liaot_zhaop)).
                        into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * screenWd and screenHi are the available area in pixels. The view's width and height are set
     * only once the bitmap is ready.
     */
    public static void GlideDisPlayImageAllScreen(Context context,final int screenWd, final int screenHi, String url, final ImageView img) {
        if (checkUrl(url) && checkImageView(img)) {
            try {
                Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        int imageWidth = resource.getWidth();     // 获取图片宽高
                        int imageHeight = resource.getHeight();

                        ViewGroup.LayoutParams lp = img.getLayoutParams();// 获取imageview的布局参数

                        /**
                         * 图片宽度按screenWd处理， 高度等比例缩放
                         * 目的是图片在ImageView中等比例显示，不变形
                         */
                        int imgHi = screenWd * imageHeight / imageWidth;// 图片等比例缩放后需要的高度

                        // 按照ImageView的高的0.5来缩放
                        if (imgHi > (screenHi / 2)) {
                            // Too-tall case: with screenWd 1080, screenHi 1920 and a 1000×2000
                            // image, imgHi is 1080*2000/1000 = 2160, which is above 960. The width
                            // then becomes 1000*960/2000 = 480 and the height 960, keeping the
                            // ratio at half the screen height.
                            imageWidth = imageWidth * (screenHi / 2) / imageHeight;// 总宽度
                            imageHeight = screenHi / 2;

                            lp.height = imageHeight; // 重新设置高度
                            lp.width = imageWidth;
                        } else {
                            // Otherwise the height is imgHi and the width is screenWd minus 30.
                            // For example, a 1000×500 image on a 1080-wide screen gets a height of
                            // 540 and a width of 1050.
                            imageHeight = imgHi;
                            lp.height = imageHeight; // 重新设置高度
                            lp.width = screenWd - 30;
                        }
                        // The bitmap is set by hand because this SimpleTarget takes over from
                        // Glide's own ImageView handling.
                        img.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Like GlideDisPlayImage, but with a caller-chosen error drawable resource.
     */
    public static void GlideDisPlayImageHasErrorImage(Context context, String url, int errorImageRes, ImageView imageView) {
        if (checkUrl(url) && checkImageView(imageView)) {
            try {
                Glide.with(context).load(url)
                        .error(errorImageRes).
                        transform(new GlideRoundTransform(context, 5)).
                        into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    private static boolean checkUrl(String url) {
        boolean result = true;
        if (url == null) {
            return false;
        } else {
            // The literal text "null" is treated like a missing URL, and so is an empty string.
            if ("null".equals(url) || "".equals(url)) {
                result = false;
            }
        }
        return result;
    }
    // 图片控件不为空判断
    private static boolean checkImageView(ImageView imageView) {
        boolean result = true;
        if (imageView == null) {
            result = false;
        }
        return result;
    }
}
