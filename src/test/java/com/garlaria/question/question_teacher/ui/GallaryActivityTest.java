/*
 * Opens a question's picture from the question tab and checks the gallery and its rotate button.
 * After the row's image is tapped, GallaryActivity must have received the question's picture
 * (q9003.png) in "img_data" and show the counter 1/1. Rotating must then give a bitmap whose sides
 * are the page's sides swapped.
 */
package com.garlaria.question.question_teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.util.picture.GallaryActivity;
import com.garlaria.question.question_teacher.v3.LoggedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GallaryActivityTest {

    @Test
    public void showsAQuestionsPictureAndTurnsIt() throws Exception {
        AppRun run = LoggedIn.onQuestionTab();
        LoggedIn.untilShown(run, "直角三角形两直角边为 6 和 8");
        run.tap(LoggedIn.row(run.current.findViewById(R.id.lv_x), "直角三角形两直角边为 6 和 8").findViewById(R.id.iv_img));
        GallaryActivity gallery = run.until(GallaryActivity.class, 5000);
        assertTrue(gallery.getIntent().getSerializableExtra("img_data").toString().contains("q9003.png"));
        LoggedIn.untilShown(run, "1/1");

        ImageView page = (ImageView) ((ViewPager) gallery.findViewById(R.id.viewpager)).getChildAt(0);
        // The page must have both a drawable and a laid-out width before rotating, since the size
        // checks below compare against the page's width and height.
        run.waitFor("the picture", () -> page.getDrawable() != null && page.getWidth() > 0);
        for (int i = 0; i < 5; i++) {
            run.step();
        }
        run.click(R.id.img_center);
        Bitmap turned = ((BitmapDrawable) page.getDrawable()).getBitmap();
        // A quarter turn swaps the axes, so a page 480 wide and 320 tall must end with a bitmap
        // 320 wide and 480 tall.
        assertEquals(page.getWidth(), turned.getHeight());
        assertEquals(page.getHeight(), turned.getWidth());
    }
}
