/*
 * Wraps platform fragment transactions. Add, remove and replace each begin a transaction on the
 * activity's FragmentManager, apply one operation, optionally add it to the back stack, and
 * commit. The id and tag overloads of remove look up the fragment first and then delegate to
 * remove(Fragment, ...). commit schedules the change to run later on the main thread instead of
 * applying it at once, and it throws if called after the activity has saved its state.
 */
package com.zendetor.framework.android.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;

/**
 * Fragment classes arrive in API 11. The annotation only quiets lint, so callers must check the
 * version themselves.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Fragments {

	public static void add(Fragment fragment, String tag, int id,
			Activity activity, boolean addToBackStack) {
		FragmentManager fragmentManager = activity.getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.add(id, fragment, tag);
		if (addToBackStack) {
			// The back stack entry has no name. Back undoes this transaction, but popBackStack by
			// name cannot target it.
			fragmentTransaction.addToBackStack(null);
		}
		fragmentTransaction.commit();
	}

	public static void remove(Fragment fragment, Activity activity,
			boolean addToBackStack) {
		FragmentManager fragmentManager = activity.getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.remove(fragment);
		if (addToBackStack) {
			fragmentTransaction.addToBackStack(null);
		}
		fragmentTransaction.commit();
	}

	public static void remove(int id, Activity activity, boolean addToBackStack) {
		// If nothing has this id, the lookup gives null, which is passed on unchanged.
		Fragment fragment = activity.getFragmentManager().findFragmentById(id);
		remove(fragment, activity, addToBackStack);
	}

	public static void remove(String tag, Activity activity,
			boolean addToBackStack) {
		// As with the id overload, an unknown tag passes null on to remove.
		Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
		remove(fragment, activity, addToBackStack);
	}

	public static void replace(Fragment fragment, String tag, int containerViewId,
			Activity activity, boolean addToBackStack) {
		FragmentManager fragmentManager = activity.getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// replace removes every fragment currently in the container and then adds this one.
		fragmentTransaction.replace(containerViewId, fragment, tag);
		if (addToBackStack) {
			fragmentTransaction.addToBackStack(null);
		}
		fragmentTransaction.commit();
	}

}
