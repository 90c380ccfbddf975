/*
 * Exposes one shared Comparator over Mark objects, built as a MarkTimeComparator.
 */
package com.veltadex.mark;

import java.util.Comparator;

import unnamed.MarkTimeComparator;

public class BookMarkComparators {
    public static final Comparator<Mark> markComparator = new MarkTimeComparator();
}
