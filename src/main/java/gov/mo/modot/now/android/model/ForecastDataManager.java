/*
 * Fetches a JSON weather forecast for a location over HTTP, keeps the latest parsed result in one
 * shared instance, and turns its values into display strings and drawable ids. loadDataForLocation
 * builds the request URL and hands it to AQuery. The callback's transform parses the response
 * bytes, and callback stores the result and posts ForecastDataLoadedEvent on the default EventBus.
 * Listeners then read the result through getData, getDataPoint and getDataBlock. The units in the
 * request and the unit labels both come from shouldUseImperialUnits, so they agree as long as the
 * default locale does not change between the request and the display.
 */
package gov.mo.modot.now.android.model;

import android.content.Context;
import android.location.Location;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import de.greenrobot.event.EventBus;

import gov.mo.modot.now.android.R;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForecastDataManager {
    /**
     * Maps the forecast's icon names to drawables; each constant name must match the upper-cased,
     * underscored form of the name it stands for.
     */
    public enum Icon {
        CLEAR_DAY(R.drawable.ic_clear_day),
        CLEAR_NIGHT(R.drawable.ic_clear_night),
        CLOUDY(R.drawable.ic_cloudy),
        FOG(R.drawable.ic_fog),
        PARTLY_CLOUDY_DAY(R.drawable.ic_partly_cloudy_day),
        PARTLY_CLOUDY_NIGHT(R.drawable.ic_partly_cloudy_night),
        RAIN(R.drawable.ic_rain),
        SLEET(R.drawable.ic_sleet),
        SNOW(R.drawable.ic_snow),
        WIND(R.drawable.ic_wind);

        private final int imageResource;

        private Icon(int imageResource) {
            this.imageResource = imageResource;
        }

        public int getImageResource() {
            return imageResource;
        }

        /**
         * Normalizes the name before the enum lookup, so "partly-cloudy-night" becomes
         * PARTLY_CLOUDY_NIGHT; a name with no matching constant throws IllegalArgumentException.
         */
        public static Icon valueOfIcon(String icon) {
            return valueOf(icon.replace('-', '_').toUpperCase(Locale.US));
        }
    }

    public static class ForecastDataLoadedEvent {}

    /**
     * Shared instance handed out and replaced by getInstance.
     */
    private static ForecastDataManager instance;

    private final AQuery aq;
    private final Context context;

    /**
     * Last result stored by the request callback; null until the first result arrives.
     */
    private JSONObject data;

    private ForecastDataManager(Context context) {
        aq = new AQuery(context);
        this.context = context;
    }

    protected AQuery getAQuery() {
        return aq;
    }

    protected Context getContext() {
        return context;
    }

    public JSONObject getData() {
        return data;
    }

    protected void setData(JSONObject data) {
        this.data = data;
    }

    /**
     * Reads the "data" array inside the named object, returning null when no data is loaded, the
     * object is missing, or it holds no such array.
     */
    public JSONArray getDataBlock(String name) {
        JSONArray dataBlock = null;

        JSONObject dataPoint = getDataPoint(name);

        if (dataPoint != null) {
            try {
                dataBlock = dataPoint.getJSONArray("data");

            } catch (JSONException e) {
                // Do nothing.
            }
        }

        return dataBlock;
    }

    /**
     * Returns the named top-level object, or null when no data is loaded or the key is missing or
     * not an object.
     */
    public JSONObject getDataPoint(String name) {
        JSONObject dataPoint = null;

        JSONObject data = getData();

        if (data != null) {
            try {
                dataPoint = data.getJSONObject(name);

            } catch (JSONException e) {
                // Do nothing.
            }
        }

        return dataPoint;
    }

    /**
     * Returns one element of the named block; an index outside the array yields null rather than
     * an exception.
     */
    public JSONObject getDataPoint(String name, int index) {
        JSONObject dataPoint = null;

        JSONArray dataBlock = getDataBlock(name);

        if (dataBlock != null) {
            try {
                dataPoint = dataBlock.getJSONObject(index);

            } catch (JSONException e) {
                // Do nothing.
            }
        }

        return dataPoint;
    }

    /**
     * Any icon name without a matching constant falls back to the default weather drawable.
     */
    public int getImageResource(String icon) {
        int imageResource = R.drawable.ic_default_weather;

        try {
            imageResource = Icon.valueOfIcon(icon).getImageResource();

        } catch (IllegalArgumentException e) {
            // Do nothing.
        }

        return imageResource;
    }

    public String getTemperatureUnit() {
        return shouldUseImperialUnits()
                ? getContext().getString(R.string.degrees_fahrenheit)
                : getContext().getString(R.string.degrees_celsius);
    }

    /**
     * Buckets the bearing into eight 45-degree sectors centred on the compass points, testing from
     * the highest threshold down. For example, 300 passes > 292.5 and gives northwest, while 10
     * falls through every test to north. Exactly 22.5 also gives north, because each test is
     * strict.
     */
    public String getWindDirection(double windBearing) {
        return (windBearing > 337.5)
                ? getContext().getString(R.string.north)
                : (windBearing > 292.5)
                        ? getContext().getString(R.string.northwest)
                        : (windBearing > 247.5)
                                ? getContext().getString(R.string.west)
                                : (windBearing > 202.5)
                                        ? getContext().getString(R.string.southwest)
                                        : (windBearing > 157.5)
                                                ? getContext().getString(R.string.south)
                                                : (windBearing > 112.5)
                                                        ? getContext().getString(R.string.southeast)
                                                        : (windBearing > 67.5)
                                                                ? getContext().getString(R.string.east)
                                                                : (windBearing > 22.5)
                                                                        ? getContext().getString(R.string.northeast)
                                                                        : getContext().getString(R.string.north);
    }

    public String getWindSpeedUnit() {
        return shouldUseImperialUnits()
                ? getContext().getString(R.string.miles_per_hour)
                : getContext().getString(R.string.meters_per_second);
    }

    public void loadDataForLocation(Location location) {
        Context context = getContext();
        // The same locale test drives the unit labels, so "us" or "si" here matches what
        // getTemperatureUnit and getWindSpeedUnit display.
        String units = shouldUseImperialUnits()
                ? "us"
                : "si";

        // Formatted in Locale.US, so that a decimal comma never enters the URL.
        String url = String.format(Locale.US, context.getString(R.string.forecast_url_format),
                context.getString(R.string.forecast_api_key),
                location.getLatitude(),
                location.getLongitude(),
                units);

        AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject data, AjaxStatus status) {
                // Whatever result arrives, including null, replaces the stored data, and the event
                // is posted either way, so listeners must handle getData returning null.
                ForecastDataManager.this.setData(data);

                EventBus.getDefault().post(new ForecastDataLoadedEvent());
            }

            @Override
            protected JSONObject transform(String url, byte[] data, AjaxStatus status) {
                JSONObject jsonObject = null;

                try {
                    jsonObject = new JSONObject(new String(data, "UTF-8"));

                } catch (UnsupportedEncodingException | JSONException e) {
                    // Do nothing.
                }

                return jsonObject;
            }
        };

        getAQuery().ajax(url, JSONObject.class, callback);
    }

    /**
     * Imperial units are chosen only when the default locale's three-letter country code is "USA".
     */
    private static boolean shouldUseImperialUnits() {
        String countryCode = Locale.getDefault().getISO3Country();

        return "USA".equals(countryCode);
    }

    /**
     * Stores the application context rather than the caller's. A new instance, with no data
     * loaded, replaces the old one whenever a different application context is passed in.
     */
    public static ForecastDataManager getInstance(Context context) {
        context = context.getApplicationContext();

        if ((instance == null)
                || (!instance.getContext().equals(context))) {
            instance = new ForecastDataManager(context);
        }

        return instance;
    }
}
