/*
 * Draws a text string into a square, white, antialiased ARGB pixel array for a chosen asset font.
 * configure must run first: it sets up the Paint, caches loaded typefaces by file name and works
 * out bitmapSize from the glyph size. renderText then draws into a bitmap of that size and returns
 * its pixels, row by row, with a stride of bitmapSize.
 */
package com.zentetra.android.dungeonfriends;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontRenderer {
	float textWidth;
	Paint.FontMetrics fontMetrics;
	Paint paint;
	int padding;
	int bitmapSize;
	boolean bold;
	float boldScale = 1.1f;
	Map typefaces = new HashMap();
	
	public void configure(AssetManager assets, String fontName, int fontSize, int padding, boolean bold) {
		this.bold = bold;
		this.padding = padding;
		
		// Setup paint object with font parameters
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setFakeBoldText(this.bold);
		if (fontName.equals("MgOpen Canonica.ttf"))
			paint.setTextSize(fontSize / 1.077f);
		else if (fontName.equals("VL PGothic.ttf"))
			paint.setTextSize(fontSize / 1.270f);
		else if (fontName.equals("West_England.ttf"))
			paint.setTextSize(fontSize * 1.337f);
		else
			paint.setTextSize(fontSize);
		
		Typeface typeface;
		if (typefaces.containsKey(fontName)) {
			typeface = (Typeface)typefaces.get(fontName);
		}
		else {
			try
			{
				typeface = Typeface.createFromAsset(assets, "Fonts/" + fontName);
			} catch (Exception e)
			{
				// A failed asset load falls back to the default typeface, and that fallback is
				// cached under the font name, so later calls do not retry the load.
				typeface = Typeface.DEFAULT;
			}
			typefaces.put(fontName, typeface);
		}
		paint.setTypeface(typeface);

		fontMetrics = paint.getFontMetrics();
		textWidth = paint.measureText("Ｗ");
		if (this.bold)
			textWidth *= this.boldScale;
		
		float size = (textWidth < fontMetrics.descent - fontMetrics.ascent) ? fontMetrics.descent - fontMetrics.ascent : textWidth;
		bitmapSize = 1;
		// Finds the smallest power of two that holds the larger of glyph width and line height
		// plus padding on both sides: a size of 30 with padding 2 needs 34, so bitmapSize doubles
		// from 1 up to 64.
		while (bitmapSize < size + padding * 2)
			bitmapSize *= 2;
	}
	
	public int[] renderText(String text) {
		Bitmap bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The baseline sits at padding minus the ascent (which is negative), so the tallest glyph
		// starts just inside the top padding.
		canvas.drawText(text, 1 + padding, padding - fontMetrics.ascent, paint);
		int[] pixels = new int[bitmapSize * bitmapSize];
		bitmap.getPixels(pixels, 0, bitmapSize, 0, 0, bitmapSize, bitmapSize);
		bitmap.recycle();
		return pixels;
	}
}
