package com.zendetor.framework.android.widget;

import android.widget.BaseAdapter;

import com.zendetor.framework.android.util.Strings;

import java.util.Collection;
import java.util.List;

/**
 * Subclasses own the backing list; each mutator goes through getItems() and notifies only when the
 * list reports a change.
 */
public abstract class AbstractListAdapter<T> extends BaseAdapter {

    protected abstract List<T> getItems();

    public void addItem(T item) {
        if (getItems().add(item)) notifyDataSetChanged();
    }

    public void addItems(Collection<T> items) {
        if (getItems().addAll(items)) notifyDataSetChanged();
    }

    public void insertItem(T item, int position) {
        // List.add at an index returns nothing, so this always notifies; an out-of-range position
        // throws before notifying.
        getItems().add(position, item);
        notifyDataSetChanged();
    }

    public void insertItems(Collection<T> items, int position) {
        if (getItems().addAll(position, items)) notifyDataSetChanged();
    }

    public void removeAllItems() {
        if (!getItems().isEmpty()) {
            getItems().clear();
            notifyDataSetChanged();
        }
    }

    public void removeItem(T item) {
        if (getItems().remove(item)) notifyDataSetChanged();
    }

    public void removeItems(Collection<T> items) {
        if (getItems().removeAll(items)) notifyDataSetChanged();
    }

    public int getCount() {
        return getItems().size();
    }

    public T getItem(int position) {
        return getItems().get(position);
    }

    /**
     * Returns the hash code for the item in the given position. This method uses
     * {@link Strings#hashCode(String)} to calculate the hash code.
     * 
     * @param position Position index of the item.
     * @return Hash code value.
     */
    public long getItemId(int position) {
        T item = getItem(position);
        // Items with equal toString values share an id; a null item throws NullPointerException
        // here.
        return Strings.hashCode(item.toString());
    }

    /**
     * Returns true.
     */
    public boolean hasStableIds() {
        return true;
    }

}
