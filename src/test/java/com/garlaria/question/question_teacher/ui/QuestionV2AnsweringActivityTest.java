/*
 * Tests QuestionV2AnsweringActivity, the screen for answering a library question. The first test
 * builds an answer from a knowledge point, text, a cropped photo and a recorded voice. It then
 * checks the stored result through /Question/Detail, /Question/ListFinish and the served image.
 * The second test reuses QuestionDetailActivityTest's helpers for a repeated permission request, a
 * cancelled crop and failed saves. The third shows an empty answer refused on screen while the
 * question keeps state 2. Opening the answering screen accepts the question, which the first test
 * observes in the accepted list.
 */
package com.garlaria.question.question_teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.v3.KnowledgePointDetailActivity;
import com.garlaria.question.question_teacher.v3.LoggedIn;
import com.garlaria.question.question_teacher.v3.QuestionLibraryActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.net.URL;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QuestionV2AnsweringActivityTest {

    /** From the library: answer 9001, whose answering screen opens. */
    private static QuestionV2AnsweringActivity answer9001(AppRun run) throws Exception {
        run.tap(LoggedIn.row(run.current.findViewById(R.id.lv_x), "求证 △ABD≌△ACD").findViewById(R.id.img_answer));
        // The 10000 ms timeout is longer than the 5000 used elsewhere, presumably because opening
        // the screen is slower here.
        return run.until(QuestionV2AnsweringActivity.class, 10000);
    }

    private static String detail9001() throws Exception {
        // The raw JSON for question 9001 is read as the first test teacher.
        return LoggedIn.post("/Question/Detail", StandInServer.teacher("13800000001").uid(), "id", "9001");
    }

    @Test
    public void answersWithTextAPhotoAVoiceAndAKnowledgePointAndTheQuestionIsAnswered() throws Exception {
        AppRun run = QuestionLibraryActivityTest.openLibrary();
        QuestionV2AnsweringActivity answering = answer9001(run);
        // The accepted list view is captured once. The same view is checked at the end to see the
        // question leave it.
        android.view.View accepted = LoggedIn.acceptedList(run);
        // Opening the answering screen is enough to put the question on the accepted list.
        run.waitFor("[求证 △ABD≌△ACD]", () -> LoggedIn.questions(accepted).contains("求证 △ABD≌△ACD"));

        // The knowledge points load asynchronously, so the test waits before clicking into them.
        run.waitFor("the knowledge points", () -> answering.findViewById(R.id.ll_knowledge_points).isShown());
        run.click(R.id.rl_viewpager);
        run.until(KnowledgePointDetailActivity.class, 5000);
        LoggedIn.untilShown(run, "SSS：三边对应相等的两个三角形全等。");
        // Back returns to the answering screen with its state intact.
        run.back();

        run.click(R.id.know_rel);
        run.until(ChooseGradeActivity.class, 5000);
        ListView points = run.current.findViewById(R.id.grade_list);
        // The first grade-list entry is chosen and then confirmed with tv_add. The next assertion
        // expects its name, 全等三角形, in know_tv.
        run.tapItem(points, 0);
        run.click(R.id.tv_add);
        run.waitFor("the screen to finish", run.current::isFinishing);
        run.back();
        assertEquals("全等三角形", ((TextView) answering.findViewById(R.id.know_tv)).getText().toString());

        // img1 picks the answer's type. StudentInfoV2ActivityTest counts a question answered this
        // way as basic.
        run.click(R.id.img1);
        ((EditText) answering.findViewById(R.id.edit)).setText("SSS：AB=AC，BD=CD，AD 公共边。");

        run.tap(answering.findViewById(R.id.img_photograph));
        assertEquals(Manifest.permission.CAMERA, shadowOf(answering).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The request is answered by hand, as in QuestionDetailActivityTest.
        answering.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(answering).getNextStartedActivityForResult().intent.getAction());
        answering.onActivityResult(QuestionV2AnsweringActivity.TAKE_PHOTO, Activity.RESULT_OK, null);
        Intent crop = shadowOf(answering).getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The cropped picture is written by the test at the crop's EXTRA_OUTPUT path, because
        // Robolectric runs no camera.
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        answering.onActivityResult(QuestionV2AnsweringActivity.PICTURE_CUT, Activity.RESULT_OK, null);
        assertTrue(answering.findViewById(R.id.ll_resources).isShown());

        // External storage is reported as mounted before the recorder is opened.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        run.tap(answering.findViewById(R.id.img_mic));
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(answering).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        answering.onRequestPermissionsResult(888, new String[] {Manifest.permission.RECORD_AUDIO}, new int[] {PackageManager.PERMISSION_GRANTED});
        run.until(Record_Voice_activity.class, 5000);
        // myButton1 is pressed twice, and then btn_bottom confirms the recording.
        run.click(R.id.myButton1);
        run.click(R.id.myButton1);
        // The recorder is kept because its result intent is read after btn_bottom is clicked.
        Activity recorder = run.current;
        run.click(R.id.btn_bottom);
        // Robolectric's MediaRecorder writes no sound: put some in the file it recorded to.
        java.nio.file.Files.write(java.nio.file.Paths.get(shadowOf(recorder).getResultIntent().getStringExtra("myRecAudioFile")),
                "#!AMR\n voice".getBytes("UTF-8"));
        run.waitFor("the screen to finish", run.current::isFinishing);
        run.back();
        // ll_resources2 showing means the recording was attached to the answer.
        assertTrue(answering.findViewById(R.id.ll_resources2).isShown());

        run.click(R.id.tv_add);
        // Saving asks for confirmation, and 确定 accepts it.
        run.clickDialog("确定");
        run.waitFor("the screen to finish", answering::isFinishing);

        JSONObject detail = JSON.parseObject(detail9001()).getJSONObject("AppendData");
        // State 3 marks the question as answered. The empty-answer test expects it to stay at 2.
        assertEquals(3, detail.getIntValue("QuestionState"));
        assertEquals("全等三角形", detail.getString("KnowledgeName"));
        JSONObject reply = detail.getJSONArray("QuestionReplyList").getJSONObject(0);
        assertEquals("SSS：AB=AC，BD=CD，AD 公共边。", reply.getString("Contents"));
        assertTrue(reply.getString("Audio"), reply.getString("Audio").endsWith(".amr"));
        // The stored image URL has to serve a non-empty body.
        byte[] served = okio.Okio.buffer(okio.Okio.source(new URL(reply.getString("Image")).openStream())).readByteArray();
        assertTrue(served.length > 0);
        // The answered question must appear on the first page of ListFinish.
        assertTrue(LoggedIn.post("/Question/ListFinish", StandInServer.teacher("13800000001").uid(), "Page", "1").contains("\"Id\":\"9001\""));
        run.waitFor("[求证 △ABD≌△ACD] gone", () -> !LoggedIn.questions(accepted).contains("求证 △ABD≌△ACD"));
    }

    @Test
    public void aDeniedPermissionIsAskedAgainACancelledCropAddsNoPictureAndAFailedSaveKeepsTheScreen() throws Exception {
        AppRun run = QuestionLibraryActivityTest.openLibrary();
        QuestionV2AnsweringActivity answering = answer9001(run);
        QuestionDetailActivityTest.askedAgainAfterADenial(run, answering);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answering.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        // The capture intent is discarded. Only the result matters for reaching the crop step.
        shadowOf(answering).getNextStartedActivityForResult();
        answering.onActivityResult(QuestionV2AnsweringActivity.TAKE_PHOTO, Activity.RESULT_OK, null);
        shadowOf(answering).getNextStartedActivityForResult();
        answering.onActivityResult(QuestionV2AnsweringActivity.PICTURE_CUT, Activity.RESULT_CANCELED, null);
        assertFalse(answering.findViewById(R.id.ll_resources).isShown());

        run.click(R.id.img1);
        ((EditText) answering.findViewById(R.id.edit)).setText("SSS：AB=AC，BD=CD，AD 公共边。");
        // The platform address is never restored in this test, so the album upload below fails
        // too.
        new Cookie(answering).set("PlatformApiUrl", "http://unreachable.example");
        run.click(R.id.tv_add);
        run.clickDialog("确定");
        run.waitFor("the failure's toast", () -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(answering.isFinishing());

        QuestionDetailActivityTest.pickFromTheAlbum(run, answering);
        // Clears the first failure's toast so the upload's identical toast has to be new.
        ShadowToast.reset();
        run.click(R.id.tv_add);
        run.clickDialog("确定");
        QuestionDetailActivityTest.untilTheUploadFailed(run);
    }

    @Test
    public void anEmptyAnswerIsRefusedBeforeItIsSent() throws Exception {
        AppRun run = QuestionLibraryActivityTest.openLibrary();
        answer9001(run);
        run.click(R.id.img1);
        run.click(R.id.tv_add);
        run.clickDialog("确定");
        // The refusal toast is checked right after the click, so the check happens before anything
        // is sent.
        assertEquals("请输入文字内容", ShadowToast.getTextOfLatestToast());
        // Ten steps give any pending send a chance to run and be caught.
        for (int i = 0; i < 10; i++) {
            run.step();
        }
        assertTrue(run.current instanceof QuestionV2AnsweringActivity);
        // The question stays in state 2, unanswered, on the server.
        assertEquals(2, JSON.parseObject(detail9001()).getJSONObject("AppendData").getIntValue("QuestionState"));
    }
}
