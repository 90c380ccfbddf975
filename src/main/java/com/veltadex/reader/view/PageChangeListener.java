/*
 * Callbacks for color, percent, real page text and visibility changes; PageFooter implements them
 * all.
 */
package com.veltadex.reader.view;

public interface PageChangeListener 
{
	public void onColorChanged(int color);
	
	public void onPercentChanged(double percent);
	
	public void onRealPageChanged(String realPage);
	
	public void onVisibilityChanged(boolean isVisible);
}
