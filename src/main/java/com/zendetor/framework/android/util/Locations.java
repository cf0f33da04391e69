/*
 * Converts Location speeds and distances into chosen units, formats a coordinate as
 * degree/minute/second rationals, and reverse-geocodes through the Google Geocoding web API.
 * reverseGeocode first reads the whole response into a builder and parses it in a second step. A
 * network failure therefore leaves the builder empty, and the parse then fails and is logged.
 * Every failure path returns the list built so far, which may be empty. The request runs on the
 * calling thread, and Android rejects network access on the main thread.
 */
package com.zendetor.framework.android.util;

import android.location.Address;
import android.location.Location;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Locations {

	/**
	 * A width of 2 with the default precision prints six decimals, as in "12.000000/1".
	 */
	private static final String RATIONAL_FORMAT = "%2f/1,%2f/1,%2f/1";
	
	private static final String GEOCODING_URL = "https://maps.googleapis.com/maps/api/geocode/json?latlng=%f,%f&sensor=true";

	public enum SpeedUnit {
		KNOTS, SECOND_METERS;
	}

	/**
	 * Location speeds are in metres per second, so 10 m/s gives about 19.44 knots.
	 */
	private static final float KNOTS_PER_SECOND_METER = 1.9438444F;

	public static float getSpeed(Location location, SpeedUnit unit) {
		float speed = 0;

		switch (unit) {
		case KNOTS:
			speed = location.getSpeed() * KNOTS_PER_SECOND_METER;
			break;
		case SECOND_METERS:
		default:
			speed = location.getSpeed();
			break;
		}

		return speed;
	}

	public enum DistanceUnit {
		FEET, KILOMETERS, METERS, MILES, YARDS
	}

	private static final float METERS_PER_MILE = (float) 1609.344;
	private static final float YARDS_PER_METER = (float) 1.0936133;
	private static final float FEET_PER_METER = (float) 3.28084;

	public static float distanceBetween(Location location, Location next,
			DistanceUnit unit) {
		float distance = 0;

		// distanceTo returns metres. For example, 1609.344 m gives 1.609 kilometres or 1 mile.
		switch (unit) {
		case KILOMETERS:
			distance = location.distanceTo(next) / 1000;
			break;
		case MILES:
			distance = location.distanceTo(next) / METERS_PER_MILE;
			break;
		case YARDS:
			distance = location.distanceTo(next) * YARDS_PER_METER;
			break;
		case FEET:
			distance = location.distanceTo(next) * FEET_PER_METER;
			break;
		case METERS:
		default:
			distance = location.distanceTo(next);
			break;
		}

		return distance;
	}

	public static String getRational(double decimal) {
		// The sign is dropped, so -12.5 and 12.5 give the same string.
		decimal = Math.abs(decimal);
		double degrees = Math.floor(decimal);
		double minutes = Math.floor((decimal - degrees) * 60);
		// 12.5 gives degrees 12, minutes floor(0.5*60)=30 and seconds 0. Fractions of a second are
		// floored away.
		double seconds = Math.floor((decimal - (degrees + (minutes / 60))) * 3600);
		return String.format(Locale.US, RATIONAL_FORMAT, degrees, minutes, seconds);
	}
	
	public static List<Address> reverseGeocode(Location location) {
		List<Address> addresses = new ArrayList<Address>();
		StringBuilder jsonBuilder = new StringBuilder();
		try {
			// Locale.US keeps the decimal separator a dot in the query, and %f writes six
			// decimals.
			URL geocodingURL = new URL(String.format(Locale.US, GEOCODING_URL,
					location.getLatitude(),
					location.getLongitude()));

			// Streams closes the reader whether reading ends or fails.
			jsonBuilder.append(Streams.toString(new InputStreamReader(
					geocodingURL.openStream())));
		} catch (MalformedURLException e) {
			Log.d("Locations", "MalformedURLException", e);
		} catch (IOException e) {
			Log.d("Locations", "IOException", e);
		}
		
		try {
			// An empty builder after a failed fetch throws JSONException here, which is caught
			// below.
			JSONObject jsonResponse = new JSONObject(jsonBuilder.toString());
			
			String status = jsonResponse.getString("status");
			
			Log.d("Locations", "status: " + status);
			
			// Any status other than "OK" gives an empty list.
			if ("OK".equals(status)) {
				JSONArray results = jsonResponse.getJSONArray("results");
				for (int i = 0; i < results.length(); i++) {
					Address address = new Address(Locale.US);
					
					JSONObject result = results.getJSONObject(i);
					JSONArray addressComponents = result.getJSONArray("address_components");
					for (int j = 0; j < addressComponents.length(); j++) {
						JSONObject addressComponent = addressComponents.getJSONObject(j);
						// A component with an empty types array throws JSONException, which ends
						// parsing early.
						String type = addressComponent.getJSONArray("types").getString(0);
						if ("".equals(type)) {
							address.setAddressLine(0, null);
						}
					}
					address.setAddressLine(0, result.getString("formatted_address"));
					addresses.add(address);
				}
			}
		} catch (JSONException e) {
			// The addresses added before the failure are still returned.
			Log.d("Locations", "JSONException", e);
		}
		
		return addresses;
	}

}
