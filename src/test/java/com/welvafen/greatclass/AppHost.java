/*
 * Walks through the app screen by screen under Robolectric and saves each screen as a PNG. start
 * resolves the launcher intent and builds and sets up that activity. It then lets the activity run
 * for two seconds, draws it, takes the next activity the app asked to start, and repeats until no
 * start is queued. save renders the window's decor view; when a dialog is showing, it dims the
 * picture and draws the dialog centred on top.
 */
package com.welvafen.greatclass;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's host for the README's start command, not a test: starts the backend stand-in, launches the manifest's
 * launcher activity with the real Application class (AppTest starts the backend), opens each activity that the app starts, as a phone would,
 * and saves a picture of each screen shown under target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost extends AppTest {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        File screens = new File("target/screens");
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int n = 1; intent != null; n++) {
            Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            long settle = System.currentTimeMillis() + 2000;
            // waitFor idles the main looper on every pass, so these two seconds let posted work
            // and network answers finish before the picture is taken.
            waitFor("the screen to settle", () -> System.currentTimeMillis() > settle);
            // Files are named by the order of appearance and the class name, as in
            // n-ClassName.png.
            File file = new File(screens, n + "-" + screen.getSimpleName() + ".png");
            save(activity, file);
            System.out.println("[host] " + screen.getSimpleName() + " shown: " + file.getAbsolutePath());
            // Takes one started intent from the app's queue each round, so screens are visited in
            // the order they were started; null ends the walk.
            intent = nextStarted();
        }
    }

    private static void save(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // This needs a decor view that has been laid out; a width or height of zero makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // ARGB black at alpha 0x99, about 60 percent, dims the screen beneath the dialog.
            canvas.drawColor(0x99000000);
            // Centres the dialog; for example, a 1080 px screen and an 800 px dialog give an x
            // offset of 140.
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
