/*
 * Launch-path tests that start the app through AppRun.launch. With no login stored, the splash
 * leads to LoginActivity, or first offers an update when StandInServer reports a newer version.
 * With login state stored in Cookie, auto-login uploads the local log and opens V2MainActivity. It
 * asks to change an easy password, and falls back to login when the server rejects the user. Each
 * test restarts and resets StandInServer first.
 */
package com.garlaria.question.question_teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.MyAppLication;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.v2ui.V2MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void startServer() {
        // Starting and resetting before each test keeps server data changed by one test from
        // reaching the next.
        StandInServer.start();
        StandInServer.reset();
    }

    /** What a log-in leaves behind: the state auto-login starts from. */
    private static void loggedInBefore(String mobile) {
        // Only loginState and UserId are written. These are the keys the auto-login tests need
        // set.
        Cookie cookie = new Cookie(RuntimeEnvironment.getApplication());
        cookie.set("loginState", true);
        cookie.set("UserId", StandInServer.teacher(mobile).uid());
    }

    @Test
    public void launcherShowsSplashThenLoginWhenNobodyIsLoggedIn() throws Exception {
        AppRun run = AppRun.launch();
        assertTrue(run.current instanceof SplashActivity);
        // The 20000 ms timeout covers the splash delay.
        run.until(LoginActivity.class, 20000);
        // The closed splash, once destroyed, is no longer held for the app-wide exit.
        new Instrumentation().callActivityOnDestroy(run.shown.get(0));
        // activityList is private, so it is read by reflection.
        assertFalse(((List<?>) ReflectionHelpers.getField(MyAppLication.getInstance(), "activityList")).contains(run.shown.get(0)));
    }

    @Test
    public void newerVersionOffersTheUpdateAndGoesOnWhenDeclined() throws Exception {
        // The server reports version 2, which this test expects the app to treat as newer.
        StandInServer.setAppVersion(2);
        AppRun run = AppRun.launch();
        run.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(AppRun.dialog(), AppRun.dialog().contains("有新版本"));
        assertTrue(AppRun.dialog(), AppRun.dialog().contains("白板支持翻页和插入图片，修复了已知问题。可以更新"));
        // Declining with the negative button lets the splash carry on to login.
        run.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        run.until(LoginActivity.class, 20000);
    }

    @Test
    public void autoLoginUploadsTheLogAndOpensTheMainScreen() throws Exception {
        loggedInBefore("13800000001");
        File log = new File(Environment.getExternalStorageDirectory(), "q_t/logs/loglog4j.txt");
        log.getParentFile().mkdirs();
        // A log file with known text is placed where auto-login looks for it.
        Files.write(log.toPath(), "started\n".getBytes(StandardCharsets.UTF_8));
        AppRun run = AppRun.launch();
        run.until(V2MainActivity.class, 20000);
        // Exactly one upload is expected, with the same text.
        assertEquals(1, StandInServer.uploadedLogs().size());
        assertEquals("started\n", new String(Files.readAllBytes(StandInServer.uploadedLogs().get(0).path()), StandardCharsets.UTF_8));
        // The local log is emptied after the upload.
        assertEquals(0, log.length());
    }

    @Test
    public void autoLoginWithAnEasyPasswordAsksToChangeIt() throws Exception {
        loggedInBefore("13800000002");
        AppRun run = AppRun.launch();
        Modify_PwdActivity modify = run.until(Modify_PwdActivity.class, 20000);
        // The default of 0 means that a value of 1 proves the extra was set.
        assertEquals(1, modify.getIntent().getIntExtra("Modify", 0));
    }

    @Test
    public void autoLoginRefusedByTheServerFallsBackToLogin() throws Exception {
        Cookie cookie = new Cookie(RuntimeEnvironment.getApplication());
        cookie.set("loginState", true);
        // The server knows no teacher with this id, so auto-login is refused.
        cookie.set("UserId", "no-such-teacher");
        AppRun.launch().until(LoginActivity.class, 20000);
    }
}
