/*
 * Shows the main menu: four menu items and a forecast panel. On attach, and then through periodic
 * location updates while resumed, it hands a location to ForecastDataManager. If there is no
 * usable fix, it uses fixed default coordinates and records that the default was used. While
 * resumed it is registered on the EventBus, and each ForecastDataManager.ForecastDataLoadedEvent
 * refreshes the panel from the manager's current data. A click on any menu item posts a
 * MainMenuItemClickedEvent carrying a tag and title picked by the item's view id, so a subscriber
 * elsewhere handles navigation.
 */
package gov.mo.modot.now.android.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import gov.mo.modot.now.android.R;
import gov.mo.modot.now.android.model.ForecastDataManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MainMenuFragment extends Fragment implements LocationListener
{
	// Constants
	/**
	 * The default latitude in degrees used to look up the forecast when no usable location is
	 * available
	 */
	private static final double LOCATION_DEFAULT_LATITUDE = 38.58333129205558;

	/**
	 * The default longitude in degrees used to look up the forecast when no usable location is
	 * available
	 */
	private static final double LOCATION_DEFAULT_LONGITUDE = -92.17357635498047;

	/**
	 * The minimum distance in meters the device must change before we'll get a location update
	 * offered via location manager.
	 */
	private static final float LOCATION_MIN_DISTANCE = 0;

	/**
	 * The minimum time in milliseconds required between location updates offered via a location
	 * manager.
	 */
	private static final long LOCATION_MIN_TIME = 15 * 60 * 1000;

	// Events
	public static class MainMenuItemClickedEvent
	{
		/**
		 * Set from MainMenuItemOnClickListener.getTag, so it is null when the clicked view's id
		 * matches none of the four menu items; the title follows the same rule.
		 */
		private final String tag;
		private final String title;

		public MainMenuItemClickedEvent (String tag, String title)
		{
			this.tag = tag;
			this.title = title;
		}

		public String getTag ()
		{
			return tag;
		}

		public String getTitle ()
		{
			return title;
		}
	}

	// Properties
	private Criteria locationCriteria;
	private LocationManager locationManager;
	/**
	 * Written on every onLocationChanged call and read by updateForecastView to choose the
	 * default-location temperature format, so the label reflects the most recent location handed
	 * to the forecast manager.
	 */
	private boolean usingDefaultLocation = false;

	// Constructors
	public MainMenuFragment ()
	{
		super ();
	}

	// Getters and setters
	protected Criteria getLocationCriteria ()
	{
		// Created on first use with coarse accuracy only and then reused by every
		// requestLocationUpdates call in onResume.
		if (locationCriteria == null)
		{
			Criteria criteria = new Criteria ();
			criteria.setAccuracy (Criteria.ACCURACY_COARSE);
			setLocationCriteria (criteria);
		}
		return locationCriteria;
	}

	protected void setLocationCriteria (Criteria locationCriteria)
	{
		this.locationCriteria = locationCriteria;
	}

	protected LocationManager getLocationManager ()
	{
		// Only cached once an activity is available; before attach this returns null and a later
		// call tries again.
		if (locationManager == null)
		{
			Activity activity = getActivity ();
			if (activity != null) setLocationManager ((LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE));
		}
		return locationManager;
	}

	private void setLocationManager (LocationManager locationManager)
	{
		this.locationManager = locationManager;
	}

	protected boolean isUsingDefaultLocation ()
	{
		return usingDefaultLocation;
	}

	protected void setUsingDefaultLocation (boolean usingDefaultLocation)
	{
		this.usingDefaultLocation = usingDefaultLocation;
	}

	// Event handlers
	public void onEvent (ForecastDataManager.ForecastDataLoadedEvent event)
	{
		updateForecastView ();
	}

	// Methods
	private void updateForecastView ()
	{
		// Fills the current-conditions row from the "currently" data point and the detail fields
		// from the first "daily" point, showing "not available" text for whichever point is
		// missing.
		View view = getView ().findViewById (R.id.forecast);
		if (view != null)
		{
			// A JSONException from any missing or mistyped key ends the update at that point,
			// leaving the fields set so far and the rest unchanged.
			try
			{
				ForecastDataManager dataManager = ForecastDataManager.getInstance (getActivity ());
				JSONObject dataPoint = dataManager.getDataPoint ("currently");
				if (dataPoint == null)
				{
					((ImageView) view.findViewById (android.R.id.icon)).setImageResource (R.drawable.ic_default_weather);
					((TextView) view.findViewById (android.R.id.text1)).setText (R.string.not_available);
					((TextView) view.findViewById (android.R.id.text2)).setText (R.string.forecast_not_available);
				}
				else
				{
					int icon = dataManager.getImageResource (dataPoint.getString ("icon"));
					String text1;
					// Same temperature value as the other branch, but in the default-location
					// format, so the user can tell the forecast is not for their own position.
					if (isUsingDefaultLocation ()) text1 = getString (R.string.forecast_default_temperature_format, Double.valueOf (dataPoint.getDouble ("temperature")), dataManager.getTemperatureUnit ());
					else text1 = getString (R.string.forecast_temperature_format, Double.valueOf (dataPoint.getDouble ("temperature")), dataManager.getTemperatureUnit ());
					// Built inside out: the apparent temperature is formatted as a temperature,
					// wrapped in the apparent-temperature format, and then passed with the summary
					// into the summary format.
					String text2 = getString (R.string.forecast_summary_format, dataPoint.getString ("summary"), getString (R.string.forecast_apparent_temperature_format, getString (R.string.forecast_temperature_format, Double.valueOf (dataPoint.getDouble ("apparentTemperature")), dataManager.getTemperatureUnit ())));
					((ImageView) view.findViewById (android.R.id.icon)).setImageResource (icon);
					((TextView) view.findViewById (android.R.id.text1)).setText (text1);
					((TextView) view.findViewById (android.R.id.text2)).setText (text2);
				}
				// Index 0 of the daily points supplies today's wind, low, high, humidity and
				// summary.
				dataPoint = dataManager.getDataPoint ("daily", 0);
				if (dataPoint == null)
				{
					((TextView) view.findViewById (R.id.windTextValue)).setText (R.string.not_available);
					((TextView) view.findViewById (R.id.lowTextValue)).setText (R.string.not_available);
					((TextView) view.findViewById (R.id.humidityTextValue)).setText (R.string.not_available);
					((TextView) view.findViewById (R.id.highTextValue)).setText (R.string.not_available);
					((TextView) view.findViewById (R.id.todayTextValue)).setText (R.string.forecast_not_available);
				}
				else
				{
					String windTextValue = getString (R.string.forecast_wind_speed_format, Double.valueOf (dataPoint.getDouble ("windSpeed")), dataManager.getWindSpeedUnit (), dataManager.getWindDirection (dataPoint.getDouble ("windBearing")));
					String lowTextValue = getString (R.string.forecast_temperature_format, Double.valueOf (dataPoint.getDouble ("temperatureMin")), dataManager.getTemperatureUnit ());
					// Humidity arrives as a fraction and is scaled to a percentage before
					// formatting, for example 0.65 becomes 65.0.
					String humidityTextValue = getString (R.string.forecast_humidity_format, Double.valueOf (dataPoint.getDouble ("humidity") * 100));
					String highTextValue = getString (R.string.forecast_temperature_format, Double.valueOf (dataPoint.getDouble ("temperatureMax")), dataManager.getTemperatureUnit ());
					((TextView) view.findViewById (R.id.windTextValue)).setText (windTextValue);
					((TextView) view.findViewById (R.id.lowTextValue)).setText (lowTextValue);
					((TextView) view.findViewById (R.id.humidityTextValue)).setText (humidityTextValue);
					((TextView) view.findViewById (R.id.highTextValue)).setText (highTextValue);
					((TextView) view.findViewById (R.id.todayTextValue)).setText (dataPoint.getString ("summary"));
				}
			}
			catch (JSONException e) {}
		}
	}

	// Implemented methods
	@Override
	public void onAttach (Activity activity)
	{
		super.onAttach (activity);
		// Starts a forecast load at once from the last passive fix, without waiting for the
		// updates requested in onResume; a null fix falls back to the default coordinates.
		onLocationChanged (getLocationManager ().getLastKnownLocation (LocationManager.PASSIVE_PROVIDER));
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// One listener serves all four items; it tells them apart by the clicked view's id.
		OnClickListener menuItemOnClickListener = new MainMenuItemOnClickListener ();

		// Inflated with no parent, so the layout is not attached here; the fragment framework
		// attaches the returned view.
		View view = inflater.inflate (R.layout.main_menu, null, false);
		View menuItem = view.findViewById (R.id.news_menu_item);
		menuItem.setOnClickListener (menuItemOnClickListener);
		((ImageView) menuItem.findViewById (android.R.id.icon)).setImageResource (R.drawable.ic_news);
		((TextView) menuItem.findViewById (android.R.id.text1)).setText (R.string.news);
		menuItem = view.findViewById (R.id.videos_menu_item);
		menuItem.setOnClickListener (menuItemOnClickListener);
		((ImageView) menuItem.findViewById (android.R.id.icon)).setImageResource (R.drawable.ic_videos);
		((TextView) menuItem.findViewById (android.R.id.text1)).setText (R.string.videos);
		menuItem = view.findViewById (R.id.around_the_world_menu_item);
		menuItem.setOnClickListener (menuItemOnClickListener);
		((ImageView) menuItem.findViewById (android.R.id.icon)).setImageResource (R.drawable.ic_around_the_world);
		((TextView) menuItem.findViewById (android.R.id.text1)).setText (R.string.around_the_world);
		menuItem = view.findViewById (R.id.modot_map_menu_item);
		menuItem.setOnClickListener (menuItemOnClickListener);
		((ImageView) menuItem.findViewById (android.R.id.icon)).setImageResource (R.drawable.ic_modot_map);
		((TextView) menuItem.findViewById (android.R.id.text1)).setText (R.string.modot_map);
		// The forecast panel's accessory opens the forecast URL from resources with an ACTION_VIEW
		// intent, which Android resolves to an app that can show it, such as a browser.
		view.findViewById (R.id.forecast).findViewById (R.id.accessory).setOnClickListener (new OnClickListener () {
			@Override
			public void onClick (View v)
			{
				Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse (getString (R.string.forecast_external_url)));
				startActivity (intent);
			}
		});
		return view;
	}

	@Override
	public void onLocationChanged (Location location)
	{
		// A fix whose latitude or longitude is exactly 0.0 counts as unusable, the same as null;
		// for example latitude 38.5 with longitude 0.0 is replaced by the default coordinates.
		if (location == null || location.getLatitude () == 0.0 || location.getLongitude () == 0.0)
		{
			location = new Location (LocationManager.PASSIVE_PROVIDER);
			location.setLatitude (LOCATION_DEFAULT_LATITUDE);
			location.setLongitude (LOCATION_DEFAULT_LONGITUDE);
			setUsingDefaultLocation (true);
		}
		else setUsingDefaultLocation (false);
		// Every location, real or default, triggers a new forecast load; the panel changes only
		// when the matching loaded event arrives.
		ForecastDataManager.getInstance (getActivity ()).loadDataForLocation (location);
	}

	@Override
	public void onProviderDisabled (String provider) {}

	@Override
	public void onProviderEnabled (String provider) {}

	@Override
	public void onResume ()
	{
		super.onResume ();
		// Registering before requesting updates means a load started by an early update still
		// reaches onEvent.
		EventBus.getDefault ().register (this);
		// 15 * 60 * 1000 = 900000 ms, so updates come at most every fifteen minutes with no
		// minimum distance, and they are delivered on the main thread.
		getLocationManager ().requestLocationUpdates (LOCATION_MIN_TIME, LOCATION_MIN_DISTANCE, getLocationCriteria (), this, Looper.getMainLooper ());
	}

	@Override
	public void onStatusChanged (String provider, int status, Bundle extras) {}

	public void onViewCreated (View view, Bundle savedInstanceState)
	{
		super.onViewCreated (view, savedInstanceState);
		// Fills the panel from whatever forecast data is already loaded, so it is not blank until
		// the next loaded event arrives.
		updateForecastView ();
		((MainApplication) getActivity ().getApplication ()).sendHit (getString (R.string.main_menu));
	}

	@Override
	public void onPause ()
	{
		super.onPause ();
		// Undoes onResume, so no location callbacks or forecast events reach the fragment while it
		// is paused.
		getLocationManager ().removeUpdates (this);
		EventBus.getDefault ().unregister (this);
	}

	// Inner classes
	private static class MainMenuItemOnClickListener implements OnClickListener
	{
		// Methods
		private String getTag (Context context, int menuItemId)
		{
			String tag;
			// Maps a menu item id to its tag string; the map item uses a package name string
			// instead of an entry tag, and unknown ids give null.
			switch (menuItemId)
			{
				case R.id.news_menu_item:
					tag = context.getString (R.string.news_entry_tag);
					break;
				case R.id.videos_menu_item:
					tag = context.getString (R.string.videos_entry_tag);
					break;
				case R.id.around_the_world_menu_item:
					tag = context.getString (R.string.around_the_world_entry_tag);
					break;
				case R.id.modot_map_menu_item:
					tag = context.getString (R.string.modot_map_package_name);
					break;
				default:
					tag = null;
					break;
			}
			return tag;
		}

		private String getTitle (Context context, int menuItemId)
		{
			String title;
			// Gives each item the same title string that onCreateView shows on it, with null for
			// unknown ids.
			switch (menuItemId)
			{
				case R.id.news_menu_item:
					title = context.getString (R.string.news);
					break;
				case R.id.videos_menu_item:
					title = context.getString (R.string.videos);
					break;
				case R.id.around_the_world_menu_item:
					title = context.getString (R.string.around_the_world);
					break;
				case R.id.modot_map_menu_item:
					title = context.getString (R.string.modot_map);
					break;
				default:
					title = null;
					break;
			}
			return title;
		}

		@Override
		public void onClick (View view)
		{
			// Both lookups use the clicked view's own id, so this works only for views whose id is
			// one of the four menu item ids.
			String tag = getTag (view.getContext (), view.getId ());
			String title = getTitle (view.getContext (), view.getId ());
			EventBus.getDefault ().post (new MainMenuItemClickedEvent (tag, title));
		}
	}
}
