/*
 * Detail screen for one feed entry. It reads the entry id from its arguments, looks the entry up
 * in FeedDataManager, and marks it viewed. A link entry gets the linked page loaded in the web
 * view; any other entry gets its title in the text view and its HTML content rendered with web
 * navigation off. Each shown entry is also reported to MainApplication.sendHit under its title.
 */
package gov.mo.modot.now.android.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendetor.framework.android.app.WebViewFragment;

import gov.mo.modot.now.android.R;
import gov.mo.modot.now.android.model.Entry;
import gov.mo.modot.now.android.model.FeedDataManager;

public class EntryDetailFragment extends WebViewFragment {

    /**
     * Looks the view up on each call, so it is only valid after onCreateView has returned a view.
     */
    protected TextView getTextView() {
        return (TextView) getView().findViewById(android.R.id.text1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.entry_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();

        // A missing bundle or id leaves entry null, and the screen then stays blank with no hit
        // sent.
        String id = args == null ? null : args.getString("id");

        Entry entry = id == null ? null : FeedDataManager.getInstance(getActivity()).getEntry(id);

        if (entry != null) {

            // Marked viewed as soon as the detail opens, before its content loads.
            FeedDataManager.getInstance(getActivity()).setEntryViewed(entry.getId(), true);

            if (entry.isTagged(getString(R.string.links_entry_tag))) {

                // Link entries show the linked page itself instead of the entry content
                getTextView().setVisibility(View.GONE);

                String url = entry.getAlternateUrl();

                getWebView().loadUrl(url);

            } else {

                setWebNavigationEnabled(false);

                getTextView().setText(entry.getTitle(true));

                // With a base URL the content is taken as it is, so % and # in it are not decoded.
                getWebView().loadDataWithBaseURL(null, entry.getContent(false), "text/html", "UTF-8", null);
            }

            ((MainApplication) getActivity().getApplication()).sendHit(entry.getTitle(true));
        }
    }

}
