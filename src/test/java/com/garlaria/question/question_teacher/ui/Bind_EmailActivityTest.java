/*
 * Drives email binding from the Mine screen's settings entry. It asks for a code for an address
 * and reads that code back from StandInServer. It then submits the code and checks that the
 * address reached both the server's teacher record and the app's shared preferences. The code can
 * only be read back after the sent toast appears, so the steps must run in this order.
 */
package com.garlaria.question.question_teacher.ui;

import static com.garlaria.question.question_teacher.v2018.MineRun.openGrid;
import static org.junit.Assert.assertEquals;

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
public class Bind_EmailActivityTest {

    @Test
    public void theCodeSentToTheAddressBindsIt() throws Exception {
        AppRun run = MineRun.openMine();
        openGrid(run, "设置");
        run.until(SettingActivity.class, 5000);
        run.click(R.id.rl_bind_email);
        Bind_EmailActivity bind = run.until(Bind_EmailActivity.class, 5000);
        run.type(R.id.edit_email, "li.wang@mail.test");
        run.click(R.id.btn_get_code);
        run.waitFor("the toast 发送成功,注意查收!", () -> "发送成功,注意查收!".equals(ShadowToast.getTextOfLatestToast()));
        // The code comes from the server side instead of a constant, so the test holds whatever
        // code was generated for this address.
        run.type(R.id.edit_email_code, StandInServer.lastCode("li.wang@mail.test"));
        run.clickText("完成");
        run.waitFor("the toast 绑定成功!", () -> "绑定成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("li.wang@mail.test", StandInServer.teacher("13800000001").email);
        assertEquals("li.wang@mail.test", new Cookie(bind).getShare().getString("Email", ""));
    }
}
