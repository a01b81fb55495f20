/*
 * Drives whiteboard sessions end to end under Robolectric. Each test logs in through AppRun, then
 * opens a session or receives one through RTSPeer. It checks both the screen and what the app
 * sent. Strokes go into the DoodleView as touch events, and the app's outgoing data is read back
 * by unpacking RTSPeer's recorded packets with TransactionCenter. Whiteboard.board(sid) gives the
 * server's record of the session. The @Before step resets server and peer so each test starts from
 * fresh state, and the @After step destroys any whiteboard screen still alive.
 */
package com.garlaria.question.question_teacher.v2ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.ui.QuestionDetailActivity;
import com.garlaria.question.question_teacher.white.DoodleView;
import com.garlaria.question.question_teacher.white.MyPath;
import com.garlaria.question.question_teacher.white.TransactionCenter;
import com.garlaria.question.question_teacher.white.TransactionCenter.Transaction;
import com.netease.nimlib.sdk.rts.RTSPeer;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.telnedor.TakePhoteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import standin.StandInServer;
import standin.Whiteboard;

@RunWith(RobolectricTestRunner.class)
public class WhiteboardTest {

    /**
     * The launched app of the current test; it stays null if a test fails before launching, which
     * closeWhiteboards allows for by looping over an empty list.
     */
    private AppRun run;

    @After
    public void closeWhiteboards() {
        // finish() alone leaves RTSActivity's static busy flag set for the next test
        for (Activity a : run == null ? new ArrayList<Activity>() : run.shown) {
            // Only screens not yet destroyed are destroyed here, so a test that already called
            // performDestroy itself does not have it called twice.
            if (a instanceof RTSActivity && !a.isDestroyed()) {
                ReflectionHelpers.callInstanceMethod(a, "performDestroy");
            }
        }
    }

    @Before
    public void startServer() {
        StandInServer.start();
        // Reset on every test so data one test changes, such as reports, pictures or accepted
        // questions, does not reach the next; RTSPeer.reset does the same for the peer side, so
        // lastStarted and the recorded commands begin with this test.
        StandInServer.reset();
        RTSPeer.reset();
        // Robolectric plays no media: the call screen's ring tone gets an empty one.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo());
    }

