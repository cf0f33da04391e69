/*
 * Reference-counts requests to show an activity's indeterminate progress indicator through one
 * lazily created shared instance. Retain calls increase the count and release calls decrease it,
 * and the indicator stays visible while the count is above zero. Each change posts the visibility
 * update to the main thread and restarts a timeout; if the timeout fires first, the indicator is
 * hidden and the count is reset to zero. Retain and release calls therefore need to be paired, and
 * the timeout limits how long an unpaired retain keeps the indicator showing.
 */
package com.zendetor.framework.android.app;

import android.app.Activity;

import com.zendetor.framework.android.util.Contexts;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressBarIndeterminateVisibilityManager
{
	/**
	 * Ten seconds, in milliseconds, as Timer.schedule expects.
	 */
	public static final long    DEFAULT_TIMEOUT             = 10 * 1000;
	private static ProgressBarIndeterminateVisibilityManager instance;

	private int       retainCount  = 0;
	private long      timeout      = DEFAULT_TIMEOUT;
	private TimerTask timeoutTask  = null;
	/**
	 * A daemon timer thread, so pending timeouts do not keep the process alive.
	 */
	private final Timer timer = new Timer(true);

	private ProgressBarIndeterminateVisibilityManager()
	{
		super();
	}

	/**
	 * Called only from the synchronized setter. Trace: retain, retain, release gives counts 1, 2,
	 * 1, so the indicator stays visible; a second release gives 0 and hides it; a further release
	 * at 0 leaves the count at 0 and hidden.
	 */
	private boolean shouldRetainVisibility(final boolean requestingRetain)
	{
		final boolean retain;

		if (requestingRetain)
		{
			retain = true;
			this.retainCount++;
		}
		else if (this.retainCount > 0)
		{
			this.retainCount--;
			retain = (this.retainCount > 0);
		}
		else
		{
			retain = false;
		}

		return retain;
	}

	/**
	 * Applies to timeouts scheduled after this call; a timeout already running keeps its old
	 * delay.
	 */
	public void setTimeout(final long timeout)
	{
		this.timeout = timeout;
	}

	public synchronized void resetRetainCount()
	{
		this.retainCount = 0;
	}

	public void releaseProgressBarIndeterminateVisibility(final Activity activity)
	{
		this.setProgressBarIndeterminateVisibility(activity, false);
	}

	public void retainProgressBarIndeterminateVisibility(final Activity activity)
	{
		this.setProgressBarIndeterminateVisibility(activity, true);
	}

	public synchronized void setProgressBarIndeterminateVisibility(final Activity activity, final boolean visible)
	{
		final boolean shouldRetainVisibility = this.shouldRetainVisibility(visible);

		// Visibility changes must happen on the UI thread, while callers and the timeout can run
		// on other threads.
		Contexts.runOnMainThread(activity, new SetProgressBarIndeterminateVisibilityTask(activity,
				shouldRetainVisibility));

		// Cancelling the previous timeout means only the most recent call's timer can fire; a
		// release that brings the count to zero cancels without scheduling a new one.
		if (this.timeoutTask != null)
		{
			this.timeoutTask.cancel();
		}

		if (shouldRetainVisibility)
		{
			// A TimerTask cannot be scheduled twice, so each restart needs a new task.
			this.timeoutTask = new ProgressBarIndeterminateVisibilityTimeoutTask(activity);
			this.timer.schedule(this.timeoutTask, this.timeout);
		}
	}

	public static ProgressBarIndeterminateVisibilityManager getInstance()
	{
		if (instance == null)
		{
			instance = new ProgressBarIndeterminateVisibilityManager();
		}

		return instance;
	}

	/**
	 * Runs on the timer thread when no retain or release arrives within the timeout.
	 */
	private static class ProgressBarIndeterminateVisibilityTimeoutTask extends TimerTask
	{
		private final Activity activity;

		public ProgressBarIndeterminateVisibilityTimeoutTask(final Activity activity)
		{
			this.activity = activity;
		}

		@Override
		public void run()
		{
			Contexts.runOnMainThread(this.activity, new SetProgressBarIndeterminateVisibilityTask(this.activity, false));

			// Clears the count so that later retain and release calls start again from zero.
			ProgressBarIndeterminateVisibilityManager.getInstance().resetRetainCount();
		}
	}
	
	private static class SetProgressBarIndeterminateVisibilityTask implements Runnable
	{
		private final Activity activity;
		private final boolean  visible;

		public SetProgressBarIndeterminateVisibilityTask(final Activity activity, final boolean visible)
		{
			this.activity = activity;
			this.visible = visible;
		}

		@Override
		public void run()
		{
			this.activity.setProgressBarIndeterminateVisibility(this.visible);
		}
	}
}
