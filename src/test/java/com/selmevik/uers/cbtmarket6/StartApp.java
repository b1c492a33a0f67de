/*
 * Starts a local ActivationServer and points the activation.url system property at it before
 * launching the chosen activity with a launcher intent. It then builds every started intent into a
 * real activity until one starts nothing. The last screen is drawn into an ARGB bitmap under
 * native graphics mode and saved as PNG. The server is stopped in finally whether or not the run
 * fails.
 */
package com.selmevik.uers.cbtmarket6;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import activation.ActivationServer;

/**
 * Starts the app as Android would: mvn -B test -Dtest=StartApp -Dlauncher=Main2Activity (or
 * AdminActivity). Follows every activity started, writes target/<activity>.png of the screen it
 * lands on and prints that activity's name. Not run by mvn test (its name ends in no Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The property is set before any activity is built, so screens that contact the activation
        // server reach the local one.
        ActivationServer server = new ActivationServer().start();
        System.setProperty("activation.url", server.url());
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // The launcher property defaults to Main2Activity and is looked up in this test's
            // package. asSubclass throws if the named class is not an Activity.
            String name = getClass().getPackage().getName() + "." + System.getProperty("launcher", "Main2Activity");
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            // Each pass reads the intent the current activity started and replaces the current
            // activity with the new one. The loop ends once the current one starts nothing.
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                Class<? extends Activity> started = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(started, next).setup().get();
            }
            // The idle runs work still posted to the main looper, so the screen is drawn in its
            // settled state.
            shadowOf(Looper.getMainLooper()).idle();

            View screen = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size. Native graphics mode, set on the
            // class, is what makes the drawing produce real pixels.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            // The path is relative to the working directory, so the target folder must exist there
            // for the write to succeed.
            String file = "target/" + activity.getClass().getSimpleName() + ".png";
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Landed on " + activity.getClass().getName() + ", screen in " + file);
        } finally {
            server.stop();
        }
    }
}
