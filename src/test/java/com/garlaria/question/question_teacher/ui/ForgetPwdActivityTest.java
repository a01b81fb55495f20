/*
 * Covers password recovery by phone. The shared setup resets StandInServer and launches the app,
 * accepts the privacy notice and opens the forgotten-password screen. It then requests a code for
 * PHONE and waits for the sent toast, so every test begins with a code already issued. One test
 * submits the right code and a new password, then proves the change by logging in directly through
 * LoginManager. The other submits a wrong code and expects the server's message while the screen
 * stays in front.
 */
package com.garlaria.question.question_teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.TeacherInfo;
import com.garlaria.question.question_teacher.manage.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    private static final String PHONE = "13800000001";
    private AppRun run;

    @Before
    public void openForgetPassword() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        run = AppRun.launch();
        run.until(LoginActivity.class, 20000);
        run.agreeToPrivacyNotice();
        run.click(R.id.tv_forget_pwd);
        run.until(ForgetPwdActivity.class, 5000);
        run.type(R.id.edit_phone, PHONE);
        run.click(R.id.btn_get_mobile);
        run.waitFor("the toast 发送成功,注意查收!", () -> "发送成功,注意查收!".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull("the server sent a code", StandInServer.lastCode(PHONE));
    }

    /**
     * Logs in without the UI through LoginManager on the application context and returns the
     * reply's ResultType. The test below expects 0 for the new password and 1 for the replaced
     * one.
     */
    private static int logInResult(String password) {
        TeacherInfo info = new LoginManager(RuntimeEnvironment.getApplication(), PHONE, password).getDataFromServer(null);
        return info.ResultType;
    }

    @Test
    public void codeThenNewPasswordReplacesTheOldOne() throws Exception {
        run.type(R.id.edit_code, StandInServer.lastCode(PHONE));
        run.click(R.id.tv_add);
        run.until(RePwdActivity.class, 10000);
        run.type(R.id.new_pwd, "NewPass2025");
        run.type(R.id.re_pwd, "NewPass2025");
        run.click(R.id.tv_add);
        run.waitFor("the screen to finish", () -> run.current.isFinishing());
        assertTrue(run.current.isFinishing());
        assertEquals(0, logInResult("NewPass2025"));
        assertEquals(1, logInResult("Teach2024pw"));
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersMessage() throws Exception {
        // Typed code is always wrong: 111111 when the real code is 000000, otherwise 000000.
        run.type(R.id.edit_code, "000000".equals(StandInServer.lastCode(PHONE)) ? "111111" : "000000");
        run.click(R.id.tv_add);
        run.waitFor("the toast 验证码错误", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(run.current instanceof ForgetPwdActivity);
    }
}
