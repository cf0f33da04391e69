package com.zendetor.framework.android.util;

public class Doubles {

	public static double cube(double base) {
		return base * base * base;
	}

	/*
	 * square of 10 -> 100, 20 -> 400, etc.
	 */
	public static double square(double base) {
		return base * base;
	}

	public static double linearConversion(double oldValue,
			double oldMaximumValue, double oldMinimumValue,
			double newMaximumValue, double newMinimumValue) {
		// Scales by the new range over the old range after shifting by the old minimum: 5 in
		// 0..10 maps to 50 in 0..100, 10 in 0..10 to 50 in 10..50. Equal old bounds give infinity
		// or NaN.
		return ((newMaximumValue - newMinimumValue) / (oldMaximumValue - oldMinimumValue))
				* (oldValue - oldMinimumValue) + newMinimumValue;
	}

}
