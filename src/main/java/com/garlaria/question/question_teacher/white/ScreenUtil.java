package com.garlaria.question.question_teacher.white;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen metrics, filled from the system display the first time the class is touched, so they
 * are ready when an activity's field initialisers read them. The sizes are given as in portrait:
 * screenWidth is the shorter side and screenHeight the longer one, whatever the orientation at
 * that moment.
 */
public class ScreenUtil {
    public static float density;
    public static int screenWidth;
    public static int screenHeight;

    static {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        density = dm.density;
        screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
    }
}
