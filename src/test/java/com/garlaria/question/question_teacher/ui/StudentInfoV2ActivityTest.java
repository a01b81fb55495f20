package com.garlaria.question.question_teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ViewGroup;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.v3.LoggedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StudentInfoV2ActivityTest {

    @Test
    public void showsTheStudentAndTheirQuestionsByType() throws Exception {
        AppRun run = LoggedIn.onQuestionTab();
        LoggedIn.untilShown(run, "直角三角形两直角边为 6 和 8");
        run.tap(LoggedIn.row(run.current.findViewById(R.id.lv_x), "直角三角形两直角边为 6 和 8").findViewById(R.id.iv_head));
        run.until(StudentInfoV2Activity.class, 5000);
        LoggedIn.untilShown(run, "学校:第一实验中学");
        assertTrue(run.screen(), run.screen().contains("孙悦"));

        // 孙悦 asked one question of type 2 (拓展) and one of type 3 (探究): the pie's labels say so.
        ViewGroup pie = run.current.findViewById(R.id.layout_lin);
        List<String> labels = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.add(text);
            }
        };
        pie.getChildAt(pie.getChildCount() - 1).draw(canvas);
        assertEquals("[拓展性问题1道, 探究性问题1道]", labels.toString());
    }
}
