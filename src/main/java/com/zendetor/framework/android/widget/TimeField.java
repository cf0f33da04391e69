/*
 * A DateField that edits only the time of day. The constructor swaps in a time-only formatter.
 * showPicker opens a TimePickerDialog seeded with the calendar's current hour and minute, and its
 * callback calls setTime. setTime keeps the calendar's date, sets the new hour and minute, and
 * writes the formatted time as the field's text.
 */
package com.zendetor.framework.android.widget;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.util.Calendar;

public class TimeField extends DateField {

	private boolean is24HourView;

	public TimeField(final Context context) {
		this(context, null);
	}

	public TimeField(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TimeField(final Context context, final AttributeSet attrs, final int defaultStyle) {
		super(context, attrs, defaultStyle);
		// Replaces the formatter so the text shows only the time, not the date.
		setDateFormatter(DateFormat.getTimeInstance());
	}

	public boolean is24HourView() {
		return is24HourView;
	}

	/**
	 * Only read when showPicker builds the dialog, so a change takes effect the next time the
	 * picker opens.
	 */
	public void setIs24HourView(final boolean value) {
		is24HourView = value;
	}

	/**
	 * With hourOfDay 14 and minute 5, the calendar keeps its year, month, day and seconds, and the
	 * text becomes the formatter's rendering of that moment.
	 */
	public void setTime(final int hourOfDay, final int minute) {
		final DateFormat formatter = getDateFormatter();
		final Calendar calendar = getCalendar();
		final int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH);
		final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.set(year, month, dayOfMonth, hourOfDay, minute);
		setText(formatter.format(calendar.getTime()));
	}

	@Override
	protected void showPicker() {
		final Calendar calendar = getCalendar();
		// HOUR_OF_DAY is the 0 to 23 hour, which the dialog takes whether or not it displays in
		// 24-hour mode.
		final int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		final int minute = calendar.get(Calendar.MINUTE);
		new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
				setTime(hourOfDay, minute);
			}

		}, hourOfDay, minute, is24HourView()).show();
	}

}
