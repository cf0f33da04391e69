/*
 * Reads and writes values of compound buttons, date fields, radio groups, spinners and text views
 * found inside a container. Each control type has a finder that returns null for a missing id or
 * wrong type, a getter that then returns a default (false, null or RadioGroup.NO_ID) and a setter
 * that then does nothing. For compound buttons, radio groups and spinners an absent control
 * therefore reads the same as an unchecked or unselected one.
 */
package com.zendetor.framework.android.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zendetor.framework.android.util.Spinners;

import java.util.Date;

/**
 * Helper object used to set/obtain values to/from InputControls contained within a container. Each
 * InputControl is looked up by id within the {@link ViewGroup} argument passed to each of its
 * methods; a missing control or one of another type is treated as absent.
 */
public class InputControlContainerHelper {


    /*
     * CompoundButton
     */

    public static CompoundButton findCompoundButtonById(int id, ViewGroup container) {
        // findViewById searches the container and its descendants; instanceof is false for null,
        // so a missing id gives null.
        View view = container.findViewById(id);
        return view instanceof CompoundButton ? (CompoundButton) view : null;
    }

    public static boolean isCompoundButtonChecked(int compoundButtonId, ViewGroup container) {
        CompoundButton button = findCompoundButtonById(compoundButtonId, container);
        return button != null ? button.isChecked() : false;
    }

    public static void setCompoundButtonChecked(boolean value, int compoundButtonId,
            ViewGroup container) {
        CompoundButton button = findCompoundButtonById(compoundButtonId, container);
        // setChecked notifies the button's OnCheckedChangeListener when the state changes, so an
        // attached InputControlEventHandler reports it unless disabled.
        if (button != null) button.setChecked(value);
    }

    /*
     * DateField
     */

    public static DateField findDateFieldById(int id, ViewGroup container) {
        View view = container.findViewById(id);
        return view instanceof DateField ? (DateField) view : null;
    }

    public static Date getDateFieldValue(int dateFieldId, ViewGroup container) {
        DateField dateField = findDateFieldById(dateFieldId, container);
        // Unparseable text still returns a date, the field's calendar time, so null means only
        // that no DateField was found.
        return dateField != null ? dateField.getDate() : null;
    }

    public static void setDateFieldValue(Date date, int dateFieldId, ViewGroup container) {
        DateField dateField = findDateFieldById(dateFieldId, container);
        if (dateField != null) dateField.setDate(date);
    }

    /*
     * RadioGroup
     */

    public static RadioGroup findRadioGroupById(int id, ViewGroup container) {
        View view = container.findViewById(id);
        return view instanceof RadioGroup ? (RadioGroup) view : null;
    }


    public static int getCheckedRadioButton(int radioGroupId, ViewGroup container) {
        RadioGroup group = findRadioGroupById(radioGroupId, container);
        // getCheckedRadioButtonId is also -1, NO_ID, when nothing is checked.
        return group != null ? group.getCheckedRadioButtonId() : RadioGroup.NO_ID;
    }

    public static void setCheckedRadioButton(int radioButtonId, int radioGroupId, ViewGroup container) {
        RadioGroup group = findRadioGroupById(radioGroupId, container);
        // Passing -1 clears the selection.
        if (group != null) group.check(radioButtonId);
    }

    /*
     * Spinner
     */

    public static Spinner findSpinnerById(int id, ViewGroup container) {
        View view = container.findViewById(id);
        return view instanceof Spinner ? (Spinner) view : null;
    }

    public static Object getSelectedSpinnerItem(int spinnerId, ViewGroup container) {
        Spinner spinner = findSpinnerById(spinnerId, container);
        return spinner != null ? spinner.getSelectedItem() : null;
    }

    public static void setSelectedSpinnerItem(Object item, int spinnerId, ViewGroup container) {
        Spinner spinner = findSpinnerById(spinnerId, container);
        if (spinner != null) Spinners.setSelection(spinner, item, false);
    }

    /*
     * TextView
     */

    public static TextView findTextViewById(int id, ViewGroup container) {
        View view = container.findViewById(id);
        // Buttons, compound buttons, EditText and DateField all extend TextView, so this finder
        // matches them too.
        return view instanceof TextView ? (TextView) view : null;
    }

    public static String getTextValue(int textViewId, ViewGroup container) {
        TextView text = findTextViewById(textViewId, container);
        // Null means no TextView was found, not empty text.
        return text != null ? text.getText().toString() : null;
    }

    public static void setTextValue(String value, int textViewId, ViewGroup container) {
        TextView text = findTextViewById(textViewId, container);
        if (text != null) text.setText(value);
    }

}
