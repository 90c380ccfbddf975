/*
 * Reads an OverScroller's current velocity through an untyped scroller reference.
 */
package com.veltadex.support.v4.widget;

class ScrollerCompatIcs {

    public static float getCurrVelocity(Object scroller) {
        // Casting throws ClassCastException unless the argument is an OverScroller.
        return ((android.widget.OverScroller)scroller).getCurrVelocity();
    }
}
