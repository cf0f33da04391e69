/*
 * Builds a list row in code as a RelativeLayout holding an image frame on the left, a vertical
 * column of a title and a detail line in the middle, and an accessory frame on the right, each
 * centered vertically. The constructor creates every child and its layout params so the fields can
 * be final, then init sets ids, styles and placement rules and adds the children. The content
 * column's RIGHT_OF rule depends on the image frame already holding imageFrameId. Both text views
 * stay hidden until they hold text, setAccessoryView swaps the single view inside the accessory
 * frame, and setEnabled passes the enabled state down to the children.
 */
package com.zendetor.framework.android.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendetor.framework.android.util.Contexts;
import com.zendetor.framework.android.util.Displays;
import com.zendetor.framework.android.util.Strings;

public class ListItemView extends RelativeLayout {
	private static final String ACCESSORY_FRAME_ID = "accessory_frame";
	private static final String ACCESSORY_ID = "accessory";
	private static final String IMAGE_FRAME_ID = "icon_frame";
	private View accessoryView;
	/**
	 * Ids come from Strings.hashCode of the fixed names, cast to int; imageFrameId is what the
	 * content column's RIGHT_OF rule points at, and accessoryId is given only to accessory views
	 * that arrive without an id.
	 */
	private final int accessoryFrameId = (int) Strings.hashCode(ACCESSORY_FRAME_ID);
	private final int accessoryId = (int) Strings.hashCode(ACCESSORY_ID);
	private final int imageFrameId = (int) Strings.hashCode(IMAGE_FRAME_ID);
	private final FrameLayout accessoryFrame;
	private final RelativeLayout.LayoutParams accessoryFrameLayoutParams;
	private final FrameLayout.LayoutParams accessoryViewLayoutParams;
	private final LinearLayout contentView;
	private final RelativeLayout.LayoutParams contentViewLayoutParams;
	private final TextView detailTextView;
	private final LinearLayout.LayoutParams detailTextViewLayoutParams;
	private final FrameLayout imageFrame;
	private final RelativeLayout.LayoutParams imageFrameLayoutParams;
	private final ImageView imageView;
	private final FrameLayout.LayoutParams imageViewLayoutParams;
	private final TextView textView;
	private final LinearLayout.LayoutParams textViewLayoutParams;

	public ListItemView (final Context context) {
		// Delegates with null attributes, so no XML attributes reach the RelativeLayout.
		this (context, null);
	}

