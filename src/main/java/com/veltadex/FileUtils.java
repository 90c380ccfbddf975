package com.veltadex;

import java.io.File;
import java.io.IOException;

public class FileUtils
{
  public static boolean ensureDirectory(File paramFile)
  {
    boolean bool;
    if (paramFile == null)
    {
      bool = false;
    }
    else if (!paramFile.exists())
    {
      // A null argument gives false and an existing path gives true without locking; only mkdirs
      // calls are serialized.
      synchronized (FileUtils.class)
      {
        bool = paramFile.mkdirs();
      }
    }
    else
    {
      bool = true;
    }
    return bool;
  }
  
  public static boolean createFileIfAbsent(File paramFile)
  {
    boolean bool = false;
    // False for an existing file, a null or uncreatable parent, or an IOException.
    if (ensureDirectory(paramFile.getParentFile()) && !paramFile.exists())
    {
      try
      {
        paramFile.createNewFile();
        bool = true;
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
      }
    }
    return bool;
  }
}
