/*
 * Logs a teacher in before each test and drives the find tab of the main screen. The tests cover
 * the area heading and teacher rows, the urgent notice, the notices icon and its read state, the
 * banner pager, and the full teacher list with one teacher's card. Several checks relaunch the app
 * and wait up to 20 seconds for V2MainActivity to come up again. The Cookie key hasNoticeId holds
 * the last notice id shown, which decides whether the urgent notice opens again on launch.
 */
package com.garlaria.question.question_teacher.v2ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.v2ui.teacher.FindAllTeacherActivity;
import com.garlaria.question.question_teacher.v2ui.teacher.V2TeacherInfoActivity;
import com.garlaria.question.question_teacher.v3.MyNoticeActivity;
import com.garlaria.question.question_teacher.v3.WebViewNoticeActivity;
import com.garlaria.question.question_teacher.v3.notice.NoticesActivity;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class V3FindFragmentTest {

    private AppRun run;
    private V2MainActivity main;

    @Before
    public void logIn() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        run = AppRun.launch();
        main = run.logIn("13800000001", "Teach2024pw");
    }

    /** The list row (a view with the given id) that holds the view. */
    static View row(View view, int rowId) {
        // Climbs parent links until a view with id rowId is reached; if no ancestor has that id,
        // the loop hits the root, whose parent is not a View, and the cast throws.
        while (view.getId() != rowId) {
            view = (View) view.getParent();
        }
        return view;
    }

    private int openedNotices() {
        // Counts the MyNoticeActivity instances in run.shown; after the relaunch this must be 0.
        int n = 0;
        for (Activity a : run.shown) {
            n += a instanceof MyNoticeActivity ? 1 : 0;
        }
        return n;
    }

    @Test
    public void findTabShowsTeachersAreaAndTheUrgentNoticeOncePerId() throws Exception {
        // The heading and the first teacher name are awaited first, so the teacher's detail line
        // can then be looked up without waiting.
        run.waitFor(main, "上海市共有 5 位名师入驻");
        run.waitFor(main, "张伟");
        assertNotNull(AppRun.find(main.getWindow().getDecorView(), "初中数学  教龄8年  第一实验中学"));
        // The urgent notice opens on its own after login; its intent must carry the document
        // address and isFile set to true.
        MyNoticeActivity notice = (MyNoticeActivity) run.shown.stream().filter(a -> a instanceof MyNoticeActivity).findFirst().get();
        assertNotNull(AppRun.find(notice.getWindow().getDecorView(), "寒假在线答疑排班通知"));
        assertEquals("http://qa-platform.example/files/winter-schedule.pdf", notice.getIntent().getStringExtra("url"));
        assertTrue(notice.getIntent().getBooleanExtra("isFile", false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_notice).getVisibility());

        // the app again (logged in: the splash logs in by itself): the same notice is not shown twice
        run = AppRun.launch();
        // The relaunched app must reach V2MainActivity by itself within 20 seconds.
        V2MainActivity again = run.until(V2MainActivity.class, 20000);
        run.waitFor(again, "上海市共有 5 位名师入驻");
        // Ten extra steps give a notice that would open late the chance to do so, so the zero
        // count below means it was really skipped.
        for (int i = 0; i < 10; i++) {
            run.step();
        }
        assertEquals(0, openedNotices());

        // another notice id than the one seen last is shown
        new Cookie(again).set("hasNoticeId", 11);
        // hasNoticeId was set to 11 just before this launch, so the notice opens again; afterwards
        // the stored id must read 12.
        run = AppRun.launch();
        run.until(MyNoticeActivity.class, 20000);
        assertEquals(12, new Cookie(again).getShare().getInt("hasNoticeId", 0));
    }

    @Test
    public void noticesIconListsTheSystemNoticesAndClearsTheUnreadMarker() throws Exception {
        ImageView icon = (ImageView) main.findViewById(R.id.img_notice);
        // Before any notice is read, the icon is img_sy_btn_zytz; after a notice is opened from
        // the list, the relaunch must show img_sy_btn_zytz2.
        assertEquals(R.drawable.img_sy_btn_zytz, shadowOf(icon.getDrawable()).getCreatedFromResId());
        run.tap(icon);
        NoticesActivity list = run.until(NoticesActivity.class, 5000);
        run.waitFor(list, "寒假在线答疑排班通知");
        ListView rows = (ListView) list.findViewById(R.id.lv_x);
        // waitFor returns the matching view, so its list position can be found and tapped through
        // the ListView.
        View second = run.waitFor(list, "答疑积分规则更新");
        run.tapItem(rows, rows.getPositionForView(second));
        MyNoticeActivity shown = run.until(MyNoticeActivity.class, 5000);
        assertNotNull(AppRun.find(shown.getWindow().getDecorView(), "自本月起，答疑积分按学生评价星级计算。"));

        run = AppRun.launch();
        V2MainActivity again = run.until(V2MainActivity.class, 20000);
        ImageView read = (ImageView) again.findViewById(R.id.img_notice);
        // The drawable is checked for null first, because shadowOf needs a drawable to read its
        // resource id.
        run.waitFor("the icon read", () -> read.getDrawable() != null
                && shadowOf(read.getDrawable()).getCreatedFromResId() == R.drawable.img_sy_btn_zytz2);
        assertEquals(R.drawable.img_sy_btn_zytz2, shadowOf(read.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void bannerCyclesItsImagesAndTheVoteOneOpensItsPage() throws Exception {
        Banner banner = (Banner) main.findViewById(R.id.banner);
        ViewPager pager = null;
        // Up to 100 steps until the Banner's first child is a ViewPager with at least two pages;
        // the child is fetched again on each pass because it may not exist yet.
        for (int i = 0; i < 100 && (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() < 2); i++) {
            run.step();
            pager = (ViewPager) banner.getChildAt(0);
        }
        assertEquals(2, pager.getAdapter().getCount());
        // Then up to 50 more steps for the banner to move to item 1 by itself.
        for (int i = 0; i < 50 && pager.getCurrentItem() != 1; i++) {
            run.step();
        }
        assertEquals(1, pager.getCurrentItem());
        // Pager child 1 is taken as the second image, and its drawable is awaited for up to 50
        // steps before the tap.
        for (int i = 0; i < 50 && ((ImageView) pager.getChildAt(1)).getDrawable() == null; i++) {
            run.step();
        }
        assertNotNull(((ImageView) pager.getChildAt(1)).getDrawable());
        run.tap(pager.getChildAt(1));
        WebViewNoticeActivity page = run.until(WebViewNoticeActivity.class, 5000);
        assertEquals("http://qa-platform.example/Htmls/vote.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void allTeachersOpenOneTeachersCard() throws Exception {
        run.waitFor(main, "张伟");
        run.tap(main.findViewById(R.id.tv_find_all));
        FindAllTeacherActivity all = run.until(FindAllTeacherActivity.class, 5000);
        // All five names must appear in the full list; each waitFor returns once its name is on
        // screen.
        for (String name : new String[] {"王丽", "张伟", "李强", "陈静", "刘洋"}) {
            run.waitFor(all, name);
        }
        // row() climbs from the name's text view to its item_lin row, so the tap lands on the
        // whole row and not only the text.
        run.tap(row(AppRun.find(all.getWindow().getDecorView(), "李强"), R.id.item_lin));
        V2TeacherInfoActivity card = run.until(V2TeacherInfoActivity.class, 5000);
        run.waitFor(card, "第二中学");
        assertNotNull(AppRun.find(card.getWindow().getDecorView(), "李强"));
        assertNotNull(AppRun.find(card.getWindow().getDecorView(), "好评 99"));
        assertNotNull(AppRun.find(card.getWindow().getDecorView(), "初中物理教师，擅长实验教学。"));
        // The card screen must stay open after loading instead of finishing.
        assertFalse(card.isFinishing());
    }
}
