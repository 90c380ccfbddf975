/*
 * Keeps page bitmaps in memory under an LRU policy, keyed by chapter, page and type, and sized by
 * their pixel bytes. Whenever an entry leaves the cache, whether through eviction, replacement or
 * removal, its bitmap is wrapped in a soft reference and added to BitmapManagerImpl's reusable
 * pool. clear() empties the whole cache and then asks the VM to collect garbage.
 */
package com.veltadex.reader.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.veltadex.config.Log;
import com.veltadex.reader.bitmap.BitmapManagerImpl;

import java.lang.ref.SoftReference;

/**
 * 缓存bitmap
 */

public class BitmapMemoryCache<K extends BitmapMemoryCache.ReaderKey> extends LruCache<K, Bitmap> {
    public static final String TAG = "BitmapMemoryCache";

    /**
     * maxSize is counted in bytes, because sizeOf below measures each entry in bytes.
     */
    public BitmapMemoryCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public void trimToSize(int maxSize) {
        super.trimToSize(maxSize);
    }

    /**
     * LruCache calls this on eviction (evicted true) and also on remove or put-replacement
     * (evicted false); in every case the old bitmap goes to the reuse pool.
     */
    @Override
    protected void entryRemoved(boolean evicted, K key, Bitmap oldValue, Bitmap newValue) {
        Log.d(TAG, "entryRemoved key = " + key);
        SoftReference<Bitmap> reference = new SoftReference<Bitmap>(oldValue);
        BitmapManagerImpl.reusableBitmaps.add(reference);
    }

    @Override
    protected Bitmap create(K key) {
        return super.create(key);
    }

    @Override
    protected int sizeOf(K key, Bitmap value) {
        // Byte size of the pixel data, e.g. a 1080 by 1920 ARGB_8888 bitmap has 4320 row bytes,
        // giving 4320 * 1920 = 8294400.
        return value.getRowBytes() * value.getHeight();
    }

    public void clear() {
        trimToSize(-1); // -1 will evict 0-sized elements
        // Only a hint to the VM; the removed bitmaps are held only softly by the pool, so they can
        // be reclaimed.
        System.gc();
    }

    /**
     * Value key: equals and hashCode both use chapter, page and type, so two separately built keys
     * with the same numbers find the same entry.
     */
    public static class ReaderKey {
        public int mChaperId;
        public int mPageId;
        public int mType;

        /**
         * mType stays 0 here, so this key equals a three-argument key built with type 0.
         */
        public ReaderKey(int chaperId, int pageId) {
            mChaperId = chaperId;
            mPageId = pageId;
        }

        public ReaderKey(int chaperId, int pageId, int type) {
            mChaperId = chaperId;
            mPageId = pageId;
            mType = type;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            ReaderKey key = (ReaderKey) o;

            if (mChaperId != key.mChaperId) {
                return false;
            }

            if (mPageId != key.mPageId) {
                return false;
            }

            if (mType != key.mType) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            int result = mChaperId;
            result = 31 * result + mPageId;
            result = 31 * result + mType;
            return result;
        }

        @Override
        public String toString() {
            return "ReaderKey{" +
                    "mChaperId=" + mChaperId +
                    ", mPageId=" + mPageId +
                    ", mType=" + mType +
                    '}';
        }
    }
}
