package com.veltadex.reader.view.container;

/**
 * Receives tap area indexes from the container.
 */
public interface ReaderPageContainer$OnTapArea {
    void onTapArea(int area);
}
