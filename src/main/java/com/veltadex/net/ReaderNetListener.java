/*
 * Callback contract between a NetTask and its owner. Tasks report connection errors and received
 * data, with current and total progress counts, and they obtain a Context through getContext.
 */
package com.veltadex.net;

import android.content.Context;

import java.io.InputStream;

public interface ReaderNetListener {

    public void onConnectionError(NetTask task, Exception e);

    public void onConnectionRecieveData(NetTask task, InputStream is,
            int current, int total);

    public Context getContext();

}
