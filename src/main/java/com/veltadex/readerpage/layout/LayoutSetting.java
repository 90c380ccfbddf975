/*
 * Computes vertical spacing heights for text layout from a Paint's font metrics, scaled by static
 * multipliers that every caller shares. resetInitFormatStyle reloads those multipliers from the
 * user's saved format style, so heights computed before and after a reset differ. A separate
 * static flag records whether the new format is enabled.
 */
package com.veltadex.readerpage.layout;

import android.graphics.Paint;

import com.veltadex.ReaderApplication;
import com.veltadex.config.Config;

public class LayoutSetting {
	public static float lineSpacingMultiplier = 1.4f;
	public static float paragraphSpacingMultiplier = 1.8f;
	public static float titlehSpacingMultiplier = 4.0f;
	
	private static boolean enableNewFormat = true;
	
	public static float getLineH(final Paint paint) {
		// Ascent is negative, so descent minus ascent is the full glyph height; with ascent -30
		// and descent 8, the result is 38 × 1.4 = 53.2.
		return ((paint.descent() - paint.ascent()) * lineSpacingMultiplier);
	}
	
	public static float getSingleLineH(final Paint paint) {
		// Uses a fixed 1.6 factor that the format style does not change.
		return ((paint.descent() - paint.ascent()) * 1.6f);
	}
	
	public static float getParagraphH(final Paint paint) {
		return ((paint.descent() - paint.ascent()) * paragraphSpacingMultiplier);
	}
	
	public static float getTitleH(final Paint paint) {
		return ((paint.descent() - paint.ascent()) * titlehSpacingMultiplier);
	}
	public static float getTitleLineH(final Paint paint, final float newTitleSize) {
		// The paint is resized only for the measurement, and the caller's size is restored before
		// returning.
		float tmpSize = paint.getTextSize();
		paint.setTextSize(newTitleSize);
		float lineH = ((paint.descent() - paint.ascent()) * lineSpacingMultiplier);
		paint.setTextSize(tmpSize);
		return lineH;
	}
	
	public static void enableFormat(final boolean flag) {
		enableNewFormat = flag;
	}
	
	public static boolean isEnableFormat() {
		return enableNewFormat;
	}
	
	public static void resetInitFormatStyle() {
		int style = Config.UserConfig.getFormatStyle(ReaderApplication.getInstance());
		if (style == 0) {
			lineSpacingMultiplier = 1.2f;
			paragraphSpacingMultiplier = 1.4f;
			titlehSpacingMultiplier = 3.0f;
		} else if (style == 1) {
			lineSpacingMultiplier = 1.8f;
			paragraphSpacingMultiplier = 2.0f;
			titlehSpacingMultiplier = 3.0f;
		} else {
			lineSpacingMultiplier = 2.0f;
			paragraphSpacingMultiplier = 2.0f;
			titlehSpacingMultiplier = 5.0f;
		}
	}
}
