/*
 * Keeps per-APN address lists in a static cache backed by an SQLite table with one row per APN.
 * saveIpList writes rows and empties the cache, so the next pickIp reloads it from the database.
 * pickIp returns the head of the list for the current APN, or caches the default host alone and
 * forces a server-state query when none exists. reportFailure counts failures per list position in
 * useCounts, whose lists must stay index-aligned with the cached lists.
 */
package com.veltadex.online.ipstrategy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltadex.config.Constant;
import com.veltadex.config.Log;
import com.veltadex.net.http.Http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import unnamed.TgwIpDbHelper;

public final class OnlineTgwIpProvider {
   /**
    * Failure counters keyed by APN, one entry per position in the matching ipCache list.
    */
   public static Map<String, List<Integer>> useCounts = new HashMap();
   private static OnlineTgwIpProvider instance;
   private static TgwIpDbHelper dbHelper;
   private static Map<String, List<OnlineTgwIp>> ipCache = new HashMap();

   /**
    * Lets code outside the class run the private createSchema on a given database.
    */
   public static void createTables(OnlineTgwIpProvider provider, SQLiteDatabase database) {
      provider.createSchema(database);
   }

   private OnlineTgwIpProvider() {
      dbHelper = new TgwIpDbHelper(this, Constant.ipListDbPath, null, 1);
   }

   public static synchronized OnlineTgwIpProvider getInstance() {
      if(instance == null) {
         instance = new OnlineTgwIpProvider();
      }

      return instance;
   }

   public synchronized OnlineTgwIp pickIp(Context context) {
      // An empty cache, at start or after saveIpList, triggers a reload; if the table has no valid
      // rows the cache stays empty and later calls reload again.
      if(ipCache.size() == 0) {
         this.loadIpList();
      }

      String apn = Http.getApn(context);
      List<OnlineTgwIp> ips = ipCache.get(apn);
      // The unforced sniff runs at most once per interval; a forced one is still skipped while a
      // query is in progress.
      if(ips != null && ips.size() != 0) {
         OnlineServerSniffer.getInstance().sniff(false);
      } else {
         OnlineTgwIp fallback = new OnlineTgwIp(apn, "", "download.reader.example");
         ips = new ArrayList();
         ips.add(fallback);
         ipCache.put(apn, ips);
         this.initUseCounts(apn, ips);
         OnlineServerSniffer.getInstance().sniff(true);
      }

      // Removing the head in reportFailure makes the next entry the answer, e.g. after three
      // failures of a stored IP the default host is returned.
      return ips.get(0);
   }

   public synchronized void saveIpList(List<OnlineTgwIp> ips) {
      SQLiteDatabase database = null;
      // Cleared before writing, so even a failed write leaves pickIp to reload from the table.
      ipCache.clear();

      try {
         database = dbHelper.getWritableDatabase();
         // One ContentValues is reused, but each row sets all three columns. Through the unique
         // index on apn, replace overwrites per APN, so with several addresses for one APN only
         // the last stays stored.
         ContentValues values = new ContentValues();
         Iterator<OnlineTgwIp> iterator = ips.iterator();

         while(iterator.hasNext()) {
            OnlineTgwIp ip = iterator.next();
            values.put("apn", ip.getApn());
            values.put("location", ip.getLocation());
            values.put("ipaddress", ip.getIpAddress());
            database.replace("iplist", null, values);
         }
      } catch (Exception e) {
         Log.error("writeIpList", "getAll with exception : " + e.getMessage());
         return;
      } finally {
         if(database != null) {
            // Reached only when getWritableDatabase succeeded.
            dbHelper.close();
         }

      }

   }

   // Each valid stored address is followed by the default host as a fallback.
   private void loadIpList() {
      SQLiteDatabase database = null;
      useCounts.clear();
      Cursor cursor = null;

      try {
         database = dbHelper.getWritableDatabase();
         cursor = database.query("iplist", new String[]{"apn", "location", "ipaddress"}, null, null, null, null, null);
         if(cursor.moveToFirst()) {
            do {
               String apn = cursor.getString(0);
               String location = cursor.getString(1);
               String ipAddress = cursor.getString(2);
               // Rows with blank or malformed addresses are skipped, leaving their APN to the
               // fallback in pickIp.
               if(ipAddress != null && ipAddress.trim().length() > 0 && this.isValidIp(ipAddress)) {
                  OnlineTgwIp ip = new OnlineTgwIp(apn, location, ipAddress);
                  OnlineTgwIp fallback = new OnlineTgwIp(apn, "", "download.reader.example");
                  List<OnlineTgwIp> ips = new ArrayList();
                  ips.add(ip);
                  ips.add(fallback);
                  ipCache.put(apn, ips);
                  // useCounts was cleared above, so counters are rebuilt in step with the new
                  // lists.
                  this.initUseCounts(apn, ips);
               }
            } while(cursor.moveToNext());
         }
      } catch (Exception e) {
         Log.error("PlugInDB", "getPluginAsType with exception : " + e.getMessage());
      } finally {
         if(database != null) {
            if(cursor != null) {
               cursor.close();
            }

            dbHelper.close();
         }

      }

   }

   private void initUseCounts(String apn, List<OnlineTgwIp> ips) {
      ArrayList counts = new ArrayList(2);

      for(int i = 0; i < ips.size(); ++i) {
         counts.add(Integer.valueOf(0));
      }

      useCounts.put(apn, counts);
   }

   private boolean isValidIp(String address) {
      return Pattern.compile("^((\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])\\.){3}(\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])$").matcher(address).matches();
   }

   // Drops the address from the cache on its third reported failure.
   public synchronized void reportFailure(OnlineTgwIp ip) {
      try {
         if(useCounts.size() != 0) {
            String apn = ip.getApn();
            List<Integer> counts = useCounts.get(apn);
            if(counts != null && counts.size() != 0) {
               List<OnlineTgwIp> ips = ipCache.get(apn);
               int index = ips.indexOf(ip);
               // An address no longer in the list, already removed, is ignored.
               if(index >= 0) {
                  int count = counts.get(index).intValue();
                  if(count < 2) {
                     counts.set(index, Integer.valueOf(count + 1));
                  } else {
                     ips.remove(ip);
                     // Removing the same position from both lists keeps them aligned.
                     counts.remove(index);
                  }
               }
            }
         }
      } catch (Throwable e) {
         Log.error("OnlineIpProvider", "setusingIpFailed error : " + e.toString());
      }
   }

   private void createSchema(SQLiteDatabase database) {
      database.execSQL("create table if not exists iplist (_id integer primary key autoincrement,apn text not null,location text,ipaddress text not null);");
      database.execSQL("create unique index if not exists idx on iplist (apn);");
   }
}
