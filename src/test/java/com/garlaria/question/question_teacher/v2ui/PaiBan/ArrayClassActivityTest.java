/*
 * Tests the duty roster reached from the Mine grid against the server's shift data. Setup waits
 * for the four duty rows; each test then opens a screen from a row or from the roster's popup
 * menu, acts on leave requests, and reads rows back as joined visible text through rows() or as
 * state icons through stateIcon(). The list helpers read run.current, so the tests wait for or
 * restore the intended screen before each lookup and go back to a list to see its refreshed rows.
 */
package com.garlaria.question.question_teacher.v2ui.PaiBan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.v2018.MineRun;
import com.garlaria.question.question_teacher.v3.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;


/** The duty roster (shifts.json: 205-208 from tomorrow on, 206 pending leave, 207 no leave, 208 leave rejected). */
@RunWith(RobolectricTestRunner.class)
public class ArrayClassActivityTest {

    private AppRun run;
    /**
     * Kept so a test can compare against it or bring it back in front after other screens have
     * opened.
     */
    private ArrayClassActivity roster;

    @Before
    public void openTheRoster() throws Exception {
        run = MineRun.openMine();
        MineRun.openGrid(run, "值班表");
        roster = run.until(ArrayClassActivity.class, 5000);
        // rows() returns an empty list until the list and its adapter exist, so this wait can be
        // polled at once.
        run.waitFor("4 duties", () -> rows(R.id.lv_array_class).size() == 4);
    }

    @Test
    public void rosterShowsThisWeeksShiftsTheNoticeAndALeavesDetail() throws Exception {
        assertEquals("值班时请保持在线，不能值班请至少提前一天请假。", text(R.id.tv_state));
        List<String> rows = rows(R.id.lv_array_class);
        // LocalDate prints yyyy-MM-dd; dropping a 0 after each dash removes the padding of month
        // and day and dots replace the dashes, so month 03 and day 07 print as 3 and 7.
        String second = LocalDate.now().plusDays(2).toString().replace("-0", "-").replace('-', '.');
        // Row 1 is the shift two days ahead, the one whose leave is pending.
        assertTrue(rows.get(1), rows.get(1).startsWith(second) && rows.get(1).contains("19:00~21:00"));
        assertTrue(rows.get(1), rows.get(1).endsWith("请假审核中"));
        clickRow(R.id.lv_array_class, 1);
        run.until(QingjiaDetailActivity.class, 5000);
        assertEquals("参加区教研活动", text(R.id.tv_reson));
        // A pending leave offers btn_two, the cancel button used by later tests.
        assertEquals(View.VISIBLE, run.current.findViewById(R.id.btn_two).getVisibility());
    }

    @Test
    public void leaveAskedForAShiftShowsItOnLeave() throws Exception {
        menu(R.id.all);
        run.until(ArrayClass_Q_Activity.class, 5000);
        // The leave-asking list shows two duties, not the roster's four.
        run.waitFor("2 duties", () -> rows(R.id.lv_array_class).size() == 2);
        clickRow(R.id.lv_array_class, 0);
        run.click(R.id.lin_qingjia);
        QingJiaActivity form = run.until(QingJiaActivity.class, 5000);
        // The form is keyed by the shift id, passed as a string extra.
        assertEquals("205", form.getIntent().getStringExtra("id_str"));
        run.type(R.id.edt_reason, "外出培训");
        run.click(R.id.btn_commit);
        run.waitFor("the screen to finish", form::isFinishing);
        assertEquals("请假申请已提交", ShadowToast.getTextOfLatestToast());
        // The form has already finished; the first back must close the screen under it and the
        // second bring the roster itself to the front, where row 0 is then re-read.
        run.back();
        assertTrue(run.current.isFinishing());
        run.back();
        assertTrue(run.screen(), run.current == roster);
        run.waitFor("the leave pending", () -> rows(R.id.lv_array_class).get(0).endsWith("请假审核中"));
    }

