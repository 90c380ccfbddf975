package com.veltadex.reader.bitmap;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.veltadex.config.Log;

import java.lang.ref.SoftReference;

public class BitmapMemoryCache<K extends BitmapMemoryCache$ReaderKey> extends LruCache<K, Bitmap> {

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
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public void clearCache() {
        trimToSize(-1);
        System.gc();
    }

}
