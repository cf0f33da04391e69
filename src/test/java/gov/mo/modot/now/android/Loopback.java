package gov.mo.modot.now.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import servers.FileServer;

/**
 * The two stand-in servers on the loopback ports that src/test/res points feed_url and
 * forecast_url_format at, and a wait for what they answer.
 */
public class Loopback {

    public static final Path FEED = Paths.get("stubs/data/feed.xml");
    public static final Path FORECAST = Paths.get("stubs/data/forecast.json");

    public final FileServer feed;
    public final FileServer forecast;

    public Loopback(Path feedFile, Path forecastFile) throws IOException {
        feed = new FileServer(18741, "/feed", feedFile, "application/atom+xml");
        forecast = new FileServer(18742, "/forecast", forecastFile, "application/json");
    }

    public Loopback() throws IOException {
        this(FEED, FORECAST);
    }

    public void stop() {
        feed.stop();
        forecast.stop();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }
}
