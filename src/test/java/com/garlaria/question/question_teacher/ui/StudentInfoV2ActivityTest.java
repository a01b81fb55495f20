/*
 * Answers question 9002 from the library as the basic type, then opens the asking student's page
 * from the question tab. The test draws the type pie chart onto a Canvas that records its label
 * text. The labels then show how the student's questions are counted by type.
 */
package com.garlaria.question.question_teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.v3.LoggedIn;
import com.garlaria.question.question_teacher.v3.QuestionLibraryActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StudentInfoV2ActivityTest {

    @Test
    public void showsTheStudentAndTheirQuestionsByType() throws Exception {
        // 孙悦's question of type 2 (拓展), 9002, is answered from the library as a basic one (基础)
        AppRun run = QuestionLibraryActivityTest.openLibrary();
        run.tap(LoggedIn.row(run.current.findViewById(R.id.lv_x), "一次函数 y=kx+b").findViewById(R.id.img_answer));
        QuestionV2AnsweringActivity answering = run.until(QuestionV2AnsweringActivity.class, 10000);
        run.click(R.id.img1);
        ((EditText) answering.findViewById(R.id.edit)).setText("k=2，b=1。");
        run.click(R.id.tv_add);
        run.clickDialog("确定");
        run.waitFor("the screen to finish", answering::isFinishing);
        // Two backs leave the answering flow and return to the main screen.
        run.back();
        run.back();
        // Switches to the left tab and waits until the question shows there.
        LoggedIn.tab(run, R.id.left_click, "直角三角形两直角边为 6 和 8");
        // iv_head in the question's row opens the student's info screen.
        run.tap(LoggedIn.row(run.current.findViewById(R.id.lv_x), "直角三角形两直角边为 6 和 8").findViewById(R.id.iv_head));
        run.until(StudentInfoV2Activity.class, 5000);
        LoggedIn.untilShown(run, "学校:第一实验中学");
        assertTrue(run.screen(), run.screen().contains("孙悦"));

        // 孙悦 has one question of type 1 (基础), as answered, and one of type 3 (探究): the pie's labels say so.
        ViewGroup pie = run.current.findViewById(R.id.layout_lin);
        List<String> labels = new ArrayList<>();
        // The subclass records drawText calls without drawing them. The 400x400 bitmap only gives
        // the Canvas somewhere to draw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.add(text);
            }
        };
        // The pie is taken to be the last child of layout_lin. The assertion depends on the order
        // in which its labels are drawn.
        pie.getChildAt(pie.getChildCount() - 1).draw(canvas);
        assertEquals("[基础性问题1道, 探究性问题1道]", labels.toString());
    }
}
