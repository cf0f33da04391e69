/*
 * Shows a non-cancelable sign-in dialog with user and password fields, and forwards its three
 * buttons to subclass hooks. onCreateView inflates the layout, and onViewCreated titles the dialog
 * and attaches the click listeners. The forgot and reset hooks receive only the user text, while
 * sign-in also receives the password. The getters and the visibility setters go through getView(),
 * so they need the view to have been created. Subclasses can hide the forgot or reset button when
 * their flow does not offer it.
 */
package com.zendetor.framework.android.app;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zendetor.framework.android.R;

public abstract class AbstractSignInFragment extends DialogFragment
{
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		// attachToRoot is false, so the view is returned unattached for the fragment machinery to
		// place.
		final View view = inflater.inflate(R.layout.signin_screen, null, false);

		return view;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// The dialog cannot be dismissed by back or outside touch; only the subclass decides when
		// it closes.
		this.setCancelable(false);
		final Dialog dialog = this.getDialog();
		if (dialog != null)
		{
			dialog.setTitle(R.string.signin_screen_sign_in);
		}

		final Button forgotButton = (Button) view.findViewById(R.id.forgot_button);
		forgotButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// Recovery needs only the user name, so the password field is not read here.
				AbstractSignInFragment.this.onRequestRecovery(AbstractSignInFragment.this.getUserField().getText().toString());
			}
		});

		final Button resetButton = (Button) view.findViewById(R.id.reset_button);
		resetButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				AbstractSignInFragment.this.onRequestReset(AbstractSignInFragment.this.getUserField().getText().toString());
			}
		});

		final Button signInButton = (Button) view.findViewById(R.id.signin_button);
		signInButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// Both fields are read at click time, with no trimming or empty-value check.
				AbstractSignInFragment.this.onRequestSignIn(AbstractSignInFragment.this.getUserField().getText().toString(),
						AbstractSignInFragment.this.getPasswordField().getText().toString());
			}
		});
	}

	protected abstract void onRequestRecovery(String user);

	protected abstract void onRequestReset(String user);

	protected abstract void onRequestSignIn(String user, String password);

	public EditText getPasswordField()
	{
		return (EditText) this.getView().findViewById(R.id.password_field);
	}

	public EditText getUserField()
	{
		return (EditText) this.getView().findViewById(R.id.user_field);
	}

	/**
	 * GONE rather than INVISIBLE removes the button's space from the layout, so the remaining
	 * buttons close up.
	 */
	public void setForgotButtonVisible(final boolean visible)
	{
		this.getView().findViewById(R.id.forgot_button).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setResetButtonVisible(final boolean visible)
	{
		this.getView().findViewById(R.id.reset_button).setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
