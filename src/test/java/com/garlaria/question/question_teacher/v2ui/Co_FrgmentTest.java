/*
 * Exercises the duty tab against the test server: after a login it taps the third tab and keeps
 * the Co_Frgment root view, which every click and text read here goes through. State changes are
 * checked on the server side through Duty.state and Duty.changes for the login number. The local
 * waitFor adds a second so the app can apply the reply before the view is read. Broadcasts sent on
 * the main activity drive the busy, online and offline changes that come from outside the tab.
 */
package com.garlaria.question.question_teacher.v2ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.v2ui.fragment.Co_Frgment;

import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Duty;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Co_FrgmentTest {

    /**
     * The login number is also the key of the server's duty records.
     */
    private static final String MOBILE = "13800000001";
    private AppRun run;
    private V2MainActivity main;
    /**
     * Root view of the duty fragment; if no Co_Frgment is attached it stays null, and the helpers
     * then fail with a NullPointerException.
     */
    private View duty;

    @Before
    public void openTheDutyTab() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        run = AppRun.launch();
        main = run.logIn(MOBILE, "Teach2024pw");
        run.tap(main.findViewById(R.id.btn_3));
        // Scans every attached fragment; were there two Co_Frgment instances, the last would win.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Co_Frgment) {
                duty = f.getView();
            }
        }
    }

    /** Runs the app until the server holds what is awaited, then a second more for the app to take the reply. */
    private void waitFor(String what, BooleanSupplier done) throws Exception {
        run.waitFor(what, done);
        // The server condition can hold before the reply reaches the screen, so the extra second
        // lets the text checks that follow see the result.
        runFor(1);
    }

    private void click(int id) throws Exception {
        run.tap(duty.findViewById(id));
    }

    private String text(int id) {
        return ((TextView) duty.findViewById(id)).getText().toString();
    }

    private void runFor(int seconds) throws Exception {
        // Ten steps make one second here, matching the second waitFor adds, so runFor(25) runs 250
        // steps.
        for (int i = 0; i < seconds * 10; i++) {
            run.step();
        }
    }

    @Test
    public void onlineBusyAndOfflineEachReachTheServer() throws Exception {
        click(R.id.btn_callline);
        waitFor("online", () -> Duty.state(MOBILE) == 100);
        assertEquals("在线", text(R.id.tv_callline));

        // After isCall the server must see 80; the wait label puts that on the heartbeat, so this
        // wait can last up to one heartbeat period.
        main.sendBroadcast(new Intent("isCall"));
        waitFor("busy, sent by the heartbeat", () -> Duty.state(MOBILE) == 80);

        main.sendBroadcast(new Intent("online"));
        waitFor("online again after the call", () -> Duty.state(MOBILE) == 100);

        click(R.id.btn_callline);
        waitFor("offline", () -> Duty.state(MOBILE) == 0);
        assertEquals("离线", text(R.id.tv_callline));
    }

    @Test
    public void heartbeatStopsWhenOfflineAndRestartsOnceWhenOnlineAgain() throws Exception {
        click(R.id.btn_callline);
        waitFor("online", () -> Duty.state(MOBILE) == 100);
        click(R.id.btn_callline);
        waitFor("offline", () -> Duty.state(MOBILE) == 0);
        // Changes are counted once offline; 25 s later the count must not have moved, so no
        // heartbeat runs while offline.
        int afterOffline = Duty.changes(MOBILE);
        runFor(25);
        assertEquals("no heartbeat while offline", afterOffline, Duty.changes(MOBILE));

        // Going offline from the answering screen, then back online when it closes.
        main.sendBroadcast(new Intent("online"));
        waitFor("online", () -> Duty.state(MOBILE) == 100);
        main.sendBroadcast(new Intent("offline"));
        waitFor("offline", () -> Duty.state(MOBILE) == 0);
        // The button brings the tab online after a broadcast took it offline; a heartbeat loop
        // left over from the earlier online state would raise the count checked below.
        click(R.id.btn_callline);
        waitFor("online", () -> Duty.state(MOBILE) == 100);
        int online = Duty.changes(MOBILE);
        runFor(35);
        // At one heartbeat each 10 s, 35 s gives ticks at 10, 20 and 30 s, so three changes; two
        // running timers would give six.
        assertEquals("one heartbeat each 10 s", online + 3, Duty.changes(MOBILE));
    }

    @Test
    public void statisticsForTodayThisMonthAndAllTime() throws Exception {
        // Today's figures show without any tap, and tv_mytime shows the summed time as hh:mm:ss.
        waitFor("today's figures", () -> text(R.id.tv_1).equals("2"));
        assertEquals("3", text(R.id.tv_2));
        assertEquals("1", text(R.id.tv_3));
        assertEquals("00:45:00", text(R.id.tv_mytime));

        click(R.id.rl_3);
        waitFor("all time", () -> text(R.id.tv_1).equals("95"));
        assertEquals("98", text(R.id.tv_2));
        assertEquals("126", text(R.id.tv_3));
        assertEquals("13:30:00", text(R.id.tv_mytime));

        // The seed has a board three days ago: in this month unless the month began since.
        boolean earlierThisMonth = LocalDate.now().getDayOfMonth() > 3;
        click(R.id.rl_2);
        waitFor("this month", () -> text(R.id.tv_1).equals(earlierThisMonth ? "3" : "2"));
        assertEquals(earlierThisMonth ? "4" : "3", text(R.id.tv_2));
        assertEquals(earlierThisMonth ? "2" : "1", text(R.id.tv_3));
        assertEquals(earlierThisMonth ? "01:10:00" : "00:45:00", text(R.id.tv_mytime));
    }

    @Test
    public void dutyNoticesShowTheirPictures() throws Exception {
        assertEquals("上岗须知", text(R.id.tv_add));
        click(R.id.tv_add);
        AppointmentNoticeActivity notices = run.until(AppointmentNoticeActivity.class, 5000);

        run.click(R.id.rl_1);
        AppointmentNoticeDetailActivity first = run.until(AppointmentNoticeDetailActivity.class, 5000);
        assertEquals("辅导要求与评价体系", ((TextView) first.findViewById(R.id.name)).getText().toString());
        ImageView img = first.findViewById(R.id.img);
        // getCreatedFromResId gives the resource a shadow drawable was made from, so each picture
        // is checked by resource id.
        assertEquals(R.drawable.appointment_notice1, shadowOf(img.getDrawable()).getCreatedFromResId());
        // The first notice shows one picture and hides the second image view.
        assertEquals(View.GONE, first.findViewById(R.id.img2).getVisibility());

        // run.click looks ids up on run.current, so the notices list is put back in front before
        // each further tap.
        run.current = notices;
        run.click(R.id.rl_2);
        AppointmentNoticeDetailActivity second = run.until(AppointmentNoticeDetailActivity.class, 5000);
        assertEquals("热门问题", ((TextView) second.findViewById(R.id.name)).getText().toString());
        ImageView img2 = second.findViewById(R.id.img2);
        assertEquals(View.VISIBLE, img2.getVisibility());
        assertEquals(R.drawable.appointment_notice32, shadowOf(img2.getDrawable()).getCreatedFromResId());

        run.current = notices;
        run.click(R.id.rl_3);
        AppointmentNoticeDetailActivity third = run.until(AppointmentNoticeDetailActivity.class, 5000);
        assertEquals(R.drawable.appointment_notice21, shadowOf(((ImageView) third.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
    }
}
