/*
 * Launches the app's first activity inside Robolectric and walks every activity it starts in turn
 * until none is pending. It reports the last activity and its visible texts, and renders that
 * screen to a PNG. The server is started first and its URL put in "syrador.api.url" before any
 * activity is built, and it is stopped in the finally block even if the walk fails. Native
 * graphics mode is what makes the drawing produce real pixels.
 */
package com.syrador.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrador.app.ui.StartActivity;
import com.syrador.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The start command (README): runs the launcher activity under Robolectric with the server stand-in in the same
 * JVM, follows the activities it opens, prints the screen reached and writes target/start-screen.png.
 * Not a test: Surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppServer server = AppServer.start();
        System.setProperty("syrador.api.url", server.baseUrl());
        try {
            Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
            idleMainLooper();
            Intent next;
            // Each built activity may start another. The loop ends when the application's
            // started-activity queue is empty, leaving activity as the last screen reached.
            while ((next = shadowOf(activity.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) {
                    continue; // a system screen, such as the permission request
                }
                // The class is loaded by name from the intent. asSubclass throws
                // ClassCastException if that class is not an Activity.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                idleMainLooper();
            }
            View root = activity.getWindow().getDecorView();
            Set<String> texts = new LinkedHashSet<>();
            collectTexts(root, texts);
            System.out.println("Screen reached: " + activity.getClass().getName());
            System.out.println("Texts shown: " + texts);

            // The decor view has no size of its own here, so it is measured and laid out at
            // exactly 1080 by 1920 to match the bitmap before it is drawn.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            // Creates the target directory when it is missing, since the stream below would fail
            // without it.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first walk over the views. A LinkedHashSet keeps texts in the order first met and
     * shows a repeated text only once.
     */
    private static void collectTexts(View view, Set<String> texts) {
        // Only the view's own visibility is checked. A hidden view is skipped together with all of
        // its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
