/*
 * Main screen that hosts a menu fragment beside a detail pane and routes EventBus events between
 * them. A menu choice opens either an entry list for a tag or an external app; an entry tap opens
 * a video player activity or a detail fragment. Each FeedDataLoadedEvent stores the fetch time and
 * rebuilds a notification that counts entries updated since each tag's list was last opened. Every
 * onCreate re-arms the repeating alarm that drives background fetches. The activity stays
 * registered on EventBus from onCreate until onDestroy.
 */
package gov.mo.modot.now.android.app;

import android.app.AlarmManager;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.zendetor.framework.android.app.MasterDetailFragmentActivity;

import de.greenrobot.event.EventBus;

import gov.mo.modot.now.android.R;
import gov.mo.modot.now.android.content.BackgroundFetchReceiver;
import gov.mo.modot.now.android.model.Entry;
import gov.mo.modot.now.android.model.FeedDataManager;

import java.util.Calendar;
import java.util.Date;

public class MainFragmentActivity extends MasterDetailFragmentActivity {

    private static final int NOTIFICATION_ID = 0x0101;
    private static final int NOTIFICATION_REQUEST_CODE = 0x0201;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lets ProgressBarIndeterminateVisibilityManager show the spinner while the feed loads.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // Window features must be requested before super.onCreate, which can already set the
        // content view.
        super.onCreate(savedInstanceState);

        getActionBar().hide();

        EventBus.getDefault().register(this);

        // Only builds a menu fragment when none is present, so an existing one is not replaced.
        if (getMasterFragment() == null) {
            setMasterFragment(new MainMenuFragment(), false);
        }

        handleIntent(getIntent());

