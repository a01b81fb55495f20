/*
 * Drives the app under Robolectric from the Mine screen to the grid entry 视频教程. It checks that the
 * VideoWebViewActivity it opens shows the title 视频 and that its WebView's last load was the
 * platform's video page.
 */
package com.garlaria.question.question_teacher.v3;

import static com.garlaria.question.question_teacher.v2018.MineRun.openGrid;
import static com.garlaria.question.question_teacher.v2018.MineRun.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.v2018.MineRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoWebViewActivityTest {

    @Test
    public void videoHelpOpensThePlatformsPage() throws Exception {
        AppRun run = MineRun.openMine();
        openGrid(run, "视频教程");
        VideoWebViewActivity video = run.until(VideoWebViewActivity.class, 5000);
        assertEquals("视频", text(run, R.id.name));
        WebView web = video.findViewById(R.id.web_view);
        // The shadow records the URL of the WebView's last load instead of rendering it, so this
        // checks the address the activity chose.
        assertEquals("http://qa-platform.example/Htmls/video.html", shadowOf(web).getLastLoadedUrl());
    }
}
