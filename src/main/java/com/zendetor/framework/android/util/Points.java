/*
 * Computes the Euclidean distance between two integer points; (0,0) to (3,4) gives 5.
 */
package com.zendetor.framework.android.util;

import android.graphics.Point;

public class Points {

	public static double distanceBetween(Point source, Point destination) {
		int xDifference = destination.x - source.x;
		int yDifference = destination.y - source.y;
		// The squares are computed as int, so coordinate differences above about 46340 overflow
		// before the square root.
		return Math.sqrt((xDifference * xDifference)
				+ (yDifference * yDifference));
	}

}