	public ListItemView (final Context context, final AttributeSet attrs) {
		super (context, attrs);
		accessoryFrame = new FrameLayout (context);
		accessoryFrameLayoutParams = new RelativeLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		accessoryViewLayoutParams = new FrameLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		contentView = new LinearLayout (context);
		contentViewLayoutParams = new RelativeLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		detailTextView = new TextView (context);
		// In the vertical column the title has weight 2 and the detail has weight 1, so any spare
		// height is split two to one in favour of the title.
		detailTextViewLayoutParams = new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		imageFrame = new FrameLayout (context);
		imageFrameLayoutParams = new RelativeLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageView = new ImageView (context);
		imageViewLayoutParams = new FrameLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		textView = new TextView (context);
		textViewLayoutParams = new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 2);
		init (context);
	}

	private void init (final Context context) {
		// Every size below is passed through Displays.getActualPixels for the default display
		// before use, so the literal numbers are not used as raw pixels.
		final Display display = Contexts.getDefaultDisplay (context);
		final int contentMargin = Displays.getActualPixels (display, 4);
		final int listItemPadding = Displays.getActualPixels (display, 4);
		final int minListItemHeight = Displays.getActualPixels (display, 44);
		final int minAccessoryFrameSize = Displays.getActualPixels (display, 40);
		// The minimum height keeps the row from collapsing when both texts are GONE and no image
		// or accessory is set.
		setMinimumHeight (minListItemHeight);
		setPadding (listItemPadding, listItemPadding, listItemPadding, listItemPadding);

		accessoryFrame.setId (accessoryFrameId);
		// Framework ids let callers find the parts with findViewById, for example
		// android.R.id.text1 for the title.
		contentView.setId (android.R.id.content);
		detailTextView.setId (android.R.id.text2);
		imageFrame.setId (imageFrameId);
		imageView.setId (android.R.id.icon);
		textView.setId (android.R.id.text1);

		// The children are neither clickable nor focusable, which leaves clicks and focus to the
		// row itself.
		accessoryFrame.setClickable (false);
		accessoryFrame.setFocusable (false);
		accessoryFrame.setMinimumHeight (minAccessoryFrameSize);
		accessoryFrame.setMinimumWidth (minAccessoryFrameSize);

		contentView.setClickable (false);
		contentView.setFocusable (false);
		contentView.setOrientation (LinearLayout.VERTICAL);

		detailTextView.setClickable (false);
		detailTextView.setFocusable (false);
		detailTextView.setSingleLine ();
		detailTextView.setTextAppearance (context, android.R.style.TextAppearance_Small);
		// The detail line starts hidden because it starts empty; the watcher added below changes
		// this on every edit.
		detailTextView.setVisibility (GONE);
		// show the detail text only while it has content
		detailTextView.addTextChangedListener (new VisibilityTextWatcher (detailTextView));

		imageFrame.setClickable (false);
		imageFrame.setFocusable (false);

		imageView.setScaleType (ScaleType.CENTER_INSIDE);

		textView.setClickable (false);
		textView.setFocusable (false);
		textView.setSingleLine ();
		textView.setTextAppearance (context, android.R.style.TextAppearance_Medium);
		textView.setVisibility (GONE);
		// show the text only while it has content
		textView.addTextChangedListener (new VisibilityTextWatcher (textView));

		accessoryFrameLayoutParams.addRule (ALIGN_PARENT_RIGHT);
		accessoryFrameLayoutParams.addRule (CENTER_VERTICAL);

		// This rule only resolves because the image frame was given imageFrameId above.
		contentViewLayoutParams.addRule (RIGHT_OF, imageFrameId);
		contentViewLayoutParams.addRule (CENTER_VERTICAL);

		imageFrameLayoutParams.addRule (ALIGN_PARENT_LEFT);
		imageFrameLayoutParams.addRule (CENTER_VERTICAL);

		accessoryFrameLayoutParams.setMargins (0, 0, 0, 0);
		// The horizontal margins keep gaps between the text column and the image on one side and
		// the accessory on the other.
		contentViewLayoutParams.setMargins (contentMargin, 0, contentMargin, 0);
		imageFrameLayoutParams.setMargins (0, 0, 0, 0);

		contentView.addView (textView, textViewLayoutParams);
		contentView.addView (detailTextView, detailTextViewLayoutParams);

		imageFrame.addView (imageView, imageViewLayoutParams);

		// Children are added only after all their ids and rules are set.
		addView (imageFrame, imageFrameLayoutParams);
		addView (contentView, contentViewLayoutParams);
		addView (accessoryFrame, accessoryFrameLayoutParams);
	}

	public View getAccessoryView () {
		return accessoryView;
	}

	/**
	 * Only one accessory view is held at a time: the old one is removed from the frame before the
	 * new one is stored, and passing null just clears the frame.
	 */
	public void setAccessoryView (final View value) {
		if (accessoryView != null) {
			accessoryFrame.removeView (accessoryView);
		}

		accessoryView = value;

		if (accessoryView != null) {
			// An id set by the caller is kept; only views with NO_ID receive accessoryId.
			if (accessoryView.getId () == View.NO_ID) {
				accessoryView.setId (accessoryId);
			}

			accessoryView.setFocusableInTouchMode (false);

			// The view is centered by the shared Gravity.CENTER params inside a frame that is at
			// least minAccessoryFrameSize square.
			accessoryFrame.addView (accessoryView, accessoryViewLayoutParams);
		}
	}

	public LinearLayout getContentView () {
		return contentView;
	}

	public TextView getDetailTextView () {
		return detailTextView;
	}

	public ImageView getImageView () {
		return imageView;
	}

	public TextView getTextView () {
		return textView;
	}

	@Override
	public void setEnabled (final boolean value) {
		super.setEnabled (value);
		getImageView ().setEnabled (value);
		getTextView ().setEnabled (value);
		getDetailTextView ().setEnabled (value);
		final View accessoryView = getAccessoryView ();
		if (accessoryView != null) {
			accessoryView.setEnabled (value);
		}
	}

	/**
	 * Ties a TextView's visibility to its own text, so an empty view takes no space in the column.
	 */
	private static class VisibilityTextWatcher implements TextWatcher {
		private final TextView textView;

		public VisibilityTextWatcher (final TextView textView) {
			super ();
			this.textView = textView;
		}

		@Override
		public void afterTextChanged (final Editable editable) {
			// For example, setText("Hi") gives length 2, so the view is VISIBLE; setText("") gives
			// length 0, so it is GONE; text of only spaces still counts as content.
			if (editable.length () > 0) {
				textView.setVisibility (VISIBLE);
			} else {
				textView.setVisibility (GONE);
			}
		}

		@Override
		public void beforeTextChanged (final CharSequence s, final int start, final int count, final int after) {
		}

		@Override
		public void onTextChanged (final CharSequence s, final int start, final int before, final int count) {
		}
	}
}
