/*
 * Shows a dialog by posting dialog.show() to the main thread through Contexts.runOnMainThread,
 * using the dialog's own context.
 */
package com.zendetor.framework.android.util;

import android.app.Dialog;

public class Dialogs {

	public static void showOnMainThread(final Dialog dialog) {
		Contexts.runOnMainThread(dialog.getContext(), new Runnable() {

			@Override
			public void run() {
				dialog.show();
			}
		});
	}

}