    @Test
    public void leaveWithoutAReasonIsRefused() throws Exception {
        menu(R.id.all);
        run.until(ArrayClass_Q_Activity.class, 5000);
        run.waitFor("2 duties", () -> rows(R.id.lv_array_class).size() == 2);
        clickRow(R.id.lv_array_class, 1);
        run.click(R.id.lin_qingjia);
        run.until(QingJiaActivity.class, 5000);
        // A reason of spaces only is refused like an empty one, and the form stays open.
        run.type(R.id.edt_reason, "  ");
        run.click(R.id.btn_commit);
        assertEquals("请填写请假原因", ShadowToast.getTextOfLatestToast());
        assertFalse(run.current.isFinishing());
    }

    @Test
    public void pendingLeaveCancelledAndRemovedByLongPress() throws Exception {
        menu(R.id.record);
        run.until(QingjiaListActivity.class, 5000);
        run.waitFor("3 leaves", () -> rows(R.id.lv_data).size() == 3);
        // Row 0 holds the pending leave, told apart by its status icon resource.
        assertEquals(R.drawable.img_qjjl_shenhz, stateIcon(0));
        clickRow(R.id.lv_data, 0);
        run.until(QingjiaDetailActivity.class, 5000);
        run.click(R.id.btn_two);
        run.waitFor("the screen to finish", run.current::isFinishing);
        run.back();
        run.waitFor("the leave withdrawn", () -> stateIcon(0) == R.drawable.img_qjjl_yiqx);

        ListView list = (ListView) run.current.findViewById(R.id.lv_data);
        // The long-click listener is called directly for row 0 with a null view, and the confirm
        // dialog's text is then read.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertTrue(AppRun.dialog(), AppRun.dialog().contains("确定删除这条请假记录？"));
        // One step lets the dialog finish showing before its positive button is looked up and
        // tapped.
        run.step();
        run.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        run.waitFor("2 leaves", () -> rows(R.id.lv_data).size() == 2);
        // The deleted row was the first, so the next leave now heads the list.
        assertTrue(rows(R.id.lv_data).get(0).contains("身体不适"));
    }

    @Test
    public void rejectedLeaveReappliedReadsBackPending() throws Exception {
        menu(R.id.record);
        run.until(QingjiaListActivity.class, 5000);
        run.waitFor("3 leaves", () -> rows(R.id.lv_data).size() == 3);
        // Row 1 holds the rejected leave; its detail shows the rejection reason and btn_one to
        // apply again.
        assertEquals(R.drawable.img_qjjl_boh, stateIcon(1));
        clickRow(R.id.lv_data, 1);
        run.until(QingjiaDetailActivity.class, 5000);
        assertEquals("当天值班人手不足，请调整时间", text(R.id.tv_reject));
        run.click(R.id.btn_one);
        QingJiaActivity form = run.until(QingJiaActivity.class, 5000);
        assertEquals("208", form.getIntent().getStringExtra("id_str"));
        run.type(R.id.edt_reason, "已痊愈，改为下周值班");
        run.click(R.id.btn_commit);
        run.waitFor("the screen to finish", form::isFinishing);
        run.back();
        assertTrue(run.current.isFinishing());
        run.back();
        // Reapplying adds a record rather than changing the rejected one: the count goes from 3 to
        // 4, the new pending leave takes row 0 and the rejected one moves from row 1 to row 2.
        run.waitFor("4 leaves", () -> rows(R.id.lv_data).size() == 4);
        assertTrue(rows(R.id.lv_data).get(0).contains("已痊愈，改为下周值班"));
        assertEquals(R.drawable.img_qjjl_shenhz, stateIcon(0));
        assertEquals(R.drawable.img_qjjl_boh, stateIcon(2));
    }

