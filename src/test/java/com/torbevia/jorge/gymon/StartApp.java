/*
 * Launches the activity the manifest marks for the launcher under Robolectric with native
 * graphics, prints each row of its main menu list, and saves a PNG of the whole window. The
 * activity class is looked up through the package manager rather than named, so the run follows
 * whatever the manifest declares. MainActivityTest's listView and row helpers are used to reach
 * the list and render each row as text.
 */
package com.torbevia.jorge.gymon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, under Robolectric: `mvn -B test -Dtest=StartApp`. It prints
 * the main menu's rows and draws the window to target/gymon-main.png. Surefire's own run leaves it
 * out (its name is not a test's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // getLaunchIntentForPackage gives null when no activity is declared for the launcher, and
        // the run then stops here.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so the decor view
        // has been measured and laid out and has the nonzero width and height the bitmap below
        // needs.
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();

        ListView lv = MainActivityTest.listView(activity);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            System.out.println("GymOn menu: " + MainActivityTest.row(lv, i));
        }

        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // A relative path resolves against the working directory, which under Maven is the module
        // root, so the PNG lands in its target folder.
        File png = new File("target/gymon-main.png");
        FileOutputStream out = new FileOutputStream(png);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("GymOn main menu drawn to " + png.getAbsolutePath());
    }
}
