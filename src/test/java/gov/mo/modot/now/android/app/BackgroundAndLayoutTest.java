/*
 * Tests the main activity and its settings, background and layout behaviour against local feed and
 * forecast servers that are started for each test. The tests cover the map menu item's intents,
 * the settings screen, alarm scheduling from the interval preference and the receiver-to-service
 * fetch path. They also cover notifications based on the timestamps of when each tag was last
 * viewed, the screen hits logged under one tag, and the phone and tablet layouts. Each activity
 * started through start() is recorded, so tearDown can destroy any still alive before the servers
 * stop.
 */
package gov.mo.modot.now.android.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.FragmentManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import gov.mo.modot.now.android.Loopback;
import gov.mo.modot.now.android.R;
import gov.mo.modot.now.android.content.BackgroundFetchReceiver;
import gov.mo.modot.now.android.model.FeedDataManager;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@RunWith(RobolectricTestRunner.class)
public class BackgroundAndLayoutTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for each test, so these fields are read from the application
     * Robolectric sets up for that test.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private Loopback loopback;

    @Before
    public void setUp() throws Exception {
        loopback = new Loopback();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            // Skips controllers a test has already destroyed itself, since destroying twice is not
            // allowed.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        loopback.stop();
    }

    @ForType(Activity.class)
    interface DirectActivity {
        @Direct
        void onBackPressed();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create through resume. A null intent is used for a plain launch.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private MainFragmentActivity start() {
        return start(MainFragmentActivity.class, null);
    }

    private static void click(MainFragmentActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Drains work posted by the click, such as fragment transactions, before the test inspects
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts a feed load and then polls until the given condition holds. It returns false after
     * ten seconds, so callers assert on the result.
     */
    private static boolean loadFeed(MainFragmentActivity activity, BooleanSupplier loaded) throws InterruptedException {
        FeedDataManager.getInstance(activity).loadData(activity);
        return Loopback.idleUntil(loaded);
    }

    @Test
    public void modotMapOpensStorePageOrLaunchesInstalledApp() {
        MainFragmentActivity activity = start();
        String pkg = activity.getString(R.string.modot_map_package_name);
        // No map app is installed yet, so the click is expected to open the market page for its
        // package in a new task.
        click(activity, R.id.modot_map_menu_item);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(activity.getString(R.string.market_url_format, pkg), store.getDataString());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ComponentName launcher = new ComponentName(pkg, pkg + ".MapActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        // Registering a launcher activity for the package makes it resolvable, so the second click
        // is expected to start that activity directly.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        click(activity, R.id.modot_map_menu_item);
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(launcher, launch.getComponent());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void settingsMenuItemOpensBackgroundFetchInterval() {
        MainFragmentActivity activity = start();
        RoboMenu menu = new RoboMenu(activity);
        // RoboMenu is an in-memory menu. The activity fills it, and the Settings item is then
        // selected by its title.
        activity.onCreateOptionsMenu(menu);
        assertTrue(activity.onOptionsItemSelected(menu.findMenuItem(activity.getString(R.string.settings))));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        SettingsActivity settings = start(SettingsActivity.class, intent);
        @SuppressWarnings("deprecation")
        ListPreference preference = (ListPreference) settings.findPreference(app.getString(R.string.background_fetch_interval_preference_key));
        assertEquals(app.getString(R.string.background_fetch_interval), preference.getTitle());
        assertArrayEquals(app.getResources().getStringArray(R.array.background_fetch_interval_preference_entries), preference.getEntries());
        assertArrayEquals(app.getResources().getStringArray(R.array.background_fetch_interval_preference_values), preference.getEntryValues());
    }

    @Test
    public void intervalSchedulesAlarmThatFetchesFeedInService() throws Exception {
        String key = app.getString(R.string.background_fetch_interval_preference_key);
        // The preference holds seconds as a string. The expected interval of 900000 ms is 900 *
        // 1000, so seconds are turned into milliseconds when scheduling.
        preferences.edit().putString(key, "900").commit();
        start();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(900000L, alarm.interval);
        assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(BackgroundFetchReceiver.class.getName(), broadcast.getComponent().getClassName());

        // A value of "0" is expected to cancel the alarm. After another start, no alarms may
        // remain.
        preferences.edit().putString(key, "0").commit();
        start();
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // Delivers the saved alarm broadcast straight to the receiver, which is expected to start
        // the fetch service.
        new BackgroundFetchReceiver().onReceive(app, broadcast);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundFetchService.class.getName(), service.getComponent().getClassName());
        // Runs the service's work synchronously. The feed arrives asynchronously and is then
        // polled, and the server must have seen exactly one request.
        Robolectric.buildIntentService(BackgroundFetchService.class, service).create().get().onHandleIntent(service);
        assertTrue(Loopback.idleUntil(() -> FeedDataManager.getInstance(app).getData() != null));
        assertEquals(1, loopback.feed.getRequests().size());
    }

    @Test
    public void feedLoadNotifiesEntriesUpdatedSinceEachTagWasViewed() throws Exception {
        MainFragmentActivity activity = start();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Passing "%s" keeps a placeholder in the key, so the result is a format string reused
        // below for each tag name.
        String format = app.getString(R.string.tag_viewed_preference_key_format, "%s");
        // A news timestamp far in the past makes every news entry count as updated since then. One
        // notification is expected, titled with a count of 3.
        preferences.edit().putLong(String.format(format, "news"), Instant.parse("2014-03-05T00:00:00Z").toEpochMilli()).commit();
        assertTrue(loadFeed(activity, () -> shadowOf(notifications).getAllNotifications().size() == 1));
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.new_entries_format, 3), String.valueOf(posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));

        long now = System.currentTimeMillis();
        // All three tags are now marked as viewed this instant, so no entry is newer than that.
        preferences.edit().putLong(String.format(format, "news"), now).putLong(String.format(format, "videos"), now)
                .putLong(String.format(format, "around-the-world"), now).commit();
        // The wait ends only when the list is empty, so the earlier notification is expected to be
        // removed, not merely left alone.
        assertTrue(loadFeed(activity, () -> shadowOf(notifications).getAllNotifications().isEmpty()));
    }

    @Test
    public void screenHitsForMenuListAndEntry() throws Exception {
        MainFragmentActivity activity = start();
        assertTrue(loadFeed(activity, () -> FeedDataManager.getInstance(activity).getData() != null));
        click(activity, R.id.news_menu_item);
        // The entry list is expected in container 257, and its first row is clicked.
        EntryListFragment list = (EntryListFragment) activity.getFragmentManager().findFragmentById(257);
        shadowOf(list.getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> hits = new ArrayList<>();
        // Collects the messages logged under tag GAv4 in order. Three hits are expected: the main
        // menu, news, and the clicked entry's title.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) hits.add(item.msg);
        assertEquals(3, hits.size());
        assertTrue(hits.get(0).endsWith(app.getString(R.string.main_menu)));
        assertTrue(hits.get(1).endsWith(app.getString(R.string.news)));
        assertTrue(hits.get(2).endsWith("Lane closed on Route 50"));
    }

    @Test
    public void tabletShowsDetailBesideMenuPhoneReplacesMenuUntilBack() {
        MainFragmentActivity phone = start();
        FragmentManager fragments = phone.getFragmentManager();
        click(phone, R.id.news_menu_item);
        // On the phone there is no view 258, so the entry list replaces the menu in 257.
        assertNull(phone.findViewById(258));
        assertTrue(fragments.findFragmentById(257) instanceof EntryListFragment);
        // Back pops the fragment back stack and returns 257 to the main menu.
        reflector(DirectActivity.class, phone).onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragments.findFragmentById(257) instanceof MainMenuFragment);
        // Destroys the phone activity before the qualifiers change. tearDown then skips it because
        // it is already destroyed.
        controllers.get(0).pause().stop().destroy();

        // The qualifiers apply to activities created afterwards. Under xlarge landscape, the news
        // item is expected to fill 258 and leave the menu in 257.
        RuntimeEnvironment.setQualifiers("xlarge-land");
        MainFragmentActivity tablet = start();
        click(tablet, R.id.news_menu_item);
        assertTrue(tablet.getFragmentManager().findFragmentById(257) instanceof MainMenuFragment);
        assertTrue(tablet.getFragmentManager().findFragmentById(258) instanceof EntryListFragment);
    }
}
