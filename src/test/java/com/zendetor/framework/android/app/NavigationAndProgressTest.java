/*
 * Checks two parts of the app package: the navigation and tab listeners that swap fragments in the
 * content area, and the shared progress-spinner manager that counts retain and release calls. The
 * manager is a single instance that outlives each test, so its count is reset in setUp and both
 * count and timeout are reset in tearDown. Each listener call is followed by idle(), because
 * fragment transactions run only when the main looper is drained.
 */
package com.zendetor.framework.android.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapFragment;
import com.zendetor.framework.android.gms.MapTabListener;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NavigationAndProgressTest {
    public static class First extends Fragment {}
    public static class Second extends Fragment {}

    /**
     * The indeterminate progress feature is requested before super.onCreate, since window features
     * must be requested before any content is set.
     */
    public static class SpinnerActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
            super.onCreate(savedInstanceState);
        }

        boolean spinner() {
            // Looks up the platform's own circular progress view in the decor by its framework id
            // name, so the check sees what the manager actually set.
            int id = getResources().getIdentifier("progress_circular", "id", "android");
            return getWindow().getDecorView().findViewById(id).getVisibility() == View.VISIBLE;
        }
    }

    /**
     * Every test instance gets the same singleton, whose count and timeout persist from one test
     * to the next.
     */
    private final ProgressBarIndeterminateVisibilityManager manager = ProgressBarIndeterminateVisibilityManager.getInstance();
    private ActivityController<SpinnerActivity> controller;
    private SpinnerActivity activity;
    private FragmentManager fm;

    @Before
    public void setUp() {
        manager.resetRetainCount();
        controller = Robolectric.buildActivity(SpinnerActivity.class).setup();
        activity = controller.get();
        fm = activity.getFragmentManager();
    }

    @After
    public void tearDown() {
        // Leaves the shared manager at its default timeout and with a zero count for whatever test
        // runs next.
        manager.setTimeout(ProgressBarIndeterminateVisibilityManager.DEFAULT_TIMEOUT);
        manager.resetRetainCount();
        controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void select(DefaultTabListener<?> listener, boolean selected) {
        FragmentTransaction ft = fm.beginTransaction();
        // The listeners are given a null tab here, so only the transaction matters; commit and
        // idle then make the attach or detach happen.
        if (selected) listener.onTabSelected(null, ft); else listener.onTabUnselected(null, ft);
        ft.commit();
        idle();
    }

    @Test
    public void navigationAndTabs() {
        DefaultOnNavigationListener navigation = new DefaultOnNavigationListener(activity,
                new String[] {"first", "second"}, Arrays.asList(First.class, Second.class));
        // Position 1 picks the second name and class; that fragment fills the content area under
        // its name as tag.
        assertTrue(navigation.onNavigationItemSelected(1, 1));
        idle();
        assertTrue(fm.findFragmentById(android.R.id.content) instanceof Second);
        assertNotNull(fm.findFragmentByTag("second"));
        // Switching back removes the earlier fragment rather than detaching it, so its tag no
        // longer resolves.
        navigation.onNavigationItemSelected(0, 0);
        idle();
        assertTrue(fm.findFragmentByTag("first") instanceof First);
        assertNull(fm.findFragmentByTag("second"));

        DefaultTabListener<Second> tab = new DefaultTabListener<>(activity, "tab", Second.class);
        select(tab, true);
        Fragment fragment = fm.findFragmentByTag("tab");
        assertTrue(fragment instanceof Second);
        // Unselecting detaches without removing, so reselecting attaches the very same instance
        // again instead of building a new one.
        select(tab, false);
        assertTrue(fragment.isDetached());
        select(tab, true);
        assertSame(fragment, fm.findFragmentByTag("tab"));
        assertFalse(fragment.isDetached());

        // The map tab adds a MapFragment built from the given options under its tag.
        select(new MapTabListener(activity, "map", new GoogleMapOptions()), true);
        assertTrue(fm.findFragmentByTag("map") instanceof MapFragment);
    }

    @Test
    public void progressSpinnerCounting() throws InterruptedException {
        Runnable retain = () -> manager.retainProgressBarIndeterminateVisibility(activity);
        Runnable release = () -> manager.releaseProgressBarIndeterminateVisibility(activity);
        // Two retains and one release leave the spinner shown; it hides only when the count
        // reaches zero, and a further release leaves it hidden.
        retain.run();
        retain.run();
        release.run();
        assertTrue(activity.spinner());
        release.run();
        assertFalse(activity.spinner());
        release.run();
        assertFalse(activity.spinner());

        // With a 50 ms timeout the spinner should hide on its own, even though nothing releases
        // the two retains.
        manager.setTimeout(50);
        retain.run();
        retain.run();
        // Polls at most 100 times, 20 ms apart, running the looper each time so that a hide posted
        // by the timeout can execute.
        for (int i = 0; i < 100 && activity.spinner(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertFalse(activity.spinner());
        // Were the two earlier retains still counted, 2 + 1 − 1 would leave the spinner shown. So
        // this pair ending hidden shows that the timeout cleared the count.
        Thread.sleep(20);
        retain.run();
        release.run();
        assertFalse(activity.spinner());
    }
}
