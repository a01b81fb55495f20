/*
 * Follows messages opened from the question tab's reminder icon. openMessages waits for a
 * reservation reminder, steps once more and asserts that reminder text occurs only once in the
 * list. openReservation then opens reservation 801 from its message. The tests accept or reject
 * 801 on its own screen, or reach it through the reminder's date list and reject it from the
 * pending tab. Each test then checks the new state by querying StandInServer's order list filtered
 * by States.
 */
package com.garlaria.question.question_teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.v3.LoggedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    /**
     * Posts to the teacher's order list for course 601 filtered by one States value and returns
     * the raw reply text. Accepting moves 801 into the 2 list and out of the 1 list; rejecting
     * moves it into the 3 list.
     */
    private static String orders(String states) throws Exception {
        return LoggedIn.post("/Teacher/OrderQuestion/GetList", StandInServer.teacher("13800000001").uid(),
                "CourseId", "601", "States", states);
    }

    /** Taps the row of a list (with its header) that shows the text. */
    private static void tap(AppRun run, ListView list, String text) throws Exception {
        // LoggedIn.position gives the index that tapItem needs for the row showing the text; the
        // header is why a plain adapter index is not used.
        run.tapItem(list, LoggedIn.position(list, text));
    }

    private static AppRun openMessages() throws Exception {
        AppRun run = LoggedIn.onQuestionTab();
        run.click(R.id.img_remind);
        run.until(MessageListActivity.class, 5000);
        run.waitFor("[预约提醒]", () -> LoggedIn.questions(run.current.findViewById(R.id.lv_x)).contains("预约提醒"));
        run.step();
        String rows = LoggedIn.questions(run.current.findViewById(R.id.lv_x));
        // Equal first and last indexes mean the text occurs once, because the wait above already
        // found it and so the index cannot be -1.
        assertEquals("each message once: " + rows, rows.indexOf("预约提醒"), rows.lastIndexOf("预约提醒"));
        return run;
    }

    /** The messages' reservation 801, opened on its own screen. */
    private static AppRun openReservation() throws Exception {
        AppRun run = openMessages();
        tap(run, run.current.findViewById(R.id.lv_x), "赵小明预约了您");
        run.until(MyReservationDetailActivity.class, 5000);
        LoggedIn.untilShown(run, "想请老师讲讲全等三角形的判定。");
        return run;
    }

    @Test
    public void aReservationMessageOpensTheReservationWhichIsAccepted() throws Exception {
        AppRun run = openReservation();
        assertTrue(run.screen(), run.screen().contains("接受预约"));
        run.click(R.id.rl_right2);
        run.clickDialog("确认接受");
        run.waitFor("the screen to finish", run.current::isFinishing);
        assertTrue(orders("2").contains("\"Id\":\"801\""));
        assertFalse(orders("1").contains("\"Id\":\"801\""));
    }

    @Test
    public void aReservationRejectedOnItsScreenClosesTheScreen() throws Exception {
        AppRun run = openReservation();
        run.click(R.id.rl_left2);
        run.clickDialog("确认拒绝");
        run.waitFor("the screen to finish", run.current::isFinishing);
        assertTrue(orders("3").contains("\"Id\":\"801\""));
    }

    @Test
    public void aReminderOpensTheDaysAndTheirReservationsWhereOneIsRejected() throws Exception {
        AppRun run = openMessages();
        tap(run, run.current.findViewById(R.id.lv_x), "您有新的预约，请查看预约日期");
        run.until(AppointmentDateActivity.class, 5000);
        // The date list counts as loaded once it announces one new reservation.
        run.waitFor("[您有1个新的预约]", () -> LoggedIn.questions(run.current.findViewById(R.id.lv_date)).contains("您有1个新的预约"));
        tap(run, run.current.findViewById(R.id.lv_date), "2026-12-18 19:00");
        run.until(MyReservationActivity.class, 5000);
        LoggedIn.untilShown(run, "想请老师讲讲全等三角形的判定。");

        // Visiting the other tab and returning must still show the pending reservation; its row is
        // looked up only after the return.
        run.click(R.id.tv_right);
        LoggedIn.untilShown(run, "一次函数图像问题。");
        run.click(R.id.tv_left);
        View pending = LoggedIn.row(run.current.findViewById(R.id.lv_x), "想请老师讲讲全等三角形的判定。");
        run.tap(pending.findViewById(R.id.rl_left));
        run.clickDialog("确认拒绝");
        run.waitFor("[想请老师讲讲全等三角形的判定。] gone", () -> !run.screen().contains("想请老师讲讲全等三角形的判定。"));
        // Besides the row disappearing, the first entry of the States 3 list must itself report
        // States 3.
        assertEquals("3", com.alibaba.fastjson.JSON.parseObject(orders("3")).getJSONArray("AppendData").getJSONObject(0).getString("States"));
    }
}
