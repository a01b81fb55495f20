/*
 * Runs the older MainActivity after a normal login and checks what it lists and where its buttons
 * lead. It covers the teacher's name and open questions, accepting a question into the wait list
 * and answering one. It also covers the history with its two tabs, today's accepted reservations
 * and the week's courses. openMain is also called by PersonInfoActivityTest. rows and answer
 * locate the list through visibleList, so a hidden list with the same id is skipped.
 */
package com.garlaria.question.question_teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.MyFragmentDetail;
import com.garlaria.question.question_teacher.v3.LoggedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Logged in from the app's start, past the urgent notice, then the older main screen from its Intent. */
    public static AppRun openMain() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        AppRun run = AppRun.launch();
        run.logIn("13800000001", "Teach2024pw");
        run.start(new Intent(run.current, MainActivity.class));
        return run;
    }

    /** The texts of every row of the visible list lv_x of the screen in front. */
    public static String rows(AppRun run) {
        return LoggedIn.questions(visibleList(run.current.getWindow().getDecorView()));
    }

    /**
     * Depth-first search. A view that is not VISIBLE is skipped with all its children, so a list
     * under a hidden parent is never returned even when it is itself VISIBLE. The first lv_x in
     * child order wins, and null means none is visible.
     */
    private static View visibleList(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == R.id.lv_x) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = visibleList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheLoggedInTeacherAndTheQuestionsToAnswer() throws Exception {
        AppRun run = openMain();
        run.waitFor("the screen", () -> run.screen().contains("王丽") && rows(run).contains("求证 △ABD≌△ACD")
                && rows(run).contains("串联电路中电流处处相等吗？"));
        assertFalse(run.screen().contains("暂无姓名"));
        // The answer screen must open with Id 9002 for the linear-function question, tying the
        // tapped row to its server id.
        answer(run, "一次函数 y=kx+b 经过 (1,3) 和 (2,5)，求 k 和 b。");
        assertEquals("9002", run.current.getIntent().getStringExtra("Id"));
    }

    @Test
    public void aQuestionTappedIsAcceptedIntoTheWaitList() throws Exception {
        AppRun run = openMain();
        run.waitFor("the questions", () -> rows(run).contains("求证 △ABD≌△ACD"));
        ListView list = (ListView) visibleList(run.current.getWindow().getDecorView());
        int position = LoggedIn.position(list, "求证 △ABD≌△ACD");
        run.tapItem(list, position);
        run.until(QuestionDetailsActivity.class, 5000);
        run.click(R.id.rl_buttom);
        run.clickDialog("确认");
        run.waitFor("the detail screen to finish", run.current::isFinishing);
        // After confirming, question 9001 must appear in this teacher's accepted list, which is
        // read by posting to /Question/ListAccept with IsSchool 1.
        assertTrue(LoggedIn.post("/Question/ListAccept", StandInServer.teacher("13800000001").uid(), "IsSchool", "1")
                .contains("\"Id\":\"9001\""));
    }

    /** Taps 回答 on the question row with this text: the answering screen opens for it. */
    public static void answer(AppRun run, String question) throws Exception {
        // Taps the row's answer icon, not the row itself. The checks below make sure the Intent's
        // Id and the MyFragmentDetail in "mData" describe the same question with the tapped text.
        run.tap(LoggedIn.row((ListView) visibleList(run.current.getWindow().getDecorView()), question)
                .findViewById(R.id.img_answer));
        run.until(QuestionV2AnsweringActivity.class, 5000);
        String id = run.current.getIntent().getStringExtra("Id");
        assertEquals(id, ((MyFragmentDetail) run.current.getIntent().getSerializableExtra("mData")).Id);
        assertEquals(question, ((MyFragmentDetail) run.current.getIntent().getSerializableExtra("mData")).Infos);
    }

    @Test
    public void historyListsPastReservationsAndAnsweredQuestions() throws Exception {
        AppRun run = openMain();
        run.click(R.id.btn_3);
        run.until(AnswerRecordActivity.class, 5000);
        run.waitFor("the screen", () -> rows(run).contains("分式方程|申请日期：") && rows(run).contains("预约已通过|勾股定理"));
        // the shown tab's label takes title_color, as a tap on it does
        assertEquals(run.current.getResources().getColor(R.color.title_color),
                ((TextView) run.current.findViewById(R.id.tv_left)).getCurrentTextColor());
        assertFalse(rows(run).contains("二次根式"));
        run.click(R.id.tv_right);
        // Switching to the right tab must drop the 分式方程 reservation and show answered items
        // instead.
        run.waitFor("the screen", () -> !rows(run).contains("分式方程") && rows(run).contains("已解答"));
    }

    @Test
    public void todayListsTheReservationsAcceptedForToday() throws Exception {
        AppRun run = openMain();
        run.click(R.id.btn_2);
        run.until(TodayAnsweringActivity.class, 5000);
        run.waitFor("the screen", () -> rows(run).contains("二次根式化简。") && rows(run).contains("平行四边形的判定。"));
        // The rows read 别的老师的预约 and 数据的波动程度 must stay off today's list while the two accepted ones
        // show.
        assertFalse(rows(run).contains("数据的波动程度。"));
        assertFalse(rows(run).contains("别的老师的预约。"));
    }

    @Test
    public void weekCoursesShowEachDayOfThisWeek() throws Exception {
        AppRun run = openMain();
        run.click(R.id.btn_4);
        run.until(WeekCourseActivity.class, 5000);
        ListView list = run.current.findViewById(R.id.lv_data);
        // The list counts as loaded once it holds seven rows. Its joined text must then contain a
        // day with a 19:00-20:00 slot and two bookings, and a day with nothing scheduled.
        run.waitFor("the screen", () -> list.getAdapter().getCount() == 7);
        String today = LoggedIn.questions(list);
        assertTrue(today.contains("答疑时间：19:00-20:00|当前预约人数：2人"));
        assertTrue(today.contains("当前没有安排哟~"));
    }
}
