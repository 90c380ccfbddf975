/*
 * Toast handle returned by the host bridge's makeText methods.
 */
package com.veltadex.pluginterface;

public interface ReaderToast2 {
    void setText(CharSequence s);

    void show();

    void cancel();
	
}
