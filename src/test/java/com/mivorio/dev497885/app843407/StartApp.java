/*
 * Opens one screen, and optionally the screen its tap starts, inside Robolectric. show builds and
 * sets up an activity from an intent, runHost runs its services and main looper, and then the
 * window is drawn to a PNG and its views are printed. start calls show once, then once more for
 * the intent that a tap recorded. The server is stopped in finally, so a screen that throws still
 * frees port 8843 for the next run.
 */
package com.mivorio.dev497885.app843407;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import feedserver.FeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: runs the app in Robolectric, its host, with the stand-in feed server
 * on. -Dscreen names the screen's class (the launcher when empty); -Dtap=N then taps the N-th cell
 * of a feed and shows the detail screen it opens. Saves target/screen-NAME.png and prints the
 * screen's texts. The screen is tall enough for the launcher to show all 33 feeds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1700dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = FeedServer.start(new File("stubs/feedserver/files"));
        try {
            // A value that is empty or begins with "$" counts as unset and keeps the launcher
            // intent. Otherwise it is a simple class name in the app package, so -Dscreen=Rss91708
            // opens com.mivorio.dev497885.app843407.Rss91708.
            String screen = System.getProperty("screen", "");
            Intent intent = ActivityNavigator.createLauncherIntent(RuntimeEnvironment.getApplication());
            if (!screen.isEmpty() && !screen.startsWith("$")) {
                intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                        "com.mivorio.dev497885.app843407." + screen);
            }
            Activity activity = show(intent);
            String tap = System.getProperty("tap", "");
            if (!tap.isEmpty() && !tap.startsWith("$")) {
                // N counts the grid's child views from 0, so only cells that were laid out can be
                // tapped. A value that is not a number makes parseInt throw NumberFormatException.
                View cell = ((ViewGroup) activity.findViewById(R.id.recycler_view)).getChildAt(Integer.parseInt(tap));
                cell.findViewById(R.id.primary_button).performClick();
                // Robolectric only records the activity the click started. show builds it from
                // that intent so that it also runs and is saved.
                show(shadowOf(activity).getNextStartedActivity());
            }
        } finally {
            server.stop(0);
        }
    }

    private static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> activityClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        // Runs before drawing, so that loaders, services and image loads have delivered what the
        // screen shows.
        runHost();
        View decor = activity.getWindow().getDecorView();
        // The decor view has been laid out by setup, so its size follows the qualifier
        // w411dp-h1700dp. A zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawn twice, a second apart, so that the images' fade-ins have ended.
        decor.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screen-" + activityClass.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activityClass.getSimpleName() + " (saved " + png + ")");
        print(decor, "");
        return activity;
    }

    /**
     * The host's part: runs the services that the screen starts, and the main looper while the
     * loaders and image loads work in the background.
     */
    private static void runHost() throws InterruptedException {
        // 30 rounds, each advancing the main looper's clock by 100 ms and sleeping 100 ms of real
        // time, about three seconds in all. The inner loop drains the recorded starts, including
        // starts made by a service it just ran, and runs each RssService on this thread through
        // handleIntent.
        for (int round = 0; round < 30; round++) {
            Intent service;
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                Robolectric.buildIntentService(RssService.class, service).create().handleIntent();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep lets HTTP and Glide threads progress between looper steps, since
            // idleFor only moves Robolectric's clock.
            Thread.sleep(100);
        }
    }

    /**
     * Skips INVISIBLE and GONE views along with their children. It prints each non-empty text and
     * each image's drawable type, two spaces deeper per level.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "text: " + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println(indent + "image: " + ((ImageView) view).getDrawable().getClass().getSimpleName());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
