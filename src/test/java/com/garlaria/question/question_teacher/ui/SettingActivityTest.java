/*
 * Opens Settings from the Mine screen and clicks each account row to check the activity it starts.
 * It then confirms logout, which must return to LoginActivity and clear the stored login state.
 */
package com.garlaria.question.question_teacher.ui;

import static com.garlaria.question.question_teacher.v2018.MineRun.openGrid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.v2018.MineRun;
import com.garlaria.question.question_teacher.v2ui.ModifyPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void eachAccountScreenOpensAndLogOutGoesBackToLogin() throws Exception {
        AppRun run = MineRun.openMine();
        openGrid(run, "设置");
        SettingActivity setting = run.until(SettingActivity.class, 5000);
        // LinkedHashMap keeps the rows in insertion order, so they are clicked in a fixed
        // sequence.
        Map<Integer, Class<? extends Activity>> screens = new LinkedHashMap<>();
        screens.put(R.id.rl_modify_pwd, Modify_PwdActivity.class);
        screens.put(R.id.rl_bind_mobile, Bind_MobileActivity.class);
        screens.put(R.id.rl_bind_email, Bind_EmailActivity.class);
        screens.put(R.id.rl_modify_phone, ModifyPhoneActivity.class);
        screens.put(R.id.rl_suggestion, SuggesstionActivity.class);
        for (Map.Entry<Integer, Class<? extends Activity>> screen : screens.entrySet()) {
            // Each click moves run.current to the opened screen, so the test points it back at
            // Settings before the next row.
            run.current = setting;
            run.click(screen.getKey());
            assertEquals(screen.getValue(), run.current.getClass());
        }
        run.current = setting;
        run.click(R.id.btn_logout);
        // The logout dialog's positive button confirms the logout.
        run.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        run.until(LoginActivity.class, 5000);
        // The default is true, so the assertion only passes if logout actually wrote false.
        assertFalse(new Cookie(setting).getShare().getBoolean("loginState", true));
    }
}
