/*
 * Turns a server message into stored addresses: the semicolon-separated iplistVIP value becomes
 * OnlineTgwIp entries for the given APN, handed to saveIpList. A missing key or JSON error yields
 * an empty list, which is still saved and still clears the cache.
 */
package com.veltadex.online.ipstrategy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendMsgHandler {
   public static synchronized void handleMessage(String apn, JSONObject message) {
      ArrayList<OnlineTgwIp> ips = new ArrayList();
      parseIpList(apn, message, "iplistVIP", ips, 0);
      OnlineTgwIpProvider.getInstance().saveIpList(ips);
   }

   private static void parseIpList(String apn, JSONObject message, String key, List<OnlineTgwIp> ips, int type) {
      if(message.has(key)) {
         try {
            String value = message.getString(key);
            if(value != null) {
               String[] parts = value.split(";");
               int count = parts.length;

               for(int i = 0; i < count; ++i) {
                  String address = parts[i];
                  // Blank segments, e.g. from "a;;b", are skipped; addresses are neither trimmed
                  // nor validated here, as loadIpList filters them.
                  if(address != null && address.trim().length() > 0) {
                     ips.add(new OnlineTgwIp(apn, "", address));
                  }
               }
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

   }
}
