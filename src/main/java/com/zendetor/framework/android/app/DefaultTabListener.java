/*
 * Drives one action bar tab's fragment. Selecting the tab clears the back stack, then either adds
 * a new fragment under the tab's tag or re-attaches the one already held by the fragment manager.
 * Unselecting detaches it. The transaction comes from the action bar, which commits it, so these
 * methods only queue operations. Detaching rather than removing keeps the fragment registered
 * under its tag, so its instance survives tab switches.
 */
package com.zendetor.framework.android.app;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;

@TargetApi(13)
public class DefaultTabListener<T extends Fragment> implements ActionBar.TabListener
{
	private final Activity activity;
	private final String   tag;
	private final Class<T> c;
	private final int      containerViewId;

	public DefaultTabListener(final Activity activity, final String tag, final Class<T> c)
	{
		this(activity, tag, c, android.R.id.content);
	}

	public DefaultTabListener(final Activity activity, final String tag, final Class<T> c, final int containerViewId)
	{
		this.activity = activity;
		this.tag = tag;
		this.c = c;
		this.containerViewId = containerViewId;
	}

	/**
	 * Protected so subclasses can build the fragment differently, for example by supplying
	 * arguments; the cast is unchecked because Fragment.instantiate returns a plain Fragment.
	 */
	protected T instantiateFragment(final Context context, final Class<T> c)
	{
		@SuppressWarnings("unchecked")
		final T fragment = (T) Fragment.instantiate(context, c.getName());

		return fragment;
	}

	@Override
	public void onTabReselected(final ActionBar.Tab tab, final FragmentTransaction ft)
	{
		// do nothing
	}

	@Override
	public void onTabSelected(final ActionBar.Tab tab, final FragmentTransaction ft)
	{
		final FragmentManager fm = this.activity.getFragmentManager();
		// Pops every back stack entry so the new tab starts with no history from the previous one.
		fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

		Fragment fragment = fm.findFragmentByTag(this.tag);
		// The tag lookup decides between the first selection, which needs an add, and later
		// selections, which only re-attach the detached instance.
		if (fragment == null)
		{
			fragment = instantiateFragment(this.activity, this.c);
			ft.add(this.containerViewId, fragment, this.tag);
		}
		else
		{
			ft.attach(fragment);
		}
	}

	@Override
	public void onTabUnselected(final ActionBar.Tab tab, final FragmentTransaction ft)
	{
		final Fragment fragment = this.activity.getFragmentManager().findFragmentByTag(this.tag);
		if (fragment != null)
		{
			// Detach tears down the view but leaves the fragment in the manager, which is what
			// lets onTabSelected find it by tag later.
			ft.detach(fragment);
		}
	}
}
