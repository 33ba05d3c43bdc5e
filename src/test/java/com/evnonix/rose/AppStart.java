package com.evnonix.rose;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evnonix.rose.page.home.activity.HomeActivity;
import com.evnonix.rose.page.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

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
    private int shot;

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        dir.mkdirs();
        System.out.println("rose server (stand-in) on " + server.baseUrl());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        screen(welcome, "welcome");
        Intent next = follow(welcome);
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        await(() -> home.findViewById(R.id.list) != null
                && ((android.widget.ListView) home.findViewById(R.id.list)).getAdapter().getCount() > 2);
        screen(home, "home");
    }

    /** Waits on the welcome screen until it starts the next screen; shoots the advert if one shows. */
    private Intent follow(Activity welcome) throws Exception {
        View advert = welcome.findViewById(R.id.ll_startup);
        await(() -> advert.getVisibility() == View.VISIBLE || shadowOf(welcome).peekNextStartedActivity() != null);
        if (advert.getVisibility() == View.VISIBLE) {
            screen(welcome, "advert");
            welcome.findViewById(R.id.iv_skip).performClick();
        }
        return shadowOf(welcome).getNextStartedActivity();
    }

    private void screen(Activity activity, String name) throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getPath());
    }
}
