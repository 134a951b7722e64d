/*
 * Command-line entry point that starts the local backend, runs this class's one Robolectric test
 * through JUnitCore, and exits with 0 on success or 1 otherwise. The test opens the launcher
 * activity and saves a PNG of its first screen.
 */
package com.selberix.io;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.selberix.backend.Backend;

import org.junit.Test;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app: the backend stand-in on 127.0.0.1, then the manifest's launcher activity under Robolectric,
 * and saves the screen that opens as target/screen.png. Not a test: run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    public static void main(String[] args) throws Exception {
        // Set before any app class loads, so config's endpoints use this address and App.host
        // leaves it alone.
        System.setProperty("selberix.api", Backend.start(0));
        System.out.println("Backend stand-in at " + System.getProperty("selberix.api"));
        JUnitCore junit = new JUnitCore();
        junit.addListener(new TextListener(System.out));
        System.exit(junit.run(Launch.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Activity activity = App.launch();
        // About a second of idling with sleeps, so network answers can arrive and update the
        // screen before it is captured.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View screen = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; under native graphics mode, draw renders real pixels
        // into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        // The target directory must already exist relative to the working directory, or opening
        // the file throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getName() + " opened; its screen is in target/screen.png");
    }
}