    private void logIn() throws Exception {
        run = AppRun.launch();
        V2MainActivity main = run.logIn("13800000001", "Teach2024pw");
    }


    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger down at the first point, moved through the others, lifted at the last. */
    private static void stroke(View view, float... xy) {
        // All events share one down time t, and each event's time is t + i, so later points get
        // later times. last is the index of the final x: for six values last is 4, so i = 0 sends
        // ACTION_DOWN, i = 2 ACTION_MOVE and i = 4 ACTION_UP. Four values give just a down and an
        // up.
        long t = SystemClock.uptimeMillis();
        int last = xy.length - 2;
        for (int i = 0; i <= last; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0);
            view.dispatchTouchEvent(e);
            // Each obtained event is recycled once dispatched, returning it to MotionEvent's pool.
            e.recycle();
        }
    }

    private static List<Transaction> sent(String sessionId) {
        // Flattens every packet the app sent on this session into one list, in the order RTSPeer
        // returns them, so indices run across strokes: a three-point and a two-point stroke give
        // five entries.
        List<Transaction> all = new ArrayList<>();
        for (String packet : RTSPeer.dataFromApp(sessionId)) {
            all.addAll(TransactionCenter.unpack(packet));
        }
        return all;
    }

    private void confirm() throws Exception {
        // Taps the positive button of the most recently shown dialog, so it must directly follow
        // the tap that opens a confirmation.
        run.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Opens a panel of the whiteboard's centre tools and taps one of its buttons. */
    private void tool(int panel, int button) throws Exception {
        run.click(panel);
        run.click(button);
    }

    private void startBilling(String sessionId) throws Exception {
        // Start is only tapped once the loading dialog is gone; billing then counts as started
        // when the app has sent chargingStart to the peer.
        run.waitFor("the board's loading dialog to close", () -> !AppRun.dialog().contains("加载更多信息"));
        run.click(R.id.img_start);
        run.waitFor("billing", () -> RTSPeer.commandsFromApp(sessionId).contains("chargingStart"));
    }

    @Test
    public void outgoingSessionDrawsShowsThePeersStrokesAndUploadsAPicture() throws Exception {
        logIn();
        // the answered questions (Mine tab, 答疑记录) → the answered question → a session with its student
        run.current.startActivity(new Intent(run.current, V2QuestionRecordActivity.class));
        // Each until waits for that screen to come up and returns it, so its views can be read.
        V2QuestionRecordActivity record = run.until(V2QuestionRecordActivity.class, 5000);
        ListView answered = record.findViewById(R.id.lv_x);
        // At least three rows must load before the row at position 1 is tapped.
        run.waitFor("the answered questions", () -> answered.getAdapter().getCount() > 2);
        run.tapItem(answered, 1);
        QuestionDetailActivity question = run.until(QuestionDetailActivity.class, 5000);
        run.waitFor("the question's student", () -> "赵小明".equals(text(question, R.id.tv_name)));
        run.click(R.id.rl_right_buttom);
        RTSActivity board = run.until(RTSActivity.class, 5000);
        // The session the app started is read back from RTSPeer; its account must be the
        // question's student.
        String sid = RTSPeer.lastStarted().getLocalSessionId();
        assertEquals("s3001", RTSPeer.lastStarted().getAccount());
        // The board record exists only once the app has told the server the board began, so later
        // reads of it wait for this.
        run.waitFor("BeginBoard", () -> Whiteboard.board(sid) != null);
        assertEquals("赵小明", text(board, R.id.tv_student_name));
        // The peer accepts the session before billing starts.
        RTSPeer.answer(sid, true);
        startBilling(sid);
        // noFeeDuration is read from the server's record after billing starts; the timer text then
        // ticks from 00:00:01 and shows the remaining time.
        assertEquals("0", Whiteboard.board(sid).noFeeDuration);
        run.waitFor("the timer", () -> text(board, R.id.session_step_text).contains("00:00:01"));
        assertTrue(text(board, R.id.session_step_text).contains("剩余学时 01:30:00"));

        DoodleView view = board.findViewById(R.id.dv_result_view);
        // img_center opens the centre tool bar; each tool call then opens one of its panels and
        // taps a button there.
        run.click(R.id.img_center);
        tool(R.id.img_center_3, R.id.btn_rl_pen_3);
        tool(R.id.img_center_3, R.id.btn_rl_pen_1);
        // The latest dialog is the width dialog opened by btn_rl_pen_1; two taps on img_left and
        // the confirm give width 7, as penWidth#7 and the first path's size show.
        Dialog width = ShadowDialog.getLatestDialog();
        run.tap(width.findViewById(R.id.img_left));
        run.tap(width.findViewById(R.id.img_left));
        run.tap(width.findViewById(R.id.positivecancel));
        // A three-point pen stroke, then a two-point stroke after choosing the eraser from the
        // second panel: the view holds two paths and the app sent five transactions.
        stroke(view, 100, 100, 200, 150, 300, 120);
        tool(R.id.img_center_2, R.id.btn_rl_del_3);
        stroke(view, 150, 110, 250, 110);
        tool(R.id.img_center_3, R.id.btn_rl_pen_2);
        tool(R.id.img_center_3, R.id.btn_rl_pen_4);
        // commandsFromApp holds every command sent, so containsAll checks the colour and width
        // changes without depending on their order.
        assertTrue(RTSPeer.commandsFromApp(sid).containsAll(List.of("penColor#1", "penWidth#7", "penColor#3",
                "penColor#0", "penColor#2")));
        List<MyPath> paths = view.getPaths(0);
        assertEquals(2, paths.size());
        assertEquals(Color.RED, paths.get(0).getColor());
        assertEquals(7, paths.get(0).getSize());
        assertEquals(3, paths.get(0).getPoints().size());
        assertTrue(paths.get(1).isEraser());
        List<Transaction> sent = sent(sid);
        assertEquals(5, sent.size());
        assertEquals(Transaction.START, sent.get(0).type);
        // Sent coordinates are divided by the board's screen size: the second point, x = 200, goes
        // out as 200 / screenWidth, and the eraser's last point as 250 / screenWidth.
        assertEquals(200 / board.screenWidth, sent.get(1).x, 1e-4);
        assertEquals(150 / board.screenHeight, sent.get(1).y, 1e-4);
        assertEquals(Transaction.END, sent.get(4).type);
        assertEquals(250 / board.screenWidth, sent.get(4).x, 1e-4);

        // Incoming data goes the other way: a received x of 0.25 is drawn at 0.25 × screenWidth,
        // and after the peer's penColor#0 the new path has colour 0xff4876ff.
        RTSPeer.sendCommand(sid, "penColor#0");
        RTSPeer.sendData(sid, "1:0.25,0.5;2:0.5,0.5;3:0.75,0.5;");
        // step lets the app handle the queued command and data before the paths are read.
        run.step();
        paths = view.getPaths(0);
        assertEquals(3, paths.size());
        assertEquals(0xff4876ff, paths.get(2).getColor());
        assertEquals(0.25f * board.screenWidth, paths.get(2).getPoints().get(0).x, 1e-2);
        assertEquals(3, paths.get(2).getPoints().size());

        // Clearing and turning the page each need a confirmation; after page#1 the counter shows
        // 2/2.
        run.click(R.id.img_clear_screen);
        confirm();
        assertTrue(RTSPeer.commandsFromApp(sid).contains("clean"));
        assertTrue(view.getPaths(0).isEmpty());
        run.click(R.id.img_down);
        confirm();
        assertTrue(RTSPeer.commandsFromApp(sid).contains("page#1"));
        assertEquals("2/2", text(board, R.id.tv_page));

        // a picture: no camera app, so TakePhoteActivity lets the gallery pick one
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        shadowOf(board.getPackageManager()).addResolveInfoForIntent(pick, gallery);
        run.click(R.id.img_center_4);
        Activity take = run.until(TakePhoteActivity.class, 5000);
        // A 120 × 80 PNG on disk is returned as the picked image; those dimensions come back in
        // the newImage command.
        File png = File.createTempFile("page", ".png");
        ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(take).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(TakePhoteActivity.RESULT_PHOTO, shadowOf(take).getResultCode());
        // The board is handed the result intent that TakePhoteActivity set, as the result of its
        // request to that screen.
        shadowOf(board).receiveResult(new Intent(board, TakePhoteActivity.class), TakePhoteActivity.RESULT_PHOTO,
                shadowOf(take).getResultIntent());
        // run.current is set back to the board so later clicks look for their views there.
        run.current = board;
        run.waitFor("newImage", () -> RTSPeer.commandsFromApp(sid).stream().anyMatch(c -> c.startsWith("newImage#")));
        // For a command newImage#1#url#120#80, splitting on # gives image[1] as the page (1, the
        // page turned to above), image[2] the URL the picture is served from, and image[3] and
        // image[4] its width and height.
        String[] image = RTSPeer.commandsFromApp(sid).stream().filter(c -> c.startsWith("newImage#"))
                .findFirst().get().split("#");
        assertEquals(List.of("1", "120", "80"), List.of(image[1], image[3], image[4]));
        assertEquals(1, Whiteboard.board(sid).pictures.size());
        // The bytes served at the URL must equal the file's bytes exactly.
        try (InputStream served = new URL(image[2]).openStream()) {
            assertArrayEquals(Files.readAllBytes(png.toPath()), served.readAllBytes());
        }
        assertEquals(View.VISIBLE, board.findViewById(R.id.img_content1).getVisibility());

        // img_close ends the session once confirmed; img_close_all then finishes the board.
        run.click(R.id.img_close);
        confirm();
        assertTrue(RTSPeer.isClosed(sid));
        run.click(R.id.img_close_all);
        assertTrue(board.isFinishing());
    }

    @Test
    public void incomingSessionIsAnsweredDrawnOnAndReportedAfterTheSummary() throws Exception {
        logIn();
        // RTSPeer.call opens a session from the student's side, and the app answers it with
        // MyAnswerActivity ringing.
        RTSData call = RTSPeer.call("s3002");
        String sid = call.getLocalSessionId();
        MyAnswerActivity ring = run.until(MyAnswerActivity.class, 5000);
        run.waitFor("the caller's name", () -> "孙悦".equals(text(ring, R.id.tv_name)));
        // Answering opens the board, accepts the session, and the server records the caller as the
        // session's student.
        run.click(R.id.img_answer);
        RTSActivity board = run.until(RTSActivity.class, 5000);
        run.waitFor("BeginBoard", () -> Whiteboard.board(sid) != null);
        assertTrue(RTSPeer.isAccepted(sid));
        assertEquals("s3002", Whiteboard.board(sid).studentYxAccid);
        startBilling(sid);

        DoodleView view = board.findViewById(R.id.dv_result_view);
        // A two-point stroke whose first sent transaction carries x = 40 / screenWidth; the peer's
        // two-point path becomes the view's second path.
        stroke(view, 40, 60, 90, 60);
        RTSPeer.sendData(sid, "1:0.5,0.5;3:0.6,0.5;");
        run.step();
        List<Transaction> sent = sent(sid);
        assertEquals(40 / board.screenWidth, sent.get(0).x, 1e-4);
        assertEquals(2, view.getPaths(0).size());

        // After the peer hangs up, img_close_all shows; closing leads to the summary screen, where
        // tv_add opens the report screen.
        RTSPeer.hangUp(sid);
        run.step();
        assertEquals(View.VISIBLE, board.findViewById(R.id.img_close_all).getVisibility());
        run.click(R.id.img_close_all);
        run.until(MyRTSendActivity.class, 5000);
        run.click(R.id.tv_add);
        run.until(MyReportActivity.class, 5000);
        // rl_1 picks a reason; the server must record exactly that one reason, and a toast
        // follows.
        run.click(R.id.rl_1);
        run.click(R.id.btn_yes);
        run.waitFor("the report", () -> !Whiteboard.board(sid).reports.isEmpty());
        assertEquals(List.of("闲聊，讲无关话题"), Whiteboard.board(sid).reports);
        run.waitFor("the report's toast", () -> "举报成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCallDuringAnOutgoingSessionIsClosedWithoutRingingAndTheNextOneRings() throws Exception {
        run = AppRun.launch();
        V2MainActivity main = run.logIn("13800000001", "Teach2024pw");
        run.current.startActivity(new Intent(run.current, V2QuestionRecordActivity.class));
        ListView answered = run.until(V2QuestionRecordActivity.class, 5000).findViewById(R.id.lv_x);
        run.waitFor("the answered questions", () -> answered.getAdapter().getCount() > 2);
        run.tapItem(answered, 1);
        QuestionDetailActivity question = run.until(QuestionDetailActivity.class, 5000);
        run.waitFor("the question's student", () -> "赵小明".equals(text(question, R.id.tv_name)));
        run.click(R.id.rl_right_buttom);
        RTSActivity board = run.until(RTSActivity.class, 5000);
        // A call arriving while the outgoing board is open must be closed by the app, with no
        // ringing screen.
        String busy = RTSPeer.call("s3002").getLocalSessionId();
        run.step();
        assertTrue(RTSPeer.isClosed(busy));

        // the student declines the board, which the teacher closes: the next call rings
        RTSPeer.answer(RTSPeer.lastStarted().getLocalSessionId(), false);
        run.waitFor("the board's 关闭", () -> board.findViewById(R.id.img_close_all).isShown());
        run.click(R.id.img_close_all);
        // The board is destroyed here rather than in the @After step because the next call must
        // ring within this test; run.current moves to the main screen so that screen is awaited
        // from there.
        ReflectionHelpers.callInstanceMethod(board, "performDestroy");
        run.current = main;
        RTSPeer.call("s3003");
        run.until(MyAnswerActivity.class, 5000);
    }

    @Test
    public void decliningAnIncomingSessionClosesItWithoutAWhiteboard() throws Exception {
        logIn();
        String sid = RTSPeer.call("s3003").getLocalSessionId();
        MyAnswerActivity ring = run.until(MyAnswerActivity.class, 5000);
        // Declining closes the session at once, and no board is ever opened.
        run.click(R.id.img_answer_off);
        run.step();
        assertTrue(RTSPeer.isClosed(sid));
        assertFalse(run.shown.stream().anyMatch(a -> a instanceof RTSActivity));
        // the caller's lookup answers after the decline: the closed screen doesn't ring
        run.waitFor("the caller's lookup", () -> ring.mData != null);
        run.step();
        // The ring tone must stay off although mData arrives after the decline.
        assertFalse(ring.mediaPlayer.isPlaying());
    }
}
