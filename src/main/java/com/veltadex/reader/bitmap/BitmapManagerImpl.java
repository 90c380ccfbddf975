/*
 * Produces a page's rendered bitmap by looking it up in the runtime's memory cache or, on a miss,
 * taking a bitmap from a pool of soft references or allocating one, then painting the page into it
 * and caching it. A lookup goes from getBitmap, which checks the cache without locking, to the
 * class-synchronized createOrCacheBitmap, which checks again before it allocates. The shared
 * reusableBitmaps pool is filled from outside this class, for example by the cache's removal hook.
 * An allocation that hits OutOfMemoryError shrinks the cache and is retried once; if the retry
 * also fails, the method returns null.
 */
package com.veltadex.reader.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.veltadex.ReaderPluginManager;
import com.veltadex.config.Log;
import com.veltadex.reader.cache.BitmapMemoryCache;
import com.veltadex.reader.presentation.presenter.QRPagePaintContext;
import com.veltadex.reader.presentation.presenter.QRPagePresenter;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class BitmapManagerImpl {

    /**
     * Soft references let the garbage collector reclaim pooled bitmaps under memory pressure;
     * iterating this synchronized set still needs a lock on the set itself.
     */
    public static Set<SoftReference<Bitmap>> reusableBitmaps = Collections.synchronizedSet(new HashSet<SoftReference<Bitmap>>());

    public static Bitmap getBitmap(QRPagePresenter pagePresenter, int width, int height, Bitmap.Config config) {

        Log.colorDebug("BitmapManagerImpl","getBitmap presenter = "+pagePresenter+", width = "+width+", height = "+height);
        BitmapMemoryCache.ReaderKey key = new BitmapMemoryCache.ReaderKey(pagePresenter.getChapterId(), pagePresenter.getPageIndex(),
                pagePresenter.getViewType());
        // Unlocked fast path: a miss here is checked again inside the synchronized method.
        Bitmap tempBitmap = getCachedBitmap(key);
        if (null != tempBitmap) {
            Log.colorDebug("BitmapManagerImpl","getBitmap is in cache!");
            return tempBitmap;
        } else {
            Log.colorDebug("BitmapManagerImpl","getBitmap is not in cache!");
        }

        tempBitmap = createOrCacheBitmap(key, pagePresenter, width, height, config);
        return tempBitmap;
    }

    /**
     * Synchronized on the class, so two threads that miss the same key do not both paint it; the
     * second one finds the first one's result in the cache.
     */
    public static synchronized Bitmap createOrCacheBitmap(BitmapMemoryCache.ReaderKey key, QRPagePresenter mPagePresenter, int width,
            int height, Bitmap.Config config) {

        Bitmap bitmapRes = getCachedBitmap(key);
        if (null != bitmapRes) {
            Log.colorDebug("BitmapManagerImpl","createBitmap is in cache! presenter = " + mPagePresenter);
            return bitmapRes;
        }
        Log.colorDebug("BitmapManagerImpl","createBitmap is not in cache! presenter = " + mPagePresenter);

        bitmapRes = reuseBitmap(width, height, config);
        if (null == bitmapRes) {
            try {
                bitmapRes = Bitmap.createBitmap(width, height, config);
            } catch (OutOfMemoryError error) {
                // trimToSize evicts least-recently-used entries until the total is at most half
                // the limit, e.g. from a 32 MB limit down to 16 MB, before the single retry.
                BitmapMemoryCache cache = ReaderPluginManager.getInstance().getRuntime().getBitmapMemoryCache();
                cache.trimToSize(cache.maxSize() / 2);
                System.gc();
                try {
                    bitmapRes = Bitmap.createBitmap(width, height, config);
                } catch (OutOfMemoryError error2) {
                    Log.errorWithThrowable("BitmapManagerImpl", "oom when try to create bitmap.", error2);
                    return null;
                }
            }
        } else {
            // A pooled bitmap still holds another page's pixels, so it is cleared to transparent
            // before painting.
            bitmapRes.eraseColor(0);
        }

        if (null != bitmapRes) {
            Canvas canvas = new Canvas(bitmapRes);
            mPagePresenter.paint(new QRPagePaintContext(canvas, new QRPagePaintContext.PaintArea(width, height)));
            // Caching the painted bitmap means the next getBitmap for the same chapter, page and
            // view type returns it without repainting.
            ReaderPluginManager.getInstance().getRuntime().getBitmapMemoryCache().put(key, bitmapRes);
        }
        return bitmapRes;
    }

    public static Bitmap getCachedBitmap(BitmapMemoryCache.ReaderKey key) {
        Bitmap tempBitmap = null;
        BitmapMemoryCache cache = ReaderPluginManager.getInstance().getRuntime().getBitmapMemoryCache();
        if (null != cache) {
            // The cast is needed because the cache reference is a raw type.
            tempBitmap = (Bitmap)cache.get(key);
            if (null != tempBitmap) {
                return tempBitmap;
            }
        }
        return null;
    }

    public static Bitmap reuseBitmap(int width, int height, Bitmap.Config config) {
        // Skips the lock when the pool is empty; a bitmap added just after this check is simply
        // missed this time.
        if (null == reusableBitmaps || reusableBitmaps.isEmpty()) {
            return null;
        }

        synchronized (reusableBitmaps) {
            final Iterator<SoftReference<Bitmap>> iterator = reusableBitmaps.iterator();
            Bitmap item;
            while (iterator.hasNext()) {
                item = iterator.next().get();
                // Cleared references and immutable bitmaps are dropped while scanning. A match is
                // removed before it is returned, so only one caller receives it. Live bitmaps that
                // do not match stay in the pool.
                if (null != item && item.isMutable()) {
                    if (canReuse(item, width, height, config)) {
                        Log.colorDebug("BitmapManagerImpl", "canUseForInBitmap item = ");
                        iterator.remove();
                        return item;
                    }
                } else {
                    iterator.remove();
                }
            }

        }
        return null;
    }

    /**
     * Only an exact match counts: a 1080×1920 ARGB_8888 request does not match a 1080×1919 bitmap.
     * Any exception during the check counts as not reusable.
     */
    private static boolean canReuse(Bitmap candidate, int width, int height, Bitmap.Config config) {
        boolean canUse = false;
        try {
            canUse = candidate.getConfig() == config
                    && candidate.getWidth() == width && candidate.getHeight() == height;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return canUse;
    }

}
