package com.selmelia.pandasocial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start example, not a test (the README's test command leaves it out): starts the backend's
 * stand-in on a free local port, points the app at it, launches the app as Android does (App
 * first, then the manifest's launcher activity), lets it run until it settles, prints the screen
 * it shows and saves a picture of it to target/start-screen.png.
 *
 *   mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start(null);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StandInServer.stop();
    }

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        Activity screen = app.runUntil(null, 20000);
        System.out.println("Screen shown: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture saved: target/start-screen.png");
    }
}
