/*
 * Logs in teacher 13800000002 with 123456, a password for which the app opens Modify_PwdActivity
 * instead of the main screen. Changing it with the right old password returns to login, and the
 * server then stores the new password and an isEasyPassWord of 0. A wrong old password shows the
 * server's message in a dialog and leaves the stored password as it was.
 */
package com.garlaria.question.question_teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Modify_PwdActivityTest {

    private AppRun run;

    /** Logging in with an easy password leads to the change-password screen. */
    @Before
    public void logInWithAnEasyPassword() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        run = AppRun.launch();
        run.until(LoginActivity.class, 20000);
        run.agreeToPrivacyNotice();
        run.type(R.id.edit_user, "13800000002");
        run.type(R.id.edit_pwd, "123456");
        run.click(R.id.btn_login);
        run.until(Modify_PwdActivity.class, 20000);
    }

    @Test
    public void changedPasswordLeadsBackToLogin() throws Exception {
        run.type(R.id.edit_old_pwd, "123456");
        run.type(R.id.edit_new_pwd, "Harder2025pw");
        run.click(R.id.tv_add);
        run.until(LoginActivity.class, 20000);
        assertEquals("Harder2025pw", StandInServer.teacher("13800000002").password);
        // Zero from isEasyPassWord is checked alongside the stored password, so the account's flag
        // is cleared as well as its password replaced.
        assertEquals(0, StandInServer.teacher("13800000002").isEasyPassWord());
    }

    @Test
    public void wrongOldPasswordShowsTheServersMessage() throws Exception {
        run.type(R.id.edit_old_pwd, "654321");
        run.type(R.id.edit_new_pwd, "Harder2025pw");
        run.click(R.id.tv_add);
        run.waitFor("[原密码错误]", () -> AppRun.dialog().contains("原密码错误"));
        assertTrue(AppRun.dialog(), AppRun.dialog().contains("原密码错误"));
        // The stored password is still 123456, so the failed change altered nothing on the server.
        assertEquals("123456", StandInServer.teacher("13800000002").password);
    }
}
