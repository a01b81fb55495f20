/*
 * Exercises the login screen against a freshly reset StandInServer, with each test starting from
 * setup's launch at LoginActivity. A good login saves the teacher to preferences and reaches
 * V2MainActivity. A wrong password shows the server's error in a dialog, and a too-short password
 * is stopped by a toast with no dialog. No active network gives a network-unavailable dialog and
 * starts nothing. The privacy notice reappears on each launch until it is agreed to.
 */
package com.garlaria.question.question_teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.v2ui.V2MainActivity;
import com.garlaria.question.question_teacher.v3.WebViewNoticeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private AppRun run;

    @Before
    public void startAtLogin() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        run = AppRun.launch();
        run.until(LoginActivity.class, 20000);
    }

    /**
     * Agrees to the privacy notice before typing, so every test reaches the form the same way and
     * clicks btn_login last.
     */
    private void logIn(String phone, String password) throws Exception {
        run.agreeToPrivacyNotice();
        run.type(R.id.edit_user, phone);
        run.type(R.id.edit_pwd, password);
        run.click(R.id.btn_login);
    }

    @Test
    public void logInSavesTheTeacherAndOpensTheMainScreen() throws Exception {
        logIn("13800000001", "Teach2024pw");
        run.until(V2MainActivity.class, 20000);
        SharedPreferences saved = new Cookie(run.current).getShare();
        assertTrue(saved.getBoolean("loginState", false));
        // UserId must be the uid the server keeps for this phone, not the phone itself.
        assertEquals(StandInServer.teacher("13800000001").uid(), saved.getString("UserId", ""));
        assertEquals("王丽", saved.getString("UserName", ""));
        assertEquals("http://qa-platform.example", saved.getString("PlatformApiUrl", ""));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        logIn("13800000001", "wrong-password");
        run.waitFor("an error dialog", () -> AppRun.dialog().contains("错误"));
        assertTrue(AppRun.dialog(), AppRun.dialog().contains("手机号或密码错误"));
        assertTrue(run.current instanceof LoginActivity);
    }

    @Test
    public void shortPasswordIsRefusedBeforeAnyRequest() throws Exception {
        // Five characters is one short of the 6 to 18 range the toast names; an empty dialog shows
        // no server error was raised.
        logIn("13800000001", "12345");
        assertEquals("密码需要6~18位字符!", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppRun.dialog());
    }

    @Test
    public void offlineAsksToTurnTheNetworkOn() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info leaves ConnectivityManager reporting no network at all.
        shadowOf(network).setActiveNetworkInfo(null);
        logIn("13800000001", "Teach2024pw");
        assertTrue(AppRun.dialog(), AppRun.dialog().contains("网络不可用"));
        // No next started activity means the login went no further than the network check.
        assertNull(shadowOf(run.current).getNextStartedActivity());
    }

    @Test
    public void privacyNoticeShowsUntilItIsAgreedToAndLinksToThePolicy() throws Exception {
        // Cancelling the notice closes the login screen; a fresh launch must then show the notice
        // again, since nothing was agreed.
        run.click(R.id.tv_cancle);
        assertTrue(run.current.isFinishing());
        run = AppRun.launch();
        run.until(LoginActivity.class, 20000);
        View notice = run.current.findViewById(R.id.yinsi_rel);
        assertEquals(View.VISIBLE, notice.getVisibility());
        run.click(R.id.tv_yszc);
        WebViewNoticeActivity page = run.until(WebViewNoticeActivity.class, 5000);
        assertEquals("http://answer.example/Htmls/ys.html", page.getIntent().getStringExtra("Url"));
        // Coming back from the policy page keeps the notice shown, so the agree button can still
        // be tapped.
        run.back();
        run.click(R.id.tv_agren);
        // A second launch after agreeing must find the notice GONE, which shows the agreement is
        // kept across launches.
        AppRun second = AppRun.launch();
        second.until(LoginActivity.class, 20000);
        assertEquals(View.GONE, second.current.findViewById(R.id.yinsi_rel).getVisibility());
    }
}
