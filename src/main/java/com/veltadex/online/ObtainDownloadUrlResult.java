/*
 * Mutable holder for one book's download-link lookup. It keeps the book id, the server message and
 * either a download or a purchase link, and the worker fills it in before handing it to a
 * listener.
 */
package com.veltadex.online;

import com.veltadex.channel.ChannelConfig;

public class ObtainDownloadUrlResult
{
    private String errorMsg;
    private String downloadUrl;
    private String buyUrl;
    private String bookId;

    public ObtainDownloadUrlResult(String bookId)
    {
        this.bookId = bookId;
    }

    public String getErrorMsg()
    {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg)
    {
        this.errorMsg = errorMsg;
    }

    public String getDownloadUrl()
    {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl)
    {
        this.downloadUrl = downloadUrl;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        // The stored link is not the raw value: it gets the origin parameter from ChannelConfig
        // for the current book id, so a later setBookId does not change it.
        this.buyUrl = buyUrl + "&origin=" + ChannelConfig.get(bookId);
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
}
