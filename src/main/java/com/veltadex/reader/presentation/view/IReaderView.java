/*
 * Contract for reader drawing views: reset, height resizing, view height query and repaint.
 */
package com.veltadex.reader.presentation.view;

public interface IReaderView
{
	void reset();
	void resizeHeight(int height);

	int getViewHeight();

	void repaint();
}
