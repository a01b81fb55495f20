/*
 * Logs a teacher in before each test and works with the main activity that logIn returns. The
 * tests cover tab switching, the question-source menu saved in the Cookie preferences, the device
 * token on the server's teacher record, the unread dot driven by an "updata.red" broadcast, and
 * the confirmation shown on back. shown() reads the fragment manager to find the single visible
 * tab fragment in rl_main.
 */
package com.garlaria.question.question_teacher.v2ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.v2018.MineFragment;
import com.garlaria.question.question_teacher.v2ui.fragment.V3FindFragment;
import com.garlaria.question.question_teacher.v3.V3QuestionFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class V2MainActivityTest {

    private AppRun run;
    private V2MainActivity main;

    @Before
    public void logIn() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        run = AppRun.launch();
        main = run.logIn("13800000001", "Teach2024pw");
    }

    /**
     * Returns the only non-hidden fragment placed in rl_main, or null when none is visible; a
     * second visible one fails the test, so exactly one tab may show at a time.
     */
    private Fragment shown() {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.rl_main && !f.isHidden()) {
                assertEquals("one tab at a time", null, visible);
                visible = f;
            }
        }
        return visible;
    }

    private void tab(int id) throws Exception {
        run.tap(main.findViewById(id));
    }

    @Test
    public void tabsSwitchAndTheQuestionMenuSetsTwoSources() throws Exception {
        SharedPreferences saved = new Cookie(main).getShare();
        // myQsize reads 0 while the key is missing, so the wait ends on the first stored value.
        // The asserts then expect exactly two sources, stored under myQData0 and myQData1.
        run.waitFor("myQsize saved", () -> saved.getInt("myQsize", 0) != 0);
        assertEquals(2, saved.getInt("myQsize", 0));
        assertEquals("平台题库", saved.getString("myQData0", ""));
        assertEquals("校内题库", saved.getString("myQData1", ""));
        // The find tab must be the visible one right after login, before any tab is tapped.
        assertTrue(shown() instanceof V3FindFragment);

        tab(R.id.btn_2);
        assertTrue(shown() instanceof V3QuestionFragment);
        // On the question tab, the top-right label must show the second source (the one saved as
        // myQData1), and the center type switch must be visible.
        assertEquals("校内题库", ((TextView) main.findViewById(R.id.tv_right_click)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_center_type).getVisibility());
        tab(R.id.btn_4);
        assertTrue(shown() instanceof MineFragment);
        tab(R.id.btn_1);
        assertTrue(shown() instanceof V3FindFragment);
    }

    @Test
    public void pushRegistrationRecordsTheDeviceOnTheServer() throws Exception {
        // waitFor polls the server's teacher record until a token appears; the token must then be
        // exactly 32 characters long.
        run.waitFor("the device token", () -> StandInServer.teacher("13800000001").deviceToken != null);
        assertNotNull(StandInServer.teacher("13800000001").deviceToken);
        assertEquals(32, StandInServer.teacher("13800000001").deviceToken.length());
    }

    @Test
    public void unreadMessagesShowTheDotOnTheQuestionTab() throws Exception {
        View dot = main.findViewById(R.id.tv_unread_2);
        // count is sent as a String extra: "3" must make the dot VISIBLE and "0" must hide it as
        // INVISIBLE, not GONE.
        main.sendBroadcast(new Intent("updata.red").putExtra("count", "3"));
        // step() lets the broadcast reach its receiver before the dot's visibility is read.
        run.step();
        assertEquals(View.VISIBLE, dot.getVisibility());
        main.sendBroadcast(new Intent("updata.red").putExtra("count", "0"));
        run.step();
        assertEquals(View.INVISIBLE, dot.getVisibility());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        // Both DOWN and UP are dispatched because Android completes a back press on key-up. The
        // dialog must then appear while the activity is still not finishing.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run.step();
        // The dialog text doubles as the failure message, so a wrong dialog shows what it said.
        assertTrue(AppRun.dialog(), AppRun.dialog().contains("您确定离开学问通？"));
        assertFalse(main.isFinishing());
    }
}
