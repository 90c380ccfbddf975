package com.veltadex.pluginterface;

/**
 * Toast created through ReaderHost.makeToast, so each host supplies its own.
 */
public interface Toast {
    /**
     * Show the view for the specified duration.
     */
    public void show();

    /**
     * Update the text in a Toast that was previously created using the makeText() method.
     */
    public void showMessage(CharSequence str);

}
