/*
 * Works as a launcher written in test form. It starts the two local file servers, builds the main
 * activity through its full startup, and polls the looper for up to ten seconds until forecast
 * data is loaded. It then renders the window's decor view into a bitmap, saves it as a PNG and
 * prints every visible non-empty text. It goes on whether or not the data arrived.
 */
package gov.mo.modot.now.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gov.mo.modot.now.android.app.MainFragmentActivity;
import gov.mo.modot.now.android.model.ForecastDataManager;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches MainFragmentActivity as Android would, with the stand-in servers answering
 * from the files named by -Dfeed and -Dforecast, waits for the forecast, writes target/start.png
 * and prints the texts shown. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The system properties feed and forecast choose the files to serve, and fall back to the
        // default files when unset.
        Loopback loopback = new Loopback(
                Paths.get(System.getProperty("feed", Loopback.FEED.toString())),
                Paths.get(System.getProperty("forecast", Loopback.FORECAST.toString())));
        try {
            final MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
            // Returns false on timeout. That result is not checked, so the screenshot still
            // captures whatever the screen shows.
            Loopback.idleUntil(() -> ForecastDataManager.getInstance(activity).getData() != null);

            View root = activity.getWindow().getDecorView();
            // Uses the decor view's size after setup's layout pass. ARGB_8888 keeps full colour
            // and alpha.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/start.png")) {
                // PNG is lossless, so the quality argument has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            printTexts(root);
            System.out.println("Screenshot: target/start.png");
        } finally {
            // Stopping the servers in finally frees their ports even when rendering or writing
            // fails.
            loopback.stop();
        }
    }

    /**
     * Walks the tree depth-first and skips invisible subtrees entirely. A TextView with text is
     * printed instead of being descended into.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
