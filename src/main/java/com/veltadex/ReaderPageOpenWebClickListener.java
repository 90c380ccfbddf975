/*
 * Dialog click listener that, when the reader type is 1 and an online manager exists, opens the
 * current book's web page in the offline content browser, then finishes the reader page whichever
 * branch ran.
 */
package com.veltadex;

import android.content.DialogInterface;
import android.content.Intent;

import com.veltadex.session.UrlBuilder;
import com.veltadex.WebBrowserForContentsOffline;

/**
 * ReaderPageOpenWebClickListener
 * <p/>
 * Opens the current book in the web browser.
 */
final class ReaderPageOpenWebClickListener implements DialogInterface.OnClickListener {
    final ReaderPage page;

    ReaderPageOpenWebClickListener(ReaderPage readerPage)
    {
        page = readerPage;
    }

    @Override
    public void onClick(DialogInterface def, int which)
    {
        if (page.readerType == 1 && page.onlineManager != null)
        {
            Intent webIntent = new Intent();
            webIntent.setClass(page, WebBrowserForContentsOffline.class);
            // The URL in the extra is a fixed host followed by the path built from the current
            // tag's book id, which is parsed as a long.
            webIntent.putExtra("com.qq.reader.WebContent",
                    (new StringBuilder("http://readercenter.example"))
                    .append(UrlBuilder.buildBookUrl(this.page,
                    Long.parseLong(page.onlineManager.getCurrentTag().getBookId()))).toString());
            webIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            page.startActivity(webIntent);
        }
        page.finish();
    }
}
