/*
 * Drives the library's sign-in, password-reset and web-view fragments inside a plain Robolectric
 * activity. It checks them through their callbacks and the intents they start. The two dialog
 * subclasses write each callback into the shared static calls list, which setUp clears, so the
 * final assertion checks both which callbacks fired and in what order. Every show or commit is
 * followed by idle(), because fragment transactions, and with them the fragment views, run only
 * when the main looper is drained.
 */
package com.zendetor.framework.android.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.zendetor.framework.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DialogsAndWebViewTest {
    /**
     * Static so the static nested fragment classes can write to it; it outlives each test, so
     * setUp empties it first.
     */
    static final List<String> calls = new ArrayList<>();

    /**
     * Records each request with its arguments, so the test can tell which button led to which
     * callback.
     */
    public static class SignIn extends AbstractSignInFragment {
        protected void onRequestRecovery(String user) { calls.add("forgot " + user); }
        protected void onRequestReset(String user) { calls.add("reset " + user); }
        protected void onRequestSignIn(String user, String password) { calls.add("signIn " + user + " " + password); }
    }

    /**
     * The reset dialog's callback receives a user taken from the "user" argument, as the expected
     * list entry shows.
     */
    public static class Reset extends AbstractPasswordResetFragment {
        protected void onRequestCancel() { calls.add("cancel"); }
        protected void onRequestReset(String user, String password, String newPassword) {
            calls.add("reset " + user + " " + password + " " + newPassword);
        }
    }

    private ActivityController<Activity> controller;
    private Activity activity;
    private FragmentManager fm;

    @Before
    public void setUp() {
        calls.clear();
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        fm = activity.getFragmentManager();
    }

    @After
    public void tearDown() {
        // Takes the activity through pause, stop and destroy, so dialogs still showing are torn
        // down before the next test builds its own activity.
        controller.pause().stop().destroy();
    }

    /**
     * Runs every task queued on the main looper, which is when committed fragment transactions
     * execute and views appear.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Needs the fragment's view to exist, so it works only after idle() has run the show or add
     * transaction.
     */
    private static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
    }

    @Test
    public void signInAndResetDialogs() {
        SignIn signIn = new SignIn();
        signIn.show(fm, "signIn");
        // The user and password fields can only be read after the show transaction has run here.
        idle();
        signIn.getUserField().setText("alice");
        signIn.getPasswordField().setText("pw");
        // All three buttons read the same fields, so each callback sees the same user; the reset
        // request passes only the user.
        click(signIn, R.id.signin_button);
        click(signIn, R.id.forgot_button);
        click(signIn, R.id.reset_button);

        Reset reset = new Reset();
        Bundle args = new Bundle();
        args.putString("user", "bob");
        // Without this argument, the reset callback would have no user to report.
        reset.setArguments(args);
        reset.show(fm, "reset");
        idle();
        reset.getPasswordField().setText("old");
        reset.getNewPasswordField().setText("new");
        click(reset, R.id.reset_button);
        click(reset, R.id.cancel_button);
        // The lists must match exactly, so a missing, extra or reordered callback fails here.
        assertEquals(Arrays.asList("signIn alice pw", "forgot alice", "reset alice", "reset bob old new", "cancel"), calls);
    }

    @Test
    public void webViewFragment() {
        WebViewFragment fragment = new WebViewFragment();
        // Added to the activity's content root like any other fragment; after idle its layout
        // holds the web view.
        fm.beginTransaction().add(android.R.id.content, fragment).commit();
        idle();
        WebView webView = (WebView) fragment.getView().findViewById(R.id.web_view);
        // The fragment installs its own client on the view; calling the client directly imitates
        // the web view following a link.
        android.webkit.WebViewClient client = shadowOf(webView).getWebViewClient();

        // A mail link is not loaded in the view: the client returns true and starts a view intent
        // carrying the link.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:a@example.com"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:a@example.com", mail.getDataString());

        // A web link also returns true, but the client loads it into the same view instead of
        // starting an activity.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://example.com/a"));
        assertEquals("http://example.com/a", shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The navigation button opens the page now loaded in an outside app through a view intent.
        click(fragment, R.id.web_navigation_button_view);
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://example.com/a", browse.getDataString());

        View custom = new View(activity);
        boolean[] hidden = {false};
        // Simulates a page asking for fullscreen content; the flag records whether the page is
        // later told the custom view is gone.
        shadowOf(webView).getWebChromeClient().onShowCustomView(custom, () -> hidden[0] = true);
        idle();
        // The custom view is expected to be shown in a dialog fragment under this tag, with the
        // page's view as its content.
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag("CustomViewFragment");
        assertSame(custom, dialog.getView());
        // From here on, startActivity fails when no activity can handle the intent, and none is
        // registered for mail. The client is still expected to return true and to leave the
        // custom-view dialog showing.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:a@example.com"));
        assertTrue(dialog.getDialog().isShowing());
        // A back key on the custom view should close the dialog, call the page's callback and
        // remove the fragment.
        custom.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(hidden[0]);
        assertNull(fm.findFragmentByTag("CustomViewFragment"));
    }
}
