/*
 * Throttles server-state queries through one shared instance: sniff starts a
 * GetOnlineServerStateTask with a ServerStateCallback and sets the static sniffing flag, which
 * blocks later queries until setSniffing clears it. Without force, a query also waits for the
 * interval since the last one began.
 */
package com.veltadex.online.ipstrategy;

import com.veltadex.net.GetOnlineServerStateTask;

import unnamed.ServerStateCallback;

public class OnlineServerSniffer {
   private static OnlineServerSniffer instance = null;
   private static volatile boolean sniffing = false;
   /**
    * Start time of the last query in milliseconds; 0 lets the first unforced call pass the
    * interval check.
    */
   private long lastSniffTime = 0L;

   public static boolean setSniffing(boolean value) {
      sniffing = value;
      return value;
   }

   private OnlineServerSniffer() {
   }

   public static synchronized OnlineServerSniffer getInstance() {
      if(instance == null) {
         instance = new OnlineServerSniffer();
      }

      return instance;
   }

   // Queries the server state unless a query is running; without force, at most once per 30 minutes.
   public void sniff(boolean force) {
      if(!sniffing) {
         long now = System.currentTimeMillis();
         if(force || now - this.lastSniffTime >= 1800000L) {
            sniffing = true;
            GetOnlineServerStateTask task = new GetOnlineServerStateTask();
            task.setCallback(new ServerStateCallback(this), true);
            task.start();
            this.lastSniffTime = now;
         }
      }

   }
}
