/*
 * Robolectric test that starts the dashboard, optionally opens the menu entry named by the "entry"
 * property, waits about two seconds and saves a PNG of the resulting screen. AppTestBase supplies
 * the running server and stored login. await() pumps the main looper so server answers reach the
 * views.
 */
package com.braradex.braradex.webtv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.braradex.braradex.webtv.homepage.dashboard.DashboardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: opens the app as a user does, with Robolectric as the Android host, and writes a
 * picture of the screen to target/screenshots/. The property "entry" (live_tv, profile, settings,
 * language, purchases, subscriptions, tv_account) opens that menu entry first.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        String entry = System.getProperty("entry", "");
        Activity shown = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        if (!entry.isEmpty()) {
            // The property is turned into a view id by name: the entry "profile" looks up the id
            // menu_profile.
            shown.findViewById(shown.getResources().getIdentifier("menu_" + entry, "id", shown.getPackageName())).performClick();
            // Robolectric does not launch started activities by itself. The recorded intent is
            // built here by hand; without this step the picture would still show the dashboard.
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                shown = Robolectric.buildActivity(screen, next).setup().get();
            }
        }
        // Waits about two seconds while pumping the looper, so network answers and the UI updates
        // they trigger land before drawing.
        long settle = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > settle);

        View root = shown.getWindow().getDecorView();
        // Drawing the decor view captures the whole window. Native graphics mode, set on the
        // class, makes the pixels real rendering.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots", (entry.isEmpty() ? "dashboard" : entry) + ".png");
        // Fails the test if the folder neither exists nor can be created.
        assertTrue(file.getParentFile().isDirectory() || file.getParentFile().mkdirs());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
