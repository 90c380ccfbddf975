/*
 * Static helpers that create a missing directory or file and report the outcome as a boolean
 * instead of throwing.
 */
package com.veltadex;

import java.io.File;
import java.io.IOException;

public class FileUtils
{
  /**
   * Returns false for null and true for any existing path, even a plain file. Otherwise it returns
   * whether mkdirs succeeded.
   */
  public static boolean ensureDirectory(File dir)
  {
    boolean result;
    if (dir == null)
    {
      result = false;
    }
    else if (!dir.exists())
    {
      // Locking on the class serializes the mkdirs calls made through this method.
      synchronized (FileUtils.class)
      {
        result = dir.mkdirs();
      }
    }
    else
    {
      result = true;
    }
    return result;
  }
  
  /**
   * A path with no parent, a parent that cannot be made, an existing file or an IOException all
   * give false.
   */
  public static boolean createFileIfAbsent(File file)
  {
    boolean created = false;
    if (ensureDirectory(file.getParentFile()) && !file.exists())
    {
      try
      {
        file.createNewFile();
        created = true;
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return created;
  }
}
