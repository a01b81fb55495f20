package com.garlaria.question.question_teacher.v2018;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.v2ui.V2MainActivity;

import standin.StandInServer;

/** Test helper for the Mine tab's screens: from the app's start to 我的, the grid, going back with a result. */
public final class MineRun {

    private MineRun() {
    }

    /** Fresh server state, the app started, logged in as 13800000001, the Mine tab open with its grid. */
    public static AppRun openMine() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        AppRun run = AppRun.launch();
        V2MainActivity main = run.logIn("13800000001", "Teach2024pw");
        run.click(R.id.btn_4);
        run.waitFor("the grid", () -> {
            AdapterView<?> grid = main.findViewById(R.id.gv_my);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
        });
        return run;
    }

    /** Taps the grid entry with this name on the Mine tab, which must be in front. */
    public static void openGrid(AppRun run, String name) throws Exception {
        AdapterView<?> grid = run.current.findViewById(R.id.gv_my);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (name.equals(((TextView) item.findViewById(R.id.tv_icon_name)).getText().toString())) {
                run.tapItem(grid, i);
                return;
            }
        }
        throw new AssertionError("no grid entry " + name + " on " + run.screen());
    }

    /** The text of a TextView of the activity in front. */
    public static String text(AppRun run, int id) {
        return ((TextView) run.current.findViewById(id)).getText().toString();
    }
}
