package com.zendetor.framework.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.WindowManager;

public class Contexts {

	/**
	 * Runs the task at once when called on the main thread; from any other thread it is posted to
	 * the context's main looper.
	 */
	public static void runOnMainThread(Context context, Runnable task) {
		Looper mainLooper = context.getMainLooper();
		if (Looper.myLooper() == mainLooper) {
			task.run();
		} else {
			new Handler(mainLooper).post(task);
		}
	}

	public static Display getDefaultDisplay(Context context) {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
	}

}
