package com.zendetor.framework.android.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.zendetor.framework.android.R;
import com.zendetor.framework.android.app.AbstractPasswordResetFragment;
import com.zendetor.framework.android.app.AbstractSignInFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * An example of a caller of the library: an activity shows a sign-in dialog, the user signs in,
 * then asks to reset the password, which opens the password-reset dialog. Each callback prints
 * what it received. Run by the README's example command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInExample {

    /** The caller's activity: it only hosts the dialogs. */
    public static class ExampleActivity extends Activity {
    }

    /** The caller's sign-in dialog: prints each request; reset opens the reset dialog. */
    public static class SignInFragment extends AbstractSignInFragment {
        @Override
        protected void onRequestRecovery(String user) {
            System.out.println("recovery: user=" + user);
        }

        @Override
        protected void onRequestReset(String user) {
            System.out.println("reset: user=" + user);
            Bundle args = new Bundle();
            args.putString("user", user);
            PasswordResetFragment reset = new PasswordResetFragment();
            reset.setArguments(args);
            reset.show(getFragmentManager(), "reset");
        }

        @Override
        protected void onRequestSignIn(String user, String password) {
            System.out.println("signIn: user=" + user + " password=" + password);
        }
    }

    /** The caller's password-reset dialog: prints what it received. */
    public static class PasswordResetFragment extends AbstractPasswordResetFragment {
        @Override
        protected void onRequestCancel() {
            System.out.println("cancel");
        }

        @Override
        protected void onRequestReset(String user, String password, String newPassword) {
            System.out.println("resetPassword: user=" + user + " password=" + password + " newPassword=" + newPassword);
        }
    }

    @Test
    public void signIn() {
        Activity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();

        SignInFragment signIn = new SignInFragment();
        signIn.show(activity.getFragmentManager(), "signin");
        idle();
        signIn.getUserField().setText("alice");
        signIn.getPasswordField().setText("secret");
        signIn.getView().findViewById(R.id.signin_button).performClick();

        signIn.getView().findViewById(R.id.reset_button).performClick();
        idle();
        PasswordResetFragment reset = (PasswordResetFragment) activity.getFragmentManager().findFragmentByTag("reset");
        reset.getPasswordField().setText("secret");
        reset.getNewPasswordField().setText("n3w-secret");
        reset.getView().findViewById(R.id.reset_button).performClick();
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
