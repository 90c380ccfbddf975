package com.veltadex.view;

import android.content.Context;

import com.veltadex.pluginterface.b;
import com.veltadex.pluginterface.c;

public class ReaderToast {

	/**
	 * Both overloads pass their arguments unchanged to b.a() and return its result.
	 */
	public static c makeText(Context context, int resId, int duration) {
		return b.a().makeText(context, resId, duration);
	}

	public static c makeText(Context context, CharSequence text, int duration) {
		return b.a().makeText(context, text, duration);
	}

	public void cancel() {
	}
}