    @Test
    public void cancelledLeaveCannotBeCancelledAgain() throws Exception {
        clickRow(R.id.lv_array_class, 1);
        QingjiaDetailActivity first = run.until(QingjiaDetailActivity.class, 5000);
        run.click(R.id.btn_two);
        run.waitFor("the screen to finish", first::isFinishing);
        // the roster still shows what it loaded before, as on a second phone
        run.current = roster;
        clickRow(R.id.lv_array_class, 1);
        // The roster still lists the leave as pending, so the same row opens a fresh detail
        // screen; waiting for a different instance keeps the test off the finished first one.
        run.waitFor("the next leave", () -> run.current != first && run.current instanceof QingjiaDetailActivity);
        run.click(R.id.btn_two);
        // The server refuses the second cancel with this toast, and the detail screen stays open.
        run.waitFor("the toast 该请假已撤销", () -> "该请假已撤销".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(run.current.isFinishing());
    }

    @Test
    public void historyListsTheMonthsAndAMonthsShifts() throws Exception {
        menu(R.id.class_history);
        run.until(ArrayClassHistoryActivity.class, 5000);
        YearMonth now = YearMonth.now();
        // The earliest history row is expected in the month 70 days back, and the month holding
        // the passed leave 35 days back.
        YearMonth first = YearMonth.from(LocalDate.now().minusDays(70));
        YearMonth leave = YearMonth.from(LocalDate.now().minusDays(35));
        // One row per month, both ends included: if 70 days back lies two months earlier, until()
        // gives 2 and the list has 3 rows.
        run.waitFor("a row a month", () -> rows(R.id.lv_class_data).size() == first.until(now, ChronoUnit.MONTHS) + 1);
        // Row 0 is the current month, so the list runs newest first and a month's index is its
        // distance from now in months.
        assertTrue(rows(R.id.lv_class_data).get(0).contains(now.getMonthValue() + "月值班历史"));
        clickRow(R.id.lv_class_data, (int) leave.until(now, ChronoUnit.MONTHS));
        run.until(ArrayClassHis_MonthActivity.class, 5000);
        assertEquals(leave.getYear() + "年" + leave.getMonthValue() + "月值班历史", text(R.id.name));
        // Waiting for a passed leave also guarantees that the loop below stops on a row.
        run.waitFor("a leave passed", () -> rows(R.id.lv_data).stream().anyMatch(r -> r.contains("请假已通过")));
        List<String> rows = rows(R.id.lv_data);
        int row = 0;
        while (!rows.get(row).contains("请假已通过")) {
            row++;
        }
        assertTrue(rows.get(row), rows.get(row).contains("18:30~20:30"));
        clickRow(R.id.lv_data, row);
        run.until(QingjiaDetailActivity.class, 5000);
        assertEquals("家中有事", text(R.id.tv_reson));
    }

    @Test
    public void dutyRulesOpenThePlatformsPage() throws Exception {
        menu(R.id.record2);
        run.until(WebViewActivity.class, 5000);
        assertEquals("值班说明", text(R.id.name));
        WebView page = (WebView) run.current.findViewById(R.id.web_view);
        assertEquals("http://qa-platform.example/Htmls/zbsm.html", shadowOf(page).getLastLoadedUrl());
    }

    // ---- helpers


    /** Opens an entry of the roster's menu. */
    private void menu(int entry) throws Exception {
        // img_add opens a popup window; the entry is found in the latest popup's content view and
        // tapped there.
        run.click(R.id.img_add);
        run.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(entry));
    }

    private void clickRow(int list, int position) throws Exception {
        run.tapItem(((ListView) run.current.findViewById(list)), position);
    }

    private String text(int id) {
        return ((TextView) run.current.findViewById(id)).getText().toString();
    }

    /** The visible texts of each row of a list. */
    private List<String> rows(int id) {
        // A missing list or adapter yields an empty list, so size waits can start before the
        // screen is built.
        ListView list = (ListView) run.current.findViewById(id);
        ListAdapter adapter = list == null ? null : list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            StringBuilder row = new StringBuilder();
            // getView with no recycled view builds each row afresh, so rows beyond the visible
            // ones are read too.
            texts(adapter.getView(i, null, list), row);
            rows.add(row.toString().trim());
        }
        return rows;
    }

    private int stateIcon(int row) {
        ListView list = (ListView) run.current.findViewById(R.id.lv_data);
        View view = list.getAdapter().getView(row, null, list);
        // The state is read as the resource id the icon's drawable was created from.
        return shadowOf(((ImageView) view.findViewById(R.id.img_state)).getDrawable()).getCreatedFromResId();
    }

    private static void texts(View view, StringBuilder out) {
        // Hidden or gone views are skipped along with all their children, so only visible text
        // joins the row.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Each TextView, buttons included, adds its text and a space; rows() trims the last
            // space.
            out.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
