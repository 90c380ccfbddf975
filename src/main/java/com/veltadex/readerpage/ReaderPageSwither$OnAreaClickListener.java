/*
 * Callback that receives a view and its touch event and returns a boolean.
 */
package com.veltadex.readerpage;

import android.view.MotionEvent;
import android.view.View;

public interface ReaderPageSwither$OnAreaClickListener {
    public boolean onAreaClick(View view, MotionEvent ev);
}
