/*
 * Starts the stub server through AppHarness, launches whatever Activity the package manager names
 * as this package's launcher, and waits for the image slider to gain children. It then lays the
 * window out at a fixed 1080 by 1920 size, saves a PNG of it to target/start.png and prints the
 * texts found in the view tree.
 */
package com.teltetix.buildprosnew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start (`mvn -B test -Dtest=Start`): the launcher Activity from the manifest against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in: " + AppHarness.start().baseUrl());
        // Asking the package manager for the launch intent makes the test follow the manifest's
        // launcher entry instead of a hard-coded class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity; setup()
        // takes it through create, start and resume.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        View slider = activity.findViewById(R.id.imageSlider);
        // The slider only gains children after the main looper runs further, so drawing before
        // this wait would capture an empty slider.
        AppHarness.idleUntil(() -> ((android.view.ViewGroup) slider).getChildCount() > 0);
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force the 1080x1920 size whatever the default display is, and layout must
        // follow measure before draw produces a picture.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs makes sure the output folder exists; its false result when the folder already
        // exists is ignored.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(launch.getComponent().getShortClassName() + " shows:\n" + AppHarness.texts(root));
    }
}
