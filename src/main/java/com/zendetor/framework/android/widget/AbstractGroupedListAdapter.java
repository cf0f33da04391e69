package com.zendetor.framework.android.widget;

import android.view.View;
import android.view.ViewGroup;

import com.zendetor.framework.android.util.Strings;

/**
 * {@link AbstractGroupedListAdapter} can be used to show grouped data. Its implementation assumes
 * that no items... or headers, exists without at least one row/section.
 * 
 * <code>
 *  <br/>
 *  . . . . . . . . . . . . . . . . . .  <br/>
 *  [ H ] H e a d e r &nbsp;&nbsp;&nbsp;&nbsp;------- sec  -------> <br/>
 *  [ 0 ] S e c t i o n - A   row <br/>
 *  [ 0 ] S e c t i o n - Z   row <br/>
 *  [ H ] H e a d e r &nbsp;&nbsp;&nbsp;&nbsp;------- sec+1-------> <br/>
 *  [ 1 ] S e c t i o n - A   row <br/>
 *  [ 1 ] S e c t i o n - Z   row <br/>
 *  [ H ] H e a d e r &nbsp;&nbsp;&nbsp;&nbsp;------- sec+2-------> <br/>
 *  [ 2 ] S e c t i o n - A   row <br/>
 *  [ 2 ] S e c t i o n - Z   row <br/>
 *  . . . . . . . . . . . . . . . . . .  <br/>
 *  <br/>
 * </code>
 */
public abstract class AbstractGroupedListAdapter<T> extends AbstractListAdapter<T> {

    public static enum ViewType {
        DEFAULT, HEADER;
    }

    /**
     * Calculate the index position where the given section header is located. A section is a
     * zero-based (0) index. No check is made to ensure the given section position is valid against
     * the section count.
     * 
     * @param section Zero-based (0) section index.
     * @return Relative position of the given section index.
     */
    public int getHeaderPosition(int section) {
        // Each earlier section takes its rows plus one header slot; e.g. row counts 2 and 3 put
        // section 2's header at (2+1)+(3+1)=7.
        int pos = 0;
        for (int i = 0; i < section; i++) pos += getRowCount(i) + 1;
        return pos;
    }

    /**
     * Obtain a specific row item from the given section.
     * 
     * @param section Zero-based (0) section index.
     * @param row Zero-based (0) row index located below the given section.
     * @return Item at the specified position.
     */
    public T getItem(int section, int row) {
        // The +1 skips the section's own header.
        return getItem(getHeaderPosition(section) + row + 1);
    }

    /**
     * Calculate the section index given the relative position of the item. A section is a zero-based
     * (0) index.
     * 
     * @param position Position location of an item.
     * @return Section index where the item exists.
     */
    public int getSection(int position) {
        // Scans from the last section down, so the first header at or before position wins; each
        // step recomputes header positions from section 0.
        for (int i = getSectionCount() - 1; i >= 0; i--) if (position >= getHeaderPosition(i)) return i;
        return 0;
    }

    /**
     * Whether the given position is the position of a section header.
     */
    public boolean isHeader(int position) {
        for (int i = 0; i < getSectionCount(); i++) if (position == getHeaderPosition(i)) return true;
        return false;
    }

    /**
     * Returns the total item count; sections + rows.
     */
    public int getCount() {
        int itemCount = 0;
        int sectionCount = getSectionCount();
        for (int i = 0; i < sectionCount; i++) itemCount += getRowCount(i);
        // One extra slot per section for its header.
        return sectionCount + itemCount;
    }

    public T getItem(int position) {
        // Subtracts the headers at or before position (section + 1) to index getItems(); with row
        // counts 2, 3, position 4 is item 2. getItems() must hold rows grouped in section order.
        return isHeader(position) ? null : super.getItem(position - getSection(position) - 1);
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
        // Headers get id 0 because getItem returns null for them.
        return item == null ? 0 : Strings.hashCode(item.toString());
    }

    public int getItemViewType(int position) {
        // The ordinals 0 and 1 stay below getViewTypeCount(), as the adapter requires.
        return isHeader(position) ? ViewType.HEADER.ordinal() : ViewType.DEFAULT.ordinal();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int section = getSection(position);
        int headerPosition = getHeaderPosition(section);
        if (position == headerPosition) {
            view = getHeaderView(section, convertView, parent);
        } else {
            // Row 0 sits just below its header, hence the -1.
            int row = position - headerPosition - 1;
            view = getView(section, row, convertView, parent);
        }
        return view;
    }

    public abstract View getView(int section, int row, View convertView, ViewGroup parent);

    public abstract View getHeaderView(int section, View convertView, ViewGroup parent);

    public abstract int getSectionCount();

    public abstract int getRowCount(int section);

    /**
     * Returns the total view count, equal to the number of {@link ViewType} enums, two (2).
     */
    public int getViewTypeCount() {
        return ViewType.values().length;
    }

    /**
     * Returns false.
     */
    public boolean hasStableIds() {
        return false;
    }

}
