/*
 * Checks the question tab's list of accepted questions. One test covers what the first source
 * shows and a question accepted on the server appearing after a pull. Another covers the title
 * shown when a school's question menu has a single source.
 */
package com.garlaria.question.question_teacher.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;

import org.junit.Test;
import standin.StandInServer;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class V3QuestionFragmentTest {

    @Test
    public void listsTheAcceptedQuestionsOfEachSource() throws Exception {
        AppRun run = LoggedIn.onQuestionTab();
        LoggedIn.untilShown(run, "直角三角形两直角边为 6 和 8");
        assertTrue(run.screen(), run.screen().contains("孙悦"));
        // A question not yet accepted must not show.
        assertFalse(run.screen(), run.screen().contains("一次函数"));
        // 9006 is accepted directly on the server, so only a pull to refresh can bring it into the
        // list.
        LoggedIn.post("/Question/SaveAccepted", StandInServer.teacher("13800000001").uid(), "QuestionId", "9006");
        LoggedIn.pullUntil(run, run.current.findViewById(R.id.lv_x),
                () -> LoggedIn.questions(run.current.findViewById(R.id.lv_x)).contains("铁船能浮起来"));
        LoggedIn.tab(run, R.id.right_click, "目前暂无问题，请前往");
    }

    @Test
    public void oneSourceShowsItsNameAsTheTitle() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        StandInServer.teacher("13800000001").info.put("SchoolId", "32"); // a school whose question menu has one entry
        AppRun run = AppRun.launch();
        run.logIn("13800000001", "Teach2024pw");
        run.click(R.id.btn_2);
        LoggedIn.untilShown(run, "平台题库");
        // split with limit -1 keeps trailing empty parts, so the match count is the number of
        // parts minus one even when the text ends with a match: one match gives two parts.
        assertEquals(run.screen(), 1, run.screen().split("\\[消息]", -1).length - 1); // the bell's word alone, no 消息 tab
    }
}
