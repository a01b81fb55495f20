/*
 * Edits the teacher's profile from the Mine screen and checks each change twice. First it checks
 * the server's teacher record as soon as the change is saved, then the reopened profile screen and
 * the Cookie preferences. Before each test the Mine screen is opened and kept as main, and the
 * connectivity manager is made to report a connected Wi-Fi network. The tests chain three helpers:
 * openProfile, pick for rows on the half-screen list, and enter for text screens confirmed with
 * tv_add. Each helper leaves by going back.
 */
package com.garlaria.question.question_teacher.v2ui;

import static com.garlaria.question.question_teacher.v2018.MineRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.ui.HalfActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.v2018.MineRun;
import com.garlaria.question.question_teacher.v2ui.bank.BankIdActivity;
import com.garlaria.question.question_teacher.v2ui.bank.BankNameActivity;
import com.wildma.pictureselector.PictureSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class V2PersonInfoActivityTest {

    private AppRun run;
    /**
     * The Mine screen activity; openProfile sets run.current back to it, so the profile can be
     * opened again after other screens were visited.
     */
    private Activity main;

    @Before
    public void openMine() throws Exception {
        run = MineRun.openMine();
        main = run.current;
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // For the rest of the test, ConnectivityManager reports an active, connected Wi-Fi
        // network.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private V2PersonInfoActivity openProfile() throws Exception {
        // run.current may still point at a screen from the last edit; resetting it makes the tap
        // and the following lookups start from main.
        run.current = main;
        run.tap(main.findViewById(R.id.rl1));
        return run.until(V2PersonInfoActivity.class, 5000);
    }

    /**
     * Picks a row of the half-screen list by its 0-based position, then goes back to the profile
     * screen.
     */
    private void pick(int position) throws Exception {
        ListView list = run.until(HalfActivity.class, 5000).findViewById(R.id.iv_half_screenlist);
        run.tapItem(list, position);
        run.back();
    }

    /**
     * Waits for the given text-entry screen, types value into field, confirms with tv_add and goes
     * back; checking the server is left to the caller's waitFor.
     */
    private void enter(Class<? extends Activity> screen, int field, String value) throws Exception {
        run.until(screen, 5000);
        run.type(field, value);
        run.click(R.id.tv_add);
        run.back();
    }

    /**
     * Called inside each waitFor lambda, so every poll reads the record anew instead of one
     * captured at the start.
     */
    private static JSONObject teacher() {
        return StandInServer.teacher("13800000001").info;
    }

    @Test
    public void eachEditIsKeptByTheServerAndShowsWhenTheScreenOpensAgain() throws Exception {
        openProfile();
        run.click(R.id.rel_03);
        // Position 0 on the sex list must be saved as Sex "1" and show as 男 after reopening.
        pick(0);
        run.waitFor("Sex 1", () -> "1".equals(teacher().getString("Sex")));
        run.click(R.id.rel_05);
        // Position 2 on the period list saves PeriodName 高中; the Cookie must later hold
        // Question_PeriodId "3" for it.
        pick(2);
        run.waitFor("PeriodName 高中", () -> "高中".equals(teacher().getString("PeriodName")));
        run.click(R.id.rel_add_2);
        // Position 4 on the subject list saves SubjectName 化学.
        pick(4);
        run.waitFor("SubjectName 化学", () -> "化学".equals(teacher().getString("SubjectName")));
        run.click(R.id.rel_add_4);
        enter(BankNameActivity.class, R.id.edt_result, "招商银行");
        run.waitFor("TeacherBankName 招商银行", () -> "招商银行".equals(teacher().getString("TeacherBankName")));
        run.click(R.id.rel_add_5);
        enter(BankIdActivity.class, R.id.edt_result, "6225880212345678");
        run.waitFor("TeacherBankCardId", () -> "6225880212345678".equals(teacher().getString("TeacherBankCardId")));
        run.click(R.id.rel_08);
        enter(V2TeacherInfoActivity.class, R.id.edt_teacher, "初中数学，十年班主任。");
        run.waitFor("Profiles", () -> "初中数学，十年班主任。".equals(teacher().getString("Profiles")));

        // A new V2PersonInfoActivity is opened, so the values below show what the screen loads on
        // start, not what the edit screens left behind.
        openProfile();
        assertEquals("男", text(run, R.id.tv_sex));
        assertEquals("高中", text(run, R.id.grade_name));
        assertEquals("化学", text(run, R.id.tv_subject));
        assertEquals("招商银行", text(run, R.id.tv_bank));
        assertEquals("6225880212345678", text(run, R.id.tv_bank_number));
        run.click(R.id.rel_08);
        run.until(V2TeacherInfoActivity.class, 5000);
        // The profile text is read back from edt_teacher, the same field it was typed into.
        assertEquals("初中数学，十年班主任。", text(run, R.id.edt_teacher));
        SharedPreferences saved = new Cookie(main).getShare();
        assertEquals("1", saved.getString("Sex", ""));
        // Locally the period is kept by id: row 2, 高中, is stored as "3".
        assertEquals("3", saved.getString("Question_PeriodId", ""));
        assertEquals("初中数学，十年班主任。", saved.getString("Profiles", ""));
    }

    @Test
    public void newAvatarIsUploadedKeptAndServedBack() throws Exception {
        // A real 64x64 JPEG is written to disk so the picker result can point at readable image
        // data through a file Uri.
        File photo = File.createTempFile("avatar", ".jpg");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        openProfile();
        run.click(R.id.rel_01);
        PictureSelectActivity picker = run.until(PictureSelectActivity.class, 5000);
        // Hands the picker a RESULT_OK result whose data is the temp file's Uri, as if a photo had
        // been chosen.
        shadowOf(picker).receiveResult(new Intent(Intent.ACTION_CHOOSER), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        run.back();
        SharedPreferences saved = new Cookie(main).getShare();
        // UserHead stays empty until the app stores the new address. That local value must then
        // equal the server's, and fetching it must return status 200 with a non-empty body.
        run.waitFor("UserHead saved", () -> !saved.getString("UserHead", "").isEmpty());
        String head = teacher().getString("UserHead");
        assertEquals(head, saved.getString("UserHead", ""));
        // Fetches the stored head address over HTTP, so the check covers the served image and not
        // only the saved string.
        HttpURLConnection served = (HttpURLConnection) new URL(head).openConnection();
        assertEquals(200, served.getResponseCode());
        assertTrue(served.getContentLength() > 0);
    }

    @Test
    public void badCardNumberIsRefusedAndNotKept() throws Exception {
        openProfile();
        run.click(R.id.rel_add_5);
        // "12ab" contains letters, so it must be refused with the toast.
        enter(BankIdActivity.class, R.id.edt_result, "12ab");
        run.waitFor("the toast 银行卡号格式不正确", () -> "银行卡号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        // Both the server record and the Cookie must still hold an empty card number; the refused
        // value must reach neither.
        assertEquals("", teacher().getString("TeacherBankCardId"));
        assertEquals("", new Cookie(main).getShare().getString("TeacherBankCardId", ""));
    }
}
