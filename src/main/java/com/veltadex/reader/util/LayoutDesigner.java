/*
 * Computes the physical screen diagonal once and turns a paint's text size into a line spacing
 * ratio, using a larger multiplier on screens of 4.3 inches or more.
 */
package com.veltadex.reader.util;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.veltadex.config.Log;

public class LayoutDesigner {
	public static double screenInches = -1;
	public static double screenWidthInches = -1;
	public static double screenHeightInches = -1;
	public static int sizeTier = -1;
	
	/**
	 * Divides pixels by per-axis density: 1080x1920 at 440 dpi gives about 2.45 and 4.36 inches,
	 * so a diagonal of about 5.0.
	 */
	private static double computeScreenInches(Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		
		double xInches = dm.widthPixels / dm.xdpi;
		double yInches = dm.heightPixels / dm.ydpi;
		
		xInches = Math.pow(xInches, 2);
		yInches = Math.pow(yInches, 2);
		
		double diagonals = Math.sqrt(xInches + yInches);
		
		Log.d("LayoutDesigner", "Screen inches : " + diagonals);
		
		return diagonals;
	}
	
	public static float getLineSpacingRatio(Context context, Paint paint)
	{
		// -1 means not yet computed; the first context seen fixes the value for the process.
		if (screenInches < 0)
		{
			screenInches = computeScreenInches(context);
		}
		
		float tmpSpacingMultiplier = 1.35f;
		
		if (screenInches >= 4.3)
		{
			tmpSpacingMultiplier = 1.5f;
		}
		
		float lineHeight = paint.getTextSize();
		
		float bottomDiscent = paint.descent();
		
		// For size 40, descent 10 and multiplier 1.5, the result is (60 - 10) / 40 = 1.25.
		float marginRatio = (lineHeight * tmpSpacingMultiplier - bottomDiscent) / lineHeight;
		
		return marginRatio;
	}
}
