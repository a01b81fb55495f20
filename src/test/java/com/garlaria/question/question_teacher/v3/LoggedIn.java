package com.garlaria.question.question_teacher.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garlaria.question.question_teacher.AppRun;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.v2ui.V2MainActivity;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Test helper for the question screens: the app from its start, logged in as 13800000001, on the question tab. */
public final class LoggedIn {

    private LoggedIn() {
    }

    /** Launches the app, logs in and opens the question tab (V3QuestionFragment). */
    public static AppRun onQuestionTab() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        AppRun run = AppRun.launch();
        run.logIn("13800000001", "Teach2024pw");
        run.click(R.id.btn_2);
        return run;
    }

    /** Taps a source tab of the question tab until its list shows the text. */
    public static void tab(AppRun run, int id, String text) throws Exception {
        run.click(id);
        for (int i = 0; i < 20 && !run.screen().contains(text); i++) {
            run.step();
        }
        // the tab's request is dropped while an earlier one runs: pull to load it, as a person would
        pullUntil(run, run.current.findViewById(R.id.lv_x), () -> run.screen().contains(text));
    }

    /** The main screen (below the screen in front). */
    public static V2MainActivity main(AppRun run) {
        for (android.app.Activity a : run.shown) {
            if (a instanceof V2MainActivity) {
                return (V2MainActivity) a;
            }
        }
        throw new AssertionError("no main screen");
    }

    /** The question tab's list of accepted questions, wherever the app is. */
    public static View acceptedList(AppRun run) {
        for (android.support.v4.app.Fragment f : main(run).getSupportFragmentManager().getFragments()) {
            if (f instanceof V3QuestionFragment) {
                return f.getView().findViewById(R.id.lv_x);
            }
        }
        throw new AssertionError("no question tab");
    }

    /** Drags a pull-to-refresh list down from its top and lets go. */
    public static void pull(AppRun run, View list) throws Exception {
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 600; y += 100) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
        run.step();
    }

    /** Pulls a list to refresh until the condition holds (a pull while a load still runs is dropped by the app). */
    public static void pullUntil(AppRun run, View list, BooleanSupplier condition) throws Exception {
        for (int pulls = 0; pulls < 5 && !condition.getAsBoolean(); pulls++) {
            pull(run, list);
            for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
                run.step();
            }
        }
        run.waitFor("the pulled list", condition);
    }

    /** A request to the stand-in server as the teacher whose UserIdStr is uid (name, value pairs); returns the reply. */
    public static String post(String path, String uid, String... fields) throws Exception {
        StringBuilder body = new StringBuilder("uid=" + uid);
        for (int i = 0; i < fields.length; i += 2) {
            body.append('&').append(fields[i]).append('=').append(java.net.URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL("http://qa-platform.example" + path).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(body.toString().getBytes("UTF-8"));
        return new String(okio.Okio.buffer(okio.Okio.source(http.getInputStream())).readByteArray(), "UTF-8");
    }

    /** Runs the app until the screen in front shows the text. */
    public static void untilShown(AppRun run, String text) throws Exception {
        run.waitFor("[" + text + "]", () -> run.screen().contains(text));
    }

    /** The texts of every row a list holds, shown on screen or not (each row drawn anew by its adapter). */
    public static String questions(View list) {
        StringBuilder out = new StringBuilder();
        android.widget.Adapter adapter = ((ListView) list).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts(adapter.getView(i, null, (ListView) list), out);
        }
        return out.toString();
    }

    /** The position in a list of the row whose texts hold the given text. */
    public static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StringBuilder out = new StringBuilder();
            texts(list.getAdapter().getView(i, null, list), out);
            if (out.toString().contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** The row on screen of a list whose texts hold the given text, the list scrolled to it first as a person would. */
    public static View row(ListView list, String text) {
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder out = new StringBuilder();
                texts(list.getChildAt(i), out);
                if (out.toString().contains(text)) {
                    return list.getChildAt(i);
                }
            }
            list.setSelection(position(list, text));
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        throw new AssertionError("no row with " + text + " on screen");
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
