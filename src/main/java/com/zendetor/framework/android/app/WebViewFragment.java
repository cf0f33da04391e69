/*
 * Hosts a WebView with JavaScript and pinch zoom enabled, plus a navigation bar with back,
 * forward, open-in-browser and reload buttons. Its chrome client shows full-screen custom views,
 * such as video, in a full-screen dialog fragment and hides them again when Back is pressed. Its
 * view client keeps http links inside the WebView and hands mailto links to another app. The
 * layout must provide the web view and navigation ids that the getters look up, and those getters
 * work only while the fragment's view exists.
 */
package com.zendetor.framework.android.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.VideoView;

import com.zendetor.framework.android.R;

public class WebViewFragment extends Fragment
{
	/**
	 * Full-screen dialog that displays whatever view the chrome client hands it; the chrome client
	 * keeps one instance and reuses it.
	 */
	public static class CustomViewFragment extends DialogFragment
	{
		private View customView;

		public void setCustomView(final View customView)
		{
			this.customView = customView;
		}

		@Override
		public void onCreate(final Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);

			this.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
		}

		@Override
		public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
		{
			// Falls back to the default, which gives no content view, when no custom view has been
			// set.
			return this.customView == null ? super.onCreateView(inflater, container, savedInstanceState) : this.customView;
		}

		@Override
		public void dismiss()
		{
			// getDialog() is null when the fragment is not showing as a dialog, and then there is
			// nothing to dismiss.
			if (this.getDialog() == null)
			{
				// no dialog, just clear the custom view
				this.customView = null;
			}
			else
			{
				// proceed with normal dismissal logic
				super.dismiss();
			}
		}

