/*
 * Changes the logged-in teacher's phone number from Settings with a code read off the server. It
 * then checks that the app stored a logged-out state, that the server no longer knows the old
 * number, and that a fresh launch logs in with the new one.
 */
package com.garlaria.question.question_teacher.v2ui;

import static com.garlaria.question.question_teacher.v2018.MineRun.openGrid;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.ui.SettingActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.v2018.MineRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Mine;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ModifyPhoneActivityTest {

    @Test
    public void theNewNumberIsKeptTheTeacherIsLoggedOutAndLogsInWithIt() throws Exception {
        AppRun run = MineRun.openMine();
        openGrid(run, "设置");
        run.until(SettingActivity.class, 5000);
        run.click(R.id.rl_modify_phone);
        ModifyPhoneActivity modify = run.until(ModifyPhoneActivity.class, 5000);
        run.type(R.id.edt_phone, "13900000009");
        run.click(R.id.btn_send_code);
        // Mine.lastMobileCode reads the code the server issued for that number, so the test types
        // the code the app requested.
        run.waitFor("the code", () -> Mine.lastMobileCode("13900000009") != null);
        run.type(R.id.edt_code, Mine.lastMobileCode("13900000009"));
        run.click(R.id.btn_commit);
        run.waitFor("the toast 手机号修改成功,请重新登录", () -> "手机号修改成功,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The default is true, so false can only come from a stored value.
        assertFalse(new Cookie(modify).getShare().getBoolean("loginState", true));
        assertNull(StandInServer.teacher("13800000001"));

        // This test has no assertion after this line, so it fails only if this login throws.
        AppRun.launch().logIn("13900000009", "Teach2024pw");
    }
}
