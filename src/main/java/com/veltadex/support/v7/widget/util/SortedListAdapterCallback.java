package com.veltadex.support.v7.widget.util;

import com.veltadex.support.v7.util.SortedList;

/**
 * Declares nothing of its own; subclasses implement SortedList.Callback's abstract methods.
 */
public abstract class SortedListAdapterCallback<T2> extends SortedList.Callback<T2> {
}
