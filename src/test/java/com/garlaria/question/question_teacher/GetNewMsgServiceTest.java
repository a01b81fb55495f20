package com.garlaria.question.question_teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.garlaria.question.question_teacher.ui.MessageListActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.v2ui.V2MainActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Duty;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GetNewMsgServiceTest {

    /**
     * The same phone number logs in and receives the Duty message, so the message is addressed to
     * the teacher who is logged in.
     */
    private static final String MOBILE = "13800000001";
    private AppRun run;
    private V2MainActivity main;

    /** Logs in, then runs the service the question tab started, as the system would. */
    @Before
    public void logInAndRunTheStartedService() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        run = AppRun.launch();
        main = run.logIn(MOBILE, "Teach2024pw");
        Intent started;
        // This drains the queue of started services, skipping other ones. The assertion fails if
        // the queue runs out before GetNewMsgService turns up.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("the main screen starts GetNewMsgService", started);
        } while (!GetNewMsgService.class.getName().equals(started.getComponent().getClassName()));
        // create and then startCommand (flags 0, startId 1) play the onCreate and onStartCommand
        // calls the system would make.
        Robolectric.buildService(GetNewMsgService.class, started).create().startCommand(0, 1);
    }


    /** Whether the red dots on the question tab's button and on its message bell show. */
    private boolean dots(boolean shown) {
        // dots(true) needs both dots visible, and dots(false) needs both hidden, either GONE or
        // INVISIBLE.
        return (main.findViewById(R.id.tv_unread_2).getVisibility() == View.VISIBLE) == shown
                && (main.findViewById(R.id.right_red).getVisibility() == View.VISIBLE) == shown;
    }

    @Test
    public void aStudentsMessageShowsTheRedDotsUntilTheTeacherReadsIt() throws Exception {
        Duty.addStudentMessage(MOBILE);
        run.waitFor("red dots for the unread message", () -> dots(true));

        // Switching to the question tab shows its message bell. tap fails on a view that is not
        // shown or has no size.
        run.click(R.id.btn_2);
        run.tap(main.findViewById(R.id.img_remind));
        MessageListActivity list = run.until(MessageListActivity.class, 5000);
        run.waitFor("the message listed", () -> AppRun.describe(list).contains("有学生给您留言"));
        // The dots must clear once the unread count is back to 0 after the message list is shown.
        run.waitFor("no dots once the count is 0", () -> dots(false));
    }

    @Test
    public void aRefusedCountShowsNoDot() throws Exception {
        Duty.addStudentMessage(MOBILE);
        run.waitFor("red dots for the unread message", () -> dots(true));
        new Cookie(main).set("UserId", "removed-account");
        run.waitFor("no dots when the server refuses the count", () -> dots(false));
    }
}
