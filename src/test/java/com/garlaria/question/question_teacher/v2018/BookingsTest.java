/*
 * Drives the teacher's booking screens end to end: each test logs in, opens the Mine grid entry,
 * then reaches the student bookings screen through bookings() and acts on its pager cards by
 * student label. Cards are located with card() and tapped by their button label through click(),
 * and the lists and counters are then read through text() and run.screen(). Accepting a booking
 * passes through the time list and the time-adding screen, and the tests check where the booking
 * lands afterwards. The helpers read run.current, so each step must leave the intended activity in
 * front before the next lookup.
 */
package com.garlaria.question.question_teacher.v2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.v2018.tx.tx_ui.Tx_ConversationActivity;
import com.tencent.imsdk.TIMPeer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;


/**
 * Bookings from the Mine tab's "师者解惑" entry. The test logs in from the app's start, then opens
 * V2ImgTeacherActivity with the Intent MineFragment builds for that grid entry (Sort 4).
 */
@RunWith(RobolectricTestRunner.class)
public class BookingsTest {

    /**
     * Driver for one test, set up afresh before each one; its current activity is what the helpers
     * below read.
     */
    private AppRun run;

    /**
     * Every test starts on V2ImgTeacherActivity; waiting for it here keeps a test from starting
     * while the grid tap is still being handled.
     */
    @Before
    public void logInAndOpenTheEntry() throws Exception {
        run = MineRun.openMine();
        MineRun.openGrid(run, "师者解惑");
        run.until(V2ImgTeacherActivity.class, 5000);
    }

    @Test
    public void pendingBookingsShowAsCardsAndARefusedOneLeavesThem() throws Exception {
        StudentSubscribeActivity screen = bookings();
        // The pager may show either card first, so either of two student labels is accepted; the
        // screen dump is the failure message.
        assertTrue(run.screen(), run.screen().contains("学生：赵敏") || run.screen().contains("学生：孙浩"));
        assertEquals("预约处理（3）", text(R.id.tv_choose_1));
        click(card(screen.viewPager, "刘洋"), "拒绝");
        // Refusing removes the card, so the pager adapter drops from 3 to 2; the lookup below then
        // returns null because no attached page carries that student label.
        run.waitFor("2 cards", () -> screen.viewPager.getAdapter().getCount() == 2);
        assertEquals(null, card(screen.viewPager, "刘洋"));
        // The third tab shows per-status counters: tv_list_1 reads 共2条 here, one fewer than the
        // 共3条 the next test sees without a refusal.
        run.click(R.id.tv_choose_3);
        run.waitFor("共3条", () -> "共3条".equals(text(R.id.tv_list_3)));
        assertEquals("共2条", text(R.id.tv_list_1));
    }

    @Test
    public void eachStatusListsItsBookings() throws Exception {
        bookings();
        run.click(R.id.tv_choose_3);
        // With no refusal the first counter still counts all three pending bookings.
        run.waitFor("共3条", () -> "共3条".equals(text(R.id.tv_list_1)));
        run.click(R.id.rl_appointment_3);
        // rl_appointment_3 opens the list for one status; two named bookings must appear and the
        // booking left pending must not.
        run.until(ListAppointmentActivity.class, 5000);
        run.waitFor("[王磊]", () -> run.screen().contains("王磊"));
        assertTrue(run.screen().contains("钱多多") && run.screen().contains("相似三角形。"));
        assertFalse(run.screen(), run.screen().contains("刘洋"));
    }

