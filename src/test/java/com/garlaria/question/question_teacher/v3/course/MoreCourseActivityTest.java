/*
 * Exercises the course lists under Robolectric against StandInServer after a teacher logs in. The
 * tests join today's geometry course from the find tab, filter more courses by subject, by joined
 * state and by start day, and search for courses to open one's detail page or to try joining a
 * full one. Helpers find a course row by climbing from its title to the all_lin container, and
 * read which drawable the row's join button was built from. Others tap filter options and wait for
 * a title to leave the screen.
 */
package com.garlaria.question.question_teacher.v3.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.v2ui.V2MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MoreCourseActivityTest {

    /**
     * Titles served by StandInServer; the join URLs checked below tie geometry to live course 501
     * and chemistry to 504.
     */
    private static final String GEOMETRY = "八年级几何：全等三角形专题";
    private static final String CHEMISTRY = "高三化学冲刺：有机推断";

    private AppRun run;
    private V2MainActivity main;

    /**
     * The server is started and then reset, and the app is launched fresh, so each test begins
     * logged in on V2MainActivity with the server's data reset.
     */
    @Before
    public void logIn() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        run = AppRun.launch();
        main = run.logIn("13800000001", "Teach2024pw");
    }

    /** The course row (item_zhibo_layout) that shows the title. */
    private View course(Activity activity, String title) throws Exception {
        // waitFor runs the app until the title shows and returns its view, and the loop then
        // climbs parents to the row. A title outside any all_lin view would make the loop fail
        // once it passes the top of the tree.
        View view = run.waitFor(activity, title);
        while (view.getId() != R.id.all_lin) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static int joinButton(View row) {
        // Compares by the resource the drawable was created from: img_fax_bm marks a course not
        // yet joined and img_fax_qgk one already joined, as the tests assert.
        return shadowOf(((ImageView) row.findViewById(R.id.img_see)).getDrawable()).getCreatedFromResId();
    }

    private void click(View view) throws Exception {
        run.tap(view);
    }

    /** Taps a filter option of MoreCourseActivity. */
    private void chip(Activity more, int rowId, String text) throws Exception {
        // The tap goes to the parent of the matched text, which is the option's item view inside
        // the list rowId.
        click((View) run.waitFor(more.findViewById(rowId), text).getParent());
    }

    /** Runs the app until the list no longer shows the text. */
    private void waitGone(Activity activity, String text) throws Exception {
        run.waitFor("[" + text + "] gone", () -> AppRun.find(activity.getWindow().getDecorView(), text) == null);
        // Repeats the condition so the test fails here if the wait ended without the text being
        // gone.
        assertNull(AppRun.find(activity.getWindow().getDecorView(), text));
    }

    private SearchCourseActivity search(String key) throws Exception {
        click(main.findViewById(R.id.rl_mylive_course));
        MoreCourseActivity more = run.until(MoreCourseActivity.class, 5000);
        click(more.findViewById(R.id.img_search));
        SearchCourseActivity search = run.until(SearchCourseActivity.class, 5000);
        // The key goes into edit_user_name before tv_cancle is tapped; callers then look for
        // matching rows in the returned activity.
        run.type(R.id.edit_user_name, key);
        run.click(R.id.tv_cancle);
        return search;
    }

    @Test
    public void todaysCourseOnTheFindTabJoinsAndShowsAsJoinedOnTheNextRead() throws Exception {
        View row = course(main, GEOMETRY);
        // Before joining, the row shows the not-joined drawable.
        assertEquals(R.drawable.img_fax_bm, joinButton(row));
        click(row.findViewById(R.id.img_see));
        TV_Activity classroom = run.until(TV_Activity.class, 10000);
        // The classroom URL must name live course 501 and carry the logged-in teacher's uid, and
        // the WebView must have loaded exactly that URL.
        assertTrue(classroom.getIntent().getStringExtra("Url").contains("/live/501?uid="
                + StandInServer.teacher("13800000001").uid()));
        assertEquals(classroom.getIntent().getStringExtra("Url"),
                shadowOf((WebView) classroom.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Points the runner back at the main screen so the next tap and wait act on it rather than
        // on the classroom.
        run.current = main;
        click(main.findViewById(R.id.rl_mylive_course));
        MoreCourseActivity more = run.until(MoreCourseActivity.class, 5000);
        // A newly opened MoreCourseActivity reads the list again, and the server now reports
        // geometry as joined.
        assertEquals(R.drawable.img_fax_qgk, joinButton(course(more, GEOMETRY)));
    }

    @Test
    public void moreCoursesFilterBySubjectAndByJoined() throws Exception {
        click(main.findViewById(R.id.tv_find_all_course));
        MoreCourseActivity more = run.until(MoreCourseActivity.class, 5000);
        course(more, GEOMETRY);
        // Choosing 英语 must drop the geometry course from the list.
        chip(more, R.id.rcl_subject, "英语");
        waitGone(more, GEOMETRY);

        // lin_nearday brings geometry back. Then 已报名 leaves only joined courses (chemistry, not
        // geometry), and 未报名 does the reverse.
        click(more.findViewById(R.id.lin_nearday));
        course(more, GEOMETRY);
        chip(more, R.id.rcl_is_join, "已报名");
        course(more, CHEMISTRY);
        waitGone(more, GEOMETRY);
        chip(more, R.id.rcl_is_join, "未报名");
        course(more, GEOMETRY);
        waitGone(more, CHEMISTRY);
    }

    @Test
    public void moreCoursesFromAChosenDayLeaveOutEarlierOnes() throws Exception {
        // the framework's clock (android.text.format.Time, which bounds the picker) to today's date
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        click(main.findViewById(R.id.tv_find_all_course));
        MoreCourseActivity more = run.until(MoreCourseActivity.class, 5000);
        // lin_moreday lists later days; the primary-maths course shows there before a start day is
        // chosen.
        click(more.findViewById(R.id.lin_moreday));
        course(more, "小学数学趣味思维");
        click(more.findViewById(R.id.time_in));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        Calendar day = Calendar.getInstance();
        // Two days after today, with Calendar carrying over the end of a month or year.
        day.add(Calendar.DAY_OF_MONTH, 2);
        // AlertDialog gives no direct handle on its DatePicker, so it is found by walking the
        // dialog's view tree.
        datePicker(picker.getWindow().getDecorView()).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH));
        run.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming drops courses before the chosen day: primary maths disappears, chemistry
        // stays, and time_in shows the day as yyyy-MM-dd.
        waitGone(more, "小学数学趣味思维");
        course(more, CHEMISTRY);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()),
                ((TextView) more.findViewById(R.id.time_in)).getText().toString());
    }

    /**
     * Depth-first search that returns the first DatePicker in the tree, or null if there is none.
     * A view that is not a ViewGroup ends the loop at once.
     */
    private static DatePicker datePicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DatePicker found = datePicker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void searchOpensACourseWithItsTeachersCoursesAndJoinsIt() throws Exception {
        SearchCourseActivity search = search("化学");
        click(course(search, CHEMISTRY));
        CourseDetailActivity detail = run.until(CourseDetailActivity.class, 5000);
        // Waits for the teacher's name, then checks the rating and course count on the detail
        // page. Joining chemistry from the teacher's course list must open live course 504.
        run.waitFor(detail, "陈静");
        assertNotNull(AppRun.find(detail.getWindow().getDecorView(), "好评: 96"));
        assertNotNull(AppRun.find(detail.getWindow().getDecorView(), "课程: 1"));
        click(course(detail, CHEMISTRY).findViewById(R.id.img_see));
        TV_Activity classroom = run.until(TV_Activity.class, 10000);
        assertTrue(classroom.getIntent().getStringExtra("Url").contains("/live/504?"));
    }

    @Test
    public void aFullCourseIsRefusedByTheServer() throws Exception {
        SearchCourseActivity search = search("浮力");
        // The server treats this physics course as full. The join tap must show the server's toast
        // 报名人数已满, keep the not-joined drawable and start no activity.
        View row = course(search, "初中物理：浮力实验");
        click(row.findViewById(R.id.img_see));
        run.waitFor("the toast 报名人数已满", () -> "报名人数已满".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("报名人数已满", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.img_fax_bm, joinButton(row));
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
