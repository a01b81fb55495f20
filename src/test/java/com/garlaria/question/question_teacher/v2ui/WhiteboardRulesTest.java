/*
 * Checks three whiteboard rules. Strokes drawn on one DoodleView are packed as text, handed by
 * deliver to another session's view through TransactionCenter, and rescaled to that view's size.
 * RTSActivity closes a second incoming session while a whiteboard activity is alive. The peer's
 * cleanImage and clean commands act differently. Each test starts from a reset server and a reset
 * RTSPeer, whose recorded sessions, packets and closed flags the assertions read. session opens a
 * session before board binds a view to it.
 */
package com.garlaria.question.question_teacher.v2ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.StudentInfoGetByYxId;
import com.garlaria.question.question_teacher.white.ActionTypeEnum;
import com.garlaria.question.question_teacher.white.DoodleView;
import com.garlaria.question.question_teacher.white.MyPath;
import com.garlaria.question.question_teacher.white.SupportActionType;
import com.garlaria.question.question_teacher.white.TransactionCenter;
import com.netease.nimlib.sdk.rts.RTSManager;
import com.netease.nimlib.sdk.rts.RTSPeer;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;
import com.netease.nimlib.sdk.rts.model.RTSOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WhiteboardRulesTest {

    @Before
    public void reset() {
        StandInServer.start();
        StandInServer.reset();
        RTSPeer.reset();
    }

    private static String session(String account) {
        // Opens a session on the DATA tunnel only, with default options and no callback, and
        // returns the id that board and deliver use.
        return RTSManager.getInstance().start(account, Collections.singletonList(RTSTunnelType.DATA),
                new RTSOptions(), new RTSNotifyOption(), null);
    }

    private static DoodleView board(String sessionId, String account, float width, float height) {
        Context context = RuntimeEnvironment.getApplication();
        DoodleView view = new DoodleView(context);
        view.init(sessionId, account, DoodleView.Mode.BOTH, -1, context);
        // Sets the page size the view scales against: 1000x500 for the sender and 2000x1000 for
        // the receiver in the stroke test.
        view.setPaintZoom(width, height);
        view.setIsClick(true);
        return view;
    }

    /** Hands every packet one session sent since the last call to the other session's view. */
    private static int deliver(String from, int already, String to) {
        // already is how many of from's packets were handed over earlier; only newer ones are
        // passed on, and the returned total becomes the next call's already.
        List<String> packets = RTSPeer.dataFromApp(from);
        for (String packet : packets.subList(already, packets.size())) {
            TransactionCenter.getInstance().onReceive(to, packet);
        }
        return packets.size();
    }

    @Test
    public void aStrokeTravelsAsTextAndIsDrawnScaledToTheOtherPage() {
        // MyPath is registered under the Path action value before any stroke is sent or received.
        SupportActionType.getInstance().addSupportActionType(ActionTypeEnum.Path.getValue(), MyPath.class);
        String from = session("s3001");
        String to = session("s3002");
        DoodleView sender = board(from, "s3001", 1000, 500);
        DoodleView receiver = board(to, "t1001", 2000, 1000);
        long t = SystemClock.uptimeMillis();
        // The stroke goes DOWN at (100,50), MOVE to (400,250) and UP at (500,300) on the 1000x500
        // sender.
        sender.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        sender.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 400, 250, 0));
        sender.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 500, 300, 0));
        int seen = deliver(from, 0, to);

        // The receiver's page is twice as large, so x scales by 2000/1000 and y by 1000/500:
        // (100,50) becomes (200,100), 400 becomes 800, and (500,300) becomes (1000,600).
        List<PointF> drawn = receiver.getPaths(0).get(0).getPoints();
        assertEquals(3, drawn.size());
        assertEquals(200, drawn.get(0).x, 1e-3);
        assertEquals(100, drawn.get(0).y, 1e-3);
        assertEquals(800, drawn.get(1).x, 1e-3);
        assertEquals(1000, drawn.get(2).x, 1e-3);
        assertEquals(600, drawn.get(2).y, 1e-3);

        // paintBack on the sender undoes the stroke; once the packets sent after seen are
        // delivered, the receiver's getPaths(0) must be empty.
        sender.paintBack();
        deliver(from, seen, to);
        assertTrue(receiver.getPaths(0).isEmpty());

        // a garbled item is dropped, the rest of the packet still counts
        assertEquals(2, TransactionCenter.unpack("1:0.1,0.2;x:1,2;9;3:0.3,0.4;").size());
    }

    @Test
    public void aSecondIncomingSessionIsClosedWhileAWhiteboardIsOpen() {
        // A bare Activity is the context that starts RTSActivity, so its shadow records the
        // started intents.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        RTSActivity.startSession(main, "s3001", RTSActivity.FROM_INTERNAL);
        // Builds the whiteboard from the intent startSession issued and runs it through setup, so
        // a whiteboard is open for the next call.
        ActivityController<RTSActivity> open = Robolectric.buildActivity(RTSActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        StudentInfoGetByYxId caller = new StudentInfoGetByYxId();

        RTSData second = RTSPeer.call("s3002");
        // A second call arrives while the first whiteboard is open; after the main looper idles,
        // its session must be closed and no activity started.
        RTSActivity.incomingSession(main, second, caller, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RTSPeer.isClosed(second.getLocalSessionId()));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Destroying the open whiteboard frees the way, so the third call must start an
        // RTSActivity and its session must stay open.
        open.pause().stop().destroy();
        RTSData third = RTSPeer.call("s3003");
        RTSActivity.incomingSession(main, third, caller, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(RTSActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(RTSPeer.isClosed(third.getLocalSessionId()));
    }

    @Test
    public void thePeersCleanImageHidesThePictureOnlyWhileCleanAlsoWipesTheStrokes() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        RTSActivity.startSession(main, "s3001", RTSActivity.FROM_INTERNAL);
        ActivityController<RTSActivity> open = Robolectric.buildActivity(RTSActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // lastStarted is the session startSession opened; the peer-side calls below are addressed
        // to its local id.
        String sid = RTSPeer.lastStarted().getLocalSessionId();
        View picture = open.get().findViewById(R.id.img_content1);
        DoodleView view = open.get().findViewById(R.id.dv_result_view);
        // The peer answers, then sends a newImage command and a data packet with two path items,
        // so a picture and one stroke exist before the clean commands.
        RTSPeer.answer(sid, true);
        RTSPeer.sendCommand(sid, "newImage#0#http://qa-platform.example/files/page.png#120#80");
        RTSPeer.sendData(sid, "1:0.1,0.1;3:0.2,0.2;");
        // idle() runs the main-looper work these messages queued before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, picture.getVisibility());

        RTSPeer.sendCommand(sid, "cleanImage");
        shadowOf(Looper.getMainLooper()).idle();
        // cleanImage hides the picture as GONE but leaves the single stroke in place.
        assertEquals(View.GONE, picture.getVisibility());
        assertEquals(1, view.getPaths(0).size());

        RTSPeer.sendCommand(sid, "clean");
        shadowOf(Looper.getMainLooper()).idle();
        // clean, by contrast, must empty getPaths(0).
        assertTrue(view.getPaths(0).isEmpty());
        open.pause().stop().destroy();
    }
}
