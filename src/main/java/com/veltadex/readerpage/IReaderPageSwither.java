/*
 * Declares one callback that switches pages according to an integer mode.
 */
package com.veltadex.readerpage;

public interface IReaderPageSwither {
    void switchPage(int mode);
}
