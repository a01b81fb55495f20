package com.garlaria.question.question_teacher.ui;

import static org.junit.Assert.assertTrue;

import com.garlaria.question.question_teacher.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherShowsSplashThenLoginWhenNobodyIsLoggedIn() throws Exception {
        AppRun run = AppRun.launch();
        assertTrue(run.current instanceof SplashActivity);
        run.until(LoginActivity.class, 20000);
    }
}
