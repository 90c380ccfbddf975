/*
 * Base for a laid-out page, carrying only whether it fills the screen.
 */
package com.veltadex.kernel;

public abstract class QTextPage {

	protected boolean isFillScreen;

	public boolean isFillScreen() {
		return isFillScreen;
	}

	public void setFillScreen(boolean isFillScreen) {
		this.isFillScreen = isFillScreen;
	}

}
