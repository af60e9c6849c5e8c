/*
 * Drives the real launch path under Robolectric with native graphics on a fixed 360x640dp xhdpi
 * screen. The test method starts the stub server, then calls the private launch for a first start
 * and then a later one. Each launch resolves the launcher activity through the package manager,
 * then polls for started activities and builds each one it finds. It prints the last activity's
 * decor view through print and renders that view into a PNG. print walks the view tree depth-first
 * and skips invisible subtrees.
 */
package com.hg707.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command for a person: `mvn -q test -Dtest=LaunchApp`. Starts the server replacement
 * and launches the manifest's launcher activity twice, as a first and as a later start; each time it
 * follows the screens the app opens for a few seconds, prints the visible view tree of the last one
 * and writes target/screenshots/launch-1.png and launch-2.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Started only for its side effect; the launched screens reach it over the network, so the
        // returned handle is not kept.
        TestServer.get();
        launch(1);
        launch(2);
    }

    private void launch(int number) throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() creates, starts and resumes the activity, so the first screen has a laid-out
        // window before polling begins.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        System.out.println("== launch " + number + ": " + activity.getClass().getName());
        // Each of the 40 rounds sleeps 50 ms of real time and advances the looper by 100 ms. That
        // is about 2 s of wall clock and 4 s of simulated main-thread time, which lets timed
        // screen changes and network callbacks run.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Only an intent with an explicit component can be built. The built activity then
            // replaces the current one, and later rounds poll it instead.
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                System.out.println("== opened " + activity.getClass().getName());
            }
        }
        View root = activity.getWindow().getDecorView();
        print(root, "");
        File dir = new File("target/screenshots");
        dir.mkdirs();
        // The bitmap is sized from the decor view's laid-out size; a width or height of 0 would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "launch-" + number + ".png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/screenshots/launch-" + number + ".png");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id return View.NO_ID (-1), so resource names are looked up only for
        // positive ids.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Each line shows the class, optional id and text, and the size in pixels, indented two
        // spaces per tree level.
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + " [" + view.getWidth() + "x" + view.getHeight() + "]");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
