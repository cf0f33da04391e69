/*
 * Reads orientation and screen-size class from a Configuration. isLandscape is true only for
 * ORIENTATION_LANDSCAPE.
 */
package com.zendetor.framework.android.util;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;

public class Configurations {

	public static boolean isLandscape(Configuration config) {
		boolean landscape = false;

		switch (config.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			landscape = true;
			break;
		}

		return landscape;
	}

	@SuppressLint("NewApi")
	public static boolean supportsTabletLayouts(Configuration config) {
		boolean support = false;

		// The mask keeps only the size bits of screenLayout. Small and normal sizes leave support
		// false.
		switch (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			support = true;
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			// From API 13 on, a large screen qualifies only when its shorter side exceeds 480 dp:
			// 1024x600 passes, 800x480 fails. Earlier versions lack the dp fields, so every large
			// screen qualifies.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				if (config.screenWidthDp > config.screenHeightDp) {
					support = config.screenHeightDp > 480;
				} else {
					support = config.screenWidthDp > 480;
				}
			} else {
				support = true;
			}
			break;
		}

		return support;
	}
}
