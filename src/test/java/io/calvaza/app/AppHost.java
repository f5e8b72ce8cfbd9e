/*
 * Walks the app screen by screen under Robolectric with native graphics, so views draw real pixels
 * into the saved PNGs. Each round stops the previous screen, opens the current intent and asks
 * TestApp.nextScreen for a screen the app starts by itself. Only when none comes and the screen is
 * not finishing does it tap the first shown view that has a click listener. The walk ends when no
 * intent follows or the chain reaches SCREENS. The test passes if more than one screen was
 * reached.
 */
package io.calvaza.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Host for a run of the app (README): starts the content server stand-in and the app from its
 * manifest, follows each screen it starts, taps the first clickable view of a screen that waits
 * for the user, saves a PNG of each screen under target/screens and prints the chain of screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    /**
     * Read from the system property screens, 3 when it is unset. For example, -Dscreens=5 walks up
     * to five screens.
     */
    private static final int SCREENS = Integer.getInteger("screens", 3);

    @Test
    public void run() throws Exception {
        Application app = TestApp.start();
        List<String> chain = new ArrayList<>();
        // The first round opens the launcher activity itself.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> previous = null;
        while (intent != null && chain.size() < SCREENS) {
            // Pausing and stopping the previous screen first leaves only the new one resumed.
            if (previous != null) {
                previous.pause().stop();
            }
            ActivityController<? extends Activity> controller = TestApp.open(intent);
            Activity activity = controller.get();
            // Runs before save, so nextScreen's settle also lets the new screen finish drawing
            // before it is captured.
            intent = TestApp.nextScreen(app);
            save(activity);
            chain.add(activity.getClass().getSimpleName());
            // A tap is tried only when no screen opened by itself and this screen is not
            // finishing.
            if (intent == null && !activity.isFinishing()) {
                // Searching from the content view leaves out the window decorations.
                View view = firstClickable(activity.findViewById(android.R.id.content));
                if (view != null) {
                    view.performClick();
                    intent = TestApp.nextScreen(app);
                }
            }
            previous = controller;
        }
        System.out.println("screens: " + String.join(" -> ", chain));
        assertTrue(chain.size() > 1);
    }

    /**
     * Depth-first, in child order. A shown view with a listener is returned before any of its
     * children are visited. The method returns null when no such view exists below.
     */
    private static View firstClickable(View view) {
        if (view.isShown() && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Math.max keeps both sizes at least 1, because createBitmap rejects a zero width or
        // height, as a view not yet laid out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false when the folder already exists. That result is not needed here.
        dir.mkdirs();
        // The file is named after the activity class, so a class met twice in the chain overwrites
        // its earlier image.
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
