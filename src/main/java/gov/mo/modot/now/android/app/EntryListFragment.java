/*
 * Shows the feed entries for one tag and lets the user filter them by title. Entries come from
 * FeedDataManager into a full-list adapter; a submitted query copies the matching entries into a
 * second adapter and swaps it onto the ListView, and collapsing or emptying the search swaps back.
 * A list is refreshed on resume, when FeedDataLoadedEvent arrives, and when the refresh menu item
 * starts a load. Taps and searches cross to the hosting activity as EventBus events, and opening a
 * list stores a per-tag viewed time that the activity's new-entry notification reads.
 */
package gov.mo.modot.now.android.app;

import android.app.Activity;
import android.app.Fragment;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import gov.mo.modot.now.android.R;
import gov.mo.modot.now.android.model.Entry;
import gov.mo.modot.now.android.model.FeedDataManager;
import gov.mo.modot.now.android.widget.EntryListAdapter;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EntryListFragment
extends Fragment
implements MenuItem.OnActionExpandListener, AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {

    /**
     * Holds every entry for the tag and is refilled by reloadData; searches read from it and never
     * change it.
     */
    private EntryListAdapter entryListAdapter;
    /**
     * Holds only the latest search matches and is emptied on each submit and whenever the search
     * is cleared.
     */
    private EntryListAdapter searchResultsAdapter;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.entry_list_options_menu, menu);

        Activity activity = getActivity();

        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);

        MenuItem menuItem = menu.findItem(R.id.search);

        menuItem.setOnActionExpandListener(this);

        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setOnQueryTextListener(this);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The item is matched by its title text, so the menu resource's title must equal the
        // refresh string.
        if (getString(R.string.refresh).equals(item.getTitle())) {
            FeedDataManager.getInstance(getActivity()).loadData(getActivity());
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.entry_list, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set here rather than in onCreate, so the search and refresh items appear only after the
        // view exists.
        setHasOptionsMenu(true);

        Bundle args = getArguments();

        if (args != null) {
            setTitle(args.getString("title"));
        }

        setListAdapter(getEntryListAdapter());
        getListView().setOnItemClickListener(this);

        // Records the moment this tag's list was opened, under a key built from the tag.
        // MainFragmentActivity counts only entries updated after this time, so opening a list
        // drops its entries from the notification count.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
        .putLong(
                getActivity().getString(R.string.tag_viewed_preference_key_format, getEntryTag()), 
                new Date().getTime()).commit();

        ((MainApplication) getActivity().getApplication()).sendHit(getTitle());
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadData();
        getActivity().getActionBar().show();
        // Register and unregister are paired with onResume and onPause, so events reach only the
        // visible list. A search posted while it was paused arrives here, after the reload.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        getActivity().getActionBar().hide();
    }

    @SuppressWarnings("unused")
    public void onEvent(FeedDataManager.FeedDataLoadedEvent event) {
        reloadData();
    }

    @SuppressWarnings("unused")
    public void onEvent(EntryListSearchEvent event) {
        // Removed so the next registerSticky in onResume does not replay the same search.
        EventBus.getDefault().removeStickyEvent(event);
        onQueryTextSubmit(event.getQuery());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads from whichever adapter is showing, so a tap on a search result sends that result's
        // entry.
        EventBus.getDefault().post(new EntryListItemClickedEvent(getListAdapter().getItem(position)));
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        clearSearchResults();
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Only an empty query clears the results; typing other text does not filter until it is
        // submitted.
        if (newText == null || newText.length() < 1) {
            clearSearchResults();
        }
        return true;
    }

    /**
     * Filters by case-insensitive substring match on the plain title, using the default locale for
     * both sides. For example, the query "Bridge" matches the title "New bridge opens", since both
     * lower to "bridge". An empty query matches every entry. The scan covers only what the
     * full-list adapter holds at that moment.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {

        EntryListAdapter searchResultsAdapter = getSearchResultsAdapter();

        searchResultsAdapter.removeAllItems();

        EntryListAdapter entryListAdapter = getEntryListAdapter();

        for (int i = 0; i < entryListAdapter.getCount(); i++) {
            Entry entry = entryListAdapter.getItem(i);
            if (entry.getTitle(false).toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()))) {
                searchResultsAdapter.addItem(entry);
            }
        }

        setListAdapter(searchResultsAdapter);

        return true;
    }

    public String getTitle() {
        // Reads the header text view rather than the arguments, so it returns whatever setTitle
        // last set there.
        return String.valueOf(((TextView) getView().findViewById(android.R.id.text1)).getText());
    }

    public void setTitle(CharSequence title) {
        ((TextView) getView().findViewById(android.R.id.text1)).setText(title);
    }

    protected EntryListAdapter getEntryListAdapter() {
        if (entryListAdapter == null) {
            entryListAdapter = new EntryListAdapter(getActivity());
        }
        return entryListAdapter;
    }

    protected EntryListAdapter getSearchResultsAdapter() {
        if (searchResultsAdapter == null) {
            searchResultsAdapter = new EntryListAdapter(getActivity());
        }
        return searchResultsAdapter;
    }

    protected EntryListAdapter getListAdapter() {
        // The cast holds because setListAdapter only ever sets an EntryListAdapter.
        return (EntryListAdapter) getListView().getAdapter();
    }

    protected void setListAdapter(EntryListAdapter adapter) {
        getListView().setAdapter(adapter);
    }

    protected ListView getListView() {
        return (ListView) getView().findViewById(android.R.id.content);
    }

    /**
     * Null when the fragment has no arguments; the same tag is used both for loading entries and
     * for the viewed-time key.
     */
    private String getEntryTag() {
        Bundle args = getArguments();
        return args == null ? null : args.getString("tag");    
    }

    private void clearSearchResults() {
        EntryListAdapter searchResultsAdapter = getSearchResultsAdapter();
        // Only swaps back when the search adapter is the one showing, so collapsing without a
        // submitted search leaves the full list alone.
        if (searchResultsAdapter.equals(getListAdapter())) {
            searchResultsAdapter.removeAllItems();
            setListAdapter(getEntryListAdapter());
        }
    }

    private void reloadData() {

        FeedDataManager feedDataManager = FeedDataManager.getInstance(getActivity());
        List<Entry> entries = feedDataManager.getEntries(getEntryTag());

        // Refills the full-list adapter, which search results leave set aside while they show.
        EntryListAdapter adapter = getEntryListAdapter();

        // Cleared first so a reload replaces the entries; a null list from FeedDataManager leaves
        // the list empty.
        adapter.removeAllItems();

        if (entries != null) {
            adapter.addItems(entries);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Posted on the default EventBus when a list row is tapped; MainFragmentActivity decides how
     * to open the entry it carries.
     */
    public static class EntryListItemClickedEvent {

        private final Entry item;

        public EntryListItemClickedEvent(Entry item) {
            this.item = item;
        }

        public Entry getItem() {
            return item;
        }

    }

    /**
     * Posted sticky by MainFragmentActivity for a system search intent and run by the list as a
     * submitted query.
     */
    public static class EntryListSearchEvent {

        private final String query;

        public EntryListSearchEvent(String query) {
            this.query = query;
        }

        public String getQuery() {
            return query;
        }

    }

}
