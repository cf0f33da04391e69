/*
 * Text field that opens a DatePickerDialog instead of the soft keyboard, on click or when it gains
 * focus in touch mode. A picked date is set on the shared calendar and shown through the date
 * formatter; getDate parses the text back, falling back to the calendar.
 */
package com.zendetor.framework.android.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateField extends EditText {

    /**
     * Seeds the picker's starting date and is changed in place by setDate(int, int, int);
     * getCalendar returns this live instance.
     */
    private Calendar calendar = Calendar.getInstance(Locale.getDefault());
    private DateFormat dateFormatter;

    public DateField(Context context) {
        this(context, null);
    }

    public DateField(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public DateField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Must be set before any setDate call, since both overloads format with it.
        setDateFormatter(DateFormat.getDateInstance());

        setInputType(InputType.TYPE_NULL); // disable soft input keyboard from being shown

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker();
            }
        });

        setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // In touch mode a first tap only focuses an EditText, so clicking here opens the
                // picker on that tap.
                if (hasFocus && v.isInTouchMode()) v.performClick();
            }
        });
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public DateFormat getDateFormatter() {
        return dateFormatter;
    }

    public void setDateFormatter(DateFormat dateFormatter) {
        this.dateFormatter = dateFormatter;
    }

    public Date getDate() {
        DateFormat format = getDateFormatter();
        try {
            return format.parse(getText().toString());
        } catch (ParseException e) {
            // setDate(Date) changes only the text, so this fallback can differ from the date last
            // shown.
            return getCalendar().getTime();
        }
    }

    public void setDate(Date date) {
        setText(getDateFormatter().format(date));
    }

    public void setDate(int year, int month, int day) {
        DateFormat format = getDateFormatter();
        Calendar calendar = getCalendar();
        // month is zero-based as in Calendar and as passed by DatePickerDialog; the time of day is
        // left as it was.
        calendar.set(year, month, day);
        setText(format.format(calendar.getTime()));
    }

    protected void showPicker() {
        final Calendar calendar = getCalendar();
        DatePickerDialog picker = new DatePickerDialog(getContext(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        setDate(year, month, day);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
        picker.show();
    }

}
