/*
 * Single callback that reports, as a boolean, whether a toast is shown.
 */
package com.veltadex.readerpage;

public interface ReaderPageSwither$ToastListener {
    public void onToastShown( boolean toastShown);
}
