/*
 * Opens the share screen from the Mine grid, taps its share button, and checks what leaves the
 * app: a chooser wrapping an ACTION_SEND intent whose text contains the app's name string.
 */
package com.garlaria.question.question_teacher.v2ui;

import static com.garlaria.question.question_teacher.v2018.MineRun.openGrid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.v2018.MineRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void shareHandsTheTextToTheSystemChooser() throws Exception {
        AppRun run = MineRun.openMine();
        openGrid(run, "分享");
        ShareActivity share = run.until(ShareActivity.class, 5000);
        run.tap(share.findViewById(R.id.btn_share));
        // Takes the first chooser intent from run.toOtherApps; get() throws NoSuchElementException
        // when there is none, so a missing chooser fails here.
        Intent chooser = run.toOtherApps.stream().filter(i -> Intent.ACTION_CHOOSER.equals(i.getAction())).findFirst().get();
        // The chooser carries the actual send intent in EXTRA_INTENT, so the checks below read
        // that inner intent and not the chooser.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("学问通教师端"));
    }
}
