package com.zendetor.framework.android.util;

import android.widget.Spinner;
import android.widget.SpinnerAdapter;

public class Spinners {

	/**
	 * Selects the first adapter position whose item equals the given one; an item that is not
	 * there leaves the selection as it was.
	 */
	public static void setSelection(Spinner spinner, Object item, boolean animate) {
		SpinnerAdapter adapter = spinner.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object candidate = adapter.getItem(i);
			if (candidate == null ? item == null : candidate.equals(item)) {
				spinner.setSelection(i, animate);
				return;
			}
		}
	}

}
