/*
 * Caches child-view lookups per view: a SparseArray kept in the view's tag maps each id to the
 * child found for it, so findViewById normally runs once per id per view.
 */
package com.veltadex.view.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    public static View get(View view, int id) {
        View childView;
        // Expects the tag to be unset or this cache; any other tag object makes the cast throw.
        SparseArray viewCache = (SparseArray) view.getTag();
        if (viewCache == null) {
            viewCache = new SparseArray();
            view.setTag(viewCache);
        }
        childView = (View) viewCache.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            // A missing child is stored as null, so a later call for the same id searches again.
            viewCache.put(id, childView);
        }
        return childView;
    }
}
