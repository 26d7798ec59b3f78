/*
 * Runs the app once in Robolectric instead of testing it. It starts the backend through
 * TestSupport and finds the launcher activity from the package manager's launch intent. It gives
 * the first network calls three seconds, prints every visible text and renders the window to a
 * PNG. The class is run on purpose and asserts nothing. It fails only if the launch or the file
 * write throws.
 */
package com.galbebex.frasespositivas;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.QuotesBackend;

/**
 * The start command (not part of the test run): starts the backend replacement, then the app in
 * Robolectric from its launcher as the manifest names it, prints the texts of its first screen
 * and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        QuotesBackend backend = TestSupport.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher is looked up by the manifest's class name, so the start screen is whatever
        // the manifest declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Gives the app's first calls to the backend time to answer.
        long end = System.currentTimeMillis() + 3000;
        // Idling the main looper every 50 ms lets the answers from background calls reach their
        // main-thread callbacks within the 3000 ms.
        while (System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + launcher.getSimpleName() + " shows:");
        printTexts(root);
        // Sized from the laid-out decor view. Robolectric's setup has already measured it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/screen.png");
        // Reached only when nothing above threw.
        backend.stop();
    }

    private static void printTexts(View view) {
        // A hidden view skips its whole subtree, so texts inside a GONE or INVISIBLE parent are
        // never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Depth first in child order, so texts print top to bottom as the layout declares
            // them.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
