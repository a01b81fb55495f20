/*
 * Hosts QuestionSaveFragment in the main screen's fragment container and checks that its list of
 * questions to answer loads. It also checks that answering one of them opens a screen carrying
 * that question's Id.
 */
package com.garlaria.question.question_teacher.v2ui.fragment;

import static org.junit.Assert.assertEquals;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.ui.MainActivity;
import com.garlaria.question.question_teacher.ui.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestionSaveFragmentTest {

    /** Nothing in the app hosts this fragment: it stands in the older main screen's place for its list. */
    @Test
    public void listsTheQuestionsToAnswerAndOpensOneToAnswer() throws Exception {
        AppRun run = MainActivityTest.openMain();
        ((MainActivity) run.current).getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new QuestionSaveFragment()).commitNow();
        // commitNow attaches the fragment at once, so the wait can start on its rows; both rows
        // must show before one is answered.
        run.waitFor("the screen", () -> MainActivityTest.rows(run).contains("这篇阅读的主旨句是哪一句？")
                && MainActivityTest.rows(run).contains("串联电路中电流处处相等吗？"));
        MainActivityTest.answer(run, "串联电路中电流处处相等吗？");
        assertEquals("9007", run.current.getIntent().getStringExtra("Id"));
    }
}
