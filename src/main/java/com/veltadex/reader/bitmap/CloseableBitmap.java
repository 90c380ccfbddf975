/*
 * Abstract bitmap holder whose subclasses back it with a closeable resource and expose its
 * dimensions, byte size and platform Bitmap.
 */
package com.veltadex.reader.bitmap;

import android.graphics.Bitmap;

import java.io.Closeable;

public abstract class CloseableBitmap
  implements Closeable
{
  public abstract int getSizeInBytes();

  public abstract int getWidth();

  public abstract int getHeight();

  public abstract boolean isClosed();

  public abstract Bitmap getUnderlyingBitmap();

  @Override
  public abstract void close();

  @Override
  protected void finalize()
    throws Throwable
  {
    // When finalized while still open, the instance closes itself.
    if (!isClosed())
    {
      try
      {
        close();
      }
      finally
      {
        super.finalize();
      }
    }
  }
}
