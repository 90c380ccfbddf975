/*
 * Builds a File from a directory path and a file name, and checks whether that file exists; an
 * empty or null path or name yields no file.
 */
package com.veltadex.dtask;

import android.text.TextUtils;

import com.veltadex.config.Log;

import java.io.File;

public class DFileUtils
{
    private static final String TAG = "DFileUtils";
    
    public static boolean checkFileExist(String sPath, String sFileName)
    {
        File file = getFile(sPath, sFileName);
        // False when either argument is null or empty, because getFile then returns null.
        return (file != null && file.exists()) ? true : false;
    }
    
    public static File getFile(String sPath, String sFileName)
    {
        File file = null;
        if (!TextUtils.isEmpty(sPath) && !TextUtils.isEmpty(sFileName))
        {
            try
            {
                // Joins the two parts with a slash, so "/data" and "a.txt" give "/data/a.txt".
                file = new File(sPath + "/" + sFileName);
            }
            catch (Exception exp)
            {
                Log.i(TAG, exp.getMessage());
            }
        }
        return file;
    }
}
