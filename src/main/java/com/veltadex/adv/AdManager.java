package com.veltadex.adv;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltadex.config.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's ads, kept as the server last gave them (the "adinfo" list of its answer) with what
 * has been shown since. A slot with no ad stays hidden.
 */
public class AdManager {

    private static final String PREFS = "QR_ADV";
    private static final String KEY_ADS = "adinfo";

    private static AdManager instance;

    private final SharedPreferences prefs;

    private AdManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /** Replaces the ads with the server's list. */
    public synchronized void saveAdInfo(JSONArray adInfo) {
        prefs.edit().putString(KEY_ADS, adInfo.toString()).commit();
    }

    /** The ads of a slot, in the server's order; empty when it has none. */
    public synchronized ArrayList<BookContentInfo> getAdList(String channel) {
        ArrayList<BookContentInfo> list = new ArrayList<BookContentInfo>();
        JSONArray ads = load();
        for (int i = 0; i < ads.length(); i++) {
            JSONObject o = ads.optJSONObject(i);
            if (o != null && channel.equals(o.optString("channel"))) {
                list.add(new BookContentInfo(o));
            }
        }
        return list;
    }

    /** The first ad of a slot, or null. */
    public BookContentInfo getAd(String channel) {
        ArrayList<BookContentInfo> list = getAdList(channel);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Keeps when the ad was last shown. */
    public void updateInfo(BookContentInfo info) {
        saveInfo(info);
    }

    /** Keeps the ad's changed state (show count, last show time) in place of the stored one. */
    public synchronized void saveInfo(BookContentInfo info) {
        JSONArray ads = load();
        for (int i = 0; i < ads.length(); i++) {
            JSONObject o = ads.optJSONObject(i);
            if (o != null && o.optString("channel").equals(info.getChannel())
                    && o.optString("url").equals(info.getUrl())) {
                try {
                    ads.put(i, info.toJson());
                } catch (JSONException e) {
                    Log.e("AdManager", "save ad", e);
                }
            }
        }
        saveAdInfo(ads);
    }

    private JSONArray load() {
        try {
            return new JSONArray(prefs.getString(KEY_ADS, "[]"));
        } catch (JSONException e) {
            Log.e("AdManager", "stored ads", e);
            return new JSONArray();
        }
    }
}
