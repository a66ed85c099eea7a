/*
 * Resolves the launcher activity through the package manager instead of naming a class, so the
 * test follows whichever activity the manifest marks as the launcher. It builds that activity with
 * the launcher intent and waits until the grid has items. It then advances the clock so image
 * loads land, draws the decor view into a bitmap and saves it as a PNG.
 */
package com.lanvadex.lyricalvideo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): starts the app from its launcher intent against the stub server, lets the home
 * screen load and writes its screenshot to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        TestServer.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.lanvadex.lyricalvideo");
        // resolveActivity gives null when no launcher activity matches, and the next line would
        // then throw NullPointerException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        Class<? extends Activity> main = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the decor view is measured
        // and laid out before it is drawn.
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        RecyclerView grid = activity.findViewById(R.id.all_videos);
        TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        // Picasso batches its deliveries on the clock, which Robolectric moves only when told.
        for (int i = 0; i < 30; i++) {
            // The real sleep gives Picasso's worker threads time between idles. Thirty rounds give
            // about 3 s of both real and looper time.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View root = activity.getWindow().getDecorView();
        // A zero width or height would make createBitmap throw IllegalArgumentException. Native
        // graphics mode makes draw put real pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; TestServer.start has already created
        // target.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // compress returns false when it cannot write the PNG, which fails the test.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }
}
