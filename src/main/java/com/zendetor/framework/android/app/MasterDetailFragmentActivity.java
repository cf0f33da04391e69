/*
 * Builds its own layout in code: on configurations that support tablet layouts it shows a master
 * pane and a detail pane side by side, and otherwise only the master pane. Fragments are placed
 * through Fragments.replace into containers identified by fixed view ids and tags. Subclasses call
 * setMasterFragment and setDetailFragment after onCreate has built the containers. Without a
 * detail pane, detail fragments go into the master container instead, so one activity serves both
 * configurations.
 */
package com.zendetor.framework.android.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zendetor.framework.android.R;
import com.zendetor.framework.android.util.Configurations;
import com.zendetor.framework.android.util.Fragments;

@TargetApi(11)
public class MasterDetailFragmentActivity extends Activity
{
	/**
	 * Ids assigned by setId to the code-built containers; findViewById and Fragments.replace rely
	 * on these exact values.
	 */
	private static final int    DETAIL_LAYOUT_ID  = 258;
	private static final int    MASTER_LAYOUT_ID  = 257;
	private static final String DETAIL_FRAGMENT_TAG = "DetailFragment";
	private static final String MASTER_FRAGMENT_TAG = "MasterFragment";

	protected Fragment getDetailFragment()
	{
		final Fragment fragment = this.getFragmentManager().findFragmentByTag(DETAIL_FRAGMENT_TAG);

		return fragment;
	}

	protected void setDetailFragment(final Fragment fragment, final boolean addingToBackStack)
	{
		// The detail container exists only in the two-pane layout, so its absence marks
		// single-pane mode.
		if (this.findViewById(DETAIL_LAYOUT_ID) == null)
		{
			// In single-pane mode the detail fragment takes the master's place and is always added
			// to the back stack, whatever addingToBackStack says, so Back returns to the master.
			this.setMasterFragment(fragment, true);
		}
		else
		{
			Fragments.replace(fragment, DETAIL_FRAGMENT_TAG, DETAIL_LAYOUT_ID, this, addingToBackStack);
		}
	}

	protected Fragment getMasterFragment()
	{
		final Fragment fragment = this.getFragmentManager().findFragmentByTag(MASTER_FRAGMENT_TAG);

		return fragment;
	}

	protected void setMasterFragment(final Fragment fragment, final boolean addingToBackStack)
	{
		Fragments.replace(fragment, MASTER_FRAGMENT_TAG, MASTER_LAYOUT_ID, this, addingToBackStack);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The master container is always created, so setMasterFragment works in both
		// configurations.
		final LinearLayout master = new LinearLayout(this);
		master.setId(MASTER_LAYOUT_ID);
		master.setOrientation(LinearLayout.VERTICAL);

		// check if this is a tablet configuration
		if (Configurations.supportsTabletLayouts(this.getResources().getConfiguration()))
		{
			final LinearLayout detail = new LinearLayout(this);
			detail.setId(DETAIL_LAYOUT_ID);
			detail.setOrientation(LinearLayout.VERTICAL);

			final FrameLayout separator = new FrameLayout(this);
			// The separator has no children; its 2-pixel width and background colour make it a
			// vertical divider.
			separator.setBackgroundColor(this.getResources().getColor(R.color.holo_blue));

			final LinearLayout layout = new LinearLayout(this);
			// With zero widths and weights 1 and 2, the space left after the separator is split
			// one third to master and two thirds to detail; for example, a 1202-pixel row gives
			// 400 to master, 2 to the separator and 800 to detail.
			layout.addView(master, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			layout.addView(separator, new LinearLayout.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT));
			layout.addView(detail, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2));

			this.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		else
		{
			this.setContentView(master, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}
}
