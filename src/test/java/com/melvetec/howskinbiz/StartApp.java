/*
 * Launches the activity the package manager reports as the app's launcher, on a 360 × 640 dp xhdpi
 * screen with native graphics, after AppRun.start and the creation of a SkinSensor. It prints the
 * visible non-empty texts of the window and of a showing dialog, draws both onto one ARGB bitmap
 * saved as target/start.png, and passes when at least one text was found.
 */
package com.melvetec.howskinbiz;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.melvetec.howskinbiz.device.SkinSensor;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The start: launches the manifest's launcher activity, prints what the screen shows, writes target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @After
    public void stop() {
        // Runs even when the test fails, so the servers that AppRun.start opened are closed.
        AppRun.stop();
    }

    @Test
    public void start() throws Exception {
        AppRun.start();
        new SkinSensor("HOWSKIN-01", "00:11:22:33:44:55");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melvetec.howskinbiz");
        // The launch intent's component names the launcher class, so the test follows the manifest
        // instead of naming an activity; a package with no launcher yields a null intent and a
        // NullPointerException here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        StringBuilder screen = new StringBuilder();
        texts(activity.getWindow().getDecorView(), screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            screen.append("[dialog]\n");
            texts(dialog.getWindow().getDecorView(), screen);
        }
        System.out.println(screen);
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the qualifiers make the screen 720 ×
        // 1280 px, at 2 px per dp.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            // The dialog's window is drawn at the canvas origin, over the activity.
            dialog.getWindow().getDecorView().draw(canvas);
        }
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
        // The printed screen text doubles as the failure message.
        assertTrue(screen.toString(), screen.length() > 0);
    }

    static void texts(View view, StringBuilder out) {
        // Both INVISIBLE and GONE end the walk, skipping the whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with empty text add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
