/*
 * Checks that the period picker hands back the last row tapped, not the first. It logs in and
 * fetches grade periods directly from GetGradeManager. Each Period becomes a PeriodList row with
 * Key from its id and Value from its name, and ChoosePeriodActivity starts with that list as the
 * "period" extra. Confirming before any choice must keep the screen open. After tapping rows 0 and
 * then 1, the result carries result code 111 and row 1's key and value.
 */
package com.garlaria.question.question_teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.Period;
import com.garlaria.question.question_teacher.entity.PeriodList;
import com.garlaria.question.question_teacher.manage.GetGradeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChoosePeriodActivityTest {

    @Test
    public void thePeriodTappedLastIsHandedBack() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        AppRun run = AppRun.launch();
        run.logIn("13800000001", "Teach2024pw");
        ArrayList<PeriodList> periods = new ArrayList<>();
        for (Period p : new GetGradeManager(run.current).getDataFromServer(null).list) {
            PeriodList row = new PeriodList();
            row.Key = p.id;
            row.Value = p.name;
            periods.add(row);
        }
        ChoosePeriodActivity choose = (ChoosePeriodActivity) run.start(
                new Intent(run.current, ChoosePeriodActivity.class).putExtra("period", periods));
        // Confirming with nothing chosen yet must not close the picker, or the later taps would
        // have no screen to act on.
        run.click(R.id.tv_add);
        assertFalse(choose.isFinishing());
        ListView list = choose.findViewById(R.id.grade_list);
        run.tapItem(list, 0);
        run.tapItem(list, 1);
        run.click(R.id.tv_add);
        assertEquals(111, shadowOf(choose).getResultCode());
        assertEquals(periods.get(1).Key, shadowOf(choose).getResultIntent().getStringExtra("key"));
        assertEquals(periods.get(1).Value, shadowOf(choose).getResultIntent().getStringExtra("value"));
    }
}
