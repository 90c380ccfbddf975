/*
 * On click, opens WebBrowserForContentsOffline for one book content entry. The entry's web content
 * string travels in the intent under com.qq.reader.WebContent, with
 * params_remote_connect_at_launch set to true.
 */
package com.veltadex;

import android.content.Intent;
import android.view.View;

import com.veltadex.adv.BookContentInfo;

final class BrowserOpenContentListener implements View.OnClickListener {
    final WebBrowserOffline browser;
    /**
     * Captured at construction; getWebContent is read on each click, so the intent carries the
     * value current at click time.
     */
    private final BookContentInfo file;

    BrowserOpenContentListener(WebBrowserOffline webbrowseroffline, BookContentInfo file) {
        this.browser = webbrowseroffline;
        this.file = file;
    }

    public final void onClick(View view) {
        String webContent = file.getWebContent();
        Intent intent = new Intent();
        intent.putExtra("com.qq.reader.WebContent", webContent);
        intent.setClass(this.browser.getHostActivity(), WebBrowserForContentsOffline.class);
        intent.putExtra("params_remote_connect_at_launch", true);
        browser.startActivity(intent);
    }
}
