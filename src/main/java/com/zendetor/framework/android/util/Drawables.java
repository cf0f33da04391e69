/*
 * Draws black text onto a mutable copy of a bitmap resource and wraps the result as a
 * BitmapDrawable. The resource overload decodes the image and picks a position, then calls the
 * bitmap overload, which draws on a bitmap it is given.
 */
package com.zendetor.framework.android.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.BitmapDrawable;

public class Drawables {

	public static BitmapDrawable drawText(Resources resources, int resource,
			String text, float size) {
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStyle(Style.FILL);
		paint.setTextSize(size);
		// Decoded bitmaps are immutable, and a Canvas needs a mutable one, so the bitmap is copied
		// with mutable set to true.
		Bitmap textBitmap = BitmapFactory.decodeResource(resources, resource)
				.copy(Config.ARGB_8888, true);
		// The text size stands in for both the text width and height. On a 100-pixel-wide bitmap
		// with size 20, x is 40. Canvas treats y as the text baseline.
		float x = (textBitmap.getWidth() - size) / 2;
		float y = (textBitmap.getHeight() - size) / 2;
		return drawText(resources, textBitmap, text, x, y, paint);
	}

	public static BitmapDrawable drawText(Resources resources, Bitmap bitmap,
			String text, float x, float y, Paint paint) {
		// The canvas writes straight into this bitmap, so the bitmap must be mutable and the
		// returned drawable shares its pixels.
		Canvas canvas = new Canvas(bitmap);
		canvas.drawText(text, x, y, paint);
		return new BitmapDrawable(resources, bitmap);
	}

}
