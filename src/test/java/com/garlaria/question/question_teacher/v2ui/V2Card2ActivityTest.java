/*
 * Opens the work statistics screen from the Mine grid and checks the time and card counts on the
 * first tab. It then clicks rl_3 and checks that the same labels change to the other tab's
 * figures.
 */
package com.garlaria.question.question_teacher.v2ui;

import static com.garlaria.question.question_teacher.v2018.MineRun.openGrid;
import static com.garlaria.question.question_teacher.v2018.MineRun.text;
import static org.junit.Assert.assertEquals;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.v2018.MineRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class V2Card2ActivityTest {

    @Test
    public void thisMonthAndBeforeShowTheirOwnCardsAndTime() throws Exception {
        AppRun run = MineRun.openMine();
        openGrid(run, "工作统计");
        run.until(V2Card2Activity.class, 5000);
        // waitFor polls until the time label holds the expected value, and only then are the two
        // counts read.
        run.waitFor("01:35:00", () -> "01:35:00".equals(text(run, R.id.tv_mytime)));
        assertEquals("7", text(run, R.id.tv_gongyi));
        assertEquals("2张", text(run, R.id.tv_vip2));
        // After the switch the wait on the new time guards the reads; the "张" suffix now sits on
        // tv_gongyi2 instead of tv_vip2.
        run.click(R.id.rl_3);
        run.waitFor("03:00:00", () -> "03:00:00".equals(text(run, R.id.tv_mytime)));
        assertEquals("10张", text(run, R.id.tv_gongyi2));
        assertEquals("5", text(run, R.id.tv_vip));
    }
}
