/*
 * Posts an answer to an accepted question straight to the server as an HTTP form, then opens the
 * answer records from the Mine grid. It checks that the list shows two rows and that loading more
 * leaves it at two. It then checks that tapping a row opens the detail screen for the answered
 * question's id.
 */
package com.garlaria.question.question_teacher.v2ui;

import static com.garlaria.question.question_teacher.v2018.MineRun.openGrid;
import static org.junit.Assert.assertEquals;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.ui.QuestionDetailActivity;
import com.garlaria.question.question_teacher.v2018.MineRun;

import org.junit.Test;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import standin.StandInServer;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class V2QuestionRecordActivityTest {

    /** The teacher answers a question she accepted, as another client of the server would. */
    private static void answerAccepted(String id, String text) throws Exception {
        // Contents goes through URLEncoder, so the Chinese text and punctuation travel as UTF-8
        // percent escapes; uid and Id are appended as they are.
        String form = "uid=" + StandInServer.teacher("13800000001").uid() + "&Id=" + id
                + "&Contents=" + URLEncoder.encode(text, "UTF-8");
        HttpURLConnection post = (HttpURLConnection) new URL("http://qa-platform.example/Question/SaveComment").openConnection();
        post.setDoOutput(true);
        // With setDoOutput(true), HttpURLConnection sends the written body as a POST;
        // getResponseCode then completes the request and reads the status.
        post.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
    }

    @Test
    public void answeredQuestionsArePagedAndOpenTheirDetails() throws Exception {
        AppRun run = MineRun.openMine();
        answerAccepted("9003", "先画出直角三角形，再用面积法。");
        openGrid(run, "答疑记录");
        V2QuestionRecordActivity records = run.until(V2QuestionRecordActivity.class, 5000);
        ListView list = records.findViewById(R.id.lv_x);
        // The ListView wraps its adapter in a HeaderViewListAdapter, so data rows are counted on
        // the wrapped adapter, without header or footer views.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        run.waitFor("2 records", () -> rows.getCount() == 2);
        // The load-more hook is called directly; after waiting for wipeRepeat.isRunning to turn
        // false and one more step, the count must still be 2, so no rows were appended.
        records.onLoadMore();
        run.waitFor("the wipe to stop", () -> !records.wipeRepeat.isRunning);
        run.step();
        assertEquals(2, rows.getCount());
        // Tapping position 1 must open the detail screen with id "9003", the question answered
        // above.
        run.tapItem(list, 1);
        QuestionDetailActivity detail = run.until(QuestionDetailActivity.class, 5000);
        assertEquals("9003", detail.getIntent().getStringExtra("id"));
    }
}
