package com.veltadex.readerpage;

public interface ReaderPageSwither$OnMiddleTouchListener {
    /**
     * dy is half the vertical drag, negated, so dragging up is positive.
     */
    public boolean onMiddleTouch(int dy);
}
