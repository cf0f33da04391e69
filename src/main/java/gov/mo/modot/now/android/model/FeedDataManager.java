/*
 * Keeps the downloaded Atom feed as raw bytes in a singleton and answers each query by parsing
 * those bytes again with XPath. loadData fetches the feed URL asynchronously and posts
 * FeedDataLoadedEvent when the request finishes. Until a download succeeds, the entry queries
 * return null and getUpdatedEntryCount returns 0. Viewed-entry flags are held in one static
 * JSONObject, loaded lazily from the default SharedPreferences and written back in full on each
 * change.
 */
package gov.mo.modot.now.android.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zendetor.framework.android.app.ProgressBarIndeterminateVisibilityManager;

import de.greenrobot.event.EventBus;

import gov.mo.modot.now.android.R;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class FeedDataManager
{
	// Constants
	private static final String ENTRIES_XPATH_EXPRESSION_FORMAT = "//atom:entry[atom:category[@term='%s']]";
	private static final String ENTRY_XPATH_EXPRESSION_FORMAT = "//atom:entry[atom:id='%s']";

	// Properties
	private static FeedDataManager instance;
	/**
	 * Static, so the cache is shared by every instance, including one that replaces the singleton
	 * for a new context.
	 */
	private static JSONObject viewedEntries;
	private final AQuery aq;
	private final Context context;
	/**
	 * The last feed body received; null until the first download returns data.
	 */
	private byte[] data;
	private final XPath xpath;

	// Constructors
	private FeedDataManager (Context context)
	{
		super ();
		aq = new AQuery (context);
		this.context = context;
		xpath = XPathFactory.newInstance ().newXPath ();
		// Binds the atom prefix used in every expression here and in Entry, which gets this same
		// XPath.
		xpath.setNamespaceContext (new AtomNamespaceContext ());
	}

	// Getters and setters
	protected AQuery getAQuery ()
	{
		return aq;
	}

	protected Context getContext ()
	{
		return context;
	}

	public byte[] getData ()
	{
		return data;
	}

	protected void setData (byte[] data)
	{
		this.data = data;
	}

	protected XPath getXPath ()
	{
		return xpath;
	}

	// Methods
	public List<Entry> getEntries (String tag)
	{
		List<Entry> entries = null;
		byte[] data = getData ();
		if (data != null)
		{
			NodeList nodeList = null;
			try
			{
				// Each call parses the whole byte array again; the list is null if there is no
				// data or evaluation fails, and empty if no entry has this category term.
				nodeList = (NodeList) getXPath ().evaluate (String.format (ENTRIES_XPATH_EXPRESSION_FORMAT, tag), new InputSource (new ByteArrayInputStream (data)), XPathConstants.NODESET);
			}
			catch (XPathExpressionException e) {}
			if (nodeList != null)
			{
				entries = new ArrayList<Entry> (nodeList.getLength ());
				for (int i = 0; i < nodeList.getLength (); i++) entries.add (new Entry (nodeList.item (i), getXPath ()));
			}
		}
		return entries;
	}

	public Entry getEntry (String id)
	{
		Entry entry;
		byte[] data = getData ();
		if (data == null) entry = null;
		else
		{
			NodeList nodeList = null;
			try
			{
				nodeList = (NodeList) getXPath ().evaluate (String.format (ENTRY_XPATH_EXPRESSION_FORMAT, id), new InputSource (new ByteArrayInputStream (data)), XPathConstants.NODESET);
			}
			catch (XPathExpressionException e) {}
			// Only the first match is used if several entries share an id.
			if (nodeList == null || nodeList.getLength () < 1) entry = null;
			else entry = new Entry (nodeList.item (0), getXPath ());
		}
		return entry;
	}

	public int getUpdatedEntryCount (String tag, Date since)
	{
		int updatedEntryCount = 0;
		List<Entry> entries = getEntries (tag);
		// No entries are available until the feed has been loaded
		if (entries != null)
		{
			for (Iterator<Entry> iterator = entries.iterator (); iterator.hasNext ();)
			{
				Entry entry = iterator.next ();
				Date updated = entry.getUpdated ();
				// An entry counts when its updated date equals since or is later; for example,
				// with since at 10:00, entries updated at 10:00 and 11:00 count and one at 9:59
				// does not. Entries with unparseable dates are skipped.
				if (updated != null && !updated.before (since)) updatedEntryCount++;
			}
		}
		return updatedEntryCount;
	}

	public void loadData (final Activity activity)
	{
		// The retain here is paired with the release in the callback, so the activity's progress
		// indicator stays visible while the request runs.
		if (activity != null) ProgressBarIndeterminateVisibilityManager.getInstance ().retainProgressBarIndeterminateVisibility (activity);
		getAQuery ().ajax (getContext ().getString (R.string.feed_url), byte[].class, new AjaxCallback<byte[]> ()
		{
			@Override
			public void callback (String url, byte[] object, AjaxStatus status)
			{
				if (activity != null) ProgressBarIndeterminateVisibilityManager.getInstance ().releaseProgressBarIndeterminateVisibility (activity);
				// Data that arrives replaces the stored bytes; a failed load keeps them. The event is
				// posted whether or not data came back.
				if (object != null) setData (object);
				EventBus.getDefault ().post (new FeedDataLoadedEvent ());
			}

			@Override
			protected byte[] transform (String url, byte[] data, AjaxStatus status)
			{
				// Returns the body bytes untouched, so the callback receives the raw feed.
				return data;
			}
		});
	}

	public boolean isEntryViewed (String entryId)
	{
		boolean result = false;
		try
		{
			// Flags for ids never stored make getBoolean throw, which gives false.
			result = getViewedEntries (getContext ()).getBoolean (entryId);
		}
		catch (JSONException e) {}
		return result;
	}

	public void setEntryViewed (String entryId, boolean viewed)
	{
		try
		{
			getViewedEntries (getContext ()).put (entryId, viewed);
		}
		catch (JSONException e) {}
		// Saved even if the put failed, rewriting the whole map with a synchronous commit on each
		// call.
		saveViewedEntries (getContext ());
	}

	public static FeedDataManager getInstance (Context context)
	{
		// Keyed on the application context, so calls from different activities share one instance;
		// a different application context replaces it and drops the loaded data.
		context = context.getApplicationContext ();
		if (instance == null || !instance.getContext ().equals (context)) instance = new FeedDataManager (context);
		return instance;
	}

	private static JSONObject getViewedEntries (Context context)
	{
		if (viewedEntries == null)
		{
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences (context);
			String viewedEntriesJson = preferences.getString (context.getString (R.string.viewed_entries_preference_key), null);
			if (viewedEntriesJson != null) try
			{
				viewedEntries = new JSONObject (viewedEntriesJson);
			}
			catch (JSONException e) {}
			if (viewedEntries == null) viewedEntries = new JSONObject ();
		}
		return viewedEntries;
	}

	private static void saveViewedEntries (Context context)
	{
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences (context).edit ();
		editor.putString (context.getString (R.string.viewed_entries_preference_key), getViewedEntries (context).toString ());
		editor.commit ();
	}

	// Events
	public static class FeedDataLoadedEvent {}

	// Inner classes
	private static class AtomNamespaceContext implements NamespaceContext
	{
		// Constants
		private static String ATOM_PREFIX = "atom";
		private static String ATOM_URI = "http://www.w3.org/2005/Atom";
		private static final String [] ATOM_PREFIXES = {ATOM_PREFIX};

		// Implemented methods
		@Override
		public String getNamespaceURI (String prefix)
		{
			// Only the atom prefix and Atom namespace are known; any other prefix or URI maps to
			// null.
			return ATOM_PREFIX.equals (prefix) ? ATOM_URI : null;
		}

		@Override
		public String getPrefix (String namespaceURI)
		{
			return ATOM_URI.equals (namespaceURI) ? ATOM_PREFIX : null;
		}

		@Override
		public Iterator<String> getPrefixes (String namespaceURI)
		{
			return ATOM_URI.equals (namespaceURI) ? Arrays.asList (ATOM_PREFIXES).iterator () : null;
		}
	}
}
