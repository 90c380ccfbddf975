/*
 * Measures single character widths for layout and caches one shared width for all wide characters,
 * measured once from a sample CJK character. Call resetCharWidth after the paint's size or
 * typeface changes, so the next wide character is measured again.
 */
package com.veltadex.readerpage.layout;

import android.text.TextPaint;

public class LayoutValueCache {
	//中文所占矩阵宽度若都是一样，就用这个
	private float chineseCharWidth = -1;
	public float getWidthChar(char ch, final TextPaint tp) 
	{
		float w;
		// Latin-1 characters, curly quotes and the ellipsis vary in width, so each one is measured
		// individually.
		if ((ch <= 0xff) || ch == '“' || ch == '”' || ch == '‘' || ch == '’' || ch == '…')
		{
			w = tp.measureText(new char[] { ch }, 0, 1);
		}
		else
		{
			if (chineseCharWidth <= 0)
			{
				chineseCharWidth = tp.measureText("中");
			}			
			w = chineseCharWidth;
		}
		return w;
	}
	
	public void resetCharWidth() {
		chineseCharWidth = -1;
	}
}
