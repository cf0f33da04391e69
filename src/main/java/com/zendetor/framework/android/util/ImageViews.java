/*
 * Loads an image from a URI into an ImageView. It shows a placeholder right away, then a new
 * background thread downloads the image through CacheManager. That thread decodes a bitmap bounded
 * by the view's maximum width and height and posts it back to the main thread.
 */
package com.zendetor.framework.android.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.net.URI;

public class ImageViews {

	/**
	 * getMaxWidth and getMaxHeight require API 16.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void setImageUri(final ImageView imageView, final URI uri,
			final int placeholderId) {
		final Context context = imageView.getContext();

		Contexts.runOnMainThread(context, new Runnable() {
			@Override
			public void run() {
				imageView.setImageResource(placeholderId);
			}
		});

		// Each call starts its own thread, so the download and decode stay off the main thread.
		Thread thread = new Thread() {
			public void run() {
				CacheManager cacheManager = new CacheManager(context);
				try {
					File cached = cacheManager.cache(uri);
					final Bitmap bitmap = Bitmaps.decodeFile(cached.getAbsolutePath(),
							imageView.getMaxWidth(), imageView.getMaxHeight());

					Contexts.runOnMainThread(context, new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (CacheManager.CacheException e) {
					Log.d("ImageViews", "CacheException", e);
				}
			}
		};
		thread.start();
	}

}
