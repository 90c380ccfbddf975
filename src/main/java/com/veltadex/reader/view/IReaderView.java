/*
 * An empty marker interface, implemented by ReaderBaseView.
 */
package com.veltadex.reader.view;

public interface IReaderView {
}
