/*
 * Opens the answering-points screen from the Mine grid and checks how its list and total follow
 * the year picker and the second tab. Each change is awaited on the row count and the total
 * together.
 */
package com.garlaria.question.question_teacher.v3;

import static com.garlaria.question.question_teacher.v2018.MineRun.openGrid;
import static com.garlaria.question.question_teacher.v2018.MineRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.v2018.MineRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AnsweringPointsActivityTest {

    @Test
    public void workPointsByYearAndPointsGiven() throws Exception {
        AppRun run = MineRun.openMine();
        openGrid(run, "答疑积分");
        AnsweringPointsActivity points = run.until(AnsweringPointsActivity.class, 5000);
        ListView list = points.findViewById(R.id.lv_x);
        // The current year shows three rows totalling 106, with a deduction and an award among
        // them.
        run.waitFor("3 rows, 106", () -> rows(list).getCount() == 3 && "106".equals(text(run, R.id.tv_points)));
        assertEquals("2026年", text(run, R.id.tv_year));
        String shown = AppRun.describe(points);
        assertTrue(shown, shown.contains("值班迟到") && shown.contains("-2") && shown.contains("+5"));

        run.click(R.id.tv_year);
        // tv_year opens a list dialog of years; position 1 picks 2025, which has one row and 104.
        ListView years = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        run.tapItem(years, 1);
        run.waitFor("1 row, 104", () -> rows(list).getCount() == 1 && "104".equals(text(run, R.id.tv_points)));
        assertEquals("2025年", text(run, R.id.tv_year));

        // tv_tab_2 switches the list to points given, three rows totalling 35.
        run.click(R.id.tv_tab_2);
        run.waitFor("3 rows, 35", () -> rows(list).getCount() == 3 && "35".equals(text(run, R.id.tv_points)));
        shown = AppRun.describe(points);
        assertTrue(shown, shown.contains("月度奖励") && shown.contains("答疑打赏"));
    }

    private static ListAdapter rows(ListView list) {
        // The list has header views, so its adapter is a HeaderViewListAdapter; counting the
        // wrapped adapter counts data rows only.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
