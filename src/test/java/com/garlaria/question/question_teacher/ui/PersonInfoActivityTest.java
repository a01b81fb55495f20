/*
 * Changes the avatar on the personal-info screen without a real gallery or crop app. Pictures,
 * registered under MediaStore.AUTHORITY, answers every query with one DATA row pointing at a small
 * JPEG in a temp file. The test forces a connected Wi-Fi network, opens the screen through
 * MainActivityTest.openMain and picks the first half-screen choice. It then hands the activity a
 * pick result and a crop result directly. Finally it waits for UserHead in preferences to change,
 * checks it against the server's value, and checks the URL answers 200.
 */
package com.garlaria.question.question_teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.v2018.MineRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

    /** The device's picture store: the crop's output entry is the photo file. */
    public static class Pictures extends ContentProvider {
        /**
         * Set by the test before the provider is registered; every query reports this file's path,
         * so it must not be null by then.
         */
        static File photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Each insert reports the same entry, the given uri with /1 appended, and stores
            // nothing; query ignores the uri anyway.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row with one column, whatever projection or selection is asked for, so a DATA
            // lookup on any entry gets the temp file's path.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {photo.getPath()});
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void anAvatarPickedAndCroppedIsUploadedAndKept() throws Exception {
        Pictures.photo = File.createTempFile("avatar", ".jpg");
        // A 64 by 64 RGB image, enough for ImageIO to write a JPEG the app can decode.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", Pictures.photo);
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppRun run = MainActivityTest.openMain();
        run.click(R.id.iv_bottom);
        PersonInfoActivity person = run.until(PersonInfoActivity.class, 5000);
        run.waitFor("the screen", () -> MineRun.text(run, R.id.textView3).equals("王丽") && MineRun.text(run, R.id.button3).equals("数学"));
        run.click(R.id.cv_head);
        ListView choices = run.until(HalfActivity.class, 5000).findViewById(R.id.iv_half_screenlist);
        run.tapItem(choices, 0);
        // Back leaves HalfActivity; the pick and crop results below go straight to the
        // personal-info screen through its shadow.
        run.back();
        Uri picked = Uri.fromFile(Pictures.photo);
        // The pick result comes first with the photo's file uri as data; the crop result follows
        // with no data.
        shadowOf(person).receiveResult(new Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_OK,
                new Intent().setData(picked));
        shadowOf(person).receiveResult(new Intent("com.android.camera.action.CROP").setDataAndType(picked, "image/*"),
                Activity.RESULT_OK, new Intent());
        Cookie cookie = new Cookie(person);
        // Reading the old value first lets the wait below tell a new upload apart from an avatar
        // already saved at login.
        String before = cookie.getShare().getString("UserHead", "");
        run.waitFor("the screen", () -> !cookie.getShare().getString("UserHead", "").equals(before));
        String head = StandInServer.teacher("13800000001").info.getString("UserHead");
        assertEquals(head, cookie.getShare().getString("UserHead", ""));
        HttpURLConnection served = (HttpURLConnection) new URL(head).openConnection();
        // A 200 shows the uploaded picture is actually served at the URL the server recorded.
        assertEquals(200, served.getResponseCode());
    }
}
