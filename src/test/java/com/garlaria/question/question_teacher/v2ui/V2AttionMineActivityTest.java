/*
 * Opens the followers item from the Mine grid and waits for the student list adapter. It checks
 * that the list holds two rows with the expected names and without a third. It then taps the
 * second row and checks that the student screen opens with that student's sid and shows the name.
 */
package com.garlaria.question.question_teacher.v2ui;

import static com.garlaria.question.question_teacher.v2018.MineRun.openGrid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.ui.StudentInfoV2Activity;
import com.garlaria.question.question_teacher.v2018.MineRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class V2AttionMineActivityTest {

    @Test
    public void followersAreListedAndOpenTheStudent() throws Exception {
        AppRun run = MineRun.openMine();
        openGrid(run, "我的粉丝");
        ListView list = run.until(V2AttionMineActivity.class, 5000).findViewById(R.id.lv_student);
        // getAdapter() stays null until the screen sets one, so the count below is read only after
        // waitFor has seen an adapter.
        run.waitFor("the list", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        String rows = AppRun.describe(run.current);
        // The described screen text is also the assertion message, so a failure prints what the
        // rows actually held.
        assertTrue(rows, rows.contains("赵小明") && rows.contains("孙悦") && !rows.contains("周杰"));
        run.tapItem(list, 1);
        StudentInfoV2Activity student = run.until(StudentInfoV2Activity.class, 5000);
        assertEquals("3002", student.getIntent().getStringExtra("sid"));
        run.waitFor("[孙悦]", () -> AppRun.describe(student).contains("孙悦"));
    }
}
