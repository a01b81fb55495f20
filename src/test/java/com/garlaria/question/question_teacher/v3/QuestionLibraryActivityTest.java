/*
 * Tests the question library, which is reached from the question tab's empty right source. One
 * test filters by grade and subject and answers a question; the other checks the refusal when
 * another teacher took the question first. openLibrary brings each test to the library with its
 * list loaded, and choose taps filter chips once the grids draw them. Acceptance is also checked
 * on the server, by posting ListAccept as the teacher through LoggedIn.post.
 */
package com.garlaria.question.question_teacher.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.ui.QuestionV2AnsweringActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QuestionLibraryActivityTest {

    /** The question tab's right source is empty, so it links to the library; the library lists the open questions. */
    public static AppRun openLibrary() throws Exception {
        // Each step waits for its text, so the library link is only tapped once the tab's empty
        // message has shown.
        AppRun run = LoggedIn.onQuestionTab();
        LoggedIn.untilShown(run, "直角三角形");
        LoggedIn.tab(run, R.id.right_click, "目前暂无问题，请前往");
        run.click(R.id.tv_click);
        run.until(QuestionLibraryActivity.class, 5000);
        LoggedIn.untilShown(run, "求证 △ABD≌△ACD");
        return run;
    }

    /** The position of the chip (a grid cell showing the text) of a filter grid, or -1. */
    private static int chip(AdapterView<?> grid, String text) {
        // Only the grid's current children are searched, so the result is a child index, later
        // tapped as a position; a chip not yet drawn gives -1.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (cell instanceof TextView && ((TextView) cell).getText().toString().equals(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps a chip of a filter grid once it shows (the grid may still be loading). */
    private static void choose(AppRun run, AdapterView<?> grid, String text) throws Exception {
        // The wait comes first because a chip not yet drawn gives -1, which names no cell.
        run.waitFor("the chip " + text, () -> chip(grid, text) >= 0);
        int i = chip(grid, text);
        run.tapItem(grid, i);
    }

    @Test
    public void filtersByGradeAndSubjectThenAnswersAQuestionWhichLeavesTheLibrary() throws Exception {
        AppRun run = openLibrary();
        assertTrue(LoggedIn.questions(run.current.findViewById(R.id.lv_x)).contains("这篇阅读的主旨句是哪一句"));

        // Confirming with nothing chosen closes the panel; the title opens it again.
        run.click(R.id.tv_select);
        run.click(R.id.btn_sure);
        run.click(R.id.tv_select);
        ListView grades = run.current.findViewById(R.id.grade_list);
        // The grade grid sits inside a row of grade_list, found by the row holding that school
        // level; after confirming, the title joins grade and subject with a dash.
        choose(run, LoggedIn.row(grades, "初中").findViewById(R.id.grade), "八年级");
        choose(run, run.current.findViewById(R.id.subjct_grid), "数学");
        run.click(R.id.btn_sure);
        run.waitFor("[这篇阅读的主旨句是哪一句] gone", () -> !LoggedIn.questions(run.current.findViewById(R.id.lv_x)).contains("这篇阅读的主旨句是哪一句"));
        assertEquals("八年级-数学", ((TextView) run.current.findViewById(R.id.tv_select)).getText().toString());
        assertTrue(run.screen(), run.screen().contains("一次函数 y=kx+b"));

        // Answering 9001 opens the answering screen and puts it on the teacher's accepted list on
        // the server; after going back, a pull must drop it from the library while another
        // question stays.
        run.tap(LoggedIn.row(run.current.findViewById(R.id.lv_x), "求证 △ABD≌△ACD").findViewById(R.id.img_answer));
        QuestionV2AnsweringActivity answering = run.until(QuestionV2AnsweringActivity.class, 10000);
        assertEquals("9001", answering.getIntent().getStringExtra("Id"));
        assertTrue(StandInServer.teacher("13800000001").uid(), LoggedIn.post("/Question/ListAccept",
                StandInServer.teacher("13800000001").uid(), "IsSchool", "1").contains("\"Id\":\"9001\""));

        run.back();
        LoggedIn.pullUntil(run, run.current.findViewById(R.id.lv_x),
                () -> !LoggedIn.questions(run.current.findViewById(R.id.lv_x)).contains("求证 △ABD≌△ACD"));
        assertTrue(run.screen(), LoggedIn.questions(run.current.findViewById(R.id.lv_x)).contains("一次函数 y=kx+b"));
    }

    @Test
    public void answeringAQuestionAnotherTeacherTookIsRefused() throws Exception {
        AppRun run = openLibrary();
        // Another teacher accepts 9001 first; the tap must then show a toast, the library must
        // still be in front after ten more steps, and 9001 must stay off this teacher's accepted
        // list.
        LoggedIn.post("/Question/SaveAccepted", StandInServer.teacher("13800000002").uid(), "QuestionId", "9001");
        run.tap(LoggedIn.row(run.current.findViewById(R.id.lv_x), "求证 △ABD≌△ACD").findViewById(R.id.img_answer));
        run.waitFor("the toast 该问题已被其他老师接取", () -> "该问题已被其他老师接取".equals(ShadowToast.getTextOfLatestToast()));
        for (int i = 0; i < 10; i++) {
            run.step();
        }
        assertTrue(run.screen(), run.current instanceof QuestionLibraryActivity);
        assertFalse(LoggedIn.post("/Question/ListAccept", StandInServer.teacher("13800000001").uid(), "IsSchool", "1")
                .contains("9001"));
    }
}
