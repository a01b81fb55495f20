/*
 * Logs in a teacher against StandInServer and opens MyLiveCourseActivity directly. Two of today's
 * courses must show and the physics course must not, geometry must appear once after one more
 * step, and the first join button must open TV_Activity on live course 501.
 */
package com.garlaria.question.question_teacher.v3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MyLiveCourseActivityTest {

    @Test
    public void todaysCoursesShowAndOneIsJoined() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        AppRun run = AppRun.launch();
        run.logIn("13800000001", "Teach2024pw");
        run.start(new Intent(run.current, MyLiveCourseActivity.class));
        run.waitFor("the screen", () -> run.screen().contains("八年级几何：全等三角形专题") && run.screen().contains("高一英语阅读理解技巧"));
        assertTrue(!run.screen().contains("初中物理：浮力实验"));
        run.step();
        // Equal first and last positions mean the geometry title appears only once; the earlier
        // wait ensured it is present. The screen text serves as the failure message.
        assertEquals(run.screen(), run.screen().indexOf("八年级几何"), run.screen().lastIndexOf("八年级几何"));
        // findViewById returns the first img_see in the tree, and the URL check below ties it to
        // course 501.
        View see = run.current.findViewById(R.id.img_see);
        run.tap(see);
        run.until(TV_Activity.class, 5000);
        assertTrue(run.current.getIntent().getStringExtra("Url").contains("/live/501?"));
    }
}