        // Re-arms on each creation, so a changed interval preference applies the next time the
        // activity is created.
        scheduleBackgroundFetch();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.settings).setIcon(android.R.drawable.ic_menu_preferences).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (getString(R.string.settings).equals(item.getTitle())) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        final String action = intent.getAction();
        if (Intent.ACTION_SEARCH.equals(action)) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            // Search intents are forwarded as an event instead of being handled here. Sticky, since
            // the list is paused, and so not registered, while a new intent arrives.
            EventBus.getDefault().postSticky(new EntryListFragment.EntryListSearchEvent(query));
        }
    }

    public void onEvent(MainMenuFragment.MainMenuItemClickedEvent event) {

        String tag = event.getTag();
        String title = event.getTitle();

        // The map entry's tag holds an app package name. If that app is installed, it is launched;
        // otherwise a market page for the package is opened, and when nothing can handle either
        // intent the tap does nothing.
        if (getString(R.string.modot_map_package_name).equals(tag)) {

            Intent intent = getPackageManager().getLaunchIntentForPackage(tag);

            if (intent == null) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.market_url_format, tag)));
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // NOP
            }

        } else {

            // Any other tag opens an entry list; the tag picks its entries and the title labels
            // its header.
            Bundle args = new Bundle();
            args.putString("tag", tag);
            args.putString("title", title);

            EntryListFragment fragment = new EntryListFragment();
            fragment.setArguments(args);

            setDetailFragment(fragment, false);
        }

    }

    public void onEvent(FeedDataManager.FeedDataLoadedEvent event) {

        // Stores when data last arrived, under the key that the settings side can read back.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
        .putLong(
                getString(R.string.data_fetched_preference_key), 
                new Date().getTime())
                .commit();

        updateNewEntryCountNotification();
    }

    public void onEvent(EntryListFragment.EntryListItemClickedEvent event) {

        Entry entry = event.getItem();

        if (entry != null) {

            // A video entry with an embedded YouTube URL opens the player activity and is marked
            // viewed here. A video entry without one, and every other entry, falls through to the
            // detail fragment, which marks the entry viewed itself.
            if (entry.isTagged(getString(R.string.videos_entry_tag))) {
                String url = entry.getEmbeddedYouTubeURL();
                if (url != null) {
                    FeedDataManager.getInstance(this).setEntryViewed(entry.getId(), true);
                    Intent intent = new Intent(this, YouTubeFragmentActivity.class);
                    intent.putExtra("description", entry.getContent(true));
                    intent.putExtra("url", url);
                    startActivity(intent);
                    return;
                }
            }

            Bundle args = new Bundle();
            args.putString("id", entry.getId());

            EntryDetailFragment fragment = new EntryDetailFragment();
            fragment.setArguments(args);

            setDetailFragment(fragment, true);
        }

    }

    /**
     * Sums updated entries over three tags, each since its own stored viewed time; a tag never
     * opened uses time 0. For example, counts of 2, 0 and 1 post a notification titled with 3,
     * while a total of 0 cancels any earlier one. The notification is built in both cases but only
     * posted when the total is above 0.
     */
    private void updateNewEntryCountNotification() {

        FeedDataManager feedDataManager = FeedDataManager.getInstance(this);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        String tag;
        String key;

        int newEntries = 0;

        tag = getString(R.string.news_entry_tag);
        key = getString(R.string.tag_viewed_preference_key_format, tag);
        newEntries += feedDataManager.getUpdatedEntryCount(tag, new Date(preferences.getLong(key, 0)));

        tag = getString(R.string.videos_entry_tag);
        key = getString(R.string.tag_viewed_preference_key_format, tag);
        newEntries += feedDataManager.getUpdatedEntryCount(tag, new Date(preferences.getLong(key, 0)));

        tag = getString(R.string.around_the_world_entry_tag);
        key = getString(R.string.tag_viewed_preference_key_format, tag);
        newEntries += feedDataManager.getUpdatedEntryCount(tag, new Date(preferences.getLong(key, 0)));

        // FLAG_UPDATE_CURRENT reuses the same PendingIntent, and SINGLE_TOP hands the tap to
        // onNewIntent when this activity is already on top.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, 
                NOTIFICATION_REQUEST_CODE, 
                new Intent(this, MainFragmentActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(this)
        .setContentIntent(pendingIntent)
        .setContentText(getString(R.string.app_name))
        .setContentTitle(getString(R.string.new_entries_format, newEntries))
        .setSmallIcon(android.R.drawable.stat_sys_warning)
        .build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (newEntries > 0) {
            notificationManager.notify(NOTIFICATION_ID, notification);
        } else {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    private void scheduleBackgroundFetch() {

        Calendar calendar = Calendar.getInstance();

        Intent intent = new Intent(this, BackgroundFetchReceiver.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 0 and the same receiver intent are used for both setRepeating and cancel,
        // so cancel matches the alarm set earlier. FLAG_CANCEL_CURRENT drops any previous
        // PendingIntent first.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this, 
                0, 
                intent, 
                PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String key = getString(R.string.background_fetch_interval_preference_key);
        // A missing preference reads as "0" and cancels the alarm. A value of "900" gives 900000
        // ms, repeating from now. A value that is not a number makes Long.valueOf throw.
        String value = sharedPreferences.getString(key, "0");

        // Preference value is in seconds
        long interval = Long.valueOf(value) * 1000;

        if (interval > 0) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval, pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
        }

    }

    /**
     * With the YouTube app installed, the last path segment of the URI is used as the video id in
     * a vnd.youtube: URI, so a path ending "/xyz" becomes "vnd.youtube:xyz". Without the app, the
     * URI itself is viewed.
     */
    private void openYouTubeExternally(Uri uri) {

        Intent intent = getPackageManager().getLaunchIntentForPackage("com.google.android.youtube");

        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("vnd.youtube:" + uri.getLastPathSegment()));
        }

        startActivity(intent);
    }

    /**
     * Reuses the detail pane's player fragment if one is already showing; otherwise it puts a new
     * player fragment in the pane. If the player fails to start, the video opens externally. A
     * restored player keeps its video, and only a fresh one loads the last path segment of the
     * URI, with fullscreen controlled by the system UI and forced in landscape.
     */
    private void openYouTubeInternally(final Uri uri) {

        YouTubePlayerFragment youTubePlayerFragment;

        Fragment fragment = getDetailFragment();

        if (fragment != null && fragment instanceof YouTubePlayerFragment) {
            youTubePlayerFragment = (YouTubePlayerFragment) fragment;
        } else {
            youTubePlayerFragment = YouTubePlayerFragment.newInstance();
            setDetailFragment(youTubePlayerFragment, true);
        }

        youTubePlayerFragment.initialize(getString(R.string.google_api_key), new YouTubePlayer.OnInitializedListener() {

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                openYouTubeExternally(uri);
            }

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                if (!wasRestored) {
                    player.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI | YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION | YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);
                    player.loadVideo(uri.getLastPathSegment());
                }
            }

        });

    }

}
