/*
 * An LRU cache of page bitmaps keyed by ReaderKey, with its size measured in bytes. Every bitmap
 * that leaves the cache is added to BitmapManagerImpl's reuse pool, so a later allocation can
 * recycle it instead of allocating again.
 */
package com.veltadex.reader.bitmap;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.veltadex.config.Log;

import java.lang.ref.SoftReference;

public class BitmapMemoryCache<K extends BitmapMemoryCache.ReaderKey> extends LruCache<K, Bitmap> {

    public BitmapMemoryCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public void trimToSize(int maxSize) {
        super.trimToSize(maxSize);
    }


    /**
     * Notify the removed entry that is no longer being cached
     */
    protected void entryRemoved(boolean evicted, K key, Bitmap oldValue, Bitmap newValue) {
        addToReusePool(evicted, key, oldValue, newValue);
    }

    /**
     * Measure item size in bytes rather than units which is more practical
     * for a bitmap cache
     */
    protected int sizeOf(K key, Bitmap bitmap) {
        return sizeOfBitmap(key, bitmap);
    }

    @Override
    protected Bitmap create(final K key) {
        return createEntryBitmap(key);
    }

    protected void addToReusePool(boolean evicted, K key, Bitmap oldValue, Bitmap newValue) {
        Log.colorDebug("BitmapMemoryCache", "entryRemoved key = " + key);
        BitmapManagerImpl.reusableBitmaps.add(new SoftReference<>(oldValue));
    }

    protected Bitmap createEntryBitmap(K key) {
        final Bitmap bitmap = super.create(key);
        return bitmap;
    }

    /**
     * Measure item size in bytes rather than units which is more practical for
     * a bitmap cache
     */
    protected int sizeOfBitmap(K key, Bitmap bitmap) {
        // For example, a 1080×1920 ARGB_8888 bitmap has 4320 row bytes and counts as 8,294,400, so
        // the constructor's maxSize must also be in bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public void clearCache() {
        // A limit of -1 is below even an empty cache's size, so every entry is evicted and passes
        // through entryRemoved into the reuse pool.
        trimToSize(-1);
        System.gc();
    }

    // Base class. It can be extended each to present call needs.
    public static class ReaderKey {
            /**
             * Together with pageId and type, this field decides key equality and the hash.
             */
            public int chapterId;
            public int pageId;
            public int type;

            public ReaderKey(int chapterId, int pageId, int type) {
                this.chapterId = chapterId;
                this.pageId = pageId;
                this.type = type;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                // Because getClass is compared, an instance of a subclass never equals a base
                // ReaderKey with the same fields.
                if (o == null || getClass() != o.getClass()) return false;

                ReaderKey readerKey = (ReaderKey)o;

                if (chapterId != readerKey.chapterId) return false;
                if (pageId != readerKey.pageId) return false;
                if (type != readerKey.type) return false;

                return true;
            }

            @Override
            public int hashCode() {
                // For example, chapter 2, page 5 and type 1 give 2·31+5 = 67, then 67·31+1 = 2078.
                int result = chapterId;
                result = 31 * result + pageId;
                result = 31 * result + type;
                return result;
            }

            @Override
            public String toString() {
                return "ReaderKey{" +
                        "mChaperId=" + chapterId +
                        ", mPageId=" + pageId +
                        ", mType=" + type +
                        '}';
            }
        }
}
