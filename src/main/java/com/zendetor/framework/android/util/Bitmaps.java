package com.zendetor.framework.android.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

public class Bitmaps {

	/**
	 * Draws on a mutable copy, so the given bitmap is left as it was; origin is the text's
	 * baseline start.
	 */
	public static Bitmap drawText(Bitmap bitmap, String text, Paint paint, PointF origin) {
		Bitmap copy = bitmap.copy(Config.ARGB_8888, true);
		return Drawables.drawText(null, copy, text, origin.x, origin.y, paint).getBitmap();
	}

	/**
	 * The origin that puts the text's measured bounds in the middle of the bitmap.
	 */
	public static PointF getCenteredOrigin(Bitmap bitmap, String text, Paint paint) {
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		return new PointF(bitmap.getWidth() / 2f - bounds.exactCenterX(),
				bitmap.getHeight() / 2f - bounds.exactCenterY());
	}

	/**
	 * Decodes with the smallest power-of-two sample size that keeps the bitmap within maxWidth by
	 * maxHeight.
	 */
	public static Bitmap decodeFile(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
			sampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

}
