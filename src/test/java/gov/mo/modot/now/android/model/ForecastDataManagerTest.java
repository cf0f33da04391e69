/*
 * Tests ForecastDataManager's wind-direction and icon helpers directly. It then starts
 * MainFragmentActivity repeatedly to check how the forecast request and panel texts depend on the
 * locale, the server's answer and the last known location. setUp copies the standard forecast
 * answer into a temporary file served with the standard feed, so a test can overwrite that answer
 * between starts. start() appends a new activity, waits for exactly one more forecast request and
 * for the panel's first line to read as expected, then returns that request's path. tearDown
 * destroys every started activity, then stops the loopback.
 */
package gov.mo.modot.now.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import gov.mo.modot.now.android.Loopback;
import gov.mo.modot.now.android.R;
import gov.mo.modot.now.android.app.MainFragmentActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ForecastDataManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Path forecast;
    private Loopback loopback;
    /**
     * One controller per start(). text() reads only the newest, and the request count is compared
     * with this list's size.
     */
    private final List<ActivityController<MainFragmentActivity>> started = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();
    private final ForecastDataManager manager = ForecastDataManager.getInstance(context);

    @Before
    public void setUp() throws Exception {
        forecast = folder.newFile().toPath();
        // A copy, so overwriting the answer in unusableAnswerShowsNotAvailable leaves the shared
        // FORECAST file intact.
        Files.copy(Loopback.FORECAST, forecast, StandardCopyOption.REPLACE_EXISTING);
        loopback = new Loopback(Loopback.FEED, forecast);
    }

    @After
    public void tearDown() {
        for (ActivityController<MainFragmentActivity> controller : started) controller.pause().stop().destroy();
        loopback.stop();
    }

    private String text(int id) {
        return ((TextView) started.get(started.size() - 1).get().getFragmentManager().findFragmentByTag("MasterFragment")
                .getView().findViewById(R.id.forecast).findViewById(id)).getText().toString();
    }

    private String start(String text1) throws Exception {
        started.add(Robolectric.buildActivity(MainFragmentActivity.class).setup());
        // Each activity start sends one forecast request, so request number size - 1 belongs to
        // this start.
        assertTrue(Loopback.idleUntil(() -> loopback.forecast.getRequests().size() == started.size()));
        // The failure message is computed before the wait, so on a timeout it shows the text as it
        // was when the wait began.
        assertTrue(text(android.R.id.text1), Loopback.idleUntil(() -> text(android.R.id.text1).equals(text1)));
        return loopback.forecast.getRequests().get(started.size() - 1).toString();
    }

    // Compass sector boundaries
    @Test
    public void windDirectionSectors() {
        // Negative degrees fall into N. Each boundary belongs to the lower sector: 22.5 is N but
        // 22.6 is NE, and 337.5 is NW but 337.6 is N.
        assertEquals("N", manager.getWindDirection(-10));
        assertEquals("N", manager.getWindDirection(22.5));
        assertEquals("NE", manager.getWindDirection(22.6));
        assertEquals("NW", manager.getWindDirection(337.5));
        assertEquals("N", manager.getWindDirection(337.6));
    }

    // Icon by name, default for unknown
    @Test
    public void imageResourceByName() {
        assertEquals(R.drawable.ic_partly_cloudy_day, manager.getImageResource("partly-cloudy-day"));
        // A name with no matching icon gives the default weather drawable.
        assertEquals(R.drawable.ic_default_weather, manager.getImageResource("tornado"));
    }

    // SI units outside the US
    @Test
    public void siUnitsOutsideUs() throws Exception {
        Locale locale = Locale.getDefault();
        // The default locale is JVM-wide, so it is restored in finally to keep other tests from
        // running in German.
        Locale.setDefault(Locale.GERMANY);
        try {
            // The same served answer now shows 42, 8 and 30 with °C and m/s: the locale changes
            // the requested units and the labels, not the numbers served.
            assertTrue(start("42°C in Jefferson City").endsWith("?units=si"));
            assertEquals("8 m/s S", text(R.id.windTextValue));
            assertEquals("30°C", text(R.id.lowTextValue));
        } finally {
            Locale.setDefault(locale);
        }
    }

    // An unusable answer replaces the data with not-available texts
    @Test
    public void unusableAnswerShowsNotAvailable() throws Exception {
        start("42°F in Jefferson City");
        // Overwriting the served file means only the second activity gets the HTML answer.
        Files.write(forecast, "<html>busy</html>".getBytes("UTF-8"));
        start(context.getString(R.string.not_available));
        assertEquals(context.getString(R.string.forecast_not_available), text(android.R.id.text2));
        assertEquals(context.getString(R.string.not_available), text(R.id.windTextValue));
        assertEquals(context.getString(R.string.forecast_not_available), text(R.id.todayTextValue));
    }

    // Last location, or the default point when it has a 0.0 coordinate
    @Test
    public void lastLocationOrDefaultPoint() throws Exception {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.PASSIVE_PROVIDER);
        location.setLatitude(39.1);
        location.setLongitude(-94.5);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, location);
        // A known location is sent with six decimals, and the first line then carries no "in
        // Jefferson City".
        assertTrue(start("42°F").contains("/39.100000,-94.500000?"));
        // A latitude of exactly 0.0 counts as unusable, so the request falls back to the default
        // point and the city name returns.
        location.setLatitude(0.0);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, location);
        assertTrue(start("42°F in Jefferson City").contains("/38.583331,-92.173576?"));
    }
}
