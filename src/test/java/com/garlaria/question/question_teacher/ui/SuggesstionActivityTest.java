/*
 * Opens SuggesstionActivity from Settings and fills in the e-mail field before each test. The
 * first test supplies an album through a ContentProvider registered under the MediaStore
 * authority. It picks two pictures through HalfActivity and TestPicActivity, then sends the
 * suggestion. The server copy from Mine is checked for e-mail, text and two images that are each
 * served. The second test shows that empty content is refused with a toast and nothing is stored.
 */
package com.garlaria.question.question_teacher.ui;

import static com.garlaria.question.question_teacher.v2018.MineRun.openGrid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.util.picture.Bimp;
import com.garlaria.question.question_teacher.util.picture.TestPicActivity;
import com.garlaria.question.question_teacher.v2018.MineRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import standin.Mine;

@RunWith(RobolectricTestRunner.class)
public class SuggesstionActivityTest {

    private AppRun run;

    @Before
    public void openSuggestion() throws Exception {
        run = MineRun.openMine();
        openGrid(run, "设置");
        run.until(SettingActivity.class, 5000);
        run.click(R.id.rl_suggestion);
        run.until(SuggesstionActivity.class, 5000);
        run.type(R.id.suggesstion_email, "li.wang@mail.test");
    }

    /** The device's album: two pictures in the media store. */
    private static void album(File... pictures) throws Exception {
        // The cursor offers only _ID and DATA. Ids are strings counting from 1, and DATA is each
        // file's absolute path.
        final MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        for (int i = 0; i < pictures.length; i++) {
            // Widths grow with the index, 80 then 81, so the two pictures differ.
            ImageIO.write(new BufferedImage(80 + i, 60, BufferedImage.TYPE_INT_RGB), "jpg", pictures[i]);
            rows.addRow(new Object[] {String.valueOf(i + 1), pictures[i].getAbsolutePath()});
        }
        // Registering under MediaStore.AUTHORITY routes media queries to this provider. query
        // ignores its arguments and always returns the same rows.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
                return rows;
            }

            @Override
            public String getType(Uri uri) {
                return "image/jpeg";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                // Writes are not supported: insert returns null, and delete and update report 0
                // rows.
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    @Test
    public void aSuggestionWithTwoPicturesIsSentAndKept() throws Exception {
        album(File.createTempFile("board", ".jpg"), File.createTempFile("homework", ".jpg"));
        GridView pictures = run.current.findViewById(R.id.my_grid_suggestion);
        // The first grid cell opens HalfActivity's choice list, and its second entry leads on to
        // TestPicActivity.
        run.tapItem(pictures, 0);
        ListView choices = run.until(HalfActivity.class, 5000).findViewById(R.id.iv_half_screenlist);
        run.tapItem(choices, 1);
        run.back();
        TestPicActivity album = run.until(TestPicActivity.class, 5000);
        GridView photos = album.findViewById(R.id.gv_pic);
        run.tapItem(photos, 0);
        run.tapItem(photos, 1);
        // Both photos are selected and confirmed, and back returns to the suggestion screen.
        run.click(R.id.btn_pic_finish);
        run.back();
        // Bimp.bmp is static, and the chosen pictures end up in it asynchronously, so the test
        // waits for two.
        run.waitFor("two pictures", () -> Bimp.bmp.size() == 2);

        run.type(R.id.suggesstion_content, "白板的橡皮擦太小了");
        run.click(R.id.tv_add);
        run.waitFor("the toast 发送成功!", () -> "发送成功!".equals(ShadowToast.getTextOfLatestToast()));
        // Mine.opinions() holds what the server stored. Exactly one suggestion must be there.
        assertEquals(1, Mine.opinions().size());
        JSONObject kept = Mine.opinions().get(0);
        assertEquals("li.wang@mail.test", kept.getString("email"));
        assertEquals("白板的橡皮擦太小了", kept.getString("info"));
        assertEquals(2, kept.getJSONArray("images").size());
        for (Object image : kept.getJSONArray("images")) {
            // Each stored image URL must answer with HTTP 200.
            assertEquals(200, ((HttpURLConnection) new URL((String) image).openConnection()).getResponseCode());
        }
    }

    @Test
    public void anEmptySuggestionIsRefusedBeforeItIsSent() throws Exception {
        run.type(R.id.suggesstion_content, "");
        run.click(R.id.tv_add);
        // The refusal toast is checked right after the click.
        assertEquals("请输入您的意见或建议!", ShadowToast.getTextOfLatestToast());
        assertTrue(run.current instanceof SuggesstionActivity);
        // Ten steps give any background send time to run before the check that nothing was stored.
        for (int i = 0; i < 10; i++) {
            run.step();
        }
        assertTrue(Mine.opinions().isEmpty());
    }
}
