/*
 * Decides for each board whether to fetch an ad from the network, reuse today's cached copy, or do
 * nothing, and keeps that copy in user config as a JSON string. loadAdvertisement and
 * fetchResponse both read the cache and treat anything pulled before local midnight today as
 * stale. A network fetch hands this manager and the board id to a QbossAdvCallback, and the public
 * static helpers expose the private parse, save, exposure-report and notify steps to code outside
 * the class. Context and listener are held weakly, so once either is collected the cache reads as
 * empty, saves are skipped, or nothing is posted.
 */
package com.veltadex.redtouch.qboss;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.net.QBossAdvReportTask;
import com.veltadex.net.QBossAdvTask;
import com.veltadex.net.ReaderCgiListener;
import android.support.annotation.NonNull;
import com.tencent.mobileqq.app.ThreadManager;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.QbossAdvCallback;
import unnamed.QbossRedPointRunnable;

public class QbossAdvManager {

    private final String userId;
    /**
     * Holds a strong reference to the latest fetch callback for as long as this manager lives;
     * each fetch in loadAdvertisement replaces it.
     */
    private ReaderCgiListener cgiListener;

    private WeakReference<Context> contextRef;
    private WeakReference<QbossAdvManager.QBossRedPointListener> redPointListenerRef;

    public static QBossCgiResponse parseResponse(String jsonstring, String boardId) {
        return QbossAdvManager.parseCallbackJson(jsonstring, boardId);
    }

    public static void saveResponse(QbossAdvManager manager, QBossCgiResponse response) {
        manager.saveResponse(response);
    }

    public static void reportExposure(QbossAdvManager manager, String bossTrace) {
        manager.sendExposureReport(bossTrace);
    }

    public static void notifyRedPoint(QbossAdvManager manager, QBossCgiResponse response) {
        manager.notifyRedPointListener(response);
    }

    public QbossAdvManager(@NonNull Context c) {
        this.userId = Config.UserConfig.getUserId(c);
        this.contextRef = new WeakReference<>(c);
    }

    public void setRedPointListener(QbossAdvManager.QBossRedPointListener listener) {
        this.redPointListenerRef = new WeakReference<>(listener);
    }

    public void loadAdvertisement(String boardId) {
        QBossCgiResponse response = readCachedResponse(boardId);
        // Refetches when nothing is cached or the cached pullTime is at or before local midnight
        // today, that is, when the copy was pulled on an earlier day.
        if (response == null || response.pullTime <= getTodayStartMillis()) {
            cgiListener = new QbossAdvCallback(this, boardId);
            QBossAdvTask task = new QBossAdvTask(userId, boardId);
            task.setListener(cgiListener, false);
            task.execute();
        } else if (response.count > 0 && !response.isExpose) {
            notifyRedPointListener(response);
        } else {
            Log.colorInfo("QbossAdvManager", "ads count <= 0 or isExpose ");
        }
    }

    public QBossCgiResponse fetchResponse(String boardId, boolean isExpose) {
        QBossCgiResponse response = readCachedResponse(boardId);
        if (response == null || response.pullTime <= getTodayStartMillis() || response.isExpose) {
            return null;
        }
        // Marking exposure saves the flag and time at once, so later calls on the same day return
        // null and loadAdvertisement no longer notifies.
        if (isExpose) {
            response.isExpose = true;
            response.exposeTime = System.currentTimeMillis();
            saveResponse(response);
        }
        return response;
    }

    public void sendClickReport(String bossTrace) {
        new QBossAdvReportTask(userId, bossTrace, 2).execute();
    }

    private void sendExposureReport(String bossTrace) {
        new QBossAdvReportTask(userId, bossTrace, 1).execute();
    }

    private Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }

    private void notifyRedPointListener(QBossCgiResponse response) {
        if (redPointListenerRef != null) {
            final QbossAdvManager.QBossRedPointListener listener = redPointListenerRef.get();
            if (listener != null) {
                // The notification is posted to the UI handler as a QbossRedPointRunnable rather
                // than run here, so it happens later from that handler's queue.
                ThreadManager.getUIHandler().post(new QbossRedPointRunnable(this, listener, response));
            }
        }
    }

    private long getTodayStartMillis() {
        // Uses the default time zone, so the boundary is local midnight: at 14:35:20.123 it
        // returns the epoch millis of 00:00:00.000 of that same day.
        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        calendar.setTime(now);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    private QBossCgiResponse readCachedResponse(String boardId) {
        Context context = getContext();
        if (context != null) {
            return QBossCgiResponse.readFromString(Config.UserConfig.getQBossResponse(context, boardId));
        }
        return null;
    }

    private void saveResponse(@Nullable QBossCgiResponse response) {
        Context c = getContext();
        if (c != null && response != null) {
            // Stores the JsonORM string from toString under the response's own boardId, which
            // parseCallbackJson sets to the requested board.
            Config.UserConfig.saveQBossResponse(c, response.toString(), response.boardId);
        }
    }

    private static QBossCgiResponse parseCallbackJson(String jsonstring, String boardId) {
        QBossCgiResponse response = null;

        if (!TextUtils.isEmpty(jsonstring)) {
            jsonstring = jsonstring.trim();

            // Strips a JSONP-style wrapper, so that _Callback({"code":0}); becomes {"code":0}
            // before parsing; the two checks are independent, so an input with only one half of
            // the wrapper loses just that half.
            if (jsonstring.startsWith("_Callback(")) {
                jsonstring = jsonstring.substring("_Callback(".length());
            }

            if (jsonstring.endsWith(");")) {
                jsonstring = jsonstring.substring(0, jsonstring.length() - 2);
            }


            response = new QBossCgiResponse();

            try {
                JSONObject jsonOuter = new JSONObject(jsonstring);
                response.code = jsonOuter.getInt("code");
                response.message = jsonOuter.getString("message");
                // 获取广告信息
                final JSONObject dataOuter = jsonOuter.getJSONObject("data");
                int itemCount = 0;
                if (dataOuter != null) {
                    itemCount = dataOuter.getInt("count");
                }
                response.count = itemCount;
                if (itemCount <= 0) {// 无广告过来，不做处理
                    response = null;
                } else {
                    // A missing board key, items array or item field makes the org.json getters
                    // throw, and the catch below turns that into a null result.
                    JSONObject di = dataOuter.getJSONObject(boardId);
                    JSONArray b_items = di == null ? null : di.getJSONArray("items");
                    if (b_items == null || b_items.length() < 1) {
                        response = null;
                    } else {
                        // Only the first item of the board is kept, even when count or the array
                        // hold more.
                        JSONObject po0 = b_items.getJSONObject(0);
                        response.boardId = boardId;
                        // pullTime records the parse time so the midnight check can tell today's
                        // data from older data; isExpose keeps its default of false.
                        response.pullTime = System.currentTimeMillis();
                        response.bosstrace = po0.getString("bosstrace");
                        response.extraString = po0.getString("extdata");
                        if (TextUtils.isEmpty(response.extraString)) {
                            response = null;
                        }
                    }
                }
            } catch (JSONException e) {
                Log.error("QbossAdvManager", "json exception " + response);
                response = null;
            }
        }

        return response;
    }

    public interface QBossRedPointListener {
        void onRedPointUpdate(QBossCgiResponse response);
    }
}
