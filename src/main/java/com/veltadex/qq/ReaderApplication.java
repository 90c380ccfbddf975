package com.veltadex.qq;

import android.app.Application;

public class ReaderApplication extends Application {

	/**
	 * The body is empty, so no application-wide setup runs when the process starts.
	 */
	@Override
	public void onCreate() {
	}

}