    @Test
    public void acceptingABookingAtAChosenTimeMovesItToTheHandledList() throws Exception {
        StudentSubscribeActivity screen = bookings();
        // Accepting asks for a time first, so the time list opens instead of the booking moving at
        // once.
        click(card(screen.viewPager, "刘洋"), "接受");
        run.until(ListAppointmentTimeActivity.class, 5000);
        run.click(R.id.rl_new_time);
        run.until(ListAppointmentTimeAddActivity.class, 5000);
        // On the add screen the same id opens the date dialog, picked up below as the latest
        // dialog.
        run.click(R.id.rl_new_time);
        // Tomorrow makes the chosen day differ from the default, which is today; Calendar.add
        // rolls month and year over at their ends.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker date = find(picker.getWindow().getDecorView(), DatePicker.class);
        // DatePicker.updateDate takes the same zero-based month as Calendar.MONTH, so the value
        // passes through unchanged.
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        run.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // rl_new_time_3 picks the period the test expects as 下午; the rule test below shows
        // rl_new_time_4 giving 晚上 and no choice giving 全天.
        run.click(R.id.rl_new_time_3);
        run.click(R.id.tv_add);
        String time = day(tomorrow) + " 下午";
        // Back leaves the add screen; the time list must now show the new slot in the day()
        // format.
        run.back();
        assertTrue(run.screen(), run.screen().contains(time));
        run.click(R.id.rl_buttom);
        // rl_buttom confirms the offered times; the time list finishing is the sign the
        // confirmation went through, whereas the case with no time stays open.
        run.waitFor("the screen to finish", () -> run.current.isFinishing());
        run.back();
        // With the booking accepted, the pending pager shrinks to two cards.
        run.waitFor("2 cards", () -> screen.viewPager.getAdapter().getCount() == 2);
        run.click(R.id.tv_choose_3);
        // rl_appointment_2 opens the handled list, where the booking must carry the slot chosen
        // above.
        run.click(R.id.rl_appointment_2);
        run.until(ListAppointmentActivity.class, 5000);
        run.waitFor("[刘洋]", () -> run.screen().contains("刘洋"));
        assertTrue(run.screen(), run.screen().contains(time));
    }

    @Test
    public void themesListTheTeachersOwnAndOpenTheirDetails() throws Exception {
        // img_2 sits on V2ImgTeacherActivity, left in front by the setup, so no bookings() call is
        // needed.
        run.click(R.id.img_2);
        ManageSubscribeActivity themes = run.until(ManageSubscribeActivity.class, 5000);
        run.waitFor("[函数图像与性质]", () -> run.screen().contains("函数图像与性质"));
        // Two theme titles and a booking count must appear while a third title must not.
        assertTrue(run.screen().contains("初中几何证明入门") && run.screen().contains("成功约见12次"));
        assertFalse(run.screen().contains("英语阅读理解技巧"));
        ListView list = (ListView) themes.findViewById(R.id.lv_x);
        // Position 2 of lv_x is expected to open the theme whose title, price, length and teacher
        // are checked next.
        run.tapItem(list, 2);
        run.until(ManageSubscribeDetailsActivity.class, 5000);
        run.waitFor("80元", () -> "80元".equals(text(R.id.tv_price)));
        assertEquals("函数图像与性质", text(R.id.tv_title));
        assertEquals("60分钟", text(R.id.tv_time));
        assertEquals("王丽", text(R.id.tv_stitle));
    }

    @Test
    public void chatListShowsTheStudentsConversationsNewestFirst() throws Exception {
        // Messages reach the teacher before the screen opens; the second student's later message
        // is the newest of the three.
        TIMPeer.send("s5001", "t1001", "老师，辅助线那题我会了");
        TIMPeer.send("s5002", "t1001", "二次函数的最值怎么求？");
        TIMPeer.send("s5002", "t1001", "我明天下午有空");
        bookings();
        run.click(R.id.img_tx);
        run.until(Tx_ConversationActivity.class, 5000);
        run.waitFor("[s5001]", () -> run.screen().contains("[s5001]"));
        // The expected tail lists the second student first with only its latest message, then the
        // first student, so conversations are ordered newest first and each shows its last
        // message.
        assertTrue(run.screen(), run.screen().endsWith(" [s5002] [我明天下午有空] [s5001] [老师，辅助线那题我会了]"));
    }

    // ---- rules the jobs rest on

