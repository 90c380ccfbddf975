/*
 * Orders CloudBookInfo objects by ascending sort key for use as a raw Comparator. The ShelfManager
 * it stores is never read by compare.
 */
package com.veltadex.qq.shelf;

import com.veltadex.cloud.CloudBookInfo;

import java.util.Comparator;

final class CloudMarkComparator
    implements Comparator
{
    final ShelfManager shelf;

    CloudMarkComparator(ShelfManager shelfmanager)
    {
        shelf = shelfmanager;
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        // Arguments that are not CloudBookInfo throw ClassCastException. For example, keys 5 and 9
        // give -1, and equal keys give 0.
        CloudBookInfo cloudbookinfo = (CloudBookInfo)obj;
        CloudBookInfo cloudbookinfo1 = (CloudBookInfo)obj1;
        if (cloudbookinfo.getSortKey() > cloudbookinfo1.getSortKey())
        {
            return 1;
        } else if (cloudbookinfo.getSortKey() == cloudbookinfo1.getSortKey())
        {
            return 0;
        } else
        {
            return -1;
        }
    }
}
