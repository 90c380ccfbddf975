/*
 * Click handler for the read button of the offline contents page. It checks the reader state:
 * while downloading it only shows a toast; otherwise it logs a stat for the none or installed
 * state and opens the reader main page for the current book through the JSAPP bridge, then updates
 * the epub hint.
 */
package com.veltadex;

import android.view.View;
import android.widget.Toast;

import com.veltadex.stat.StatLogger;
import com.veltadex.web.js.JSAPP;

import org.json.JSONException;
import org.json.JSONObject;

final class OfflineReadClickListener implements View.OnClickListener {

    final WebBrowserForContentsOffline browser;

    OfflineReadClickListener(final WebBrowserForContentsOffline browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        JSAPP jsapp = new JSAPP(browser);
        final String state = browser.getReaderState();
        // The state is compared ignoring case, and getReaderState must not return null, since
        // equalsIgnoreCase is called on it.
        if (state.equalsIgnoreCase("downloading")) {
            Toast.makeText(browser.appContext, "正在下载", Toast.LENGTH_SHORT)
                    .show();
        }else {
            if (state.equalsIgnoreCase("none")) {
                StatLogger.log(109,2);
            } else if (state.equalsIgnoreCase("installed")) {
                StatLogger.log(108,2);
            }
            // Without a downloader there is no book id, so the click stops after the stat;
            // otherwise the args look like {"pagecode":1001,"bid":<book id>}.
            if (browser.bookDownloader != null) {
                try {
                    JSONObject openArgs = new JSONObject();
                    openArgs.put("pagecode", 1001);
                    openArgs.put("bid", browser.bookDownloader.getBookId());
                    jsapp.openqqreadermain(openArgs.toString());
                    browser.updateEpubHint();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
