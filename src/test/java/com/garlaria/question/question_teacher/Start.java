package com.garlaria.question.question_teacher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The README's start command (mvn -B test -Dtest=Start): starts the stand-in server and the app from
 * its launcher under Robolectric and runs it for -Dstart.seconds (default 10), printing each screen that shows with its
 * texts and saving a picture of it to target/screens/. With -Dstart.login=PHONE/PASSWORD it logs in on
 * the login screen. Not part of the test run (no Test in its name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 10);
        StandInServer.start();
        AppRun run = AppRun.launch();
        String login = System.getProperty("start.login");
        int printed = 0;
        while (true) {
            while (printed < run.shown.size()) {
                Activity screen = run.shown.get(printed++);
                System.out.println("[screen] " + AppRun.describe(screen));
                save(screen, new File("target/screens/" + printed + "-" + screen.getClass().getSimpleName() + ".png"));
            }
            if (login != null && run.current instanceof com.garlaria.question.question_teacher.ui.LoginActivity) {
                run.agreeToPrivacyNotice();
                run.type(R.id.edit_user, login.substring(0, login.indexOf('/')));
                run.type(R.id.edit_pwd, login.substring(login.indexOf('/') + 1));
                run.click(R.id.btn_login);
                login = null;
            }
            if (System.currentTimeMillis() > end) {
                break;
            }
            run.step();
        }
    }

    private static void save(Activity screen, File file) throws Exception {
        View decor = screen.getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[picture] " + file.getPath());
    }
}
