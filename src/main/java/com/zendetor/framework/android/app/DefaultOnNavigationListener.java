/*
 * Replaces the content area with a fresh fragment each time an action bar navigation item is
 * chosen. The tags array and the classes list are parallel by position, so position 2 uses
 * classes.get(2) and tags[2]. Before each replacement the whole back stack is popped, so Back
 * never returns into the previous section's history.
 */
package com.zendetor.framework.android.app;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import java.util.List;

@TargetApi(11)
public class DefaultOnNavigationListener implements ActionBar.OnNavigationListener
{
	private final Activity       activity;
	private final String[]       tags;
	private final List<Class<?>> classes;
	private final int            containerViewId;

	public DefaultOnNavigationListener(final Activity activity, final String[] tags, final List<Class<?>> classes)
	{
		// Defaults to the activity's root content view as the fragment container.
		this(activity, tags, classes, android.R.id.content);
	}

	public DefaultOnNavigationListener(final Activity activity, final String[] tags, final List<Class<?>> classes, final int containerViewId)
	{
		this.activity = activity;
		this.tags = tags;
		this.classes = classes;
		this.containerViewId = containerViewId;
	}

	@Override
	public boolean onNavigationItemSelected(final int itemPosition, final long itemId)
	{
		final Class<?> c = this.classes.get(itemPosition);
		// A new instance is created on every selection; any existing fragment with the same tag is
		// replaced, not reused.
		final Fragment fragment = Fragment.instantiate(this.activity, c.getName());
		final String tag = this.tags[itemPosition];

		final FragmentManager fm = this.activity.getFragmentManager();
		// A null name with the inclusive flag pops every back stack entry.
		fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

		final FragmentTransaction ft = fm.beginTransaction();
		ft.replace(this.containerViewId, fragment, tag);
		// The replacement is not added to the back stack, so switching sections cannot be undone
		// with Back.
		ft.commit();

		return true;
	}
}
