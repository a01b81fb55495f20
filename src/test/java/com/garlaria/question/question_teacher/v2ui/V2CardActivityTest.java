/*
 * Logs in and starts the card screen directly with an intent rather than through the Mine grid. It
 * checks this month's card counts and time, then the earlier figures after clicking rl_3.
 */
package com.garlaria.question.question_teacher.v2ui;

import static com.garlaria.question.question_teacher.v2018.MineRun.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class V2CardActivityTest {

    @Test
    public void cardsOfThisMonthAndOfBeforeOnTheTwoTabs() throws Exception {
        StandInServer.start();
        // Both calls come before AppRun.launch, so the app's first requests already reach the
        // started, reset server.
        StandInServer.reset();
        AppRun run = AppRun.launch();
        run.logIn("13800000001", "Teach2024pw");
        run.start(new Intent(run.current, V2CardActivity.class));
        // The condition waits for both counts at once; tv_mytime is then read without waiting, so
        // it must already be filled when both counts are.
        run.waitFor("the screen", () -> text(run, R.id.tv_gongyi2).equals("7张") && text(run, R.id.tv_vip2).equals("2张"));
        assertEquals("01:35:00", text(run, R.id.tv_mytime));
        run.click(R.id.rl_3);
        run.waitFor("the screen", () -> text(run, R.id.tv_gongyi2).equals("10张") && text(run, R.id.tv_vip2).equals("5张"));
    }
}
