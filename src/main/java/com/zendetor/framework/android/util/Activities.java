/*
 * Starts camera capture and gallery pick activities for a result, and passes an older
 * progress-indicator call through to its replacement. The image and video capture methods both
 * funnel into requestIntentActionMediaCapture, which chooses the capture action from the MIME
 * type. The pick methods funnel into requestIntentActionPick. The outcome comes back later through
 * the activity's onActivityResult under the same request code.
 */
package com.zendetor.framework.android.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.zendetor.framework.android.app.ProgressBarIndeterminateVisibilityManager;

import java.io.File;

public class Activities {

	public static final String TYPE_IMAGE = "image/*";
	public static final String TYPE_VIDEO = "video/*";

	public static void requestIntentActionImageCapture(Activity activity,
			int requestCode, File output) {
		requestIntentActionMediaCapture(activity, requestCode, output, TYPE_IMAGE);
	}

	public static void requestIntentActionMediaCapture(Activity activity,
			int requestCode, File output, String type) {
		String action = TYPE_IMAGE.equals(type) ? MediaStore.ACTION_IMAGE_CAPTURE
				: MediaStore.ACTION_VIDEO_CAPTURE;
		Intent intent = new Intent(action);
		// With no output file the EXTRA_OUTPUT extra is left out, so the capture app decides where
		// its result goes.
		if (output != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
		}
		activity.startActivityForResult(intent, requestCode);
	}

	public static void requestIntentActionVideoCapture(Activity activity,
			int requestCode, File output) {
		requestIntentActionMediaCapture(activity, requestCode, output, TYPE_VIDEO);
	}

	public static void requestIntentActionPick(Activity activity,
			int requestCode, String type) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(type);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void requestIntentActionPickImage(Activity activity,
			int requestCode) {
		requestIntentActionPick(activity, requestCode, TYPE_IMAGE);
	}

	public static void requestIntentActionPickVideo(Activity activity,
			int requestCode) {
		requestIntentActionPick(activity, requestCode, TYPE_VIDEO);
	}

	/**
	 * @deprecated Use
	 *             {@link ProgressBarIndeterminateVisibilityManager#setProgressBarIndeterminateVisibility(Activity, boolean)}
	 */
	@Deprecated
	public static void setProgressBarIndeterminateVisibilityOnMainThread(
			Activity activity, boolean visible) {
		// Kept only as a forwarder to the singleton manager.
		ProgressBarIndeterminateVisibilityManager.getInstance()
				.setProgressBarIndeterminateVisibility(activity, visible);
	}

}