		@Override
		public void onDestroyView()
		{
			final View view = this.getView();
			// Playback is stopped so a video custom view does not keep playing after its view is
			// torn down.
			if (view instanceof VideoView)
			{
				((VideoView) view).stopPlayback();
			}

			if ((this.getDialog() != null) && this.getRetainInstance())
			{
				// disable dismiss message when instance retained
				this.getDialog().setDismissMessage(null);
			}

			super.onDestroyView();
		}
	}

	/**
	 * Tracks one custom view at a time; customView being non-null marks that one is on screen.
	 */
	public static class WebChromeClient extends android.webkit.WebChromeClient implements View.OnKeyListener
	{
		private View                customView;
		private CustomViewCallback  customViewCallback;
		private CustomViewFragment  customViewFragment;
		private final Activity      activity;

		public WebChromeClient(final Activity activity)
		{
			this.activity = activity;
		}

		protected Activity getActivity()
		{
			return this.activity;
		}

		@Override
		public void onShowCustomView(final View view, final CustomViewCallback callback)
		{
			// Only one custom view may be shown at a time, so a second request is immediately told
			// it was hidden.
			if (this.customView != null)
			{
				callback.onCustomViewHidden();
			}
			else
			{
				this.customView = view;
				this.customViewCallback = callback;

				// Giving the view focus lets key events, including Back, reach onKey through this
				// listener.
				view.setFocusableInTouchMode(true);
				view.requestFocus();
				view.setOnKeyListener(this);

				if (this.customViewFragment == null)
				{
					this.customViewFragment = new CustomViewFragment();
				}

				this.customViewFragment.setCustomView(view);
				// The fragment is shown under its simple class name as the tag.
				customViewFragment.show(this.getActivity().getFragmentManager(), CustomViewFragment.class.getSimpleName());
			}
		}

		@Override
		public void onHideCustomView()
		{
			// The null check makes repeated hide calls harmless, which matters because onKey may
			// call this more than once for the same Back press.
			if (this.customView != null)
			{
				// The dialog is dismissed first, then the WebView is notified through the
				// callback.
				this.customViewFragment.dismiss();

				this.customViewCallback.onCustomViewHidden();
				this.customViewCallback = null;
				// Clearing the view lets the next onShowCustomView request go ahead.
				this.customView = null;
			}
		}

		@Override
		public boolean onKey(final View v, final int keyCode, final KeyEvent event)
		{
			final boolean handled;

			switch (keyCode)
			{
				// Back is consumed for every key action, so pressing it while a custom view is
				// shown closes the view rather than the activity.
				case KeyEvent.KEYCODE_BACK:
				{
					this.onHideCustomView();

					handled = true;

					break;
				}

				default:
				{
					handled = false;

					break;
				}
			}

			return handled;
		}
	}

	public static class WebViewClient extends android.webkit.WebViewClient
	{
		private final Activity activity;

		public WebViewClient(final Activity activity)
		{
			this.activity = activity;
		}

		protected Activity getActivity()
		{
			return this.activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url)
		{
			final boolean handled;

			// The prefix also matches https, so both schemes load inside this WebView instead of
			// opening an external browser.
			if (url.startsWith("http"))
			{
				view.loadUrl(url);

				handled = true;
			}
			else if (url.startsWith("mailto"))
			{
				final Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				// With no installed app to handle mailto, the link does nothing.
				try
				{
					this.getActivity().startActivity(intent);
				}
				catch (final ActivityNotFoundException e)
				{
				}

				// Reported as handled even when no app takes the mailto link, so the WebView never
				// tries to load it itself.
				handled = true;
			}
			else
			{
				// Other schemes get the platform's default handling.
				handled = super.shouldOverrideUrlLoading(view, url);
			}

			return handled;
		}
	}

	protected WebView getWebView()
	{
		return (WebView) this.getView().findViewById(R.id.web_view);
	}
	
	protected View getWebNavigationView()
	{
		return this.getView().findViewById(R.id.web_navigation);
	}

	protected ImageButton getWebNavigationNextButton()
	{
		return (ImageButton) this.getWebNavigationView().findViewById(R.id.web_navigation_button_next);
	}

	protected ImageButton getWebNavigationPreviousButton()
	{
		return (ImageButton) this.getWebNavigationView().findViewById(R.id.web_navigation_button_previous);
	}

	protected ImageButton getWebNavigationViewButton()
	{
		return (ImageButton) this.getWebNavigationView().findViewById(R.id.web_navigation_button_view);
	}

	protected ImageButton getWebNavigationRefreshButton()
	{
		return (ImageButton) this.getWebNavigationView().findViewById(R.id.web_navigation_button_refresh);
	}
	
	protected void setWebNavigationEnabled(final boolean enabled)
	{
		// GONE removes the bar's space, so the web view can use the full height when navigation is
		// off.
		this.getWebNavigationView().setVisibility(enabled ? View.VISIBLE : View.GONE);
	}	
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		// attachToRoot is false; the fragment attaches the returned view itself.
		final View view = inflater.inflate(R.layout.fragment_web_view, null, false);

		return view;
	}
	
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		final WebView webView = this.getWebView();
		
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setJavaScriptEnabled(true);
		// Both clients receive the hosting activity, which the chrome client needs for its
		// fragment manager and the view client needs to start mailto intents.
		webView.setWebChromeClient(new WebChromeClient(this.getActivity()));
		webView.setWebViewClient(new WebViewClient(this.getActivity()));

		this.getWebNavigationPreviousButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// webView is the final local captured from above, so the listeners do not look it
				// up again on each click.
				webView.goBack();
			}
		});
		
		this.getWebNavigationNextButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				webView.goForward();
			}
		});
		
		this.getWebNavigationViewButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				final String url = webView.getUrl();
				// getUrl() is null before any page has loaded, and only http or https pages are
				// passed to an external app.
				if ((url != null) && url.startsWith("http")) // launch in browser
				{
					final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					WebViewFragment.this.startActivity(intent);
				}
			}
		});
		
		this.getWebNavigationRefreshButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				webView.reload();
			}
		});
	}

	@Override
	public void onDestroyView()
	{
		// load a blank page before the view is destroyed
		this.getWebView().loadUrl(this.getString(R.string.url_blank));

		super.onDestroyView();
	}	
}
