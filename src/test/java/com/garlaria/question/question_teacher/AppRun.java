package com.garlaria.question.question_teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.garlaria.question.question_teacher.ui.LoginActivity;
import com.garlaria.question.question_teacher.v2ui.V2MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app as the launcher would under Robolectric: starts the activity the manifest names as
 * launcher, and follows each activity that the current one starts, driving the main looper while the
 * app's worker threads and HTTP calls run.
 */
public final class AppRun {
    public Activity current;
    public final List<Activity> shown = new ArrayList<>();
    /** The intents the app handed to other apps (none of its own activities): a chooser, say. */
    public final List<Intent> toOtherApps = new ArrayList<>();

    /** Starts the launcher activity of the manifest. */
    public static AppRun launch() throws Exception {
        // Each test has its own storage folders, but FileProvider keeps the roots it first read.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                android.support.v4.content.FileProvider.class, "sCache")).clear();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setComponent(new ComponentName(pkg, info.activityInfo.name));
        AppRun run = new AppRun();
        run.start(main);
        return run;
    }

    /** Creates, starts and resumes the activity an intent names, as the system would. */
    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        current = Robolectric.buildActivity(type, intent).setup().get();
        shown.add(current);
        return current;
    }

    /**
     * Logs in from the launcher (the splash, then the login screen) and returns the main screen once its Find tab has
     * loaded, with the urgent notice that it opens over itself once per notice closed.
     */
    public V2MainActivity logIn(String mobile, String password) throws Exception {
        until(LoginActivity.class, 20000);
        agreeToPrivacyNotice();
        type(R.id.edit_user, mobile);
        type(R.id.edit_pwd, password);
        click(R.id.btn_login);
        V2MainActivity main = until(V2MainActivity.class, 20000);
        waitFor("the main screen to settle", () -> (current != main || ((TextView) main.findViewById(R.id.tv_area_text)).length() > 0)
                && shadowOf(current).peekNextStartedActivity() == null);
        if (current != main) {
            back();
        }
        return main;
    }

    /** On the first start the login screen's privacy notice covers it: a person taps 同意 before anything else. */
    public void agreeToPrivacyNotice() throws Exception {
        if (current.findViewById(R.id.yinsi_rel).isShown()) {
            click(R.id.tv_agren);
        }
    }

    /** Runs the app until an activity of the given class is in front, or fails after the timeout. */
    public <T extends Activity> T until(Class<T> type, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!type.isInstance(current)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited for " + type.getSimpleName() + ", still on " + screen());
            }
            step();
        }
        return type.cast(current);
    }

    /** One slice of time: lets the main looper run 100 ms of posted work, then follows a started activity. */
    public void step() throws Exception {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            start(next);
        } else if (next != null) {
            toOtherApps.add(next);
        }
    }

    /** Types a text into a view of the activity in front. */
    public void type(int id, String text) {
        ((TextView) current.findViewById(id)).setText(text);
    }

    /** Clicks a view of the activity in front, then lets the app run a slice of time. */
    public void click(int id) throws Exception {
        tap(current.findViewById(id));
    }

    /**
     * Taps a view as a person would, then lets the app run a slice of time: fails when the view isn't shown on
     * screen or has no size, since nobody could see or touch it.
     */
    public void tap(View view) throws Exception {
        seen(view);
        view.performClick();
        step();
    }

    /** Taps the row of a list or grid at a position as a person would: scrolled into view, shown and with a size. */
    public void tapItem(AdapterView<?> list, int position) throws Exception {
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            step();
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            throw new AssertionError("no row " + position + " of " + list + " on " + screen());
        }
        seen(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        step();
    }

    private void seen(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("can't tap " + (view.getId() == View.NO_ID ? view : view.getResources().getResourceEntryName(view.getId())) + " ("
                    + view.getWidth() + "x" + view.getHeight() + (view.isShown() ? "" : ", not shown") + ") on " + screen());
        }
    }

    /**
     * Leaves the activity in front, as the back key does or as it finished itself: it finishes, hands its result
     * to the one below when that one started it for a result, as the system would, and the one below comes back
     * to the front (restart, start, resume) and runs a slice of time.
     */
    public void back() throws Exception {
        Activity done = current;
        if (!done.isFinishing()) {
            done.finish();
        }
        Activity below = null;
        for (int i = shown.lastIndexOf(done) - 1; i >= 0 && below == null; i--) {
            if (!shown.get(i).isFinishing()) {
                below = shown.get(i);
            }
        }
        try {
            shadowOf(below).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        } catch (RuntimeException notForResult) {
            // started with startActivity: no result to hand over
        }
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnRestart(below);
        instrumentation.callActivityOnStart(below);
        instrumentation.callActivityOnResume(below);
        current = below;
        step();
    }

    /** Runs the app until the condition holds, or fails after 20 s with what it waited for, the screen and the dialog. */
    public void waitFor(String what, BooleanSupplier condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); step()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited for " + what + ", still on " + screen() + " dialog: " + dialog());
            }
        }
    }

    /** Runs the app until the activity shows the text, and returns the view that shows it. */
    public TextView waitFor(Activity activity, String text) throws Exception {
        return waitFor(activity.getWindow().getDecorView(), text);
    }

    /** Runs the app until a view under the root shows the text, and returns that view. */
    public TextView waitFor(View root, String text) throws Exception {
        waitFor("[" + text + "]", () -> find(root, text) != null);
        return find(root, text);
    }

    /** Clicks the visible view of the activity in front whose text is this, then lets the app run a slice of time. */
    public void clickText(String text) throws Exception {
        TextView view = find(current.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text + " on " + screen());
        }
        tap(view);
    }

    /** Clicks the button of the showing dialog that reads the text, then lets the app run a slice of time. */
    public void clickDialog(String text) throws Exception {
        TextView button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("no " + text + " in " + dialog());
        }
        tap(button);
    }

    /** The visible text view under a view that shows exactly the text, or null. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible texts of the dialog shown last, or "" when none is showing. */
    public static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder();
        if (dialog != null && dialog.isShowing()) {
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    /** The class and the visible texts of the activity in front. */
    public String screen() {
        return describe(current);
    }

    /** The class and the visible texts of an activity. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append(':');
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append(" [").append(shown).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
