package com.garlaria.question.question_teacher.ui;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.v3.LoggedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestionDetailActivityTest {

    @Test
    public void showsTheRepliesOfAnAnsweredQuestionAndAnswersItAgain() throws Exception {
        AppRun run = LoggedIn.onQuestionTab();
        run.waitFor("[勾股定理怎么证明？]", () -> LoggedIn.questions(run.current.findViewById(R.id.lv_x)).contains("勾股定理怎么证明？"));
        run.tap(LoggedIn.row(run.current.findViewById(R.id.lv_x), "勾股定理怎么证明？").findViewById(R.id.img_answer));
        QuestionDetailActivity detail = run.until(QuestionDetailActivity.class, 5000);
        LoggedIn.untilShown(run, "用四个全等直角三角形拼成正方形，比较面积即可。");
        assertTrue(run.screen(), run.screen().contains("老师，如果不是直角三角形，这个方法还能用吗？"));

        run.click(R.id.rl_left_buttom);
        run.until(QuestionAnsweringActivity.class, 5000);
        ((EditText) run.current.findViewById(R.id.edit)).setText("任意三角形要用余弦定理。");
        run.click(R.id.tv_add);
        run.waitFor("the screen to finish", run.current::isFinishing);
        run.back();
        LoggedIn.untilShown(run, "任意三角形要用余弦定理。");
        run.waitFor("[勾股定理怎么证明？] gone", () -> !LoggedIn.questions(LoggedIn.acceptedList(run)).contains("勾股定理怎么证明？"));
    }
}
