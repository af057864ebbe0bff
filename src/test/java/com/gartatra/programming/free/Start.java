package com.gartatra.programming.free;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start here: `mvn -q test -Dtest=Start` launches MainActivity from the manifest's
 * launcher intent in Robolectric and saves its first screen, after Back closes the drawer that
 * the first launch opens, as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        MainActivity activity = MainActivityTest.start();
        // Back closes the drawer the first launch opens; settle runs the slide, so the picture
        // shows the grid.
        activity.onBackPressed();
        MainActivityTest.settle((DrawerLayout) activity.findViewById(R.id.drawer_layout));
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must already exist there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
