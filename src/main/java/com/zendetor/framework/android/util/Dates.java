/*
 * Builds a SimpleDateFormat pattern that matches the shape of an ISO 8601 string, then parses the
 * string with it.
 */
package com.zendetor.framework.android.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Dates {

	public static DateFormat getISO8601DateFormat(String string) {
		String format = "yyyy-MM-dd'T'HH:mm:ss";
		// Any dot adds a fractional-seconds field.
		if (string.split("\\.").length > 1) {
			format += "'.'S";
		}

		int split = string.length() - 1;
		char value = string.charAt(split);
		// The 'Z' is rewritten only in the local copy used to count colons. An empty string fails
		// here at charAt.
		if (value == 'Z') {
			String substring = string.substring(0, split);
			substring += "+00:00";
			string = substring;
		}

		// An offset such as +02:00 adds a third colon, giving four parts.
		if (string.split(":").length > 3) {
			format += "XXX";
		}

		return new SimpleDateFormat(format, Locale.US);
	}

	public static Date parseISO8601(String string) throws ParseException {
		return getISO8601DateFormat(string).parse(string);
	}
}
