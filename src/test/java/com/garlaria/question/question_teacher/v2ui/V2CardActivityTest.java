package com.garlaria.question.question_teacher.v2ui;

import static com.garlaria.question.question_teacher.v2018.MineRun.text;
import static com.garlaria.question.question_teacher.v2018.MineRun.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.v2018.MineRun;
import com.garlaria.question.question_teacher.v3.MyNoticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class V2CardActivityTest {

    @Test
    public void cardsOfThisMonthAndOfBeforeOnTheTwoTabs() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        AppRun run = AppRun.launch();
        MineRun.logIn(run, "13800000001", "Teach2024pw");
        run.until(MyNoticeActivity.class, 20000);
        run.start(new Intent(run.current, V2CardActivity.class));
        waitFor(run, () -> text(run, R.id.tv_gongyi2).equals("7张") && text(run, R.id.tv_vip2).equals("2张"));
        assertEquals("01:35:00", text(run, R.id.tv_mytime));
        run.click(R.id.rl_3);
        waitFor(run, () -> text(run, R.id.tv_gongyi2).equals("10张") && text(run, R.id.tv_vip2).equals("5张"));
    }
}
