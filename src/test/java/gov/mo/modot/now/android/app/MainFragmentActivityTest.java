/*
 * Runs MainFragmentActivity under Robolectric against a Loopback and checks the start menu, the
 * weather panel, tag lists, refresh, search, reading an entry and starting a video. setUp gives
 * each test a fresh activity and clears FeedDataManager's static viewedEntries field first.
 * tearDown takes the activity through pause, stop and destroy, then stops the loopback. The
 * helpers always look up the fragment tagged "MasterFragment" again and idle the main looper, so
 * each assertion sees the screen that the last click produced. Feed loads and forecast answers
 * arrive asynchronously, so tests wait on them with Loopback.idleUntil and assert its boolean
 * result wherever a later step needs the load to have finished.
 */
package gov.mo.modot.now.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import gov.mo.modot.now.android.Loopback;
import gov.mo.modot.now.android.R;
import gov.mo.modot.now.android.model.FeedDataManager;

import java.text.DateFormat;
import java.time.OffsetDateTime;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {

    private Loopback loopback;
    private ActivityController<MainFragmentActivity> controller;
    private MainFragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        // Created before the activity is built, because setup() already sends the forecast request
        // that weatherShowsForecast later reads as request 0.
        loopback = new Loopback();
        // Without this reset, entries marked viewed by an earlier test, such as news-1 in
        // readEntry, could show as viewed and change the icon assertions.
        ReflectionHelpers.setStaticField(FeedDataManager.class, "viewedEntries", null);
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // menu and forecast panel exist as soon as a test begins.
        controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        loopback.stop();
    }

    /**
     * Looked up again on every call rather than stored, because tests navigate and then expect
     * this lookup to find the new screen's views, first the list and then the web view.
     */
    private View shown() {
        return activity.getFragmentManager().findFragmentByTag("MasterFragment").getView();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * With loading true, this starts a feed load and asserts that the data arrived before clicking
     * the menu item. With false, the list shows whatever data is already there: refreshReloadsList
     * relies on this to see an empty list, and readEntry's second open reuses data loaded by the
     * first. The wait for the ListView is not asserted, so a timeout only shows up later, as a
     * null list or a failed cast.
     */
    private ListView open(int menuItem, boolean loading) throws Exception {
        if (loading) {
            FeedDataManager.getInstance(activity).loadData(activity);
            assertTrue(Loopback.idleUntil(() -> FeedDataManager.getInstance(activity).getData() != null));
        }
        shown().findViewById(menuItem).performClick();
        Loopback.idleUntil(() -> shown().findViewById(android.R.id.content) instanceof ListView);
        return (ListView) shown().findViewById(android.R.id.content);
    }

    /**
     * Idling first lets pending adapter and layout work run before the lookup. getChildAt counts
     * visible children, so the index matches the adapter position only while the list is scrolled
     * to the top.
     */
    private View row(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position);
    }

    /**
     * The idle after the click lets the fragment change or activity start caused by the click
     * happen before the caller asserts on it.
     */
    private void click(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * No feed is loaded here, so the menu labels and the forecast panel must already be present
     * right after setup.
     */
    @Test
    public void startShowsMenuAndWeather() {
        assertEquals("News", text(shown().findViewById(R.id.news_menu_item), android.R.id.text1));
        assertEquals("Videos", text(shown().findViewById(R.id.videos_menu_item), android.R.id.text1));
        assertEquals("Around the World", text(shown().findViewById(R.id.around_the_world_menu_item), android.R.id.text1));
        assertEquals("MoDOT Map", text(shown().findViewById(R.id.modot_map_menu_item), android.R.id.text1));
        assertEquals(View.VISIBLE, shown().findViewById(R.id.forecast).getVisibility());
    }

    @Test
    public void weatherShowsForecast() throws Exception {
        View panel = shown().findViewById(R.id.forecast);
        // Waiting for today's summary shows that the forecast answer has been applied. The
        // remaining texts are then read without waiting.
        assertTrue(Loopback.idleUntil(() -> text(panel, R.id.todayTextValue).startsWith("Mostly")));
        assertEquals("42°F in Jefferson City", text(panel, android.R.id.text1));
        assertEquals("Partly Cloudy. Feels like 36°F", text(panel, android.R.id.text2));
        assertEquals("8 mph S", text(panel, R.id.windTextValue));
        assertEquals("30°F", text(panel, R.id.lowTextValue));
        assertEquals("46°F", text(panel, R.id.highTextValue));
        assertEquals("65%", text(panel, R.id.humidityTextValue));
        assertEquals("Mostly cloudy throughout the day.", text(panel, R.id.todayTextValue));
        // getCreatedFromResId shows which drawable resource the icon was made from, which pins the
        // icon chosen for the forecast.
        assertEquals(R.drawable.ic_partly_cloudy_day, shadowOf(((ImageView) panel.findViewById(android.R.id.icon)).getDrawable()).getCreatedFromResId());
        // The path carries the key placeholder, then the default point used when no location is
        // known, and units=us, which matches the °F and mph texts above.
        assertEquals("/forecast/YOUR_FORECAST_API_KEY/38.583331,-92.173576?units=us", loopback.forecast.getRequests().get(0).toString());
    }

    @Test
    public void accessoryOpensExternalForecast() {
        shown().findViewById(R.id.forecast).findViewById(R.id.accessory).performClick();
        // getNextStartedActivity gives null if nothing was started, so a missing click handler
        // fails with a NullPointerException on the next line.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.forecast_external_url), intent.getDataString());
    }

    @Test
    public void entryListShowsTagEntries() throws Exception {
        // Marking news-2 viewed before the load is what makes its row's icon INVISIBLE, while
        // news-1, never viewed, keeps a VISIBLE icon.
        FeedDataManager.getInstance(activity).setEntryViewed("urn:sample:news-2", true);
        // Taken before opening, so the stored viewed time for the tag must be at least this value.
        long before = new Date().getTime();
        ListView list = open(R.id.news_menu_item, true);
        assertEquals("News", text(shown(), android.R.id.text1));
        assertEquals(2, list.getAdapter().getCount());
        DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
        View row = row(list, 0);
        assertEquals("Lane closed on Route 50", text(row, android.R.id.text1));
        // Expected dates are built with the same short DateFormat in the default time zone instead
        // of being hard-coded, so the test holds in any locale and zone.
        assertEquals(format.format(Date.from(OffsetDateTime.parse("2014-03-05T10:20:30-06:00").toInstant()))
                + " One lane of Route 50 is closed for bridge work.", text(row, android.R.id.text2));
        assertEquals(View.VISIBLE, row.findViewById(android.R.id.icon).getVisibility());
        row = row(list, 1);
        assertEquals(format.format(Date.from(OffsetDateTime.parse("2014-03-04T09:00:00Z").toInstant()))
                + " Crews are out ahead of the storm.", text(row, android.R.id.text2));
        assertEquals(View.INVISIBLE, row.findViewById(android.R.id.icon).getVisibility());
        // Opening the list records when the "news" tag was viewed, under a key formatted with the
        // tag name.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
                .getLong(activity.getString(R.string.tag_viewed_preference_key_format, "news"), 0) >= before);
    }

    @Test
    public void refreshReloadsList() throws Exception {
        // No load is started, so the list starts empty and only the refresh below can fill it.
        ListView list = open(R.id.news_menu_item, false);
        assertEquals(0, list.getAdapter().getCount());
        // The window's platform progress_circular view is the spinner that the refresh shows while
        // loading and hides once it is done.
        View spinner = activity.getWindow().getDecorView().findViewById(activity.getResources().getIdentifier("progress_circular", "id", "android"));
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(activity).getOptionsMenu().findItem(R.id.refresh));
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertTrue(Loopback.idleUntil(() -> list.getAdapter().getCount() == 2));
        assertEquals(View.GONE, spinner.getVisibility());
        // A single refresh makes exactly one feed request.
        assertEquals(1, loopback.feed.getRequests().size());
        String fetched = activity.getString(R.string.data_fetched_preference_key);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getLong(fetched, 0) > 0);
        // With the loopback stopped and the fetched key removed, the second refresh must still
        // write the key again, and the list must keep its two entries.
        loopback.stop();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().remove(fetched).commit();
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(activity).getOptionsMenu().findItem(R.id.refresh));
        assertTrue(Loopback.idleUntil(() -> PreferenceManager.getDefaultSharedPreferences(activity).contains(fetched)));
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void searchFiltersByTitle() throws Exception {
        ListView list = open(R.id.news_menu_item, true);
        MenuItem item = shadowOf(activity).getOptionsMenu().findItem(R.id.search);
        SearchView search = (SearchView) item.getActionView();
        item.expandActionView();
        // A submitted "SNOW" matches "Snow plows ready", which shows the match ignores case.
        search.setQuery("SNOW", true);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Snow plows ready", text(row(list, 0), android.R.id.text1));
        // An empty query, even without submitting, brings back both entries.
        search.setQuery("", false);
        assertEquals(2, list.getAdapter().getCount());
        search.setQuery("lane", true);
        assertEquals(1, list.getAdapter().getCount());
        // A feed-loaded event posted on the default EventBus must not drop the active filter, so
        // the count stays 1.
        EventBus.getDefault().post(new FeedDataManager.FeedDataLoadedEvent());
        assertEquals(1, list.getAdapter().getCount());
        // Collapsing the search view clears the filter.
        item.collapseActionView();
        assertEquals(2, list.getAdapter().getCount());
        // A search intent delivered through pause, newIntent and resume applies its query just as
        // typing does.
        controller.pause().newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "lane")).resume();
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void readEntry() throws Exception {
        click(open(R.id.news_menu_item, true), 0);
        WebView web = (WebView) shown().findViewById(R.id.web_view);
        assertEquals("Lane closed on Route 50", text(shown(), android.R.id.text1));
        // The news entry's body is loaded into the web view as HTML data, not from a URL, and the
        // navigation bar stays hidden.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("One lane of Route 50"));
        assertTrue(FeedDataManager.getInstance(activity).isEntryViewed("urn:sample:news-1"));
        assertEquals(View.GONE, shown().findViewById(R.id.web_navigation).getVisibility());
        // Two pops, one for the entry and one for the list, go back to the menu so the next menu
        // item can be clicked.
        activity.getFragmentManager().popBackStackImmediate();
        activity.getFragmentManager().popBackStackImmediate();
        // Data is already loaded, so no second load is needed. This entry opens its loopback URL
        // directly and shows the navigation bar.
        click(open(R.id.around_the_world_menu_item, false), 0);
        web = (WebView) shown().findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1:18741/world-1", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, shown().findViewById(R.id.web_navigation).getVisibility());
    }

    @Test
    public void watchVideo() throws Exception {
        click(open(R.id.videos_menu_item, true), 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouTubeFragmentActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the video URL in its /v/ form, along with the description.
        assertEquals("http://www.youtube.com/v/abc123_XY", intent.getStringExtra("url"));
        assertEquals("Slow down in work zones.", intent.getStringExtra("description"));
        assertTrue(FeedDataManager.getInstance(activity).isEntryViewed("urn:sample:video-1"));
        // The player is started with the very intent the click produced, so the extras above are
        // what it reads. Its fragment view shows the video id taken from the URL.
        ActivityController<YouTubeFragmentActivity> player = Robolectric.buildActivity(YouTubeFragmentActivity.class, intent).setup();
        try {
            Fragment fragment = player.get().getFragmentManager().findFragmentById(R.id.youtube);
            assertEquals("abc123_XY", ((TextView) fragment.getView()).getText().toString());
            assertEquals("Slow down in work zones.", text(player.get().getWindow().getDecorView(), R.id.description));
        } finally {
            // Destroyed in finally so that a failed assertion does not leave the player activity
            // running.
            player.pause().stop().destroy();
        }
    }
}
