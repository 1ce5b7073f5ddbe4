package com.rensavio.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.rensavio.client.ui.MainActivity;
import com.rensavio.client.ui.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: the app in its host here, Robolectric, against the stand-in server.
 * The launcher activity hands over to MainActivity; the screen it reached is printed and saved as
 * target/start.png. Not part of the test run (surefire excludes it).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null, 5000);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView list = main.findViewById(R.id.lvNearBy);
        waitFor(() -> list != null && list.getAdapter() != null && list.getAdapter().getCount() > 2, 15000);
        waitFor(() -> false, 3000); // the images arrive
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Reached " + main.getClass().getSimpleName() + " with "
                + (list.getAdapter() == null ? 0 : list.getAdapter().getCount()) + " rows on the NearBy tab; screenshot " + out.getAbsolutePath());
    }
}
