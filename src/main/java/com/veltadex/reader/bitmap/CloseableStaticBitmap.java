/*
 * Holds a Bitmap through its own clone of a CloseableReference, taken with tryClone. The volatile
 * field lets getters read without locking, while close clears both fields under the lock.
 */
package com.veltadex.reader.bitmap;

import android.graphics.Bitmap;

import com.veltadex.reader.references.CloseableReference;
import com.veltadex.reader.references.Preconditions;

public class CloseableStaticBitmap extends CloseableBitmap
{
  private volatile Bitmap bitmap;
  private CloseableReference bitmapReference;
  private boolean pinned;

  public CloseableStaticBitmap(CloseableReference reference)
  {
    // checkNotNull rejects a null tryClone result before the bitmap is read from the clone.
    this.bitmapReference = ((CloseableReference)Preconditions.checkNotNull(reference.tryClone()));
    this.bitmap = ((Bitmap)this.bitmapReference.get());
  }

  public void setPinned(boolean pinned)
  {
    this.pinned = pinned;
  }

  public boolean isPinned()
  {
    return this.pinned;
  }

  @Override
  public int getWidth()
  {
    // Reading the field once into a local means a concurrent close cannot null it between the
    // check and the call; a closed instance reports 0.
    Bitmap bitmap = this.bitmap;
    int i;
    if (bitmap == null)
      i = 0;
    else
      i = bitmap.getWidth();
    return i;
  }

  @Override
  public int getHeight()
  {
    Bitmap bitmap = this.bitmap;
    int i;
    if (bitmap == null)
      i = 0;
    else
      i = bitmap.getHeight();
    return i;
  }

  @Override
  public int getSizeInBytes()
  {
    Bitmap bitmap = this.bitmap;
    int i;
    if (bitmap == null)
      i = 0;
    else
    {
      i = bitmap.getHeight();
      // Size is row stride times height, so 100 rows of 400 bytes give 40000.
      i = bitmap.getRowBytes() * i;
    }
    return i;
  }

  @Override
  public Bitmap getUnderlyingBitmap()
  {
    return this.bitmap;
  }

  @Override
  public void close()
  {
    CloseableReference reference;
    // Only the first close finds a reference to take; it is released after the lock is dropped.
    synchronized (this)
    {
      if (this.bitmapReference == null)
        return;
      reference = this.bitmapReference;
      this.bitmapReference = null;
      this.bitmap = null;
    }
    reference.close();
  }

  @Override
  public boolean isClosed()
  {
    return this.bitmapReference == null;
  }
}
