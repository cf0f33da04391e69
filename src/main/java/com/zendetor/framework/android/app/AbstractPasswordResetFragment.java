/*
 * Shows a non-cancelable password-reset dialog with a user field, a current-password field, a
 * new-password field, and cancel and reset buttons, and hands each button press to a subclass
 * hook. onCreateView inflates the layout. onViewCreated then sets the dialog title, fills the user
 * field from an optional "user" argument, and wires the buttons. The field getters look views up
 * through getView(), so they work only once the inflated view exists, from onViewCreated onward.
 */
package com.zendetor.framework.android.app;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zendetor.framework.android.R;

@TargetApi(13)
public abstract class AbstractPasswordResetFragment extends DialogFragment
{
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		// No parent is passed, so the layout's root is inflated without layout params from a
		// container.
		final View view = inflater.inflate(R.layout.password_reset_screen, null);

		return view;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Back presses and outside touches can no longer dismiss the dialog, so closing it is left
		// to the subclass hooks.
		this.setCancelable(false);
		final Dialog dialog = this.getDialog();
		if (dialog != null)
		{
			dialog.setTitle(R.string.signin_screen_reset);
		}

		// Arguments are optional; without them the user field keeps whatever the layout gives it.
		final Bundle args = this.getArguments();
		if (args != null)
		{
			this.getUserField().setText(args.getString("user"));
		}

		final Button cancelButton = (Button) view.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				AbstractPasswordResetFragment.this.onRequestCancel();
			}
		});

		final Button resetButton = (Button) view.findViewById(R.id.reset_button);
		resetButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// The text is read when the button is clicked and passed on untrimmed and
				// unchecked, so empty strings reach the hook as they are.
				AbstractPasswordResetFragment.this.onRequestReset(AbstractPasswordResetFragment.this.getUserField()
						.getText().toString(), AbstractPasswordResetFragment.this.getPasswordField().getText()
						.toString(), AbstractPasswordResetFragment.this.getNewPasswordField().getText().toString());
			}
		});
	}

	protected abstract void onRequestCancel();

	/**
	 * Receives the raw text of all three fields, in the order user, current password, new
	 * password.
	 */
	protected abstract void onRequestReset(String user, String password, String newPassword);

	public EditText getNewPasswordField()
	{
		return (EditText) this.getView().findViewById(R.id.new_password_field);
	}

	public EditText getPasswordField()
	{
		return (EditText) this.getView().findViewById(R.id.password_field);
	}

	public EditText getUserField()
	{
		return (EditText) this.getView().findViewById(R.id.user_field);
	}
}
