/*
 * Tests QuestionDetailsActivity in two flows. The first opens it from the question library and
 * adds a question to the wait list. The second shows the five-question limit sending the teacher
 * to WaitListActivity, and a waiting question being given back. open finds a row by its text and
 * waits for the details screen. accepted reads the server's accepted list so that results are
 * checked on the server as well as on screen.
 */
package com.garlaria.question.question_teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.v3.LoggedIn;
import com.garlaria.question.question_teacher.v3.QuestionLibraryActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QuestionDetailsActivityTest {

    private static String accepted(String source) throws Exception {
        // The raw JSON text is returned, and the tests match substrings in it. source is passed on
        // unchanged as IsSchool.
        return LoggedIn.post("/Question/ListAccept", StandInServer.teacher("13800000001").uid(), "IsSchool", source);
    }

    private static void open(AppRun run, String text) throws Exception {
        ListView list = run.current.findViewById(R.id.lv_x);
        // Looking the row up by text keeps the test independent of list order.
        int position = LoggedIn.position(list, text);
        run.tapItem(list, position);
        run.until(QuestionDetailsActivity.class, 5000);
    }

    @Test
    public void addsALibraryQuestionToTheWaitList() throws Exception {
        AppRun run = QuestionLibraryActivityTest.openLibrary();
        open(run, "求证 △ABD≌△ACD");
        LoggedIn.untilShown(run, "赵小明的问题");
        run.click(R.id.rl_buttom);
        assertTrue(AppRun.dialog(), AppRun.dialog().contains("是否确定加入等待列表？"));
        run.clickDialog("确认");
        run.waitFor("the screen to finish", run.current::isFinishing);
        // The server's accepted list must now hold question 9001.
        assertTrue(accepted("1").contains("\"Id\":\"9001\""));
        run.waitFor("[求证 △ABD≌△ACD]", () -> LoggedIn.questions(LoggedIn.acceptedList(run)).contains("求证 △ABD≌△ACD"));
    }

    @Test
    public void withFiveWaitingTheWaitListOpensAndAQuestionIsGivenBack() throws Exception {
        AppRun run = QuestionLibraryActivityTest.openLibrary();
        for (String id : new String[] {"9002", "9005", "9006", "9007"}) {
            // Four questions are accepted directly on the server to fill the wait list before the
            // screen tries to add one more.
            LoggedIn.post("/Question/SaveAccepted", StandInServer.teacher("13800000001").uid(), "QuestionId", id);
        }
        // Pulls to refresh until the library drops 一次函数, one of the questions just accepted. This
        // shows the library has caught up with the server.
        LoggedIn.pullUntil(run, run.current.findViewById(R.id.lv_x),
                () -> !LoggedIn.questions(run.current.findViewById(R.id.lv_x)).contains("一次函数"));
        open(run, "求证 △ABD≌△ACD");
        run.click(R.id.rl_buttom);
        assertTrue(AppRun.dialog(), AppRun.dialog().contains("等待列表最多添加5道题，请先解答！"));
        // The dialog's 立即前往 button leads to the wait list, not back to the library.
        run.clickDialog("立即前往");
        run.until(WaitListActivity.class, 5000);
        LoggedIn.untilShown(run, "铁船能浮起来");

        open(run, "铁船能浮起来");
        assertEquals("3", run.current.getIntent().getStringExtra("AcceptCount"));
        LoggedIn.untilShown(run, "放弃回答");
        run.click(R.id.rl_buttom);
        run.clickDialog("确认");
        // Giving the question back goes through the same bottom button and a confirmation. It ends
        // the screen.
        run.waitFor("the screen to finish", run.current::isFinishing);
        assertFalse(accepted("0").contains("9006"));
        // The given-back question leaves the accepted list and appears in ListT again.
        assertTrue(LoggedIn.post("/Question/ListT", StandInServer.teacher("13800000001").uid(), "IsSchool", "0").contains("铁船能浮起来"));
    }
}