    @Test
    public void anOfferedTimeCanBeDroppedAndTheDefaultIsAllDay() throws Exception {
        StudentSubscribeActivity screen = bookings();
        click(card(screen.viewPager, "刘洋"), "接受");
        run.until(ListAppointmentTimeActivity.class, 5000);
        // Period 0 means no period is tapped, so the first slot takes the default 全天; the second
        // taps rl_new_time_4 for 晚上. No date is picked, so both fall on today.
        for (int period : new int[]{0, R.id.rl_new_time_4}) {
            run.click(R.id.rl_new_time);
            run.until(ListAppointmentTimeAddActivity.class, 5000);
            if (period != 0) {
                run.click(period);
            }
            run.click(R.id.tv_add);
            run.back();
        }
        String today = day(Calendar.getInstance());
        assertTrue(run.screen(), run.screen().contains(today + " 全天") && run.screen().contains(today + " 晚上"));
        ListView times = (ListView) run.current.findViewById(R.id.lv_time);
        // Child 0 is the first visible row, the 全天 slot added first; its img_del removes that slot
        // alone.
        run.tap(times.getChildAt(0).findViewById(R.id.img_del));
        assertFalse(run.screen(), run.screen().contains(today + " 全天"));
        run.click(R.id.rl_buttom);
        run.waitFor("the screen to finish", () -> run.current.isFinishing());
        run.back();
        // After confirming, the accepted booking is expected in the second tab's pager,
        // viewPager2, showing only the slot that remains.
        run.click(R.id.tv_choose_2);
        run.waitFor("3 cards", () -> screen.viewPager2.getAdapter().getCount() == 3);
        assertTrue(run.screen(), run.screen().contains("时间：" + today + " 晚上"));
    }

    @Test
    public void acceptingWithoutATimeIsRefusedAndTheBookingStaysPending() throws Exception {
        StudentSubscribeActivity screen = bookings();
        click(card(screen.viewPager, "刘洋"), "接受");
        run.until(ListAppointmentTimeActivity.class, 5000);
        run.click(R.id.rl_buttom);
        // There is nothing to wait for when the screen must stay open, so 20 steps give it the
        // chance to finish if it would; it must still be open.
        for (int i = 0; i < 20; i++) {
            run.step();
        }
        assertFalse(run.current.isFinishing());
        // The screen is closed by hand; the pending header still counting three shows nothing was
        // accepted.
        run.current.finish();
        run.back();
        run.waitFor("预约处理（3）", () -> "预约处理（3）".equals(text(R.id.tv_choose_1)));
    }

    // ---- helpers

    /** Opens the student bookings screen and waits for its three pending cards. */
    private StudentSubscribeActivity bookings() throws Exception {
        run.click(R.id.img_1);
        StudentSubscribeActivity screen = run.until(StudentSubscribeActivity.class, 5000);
        // card() searches only pages attached to the pager, so a count of 3 alone would not prove
        // the card can be tapped.
        run.waitFor("3 cards with 刘洋", () -> screen.viewPager.getAdapter().getCount() == 3 && card(screen.viewPager, "刘洋") != null);
        return screen;
    }

    /**
     * Reads a TextView of the activity in front; a missing id or a non-text view ends in an
     * exception rather than an empty string.
     */
    private String text(int id) {
        return ((TextView) run.current.findViewById(id)).getText().toString();
    }

    /**
     * Builds the 年月日 label without zero padding; Calendar.MONTH counts from 0, so month index 0
     * prints as 1月.
     */
    private static String day(Calendar c) {
        return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日";
    }

    /** The card in the pager that names this student, or null. */
    private static View card(ViewGroup pager, String student) {
        // Only direct children of the pager are pages; AppRun.find searches each page's subtree
        // for the exact student label, and the first match wins.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (AppRun.find(child, "学生：" + student) != null) {
                return child;
            }
        }
        return null;
    }

    private void click(View card, String label) throws Exception {
        // The label is looked up only inside the given card, so that card's own 接受 or 拒绝 button is
        // the one tapped.
        run.tap(AppRun.find(card, label));
    }

    /**
     * Depth-first with the parent before its children, returning the first view of the type or
     * null; here it finds the DatePicker inside the dialog's decor view.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
