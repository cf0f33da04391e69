/*
 * Acts as one listener for compound buttons, radio groups, adapter views and text fields, turning
 * each change into a (control, value) call on a single OnInputControlValueChangeListener. Values
 * are a Boolean, the checked id, the selected item or null, and the Editable text. While
 * isDisabled is true, each reporting callback returns without notifying, which lets callers fill
 * controls without those changes being reported.
 */
package com.zendetor.framework.android.widget;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

public class InputControlEventHandler implements
        CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener, AdapterView.OnItemSelectedListener,
        TextWatcher {

    public static interface OnInputControlValueChangeListener {
        void onInputControlValueChanged(View inputControl, Object value);
    }

    private final Activity activity;
    /**
     * False by default, so changes are forwarded until setIsDisabled(true).
     */
    private boolean isDisabled;
    private OnInputControlValueChangeListener onInputControlValueChangeListener;

    public InputControlEventHandler(Activity activity) {
        super();
        this.activity = activity;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public void setIsDisabled(boolean isDisabled) {
        this.isDisabled = isDisabled;
    }

    public Activity getActivity() {
        return activity;
    }

    public OnInputControlValueChangeListener getOnInputControlValueChangeListener() {
        return onInputControlValueChangeListener;
    }

    public void setOnInputControlValueChangeListener(OnInputControlValueChangeListener listener) {
        this.onInputControlValueChangeListener = listener;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isDisabled()) return;
        OnInputControlValueChangeListener listener = getOnInputControlValueChangeListener();
        if (listener != null) listener.onInputControlValueChanged(buttonView, isChecked);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (isDisabled()) return;
        OnInputControlValueChangeListener listener = getOnInputControlValueChangeListener();
        // checkedId is -1 when the group's selection is cleared.
        if (listener != null) listener.onInputControlValueChanged(group, checkedId);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (isDisabled()) return;
        OnInputControlValueChangeListener listener = getOnInputControlValueChangeListener();
        if (listener != null) {
            // Reports the adapter item at position, not the position or row id.
            listener.onInputControlValueChanged(parent, parent.getItemAtPosition(position));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (isDisabled()) return;
        OnInputControlValueChangeListener listener = getOnInputControlValueChangeListener();
        if (listener != null) {
            listener.onInputControlValueChanged(parent, null);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isDisabled()) return;
        OnInputControlValueChangeListener listener = getOnInputControlValueChangeListener();
        if (listener != null) {
            // TextWatcher is not given its view, so the control reported is whichever view holds
            // focus in the activity, or null when none does; a text change on an unfocused field
            // is attributed to another view.
            listener.onInputControlValueChanged(getActivity().getCurrentFocus(), s);
        }
    }

}
