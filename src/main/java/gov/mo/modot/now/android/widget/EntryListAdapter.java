/*
 * Shows feed entries as list rows, each with a title, a short date followed by the entry content,
 * and an unread marker. Row ids come from hashing each entry's id string, and the viewed state is
 * looked up in FeedDataManager every time a row is bound.
 */
package gov.mo.modot.now.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendetor.framework.android.util.Strings;
import com.zendetor.framework.android.widget.AbstractListAdapter;

import gov.mo.modot.now.android.R;
import gov.mo.modot.now.android.model.Entry;
import gov.mo.modot.now.android.model.FeedDataManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

public class EntryListAdapter extends AbstractListAdapter<Entry> {
    private final Context context;

    /**
     * Built once with the locale that is the default at construction, so a later locale change
     * does not reach this adapter.
     */
    private final DateFormat dateFormat;

    /**
     * The single mutable list that getItems returns.
     */
    private final List<Entry> items;

    private final XPath xpath;

    public EntryListAdapter(Context context) {
        super();

        this.context = context;

        dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

        items = new ArrayList<>();

        xpath = XPathFactory.newInstance().newXPath();
    }

    protected Context getContext() {
        return context;
    }

    protected DateFormat getDateFormat() {
        return dateFormat;
    }

    protected XPath getXPath() {
        return xpath;
    }

    /**
     * Derives the row id from the entry's id string, so an entry keeps the same row id when the
     * list is reordered; this is what hasStableIds promises.
     */
    @Override
    public long getItemId(int position) {
        return Strings.hashCode(getItem(position).getId());
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given and inflates a new one otherwise.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.entry_list_item, null);
        }

        Entry item = getItem(position);

        String title = item.getTitle(true);

        // Builds the second line as the short date, then a space, then the entry's content text.
        String content = new StringBuilder()
                .append(getDateFormat().format(item.getPublished()))
                .append(" ")
                .append(item.getContent(true))
                .toString();

        // Queried on every bind, so a row shows the viewed state as of its latest binding.
        boolean viewed = FeedDataManager.getInstance(getContext()).isEntryViewed(item.getId());

        // The unread marker is hidden once the entry has been viewed.
        convertView.findViewById(android.R.id.icon).setVisibility(viewed
                ? View.INVISIBLE
                : View.VISIBLE);

        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);

        // The title is capped at two lines here, and the content at three below.
        textView.setMaxLines(2);
        textView.setText(title);

        textView = (TextView) convertView.findViewById(android.R.id.text2);

        textView.setMaxLines(3);
        textView.setText(content);

        return convertView;
    }

    @Override
    protected List<Entry> getItems() {
        return items;
    }
}
