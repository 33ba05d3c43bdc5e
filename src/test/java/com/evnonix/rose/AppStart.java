package com.evnonix.rose;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.evnonix.rose.page.home.activity.HomeActivity;
import com.evnonix.rose.page.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command (see README): starts the backend stand-in, launches the launcher WelcomeActivity
 * in Robolectric, follows it into HomeActivity and writes a PNG of each screen it shows to target/screens/.
 * Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ServerTest {
    private final File dir = new File("target/screens");
    /**
     * Shots are numbered in the order taken, across both launches, so file names don't clash
     * within a run.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // The PNGs are written into this folder, so it must exist before the first shot.
        dir.mkdirs();
        System.out.println("rose server (stand-in) on " + server.baseUrl());
        launch();
        // A second start, as after the app was closed: the advert the server gave on the first start shows now.
        launch();
    }

    /**
     * Builds fresh activities each call, so a second call acts as a new start of the app.
     */
    private void launch() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        screen(welcome, "welcome");
        Intent next = follow(welcome);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, next).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.list);
        // The list grows past two rows only once data has come from the server.
        await(() -> list.getAdapter().getCount() > 2);
        settle(1500); // the project images come from the server
        screen(controller.get(), "home");
        controller.pause().stop().destroy(); // the user leaves the app
    }

    /** Waits on the welcome screen until it starts the next screen; shoots the advert if one shows. */
    private Intent follow(Activity welcome) throws Exception {
        View advert = welcome.findViewById(R.id.ll_startup);
        ImageView image = (ImageView) welcome.findViewById(R.id.tv_startup);
        // a kept advert image is read on other threads while the welcome page waits 200 + 1000 ms
        for (int ms = 0; ms < 1300 && image.getDrawable() == null; ms += 10) {
            // Real sleep lets other threads load the image, while idleFor moves the looper clock
            // 10 ms a round: 130 rounds cover 1300 ms, past the welcome page's 1200 ms wait.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Either the advert shows or the welcome page has already started the next screen without
        // one.
        await(() -> advert.getVisibility() == View.VISIBLE || shadowOf(welcome).peekNextStartedActivity() != null);
        if (advert.getVisibility() == View.VISIBLE) {
            render(welcome); // the first frame starts the welcome page's fade over the advert
            settle(700);
            screen(welcome, "advert");
            welcome.findViewById(R.id.iv_skip).performClick();
        }
        // getNextStartedActivity takes the intent off the queue, so it is read once per welcome
        // activity.
        return shadowOf(welcome).getNextStartedActivity();
    }

    /** Runs the main looper for the given real time, as the app would run meanwhile. */
    private static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // await idles the looper 50 ms per 20 ms of real sleep, so 1500 ms of real time can run up
        // to about 3750 ms of looper time.
        await(() -> System.currentTimeMillis() > end);
    }

    private void screen(Activity activity, String name) throws Exception {
        Bitmap bitmap = render(activity);
        // %02d keeps files in shot order when sorted by name, e.g. 01-welcome.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getPath());
    }

    /** Draws the activity's window as it shows now (tests that look at a screen use it too). */
    public static Bitmap render(Activity activity) {
        // Runs what the main looper has pending first, so the drawing includes posted updates.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        // With no real window, the decor is measured and laid out here at the display size; under
        // this class's config, 360x640 dp at xhdpi is 720x1280 px.
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        // the frame's time, as ViewRootImpl sets it for each frame: running animations draw at this time
        Object attachInfo = ReflectionHelpers.getField(decor, "mAttachInfo");
        // A view that is not attached has no attach info; then the drawing time is left alone.
        if (attachInfo != null) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }
}
