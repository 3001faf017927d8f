package com.cynemex.laimailive;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * The start command (see README): starts the app as Android would, lets it route itself, then
 * prints the screen it reached with its visible texts and writes a PNG of that screen. Not part of
 * the test suite.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity current = startApp();
        for (int i = 0; i < 10; i++) {
            advance(3000);
            Intent started = org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity();
            if (started == null) {
                break;
            }
            current = launch(started);
        }
        View screen = current.getWindow().getDecorView();
        System.out.println("Activity reached: " + current.getClass().getName());
        for (String text : visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("user.dir"), "target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getPath());
    }
}
