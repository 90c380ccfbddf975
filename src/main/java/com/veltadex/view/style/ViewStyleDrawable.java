/*
 * Draws a theme image stored in a file under a directory, and stands in for it until that file
 * exists and has been decoded. Drawing with nothing loaded calls loadDrawable. That method either
 * submits a download task to one manager shared by all instances, or decodes the file and
 * invalidates so the next draw paints it. preload only fills the file cache ahead of time and
 * never sets the inner drawable. Alpha and colour filter are kept in fields so an image loaded
 * later receives them, and size and constant state come from the inner drawable once it exists.
 */
package com.veltadex.view.style;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;

import unnamed.DrawableDownloadListener;
import unnamed.StyleDownloadTask;
import unnamed.StyleDownloadTaskManager;
import unnamed.ViewStyleDrawableState;

public class ViewStyleDrawable extends Drawable
  implements Drawable.Callback
{
  /**
   * Shared by every instance and created on first need by ensureDownloadManager.
   */
  private static StyleDownloadTaskManager downloadManager;
  /**
   * Starts fully opaque and is copied onto the inner drawable when the image is decoded.
   */
  private int alpha = 255;
  private ColorFilter colorFilter;
  private Drawable innerDrawable;
  private String url;
  private String dirPath;
  private String fileName;
  
  /**
   * These static accessors give other classes access to private fields. This one replaces the
   * inner drawable and returns the same value it was given.
   */
  public static Drawable setInnerDrawable(ViewStyleDrawable styleDrawable, Drawable innerDrawable)
  {
    styleDrawable.innerDrawable = innerDrawable;
    return innerDrawable;
  }
  
  public static String getUrl(ViewStyleDrawable styleDrawable)
  {
    return styleDrawable.url;
  }
  
  public static String getDirPath(ViewStyleDrawable styleDrawable)
  {
    return styleDrawable.dirPath;
  }
  
  public static String getFileName(ViewStyleDrawable styleDrawable)
  {
    return styleDrawable.fileName;
  }
  
  public ViewStyleDrawable(String url, String dirPath, String fileName)
  {
    this.url = url;
    this.dirPath = dirPath;
    this.fileName = fileName;
  }
  
  // Loads the cached image; if it is not on disk yet, downloads it and lets the listener reload it.
  private void loadDrawable()
  {
    // The cache file is dirPath, a separator, then fileName, built from the same directory and
    // name passed to the download task.
    if (!new File(this.dirPath + File.separator + this.fileName).exists())
    {
      ensureDownloadManager();
      StyleDownloadTask task = new StyleDownloadTask();
      task.configure(this.url, this.url, this.dirPath, this.fileName, false, true, new DrawableDownloadListener(this));
      downloadManager.submitTask(task);
    }
    else
    {
      try
      {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 keeps no alpha channel and uses two bytes per pixel, half of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(this.dirPath + File.separator + this.fileName, options);
        Drawable bitmapDrawable = new BitmapDrawable(bitmap);
        // Copies the bounds, alpha and filter that were set before the image existed, so the new
        // drawable matches what callers already asked for.
        bitmapDrawable.setBounds(getBounds());
        bitmapDrawable.setAlpha(this.alpha);
        bitmapDrawable.setColorFilter(this.colorFilter);
        this.innerDrawable = bitmapDrawable;
      }
      catch (OutOfMemoryError error)
      {
        // On OutOfMemoryError a solid colour drawable with the same bounds is used instead, so
        // drawing can continue without the bitmap.
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(Color.parseColor("#fffbf2df"));
        colorDrawable.setBounds(getBounds());
        this.innerDrawable = colorDrawable;
      }
      // Requests a redraw, and the next draw finds innerDrawable set and paints it. This is not
      // reached while the file is still missing.
      invalidateSelf();
    }
  }
  
  private void ensureDownloadManager()
  {
    // Checked once without the lock and again inside the class lock, so two threads racing here
    // create only one manager.
    if (downloadManager == null) {
      synchronized (ViewStyleDrawable.class)
      {
        if (downloadManager == null) {
          downloadManager = new StyleDownloadTaskManager();
        }
      }
    }
  }
  
  // Starts downloading the image in advance when it is neither loaded nor cached on disk.
  public void preload()
  {
    // Does nothing when an image is already loaded or the file exists. The task gets no listener,
    // so it only fills the cache, and a later draw decodes the file.
    if ((this.innerDrawable == null) && (!new File(this.dirPath + File.separator + this.fileName).exists()))
    {
      ensureDownloadManager();
      StyleDownloadTask task = new StyleDownloadTask();
      task.configure(this.url, this.url, this.dirPath, this.fileName, false, true, null);
      downloadManager.submitTask(task);
    }
  }
  
  @Override
  @Nullable
  public Drawable.ConstantState getConstantState()
  {
    // Before anything is loaded, a ViewStyleDrawableState built from this instance is returned
    // instead.
    return this.innerDrawable != null ? this.innerDrawable.getConstantState() : new ViewStyleDrawableState(this);
  }
  
  @Override
  public void draw(@NonNull Canvas canvas)
  {
    // With no image yet, this frame draws nothing. loadDrawable either decodes and invalidates or
    // submits a download, and every later draw repeats the check.
    if (this.innerDrawable != null) {
      this.innerDrawable.draw(canvas);
    } else {
      loadDrawable();
    }
  }
  
  @Override
  public int getIntrinsicHeight()
  {
    return this.innerDrawable != null ? this.innerDrawable.getIntrinsicHeight() : super.getIntrinsicHeight();
  }
  
  @Override
  public int getIntrinsicWidth()
  {
    return this.innerDrawable != null ? this.innerDrawable.getIntrinsicWidth() : super.getIntrinsicWidth();
  }
  
  @Override
  public int getOpacity()
  {
    // A fixed opacity constant, reported the same whether or not an inner drawable exists.
    return -2;
  }
  
  @Override
  public void invalidateDrawable(Drawable drawable)
  {
    // These callback methods pass a child drawable's invalidate and scheduling requests on to this
    // drawable's own callback.
    invalidateSelf();
  }
  
  @Override
  public void scheduleDrawable(Drawable drawable, Runnable runnable, long when)
  {
    scheduleSelf(runnable, when);
  }
  
  @Override
  public void setAlpha(int alpha)
  {
    // Stored even with no inner drawable so loadDrawable can apply it later. A value equal to the
    // current one is ignored.
    if (this.alpha != alpha)
    {
      this.alpha = alpha;
      if (this.innerDrawable != null) {
        this.innerDrawable.setAlpha(alpha);
      }
    }
  }
  
  @Override
  public void setColorFilter(@Nullable ColorFilter colorFilter)
  {
    // Compared by reference, and the stored filter is handed to any drawable decoded later.
    if (this.colorFilter != colorFilter)
    {
      this.colorFilter = colorFilter;
      if (this.innerDrawable != null) {
        this.innerDrawable.setColorFilter(colorFilter);
      }
    }
  }
  
  @Override
  public void unscheduleDrawable(Drawable drawable, Runnable runnable)
  {
    unscheduleSelf(runnable);
  }
}
