/*
 * Binds a new mobile number through settings in two rounds. First a wrong verification code must
 * be refused and leave the server with no teacher under that number. Then the real code is
 * submitted, and the test checks that the screen finishes, the server holds the number under the
 * logged-in teacher's name, and preferences record it as verified with IsVerifyMobile 1.
 */
package com.garlaria.question.question_teacher.ui;

import static com.garlaria.question.question_teacher.v2018.MineRun.openGrid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.v2018.MineRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Bind_MobileActivityTest {

    @Test
    public void aBadCodeIsRefusedAndTheRightOneBindsTheNumber() throws Exception {
        AppRun run = MineRun.openMine();
        openGrid(run, "设置");
        run.until(SettingActivity.class, 5000);
        run.click(R.id.rl_bind_mobile);
        Bind_MobileActivity bind = run.until(Bind_MobileActivity.class, 5000);
        run.type(R.id.edit_email, "13900000009");
        run.click(R.id.btn_get_code);
        run.waitFor("the toast 发送成功,注意查收!", () -> "发送成功,注意查收!".equals(ShadowToast.getTextOfLatestToast()));
        String code = StandInServer.lastCode("13900000009");

        // Picks a code that always differs from the real one: 111111 when the sent code is 000000,
        // otherwise 000000.
        run.type(R.id.edit_email_code, code.equals("000000") ? "111111" : "000000");
        run.clickText("完成");
        run.waitFor("the toast 验证码错误", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A null teacher for the new number shows the refused attempt bound nothing on the server.
        assertNull(StandInServer.teacher("13900000009"));

        run.type(R.id.edit_email_code, code);
        run.clickText("完成");
        run.waitFor("the toast 绑定成功!", () -> "绑定成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(bind.isFinishing());
        // 王丽 is the name LoginActivityTest expects to be saved for 13800000001, so this checks
        // that the new number carries the logged-in teacher's details.
        assertEquals("王丽", StandInServer.teacher("13900000009").info.getString("UserName"));
        SharedPreferences saved = new Cookie(bind).getShare();
        assertEquals("13900000009", saved.getString("Mobile", ""));
        assertEquals("1", saved.getString("IsVerifyMobile", ""));
    }
}
