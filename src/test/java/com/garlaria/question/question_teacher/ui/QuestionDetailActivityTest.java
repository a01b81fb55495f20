/*
 * Robolectric tests that answer an already accepted question again, going from the accepted list
 * to QuestionDetailActivity and then to QuestionAnsweringActivity. answerAgain is the shared route
 * to the answering screen. The static helpers askedAgainAfterADenial, pickFromTheAlbum and
 * untilTheUploadFailed take the running AppRun and the answering activity, and
 * QuestionV2AnsweringActivityTest calls them too. The second test swaps the PlatformApiUrl value
 * held by Cookie to force failed saves and restores it afterwards. It then reads the stored reply
 * back through /Question/Detail to show that no picture was sent.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.v3.LoggedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QuestionDetailActivityTest {

    /** From the accepted list: 勾股定理怎么证明？, its replies, then the screen that answers it again. */
    private static QuestionAnsweringActivity answerAgain(AppRun run) throws Exception {
        // The list fills in asynchronously, so the row lookup on the next line only works after
        // this wait has seen the question in lv_x.
        run.waitFor("[勾股定理怎么证明？]", () -> LoggedIn.questions(run.current.findViewById(R.id.lv_x)).contains("勾股定理怎么证明？"));
        run.tap(LoggedIn.row(run.current.findViewById(R.id.lv_x), "勾股定理怎么证明？").findViewById(R.id.img_answer));
        // until waits up to 5000 ms for the named activity and returns it, which is how
        // answerAgain hands the answering screen to its caller.
        run.until(QuestionDetailActivity.class, 5000);
        LoggedIn.untilShown(run, "用四个全等直角三角形拼成正方形，比较面积即可。");
        // run.screen() is the assertion message, so a failure prints what the screen actually
        // showed.
        assertTrue(run.screen(), run.screen().contains("老师，如果不是直角三角形，这个方法还能用吗？"));
        run.click(R.id.rl_left_buttom);
        return run.until(QuestionAnsweringActivity.class, 5000);
    }

    /** The microphone and the camera were denied once: 语音 and 拍照 ask for each again, and open nothing. */
    static void askedAgainAfterADenial(AppRun run, Activity answering) throws Exception {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        // A rationale flag of true is how Robolectric models a permission denied earlier. The
        // click must therefore produce a fresh permission request and not open the recorder.
        shadowOf(packages).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        run.click(R.id.img_mic);
        // getLastRequestedPermission returns the request Robolectric recorded, and index 0 is the
        // first permission in it.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(answering).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(packages).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        run.click(R.id.img_photograph);
        assertEquals(Manifest.permission.CAMERA, shadowOf(answering).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** A picture from the album, handed back without a type as some pickers do: it shows. */
    static void pickFromTheAlbum(AppRun run, Activity answering) throws Exception {
        run.click(R.id.img_album);
        // getNextStartedActivityForResult removes the started intent from the shadow's queue. Its
        // EXTRA_OUTPUT Uri names the file the picker is expected to fill.
        Intent pick = shadowOf(answering).getNextStartedActivityForResult().intent;
        try (FileOutputStream file = new FileOutputStream(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            // A real 40x30 JPEG is written at that path, so the screen has a decodable picture to
            // show.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        // The result Intent is empty and carries no data Uri, so the only picture available is the
        // file written above.
        shadowOf(answering).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertTrue(answering.findViewById(R.id.ll_resources).isShown());
    }

    /** An upload that failed closes the progress dialog and tells the user. */
    static void untilTheUploadFailed(AppRun run) throws Exception {
        run.waitFor("the failed upload's toast", () -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is the upload's progress dialog, and it must be dismissed once the
        // failure is reported.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void showsTheRepliesOfAnAnsweredQuestionAndAnswersItAgain() throws Exception {
        // onQuestionTab returns a logged-in run on the question tab, which answerAgain starts
        // from.
        AppRun run = LoggedIn.onQuestionTab();
        answerAgain(run);
        ((EditText) run.current.findViewById(R.id.edit)).setText("任意三角形要用余弦定理。");
        run.click(R.id.tv_add);
        // The screen finishing is the sign that the save went through.
        run.waitFor("the screen to finish", run.current::isFinishing);
        // Going back lands on the detail screen, where the new reply has to appear.
        run.back();
        LoggedIn.untilShown(run, "任意三角形要用余弦定理。");
        // Once answered again, the question leaves the accepted list. The list refreshes
        // asynchronously, so the test polls for this.
        run.waitFor("[勾股定理怎么证明？] gone", () -> !LoggedIn.questions(LoggedIn.acceptedList(run)).contains("勾股定理怎么证明？"));
    }

    @Test
    public void aFailedSaveKeepsTheScreenADeniedPermissionIsAskedAgainAndNoCancelledOrDeletedPictureIsSent() throws Exception {
        AppRun run = LoggedIn.onQuestionTab();
        QuestionAnsweringActivity answering = answerAgain(run);
        ((EditText) answering.findViewById(R.id.edit)).setText("任意三角形要用余弦定理。");
        Cookie cookie = new Cookie(answering);
        // The current URL is kept so it can be restored. The empty default covers a missing key.
        String platform = cookie.getShare().getString("PlatformApiUrl", "");
        cookie.set("PlatformApiUrl", "http://unreachable.example");
        run.click(R.id.tv_add);
        run.waitFor("the failure's toast", () -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // A failed save has to leave the screen open so the typed answer is not lost.
        assertFalse(answering.isFinishing());
        cookie.set("PlatformApiUrl", platform);

        askedAgainAfterADenial(run, answering);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not answer permission requests by itself, so the grant is delivered by
        // calling the callback directly.
        answering.onRequestPermissionsResult(999, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(answering).getNextStartedActivityForResult().intent.getAction());
        // A successful capture with null data leads on to cropping. The crop intent is taken off
        // the queue on the next line and then cancelled.
        answering.onActivityResult(QuestionAnsweringActivity.TAKE_PHOTO, Activity.RESULT_OK, null);
        shadowOf(answering).getNextStartedActivityForResult();
        answering.onActivityResult(QuestionAnsweringActivity.PICTURE_CUT, Activity.RESULT_CANCELED, null);
        // A cancelled crop must leave the attachment area hidden.
        assertFalse(answering.findViewById(R.id.ll_resources).isShown());

        pickFromTheAlbum(run, answering);
        cookie.set("PlatformApiUrl", "http://unreachable.example");
        // Without the reset, the identical toast from the first failed save would satisfy
        // untilTheUploadFailed at once.
        ShadowToast.reset();
        run.click(R.id.tv_add);
        untilTheUploadFailed(run);
        // The URL is restored so the final save can succeed.
        cookie.set("PlatformApiUrl", platform);

        answering.onActivityResult(QuestionAnsweringActivity.TAKE_PHOTO, Activity.RESULT_OK, null);
        Intent crop = shadowOf(answering).getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Robolectric runs no camera or cropper, so the test writes the cropped JPEG itself to the
        // crop's EXTRA_OUTPUT path.
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        answering.onActivityResult(QuestionAnsweringActivity.PICTURE_CUT, Activity.RESULT_OK, null);
        assertTrue(answering.findViewById(R.id.ll_resources).isShown());
        // A step lets pending UI work settle before the delete button is clicked.
        run.step();
        run.click(R.id.tv_delete);
        assertFalse(answering.findViewById(R.id.ll_resources).isShown());

        run.click(R.id.tv_add);
        run.waitFor("the screen to finish", answering::isFinishing);
        // The question's reply list is read back from the server, and its last element is the
        // reply just saved.
        JSONArray replies = JSON.parseObject(LoggedIn.post("/Question/Detail", StandInServer.teacher("13800000001").uid(), "id", "9004"))
                .getJSONObject("AppendData").getJSONArray("QuestionReplyList");
        assertEquals("任意三角形要用余弦定理。", replies.getJSONObject(replies.size() - 1).getString("Contents"));
        // An empty Image proves that none of the album, cancelled-crop or deleted pictures reached
        // the stored reply.
        assertEquals("", replies.getJSONObject(replies.size() - 1).getString("Image"));
    }
}
