/*
 * Checks NewMainActivity, started from its Intent after a normal login. openNewMain first clears
 * the stored question-menu size so one test can watch the screen write it, while the others wait
 * for screen text, follow one entry and inspect the Intent or page it opens.
 */
package com.garlaria.question.question_teacher.v2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.v3.course.TV_Activity;
import com.garlaria.question.question_teacher.v3.GuiZeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {

    /** Logged in from the app's start, then the other main screen from its Intent (over the urgent notice). */
    static AppRun openNewMain() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        AppRun run = AppRun.launch();
        run.logIn("13800000001", "Teach2024pw");
        // With myQsize zeroed, any later positive value is the one this screen wrote, which the
        // second test waits for.
        new Cookie(run.current).set("myQsize", 0);
        run.start(new Intent(run.current, NewMainActivity.class));
        return run;
    }

    @Test
    public void findTabShowsTheAreaTeachersAndTodaysLiveCourseWhichItJoins() throws Exception {
        AppRun run = openNewMain();
        run.waitFor("the screen", () -> run.screen().contains("上海市共有 5 位名师入驻")
                && run.screen().contains("初中数学  教龄8年  第一实验中学") && run.screen().contains("八年级几何：全等三角形专题"));
        run.click(R.id.img_see);
        run.until(TV_Activity.class, 5000);
        // Only the start of the Url extra is checked: it must be a web address.
        assertTrue(run.current.getIntent().getStringExtra("Url").startsWith("http"));
    }

    @Test
    public void questionMenuIsReadFromThePlatform() throws Exception {
        AppRun run = openNewMain();
        Cookie cookie = new Cookie(run.current);
        // The wait ends at the first positive value; the assertion then pins that value to 2.
        run.waitFor("the screen", () -> cookie.getShare().getInt("myQsize", 0) > 0);
        assertEquals(2, cookie.getShare().getInt("myQsize", 0));
    }

    @Test
    public void mineTabShowsTheTeacherAndItsRulesEntryOpensTheRulesPage() throws Exception {
        AppRun run = openNewMain();
        run.click(R.id.btn_4);
        // The Mine tab is ready once the name field shows the teacher from the login.
        run.waitFor("the screen", () -> MineRun.text(run, R.id.tv_name).equals("王丽"));
        run.click(R.id.ll_guize);
        GuiZeActivity rules = run.until(GuiZeActivity.class, 5000);
        assertEquals("规则", MineRun.text(run, R.id.name));
        // The shadow WebView records the last URL it was asked to load, so the rules page address
        // is checked without any network.
        assertEquals("http://qa-platform.example/Htmls/gz.html",
                Shadows.shadowOf((android.webkit.WebView) rules.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
