/*
 * Declares one accessor through which an implementer exposes an OnlinePayPage.
 */
package com.veltadex.readerpage;

public interface IReaderPayRender {
    public OnlinePayPage getPayPage();
}
