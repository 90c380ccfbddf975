package com.veltadex.view;

import android.content.Context;

import com.veltadex.pluginterface.ReaderHostFactory;
import com.veltadex.pluginterface.ReaderToast2;

public class ReaderToast {

	/**
	 * Both overloads pass their arguments unchanged to the host bridge and return its toast.
	 */
	public static ReaderToast2 makeText(Context context, int resId, int duration) {
		return ReaderHostFactory.getInstance().makeText(context, resId, duration);
	}

	public static ReaderToast2 makeText(Context context, CharSequence text, int duration) {
		return ReaderHostFactory.getInstance().makeText(context, text, duration);
	}

	public void cancel() {
	}
}
