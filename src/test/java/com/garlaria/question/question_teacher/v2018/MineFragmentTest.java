/*
 * Checks the Mine tab after a login: the header fields filled from the logged-in teacher, and that
 * each named grid entry opens its own activity. Entries are tapped through MineRun.openGrid, which
 * reads the grid of run.current, so the test points run.current back at the main activity after
 * each one.
 */
package com.garlaria.question.question_teacher.v2018;

import static com.garlaria.question.question_teacher.v2018.MineRun.openGrid;
import static com.garlaria.question.question_teacher.v2018.MineRun.text;
import static org.junit.Assert.assertEquals;

import android.widget.AdapterView;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.ui.MessageListActivity;
import com.garlaria.question.question_teacher.ui.SettingActivity;
import com.garlaria.question.question_teacher.v2ui.PaiBan.ArrayClassActivity;
import com.garlaria.question.question_teacher.v2ui.ShareActivity;
import com.garlaria.question.question_teacher.v2ui.V2AttionMineActivity;
import com.garlaria.question.question_teacher.v2ui.V2Card2Activity;
import com.garlaria.question.question_teacher.v2ui.V2MainActivity;
import com.garlaria.question.question_teacher.v2ui.V2QuestionRecordActivity;
import com.garlaria.question.question_teacher.v3.AnsweringPointsActivity;
import com.garlaria.question.question_teacher.v3.VideoWebViewActivity;
import com.ralvebex.connect.BleConnectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void headerFromTheLoginAndEachGridEntryOpensItsScreen() throws Exception {
        AppRun run = MineRun.openMine();
        // The header values come from the account logged in by openMine.
        assertEquals("王丽", text(run, R.id.tv_name));
        assertEquals("数学", text(run, R.id.tv_state2));
        assertEquals("8年教龄", text(run, R.id.tv_teacher_time));

        // Insertion order keeps the taps in this order, and each key is also the failure message
        // below.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("工作统计", V2Card2Activity.class);
        screens.put("我的消息", MessageListActivity.class);
        screens.put("我的粉丝", V2AttionMineActivity.class);
        screens.put("师者解惑", V2ImgTeacherActivity.class);
        screens.put("视频教程", VideoWebViewActivity.class);
        screens.put("值班表", ArrayClassActivity.class);
        screens.put("答疑记录", V2QuestionRecordActivity.class);
        screens.put("分享", ShareActivity.class);
        screens.put("设置", SettingActivity.class);
        screens.put("智能笔", BleConnectActivity.class);
        screens.put("答疑积分", AnsweringPointsActivity.class);
        AdapterView<?> grid = run.current.findViewById(R.id.gv_my);
        // Equal counts mean the grid holds no entry beyond those listed; a listed name that is
        // missing fails inside openGrid instead.
        assertEquals(screens.size(), grid.getAdapter().getCount());
        V2MainActivity main = (V2MainActivity) run.current;
        for (Map.Entry<String, Class<?>> screen : screens.entrySet()) {
            openGrid(run, screen.getKey());
            assertEquals(screen.getKey(), screen.getValue(), run.current.getClass());
            // The opened activity stays open; only the pointer moves back, so openGrid finds gv_my
            // on the main screen again.
            run.current = main;
        }
    }
}
