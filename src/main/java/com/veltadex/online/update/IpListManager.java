/*
 * Keeps, per APN, an ordered list of candidate addresses loaded lazily from the SQLite table
 * "iplist" into static maps shared by every caller. selectIpEntry fills the cache on first use,
 * returns the head of the current APN's list and asks UpdateChecker to refresh the list.
 * reportFailure counts failures per entry and removes an entry once it fails too often. saveAll
 * writes entries to the table and empties the cache, so the next selection reloads. The
 * synchronized methods serialise access to the two maps, whose lists must stay index-aligned.
 */
package com.veltadex.online.update;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltadex.AppConfig;
import com.veltadex.db.BaseDbHelper;
import com.veltadex.log.DebugLog;
import com.veltadex.net.http.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class IpListManager
{
  /**
   * Created by the constructor when getInstance first runs; every database access below goes
   * through it.
   */
  private static DbHelper dbHelper;
  /**
   * Parallel to entriesByApn: for each APN, element i counts the failures reported for entry i of
   * that APN's list, so both lists must keep the same length and order.
   */
  public static Map<String, List<Integer>> failCounts = new HashMap();
  private static IpListManager instance = null;
  /**
   * An empty map tells selectIpEntry to reload from the database.
   */
  private static Map<String, List<IpEntry>> entriesByApn = new HashMap();

  private IpListManager()
  {
    dbHelper = new DbHelper(AppConfig.ipListDbPath);
  }

  public static synchronized IpListManager getInstance()
  {
    if (instance == null)
      instance = new IpListManager();
    return instance;
  }

  /**
   * Replaces any earlier counters for the APN with one zero per entry, e.g. a two-entry list gives
   * [0, 0].
   */
  private static void initFailCounts(String paramString, List<IpEntry> paramList)
  {
    ArrayList localArrayList = new ArrayList(2);
    for (int i = 0; i < paramList.size(); i++)
    {
      localArrayList.add(Integer.valueOf(0));
    }
    failCounts.put(paramString, localArrayList);
  }

  public final synchronized IpEntry selectIpEntry(Context paramContext)
  {
    // Counters are cleared together with the reload so stale counts never line up with new
    // entries.
    if (entriesByApn.size() == 0)
    {
      failCounts.clear();
      SQLiteDatabase localSQLiteDatabase = null;
      Cursor localCursor = null;
      try
      {
        localSQLiteDatabase = dbHelper.openDatabase();
        localCursor = localSQLiteDatabase.query("iplist", new String[] { "apn", "location", "ipaddress" }, null, null, null, null, null);
        if (localCursor.moveToFirst())
        {
          do
          {
            String str1 = localCursor.getString(0);
            String str2 = localCursor.getString(1);
            String str3 = localCursor.getString(2);
            if ((str3 != null) && (str3.trim().length() > 0) && (Pattern.compile("^((\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])\\.){3}(\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])$").matcher(str3).matches()))
            {
              // stored address first, default download host as fallback
              List<IpEntry> localArrayList3 = new ArrayList();
              localArrayList3.add(new IpEntry(str1, str2, str3));
              localArrayList3.add(new IpEntry(str1, "", "download.example"));
              // The unique index on apn allows one row per APN, so each put here creates that
              // APN's list.
              entriesByApn.put(str1, localArrayList3);
              initFailCounts(str1, localArrayList3);
            }
          }
          while (localCursor.moveToNext());
        }
      }
      catch (Exception localException)
      {
        new StringBuilder("getPluginAsType with exception : ").append(localException.getMessage());
        DebugLog.log();
      }
      finally
      {
        // If openDatabase threw, both handles are still null and nothing is closed.
        if (localSQLiteDatabase != null)
        {
          if (localCursor != null)
            localCursor.close();
          dbHelper.closeDatabase();
        }
      }
    }
    // A cached list for the current APN leads to an unforced update check, which UpdateChecker
    // throttles.
    String str = HttpUtils.getApn(paramContext);
    List<IpEntry> localList = entriesByApn.get(str);
    if ((localList != null) && (localList.size() != 0))
    {
      UpdateChecker.getInstance(paramContext).checkUpdate(false);
    }
    else
    {
      // For an unknown APN, or one whose entries were all removed, a single fallback entry is
      // seeded and a forced update check is started, so the list is never empty at the return
      // below.
      IpEntry localIpEntry = new IpEntry(str, "", "download.example");
      localList = new ArrayList();
      localList.add(localIpEntry);
      entriesByApn.put(str, localList);
      initFailCounts(str, localList);
      UpdateChecker.getInstance(paramContext).checkUpdate(true);
    }
    // Callers always get the head; when reportFailure removes it, the next entry becomes the head.
    return localList.get(0);
  }

  public final synchronized void reportFailure(IpEntry paramIpEntry)
  {
    try
    {
      // Reports made before any load, or for an APN without counters, are ignored.
      if (failCounts.size() != 0)
      {
        String str = paramIpEntry.getApn();
        List<Integer> localList1 = failCounts.get(str);
        if ((localList1 != null) && (localList1.size() != 0))
        {
          List<IpEntry> localList2 = entriesByApn.get(str);
          // An entry not in the APN's list, for example one already removed, gives -1 and is
          // ignored.
          int i = localList2.indexOf(paramIpEntry);
          if (i >= 0)
          {
            // Counts rise 0 to 1 to 2; a report that finds 2 removes the entry, and its counter at
            // the same index, so both lists stay aligned.
            int j = ((Integer)localList1.get(i)).intValue();
            // an entry is dropped on its third reported failure
            if (j < 2)
            {
              localList1.set(i, Integer.valueOf(j + 1));
            }
            else
            {
              localList2.remove(paramIpEntry);
              localList1.remove(i);
            }
          }
        }
      }
    }
    catch (Throwable localThrowable)
    {
      new StringBuilder("setusingIpFailed error : ").append(localThrowable.toString());
      DebugLog.log();
    }
  }

  public final synchronized void saveAll(List<IpEntry> paramList)
  {
    SQLiteDatabase localSQLiteDatabase = null;
    // The cache is emptied before writing, so the next selectIpEntry reloads the table even if a
    // write below fails.
    entriesByApn.clear();
    try
    {
      localSQLiteDatabase = dbHelper.openDatabase();
      ContentValues localContentValues = new ContentValues();
      Iterator<IpEntry> localIterator = paramList.iterator();
      while (localIterator.hasNext())
      {
        IpEntry localIpEntry = localIterator.next();
        localContentValues.put("apn", localIpEntry.getApn());
        localContentValues.put("location", localIpEntry.getLocation());
        localContentValues.put("ipaddress", localIpEntry.getIpAddress());
        // With the unique index on apn, replace overwrites an APN's existing row instead of adding
        // a second one.
        localSQLiteDatabase.replace("iplist", null, localContentValues);
      }
    }
    catch (Exception localException)
    {
      new StringBuilder("getAll with exception : ").append(localException.getMessage());
      DebugLog.log();
    }
    finally
    {
      if (localSQLiteDatabase != null)
        dbHelper.closeDatabase();
    }
  }

  /**
   * Schema version 1: the table stores apn, location and ipaddress, and the unique index on apn is
   * what makes saveAll's replace act per APN.
   */
  private final class DbHelper extends BaseDbHelper
  {
    public DbHelper(String paramString)
    {
      super(paramString, 1);
    }

    @Override
    public final void createTables(SQLiteDatabase paramSQLiteDatabase)
    {
      paramSQLiteDatabase.execSQL("create table if not exists iplist (_id integer primary key autoincrement,apn text not null,location text,ipaddress text not null);");
      paramSQLiteDatabase.execSQL("create unique index if not exists idx on iplist (apn);");
    }

    @Override
    public final void upgradeTables(SQLiteDatabase paramSQLiteDatabase, int paramInt)
    {
    }
  }
}
