/*
 * Decides landscape from the display rotation, and converts dip values to pixels.
 */
package com.zendetor.framework.android.util;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

public class Displays {

	public static boolean isLandscape(Display display) {
		boolean landscape = false;

		// Rotation is measured from the device's natural orientation, so a device that is
		// naturally landscape reports false at rotation 0.
		switch (display.getRotation()) {
		case Surface.ROTATION_90:
		case Surface.ROTATION_270:
			landscape = true;
			break;
		}

		return landscape;
	}

	public static int getActualPixels(Display display, int dip) {
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// For example, 10 dip at density 1.5 gives 15 pixels.
		return Math.round(dip * metrics.density);
	}

}
